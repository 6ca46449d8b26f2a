/*
 * Builds a business report for a year, quarter or month into table k_bwa. makeBwa empties the
 * table and sums netto per booking account over the period. Each sum goes into one of four group
 * totals, chosen by account number range. It then writes each group as a header with its accounts,
 * separated by blank rows, followed by two overall totals, inserting one row at a time.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.verein.klassen.tools;

import java.util.LinkedList;

public class bwaKl {

	public String bezeichnung= new String();
	public double wert;
	public int konto;
	/**
	 * Period selectors for typ in makeBwa; qumo is read as a quarter number for QUARTAL, a month
	 * number for MONAT, and is ignored otherwise.
	 */
	public static int JAHR = 0;
	public static int QUARTAL = 1;
	public static int MONAT = 2;
	public static String DB_BWA = "k_bwa";
	
	public bwaKl() {
		
	}
	
	public bwaKl(String bez) {
		this.bezeichnung = bez;
	}
	
	public bwaKl(int kto, String bez, double w) {
		this.bezeichnung = bez;
		this.wert = w;
		this.konto = kto;
	}
	
	public bwaKl(String bez, double w) {
		this.bezeichnung = bez;
		this.wert = w;
	}
	
	public static void makeBwa(sqlControl dbcon, int jahr, int qumo, int typ) {
		LinkedList bwaList = new LinkedList();
		String leer = "               ";
		// The table is emptied first, so it holds only the latest report.
		dbcon.setQuery("DELETE FROM " + DB_BWA);
		dbcon.execSQL();
		String where = "YEAR(datum)='" + jahr + "' ";
		// Any typ other than QUARTAL or MONAT, JAHR included, selects the whole year.
		if (typ == QUARTAL)
			where += " AND QUARTER(datum)='" + qumo + "' ";
		else if (typ == MONAT)
			where += " AND MONTH(datum)='" + qumo + "' ";
		dbcon.setQuery("SELECT k.kontonr, k.bezeichnung, SUM(b.netto) AS betrag FROM k_buchungen b, k_buchungskonten k WHERE " + where + "AND k.id=b.buchungskonto GROUP BY kontonr ORDER BY kontonr ASC");
		dbcon.execSQL();
		double umsatzerloese = 0;
		double warenMaterial = 0;
		double betriebskosten = 0;
		double sonstAufwendungenErtraege = 0;
		while (dbcon.cursorNext()) {
			int kto = dbcon.getResultInt("kontonr");
			double betrag = tools.stringToDouble(dbcon.getResult("betrag"));
			String bezeichnung = dbcon.getResult("bezeichnung");
			// Accounts outside the four ranges stay in bwaList but match no section loop below, so
			// they appear in no row and no total.
			if (kto >= 8000 && kto <  9000)
				umsatzerloese += betrag;
			else if (kto >= 2000 && kto < 3000)
				sonstAufwendungenErtraege += betrag;
			else if (kto >=3000 && kto < 4000)
				warenMaterial += betrag;
			else if (kto >= 4000 && kto < 5000)
				betriebskosten += betrag;
			bwaList.add(new bwaKl(kto, bezeichnung, betrag));
		}
		
		LinkedList sortList = new LinkedList();
		sortList.add(new bwaKl("UMSATZERLÖSE",umsatzerloese));
		for (int i = 0; i < bwaList.size(); i++) {
			bwaKl b = (bwaKl) bwaList.get(i);
			if (b.konto >= 8000 && b.konto < 9000)
				sortList.add(b);
		}
		// This object has empty bezeichnung, konto 0 and wert 0, so it is written as a blank
		// spacer row.
		sortList.add(new bwaKl());
		sortList.add(new bwaKl("WAREN / MATERIAL", warenMaterial));
		for (int i = 0; i < bwaList.size(); i++) {
			bwaKl b = (bwaKl) bwaList.get(i);
			if (b.konto >= 3000 && b.konto < 4000)
				sortList.add(b);
		}		
		sortList.add(new bwaKl());
		sortList.add(new bwaKl("BETRIEBSKOSTEN", betriebskosten));
		for (int i = 0; i < bwaList.size(); i++) {
			bwaKl b = (bwaKl) bwaList.get(i);
			if (b.konto >= 4000 && b.konto < 5000)
				sortList.add(b);
		}
		sortList.add(new bwaKl());
		sortList.add(new bwaKl("SONSTIGE AUFWENDUNGEN UND ERTRÄGE", sonstAufwendungenErtraege));
		for (int i = 0; i < bwaList.size(); i++) {
			bwaKl b = (bwaKl) bwaList.get(i);
			if (b.konto >= 2000 && b.konto < 3000)
				sortList.add(b);
		}
		sortList.add(new bwaKl());
		sortList.add(new bwaKl("Gesamtkosten", warenMaterial + betriebskosten + sonstAufwendungenErtraege));
		sortList.add(new bwaKl());
		// A plain sum, so it gives revenue minus costs only when cost bookings carry negative
		// netto values.
		sortList.add(new bwaKl("Betriebsergebnis", umsatzerloese + warenMaterial + betriebskosten + sonstAufwendungenErtraege));
		
		for (int i =0; i < sortList.size(); i++) {
			bwaKl b = (bwaKl) sortList.get(i);
			sqlConstructor sql = new sqlConstructor();
			sql.prepInsert(DB_BWA);
			String insert = b.bezeichnung;
			// Account rows are indented: konto 4100 with bezeichnung "Miete" becomes 15 spaces +
			// "4100 Miete". Headers and totals have konto 0 and stay flush.
			if (b.konto != 0)
				insert =leer + b.konto + " " + b.bezeichnung;
			sql.addValues("bezeichnung", sql.dbString(insert));
			String betrag = new String();
			// A zero value is written as an empty string, not as a formatted 0.
			if (b.wert !=0)
				betrag = tools.doubleToString(b.wert, 2);
			sql.addValues("betrag", sql.dbString(betrag));
			sql.endInsert();
			dbcon.execSQL(sql);
		}
	}
	
}
