package Kita.Kitadb.global;

import Kita.Kitadb.dbacces.sqlControl;

/**
 * Einstellungen des Programms aus der Tabelle g_config, nach Bereich und Name.
 */
public class config
{
    /**
     * @return der gespeicherte Wert, "" wenn es keinen gibt. Alle Aufrufer übergeben für den
     *         letzten Parameter false; er hat keine weitere Wirkung.
     */
    public static String getConfig(sqlControl dbcon, String bereich, String name, boolean global)
    {
        dbcon.setQuery("SELECT wert FROM g_config WHERE bereich = ? AND name = ? ORDER BY id DESC", bereich, name);
        dbcon.execSQL();
        if (dbcon.cursorNext()) return dbcon.getResult("wert");
        return "";
    }

    public static void setConfig(sqlControl dbcon, String bereich, String name, String wert)
    {
        dbcon.setQuery("DELETE FROM g_config WHERE bereich = ? AND name = ?", bereich, name);
        dbcon.execSQL();
        dbcon.setQuery("INSERT INTO g_config (bereich, name, wert) VALUES (?, ?, ?)", bereich, name, wert);
        dbcon.execSQL();
    }
}
