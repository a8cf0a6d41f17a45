package pla;

import g2d.swing.ZoomListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

/**
 * Shows a scaled thumbnail of the graph image with a porthole rectangle for the part visible in
 * the GraphPanel. Clicking or dragging in the thumbnail moves the porthole and scrolls the
 * GraphPanel to match.
 */
public class NavPanel extends JPanel implements ZoomListener, MouseInputListener {
  private final GraphPanel graphPanel; // GraphPanel containing original image
  private BufferedImage image = null; // original image
  private Image thumbNail = null; // thumb nail scaled from original image
  private Dimension containerSize; // container size
  private Insets insets = new Insets(0,0,0,0); // border offset

  /**
   * The scale pair maps between graph size and thumbnail size. The translate pair shifts by the
   * border insets. Each pair is null when there is no thumbnail or no border.
   */
  private AffineTransform scaleToThumb;
  private AffineTransform translateToThumb;
  private AffineTransform scaleFromThumb;
  private AffineTransform translateFromThumb;
  /**
   * The porthole is in this panel's coordinates; when it is null, nothing is drawn over the
   * thumbnail.
   */
  private Rectangle porthole;
  /**
   * Non-null only while a drag that started inside the porthole is in progress; paintComponent
   * also uses it to pick the color.
   */
  private Point prevpoint = null;

