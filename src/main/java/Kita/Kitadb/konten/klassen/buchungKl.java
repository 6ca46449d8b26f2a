/*
 * Maps one row of table k_buchungen to an object with public fields and moves it between object
 * and table. saveToDb looks up the id and then either updates the row or inserts a new one.
 * loadById and loadByDatum build a SELECT and share loadByQuery, which turns each result row into
 * a new object. setLeer prefills a new booking with today's date and a booking number from
 * dbAccess.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.verein.klassen.dbAccess;
import Kita.Kitadb.verein.klassen.tools;

import Tools.TC.TCCal;
import Tools.TC.TCString;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

public class buchungKl {

	public int id;
	/**
	 * Holds an id from k_buchungskonten; the report classes join on k.id=b.buchungskonto and sum
	 * netto per such account.
	 */
	public int buchungskonto;
	public int bestandskonto;
	public String text = new String();
	public Date datum;
	public String an = new String();
	public double brutto;
	public double mwstProzent;
	public double netto;
	public double mwst;
	public int nr;
	
	public buchungKl() {
	}
	
	/**
	 * Each number and datum is turned into text with "" + before dbString, so a null datum is
	 * written as the text "null". The insert lists no id column and nothing is read back, so this
	 * object's id keeps the value it had.
	 */
	public void saveToDb(sqlControl dbcon) {
		// Guck, ob Datensatz exisitiert
		dbcon.setQuery("SELECT id FROM k_buchungen WHERE id='" + id + "'");
		dbcon.execSQL();
		sqlConstructor sql = new sqlConstructor();
		// A row with this id chooses update over insert; the id is compared as a quoted string.
		if (dbcon.cursorNext()) {
			sql.prepUpdate("k_buchungen");
			sql.addValuesUpdate("buchungskonto", sql.dbString(""+buchungskonto));
			sql.addValuesUpdate("bestandskonto", sql.dbString(""+bestandskonto));
			sql.addValuesUpdate("text", sql.dbString(text));
			sql.addValuesUpdate("datum", sql.dbString(""+datum));
			sql.addValuesUpdate("an", sql.dbString(an));
			sql.addValuesUpdate("brutto", sql.dbString(""+brutto));
			sql.addValuesUpdate("netto", sql.dbString(""+netto));
			sql.addValuesUpdate("mwst", sql.dbString(""+mwst));
			sql.addValuesUpdate("mwstProzent", sql.dbString(""+mwstProzent));
			sql.addValuesUpdate("nr", sql.dbString(""+nr));
			sql.endUpdate("id='" + id + "'");
		} else {
			sql.prepInsert("k_buchungen");
			sql.addValues("buchungskonto", sql.dbString(""+buchungskonto));
			sql.addValues("bestandskonto", sql.dbString(""+bestandskonto));
			sql.addValues("text", sql.dbString(text));
			sql.addValues("datum", sql.dbString(""+datum));
			sql.addValues("an", sql.dbString(an));
			sql.addValues("brutto", sql.dbString(""+brutto));
			sql.addValues("netto", sql.dbString(""+netto));
			sql.addValues("mwst", sql.dbString(""+mwst));
			sql.addValues("mwstProzent", sql.dbString(""+mwstProzent));
			sql.addValues("nr", sql.dbString(""+nr));
			sql.endInsert();
		}
		dbcon.execSQL(sql);
	}
	
	public void setLeer(sqlControl dbcon) {
		this.datum = tools.getAktuellesSqlDatum();
		this.nr = dbAccess.getLeerNumInt(dbcon, dbAccess.BUCHUNG, dbAccess.COL_BUCHUNGSNR);
	}
	
	/**
	 * Returns null both when no row matches, because get(0) on the empty list throws, and when the
	 * query itself fails.
	 */
	public static buchungKl loadById(sqlControl dbcon, int id) {
		String sql = "SELECT * FROM k_buchungen WHERE id=" + id;
		try {
			return loadByQuery(dbcon, sql).get(0);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Either bound may be null, and both bounds are inclusive. With only von set, the query reads
	 * SELECT * FROM k_buchungen WHERE datum >= '<von>' ORDER BY datum ASC.
	 */
	public static ArrayList<buchungKl> loadByDatum(sqlControl dbcon, Calendar von, Calendar bis) {
		StringBuilder b = new StringBuilder();
		b.append("SELECT * FROM k_buchungen");
		String sVon = null;
		if (von != null)
			sVon = "datum >= '" + TCCal.toStringSQLDate(von) + "'";
		String sBis = null;
		if (bis != null)
			sBis = "datum <= '" + TCCal.toStringSQLDate(bis) + "'";
		String sDatum = TCString.connectStrings(sVon, " AND ", sBis, null);
		if (sDatum != null)
			b.append(" WHERE " + sDatum);
		b.append(" ORDER BY datum ASC");
		return loadByQuery(dbcon, b.toString());
	}
	
	/**
	 * Runs the query on the given connection and builds one object per cursor row; no rows gives
	 * an empty list, never null.
	 */
	private static ArrayList<buchungKl> loadByQuery(sqlControl dbcon, String sql) {
		dbcon.setQuery(sql);
		dbcon.execSQL();
		ArrayList<buchungKl> list = new ArrayList<buchungKl>();
		while (dbcon.cursorNext()) {
			buchungKl b = new buchungKl();
			b.id = dbcon.getResultInt("id");
			b.nr = dbcon.getResultInt("nr");
			b.bestandskonto = dbcon.getResultInt("bestandskonto");
			b.buchungskonto = dbcon.getResultInt("buchungskonto");
			b.datum = gt.getDate(dbcon.getResult("datum"));
			b.text = dbcon.getResult("text");
			b.an = dbcon.getResult("an");
			b.brutto = tools.stringToDouble(dbcon.getResult("brutto"));
			b.netto = tools.stringToDouble(dbcon.getResult("netto"));
			b.mwst = tools.stringToDouble(dbcon.getResult("mwst"));
			b.mwstProzent = tools.stringToDouble(dbcon.getResult("mwstprozent"));
			list.add(b);
		}
		return list;
	}
}
