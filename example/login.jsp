<%@ taglib uri="urn:ifnot" prefix="ifnot" %>
<% String name = request.getParameter("name");
if (name != null) { session.setAttribute("user", name); response.sendRedirect("./"); return; } %>
<ifnot:ifSessionExpired><p>Your session has expired.</p></ifnot:ifSessionExpired>
<ifnot:ifNotDef id="user"><form action="login.jsp">Name: <input name="name"> <button>Log in</button></form></ifnot:ifNotDef>
<a href="./">Home</a>
