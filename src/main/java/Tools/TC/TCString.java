package Tools.TC;

/**
 * Hilfsfunktionen für Strings.
 */
public class TCString {

    /**
     * @return true, wenn s null ist oder nur aus Leerzeichen besteht
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Prüft mehrere Strings mit isEmpty.
     * @param alle true: alle müssen leer sein; false: es genügt, wenn einer leer ist
     */
    public static boolean isEmptyMulti(boolean alle, String... werte) {
        for (String s : werte) {
            if (alle && !isEmpty(s))
                return false;
            if (!alle && isEmpty(s))
                return true;
        }
        return alle;
    }

    /**
     * Verbindet a und b mit dem Trenner. Ist nur einer der beiden null, wird der andere allein
     * geliefert; sind beide null, wird leer geliefert.
     */
    public static String connectStrings(String a, String trenner, String b, String leer) {
        if (a == null && b == null)
            return leer;
        if (a == null)
            return b;
        if (b == null)
            return a;
        return a + trenner + b;
    }

    /**
     * Entfernt alle HTML-Tags.
     */
    public static String removeHTML(String s) {
        if (s == null)
            return null;
        return s.replaceAll("<[^>]*>", "");
    }

    /**
     * @return true, wenn s einem der Werte gleicht
     */
    public static boolean equals(String s, boolean ignoreCase, String... werte) {
        if (s == null)
            return false;
        for (String wert : werte) {
            if (ignoreCase ? s.equalsIgnoreCase(wert) : s.equals(wert))
                return true;
        }
        return false;
    }
}
