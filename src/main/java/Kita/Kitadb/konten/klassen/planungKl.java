/*
 * Holds planned amounts per quarter for one booking account and year, stored in k_planung under
 * the pair jahr and buchungskonto. getPlanungByJahrAndBuchungskonto loads the plan and then calls
 * getIstWerteFromDb, which sums actual bookings per quarter and calls calcWerte. calcWerte derives
 * the quarterly and yearly percentages. saveToDb writes only jahr, buchungskonto and q1 to q4, so
 * the actual values and percentages exist only in memory.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.verein.klassen.tools;

public class planungKl {

	public static String db = "k_planung";

	public int id, buchungskonto, jahr;

	public double q1, q2, q3, q4;

	public double q1ist, q2ist, q3ist, q4ist;

	public double q1p, q2p, q3p, q4p;

	public double jahrsum, jahrist, jahrp;

	/**
	 * Whether to update or insert depends on an existing row for the same jahr and buchungskonto,
	 * not on the object's own id. A duplicate pair therefore updates the stored plan instead of
	 * adding a second one.
	 */
	public void saveToDb(sqlControl dbcon) {
		dbcon.setQuery("SELECT id FROM " + db + " WHERE jahr='" + jahr
				+ "' AND buchungskonto='" + buchungskonto + "'");
		dbcon.execSQL();
		sqlConstructor sql = new sqlConstructor();
		if (dbcon.cursorNext()) {
			// UPDATE
			id = dbcon.getResultInt("id");
			sql.prepUpdate(db);
			sql.addValuesUpdate("jahr", sql.dbString("" + jahr));
			sql.addValuesUpdate("buchungskonto", sql.dbString("" + buchungskonto));
			sql.addValuesUpdate("q1", sql.dbString("" + q1));
			sql.addValuesUpdate("q2", sql.dbString("" + q2));
			sql.addValuesUpdate("q3", sql.dbString("" + q3));
			sql.addValuesUpdate("q4", sql.dbString("" + q4));
			sql.endUpdate("id='" + id + "'");
		} else {
			// INSERT
			sql.prepInsert(db);
			sql.addValues("jahr", sql.dbString("" + jahr));
			sql.addValues("buchungskonto", sql.dbString("" + buchungskonto));
			sql.addValues("q1", sql.dbString("" + q1));
			sql.addValues("q2", sql.dbString("" + q2));
			sql.addValues("q3", sql.dbString("" + q3));
			sql.addValues("q4", sql.dbString("" + q4));
			sql.endInsert();
		}
		dbcon.execSQL(sql);
	}

	public static planungKl getPlanungByJahrAndBuchungskonto(sqlControl dbcon,
			int jahr, int buchungskonto) {
		// Returns null when no plan exists for the pair.
		dbcon.setQuery("SELECT * FROM " + db + " WHERE jahr='" + jahr
				+ "' AND  buchungskonto='" + buchungskonto + "'");
		dbcon.execSQL();
		if (dbcon.cursorNext()) {
			planungKl p = new planungKl();
			p.id = dbcon.getResultInt("id");
			p.buchungskonto = dbcon.getResultInt("buchungskonto");
			p.jahr = dbcon.getResultInt("jahr");
			p.q1 =  tools.stringToDouble( dbcon.getResult( "q1" ) );
			p.q2 =  tools.stringToDouble( dbcon.getResult( "q2" ) );
			p.q3 =  tools.stringToDouble( dbcon.getResult( "q3" ) );
			p.q4 =  tools.stringToDouble( dbcon.getResult( "q4" ) );
			// Loading a plan runs four more queries, one per quarter, and fills the actual and
			// percentage fields as well.
			p.getIstWerteFromDb(dbcon);
			return p;
		} else
			return null;
	}

	public static void delPlanungByJahrAndBuchungskonto(sqlControl dbcon,
			int jahr, int buchungskonto) {
		dbcon.setQuery("DELETE FROM " + db + " WHERE jahr='" + jahr
				+ "' AND  buchungskonto='" + buchungskonto + "'");
		dbcon.execSQL();
	}

	/**
	 * Each quarter is read with its own query. If a query yields no row, that quarter's actual
	 * field keeps its previous value. calcWerte runs last so the percentages match the freshly
	 * read actual values.
	 */
	public void getIstWerteFromDb(sqlControl dbcon) {
		dbcon
				.setQuery("SELECT SUM(netto) AS q1 FROM k_buchungen WHERE buchungskonto='"
						+ buchungskonto
						+ "' AND QUARTER(datum)='1' AND YEAR(datum)='" + jahr
						+ "'");
		dbcon.execSQL();
		if(dbcon.cursorNext())
			q1ist = tools.stringToDouble(dbcon.getResult("q1"));
		
		dbcon
		.setQuery("SELECT SUM(netto) AS q2 FROM k_buchungen WHERE buchungskonto='"
				+ buchungskonto
				+ "' AND QUARTER(datum)='2' AND YEAR(datum)='" + jahr
				+ "'");
dbcon.execSQL();
if(dbcon.cursorNext())
q2ist = tools.stringToDouble(dbcon.getResult("q2"));

dbcon
.setQuery("SELECT SUM(netto) AS q3 FROM k_buchungen WHERE buchungskonto='"
		+ buchungskonto
		+ "' AND QUARTER(datum)='3' AND YEAR(datum)='" + jahr
		+ "'");
dbcon.execSQL();
if(dbcon.cursorNext())
q3ist = tools.stringToDouble(dbcon.getResult("q3"));
		
		
dbcon
.setQuery("SELECT SUM(netto) AS q4 FROM k_buchungen WHERE buchungskonto='"
		+ buchungskonto
		+ "' AND QUARTER(datum)='4' AND YEAR(datum)='" + jahr
		+ "'");
dbcon.execSQL();
if(dbcon.cursorNext())
q4ist = tools.stringToDouble(dbcon.getResult("q4"));
calcWerte();
	}
	
	public void calcWerte(){
		// The planned value is passed first and the actual value second, for each quarter.
		q1p = tools.calcProzentYVonXd( q1 , q1ist );
		q2p = tools.calcProzentYVonXd( q2 , q2ist );
		q3p = tools.calcProzentYVonXd( q3 , q3ist );
		q4p = tools.calcProzentYVonXd( q4 , q4ist );
		
		// Example: plans of 100, 200, 300 and 400 give jahrsum 1000. The yearly percentage is
		// computed from these sums, not by averaging the quarterly percentages.
		jahrsum = q1+q2+q3+q4;
		jahrist = q1ist+q2ist+q3ist+q4ist;
		jahrp = tools.calcProzentYVonXd(jahrsum, jahrist);
	}
}
