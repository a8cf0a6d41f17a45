package pla.tree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pla.data.Category;
import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Rule;
import pla.data.Setting;

/** A TreeModel for Settings of NodeThings - categorized / factored on structure of setting <p> */
public class PLATreeModel implements TreeModel
{
  protected boolean sortCategories = true;

  /**
   * There is one tree per Setting, keyed by that setting; root is whichever tree useSetting chose.
   */
  private  HashMap forest = new HashMap();
  private PLATreeNode root; // current tree in  focus
  private java.util.List rules = null;
  private java.util.List categories = null;
  private Map occurrences = new HashMap();

  private Set listeners = new HashSet(); // TreeModelListeners

  public PLATreeModel( HashMap settings )
  {
    Setting setting = null;
    for( Iterator i = settings.values().iterator(); i.hasNext(); )
    { setting = (Setting)i.next();
      PLATreeNode node = new PLATreeNode(setting);
      forest.put(setting,node);
    }
    // The last setting iterated becomes the shown tree, and HashMap order leaves which one
    // unspecified. An empty map leaves setting null, so useSetting throws.
    useSetting(setting);
  }

  // ** INTERFACE: user **********************************************************************************
  public void useSetting(Setting setting)
  { if(setting == null)
    { throw new IllegalArgumentException("Cannot use NULL as setting"); }
    // A setting not in the forest leaves root null, and then no event is fired.
    root = (PLATreeNode)forest.get(setting);
    fireTreeStructureChanged();
  }

  /** Rebuilds the children of every tree in the forest from the categorization and rules<p> */
  protected void rebuild()
  {
    for(Iterator it = forest.values().iterator(); it.hasNext(); )
    { PLATreeNode node = (PLATreeNode)it.next();
      // Children are replaced in every tree, shown or not, so enabled flags on the old child nodes
      // are dropped with them.
      node.removeAllChildren();
      addCategorization(node);
      addRules(node);
    }
    fireTreeStructureChanged();
  }

  /** Install the rules & rebuild <p> */
  protected void setRules(java.util.List r)
  { rules = r;
    rebuild();
  }

  private void addRules(PLATreeNode node)
  { Setting setting = (Setting) node.getUserObject();
    // The leaf class must equal Rule exactly; a subclass does not match.
    if(Rule.class.equals(setting.getLeafClass()))
      { // a list of rule nodes
      if(rules!=null)
      { Iterator iter = rules.iterator();
        while(iter.hasNext())
        { Rule r = (Rule) iter.next();
          PLATreeNode ruleNode = new PLATreeNode(r);
          node.add(ruleNode);
        }
      }
    }

  }

  /** Install the categories, index their occurrences by id and rebuild<p> */
  protected void setCategorization( java.util.List categories )
  { this.categories = categories;
     // map the occurances
    occurrences = new HashMap();
    if(categories != null )
    { for( Iterator i = categories.iterator(); i.hasNext(); )
      { Category c = (Category)i.next();
        Set set = c.getChildren();
        for( Iterator j = set.iterator(); j.hasNext(); )
        { Occurrence occ = (Occurrence)j.next();
          // Occurrences are keyed by ID, so when an ID appears in several categories only the last
          // one put is kept.
          occurrences.put(new Integer(occ.getID()),occ); // index by id
        }
      }
    }
    rebuild();
  }

  /** If the Categorization is not set, then the categories will not be show.<p>
     Each category is added with its own copies of the occurrences */
  private void addCategorization( PLATreeNode node)
  {
    Setting setting = (Setting) node.getUserObject();
    if(Occurrence.class.equals(setting.getLeafClass()))
    {
      // Fresh copies are made for each tree, so each setting tracks selection on its own
      // Occurrence objects. All categories of this tree draw from the same copy map.
      Map occsByID = cloneOccurrences();
      if(categories != null) // i.e. if there is a categorization, else don't show a tree
      { java.util.List sorted = new ArrayList(categories);
        if(sortCategories)
        { java.util.Collections.sort(sorted); }
        for(Iterator it = sorted.iterator(); it.hasNext(); )
        { Category cat = (Category)it.next();
          Category newCat = cat.cloneWithGivenOccs(occsByID);
          PLATreeNode catNode = new PLATreeNode(newCat);
          node.add(catNode);
          for( Iterator occIt = newCat.getChildren().iterator(); occIt.hasNext(); )
          { Occurrence occ = (Occurrence)occIt.next();
            PLATreeNode occNode = new PLATreeNode(occ);
            catNode.add(occNode);
          }
        }
      }
    } // if occurrence setting
  }

