package pla.actions;

import g2d.util.ActorMsg;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import pla.GraphPanel;
import pla.PLASubFrame;
import pla.TabSettings;
import pla.data.NodeThing;
import pla.graph.PLAGraph;

//
// Anding query images.
//
public class QueryAction extends PLAAbstractAction {

	GraphPanel graphPanel;
	String msg,type;

	public QueryAction(GraphPanel graphPanel, String text, Icon icon, String desc, KeyStroke ks, Integer mnemonic, String msg, String type) {
		super(text, icon, desc, ks, mnemonic);
		this.graphPanel = graphPanel;
		this.msg = msg;
		this.type = type;
	}

	/**
	 * Set the user's options to the current results table to get the appropiate answer.
	 */
	private void sendSettingsFor(String origuid) {
		// Each row pairs a message prefix with a setting name. A null prefix means no message is
		// sent for that setting, which is currently Uses.
		String[][] preamble = new String[][]{
			new String[]{"setGoals  ", TabSettings.SET_GOAL },
			new String[]{"setAvoids  ",TabSettings.SET_AVOID},
			new String[]{null,TabSettings.SET_USE  },
			new String[]{"hideRules  ",TabSettings.SET_RULE}};

		for(int i=0; i < preamble.length; i++) {
			if( preamble[i][0] != null ) {
				TabSettings settings = graphPanel.getFrame().getSEPanel().getTabSettings();
				if(settings != null) {
					StringBuffer buffy = new StringBuffer(preamble[i][0]);             
					Map nodes = settings.getValuesFor(preamble[i][1]);
					if(nodes != null) {
						Iterator iterator = nodes.entrySet().iterator();
						while( iterator.hasNext() ) {
							Map.Entry entry = (Map.Entry)iterator.next();
							NodeThing key = (NodeThing)entry.getKey();
							// Each entry is appended as "id value ", so a goal with ID n1 and
							// value v gives "setGoals  n1 v ".
							buffy.append(key.getID() + " " + entry.getValue() + " ");
						} // While
					} 	// If 
					// This is sent even when the map is null or empty, in which case the message
					// is the prefix alone.
					ActorMsg.send("maude", origuid, buffy.toString());
				} 	// If
			} 	// If
		}	 // for i
	} 	// sendSettingsFor (String)

	//
	// Send the settings, open a subframe and request the query result.
	// 
	public void actionPerformed(ActionEvent ae) {
		PLAGraph graph = graphPanel.getGraph();
		if(graph != null) {
			// The settings messages go out first, so they precede the query request to the same
			// UID.
			sendSettingsFor(graph.getUID());    	
			// Open a subframe.
			PLASubFrame frame = new PLASubFrame("",graphPanel.getFrame());
			frame.setVisible(true);
			frame.toFront();
			// Send message to load the image
			ActorMsg.send("maude",graph.getUID(),msg + " " + frame.getID().getUID());

			StringBuffer buffy = new StringBuffer("Loading " + type);
			String dishName;
			if((dishName=graphPanel.getFrame().getDishName()) != null)
	    		    buffy.append(" for \"" + dishName + "\"");
			// With type "image" and dish name "Soup", the dialog reads: Loading image for
			// "Soup"...
			frame.showProgressDialog(buffy + "...");
		} 	// If
	}	 // actionPerformed(ActionEvent)

}	 // class QueryAction
