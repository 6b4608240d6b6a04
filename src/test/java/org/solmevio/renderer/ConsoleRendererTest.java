/*
 * Checks the text ConsoleRenderer writes for a three-level tree. It writes one CRLF-ended line per
 * visible node, with leading glyph columns for depth and branches, and with a different mark
 * before the selected name.
 */
package org.solmevio.renderer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.solmevio.TreeNode;
import org.solmevio.data.SimpleData;
import org.solmevio.data.SimpleNode;
import org.solmevio.view.BaseTreeView;

public class ConsoleRendererTest
{
    @Test
    public void rendersOpenNodesWithGlyphsAndBackgroundColumns()
    {
        TreeNode a = new SimpleNode("a", "a", new TreeNode[] { new SimpleNode("a1", "a1"), new SimpleNode("a2", "a2") });
        TreeNode b = new SimpleNode("b", "b", new TreeNode[] { new SimpleNode("b1", "b1") });
        TreeNode root = new SimpleNode("r", "r", new TreeNode[] { a, b, new SimpleNode("c", "c") });
        BaseTreeView view = new BaseTreeView();
        // The nodes r and a are open and b is closed, so a1 and a2 show but b1 does not, which
        // gives six lines.
        view.addOpenNode("r");
        view.addOpenNode("a");
        view.addSelectedNode("a");

        // A null message leaves the view state as set up above.
        String text = new ConsoleRenderer().render(new SimpleData(root), view, null);

        assertEquals("*-Ýr\r\n"
                + " Ã-Ûa\r\n"
                + " ³Ã-a1\r\n"
                + " ³À-a2\r\n"
                + " Ã+Ý-b\r\n"
                + " À-c\r\n", text);
    }
}
