package pla;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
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

  static Object field(Object owner, String name) {
    for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
    throw new IllegalArgumentException(name);
  }

  /** Runs body on the event dispatch thread and waits for it; its failures are thrown here. */
  static void edt(Runnable body) {
    try {
      SwingUtilities.invokeAndWait(body);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof Error) throw (Error) e.getCause();
      throw (RuntimeException) e.getCause();
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /** Runs what is queued on the event dispatch thread, layouts included. */
  static void flush() {
    for (int i = 0; i < 3; i++) edt(new Runnable() { public void run() {} });
  }

  /** An unlaid graph of the example's rules (rule, inputs..., null, outputs...). */
  static PLAGraph graph(NodeThing[][] rules, NodeThing[] initial) {
    return PLAExample.makeGraph(rules, Arrays.asList(initial));
  }
}
