/*
 * Checks that FileSystemData turns a real directory into a tree whose node ids are absolute paths
 * and whose names are the bare file names. It also checks that HtmlRenderer writes links that
 * carry those ids URL-encoded. The test builds a small directory, reads the root and its children,
 * then renders once with an expand message for the root and inspects the HTML.
 */
package org.solmevio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solmevio.TreeMessage;
import org.solmevio.TreeNode;
import org.solmevio.renderer.HtmlRenderer;
import org.solmevio.view.BaseTreeView;

public class FileSystemDataTest
{
    /**
     * The rule creates the temporary folder under the relative target directory before each test
     * and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("target"));

    @Test
    public void buildsTreeOfDirectoryWithAbsolutePathIds() throws Exception
    {
        File top = tmp.newFolder("top");
        File file = new File(top, "f.txt");
        assertTrue(file.createNewFile());
        File empty = new File(top, "empty");
        assertTrue(empty.mkdir());

        // The path passed in may be relative, yet the root id asserted next is the absolute path.
        FileSystemData data = new FileSystemData(top.getPath());
        TreeNode root = data.getRoot();
        assertEquals(top.getAbsolutePath(), root.getId());
        assertEquals("top", root.getName());
        TreeNode[] children = root.getChildren();
        assertEquals(2, children.length);
        // No child order is assumed, so each child may carry either of the two ids.
        for (int i = 0; i < children.length; i++)
        {
            assertTrue(children[i].getId().equals(file.getAbsolutePath()) || children[i].getId().equals(empty.getAbsolutePath()));
            // The empty directory counts as a leaf with no children, the same as the plain file.
            assertTrue(children[i].isLeaf());
            assertEquals(0, children[i].getChildCount());
        }

        TreeMessage expand = new TreeMessage();
        expand.setType(2);
        expand.setId(root.getId());
        String html = new HtmlRenderer().render(data, new BaseTreeView(), expand);
        // URLEncoder turns path separators into escapes, so the raw path never appears in the
        // link.
        assertTrue(html.contains("tree.jsp?collapse=" + URLEncoder.encode(top.getAbsolutePath(), "UTF-8")));
        assertTrue(html.contains("tree.jsp?select=" + URLEncoder.encode(file.getAbsolutePath(), "UTF-8") + "\">f.txt</a>"));
        assertTrue(html.contains("tree.jsp?select=" + URLEncoder.encode(empty.getAbsolutePath(), "UTF-8") + "\">empty</a>"));
        // Neither child has children, so no node gets an expand link.
        assertFalse(html.contains("?expand="));
    }
}
