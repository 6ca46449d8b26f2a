/*
 * Runs the bookings export panel end to end. The test points kitamain's private static dbc at the
 * test database, then inserts a booking account, two stock accounts, three bookings and one
 * transfer. It opens the panel on the event thread, and for each export it sets the date fields or
 * the combo box, clicks the export button, answers the file chooser, and reads the written file
 * back line by line. Each line holds quoted fields separated by semicolons, with commas as decimal
 * marks. The finally block closes the dialog, deletes the rows in dependency order and resets
 * kitamain.dbc.
 */
package Kita.Kitadb.konten.dialoge;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.TestUi;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.kitamain;

import Tools.Dialoge.Dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The export dialog as the menu opens it: bookings, transfers, and a range without rows. */
class PnExportBuchungenTest
{
    @Test
    void exportiertBuchungenUndUmbuchungenAlsCsv() throws Exception
    {
        final sqlControl db = TestDb.get();
        final Field f = kitamain.class.getDeclaredField("dbc");
        f.setAccessible(true);
        // The field is static, so set takes null as its target; it is reset to null in finally.
        f.set(null, db);
        final int bk = id(db, "INSERT INTO k_buchungskonten (kontonr, bezeichnung) VALUES (8402, 'Erloese X7')");
        final int kasse = id(db, "INSERT INTO k_bestandskonten (kontonr, bezeichnung) VALUES (1002, 'Kasse X7')");
        final int bank = id(db, "INSERT INTO k_bestandskonten (kontonr, bezeichnung) VALUES (1202, 'Bank X7')");
        id(db, "INSERT INTO k_buchungen (nr, buchungskonto, bestandskonto, text, datum, an, brutto, netto, mwst, mwstprozent)"
            + " VALUES (5, ?, ?, 'Beratung', '2057-03-01', 'Kunde X7', 1190, 1000, 190, 19)", bk, kasse);
        // Bestandskonto 0 means no stock account; its number and name come out as empty fields.
        id(db, "INSERT INTO k_buchungen (nr, buchungskonto, bestandskonto, text, datum, brutto, netto) VALUES (6, ?, 0, 'Bar', '2057-01-02', 7.5, 7.5)", bk);
        // Booking 7 lies after the end of the range and must not be exported.
        id(db, "INSERT INTO k_buchungen (nr, buchungskonto, bestandskonto, text, datum) VALUES (7, ?, ?, 'danach', '2058-01-01')", bk, kasse);
        id(db, "INSERT INTO k_umbuchung (von, nach, datum, betrag) VALUES (?, ?, '2057-05-05', 250)", kasse, bank);
        final File dir = Files.createTempDirectory("export").toFile();
        final PnExportBuchungen p = new PnExportBuchungen();
        // The future is completed with what Dialog.open returns, so finally can wait for the
        // dialog to end and check its result.
        final CompletableFuture<Boolean> offen = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> offen.complete(Dialog.open(p)));
        try
        {
            final List<JTextField> felder = alle(p, JTextField.class);
            final JComboBox<?> cb = alle(p, JComboBox.class).get(0);
            // The start is typed in ISO form and the end in day.month.year form; both are
            // accepted.
            TestUi.edt(() -> { felder.get(0).setText("2057-01-01"); felder.get(1).setText("31.12.2057"); });
            final File b = new File(dir, "b.csv");
            exportiere(p, b);
            assertEquals("01.01.2057", felder.get(0).getText());  // shown as it was read
            // Rows are ordered by date, so booking 6 comes before booking 5. The amounts show two
            // decimals with a comma, for example 7.5 as 7,50, while the VAT rate prints as a whole
            // number.
            assertEquals(List.of(
                "\"Datum\";\"Nr.\";\"Name\";\"Buchungstext\";\"Netto\";\"MwSt.-Satz %\";\"MwSt.\";\"Brutto\";\"Buchungskonto Nr.\";\"Buchungskonto\";\"Bestandskonto Nr.\";\"Bestandskonto\"",
                "\"02.01.2057\";\"6\";\"\";\"Bar\";\"7,50\";\"0\";\"0,00\";\"7,50\";\"8402\";\"Erloese X7\";\"\";\"\"",
                "\"01.03.2057\";\"5\";\"Kunde X7\";\"Beratung\";\"1000,00\";\"19\";\"190,00\";\"1190,00\";\"8402\";\"Erloese X7\";\"1002\";\"Kasse X7\""),
                Files.readAllLines(b.toPath()));
            // The final message reports the number of exported rows, two here.
            assertTrue(TestUi.letzteMeldung().contains("2 Zeilen"));

            // Index 1 of the combo box switches the export to transfers, which have their own six
            // columns.
            TestUi.edt(() -> cb.setSelectedIndex(1));
            final File u = new File(dir, "u.csv");
            exportiere(p, u);
            assertEquals(List.of("\"Datum\";\"Betrag\";\"von Konto-Nr.\";\"von Konto\";\"nach Konto-Nr.\";\"nach Konto\"",
                "\"05.05.2057\";\"250,00\";\"1002\";\"Kasse X7\";\"1202\";\"Bank X7\""), Files.readAllLines(u.toPath()));

            // A start far ahead with an empty end finds no rows, so only a message appears and no
            // file is written.
            TestUi.edt(() -> { felder.get(0).setText("01.01.2099"); felder.get(1).setText(""); });
            final File leer = new File(dir, "leer.csv");
            exportiere(p, leer);
            assertEquals("Keine Daten zum Exportieren vorhanden", TestUi.letzteMeldung());
            assertFalse(leer.exists());
        }
        finally
        {
            // The close click is queued with invokeLater; offen.get() then blocks until
            // Dialog.open has returned, and that result must be false.
            SwingUtilities.invokeLater(() -> knopf(p, "Schließen").doClick());
            assertFalse(offen.get());
            // Bookings and the transfer are deleted before the accounts they point to.
            id(db, "DELETE FROM k_buchungen WHERE buchungskonto=?", bk);
            id(db, "DELETE FROM k_umbuchung WHERE von=?", kasse);
            id(db, "DELETE FROM k_bestandskonten WHERE id IN (?, ?)", kasse, bank);
            id(db, "DELETE FROM k_buchungskonten WHERE id=?", bk);
            f.set(null, null);
        }
    }

    /** Clicks "Export starten", picks the file in the chooser and answers "open it?" with no. */
    private static void exportiere(PnExportBuchungen p, File datei) throws Exception
    {
        // The preset answer false says no to the question whether to open the written file.
        TestUi.antworten(false);
        SwingUtilities.invokeLater(() -> knopf(p, "Export starten").doClick());
        JFileChooser fc = null;
        // Polls all showing windows for one that contains a JFileChooser, up to 200 times 50 ms.
        for (int i = 0; fc == null && i < 200; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && !alle(w, JFileChooser.class).isEmpty()) fc = alle(w, JFileChooser.class).get(0);
        assertNotNull(fc);
        final JFileChooser c = fc;
        TestUi.edt(() -> { c.setSelectedFile(datei); c.approveSelection(); });
        // Waits until a message has been recorded, then runs an empty event-thread task so the
        // export's remaining work is done before the file is read.
        for (int i = 0; TestUi.meldungen.isEmpty() && i < 200; i++)
            Thread.sleep(50);
        TestUi.edt(() -> { });
    }

    private static int id(sqlControl db, String sql, Object... p)
    {
        // Used for deletes too, where the returned id is ignored.
        db.setQuery(sql, p);
        db.execSQL();
        return db.getLastInsertId();
    }

    private static AbstractButton knopf(PnExportBuchungen p, String text)
    {
        // Searches the whole window around the panel, not only the panel itself; throws an
        // AssertionError carrying the text when no button matches.
        for (AbstractButton b : alle(SwingUtilities.getWindowAncestor(p), AbstractButton.class))
            if (text.equals(b.getText())) return b;
        throw new AssertionError(text);
    }

    private static <T> List<T> alle(Container c, Class<T> typ)
    {
        final List<T> l = new java.util.ArrayList<>();
        for (Component k : c.getComponents())
        {
            // A matching component is added and its children are still searched, so nested matches
            // are returned too.
            if (typ.isInstance(k)) l.add(typ.cast(k));
            if (k instanceof Container) l.addAll(alle((Container) k, typ));
        }
        return l;
    }
}
