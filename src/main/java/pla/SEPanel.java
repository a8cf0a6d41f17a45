package pla;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

//
// The side tabs of a frame: the settings tree and the context menu.
//
public class SEPanel extends JTabbedPane {

    private static final int SETTINGS_TAB = 0;
    private static final int MENU_TAB = 1;

    private TabSettings tabSettings;
    private TabMenu tabMenu;
    private int lastTab = SETTINGS_TAB; // tab to return to when the menu closes

    //
    // Constructor
    //
    public SEPanel(PLAFrame frame, Font font) {

        tabSettings = new TabSettings(frame, font);
        tabMenu = new TabMenu(font, this);
        addTab("Settings", tabSettings);
        addTab("Menu", tabMenu);
        setEnabledAt(MENU_TAB, false);

        // Each setting's shortcut brings up the Settings tab showing that setting.
        String[] names = {TabSettings.SET_GOAL, TabSettings.SET_AVOID, TabSettings.SET_USE, TabSettings.SET_RULE};
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            getInputMap(WHEN_IN_FOCUSED_WINDOW).put(TabSettings.getKeyStroke(name), name);
            getActionMap().put(name, new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    setSelectedIndex(SETTINGS_TAB);
                    tabSettings.showSetting(name);
                }
            });
        }

    }     // Constructor (PLAFrame,Font)

    public TabSettings getTabSettings() {
        return tabSettings;
    }

    //
    // Show a menu in the Menu tab, remembering the tab shown before.
    //
    public void displayMenu(String title, List buttons) {

        if (getSelectedIndex() != MENU_TAB) lastTab = getSelectedIndex();
        tabMenu.displayMenu(title, buttons);
        setEnabledAt(MENU_TAB, true);
        setSelectedIndex(MENU_TAB);

    }     // displayMenu(String,List)

    //
    // Close the menu and return to the tab shown before.
    //
    public void clearMenu() {

        tabMenu.clearMenu();
        setEnabledAt(MENU_TAB, false);
        setSelectedIndex(lastTab);

    }     // clearMenu()

}   // class SEPanel
