/*
 * JSP tag that renders its body only when the session holds no attribute under the configured id.
 * doStartTag stores the result of that check in a field, and doEndTag reads it. When the attribute
 * was missing and a redirect target is set, the request leaves by a client redirect or a
 * server-side forward, and the rest of the page is skipped.
 */
package com.cj.ifnot;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class IfNotDefTag extends TagSupport {

    private String id;
    private String redirect;
    /**
     * Set by doStartTag and read by doEndTag, so the two calls must run in that order.
     */
    private boolean defined;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getRedirect() {
        return redirect;
    }

    public void release() {
        id = null;
        redirect = null;
    }

    public int doStartTag() throws JspException {
        // Cleared first so a result from an earlier use of this instance cannot carry over.
        defined = false;

        HttpSession httpSession = pageContext.getSession();
        // A missing session is treated the same as a missing attribute.
        if (httpSession != null && httpSession.getAttribute(id) != null) {
            defined = true;
        }

        return (defined) ? (Tag.SKIP_BODY) : (Tag.EVAL_BODY_INCLUDE);
    }


    public int doEndTag() throws JspException {
        if (defined) {
            return (Tag.EVAL_PAGE);
        }

        if (redirect == null) {
            return (Tag.EVAL_PAGE);
        }

        try {
            // This uppercased copy is used only for the case-insensitive scheme check; the
            // original string is what gets sent or forwarded.
            String theRedirectURL = redirect.toUpperCase();

            ServletRequest request = pageContext.getRequest();
            HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

            // absolute URLs are redirected, anything else is forwarded inside this application
            if (theRedirectURL.startsWith("HTTP://") || theRedirectURL.startsWith("HTTPS://")) {
                response.sendRedirect(redirect);
            } else {
                ServletContext context = pageContext.getServletContext();
                // Forward paths are resolved against the context root, so a relative target gets
                // a leading slash.
                RequestDispatcher myDispatcher = context.getRequestDispatcher(response.encodeURL(
                        redirect.startsWith("/") ? redirect : "/" + redirect));
                myDispatcher.forward(request, response);
            }

        } catch (Exception e) {
            throw (new JspException(e.toString()));
        }

        // Either branch has already answered the request, so the remaining page output is
        // suppressed.
        return (Tag.SKIP_PAGE);
    }
}
