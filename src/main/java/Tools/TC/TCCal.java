package Tools.TC;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Tools für die Arbeit mit Kalender-Objekten....
 *
 */
public class TCCal {

    /**
     * Shared by toStringDatum only.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy"); // für toStringDatum

    /**
     * Liste von Formaten zum Konvertieren von Strings zu Daten. Wird nach dem
     * ersten match abgebrochen...
     */
    private static ArrayList<SimpleDateFormat> parseFormats;

    /**
     * Für toCalDatum
     *
     * @return
     */
    private static ArrayList<SimpleDateFormat> getParseFormats() {
        // The list is built on first use. Order matters because toCalDatum takes the first format
        // that parses.
        if (parseFormats == null) {
            parseFormats = new ArrayList<>();
            // The German SHORT, MEDIUM and FULL styles are tried before the ISO form yyyy-MM-dd.
            parseFormats.add((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.GERMAN));
            parseFormats.add((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN));
            parseFormats.add((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.FULL, Locale.GERMAN));
            parseFormats.add(new SimpleDateFormat("yyyy-MM-dd"));

        }
        return parseFormats;
    }

    /**
     * Konvertiert Calendar in einen SQL Date String (yyyy-mm-dd)
     *
     * @param c
     * @return
     */
    public static String toStringSQLDate(Calendar c) {
        if(c== null){
            return null;
        }
        // java.sql.Date.toString yields yyyy-mm-dd in the default time zone, and the time of day
        // is dropped.
        return new Date(c.getTimeInMillis()).toString();
    }
    
    /**
     * Konvertiert die Uhrzeit eines Calendar in einen String im Format HH:mm
     *
     * @param time
     * @return
     */
    public static String toStringZeit(Calendar time) {
        if (time != null) {
            return new SimpleDateFormat("HH:mm").format(time.getTime());
        }
        return "";
    }

   

    public static String toString(Date date) {
        if (date == null) {
            return new String();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        // Dates before 1900 count as no date and give an empty string.
        if (cal.get(Calendar.YEAR) < 1900) {
            return new String();
        }
        return toStringDatum(cal);
    }

    /**
     * Konvertiert das Datum eines Calendars in einen String im Format dd.MM.yyyy
     *
     * @param time
     * @return
     */
    public static String toStringDatum(Calendar time) {
        if (time != null) {
            return simpleDateFormat.format(time.getTime());
        }
        return "";
    }

   
    /**
     * Konvertiert einen SQL Datums-String in ein Calendar-Objekt
     *
     * @param sqlDate
     * @return
     */
    public static Calendar toCalFromSQLDate(String sqlDate) {
        try {
            // Date.valueOf accepts only yyyy-[m]m-[d]d and throws on anything else, including
            // null. Every exception ends in a null result.
            Date date = Date.valueOf(sqlDate);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date.getTime());
            resetTime(cal);
            return cal;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Setzt die Uhrzeit des Kalenders auf 0:00:00,000
     *
     * @param cal
     */
    public static void resetTime(Calendar cal) {
        if (cal == null) {
            return;
        }
        // HOUR_OF_DAY is used rather than HOUR so that 0 means midnight regardless of AM/PM.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Intialisiert ein Calendar-Objekt mit Jahr, Monat (1-12)
     * und Tag und der Uhrzeit 0:00:00
     *
     * @param jahr
     * @param monat
     * @param tag
     * @return
     */
    public static Calendar initCalendar(int jahr, int monat, int tag) {
        Calendar cal = Calendar.getInstance();
        // The calendar starts at the current time, so resetTime must clear the clock fields. The
        // month is shifted from 1-12 to Calendar's 0-11, e.g. monat 3 becomes 2 (March).
        cal.set(Calendar.DATE, tag);
        cal.set(Calendar.MONTH, monat - 1);
        cal.set(Calendar.YEAR, jahr);
        resetTime(cal);
        return cal;
    }

    public static Calendar toCalDatum(String s) {
        // Null or blank input returns null without trying any format.
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        java.util.Date d = null;
        for (SimpleDateFormat sdf : getParseFormats()) {
            d = getDate(s, sdf);
            if (d != null) { // Match
                Calendar cal = Calendar.getInstance();
                // All listed formats are date-only, so the result is midnight in local time.
                cal.setTimeInMillis(d.getTime());
                return cal;
            }
        }
        return null;
    }

    // für toCalDatum
    private static java.util.Date getDate(String s, SimpleDateFormat sdf) {
        try {
            return sdf.parse(s);
        } catch (ParseException ex2) {
            return null;
        }
    }

}
