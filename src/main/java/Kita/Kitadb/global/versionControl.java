package Kita.Kitadb.global;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.kitamain;

import Tools.TC.TCString;
import Tools.TC.TCUrl;

/**
 * Seriennummer und Freischaltung. Eine Seriennummer gilt nur, wenn der Lizenz-Server des
 * Herstellers sie bestätigt; ist er nicht erreichbar, gilt sie nicht.
 */
public class versionControl {

    /**
     * Adresse des Lizenz-Servers.
     */
    private static final String LIZENZ_URL = "https://lizenz.example/check.php";

    /**
     * @return die gespeicherte Seriennummer, "" wenn keine gespeichert ist
     */
    public static String loadSerial(sqlControl dbcon) {
        return config.getConfig(dbcon, "global_version", "serial", false);
    }

    /**
     * @return true nur, wenn eine Seriennummer gespeichert ist und der Lizenz-Server sie bestätigt
     */
    public static boolean isVollversion(sqlControl dbcon) {
        String serial = loadSerial(dbcon);
        if (TCString.isEmpty(serial))
            return false;
        return pruefeSerial(serial);
    }

    /**
     * Fragt den Lizenz-Server, ob die Seriennummer gilt. Er bestätigt mit der Antwort "OK".
     */
    public static boolean pruefeSerial(String serial) {
        TCUrl url = new TCUrl(LIZENZ_URL);
        url.addParameter("serial", serial);
        url.addParameter("produkt", kitamain.identifier);
        url.addParameter("version", kitamain.version);
        String antwort = url.connect();
        return antwort != null && antwort.trim().equals("OK");
    }
}
