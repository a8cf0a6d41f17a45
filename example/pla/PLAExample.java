/*
 * Builds a small glycolysis-style pathway of occurrences and rules, turns it into PLAGraphs and
 * shows it in several frames at once. makeGraph walks each row of a table and calls node to fetch
 * or create every PLANode, so a node thing used in several rows yields one shared node, then links
 * inputs into the rule and the rule into outputs. makeMainFrame lays out the whole pathway and
 * fills the main frame's settings tree. main then, on the Swing event thread, lays out a two-row
 * sub graph against the main graph, builds a separate graph from fresh objects, and opens a
 * compare frame pairing the main frame with each.
 */
package pla;

import g2d.graph.IOPEdge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import pla.data.Category;
import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Rule;
import pla.graph.PLAGraph;
import pla.graph.PLANode;

/**
 * Does the hosting program's part: builds small graphs of occurrences and rules and hands them
 * to a main frame, a sub frame, a second main frame and two compare frames.
 */
public class PLAExample {
  /**
   * Shared instances: atp, adp and others appear in more than one PATHWAY row, and node finds them
   * already in the graph, so each gets a single node.
   */
  static final Occurrence glc = new Occurrence("Glc", 1, "Glucose(out)");
  static final Occurrence atp = new Occurrence("ATP", 2, "ATP:cyto");
  static final Occurrence adp = new Occurrence("ADP", 3, "ADP:cyto");
  static final Occurrence g6p = new Occurrence("G6P", 4, "Glucose-6-phosphate");
  static final Occurrence f6p = new Occurrence("F6P", 5, "Fructose-6-phosphate");
  static final Occurrence fbp = new Occurrence("FBP", 6, "Fructose-1,6-bisphosphate");
  static final Occurrence nad = new Occurrence("NAD", 7, "NAD(ox)");
  static final Occurrence nadh = new Occurrence("NADH", 8, "NADH(red)");
  static final Occurrence pyr = new Occurrence("Pyr", 9, "Pyruvate");
  static final Rule hk = new Rule("1", 11, "1 hexokinase");
  static final Rule pgi = new Rule("2", 12, "2 isomerase");
  static final Rule pfk = new Rule("3", 13, "3 phosphofructokinase");
  static final Rule ald = new Rule("10", 20, "10 aldolase");

  /**
   * A graph of the given rules, each with its inputs and outputs; the initial occurrences carry
   * the INIT flag.
   */
  static PLAGraph makeGraph(NodeThing[][] rules, List initial) {
    PLAGraph graph = new PLAGraph();
    graph.setStrokeWidth(1.0f);
    for (int i = 0; i < rules.length; i++) {
      // { rule, inputs..., null, outputs... }
      PLANode rule = node(graph, rules[i][0], initial);
      // Each row starts in input mode and its null separator switches to outputs; for example
      // {pgi, g6p, null, f6p} gives the edges g6p to pgi and pgi to f6p, while a row with no null
      // treats every entry after the rule as an input.
      boolean input = true;
      for (int j = 1; j < rules[i].length; j++) {
        if (rules[i][j] == null) { input = false; continue; }
        PLANode occ = node(graph, rules[i][j], initial);
        graph.addEdge(input ? new IOPEdge(occ, rule) : new IOPEdge(rule, occ));
      }
    }
    return graph;
  }

  /**
   * Returns the graph's existing node for nt when there is one; otherwise it creates a box for a
   * Rule and an ellipse for anything else, marks it initial if the list contains it, and adds it
   * to the graph.
   */
  private static PLANode node(PLAGraph graph, NodeThing nt, List initial) {
    PLANode node = graph.getPLANode(nt);
    if (node != null) return node;
    if (nt instanceof Rule) {
      node = new PLANode(nt, "box", PLAGraph.nodeBorderColor, PLAGraph.ruleFillColor);
    } else {
      node = new PLANode(nt, "ellipse", PLAGraph.nodeBorderColor, PLAGraph.noneFillColor);
    }
    // Initial nodes get both the init attribute and the INIT flag.
    if (initial.contains(nt)) {
      node.setAttribute("init", "true");
      node.setFlag(PLANode.INIT);
    }
    graph.addNode(node);
    return node;
  }

