/*
 * Tree model that casts its root to DefaultMutableTreeNode and keeps it in a private field; any
 * other TreeNode root throws ClassCastException.
 */
package org.talnoto.dataGuard.ui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ConfigurationTreeModel extends DefaultTreeModel
{
    private static final long serialVersionUID = 1L;

    private DefaultMutableTreeNode root;

    public ConfigurationTreeModel(TreeNode root)
    {
        super(root);
        
        this.root = (DefaultMutableTreeNode)root;
    }
}
