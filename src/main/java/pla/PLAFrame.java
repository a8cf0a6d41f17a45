/*
 * Sets up the common frame for the program's graphs: a GraphPanel in a scroll pane, a NavPanel
 * thumbnail and an SEPanel of side tabs, plus zoom actions and menus shared by its subclasses. The
 * constructor only creates the parts, and the main and sub frames call buildFrame afterwards to
 * assemble the menus, tool bar and split panes. setGraph gives the graph to the panel, paints a
 * zoom-1 image of it for the thumbnail and places the porthole; after that, a viewport listener
 * keeps the porthole on the visible rectangle. Frames are chained through parentFrame, and
 * getTopFrame follows that chain to the frame that has no parent.
 */
package pla;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.rmi.server.UID;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pla.actions.QueryAction;
import pla.actions.ZoomAction;
import pla.graph.PLAGraph;

/**
 * Base of the main, sub and compare frames: one graph in a scroll pane, a thumbnail for
 * navigation and the side tabs.
 */
public class PLAFrame extends JFrame {
  /**
   * The platform's menu shortcut modifier, so every zoom shortcut uses the key the toolkit
   * reports.
   */
  private static final int MENU_MASK = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

  protected JScrollPane scrollGraph;
  protected NavPanel navPanel;
  protected SEPanel sePanel;

  /**
   * Null for a top frame; getTopFrame walks these links upward.
   */
  private final PLAFrame parentFrame;
  private final GraphPanel graphPanel;
  private final ZoomAction[] zoomActions;
  private String dishName = null;
  /**
   * Created lazily by getID, so it stays null until first asked for.
   */
  private ID id = null;

  /**
   * This frame's unique id.
   */
  public static class ID {
    /**
     * Fixed once per ID object, from the hash code of a fresh java.rmi.server.UID.
     */
    private final String uid = "frame" + (new UID()).hashCode();

    public String getUID() { return uid; }
  }

