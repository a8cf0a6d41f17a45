/*
 * Checks the settings tab. A mouse click on a goal leaf flags and colours the graph node and
 * disables the same occurrence in the avoids tree. The reset button sends resetGoalsAvoids and
 * undoes all of that, and each setting's keyboard shortcut switches the tree shown, except Uses.
 */
package pla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import pla.data.Occurrence;
import pla.data.Setting;
import pla.graph.PLAGraph;
import pla.graph.PLANode;
import pla.tree.PLATreeNode;

class SettingsTest {
  /**
   * Looks up the binding for the setting's keystroke in the panel's focused-window input map and
   * runs its action with a null event; a setting with no binding makes the call fail.
   */
  private static void perform(SEPanel sePanel, String setting) {
    Object key = sePanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(TabSettings.getKeyStroke(setting));
    sePanel.getActionMap().get(key).actionPerformed(null);
  }

  @Test
  void aGoalClickedInTheTreeColoursTheNodeAndDisablesItUnderAvoidsUntilReset() throws Exception {
    PLAMainFrame frame = PLAExample.makeMainFrame();
    try {
      SEPanel sePanel = frame.getSEPanel();
      TabSettings tabSettings = sePanel.getTabSettings();
      List settings = tabSettings.getSettings(Occurrence.class);
      Setting goals = (Setting) settings.get(0), avoids = (Setting) settings.get(1);
      assertEquals("Set Goals", goals.toString());
      PLANode node = frame.getGraphPanel().getGraph().getPLANode(PLAExample.g6p);

      PLATreeNode leaf = tabSettings.findNode(goals, PLAExample.g6p);
      Rectangle row = tabSettings.tree.getPathBounds(new TreePath(leaf.getPath()));
      // The click lands a few pixels in from the row's left edge, halfway down the row.
      tabSettings.tree.dispatchEvent(new MouseEvent(tabSettings.tree, MouseEvent.MOUSE_CLICKED, 0, 0,
                                                    row.x + 5, row.y + row.height / 2, 1, false));
      assertTrue(node.isFlagSet(PLANode.GOAL));
      assertEquals(PLAGraph.goalFillColor, node.getFillColor());
      assertFalse(tabSettings.findNode(avoids, PLAExample.g6p).isEnabled());

      String out = Support.out(new Runnable() {
        public void run() { ((JButton) tabSettings.getComponent(2)).doClick(); } // Reset All Selections
      });
      assertEquals("ActorMsg to maude from graph1: resetGoalsAvoids", out.trim());
      // Every status flag except INIT must be cleared; INIT may remain.
      assertEquals(0, node.getStatus() & ~PLANode.INIT);
      assertTrue(tabSettings.findNode(avoids, PLAExample.g6p).isEnabled());
      // The leaf's occurrence is unselected too, not just the node's flags.
      assertFalse(((Occurrence) leaf.getUserObject()).isSelected());

      // the settings' shortcuts show their trees; Uses has none to show
      perform(sePanel, TabSettings.SET_AVOID);
      assertEquals("Set Avoids", tabSettings.tree.getModel().getRoot().toString());
      perform(sePanel, TabSettings.SET_USE);
      assertEquals("Set Avoids", tabSettings.tree.getModel().getRoot().toString());
    } finally {
      frame.dispose();
    }
  }
}
