package Kita.Kitadb.tools;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Füllt eine JTable mit dem Ergebnis einer Abfrage. Die Schlüsselspalte (z.B. "id" oder "l.id")
 * wird nicht angezeigt, die übrigen Spalten der Abfrage füllen der Reihe nach die Spalten des
 * vorhandenen Tabellenmodells; Überschriften und isCellEditable des Modells bleiben erhalten.
 */
public class tableData {

    private final JTable table;
    private final sqlControl dbcon;
    private String key = "id";
    private String query;
    private final ArrayList<String> keys = new ArrayList<>();

    /**
     * Eine Spalte ohne "AS" wird von der Datenbank nach ihrem Text benannt: "l.id" heißt "id",
     * "ROUND(vkbrutto, 2)" heißt "ROUND(vkbrutto, 2)".
     */
    private static final Pattern ALIAS = Pattern.compile("(?is).*\\s+AS\\s+`?(\\w+)`?");
    private static final Pattern SPALTE = Pattern.compile("[\\w`]+(\\.[\\w`]+)*");
    private static final Pattern RUNDEN = Pattern.compile("(?is)ROUND\\s*\\(.*,\\s*(\\d+)\\s*\\)");

    public tableData(JTable table, sqlControl dbcon) {
        this.table = table;
        this.dbcon = dbcon;
    }

    /**
     * Spalte der Abfrage, die als Schlüssel dient und nicht angezeigt wird.
     */
    public void setKey(String col) {
        key = col;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Führt die Abfrage neu aus und füllt die Tabelle. Mit ROUND(x, n) gerundete Werte werden
     * deutsch mit n Nachkommastellen angezeigt.
     */
    public void update() {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.setRowCount(0);
        keys.clear();

        ArrayList<String> spalten = getSpalten(query);
        String keyName = getName(key);
        // Die erste Spalte mit dem Namen des Schlüssels ist der Schlüssel und wird nicht angezeigt.
        for (int i = 0; i < spalten.size(); i++) {
            if (getName(spalten.get(i)).equalsIgnoreCase(keyName)) {
                spalten.remove(i);
                break;
            }
        }

        dbcon.setQuery(query);
        dbcon.execSQL();
        while (dbcon.cursorNext()) {
            keys.add(dbcon.getResult(keyName));
            Object[] zeile = new Object[model.getColumnCount()];
            for (int i = 0; i < zeile.length && i < spalten.size(); i++) {
                zeile[i] = getWert(spalten.get(i));
            }
            model.addRow(zeile);
        }
    }

    /**
     * Schlüssel der angegebenen Tabellenzeile.
     */
    public String getKey(int row) {
        return keys.get(row);
    }

    private String getWert(String spalte) {
        String wert = dbcon.getResult(getName(spalte));
        Matcher m = RUNDEN.matcher(spalte);
        if (m.matches() && wert.length() > 0) {
            try {
                return gt.bigDecimalToString(new BigDecimal(wert), Integer.parseInt(m.group(1)));
            } catch (NumberFormatException e) {
                return wert;
            }
        }
        return wert;
    }

    /**
     * Name, unter dem die Datenbank die Spalte liefert.
     */
    private static String getName(String spalte) {
        Matcher m = ALIAS.matcher(spalte);
        if (m.matches()) return m.group(1);
        if (SPALTE.matcher(spalte).matches()) {
            return spalte.substring(spalte.lastIndexOf('.') + 1).replace("`", "");
        }
        return spalte;
    }

    /**
     * Die Spalten zwischen SELECT und FROM, getrennt an den Kommas außerhalb von Klammern und
     * Anführungszeichen.
     */
    private static ArrayList<String> getSpalten(String query) {
        ArrayList<String> spalten = new ArrayList<>();
        String klein = query.toLowerCase();
        int start = klein.indexOf("select") + "select".length();
        int tiefe = 0;
        boolean inText = false;
        int anfang = start;
        for (int i = start; i < query.length(); i++) {
            char c = query.charAt(i);
            if (c == '\'') inText = !inText;
            if (inText) continue;
            if (c == '(') tiefe++;
            else if (c == ')') tiefe--;
            else if (tiefe == 0 && c == ',') {
                spalten.add(query.substring(anfang, i).trim());
                anfang = i + 1;
            } else if (tiefe == 0 && klein.startsWith("from", i)
                    && Character.isWhitespace(query.charAt(i - 1))
                    && (i + 4 == query.length() || !Character.isLetterOrDigit(query.charAt(i + 4)))) {
                spalten.add(query.substring(anfang, i).trim());
                break;
            }
        }
        return spalten;
    }
}
