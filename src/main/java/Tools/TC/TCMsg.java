package Tools.TC;

import javax.swing.JOptionPane;

/**
 * Meldungsfenster mit wählbarem Titel; bei null wird ein Standardtitel verwendet.
 */
public class TCMsg {

    public static void error(String titel, String text) {
        JOptionPane.showMessageDialog(null, text, titel(titel, "Fehler"), JOptionPane.ERROR_MESSAGE);
    }

    public static void info(String titel, String text) {
        JOptionPane.showMessageDialog(null, text, titel(titel, "Information"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * @return true, wenn "Ja" gewählt wurde
     */
    public static boolean yesNo(String titel, String text) {
        return JOptionPane.showConfirmDialog(null, text, titel(titel, "Frage"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * Fragt einen Text ab.
     * @param vorgabe der anfangs eingetragene Text
     * @return die Eingabe, null bei Abbruch
     */
    public static String input(String titel, String frage, String vorgabe) {
        Object eingabe = JOptionPane.showInputDialog(null, frage, titel(titel, "Eingabe"), JOptionPane.QUESTION_MESSAGE, null, null, vorgabe);
        if (eingabe == null)
            return null;
        return eingabe.toString();
    }

    private static String titel(String titel, String standard) {
        if (titel == null)
            return standard;
        return titel;
    }
}
