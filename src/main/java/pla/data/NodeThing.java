package pla.data;

/**
 * This abstract class unifies {@link Occurrence}s and {@link Rule}s
 * as objects that can be represented as nodes in a graph.
 * A NodeThing has a unique ID, a name, a long name, and state information.
 *
 */
public abstract class NodeThing extends NamedThing {
  /** the unique ID of this node */
  private final int ID;
  /** the long name of this node */
  private final String longName;
  /** is this node selected? */
  private boolean selected = false;
  /** should long names be shown instead of short ones? */
  private static boolean showLongName = true;
  
  /**
   * constructor; makes a new node thing with an ID and long name.
   * 
   * @param name the name
   * 
   * @param ID the unique ID
   * 
   * @param longName the long name
   * 
   * @throws IllegalArgumentException if the long name is null
   * 
   * @throws RuntimeException if the name is null or empty
   */
  protected NodeThing(String name, int ID, String longName) {
    super(name);
    
    if(longName == null) {
      throw new IllegalArgumentException("Cannot instantiate NodeThing with long name being NULL");
    }
    // ID uniqueness is not checked here, yet equals and hashCode rely on it.
    this.ID = ID;
    this.longName = longName;
  }
  
  public int getID() {
    return ID;
  }
  
  public String getLongName() {
    return longName;
  }
  
  public boolean isSelected() {
    return selected;
  }
  
  public void setSelected(boolean flag) {
    selected = flag;
  }
  
  public static boolean isShowLongName() {
    return showLongName;
  }

  /**
   * This flag is static, so changing it changes toString for every node at once, and with it any
   * ordering built on toString.
   */
  public static void setShowLongName(boolean flag) {
    showLongName = flag;
  }

  public int compareTo(Object o) {
    // Names decide first and the ID only breaks ties, so two nodes sharing a name still sort
    // apart.
    int c = super.compareTo(o);
    if (c==0) {
      NodeThing arg = (NodeThing) o;
      // Comparing with < and > rather than subtracting cannot overflow, even for IDs of opposite
      // sign.
      if(this.ID < arg.ID) {c = -1;}
      if(this.ID > arg.ID) {c = 1;}
    }
    return c;
  }
  
  public String toString() {
    return showLongName ? longName : getName();
  }
  
  public boolean equals(Object o) {
    if (!(o instanceof NodeThing)) { return false; }
    // Equality uses the ID alone, so two nodes with the same ID but different names are equal.
    return ((NodeThing) o).ID == this.ID;
  }

  public int hashCode() {
    return ID;
  }
}
