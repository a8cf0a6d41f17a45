// Stand-in for the g2d graph library's graph (the library is not served by any registry).
// doLayout hands the layout to Graphviz's dot.
package g2d.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Nodes and edges with a UID, a stroke width and a size in points (y growing downwards).
 */
public class IOPGraph {
  private String uid;
  private float strokeWidth = 1.0f;
  private double width;
  private double height;
  private ArrayList nodes = new ArrayList();
  private ArrayList edges = new ArrayList();

  public void addNode(IOPNode node) { nodes.add(node); }

  /**
   * Removes the node and the edges that touch it.
   */
  public void rmNode(IOPNode node) {
    nodes.remove(node);
    for (Iterator i = edges.iterator(); i.hasNext(); ) {
      IOPEdge edge = (IOPEdge) i.next();
      if (edge.getSource() == node || edge.getSink() == node) i.remove();
    }
  }

  public void clear() {
    nodes.clear();
    edges.clear();
  }

  public void addEdge(IOPEdge edge) { edges.add(edge); }

  public IOPEdge[] getEdgesInArray() {
    return (IOPEdge[]) edges.toArray(new IOPEdge[0]);
  }

  /**
   * The edge whose ends have the names of source and sink, or null.
   */
  public IOPEdge getEdge(IOPNode source, IOPNode sink) {
    for (Iterator i = edges.iterator(); i.hasNext(); ) {
      IOPEdge edge = (IOPEdge) i.next();
      if (edge.getSource().getName().equals(source.getName())
          && edge.getSink().getName().equals(sink.getName())) return edge;
    }
    return null;
  }

  public void setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; }

  public void setUID(String uid) { this.uid = uid; }

  public String getUID() { return uid; }

  public void setWidth(double width) { this.width = width; }

  public void setHeight(double height) { this.height = height; }

  public double getWidth() { return width; }

  public double getHeight() { return height; }

  /**
   * Runs dot on the nodes and edges and takes each node's centre and size, and the graph's
   * size, from its plain output. False where dot can't run or fails.
   */
  public boolean doLayout() {
    StringBuffer dot = new StringBuffer("digraph g {\n");
    HashMap index = new HashMap();
    for (int i = 0; i < nodes.size(); i++) {
      IOPNode node = (IOPNode) nodes.get(i);
      index.put(node, "n" + i);
      dot.append("n").append(i).append(" [shape=").append(node.getNodeShape())
         .append(", label=\"").append(quote(node.getLabel())).append("\"];\n");
    }
    for (Iterator i = edges.iterator(); i.hasNext(); ) {
      IOPEdge edge = (IOPEdge) i.next();
      dot.append(index.get(edge.getSource())).append(" -> ")
         .append(index.get(edge.getSink())).append(";\n");
    }
    dot.append("}\n");
    try {
      Process process = new ProcessBuilder(new String[] {"dot", "-Tplain"}).start();
      Writer in = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
      in.write(dot.toString());
      in.close();
      BufferedReader out = new BufferedReader(
          new InputStreamReader(process.getInputStream(), "UTF-8"));
      double top = 0;
      String line;
      while ((line = out.readLine()) != null) {
        // plain output is in inches, y growing upwards from the bottom
        String[] f = line.trim().split("\\s+");
        if (f[0].equals("graph")) {
          width = Double.parseDouble(f[2]) * 72;
          height = Double.parseDouble(f[3]) * 72;
          top = Double.parseDouble(f[3]);
        } else if (f[0].equals("node")) {
          IOPNode node = (IOPNode) nodes.get(Integer.parseInt(f[1].substring(1)));
          node.setBaseDimension(Double.parseDouble(f[4]) * 72, Double.parseDouble(f[5]) * 72);
          node.setBaseCenter(new Point2D.Double(Double.parseDouble(f[2]) * 72,
                                                (top - Double.parseDouble(f[3])) * 72));
        }
      }
      return process.waitFor() == 0;
    } catch (Exception e) {
      System.err.println("dot layout failed: " + e);
      return false;
    }
  }

  private static String quote(String text) {
    return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * Draws the edges as lines in their colours, then each node as its shape in its fill colour
   * (none when null), outlined in its border colour, with its label centred.
   */
  public void paint(Graphics2D g) {
    g.setStroke(new BasicStroke(strokeWidth));
    for (Iterator i = edges.iterator(); i.hasNext(); ) {
      IOPEdge edge = (IOPEdge) i.next();
      Rectangle2D a = edge.getSource().getBaseFrame();
      Rectangle2D b = edge.getSink().getBaseFrame();
      g.setColor(edge.color);
      g.draw(new Line2D.Double(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY()));
    }
    FontMetrics metrics = g.getFontMetrics();
    for (Iterator i = nodes.iterator(); i.hasNext(); ) {
      IOPNode node = (IOPNode) i.next();
      Rectangle2D frame = node.getBaseFrame();
      Shape shape = "box".equals(node.getNodeShape()) ? (Shape) frame : new Ellipse2D.Double(
          frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
      if (node.getFillColor() != null) {
        g.setColor(node.getFillColor());
        g.fill(shape);
      }
      if (node.getBorderColor() != null) {
        g.setColor(node.getBorderColor());
        g.draw(shape);
      }
      String label = node.getLabel() == null ? "" : node.getLabel();
      g.setColor(Color.BLACK);
      g.drawString(label, (float) (frame.getCenterX() - metrics.stringWidth(label) / 2.0),
                   (float) (frame.getCenterY() + (metrics.getAscent() - metrics.getDescent()) / 2.0));
    }
  }
}
