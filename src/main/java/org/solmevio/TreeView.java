/*
 * Declares the per-tree display state a renderer reads: open and selected node ids, theme, image
 * path, self link, named string properties and custom listener names, plus processTreeMessage for
 * taking in a TreeMessage. ConsoleRenderer calls only isNodeOpen and isNodeSelected, once per node
 * it draws, and shows a node's children only when that node is open.
 */
package org.solmevio;

/**
 * Represents an abstraction of the current display of a tree, i.e. like in Title
 * <code>bullet+, + bullet</code> or Open, Closed, Selected nodes, and properties per tree.
 */
public interface TreeView
{
    /**
     * Ids given to these methods are matched against TreeNode.getId(), which is an absolute path
     * for FileSystemNode and the id attribute for XmlNode.
     */
    public boolean addOpenNode(String id);

    public boolean removeOpenNode(String id);

    public boolean isNodeOpen(String id);

    public String[] getOpenNodes();

    public int getOpenNodeCount();

    public boolean addSelectedNode(String id);

    public boolean removeSelectedNode(String id);

    public void removeSelectedNodes();

    public boolean isNodeSelected(String id);

    public int getSelectedNodeCount();

    public String[] getSelectedNodes();

    public String getSelectedNode();

    public void setTheme(String path);

    public String getTheme();

    public void setImagePath(String path);

    public String getImagePath();

    public void setSelfHref(String path);

    public String getSelfHref();

    public String[] getPropertyNames();

    public boolean hasProperty(String name);

    public String getProperty(String name);

    public String getProperty(String name, String defaultValue);

    public String[] getPropertyArray(String name);

    public boolean isPropertyArray(String name);

    public void setProperty(String name, String value);

    public void processTreeMessage(TreeMessage message);

    public void setCustomExpandListener(String listenerName);
    public void setCustomCollapseListener(String listenerName);
    public void setCustomSelectListener(String listenerName);
    public String getCustomExpandListener();
    public String getCustomCollapseListener();
    public String getCustomSelectListener();
}
