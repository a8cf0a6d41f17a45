// Stand-in for the g2d graph library's zoom listener (the library is not served by any registry).
package g2d.swing;

/**
 * Told each time a view changes its zoom.
 */
public interface ZoomListener {
  void zoomChanged(double newZoom);
}
