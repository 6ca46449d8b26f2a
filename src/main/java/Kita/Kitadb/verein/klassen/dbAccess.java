package Kita.Kitadb.verein.klassen;

import Kita.Kitadb.dbacces.sqlControl;

import java.sql.Date;

public class dbAccess {

	public static String BUCHUNG = "k_buchungen";
	public static String COL_BUCHUNGSNR = "nr";

	/**
	 * Die naechste freie Nummer: die hoechste in der Spalte plus 1, 1 bei leerer Tabelle.
	 */
	public static int getLeerNumInt(sqlControl dbcon, String table, String col) {
		dbcon.setQuery("SELECT MAX(" + col + ") AS maxnr FROM " + table);
		dbcon.execSQL();
		int nr = 0;
		if (dbcon.cursorNext())
			nr = dbcon.getResultInt("maxnr");
		return nr + 1;
	}

	/**
	 * Kontostand eines Bestandskontos am Ende des Tages datum: Brutto der Buchungen auf dem Konto
	 * plus Umbuchungen auf das Konto, minus Umbuchungen vom Konto, jeweils bis einschliesslich
	 * datum.
	 */
	public static double getKontostandByDatum(sqlControl dbcon, int bestandskonto, Date datum) {
		dbcon.setQuery("SELECT" +
				" (SELECT SUM(brutto) FROM k_buchungen WHERE bestandskonto=? AND datum<=?) AS buchungen," +
				" (SELECT SUM(betrag) FROM k_umbuchung WHERE nach=? AND datum<=?) AS zugang," +
				" (SELECT SUM(betrag) FROM k_umbuchung WHERE von=? AND datum<=?) AS abgang",
				bestandskonto, datum, bestandskonto, datum, bestandskonto, datum);
		dbcon.execSQL();
		double stand = 0;
		if (dbcon.cursorNext()) {
			stand = tools.stringToDouble(dbcon.getResult("buchungen"))
					+ tools.stringToDouble(dbcon.getResult("zugang"))
					- tools.stringToDouble(dbcon.getResult("abgang"));
		}
		return stand;
	}
}
