/*
 * Holds the id and name that subclass constructors set; child access stays abstract.
 */
package org.solmevio.data;

import org.solmevio.TreeNode;

public abstract class BaseTreeNode implements TreeNode
{

    protected String id;
    protected String name;

    public String getId() { return id; }

    public String getName() { return name; }

}
