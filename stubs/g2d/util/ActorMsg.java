// Stand-in for the g2d graph library's actor message bus (the library is not served by any
// registry): each message is written to standard output and no answer comes back.
package g2d.util;

public class ActorMsg {
  /**
   * Sends msg from the actor named from to the actor named to, as one line on standard output.
   */
  public static void send(String to, String from, String msg) {
    System.out.println("ActorMsg to " + to + " from " + from + ": " + msg);
  }
}
