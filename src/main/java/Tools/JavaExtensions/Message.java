/*
 * Static wrappers around modal JOptionPane dialogs with fixed German titles; each blocks until
 * closed, and yesNo counts closing the window as "No", since only YES_OPTION gives true.
 */
package Tools.JavaExtensions;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Einfache Meldungsfenster.
 */
public class Message {

    public static void error(Component parent, String text) {
        JOptionPane.showMessageDialog(parent, text, "Fehler", JOptionPane.ERROR_MESSAGE);
    }

    public static void info(Component parent, String text) {
        JOptionPane.showMessageDialog(parent, text, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * @return true, wenn "Ja" gewählt wurde
     */
    public static boolean yesNo(Component parent, String text) {
        return JOptionPane.showConfirmDialog(parent, text, "Frage", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
