/*
 * Wraps a root node built by the caller; null is stored as given.
 */
package org.solmevio.data;

import org.solmevio.TreeNode;

public class SimpleData extends BaseTreeData
{

    public SimpleData(TreeNode root)
    {
        this.root = root;
    }

    public TreeNode getRoot() { return root; }

}
