package pla.tree;

/** A menu entry that follows a settings tree node until it is told to stop <p> */
public interface NodeListener
{
  /** Stop following the tree */
  public void unregisterMe();

} // interface NodeListener
