package pla.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A category represents a group of {@link Occurrence}s.
 * 
 * @see pla.data.NamedThing
 */
public class Category extends NamedThing {
  /**
   * the {@link Occurrence}s contained by this category.
   */
  private SortedSet children;
  
  /**
   * constructor; creates a new, empty category.
   */
  public Category(String name) {
    this(name, Collections.EMPTY_SET);
  }
  
  /**
   * constructor; creates a new category containing the given occurrences.
   */
  public Category(String name, Set occurrences) {
    super(name);
    // The TreeSet orders and de-duplicates by Occurrence.compareTo, so two occurrences with the
    // same displayed name are kept once, even if their IDs differ.
    children = new TreeSet(occurrences);
  }
  
  /**
   * adds a child occurrence to this category
   */
  public void addChild(Occurrence childOcc) {
    if (childOcc == null) {
      throw new NullPointerException("Cannot add child that is NULL.");
    }
    children.add(childOcc);
  }
  
  /**
   * removes a child occurrence from this category
   */
  public void removeChild(Occurrence childOcc) {
    if (childOcc == null) {
      throw new NullPointerException("Cannot remove child that is NULL.");
    }
    children.remove(childOcc);
  }
  
  /**
   * gets the set of the child occurrences
   */
  public Set getChildren() {
    // This is the internal set itself, so changes made through it change this category.
    return children;
  }

  /**
   * returns a newly created copy of this category, whose children are looked up by ID
   * in the given map of occurrences.
   */
  public Category cloneWithGivenOccs(Map occsByID) {
    Category cat = new Category(getName());
    for (Iterator kids = children.iterator(); kids.hasNext();) {
      Occurrence kid = (Occurrence) kids.next(); 
      // occsByID must map Integer IDs to occurrences. A missing ID gives null, and addChild then
      // throws NullPointerException.
      cat.addChild((Occurrence) occsByID.get(new Integer(kid.getID())));
    }
    return cat;
  }
  
  public boolean equals(Object o) {
    if (!(o instanceof Category)) { return false; }
    // Categories are equal when their names match ignoring case.
    return(super.equals(o));
  }
}
