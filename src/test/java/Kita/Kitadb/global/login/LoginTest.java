/*
 * Checks the login path through the main window. The test creates a user account with separate
 * read, write and delete rights per module, clicks Logout to bring up the login dialog, and tries
 * a password that differs only in case before the correct one. After a successful login it checks
 * the user id in the dialog and the access manager, which module headers are shown, and whether
 * save and delete buttons are enabled. The finally block disposes the window and removes the
 * rights before the account.
 */
package Kita.Kitadb.global.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static Kita.Kitadb.dialoge.MainFrameTest.alle;
import static Kita.Kitadb.dialoge.MainFrameTest.hauptfenster;
import static Kita.Kitadb.dialoge.MainFrameTest.knopf;
import static Kita.Kitadb.dialoge.MainFrameTest.koepfe;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.TestUi;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.mainFrame;
import Kita.Kitadb.kitamain;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Set;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LoginTest
{
    @Test
    void loginPrueftPasswortUndZeigtNurLesbareModuleMitRechten() throws Exception
    {
        final sqlControl dbc = TestDb.get();
        // The stored password is "Geheim"; the first attempt below uses "geheim", so the check is
        // case-sensitive.
        dbc.setQuery("INSERT INTO usr_accounts (benutzername, passwort) VALUES (?, ?)", "logintest", "Geheim");
        dbc.execSQL();
        final int id = dbc.getLastInsertId();
        // Arguments are read, write, delete: Adressen read only, Betriebsabläufe read and write,
        // Einstellungen write and delete but no read.
        recht(dbc, id, "Adressen", 1, 0, 0);
        recht(dbc, id, "Betriebsabläufe", 1, 1, 0);
        recht(dbc, id, "Einstellungen", 0, 1, 1);
        // An array so that the lambda can see the window and the finally block can tell whether it
        // was ever built.
        final mainFrame[] desktop = new mainFrame[1];
        try
        {
            desktop[0] = hauptfenster(dbc);
            // Logout mit Konten zeigt den Login; ein falsches Passwort lässt ihn offen.
            SwingUtilities.invokeLater(() -> knopf(desktop[0], "Logout").doClick());
            // The click runs through invokeLater, so the test thread does not wait on it; warte
            // then polls until the login dialog is showing.
            final loginDLG dlg = warte();
            TestUi.antworten();
            TestUi.edt(() -> {
                ((JTextField) finde(dlg, JTextField.class)).setText("logintest");
                ((JPasswordField) finde(dlg, JPasswordField.class)).setText("geheim");
                knopf(dlg, "Anmelden").doClick();
            });
            assertEquals("Benutzername oder Passwort ist falsch.", TestUi.letzteMeldung());
            assertTrue(dlg.isShowing());
            // After a failed attempt the dialog stays open and its userId stays 0.
            assertEquals(0, dlg.userId);

            TestUi.edt(() -> {
                ((JPasswordField) finde(dlg, JPasswordField.class)).setText("Geheim");
                knopf(dlg, "Anmelden").doClick();
            });
            // An empty task on the event thread lets the work queued by the successful login
            // finish before the checks.
            TestUi.edt(() -> {});
            assertFalse(dlg.isShowing());
            assertEquals(id, dlg.userId);
            assertEquals(id, kitamain.accesmanager.userId);

            // Nur lesbare Module, deren Fenster mit den Rechten des Benutzers.
            assertEquals(Set.of("Adressen", "Betriebsabläufe"), koepfe(desktop[0]));
            // A module without a rights row is not readable.
            assertFalse(kitamain.accesmanager.getReadStatus("Unbekannt"));
            final Container kontakte = (Container) desktop[0].getManager().cpl.getObject("Adressen", "Kita.Kitadb.adress.dialoge.eingabeDLG");
            final Container katalog = (Container) desktop[0].getManager().cpl.getObject("Betriebsabläufe", "Kita.Kitadb.adress.dialoge.katalog");
            // Speichern follows the write right (off for Adressen, on for Betriebsabläufe), and
            // Gruppe löschen follows the delete right.
            assertFalse(knopf(kontakte, "Speichern").isEnabled());
            assertTrue(knopf(katalog, "Speichern").isEnabled());
            assertFalse(knopf(katalog, "Gruppe löschen").isEnabled());
        }
        finally
        {
            if (desktop[0] != null) TestUi.edt(() -> desktop[0].dispose());
            // Rights rows go before the account row they belong to.
            dbc.setQuery("DELETE FROM usr_rechte WHERE userid = ?", id);
            dbc.execSQL();
            dbc.setQuery("DELETE FROM usr_accounts WHERE id = ?", id);
            dbc.execSQL();
        }
    }

    private static void recht(final sqlControl dbc, final int id, final String modul, final int l, final int s, final int d)
    {
        dbc.setQuery("INSERT INTO usr_rechte (userid, modul, lesen, schreiben, loeschen) VALUES (?, ?, ?, ?, ?)", id, modul, l, s, d);
        dbc.execSQL();
    }

    private static loginDLG warte() throws InterruptedException
    {
        // Up to 200 rounds of 50 ms, about ten seconds, before giving up with an AssertionError.
        for (int i = 0; i < 200; i++)
        {
            for (final Window w : Window.getWindows())
            {
                if (w instanceof loginDLG && w.isShowing()) return (loginDLG) w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("kein Login");
    }

    /** Die erste Komponente genau dieser Klasse (ein JPasswordField ist kein JTextField). */
    private static Component finde(final Container c, final Class<?> typ)
    {
        // Compares the exact class rather than instanceof; get() throws NoSuchElementException
        // when no component of that class exists.
        return alle(c).stream().filter(k -> k.getClass() == typ).findFirst().get();
    }
}
