package pla;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//
// Shows key strokes as text, such as Ctrl+Shift+G.
//
public class KeyStrokeDisplayer {

    //
    // Return the modifiers and the key of a keystroke; empty for null.
    //
    public static String displayKeyStroke(KeyStroke ks) {
        if (ks == null) return "";
        String modifiers = InputEvent.getModifiersExText(ks.getModifiers());
        String key = KeyEvent.getKeyText(ks.getKeyCode());
        return modifiers.length() == 0 ? key : modifiers + "+" + key;
    }   // displayKeyStroke(KeyStroke)

}   // class KeyStrokeDisplayer
