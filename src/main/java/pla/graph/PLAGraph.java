package pla.graph;

import g2d.graph.IOPEdge;
import g2d.graph.IOPGraph;
import g2d.graph.IOPNode;
import g2d.util.ActorMsg;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Rule;

/**
 * This class extends IOPGraph to add a few things useful in the main application.
 * It also maintains a list of what PLANodes are currently in the graph, rather than
 * forcing the client to search through the whole graph.  It also caches the layouts
 * it has computed.
 *
 */
public class PLAGraph extends IOPGraph {
  /**
   * the predefined status-based fill colors
   */
  public static Color noneFillColor = Color.CYAN,
    initFillColor = Color.BLUE,
    goalFillColor = Color.GREEN,
    ngoalFillColor = Color.RED,
    avoidFillColor = Color.ORANGE,
    usesFillColor = Color.YELLOW,
    foundFillColor = Color.YELLOW;
  
  /**
   * these are predefined
   */
  public static Color nodeBorderColor = Color.BLACK,
      cxtBorderColor = Color.DARK_GRAY,
      cxtFillColor = Color.LIGHT_GRAY,
      ruleFillColor = Color.WHITE,
      bidirEdgeColor = Color.BLUE,
      unidirEdgeColor = Color.BLACK;
    
  /**
   * the PLANodes in this graph
   */
  private HashMap nodes = new HashMap();
  
  /**
   * the PLANodes in this graph, as above but keyed by long name
   */
  private HashMap nodesByName = new HashMap();

  /**
   * the graph layout computed by Dot
   */
  private HashSet dotNodes = null;
  private HashSet dotEdges = null;
  private double dotWidth;
  private double dotHeight;
  
  /**
   * the layout taken from another graph
   */
  private HashMap originalNodes = null;
  private HashSet originalEdges = null;
  
  /**
   * adds a node and records it in our lists
   */
  public void addNode(IOPNode node) {
    // A null node is skipped, and only PLANodes are indexed.
    if (node != null) { super.addNode(node); }
    if (node instanceof PLANode) {
      NodeThing nt = ((PLANode)node).getNodeThing();
      // Keyed by NodeThing, whose equals and hashCode use the ID, so a second node with the same
      // ID replaces the first entry. A repeated long name likewise replaces the earlier entry in
      // nodesByName.
      nodes.put(nt, node);
      nodesByName.put(nt.getLongName(), node);
    }
  }
  
  public void rmNode(IOPNode node) {
    if (node != null) { super.rmNode(node); }
    if (node instanceof PLANode) {
      NodeThing nt = ((PLANode)node).getNodeThing();
      nodes.remove(nt);
      nodesByName.remove(nt.getLongName());
    }
  }
  
  public void clear() {
    nodes.clear();
    nodesByName.clear();
    super.clear();
  }
  
  public PLANode[] getPLANodes() {
    // This is a snapshot in HashMap order, which is unspecified.
    return (PLANode[]) nodes.values().toArray(new PLANode[0]);
  }
  
  public PLANode getPLANode(NodeThing nt) {
    return (PLANode)nodes.get(nt);
  }

  public PLANode getPLANode(String longName) {
    return (PLANode)nodesByName.get(longName);
  }

  public void resetAllStatus() {
    for (Iterator i = nodes.values().iterator(); i.hasNext(); ) {
      ((PLANode)i.next()).clearFlag(PLANode.GOAL | PLANode.AVOID | PLANode.USES | PLANode.HIDE);
    }
    // Sent after the local flags are cleared. INIT and CXT flags stay set.
    ActorMsg.send("maude", getUID(), "resetGoalsAvoids");
  }
  
  public int countNodes(int flag) {
    int sum = 0;
    for (Iterator i = nodes.values().iterator(); i.hasNext(); ) {
      // isFlagSet needs every bit in flag, so a combined mask counts only nodes that carry all of
      // them.
      sum += ((PLANode)i.next()).isFlagSet(flag) ? 1 : 0;
    }
    return sum;
  }
  
