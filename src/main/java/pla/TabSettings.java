/*
 * Builds the settings panel: a combo box picks which setting is shown, a tree below it is driven
 * by a PLATreeModel, and a reset button sits underneath. The constructor creates four Setting
 * objects keyed by their names, fills the static keystroke map and marks which settings contradict
 * each other. It then hands the map to the model. Picking an item in the combo switches the model
 * to that Setting and expands the tree. Other classes reach the model and tree through the
 * pass-through lookup and toggle methods.
 */
package pla;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

import pla.data.NodeThing;
import pla.data.Occurrence;
import pla.data.Rule;
import pla.data.Setting;
import pla.tree.PLATree;
import pla.tree.PLATreeModel;
import pla.tree.PLATreeNode;

//
// Definitely not your usual "tab" panel. This class does contain several components: combo, tree, etc. So why not declare it as such? Nyeah.
//
// @see PLAFrame
//
public class TabSettings extends JPanel {

	/**
	 * These strings are both the keys of the settings map and the names of the Setting objects,
	 * and the renderer relies on that to find keystrokes.
	 */
	public static final String SET_GOAL  = "Goals";
	public static final String SET_AVOID = "Avoids";
	public static final String SET_USE   = "Uses";
	public static final String SET_RULE  = "Rules";

	private PLATreeModel model;
    protected PLATree tree;
    /**
     * Maps each SET_ name to its Setting; the model is built from this same map.
     */
    private HashMap settings;
    private JComboBox combo;

    /**
     * Static and shared by all instances, and filled only in the constructor. Until a TabSettings
     * exists, getKeyStroke returns null, and each new instance refills it with the same keys.
     */
    private static HashMap keystrokes = new HashMap();

