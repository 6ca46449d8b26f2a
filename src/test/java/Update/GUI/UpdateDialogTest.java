/*
 * Opens the main window on the test database, clicks its updates button and checks the update
 * dialog shown when no update server answers: not logged in, login offered, update start hidden.
 * The main window is disposed in finally.
 */
package Update.GUI;

import static Kita.Kitadb.TestUi.feld;
import static Kita.Kitadb.dialoge.MainFrameTest.hauptfenster;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.TestUi;
import Kita.Kitadb.dialoge.mainFrame;

import Tools.TC.TCUpdateStatus;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class UpdateDialogTest
{

    @Test
    void updatesKnopfZeigtDenUnbekanntenStatusOhneServer() throws Exception
    {
        final mainFrame desktop = hauptfenster(TestDb.get());
        try
        {
            TestUi.edt(((AbstractButton) feld(desktop, "bUpdates"))::doClick);
            // The dialog opened by the click is the desktop's selected internal frame.
            final JInternalFrame d = desktop.getDesktop().getSelectedFrame();
            assertTrue(d instanceof UpdateDialog && d.isVisible());

            // the status request started by the main window fails and is handed to both windows
            for (int i = 0; i < 200 && feld(desktop, "updateStatus") == null; i++) Thread.sleep(50);
            // After polling up to ten seconds for updateStatus, the empty EDT task lets queued
            // work finish so the dialog holds the status too.
            TestUi.edt(() -> {});
            final TCUpdateStatus us = feld(desktop, "updateStatus");
            assertNotNull(us);
            assertFalse(us.isAngemeldet());
            // The label shows the status string of the main window's status object.
            assertEquals(us.getAnmeldeStatusString(), ((JLabel) feld(d, "lAnmeldeStatus")).getText());
            assertTrue(((AbstractButton) feld(d, "bAnmelden")).isVisible());
            assertFalse(((AbstractButton) feld(d, "bUpdateStarten")).isVisible());
        }
        finally
        {
            TestUi.edt(() -> desktop.dispose());
        }
    }
}
