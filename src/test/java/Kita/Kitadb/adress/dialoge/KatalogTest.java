/*
 * Drives the catalogue dialog katalog, and the contacts dialog eingabeDLG it calls on, as the
 * program builds them from the module files. Helpers reach private buttons and fields by name
 * through TestUi.feld, act on them on the Swing thread, and check the outcome with SQL on the
 * shared TestDb connection. Message and input dialogs are answered from TestUi's queue. All tests
 * share one dialog instance and one database, and their order is not fixed, so each test creates
 * its own "KT ..." groups and articles. gruppe and artikel build on each other: a group must exist
 * and be selected before artikel saves into it.
 */
package Kita.Kitadb.adress.dialoge;

import static Kita.Kitadb.TestUi.feld;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.TestUi;
import Kita.Kitadb.adress.klassen.tools;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.tools.tableData;
import Kita.Kitadb.workSpaceControler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Drives the catalogue as the program builds it: workSpaceControler.init on the module files. */
class KatalogTest
{
    static sqlControl db;
    static workSpaceControler ws;
    static katalog k;
    static eingabeDLG kontakte;

    @BeforeAll
    static void start()
    {
        db = TestDb.get();
        TestUi.edt(() -> {
            ws = new workSpaceControler(new JDesktopPane());
            ws.setConnection(db);
            // init builds each module's objects; the scan keeps the katalog and the eingabeDLG it
            // finds. If there are several, the last one wins. If none is found, the fields stay
            // null and the tests fail.
            ws.init();
            for (int m = 0; m < ws.cpl.getModulcount(); m++)
                for (int i = 0; i < ws.cpl.getObjectcount(m); i++)
                {
                    final Object o = ws.cpl.getObject(m, i);
                    if (o instanceof katalog) k = (katalog) o;
                    if (o instanceof eingabeDLG) kontakte = (eingabeDLG) o;
                }
        });
    }


    /**
     * doClick runs inside invokeAndWait, so the button's handler has finished, including any modal
     * dialog TestUi answers, before klick returns.
     */
    static void klick(final Object o, final String name) { TestUi.edt(() -> ((AbstractButton) feld(o, name)).doClick()); }
    static void klick(final String name) { klick(k, name); }
    static void text(final Object o, final String name, final String t) { TestUi.edt(() -> ((JTextComponent) feld(o, name)).setText(t)); }
    static void text(final String name, final String t) { text(k, name, t); }
    static String text(final String name) { return ((JTextComponent) feld(k, name)).getText(); }

