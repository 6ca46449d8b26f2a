/*
 * Computes VAT figures for a date interval, all within the constructor. The first query takes
 * revenue bookings (account number from 8000, non-zero mwst) and groups them by VAT rate. The tax
 * (E fields) and base (B fields) of each group go into the high-rate, low-rate or rest bucket. The
 * second query sums the tax of all bookings with negative gross into Agesamt, and the totals are
 * added up at the end.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.verein.klassen.tools;

import java.sql.Date;

/**
 * Klasse zum berechnen der Ust für ein Zeitintervall
 */
public class steuerKl {

	public double Egesamt, Elow, Ehigh, Erest, Bgesamt, Blow, Bhigh, Brest, Agesamt, Alow,
			Ahigh, Arest;

	public Date von, bis;

	/**
	 * These fields are static and not final, so changing them affects the rate matching of every
	 * later instance.
	 */
	public static double PROZENT_HIGH = 19, PROZENT_LOW = 7;

	public steuerKl(sqlControl dbcon, Date v, Date b) {
		von = v;
		bis = b;
		dbcon.setQuery( "SELECT b.mwstprozent, SUM(b.mwst) AS wert, SUM(b.netto) AS bmg FROM " +
				"k_buchungen b, k_buchungskonten k WHERE "+
				" b.datum>='" + von + "' AND b.datum<='" + bis + "'" + 
				" AND mwst<>0 AND b.buchungskonto=k.id AND k.kontonr>=8000" +
				" GROUP BY mwstprozent");
		dbcon.execSQL();
		while(dbcon.cursorNext()){
			double prozent,wert,bmg;
			prozent = tools.stringToDouble( dbcon.getResult(  "mwstprozent" ) );
			wert = tools.stringToDouble( dbcon.getResult(  "wert" ) );
			bmg = tools.stringToDouble( dbcon.getResult( "bmg"  ) );
			// The match uses exact double equality with the rate read from the row. continue keeps
			// a matched group out of the rest bucket. For example, groups 19, 7 and 16 send 16 to
			// Erest and Brest.
			if( prozent == PROZENT_HIGH ){
				Ehigh += wert;
				Bhigh += bmg;	
				continue;
			}
			if( prozent == PROZENT_LOW ){
				Elow += wert;
				Blow += bmg;
				continue;
			}
			//restlicher prozentsatz
			Erest += wert;
			Brest += bmg;
			 
		}//while
		
		//Vorsteuer
		dbcon.setQuery( "SELECT ABS(SUM(mwst)) AS vorsteuer FROM k_buchungen WHERE datum>='"+von+"' AND datum<='"+bis+"' AND brutto<0 ");
		dbcon.execSQL();
		if(dbcon.cursorNext())
			Agesamt = tools.stringToDouble(dbcon.getResult("vorsteuer") );	
				
		
		Egesamt=Elow+Ehigh+Erest;
		
		Bgesamt=Blow+Bhigh+Brest;
		
			
		
	}//konst
	
	/**
	 * Formats with two decimals, then replaces any comma in the text with three spaces.
	 */
	public static String printsplit( double f ){
		String s =tools.doubleToString( f, 2 );
		s = s.replace( "," , "   ");
		return s;
	}
}
