package pla;

import g2d.swing.ZoomListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import pla.data.NodeThing;
import pla.data.Setting;
import pla.graph.PLAGraph;
import pla.graph.PLANode;

/**
 * Shows a frame's graph scaled by its zoom. A click on a node selects it and shows its context
 * menu in the frame's SEPanel.
 */
public class GraphPanel extends JPanel {
  private final PLAFrame frame;
  private PLAGraph graph = null;
  private double zoom = 1.0;
  private ArrayList zoomListeners = new ArrayList();
  private PLANode selection = null; // outlined node, or null

  public GraphPanel(PLAFrame frame) {
    this.frame = frame;
    setBackground(Color.WHITE);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent me) {
        PLANode node = nodeAt(me.getX() / zoom, me.getY() / zoom);
        if (node != null) {
          select(node);
          showContextMenu(node.getNodeThing());
        } // end of if ()
      }
    });
  }

  public PLAFrame getFrame() { return frame; }

  public PLAGraph getGraph() { return graph; }

  /**
   * A null graph shows nothing.
   */
  public void setGraph(PLAGraph graph) {
    this.graph = graph;
    selection = null;
    revalidate();
    repaint();
  }

  /**
   * The graph's size times the zoom; empty without a graph.
   */
  public Dimension getGraphSize() {
    if (graph == null) return new Dimension(0, 0);
    return new Dimension((int)Math.ceil(graph.getWidth() * zoom),
                         (int)Math.ceil(graph.getHeight() * zoom));
  }

  public Dimension getPreferredSize() {
    return getGraphSize();
  }

  public void addZoomListener(ZoomListener listener) {
    zoomListeners.add(listener);
  }

  public void zoom(double factor) {
    setZoom(zoom * factor);
  }

  /**
   * Fits the whole graph into extent.
   */
  public void zoomToFit(Dimension extent) {
    if (graph == null || graph.getWidth() <= 0 || graph.getHeight() <= 0) return;
    setZoom(Math.min(extent.width / graph.getWidth(), extent.height / graph.getHeight()));
  }

  public void zoomToOriginal() {
    setZoom(1.0);
  }

  private void setZoom(double newZoom) {
    zoom = newZoom;
    revalidate();
    repaint();
    for (Iterator i = zoomListeners.iterator(); i.hasNext(); ) {
      ((ZoomListener)i.next()).zoomChanged(zoom);
    }
  }

  /**
   * Makes node the selection, outlined, and scrolls it into view.
   */
  public void select(PLANode node) {
    removeLastSelection();
    selection = node;
    Rectangle2D frame = node.getBaseFrame();
    scrollRectToVisible(new Rectangle((int)(frame.getX() * zoom), (int)(frame.getY() * zoom),
                                      (int)Math.ceil(frame.getWidth() * zoom),
                                      (int)Math.ceil(frame.getHeight() * zoom)));
    repaint();
  }

  public void removeLastSelection() {
    if (selection == null) return;
    selection = null;
    repaint();
  }

  /**
   * The node whose base frame holds the point in graph coordinates, or null.
   */
  private PLANode nodeAt(double x, double y) {
    if (graph == null) return null;
    PLANode[] nodes = graph.getPLANodes();
    for (int i = 0; i < nodes.length; i++) {
      if (nodes[i].getBaseFrame().contains(x, y)) return nodes[i];
    }
    return null;
  }

  /**
   * One check box for each setting that takes nodes of nt's class.
   */
  private void showContextMenu(NodeThing nt) {
    SEPanel sePanel = frame.getSEPanel();
    TabSettings tabSettings = sePanel.getTabSettings();
    List buttons = new ArrayList();
    for (Iterator i = tabSettings.getSettings(nt.getClass()).iterator(); i.hasNext(); ) {
      buttons.add(new SettingCheckBox(tabSettings, (Setting)i.next(), nt));
    }
    sePanel.displayMenu(nt.toString(), buttons);
  }

  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    if (graph == null) return;
    Graphics2D g2 = (Graphics2D)graphics.create();
    g2.scale(zoom, zoom);
    graph.paint(g2);
    if (selection != null) {
      g2.setColor(PLAGraph.foundFillColor);
      g2.setStroke(new BasicStroke(4.0f));
      g2.draw(selection.getBaseFrame());
    } // end of if ()
    g2.dispose();
  }
} // end of GraphPanel
