package org.solmevio;

/**
 * TreeNode is the representation of a node in the final tree.
 */
public interface TreeNode
{
    /**
     * Used as the key for open and selected state in TreeView, so it should stay stable across
     * requests.
     */
    public String getId();

    public String getName();

    public TreeNode[] getChildren();

    public int getChildCount();

    public boolean hasChildren();

    public boolean isLeaf();
}
