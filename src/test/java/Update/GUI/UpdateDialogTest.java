package Update.GUI;

import static Kita.Kitadb.TestUi.feld;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.TestUi;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.mainFrame;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.tools.accesManager;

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
        final sqlControl dbc = TestDb.get();
        final mainFrame[] desktop = new mainFrame[1];
        TestUi.edt(() -> {
            desktop[0] = new mainFrame(dbc, new kitamain());
            desktop[0].setSize(1000, 700);
            desktop[0].setVisible(true);
            kitamain.accesmanager = new accesManager(dbc, 0);
            desktop[0].setButtonleiste();
        });
        try
        {
            TestUi.edt(((AbstractButton) feld(desktop[0], "bUpdates"))::doClick);
            final JInternalFrame d = desktop[0].getDesktop().getSelectedFrame();
            assertTrue(d instanceof UpdateDialog && d.isVisible());

            // the status request started by the main window fails and is handed to both windows
            for (int i = 0; i < 200 && feld(desktop[0], "updateStatus") == null; i++) Thread.sleep(50);
            TestUi.edt(() -> {});
            final TCUpdateStatus us = feld(desktop[0], "updateStatus");
            assertNotNull(us);
            assertFalse(us.isAngemeldet());
            assertEquals(us.getAnmeldeStatusString(), ((JLabel) feld(d, "lAnmeldeStatus")).getText());
            assertTrue(((AbstractButton) feld(d, "bAnmelden")).isVisible());
            assertFalse(((AbstractButton) feld(d, "bUpdateStarten")).isVisible());
        }
        finally
        {
            TestUi.edt(() -> desktop[0].dispose());
        }
    }
}
