package pla;

import g2d.graph.IOPEdge;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.rmi.server.UID;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import pla.graph.PLAGraph;
import pla.graph.PLANode;

/**
 * Comparison frame for PLA trees
 */
public class PLACompareFrame extends PLAFrame {
  private JLabel subtitle = new JLabel(" ");

	// color constants
	private static final int FACTOR = 3;
	/**
	 * The index into FILL_COLORS is category*FACTOR+shade, with one group of three colors per
	 * category. For example, PARENT with MEDIUM gives 1*3+1=4, the second orange. The order also
	 * matters to Math.max for edges: OTHER beats PARENT, which beats BOTH.
	 */
	private static final int PARENT_COLOR = 1;
	private static final int OTHER_COLOR  = 2;
	private static final int BOTH_COLOR   = 0;

	/**
	 * Shades run from dark to light inside each group. These categories reach at most index
	 * 2*3+2=8, so the last group is never indexed here.
	 */
	private static final int LIGHT_COLOR  = 2;
	private static final int MEDIUM_COLOR = 1;
	private static final int DARK_COLOR   = 0;

	private static final Color[] FILL_COLORS = {
		// for links
		new Color(135,135,135),
		new Color(180,180,180),
		new Color(220,220,220),
		// for main graph trees
		new Color(204, 76,  0),
		new Color(255, 99, 49),
		new Color(255,192,128),
		// for subtree
		new Color(108,154,127),
		new Color(128,182,150),
		new Color(204,232,215),
		// for abstraction
		Color.black,
		new Color(166,166,166),
		new Color(230,230,230)
  };

	public PLACompareFrame(PLAFrame parentFrame, PLAFrame otherFrame) {
    super("Compare " + parentFrame.getTitle() + " to " + otherFrame.getTitle(), parentFrame);
    // Goes to super because this class turns its own setDishName and setGraph into no-ops.
    super.setDishName("");
    setSubtitle("Comparison between two graphs:\n"
            + "  " + parentFrame.getTitle() + " (orange)\n"
            + "  " + otherFrame.getTitle() + " (green)");

		parentFrame.getGraphPanel().removeLastSelection();
		otherFrame.getGraphPanel().removeLastSelection();

    // Frames sharing a top frame match nodes by node thing; other frames match by long name.
    if (parentFrame.getTopFrame().equals(otherFrame.getTopFrame())) {
      super.setGraph(mergeRelatedGraphs(parentFrame
                                        .getGraphPanel().getGraph(), 
                                        otherFrame
                                        .getGraphPanel().getGraph()));
    } else {
      super.setGraph(mergeUnrelatedGraphs(parentFrame
                                          .getGraphPanel().getGraph(), 
                                          otherFrame
                                          .getGraphPanel().getGraph()));
    } // end of else
		init();
  } // end of PLACompareFrame

