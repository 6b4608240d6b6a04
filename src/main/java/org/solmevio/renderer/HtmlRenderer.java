/*
 * Turns a tree into HTML: render takes the root from TreeData, writes a script block through
 * renderScript, then calls showNavigation, which emits one table per visible node and recurses
 * into the children of open nodes. renderScript hands the message to the view before the tree is
 * drawn, so the view's open and selected state already reflects the request when showNavigation
 * reads it. Icon URLs come from getImagePath, and the public string fields are instance settings
 * that supply icon file names, sizes and cell classes. Node names are HTML-escaped, and script
 * values use unicode escapes.
 */
package org.solmevio.renderer;

import java.net.URLEncoder;

import org.apache.log4j.Category;
import org.solmevio.TreeData;
import org.solmevio.TreeMessage;
import org.solmevio.TreeNode;
import org.solmevio.TreeRenderer;
import org.solmevio.TreeView;

public class HtmlRenderer implements TreeRenderer {

	public String CELLSPACING = "0";

	public String CELLPADDING = "0";

	public String TABLEWIDTH = "600";

	public String TABLEBORDER = "0";

	public String TEXTSPACE = "&nbsp;";

	/**
	 * Width and height are attached to every icon img that showNavigation emits, so all icon
	 * images must share this size.
	 */
	public String ICONWIDTH = "19";

	public String ICONHEIGHT = "20";

	public String CELLSTYLE = "treecell";

	public String SELECT_CELLSTYLE = "selecttreecell";

	public String SPECIAL_CELLSTYLE[] = { "boldtreecell", "italictreecell",
			"plaintreecell", "plaintreecell" };

	public String SPECIAL_COLOR[] = { "", "", "", "" };

	/* Icons */
	public String EMPTY_ICON = "blank.gif";

	public String T_ICON = "T.gif";

	public String I_ICON = "I.gif";

	public String L_ICON = "L.gif";

	public String TMINUS_ICON = "Tminus.gif";

	public String TPLUS_ICON = "Tplus.gif";

	public String LMINUS_ICON = "Lminus.gif";

	public String LPLUS_ICON = "Lplus.gif";

	public String MINUS_ICON = "minus.gif";

	public String PLUS_ICON = "plus.gif";

	/**
	 * Shown for an unselected node that is not descended into, which covers both collapsed folders
	 * and leaves; FOLDER_ICON is used for the expanded case.
	 */
	public String MINUSFOLDER_ICON = "foldericon.gif";

	public String FOLDER_ICON = "firstfoldericon.gif";

	public String MINUSFOLDERHIGH_ICON = "foldericon_high.gif";

	public String FOLDERHIGH_ICON = "firstfoldericon_high.gif";

	public String ROOTSITE_ICON = "rootsiteicon.gif";

	public String SITE_ICON = "firstsiteicon.gif";

	public String MINUSSITE_ICON = "siteicon.gif";

	private static Category log = Category.getInstance(HtmlRenderer.class.getName());

	/**
	 * Joins the view's image path, an optional theme directory and the icon name, for example
	 * "/img", theme "blue" and "T.gif" give "/img/blue/T.gif", and a null theme gives
	 * "/img/T.gif".
	 */
	private String getImagePath(TreeView v, String icon) {
		String theme = "";
		if (v.getTheme() != null) {
			theme = "/" + v.getTheme();
		}
		return v.getImagePath() + theme + "/" + icon;
	}

