package pla;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import pla.data.NodeThing;
import pla.graph.PLAGraph;

/** Helpers for the tests: standard output capture, private state and the event queue. */
class Support {
  /** What body writes to standard output. */
  static String out(Runnable body) {
    PrintStream old = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      body.run();
    } finally {
      System.setOut(old);
    }
    return bytes.toString();
  }

  static Object field(Object owner, String name) throws Exception {
    Class c = owner.getClass();
    while (true) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
      } catch (NoSuchFieldException e) {
        c = c.getSuperclass();
        if (c == null) throw e;
      }
    }
  }

  /** Runs what is queued on the event dispatch thread, layouts included. */
  static void flush() throws Exception {
    for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
  }

  /** An unlaid graph of the example's rules (rule, inputs..., null, outputs...). */
  static PLAGraph graph(NodeThing[][] rules, NodeThing[] initial) {
    return PLAExample.makeGraph(rules, Arrays.asList(initial));
  }
}
