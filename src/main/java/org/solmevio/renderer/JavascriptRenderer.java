/*
 * Turns a tree into an HTML page whose generated JavaScript draws the tree in the browser. render
 * writes a head holding the script built by renderScript. showNavigation then walks down from the
 * root and emits one addNode call per visible node, going only into nodes the view reports as
 * open. A body then calls myTree.render, which document.writes one table row per node. Each
 * addNode argument is a comma-separated record whose field order must match what the generated
 * jsTreeNode parses, and the icon-name, icon-size and CRLF fields are read while building it.
 */
package org.solmevio.renderer;

import org.apache.log4j.Category;
import org.solmevio.TreeData;
import org.solmevio.TreeMessage;
import org.solmevio.TreeNode;
import org.solmevio.TreeRenderer;
import org.solmevio.TreeView;

/**
 * Concrete implementation of a <code>TreeRenderer</code>.<br />
 * <br />
 * It uses a data- and a view-object to render the tree.
 * No need to inherit/override this class. Changing views can be
 * implemented on the <code>View</code> object.
 */
public class JavascriptRenderer implements TreeRenderer {


 /**"0" Cell-spacing.
  *  see HTML-Property <code><table cellspacing="0"</code>
  */
   public String CELLSPACING="0";

/**"0" Cell-padding.
  * see HTML-Property <code><table cellpadding="0"</code>
  */
   public  String CELLPADDING="0";

/**"600" Tablewidth in pixels.
  * see HTML-Property <code><table width="600"</code>
  */
   public  String TABLEWIDTH="600";

/**"0" Tableborder.
  * see HTML-Property <code><table border="0"</code>
  */
   public String TABLEBORDER="0";

/**"&nbsp;" Text Spacing.*/
   public  String TEXTSPACE="&nbsp;";

/**"19" Default Iconsize in Pixel.*/
   public  String  ICONWIDTH="19";

/**"20" Default Iconsize in Pixel.*/
   public  String  ICONHEIGHT="20";

/**"treecell" Table-Cell Style used for normal Text.*/
   public  String CELLSTYLE="treecell";

/**"selecttreecell" Table-Cell Style used for selected Text.*/
   public  String SELECT_CELLSTYLE="selecttreecell";

/**Additional Cellstyles.*/
   public  String SPECIAL_CELLSTYLE[]={
                                         "boldtreecell",
                                         "italictreecell",
                                         "plaintreecell",
                                         "plaintreecell" };

/**Additional color-definitions*/
   public  String SPECIAL_COLOR[]={"" , "" , "" ,""};

// Icon

/**"blank.gif" blank icon.*/
   public  String EMPTY_ICON="blank.gif";

/**"T.gif" icon.*/
   public  String T_ICON="T.gif";

/**"I.gif" icon.*/
   public  String I_ICON="I.gif";

/**"L.gif" icon.*/
   public  String L_ICON="L.gif";

/**"Tminus.gif" icon.*/
   public  String TMINUS_ICON="Tminus.gif";

/**"Tplus.gif" icon.*/
   public  String TPLUS_ICON="Tplus.gif";

/**"Lminus.gif" icon.*/
   public  String LMINUS_ICON="Lminus.gif";

/**"Lplus.gif" icon.*/
   public  String LPLUS_ICON="Lplus.gif";

/**"minus.gif" icon.*/
   public  String MINUS_ICON="minus.gif";

/**"plus.gif" icon.*/
   public  String PLUS_ICON="plus.gif";

/**"foldericon.gif" icon.*/
   public  String MINUSFOLDER_ICON="foldericon.gif";

/**"firstfoldericon.gif" icon.*/
   public  String FOLDER_ICON="firstfoldericon.gif";

/**"fileicon.gif" icon.*/
   public  String FILE_ICON="fileicon.gif";

/**"foldericon_high.gif" icon.*/
   public  String MINUSFOLDERHIGH_ICON="foldericon_high.gif";

/**"firstfoldericon_high.gif" icon.*/
   public  String FOLDERHIGH_ICON="firstfoldericon_high.gif";


/**"rootsiteicon.gif" icon.*/
   public  String ROOTSITE_ICON="rootsiteicon.gif";

/**"firstsiteicon.gif" icon.*/
   public  String SITE_ICON="firstsiteicon.gif";

/**"siteicon.gif" icon.*/
   public  String MINUSSITE_ICON="siteicon.gif";

