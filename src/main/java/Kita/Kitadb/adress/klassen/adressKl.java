package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gdb;
import Kita.Kitadb.global.gt;

import Tools.TC.TCIbanBic;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

/**
 * Repräsentient einer Adresse
 *
 * Dies ist die Zentrale Klasse der Adr verwaltung.
 * Viele Logik ist hier abgebildet.
 *
 *
 */
public class adressKl
{
	//für die DB
	public int id;
	/**
	 * The four role flags kunde, lieferant, service and allgemein are stored as 0/1. setLeer
	 * selects on "='1'" for a role column.
	 */
	public int kunde;
	public int lieferant;
	public int service;
	public int allgemein;
	public String anredeText = new String();
	public String kontaktnr = new String();
	public String firma = new String();
	public int gesform = -1;
	public int branche = -1;
	public int anrede = -1;
	public int titel = -1;
	public String abteilung = new String();
	public String position = new String();
	public String bic = new String();
	public String iban = new String();
	public int sprache;
	public int zahlungsverhalten;
	public String steuernr = new String();
	public String vorname = new String();
	public String name = new String();
	public String strasse = new String();
	public String nr = new String();
	public String land = new String();
	public String plz = new String();
	public String ort = new String();
	public String tel = new String();
	public String fax = new String();
	public String handy = new String();
	public String mail = new String();
	public String homepage = new String();
	public String bank = new String();
	public String konto = new String();
	public String blz = new String();
	public Date geburtstag;
	public Date aufnahmedatum;
	public Date letzterkontakt;
	public Date naechsterkontakt;
	/**
	 * A date that cannot be parsed clears the field to null and returns false. The other date
	 * setters behave the same way.
	 */
	public boolean setNaechsterkontakt(String s)
	{
		Date d = staticFkt.parseDate(s);
		naechsterkontakt = d;
		if (d == null)
		{
			return false;
		}
		return true;
	}
	public Date firmengruendung;
	public String bemerkung = new String();
	public int suchMarker;
	public String liefer_name = new String();
	public String liefer_strasse = new String();
	public String liefer_nr = new String();
	public String liefer_plz = new String();
	public String liefer_land = new String();
	public String liefer_ort = new String();
	public String rechnung_name = new String();
	public String rechnung_strasse = new String();
	public String rechnung_nr = new String();
	public String rechnung_plz = new String();
	public String rechnung_land = new String();
	public String rechnung_ort = new String();
	public String verwendungszweck = new String();
	public Date faellig;
	public float kreditrahmen;
	public float betrag;
	public int zahlung;
	public String hrnr = new String();
	/**
	 * DB is the table name that saveToDb and the duplicate and lookup queries use.
	 */
	public static String DB = "a_adress";
	public static int MONATLICH = 1;
	public static int QUARTALSWEISE = 2;
	public static int HALBJAEHRLICH = 3;
	public static int JAEHRLICH = 4;
	public static String ALLGEMEIN = "allgemein";
	public static String KUNDE = "kunde";
	public static String LIEFERANT = "lieferant";
	public static String SERVICE = "service";

	/**
	 *
	 * @param dbcon
	 * @param typ wird benutzt um die nummer zu bekommen
	 */
	public void setLeer(sqlControl dbcon, String typ)
	{
		aufnahmedatum = staticFkt.getAktuellesSqlDatum();
		// "kontaktnr+0" sorts numerically. As text, "9" would sort above "10".
		dbcon.setQuery("SELECT kontaktnr FROM a_adress WHERE `" + String.valueOf(typ).replace("`", "``") + "`='1' ORDER BY kontaktnr+0 DESC limit 1");
		dbcon.execSQL();
		if (dbcon.cursorNext())
		{
			kontaktnr = staticFkt.getLeerNr(dbcon.getResult("kontaktnr"));
		}
		else
		{
			// With no existing number for this role, numbering starts at "1".
			kontaktnr = "1";
		}
	}

	public boolean setLetzterkontakt(String s)
	{
		Date d = staticFkt.parseDate(s);
		letzterkontakt = d;
		if (d == null)
		{
			return false;
		}
		return true;
	}

	public boolean setGeburtstag(String s)
	{
		Date d = staticFkt.parseDate(s);
		geburtstag = d;
		if (d == null)
		{
			return false;
		}
		return true;
	}

	public boolean setAufnahmedatum(String s)
	{
		Date d = staticFkt.parseDate(s);
		aufnahmedatum = d;
		if (d == null)
		{
			return false;
		}
		return true;
	}

