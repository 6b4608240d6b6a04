package org.solmevio;

/**
 * The core renderer of the tree.
 * Implementations would render a <b>TreeData</b> depending on the <b>TreeView</b> and the
 * current <b>TreeMessage</b> into a final String representation.
 * @see TreeData
 * @see TreeView
 * @see TreeMessage
 */
public interface TreeRenderer
{
    /**
     * Returns the whole rendering as one String; tevent may describe no action at all.
     */
    public String render(TreeData tdata, TreeView tview, TreeMessage tevent);
}
