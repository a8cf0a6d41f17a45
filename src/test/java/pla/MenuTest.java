/*
 * Checks the per-node menu that a click on the graph opens in the SEPanel's second tab, and how
 * TabMenu adds and removes key bindings. The helpers find the check boxes by walking the component
 * tree and send synthetic clicks straight to the graph panel at a node's centre. The first test
 * opens menus by clicking, toggles a goal through its box and closes the menu with Escape. The
 * second counts input map keys before and after clearMenu.
 */
package pla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Setting;
import pla.graph.PLANode;

class MenuTest {
  /**
   * Depth first in component order, so index 0 is the first box shown; found is filled and also
   * returned for chaining.
   */
  static List boxes(Container container, List found) {
    Component[] children = container.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof SettingCheckBox) found.add(children[i]);
      if (children[i] instanceof Container) boxes((Container) children[i], found);
    }
    return found;
  }

  /**
   * A single MOUSE_CLICKED with no modifiers, dispatched on the calling thread rather than through
   * the event queue.
   */
  static void click(PLAFrame frame, double x, double y) {
    GraphPanel panel = frame.getGraphPanel();
    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, (int) x, (int) y, 1, false));
  }

  static void clickOn(PLAFrame frame, NodeThing nt) {
    Rectangle2D at = frame.getGraphPanel().getGraph().getPLANode(nt).getBaseFrame();
    click(frame, at.getCenterX(), at.getCenterY());
  }

  @Test
  void aClickedNodesMenuTogglesItsSettingsAndEscapeClosesIt() throws Exception {
    PLAMainFrame frame = PLAExample.makeMainFrame();
    try {
      SEPanel sePanel = frame.getSEPanel();
      // A point outside every node leaves the menu tab disabled.
      click(frame, -5, -5);
      assertFalse(sePanel.isEnabledAt(1));

      clickOn(frame, PLAExample.hk);
      assertEquals("Hide Rules", ((SettingCheckBox) boxes(sePanel, new ArrayList()).get(0)).getText());
      clickOn(frame, PLAExample.g6p);
      assertEquals(1, sePanel.getSelectedIndex());
      List boxes = boxes(sePanel, new ArrayList());
      assertEquals(2, boxes.size());
      // The boxes come in goal, avoid order, as boxes walks them.
      SettingCheckBox goal = (SettingCheckBox) boxes.get(0), avoid = (SettingCheckBox) boxes.get(1);
      assertEquals("Set Goals", goal.getText());
      assertEquals(KeyEvent.VK_A, avoid.getMnemonic());
      assertTrue(avoid.isEnabled() && !goal.isSelected());

      // Setting the goal both flags the node and disables the avoid box, the two being
      // contradicting settings.
      goal.doClick();
      PLANode node = frame.getGraphPanel().getGraph().getPLANode(PLAExample.g6p);
      assertTrue(node.isFlagSet(PLANode.GOAL));
      assertTrue(goal.isSelected());
      assertFalse(avoid.isEnabled());

      TabMenu tabMenu = (TabMenu) sePanel.getComponentAt(1);
      // Escape is bound in the menu's focused-window input map; the action is looked up by that
      // key and run with a null event.
      Object esc = tabMenu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
      tabMenu.getActionMap().get(esc).actionPerformed(null);
      assertEquals(0, sePanel.getSelectedIndex());
      assertFalse(sePanel.isEnabledAt(1));
      // the closed menu's boxes no longer follow the tree
      TabSettings tabSettings = sePanel.getTabSettings();
      Setting goals = (Setting) tabSettings.getSettings(Occurrence.class).get(0);
      // Toggling the goal leaf clears the GOAL flag set above, while the detached box stays
      // selected.
      tabSettings.toggleNode(goals, tabSettings.findNode(goals, PLAExample.g6p));
      assertFalse(node.isFlagSet(PLANode.GOAL));
      assertTrue(goal.isSelected());
    } finally {
      frame.dispose();
    }
  }

  @Test
  void clearMenuRemovesOnlyItsOwnClickBindings() {
    SEPanel sePanel = new SEPanel(null, new Font("Dialog", Font.PLAIN, 12));
    TabMenu menu = new TabMenu(sePanel.getFont(), sePanel);
    InputMap input = menu.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    input.put(KeyStroke.getKeyStroke('q'), "other");
    JButton button = new JButton("Run");
    button.setMnemonic(KeyEvent.VK_R);
    // The button's mnemonic adds two keys beside the existing q binding, giving three.
    menu.displayMenu("title", Arrays.asList(new Object[] {button}));
    assertEquals(3, input.keys().length);

    // Only the keys clearMenu added are removed; the foreign q entry and its action name survive,
    // and the button's doClick action is gone.
    menu.clearMenu();
    assertEquals(1, input.keys().length);
    assertEquals("other", input.get(KeyStroke.getKeyStroke('q')));
    assertNull(menu.getActionMap().get(button.toString() + "!doClick"));
  }
}
