/*
 * Builds a balance sheet for a given date and stores it as rows in k_bilanz; it also writes
 * entries to k_schulden. makeBilanz first deletes all rows of that date, then collects bilanzKl
 * rows in display order: headings, fixed assets from depreciation data, stock, accounts without
 * the credit flag, open invoices, short-term liabilities, credit accounts and finally three
 * totals. Each row carries typ, which decides whether its wert enters the asset sum or the debt
 * sum, and kennung, which bilanzanalyseKl later groups by. Heading and spacer rows use wert -1
 * with TYP_OHNEWERT, so they never enter the sums.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.verein.klassen.dbAccess;
import Kita.Kitadb.verein.klassen.tools;

import java.sql.Date;
import java.util.Calendar;
import java.util.LinkedList;

public class bilanzKl {

    /**
     * Table names used by this class and read by bilanzanalyseKl.
     */
    public static String DB_SCHULDEN    = "k_schulden";
    public static String DB_BILANZ      = "k_bilanz";

    //Bilanztyp
    public static int SCHLUSSBILANZ = 0;
    public static int EROEFFNUNGSBILANZ = 1;

    // Typ
    public static int TYP_POSITIV   = 0;
    /**
     * typ decides which sum a row feeds in makeBilanz: TYP_POSITIV the assets, TYP_NEGATIV the
     * debts, and TYP_OHNEWERT (headings and totals) neither.
     */
    public static int TYP_NEGATIV   = 1;

    //Typ
    public static int TYP_OHNEWERT  = 2;

    // Kennzahl
    public static int K_EIGENKAPITAL    = 1;
    /**
     * kennung codes stored with each row; bilanzanalyseKl maps each code to one of its fields.
     * Rows that never set kennung keep 0, which no code uses.
     */
    public static int K_FREMDKAPITAL    = 2;
    public static int K_BILANZSUMME     = 3;
    public static int K_ANLAGE          = 4;
    public static int K_FORDERUNGEN     = 5;
    public static int K_POSKONTO        = 6;
    public static int K_NEGKONTO        = 7;
    public static int K_VORRAT          = 8;
    public static int K_KURZF_VERB      = 9;

    public String bezeichnung   = new String();
    public double wert;
    /**
     * Left unset, typ is 0, which equals TYP_POSITIV.
     */
    public int typ;
    public int kennung;

    public bilanzKl(){ }

    public bilanzKl(String bez){
        bezeichnung = bez;
    }

    public bilanzKl(String bez,double w,int t){
        bezeichnung = bez;
        wert        = w;
        typ         = t;
    }
    public bilanzKl(String bez, double w, int t, int kenn){
        bezeichnung = bez;
        wert        = w;
        typ         = t;
        kennung     = kenn;
    }


    /**
     * gwg is the minimum purchase price an inventory item needs to count as a fixed asset; cheaper
     * items are left out.
     */
    public static void makeBilanz(sqlControl dbcon,Date datum,double gwg,double typ){
        LinkedList bilanzList = new LinkedList();
        /** Bilanz für das Datum löschen */
        dbcon.setQuery("DELETE FROM "+DB_BILANZ+" WHERE datum='"+datum+"'");
        // Clearing first makes a second run for the same date replace the stored balance instead
        // of adding every row twice.
        dbcon.execSQL();

        /** Bilanzüberschrift */

        String typString = "ERÖFFNUNGSBILANZ";
        // typ is a double compared with SCHLUSSBILANZ: 0 gives SCHLUSSBILANZ and every other value
        // ERÖFFNUNGSBILANZ.
        if( typ == bilanzKl.SCHLUSSBILANZ )
            typString = "SCHLUSSBILANZ";

        bilanzList.add(new bilanzKl(typString,-1,TYP_OHNEWERT));
        bilanzList.add(new bilanzKl("Stichtag: "+gt.sqldateToString(datum),-1,TYP_OHNEWERT));
        bilanzList.add(new bilanzKl("",-1,TYP_OHNEWERT));
        bilanzList.add(new bilanzKl("",-1,TYP_OHNEWERT));
        bilanzList.add(new bilanzKl("ANLAGEVERMÖGEN",-1,TYP_OHNEWERT));

        /** Anlagevermögen */
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(datum.getTime());

        int jahr = c.get(Calendar.YEAR);

        // Tage im  Jahr bis 31.12
        double jahrMod = (365-c.get(Calendar.DAY_OF_YEAR))/365.0;

        // jahrMod is the share of the year still ahead of datum: day 182 gives (365-182)/365 ≈
        // 0.501 and day 365 gives 0. For each inventory group the value is the summed rest plus
        // that share of the year's depreciation. Only items costing at least gwg and bought on or
        // before datum count, and only depreciation rows of datum's year are used.
        dbcon.setQuery("SELECT SUM(ab.rest)+("+jahrMod+"*"+
                " SUM(ab.abschreibung)) AS wert,"+
                " invg.bezeichnung"+
                " FROM i_inventar inv, i_abschreibung ab, i_c_inventargruppe invg"+
                " WHERE inv.id=ab.inventarid"+
                " AND inv.inventargruppe=invg.id"+
                " AND inv.anschaffungspreis>='"+gwg+"'"+
                " AND ab.jahr='"+jahr+"'"+
                " AND inv.anschaffungsdatum<='"+datum+"'"+
                " GROUP BY inv.inventargruppe");
        dbcon.execSQL();
        // One TYP_POSITIV row with K_ANLAGE per inventory group.
        while( dbcon.cursorNext() ){
            bilanzKl b      = new bilanzKl();
            b.wert          = tools.stringToDouble(dbcon.getResult("wert"));
            b.bezeichnung   = dbcon.getResult("bezeichnung");
            b.typ           = TYP_POSITIV;
            b.kennung       = K_ANLAGE;
            bilanzList.add(b);
        }

        /** Warenvorrat */
        bilanzList.add(new bilanzKl("",-1,TYP_OHNEWERT));
        bilanzList.add(new bilanzKl("UMLAUFVERMÖGEN",-1,TYP_OHNEWERT));
        // Stock value is purchase price times quantity on hand over the whole catalogue; this
        // query does not depend on datum.
        dbcon.setQuery("SELECT SUM(einkaufspreis*vorhanden) AS wert FROM w_warenkatalog");
        dbcon.execSQL();
        if( dbcon.cursorNext() ){
            bilanzKl b = new bilanzKl("Warenbestand");
            b.wert      = tools.stringToDouble(dbcon.getResult("wert"));
            b.typ       = TYP_POSITIV;
            b.kennung   = K_VORRAT;
            // Rows whose value rounds to 0.00 are dropped; the same check guards the later
            // account, invoice and liability rows.
            if( gt.runden(b.wert, 2) != 0.0 )
                bilanzList.add(b);
        }

        /** Bestandskonten */
        dbcon.setQuery("SELECT id, bezeichnung FROM k_bestandskonten WHERE kredit=0");
        dbcon.execSQL();
        // The ids are read to the end first, because the second loop then calls
        // dbAccess.getKontostandByDatum with the same dbcon.
        LinkedList kontenList = new LinkedList();
        while( dbcon.cursorNext() ){
            bestandskontenKl kto = new bestandskontenKl();
            kto.id = dbcon.getResultInt("id");
            kto.bezeichnung = dbcon.getResult("bezeichnung");
            kontenList.add(kto);
        }
        for( int i=0;i<kontenList.size();i++ ){
            bestandskontenKl kto = (bestandskontenKl) kontenList.get(i);
            double wert = dbAccess.getKontostandByDatum(dbcon, kto.id, datum);
            // These rows keep the default typ TYP_POSITIV even when negative, so a balance of -50
            // lowers the asset sum by 50 while kennung marks the row K_NEGKONTO.
            bilanzKl b = new bilanzKl(kto.bezeichnung);
            b.wert = wert;
            if( b.wert>0 )
                b.kennung = K_POSKONTO;
            else if( b.wert<0 )
                b.kennung = K_NEGKONTO;
            if( gt.runden(b.wert, 2) != 0.0 )
                bilanzList.add(b);
        }

        /** Offene Rechnungen als Forderungen*/
        dbcon.setQuery("select sum(betragbrutto) AS offen from a_rechnung where status<>2 AND status<>3 AND datum<='"+datum+"'");
        // Invoices whose status is neither 2 nor 3 and that are dated on or before datum count as
        // receivables, summed gross.
        dbcon.execSQL();
        if( dbcon.cursorNext() ){
            double offen = tools.stringToDouble(dbcon.getResult("offen"));
            bilanzKl b = new bilanzKl("Forderungen");
            b.wert = offen;
            b.typ  = TYP_POSITIV;
            b.kennung = K_FORDERUNGEN;
            if( gt.runden(b.wert, 2) != 0.0 )
                bilanzList.add(b);
        }

        /** Verbindlichkeiten */
        bilanzList.add(new bilanzKl("",-1,TYP_OHNEWERT));
        bilanzList.add(new bilanzKl("VERBINDLICHKEITEN",-1,TYP_OHNEWERT));

        bilanzKl bv = new bilanzKl();
        bv.bezeichnung = "kurzfr. Verbindlichkeiten";

        // The value from verbindlKl enters the debt sum exactly as returned, with no change of
        // sign.
        bv.wert = verbindlKl.getGesamtVerbindlichkeitenByDatum(dbcon, datum);

        bv.typ = TYP_NEGATIV;
        bv.kennung = K_KURZF_VERB;
        if( gt.runden(bv.wert, 2) != 0.0 )
            bilanzList.add(bv);

        /** Bestandskonten */
        bilanzList.add(new bilanzKl("",-1,TYP_OHNEWERT));
        bilanzList.add(new bilanzKl("Langfristige Schulden",-1,TYP_OHNEWERT));
        // Both signs are debt: a positive balance goes in negated, so that every row here is
        // TYP_NEGATIV with K_NEGKONTO and lowers the equity. Gesamtschulden alone carries
        // K_FREMDKAPITAL.
        dbcon.setQuery("SELECT id, bezeichnung FROM k_bestandskonten WHERE kredit=1");
        dbcon.execSQL();
        kontenList = new LinkedList();
        while( dbcon.cursorNext() ){
            bestandskontenKl kto = new bestandskontenKl();
            kto.id = dbcon.getResultInt("id");
            kto.bezeichnung = dbcon.getResult("bezeichnung");
            kontenList.add(kto);
        }
        for( int i=0;i<kontenList.size();i++ ){
            bestandskontenKl kto = (bestandskontenKl) kontenList.get(i);
            double wert = dbAccess.getKontostandByDatum(dbcon, kto.id, datum);
            bilanzKl b = new bilanzKl(kto.bezeichnung);
            b.wert = wert;
            if( b.wert>0 ){
                b.wert = -wert;
                b.kennung = K_NEGKONTO;
                b.typ = TYP_NEGATIV;
            }
            else if( b.wert<0 ){
                b.kennung = K_NEGKONTO;
                b.typ = TYP_NEGATIV;
            }
            if( gt.runden(b.wert, 2) != 0.0 )
                bilanzList.add(b);
        }

        // Only TYP_POSITIV and TYP_NEGATIV rows are summed, so the -1 of heading rows has no
        // effect. Example: assets of 1000 and debts of -400 give Gesamtvermögen 1000,
        // Gesamtschulden -400 and Eigenkapital 600.
        double sumpositiv   = 0;
        double sumnegativ   = 0;
        double reinvermoegen = 0;
        for( int i=0;i<bilanzList.size();i++ ){
            bilanzKl b = (bilanzKl) bilanzList.get(i);
            if( b.typ == TYP_POSITIV )
                sumpositiv += b.wert;
            else if( b.typ == TYP_NEGATIV )
                sumnegativ += b.wert;
        }

        // The three totals are appended after summing and as TYP_OHNEWERT, so they are not counted
        // in themselves.
        bilanzList.add(new bilanzKl("",-1,TYP_OHNEWERT));
        bilanzList.add(new bilanzKl("Gesamtvermögen",sumpositiv,TYP_OHNEWERT,bilanzKl.K_BILANZSUMME));
        bilanzList.add(new bilanzKl("Gesamtschulden",sumnegativ,TYP_OHNEWERT,bilanzKl.K_FREMDKAPITAL));
        bilanzList.add(new bilanzKl("Reinvermögen / Eigenkapital",sumpositiv+sumnegativ,TYP_OHNEWERT,bilanzKl.K_EIGENKAPITAL));

        // Every row, headings and spacers included, is inserted with datum; all values go in as
        // strings through sqlConstructor.dbString.
        for( int i=0;i<bilanzList.size();i++ ){
            bilanzKl b = (bilanzKl) bilanzList.get(i);

            sqlConstructor sql = new sqlConstructor();
            sql.prepInsert(DB_BILANZ);
            sql.addValues("datum",sql.dbString(""+datum));
            sql.addValues("bezeichnung",sql.dbString(b.bezeichnung));
            sql.addValues("typ",sql.dbString(""+b.typ));
            sql.addValues("wert",sql.dbString(""+b.wert));
            sql.addValues("kennung",sql.dbString(""+b.kennung));
            sql.endInsert();
            dbcon.execSQL(sql);

        }

    }

    /**
     * Adds one k_schulden row with a name and an amount.
     */
    public static void insertSchulden(sqlControl dbcon,String bezeichnung,double betrag){
        sqlConstructor sql = new sqlConstructor();
        sql.prepInsert(DB_SCHULDEN);
        sql.addValues("bezeichnung",sql.dbString(""+bezeichnung));
        sql.addValues("betrag",sql.dbString(""+betrag));
        sql.endInsert();
        dbcon.execSQL(sql);
    }

    /**
     * Overwrites the name and amount of the k_schulden row with the given id.
     */
    public static void updateSchulden(sqlControl dbcon,String bezeichnung,double betrag,int id){
        sqlConstructor sql = new sqlConstructor();
        sql.prepUpdate(DB_SCHULDEN);
        sql.addValuesUpdate("bezeichnung",sql.dbString(""+bezeichnung));
        sql.addValuesUpdate("betrag",sql.dbString(""+betrag));
        sql.endUpdate("id="+id);
        dbcon.execSQL(sql);
    }

}
