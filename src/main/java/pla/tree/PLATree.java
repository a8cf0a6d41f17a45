/*
 * A JTree over PLATreeModel in which clicks, not row selection, drive the state. Clicking a
 * NodeThing row toggles it. Clicking All On or All Off in a category or setting header sets every
 * enabled leaf below that header. Each change sets or clears a flag on the matching graph node.
 * Occurrences also disable or re-enable their copies in contradicting trees through the model, and
 * then the changed row is announced.
 */
package pla.tree;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

import pla.PLAFrame;
import pla.data.Category;
import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Setting;
import pla.graph.PLAGraph;
import pla.graph.PLANode;

public class PLATree extends JTree
{ PLAFrame owner = null;
  public PLATree( PLATreeModel model, PLAFrame dad, Font font)
  {
    super(model);
    owner = dad;
    setFont(font);
    setRootVisible(true);
    setShowsRootHandles(true);
    // With the click count at Integer.MAX_VALUE, clicks never expand or collapse rows, so the
    // mouse adapter is free to use them for toggling.
    setToggleClickCount(Integer.MAX_VALUE);
    expandRow(0);
    // A null selection model means no row is ever selected; the checked state shown comes only
    // from each NodeThing.
    setSelectionModel(null);
    // The renderer sizes its header buttons from this row height, so the height must be set before
    // the renderer is created.
    setRowHeight(getFontMetrics(getFont()).getHeight()+4);
    setCellRenderer(new PLATreeRenderer(this));
    addMouseListener(new TreeMouseAdapter());
  }

  //** OPERATIONS **************************************************************************
  public void setCategorization(java.util.List categories)
  {
    ((PLATreeModel)getModel()).setCategorization(categories);
    // The model rebuilds every tree's children, so each path is expanded again.
    expandAll();
    repaint();
  }

  public void setRules(java.util.List rules)
  {
    ((PLATreeModel)getModel()).setRules(rules);
    expandAll();
    repaint();
  }

  /** If true then sort categories; else keep the given order */
  public void setSortCategorization(boolean shouldSortCategories)
  { PLATreeModel model = (PLATreeModel)getModel();
    // A rebuild replaces every tree's child nodes, so it is skipped when the flag does not change.
    if( shouldSortCategories != model.sortCategories )
    {
      model.sortCategories = shouldSortCategories;
      model.rebuild();
      expandAll();
    }
  }

  public void expandAll()
  {
    PLATreeNode root = (PLATreeNode) ((PLATreeModel)getModel()).getRoot();
    if(root != null)
    { Enumeration e = root.depthFirstEnumeration();
      while(e.hasMoreElements())
      { PLATreeNode node = (PLATreeNode)e.nextElement();
        this.expandPath(new TreePath( node.getPath() ));
      }
    }
  }

  public void resetAll()
  { ((PLATreeModel)getModel()).resetAll();
    // Graph statuses are reset together with the tree, so no flag set in selectEnabledNodeThing
    // outlives its selection.
    if(owner != null)
    { PLAGraph g = owner.getGraphPanel().getGraph();
      if(g!=null) { g.resetAllStatus(); }
      owner.repaint();
    }
  }

  /** Toggles the selection of the given node under the given setting */
  public void toggleNode(Setting setting, PLATreeNode node)
  {
    if(setting==null||node==null){return;}
    selectEnabledNodeThing(setting,node,true,false);
  }

