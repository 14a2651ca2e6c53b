<%@ page session="false" %><%@ taglib uri="urn:ifnot" prefix="ifnot" %>
<ifnot:ifNotDef id="user" redirect="Http://localhost/elsewhere"/>rest
