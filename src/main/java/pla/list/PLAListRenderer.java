/*
 * Draws each NodeThing in a list as an opaque label in the list's selection or normal colors. If
 * the owning frame's graph has a node for the thing with the CXT flag set, the text turns gray
 * instead. Any value that is not a NodeThing gets null.
 */
package pla.list;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import pla.PLAFrame;
import pla.data.NodeThing;
import pla.graph.PLAGraph;
import pla.graph.PLANode;

public class PLAListRenderer extends JLabel implements ListCellRenderer
{
  private PLAFrame owner = null;

  public PLAListRenderer(Font font, PLAFrame dad)
  { owner = dad;
    setOpaque(true);
    setHorizontalAlignment(LEADING);
    setVerticalAlignment(CENTER);
    setFont(font);
  }

  //** COMPLIANCE: Rendering a ListItem ****************************************************************
  public Component getListCellRendererComponent(JList list,
               Object value,
               int row /* index*/,
               boolean isSelected,
               boolean cellHasFocus )
  {
    if(value instanceof NodeThing)
    { NodeThing thing = (NodeThing)value;
      if (isSelected)
      { setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      } else
      { setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      // With no owner frame, or no graph loaded, the graph check is skipped and only the list
      // colors apply.
      if(owner != null)
      { PLAGraph g = owner.getGraphPanel().getGraph();
        if(g!=null)
        { PLANode n = g.getPLANode(thing);
          // When the context flag is set, gray replaces even the selection foreground.
          if(n!=null && n.isFlagSet(PLANode.CXT))
          { setForeground(Color.gray);
          }
        }
      }
      
      // After the text is set, the label is sized to its preferred size, so each row measures to
      // its own text.
      setText(thing.toString());
      this.revalidate();
      setSize(this.getPreferredSize());
      return this;
    }
    else return null;
  }

}
