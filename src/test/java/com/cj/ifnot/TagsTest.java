/*
 * Runs one shared Tomcat on a free port for all tests, with src/test/pages added under /t, and
 * drives the pages over HTTP. Each call to get replaces the static response, so status codes,
 * headers and newSessionId always describe the latest request and must be read right after it. A
 * session is carried forward by sending its id back as a JSESSIONID cookie.
 */
package com.cj.ifnot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TagsTest {

    private static Tomcat tomcat;
    private static HttpURLConnection response;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port, which get reads back through getLocalPort.
        tomcat = ExampleServer.start(0);
        tomcat.addWebapp("/t", new File("src/test/pages").getAbsolutePath());
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    private static String get(String path, String sessionId) throws Exception {
        URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path);
        response = (HttpURLConnection) url.openConnection();
        // Redirects are not followed, so tests can check the 302 status and the Location header
        // themselves.
        response.setInstanceFollowRedirects(false);
        if (sessionId != null) {
            response.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
        }
        // The "\\A" delimiter matches only the start of input, so next returns the whole body, and
        // an empty body yields "".
        try (Scanner body = new Scanner(response.getInputStream()).useDelimiter("\\A")) {
            return body.hasNext() ? body.next() : "";
        }
    }

    private static String newSessionId() {
        // For a cookie such as "JSESSIONID=abc; Path=/", the split gives ["JSESSIONID", "abc", "
        // Path", "/"], so index 1 is the id; the last response must have set a cookie.
        return response.getHeaderField("Set-Cookie").split("[=;]")[1];
    }

    @Test
    public void ifNotDefShowsBodyOnlyWithoutAttribute() throws Exception {
        assertTrue(get("/login.jsp", null).contains("<form"));
        String sessionId = newSessionId();
        get("/login.jsp?name=Ann", sessionId);
        String page = get("/login.jsp", sessionId);
        assertFalse(page.contains("<form"));
        assertTrue(page.contains("Home"));
    }

    @Test
    public void ifNotDefRedirectsOrForwardsAndStopsThePage() throws Exception {
        String page = get("/", null);
        assertEquals(200, response.getResponseCode());
        assertTrue(page.contains("<form"));
        assertFalse(page.contains("Hello"));

        page = get("/t/away.jsp", null);
        assertEquals(302, response.getResponseCode());
        assertEquals("Http://localhost/elsewhere", response.getHeaderField("Location"));
        assertFalse(page.contains("rest"));

        get("/t/rel.jsp", null);
        assertEquals(302, response.getResponseCode());
    }

    @Test
    public void ifNotDefLetsThePageGoOnWithAttribute() throws Exception {
        get("/login.jsp?name=Ann", null);
        String page = get("/", newSessionId());
        assertEquals(200, response.getResponseCode());
        assertTrue(page.contains("Hello Ann"));
    }

    @Test
    public void ifSessionExpiredShowsBodyOnlyForStaleId() throws Exception {
        assertFalse(get("/login.jsp", null).contains("expired"));
        assertFalse(get("/login.jsp", newSessionId()).contains("expired"));
        // Only an id the server does not know, unlike the fresh one above, shows the expired text.
        assertTrue(get("/login.jsp", "stale").contains("expired"));
    }
}