	/**
	 * Merging routine whose input graphs come from two Frames that do not
   * share a top frame. Nodes are matched by their long names.
	 */
	private PLAGraph mergeUnrelatedGraphs(PLAGraph parentGraph,
                                        PLAGraph otherGraph) {
		// Both graphs must be non-null; this check only covers the case where both are null.
		if(parentGraph == null && otherGraph == null) {
			return null;
		}
		int maxId = 0;

		// map long name to IOPNodeThing's categories
		HashMap nodeThingCategories = new HashMap();

		PLAGraph newGraph = new PLAGraph();
		newGraph.setStrokeWidth(1.0f);
		newGraph.setUID("graph" + (new UID()).hashCode());

		// put parent's nodes in graph with orange code
    PLANode[] nodes = parentGraph.getPLANodes();
		for(int i=0; i<nodes.length; ++i) {
      PLANode node = nodes[i];

			// skip context nodes
			if("true".equals(node.getAttribute("context"))) continue;

			// add to new graph
			PLANode newNode = new PLANode(node, false);
			newGraph.addNode(newNode);

			// track biggest id, to be used later
			maxId = (node.getNodeThing().getID() > maxId)
				      ? node.getNodeThing().getID() : maxId;

			// determine color
			PLANode otherNode = otherGraph.getPLANode(node.getNodeThing()
							.getLongName());
			int nodeCategory = PARENT_COLOR;
		  int nodeShade = LIGHT_COLOR;

			// A match counts as shared only if it is not a context node in the other graph. The
			// medium shade needs init in both graphs.
			if(otherNode != null && !"true".equals(
              otherNode.getAttribute("context"))) {
				nodeCategory = BOTH_COLOR;
				if("true".equals(otherNode.getAttribute("init")) && 
								"true".equals(node.getAttribute("init"))) {
					nodeShade = MEDIUM_COLOR;
				}
			} else {
				nodeCategory = PARENT_COLOR;
				if("true".equals(node.getAttribute("init"))) {
					nodeShade = MEDIUM_COLOR;
				}
			}

			// save node category for later use in edges
			nodeThingCategories.put(newNode.getNodeThing().getLongName(),
						            new Integer(nodeCategory));
			// set color
			newNode.setFillColor(FILL_COLORS[nodeCategory*FACTOR+nodeShade]);
		}
		
		// put other nodes into graph with green code
    PLANode[] otherNodes = otherGraph.getPLANodes();
		for(int i=0; i<otherNodes.length; ++i) {
      PLANode node = otherNodes[i];

			// skip context nodes
			if("true".equals(node.getAttribute("context"))) continue;

			// skip nodes already seen
			if(newGraph.getPLANode(node.getNodeThing().getLongName()) != null) {
				continue;
			}

			// add to new graph
			PLANode newNode = new PLANode(node, maxId + 1 + i);
			newGraph.addNode(newNode);

			// determine color
			int nodeCategory = OTHER_COLOR;
			int nodeShade = LIGHT_COLOR;
			if("true".equals(node.getAttribute("init"))) {
				nodeShade = MEDIUM_COLOR;
			}

			// save node category for later use in edges
			nodeThingCategories.put(newNode.getNodeThing().getLongName(),
						            new Integer(nodeCategory));
			// set color
			newNode.setFillColor(FILL_COLORS[nodeCategory*FACTOR+nodeShade]);
		}

		// put parent's edges in graph with orange code
    IOPEdge[] edges = parentGraph.getEdgesInArray();
		for(int i=0; i<edges.length; ++i) {
      IOPEdge edge = edges[i];
			PLANode sink = (PLANode) edge.getSink();
			PLANode source = (PLANode) edge.getSource();

			// skip context nodes
			if("true".equals(sink.getAttribute("context"))) continue;
			if("true".equals(source.getAttribute("context"))) continue;

			IOPEdge newEdge = new IOPEdge(edge, 
						newGraph.getPLANode(source.getNodeThing()),
						newGraph.getPLANode(sink.getNodeThing()));

			// determine coloring of this edge
      int sourceCat = ((Integer) nodeThingCategories.get(
                            source.getNodeThing().getLongName())).intValue();
      int sinkCat = ((Integer) nodeThingCategories.get(
                            sink.getNodeThing().getLongName())).intValue();
			int edgeCategory = Math.max(sinkCat, sourceCat);
		  int edgeShade = DARK_COLOR;
		  
			// set color
			newEdge.setColor(FILL_COLORS[edgeCategory*FACTOR+edgeShade]);
			newGraph.addEdge(newEdge);
		}

		// put other edges into graph with green code
    IOPEdge[] otherEdges = otherGraph.getEdgesInArray();
		for(int i=0; i<otherEdges.length; ++i) {
      IOPEdge edge = otherEdges[i];
			PLANode sink = (PLANode) edge.getSink();
			PLANode source = (PLANode) edge.getSource();

			// skip context nodes
			if("true".equals(sink.getAttribute("context"))) continue;
			if("true".equals(source.getAttribute("context"))) continue;

			// determine coloring of this edge
      int sourceCat = ((Integer) nodeThingCategories.get(
                            source.getNodeThing().getLongName())).intValue();
      int sinkCat = ((Integer) nodeThingCategories.get(
                            sink.getNodeThing().getLongName())).intValue();
			int edgeCategory = Math.max(sinkCat, sourceCat);

			// reject if category is BOTH_COLOR
			if(edgeCategory == BOTH_COLOR) {
				continue;
			}

			// otherwise, create edge
			IOPEdge newEdge = new IOPEdge(edge, 
						newGraph.getPLANode(source.getNodeThing().getLongName()),
						newGraph.getPLANode(sink.getNodeThing().getLongName()));
		  int edgeShade = DARK_COLOR;
			
			// set color
			newEdge.setColor(FILL_COLORS[edgeCategory*FACTOR+edgeShade]);
			newGraph.addEdge(newEdge);
		}

		// do layout of new graph
		newGraph.doLayout();

		return newGraph;
	}
		
