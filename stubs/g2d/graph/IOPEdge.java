// Stand-in for the g2d graph library's edge (the library is not served by any registry).
package g2d.graph;

import java.awt.Color;

/**
 * A directed edge from a source node to a sink node, drawn in its colour.
 */
public class IOPEdge {
  private IOPNode source;
  private IOPNode sink;
  Color color = Color.BLACK;

  public IOPEdge(IOPNode source, IOPNode sink) {
    this.source = source;
    this.sink = sink;
  }

  /**
   * A copy of orig, colour included, between the given nodes.
   */
  public IOPEdge(IOPEdge orig, IOPNode source, IOPNode sink) {
    this(source, sink);
    color = orig.color;
  }

  public IOPNode getSource() { return source; }

  public IOPNode getSink() { return sink; }

  public void setColor(Color color) { this.color = color; }
}