  /**
   * uses dot to do layout of this graph.  Returns true if a cached layout was reused,
   * otherwise the result of the layout.
   */
  private boolean doDotLayout() {
    // if we have done a real layout before, use it
    if (dotNodes != null && dotEdges != null) {
      // Once cached, the layout is replayed as is. The graph is cleared and the cached node and
      // edge objects are re-added, so anything added since the first layout is dropped.
      playbackItems(dotNodes, dotEdges);
      setWidth(dotWidth);
      setHeight(dotHeight);
      return true;
    }
    
    // lay out, then cache the resulting items and dimensions
    boolean status = super.doLayout();
    // The cache is filled only after super.doLayout, so it holds laid-out positions. Only nodes
    // indexed as PLANodes are kept.
    dotNodes = new HashSet();
    for(Iterator i = nodes.values().iterator(); i.hasNext();) {
      dotNodes.add(i.next());
    }
    dotEdges = new HashSet();
    IOPEdge[] edges = this.getEdgesInArray();
    for(int i = 0; i < edges.length; i++) {
      dotEdges.add(edges[i]);
    }
    // Saved so that a replay can restore the size along with the items.
    dotWidth = this.getWidth();
    dotHeight = this.getHeight();
    return status;
  }
  
  /**
   * restore our graph to the layout that we got from the other graph.
   * Nodes and edges of the other graph that are missing from this one are marked as context.
   */
  private boolean doOriginalLayout(PLAGraph origGraph) {
    // refresh caches if we need to
    if (originalNodes == null || originalEdges == null) {
      // Built on the first call only. Later calls reuse it even for a different origGraph, though
      // width and height still come from the current origGraph.
      originalNodes = new HashMap();
      PLANode[] oNodes = origGraph.getPLANodes();
      for(int i = 0; i < oNodes.length; i++) {
        PLANode oNode = oNodes[i];
        // A node present in the origin but absent here is copied as context.
        boolean inCxt = this.getPLANode(oNode.getNodeThing()) == null;
        PLANode node = new PLANode(oNode, inCxt);
        // Keyed by node name, which the edges below use to find their copies, so node names in the
        // origin must be distinct.
        originalNodes.put(oNode.getName(), node);
      }
  
      originalEdges = new HashSet();
      IOPEdge[] oEdges = origGraph.getEdgesInArray();
      for(int i = 0; i < oEdges.length; i++) {
        IOPEdge oEdge = oEdges[i];
        
        // determine if this edge is a contextual edge
        boolean inCxt = this.getEdge(oEdge.getSource(), oEdge.getSink()) == null;
        
        // find the nodes in our map
        IOPEdge edge = new IOPEdge(oEdge, 
            (PLANode) originalNodes.get(oEdge.getSource().getName()),
            (PLANode) originalNodes.get(oEdge.getSink().getName()));
        // Each copied edge joins the copied endpoints. An origin edge with no edge here between
        // the same endpoints is drawn in the context border color.
        if (inCxt) {
          edge.setColor(cxtBorderColor);
        }
        originalEdges.add(edge);
      }
    }

    // now lay it out
    playbackItems(new HashSet(originalNodes.values()), originalEdges);
    setWidth(origGraph.getWidth());
    setHeight(origGraph.getHeight());
    return true;
  }
  
  /**
   * clears the graph and adds the given nodes and edges.
   */
  private void playbackItems(HashSet nodesIn, HashSet edgesIn) {
    // Clearing also empties nodes and nodesByName, and addNode then rebuilds them from the
    // replayed nodes.
    clear();
    for(Iterator i = nodesIn.iterator(); i.hasNext();) {
      addNode((PLANode)i.next());
    }
    for(Iterator i = edgesIn.iterator(); i.hasNext();) {
      addEdge((IOPEdge)i.next());
    }
  }
  
  /**
   * lays out this graph based on origin.  If origin is null, dot is used to perform layout
   * on this graph; otherwise the layout of origin is used.
   */
  public boolean doLayout(PLAGraph origin) {
    if (origin == null) {
      return doDotLayout();
    } else {
      return doOriginalLayout(origin);
    }
  }

  /**
   * gets the occurrence node of an edge; note that you must make sure it is in fact
   * an edge between an occurrence and a rule.
   */  
  public PLANode getOccurrence(IOPEdge edge) {
    // Only the source is tested. Any edge whose source is not an Occurrence returns its sink,
    // whatever the sink holds. Both endpoints must be PLANodes or the cast fails.
    PLANode node = (PLANode) edge.getSource();
    return node.getNodeThing() instanceof Occurrence ? node : (PLANode)edge.getSink();
  }

  /**
   * gets the rule node of an edge; note that you must make sure it is in fact
   * an edge between an occurrence and a rule.
   */  
  public PLANode getRule(IOPEdge edge) {
    // As in getOccurrence, the sink is returned whenever the source is not a Rule.
    PLANode node = (PLANode) edge.getSource();
    return node.getNodeThing() instanceof Rule ? node : (PLANode)edge.getSink();
  }
}