	public boolean setFirmengruendung(String s)
	{
		Date d = staticFkt.parseDate(s);
		firmengruendung = d;
		if (d == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Speichert oder Erstellt einen Datensatz in der Datenbank
	 * @param dbcon
	 */
	public void saveToDb(sqlControl dbcon)
	{
		gdb db = new gdb(dbcon, DB, id);
		db.add("kunde", kunde);
		db.add("lieferant", lieferant);
		db.add("service", service);
		db.add("allgemein", allgemein);
		db.add("kontaktnr", kontaktnr);
		// The derived orderkontaktnr is stored alongside kontaktnr. getKontakteAlle sorts by that
		// column.
		db.add("orderkontaktnr", staticFkt.getOrderNr(kontaktnr));
		db.add("firma", firma);
		db.add("gesform", gesform);
		db.add("branche", branche);
		db.add("position", position);
		db.add("abteilung", abteilung);
		db.add("anrede", anrede);
		db.add("titel", titel);
		db.add("sprache", sprache);
		db.add("vorname", vorname);
		db.add("name", name);
		db.add("strasse", strasse);
		db.add("nr", nr);
		db.add("kreditrahmen", kreditrahmen);
		db.add("land", land);
		db.add("plz", plz);
		db.add("ort", ort);
		db.add("steuernr", steuernr);
		db.add("verwendungszweck", verwendungszweck);
		db.add("betrag", betrag);
		db.add("zahlung", zahlung);
		db.add("faellig", faellig);
		db.add("anredeText", anredeText);
		db.add("tel", tel);
		db.add("fax", fax);
		db.add("handy", handy);
		db.add("mail", mail);
		db.add("homepage", homepage);
		db.add("bank", bank);
		db.add("konto", konto);
		db.add("blz", blz);
		db.add("bic", bic);
		db.add("iban", iban);
		db.add("liefer_name", liefer_name);
		db.add("liefer_strasse", liefer_strasse);
		db.add("liefer_nr", liefer_nr);
		db.add("liefer_land", liefer_land);
		db.add("liefer_plz", liefer_plz);
		db.add("liefer_ort", liefer_ort);
		db.add("rechnung_name", rechnung_name);
		db.add("rechnung_strasse", rechnung_strasse);
		db.add("rechnung_nr", rechnung_nr);
		db.add("rechnung_plz", rechnung_plz);
		db.add("rechnung_land", rechnung_land);
		db.add("rechnung_ort", rechnung_ort);
		db.add("geburtstag", geburtstag);
		db.add("aufnahmedatum", aufnahmedatum);
		db.add("letzterkontakt", letzterkontakt);
		db.add("naechsterkontakt", naechsterkontakt);
		db.add("firmengruendung", firmengruendung);
		db.add("bemerkung", bemerkung);
		db.add("zahlungsverhalten", zahlungsverhalten);
		db.add("hrnr", hrnr);
		// id takes the value returned by save, so later calls use the id that save reported.
		id = db.save();
	}

	/**
	 * Generiert einen Anscriftsstring.
	 * Zb für Ausdrucke
	 *
	 * @param dbcon
	 * @return Multiline String. Mit den Daten dieser Addresse gefüllt zur Ausgabe bei z.b. Word
	 */
	public String getAnschrift(sqlControl dbcon)
	{
		String ret = new String();
		ret = ret + tools.getString("", firma, "\n");
		String vornameT = tools.getString("", vorname, " ");
		String nameT = tools.getString(vornameT, name, "");
		String anredeT = dbAccess.getComboBezeichnung(dbcon, anrede, dbAccess.ANREDE);
		String titelT = dbAccess.getComboBezeichnung(dbcon, titel, dbAccess.TITEL);
		// The combo labels "keine" and "keiner" mean no salutation or title, so they are left out
		// of the text.
		if (anredeT.equalsIgnoreCase("keine"))
		{
			anredeT = "";
		}
		if (titelT.equalsIgnoreCase("keiner"))
		{
			titelT = "";
		}
		ret = ret + tools.getString("", anredeT, " ");
		ret = ret + tools.getString("", titelT, " ");
		ret = ret + nameT + "\n";
		ret = ret + tools.getString("", strasse, " " + nr);
		ret = ret + "\n";
		ret = ret + tools.getString(plz + " ", ort, "");
		ret = ret + tools.getString("\n", land, "");
		return ret;
	}

	/**
	 * Generiert einen Anscriftsstring.
	 * Zb für Ausdrucke
	 *
	 * @return Multiline String. Mit den Daten dieser Addresse gefüllt zur Ausgabe bei z.b. Word
	 */
	public String getAnschrift()
	{
		String ret = new String();
		ret = ret + tools.getString("", strasse, " " + nr);
		ret = ret + "\n";
		ret = ret + tools.getString(plz + " ", ort, "");
		ret = ret + tools.getString("\n", land, "");
		return ret;
	}

	/**
	 * Erzeugt eine Multiline Anschrift für z.b. Druck oder Textausgabe auf Rechnungsformularen
	 *
	 * @param dbcon
	 * @return {@code String}
	 */
	public String getRechnungsanschrift(sqlControl dbcon)
	{
		String ret = new String();
		// Each part falls back on its own. A billing name can be combined with the main street, or
		// the other way round.
		if (rechnung_name.length() > 0)
		{
			ret = ret + rechnung_name + "\n";
		}
		else
		{
			ret = ret + tools.getString("", firma, "\n");
			String vornameT = tools.getString("", vorname, " ");
			String nameT = tools.getString(vornameT, name, "");
			String anredeT = dbAccess.getComboBezeichnung(dbcon, anrede, dbAccess.ANREDE);
			String titelT = dbAccess.getComboBezeichnung(dbcon, titel, dbAccess.TITEL);
			if (anredeT.equalsIgnoreCase("keine"))
			{
				anredeT = "";
			}
			if (titelT.equalsIgnoreCase("keiner"))
			{
				titelT = "";
			}
			ret = ret + tools.getString("", anredeT, " ");
			ret = ret + tools.getString("", titelT, " ");
			ret = ret + nameT + "\n";
		}
		if (rechnung_strasse.length() > 0)
		{
			ret = ret + tools.getString("", rechnung_strasse, " " + rechnung_nr);
		}
		else
		{
			ret = ret + tools.getString("", strasse, " " + nr);
		}
		// The billing city is used only when both plz and ort are filled. A billing land on its
		// own is ignored.
		if (rechnung_plz.length() > 0 && rechnung_ort.length() > 0)
		{
			ret = ret + "\n";
			ret = ret + tools.getString(rechnung_plz + " ", rechnung_ort, "");
			ret = ret + tools.getString("\n", rechnung_land, "");
		}
		else
		{
			ret = ret + "\n";
			ret = ret + tools.getString(plz + " ", ort, "");
			ret = ret + tools.getString("\n", land, "");
		}
		return ret;
	}

	/**
	 * Erzeugt eine Multiline Anschrift für z.b. Druck oder Textausgabe auf Rechnungsformularen
	 *
	 * @return  {@code String}
	 */
	public String getRechnungsAdresse()
	{
		String ret = new String();
		if (rechnung_strasse.length() > 0)
		{
			ret = ret + tools.getString("", rechnung_strasse, " " + rechnung_nr);
		}
		else
		{
			ret = ret + tools.getString("", strasse, " " + nr);
		}
		if (rechnung_plz.length() > 0 && rechnung_ort.length() > 0)
		{
			ret = ret + "\n";
			ret = ret + tools.getString(rechnung_plz + " ", rechnung_ort, "");
			ret = ret + tools.getString("\n", rechnung_land, "");
		}
		else
		{
			ret = ret + "\n";
			ret = ret + tools.getString(plz + " ", ort, "");
			ret = ret + tools.getString("\n", land, "");
		}
		return ret;
	}

	/**
	 * Erzeugt eine Multiline Lieferanschrift für z.b. Druck oder Textausgabe
	 *
	 * @return {@code String}
	 */
	public String getLieferAdresse()
	{
		String ret = new String();
		if (liefer_strasse.length() > 0)
		{
			ret = ret + tools.getString("", liefer_strasse, " " + liefer_nr);
		}
		else
		{
			ret = ret + tools.getString("", strasse, " " + nr);
		}
		if (liefer_plz.length() > 0 && liefer_ort.length() > 0)
		{
			ret = ret + "\n";
			ret = ret + tools.getString(liefer_plz + " ", liefer_ort, "");
			ret = ret + tools.getString("\n", liefer_land, "");
		}
		else
		{
			ret = ret + "\n";
			ret = ret + tools.getString(plz + " ", ort, "");
			ret = ret + tools.getString("\n", land, "");
		}
		return ret;
	}

	/**
	 * Erzeugt einen mehrzeiligen Namen aus Firma, Anrede, Titel, Vor- und Nachname
	 * @param dbcon
	 * @return {@code String}
	 */
	public String getName(sqlControl dbcon)
	{
		String ret = new String();
		ret = ret + tools.getString("", firma, "\n");
		String vornameT = tools.getString("", vorname, " ");
		String nameT = tools.getString(vornameT, name, "");
		String anredeT = dbAccess.getComboBezeichnung(dbcon, anrede, dbAccess.ANREDE);
		String titelT = dbAccess.getComboBezeichnung(dbcon, titel, dbAccess.TITEL);
		if (anredeT.equalsIgnoreCase("keine"))
		{
			anredeT = "";
		}
		if (titelT.equalsIgnoreCase("keiner"))
		{
			titelT = "";
		}
		ret = ret + tools.getString("", anredeT, " ");
		ret = ret + tools.getString("", titelT, " ");
		ret = ret + nameT + "\n";
		return ret;
	}

	/**
	 * Lädt die Adresse mit der angegebenen id aus der Datenbank.
	 *
	 * @param dbcon
	 * @param id
	 * @return adressKl
	 */
	public static adressKl getAdressById(sqlControl dbcon, int id)
	{
		getFromDb db = new getFromDb();
		return db.getAdresseById(dbcon, id);
	}

	public String getAnsprechpartner(sqlControl dbcon)
	{
		String ret = "";
		String vornameT = tools.getString("", vorname, " ");
		String nameT = tools.getString(vornameT, name, "");
		String anredeT = dbAccess.getComboBezeichnung(dbcon, anrede, dbAccess.ANREDE);
		String titelT = dbAccess.getComboBezeichnung(dbcon, titel, dbAccess.TITEL);
		if (anredeT.equalsIgnoreCase("keine"))
		{
			anredeT = "";
		}
		if (titelT.equalsIgnoreCase("keiner"))
		{
			titelT = "";
		}
		ret = ret + tools.getString("", anredeT, " ");
		ret = ret + tools.getString("", titelT, " ");
		ret = ret + nameT + "\n";
		return ret;
	}

	/**
	 * Gibt den Firmennamen zurück, wenn dieser ein Firma dieser adresse ist, ansonsten wird nur der Vor und Nachname echoiert.
	 * @return
	 */
	public String getName()
	{
		String ret = new String();
		// A company name takes precedence over the person's name. The result is trimmed, so it has
		// no trailing space.
		if (firma.length() > 0)
		{
			ret = ret + tools.getString("", firma, " ");
		}
		else
		{
			String vornameT = tools.getString("", vorname, " ");
			String nameT = tools.getString(vornameT, name, "");
			ret = ret + nameT;
		}
		ret = ret.trim();
		return ret;
	}

	/**
	 * Ermittelt ob doppelte Einträge vorhanden sind.
	 * Verglichen werden Name, Firma, Vorname, Ort und Plz.
	 *
	 * @param dbcon
	 * @return int Anzahl der passenden Einträge, -1 wenn keine Antwort kam
	 */
	public int dublettcheck(sqlControl dbcon)
	{
		// LIKE treats "%" and "_" in the fields as wildcards. A record that is already saved with
		// the same values counts itself.
		dbcon.setQuery("SELECT COUNT(*) AS anzahl FROM " + DB + " WHERE name LIKE '" + sqlText(name) + "' AND firma LIKE '" + sqlText(firma) + "' AND vorname LIKE '" + sqlText(vorname) + "' AND  ort LIKE '" + sqlText(ort) + "' AND plz LIKE '" + sqlText(plz) + "'");
		dbcon.execSQL();
		if (dbcon.cursorNext())
		{
			return dbcon.getResultInt("anzahl");
		}
		return -1;
	}

	/**
	 * Stellt die Fälligkeit je nach Zahlungsweise um einen, drei, sechs oder zwölf Monate vor
	 * und speichert die Adresse.
	 *
	 * @param dbcon
	 */
	public void faelligkeitVorstellen(sqlControl dbcon)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(faellig.getTime());
		int monate = 0;
		if (zahlung == MONATLICH)
		{
			monate = 1;
		}
		else if (zahlung == QUARTALSWEISE)
		{
			monate = 3;
		}
		else if (zahlung == HALBJAEHRLICH)
		{
			monate = 6;
		}
		else if (zahlung == JAEHRLICH)
		{
			monate = 12;
		}
		// A zahlung value outside the four constants leaves the date unchanged and saves nothing.
		if (monate != 0)
		{
			// Calendar.add rolls over into the next year and ends on the last day of a shorter month.
			c.add(Calendar.MONTH, monate);
			faellig.setTime(c.getTimeInMillis());
			saveToDb(dbcon);


		}
	}

	public void setQUARTALSWEISE(int QUARTALSWEISE)
	{
		adressKl.QUARTALSWEISE = QUARTALSWEISE;
	}

	/**
	 * Lädt eine adresse aus der Datenbank, dessen Kundennummer übereinstimmt.
	 * Wird keine Adresse gefunden, wird null zurückgegeben
	 *
	 * @param dbcon
	 * @param kundennr
	 * @return adressKl
	 */
	public static adressKl getKundeByKundennr(sqlControl dbcon, String kundennr)
	{
		// When several rows share the number, "kunde DESC" puts a row flagged as customer first.
		// Rows that are not customers are still returned.
		dbcon.setQuery("SELECT id FROM " + adressKl.DB + " WHERE kontaktnr='" + sqlText(kundennr) + "' ORDER BY kunde DESC LIMIT 1");
		dbcon.execSQL();
		if (dbcon.cursorNext())
		{
			int id = dbcon.getResultInt("id");
			return adressKl.getAdressById(dbcon, id);
		}
		return null;
	}

	public static float getKreditrahmenByKunderNr(sqlControl dbcon, String kontaktnr)
	{
		// Only rows flagged as customers count. With no match the result is 0, and with several
		// matches the first row returned is used.
		dbcon.setQuery("SELECT kreditrahmen FROM a_adress WHERE kunde=1 AND kontaktnr='" + sqlText(kontaktnr) + "'");
		dbcon.execSQL();
		float kredit = 0;
		if (dbcon.cursorNext())
		{
			kredit = gt.stringToFloat(dbcon.getResult("kreditrahmen"));
		}
		return kredit;
	}

	/**
	 * Maskiert Backslashes und einfache Anführungszeichen für die Verwendung in SQL-Texten.
	 */
	private static String sqlText(String s)
	{
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "''");
	}


