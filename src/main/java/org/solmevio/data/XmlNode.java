/*
 * Wraps a JDOM element as a tree node. Its id comes from the id attribute and is null when that
 * attribute is absent. Its name is the element's own trimmed text. Child nodes are rebuilt from
 * the element's child elements on every getChildren call, and the count and leaf tests are worked
 * out from that array.
 */
package org.solmevio.data;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.solmevio.TreeNode;

public class XmlNode extends BaseTreeNode
{
    protected Element node;

    public XmlNode(Element node)
    {
        this.node = node;

        // get Id and name
        this.id = node.getAttributeValue("id");
        // getText covers only this element's own text and not its children's, so <n id="a"> Docs
        // <n id="b">x</n></n> gets the name Docs.
        this.name = node.getText().trim();
    }

    public TreeNode[] getChildren()
    {
        if (node.hasChildren())
        {
            // JDOM's getChildren lists child elements only, so each item can be cast to Element
            // below.
            List list = node.getChildren();
            XmlNode[] childNodes = new XmlNode[list.size()];
            Iterator it = list.iterator();
            int i = 0;
            while (it.hasNext())
            {
                Element child = (Element) it.next();
                childNodes[i++] = new XmlNode(child);
            }
            return childNodes;
        }
        else
        {
            return new TreeNode[0];
        }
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
