package pla;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.KeyStroke;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import pla.data.NodeThing;
import pla.data.Setting;
import pla.tree.NodeListener;
import pla.tree.PLATreeNode;

//
// A context menu entry that shows and toggles one setting of one node thing, following the
// settings tree until unregisterMe.
//
public class SettingCheckBox extends JCheckBox implements NodeListener, TreeModelListener {

    private final TabSettings tabSettings;
    private final Setting setting;
    private final NodeThing nodeThing;

    public SettingCheckBox(TabSettings tabSettings, Setting setting, NodeThing nodeThing) {

        super(setting.toString());
        this.tabSettings = tabSettings;
        this.setting = setting;
        this.nodeThing = nodeThing;
        KeyStroke ks = TabSettings.getKeyStroke(setting.getName());
        if (ks != null) setMnemonic(ks.getKeyCode());
        update();
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                tabSettings.toggleNode(setting, tabSettings.findNode(setting, nodeThing));
            }
        });
        tabSettings.tree.getModel().addTreeModelListener(this);

    }     // Constructor (TabSettings,Setting,NodeThing)

    //
    // Check and enable as the tree node is; disabled where the tree lacks the node.
    //
    private void update() {
        PLATreeNode node = tabSettings.findNode(setting, nodeThing);
        setEnabled(node != null && node.isEnabled());
        setSelected(isEnabled() && ((NodeThing) node.getUserObject()).isSelected());
    }

    public void unregisterMe() {
        tabSettings.tree.getModel().removeTreeModelListener(this);
    }

    public void treeNodesChanged(TreeModelEvent e) { update(); }
    public void treeNodesInserted(TreeModelEvent e) { update(); }
    public void treeNodesRemoved(TreeModelEvent e) { update(); }
    public void treeStructureChanged(TreeModelEvent e) { update(); }

}   // class SettingCheckBox