	/**
	 * BIC wird aus der BLZ ermittelt
	 * IBAN wird aus kontonnummer und BLZ erzeugt
	 * Ein Feld wird nur überschrieben, wenn der neue Wert nicht leer ist und sich unterscheidet
	 *
	 * Wurde etwas geändert, wird gespeichert und true zurückgegeben, sonst false
	 */
	public boolean genBicIban(sqlControl dbcon)
	{
		if (konto == null || blz == null)
		{
			return false;
		}
		String bicNeu = TCIbanBic.getBic(blz);
		// The IBAN is always built with country code "DE".
		String ibanNeu = TCIbanBic.getIban("DE", blz, konto);
		boolean save = false;
		// compareTo needs bic and iban to be non-null. An empty or unchanged result never
		// overwrites a stored value.
		if (bicNeu != null && !bicNeu.isEmpty() && bicNeu.compareTo(bic) != 0)
		{
			bic = bicNeu;
			save = true;
		}
		if (ibanNeu != null && !ibanNeu.isEmpty() && ibanNeu.compareTo(iban) != 0)
		{
			iban = ibanNeu;
			save = true;
		}
		if (save)
		{
			saveToDb(dbcon);
		}
		return save;
	}

	/**
	 * Returns how many addresses were changed and saved. Every address is loaded first, with one
	 * query per id.
	 */
	public static int genBicIbanAlle(sqlControl dbcon)
	{
		ArrayList<adressKl> kontakte = getKontakteAlle(dbcon);
		int count = 0;
		for (adressKl k : kontakte)
		{
			if (k.genBicIban(dbcon))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Lädt alle adressen in eine Liste
	 * @param dbcon
	 * @return ArrayList<adressKl>
	 */
	public static ArrayList<adressKl> getKontakteAlle(sqlControl dbcon)
	{
		LinkedList<Integer> idList = adressKl.getIdList(dbcon, "a_adress", "", "orderkontaktnr");
		ArrayList<adressKl> list = new ArrayList<>();
		for (int id : idList)
		{
			list.add(adressKl.getAdressById(dbcon, id));
		}
		return list;
	}

	/**
	 *
	 * @param dbcon
	 * @param db
	 * @param where
	 * @param order Sortierspalte, leer für keine Sortierung
	 */
	static public LinkedList<Integer> getIdList(sqlControl dbcon, String db, String where, String order)
	{
		if (order.length() > 0)
		{
			order = " ORDER BY " + order;
		}
		dbcon.setQuery("SELECT id FROM " + db + " " + where + " " + order);
		dbcon.execSQL();
		LinkedList<Integer> retList = new LinkedList<>();
		while (dbcon.cursorNext())
		{
			retList.add(dbcon.getResultInt("id"));
		}
		return retList;
	}
}
