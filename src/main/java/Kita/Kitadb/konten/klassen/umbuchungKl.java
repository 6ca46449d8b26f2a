/*
 * Represents a transfer of an amount from account von to account nach on a date, stored in
 * k_umbuchung. saveToDb chooses update or insert by checking the id. Every loader builds its SQL
 * and passes it to loadByQuery, which turns each result row into one object.
 */
package Kita.Kitadb.konten.klassen;

import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.verein.klassen.tools;

import Tools.TC.TCCal;
import Tools.TC.TCString;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Klasse fuer das verschieben von Geldbetraegen zwischen konten
 */
public class umbuchungKl {
	
	public int id, von, nach ;
	
	/**
	 * Each new object is dated with the current date unless it is set afterwards.
	 */
	public Date datum = tools.getAktuellesSqlDatum( );
	
	public double betrag;
	
	public static String DB_UMBUCHUNG = "k_umbuchung";

	/**
	 * An id with no matching row, such as a fresh object's default, leads to an insert. The insert
	 * does not write the id column.
	 */
	public void saveToDb( sqlControl dbcon ){
		dbcon.setQuery( "SELECT id FROM "+DB_UMBUCHUNG+" WHERE id='"+id+"'");
		dbcon.execSQL();
		sqlConstructor sql = new sqlConstructor();
		if( dbcon.cursorNext() ){
			sql.prepUpdate( DB_UMBUCHUNG );
			sql.addValuesUpdate( "von" , sql.dbString("" + von) );
			sql.addValuesUpdate( "nach" ,  sql.dbString(""+nach) );
			sql.addValuesUpdate( "datum" ,  sql.dbString(""+datum) );
			sql.addValuesUpdate( "betrag" ,  sql.dbString(""+betrag) );
			sql.endUpdate("id='"+id+"'");
		} else{
			sql.prepInsert( DB_UMBUCHUNG );
			sql.addValues( "von" , sql.dbString("" + von) );
			sql.addValues( "nach" ,  sql.dbString(""+nach) );
			sql.addValues( "betrag" ,  sql.dbString(""+betrag) );
			sql.addValues( "datum" ,  sql.dbString(""+datum) );
			sql.endInsert();
		}
		dbcon.execSQL( sql );
	}//save
	/**
	 * Returns an empty list when the query yields no rows, and never returns null.
	 */
	private static ArrayList<umbuchungKl> loadByQuery( sqlControl dbcon , String sql ){
		dbcon.setQuery( sql );
		dbcon.execSQL();
		ArrayList<umbuchungKl > list = new ArrayList<umbuchungKl>();
		while( dbcon.cursorNext() ){
			umbuchungKl u = new umbuchungKl( );		
			u.id = dbcon.getResultInt(  "id" );
			u.von = dbcon.getResultInt(  "von" );
			u.nach = dbcon.getResultInt(  "nach" );
			u.datum = gt.getDate( dbcon.getResult(  "datum" ) );
			u.betrag = tools.stringToDouble( dbcon.getResult(  "betrag" ) );
			list.add( u );
		}//while
		return list;
	}//load
	
	/**
	 * Each bound is optional and left null when it is absent.
	 */
	public static ArrayList<umbuchungKl> loadByDatum( sqlControl dbcon , Calendar von, Calendar bis ){
		 
		StringBuilder b = new StringBuilder ("SELECT * FROM "+ DB_UMBUCHUNG );
		String sVon = null;
		if( von != null ){
			sVon = "datum >= '" + 
				  TCCal.toStringSQLDate( von ) + "'";			
		}//von
		String sBis = null;
		if( bis != null ){
			sBis = "datum <= '" + 
			 		TCCal.toStringSQLDate( bis ) + "'";			
		}//bis
		String sDatum = TCString.connectStrings( sVon ," AND " , sBis ,null );		
		// WHERE is appended only when combining the two parts yields non-null text. Results always
		// come sorted by date ascending.
		if (sDatum != null)
			b.append( " WHERE "+sDatum );
		b.append(" ORDER BY datum ASC");		
		return loadByQuery( dbcon, b.toString () );
		
	}//loadBy
	
	public static umbuchungKl getUmbuchungById( sqlControl dbcon , int id ){
		String sql =
			"SELECT * FROM "+ DB_UMBUCHUNG +
			" WHERE id="+id;
		try{
			// get(0) on an empty list throws. The catch turns that, and any other exception from
			// loading, into null.
			return loadByQuery( dbcon , sql ).get( 0 );
		} catch( Exception  e ){
			return null;
		}
		
	} //getbyId
}
