/*
 * Loads an XML classpath resource via XmlUtils and roots the tree at an XmlNode for its document
 * element.
 */
package org.solmevio.data;

import org.jdom.Document;
import org.jdom.Element;
import org.solmevio.TreeNode;

public class XmlData extends BaseTreeData
{
    private Element rootElement = null;
    private String resourceName;

    public XmlData(String resourceName)
    {
        init(resourceName);
    }

    private void init(String resourceName)
    {
        this.resourceName = resourceName;
        // A missing or unparsable resource gives a null document, so getRootElement then throws
        // NullPointerException.
        Document doc = XmlUtils.getDocument(resourceName);
        rootElement = doc.getRootElement();
        root = new XmlNode(rootElement);
    }

    public TreeNode getRoot() { return root; }


}
