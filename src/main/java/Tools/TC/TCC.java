package Tools.TC;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Klasse mit diversen Funktionen rund um Strings, Dateien und Konvertierungen
 *
 */
public class TCC {

    /**
     * Konvertiert einen String in einen int-Wert. Gibt 0 zurück, falls der
     * String kein gültiger int-Wert ist.
     *
     * @param s
     * @return
     */
    public static int toInt(String s) {
        // Any NumberFormatException (null, empty, non-digits, or outside the int range) yields 0,
        // so a result of 0 cannot be told apart from a parsed "0".
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One German-locale format (comma as decimal mark, dot for grouping) is shared by all methods
     * here but doubleToString, which formats with its own.
     */
    private static final DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.GERMANY);

    private static final DecimalFormat doubleFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.GERMANY));

    /**
     * BigDecimal zu String mit korrekter Deutscher Formatierung
     *
     * @param bd
     * @return
     */
    public static String bigDecimalToString(BigDecimal bd, int stellen) {
        // Null gives an empty string, not null.
        if (bd == null) {
            return new String();
        }
        decimalFormat.setMinimumFractionDigits(stellen);
        decimalFormat.setMaximumFractionDigits(stellen);
        return decimalFormat.format(bd);
    }

    /**
     * Konvertiert die Bytes-Anzahl einer Datei in einen
     * hübsch formatierten String mit MegaByte
     *
     * @param bytes
     * @return
     */
    public static String toStringFileSize(long bytes) {
        // Example: 1572864 bytes / 1024 / 1024 = 1.5, which formats as "1,5 MB".
        double mb = (bytes / 1024d) / 1024d;
        return bigDecimalToString(new BigDecimal(mb), 1) + " MB";
    }

    /**
     * String zu BigDecimal mit korrekter Deutscher Formatierung
     *
     * @param s
     * @return
     */
    public static BigDecimal stringToBigDecimal(String s) {
        // With this flag, parseObject returns a BigDecimal, so the cast holds. Text that does not
        // start with a number gives null.
        decimalFormat.setParseBigDecimal(true);
        try {
            return (BigDecimal) decimalFormat.parseObject(s);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Double word zu String mit korrekter und einheitlicher Deutscher
     * Formatierung!
     *
     * @param value
     * @param fractionDigits
     * @return
     */
    public static String doubleToString(double value, int fractionDigits) {
        // A negative count shows as many digits as the value has: 19 gives "19", 5.5 gives "5,5".
        doubleFormat.setMinimumFractionDigits(fractionDigits);
        doubleFormat.setMaximumFractionDigits(fractionDigits < 0 ? 340 : fractionDigits);
        return doubleFormat.format(value);
    }

    /**
     * Unparseable input gives 0 rather than an exception.
     */
    public static double stringToDouble(String s) {
        BigDecimal bd = stringToBigDecimal(s);
        if (bd == null) {
            return 0;
        }
        return bd.doubleValue();
    }

}
