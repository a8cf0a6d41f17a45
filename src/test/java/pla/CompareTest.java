/*
 * Checks the merged graph that PLACompareFrame builds, and PLAGraph.doLayout with an origin, using
 * Support to build graphs and read each edge's private color. Each compare test puts two graphs
 * into frames and passes the frames to compared, which creates a compare frame, disposes it and
 * returns its graph. The tests then check node counts and compare fill and edge colors with the
 * constants declared here. The related case pairs a main frame with a sub frame laid out on it,
 * and the unrelated case pairs two main frames whose node things match only by long name.
 */
package pla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import g2d.graph.IOPEdge;
import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Rule;
import pla.graph.PLAGraph;
import pla.graph.PLANode;

class CompareTest {
  /**
   * The RGB values the tests expect for fills and edges in a merged graph, dark shades for edges
   * and lighter ones for nodes.
   */
  static final Color GRAY_DARK = new Color(135,135,135), GRAY_MEDIUM = new Color(180,180,180),
      GRAY_LIGHT = new Color(220,220,220), ORANGE_DARK = new Color(204, 76, 0),
      ORANGE_LIGHT = new Color(255,192,128), GREEN_DARK = new Color(108,154,127),
      GREEN_LIGHT = new Color(204,232,215);

  Occurrence a = new Occurrence("a", 1, "A long"), b = new Occurrence("b", 2, "B long"),
      c = new Occurrence("c", 3, "C long");
  Rule r1 = new Rule("1", 11, "1 r"), r2 = new Rule("2", 12, "2 r");

  /**
   * Finds the edge between the two node things' nodes and reads its private color field through
   * Support.
   */
  static Color edgeColor(PLAGraph graph, NodeThing source, NodeThing sink) throws Exception {
    return (Color) Support.field(graph.getEdge(graph.getPLANode(source), graph.getPLANode(sink)), "color");
  }

  static PLAGraph compared(PLAFrame first, PLAFrame second) {
    PLACompareFrame frame = new PLACompareFrame(first, second);
    // Disposed at once, because only the merged graph is used, and the test reads that graph after
    // dispose.
    frame.dispose();
    return frame.getGraphPanel().getGraph();
  }

  @Test
  void relatedCompareMatchesByNodeThingAndLeavesContextOut() throws Exception {
    // The main graph is a, r1, b, r2, c joined in a chain, while the sub graph holds only the r1
    // row.
    PLAGraph mainGraph = Support.graph(new NodeThing[][] {{r1, a, null, b}, {r2, b, null, c}}, new NodeThing[] {a});
    mainGraph.doLayout(null);
    PLAGraph subGraph = Support.graph(new NodeThing[][] {{r1, a, null, b}}, new NodeThing[] {a});
    subGraph.doLayout(mainGraph); // r2 and c become context
    PLAMainFrame main = new PLAMainFrame("main");
    main.setGraph(mainGraph);
    PLASubFrame sub = new PLASubFrame("sub", main);
    sub.setGraph(subGraph);

    // All five of main's nodes are present: a is medium gray and b light gray, while c and r2,
    // which the sub graph holds only as context, are light orange.
    PLAGraph merged = compared(main, sub);
    assertEquals(5, merged.getPLANodes().length);
    assertEquals(GRAY_MEDIUM, merged.getPLANode(a).getFillColor());
    assertEquals(GRAY_LIGHT, merged.getPLANode(b).getFillColor());
    assertEquals(ORANGE_LIGHT, merged.getPLANode(c).getFillColor());
    assertEquals(ORANGE_LIGHT, merged.getPLANode(r2).getFillColor());
    assertEquals(GRAY_DARK, edgeColor(merged, a, r1));
    assertEquals(ORANGE_DARK, edgeColor(merged, b, r2));
    // Four edges: a to r1, r1 to b, b to r2 and r2 to c.
    assertEquals(4, merged.getEdgesInArray().length);

    // the other way round, the sub frame's context copies are left out and main's own are green
    merged = compared(sub, main);
    // With the frames swapped, the same nodes and edge come out green instead of orange.
    assertEquals(GREEN_LIGHT, merged.getPLANode(r2).getFillColor());
    assertEquals(GREEN_DARK, edgeColor(merged, b, r2));
    main.dispose();
    sub.dispose();
  }

