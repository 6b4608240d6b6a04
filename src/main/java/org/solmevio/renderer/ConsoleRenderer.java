package org.solmevio.renderer;

import org.apache.log4j.Category;
import org.solmevio.TreeData;
import org.solmevio.TreeMessage;
import org.solmevio.TreeNode;
import org.solmevio.TreeRenderer;
import org.solmevio.TreeView;

/**
 * Renders a tree as plain text for a console.
 */
public class ConsoleRenderer implements TreeRenderer {

    // Box-drawing characters as encoded in the DOS console code page
    public static String T        = "Ã"; // '|-'
    /**
     * Single-byte characters from the console code page; they are sent through unchanged.
     */
    public static String T_PLUS   = "Ã+"; // '|-closed node'
    public static String T_MINUS  = "Ã-"; // '|-opened node'
    public static String L        = "À"; // 'L-'
    public static String L_PLUS   = "À+"; // 'L-closed node'
    public static String L_MINUS  = "À-"; // 'L-opened node'
    public static String I        = "³"; // '|'
    public static String I_PLUS   = "³+"; // '|closed node'
    public static String I_MINUS  = "³-"; // '|opened node'
    public static String PLUS     = "+"; // 'closed'
    public static String MINUS    = "-"; // 'opened'
    public static String SITE     = "*"; // 'site'
    public static String SITE_PLUS    = SITE + PLUS; // 'closed site node'
    public static String SITE_MINUS   = SITE + MINUS; // 'opened site node'
    public static String FOLDER   = "Ý"; // 'folder'
    public static String FOLDER_PLUS  = FOLDER + PLUS; // 'closed server node'
    public static String FOLDER_MINUS = FOLDER + MINUS; // 'opened server node'
    public static String FOLDER_HIGH  = "Û"; // 'highlighted folder'
    public static String FOLDER_HIGH_PLUS   = FOLDER_HIGH + PLUS; // 'closed, highlighted server node'
    public static String FOLDER_HIGH_MINUS  = FOLDER_HIGH + MINUS; // 'opened, highlighted server node'
    public static String FILE     = "-"; // '-'
    public static String CRLF     = "\r\n"; // 'line break CR-LF'

    /**
     * One blank per background column, the same width as I.
     */
    public static String EMPTY    = " ";

    private static Category log = Category.getInstance(ConsoleRenderer.class.getName());
public static void main(String args[])
{
    // Only constructs a renderer; nothing is rendered.
    new ConsoleRenderer();
}

/**
 * background holds one char per ancestor level, 'I' for a vertical bar and anything else for a
 * blank, so the prefix width equals the depth.
 */
private StringBuffer showNavigation(TreeNode current, TreeView treeView, int level,
                            int childOrder, int totalSiblings, String background) throws Exception
{
    log.debug("entering showNavigation()");

	StringBuffer sbuf = new StringBuffer();

    TreeNode[] children = null;
    // A failed child lookup is reported and the node is then drawn as having no children.
    try
    {
        children = current.getChildren();
    }
    catch(Exception excGetChildren)
    {
        System.out.println("could not get current children: " + excGetChildren);
    }

    log.debug("got children for node");
    
	int nChildren = children != null ? children.length : 0;

	String currentNodeId = current.getId();
	boolean lastChild = childOrder == totalSiblings - 1;
	boolean selected = treeView.isNodeSelected(currentNodeId);
	boolean open = treeView.isNodeOpen(currentNodeId);
	// A node with children is drawn expanded only while its id is open in the view.
	boolean descend = nChildren > 0 && open;

	// background
	for (int i = 0; i < background.length(); i++)
	{
		if (background.charAt(i) == 'I')
		{
			sbuf.append(I); // vertical bar for background
		}
		else 
		{
			sbuf.append(EMPTY);
		}
	}

	// bullets [image, server]
	if (nChildren > 0)
	{
		// The root gets a site bullet whatever its position.
		if (level == 0)
		{
			if (descend)
			{
				sbuf.append(SITE_MINUS);
			}
			else
			{
				sbuf.append(SITE_PLUS);
			}
		}
		else 
		{
			if (descend)
			{
				if (lastChild)
				{
					sbuf.append(L_MINUS);
				}
				else
				{
					sbuf.append(T_MINUS);
				}
			}
			else
			{
				if (lastChild)
				{
					sbuf.append(L_PLUS);
				}
				else
				{
					sbuf.append(T_PLUS);
				}
			}
		}
	} 
	else 
	{
		if (lastChild)
		{
			sbuf.append(L);
		}
		else
		{
			sbuf.append(T);
		}
	}

	// node [image, server]
	if (descend)
	{
		if (selected)
		{
			sbuf.append(FOLDER_HIGH); // server
		}
		else
		{
			sbuf.append(FOLDER); // server
		}
	}
	else
	{
		// A closed node with children is drawn with the MINUS variants of its folder glyph.
		if (current.isLeaf())
		{
			sbuf.append(FILE);
		}
		else
		{
			if (selected)
			{
				sbuf.append(FOLDER_HIGH_MINUS);
			}
			else 
			{
				sbuf.append(FOLDER_MINUS);
			}
		}
	}
	
	// name
	sbuf.append(current.getName());

	// newline
	sbuf.append(CRLF);

	// Children are rendered only for expanded nodes, so closed subtrees are never walked.
	if (descend)
	{
		String dropDownI = " ";
		// The root and last children pass a blank, so no bar is drawn below them. For example, a
		// child that is not last at level 1 passes "I", and its own children get a bar in that
		// column.
		if (level > 0)
		{
			if (!lastChild)
			{
				dropDownI = "I";
			}
		}

		for (int i = 0; i < children.length; i++)
		{
			sbuf.append(showNavigation(children[i], treeView, level + 1, i, nChildren, background + dropDownI));
		}

		return sbuf;
	}
	else 
	{
		return sbuf;
	}

}
/**
 * treeEvent is not used; only the open and selected state in treeView shapes the output.
 */
public String render(TreeData treeData, TreeView treeView, TreeMessage treeEvent) 
{
		StringBuffer sbuf = new StringBuffer();

		TreeNode rootNode = treeData.getRoot();
		TreeNode[] children = null; 
		
		try
		{
			// A null children array throws at the length lookup, which is caught below and returns
			// an empty string.
			children = rootNode.getChildren();
			log.debug("got " + children.length + " children for this node");
		} 
		catch (Exception excGetRoot)
		{
			System.err.println("error while getting root children for tree "
				+ rootNode.getName()
				+ ": " 
				+ excGetRoot);
			return sbuf.toString();
		}

		try
		{
			// The result replaces sbuf entirely, so nothing appended earlier is kept.
			sbuf = showNavigation(
						rootNode,	// root node reference
						treeView,   // view traversal state
						0,			// current recursion level
						0,			// order of current within siblings
						1,          // total of siblings: the root stands alone
						"");		// current background
		} 
		catch (Exception exc)
		{
	  		// A rendering failure is returned as text in place of the tree and not thrown.
	  		sbuf.append("ERROR while creating tree: " + exc);
		}

		return sbuf.toString();
}
}
