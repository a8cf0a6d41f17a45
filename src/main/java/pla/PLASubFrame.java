package pla;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import pla.graph.PLAGraph;

/**
 * A frame below a parent frame; closing it disposes it alone.
 */
public class PLASubFrame extends PLAFrame {
  private JDialog progressDialog = null;

  public PLASubFrame(String title, PLAFrame parentFrame) {
    super(title, parentFrame);
    buildFrame();
  }

  /**
   * Shows text over an indeterminate progress bar until this frame gets its graph or the user
   * closes the dialog.
   */
  public void showProgressDialog(String text) {
    progressDialog = new JDialog(this, getTitle(), false);
    JPanel panel = new JPanel(new BorderLayout(10, 10));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(new JLabel(text), BorderLayout.PAGE_START);
    JProgressBar progressBar = new JProgressBar();
    progressBar.setIndeterminate(true);
    panel.add(progressBar, BorderLayout.CENTER);
    progressDialog.setContentPane(panel);
    progressDialog.pack();
    progressDialog.setLocationRelativeTo(this);
    progressDialog.setVisible(true);
  }

  public void setGraph(PLAGraph graph) {
    super.setGraph(graph);
    if (progressDialog != null) {
      progressDialog.dispose();
      progressDialog = null;
    } // end of if ()
  }
} // end of PLASubFrame
