/*
 * Checks that XmlData builds a tree from tree.xml, with ids taken from attributes and names from
 * each element's own text. It also checks that XmlUtils.getDocument parses a good file but returns
 * null for a malformed or missing one.
 */
package org.solmevio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solmevio.TreeNode;
import org.solmevio.renderer.ConsoleRenderer;
import org.solmevio.view.BaseTreeView;

public class XmlDataTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buildsTreeFromResourceIdsAndOwnText()
    {
        XmlData data = new XmlData("tree.xml");
        TreeNode[] children = data.getRoot().getChildren();
        assertEquals("b", children[1].getId());
        assertEquals("b1", children[1].getChildren()[0].getId());
        BaseTreeView view = new BaseTreeView();
        // Only the root is opened, so b's child b1 stays hidden and three lines are written.
        view.addOpenNode("r");

        // The names Root, Alpha and Beta differ from the ids r, a and b, which shows the names
        // come from the element text.
        assertEquals("*-ÝRoot\r\n Ã-Alpha\r\n À+Ý-Beta\r\n", new ConsoleRenderer().render(data, view, null));
    }

    @Test
    public void getDocumentReadsFileAndReturnsNullOnFailure() throws Exception
    {
        File good = tmp.newFile("good.xml");
        File bad = tmp.newFile("bad.xml");
        write(good, "<node id=\"x\">X</node>");
        // The root element is never closed, so this file cannot be parsed.
        write(bad, "<node id=\"x\">X");

        assertEquals("x", XmlUtils.getDocument(good).getRootElement().getAttributeValue("id"));
        // A parse failure and a missing file both give null instead of an exception.
        assertNull(XmlUtils.getDocument(bad));
        assertNull(XmlUtils.getDocument(new File(tmp.getRoot(), "missing.xml")));
    }

    private static void write(File f, String text) throws Exception
    {
        FileWriter out = new FileWriter(f);
        out.write(text);
        out.close();
    }
}
