/*
 * Checks ordering and consistency rules in the data classes: the contradiction links between
 * settings, the order and deduplication of a category's occurrences, and the sort order of rules.
 */
package pla.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrderTest {
  @Test
  void contradictionsAreSymmetricAndRefuseTheSameSetting() {
    Setting goals = new Setting("Goals", "Set ", Occurrence.class);
    Setting avoids = new Setting("Avoids", "Set ", Occurrence.class);
    Setting uses = new Setting("Uses", "Set ", Occurrence.class);
    Setting.addContradict(goals, avoids);
    assertTrue(avoids.contradicts(goals));
    assertFalse(goals.contradicts(uses));
    // A setting whose name differs from goals only in case is refused, even with another item
    // class.
    assertThrows(IllegalArgumentException.class,
                 () -> Setting.addContradict(goals, new Setting("GOALS", "x", Rule.class)));
    // Removal with the arguments reversed still clears the link both ways.
    Setting.removeContradict(avoids, goals);
    assertFalse(goals.contradicts(avoids));
  }

  @Test
  void categoryOrdersOccurrencesIgnoringCaseAndPunctuationAndKeepsOneOfEachName() {
    // A(x) and a:x reduce to the same name once case and punctuation are ignored, so only one is
    // kept: Ab, then that one, then beta.
    Category category = new Category("C", new HashSet(Arrays.asList(new Occurrence[] {
        new Occurrence("b", 1, "beta"), new Occurrence("a", 2, "A(x)"), new Occurrence("a", 3, "a:x"),
        new Occurrence("c", 4, "Ab")})));
    List names = new ArrayList();
    for (Object o : category.getChildren()) names.add(o.toString());
    assertEquals(3, names.size(), names.toString());
    assertEquals("Ab", names.get(0));
    assertEquals("beta", names.get(2));
  }

  @Test
  void rulesSortByLeadingNumberThenByText() {
    List rules = new ArrayList(Arrays.asList(new Rule[] {
        new Rule("10 y", 1), new Rule("2 x", 2), new Rule("3b", 3), new Rule("3a", 4), new Rule("abc", 5)}));
    Collections.sort(rules);
    // Leading numbers compare as numbers, so 2 comes before 10; equal numbers fall back to the
    // text, so 3a comes before 3b; a rule without a number comes last.
    assertEquals("[2 x, 3a, 3b, 10 y, abc]", rules.toString());
  }
}
