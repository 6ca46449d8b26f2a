/*
 * Collects column and value pairs through the add methods, then save writes them to the given
 * table as one row. An existing row with the given id is updated; otherwise a new row is inserted.
 * Columns and values are kept in two lists in call order, so the nth question mark in either
 * statement is bound to the nth added value.
 */
package Kita.Kitadb.global;

import Kita.Kitadb.dbacces.sqlControl;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Speichert eine Zeile einer Tabelle: vorhandene Zeilen werden geändert, neue eingefügt. Die Werte
 * gehen als Parameter an die Datenbank.
 */
public class gdb
{
    private final sqlControl dbcon;
    private final String tabelle;
    private final int id;
    /**
     * spalten and werte always grow together, so index i of one list belongs to index i of the
     * other.
     */
    private final ArrayList<String> spalten = new ArrayList<String>();
    private final ArrayList<Object> werte = new ArrayList<Object>();

    public gdb(sqlControl dbcon, String tabelle, int id)
    {
        this.dbcon = dbcon;
        this.tabelle = tabelle;
        this.id = id;
    }

    public void add(String spalte, int wert)
    {
        addWert(spalte, wert);
    }

    public void add(String spalte, float wert)
    {
        addWert(spalte, wert);
    }

    public void add(String spalte, String wert)
    {
        addWert(spalte, wert);
    }

    public void add(String spalte, Date wert)
    {
        addWert(spalte, wert);
    }

    private void addWert(String spalte, Object wert)
    {
        spalten.add(spalte);
        werte.add(wert);
    }

    /**
     * @return die id der Zeile, nach einem INSERT die neu vergebene
     */
    public int save()
    {
        boolean vorhanden = false;
        // An id of 0 or below skips the lookup, so save always inserts.
        if (id > 0)
        {
            dbcon.setQuery("SELECT id FROM " + tabelle + " WHERE id = ?", id);
            dbcon.execSQL();
            vorhanden = dbcon.cursorNext();
        }
        // This is a copy, so appending the id for the UPDATE leaves werte unchanged for a later
        // call to save.
        ArrayList<Object> parameter = new ArrayList<Object>(werte);
        if (vorhanden)
        {
            parameter.add(id);
            // Example: columns name and betrag give "SET name = ?, betrag = ? WHERE id = ?", with
            // the id as the last parameter.
            dbcon.setQuery("UPDATE " + tabelle + " SET " + String.join(" = ?, ", spalten) + " = ? WHERE id = ?", parameter.toArray());
            dbcon.execSQL();
            return id;
        }
        // Three columns give "?, ?, ?".
        String fragezeichen = String.join(", ", Collections.nCopies(spalten.size(), "?"));
        dbcon.setQuery("INSERT INTO " + tabelle + " (" + String.join(", ", spalten) + ") VALUES (" + fragezeichen + ")", parameter.toArray());
        dbcon.execSQL();
        return dbcon.getLastInsertId();
    }
}
