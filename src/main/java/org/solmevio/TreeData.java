package org.solmevio;

/**
 * TreeData is the representation of the final tree simply by exposing the root node
 */
public interface TreeData
{
    /**
     * Callers get the same root on every call; subclasses decide when it is built.
     */
    public TreeNode getRoot();
}
