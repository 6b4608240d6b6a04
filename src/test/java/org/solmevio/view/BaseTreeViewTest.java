/*
 * Checks how BaseTreeView applies messages to its sets of open and selected nodes, and how it
 * splits comma-separated property values into arrays.
 */
package org.solmevio.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.solmevio.TreeMessage;

public class BaseTreeViewTest
{
    private static void send(BaseTreeView view, int type, String id)
    {
        TreeMessage message = new TreeMessage();
        message.setType(type);
        message.setId(id);
        view.processTreeMessage(message);
    }

    @Test
    public void processTreeMessageOpensClosesAndSelectsOne()
    {
        BaseTreeView view = new BaseTreeView();
        send(view, 2, "a");
        send(view, 2, "b");
        // Collapsing a removes it from the open set and leaves b open.
        send(view, 1, "a");
        assertArrayEquals(new String[] { "b" }, view.getOpenNodes());

        send(view, 3, "a");
        // Selecting b replaces a, so at most one node stays selected.
        send(view, 3, "b");
        assertArrayEquals(new String[] { "b" }, view.getSelectedNodes());
        assertEquals("b", view.getSelectedNode());

        // A null message, a type 0 message and an unknown type 4 all leave both sets unchanged.
        view.processTreeMessage(null);
        send(view, 0, null);
        send(view, 4, "c");
        assertArrayEquals(new String[] { "b" }, view.getOpenNodes());
        assertArrayEquals(new String[] { "b" }, view.getSelectedNodes());
    }

    @Test
    public void propertyArraysSplitOnCommasAndSkipEmptyTokens()
    {
        BaseTreeView view = new BaseTreeView();
        // The value "a,,b" splits into a and b; the empty token between the commas is dropped.
        view.setProperty("list", "a,,b");
        view.setProperty("commas", ",");
        assertArrayEquals(new String[] { "a", "b" }, view.getPropertyArray("list"));
        assertTrue(view.isPropertyArray("list"));
        // The value "," yields no tokens, so it is not an array even though the property exists.
        assertFalse(view.isPropertyArray("commas"));
        assertTrue(view.hasProperty("commas"));
        // A missing property gives an empty array, not null.
        assertEquals(0, view.getPropertyArray("missing").length);
    }
}
