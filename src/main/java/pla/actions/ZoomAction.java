/*
 * Carries out one of four zoom operations on a GraphPanel, chosen by the type code fixed at
 * construction. Each zoom is delegated to the panel's own zoom methods.
 */
package pla.actions;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JViewport;
import javax.swing.KeyStroke;

import pla.GraphPanel;

//
// nice codes for zooming
//
public class ZoomAction extends PLAAbstractAction {

    /**
     * These codes are the valid values for type; any other value only fails when the action runs.
     */
    public static final int ZOOM_IN       = 1;
    public static final int ZOOM_OUT      = 2;
    public static final int ZOOM_TO_FIT   = 3;
    public static final int ZOOM_TO_ORIG  = 4;

    private GraphPanel graphPanel;
    private int type;

    //
    // Constructor
    //
    public ZoomAction(String text, Icon icon, String desc, KeyStroke ks, Integer mnemonic, GraphPanel graphPanel, int type) {

       super(text, icon, desc, ks, mnemonic);
       this.graphPanel = graphPanel;
       this.type = type;

    }   // Constructor (String,Icon,String,KeyStroke,Integer,GraphPanel,int)

    //
    // What to do when the action is performed.
    // @param ae ActionEvent 
    //
    public void actionPerformed(ActionEvent ae) {

       if( graphPanel == null )
          throw new RuntimeException("Cannot zoom graph panel that is NULL.");
       switch(type) {
          case ZOOM_IN:
             // The two factors are not inverses: zooming in once and then out once gives 1.2 × 0.8
             // = 0.96 of the starting scale.
             graphPanel.zoom(1.2);
             break;
          case ZOOM_OUT:
             graphPanel.zoom(0.8);
             break;
          case ZOOM_TO_FIT:
             // Fitting needs the visible extent of an enclosing viewport, for example a
             // JScrollPane. Without one, the action does nothing.
             if(graphPanel.getParent() instanceof JViewport) {
                JViewport viewport = (JViewport)graphPanel.getParent();
                graphPanel.zoomToFit(viewport.getExtentSize());
             }
             break;
          case ZOOM_TO_ORIG:
             graphPanel.zoomToOriginal();
             break;
          default:
             throw new RuntimeException("Zooming type " + type + " unknown!");
       }     // switch
		
    }    // actionPerformed(ActionEvent)
 
}   // class ZoomAction
