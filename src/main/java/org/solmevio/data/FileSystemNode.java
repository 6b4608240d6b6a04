/*
 * Wraps a File as a tree node whose id is its absolute path and whose name is its last path
 * element. Children are never cached: each getChildren call lists the directory again and builds
 * fresh nodes, and getChildCount, hasChildren and isLeaf all go through getChildren, so each one
 * costs a directory listing.
 */
package org.solmevio.data;

import java.io.File;

import org.solmevio.TreeNode;

public class FileSystemNode extends BaseTreeNode
{
    protected File file;
    protected boolean fullyLoaded = false;

    public FileSystemNode(String basePathStr)
    {
        // get Id and name
        file = new File(basePathStr);
        id = file.getAbsolutePath();
        name = file.getName();
        // A root path has an empty name, so the absolute path is used instead; for example "/"
        // gets both id and name "/".
        if (name == null || name.length() < 1)
        {
            name = id;
        }
    }

    public TreeNode[] getChildren()
    {
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files == null)
            {
                // directory could not be read
                return new TreeNode[0];
            }
            FileSystemNode[] childNodes = new FileSystemNode[files.length];
            for (int i = 0; i < files.length; i++)
            {
                // Absolute paths as ids keep child ids distinct from one another, because views
                // key open and selected state by id.
                childNodes[i] = new FileSystemNode(files[i].getAbsolutePath());
            }
            return childNodes;
        }
        else
        {
            // Regular files and paths that do not exist both land here, so they report no children
            // and count as leaves.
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
