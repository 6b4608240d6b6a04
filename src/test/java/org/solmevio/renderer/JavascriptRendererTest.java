/*
 * Checks JavascriptRenderer output in two ways. One test reads the addNode lines written for
 * visible nodes. The other runs the page's script in Rhino with stubbed document and Image
 * objects, to show that ids and names with quotes, commas and percent signs survive.
 */
package org.solmevio.renderer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.solmevio.TreeNode;
import org.solmevio.data.SimpleData;
import org.solmevio.data.SimpleNode;
import org.solmevio.view.BaseTreeView;

public class JavascriptRendererTest
{
    @Test
    public void writesOneAddNodeLinePerVisibleNode()
    {
        TreeNode b = new SimpleNode("b", "b", new TreeNode[] { new SimpleNode("b1", "b1") });
        TreeNode root = new SimpleNode("r", "r", new TreeNode[] { new SimpleNode("a", "x'<y"), b });
        BaseTreeView view = new BaseTreeView();
        view.addOpenNode("r");
        view.addSelectedNode("b");

        String page = new JavascriptRenderer().render(new SimpleData(root), view, null);

        StringBuffer lines = new StringBuffer();
        String[] all = page.split("\r\n");
        // Only addNode lines are kept; the rest of the page is surrounding script.
        for (int i = 0; i < all.length; i++)
        {
            if (all[i].startsWith("addNode('"))
            {
                lines.append(all[i]).append("\n");
            }
        }
        // Each line packs its fields into one quoted string: id, parent id (null for the root),
        // depth, open flag, selected flag, one image per depth column plus the node's own branch
        // image, the action, the icon and the name. The name is HTML-escaped, so x'<y becomes
        // x&#39;&lt;y. The closed node b shows no line for b1.
        assertEquals("addNode('r,null,0,true,false,minus.gif,collapse,firstfoldericon.gif,r');\n"
                + "addNode('a,r,1,false,false,blank.gif,T.gif,none,firstfoldericon.gif,x&#39;&lt;y');\n"
                + "addNode('b,r,1,false,true,blank.gif,Lplus.gif,expand,foldericon_high.gif,b');\n",
                lines.toString());
    }

    @Test
    public void scriptKeepsIdsAndNamesWithQuotesAndCommas()
    {
        // This id mixes an apostrophe, a comma, double quotes and a percent sign.
        String id = "O'Brien, \"notes\" 100%";
        TreeNode root = new SimpleNode("r", "r", new TreeNode[] { new SimpleNode(id, "Notes, 1") });
        BaseTreeView view = new BaseTreeView();
        view.addOpenNode("r");
        String page = new JavascriptRenderer().render(new SimpleData(root), view, null);

        Context cx = Context.enter();
        try
        {
            Scriptable scope = cx.initStandardObjects();
            // The stubs collect document.write output in out and let Image be constructed.
            // Skipping 7 characters drops the "<!-- //" marker before the script. The select stub
            // records its argument.
            run(cx, scope, "var out = ''; var document = { write: function(s) { out += s; } };"
                    + " function Image() {}" + page.substring(page.indexOf("<!-- //") + 7, page.indexOf("// -->"))
                    + " myTree.render(); var picked; function select(s) { picked = s; }");
            // The comma inside "Notes, 1" did not split the name field, and the parent is still r.
            assertEquals("Notes, 1 r", run(cx, scope, "myTree.nodes[1].name + ' ' + myTree.nodes[1].parent"));

            // the browser ends the attribute at the first double quote, then runs the link
            String out = run(cx, scope, "out");
            // The last link belongs to the only child; adding 9 skips the a href prefix and its
            // opening quote.
            int start = out.lastIndexOf("<a href=\"") + 9;
            // Running the link body without its JavaScript: prefix calls the stubbed select.
            run(cx, scope, out.substring(start, out.indexOf('"', start)).substring("JavaScript:".length()));
            // The id passed to select matches the original exactly, so its encoding in the page
            // decodes back to the same string.
            assertEquals(id, run(cx, scope, "picked"));
        }
        finally
        {
            // This pairs with Context.enter and releases the thread's Rhino context even when an
            // assertion fails.
            Context.exit();
        }
    }

    private static String run(Context cx, Scriptable scope, String script)
    {
        return Context.toString(cx.evaluateString(scope, script, "page", 1, null));
    }
}
