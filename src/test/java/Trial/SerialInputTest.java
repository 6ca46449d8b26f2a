/*
 * Tests that a serial number never unlocks the full version without the licence server: neither
 * one stored in g_config directly nor one entered in the SerialInput dialog. The rejected entry
 * leaves the dialog open and stores nothing, and leaving without activation closes it.
 */
package Trial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static Kita.Kitadb.dialoge.MainFrameTest.alle;
import static Kita.Kitadb.dialoge.MainFrameTest.knopf;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.TestUi;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.config;
import Kita.Kitadb.global.versionControl;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SerialInputTest
{
    @Test
    void seriennummerWirdOhneLizenzServerNieAngenommen() throws Exception
    {
        final sqlControl dbc = TestDb.get();
        // Clears the stored serial first so leftovers from other runs cannot change the result.
        loesche(dbc);
        assertFalse(versionControl.isVollversion(dbc));
        config.setConfig(dbc, "global_version", "serial", "TEST-0000-0000");
        try
        {
            assertEquals("TEST-0000-0000", versionControl.loadSerial(dbc));
            assertFalse(versionControl.isVollversion(dbc));
        }
        finally
        {
            loesche(dbc);
        }

        // The one-element array lets the lambda run on the EDT hand the dialog back.
        final SerialInput[] dlg = new SerialInput[1];
        TestUi.edt(() -> dlg[0] = new SerialInput(null, true, dbc));
        // setVisible is queued, not waited for, and the loop polls up to 200 × 50 ms, ten seconds,
        // until the dialog shows.
        SwingUtilities.invokeLater(() -> dlg[0].setVisible(true));
        for (int i = 0; i < 200 && !dlg[0].isShowing(); i++) Thread.sleep(50);
        assertTrue(dlg[0].isShowing());

        TestUi.antworten();
        TestUi.edt(() -> {
            ((JTextField) alle(dlg[0]).stream().filter(k -> k instanceof JTextField).findFirst().get()).setText("ABCD-1234-EFGH");
            knopf(dlg[0], "Freischalten").doClick();
        });
        // Rejected: a message is shown, the dialog stays open and the stored serial is empty.
        assertTrue(TestUi.letzteMeldung().startsWith("Die Seriennummer konnte nicht bestätigt werden."));
        assertTrue(dlg[0].isShowing());
        assertEquals("", config.getConfig(dbc, "global_version", "serial", false));

        TestUi.edt(() -> knopf(dlg[0], "Weiter ohne Freischaltung").doClick());
        // The empty task waits until the events from the click have run before the dialog is
        // checked.
        TestUi.edt(() -> {});
        assertFalse(dlg[0].isDisplayable());
        assertEquals("", versionControl.loadSerial(dbc));
    }

    private static void loesche(final sqlControl dbc)
    {
        dbc.setQuery("DELETE FROM g_config WHERE bereich = ? AND name = ?", "global_version", "serial");
        dbc.execSQL();
    }
}
