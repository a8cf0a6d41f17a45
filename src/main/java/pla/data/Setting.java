package pla.data;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represents a setting with a display verb and the class that set it.
 * Settings can be marked as mutually contradictory; the relation is symmetric.
 * 
 */
public class Setting extends NamedThing {
  /**
   * settings that are incompatible with this setting
   */
  private Set contradicts = new HashSet();
  
  /**
   * the verb to display when selecting this setting
   */
  private final String display_verb;
  
  /**
   * the class that set this, used for removing duplicates
   */
  private final Class leafClass;
  
  /**
   * constructor; instantiates a new setting.
   * 
   * @param formatted the string to use for this setting
   *
   * @param display_verb the string to prepend to the name when being displayed
   * 
   * @param settingClass the class, used for removing duplicates
   */
  public Setting(String formatted, String display_verb, Class settingClass) {
    // The name is trimmed and must be non-empty. display_verb is not checked, and toString appends
    // a null verb as "null".
    super(formatted);
    this.display_verb = display_verb;
    this.leafClass = settingClass;
  }
  
  /**
   * adds a setting to the list of incompatible settings.  The relation is symmetric
   */
  public static void addContradict(Setting first, Setting second) {
    if (first == null || second == null) {
      throw new NullPointerException("Cannot add contradiction that is NULL.");
    }
    // Equality is by name ignoring case, so a setting cannot contradict one whose name differs
    // only in case.
    if (first.equals(second)) {
      throw new IllegalArgumentException("Cannot contradict the same settings");
    }
    // Both sides are updated to keep the relation symmetric. The sets hash by name, so the
    // contradiction holds for any setting with an equal name, not just this instance.
    first.contradicts.add(second);
    second.contradicts.add(first);
  }
  
  /**
   * removes a setting from the list of incompatible settings.  The relation is symmetric
   */
  public static void removeContradict(Setting first, Setting second) {
    if (first == null || second == null) {
      throw new NullPointerException("Cannot remove contradict that is NULL.");
    }
    // There is no equality check here, and removing a pair that was never added does nothing.
    first.contradicts.remove(second);
    second.contradicts.remove(first);
  }
  
  /**
   * checks whether this setting contradicts the given setting
   */
  public boolean contradicts(Setting other) {
    return contradicts.contains(other);
  }
  
  /**
   * gets the class of the object that set this setting - used to discern duplicates
   */
  public Class getLeafClass() {
    return leafClass;
  }
  
  /**
   * gets the display verb followed by the name
   */
  public String toString() {
    // The verb is prepended with no separator, so verb "use " and name "x" give "use x".
    return display_verb + super.toString();
  }
  
  public boolean equals(Object o) {
    if (!(o instanceof Setting)) { return false; }
    // leafClass plays no part in equality.
    return(super.equals(o));
  }
}
