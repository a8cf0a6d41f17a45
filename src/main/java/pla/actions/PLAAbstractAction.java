package pla.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

//
// An action with its text, icon, description, accelerator and mnemonic.
//
public abstract class PLAAbstractAction extends AbstractAction {

    public PLAAbstractAction(String text, Icon icon, String desc, KeyStroke ks, Integer mnemonic) {

       super(text, icon);
       putValue(SHORT_DESCRIPTION, desc);
       putValue(ACCELERATOR_KEY, ks);
       putValue(MNEMONIC_KEY, mnemonic);

    }   // Constructor (String,Icon,String,KeyStroke,Integer)

}   // class PLAAbstractAction
