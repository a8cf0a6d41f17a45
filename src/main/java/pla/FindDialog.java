package pla;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.graph.PLAGraph;
import pla.graph.PLANode;
import pla.list.PLAListModel;
import pla.list.PLAListRenderer;

/**
 * Find Occurrence: typing selects the first occurrence with a part of its name starting with the
 * text, and Enter makes the node of the named or selected occurrence the graph panel's selection.
 */
class FindDialog extends JDialog {
  private final PLAListModel model = new PLAListModel();
  private final JList list = new JList(model);
  private final JTextField field = new JTextField(24);

  FindDialog(final PLAFrame frame) {
    super(frame, "Find Occurrence", false);
    final PLAGraph graph = frame.getGraphPanel().getGraph();
    // occurrences only: Rule.compareTo takes rules alone, so one sorted list can't mix the two
    ArrayList occurrences = new ArrayList();
    if (graph != null) {
      PLANode[] nodes = graph.getPLANodes();
      for (int i = 0; i < nodes.length; i++) {
        if (nodes[i].getNodeThing() instanceof Occurrence) occurrences.add(nodes[i].getNodeThing());
      }
    } // end of if ()
    model.setData(occurrences);
    list.setCellRenderer(new PLAListRenderer(new Font("Dialog", Font.PLAIN, 12), frame));

    field.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) { complete(); }
      public void removeUpdate(DocumentEvent e) { complete(); }
      public void changedUpdate(DocumentEvent e) { complete(); }
    });
    field.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        int index = model.indexOfName(field.getText(), false, 0);
        if (index < 0) index = list.getSelectedIndex();
        if (index >= 0) {
          frame.getGraphPanel().select(graph.getPLANode((NodeThing)model.getElementAt(index)));
        } // end of if ()
      }
    });

    JPanel panel = new JPanel(new BorderLayout(6, 6));
    panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    panel.add(field, BorderLayout.PAGE_START);
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    setContentPane(panel);
    pack();
    setLocationRelativeTo(frame);
  }

  /**
   * Selects the entry that the text completes, or none.
   */
  private void complete() {
    int index = model.indexOfCompletion(field.getText(), 0);
    if (index < 0) {
      list.clearSelection();
    } else {
      list.setSelectedIndex(index);
      list.ensureIndexIsVisible(index);
    } // end of else
  }
} // end of FindDialog