  private Map cloneOccurrences()
  { HashMap newMap = new HashMap();
    for(Iterator occIter = occurrences.entrySet().iterator(); occIter.hasNext(); )
    { Map.Entry e = (Map.Entry)occIter.next();
      newMap.put(e.getKey(),new Occurrence((Occurrence)e.getValue()));
    }
    return newMap;
  }

  /** Disables the occurrence in every tree whose setting contradicts the given one */
  public void disableContradicting( Setting setting, Occurrence occ)
  {
    for(Iterator it=forest.values().iterator(); it.hasNext(); )
    { PLATreeNode treeHead = (PLATreeNode)it.next();
      // Occurrences are matched with equals rather than identity because each tree holds its own
      // copies.
      if(setting.contradicts((Setting)treeHead.getUserObject()))
      { Enumeration e = treeHead.breadthFirstEnumeration();
        while(e.hasMoreElements())
        { PLATreeNode node = (PLATreeNode)e.nextElement();
          if(node.isLeaf())
          { if(node.getUserObject().equals(occ)) { node.setEnabled(false); }
          }
        }
      }
    }
  }

  /** Re-enables the occurrence in contradicting trees, unless it is still selected elsewhere<p>
  Only called if something unselected*/
  public void enableContradicting( Setting newlyEnabledSetting, Occurrence occ)
  {
    for(Iterator it=forest.values().iterator(); it.hasNext(); )
    { PLATreeNode treeHead = (PLATreeNode)it.next();
      Setting treeSetting = (Setting)treeHead.getUserObject();
      if(newlyEnabledSetting.contradicts(treeSetting))
      {
        // For each tree T that contradicts the unselected setting, occ is enabled again in T only
        // if no tree contradicting T still has it selected. The &= keeps the flag false once any
        // matching copy is selected. If A contradicts B and B contradicts C, unselecting occ in A
        // leaves it disabled in B while C still selects it.
        boolean hasNoOtherSelectedOccurrence = true;
        for(Iterator it1=forest.values().iterator(); it1.hasNext(); )
        { PLATreeNode otherHead = (PLATreeNode)it1.next();
          if(treeSetting.contradicts((Setting)otherHead.getUserObject()))
          {
            Enumeration e = otherHead.breadthFirstEnumeration();
            while(e.hasMoreElements())
            { PLATreeNode otherOcc = (PLATreeNode)e.nextElement();
              if(otherOcc.isLeaf())
              {
                if(otherOcc.getUserObject().equals(occ))
                { hasNoOtherSelectedOccurrence &= !((Occurrence)otherOcc.getUserObject()).isSelected();}
              }
            }
          }
        }

        if(hasNoOtherSelectedOccurrence)
        {
          Enumeration e = treeHead.breadthFirstEnumeration();
          while(e.hasMoreElements())
          { PLATreeNode node = (PLATreeNode)e.nextElement();
            if(node.isLeaf())
            { if(node.getUserObject().equals(occ))
            { node.setEnabled(true); }
            }
          }
        }
      }
    }
  }


  /** Deselect all NodeThings in the forest & enable them */
  public void resetAll()
  { for(Iterator forestIt=forest.values().iterator(); forestIt.hasNext(); )
    { PLATreeNode node = (PLATreeNode)forestIt.next();
      for(Enumeration nodeIt = node.breadthFirstEnumeration(); nodeIt.hasMoreElements(); )
      { PLATreeNode child = (PLATreeNode)nodeIt.nextElement();
        if(child.getUserObject() instanceof NodeThing)
        { ((NodeThing)child.getUserObject()).setSelected(false);
          child.setEnabled(true);
        }
      }
    }
    // Only the shown root is announced; other trees are reset without an event.
    fireTreeStructureChanged();
  }

