/*
 * Checks the Find Pathway query. After one occurrence is made a goal through the settings tree,
 * the Query menu's first item is clicked on the event dispatch thread with standard output
 * captured. The test then expects four messages in order, a sub frame whose top frame is the main
 * frame, and a loading dialog that closes once the sub frame gets a graph. A frame built with no
 * graph prints nothing for the same item.
 */
package pla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import pla.data.Occurrence;
import pla.data.Setting;

class QueryTest {
  @Test
  void findPathwaySendsTheSettingsThenTheQueryForANewSubFrame() throws Exception {
    PLAMainFrame frame = PLAExample.makeMainFrame();
    PLAMainFrame empty = new PLAMainFrame("empty");
    try {
      TabSettings tabSettings = frame.getSEPanel().getTabSettings();
      Setting goals = (Setting) tabSettings.getSettings(Occurrence.class).get(0);
      // Makes one goal value true, so the setGoals message carries both true and false entries.
      tabSettings.toggleNode(goals, tabSettings.findNode(goals, PLAExample.g6p));
      final JMenuItem query = frame.getJMenuBar().getMenu(1).getItem(0);
      assertEquals("Find Pathway", query.getText());
      String[] lines = Support.out(() -> Support.edt(() -> query.doClick())).split("\n");

      PLASubFrame sub = null;
      Frame[] frames = Frame.getFrames();
      // Sub frames disposed by other tests are skipped by isDisplayable; the last displayable one
      // is taken.
      for (int i = 0; i < frames.length; i++) {
        if (frames[i] instanceof PLASubFrame && frames[i].isDisplayable()) sub = (PLASubFrame) frames[i];
      }
      assertEquals(4, lines.length);
      assertTrue(lines[0].startsWith("ActorMsg to maude from graph1: setGoals  "));
      assertTrue(lines[0].contains(" 4 true "), lines[0]);
      assertTrue(lines[0].contains(" 5 false "), lines[0]);
      assertTrue(lines[1].startsWith("ActorMsg to maude from graph1: setAvoids  "));
      assertTrue(lines[2].startsWith("ActorMsg to maude from graph1: hideRules  20 "));
      // The message names the new sub frame's UID, so the frame exists before the query is sent.
      assertEquals("ActorMsg to maude from graph1: findPathway " + sub.getID().getUID(), lines[3]);
      assertEquals(frame, sub.getTopFrame());

      Window[] owned = sub.getOwnedWindows();
      JDialog dialog = (JDialog) owned[owned.length - 1];
      assertTrue(dialog.isVisible());
      assertEquals("Loading pathway for \"Glycolysis\"...",
                   ((JLabel) ((JPanel) dialog.getContentPane()).getComponent(0)).getText());
      final PLASubFrame queried = sub;
      // Setting a graph, even null, closes the loading dialog and leaves it undisplayable.
      Support.edt(() -> queried.setGraph(null));
      assertFalse(dialog.isDisplayable());
      sub.dispose();

      final JMenuItem none = empty.getJMenuBar().getMenu(1).getItem(0);
      assertEquals("", Support.out(new Runnable() { public void run() { none.doClick(); } }));
    } finally {
      frame.dispose();
      empty.dispose();
    }
  }
}
