/*
 * Builds a side panel that shows a titled, scrollable column of caller-supplied buttons with a
 * fixed close button underneath. displayMenu first empties the panel through clearMenu, then adds
 * each button, binds its mnemonic letter as a window-wide key, and keeps any item that is also a
 * NodeListener. The components list and nodelisteners set are this state, and clearMenu undoes all
 * of it. Every key binding this class makes uses an action key ending in "!doClick", which is how
 * clearMenu finds them again.
 */
package pla;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import pla.tree.NodeListener;

//
// A tab view that allows the user to send context messages.
//
public class TabMenu extends JPanel {

    private JLabel label;               // Displays title of the menu
    /**
     * Holds each button and the rigid gap after it, so clearMenu can take both out of the buttons
     * panel.
     */
    private ArrayList components = new ArrayList(); // List of button components (and rigid areas)
    private Font font;                  // The font to display the buttons
    /**
     * A set, so an item passed twice is still unregistered only once.
     */
    private HashSet nodelisteners = new HashSet(); // Nodes (NodeListener) we're listening to
    private JButton escape;             // Close button
    /**
     * Box column inside the scroll pane; only the menu's own entries are added or removed here.
     */
    private JPanel buttons;

    //
    // Constructor
    //
    public TabMenu(Font font, final SEPanel sepanel) {

        setOpaque(false);
        this.font = font;
        // Title goes at the top, the scrolling buttons in the centre and the close button at the
        // bottom, with a 6-pixel gap between them.
        setLayout(new BorderLayout(0, 6));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        label = new JLabel(" ");
        label.setFont(this.font);
        add(label, BorderLayout.PAGE_START);

        buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.PAGE_AXIS));
        JScrollPane buttonScrollPane = new JScrollPane(buttons);
        add(buttonScrollPane, BorderLayout.CENTER);

        escape = new JButton("Close Context Menu");
        escape.setToolTipText("Close this menu and return to last (enabled) tab [ESC]");
        escape.setOpaque(false);
        escape.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Closing is handed to the owning SEPanel rather than done here.
                sepanel.clearMenu();
            }
        });
        add(escape, BorderLayout.PAGE_END);

    }     // Constructor (Font,SEPanel)

    //
    // Display a nice menu populated with a bunch of meaningful, convenient buttons for the context of the panel.
    //
    public void displayMenu(String title, List buttonList) {

        // Clears the previous title, buttons, listeners and bindings so that menus never pile up.
        clearMenu();

        label.setText(title);

        if (buttonList != null) {
            Iterator iterator = buttonList.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (o instanceof AbstractButton) {
                    final AbstractButton ab = (AbstractButton) o;
                    addButton(ab);
                    int shortcutIndex = ab.getDisplayedMnemonicIndex();
                    if (shortcutIndex != -1) {
                        // Binds the typed key of the lowercased mnemonic character. For example,
                        // the text "Goals" with mnemonic index 0 binds 'g'. WHEN_IN_FOCUSED_WINDOW
                        // makes the key work without this panel having focus.
                        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(ab.getText().toLowerCase().charAt(shortcutIndex)), ab.toString() + "!doClick");
                        getActionMap().put(ab.toString() + "!doClick", new AbstractAction() {
                            public void actionPerformed(ActionEvent ae) {
                                ab.doClick();
                            }
                        });
                    }    // If
                } // If
                // Tested apart from the button check, so one item can be both a button and a
                // listener.
                if (o instanceof NodeListener)
                    nodelisteners.add(o);
            }       // While
        }       // If

        // Bound again on every display because clearMenu removes this binding too, since its key
        // also ends in "!doClick". Until the next displayMenu, ESC does nothing.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escape.toString() + "!doClick");
        getActionMap().put(escape.toString() + "!doClick", new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                escape.doClick();
            }
        });

        // Children were added or removed, so the layout and the painting must be redone.
        revalidate();
        repaint();

    }     // displayMenu(String,List)

    //
    // Reset the menu.
    //
    public void clearMenu() {

        label.setText(" ");

        // Remove all buttons and rigid areas.
        Iterator iterator = components.iterator();
        while (iterator.hasNext())
            buttons.remove((Component) iterator.next());
        components.clear();

        // Remove all NodeListeners we were listening to.
        iterator = nodelisteners.iterator();
        while (iterator.hasNext()) {
            NodeListener nl = (NodeListener) iterator.next();
            nl.unregisterMe();
        }
        nodelisteners.clear();

        // Destroy all input/actions associated with buttons.
        InputMap input = getInputMap(WHEN_IN_FOCUSED_WINDOW);
        ActionMap action = getActionMap();
        KeyStroke[] keys = input.keys();
        // InputMap.keys() returns null when no bindings exist, hence the null guard.
        for (int i = 0; keys != null && i < keys.length; i++) {
            Object o = input.get(keys[i]);
            // Removes only the bindings this class made, found by their suffix. Other entries in
            // the panel's maps stay.
            if ((o instanceof String) && (((String) o).endsWith("!doClick"))) {
                input.remove(keys[i]);
                action.remove(o);
            } // If
        } // for

    }     // clearMenu()

    //
    // Add a new button to the menu.
    //
    private void addButton(AbstractButton ab) {

        ab.setOpaque(false);
        ab.setHorizontalAlignment(AbstractButton.LEADING);
        ab.setFont(font);
        ab.setAlignmentX(Component.LEFT_ALIGNMENT);
        ab.revalidate();
        // Any width is allowed but the height is pinned to the preferred height, so BoxLayout
        // widens buttons to the column without stretching them tall. The height is read after the
        // font is set.
        ab.setMaximumSize(new Dimension(Integer.MAX_VALUE, ab.getPreferredSize().height));
        // Container.add returns the same component, so the list records exactly what was added.
        components.add(buttons.add(ab));
        // A 5-pixel gap follows every button, the last one included.
        components.add(buttons.add(Box.createRigidArea(new Dimension(0, 5))));

    }

}   // class TabMenu
