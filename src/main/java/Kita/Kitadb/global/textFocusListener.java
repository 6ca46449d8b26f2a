package Kita.Kitadb.global;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Markiert beim Betreten eines Textfeldes dessen ganzen Text, so dass eine Eingabe ihn ersetzt.
 */
public class textFocusListener implements FocusListener {

    public void focusGained(FocusEvent evt) {
        if (evt.getSource() instanceof JTextComponent)
            ((JTextComponent) evt.getSource()).selectAll();
    }

    public void focusLost(FocusEvent evt) {
    }
}
