/*
 * Builds the annual profit and loss listing into table k_guv2 and also computes its key figures
 * without writing them. makeGuv2 empties the table, sums netto per booking account for the year
 * and groups the sums by account number range. It then adds depreciation per inventory group and
 * the bookings on kontonr 480 as GWG, and writes every row including totals. getBetriebsergebnis
 * repeats the booking and depreciation queries and returns four numbers instead of writing rows.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.verein.klassen.tools;

import java.util.LinkedList;

public class guv2Kl {

	public String bezeichnung= new String();
	public double wert;
	public int konto;
	/**
	 * Target table; makeGuv2 deletes all its rows at the start of each run.
	 */
	public static String DB = "k_guv2";
	
	public guv2Kl() { }
	
	public guv2Kl(String bez) {
		this.bezeichnung = bez;
	}
	
	public guv2Kl(int kto, String bez, double w) {
		this.bezeichnung = bez;
		this.wert = w;
		this.konto = kto;
	}
	
	public guv2Kl(String bez, double w) {
		this.bezeichnung = bez;
		this.wert = w;
	}
	
	public static void makeGuv2(sqlControl dbcon, int jahr) {
		LinkedList guv2List = new LinkedList();
		String leer = "               ";
		dbcon.setQuery("DELETE FROM " + DB);
		dbcon.execSQL();
		dbcon.setQuery("SELECT k.kontonr, k.bezeichnung, SUM(b.netto) AS betrag FROM k_buchungen b, k_buchungskonten k WHERE YEAR(datum)='" + jahr + "' AND k.id=b.buchungskonto GROUP BY kontonr ORDER BY kontonr ASC");
		dbcon.execSQL();
		double umsatzerloese = 0;
		double warenMaterial = 0;
		double betriebskosten = 0;
		double abschreibungen = 0;
		double rueckstellungen = 0;
		double spenden = 0;
		double sonstAufwErtraege = 0;
		while (dbcon.cursorNext()) {
			int kto = dbcon.getResultInt("kontonr");
			double betrag = tools.stringToDouble(dbcon.getResult("betrag"));
			String bezeichnung = dbcon.getResult("bezeichnung");
			// Accounts outside these ranges go into guv2List, but no section loop picks them up,
			// so they are left out of every row and total.
			if (kto >= 8000 && kto <  9000)
				umsatzerloese += betrag;
			else if (kto >= 2000 && kto < 3000)
				sonstAufwErtraege += betrag;
			else if (kto >=3000 && kto < 4000)
				warenMaterial += betrag;
			else if (kto >= 4000 && kto < 5000)
				betriebskosten += betrag;
			guv2List.add(new guv2Kl(kto, bezeichnung, betrag));
		}
		
		LinkedList sortList = new LinkedList();
		sortList.add(new guv2Kl("UMSATZERLÖSE",umsatzerloese));
		
		if (guv2List != null) {
			for (int i = 0; i < guv2List.size(); i++) {
				guv2Kl b = (guv2Kl) guv2List.get(i);
				if (b.konto >= 8000 && b.konto < 9000)
					sortList.add(b);
			}
		}
		// An empty object is written as a blank spacer row between sections.
		sortList.add(new guv2Kl());
		sortList.add(new guv2Kl("WAREN / MATERIAL", warenMaterial));
		if (guv2List != null) {
			for (int i = 0; i < guv2List.size(); i++) {
				guv2Kl b = (guv2Kl) guv2List.get(i);
				if (b.konto >= 3000 && b.konto < 4000)
					sortList.add(b);
			}
		}
		sortList.add(new guv2Kl());
		sortList.add(new guv2Kl("BETRIEBSKOSTEN", betriebskosten));
		if (guv2List != null) {
			for (int i = 0; i < guv2List.size(); i++) {
				guv2Kl b = (guv2Kl) guv2List.get(i);
				if (b.konto >= 4000 && b.konto < 5000)
					sortList.add(b);
			}
		}
		sortList.add(new guv2Kl());
		sortList.add(new guv2Kl("SONSTIGE AUFWENDUNGEN UND ERTRÄGE", sonstAufwErtraege));
		if (guv2List != null) {
			for (int i = 0; i < guv2List.size(); i++) {
				guv2Kl b = (guv2Kl) guv2List.get(i);
				if (b.konto >= 2000 && b.konto < 3000)
					sortList.add(b);
			}
		}
		sortList.add(new guv2Kl());
		
		// The header is added now and its wert is filled in after the loop, so the header row
		// above the group rows shows their total.
		guv2Kl abschrTrenner = new guv2Kl("ABSCHREIBUNGEN");
		sortList.add(abschrTrenner);
		// Sums depreciation per inventory group for the year, with each sum rounded to two
		// decimals in SQL.
		dbcon.setQuery("SELECT ROUND(SUM(ab.abschreibung),2) AS abschr, invg.bezeichnung AS bez FROM i_inventar inv, i_abschreibung ab, i_c_inventargruppe invg WHERE inv.id=ab.inventarid AND inv.inventargruppe=invg.id AND ab.jahr='" + jahr + "' GROUP BY inv.inventargruppe");
		dbcon.execSQL();
		while (dbcon.cursorNext()) {
			String bez = dbcon.getResult("bez");
			// Negated so depreciation enters the totals as a cost: a group sum of 250.00 becomes a
			// row with -250.0.
			double wert = -tools.stringToDouble(dbcon.getResult("abschr"));
			sortList.add(new guv2Kl(leer + bez, wert));
			abschreibungen += wert;
		}
		// Set before GWG is added, so the ABSCHREIBUNGEN header excludes GWG while Gesamtkosten
		// and Betriebsergebnis include it.
		abschrTrenner.wert = abschreibungen;
		
		// Summe GWG
		dbcon.setQuery("SELECT SUM(b.netto) AS gwg FROM k_buchungen b, k_buchungskonten k WHERE k.kontonr=480 AND k.id=b.buchungskonto AND year(b.datum)=" + jahr );
		dbcon.execSQL();
		// SUM without GROUP BY yields exactly one row even when no booking matches, so the GWG row
		// is always added.
		if (dbcon.cursorNext()) {
			double gwg = tools.stringToDouble(dbcon.getResult("gwg"));
			sortList.add(new guv2Kl(leer + "GWG", gwg));
			abschreibungen += gwg;
		}
		
		sortList.add(new guv2Kl());
		sortList.add(new guv2Kl("Gesamtkosten", warenMaterial + betriebskosten + abschreibungen + sonstAufwErtraege));
		sortList.add(new guv2Kl());
		// A plain sum, so it gives revenue minus costs only when cost bookings carry negative
		// netto values.
		sortList.add(new guv2Kl("Betriebsergebnis", umsatzerloese + warenMaterial + betriebskosten + abschreibungen + sonstAufwErtraege));
		
		for (int i =0; i < sortList.size(); i++) {
			guv2Kl b = (guv2Kl) sortList.get(i);
			sqlConstructor sql = new sqlConstructor();
			sql.prepInsert(DB);
			String insert = b.bezeichnung;
			// Only booking accounts get indented here; depreciation and GWG rows have konto 0 and
			// already carry the 15 spaces in their bezeichnung.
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
	
	// Gibt in der zurückgegebenen Liste die Beträge
	// Umsatzerlöse, Material- und Betriebskosten, Abschreibungen und Gesamt
	// zurück
	public static LinkedList getBetriebsergebnis(sqlControl dbcon, int jahr) {
		// Writes nothing to the database. Accounts 2000–2999 and GWG are left out of the totals
		// here, so the total can differ from the Betriebsergebnis that makeGuv2 stores for the same year.
		LinkedList guv2List = new LinkedList();
		dbcon.setQuery("SELECT k.kontonr, k.bezeichnung, SUM(b.netto) AS betrag FROM k_buchungen b, k_buchungskonten k WHERE YEAR(datum)='" + jahr + "' AND k.id=b.buchungskonto GROUP BY kontonr ORDER BY kontonr ASC");
		dbcon.execSQL();
		double umsatzerloese = 0;
		double warenMaterial = 0;
		double betriebskosten = 0;
		double abschreibungen = 0;
		double rueckstellungen = 0;
		double spenden = 0;
		while (dbcon.cursorNext()) {
			int kto = dbcon.getResultInt("kontonr");
			double betrag = tools.stringToDouble(dbcon.getResult("betrag"));
			String bezeichnung = dbcon.getResult("bezeichnung");
			if (kto >= 8000 && kto <  9000)
				umsatzerloese += betrag;
			else if (kto >=3000 && kto < 4000)
				warenMaterial += betrag;
			else if (kto >= 4000 && kto < 5000)
				betriebskosten += betrag;
			guv2List.add(new guv2Kl(kto, bezeichnung, betrag));
		}
		
		LinkedList sortList = new LinkedList();
		sortList.add(new guv2Kl("UMSATZERLÖSE",umsatzerloese));
		
		if (guv2List != null) {
			for (int i = 0; i < guv2List.size(); i++) {
				guv2Kl b = (guv2Kl) guv2List.get(i);
				if (b.konto >= 8000 && b.konto < 9000)
					sortList.add(b);
			}
		}
		sortList.add(new guv2Kl());
		sortList.add(new guv2Kl("WAREN / MATERIAL", warenMaterial));
		if (guv2List != null) {
			for (int i = 0; i < guv2List.size(); i++) {
				guv2Kl b = (guv2Kl) guv2List.get(i);
				if (b.konto >= 3000 && b.konto < 4000)
					sortList.add(b);
			}
		}
		sortList.add(new guv2Kl());
		sortList.add(new guv2Kl("BETRIEBSKOSTEN", betriebskosten));
		if (guv2List != null) {
			for (int i = 0; i < guv2List.size(); i++) {
				guv2Kl b = (guv2Kl) guv2List.get(i);
				if (b.konto >= 4000 && b.konto < 5000)
					sortList.add(b);
			}
		}
		guv2Kl abschrTrenner = new guv2Kl("ABSCHREIBUNGEN");
		sortList.add(abschrTrenner);
		dbcon.setQuery("SELECT ROUND(SUM(ab.abschreibung),2) AS abschr, invg.bezeichnung AS bez FROM i_inventar inv, i_abschreibung ab, i_c_inventargruppe invg WHERE inv.id=ab.inventarid AND inv.inventargruppe=invg.id AND ab.jahr='" + jahr + "' GROUP BY inv.inventargruppe");
		dbcon.execSQL();
		while (dbcon.cursorNext()) {
			String bez = dbcon.getResult("bez");
			// Negated as in makeGuv2, so depreciation counts as a cost in the total.
			double wert = -tools.stringToDouble(dbcon.getResult("abschr"));
			abschreibungen += wert;
		}
		abschrTrenner.wert = abschreibungen;
		
		LinkedList returnList = new LinkedList();
		returnList.add(umsatzerloese);
		returnList.add(warenMaterial + betriebskosten);
		returnList.add(abschreibungen);
		// Example: revenue 10000, costs -7000 and depreciation -500 give 2500 as the fourth
		// element.
		returnList.add(umsatzerloese + warenMaterial + betriebskosten + abschreibungen);
		return returnList;
	}
}