  /** Method to effect changes over node using given value */
  private void selectEnabledNodeThing( Setting setting, PLATreeNode node, boolean shouldToggle, boolean  shouldEnable)
 {
    // Disabled nodes are occurrences contradicted by a selection in another tree. They ignore both
    // toggles and the header buttons.
    if(!node.isEnabled()){return;}
    NodeThing nt = (NodeThing)node.getUserObject();
    // For example, toggling a selected thing gives b false. All On passes shouldToggle false and
    // shouldEnable true, so b is true, and a thing that is already selected is left alone with no
    // event.
    boolean b = (shouldToggle) ? (! nt.isSelected()) : shouldEnable;
    if(nt.isSelected()!=b)
    { nt.setSelected( b );
      PLANode n = null;
      if(owner != null)
      { PLAGraph g = owner.getGraphPanel().getGraph();
        if(g!=null)
        { n = g.getPLANode(nt);
          if(n!=null)
          { int status = 0;
             // The setting name picks the graph flag; any other name leaves status at 0.
             if(setting.getName().equals("Goals")) { status = PLANode.GOAL; }
             if(setting.getName().equals("Avoids")) { status = PLANode.AVOID; }
             if(setting.getName().equals("Uses")) { status = PLANode.USES; }
             if(setting.getName().equals("Rules")) { status = PLANode.HIDE; }
            if(b) { n.setFlag(status); } else { n.clearFlag(status); }
            owner.repaint();
          }
        }
      }
      PLATreeModel model = (PLATreeModel)getModel();
      // Selecting an occurrence disables it in contradicting trees. Deselecting re-enables it
      // wherever the model finds no other selection still holding it.
      if(nt instanceof Occurrence)
      { if(b)
        { model.disableContradicting(setting,(Occurrence)nt);}
        else
        { model.enableContradicting(setting,(Occurrence)nt); }
      }
      // The event names only this child under its parent, so just this row is redrawn with its new
      // check state.
      model.fireTreeNodesChanged(this,
                ((PLATreeNode)node.getParent()).getPath(),
                new int[]{node.getParent().getIndex(node)} ,
                new Object[]{node} );
   }
  }

  //** Mouse Adaptor ***********************************************************************************
  private class TreeMouseAdapter extends MouseInputAdapter
  {
    public void mouseClicked( java.awt.event.MouseEvent event )
    { super.mouseClicked(event);
      Point pt = event.getPoint();
      TreePath path = getPathForLocation(pt.x,pt.y);
      if(path!=null)
      { PLATreeNode node = (PLATreeNode)path.getLastPathComponent();
        // The path bounds are in tree coordinates and are used to turn the click into a point
        // inside the header panel.
        Rectangle bounds = getPathBounds(path);
        if(node!=null)
        { Object object = node.getUserObject();
          // Component 0 of any path is the root, whose user object is the Setting of the tree in
          // view.
          Setting setting = (Setting) ((PLATreeNode)path.getPathComponent(0)).getUserObject();

          // For a header row the renderer is asked again for its panel. The panel is new, but it
          // holds the renderer's static buttons, so the hit component can be compared with allOn
          // and allOff.
          if( (object instanceof Category) || (object instanceof Setting) )
          { JPanel panel = (JPanel) PLATree.this.getCellRenderer().getTreeCellRendererComponent(
               PLATree.this, node, false /*sel*/, true /*expand*/, false /*leaf*/, 0 /*row*/, false /*hasFocus*/);
            // lay the header out at this row's size, as painting did, so the bounds below are its own
            panel.setSize(bounds.getSize()); panel.doLayout();
            // find which of the header's components was hit
            for(int i=0; i<panel.getComponentCount(); i++)
            { Component c = panel.getComponent(i);
              Rectangle b  = c.getBounds();
              // For example, a row starting at (40, 60) and clicked at (130, 68) is tested at (90,
              // 8) against each component.
              if (b.contains(pt.x-bounds.x,pt.y-bounds.y))
              { if(c.equals(PLATreeRenderer.allOn))
                { Enumeration e = node.breadthFirstEnumeration();
                  while(e.hasMoreElements())
                  { PLATreeNode n = (PLATreeNode)e.nextElement();
                    // Only leaves change, so nested category headers are passed over.
                    if(n.isLeaf())
                    { PLATree.this.selectEnabledNodeThing(setting,n,false,true); }
                  }
                }
                if(c.equals(PLATreeRenderer.allOff))
                { Enumeration e = node.breadthFirstEnumeration();
                  while(e.hasMoreElements())
                  { PLATreeNode n = (PLATreeNode)e.nextElement();
                    if(n.isLeaf())
                    { PLATree.this.selectEnabledNodeThing(setting,n,false,false); }
                  }
                }
              }
            }
          }
          // A click anywhere on a NodeThing row toggles it, not only a click on its box.
          if(object instanceof NodeThing)
          { PLATree.this.selectEnabledNodeThing(setting,node,true,false);
          }
        }
      }
    }
  }

} // class PLATree
