/*
 * Checks the graph view. The first test zooms in through the Zoom menu. It then expects the graph
 * panel to grow by 1.2, the navigation panel's porthole to shrink, and a press and release near
 * the thumbnail's bottom to scroll the view down. The second test traces fill colour precedence
 * over status flags, and the third checks that a second doLayout replays the first layout.
 */
package pla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JViewport;

import org.junit.jupiter.api.Test;

import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Rule;
import pla.graph.PLAGraph;
import pla.graph.PLANode;

class ViewTest {
  @Test
  void zoomInScalesTheGraphThePortholeFollowsAndAThumbnailClickScrolls() throws Exception {
    final PLAMainFrame frame = PLAExample.makeMainFrame();
    try {
      Support.edt(() -> frame.setVisible(true));
      Support.flush();
      final GraphPanel panel = frame.getGraphPanel();
      final PLAGraph graph = panel.getGraph();
      // Copied so the baseline can't change if the panel updates its porthole rectangle in place.
      final Rectangle before = new Rectangle((Rectangle) Support.field(frame.navPanel, "porthole"));

      Support.edt(() -> frame.getJMenuBar().getMenu(3).getItem(0).doClick()); // Zoom > Zoom In
      Support.flush();
      Support.edt(() -> {
        // Rounded up, so for example a graph 100.5 points wide gives ceil(120.6) = 121.
        assertEquals(new Dimension((int) Math.ceil(graph.getWidth() * 1.2), (int) Math.ceil(graph.getHeight() * 1.2)),
                     panel.getGraphSize());
        Rectangle after = (Rectangle) Support.field(frame.navPanel, "porthole");
        // A larger graph in the same viewport leaves a smaller visible share, so the porthole gets
        // shorter.
        assertTrue(after.height < before.height, before + " then " + after);

        JViewport viewport = frame.scrollGraph.getViewport();
        assertEquals(0, viewport.getViewPosition().y);
        NavPanel nav = frame.navPanel;
        // Horizontally at the porthole's centre, 8 pixels above the nav panel's bottom edge.
        int x = after.x + after.width / 2, y = nav.getHeight() - 8;
        nav.dispatchEvent(new MouseEvent(nav, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
        nav.dispatchEvent(new MouseEvent(nav, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
        assertTrue(viewport.getViewPosition().y > 0);
      });
    } finally {
      frame.dispose();
    }
  }

  @Test
  void statusColoursFollowFlagPrecedenceAndClearBackToTheNodesOwnColour() {
    // Precedence traced: INIT gives the init colour, HIDE overrides it with the avoid colour, then
    // USES and GOAL override in turn. Clearing GOAL and USES falls back to the avoid colour, and
    // clearing the rest returns the node's own pink fill.
    PLANode node = new PLANode(new Occurrence("A", 1), "ellipse", Color.BLACK, Color.PINK);
    node.setFlag(PLANode.INIT);
    assertEquals(PLAGraph.initFillColor, node.getFillColor());
    node.setFlag(PLANode.HIDE);
    assertEquals(PLAGraph.avoidFillColor, node.getFillColor());
    node.setFlag(PLANode.USES);
    assertEquals(PLAGraph.usesFillColor, node.getFillColor());
    node.setFlag(PLANode.GOAL);
    assertEquals(PLAGraph.goalFillColor, node.getFillColor());
    node.clearFlag(PLANode.GOAL | PLANode.USES);
    assertEquals(PLAGraph.avoidFillColor, node.getFillColor());
    node.clearFlag(PLANode.HIDE | PLANode.INIT);
    assertEquals(Color.PINK, node.getFillColor());
  }

  @Test
  void doLayoutRunsDotOnceThenReplaysTheCachedLayout() {
    Occurrence a = new Occurrence("a", 1), b = new Occurrence("b", 2);
    Rule r = new Rule("1 r", 3);
    PLAGraph graph = Support.graph(new NodeThing[][] {{r, a, null, b}}, new NodeThing[0]);
    // True means dot ran and its output was read.
    assertTrue(graph.doLayout(null));
    Rectangle2D area = new Rectangle2D.Double(0, 0, graph.getWidth(), graph.getHeight());
    Rectangle2D fa = graph.getPLANode(a).getBaseFrame(), fb = graph.getPLANode(b).getBaseFrame();
    // Input and output sit on different ranks, so their centres differ in y.
    assertNotEquals(fa.getCenterY(), fb.getCenterY());
    assertTrue(area.contains(fa) && area.contains(fb), area + " " + fa + " " + fb);

    Occurrence c = new Occurrence("c", 4);
    graph.addNode(new PLANode(c));
    // The second layout reuses the first, so the added occurrence gets no node, b keeps its frame
    // and the height is unchanged.
    assertTrue(graph.doLayout(null));
    assertNull(graph.getPLANode(c));
    assertEquals(fb, graph.getPLANode(b).getBaseFrame());
    assertEquals(area.getHeight(), graph.getHeight());
  }
}
