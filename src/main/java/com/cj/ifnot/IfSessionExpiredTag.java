/*
 * JSP tag that includes its body only when the client sent a session id that differs from the id
 * of the current session, meaning the session it asked for is no longer the current one.
 */
package com.cj.ifnot;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class IfSessionExpiredTag extends TagSupport {

    public int doStartTag() throws JspException {
        boolean isExpired = false;

        HttpSession session = pageContext.getSession();
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        String requestedSessionId = request.getRequestedSessionId();
        // the client sent a session id that no longer matches the current session
        if (session != null && requestedSessionId != null && !requestedSessionId.equals(session.getId())) {
            isExpired = true;
        }

        // For example, a request carrying id A while the session is B includes the body, while a
        // request with no id, or with id B, skips it.
        return (isExpired) ? (Tag.EVAL_BODY_INCLUDE) : (Tag.SKIP_BODY);
    }


    public void release() {
        super.release();
    }

}
