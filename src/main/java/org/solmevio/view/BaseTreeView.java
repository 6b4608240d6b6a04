package org.solmevio.view;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import org.solmevio.TreeMessage;
import org.solmevio.TreeView;

/**
 * Default base tree view.
 */
public class BaseTreeView
        implements TreeView {
    public BaseTreeView() {
        openNodes = new Hashtable();
        selectedNodes = new Hashtable();
        properties = new Properties();
    }

    /**
     * Creates tree web view.
     *
     * @param selfHref  the web resource which processes tree messages for this view
     * @param imagePath the base path for image folder
     */
    public BaseTreeView(String selfHref, String imagePath) {
        this();
        this.selfHref = selfHref;
        this.imagePath = imagePath;
    }

    /**
     * Adds open node into the view based on the node id.
     *
     * @param nodeId string identifying the tree node
     * @return true, if the node was already marked as open, otherwise false.
     */
    public boolean addOpenNode(String nodeId) {
        // Hashtable.put throws NullPointerException on a null id, so callers must pass a non-null
        // nodeId. The id is stored as both key and value, so only key presence matters.
        return (openNodes.put(nodeId, nodeId) != null);
    }

    /**
     * Removes open node from the view.
     *
     * @param nodeId string identifying the tree node
     * @return true, if open node was removed, otherwise false.
     */
    public boolean removeOpenNode(String nodeId) {
        return (openNodes.remove(nodeId) != null);
    }

    /**
     * Returns true, if tree node is marked as open, otherwise false
     *
     * @param nodeId string identifying the tree node
     * @return true, if tree node is marked as open, otherwise false
     */
    public boolean isNodeOpen(String nodeId) {
        return (openNodes.get(nodeId) != null);
    }

    /**
     * Returns the ids for currently open nodes.
     *
     * @return array of string containing ids for open nodes
     */
    public String[] getOpenNodes() {
        int openNodeCount = openNodes.size();
        String[] openNodesIds = new String[openNodeCount];
        int i = 0;
        // Hashtable key order is unspecified, so the returned ids come in no guaranteed order. An
        // empty view yields a zero-length array, never null.
        for (Enumeration e = openNodes.keys(); e.hasMoreElements();) {
            openNodesIds[i++] = (String) e.nextElement();
        }
        return openNodesIds;
    }

    public int getOpenNodeCount() {
        return openNodes.size();
    }

    public boolean addSelectedNode(String nodeId) {
        return (selectedNodes.put(nodeId, nodeId) != null);
    }

    public boolean removeSelectedNode(String nodeId) {
        return (selectedNodes.remove(nodeId) != null);
    }

    public void removeSelectedNodes() {
        selectedNodes.clear();
    }

    public boolean isNodeSelected(String nodeId) {
        return (selectedNodes.get(nodeId) != null);
    }

    public int getSelectedNodeCount() {
        return selectedNodes.size();
    }

    public String[] getSelectedNodes() {
        int selectedNodeCount = selectedNodes.size();
        String[] selectedNodesIds = new String[selectedNodeCount];
        int i = 0;
        for (Enumeration e = selectedNodes.keys(); e.hasMoreElements();) {
            selectedNodesIds[i++] = (String) e.nextElement();
        }
        return selectedNodesIds;
    }

    /**
     * Returns an arbitrary selected id when several are selected. Returns null when none is
     * selected. After a selection-change message exactly one id is selected.
     */
    public String getSelectedNode() {
        for (Enumeration e = selectedNodes.keys(); e.hasMoreElements();) {
            return (String) e.nextElement();
        }
        return null;
    }


    public String[] getPropertyNames() {
        // propertyNames also includes keys from a defaults table, but size counts only directly
        // set entries. The array is sized by size, which holds because the Properties here is
        // created without defaults.
        Enumeration e = properties.propertyNames();
        String[] propNames = new String[properties.size()];
        for (int i = 0; e.hasMoreElements();) {
            propNames[i++] = (String) e.nextElement();
        }

        return propNames;
    }

    public boolean hasProperty(String propName) {
        return properties.getProperty(propName) != null;
    }

    public String getProperty(String propName) {
        return properties.getProperty(propName);
    }

    public String getProperty(String propName, String defaultValue) {
        return properties.getProperty(propName, defaultValue);
    }

    public String[] getPropertyArray(String propName) {
        String val = properties.getProperty(propName);
        if (val == null) {
            return new String[0];
        }

        // Commas delimit the values and empty tokens are skipped, so "a,,b" gives two elements and
        // "," gives none. Surrounding spaces are kept in each element.
        StringTokenizer st = new StringTokenizer(val, ",");
        String[] retVal = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++) {
            retVal[i] = st.nextToken();
        }
        return retVal;
    }

    public boolean isPropertyArray(String propName) {
        String[] retVal = getPropertyArray(propName);
        // A value that is empty or made only of commas counts as not an array, even though
        // hasProperty is true for it.
        return retVal.length > 0;
    }

    public void setProperty(String propName, String propValue) {
        // Properties.setProperty rejects null names and values with NullPointerException, so a
        // property cannot be cleared by passing null.
        properties.setProperty(propName, propValue);
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTheme() {
        return theme;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setSelfHref(String selfHref) {
        this.selfHref = selfHref;
    }

    public String getSelfHref() {
        return selfHref;
    }

    /**
     * Processes the incoming tree message. It usually updates the state of
     * the view.
     *
     * @param message incoming message
     */
    public void processTreeMessage(TreeMessage message) {
        if (message == null) {
            return;
        }

        // The message type codes are 1 for collapse, 2 for expand and 3 for selection change. Any
        // other code is ignored and leaves the state unchanged.
        switch (message.getType()) {
            case 1: // collapse
                removeOpenNode(message.getId());
                break;
            case 2: // expand
                addOpenNode(message.getId());
                break;
            case 3: // selection change
                // Clearing before adding keeps selection single. The new id is the only one
                // selected, even when it was already selected.
                removeSelectedNodes();
                addSelectedNode(message.getId());
                break;
            default:
                break;
        }
    }

    public void setCustomExpandListener(String jsFunctionName) {
        this.customExpandListener = jsFunctionName;
    }

    public void setCustomCollapseListener(String jsFunctionName) {
        this.customCollapseListener = jsFunctionName;
    }

    public void setCustomSelectListener(String jsFunctionName) {
        this.customSelectListener = jsFunctionName;
    }

    public String getCustomCollapseListener() {
        return customCollapseListener;
    }

    public String getCustomExpandListener() {
        return customExpandListener;
    }

    public String getCustomSelectListener() {
        return customSelectListener;
    }

    protected Hashtable openNodes;
    protected Hashtable selectedNodes;
    protected Properties properties;
    protected String theme;
    /**
     * Field initializers run before the constructor bodies, so these defaults hold only for the
     * no-argument constructor. The two-argument constructor overwrites them, even with null.
     */
    public String imagePath = "/images/tree/";
    public String selfHref = "tree.jsp";
    protected String customExpandListener;
    protected String customCollapseListener;
    protected String customSelectListener;

}
