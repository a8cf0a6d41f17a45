/*
 * Checks the settings tree model and its view. The model helper builds goals, avoids and uses
 * trees over the given categories, with goals and uses each contradicting avoids. The select
 * helper mimics a user toggling x in one tree, updating contradicting leaves by hand. One test
 * follows the enabled state of x's avoid leaf and the values a tree reports; the other clicks a
 * category header's all-on button.
 */
package pla.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import pla.data.Category;
import pla.data.Occurrence;
import pla.data.Setting;

class PLATreeTest {
  Setting goals = new Setting("Goals", "Set ", Occurrence.class);
  Setting avoids = new Setting("Avoids", "Set ", Occurrence.class);
  Setting uses = new Setting("Uses", "Set ", Occurrence.class);
  Occurrence x = new Occurrence("x", 1), y = new Occurrence("y", 2), z = new Occurrence("z", 3);

  /**
   * The map keys are the names getValuesFor looks up; contradictions are added to this test
   * instance's fresh settings.
   */
  PLATreeModel model(Category[] categories) {
    HashMap settings = new HashMap();
    settings.put("Goals", goals);
    settings.put("Avoids", avoids);
    settings.put("Uses", uses);
    Setting.addContradict(goals, avoids);
    Setting.addContradict(uses, avoids);
    PLATreeModel model = new PLATreeModel(settings);
    model.setCategorization(Arrays.asList(categories));
    model.useSetting(goals);
    return model;
  }

  /**
   * Sets x's selection in the setting's tree, then disables or re-enables x in the contradicting
   * trees.
   */
  private void select(PLATreeModel model, Setting setting, boolean flag) {
    ((Occurrence) model.findNode(setting, x).getUserObject()).setSelected(flag);
    if (flag) model.disableContradicting(setting, x); else model.enableContradicting(setting, x);
  }

  @Test
  void aLeafStaysDisabledWhileAnotherContradictingTreeStillSelectsIt() {
    PLATreeModel model = model(new Category[] {new Category("C", new HashSet(Arrays.asList(new Occurrence[] {x, y})))});
    select(model, goals, true);
    select(model, uses, true);
    assertFalse(model.findNode(avoids, x).isEnabled());
    select(model, goals, false);
    // Uses still selects x, so its avoid leaf stays disabled after goals lets go.
    assertFalse(model.findNode(avoids, x).isEnabled());
    select(model, uses, false);
    assertTrue(model.findNode(avoids, x).isEnabled());
    assertTrue(model.findNode(avoids, y).isEnabled());

    select(model, goals, true);
    // Each occurrence in the tree gets an entry: TRUE for x, FALSE for y.
    Map values = model.getValuesFor("Goals");
    assertEquals(2, values.size());
    assertEquals(Boolean.TRUE, values.get(x));
    assertEquals(Boolean.FALSE, values.get(y));
    assertEquals(Boolean.FALSE, model.getValuesFor("Avoids").get(x));
    // A name with no setting gives null.
    assertNull(model.getValuesFor("Hides"));
  }

  @Test
  void allOnHitsTheButtonOfTheClickedHeaderWhateverTheLengthOfItsLabel() {
    Category longer = new Category("A much longer category name", new HashSet(Arrays.asList(new Occurrence[] {x, y})));
    Category shorter = new Category("Aa", new HashSet(Arrays.asList(new Occurrence[] {z})));
    PLATreeModel model = model(new Category[] {longer, shorter});
    PLATree tree = new PLATree(model, null, new Font("Dialog", Font.PLAIN, 12));
    tree.setSize(tree.getPreferredSize());
    // Painted once into an RGB image so the rows are rendered before the click is hit-tested.
    tree.paint(new java.awt.image.BufferedImage(tree.getWidth(), tree.getHeight(), 1).getGraphics());

    PLATreeNode header = (PLATreeNode) model.getChild(model.getRoot(), 0);
    assertEquals(longer, header.getUserObject());
    Rectangle row = tree.getPathBounds(new TreePath(header.getPath()));
    // The button is expected 12 pixels past the end of the header label, so its position depends
    // on the label's width; the click goes 4 pixels into it.
    int x0 = row.x + tree.getFontMetrics(tree.getFont()).stringWidth(longer.getName()) + 12;
    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, x0 + 4, row.y + row.height / 2, 1, false));
    // All on selects both occurrences of the clicked category and none of the other category.
    assertTrue(((Occurrence) model.findNode(goals, x).getUserObject()).isSelected());
    assertTrue(((Occurrence) model.findNode(goals, y).getUserObject()).isSelected());
    assertFalse(((Occurrence) model.findNode(goals, z).getUserObject()).isSelected());
  }
}
