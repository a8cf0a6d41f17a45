/*
 * Wraps a NodeThing as a graph node whose status is a bit set of flags; setFlag and clearFlag
 * recolor the node from that status, but setStatus stores bits without recoloring. Copy
 * constructors either keep the node's identity, optionally marking it as context, or rebuild it
 * under a new ID.
 */
package pla.graph;

import g2d.graph.IOPNode;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Rule;

public class PLANode extends IOPNode {
  /**
   * Flags are distinct powers of two, so they combine with OR; GOAL|USES is 10.
   */
  public static final int 
    INIT = 1, GOAL = 2, AVOID = 4, USES = 8, HIDE = 16, CXT = 32;
  private final NodeThing nodeThing;
  private int status = 0; // none
  /**
   * Fill color returned when status is 0; the one-argument constructor leaves it at the none
   * color.
   */
  private Color origColor = PLAGraph.noneFillColor;

  public PLANode(NodeThing nt) {
    super("" + nt.getID());
    nodeThing = nt;
  }

  public PLANode(NodeThing nt, String shape, Color borderColor, Color fillColor) {
    super("" + nt.getID(), nt.getName(), shape, borderColor, fillColor);
    nodeThing = nt;
    origColor = fillColor;
  }
    
  public PLANode(PLANode orig, boolean markContext) {
    super(orig);
    
    nodeThing = orig.getNodeThing();
    setStatus(orig.getStatus());
    
    // Setting CXT through setFlag recolors the node from the status copied above.
    if (markContext) {
      setFlag(CXT);
      setAttribute("context", "true");
    }
  }
  
  public PLANode(PLANode orig, int newId) {
    super("" + newId, orig.getLabel(), orig.getNodeShape(), orig.getBorderColor(),
        orig.getFillColor());
    NodeThing origThing = orig.getNodeThing();
    // Anything that is not an Occurrence becomes a Rule, so the new thing carries newId.
    if (origThing instanceof Occurrence) {
      nodeThing = new Occurrence(origThing.getName(), newId, origThing.getLongName());
    } else {
      nodeThing = new Rule(origThing.getName(), newId, origThing.getLongName());
    }
    Rectangle2D frame = orig.getBaseFrame();
    setBaseCenter(new Point2D.Double(frame.getCenterX(), frame.getCenterY()));
    setBaseDimension(frame.getWidth(), frame.getHeight());
    setStatus(orig.getStatus());
    
    String[] keys = orig.getKeys();
    for (int i=0; i<keys.length; i++) {
      setAttribute(keys[i], orig.getAttribute(keys[i]));
    }
  }
  
  public NodeThing getNodeThing() {
    return nodeThing;
  }

  public int getStatus() { 
    return status;
  }
  
  public void setStatus(int stat) {
    status = stat;
  }
  
  public boolean isFlagSet(int flag) {
    // Every bit of flag must be set; for GOAL|AVOID both must be present.
    return (status & flag) == flag;
  }

  public void setFlag(int flag) {
    status |= flag;
    setFillColor(calcFillColor());
  }

  public void clearFlag(int flag) {
    status &= ~flag;
    setFillColor(calcFillColor());
  }

  private final Color calcFillColor() {
    // Checks run in priority order, so status GOAL|AVOID (6) gives the goal color.
    if (status == 0) {
      return origColor;
    } else if ((status & GOAL) == GOAL) {
      return PLAGraph.goalFillColor;
    } else if ((status & USES) == USES) {
      return PLAGraph.usesFillColor;
    } else if ((status & AVOID) == AVOID) {
      return PLAGraph.avoidFillColor;
    } else if ((status & HIDE) == HIDE) {
      return PLAGraph.avoidFillColor;
    } else if ((status & INIT) == INIT) {
      return PLAGraph.initFillColor;
    } else {
      return null;
    }
  }
  
  public String toString() {
    return nodeThing.toString();
  }
}
