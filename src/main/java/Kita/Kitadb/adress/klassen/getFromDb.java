/*
 * Reads rows through an sqlControl passed into each method: set a query with ? parameters, execute
 * it, then step the cursor and copy columns by name. comboboxUpdate fills a JComboBox from a table
 * of id and bezeichnung and returns the ids in item order, so item i belongs to the i-th id;
 * comboboxUpdateAdd first inserts through dbAccess.saveComboData and then calls it. The two record
 * readers return null when no row has the id. Because sqlControl turns SQL NULL into "" or 0,
 * empty columns arrive as empty text or zero.
 */
package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;

import java.util.LinkedList;

import javax.swing.JComboBox;

/**
 * Liest Auswahllisten, Artikel und Adressen aus der Datenbank.
 */
public class getFromDb
{
	/**
	 * Füllt die Auswahlliste mit der Spalte bezeichnung der Tabelle.
	 * Gewählt wird danach der Eintrag mit der id sel, sonst der zuvor gewählte Eintrag, wenn es
	 * ihn noch gibt, sonst keiner.
	 *
	 * @return die ids in der Reihenfolge der Einträge
	 */
	public LinkedList<Integer> comboboxUpdate(sqlControl dbcon, String db, JComboBox combo, int sel)
	{
		// The previous item is taken before removeAllItems clears the selection; its text is the
		// fallback when sel is not found.
		Object vorher = combo.getSelectedItem();
		LinkedList<Integer> ids = new LinkedList<>();
		LinkedList<String> namen = new LinkedList<>();
		// Ids and names are added in the same loop over rows sorted by bezeichnung, so both lists
		// stay parallel to the combo items.
		dbcon.setQuery("SELECT id, bezeichnung FROM " + db + " ORDER BY bezeichnung");
		dbcon.execSQL();
		while (dbcon.cursorNext())
		{
			ids.add(dbcon.getResultInt("id"));
			namen.add(dbcon.getResult("bezeichnung"));
		}
		combo.removeAllItems();
		for (String name : namen)
		{
			combo.addItem(name);
		}
		// Example: ids [3, 7, 9] and sel 7 give index 1; sel 5 is not found, so the old item text
		// is searched among the new names, and if that also fails, index -1 leaves nothing
		// selected.
		int index = ids.indexOf(sel);
		if (index < 0 && vorher != null)
		{
			index = namen.indexOf(vorher.toString());
		}
		combo.setSelectedIndex(index);
		return ids;
	}

	/**
	 * Legt einen nicht leeren Eintrag an und füllt die Auswahlliste neu.
	 *
	 * @param auswaehlen true: der neue Eintrag wird gewählt
	 * @return die ids in der Reihenfolge der Einträge
	 */
	public LinkedList<Integer> comboboxUpdateAdd(sqlControl dbcon, String neu, String db, JComboBox combo, boolean auswaehlen)
	{
		int id = 0;
		// Null or blank input inserts nothing and leaves id 0; non-blank text is stored trimmed.
		if (neu != null && neu.trim().length() > 0)
		{
			id = dbAccess.saveComboData(dbcon, db, 0, neu.trim());
		}
		if (!auswaehlen)
		{
			// Without auswaehlen the new id is dropped, so comboboxUpdate falls back to the item
			// selected before.
			id = 0;
		}
		return comboboxUpdate(dbcon, db, combo, id);
	}

	/**
	 * Der Artikel mit der id, null wenn es ihn nicht gibt.
	 */
	public warenkatalogKl getWarenkatalog(sqlControl dbcon, int id)
	{
		// Prices are read as text and converted: both sales prices through stringToDouble, the
		// other amounts through gt.stringToFloat.
		dbcon.setQuery("SELECT * FROM w_warenkatalog WHERE id=?", id);
		dbcon.execSQL();
		if (!dbcon.cursorNext())
		{
			return null;
		}
		warenkatalogKl w = new warenkatalogKl();
		w.id = dbcon.getResultInt("id");
		w.hauptgruppe = dbcon.getResultInt("hauptgruppe");
		w.artikelnr = dbcon.getResult("artikelnr");
		w.bezeichnung = dbcon.getResult("bezeichnung");
		w.bemerkungen = dbcon.getResult("bemerkungen");
		w.einkaufspreis = gt.stringToFloat(dbcon.getResult("einkaufspreis"));
		w.aufschlag = gt.stringToFloat(dbcon.getResult("aufschlag"));
		w.setVKNetto(stringToDouble(dbcon.getResult("verkaufspreis")));
		w.setVKBrutto(stringToDouble(dbcon.getResult("vkbrutto")));
		w.mwst = gt.stringToFloat(dbcon.getResult("mwst"));
		w.vorhanden = gt.stringToFloat(dbcon.getResult("vorhanden"));
		w.alarmmenge = gt.stringToFloat(dbcon.getResult("alarmmenge"));
		w.einheit = dbcon.getResultInt("einheit");
		w.lagerort = dbcon.getResultInt("lagerort");
		return w;
	}

