<%@ page import="org.solmevio.TreeView, org.solmevio.data.FileSystemData, org.solmevio.message.TreeMessageServletAdapter, org.solmevio.renderer.HtmlRenderer, org.solmevio.view.BaseTreeView" %><%
    TreeView view = (TreeView) session.getAttribute("treeView");
    if (view == null)
    {
        view = new BaseTreeView();
        session.setAttribute("treeView", view);
    }
%><html>
<body>
<%= new HtmlRenderer().render(new FileSystemData(System.getProperty("user.dir")), view, TreeMessageServletAdapter.build(request)) %>
</body>
</html>