	/**
	 * Returns a new graph that combines the input graphs. The input graphs
	 * must come from two Frames that are in the same tree (i.e., descendents of
	 * a common ancestor through one or more connecting Frames). The merged
	 * graph is returned.
	 * @param parentGraph first Frame graph to be merged.
	 * @param otherGraph second Frame graph to be merged.
	 * @return a new graph with one color for the nodes/edges of each
	 *   input graph, and another color for the common parts.
	 */
	private PLAGraph mergeRelatedGraphs(PLAGraph parentGraph,
                                      PLAGraph otherGraph) {
		if(parentGraph == null && otherGraph == null) {
			return null;
		}
		int maxId = 0;

		// map node thing to its category
		HashMap nodeThingCategories = new HashMap();

		PLAGraph newGraph = new PLAGraph();
		newGraph.setStrokeWidth(1.0f);
		newGraph.setUID("graph" + (new UID()).hashCode());

		// put parent's nodes in graph with orange code
    PLANode[] nodes = parentGraph.getPLANodes();
		for(int i=0; i<nodes.length; ++i) {
      PLANode node = nodes[i];

			// skip context nodes
			if("true".equals(node.getAttribute("context"))) continue;

			// add to new graph
			PLANode newNode = new PLANode(node, false);
			newGraph.addNode(newNode);

			// determine color
			PLANode otherNode = otherGraph.getPLANode(node.getNodeThing());
			int nodeCategory = PARENT_COLOR;
		  int nodeShade = LIGHT_COLOR;
		  
			if(otherNode != null && !"true".equals(
              otherNode.getAttribute("context"))) {
				nodeCategory = BOTH_COLOR;
				if("true".equals(otherNode.getAttribute("init")) && "true".equals(
                node.getAttribute("init"))) {
					nodeShade = MEDIUM_COLOR;
				}
			} else {
				nodeCategory = PARENT_COLOR;
				if("true".equals(node.getAttribute("init"))) {
					nodeShade = MEDIUM_COLOR;
				}
			}

			// save node category for later use in edges
			nodeThingCategories.put(newNode.getNodeThing(), nodeCategory);

			// set color
			newNode.setFillColor(FILL_COLORS[nodeCategory*FACTOR+nodeShade]);
		}
		
		// put other nodes into graph with green code
    PLANode[] otherNodes = otherGraph.getPLANodes();
		for(int i=0; i<otherNodes.length; ++i) {
      PLANode node = otherNodes[i];

			// skip context nodes
			if("true".equals(node.getAttribute("context"))) continue;

			// skip nodes already seen
			if(newGraph.getPLANode(node.getNodeThing()) != null) {
				continue;
			}

			// add to new graph
			PLANode newNode = new PLANode(node, false);
			newGraph.addNode(newNode);

			// determine color
			int nodeCategory = OTHER_COLOR;
			int nodeShade = LIGHT_COLOR;
			if("true".equals(node.getAttribute("init"))) {
				nodeShade = MEDIUM_COLOR;
			}

			// save node category for later use in edges
			nodeThingCategories.put(newNode.getNodeThing(), nodeCategory);

			// set color
			newNode.setFillColor(FILL_COLORS[nodeCategory*FACTOR+nodeShade]);
		}

		// put parent's edges in graph with orange code
    IOPEdge[] edges = parentGraph.getEdgesInArray();
		for(int i=0; i<edges.length; ++i) {
      IOPEdge edge = edges[i];
			PLANode sink = (PLANode) edge.getSink();
			PLANode source = (PLANode) edge.getSource();

			// skip context nodes
			if("true".equals(sink.getAttribute("context"))) continue;
			if("true".equals(source.getAttribute("context"))) continue;

			IOPEdge newEdge = new IOPEdge(edge, 
                               newGraph.getPLANode(source.getNodeThing()),
                               newGraph.getPLANode(sink.getNodeThing()));

			// determine coloring of this edge
			int edgeCategory = Math.max(
                                  ((Integer) nodeThingCategories.get(
                                                 source.getNodeThing())).intValue(),
                                  ((Integer) nodeThingCategories.get(
                                                 sink.getNodeThing())).intValue());
			int edgeShade = DARK_COLOR;
			
			// set color
			newEdge.setColor(FILL_COLORS[edgeCategory*FACTOR+edgeShade]);
			newGraph.addEdge(newEdge);
		}

		// put other edges into graph with green code
    IOPEdge[] otherEdges = otherGraph.getEdgesInArray();
		for(int i=0; i<otherEdges.length; ++i) {
      IOPEdge edge = otherEdges[i];
			PLANode sink = (PLANode) edge.getSink();
			PLANode source = (PLANode) edge.getSource();

			// skip context nodes
			if("true".equals(sink.getAttribute("context"))) continue;
			if("true".equals(source.getAttribute("context"))) continue;

			// determine coloring of this edge
			int edgeCategory = Math.max(
                                  ((Integer) nodeThingCategories.get(
                                                 source.getNodeThing())).intValue(),
                                  ((Integer) nodeThingCategories.get(
                                                 sink.getNodeThing())).intValue());

			// reject if category is BOTH_COLOR
			if(edgeCategory == BOTH_COLOR) {
				continue;
			}

			// otherwise, create edge
			IOPEdge newEdge = new IOPEdge(edge, 
                               newGraph.getPLANode(source.getNodeThing()),
                               newGraph.getPLANode(sink.getNodeThing()));
			int edgeShade = DARK_COLOR;
			
			// set color
			newEdge.setColor(FILL_COLORS[edgeCategory*FACTOR+edgeShade]);
			newGraph.addEdge(newEdge);
		}

		// do layout of new graph
		newGraph.doLayout();

		return newGraph;
	}

