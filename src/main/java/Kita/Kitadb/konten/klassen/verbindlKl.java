/*
 * Represents a liability with name, description, amount, VAT, a status code and two dates, stored
 * in k_verbindlichkeiten. saveToDb updates or inserts depending on whether the id exists.
 * getVerbindlichkeitFromDb loads one liability by id. The two static sums add up the amounts of
 * open liabilities, where status 0 is OFFEN.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.verein.klassen.tools;

import java.sql.Date;

public class verbindlKl {
	public int id;

	/**
	 * Initialized so that a fresh object passes non-null text to dbString when saved.
	 */
	public String name = new String(), beschreibung = new String();

	public double betrag, mwst, mwstprozent;

	public int status;

	public Date datum, statusdatum;

	public static String db = "k_verbindlichkeiten";
	
	/**
	 * Codes stored in the status column; the sum queries below use the literal 0, which
	 * corresponds to OFFEN.
	 */
	public static int OFFEN =0, BEZAHLT=1, STORNIERT=2;

	public void saveToDb(sqlControl dbcon) {
		// Existence is checked by id; an id with no row leads to an insert that omits the id
		// column.
		dbcon.setQuery("SELECT id FROM " + db + " WHERE id='" + id + "'");
		dbcon.execSQL();
		sqlConstructor sql = new sqlConstructor();
		if (dbcon.cursorNext()) {
			// UPDATE
			sql.prepUpdate(db);
			sql.addValuesUpdate("name", sql.dbString(name));
			sql.addValuesUpdate("beschreibung", sql.dbString(beschreibung));
			sql.addValuesUpdate("betrag", sql.dbString(""+betrag));
			sql.addValuesUpdate("mwst", sql.dbString(""+mwst));
			sql.addValuesUpdate("mwstprozent", sql.dbString(""+mwstprozent));
			sql.addValuesUpdate("status", sql.dbString(""+status));
			// String concatenation turns a null date into the text null before dbString receives
			// it.
			sql.addValuesUpdate("datum", sql.dbString(""+datum));
			sql.addValuesUpdate("statusdatum", sql.dbString(""+statusdatum));
			sql.endUpdate("id='"+id+"'");
		} else {
			// INSERT
			sql.prepInsert(db);
			sql.addValues("name", sql.dbString(name));
			sql.addValues("beschreibung", sql.dbString(beschreibung));
			sql.addValues("betrag", sql.dbString(""+betrag));
			sql.addValues("mwst", sql.dbString(""+mwst));
			sql.addValues("mwstprozent", sql.dbString(""+mwstprozent));
			sql.addValues("status", sql.dbString(""+status));
			sql.addValues("datum", sql.dbString(""+datum));
			sql.addValues("statusdatum", sql.dbString(""+statusdatum));
			sql.endInsert();
		}
		dbcon.execSQL(sql);
	}

	public static verbindlKl getVerbindlichkeitFromDb(sqlControl dbcon, int id) {
		dbcon.setQuery("SELECT * FROM " + db + " WHERE id='" + id + "'");
		dbcon.execSQL();
		if (dbcon.cursorNext()) {
			verbindlKl v = new verbindlKl();
			v.betrag = tools.stringToDouble(dbcon.getResult("betrag"));
			v.mwst = tools.stringToDouble(dbcon.getResult("mwst"));
			v.mwstprozent = tools.stringToDouble(dbcon.getResult("mwstprozent"));
			// The id is taken from the argument, not read from the result row.
			v.id = id;
			v.status = dbcon.getResultInt("status");
			v.beschreibung = dbcon.getResult("beschreibung");
			v.name = dbcon.getResult("name");
			v.datum = gt.getDate(dbcon.getResult("datum"));
			v.statusdatum = gt.getDate(dbcon.getResult("statusdatum"));
			return v;
		} else
			return null;

	}
	/**
	 * Sets only the date to today and leaves all other fields unchanged.
	 */
	public void setLeer(){
		datum = tools.getAktuellesSqlDatum();
	}
		public static double getGesamtbetragOffen( sqlControl dbcon ){
			// Sums the amounts of every open liability regardless of date, and yields 0 when no
			// row comes back.
			dbcon.setQuery("SELECT SUM(betrag) summe FROM "+db+" WHERE status=0");
			dbcon.execSQL();
			double sum = 0;
			if(dbcon.cursorNext())
				sum = tools.stringToDouble(dbcon.getResult("summe"));
			return sum;
		}
		
		/**
		 * 
		 * 
		 * @param dbcon
		 * @param datum
		 * @return gibt die Summe der derzeit offenen Verbindlichkeiten zurück,
		 * deren Datum am oder vor dem gegebenen Datum liegt.
		 */
		public static double getGesamtVerbindlichkeitenByDatum( sqlControl dbcon, Date datum){
			// The date bound is inclusive, so liabilities dated exactly on datum are counted.
			dbcon.setQuery("SELECT SUM(betrag) AS summe FROM "+db+" WHERE datum<='" + datum + "' AND status=0");
			dbcon.execSQL();
			double summe =0;
			if( dbcon.cursorNext() )
				summe = tools.stringToDouble( dbcon.getResult( "summe" ) );
			return summe;
		}
}
