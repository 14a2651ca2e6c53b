/*
 * Builds and starts an embedded Tomcat that serves the example directory as the root webapp, and
 * returns the running instance so callers can add webapps, await or stop it.
 */
package com.cj.ifnot;

import java.io.File;
import org.apache.catalina.startup.Tomcat;

/**
 * Serves the example/ pages in embedded Tomcat on port 8080, or on the port given.
 */
public class ExampleServer {

    public static Tomcat start(int port) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir("target/tomcat");
        tomcat.setPort(port);
        // Calling getConnector creates the default connector, without which the server would open
        // no port.
        tomcat.getConnector();
        tomcat.getServer().setParentClassLoader(ExampleServer.class.getClassLoader());
        tomcat.addWebapp("", new File("example").getAbsolutePath());
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getServer().await();
    }
}
