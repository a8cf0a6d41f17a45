/*
 * Builds a fresh component for each tree cell. A NodeThing gets a check box; a Category or Setting
 * gets a header panel with a label and the All On and All Off buttons; anything else gets a plain
 * label. Every component passes through decorate, so all rows share a white background, the
 * look-and-feel tree text color and the renderer's font.
 */
package pla.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import pla.data.Category;
import pla.data.NodeThing;
import pla.data.Setting;

public class PLATreeRenderer extends JComponent implements TreeCellRenderer
{
  /**
   * These fields are static and reassigned by each constructor, so all headers share the two
   * instances. PLATree finds clicks on the buttons by comparing against these fields.
   */
  protected static JButton allOn;
  protected static JButton allOff;

  public PLATreeRenderer(JTree tree)
  {
    super(  );
    setFont(tree.getFont());

    // Buttons are capped two pixels under the row height. With PLATree's rows at font height plus
    // four, that cap is font height plus two.
    int height = tree.getRowHeight()-2;

    allOn = makeButton("All On", height);
    allOff = makeButton("All Off", height);
  }

  private JButton makeButton(String name, int h)
  {
    JButton button = (JButton)decorate( new JButton(name) );
    Dimension dim  =  button.getPreferredSize();
    button.setMaximumSize(new Dimension(dim.width, h));
    return button;
  }

  public Component getTreeCellRendererComponent(
    JTree tree,
    Object value,
    boolean sel,
    boolean expanded,
    boolean leaf,
    int row,
    boolean hasFocus)
  {
    PLATreeNode node = (PLATreeNode) value;
    Object userObject = node.getUserObject();

    if(userObject instanceof NodeThing)
    { JCheckBox checkBox = new JCheckBox(value.toString());
      // A disabled node draws unchecked and greyed even when its thing is selected.
      checkBox.setSelected( (((NodeThing)userObject).isSelected()) && node.isEnabled() );
      checkBox.setEnabled(node.isEnabled()  );
      return decorate(checkBox);
    }
    else if( (userObject instanceof Category) || (userObject instanceof Setting) )
    {
      JPanel panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

      JComponent label  = decorate( new JLabel(value.toString()) );
      panel.add(label);
      panel.add(Box.createRigidArea(new Dimension(12, 0)));
      panel.add(allOn);
      panel.add(Box.createRigidArea(new Dimension(6, 0)));
      panel.add(allOff);

      return decorate(panel);
    }
    else{
      JComponent label  = decorate( new JLabel(value.toString()) );
      return label;
    }
  }

  private JComponent decorate(JComponent component) {
    if(component == null) { return null; }
    component.setBackground(Color.white);
    component.setForeground ( UIManager.getColor ( "Tree.textForeground" ));
    component.setFont(getFont());
    component.revalidate();
    return component;
  }

}
