package Tools;

import Tools.TC.TCMsg;
import Tools.TC.TCRun;
import Tools.TC.TCString;

import au.com.bytecode.opencsv.CSVWriter;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Collects rows as column to values. Call add per value, next() per row, then ende(file). A column
 * that gets several values in one row is split into numbered columns.
 */
public class ExportFkt {

    private ArrayList<HashMap> alleDaten;
    private HashMap<String, Integer> maxMap;
    private HashMap<String, ArrayList<String>> map;
    private HashMap<String, Integer> colPosMap;

    public char trenner = ';';
    public char quote = '"';

    public void add(String col, String val) {
        add(col, val, true);
    }

    /**
     * A null or empty column name is ignored. The column position is registered even when the
     * value is then skipped, so column order follows the first add of each name. With skipEmpty
     * false, null is stored as an empty string.
     */
    public void add(String col, String val, boolean skipEmpty) {
        if (col == null || col.isEmpty()) {
            return;
        }

        if (colPosMap == null) {
            colPosMap = new HashMap<>();
        }

        Integer colPos = colPosMap.get(col);
        // A new column gets the next free index. For example, the first name gets 0 and the second
        // gets 1.
        int pos = colPosMap.size();
        if (colPos == null) {
            colPosMap.put(col, pos);
        }

        if (skipEmpty) {
            if (val == null || val.isEmpty()) {
                return;
            }
        } else {
            if (val == null) {
                val = new String();
            }
        }

        if (map == null) {
            map = new HashMap<>();
        }
        if (maxMap == null) {
            maxMap = new HashMap<>();
        }

        ArrayList<String> list = map.get(col);
        boolean isNew = false;
        if (list == null) {
            list = new ArrayList<>();
            isNew = true;
        }
        // Adding the same column again within a row appends another value instead of replacing the
        // first.
        list.add(val);
        if (isNew) {
            map.put(col, list);
        }

        // Keeps the largest value count of a column over all rows. For example, "Tel" twice in one
        // row and once in another gives 2.
        Integer max = maxMap.get(col);
        int size = list.size();
        if (max == null || size > max) {
            maxMap.put(col, size);
        }

    }

    /**
     * Closes the current row. An empty row is dropped. Setting map to null makes the next add
     * start a new row.
     */
    public void next() {
        if (alleDaten == null) {
            alleDaten = new ArrayList<>();
        }
        if (map == null || map.isEmpty()) {
            return;
        }
        alleDaten.add(map);
        map = null;

    }

    /**
     * Only rows closed by next() are exported. Columns that never received a stored value have no
     * maxMap entry and get no header.
     */
    public boolean ende(File file) {

        /*
         * erst mal gucken, wie die Spalten heißen sollen und wie viele 
         * das es geben wird.
         */
        DefaultTableModel dtm = new DefaultTableModel();
        HashMap<String, Integer> headerColPos = new HashMap<>();
        Vector<String> header = new Vector<>();

        // Nothing added yet: no columns and no rows, so the file is written empty.
        if (colPosMap == null) {
            colPosMap = new HashMap<>();
        }
        if (alleDaten == null) {
            alleDaten = new ArrayList<>();
        }

        List<String> sortCols = sortByValue(colPosMap);
        for (String s : sortCols) {
            Integer anzahlI = maxMap.get(s);
            if (anzahlI == null) {
                continue;
            }
            int anzahl = anzahlI;
            // Index of the first header cell of this column. For example, Name (max 1) and Tel
            // (max 2) give "Name", "Tel (1)", "Tel (2)", and Tel starts at 1.
            headerColPos.put(s, header.size());

            if (anzahl <= 1) {
                header.add(s);
            } else {
                for (int i = 0; i < anzahl; i++) {
                    header.add(s + " (" + (i + 1) + ")");
                }
            }
        }

        dtm.setColumnIdentifiers(header);

        for (HashMap<String, ArrayList> zeile : alleDaten) {
            // Cells without a value stay null. A row with fewer values than the column maximum
            // leaves the later numbered cells empty.
            Object[] array = new Object[header.size()];

            for (String colName : sortCols) {
                ArrayList<String> daten = zeile.get(colName);
                if (daten == null) {
                    continue;
                }
                int feldnr = headerColPos.get(colName);
                for (String s : daten) {
                    array[feldnr] = s;
                    feldnr++;
                }
            }
            dtm.addRow(array);
        }

        // Writes with header and nachExport 2, which shows the info with the question whether to
        // open the file.
        File fex = exportCSV(new JTable(dtm), file, true, trenner, quote, 2);
        if (fex == null) {
            return false;
        }
        return fex.isFile();
    }

    /**
     * Returns the keys sorted ascending by their mapped value. Null values go last, and
     * non-comparable values count as equal. A null map gives null.
     */
    public static List sortByValue(final Map m) {
        List keys = new ArrayList();
        if (keys == null || m == null || m.keySet() == null) {
            return null;
        }

        keys.addAll(m.keySet());
        Collections.sort(keys, new Comparator() {
            public int compare(Object o1, Object o2) {
                Object v1 = m.get(o1);
                Object v2 = m.get(o2);
                if (v1 == null) {
                    return (v2 == null) ? 0 : 1;
                } else if (v1 instanceof Comparable) {
                    return ((Comparable) v1).compareTo(v2);
                } else {
                    return 0;
                }
            }
        });
        return keys;
    }