    /** Runs a private handler of katalog (its event argument null). */
    static void handler(final String name, final Object evt)
    {
        TestUi.edt(() -> {
            try
            {
                // Every declared method with this name is invoked with the single argument evt; if
                // an overload takes a different number of arguments, invoke throws and the test
                // fails.
                for (final Method m : katalog.class.getDeclaredMethods())
                    if (m.getName().equals(name))
                    {
                        m.setAccessible(true);
                        m.invoke(k, evt);
                    }
            }
            catch (final Exception e)
            {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The query must name a column "id"; the value comes from the first row, and 0 means no row,
     * which the assertions use for "deleted" or "not saved".
     */
    static int id(final String sql, final Object... p)
    {
        db.setQuery(sql, p);
        db.execSQL();
        return db.cursorNext() ? db.getResultInt("id") : 0;
    }

    /**
     * The query must alias its value as "w"; the method returns null when no row matches.
     */
    static String wert(final String sql, final Object... p)
    {
        db.setQuery(sql, p);
        db.execSQL();
        return db.cursorNext() ? db.getResult("w") : null;
    }

    static void waehle(final String table, final String td, final int id)
    {
        TestUi.edt(() -> tools.selectTableRow(feld(k, table), feld(k, td), id));
    }

    /**
     * artikel returns this value, which depends on B_speichern leaving the saved article selected
     * in TB_main.
     */
    static int selId() { return tools.getSelIdFromTable(feld(k, "TB_main"), feld(k, "TD_main")); }

    /**
     * A negative col gives the row keys (ids) from TD_main; any other col gives the shown cell
     * text of that column.
     */
    static List<String> spalte(final int col)
    {
        final JTable t = feld(k, "TB_main");
        final List<String> l = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++)
            l.add(col < 0 ? ((tableData) feld(k, "TD_main")).getKey(i) : String.valueOf(t.getValueAt(i, col)));
        return l;
    }

    static int gruppe(final String name)
    {
        klick("b_gr_neu");
        text("e_hauptgruppe", name);
        klick("b_gr_speich");
        // Returns 0 when the save did not create a group with that name.
        return id("SELECT id FROM w_hauptgruppen WHERE bezeichnung=?", name);
    }

    static int artikel(final int gruppe, final String nr, final String bez, final String vorhanden, final String alarm)
    {
        // The group is selected first so the new article is saved into it.
        waehle("TB_hauptgruppen", "TD_hauptgruppen", gruppe);
        klick("B_neu");
        text("e_artikelnr", nr);
        text("e_bezeichnung", bez);
        text("e_vorhanden", vorhanden);
        // When alarm is null the warning box is left as B_neu set it, so the article has no
        // warning quantity.
        if (alarm != null)
        {
            TestUi.edt(() -> ((AbstractButton) feld(k, "b_warnung")).setSelected(true));
            text("e_alarmmenge", alarm);
        }
        klick("B_speichern");
        return selId();
    }

    @Test
    void hauptgruppenAnlegenUmbenennenFilternLoeschenMitIhrenArtikeln()
    {
        final int obst = gruppe("KT Obst");
        assertTrue(obst > 0);
        waehle("TB_hauptgruppen", "TD_hauptgruppen", obst);
        text("e_hauptgruppe", "KT Obst2");
        klick("b_gr_speich");
        // Renaming keeps the id, and afterwards the old name is not found.
        assertEquals(obst, id("SELECT id FROM w_hauptgruppen WHERE bezeichnung=?", "KT Obst2"));
        assertEquals(0, id("SELECT id FROM w_hauptgruppen WHERE bezeichnung=?", "KT Obst"));

        final int gemuese = gruppe("KT Gemüse");
        final int apfel = artikel(obst, "KT-1", "KT Apfel", "0", null);
        final int kohl = artikel(gemuese, "KT-2", "KT Kohl", "0", null);
        // Creating kohl left group gemuese selected, so the main table lists only that group's
        // articles.
        assertEquals(List.of("" + kohl), spalte(-1));
        waehle("TB_hauptgruppen", "TD_hauptgruppen", obst);
        assertEquals(List.of("" + apfel), spalte(-1));
        text("e_suchen", "KT");
        // "KT" also matches kohl, but the result holds only apfel, because the group filter still
        // applies.
        handler("e_suchenKeyReleased", null);  // the search stays in the chosen group
        assertEquals(List.of("" + apfel), spalte(-1));
        text("e_suchen", "");

        // true answers the delete confirmation with yes. Deleting the group removes its article
        // apfel, while kohl in the other group stays.
        TestUi.antworten(true);
        klick("b_gr_loeschen");
        assertEquals(0, id("SELECT id FROM w_hauptgruppen WHERE id=?", obst));
        assertEquals(0, id("SELECT id FROM w_warenkatalog WHERE id=?", apfel));
        assertEquals(kohl, id("SELECT id FROM w_warenkatalog WHERE id=?", kohl));
    }

    @Test
    void artikelNeuSpeichernAendernLoeschen()
    {
        final int gr = gruppe("KT Werkzeug");
        artikel(gr, "970000", "KT Zange", "1", null);
        klick("B_neu");
        // The proposed number is the next one after 970000, which was just saved.
        assertEquals("970001", text("e_artikelnr"));
        assertFalse(((AbstractButton) feld(k, "b_warnung")).isSelected());

        // The String answer is typed into the input dialog that asks for the new unit's name.
        TestUi.antworten("KT Stück");
        klick("b_comboEinheit_add");
        text("e_bezeichnung", "KT Hammer");
        // The comma decimal "3,5" is stored as 3.5, and with the warning off alarmmenge is stored
        // as -1.
        text("e_vorhanden", "3,5");
        klick("B_speichern");
        final int id = selId();
        assertEquals("KT Hammer|" + gr + "|3.5|-1", wert("SELECT CONCAT_WS('|', bezeichnung, hauptgruppe, vorhanden, alarmmenge) AS w FROM w_warenkatalog WHERE id=?", id));

        // a new article needs a group
        klick("b_gr_neu");
        // b_gr_neu cleared the group selection, so the article that follows has no group.
        klick("B_neu");
        text("e_bezeichnung", "KT ohne Gruppe");
        // An empty call clears the recorded messages, so letzteMeldung returns this save's
        // message; the dialog itself is answered with OK.
        TestUi.antworten();
        klick("B_speichern");
        assertEquals("Keine Gruppe gewählt.", TestUi.letzteMeldung());
        assertEquals(0, id("SELECT id FROM w_warenkatalog WHERE bezeichnung=?", "KT ohne Gruppe"));

        // selecting a row loads the form; saved without a group it keeps its own
        waehle("TB_main", "TD_main", id);
        assertEquals("KT Hammer", text("e_bezeichnung"));
        assertEquals("KT Stück", ((JComboBox<?>) feld(k, "c_einheit")).getSelectedItem());
        text("e_bezeichnung", "KT Hammer 2");
        klick("B_speichern");
        // Saved again without a group selected, the article keeps hauptgruppe gr.
        assertEquals("KT Hammer 2|" + gr, wert("SELECT CONCAT_WS('|', bezeichnung, hauptgruppe) AS w FROM w_warenkatalog WHERE id=?", id));

        // false answers no, so the row stays.
        TestUi.antworten(false);
        klick("B_löschen");
        assertEquals(id, id("SELECT id FROM w_warenkatalog WHERE id=?", id));
        waehle("TB_main", "TD_main", id);
        TestUi.antworten(true);
        klick("B_löschen");
        assertEquals(0, id("SELECT id FROM w_warenkatalog WHERE id=?", id));
        // After deleting, the form is emptied.
        assertEquals("", text("e_bezeichnung"));
    }

    @Test
    void einheitHinzufuegenUndLoeschen()
    {
        final JComboBox<?> combo = feld(k, "c_einheit");
        TestUi.antworten("KT Kiste");
        klick("b_comboEinheit_add");
        assertEquals("KT Kiste", combo.getSelectedItem());
        assertTrue(id("SELECT id FROM w_c_einheit WHERE bezeichnung=?", "KT Kiste") > 0);
        // The unit just added is the selected one, and deleting removes it from w_c_einheit.
        klick("b_comboEinheit_del");
        assertEquals(0, id("SELECT id FROM w_c_einheit WHERE bezeichnung=?", "KT Kiste"));
    }

    @Test
    void sucheBeimTippenSortierungUndWarnmenge()
    {
        final int gr = gruppe("KT Suche");
        // apfel has 2 in stock and an alarm at 5, birne has -3 with no warning, and zitrone has 10
        // with an alarm at 5.
        final int apfel = artikel(gr, "99", "KTSuch Apfel", "2", "5");
        final int birne = artikel(gr, "100", "KTSuch Birne", "-3", null);
        final int zitrone = artikel(gr, "5", "KTSuch Zitrone", "10", "5");

        text("e_suchen", "ktsuch");
        handler("e_suchenKeyReleased", null);
        // Ordered by description (Apfel, Birne, Zitrone), this gives numbers 99, 100, 5.
        assertEquals(List.of("99", "100", "5"), spalte(0));
        klick("rbArtikelnrAlpha");
        // Ordered as text: "100" < "5" < "99".
        assertEquals(List.of("100", "5", "99"), spalte(0));
        klick("rbArtikelnrNum");
        // Ordered as numbers: 5 < 99 < 100.
        assertEquals(List.of("5", "99", "100"), spalte(0));
        // With description matching turned off, "ktsuch" matches no row; the second click turns it
        // back on.
        klick("c_such_bezeichnung");
        assertEquals(List.of(), spalte(0));
        klick("c_such_bezeichnung");
        klick("rbBezeichnung");

        // The warning search empties the search field and lists apfel (2 below 5). zitrone (10
        // above 5) is not listed, and neither is birne, which has no warning despite its negative
        // stock.
        klick("bSucheWarnmenge");
        assertEquals("", text("e_suchen"));
        final List<String> liste = spalte(-1);
        assertTrue(liste.contains("" + apfel));
        assertFalse(liste.contains("" + birne) || liste.contains("" + zitrone));
    }

    @Test
    void preiseAufschlagNettoBruttoUndMwstAenderung()
    {
        final int gr = gruppe("KT Preise");
        waehle("TB_hauptgruppen", "TD_hauptgruppen", gr);
        klick("B_neu");
        text("e_bezeichnung", "KT Preisartikel");
        text("e_einkaufspreis", "10,00");
        text("e_aufschlag", "50");
        klick("bAufschlag");
        // Purchase price 10,00 plus 50 % mark-up gives 15,00 net.
        assertEquals("15,00", text("eVKNetto"));
        text("e_mwst", "19");
        klick("bNetto");
        // 15,00 × 1,19 gives 17,85 gross.
        assertEquals("17,85", text("eVKBrutto"));
        text("eVKBrutto", "119,00");
        klick("bBrutto");
        // Working backwards, 119,00 / 1,19 gives 100,00 net.
        assertEquals("100,00", text("eVKNetto"));
        text("e_mwst", "7,7");
        klick("B_speichern");
        final int id = selId();
        final String sql = "SELECT CONCAT_WS('|', verkaufspreis, vkbrutto, mwst) AS w FROM w_warenkatalog WHERE id=?";
        // The database holds the comma inputs as dot decimals without trailing zeros: 100, 119 and
        // 7.7.
        assertEquals("100|119|7.7", wert(sql, id));

        text("e_mwst1", "7,7");
        text("e_mwst2", "16");
        TestUi.antworten(false);
        // Answering no leaves every rate as it is.
        klick("b_mwst_aendern");
        assertEquals("100|119|7.7", wert(sql, id));
        TestUi.antworten(true);
        klick("b_mwst_aendern");
        // After yes, articles at 7,7 % move to 16 %; the stored net and gross prices stay 100 and
        // 119.
        assertTrue(TestUi.letzteMeldung().contains("von 7,7% auf 16%"));
        assertEquals("100|119|16", wert(sql, id));
    }

    @Test
    void lieferantAusKontaktenZuordnenUndEntfernen()
    {
        final int id = artikel(gruppe("KT Lieferung"), "KT-L", "KT Schraube", "0", null);
        klick("b_lieferant_add");
        // The add button opens the contacts dialog to pick a supplier.
        assertTrue(kontakte.isVisible());

        klick(kontakte, "B_neu");
        TestUi.edt(() -> ((JComboBox<?>) feld(kontakte, "c_art")).setSelectedIndex(1));
        text(kontakte, "e_firma", "KT Schrauben GmbH");
        text(kontakte, "e_ort", "Kitastadt");
        final String nr = ((JTextComponent) feld(kontakte, "e_kontaktnr")).getText();
        // true answers the confirmation that saving the new contact raises.
        TestUi.antworten(true);
        klick(kontakte, "B_speichern");
        // B_uebernehmen passes the contact back to katalog, which links it to the selected
        // article, and the contacts dialog closes.
        klick(kontakte, "B_uebernehmen");
        assertFalse(kontakte.isVisible());

        final int kid = id("SELECT id FROM a_adress WHERE firma=?", "KT Schrauben GmbH");
        assertTrue(id("SELECT id FROM w_lieferanten WHERE kontaktid=? AND warenid=?", kid, id) > 0);
        final JTable t = feld(k, "TB_lieferanten");
        assertEquals(1, t.getRowCount());
        // The first column of the supplier table shows the contact number.
        assertEquals(nr, t.getValueAt(0, 0));

        TestUi.edt(() -> t.setRowSelectionInterval(0, 0));
        TestUi.antworten(true);
        klick("b_lieferant_del");
        assertEquals(0, t.getRowCount());
        assertEquals(0, id("SELECT id FROM w_lieferanten WHERE warenid=?", id));
        // Removing the link deletes only the w_lieferanten row; the contact itself stays.
        assertEquals(kid, id("SELECT id FROM a_adress WHERE id=?", kid));

        // no article and no group: nothing to link to
        klick("b_gr_neu");
        klick("B_neu");
        TestUi.antworten();
        // Datas is called directly, as the contacts dialog would call it; with no article and no
        // group selected, it only shows the message and writes no link.
        TestUi.edt(() -> k.Datas("kontakt", "" + kid));
        assertTrue(TestUi.letzteMeldung().startsWith("Wählen Sie vorher einen Artikel"));
        assertEquals(0, id("SELECT id FROM w_lieferanten WHERE kontaktid=?", kid));
    }

    @Test
    void artikelAnAnderenDialogWeitergeben()
    {
        final int id = artikel(gruppe("KT Weitergabe"), "KT-W", "KT Weitergabe", "0", null);
        final List<String> empfangen = new ArrayList<>();
        final comInterf empf = new comInterf()
        {
            public void setSender(final comInterf s) {}
            public void modtoRecive() {}
            public void Datas(final String typ, final String datas) { empfangen.add(typ + ":" + datas); }
        };
        // clickCount 2 makes this a double click on the main table.
        final MouseEvent doppel = new MouseEvent(feld(k, "TB_main"), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false);
        handler("TB_mainMouseClicked", doppel);
        // Without a receiver from openDialogToSend, a double click sends nothing.
        assertEquals(List.of(), empfangen);

        TestUi.edt(() -> ws.openDialogToSend("Kita.Kitadb.adress.dialoge.katalog", empf));
        assertTrue(k.isVisible());
        waehle("TB_main", "TD_main", id);
        handler("TB_mainMouseClicked", doppel);
        // The first double click sends the selected id and hides the dialog; the second sends
        // nothing more, so the list holds one entry.
        handler("TB_mainMouseClicked", doppel);
        assertEquals(List.of("warenkatalog:" + id), empfangen);
        assertFalse(k.isVisible());

        TestUi.edt(() -> k.setVisible(true));
        // After reopening, B_ok sends to the same receiver again, so the receiver stays set across
        // showings.
        klick("B_ok");
        assertEquals(List.of("warenkatalog:" + id, "warenkatalog:" + id), empfangen);
        assertFalse(k.isVisible());
    }

    @Test
    void bildEinlesenKopiertNachArtikelbilder() throws Exception
    {
        final int id = artikel(gruppe("KT Bild"), "KT-B", "KT Bild", "0", null);
        final File png = File.createTempFile("ktbild", ".png");
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // The file chooser is modal and blocks klick, so this thread has to start first. It looks
        // every 50 ms, at most 200 times (about 10 s), for a visible chooser, then selects the PNG
        // and approves it on the Swing thread.
        final Thread t = new Thread(() -> {
            for (int n = 0; n < 200; n++)
            {
                for (final Window w : Window.getWindows())
                {
                    final JFileChooser fc = w.isShowing() ? suche(w) : null;
                    if (fc != null)
                    {
                        SwingUtilities.invokeLater(() -> {
                            fc.setSelectedFile(png);
                            fc.approveSelection();
                        });
                        return;
                    }
                }
                try { Thread.sleep(50); } catch (final InterruptedException e) { return; }
            }
        });
        t.start();
        klick("b_bild");
        // The picture is copied under basedir as Artikelbilder/<article id>.png.
        assertTrue(new File(kitamain.basedir + "Artikelbilder/" + id + ".png").isFile());
        // After loading, the picture panel holds one component.
        assertEquals(1, ((JPanel) feld(k, "p_bild")).getComponentCount());
    }

    /**
     * Depth-first search of the component tree; the matching branch is searched a second time to
     * return the chooser it holds.
     */
    static JFileChooser suche(final Container c)
    {
        for (final Component x : c.getComponents())
        {
            if (x instanceof JFileChooser) return (JFileChooser) x;
            if (x instanceof Container && suche((Container) x) != null) return suche((Container) x);
        }
        return null;
    }
}
