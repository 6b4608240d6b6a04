/*
 * Holds a fixed id, name and children array given at construction; the two-argument form makes a
 * leaf with an empty array.
 */
package org.solmevio.data;

import org.solmevio.TreeNode;

public class SimpleNode extends BaseTreeNode
{
    TreeNode[] children;

    public SimpleNode(String id, String name, TreeNode[] children)
    {
        this.id = id;
        this.name = name;
        this.children = children;
    }

    public SimpleNode(String id, String name)
    {
        this(id, name, new TreeNode[0]);
    }

    public TreeNode[] getChildren()
    {
        // The stored array itself is returned, so later changes to it change this node, and a null
        // array makes getChildCount, hasChildren and isLeaf throw NullPointerException.
        return children;
    }

    public int getChildCount()
    {
        return getChildren().length;
    }

    public boolean hasChildren()
    {
        return getChildCount() > 0;
    }

    public boolean isLeaf()
    {
        return ! hasChildren();
    }

    public String toString()
    {
        StringBuffer sbuf = new StringBuffer();

        sbuf.append(getId() + "=" + getName());

        return sbuf.toString();
    }

}
