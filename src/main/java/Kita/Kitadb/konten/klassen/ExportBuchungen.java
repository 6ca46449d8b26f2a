/*
 * Writes bookings or transfers between stock accounts to a CSV file. The public export loads the
 * rows with the loader chosen by auswahl, and the private export turns each row into one record of
 * an ExportFkt. Column values are added with add, next closes the record, and ende writes the
 * file. The rows carry only account ids, so account numbers and names are looked up per row
 * through dbGet.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.verein.klassen.dbGet;

import Tools.ExportFkt;
import Tools.TC.TCC;
import Tools.TC.TCCal;
import Tools.TC.TCList;
import Tools.TC.TCMsg;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

public class ExportBuchungen {

    /**
     * auswahl 0 loads buchungKl rows and 1 loads umbuchungKl rows; any other value leaves list
     * null and passes that on.
     */
    public static void export(sqlControl dbcon, Calendar von, Calendar bis, int auswahl, File file){
        ArrayList list = null;
        if( auswahl == 0 )
            list = buchungKl.loadByDatum(dbcon, von, bis);
        else if( auswahl == 1 )
            list = umbuchungKl.loadByDatum(dbcon, von, bis);
        export(list, dbcon, file);
    }

    /**
     * Returns the datum of a buchungKl or umbuchungKl as a Calendar, or null for any other object
     * or when datum is null.
     */
    private static Calendar getDatum(Object obj){
        Date date = null;
        if( obj instanceof buchungKl )
            date = ((buchungKl) obj).datum;
        else if( obj instanceof umbuchungKl )
            date = ((umbuchungKl) obj).datum;
        if( date != null ){
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        }
        return null;
    }

    private static void export(ArrayList list, sqlControl dbcon, File file){
        // An empty result shows an error message and writes no file.
        if( TCList.isEmpty(list) ){
            TCMsg.error(null, "Keine Daten zum Exportieren vorhanden");
            return;
        }
        ExportFkt exportFkt = new ExportFkt();
        for( Object obj : list ){
            if( obj instanceof buchungKl ){
                buchungKl b = (buchungKl) obj;
                exportFkt.add("Datum", TCCal.toString(b.datum));
                exportFkt.add("Nr.", String.valueOf(b.nr));
                exportFkt.add("Name", b.an);
                exportFkt.add("Buchungstext", b.text);
                exportFkt.add("Netto", TCC.doubleToString(b.netto,2));
                exportFkt.add("MwSt.-Satz %", TCC.doubleToString(b.mwstProzent,-1));
                exportFkt.add("MwSt.", TCC.doubleToString(b.mwst,2));
                exportFkt.add("Brutto", TCC.doubleToString(b.brutto,2));
                // If the account id has no match, both Buchungskonto columns are left out of this
                // record only; the Bestandskonto lookup below works the same way.
                buchungskontenKl bukl = dbGet.getBuchungskontoById(dbcon, b.buchungskonto);
                if( bukl != null ){
                    exportFkt.add("Buchungskonto Nr.", String.valueOf(bukl.kontonr));
                    exportFkt.add("Buchungskonto", bukl.bezeichnung);
                }
                bestandskontenKl bekl = dbGet.getBestandskontoById(dbcon, b.bestandskonto);
                if( bekl != null ){
                    exportFkt.add("Bestandskonto Nr.", String.valueOf(bekl.kontonr));
                    exportFkt.add("Bestandskonto", bekl.bezeichnung);
                }
            }
            else if( obj instanceof umbuchungKl ){
                umbuchungKl u = (umbuchungKl) obj;
                exportFkt.add("Datum", TCCal.toString(u.datum));
                exportFkt.add("Betrag", TCC.doubleToString(u.betrag,2));
                // Both ends of a transfer are Bestandskonten, and each end that is not found drops
                // only its own two columns.
                bestandskontenKl von = dbGet.getBestandskontoById(dbcon, u.von);
                bestandskontenKl nach = dbGet.getBestandskontoById(dbcon, u.nach);
                if( von != null ){
                    exportFkt.add("von Konto-Nr.", String.valueOf(von.kontonr),false);
                    exportFkt.add("von Konto", von.bezeichnung,false);
                }
                if( nach != null ){
                    exportFkt.add("nach Konto-Nr.", String.valueOf(nach.kontonr),false);
                    exportFkt.add("nach Konto", nach.bezeichnung,false);
                }
            }
            // next is called after every list entry, whichever branch ran.
            exportFkt.next();
        }
        // The file is written once, after all records are collected.
        exportFkt.ende(file);
    }

}
