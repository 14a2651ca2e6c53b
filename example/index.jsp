<%@ taglib uri="urn:ifnot" prefix="ifnot" %>
<ifnot:ifNotDef id="user" redirect="/login.jsp"/>
<p>Hello ${user}</p>
