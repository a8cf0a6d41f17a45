package pla.data;

/**
 * This abstract class represents a {@link String} containing a name in nearly any form.
 * The string can not be null, or contain only white space.  White space is trimmed from
 * both ends of the string.
 *
 */
public abstract class NamedThing implements Comparable {
  /**
   * the name of this named thing
   */
  private String name;
  
  /**
   * constructor; instantiates a new named thing.
   * White space is trimmed from both ends of the string.
   * 
   * @param initName the name
   * 
   * @throws RuntimeException if the name is null or empty
   */
  public NamedThing(String initName) {
    if (initName == null) {
      throw new RuntimeException("Name of category cannot be NULL.");
    }
    // Trimming before the empty check rejects whitespace-only names and stores " Foo " as "Foo".
    initName = initName.trim();
    if (initName.equals("")) {
      throw new RuntimeException("Name of category cannot be empty.");
    }
    name = initName;
  }
  
  public String getName() { return name; }
  
  public int compareTo(Object o) {
    NamedThing arg = (NamedThing) o;
    // Throws ClassCastException for arguments that are not NamedThings. The order ignores case so
    // that it agrees with equals.
    return String.CASE_INSENSITIVE_ORDER.compare(name, arg.name);
  }
  
  public String toString() {
    return name;
  }
  
  public boolean equals(Object o) {
    return o instanceof NamedThing && ((NamedThing)o).name.equalsIgnoreCase(this.name);
  }
  
  public int hashCode() { 
    // Lowercasing gives names such as "Foo" and "FOO", which equals treats as equal, the same hash
    // code.
    return name.toLowerCase().hashCode();
  }
}
