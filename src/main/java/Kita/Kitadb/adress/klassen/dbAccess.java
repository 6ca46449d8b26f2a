package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.tools.tableData;

import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Tabellennamen und einfache Datenbankzugriffe der Adressverwaltung und des Warenkatalogs.
 */
public class dbAccess
{
	// Tabellen der Auswahllisten (id, bezeichnung)
	public static final String EINHEIT = "w_c_einheit";
	public static final String LAGERORT = "w_c_lagerort";
	public static final String ANREDE = "a_c_anrede";
	public static final String TITEL = "a_c_titel";

	public static final String HAUPTGRUPPE = "w_hauptgruppen";
	public static final String WARENKATALOGARTIKEL = "w_warenkatalog";
	public static final String LIEFERANTENZUORDNUNG = "w_lieferanten";

	/**
	 * Löscht nach Rückfrage die ausgewählte Zeile über ihren Schlüssel.
	 *
	 * @return 1 wenn gelöscht wurde, sonst 0
	 */
	public static int delFromTable(sqlControl dbcon, JTable table, tableData td, String db)
	{
		int id = gt.getSelIdFromTable(table, td);
		if (id <= 0)
		{
			return 0;
		}
		int x = JOptionPane.showConfirmDialog(null, "Soll der ausgewählte Eintrag wirklich gelöscht werden?", "Löschen", JOptionPane.YES_NO_OPTION);
		if (x != JOptionPane.YES_OPTION)
		{
			return 0;
		}
		dbcon.setQuery("DELETE FROM " + db + " WHERE id=?", id);
		dbcon.execSQL();
		return 1;
	}

	/**
	 * Löscht den gewählten Eintrag der Auswahlliste und füllt sie neu.
	 *
	 * @param sel id, die danach gewählt wird
	 * @return die neue Liste der ids
	 */
	public static LinkedList<Integer> comboboxUpdateDel(sqlControl dbcon, JComboBox combo, LinkedList<Integer> ids, String db, int sel)
	{
		int id = tools.getIdFromCombobox(ids, combo);
		if (id > 0)
		{
			dbcon.setQuery("DELETE FROM " + db + " WHERE id=?", id);
			dbcon.execSQL();
		}
		return new getFromDb().comboboxUpdate(dbcon, db, combo, sel);
	}

	/**
	 * Speichert einen Eintrag (id, bezeichnung); id 0 legt ihn neu an.
	 *
	 * @return die id des Eintrags
	 */
	public static int saveComboData(sqlControl dbcon, String db, int id, String bezeichnung)
	{
		if (id <= 0)
		{
			dbcon.setQuery("INSERT INTO " + db + " (bezeichnung) VALUES (?)", bezeichnung);
			dbcon.execSQL();
			return dbcon.getLastInsertId();
		}
		dbcon.setQuery("UPDATE " + db + " SET bezeichnung=? WHERE id=?", bezeichnung, id);
		dbcon.execSQL();
		return id;
	}

	/**
	 * Höchste id der Tabelle, 0 wenn sie leer ist.
	 */
	public static int getLastId(sqlControl dbcon, String db)
	{
		dbcon.setQuery("SELECT MAX(id) AS id FROM " + db);
		dbcon.execSQL();
		if (dbcon.cursorNext())
		{
			return dbcon.getResultInt("id");
		}
		return 0;
	}

	/**
	 * Bezeichnung des Eintrags mit der id, leer wenn es ihn nicht gibt.
	 */
	public static String getComboBezeichnung(sqlControl dbcon, int id, String db)
	{
		dbcon.setQuery("SELECT bezeichnung FROM " + db + " WHERE id=?", id);
		dbcon.execSQL();
		if (dbcon.cursorNext())
		{
			return dbcon.getResult("bezeichnung");
		}
		return "";
	}
}
