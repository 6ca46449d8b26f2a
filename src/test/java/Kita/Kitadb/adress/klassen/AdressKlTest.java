/*
 * Tests adressKl against the shared TestDb database. The areas covered are saving and reloading a
 * contact, sorting contacts by number, moving a due date on, duplicate detection, proposing the
 * next contact number for a kind, and building postal and billing addresses from combo entries.
 * Each test writes its own "AK ..." records. Some tests delete their rows afterwards, so that
 * later numbers and lookups are not affected.
 */
package Kita.Kitadb.adress.klassen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class AdressKlTest
{
    /**
     * Each test instance gets the same connection, because TestDb.get starts the database only
     * once.
     */
    final sqlControl db = TestDb.get();

    static adressKl kontakt(final String nr, final String firma, final String name, final String ort)
    {
        final adressKl a = new adressKl();
        a.kontaktnr = nr;
        a.firma = firma;
        a.name = name;
        a.ort = ort;
        return a;
    }

    @Test
    void saveToDbLegtAnUndAendertDieselbeZeile()
    {
        // AK-10 is saved first, so its id comes before AK-9's; this lets the order check below
        // tell number order from id order.
        kontakt("AK-10", "AK Reihenfolge", "", "").saveToDb(db);
        final adressKl a = kontakt("AK-9", "AK Speicher GmbH", "Muster", "Alt");
        a.lieferant = 1;
        a.kreditrahmen = 1500.5f;
        // Dates are entered as dd.MM.yyyy. 31 February is rejected with false and the field stays
        // null.
        assertTrue(a.setGeburtstag("01.02.1980"));
        assertFalse(a.setNaechsterkontakt("31.02.2024"));
        assertNull(a.naechsterkontakt);
        a.saveToDb(db);
        assertTrue(a.id > 0);

        final adressKl b = adressKl.getAdressById(db, a.id);
        // 1500.5 is exact as a float, and the birthday comes back in java.sql.Date form,
        // 1980-02-01.
        assertEquals("AK-9|AK Speicher GmbH|Muster|1|0|1500.5|1980-02-01",
            String.join("|", b.kontaktnr, b.firma, b.name, "" + b.lieferant, "" + b.kunde, "" + b.kreditrahmen, "" + b.geburtstag));
        // by number, not by text or id: AK-9 before AK-10
        final List<String> nummern = adressKl.getKontakteAlle(db).stream().map(k -> k.kontaktnr).collect(Collectors.toList());
        // As text "AK-10" would sort before "AK-9"; the expected order shows the numbers are
        // compared as 9 < 10.
        assertTrue(nummern.indexOf("AK-9") < nummern.indexOf("AK-10"));

        b.ort = "Neu";
        b.saveToDb(db);
        // Saving a contact that already has an id updates that row, so exactly one row has this
        // firma and it shows the new ort.
        assertEquals(a.id, b.id);
        db.setQuery("SELECT COUNT(*) AS n, MAX(ort) AS o FROM a_adress WHERE firma=?", "AK Speicher GmbH");
        db.execSQL();
        db.cursorNext();
        assertEquals("1 Neu", db.getResultInt("n") + " " + db.getResult("o"));
    }

    @Test
    void faelligkeitVorstellenEndetAmLetztenTagEinesKuerzerenMonats()
    {
        final adressKl a = kontakt("", "AK Faellig", "", "");
        a.zahlung = adressKl.HALBJAEHRLICH;
        a.faellig = Date.valueOf("2024-08-31");
        // The record is read back by a.id afterwards, so this call must also store the contact.
        a.faelligkeitVorstellen(db);
        // 31 August plus six months falls in February 2025, which has 28 days, so the date ends on
        // the 28th.
        assertEquals("2025-02-28", "" + adressKl.getAdressById(db, a.id).faellig);
    }

    @Test
    void dublettcheckZaehltGleicheKontakteAuchMitHochkomma()
    {
        final adressKl a = kontakt("", "", "O'Neil", "Cork");
        a.vorname = "Mary";
        a.plz = "T12";
        // 0 before saving and 1 after saving: the name with an apostrophe is matched like any
        // other. Changing only the city drops the count back to 0.
        assertEquals(0, a.dublettcheck(db));
        a.saveToDb(db);

        final adressKl b = kontakt("", "", "O'Neil", "Cork");
        b.vorname = "Mary";
        b.plz = "T12";
        assertEquals(1, b.dublettcheck(db));
        b.ort = "Dublin";
        assertEquals(0, b.dublettcheck(db));
    }

    @Test
    void setLeerGibtDieNaechsteNummerDerArtNumerischSortiert()
    {
        // Numerically 9999990 < 10000000, but as text "9999990" > "10000000"; a text maximum would
        // propose the wrong next number.
        final String[][] vorhanden = {{"9999990", "lieferant"}, {"10000000", "lieferant"}, {"20000000", "kunde"}};
        for (final String[] v : vorhanden)
        {
            final adressKl a = kontakt(v[0], "AK Nummer", "", "");
            a.lieferant = v[1].equals("lieferant") ? 1 : 0;
            a.kunde = 1 - a.lieferant;
            a.saveToDb(db);
        }
        final adressKl n = new adressKl();
        n.setLeer(db, adressKl.LIEFERANT);
        // The largest supplier number, 10000000, plus one; the customer number 20000000 is not
        // counted for suppliers.
        assertEquals("10000001", n.kontaktnr);
        // setLeer also sets the intake date to today.
        assertEquals(Date.valueOf(LocalDate.now()), n.aufnahmedatum);
        n.setLeer(db, adressKl.KUNDE);
        assertEquals("20000001", n.kontaktnr);

        // Removed so that these numbers do not shift the proposals in later runs.
        db.setQuery("DELETE FROM a_adress WHERE firma=?", "AK Nummer");
        db.execSQL();
    }

    @Test
    void anschriftLaesstKeineAnredeUndLeereTeileWeg()
    {
        // saveComboData returns the id of the entry, which is then stored in anrede or titel.
        final int herr = dbAccess.saveComboData(db, dbAccess.ANREDE, 0, "Herr");
        final int keine = dbAccess.saveComboData(db, dbAccess.ANREDE, 0, "keine");
        final int dr = dbAccess.saveComboData(db, dbAccess.TITEL, 0, "Dr.");
        final adressKl a = kontakt("", "AK GmbH", "Muster", "Berlin");
        a.vorname = "Max";
        a.anrede = herr;
        a.titel = dr;
        a.strasse = "Hauptstr.";
        a.nr = "5";
        a.plz = "12345";
        a.land = "DE";
        // Lines: firma, then salutation, title, first name and name, then street and house number,
        // then postcode and city, then country.
        assertEquals("AK GmbH\nHerr Dr. Max Muster\nHauptstr. 5\n12345 Berlin\nDE", a.getAnschrift(db));

        // billing parts fall back one by one; a billing plz without ort is not used
        a.rechnung_name = "AK Buchhaltung";
        a.rechnung_plz = "99999";
        // A billing name replaces the firma and person lines. The billing postcode is ignored
        // without a billing city, so street, city and country come from the main address.
        assertEquals("AK Buchhaltung\nHauptstr. 5\n12345 Berlin\nDE", a.getRechnungsanschrift(db));
        a.rechnung_strasse = "Postfach";
        a.rechnung_nr = "7";
        a.rechnung_ort = "Bonn";
        // With street, number and city all set for billing, only billing parts are used; the
        // country line is left out.
        assertEquals("AK Buchhaltung\nPostfach 7\n99999 Bonn", a.getRechnungsanschrift(db));

        a.firma = "";
        a.anrede = keine;
        a.titel = -1;
        a.land = "";
        // The salutation "keine", title -1, an empty firma and an empty country each drop their
        // part or line.
        assertEquals("Max Muster\nHauptstr. 5\n12345 Berlin", a.getAnschrift(db));

        // The combo entries are removed so that other tests do not see them.
        for (final int id : new int[] {herr, keine})
        {
            db.setQuery("DELETE FROM a_c_anrede WHERE id=?", id);
            db.execSQL();
        }
        db.setQuery("DELETE FROM a_c_titel WHERE id=?", dr);
        db.execSQL();
    }
}
