package org.solmevio.renderer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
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
        for (int i = 0; i < all.length; i++)
        {
            if (all[i].startsWith("addNode('"))
            {
                lines.append(all[i]).append("\n");
            }
        }
        assertEquals("addNode('r,null,0,true,false,minus.gif,collapse,firstfoldericon.gif,r');\n"
                + "addNode('a,r,1,false,false,blank.gif,T.gif,none,firstfoldericon.gif,x&#39;&lt;y');\n"
                + "addNode('b,r,1,false,true,blank.gif,Lplus.gif,expand,foldericon_high.gif,b');\n",
                lines.toString());
    }
}