   /**
    * Line ending appended after each line of emitted script and each addNode call.
    */
   public String CRLF = "\r\n";

   private static Category log = Category.getInstance(JavascriptRenderer.class.getName());

   public static void main(String args[]) {
       new JavascriptRenderer();
   } // main()

   /**
    * Joins the view's image path with an optional theme folder; e.g. path "/img" with theme "blue"
    * gives "/img/blue", and a null theme gives just "/img".
    */
   private String getImagePath(TreeView view) {
       String themeValue = "";
       if (view.getTheme() != null) {
           themeValue = "/" + view.getTheme();
       }
       return view.getImagePath() + themeValue;
   }

   // escapes a value for use inside a single-quoted JavaScript string literal
   private static String escapeJs(String value) {
      // A null value passes through as null, so a caller appending it to a StringBuffer gets the
      // text "null".
      if (value == null) {
         return null;
      }
      StringBuffer escaped = new StringBuffer();
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         switch (c) {
            case '\\': escaped.append("\\\\"); break;
            case '\'': escaped.append("\\'"); break;
            case '\r': escaped.append("\\r"); break;
            case '\n': escaped.append("\\n"); break;
            // Writing '<' as \x3C keeps a sequence such as </script> in a value from ending the
            // surrounding script block early.
            case '<': escaped.append("\\x3C"); break;
            default: escaped.append(c);
         }
      }
      return escaped.toString();
   }

   // escapes a value for display as plain text inside HTML markup
   private static String escapeHtml(String value) {
      if (value == null) {
         return null;
      }
      StringBuffer escaped = new StringBuffer();
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         switch (c) {
            case '&': escaped.append("&amp;"); break;
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '"': escaped.append("&quot;"); break;
            case '\'': escaped.append("&#39;"); break;
            default: escaped.append(c);
         }
      }
      return escaped.toString();
   }

   // escapes '%' and ',' in a field of the comma-separated node record; the script decodes it
   private static String escapeField(String value) {
      // Runs before escapeJs so that a comma inside an id or name cannot split the record that the
      // script breaks apart with split(','); the script undoes this with decodeURIComponent. '%'
      // is replaced first, otherwise the '%' of %2C would itself be escaped again.
      return value == null ? null : value.replace("%", "%25").replace(",", "%2C");
   }

   /**
    * Builds the static part of the script: the image directory, icon preloading, the node parser,
    * default expand/collapse/select handlers and the function that writes the rows; the node data
    * itself comes later from showNavigation.
    */
   private StringBuffer renderScript(TreeView tview) {

      // Fixed preload list, independent of the icon fields, so overriding a field does not change
      // what is preloaded.
      String allIcons[] = { "blank.gif",
                            "firstfoldericon.gif", // tree.FOLDER_ICON
                            "firstfoldericon_high.gif", // tree.FOLDERHIGH_ICON
                            "firstsite.gif",
                            "foldericon.gif", // tree.MINUSFOLDER_ICON
                            "foldericon_high.gif", // tree.MINUSFOLDERHIGH_ICON
                            "I.gif",
                            "L.gif",
                            "Lminus.gif",
                            "Lplus.gif",
                            "minus.gif",
                            "plus.gif",
                            "T.gif",
                            "Tminus.gif",
                            "Tplus.gif",
                            "rootfoldericon.gif",
                            "rootsiteicon.gif",  // tree.ROOTSITE_ICON
                            "siteicon.gif",
                            "fileicon.gif"
      };
      StringBuffer sbuf = new StringBuffer();

      sbuf.append("<script language=JavaScript>").append(CRLF);
      sbuf.append("<!-- //").append(CRLF);

      // The trailing slash lets the script append bare file names, e.g. "/img/blue/" + "T.gif".
      sbuf.append("var DIR_IMAGES = '" + escapeJs(getImagePath(tview))+"/';").append(CRLF);

      // pre-load all icons
      for(int i=0;i<allIcons.length;i++) {
        // Pads the index to two digits, so icon 3 becomes variable im03 and icon 12 becomes im12.
        String index = i+"";
        if(i<10) {
            index = "0"+index;
        }
        sbuf.append("im"+index+" = new Image();").append(CRLF);
        sbuf.append("im"+index+".src = DIR_IMAGES + '"+allIcons[i]+"';").append(CRLF);
      } // for each icon

      sbuf.append("function jsTree() {").append(CRLF);
      sbuf.append("\tthis.root = null;\t//the root node of the tree").append(CRLF);
      sbuf.append("\tthis.nodes = new Array;\t//array for all nodes in the tree").append(CRLF);
      sbuf.append("\tthis.map = new Array;\t// associated array to resolve nodes array to node.id").append(CRLF);
      sbuf.append("\tthis.render = render;").append(CRLF);
      sbuf.append("} // jsTree").append(CRLF);
      sbuf.append("var myTree = new jsTree;").append(CRLF);
      sbuf.append("function jsTreeNode(csvString) {").append(CRLF);
      sbuf.append("   var fieldArray = csvString.split(',');").append(CRLF);
      sbuf.append("   var fcount = 0;").append(CRLF);
      // Only id, parent and name are decoded, because only those fields go through escapeField in
      // showNavigation.
      sbuf.append("   this.id = decodeURIComponent(fieldArray[fcount++]);").append(CRLF);
      sbuf.append("   this.parent = decodeURIComponent(fieldArray[fcount++]);").append(CRLF);
      sbuf.append("   this.level = fieldArray[fcount++];").append(CRLF);
      sbuf.append("   this.descend = fieldArray[fcount++];").append(CRLF);
      sbuf.append("   this.selected = fieldArray[fcount++];").append(CRLF);
      sbuf.append("   this.prefixImages = new Array;").append(CRLF);
      // Reads level+1 prefix images, which matches showNavigation writing level background images
      // plus one connector image.
      sbuf.append("   for(var i=0;i<=this.level;i++) {").append(CRLF);
      sbuf.append("\t\t   this.prefixImages[i] = fieldArray[fcount++];").append(CRLF);
      sbuf.append("   }").append(CRLF);
      sbuf.append("   this.mode = fieldArray[fcount++];").append(CRLF);
      sbuf.append("   this.icon = fieldArray[fcount++];").append(CRLF);
      sbuf.append("   this.name = decodeURIComponent(fieldArray[fcount++]);").append(CRLF);
      sbuf.append("} // jsTreeNode").append(CRLF);
      sbuf.append("var counter = 0;").append(CRLF);
      sbuf.append("function addNode(s) {").append(CRLF);
      sbuf.append("\tvar newNode = new jsTreeNode(s);").append(CRLF);
      sbuf.append("\tmyTree.nodes[counter] = newNode;").append(CRLF);
      // Maps the decoded id to its position so handlers can look a node up by id.
      sbuf.append("\tmyTree.map['' + newNode.id] = counter;").append(CRLF);
      sbuf.append("\tcounter++;").append(CRLF);
      sbuf.append("}").append(CRLF);

      // default expand
      sbuf.append("function expand(s) {").append(CRLF);
      sbuf.append("   alert('expanding ' + s + ' with index at ' + myTree.map[s]);").append(CRLF);
      // After the alert, the default expand reloads the view's own address; the default collapse
      // and select only show an alert.
      sbuf.append("   location.href = '" + escapeJs(tview.getSelfHref()) + "';").append(CRLF);
      sbuf.append("}").append(CRLF);
      // default collapse
      sbuf.append("function collapse(s) {").append(CRLF);
      sbuf.append("\talert('collapsing ' + s + ' with index at ' + myTree.map[s]);").append(CRLF);
      sbuf.append("}").append(CRLF);
      // default select
      sbuf.append("function select(s) {").append(CRLF);
      sbuf.append("  alert('selecting ' + s + ' with index at ' + myTree.map[s]);").append(CRLF);
      sbuf.append("}").append(CRLF);

      // dynamic render
      sbuf.append("function render() {").append(CRLF);
      // Writes a separate one-row table per node in the order the addNode calls ran, i.e.
      // depth-first, parents before their children.
      sbuf.append("\t\tfor(var i=0;i<myTree.nodes.length;i++) {").append(CRLF);
      sbuf.append("\t\t\tnode = myTree.nodes[i];").append(CRLF);
      sbuf.append("\t\t\tdocument.write('<table cellspacing=0 cellpadding=0 border=0><tr>');").append(CRLF);
      sbuf.append("\t\t\tmodeHref = '<a href=\\\"';").append(CRLF);
      // The mode strings compared here are the "collapse", "expand" and "none" values written by
      // showNavigation; "none" falls to the last branch.
      sbuf.append("\t\t\tif(node.mode=='collapse') {").append(CRLF);
      sbuf.append("\t\t\t\tmodeHref = modeHref + \"JavaScript:collapse(myTree.nodes[\" + i + \"].id);\";").append(CRLF);
      sbuf.append("\t\t\t}else if(node.mode=='expand') {").append(CRLF);
      sbuf.append("\t\t\t\tmodeHref = modeHref + \"JavaScript:expand(myTree.nodes[\" + i + \"].id);\";").append(CRLF);
      sbuf.append("\t\t\t}else {").append(CRLF);
      sbuf.append("\t\t\t\tmodeHref = modeHref + \"JavaScript:alert('do nothing');\";").append(CRLF);
      sbuf.append("\t\t\t}").append(CRLF);
      sbuf.append("\t\t\tmodeHref = modeHref + '\\\">';").append(CRLF);
      sbuf.append("\t\t\tfor(var j=0;j<node.prefixImages.length;j++) {").append(CRLF);
      // Only the last prefix image, the connector, is wrapped in the expand/collapse link.
      sbuf.append("\t\t\t\tif(j==node.prefixImages.length-1) {").append(CRLF);
      sbuf.append("\t\t\t\t\tdocument.write('<td>' + modeHref + '<img width=" + ICONWIDTH + " height=" + ICONHEIGHT + " border=0 src=' + DIR_IMAGES + node.prefixImages[j] + '></a></td>');").append(CRLF);
      sbuf.append("\t\t\t\t}else {").append(CRLF);
      sbuf.append("\t\t\t\t\tdocument.write('<td><img width=" + ICONWIDTH + " height=" + ICONHEIGHT + " border=0 src=' + DIR_IMAGES + node.prefixImages[j] + '></td>');").append(CRLF);
      sbuf.append("\t\t\t\t}").append(CRLF);
      sbuf.append("\t\t\t}").append(CRLF);
      sbuf.append("\t\t\tselectHref = \"<a href=\\\"JavaScript:select(myTree.nodes[\" + i + \"].id);\\\">\";").append(CRLF);
      sbuf.append("\t\t\tdocument.write('<td>' + selectHref + '<img width=" + ICONWIDTH + " height=" + ICONHEIGHT + " border=0 src=' + DIR_IMAGES + node.icon + '></a></td>');").append(CRLF);
      sbuf.append("\t\t\tdocument.write('<td> &nbsp;' + selectHref + node.name + '</a></td>');").append(CRLF);
      sbuf.append("\t\t\tdocument.write('</tr></table>');").append(CRLF);
      sbuf.append("\t\t} // each node in tree").append(CRLF);
      sbuf.append("} // render").append(CRLF);
      return sbuf;
   } // renderScript()

   /**
    * Emits the addNode call for one node and, if it is open and has children, recursively for each
    * child. background holds one character per ancestor column, so its length equals level; an 'I'
    * draws a vertical line and any other character a blank.
    */
   private StringBuffer showNavigation(TreeNode current, String parentId, TreeView tview, int level, int childOrder, int totalSiblings, String background)
   throws Exception
   {
      log.debug("entering showNavigation()");
      StringBuffer sbuf = new StringBuffer();

      TreeNode[] children = null;
      try {
        // If getChildren fails, the error is printed and the node is drawn as a leaf, because
        // nChildren stays 0.
        children = current.getChildren();
      } catch (Exception excGetChildren) {
        System.out.println("could not get current children: " + excGetChildren);
      }
      log.debug("got children for node");
      int nChildren = children != null ? children.length : 0;
      // Backslashes become forward slashes before the id is checked against the view and written
      // out; children receive this form as their parent id.
      String currentNodeId = current.getId().replace('\\', '/');
      boolean open = tview.isNodeOpen(currentNodeId);
      boolean descend = nChildren > 0 && open;
      // The node is the last sibling when it is at the final position; for the root, called with 0
      // of 1, this is always true.
      boolean lastChild = childOrder == totalSiblings - 1;
      boolean selected = tview.isNodeSelected(currentNodeId);

      sbuf.append("addNode('");

      // id, parent, level, descend, selected
      sbuf.append(escapeJs(escapeField(currentNodeId))).append(",")
           .append(escapeJs(escapeField(parentId))).append(",")
           .append(level).append(",");
      // Booleans are written as the text true/false, and the script keeps them as strings.
      sbuf.append(descend).append(",").append(selected).append(",");
      // images
      for(int i=0;i<background.length();i++) {
          if(background.charAt(i)=='I') {
              sbuf.append(I_ICON);
          }else {
              sbuf.append(EMPTY_ICON);
          }
          sbuf.append(",");
      }
      // end images
      if (nChildren > 0) {
        if (level == 0) {
           if (descend) {
              sbuf.append(MINUS_ICON);
           }else {
              sbuf.append(PLUS_ICON);
           }
        }else {
           if (descend) {
              if (lastChild) {
                 sbuf.append(LMINUS_ICON);
              }else {
                 sbuf.append(TMINUS_ICON);
              }
           }else {
              if (lastChild) {
                 sbuf.append(LPLUS_ICON);
              }else {
                 sbuf.append(TPLUS_ICON);
              }
           }
        }
      }else { // no children, just lines from parents
        if (lastChild) {
           sbuf.append(L_ICON);
        }else {
           sbuf.append(T_ICON);
        }
      } // noChildren, lines from parents
      sbuf.append(",");
      // Fields mode and icon: a leaf is "none", an open node with children offers "collapse", a
      // closed one offers "expand"; selection switches to the _high icon variant.
      if (nChildren < 1) {
        sbuf.append("none,");
        sbuf.append(FOLDER_ICON);
      }else if (descend) {
        sbuf.append("collapse,");
        if (selected) {
           sbuf.append(FOLDERHIGH_ICON);
        } else {
           sbuf.append(FOLDER_ICON);
        }
      }else {
        sbuf.append("expand,");
        if (selected) {
           sbuf.append(MINUSFOLDERHIGH_ICON);
        }else {
           sbuf.append(MINUSFOLDER_ICON);
        }
      }
      // HTML escaping comes first because the script decodes the field and document.writes it as
      // markup; e.g. "A, B & C" is sent as "A%2C B &amp; C", decoded to "A, B &amp; C" and shown
      // as "A, B & C".
      sbuf.append(",").append(escapeJs(escapeField(escapeHtml(current.getName()))));

      sbuf.append("');").append(CRLF);

      // recurse into the children of an open node
      if (descend) {
        String dropDownI = " ";
        // Children of a non-last node at level 1 or deeper get an 'I' column because more siblings
        // follow below it; level 0 and last children add a blank column.
        if (level > 0 && ! lastChild) {
           dropDownI = "I";
        }
        // Passing i and nChildren makes only the final child count as lastChild.
        for(int i=0;i<children.length;i++) {
           sbuf.append(showNavigation(
                 children[i],
                 currentNodeId,
                 tview,
                 level + 1,
                 i,
                 nChildren,
                 background + dropDownI));
         }
       } // if current is open (descend)

       return sbuf;

   } // showNavigation()

   /**
    * Returns the full markup: a head with the script and node data, then a body that runs
    * myTree.render. Any exception while building it yields only an HTML-escaped error message.
    */
   public String render(TreeData tdata, TreeView tview, TreeMessage tevent) {
      TreeNode rootNode = tdata.getRoot();
      try {
         StringBuffer sbuf = new StringBuffer();
         sbuf.append("<head>");
         sbuf.append(renderScript(tview)).append(CRLF);

         log.debug("operating on tree: " + rootNode.getName());

         TreeNode[] children = null;
         try {
           // Root children are fetched here only to log their count and to stop early on failure;
           // showNavigation fetches them again.
           children = rootNode.getChildren();
           log.debug("got "+children.length+" children for this node");
         } catch (Exception excGetRoot) {
           System.err.println("error while getting root children for tree "+rootNode.getName()+": "+excGetRoot);
           // Closes the comment, script and head so the partial output stays well formed, but adds
           // no nodes and no body.
           return sbuf.append("// -->").append(CRLF).append("</script>").append(CRLF).append("</head>").toString();
         }
         int nChildren = children.length;
         log.debug("# children: "+nChildren);
         // The root is passed with a null parent, which is written as the text "null", and an
         // empty background, so its row has only its connector image.
         sbuf.append(showNavigation(rootNode,null,tview,0,0,1,""));
         sbuf.append("// -->").append(CRLF);
         sbuf.append("</script>").append(CRLF);
         sbuf.append("</head>");
         sbuf.append("<body>");
         sbuf.append("<script language=javascript>");
         sbuf.append("myTree.render();");
         sbuf.append("</script>");
         sbuf.append("</body>");

         return sbuf.toString();

      } catch (Exception exc) {
        System.out.println("error while getting root and displaying tree: " + exc);
        // Escaped because the message may contain exception text and is returned in place of page
        // markup.
        return escapeHtml("ERROR while creating tree: " + exc);
      }
   }

} // end JavascriptRenderer
