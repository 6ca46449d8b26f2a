package Kita.Kitadb.verein.klassen;

import Kita.Kitadb.adress.klassen.staticFkt;
import Kita.Kitadb.global.gt;

import java.math.RoundingMode;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Umrechnungen fuer die Buchhaltung. Zahlen aus der Datenbank haben einen Punkt, Zahlen fuer
 * den Benutzer sind deutsch formatiert (1.234,56).
 */
public class tools {

	/**
	 * Das heutige Datum ohne Uhrzeit.
	 */
	public static Date getAktuellesSqlDatum() {
		return staticFkt.getAktuellesSqlDatum();
	}

	/**
	 * Text aus der Datenbank; null, "" oder Unlesbares geben 0 (SUM ueber keine Zeile ist NULL).
	 */
	public static float stringToFloat(String s) {
		return gt.stringToFloat(s);
	}

	public static double stringToDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Deutsch formatiert mit genau stellen Nachkommastellen: 1234.5 und 2 gibt 1.234,50.
	 */
	public static String doubleToString(double d, int stellen) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMANY);
		df.setMinimumFractionDigits(stellen);
		df.setMaximumFractionDigits(stellen);
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(d);
	}

	/**
	 * y als Prozentsatz von x: x 200 und y 50 gibt 25; 0 wenn x 0 ist.
	 */
	public static double calcProzentYVonXd(double x, double y) {
		if (x == 0)
			return 0;
		return y * 100 / x;
	}
}
