/*
 * Starts the application through the compare frame's main method and checks that exactly three
 * test frames appear, each with the menu bar its type calls for.
 */
package pla;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

class StartTest {
  /**
   * Menu texts joined by single spaces, such as File Query Find Zoom.
   */
  private static String menus(JFrame frame) {
    JMenuBar bar = frame.getJMenuBar();
    StringBuffer names = new StringBuffer();
    for (int i = 0; i < bar.getMenuCount(); i++) names.append(bar.getMenu(i).getText()).append(' ');
    return names.toString().trim();
  }

  @Test
  void startOpensMainSubAndCompareFramesWithTheirMenus() throws Exception {
    PLACompareFrame.main(new String[0]);
    Support.flush();
    List titles = new ArrayList();
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      // Skips hidden frames and frames from other tests, which lack the Testing title prefixes.
      if (!frames[i].isVisible() || !frames[i].getTitle().startsWith("Testing") && !frames[i].getTitle().startsWith("Compare Testing")) continue;
      titles.add(frames[i].getTitle());
      String expected = frames[i] instanceof PLACompareFrame ? "File Find Zoom" : "File Query Find Zoom";
      assertEquals(expected, menus((JFrame) frames[i]), frames[i].getTitle());
      // Disposed here so the frames don't outlive the test.
      frames[i].dispose();
    }
    assertEquals(3, titles.size(), titles.toString());
    assertEquals(true, titles.contains("Compare Testing: main to Testing: sub"));
  }
}
