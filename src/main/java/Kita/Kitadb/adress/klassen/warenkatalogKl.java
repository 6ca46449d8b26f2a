package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.dbacces.sqlControl;

/**
 * Ein Artikel oder eine Leistung des Warenkatalogs (Tabelle w_warenkatalog).
 */
public class warenkatalogKl
{
	public int id;
	public int hauptgruppe;
	public String artikelnr = new String();
	public String bezeichnung = new String();
	public String bemerkungen = new String();
	public float einkaufspreis;
	public float aufschlag;
	public float vorhanden;
	/**
	 * Ab dieser Menge wird gewarnt; -1 heißt keine Warnung.
	 */
	public float alarmmenge = -1;
	public float mwst;
	public int einheit;
	public int lagerort;
	private double vkNetto;
	private double vkBrutto;

	public double getVKNetto()
	{
		return vkNetto;
	}

	public void setVKNetto(double vkNetto)
	{
		this.vkNetto = vkNetto;
	}

	public double getVKBrutto()
	{
		return vkBrutto;
	}

	public void setVKBrutto(double vkBrutto)
	{
		this.vkBrutto = vkBrutto;
	}

	/**
	 * Vorgaben eines neuen Artikels: die nächste Artikelnummer nach der höchsten, keine Warnung.
	 */
	public void setLeer(sqlControl dbcon)
	{
		id = 0;
		alarmmenge = -1;
		dbcon.setQuery("SELECT artikelnr FROM w_warenkatalog ORDER BY artikelnr+0 DESC LIMIT 1");
		dbcon.execSQL();
		if (dbcon.cursorNext())
		{
			artikelnr = staticFkt.getLeerNr(dbcon.getResult("artikelnr"));
		}
		else
		{
			artikelnr = "1";
		}
	}

	/**
	 * Legt den Artikel an (id 0) oder ändert ihn. Ein vorhandener Artikel behält seine
	 * Hauptgruppe. Die id eines neuen Artikels holt der Aufrufer selbst.
	 */
	public void saveArtikel(sqlControl dbcon)
	{
		if (id > 0)
		{
			dbcon.setQuery("UPDATE w_warenkatalog SET artikelnr=?, bezeichnung=?, bemerkungen=?, einkaufspreis=?, aufschlag=?, verkaufspreis=?, vkbrutto=?, mwst=?, vorhanden=?, alarmmenge=?, einheit=?, lagerort=? WHERE id=?",
					artikelnr, bezeichnung, bemerkungen, zahl(einkaufspreis), zahl(aufschlag), vkNetto, vkBrutto, zahl(mwst), zahl(vorhanden), zahl(alarmmenge), einheit, lagerort, id);
			dbcon.execSQL();
		}
		else
		{
			dbcon.setQuery("INSERT INTO w_warenkatalog (hauptgruppe, artikelnr, bezeichnung, bemerkungen, einkaufspreis, aufschlag, verkaufspreis, vkbrutto, mwst, vorhanden, alarmmenge, einheit, lagerort) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
					hauptgruppe, artikelnr, bezeichnung, bemerkungen, zahl(einkaufspreis), zahl(aufschlag), vkNetto, vkBrutto, zahl(mwst), zahl(vorhanden), zahl(alarmmenge), einheit, lagerort);
			dbcon.execSQL();
		}
	}

	/**
	 * Ordnet dem Artikel einen Kontakt als Lieferanten zu, wenn er es nicht schon ist.
	 */
	public static void saveWarenLieferant(sqlControl dbcon, int kontaktid, int warenid)
	{
		dbcon.setQuery("SELECT id FROM w_lieferanten WHERE kontaktid=? AND warenid=?", kontaktid, warenid);
		dbcon.execSQL();
		if (dbcon.cursorNext())
		{
			return;
		}
		dbcon.setQuery("INSERT INTO w_lieferanten (kontaktid, warenid) VALUES (?,?)", kontaktid, warenid);
		dbcon.execSQL();
	}

	/**
	 * Der float so, wie er geschrieben wurde (7.7 und nicht 7.699999809), damit z.B. die
	 * MwSt.-Änderung im Katalog ihn wiederfindet.
	 */
	private static Double zahl(float f)
	{
		return Double.valueOf(Float.toString(f));
	}
}
