/*
 * Checks finding occurrences by name in a sub frame, and the list model's matching rules. The
 * first test opens the Find Occurrence dialog through the sub frame's menu on the event dispatch
 * thread. It then flushes the queue so the dialog exists, and drives the dialog's text field and
 * list in a second EDT block, where typing moves the selection and an action event selects and
 * scrolls to the node. The second test calls the list model's name and completion lookups directly
 * on three occurrences.
 */
package pla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Rectangle2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.graph.PLAGraph;
import pla.list.PLAListModel;

class FindTest {
  @Test
  void typingSelectsAnOccurrenceAndEnterSelectsAndScrollsToItsNode() throws Exception {
    PLAMainFrame main = PLAExample.makeMainFrame();
    final PLAGraph subGraph = Support.graph(new NodeThing[][] {PLAExample.PATHWAY[0]}, new NodeThing[0]);
    // Laid out before the frame shows, so each node has a base frame for the scroll check below.
    subGraph.doLayout(main.getGraphPanel().getGraph());
    final PLASubFrame sub = new PLASubFrame("sub", main);
    sub.setGraph(subGraph);
    try {
      Support.edt(() -> {
        sub.setVisible(true);
        // Zoom factor 3 is why the node centre is multiplied by 3 before it is compared with the
        // view rectangle.
        sub.getGraphPanel().zoom(3);
        sub.getJMenuBar().getMenu(2).getItem(0).doClick(); // Find > Find Occurrence
      });
      // Lets the dialog opened by the click, and its layout, run before the next block looks for
      // it among the owned windows.
      Support.flush();
      Support.edt(() -> {
        Window[] owned = sub.getOwnedWindows();
        // The dialog is taken to be the newest owned window, the last in the array.
        JPanel panel = (JPanel) ((FindDialog) owned[owned.length - 1]).getContentPane();
        JTextField field = (JTextField) panel.getComponent(0);
        JList list = (JList) ((JScrollPane) panel.getComponent(1)).getViewport().getView();
        assertEquals(9, list.getModel().getSize()); // occurrences only, context ones included

        // Each change of text updates the selection; OUT matches Glucose(out) ignoring case, from
        // the part after the parenthesis.
        field.setText("OUT");
        assertEquals("Glucose(out)", list.getSelectedValue().toString());
        field.setText("fru");
        assertEquals("Fructose-1,6-bisphosphate", list.getSelectedValue().toString());
        Component cell = list.getCellRenderer().getListCellRendererComponent(list, list.getSelectedValue(), 0, false, false);
        assertEquals(Color.gray, cell.getForeground()); // a context node
        // With no match the selection is cleared to index -1.
        field.setText("zz");
        assertEquals(-1, list.getSelectedIndex());
        field.setText("Pyruvate");
        // Posting an action event stands for pressing Enter in the field.
        field.postActionEvent();
        // The graph panel's private selection field is read by reflection through Support.field.
        assertEquals(subGraph.getPLANode(PLAExample.pyr), Support.field(sub.getGraphPanel(), "selection"));
        Rectangle2D at = subGraph.getPLANode(PLAExample.pyr).getBaseFrame();
        Rectangle shown = sub.scrollGraph.getViewport().getViewRect();
        assertTrue(shown.contains(at.getCenterX() * 3, at.getCenterY() * 3), shown + " " + at);

        // Enter with no matching entry leaves the node selected before.
        field.setText("nothing");
        field.postActionEvent();
        assertEquals(subGraph.getPLANode(PLAExample.pyr), Support.field(sub.getGraphPanel(), "selection"));

        PLAGraph next = Support.graph(new NodeThing[][] {PLAExample.PATHWAY[1]}, new NodeThing[0]);
        next.doLayout(null);
        sub.setGraph(next); // the list still shows ADP, which the new graph lacks
        // Colours are judged against the current graph, so entry 0 now gets the list's plain
        // foreground rather than gray.
        cell = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false);
        assertEquals(list.getForeground(), cell.getForeground());
      });
    } finally {
      sub.dispose();
      main.dispose();
    }
  }

  @Test
  void namesAndCompletionsMatchIgnoringCaseFromTheStartIndex() {
    PLAListModel model = new PLAListModel();
    model.setData(java.util.Arrays.asList(new Occurrence[] {
        new Occurrence("x", 1, "Raf(on)"), new Occurrence("y", 2, "Ras:GTP"), new Occurrence("z", 3, "GTP")}));
    // The expected indices imply the model holds GTP, Raf(on), Ras:GTP in that order; false
    // ignores case, so gtp finds GTP at 0, while true needs an exact match.
    assertEquals(0, model.indexOfName("gtp", false, 0));
    assertEquals(-1, model.indexOfName("gtp", true, 0));
    assertEquals(2, model.indexOfName("Ras:GTP", true, 0));
    // The search starts at the given index, so from 1 the exact name GTP is not found, and a start
    // past the end finds nothing.
    assertEquals(-1, model.indexOfName("GTP", false, 1));
    assertEquals(-1, model.indexOfName("GTP", false, 4));

    // Completions match the start of the name or of a part after punctuation: ON hits Raf(on), and
    // gt from 1 hits Ras:GTP at 2; f( starts no part, and an empty prefix matches nothing.
    assertEquals(1, model.indexOfCompletion("ON", 0));
    assertEquals(0, model.indexOfCompletion("gt", 0));
    assertEquals(2, model.indexOfCompletion("gt", 1));
    assertEquals(-1, model.indexOfCompletion("", 0));
    assertEquals(-1, model.indexOfCompletion("f(", 0));
  }
}
