/*
 * Drives the application's main window in Swing tests. starten builds one window on the event
 * thread with the test database and an access manager for user 0, and every test of the class then
 * uses that window. Tests click module headers and window buttons in the left side of the window's
 * split pane, then check the frame that becomes selected on the desktop. The static helpers walk
 * the component tree recursively and pick buttons by text or by name. Because the window and
 * connection are shared, frames opened or login state changed by one test are still there in the
 * next.
 */
package Kita.Kitadb.dialoge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.TestUi;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.tools.accesManager;

import Update.GUI.UpdateDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Its helpers to build the main window and find components are shared with LoginTest, SerialInputTest and UpdateDialogTest. */
public class MainFrameTest
{
    /**
     * Set once in starten and used by every test; ende disposes the window after the last one.
     */
    private static sqlControl dbc;
    private static mainFrame desktop;

    @BeforeAll
    static void starten()
    {
        dbc = TestDb.get();
        desktop = hauptfenster(dbc);
    }

    /** The main window as kitamain shows it, with the rights of user 0 (all modules). */
    public static mainFrame hauptfenster(final sqlControl dbc)
    {
        // A one-element array lets the lambda that runs on the event thread hand the window back;
        // f[0] is read after TestUi.edt returns.
        final mainFrame[] f = new mainFrame[1];
        TestUi.edt(() -> {
            f[0] = new mainFrame(dbc, new kitamain());
            f[0].setSize(1000, 700);
            f[0].setVisible(true);
            // The access manager is installed before setButtonleiste is called, so the button bar
            // is built with these rights in place.
            kitamain.accesmanager = new accesManager(dbc, 0);
            f[0].setButtonleiste();
        });
        return f[0];
    }

    @AfterAll
    static void ende()
    {
        TestUi.edt(() -> desktop.dispose());
    }

    @Test
    void jedesModulHatEinenKopfUndSeineKnoepfeFuellenDenDesktop()
    {
        assertEquals(Set.of("Adressen", "Betriebsabläufe", "Einstellungen"), koepfe(desktop));
        // The number of headers must equal the number of .mdf files under basedir/module, so each
        // module file yields exactly one header.
        assertEquals(new File(kitamain.basedir, "module").list((d, n) -> n.endsWith(".mdf")).length, koepfe(desktop).size());
        // Confirms the desktop has been laid out, so the bounds check below compares against a
        // real size.
        assertTrue(desktop.getDesktop().getWidth() > 100);
        int geoeffnet = 0;
        for (final String modul : koepfe(desktop))
        {
            // Clicking a header opens that module's group; fensterKnoepfe is called afresh
            // afterwards so it sees the buttons now in the bar.
            TestUi.edt(() -> knopf(leiste(desktop), modul).doClick());
            for (final JButton b : fensterKnoepfe())
            {
                TestUi.edt(() -> {
                    b.doClick();
                    final JInternalFrame f = desktop.getDesktop().getSelectedFrame();
                    // A window button's name is the class name of the frame it opens, and the
                    // frame's group must be the module whose header was clicked.
                    assertEquals(b.getName(), f.getClass().getName());
                    assertEquals(modul, ((accesControl) f).getGroup());
                    assertTrue(f.isVisible());
                    // An opened frame must cover the whole desktop, starting at its top-left
                    // corner.
                    assertEquals(new Rectangle(0, 0, desktop.getDesktop().getWidth(), desktop.getDesktop().getHeight()), f.getBounds());
                });
                geoeffnet++;
            }
        }
        // Three window buttons are expected across all modules together.
        assertEquals(3, geoeffnet);
    }