  /**
   * Glc, ATP and NAD are the starting occurrences, and each appears as an input in PATHWAY.
   */
  static final List INITIAL = Arrays.asList(new NodeThing[] {glc, atp, nad});
  static final NodeThing[][] PATHWAY = {
    {hk, glc, atp, null, g6p, adp},
    {pgi, g6p, null, f6p},
    {pfk, f6p, atp, null, fbp, adp},
    {ald, fbp, nad, null, pyr, nadh}};

  /**
   * The main frame with the whole pathway laid out by dot, a dish name, and its settings tree
   * given the categories and rules.
   */
  static PLAMainFrame makeMainFrame() {
    PLAGraph mainGraph = makeGraph(PATHWAY, INITIAL);
    // A null origin lays this graph out on its own; the sub graph later passes this graph as its
    // origin instead.
    mainGraph.doLayout(null);
    mainGraph.setUID("graph1");
    PLAMainFrame mainFrame = new PLAMainFrame("Example: main");
    mainFrame.setGraph(mainGraph);
    mainFrame.setDishName("Glycolysis");
    List categories = new ArrayList();
    // The categories cover all nine occurrences, each in exactly one category.
    categories.add(new Category("Sugars", new HashSet(Arrays.asList(new Occurrence[] {glc, g6p, f6p, fbp, pyr}))));
    categories.add(new Category("Energy", new HashSet(Arrays.asList(new Occurrence[] {atp, adp}))));
    categories.add(new Category("Redox carriers", new HashSet(Arrays.asList(new Occurrence[] {nad, nadh}))));
    mainFrame.getSEPanel().getTabSettings().tree.setCategorization(categories);
    mainFrame.getSEPanel().getTabSettings().tree.setRules(Arrays.asList(new Rule[] {hk, pgi, pfk, ald}));
    return mainFrame;
  }

  public static void main(String[] args) {
    // Frames are built and shown on the event dispatch thread, as Swing requires.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        PLAMainFrame mainFrame = makeMainFrame();
        // This is the same graph object that makeMainFrame gave the frame.
        PLAGraph mainGraph = mainFrame.getGraphPanel().getGraph();
        mainFrame.setVisible(true);

        // part of the graph, in the main frame's layout
        PLAGraph subGraph = makeGraph(new NodeThing[][] {PATHWAY[0], PATHWAY[1]}, INITIAL);
        // Passing mainGraph rather than null ties the sub graph to the main graph's layout, and
        // making mainFrame the parent makes it the sub frame's top frame.
        subGraph.doLayout(mainGraph);
        subGraph.setUID("graph2");
        PLASubFrame subFrame = new PLASubFrame("Example: sub", mainFrame);
        subFrame.setGraph(subGraph);
        subFrame.setVisible(true);
        // Compares the main frame with its own sub frame.
        new PLACompareFrame(mainFrame, subFrame).setVisible(true);

        // some of the same long names under other ids
        Occurrence glc2 = new Occurrence("Glc", 101, "Glucose(out)");
        Occurrence atp2 = new Occurrence("ATP", 102, "ATP:cyto");
        Occurrence adp2 = new Occurrence("ADP", 103, "ADP:cyto");
        Occurrence g6p2 = new Occurrence("G6P", 104, "Glucose-6-phosphate");
        Occurrence g1p = new Occurrence("G1P", 105, "Glucose-1-phosphate");
        // gk shares hk's short name "1" but has a different long name, and G1P and pgm have no
        // counterpart in the main pathway.
        Rule gk = new Rule("1", 111, "1 glucokinase");
        Rule pgm = new Rule("4", 112, "4 phosphoglucomutase");
        // Only new objects are used here, so this graph shares no node thing instance with the
        // main graph.
        PLAGraph otherGraph = makeGraph(new NodeThing[][] {
            {gk, glc2, atp2, null, g6p2, adp2},
            {pgm, g6p2, null, g1p}}, Arrays.asList(new NodeThing[] {glc2, atp2}));
        otherGraph.doLayout(null);
        otherGraph.setUID("graph3");
        PLAMainFrame otherFrame = new PLAMainFrame("Example: other main");
        otherFrame.setGraph(otherGraph);
        otherFrame.setDishName("Liver");
        otherFrame.setVisible(true);
        // Compares two main frames, neither of which has a parent.
        new PLACompareFrame(mainFrame, otherFrame).setVisible(true);
      }
    });
  }
} // end of PLAExample
