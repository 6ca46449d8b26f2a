package Kita.Kitadb.rechnung;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.config;
import Kita.Kitadb.kitamain;

/**
 * Ein Kleinunternehmer weist keine Umsatzsteuer aus.
 */
public class Kleinunternehmer {

    /**
     * @return true, wenn die Einstellung ("rechnung", "kleinunternehmer") "1" ist; ohne
     *         Datenbankverbindung false
     */
    public static boolean isKleinunternehmer() {
        sqlControl dbcon = kitamain.getDbCon();
        if (dbcon == null)
            return false;
        return config.getConfig(dbcon, "rechnung", "kleinunternehmer", false).equals("1");
    }
}
