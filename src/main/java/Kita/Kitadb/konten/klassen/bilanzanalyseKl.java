/*
 * Reads key figures for balance analysis. getWerteList returns one bilanzanalyseKl per date stored
 * in k_bilanz, oldest first. Each object's fields are filled from the per-kennung sums of that
 * date's rows as bilanzKl.makeBilanz wrote them. The two static helpers compute a year's net
 * revenue from bookings and the number of employees in a year.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.verein.klassen.tools;

import java.sql.Date;
import java.util.LinkedList;

public class bilanzanalyseKl {
    /**
     * Each field holds the summed wert of one bilanzKl kennung; a code with no rows leaves its
     * field at 0.
     */
    public double eigenkapital;
    public double fremdkapital;
    public double anlagekapital;
    public double forderungen;
    public double bilanzsumme;
    public Date datum;
    public double negkonto;
    public double vorrat;
    public double poskonto;
    public double kurzfr_verb;

    public static LinkedList getWerteList(sqlControl dbcon){
        LinkedList retList = new LinkedList();
        LinkedList datenList = new LinkedList();

        // All dates are read first, because the per-date query below reuses dbcon.
        dbcon.setQuery("SELECT DISTINCT(datum) FROM "+bilanzKl.DB_BILANZ+" ORDER BY datum ASC");
        dbcon.execSQL();
        while( dbcon.cursorNext() ){
            datenList.add(gt.getDate(dbcon.getResult("datum")));
        }

        for( int i=0;i<datenList.size();i++ ){
            Date d = (Date) datenList.get(i);
            // Summing by kennung merges rows: negkonto gets both the negative plain accounts and
            // all credit-account rows, since both use K_NEGKONTO. Rows with kennung 0, such as
            // headings, match no branch.
            dbcon.setQuery("SELECT datum, SUM(wert) as betrag, kennung FROM "+bilanzKl.DB_BILANZ+" WHERE datum='"+d+"'  GROUP BY kennung");
            dbcon.execSQL();
            bilanzanalyseKl ba = new bilanzanalyseKl();
            ba.datum = d;
            while( dbcon.cursorNext() ){
                int kennung = dbcon.getResultInt("kennung");
                double wert = tools.stringToDouble(dbcon.getResult("betrag"));
                if( kennung == bilanzKl.K_ANLAGE )
                    ba.anlagekapital = wert;
                else if( kennung == bilanzKl.K_BILANZSUMME )
                    ba.bilanzsumme = wert;
                else if( kennung == bilanzKl.K_EIGENKAPITAL )
                    ba.eigenkapital = wert;
                else if( kennung == bilanzKl.K_FREMDKAPITAL )
                    ba.fremdkapital = wert;
                else if( kennung == bilanzKl.K_FORDERUNGEN )
                    ba.forderungen = wert;
                else if( kennung == bilanzKl.K_POSKONTO )
                    ba.poskonto = wert;
                else if( kennung == bilanzKl.K_NEGKONTO )
                    ba.negkonto = wert;
                else if( kennung == bilanzKl.K_VORRAT )
                    ba.vorrat = wert;
                else if( kennung == bilanzKl.K_KURZF_VERB )
                    ba.kurzfr_verb = wert;
            }
            retList.add(ba);
        }
        return retList;
    }

    /** Umsatz berechnen */
    public static double getUmsatzByJahr(sqlControl dbcon,int jahr){
        
        // Revenue is the net sum of bookings on accounts numbered from 8000 up to below 9000,
        // compared with string literals, in the given year.
        dbcon.setQuery("SELECT sum(b.netto) AS wert FROM k_buchungen b, k_buchungskonten k where b.buchungskonto=k.id and k.kontonr>='8000' and k.kontonr<'9000' AND YEAR(b.datum)='"+jahr+"'");
        dbcon.execSQL();

        double umsatz = 0;
        // Stays 0 when the query returns no row.
        if( dbcon.cursorNext() ){
            umsatz = tools.stringToDouble(dbcon.getResult("wert"));
        }

        return umsatz;
    }

    /** Mitarbeiter ermitteln */
    public static int getAnzahlMitarbeiterByJahr(sqlControl dbcon, int jahr){

        // An employee counts if they joined in or before jahr and left in or after jahr, or have
        // exit year 0. Someone who joined two years before jahr and left in jahr is counted for
        // each of those three years.
        dbcon.setQuery("SELECT count(id) AS anzahl FROM a_mitarbeiter WHERE YEAR(eintritt)<='"+jahr+"' AND ( YEAR(austritt)>='"+jahr+"' OR YEAR(austritt)='0' ) ");
        dbcon.execSQL();
        int anzahl = 0;

        if( dbcon.cursorNext() ){
            anzahl = dbcon.getResultInt("anzahl");
        }

        return anzahl;
    }

}
