package org.solmevio.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.solmevio.TreeMessage;
import org.solmevio.TreeNode;
import org.solmevio.data.SimpleData;
import org.solmevio.data.SimpleNode;
import org.solmevio.view.BaseTreeView;

public class HtmlRendererTest
{
    private SimpleData data = new SimpleData(new SimpleNode("r", "r", new TreeNode[] {
            new SimpleNode("a&b's", "<x> & y"), new SimpleNode("c", "c", new TreeNode[] { new SimpleNode("c1", "c1") }) }));

    private static TreeMessage message(int type, String id)
    {
        TreeMessage message = new TreeMessage();
        message.setType(type);
        message.setId(id);
        return message;
    }

    @Test
    public void appliesMessagesAndWritesLinksIconsAndListener()
    {
        BaseTreeView view = new BaseTreeView("page.jsp", "/img");
        view.setTheme("blue");
        view.setCustomSelectListener("onSel");
        HtmlRenderer renderer = new HtmlRenderer();

        String expanded = renderer.render(data, view, message(2, "r"));
        assertTrue(view.isNodeOpen("r"));
        assertTrue(expanded.startsWith("<script language=\"javascript\">var nodeId = 'r';</script>"
                + "<table width=100% cellspacing=0 cellpadding=0 border=0><tr>"
                + "<td><a href=\"page.jsp?collapse=r\"><img src=\"/img/blue/minus.gif\" width=19 height=20 border=0></a></td>"));
        assertTrue(expanded.contains("<a href=\"page.jsp?expand=c\"><img src=\"/img/blue/Lplus.gif\""));

        String selected = renderer.render(data, view, message(3, "a&b's"));
        assertTrue(view.isNodeSelected("a&b's"));
        assertTrue(selected.startsWith("<script language=\"javascript\">var nodeId = 'a&b\\u0027s';onSel('a&b\\u0027s');</script>"));
        assertTrue(selected.contains("<tr><td><img src=\"/img/blue/blank.gif\" width=19 height=20 border=0></td>"
                + "<td><img src=\"/img/blue/T.gif\" width=19 height=20 border=0></td>"
                + "<td><a href=\"page.jsp?select=a%26b%27s\"><img src=\"/img/blue/foldericon_high.gif\" width=19 height=20 border=0></a></td>"
                + "<td width=100% class=selecttreecell>&nbsp;<a href=\"page.jsp?select=a%26b%27s\">&lt;x&gt; &amp; y</a></td></tr></table>\r\n"));
    }

    @Test
    public void writesNoListenerCallWithoutAMessageOrAListener()
    {
        BaseTreeView view = new BaseTreeView();
        HtmlRenderer renderer = new HtmlRenderer();

        assertTrue(renderer.render(data, view, null).startsWith("<script language=\"javascript\"></script><table"));
        assertTrue(renderer.render(data, view, message(2, "r")).startsWith("<script language=\"javascript\">var nodeId = 'r';</script>"));
        assertFalse(view.isNodeSelected("r"));
        assertEquals(1, view.getOpenNodeCount());
    }
}
