/*
 * Builds a profit-and-loss summary for one year from the bookings table. The constructor stores
 * the year and the connection, then runs eight sum queries. Each query joins bookings to their
 * booking account and filters by year and by an account-number range, fixed account numbers, or a
 * pattern in the account description. Every query goes through getWertBySqlstring, which returns 0
 * when no row comes back. The no-argument constructor leaves dbcon null, so the getters need a
 * connection assigned before use.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.verein.klassen.tools;

public class guvKl {
	public int jahr;
	public sqlControl dbcon;
	public double erloese, kosten2, kosten3, kosten4, einlagen, entnahmen,
			abschreibung, sum, sumNachAbschr, spenden;
	public guvKl() {
		
	}
	/**
	 * jahr and dbcon must be set before the getters run, because every query string reads jahr and
	 * every query runs on dbcon.
	 */
	public guvKl(sqlControl dbc,int j){
		jahr = j;
		dbcon = dbc;
		erloese = getErloese();
		kosten2 = getKostenKK2();
		kosten3 = getKostenKK3();
		kosten4 = getKostenKK4();
		einlagen = getPrivateinlagen();
	    entnahmen = getPrivatentnahmen();
	    abschreibung = getAbschreibung();
	    spenden = this.getSpenden();
	    // Revenue and kosten2 keep their stored sign, while the other parts are made non-negative
	    // first. Example: 10000 + 500 - 200 - 3000 - 2000 + 100 = 5400.
	    sum = erloese + entnahmen - einlagen - kosten3 - kosten4 + kosten2 ;
	    // Continuing the example, with abschreibung 1000 and spenden 200 the result is 5400 - 1000
	    // - 200 = 4200.
	    sumNachAbschr = sum - abschreibung - spenden;
	}
	
	public double getErloese() {
		// kontonr is compared with quoted values, so the range is from 8000 inclusive to 9000
		// exclusive. This result is not passed through abs.
		String s = "SELECT SUM(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k WHERE k.id=b.buchungskonto AND YEAR(b.datum)='"
				+ jahr + "' AND k.kontonr>='8000' AND k.kontonr<'9000'";
		return getWertBySqlstring(s);
	}

	public double getKostenKK2() {
		String s = "SELECT SUM(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k WHERE k.id=b.buchungskonto AND YEAR(b.datum)='"
				+ jahr + "' AND k.kontonr>='2000' AND k.kontonr<'3000'";
		return getWertBySqlstring(s);

	}

	public double getKostenKK3() {
		String s = "SELECT SUM(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k WHERE k.id=b.buchungskonto AND YEAR(b.datum)='"
				+ jahr + "' AND k.kontonr>='3000' AND k.kontonr<'4000'";
		// abs turns a booked sum of -3000 into a cost of 3000, which sum then subtracts.
		return abs(getWertBySqlstring(s));

	}

	public double getKostenKK4() {
		String s = "SELECT SUM(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k WHERE k.id=b.buchungskonto AND YEAR(b.datum)='"
				+ jahr + "' AND k.kontonr>='4000' AND k.kontonr<'5000'";
		return abs(getWertBySqlstring(s));
	}

	public double getPrivateinlagen() {
		String s = "SELECT SUM(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k WHERE k.id=b.buchungskonto AND YEAR(b.datum)='"
				+ jahr + "' AND (k.kontonr='1890' OR k.kontonr='1990')";
		return abs(getWertBySqlstring(s));
	}

	public double getPrivatentnahmen() {
		String s = "SELECT SUM(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k WHERE k.id=b.buchungskonto AND YEAR(b.datum)='"
				+ jahr
				+ "' AND (k.kontonr='1800' OR k.kontonr='1810' OR k.kontonr='1840' OR k.kontonr='1900' OR k.kontonr='1910' OR k.kontonr='1940')";

		return abs(getWertBySqlstring(s));

	}

	private double getAbschreibung() {
		String s = "SELECT SUM(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k WHERE k.id=b.buchungskonto AND YEAR(b.datum)='"
				+ jahr
				+ "' AND (k.bezeichnung LIKE '%abschr%' OR k.bezeichnung LIKE '%anspar%' OR k.bezeichnung LIKE '%geringw%')";
		return abs(getWertBySqlstring(s));
	}

	private double getSpenden() {

		
		String s = "SELECT SUM(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k WHERE k.id=b.buchungskonto AND YEAR(b.datum)='"
				+ jahr
				+ "' AND k.bezeichnung LIKE '%spende%'";
		return abs(getWertBySqlstring(s));
	}

	/**
	 * Reads only the first row's column "wert"; wert stays 0 if the cursor yields no row.
	 */
	private double getWertBySqlstring(String s) {
		dbcon.setQuery(s);
		dbcon.execSQL();
		double wert = 0;
		if (dbcon.cursorNext())
			wert = tools.stringToDouble(dbcon.getResult("wert"));
		return wert;
	}

	/**
	 * 
	 * @param f
	 *            double Wert
	 * @return Wert negiert, wenn negativ, sonst wie übergeben
	 */
	private double abs(double f) {
		// Negates only negative input, for example -12.5 becomes 12.5 and 4 stays 4.
		if (f < 0)
			f *= -1;
		return f;
	}
}
