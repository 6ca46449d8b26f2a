/*
 * Loads one account by id from k_buchungskonten or k_bestandskonten into a new data object. Both
 * methods run the same three-column query and copy id, kontonr and bezeichnung. They return null
 * when no row has that id.
 */
package Kita.Kitadb.verein.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.konten.klassen.bestandskontenKl;
import Kita.Kitadb.konten.klassen.buchungskontenKl;

public class dbGet {

	/**
	 * null wenn es kein Buchungskonto mit dieser id gibt.
	 */
	public static buchungskontenKl getBuchungskontoById(sqlControl dbcon, int id) {
		dbcon.setQuery("SELECT id, kontonr, bezeichnung FROM k_buchungskonten WHERE id=?", id);
		dbcon.execSQL();
		// Only the first result row is read.
		if (dbcon.cursorNext()) {
			buchungskontenKl k = new buchungskontenKl();
			k.id = dbcon.getResultInt("id");
			k.kontonr = dbcon.getResultInt("kontonr");
			k.bezeichnung = dbcon.getResult("bezeichnung");
			return k;
		}
		return null;
	}

	/**
	 * null wenn es kein Bestandskonto mit dieser id gibt.
	 */
	public static bestandskontenKl getBestandskontoById(sqlControl dbcon, int id) {
		dbcon.setQuery("SELECT id, kontonr, bezeichnung FROM k_bestandskonten WHERE id=?", id);
		dbcon.execSQL();
		if (dbcon.cursorNext()) {
			bestandskontenKl k = new bestandskontenKl();
			k.id = dbcon.getResultInt("id");
			k.kontonr = dbcon.getResultInt("kontonr");
			k.bezeichnung = dbcon.getResult("bezeichnung");
			return k;
		}
		return null;
	}
}
