/*
 * Tests the checks in Update_2.checkDaten, each message alone and in their fixed order, and a
 * login in UpdateDialog with valid data that must fail with one error message when no server
 * answers. gueltig builds a record that passes, and each case changes fields of it.
 */
package Update.Model;

import static Kita.Kitadb.TestUi.feld;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Kita.Kitadb.TestUi;

import Tools.TC.TCUpdateStatus;

import Update.GUI.UpdateDialog;

import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class Update2Test
{
    private static final String BLZ = "37040044";

    private static Update_2 gueltig()
    {
        final Update_2 u = new Update_2();
        u.firma = "Kita Sonnenschein";
        u.strasse = "Hauptstr. 1";
        u.plz = "50667";
        u.ort = "Köln";
        u.land = "Deutschland";
        u.mail = "info@kita.example";
        u.iban = "DE89370400440532013000";
        u.bic = "COBADEFF370";
        return u;
    }

    /**
     * The messages of one check come joined by newlines, as the empty-record case shows.
     */
    private static String fehler(final Update_2 u)
    {
        return u.checkDaten().getErrorString();
    }

    @Test
    void jedeLueckeGibtIhreMeldung()
    {
        Update_2 u = gueltig();
        assertTrue(u.checkDaten().isValid());

        // An empty record yields all four messages in this fixed order.
        assertEquals("Name oder Firmenname fehlt\nRechnungsadresse ist nicht vollständig\nE-Mail-Adresse fehlt\nIBAN und BIC fehlen",
                fehler(new Update_2()));

        // Only the IBAN check digits differ from the valid one, so the checksum fails.
        u.iban = "DE88370400440532013000";
        assertEquals("IBAN ist fehlerhaft", fehler(u));
        u = gueltig();
        u.bic = "COBA DE";
        assertEquals("BIC ist fehlerhaft", fehler(u));

        u = gueltig();
        // A blank company counts as missing; setting name alone then suffices.
        u.firma = " ";
        assertEquals("Name oder Firmenname fehlt", fehler(u));
        u.name = "Müller";
        assertTrue(u.checkDaten().isValid());

        u = gueltig();
        u.plz = "";
        assertEquals("Rechnungsadresse ist nicht vollständig", fehler(u));

        u = gueltig();
        // The third argument names the failing address in the assertion message.
        for (final String m : new String[] { "Kita <info@kita.example>", "info@" })
        {
            u.mail = m;
            assertEquals("E-Mail-Adresse ist fehlerhaft", fehler(u), m);
        }
    }

    @Test
    void bankdatenNurBeiLastschriftKontoUndBlzNurInDeutschland()
    {
        // Without IBAN and BIC, account number and BLZ suffice in Germany; without the BLZ the
        // bank data is incomplete.
        final Update_2 u = gueltig();
        u.iban = "";
        u.bic = "";
        u.kontonr = "532013000";
        u.blz = BLZ;
        assertTrue(u.checkDaten().isValid());
        u.blz = "";
        assertEquals("Bankverbindung ist nicht vollständig", fehler(u));
        u.blz = BLZ;
        // Outside Germany account and BLZ no longer count, so IBAN and BIC are required, and each
        // is checked on its own.
        u.land = "Österreich";
        assertEquals("IBAN und BIC fehlen", fehler(u));
        u.iban = "DE89370400440532013000";
        assertEquals("BIC fehlt", fehler(u));
        u.iban = "";
        // With zahlungsart 1 the record is valid though IBAN and BIC are empty.
        u.zahlungsart = 1;
        assertTrue(u.checkDaten().isValid());
    }


    @Test
    void gueltigeAnmeldungImFensterScheitertOhneServer() throws Exception
    {
        final Update_2 g = gueltig();
        final UpdateDialog[] d = new UpdateDialog[1];
        TestUi.edt(() -> {
            d[0] = new UpdateDialog();
            // The dialog gets a status before its fields are filled.
            d[0].updateStatus(new TCUpdateStatus("Verwaltung", "13.2.3", "ABCD-EFGH-IJKL-MNOP"));
        });
        final String[][] werte = { { "e_firma", g.firma }, { "e_strasse", g.strasse }, { "e_plz", g.plz },
                { "e_ort", g.ort }, { "e_email", g.mail }, { "eIban", g.iban }, { "eBic", g.bic } };
        for (final String[] w : werte)
            ((JTextField) feld(d[0], w[0])).setText(w[1]);

        TestUi.antworten();
        // The agreement box is ticked before login is clicked; any exception is rethrown unchecked
        // and fails the test.
        TestUi.edt(() -> {
            try
            {
                ((AbstractButton) feld(d[0], "cb_einverstanden")).doClick();
                ((AbstractButton) feld(d[0], "btnAnmelden")).doClick();
            }
            catch (final Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        // Exactly one message is shown, and it is the login error from the UpdateStrings bundle.
        assertEquals(1, TestUi.meldungen.size(), TestUi.meldungen.toString());
        assertEquals(ResourceBundle.getBundle("Update.GUI.UpdateStrings").getString("MSG_ANMELDUNG_ERROR"), TestUi.letzteMeldung());
    }
}