	/**
	 * Menus and panels must exist before pack sizes the frame.
	 */
	private void init() {
		createMenus();
		createPanels();
		pack();
	}

	private void createMenus() {
		// Adds to the menu bar the frame already has instead of replacing it.
		JMenuBar menubar = super.getJMenuBar();
		menubar.add(getFileMenu());
		menubar.add(getFindMenu());
		menubar.add(getZoomMenu());
		super.setJMenuBar(menubar);
	} 

	private JToolBar makeToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);

		ToolButton[] buttons = getZoomButtons();
		if(buttons != null) {
			for(int i = 0; i < buttons.length; ++i) {
				toolBar.add(buttons[i]);
				toolBar.addSeparator();
			}
		}

		return toolBar;
	}

	private void createPanels() {
		JPanel contentPanel = new JPanel(new BorderLayout(10,10));
		
		contentPanel.add(makeToolBar(), BorderLayout.PAGE_START);

    JPanel graphPanel = new JPanel( new BorderLayout(0,0) );
    subtitle.setBorder(BorderFactory.createEmptyBorder(4,2,4,2));
    graphPanel.add(subtitle, BorderLayout.PAGE_START);
		graphPanel.add(scrollGraph, BorderLayout.CENTER);

		// GridBagLayout with default constraints centers navPanel at its preferred size. Each
		// resize passes the new container size to resizeThumb, which can change that preferred
		// size.
		final JPanel navContainer = new JPanel(new GridBagLayout());
		navContainer.add(navPanel, new GridBagConstraints());

		navContainer.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				navPanel.resizeThumb(navContainer.getSize());
			}
		});
	
		JSplitPane sideSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
		                                          false, navContainer, sePanel);
		sideSplitPane.setOneTouchExpandable(false);
		sideSplitPane.setDividerSize(10);
		// All extra height goes to the lower component and none to the navigation panel.
		sideSplitPane.setResizeWeight(0.0);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                          false, graphPanel, sideSplitPane);
		splitPane.setOneTouchExpandable(false);
		splitPane.setDividerSize(10);
		// All extra width goes to the graph side.
		splitPane.setResizeWeight(1.0);
		contentPanel.add(splitPane, BorderLayout.CENTER);
    
		// show margins on all sides
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setContentPane(contentPanel);

		// Packing first gives the split pane a real size, and the divider is placed from that
		// size. For example, width 1000 with no right inset and a 10-pixel divider puts it at 690,
		// leaving about 300 pixels for the side column.
		pack();

		splitPane.setDividerLocation(splitPane.getSize().width - 
                                 splitPane.getInsets().right -
                                 splitPane.getDividerSize() - 300);
	}

  // don't allow the following:
  public void setGraph(PLAGraph graph) {}
  public void setDishName(String title) {}

  /**
   * Text with a newline becomes HTML: newline becomes <br> and tab becomes four &nbsp;. For
   * example, "A\nB" becomes "<html>A<br>B</html>". Single-line text and null are set unchanged.
   */
  public void setSubtitle(String text) {
    if (text != null &&
        text.indexOf('\n') != -1) {
      String htmlText = text.replaceAll("\n", "<br>");
      htmlText = htmlText.replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
      text = "<html>" + htmlText + "</html>";
    } // end of if ()
    subtitle.setText(text);
    subtitle.repaint();
  } // end of setSubtitle
  
	public static void main(String[] args) {
		// Builds the demo frames on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				PLAMainFrame mainFrame = new PLAMainFrame("Testing: main");
                mainFrame.setVisible(true);
				PLASubFrame subFrame = new PLASubFrame("Testing: sub", mainFrame);
                subFrame.setVisible(true);
				new PLACompareFrame(mainFrame,subFrame).setVisible(true);
			}
		});
	}

	class ToolToggleButton extends JToggleButton {
		ToolToggleButton(String text) {
			super(text);
			updateSize();
		}

		/**
		 * Caps the maximum height at 32 while keeping the preferred width.
		 */
		private void updateSize() {
			Dimension dim = getPreferredSize();
			if(dim != null) {
				dim.height = 32;
				setMaximumSize(dim);
			}
		}
	}
} // end of PLACompareFrame
