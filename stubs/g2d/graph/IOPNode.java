// Stand-in for the g2d graph library's node (the library is not served by any registry).
package g2d.graph;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * A node keyed by its name, with a label, a shape ("ellipse" or "box"), border and fill colours,
 * a base frame (centre and size in graph coordinates) and string attributes.
 */
public class IOPNode {
  private String name;
  private String label;
  private String shape;
  private Color borderColor;
  private Color fillColor;
  private Rectangle2D.Double baseFrame = new Rectangle2D.Double();
  private HashMap attributes = new HashMap();

  public IOPNode(String name) {
    this(name, name, "ellipse", Color.BLACK, null);
  }

  public IOPNode(String name, String label, String shape, Color borderColor, Color fillColor) {
    this.name = name;
    this.label = label;
    this.shape = shape;
    this.borderColor = borderColor;
    this.fillColor = fillColor;
  }

  /**
   * A copy of orig: name, label, shape, colours, position and attributes.
   */
  public IOPNode(IOPNode orig) {
    this(orig.name, orig.label, orig.shape, orig.borderColor, orig.fillColor);
    baseFrame.setRect(orig.baseFrame);
    attributes.putAll(orig.attributes);
  }

  public String getName() { return name; }

  public String getLabel() { return label; }

  public String getNodeShape() { return shape; }

  public Color getBorderColor() { return borderColor; }

  public Color getFillColor() { return fillColor; }

  public void setFillColor(Color fillColor) { this.fillColor = fillColor; }

  public Rectangle2D getBaseFrame() { return (Rectangle2D) baseFrame.clone(); }

  public void setBaseCenter(Point2D center) {
    baseFrame.x = center.getX() - baseFrame.width / 2;
    baseFrame.y = center.getY() - baseFrame.height / 2;
  }

  /**
   * Changes the size and keeps the centre.
   */
  public void setBaseDimension(double width, double height) {
    Point2D center = new Point2D.Double(baseFrame.getCenterX(), baseFrame.getCenterY());
    baseFrame.width = width;
    baseFrame.height = height;
    setBaseCenter(center);
  }

  public String getAttribute(String key) { return (String) attributes.get(key); }

  public void setAttribute(String key, String value) { attributes.put(key, value); }

  public String[] getKeys() {
    return (String[]) attributes.keySet().toArray(new String[0]);
  }
}
