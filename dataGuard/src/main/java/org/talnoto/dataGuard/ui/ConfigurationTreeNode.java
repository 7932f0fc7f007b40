package org.talnoto.dataGuard.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used to create tree nodes to hold the Control panels in the configuration dialog
 *
 */
public class ConfigurationTreeNode extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    public ConfigurationTreeNode()
    {
        super();
    }

    public ConfigurationTreeNode(ConfigurationPanel userObject)
    {
        super(userObject);
        // Routes the value through the overriding setter, so the ConfigurationPanel check below
        // always runs.
        this.setUserObject(userObject);
        
    }

    /**
     * we want to make sure user objects can only be a ConfigurationPanel
     */
    @Override
    public void setUserObject(Object userObject)
    {
        // A null value fails instanceof, so null is rejected too.
        if( userObject instanceof ConfigurationPanel)
        {
            super.setUserObject(userObject);
        }
        else
        {
            // InternalError is unchecked, so callers need no throws clause.
            throw new InternalError("The userobject on an tree node must be a ConfigurationPanel");
        }
    }
    

}
