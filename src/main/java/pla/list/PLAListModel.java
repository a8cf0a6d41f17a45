package pla.list;

import javax.swing.AbstractListModel;

import pla.data.NodeThing;

/** A basic model for a list containing NodeThings<p> */
public class PLAListModel extends AbstractListModel
{
  private java.util.ArrayList data = new java.util.ArrayList();

  /** If the Collection is null, creates an empty list.<p> */
  public void setData(java.util.List nodeThings)
  { int ub = getSize()-1;
    data.clear();
    // The old size is read before clearing so the removal event covers the previous rows, and
    // listeners that ask for the size during it already see zero.
    if(ub>=0){ fireIntervalRemoved(this,0,ub); }
    if(nodeThings == null) { data = new java.util.ArrayList(); }
    else {data = new java.util.ArrayList(nodeThings); }
    // Only the private copy is sorted, so the caller's list keeps its order; the elements must be
    // mutually comparable.
    java.util.Collections.sort(data);
    if(getSize()>0) { fireIntervalAdded(this,0,getSize()-1); }
  }

  /** Returns -1 if not present<p> */
  public int indexOfName( String str, boolean exactNameOnly, int firstIndex)
  { if((firstIndex<0)||(firstIndex>data.size())) { return -1; }
    java.util.ListIterator iter = data.listIterator(firstIndex);
    while(iter.hasNext())
    { NodeThing nt = (NodeThing)iter.next();
      String nodeName = nt.toString();
      // unless only exact names count, a match ignoring case is enough
      if((!exactNameOnly)&&((nodeName.equalsIgnoreCase(str)))) { return firstIndex; }
      if(nodeName.equals(str))  { return firstIndex; }
      firstIndex ++;
    }
    return -1;
  }

  /** Returns the index of the first entry from firstIndex on that has a component
      (split on ":" or "(" or ")") starting with str, ignoring case; -1 if none */
  public int indexOfCompletion( String str, int firstIndex)
  { if((str == null) || (str.equals(""))) { return -1; }
    // firstIndex must lie in 0..size, or listIterator throws IndexOutOfBoundsException.
    java.util.ListIterator iter = data.listIterator(firstIndex);
    while(iter.hasNext())
    { NodeThing nt = (NodeThing)iter.next();
      // "A(b:c)" splits into "A", "b" and "c", so a search for "B" matches at the piece "b".
      String pieces[] = nt.toString().split("[\\(:\\)]");
      for(int i=0;i<pieces.length;i++)
      { if(pieces[i].toLowerCase().startsWith(str.toLowerCase()))
        { return firstIndex; }
      }
      firstIndex ++;
    }
    return -1;
  }

  //** COMPLIANCE: AbstractListModel / ListModel Implementation *******************************
  public int getSize() { return data.size(); }
  public Object getElementAt(int index) { return data.get(index); }

}
