/*
 * Tests ExportFkt in two ways: building rows with add and next and writing them with ende, and
 * exporting a JTable with exportCSV. Each test writes to a temp file, compares the file's lines
 * with the expected ones, checks the last message TestUi recorded where one is shown, and deletes
 * the file.
 */
package Tools;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestUi;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ExportFktTest
{
    @Test
    void spaltenNachErstemAddWiederholteNummeriertLeereOhneKopf() throws Exception
    {
        final File f = File.createTempFile("export", ".csv");
        final ExportFkt x = new ExportFkt();
        x.add("Name", "Anna");
        x.add("Tel", "1");
        x.add("Tel", "2");
        x.add("Leer", "");   // skipped: no value anywhere, no header
        x.add(null, "x");
        x.add("", "y");
        // next closes the first row; columns keep the order in which their names were first added,
        // and a name added more than once in one row gets numbered columns.
        x.next();
        x.add("Tel", "3");
        x.add("Bem", null, false);  // kept as ""
        x.add("Neu", "n");
        x.next();
        x.next();  // empty row: dropped
        x.add("Name", "offen");  // not closed by next(): not exported
        TestUi.antworten(false);
        TestUi.edt(() -> assertTrue(x.ende(f)));
        // Header worked through: Name, then Tel twice in row one becomes Tel (1) and Tel (2); Leer
        // and the null and empty names give no column; Bem and Neu are appended from row two; row
        // two's Tel fills Tel (1).
        assertEquals(List.of("\"Name\";\"Tel (1)\";\"Tel (2)\";\"Bem\";\"Neu\"",
            "\"Anna\";\"1\";\"2\";\"\";\"\"", "\"\";\"3\";\"\";\"\";\"n\""), Files.readAllLines(f.toPath()));
        // Two rows are counted: the header, the dropped empty row and the row never closed by next
        // do not count.
        assertTrue(TestUi.letzteMeldung().contains("2 Zeilen"));

        TestUi.antworten(false);
        TestUi.edt(() -> assertTrue(new ExportFkt().ende(f)));  // nothing added: an empty file
        assertTrue(TestUi.letzteMeldung().contains("0 Zeilen"));
        f.delete();
    }

    @Test
    void csvOhneQuoteRendererTextUndSchreibfehler() throws Exception
    {
        final File f = File.createTempFile("export", ".csv");
        final JTable t = new JTable(new Object[][] { { "<html><b>fett</b></html>", 5 } }, new Object[] { "<html>A</html>", "B" });
        TestUi.antworten();
        // With quote char '\0' values are written unquoted, and HTML in headers and cells comes
        // out as plain text, as the next line shows.
        assertEquals(f, ExportFkt.exportCSV(t, f, true, ',', '\0', 0));
        assertEquals(List.of("A,B", "fett,5"), Files.readAllLines(f.toPath()));
        assertNull(ExportFkt.exportCSV(null, f, true, ',', '"', 0));
        // The target lies under a regular file, so writing fails and null is returned after an
        // error message.
        TestUi.edt(() -> assertNull(ExportFkt.exportCSV(t, new File(f, "kein/ordner.csv"), true, ';', '"', 0)));
        assertTrue(TestUi.letzteMeldung().startsWith("Fehler beim Export der Tabelle"));
        f.delete();
    }
}
