package pla.data;

/**
 * This class represents an occurrence in the PLA system.
 * Like {@link pla.data.Rule Rule}s, an occurrence has a name and a separate long name.
 * 
 */
public class Occurrence extends NodeThing {
  /**
   * constructor; creates a new occurrence given a name and an ID.
   */
  public Occurrence(String name, int ID) {
    // The long name defaults to the short name.
    this(name, ID, name);
  }
  
  /**
   * constructor; creates a new occurrence given a name, an ID, and a separate long name.
   */
  public Occurrence(String name, int ID, String longName) {
    super(name, ID, longName);
  }
  
  /**
   * constructor; creates a new occurrence given another one.
   */
  public Occurrence(Occurrence orig) {
    this(orig.getName(), orig.getID(), orig.getLongName());
  }
  
  /**
   * compares the displayed names case-insensitively, ignoring parentheses and colons.
   */
  public int compareTo(Object o) {
    // Uses toString, so the order follows showLongName. For example, "a(b:c)" and "ABC" both
    // reduce to "abc" ignoring case and compare as 0, whatever their IDs.
    String me = toString().replaceAll("[\\(:\\)]", "");
    String he = o.toString().replaceAll("[\\(:\\)]", "");
    return String.CASE_INSENSITIVE_ORDER.compare(me, he);
  }

  public boolean equals(Object o) {
    if (!(o instanceof Occurrence)) { return false; }
    return(super.equals(o));
  }
}