	/**
	 * Die Adresse mit der id, null wenn es sie nicht gibt.
	 */
	public adressKl getAdresseById(sqlControl dbcon, int id)
	{
		// adressKl.DB names the table; every column is copied by name, dates through gt.getDate
		// and amounts through gt.stringToFloat.
		dbcon.setQuery("SELECT * FROM " + adressKl.DB + " WHERE id=?", id);
		dbcon.execSQL();
		if (!dbcon.cursorNext())
		{
			return null;
		}
		adressKl a = new adressKl();
		a.id = dbcon.getResultInt("id");
		a.kunde = dbcon.getResultInt("kunde");
		a.lieferant = dbcon.getResultInt("lieferant");
		a.service = dbcon.getResultInt("service");
		a.allgemein = dbcon.getResultInt("allgemein");
		a.kontaktnr = dbcon.getResult("kontaktnr");
		a.firma = dbcon.getResult("firma");
		a.gesform = dbcon.getResultInt("gesform");
		a.branche = dbcon.getResultInt("branche");
		a.position = dbcon.getResult("position");
		a.abteilung = dbcon.getResult("abteilung");
		a.anrede = dbcon.getResultInt("anrede");
		a.titel = dbcon.getResultInt("titel");
		a.sprache = dbcon.getResultInt("sprache");
		a.vorname = dbcon.getResult("vorname");
		a.name = dbcon.getResult("name");
		a.strasse = dbcon.getResult("strasse");
		a.nr = dbcon.getResult("nr");
		a.kreditrahmen = gt.stringToFloat(dbcon.getResult("kreditrahmen"));
		a.land = dbcon.getResult("land");
		a.plz = dbcon.getResult("plz");
		a.ort = dbcon.getResult("ort");
		a.steuernr = dbcon.getResult("steuernr");
		a.verwendungszweck = dbcon.getResult("verwendungszweck");
		a.betrag = gt.stringToFloat(dbcon.getResult("betrag"));
		a.zahlung = dbcon.getResultInt("zahlung");
		a.faellig = gt.getDate(dbcon.getResult("faellig"));
		a.anredeText = dbcon.getResult("anredeText");
		a.tel = dbcon.getResult("tel");
		a.fax = dbcon.getResult("fax");
		a.handy = dbcon.getResult("handy");
		a.mail = dbcon.getResult("mail");
		a.homepage = dbcon.getResult("homepage");
		a.bank = dbcon.getResult("bank");
		a.konto = dbcon.getResult("konto");
		a.blz = dbcon.getResult("blz");
		a.bic = dbcon.getResult("bic");
		a.iban = dbcon.getResult("iban");
		a.liefer_name = dbcon.getResult("liefer_name");
		a.liefer_strasse = dbcon.getResult("liefer_strasse");
		a.liefer_nr = dbcon.getResult("liefer_nr");
		a.liefer_land = dbcon.getResult("liefer_land");
		a.liefer_plz = dbcon.getResult("liefer_plz");
		a.liefer_ort = dbcon.getResult("liefer_ort");
		a.rechnung_name = dbcon.getResult("rechnung_name");
		a.rechnung_strasse = dbcon.getResult("rechnung_strasse");
		a.rechnung_nr = dbcon.getResult("rechnung_nr");
		a.rechnung_plz = dbcon.getResult("rechnung_plz");
		a.rechnung_land = dbcon.getResult("rechnung_land");
		a.rechnung_ort = dbcon.getResult("rechnung_ort");
		a.geburtstag = gt.getDate(dbcon.getResult("geburtstag"));
		a.aufnahmedatum = gt.getDate(dbcon.getResult("aufnahmedatum"));
		a.letzterkontakt = gt.getDate(dbcon.getResult("letzterkontakt"));
		a.naechsterkontakt = gt.getDate(dbcon.getResult("naechsterkontakt"));
		a.firmengruendung = gt.getDate(dbcon.getResult("firmengruendung"));
		a.bemerkung = dbcon.getResult("bemerkung");
		a.zahlungsverhalten = dbcon.getResultInt("zahlungsverhalten");
		a.hrnr = dbcon.getResult("hrnr");
		return a;
	}

	/**
	 * Zahl aus der Datenbank, 0 bei leerem Text.
	 */
	private static double stringToDouble(String s)
	{
		// Example: " 12.50" trims to 12.5, while the "" that a NULL column yields fails to parse
		// and gives 0.
		try
		{
			return Double.parseDouble(s.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