    /**
     * Diese Methode speichert alle sichtbaren Spalten der JTable in eine
     * CSV-Datei ab. Wenn vorher der Renderer der JTable, die Werte einer anderen
     * Darstellung angepasst hat, dann werden die WERTE des Renderers also das, was
     * man gerade sehen kann, in die CSV-Datei abgespeichert! ACHTUNG: Wenn die
     * Tabelle einen bestimmten Renderer besitzt werden daher die Werte, die im
     * Renderer bereits angepasst wurden, auch in der CSV-Datei genau so gespeichert
     * wie sie in der Tabelle angezeigt werden! Beispiel: - Tabelle hat eine
     * Checkbox die mit true belegt ist. Nun ist es so, dass der Renderer in der
     * Tabelle diesen Checkbox-Wert als "1" darstellt! Conclusio: - Die hier
     * geladene CSV-Datei, hat in dieser Spalte ebenfalls "1" stehen :-)
     *
     * @param t             JTable, aus der die Inhalte gespeichert werden
     * @param file          CSV-Datei, in die die Datei gespeichert wird.
     * @param inklHeader    true, dann wird die Headerzeile der JTable mit gespeichert
     * @param trenner       Zeichen, das als Trennzeichen genutzt werden soll (meist
     *                      ';')
     * @param quote         Zeichen, welches für ein Zeichenketten-Element gut
     *                      genug ist (meist '"')
     * @param nachExport    0 -> nichts, 1 -> Info-Meldung, 2 -> Info-Meldung mit
     *                      JA-Nein-Abfrage zum sofortigen öffnen
     *
     * @return Gespeicherte CSV-Datei
     */
    public static File exportCSV(JTable t, File file, boolean inklHeader, char trenner, char quote, int nachExport) {
        if (t == null) {
            return null;
        }

        // '\0' -> kein Quote
        try {
            // A quote of '\0' means no quoting at all.
            if (quote == '\0') {
                quote = CSVWriter.NO_QUOTE_CHARACTER;
            }
            // FileWriter overwrites an existing file and uses the platform default encoding.
            CSVWriter writer = new CSVWriter(new FileWriter(file), trenner, quote);
            if (inklHeader) {
                // Zuerst die Spaltennamen schreiben 
                ArrayList<String> header = new ArrayList<>();

                for (int col = 0; col < t.getColumnCount(); col++) {
                    String headerString = t.getColumnName(col);
                    if (headerString != null) {
                        // HTML markup is removed from header names, as the headers may hold HTML.
                        headerString = TCString.removeHTML(headerString);
                    }
                    header.add(headerString);
                }

                writer.writeNext(header.toArray(new String[0]));

            }

            for (int row = 0; row < t.getRowCount(); row++) {
                ArrayList<String> zeile = new ArrayList<>();
                for (int col = 0; col < t.getColumnCount(); col++) {
                    t.getValueAt(row, col);
                    // Uses the text the renderer shows, not the raw model value.
                    zeile.add(getRendererValue(t, row, col));
                }
                writer.writeNext(zeile.toArray(new String[0]));

            }
            writer.close();

            if (nachExport > 0) {
                String msg = "CSV-Datei wurde erstellt\n" + file.getAbsolutePath() + "\n" + t.getRowCount()
                        + " Zeilen";
                if (nachExport == 1) {
                    TCMsg.info(null, msg);
                } else if (nachExport == 2) {
                    if (TCMsg.yesNo(null,
                            msg + "\n\nSoll die CSV-Datei jetzt mit der Standard-Anwendung für CSV-Dateien geöffnet werden?")) {
                        TCRun.openFile(file);
                    }
                }

            }
        } catch (IOException e) {
            // A write error is reported in a dialog, and null tells the caller that nothing was
            // saved.
            TCMsg.error(null,
                    "Fehler beim Export der Tabelle\n\n" + e.getMessage());
            return null;
        }
        return file;
    }

    /**
     * liest den aktuellen Wert aus dem Rendere für eine bestimmte Tabellen-Zelle
     */
    public static String getRendererValue(JTable table, int row, int col) {

        if (table == null) {
            return null;
        }
        try {

            Object value = table.getValueAt(row, col);

            // Uses the cell's own renderer, as the table shows it.
            // Selection and focus are passed as false, so highlighting never changes the text.
            Component c = table.getCellRenderer(row, col).getTableCellRendererComponent(table, value, false,
                    false, row, col);

            String text = null;

            if (c instanceof JLabel) {
                text = ((JLabel) c).getText();
                text = TCString.removeHTML(text);
            } else if (c instanceof JCheckBox) {
                JCheckBox checkbox = (JCheckBox) c;
                if (checkbox.isSelected()) {
                    text = "X";
                } else {
                    text = "";
                }
            } else {
                text = c.toString();
            }

            return text;
        } catch (Exception e) {
            return null;
        }
    }

}
