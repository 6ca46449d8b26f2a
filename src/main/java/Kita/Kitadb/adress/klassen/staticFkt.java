package Kita.Kitadb.adress.klassen;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Datums- und Nummernfunktionen der Adressverwaltung.
 */
public class staticFkt
{
	/**
	 * Deutsches Datum (31.12.2024 oder 31.12.24), null wenn es sich nicht lesen lässt.
	 */
	public static Date parseDate(String s)
	{
		if (s == null)
		{
			return null;
		}
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yy");
		f.setLenient(false);
		try
		{
			return new Date(f.parse(s.trim()).getTime());
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * Heutiges Datum ohne Uhrzeit.
	 */
	public static Date getAktuellesSqlDatum()
	{
		return Date.valueOf(LocalDate.now());
	}

	/**
	 * Die nächste Nummer nach der höchsten: "41" ergibt "42", "K-009" ergibt "K-010". Ohne Ziffer
	 * am Ende wird "1" angehängt.
	 */
	public static String getLeerNr(String letzteNr)
	{
		if (letzteNr == null)
		{
			return "1";
		}
		Matcher m = Pattern.compile("(.*?)(\\d+)").matcher(letzteNr.trim());
		if (!m.matches())
		{
			return letzteNr.trim() + "1";
		}
		String zahl = new java.math.BigInteger(m.group(2)).add(java.math.BigInteger.ONE).toString();
		while (zahl.length() < m.group(2).length())
		{
			zahl = "0" + zahl;
		}
		return m.group(1) + zahl;
	}

	/**
	 * Form der Kontaktnummer, die als Zahl sortiert: jede Ziffernfolge wird mit Nullen auf 20
	 * Stellen aufgefüllt, so steht "9" vor "10".
	 */
	public static String getOrderNr(String kontaktnr)
	{
		if (kontaktnr == null)
		{
			return "";
		}
		Matcher m = Pattern.compile("\\d+").matcher(kontaktnr);
		StringBuffer ret = new StringBuffer();
		while (m.find())
		{
			String zahl = m.group();
			while (zahl.length() < 20)
			{
				zahl = "0" + zahl;
			}
			m.appendReplacement(ret, zahl);
		}
		m.appendTail(ret);
		return ret.toString();
	}
}
