package Kita.Kitadb.rechnung;

import Kita.Kitadb.global.config;
import Kita.Kitadb.kitamain;

/**
 * Ein Kleinunternehmer weist keine Umsatzsteuer aus.
 */
public class Kleinunternehmer {

    /**
     * @return true, wenn die Einstellung ("rechnung", "kleinunternehmer") "1" ist
     */
    public static boolean isKleinunternehmer() {
        return config.getConfig(kitamain.getDbCon(), "rechnung", "kleinunternehmer", false).equals("1");
    }
}
