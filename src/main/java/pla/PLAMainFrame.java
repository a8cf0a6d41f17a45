package pla;

/**
 * The top frame: it has no parent, and closing it ends the program.
 */
public class PLAMainFrame extends PLAFrame {
  public PLAMainFrame(String title) {
    super(title, null);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    buildFrame();
  }
} // end of PLAMainFrame
