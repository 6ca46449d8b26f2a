package Kita.Kitadb.tools;

import Kita.Kitadb.dbacces.sqlControl;

/**
 * Liefert die Rechte des angemeldeten Benutzers je Modul aus der Tabelle usr_rechte.
 * Benutzer 0 (es sind keine Benutzer angelegt) darf alles.
 */
public class accesManager {

    private sqlControl dbcon;
    /**
     * Der angemeldete Benutzer; beim Logout setzt mainFrame ihn neu.
     */
    public int userId;

    public accesManager(sqlControl dbcon, int userId) {
        this.dbcon = dbcon;
        this.userId = userId;
    }

    public boolean getReadStatus(String modul) {
        return getStatus(modul, "lesen");
    }

    public boolean getWriteStatus(String modul) {
        return getStatus(modul, "schreiben");
    }

    public boolean getDeleteStatus(String modul) {
        return getStatus(modul, "loeschen");
    }

    /**
     * Ohne Eintrag für Benutzer und Modul gibt es kein Recht.
     */
    private boolean getStatus(String modul, String spalte) {
        if (userId == 0)
            return true;
        dbcon.setQuery("SELECT " + spalte + " AS recht FROM usr_rechte WHERE userid = ? AND modul = ?", userId, modul);
        dbcon.execSQL();
        if (dbcon.cursorNext())
            return dbcon.getResultInt("recht") != 0;
        return false;
    }
}