	// makes a value safe to place inside a quoted javascript string
	private static String escapeScript(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c < ' ') {
				String hex = Integer.toHexString(c);
				out.append("\\u").append("0000".substring(hex.length()))
						.append(hex);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	// writes a value as text inside HTML markup
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Builds the markup for one node and its open subtree. level is the depth, with 0 for the
	 * root. childOrder and totalSiblings place the node among its siblings. background holds one
	 * character per ancestor column, where 'I' draws a vertical line and any other character draws
	 * a blank icon.
	 */
	public StringBuffer showNavigation(TreeNode current, TreeView tview,
			int level, int childOrder, int totalSiblings, String background)
			throws Exception {
		log.debug("entering showNavigation()");
		StringBuffer sbuf = new StringBuffer();

		TreeNode[] children = null;
		try {
			// If the children cannot be read, the failure is printed and the node is drawn as a
			// leaf.
			children = current.getChildren();
		} catch (Exception excGetChildren) {
			System.err.println("could not get current children: " + excGetChildren);
		}
		log.debug("got children for node");

		int nChildren = children != null ? children.length : 0;

		String currentNodeId = current.getId();

		boolean selected = tview.isNodeSelected(currentNodeId);

		boolean open = tview.isNodeOpen(currentNodeId);

		boolean descend = nChildren > 0 && open;

		log.debug("node open " + currentNodeId + "? " + open);

		// The root call passes 0 and 1, so the root always counts as a last child.
		boolean lastChild = childOrder == totalSiblings - 1;

		// start building link for file
		StringBuffer selectURL = new StringBuffer();
		selectURL.append("<a href=\"");
		// The id is URL-encoded so it survives as a query parameter, and an unsupported charset
		// name would throw out of this method.
		selectURL.append(tview.getSelfHref()).append("?select=").append(
				URLEncoder.encode(currentNodeId, "UTF8"));
		selectURL.append("\">");

		// start building link for branches
		StringBuffer branchURL = new StringBuffer();
		branchURL.append("<a href=\"").append(tview.getSelfHref());
		// A node that is being descended into links to collapse, and any other node links to
		// expand. The link is only output when the node has children.
		if (descend) {
			branchURL.append("?collapse=");
			branchURL.append(URLEncoder.encode(currentNodeId, "UTF8"));
		} else {
			branchURL.append("?expand=");
			branchURL.append(URLEncoder.encode(currentNodeId, "UTF8"));
		}
		branchURL.append("\">");

		//
		// row entry -- no checkbox involved as this is
		// a read-only browser
		//
		sbuf.append("<table width=100% cellspacing=0 cellpadding=0 border=0><tr>");

		//
		// vertical lines from sibling nodes
		for (int i = 0; i < background.length(); i++) {
			sbuf.append("<td><img src=\"");
			if (background.charAt(i) == 'I') {
				sbuf.append(getImagePath(tview, I_ICON));
			} else {
				sbuf.append(getImagePath(tview, EMPTY_ICON));
			}
			sbuf.append("\" width=").append(ICONWIDTH).append(" height=")
					.append(ICONHEIGHT).append(" border=0></td>");
		}

		//
		// node opening/closing
		sbuf.append("<td>");
		if (nChildren > 0) {
			sbuf.append(branchURL);
			sbuf.append("<img src=\"");
			// The root gets a bare plus or minus, while deeper nodes get an L-shaped connector
			// when they are the last child and a T-shaped one otherwise.
			if (level == 0) {
				if (descend)
					sbuf.append(getImagePath(tview, MINUS_ICON));
				else
					sbuf.append(getImagePath(tview, PLUS_ICON));
			} else {
				if (descend) {
					if (lastChild)
						sbuf.append(getImagePath(tview, LMINUS_ICON));
					else
						sbuf.append(getImagePath(tview, TMINUS_ICON));
				} else {
					if (lastChild)
						sbuf.append(getImagePath(tview, LPLUS_ICON));
					else
						sbuf.append(getImagePath(tview, TPLUS_ICON));
				}
			}
			sbuf.append("\" width=").append(ICONWIDTH).append(" height=")
					.append(ICONHEIGHT).append(" border=0>");
			sbuf.append("</a>");
		} else {
			// Leaves get no toggle link, only a connector that ends (L) or continues (T).
			sbuf.append("<img src=\"");
			if (lastChild)
				sbuf.append(getImagePath(tview, L_ICON));
			else
				sbuf.append(getImagePath(tview, T_ICON));

			sbuf.append("\" width=").append(ICONWIDTH).append(" height=")
					.append(ICONHEIGHT).append(" border=0>");
		}
		sbuf.append("</td>");

		//
		// node graphic
		sbuf.append("<td>");
		sbuf.append(selectURL);
		sbuf.append("<img src=\"");
		if (descend) {
			if (selected)
				sbuf.append(getImagePath(tview, FOLDERHIGH_ICON));
			else
				sbuf.append(getImagePath(tview, FOLDER_ICON));
		} else {
			if (selected)
				sbuf.append(getImagePath(tview, MINUSFOLDERHIGH_ICON));
			else
				sbuf.append(getImagePath(tview, MINUSFOLDER_ICON));
		}
		sbuf.append("\" width=").append(ICONWIDTH).append(" height=").append(
				ICONHEIGHT).append(" border=0>");
		sbuf.append("</a></td>");

		//
		// node selection link and name
		sbuf.append("<td width=100% class=");
		if (selected)
			sbuf.append(SELECT_CELLSTYLE);
		else
			sbuf.append(CELLSTYLE);
		sbuf.append(">").append(TEXTSPACE);
		sbuf.append(selectURL);
		// The name is escaped so markup characters in it show up as text.
		sbuf.append(escapeHtml(current.getName())); // HTML escaped
		sbuf.append("</a></td></tr></table>\r\n");

		//
		// recursively process child nodes
		//
		if (descend) {
			// Adds the column this node's children will inherit. It is 'I' when this node has
			// later siblings, so the line runs past its subtree, for example a non-last level-1
			// node passes " I" to its children. The root adds a blank.
			String dropDownI = " ";
			if (level > 0 && !lastChild) {
				dropDownI = "I";
			}
			for (int i = 0; i < children.length; i++) {
				sbuf.append(showNavigation(children[i], tview, level + 1,
						i, nChildren, background + dropDownI));
			}
		}
		return sbuf;
	}

	private StringBuffer renderScript(TreeData tdata, TreeView tview,
			TreeMessage tmess) {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("<script language=\"javascript\">");

		String nodeId = tmess != null ? tmess.getId() : null;
		if (nodeId != null) {
			sbuf.append("var nodeId = '").append(escapeScript(nodeId)).append("';");
		}

		// This call runs before the tree is drawn, so the expand, collapse or select request is
		// applied before showNavigation reads the view. It is also called with a null message.
		tview.processTreeMessage(tmess);

		// Type 1 calls the collapse listener, 2 calls the expand listener and 3 calls the select
		// listener, each with the escaped node id in single quotes. A null message or any other
		// type adds no call.
		switch (tmess != null ? tmess.getType() : 0) {
		case 1:
			if (tview.getCustomCollapseListener() != null) {
				sbuf.append(tview.getCustomCollapseListener()).append("('")
						.append(escapeScript(nodeId)).append("');");
			}
			break;
		case 2:
			if (tview.getCustomExpandListener() != null) {
				sbuf.append(tview.getCustomExpandListener()).append("('")
						.append(escapeScript(nodeId)).append("');");
			}
			break;
		case 3:
			if (tview.getCustomSelectListener() != null) {
				sbuf.append(tview.getCustomSelectListener()).append("('")
						.append(escapeScript(nodeId)).append("');");
			}
			break;
		}
		sbuf.append("</script>");

		return sbuf;
	}

	public String render(TreeData tdata, TreeView tview, TreeMessage tmess) {

		// retrieve the root node
		TreeNode rootNode = tdata.getRoot();

		// Any exception below, including from showNavigation, turns the whole output into one
		// error message.
		try {
			// initializations
			StringBuffer sbuf = new StringBuffer();
			log.debug("operating on tree: " + rootNode.getName());
			
			// render scripts
			sbuf.append(renderScript(tdata, tview, tmess));

			TreeNode[] children = null;
			try {
				children = rootNode.getChildren();
				// A null array throws here too, so the inner catch returns just the script block.
				log.debug("got " + children.length
						+ " children for this node");
			} catch (Exception excGetRoot) {
				System.err.println("error while getting root children for tree "
						+ rootNode.getName() + ": " + excGetRoot);
				return sbuf.toString();
			}

			int nChildren = children.length;
			log.debug("# children: " + nChildren);

			// The root is drawn at level 0 as the only sibling, with no background columns.
			sbuf.append(showNavigation(rootNode, tview, 0, 0, 1, ""));
			return sbuf.toString();
		} catch (Exception exc) {
			// Any other failure is logged here and returned as text in place of the tree.
			exc.printStackTrace();
			// The exception text is escaped because it ends up in the page.
			return escapeHtml("ERROR while creating tree: " + exc);
		}
	}

	/**
	 * Only constructs a renderer and renders nothing.
	 */
	public static void main(String args[]) {
		new HtmlRenderer();
	}
}
