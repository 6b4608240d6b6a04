/*
 * Exposes a directory as a tree whose root is a FileSystemNode for a given path, or for
 * File.separator when no path is given.
 */
package org.solmevio.data;

import java.io.File;

import org.solmevio.TreeNode;

public class FileSystemData extends BaseTreeData
{
    protected String basePathStr;

    public FileSystemData()
    {
        init(File.separator);
    }

    public FileSystemData(String basePathStr)
    {
        // this() first builds a root for File.separator, and init then replaces it with the given
        // path.
        this();
        init(basePathStr);
    }

    private void init(String basePathStr)
    {
        this.basePathStr = basePathStr;
        root = new FileSystemNode(basePathStr);
    }

    public TreeNode getRoot() { return root; }

}
