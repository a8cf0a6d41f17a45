package pla.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/** A tree node that can be disabled; enabled at first <p> */
public class PLATreeNode extends DefaultMutableTreeNode
{
  private boolean enabled = true;

  public PLATreeNode( Object userObject )
  { super(userObject); }

  public boolean isEnabled() { return enabled; }

  public void setEnabled( boolean flag ) { enabled = flag; }

} // class PLATreeNode