  public PLAFrame(String title, PLAFrame parentFrame) {
    super(title);
    this.parentFrame = parentFrame;
    // Closing disposes only this frame; PLAMainFrame replaces this with exit on close.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // An empty bar is set now so that buildFrame can fill it later through getJMenuBar.
    setJMenuBar(new JMenuBar());

    graphPanel = new GraphPanel(this);
    scrollGraph = new JScrollPane(graphPanel);
    scrollGraph.setPreferredSize(new Dimension(700, 550));
    // The thumbnail starts at 280 by 200 and works on the same graph panel that the scroll pane
    // shows.
    navPanel = new NavPanel(graphPanel, 280, 200);
    sePanel = new SEPanel(this, new Font("Dialog", Font.PLAIN, 12));

    // the porthole follows the visible part of the graph
    scrollGraph.getViewport().addChangeListener(new ChangeListener() {
      // Fires when the view scrolls or changes size, which also happens when a zoom change
      // revalidates the panel.
      public void stateChanged(ChangeEvent e) {
        updatePorthole();
      }
    });

    // One set of action objects backs both the Zoom menu and the tool bar buttons, so each command
    // has a single accelerator and enabled state; the shortcuts are the menu key with =, -, 9 and
    // 0.
    zoomActions = new ZoomAction[] {
      new ZoomAction("Zoom In", null, "Zoom in", KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, MENU_MASK),
                     new Integer(KeyEvent.VK_I), graphPanel, ZoomAction.ZOOM_IN),
      new ZoomAction("Zoom Out", null, "Zoom out", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, MENU_MASK),
                     new Integer(KeyEvent.VK_O), graphPanel, ZoomAction.ZOOM_OUT),
      new ZoomAction("Zoom to Fit", null, "Fit the graph into the window", KeyStroke.getKeyStroke(KeyEvent.VK_9, MENU_MASK),
                     new Integer(KeyEvent.VK_F), graphPanel, ZoomAction.ZOOM_TO_FIT),
      new ZoomAction("Original Size", null, "Show the graph at its original size", KeyStroke.getKeyStroke(KeyEvent.VK_0, MENU_MASK),
                     new Integer(KeyEvent.VK_R), graphPanel, ZoomAction.ZOOM_TO_ORIG)};
  } // end of PLAFrame

  /**
   * Shows the graph, and gives the thumbnail the graph drawn at zoom 1.
   */
  public void setGraph(PLAGraph graph) {
    graphPanel.setGraph(graph);
    BufferedImage image = null;
    if (graph != null) {
      // The image is drawn at zoom 1 and is at least 1 by 1 pixel; for example, a graph 10.2 wide
      // and 0 high gives an 11 by 1 image.
      image = new BufferedImage(Math.max(1, (int)Math.ceil(graph.getWidth())),
                                Math.max(1, (int)Math.ceil(graph.getHeight())),
                                BufferedImage.TYPE_INT_RGB);
      Graphics2D g2 = image.createGraphics();
      // Paints a white background first, because a new TYPE_INT_RGB image starts out black.
      g2.setColor(Color.WHITE);
      g2.fillRect(0, 0, image.getWidth(), image.getHeight());
      graph.paint(g2);
      g2.dispose();
    } // end of if ()
    // A null graph passes a null image.
    navPanel.setImage(image);
    // Recomputed here because a new graph changes the panel size, which may leave the viewport
    // where it was.
    updatePorthole();
  }

  /**
   * Puts navPanel's porthole on the part of the graph that the scroll pane shows.
   */
  private void updatePorthole() {
    // Clips the view rectangle to the zoomed graph size, so a window larger than the graph gets no
    // porthole past its edge; for example, a 700 by 550 view over a 400 by 300 graph gives 0, 0,
    // 400, 300.
    navPanel.setPorthole(scrollGraph.getViewport().getViewRect().intersection(
                           new Rectangle(graphPanel.getGraphSize())));
  }

  public GraphPanel getGraphPanel() { return graphPanel; }

  public SEPanel getSEPanel() { return sePanel; }

  /**
   * The frame without a parent above this one.
   */
  public PLAFrame getTopFrame() {
    // Recursive: a sub frame whose parent is another sub frame reaches the main frame in two
    // steps.
    return parentFrame == null ? this : parentFrame.getTopFrame();
  }

  public String getDishName() { return dishName; }

  public void setDishName(String dishName) { this.dishName = dishName; }

  public ID getID() {
    if (id == null) id = new ID();
    return id;
  }

  /**
   * Each call builds a new menu with its own Close item, which sends a closing event so the
   * frame's close operation decides what happens.
   */
  public JMenu getFileMenu() {
    JMenu menu = new JMenu("File");
    menu.add(new AbstractAction("Close") {
      public void actionPerformed(ActionEvent ae) {
        dispatchEvent(new WindowEvent(PLAFrame.this, WindowEvent.WINDOW_CLOSING));
      }
    });
    return menu;
  }

  public JMenu getFindMenu() {
    JMenu menu = new JMenu("Find");
    menu.add(new AbstractAction("Find Occurrence") {
      public void actionPerformed(ActionEvent ae) {
        // Each choice opens a new dialog, which reads the graph's nodes as they are at that
        // moment.
        new FindDialog(PLAFrame.this).setVisible(true);
      }
    });
    return menu;
  }

  public JMenu getZoomMenu() {
    JMenu menu = new JMenu("Zoom");
    for (int i = 0; i < zoomActions.length; i++) {
      menu.add(zoomActions[i]);
    }
    return menu;
  }

  /**
   * Each button wraps the same action object as the matching Zoom menu item.
   */
  public ToolButton[] getZoomButtons() {
    ToolButton[] buttons = new ToolButton[zoomActions.length];
    for (int i = 0; i < zoomActions.length; i++) {
      buttons[i] = new ToolButton(zoomActions[i]);
    }
    return buttons;
  }

  /**
   * Menus File, Query, Find and Zoom, the zoom tool bar, and the graph beside a side column of
   * the thumbnail over the side tabs. For the main and sub frames.
   */
  protected void buildFrame() {
    JMenuBar menubar = getJMenuBar();
    menubar.add(getFileMenu());
    JMenu query = new JMenu("Query");
    query.add(new QueryAction(graphPanel, "Find Pathway", null, "Find a pathway for the current settings",
                              null, new Integer(KeyEvent.VK_P), "findPathway", "pathway"));
    menubar.add(query);
    menubar.add(getFindMenu());
    menubar.add(getZoomMenu());

    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    ToolButton[] buttons = getZoomButtons();
    // A separator follows every button, including the last one.
    for (int i = 0; i < buttons.length; i++) {
      toolBar.add(buttons[i]);
      toolBar.addSeparator();
    }

    // A GridBagLayout with default constraints centers navPanel, and the resize listener lets the
    // thumbnail rescale to whatever space the container gets.
    final JPanel navContainer = new JPanel(new GridBagLayout());
    navContainer.add(navPanel, new GridBagConstraints());
    navContainer.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        navPanel.resizeThumb(navContainer.getSize());
      }
    });
    JSplitPane sideSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, navContainer, sePanel);
    sideSplitPane.setDividerSize(10);
    // A resize weight of 0 gives any extra height to the settings tabs rather than the thumbnail.
    sideSplitPane.setResizeWeight(0.0);
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, scrollGraph, sideSplitPane);
    splitPane.setDividerSize(10);
    // A resize weight of 1 gives any extra width to the graph rather than the side column.
    splitPane.setResizeWeight(1.0);

    JPanel contentPanel = new JPanel(new BorderLayout(10,10));
    contentPanel.add(toolBar, BorderLayout.PAGE_START);
    contentPanel.add(splitPane, BorderLayout.CENTER);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setContentPane(contentPanel);
    pack();
    // Runs after pack, when the split pane has a real width, and leaves 300 pixels for the side
    // column; for example, a width of 1010 with no right inset and a 10-pixel divider puts the
    // divider at 700.
    splitPane.setDividerLocation(splitPane.getSize().width - splitPane.getInsets().right -
                                 splitPane.getDividerSize() - 300);
  } // end of buildFrame
} // end of PLAFrame
