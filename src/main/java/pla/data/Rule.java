package pla.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class represents a rule in the PLA system.
 * Rules are made of two pieces; the name and a long name.
 * 
 */
public class Rule extends NodeThing {
  /**
   * the regular expression pattern to match
   */
  private static final String REGEX = "^(\\d+).*";

  /**
   * the compiled pattern
   */
  private final Pattern pattern = Pattern.compile(REGEX);
  
  /**
   * constructor; creates a new rule given a name and an ID.
   */
  public Rule(String name, int ID) {
    this(name, ID, name);
  }
  
  /**
   * constructor; creates a new rule given a name, an ID, and a separate long name.
   */
  public Rule(String name, int ID, String longName) {
    super(name, ID, longName);
  }
  
  /**
   * constructor; creates a new rule given another one.
   */
  public Rule(Rule orig) {
    this(orig.getName(), orig.getID(), orig.getLongName());
  }
  
  /**
   * this method allows group sorting to work so rules are sorted by ascending number.
   */
  public int compareTo(Object o) {
    Rule arg = (Rule) o;
    // Uses toString, so the order follows showLongName. Equal names return 0 regardless of ID.
    int c = String.CASE_INSENSITIVE_ORDER.compare(this.toString(), arg.toString());

    // if the names are the same, they are assumed to be the same rule
    if (c == 0) {
      return 0;
    }
    
    // otherwise, compare the leading numbers, if any
    Matcher m = pattern.matcher(toString());
    Matcher om = pattern.matcher(arg.toString());
    // Numbers apply only when both names begin with digits; otherwise the plain case-insensitive
    // order stands. For example, by text "10 y" sorts before "2 x", but 2 - 10 = -8 puts "2 x"
    // first.
    if(m.matches() && om.matches()) {
      // Leading digits beyond the int range make parseInt throw NumberFormatException.
      int num = Integer.parseInt(this.toString().substring(m.start(1), m.end(1)));
      int onum = Integer.parseInt(arg.toString().substring(om.start(1), om.end(1)));
      // Equal leading numbers, as in "3a" and "3b", keep the text order.
      if (num - onum != 0) {
        c = num - onum;
      }
    }
    return c;
  }
  
  public boolean equals(Object o) {
    if (!(o instanceof Rule)) { return false; }
    return(super.equals(o));
  }
}
