/*
 * Stores the root that subclasses assign; getRoot returns null until one does.
 */
package org.solmevio.data;

import org.solmevio.TreeData;
import org.solmevio.TreeNode;

public abstract class BaseTreeData implements TreeData
{
    protected TreeNode root = null;
    public TreeNode getRoot() {
        return root;
    }
}
