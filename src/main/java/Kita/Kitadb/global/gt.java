package Kita.Kitadb.global;

import Kita.Kitadb.tools.tableData;

import Tools.TC.TCRun;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Allgemeine Hilfsfunktionen: Meldungen, Tabellenauswahl, Dateien und Zahlen.
 *
 * Zahlen, die der Benutzer sieht oder eintippt, sind deutsch geschrieben (1234,56). Zahlen aus
 * der Datenbank haben einen Punkt (1234.56).
 */
public class gt {

    /**
     * Zeigt eine Fehlermeldung über der Komponente an.
     */
    public static void messageError(Component c, String text) {
        JOptionPane.showMessageDialog(c, text, "Fehler", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Schlüssel der ausgewählten Zeile, 0 wenn keine Zeile ausgewählt ist.
     */
    public static int getSelIdFromTable(JTable table, tableData td) {
        int sel = table.getSelectedRow();
        if (sel < 0 || td == null) return 0;
        try {
            return Integer.parseInt(td.getKey(sel).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Dateifilter für die Bildformate, die ImageIcon anzeigen kann.
     */
    public static FileFilter getFileFilterForPictures() {
        return new FileNameExtensionFilter("Bilder (jpg, png, gif)", "jpg", "jpeg", "png", "gif");
    }

    /**
     * Kopiert eine Datei. Der Zielordner wird angelegt, wenn es ihn noch nicht gibt; eine
     * vorhandene Zieldatei wird überschrieben.
     */
    public static void copyFile(String von, String nach) {
        File ziel = new File(nach);
        try {
            if (ziel.getParentFile() != null) ziel.getParentFile().mkdirs();
            Files.copy(new File(von).toPath(), ziel.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Öffnet die Adresse im Browser. Ohne Desktop-Unterstützung geht sie wie bei
     * TCRun.openFile an die Kommandozeile.
     */
    public static void runURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        TCRun r = new TCRun();
        r.addArg(url, true);
        r.run();
    }

    /**
     * Deutsch geschriebene Zahl des Benutzers ("1.234,56"), 0 bei leerem oder falschem Text.
     */
    public static float parseFloat(String s) {
        if (s == null) return 0;
        try {
            return NumberFormat.getInstance(Locale.GERMANY).parse(s.trim()).floatValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Deutsch geschriebene Zahl ohne Tausenderpunkte.
     * @param stellen Nachkommastellen, -1: so viele wie nötig
     */
    public static String floatToString(float f, int stellen) {
        return bigDecimalToString(new BigDecimal(Float.toString(f)), stellen);
    }

    /**
     * Datum aus der Datenbank (yyyy-MM-dd), null bei leerem oder falschem Text.
     */
    public static java.sql.Date getDate(String s) {
        if (s == null || s.trim().length() < 10) return null;
        try {
            return java.sql.Date.valueOf(s.trim().substring(0, 10));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Datum als dd.MM.yyyy, leer für null.
     */
    public static String sqldateToString(Date d) {
        if (d == null) return "";
        return new SimpleDateFormat("dd.MM.yyyy").format(d);
    }

    /**
     * Rundet kaufmännisch auf die angegebenen Nachkommastellen.
     */
    public static double runden(double d, int stellen) {
        return BigDecimal.valueOf(d).setScale(stellen, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Zahl aus der Datenbank ("1234.56"), 0 bei leerem oder falschem Text.
     */
    public static float stringToFloat(String s) {
        if (s == null) return 0;
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Deutsch geschriebene Zahl ohne Tausenderpunkte, leer für null.
     * @param stellen Nachkommastellen, -1: so viele wie nötig
     */
    public static String bigDecimalToString(BigDecimal bd, int stellen) {
        if (bd == null) return "";
        DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.GERMANY));
        if (stellen < 0) {
            bd = bd.stripTrailingZeros();
            df.setMaximumFractionDigits(Math.max(bd.scale(), 0));
        } else {
            df.setMinimumFractionDigits(stellen);
            df.setMaximumFractionDigits(stellen);
        }
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(bd);
    }
}