  /**
   * Create a NavPanel.
   * @param graphPanel The GraphPanel whose graph is shown in the NavPanel.
   * @param width The desired component width.
   * @param height The desired component height.
   */
  public NavPanel(GraphPanel graphPanel, int width, int height) {
    this.graphPanel = graphPanel;
    containerSize = new Dimension(width, height);

    setMinimumSize(new Dimension(150,100));
    setPreferredSize(containerSize);
    // Starts with no image, so the border is removed, insets are zero and all transforms are null.
    setImage(null);
    graphPanel.addZoomListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * Resize the thumb nail.
   * @param containerSize The new container size.
   * @throws IllegalArgumentException If <code>containerSize</code>
   * is <code>null</code>.
   */
  public void resizeThumb(Dimension containerSize) {
    if (containerSize == null) {
      throw new IllegalArgumentException(
          "Cannot resize thumb nail to size NULL.");
    }
    this.containerSize = containerSize;
    Dimension prefSize = getPreferredSize();
    // With no thumbnail, only the preferred size follows the container.
    if (thumbNail != null) {
      boolean refactor = true; // remake scale transformations?
      double prefAspect = (double)prefSize.width / prefSize.height;
      // The thumbnail is kept only when its preferred size fits inside the container and already
      // matches one of the edges checked here; otherwise it is rebuilt.
      if (new Rectangle(containerSize).contains(new Rectangle(prefSize))) {
        if (prefAspect < 1) {
          if (prefSize.height == containerSize.height) refactor = false;
          else if (prefSize.width == containerSize.width) refactor = false;
        } else {
          if (prefSize.width == containerSize.width) refactor = false;
          else if (prefSize.width == containerSize.width) refactor = false;
        } // end of else
      } // end of if ()
      if (refactor) {
        // The porthole is captured in original space before the transforms change, then projected
        // through the new ones, so the visible region survives the rescale.
        Rectangle oldRect = transformPortholeToOrig();
        makeThumbNail();
        setPorthole(oldRect);
      } // end of if ()
    } else {
      setPreferredSize(this.containerSize);
    } // end of else
    revalidate();
    repaint();
  }

  /**
   * Set the image to display in the NavPanel.
   * @param image The image to display in the NavPanel.
   */
  public void setImage(BufferedImage image) {
    this.image = image;
    makeThumbNail();
    revalidate();
    repaint();
  }

  /**
   * Scale the original image to thumb nail. If image
   * is <code>null</code>, remove the image from display.
   */
  private void makeThumbNail() {
    // The border is set first because the insets are read from it.
    if (image != null) {
      setBorder(BorderFactory.createCompoundBorder(
          BorderFactory.createLineBorder(Color.LIGHT_GRAY), BorderFactory.
                         createMatteBorder(4,4,4,4,Color.WHITE)));

      // border offset
      insets = getBorder().getBorderInsets(this);

      // For example, a 200x150 container with a 1-pixel line border plus a 4-pixel matte border
      // leaves 190x140.
      int availWidth = containerSize.width - insets.left - insets.right;
      int availHeight = containerSize.height - insets.top - insets.bottom;
      if (availWidth > 0 && availHeight > 0) {
        MediaTracker tracker = new MediaTracker(this);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // fit the thumb nail to the limiting dimension
        if (((double)availWidth / availHeight) <
            ((double)image.getWidth() / image.getHeight())) {
          thumbNail = image.getScaledInstance(availWidth, -1,
                                              Image.SCALE_SMOOTH);
        } else {
          thumbNail = image.getScaledInstance(-1, availHeight,
                                              Image.SCALE_SMOOTH);
        } // end of else
        // The scaled image is produced asynchronously, so the tracker blocks until it is ready;
        // otherwise getWidth(null) could still return -1.
        tracker.addImage(thumbNail, 0);
        try {
          tracker.waitForID(0);
          // A load error leaves this method as an exception, while an interrupt is only logged;
          // the cursor is restored either way.
          if (tracker.isErrorID(0)) throw new IllegalArgumentException();
        } catch (InterruptedException ie) {
          System.err.println(ie);
        } finally {
          setCursor(Cursor.getDefaultCursor());
        }
        // borders are not included in the thumb nail size
        setPreferredSize(new Dimension(thumbNail.getWidth(null) +
                                           insets.left + insets.right,
                                       thumbNail.getHeight(null) +
                                           insets.top + insets.bottom));
      } else {
        // The container is too small once the border is subtracted, so there is no thumbnail and
        // the scale transforms become null.
        thumbNail = null;
      } // end of else
    } else {
      setBorder(null);
      insets = new Insets(0,0,0,0);
      thumbNail = null;
    } // end of else
    // Runs after the thumbnail and insets are final, since both transforms are derived from them.
    updateScaleTransformations();
    updateTranslateTransformations();
  }

  /**
   * Sets the portion of the graph that appears in the
   * viewport. The input rectangle is in original image
   * space. This method sets the porthole rectangle in
   * thumb nail space, transforming the input rectangle
   * using the scale and translate transformations.
   * The scale transformation is updated when the zoom
   * changes and when the NavPanel is resized.
   * The translate transformation is updated when the image
   * is resized or removed.
   * @param visRect The portion of the graph that
   * appears in the viewport.
   */
  public void setPorthole(Rectangle visRect) {
    // Transform the visible rectangle from original image
    // space to thumb nail space.
    if (visRect == null) {
      porthole = null;
      repaint();
      return;
    } // end of if ()
    // Without transforms, the porthole keeps its previous value.
    if (scaleToThumb == null || translateToThumb == null) return;
    Shape scaledRect = scaleToThumb.createTransformedShape(visRect);
    Shape transRect = translateToThumb.createTransformedShape(scaledRect);
    Rectangle2D rect = transRect.getBounds2D();

    // Each bound is floored to whole pixels.
    porthole = new Rectangle((int)Math.floor(rect.getX()),
                             (int)Math.floor(rect.getY()),
                             (int)Math.floor(rect.getWidth()),
                             (int)Math.floor(rect.getHeight()));
    repaint();
  }

  /**
   * Move the porthole rectangle to the new location
   * in the NavPanel.
   * @param newpoint The new point in the NavPanel.
   */
  private void movePorthole(Point newpoint) {
    // Moves only during a drag that began inside the porthole. prevpoint advances each time, so
    // every event applies only its own delta.
    if (prevpoint != null) {
      int diffX = newpoint.x - prevpoint.x;
      int diffY = newpoint.y - prevpoint.y;
      porthole.translate(diffX, diffY);
      prevpoint = newpoint;
    } // end of if ()
  }

  /**
   * Transform the porthole rectangle from the NavPanel
   * to coordinate space of the GraphPanel.
   * @return A <code>Rectangle</code> in GraphPanel
   * coordinate space.
   */
  private Rectangle transformPortholeToOrig() {
    if (porthole == null || translateFromThumb == null ||
        scaleFromThumb == null) return null;
    // The inverse of setPorthole, applied in reverse order: remove the border offset first, then
    // scale up.
    Shape translatedRect = translateFromThumb.createTransformedShape(porthole);
    Shape scaledRect = scaleFromThumb.createTransformedShape(translatedRect);
    return scaledRect.getBounds();
  }


  /**
   * Scales the image to thumb nail size.
   */
  private void updateScaleTransformations() {
    // Scale between image size and new thumb nail size
    if (graphPanel != null && thumbNail != null) {
      // The scale is relative to the graph's current size, not the image pixels, which is why a
      // zoom change recomputes it. For example, a 190-wide thumbnail over a 1900-wide graph gives
      // 0.1 one way and 10 the other.
      Dimension imageSize = graphPanel.getGraphSize();
      double scaleX = (double)thumbNail.getWidth(null) / imageSize.width;
      double scaleY = (double)thumbNail.getHeight(null) / imageSize.height;

      scaleToThumb = AffineTransform.getScaleInstance(scaleX, scaleY);
      scaleFromThumb = AffineTransform.getScaleInstance((1.0)/scaleX,
                                                        (1.0)/scaleY);

    } else {
      scaleToThumb = null;
      scaleFromThumb = null;
    } // end of else
  } // end of updateScaleTransformations

  /**
   * Translate the image to account for border offset.
   */
  private void updateTranslateTransformations() {
    // If necessary, account for border around thumb nail.
    if (!new Insets(0,0,0,0).equals(insets)) {
      translateToThumb =
          AffineTransform.getTranslateInstance(insets.left, insets.right);
      try {
        translateFromThumb = translateToThumb.createInverse();
      } catch (NoninvertibleTransformException nte) {
        nte.printStackTrace();
      }
    } else {
      translateToThumb = null;
      translateFromThumb = null;
    }
  }

  public synchronized void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);