  @Test
  void unrelatedCompareMatchesByLongNameAndGivesTheSecondGraphsOwnNodesNewIds() throws Exception {
    // a2 reuses a's long name under another id, d takes id 1, which a already has in the first
    // graph, and x is marked as context before layout.
    Occurrence a2 = new Occurrence("a", 5, "A long"), d = new Occurrence("d", 1, "D long"),
        x = new Occurrence("x", 7, "X long");
    Rule r9 = new Rule("9", 9, "9 r");
    PLAGraph firstGraph = Support.graph(new NodeThing[][] {{r1, a, null, b}}, new NodeThing[] {a});
    firstGraph.doLayout(null);
    PLAGraph secondGraph = Support.graph(new NodeThing[][] {{r9, a2, x, null, d}}, new NodeThing[] {a2});
    secondGraph.getPLANode(x).setAttribute("context", "true");
    secondGraph.doLayout(null);
    PLAMainFrame first = new PLAMainFrame("first");
    first.setGraph(firstGraph);
    PLAMainFrame second = new PLAMainFrame("second");
    second.setGraph(secondGraph);

    PLAGraph merged = compared(first, second);
    // a and a2 merge by long name, which with B long, 1 r, 9 r and D long makes five nodes, while
    // the context node x is left out.
    assertEquals(5, merged.getPLANodes().length);
    assertNull(merged.getPLANode("X long"));
    assertEquals(GRAY_MEDIUM, merged.getPLANode("A long").getFillColor());
    assertEquals(ORANGE_LIGHT, merged.getPLANode("B long").getFillColor());
    PLANode newD = merged.getPLANode("D long");
    assertEquals(GREEN_LIGHT, newD.getFillColor());
    assertNotEquals(1, newD.getNodeThing().getID()); // id 1 is a's in the first graph
    assertEquals(ORANGE_DARK, edgeColor(merged, a, r1));
    assertEquals(GREEN_DARK, edgeColor(merged, merged.getPLANode("A long").getNodeThing(),
                                       merged.getPLANode("9 r").getNodeThing()));
    assertEquals(GREEN_DARK, edgeColor(merged, merged.getPLANode("9 r").getNodeThing(), newD.getNodeThing()));
    first.dispose();
    second.dispose();
  }

  @Test
  void layoutOnAnOriginMarksItsOtherNodesAsContextAndGraysTheirEdges() throws Exception {
    // This time neither graph has initial occurrences.
    PLAGraph mainGraph = Support.graph(new NodeThing[][] {{r1, a, null, b}, {r2, b, null, c}}, new NodeThing[0]);
    mainGraph.doLayout(null);
    PLAGraph subGraph = Support.graph(new NodeThing[][] {{r1, a, null, b}}, new NodeThing[0]);
    subGraph.doLayout(mainGraph);

    // The sub graph gains main's r2 and c at main's positions, marked as context by both attribute
    // and CXT flag, while a stays unmarked.
    assertEquals(5, subGraph.getPLANodes().length);
    assertEquals(mainGraph.getPLANode(c).getBaseFrame(), subGraph.getPLANode(c).getBaseFrame());
    assertEquals("true", subGraph.getPLANode(c).getAttribute("context"));
    assertEquals(true, subGraph.getPLANode(r2).isFlagSet(PLANode.CXT));
    assertNull(subGraph.getPLANode(a).getAttribute("context"));
    assertEquals(PLAGraph.cxtBorderColor, edgeColor(subGraph, b, r2));
    assertEquals(Color.BLACK, edgeColor(subGraph, a, r1));
    // Laying out on an origin also gives the sub graph the origin's width.
    assertEquals(mainGraph.getWidth(), subGraph.getWidth());
  }
}
