package org.solmevio;

/**
 * TreeMessage is a request to change the state of a TreeView: type 1 collapses, 2 expands and
 * 3 selects the node with the given id; type 0 carries a null id and only redraws the tree.
 */
public class TreeMessage
{
    protected String id;
    protected int type;

    /**
     * Leaves type 0 and a null id, which is the redraw-only message.
     */
    public TreeMessage()
    {
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }
}
