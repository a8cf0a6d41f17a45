/*
 * Wraps an action in a tool bar button whose maximum size is its preferred width and a fixed
 * 32-pixel height.
 */
package pla;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Tool bar button made from an action.
 */
public class ToolButton extends JButton {
	public ToolButton(Action action) {
		super(action);
		// Runs after super(action), so the preferred size already reflects the action's text and
		// icon.
		updateSize();
	}

	private void updateSize() {
		Dimension dim = getPreferredSize();
		if(dim != null) {
			dim.height = 32;
			setMaximumSize(dim);
		}
	}
}