    //
    // Constructor
    //
    public TabSettings(PLAFrame frame, Font font) {

        super();

		settings = new HashMap();
		settings.put(SET_GOAL,  new Setting(SET_GOAL, "Set ", Occurrence.class));
		settings.put(SET_AVOID, new Setting(SET_AVOID,"Set ", Occurrence.class));
		settings.put(SET_USE,   new Setting(SET_USE,  "Set ", Occurrence.class));
		settings.put(SET_RULE,  new Setting(SET_RULE, "Hide ",Rule.class));

		// Each shortcut is Shift plus the platform's menu shortcut modifier, for example
		// Shift+Ctrl+G or Shift+Command+G.
		keystrokes.put(SET_GOAL, KeyStroke.getKeyStroke('G', InputEvent.SHIFT_MASK|Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		keystrokes.put(SET_AVOID,KeyStroke.getKeyStroke('A', InputEvent.SHIFT_MASK|Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		keystrokes.put(SET_USE,  KeyStroke.getKeyStroke('U', InputEvent.SHIFT_MASK|Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		keystrokes.put(SET_RULE, KeyStroke.getKeyStroke('H', InputEvent.SHIFT_MASK|Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		// Goals with Avoids, and Uses with Avoids, are registered as contradicting pairs. Goals
		// and Uses are not paired.
		Setting.addContradict((Setting)settings.get(SET_GOAL),(Setting)settings.get(SET_AVOID));
		Setting.addContradict((Setting)settings.get(SET_USE),(Setting)settings.get(SET_AVOID));

		model = new PLATreeModel(settings);

	setOpaque(false);
	setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	// A single column: the combo is row 0, the tree row 1 and the button row 2.
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(3,6,3,6);

	// combo

	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 0;
	gbc.weighty = 0; 
	gbc.fill = GridBagConstraints.HORIZONTAL;

	combo = new JComboBox();
	combo.setOpaque(false);
	// Only three of the four settings are listed. Uses is not in the combo, so it cannot be picked
	// here and getSettings never returns it.
	combo.addItem(settings.get(SET_GOAL));
	combo.addItem(settings.get(SET_AVOID));
	combo.addItem(settings.get(SET_RULE));
	combo.setRenderer(new ComboBoxRenderer());
	combo.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent ie) {
		// A change fires DESELECTED for the old item and SELECTED for the new one, so reacting to
		// SELECTED alone switches the model only once.
		if( ie.getStateChange() == ItemEvent.SELECTED ) {
		    model.useSetting((Setting)ie.getItem());
		    tree.expandAll();
		}
	    }
	});
	add(combo, gbc);

	// tree
	gbc.gridy = 1;
	// Only the tree row has weight, so it takes all the extra space.
	gbc.weightx = 1;
	gbc.weighty = 1; 
	gbc.fill = GridBagConstraints.BOTH;

	tree = new PLATree(model, frame, font);
	JScrollPane scrollpane = new JScrollPane(tree);
	scrollpane.setBackground(Color.white);
	add(scrollpane, gbc);

	// button reset
	gbc.gridy = 2;
	gbc.weightx = 0;
	gbc.weighty = 0; 
	gbc.fill = GridBagConstraints.NONE;

	JButton button = new JButton("Reset All Selections");
	button.setOpaque(false);
	button.setToolTipText("Turn all settings (goals, avoids, etc.) OFF.");
	button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { resetAll(); } });
	add(button, gbc);

	// finishup
	combo.setSelectedItem(settings.get(SET_GOAL));
	model.useSetting((Setting)settings.get(SET_GOAL));
	tree.expandAll();

    }     // Constructor (PLAFrame,Font)
    
    //
    // Reset option selections.
    //
    public void resetAll() {

        tree.resetAll();

    }   // resetAll()

    //
    // Set the setting shown in the tree.
    //
    public void showSetting(String s) {

        // s should be one of the SET_ names; the combo listener then updates the model and tree.
        combo.setSelectedItem(settings.get(s));

    }   // showSetting(String)

    //
    // Return a list of settings with a given leaf class type.
    //
    public List getSettings(Class classy) {
    	ArrayList results = new ArrayList();
	for(int i=0; i < combo.getItemCount(); i++) {
	    Setting s = (Setting)combo.getItemAt(i);
	    // Class.equals needs an exact match, so subclasses of classy are left out. For example,
	    // Occurrence.class returns Goals and Avoids.
	    if(s.getLeafClass().equals(classy))
		results.add(s);
	}
	return results;
    }	// getSettings (Class)

    //
    // Get NodeThings with their values for a desired setting.
    //
    public Map getValuesFor(String setting) {
	return model.getValuesFor(setting);
    }	// getValuesFor(String)
    
    //
    // Find a node related to a setting within our tree.
    //
    public PLATreeNode findNode(Setting setting, NodeThing nt) {
        return model.findNode(setting,nt);

    }   // findNode(Setting,NodeThing)

    //
    // Toggle a node for a setting in our tree.
    //
    public void toggleNode(Setting setting, PLATreeNode node) {
        tree.toggleNode(setting,node);

    }   // toggleNode(Setting,PLATreeNode)

    //
    // Return the keystroke for a setting.
    //
    public static KeyStroke getKeyStroke(String setting) {
        // Returns null for any name that was never put in the map.
        return (KeyStroke)keystrokes.get(setting);
    }	// getKeyStroke(String)
    
    //
    // Custom renderer to display keystrokes for combo box settings.
    //
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {

	public ComboBoxRenderer() {
	    setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	    if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		    }
		    else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		    }

		    // Values that are not a Setting are shown as their toString alone, with no keystroke
		    // suffix.
		    String dname = "";
		    if( value instanceof Setting ) {
			String name = ((Setting)value).getName();
			// Looks up the keystroke by the Setting's name, which matches the SET_ keys used in
			// the constructor.
			dname = " (" + KeyStrokeDisplayer.displayKeyStroke(getKeyStroke(name)) + ")";
		    }
				    
		    setText(value.toString() + dname);
		    return this;
		}
	}

}     // class TabSettings