    if (thumbNail != null) {
      graphics.drawImage(thumbNail, insets.left, insets.top, Color.white,null);
      if (porthole != null) {
        // Draws on a copy so the color change does not leak into other painting.
        Graphics2D g2 = (Graphics2D)graphics.create();
        // GRAY while dragging, RED otherwise
        if (prevpoint != null) g2.setColor(Color.GRAY);
        else g2.setColor(Color.RED);
        g2.draw(porthole);
        g2.dispose();
      } // end of if ()
    } // end of if ()
  } // end of paintComponent

  /**
   * Only the scale changes here; the porthole is not re-projected until setPorthole is called
   * again.
   */
  public void zoomChanged(double newZoom) {
    updateScaleTransformations();
    repaint();
  }

  public void mouseClicked(MouseEvent me) {
  }

  public void mousePressed(MouseEvent me) {
    Point newpoint = me.getPoint();
    if (porthole != null) {
      // Only move the porthole on mouse pressed if
      // clicked within the door bounds.
      if (porthole.contains(newpoint)) {
        prevpoint = newpoint;
      } else {
        prevpoint = null;
      }
    }
  }

  /**
   * A release without a drag centers the porthole on the point. For example, a 40x30 porthole
   * released at (100,80) gets its top-left at (80,65). A drag gets its final move instead. Either
   * way, the GraphPanel is then scrolled to the porthole in graph space.
   */
  public void mouseReleased(MouseEvent me) {
    if (porthole != null) {
      if (prevpoint == null) {
        porthole.setLocation(me.getPoint());
        porthole.translate(-porthole.width / 2, -porthole.height / 2);
      } else {
        movePorthole(me.getPoint());
        prevpoint = null;
      }
      repaint();
      Rectangle origRect = transformPortholeToOrig();
      if (origRect != null) graphPanel.scrollRectToVisible(origRect);
    } // end of if ()
    // Cleared on every release so the next paint uses red.
    prevpoint = null;
  }

  public void mouseEntered(MouseEvent me) {
  }

  public void mouseExited(MouseEvent me) {
  }

  public void mouseDragged(MouseEvent me) {
    if (porthole != null) {
      movePorthole(me.getPoint());
      repaint();
    } // end of if ()
  }

  public void mouseMoved(MouseEvent me) {
  }
} // end of class NavPanel