    @Test
    void aktualisierenLaedtDieFensterNeu()
    {
        // The row is written straight to the database, so the already open address window cannot
        // know about it until it reloads.
        dbc.setQuery("INSERT INTO a_adress (kontaktnr, firma) VALUES (?, ?)", "mf-1", "MainFrameTest GmbH");
        dbc.execSQL();
        final int id = dbc.getLastInsertId();
        try
        {
            // Takes the first JTable inside the address input window that the manager's cpl holds
            // for the Adressen group.
            final JTable t = (JTable) alle((Container) desktop.getManager().cpl.getObject("Adressen", "Kita.Kitadb.adress.dialoge.eingabeDLG")).stream().filter(k -> k instanceof JTable).findFirst().get();
            assertFalse(enthaelt(t, "MainFrameTest GmbH"));
            TestUi.edt(() -> knopf(desktop, "Aktualisieren").doClick());
            assertTrue(enthaelt(t, "MainFrameTest GmbH"));
        }
        finally
        {
            // Runs in finally with the generated id, so the row is removed even when an assertion
            // fails.
            dbc.setQuery("DELETE FROM a_adress WHERE id = ?", id);
            dbc.execSQL();
        }
    }

    @Test
    void updatesKnopfOeffnetDenUpdateDialogUndLogoutOhneBenutzerMeldetEs() throws Exception
    {
        // bUpdates is private, so reflection reads the button from the window.
        final Field f = mainFrame.class.getDeclaredField("bUpdates");
        f.setAccessible(true);
        TestUi.edt(((JButton) f.get(desktop))::doClick);
        final JInternalFrame u = desktop.getDesktop().getSelectedFrame();
        assertTrue(u instanceof UpdateDialog && u.isVisible());

        // TestUi.antworten is called before Logout so that the message shown next can be read
        // through letzteMeldung.
        TestUi.antworten();
        TestUi.edt(() -> knopf(desktop, "Logout").doClick());
        // With no user accounts in the database, Logout only shows this message; the update frame
        // is hidden and all three module headers remain.
        assertEquals("Es sind keine Benutzer angelegt.", TestUi.letzteMeldung());
        assertFalse(u.isVisible());
        assertEquals(Set.of("Adressen", "Betriebsabläufe", "Einstellungen"), koepfe(desktop));
    }

    private static Container leiste(final mainFrame f)
    {
        // The button bar is the left component of the first JSplitPane found in the content pane.
        return (Container) ((JSplitPane) alle(f.getContentPane()).stream().filter(k -> k instanceof JSplitPane).findFirst().get()).getLeftComponent();
    }

    /** Modulköpfe haben keinen Namen, die Knöpfe der Module tragen den Klassennamen ihres Fensters. */
    public static Set<String> koepfe(final mainFrame f)
    {
        // A TreeSet makes the comparison with Set.of independent of order; headers with null or
        // empty text are dropped.
        return alle(leiste(f)).stream().filter(k -> k instanceof JButton && k.getName() == null).map(k -> ((JButton) k).getText())
            .filter(t -> t != null && !t.isEmpty()).collect(Collectors.toCollection(TreeSet::new));
    }

    private static List<JButton> fensterKnoepfe()
    {
        // Only buttons whose name contains a dot, i.e. a qualified class name, count as window
        // buttons.
        return alle(leiste(desktop)).stream().filter(k -> k instanceof JButton && k.getName() != null && k.getName().contains("."))
            .map(k -> (JButton) k).collect(Collectors.toList());
    }

    private static boolean enthaelt(final JTable t, final String wert)
    {
        // Only column 1 is compared, with equals on the wanted value, so null cells never match.
        for (int r = 0; r < t.getRowCount(); r++)
        {
            if (wert.equals(t.getValueAt(r, 1))) return true;
        }
        return false;
    }

    public static JButton knopf(final Container c, final String text)
    {
        // Button text is trimmed before comparing; findFirst().get() throws NoSuchElementException
        // when no button matches.
        return (JButton) alle(c).stream().filter(k -> k instanceof JButton && text.equals(((JButton) k).getText().trim())).findFirst().get();
    }

    public static List<Component> alle(final Container c)
    {
        // Depth-first, each component comes before its children, so the list holds the whole tree
        // below c, not just direct children.
        final List<Component> l = new ArrayList<Component>();
        for (final Component k : c.getComponents())
        {
            l.add(k);
            if (k instanceof Container) l.addAll(alle((Container) k));
        }
        return l;
    }
}
