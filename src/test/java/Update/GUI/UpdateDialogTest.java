package Update.GUI;

import static Kita.Kitadb.TestUi.feld;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Kita.Kitadb.TestUi;

import Tools.TC.TCUpdateStatus;


import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class UpdateDialogTest
{

    @Test
    void ohneServerBleibtDerStatusUnbekanntUndKeinUpdateLaeuft() throws Exception
    {
        final TCUpdateStatus us = new TCUpdateStatus("Verwaltung", "13.2.3", "ABCD-EFGH-IJKL-MNOP");
        assertFalse(us.accountCheck());
        assertFalse(us.isAktiv());
        assertFalse(us.isUpdateVerfuegbar());

        final UpdateDialog[] d = new UpdateDialog[1];
        TestUi.edt(() -> {
            d[0] = new UpdateDialog();
            d[0].updateStatus(us);
        });
        assertEquals("Serien-Nr.: ****-****-****-MNOP", ((JLabel) feld(d[0], "lSerial")).getText());
        assertEquals("Verwendete Version: 13.2.3 (Update-Server nicht erreichbar)", ((JLabel) feld(d[0], "lVersionsinfo")).getText());
        assertEquals("Anmelde-Status unbekannt (Update-Server nicht erreichbar)", ((JLabel) feld(d[0], "lAnmeldeStatus")).getText());
        final AbstractButton start = (AbstractButton) feld(d[0], "bUpdateStarten");
        assertFalse(start.isVisible());
        assertTrue(((AbstractButton) feld(d[0], "bAnmelden")).isVisible());
    }
}