  /** Return a map of NodeThings against their select status<p>
     Returns null if the setting can't be found */
  public Map getValuesFor( String settingName )
  { if(settingName==null)  {return null;}
    for(Iterator settingIt=forest.entrySet().iterator(); settingIt.hasNext(); )
    { Map.Entry e  = (Map.Entry)settingIt.next();
      // The first setting with this name is used. Map keys use NodeThing equality, so equal things
      // become one entry.
      if(settingName.equals(((Setting)e.getKey()).getName()))
      { Map map = new HashMap();
        for(Enumeration en=((PLATreeNode)e.getValue()).breadthFirstEnumeration(); en.hasMoreElements(); )
        { PLATreeNode node = (PLATreeNode)en.nextElement();
          if(node.getUserObject() instanceof NodeThing)
          { NodeThing nt = (NodeThing)node.getUserObject();
            map.put(nt, new Boolean(nt.isSelected()));
          }
        }
        return map;
      }
    }
    return null;
  }

  /** Return null if setting was not in forest or the node was not found; compares by equals */
  public PLATreeNode findNode( Setting setting, NodeThing node )
  { PLATreeNode current =(PLATreeNode)forest.get(setting);
    if(current != null)
    { for(Enumeration en = current.depthFirstEnumeration(); en.hasMoreElements(); )
      { PLATreeNode n = (PLATreeNode)en.nextElement();
        Object object = n.getUserObject();
        // The search is depth-first, and the first equal NodeThing is returned.
        if((object instanceof NodeThing)&&(object.equals(node)))
        return n;
      }
    }
    return null;
  }

  // ** INTERNAL: General help *************************************************************************
  /** Notify all registered listeners that the structure below the root has changed */
  protected void fireTreeStructureChanged()
  { if( root != null )
    { TreeModelEvent e = new TreeModelEvent(this, new TreePath(root));
      // The event path is the root alone, so listeners reload the whole tree.
      for(Iterator it = listeners.iterator(); it.hasNext(); )
      { ( (TreeModelListener)it.next()).treeStructureChanged(e); }
    }
  }

  /** Notify listeners when the data in the tree nodes changes */
  protected void fireTreeNodesChanged( Object source, Object[] path, int[] childIndices, Object[] children )
  { TreeModelEvent e = new TreeModelEvent(source,path,childIndices,children);
    for(Iterator it = listeners.iterator(); it.hasNext(); )
    { ( (TreeModelListener)it.next()).treeNodesChanged(e); }
  }

 //** TREE COMPLIANCE *****************************************************
 public Object getRoot() { return root; }
 public boolean isLeaf(Object node)
 {
   // Leafness follows the user object's type, not the child count. A Category or Setting with no
   // children is still not a leaf here, unlike node.isLeaf() used elsewhere.
   if((node instanceof DefaultMutableTreeNode)
       &&(((DefaultMutableTreeNode)node).getUserObject() instanceof NodeThing))
   { return true; }
   else { return false; }
 }

 public Object getChild(Object parent, int index)
 {
   if(parent instanceof DefaultMutableTreeNode)
   { return ((DefaultMutableTreeNode)parent).getChildAt(index); }
   else { return null; }
 }

 /** No implementation */
 public void valueForPathChanged(TreePath path, Object newValue) { }

 /** Return 0 if not a DefaultMutableTreeNode */
 public int getChildCount(Object parent)
 {
   if(parent instanceof DefaultMutableTreeNode)
   { return ((DefaultMutableTreeNode)parent).getChildCount(); }
   else { return 0; }
 }

 /** Return 0 if not a DefaultMutable TreeNode or TreeNode children */
 public int getIndexOfChild(Object parent, Object child)
 {
   // Unknown types give 0 rather than -1, but a child not under parent gets -1 from getIndex.
   if((parent instanceof DefaultMutableTreeNode)
       &&(child instanceof TreeNode))
   { return ((DefaultMutableTreeNode)parent).getIndex( (TreeNode)child); }
   else { return 0; }
 }

 /**
  * Listeners are held in a set, so one added twice is notified once.
  */
 public void addTreeModelListener(TreeModelListener l) { listeners.add(l); }

 public void removeTreeModelListener(TreeModelListener l)  { listeners.remove(l); }
} // class
