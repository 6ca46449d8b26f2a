/*
 * Tests the bookkeeping classes against the shared test database. daten creates booking and stock
 * accounts, a set of bookings and an inventory group with depreciation rows once for the class.
 * Each test then has the classes compute VAT, BWA, profit and loss, balance sheet, planning or
 * liability figures and compares them with hand-worked numbers. Rows are written through the
 * classes' own saveToDb or with plain SQL. Result tables are read back by bezeichnung, and each
 * lookup insists on exactly one row. Tests that add their own bookings use years of their own, so
 * the shared figures stay as daten made them.
 */
package Kita.Kitadb.konten.klassen;

import static org.junit.jupiter.api.Assertions.*;

import Kita.Kitadb.TestDb;
import Kita.Kitadb.dbacces.sqlControl;

import Tools.TC.TCCal;

import java.sql.Date;
import java.util.ArrayList;
import java.util.LinkedList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Bookkeeping jobs on own accounts and own years: reports 2047, balance 2049, others 2051/2055. */
class BuchhaltungTest
{
    static sqlControl db;
    /**
     * Generated ids of the accounts and the inventory group, used by the tests and by aufraeumen.
     */
    static int g, e19, miete, ware, zins, gwg, spende, priv, einl, kasse, bank, darl;

    @BeforeAll
    static void daten()
    {
        db = TestDb.get();
        e19 = konto(8401, "Erloese T7"); miete = konto(4210, "Miete T7"); ware = konto(3401, "Ware T7");
        zins = konto(2650, "Zins T7"); gwg = konto(480, "geringwertige WG T7"); spende = konto(6300, "Spende T7");
        priv = konto(1800, "Entnahme T7"); einl = konto(1890, "Einlage T7");
        // konto turns -1 into a stock account with kredit 0 and -2 into one with kredit 1.
        kasse = konto(-1, "Kasse T7"); bank = konto(-1, "Bank T7"); darl = konto(-2, "Darlehen T7");
        // buche derives VAT as round(netto × percent) / 100: 1000 at 19 gives 190 and brutto 1190,
        // and 10 at 16 gives 1.6. Costs are booked with negative netto.
        buche(e19, kasse, "2047-02-10", 1000, 19); buche(e19, kasse, "2047-06-30", 10, 16);
        buche(miete, kasse, "2047-02-15", -400, 19); buche(ware, kasse, "2047-08-01", -100, 19);
        buche(zins, kasse, "2047-08-02", 50, 0); buche(gwg, kasse, "2047-11-03", -30, 19);
        buche(spende, kasse, "2047-12-01", -10, 0); buche(priv, kasse, "2047-12-02", -50, 0);
        buche(einl, kasse, "2047-12-03", 100, 0);
        sql("INSERT INTO i_c_inventargruppe (bezeichnung) VALUES ('Maschinen T7')");
        g = db.getLastInsertId();
        // Bought for 1000 with 120.5 written off in the year of purchase, leaving 879.5; the next
        // row adds a later year with 200 written off and 400 left.
        final int a = inventar(1000, "2047-01-01", 2047, 120.5, 879.5);
        sql("INSERT INTO i_abschreibung (inventarid, jahr, abschreibung, rest) VALUES (?, 2049, 200, 400)", a);
        inventar(100, "2049-01-01", 2049, 50, 0);       // below the gwg limit
        inventar(2000, "2049-08-01", 2049, 100, 1900);  // bought after the balance date
    }

    @AfterAll
    static void aufraeumen()
    {
        // buche marks every booking with the text T7, so one condition removes them all.
        sql("DELETE FROM k_buchungen WHERE text='T7'");
        sql("DELETE FROM k_umbuchung WHERE von IN (?,?,?)", kasse, bank, darl);
        sql("DELETE FROM k_buchungskonten WHERE bezeichnung LIKE '% T7'");
        sql("DELETE FROM k_bestandskonten WHERE bezeichnung LIKE '% T7'");
        // Depreciation rows and inventory items are deleted together through the join on the group
        // id.
        sql("DELETE a, i FROM i_abschreibung a JOIN i_inventar i ON a.inventarid=i.id WHERE i.inventargruppe=?", g);
        sql("DELETE FROM i_c_inventargruppe WHERE id=?", g);
        sql("DELETE FROM k_bilanz WHERE datum='2049-06-30'");
        sql("DELETE FROM k_schulden WHERE bezeichnung='Schuld T7b'");
        sql("DELETE FROM k_verbindlichkeiten WHERE name LIKE 'T7%'");
        // The employees added by the balance test carry no marker, so they are found by their
        // entry dates.
        sql("DELETE FROM a_mitarbeiter WHERE eintritt IN ('2040-05-01', '2041-01-01', '2048-01-01')");
    }

    @Test
    void buchungUndUmbuchungSpeichernNummerLaden()
    {
        // 100 at 19 % gives mwst 19 and brutto 119, which the load below checks.
        final int id = buche(e19, kasse, "2051-03-01", 100, 19);
        final int frueher = buche(e19, kasse, "2051-01-15", 5, 0);
        buche(e19, kasse, "2051-03-02", 7, 0);
        final buchungKl b = buchungKl.loadById(db, id);
        assertEquals(119, b.brutto, 0.001);
        b.text = "T7"; b.an = "Kunde T7"; b.netto = 200;
        b.saveToDb(db);  // an existing id updates that row
        assertEquals("Kunde T7", buchungKl.loadById(db, id).an);
        b.an = null;
        b.saveToDb(db);  // no name: SQL NULL, not the word null
        assertEquals("", buchungKl.loadById(db, id).an);
        // An id with no row gives null instead of an object.
        assertNull(buchungKl.loadById(db, -5));
        sql("SELECT MAX(nr) AS m FROM k_buchungen"); db.cursorNext();
        final int max = db.getResultInt("m");
        // setLeer sets the number to the current maximum plus one and the date to today.
        b.setLeer(db);
        assertEquals(max + 1, b.nr);
        assertEquals(Date.valueOf(java.time.LocalDate.now()), b.datum);
        // Bookings exactly on the start and the end are included; the one a day after the end is
        // not.
        final ArrayList<buchungKl> l = buchungKl.loadByDatum(db, TCCal.initCalendar(2051, 1, 15), TCCal.initCalendar(2051, 3, 1));
        assertEquals(2, l.size());  // both bounds inclusive, oldest first
        assertEquals(frueher, l.get(0).id);
        assertEquals(id, l.get(1).id);
        // A null end leaves the range open upwards; every loaded booking must still lie on or
        // after the start.
        for (buchungKl x : buchungKl.loadByDatum(db, TCCal.initCalendar(2051, 3, 2), null))
            assertFalse(x.datum.before(Date.valueOf("2051-03-02")));

        umbuche(kasse, bank, "2051-02-01", 75.5);
        // This local g hides the static inventory group id inside this method. The id comes from
        // getLastInsertId right after umbuche saved.
        final umbuchungKl g = umbuchungKl.getUmbuchungById(db, db.getLastInsertId());
        assertEquals(75.5, g.betrag, 0.001);
        g.betrag = 80;
        g.saveToDb(db);
        // Equal start and end select the transfers of that single day; the saved row must now
        // carry the changed amount 80.
        final ArrayList<umbuchungKl> ul = umbuchungKl.loadByDatum(db, TCCal.initCalendar(2051, 2, 1), TCCal.initCalendar(2051, 2, 1));
        assertEquals(1, ul.size());
        assertEquals(80, ul.get(0).betrag, 0.001);
        assertNull(umbuchungKl.getUmbuchungById(db, -5));
    }

    @Test
    void umsatzsteuerFuerZeitraum()
    {
        final steuerKl s = new steuerKl(db, Date.valueOf("2047-01-01"), Date.valueOf("2047-06-30"));
        // Ehigh 190 is 19 % of the 1000 revenue, and Erest 1.6 is the 16 % VAT on the 10 booked on
        // the last day of the range. Egesamt is their sum, 191.6.
        assertEquals(190, s.Ehigh, 0.001);
        assertEquals(1.6, s.Erest, 0.001);  // 16 % is neither rate; 30.06. still counts
        assertEquals(10, s.Brest, 0.001);
        assertEquals(191.6, s.Egesamt, 0.001);
        assertEquals(76, s.Agesamt, 0.001);  // input VAT: the rent in February, not the goods in August
        // 1234.5 prints with a dot between thousands and the cents after spaces.
        assertEquals("1.234   50", steuerKl.printsplit(1234.5));
    }

    @Test
    void bwaFuerJahrQuartalUndMonat()
    {
        bwaKl.makeBwa(db, 2047, 0, bwaKl.JAHR);
        // Revenue for the year is 1000 + 10; each account also gets its own indented row.
        assertEquals("1.010,00", wert("k_bwa", "UMSATZERLÖSE"));
        assertEquals("1.010,00", wert("k_bwa", "               8401 Erloese T7"));
        assertEquals("-450,00", wert("k_bwa", "Gesamtkosten"));
        // 560 = 1010 revenue + (−450) total costs.
        assertEquals("560,00", wert("k_bwa", "Betriebsergebnis"));
        bwaKl.makeBwa(db, 2047, 1, bwaKl.QUARTAL);
        // The first quarter has only the 1000 revenue and the −400 rent, so 600.
        assertEquals("600,00", wert("k_bwa", "Betriebsergebnis"));
        // Section heading rows carry an empty amount.
        assertEquals("", wert("k_bwa", "SONSTIGE AUFWENDUNGEN UND ERTRÄGE"));
        bwaKl.makeBwa(db, 2047, 8, bwaKl.MONAT);
        // The eighth month holds only the goods at −100 and the interest at +50, so −50.
        assertEquals("-50,00", wert("k_bwa", "Betriebsergebnis"));
    }

    @Test
    void guvUndGuv2()
    {
        final guvKl g = new guvKl(db, 2047);
        assertEquals(510, g.sum, 0.001);  // 1010 + 50 (2xxx) - 100 - 400 (made positive) + 50 out - 100 in
        assertEquals(470, g.sumNachAbschr, 0.001);  // less GWG 30 (by name) and donations 10

        guv2Kl.makeGuv2(db, 2047);
        // The group's 120.5 written off in the year and the 30 of GWG bookings count as costs.
        assertEquals("-120,50", wert("k_guv2", "ABSCHREIBUNGEN"));
        assertEquals("-120,50", wert("k_guv2", "               Maschinen T7"));
        assertEquals("-30,00", wert("k_guv2", "               GWG"));
        assertEquals("-600,50", wert("k_guv2", "Gesamtkosten"));
        // 409.50 = 1010 revenue − 600.50 total costs.
        assertEquals("409,50", wert("k_guv2", "Betriebsergebnis"));
        final LinkedList e = guv2Kl.getBetriebsergebnis(db, 2047);
        assertEquals("[1010.0, -500.0, -120.5, 389.5]", e.toString());  // without 2xxx and GWG

        buche(einl, kasse, "2053-05-02", -100, 0);  // a contribution booked negative is made positive too
        assertEquals(-100, new guvKl(db, 2053).sum, 0.001);
    }

    @Test
    void bilanzMitKontostaendenAnlagenSchuldenUndAnalyse()
    {
        buche(e19, bank, "2049-03-01", 1000, 19);
        buche(miete, bank, "2049-06-30", -100, 19);
        buche(e19, bank, "2049-07-01", 500, 0);
        umbuche(darl, bank, "2049-06-30", 1000);
        umbuche(bank, kasse, "2049-06-30", 200);
        umbuche(kasse, bank, "2049-07-01", 300);
        umbuche(kasse, konto(-2, "Kredit T7"), "2049-06-30", 300);
        final Date tag = Date.valueOf("2049-06-30");
        // Built twice on purpose; the single-row checks in bilanz prove the second build replaces
        // the rows of that day.
        bilanzKl.makeBilanz(db, tag, 410, bilanzKl.SCHLUSSBILANZ);
        bilanzKl.makeBilanz(db, tag, 410, bilanzKl.SCHLUSSBILANZ);  // rebuilds, no double rows
        assertEquals("1871/0/6", bilanz("Bank T7", tag));  // 1190 - 119 + 1000 - 200, up to and including the date
        // Typ 1 marks debts: the 1000 moved out of the loan account shows as −1000.
        assertEquals("-1000/1/7", bilanz("Darlehen T7", tag));
        assertEquals("-300/1/7", bilanz("Kredit T7", tag));  // a positive balance on a credit account is debt too
        // The rest of 400 plus the part of the year's 200 not yet written off: the year's first
        // 181 days run through the balance date, so 400 + 184/365 × 200 ≈ 500.82.
        final double anlage = 400 + (365 - 181) / 365.0 * 200;
        assertEquals(anlage, Double.parseDouble(bilanz("Maschinen T7", tag).split("/")[0]), 0.001);
        // The heading row for the balance date has wert −1 and typ 2.
        assertEquals("-1/2/0", bilanz("Stichtag: 30.06.2049", tag));
        final double plus = summe("typ=0", tag), minus = summe("typ=1", tag);
        assertEquals(plus, summe("bezeichnung='Gesamtvermögen'", tag), 0.001);
        assertEquals(minus, summe("bezeichnung='Gesamtschulden'", tag), 0.001);
        final double rein = summe("bezeichnung='Reinvermögen / Eigenkapital'", tag);
        // Debt rows hold negative values, so net assets are the plain sum of both totals.
        assertEquals(plus + minus, rein, 0.001);

        bilanzanalyseKl a = null;
        // The list holds analyses for all balance dates; the one for this date is picked out.
        for (Object o : bilanzanalyseKl.getWerteList(db))
            if (tag.equals(((bilanzanalyseKl) o).datum)) a = (bilanzanalyseKl) o;
        assertEquals(rein, a.eigenkapital, 0.001);
        assertEquals(plus, a.bilanzsumme, 0.001);
        assertEquals(minus, a.fremdkapital, 0.001);  // the total alone, not its rows again
        assertEquals(anlage, a.anlagekapital, 0.001);
        assertEquals(1010, bilanzanalyseKl.getUmsatzByJahr(db, 2047), 0.001);
        final int vorher = bilanzanalyseKl.getAnzahlMitarbeiterByJahr(db, 2047);
        sql("INSERT INTO a_mitarbeiter (eintritt) VALUES ('2040-05-01'), ('2048-01-01')");
        sql("INSERT INTO a_mitarbeiter (eintritt, austritt) VALUES ('2041-01-01', '2047-12-31'), ('2041-01-01', '2046-12-31')");
        // Of the four new employees, the one without an exit date and the one leaving on the last
        // day of the year count. The one who left the year before and the one who entered later do
        // not.
        assertEquals(vorher + 2, bilanzanalyseKl.getAnzahlMitarbeiterByJahr(db, 2047));

        bilanzKl.insertSchulden(db, "Schuld T7", 250.5);
        final int id = db.getLastInsertId();
        // updateSchulden changes both the name and the amount of the row with that id.
        bilanzKl.updateSchulden(db, "Schuld T7b", 99, id);
        sql("SELECT bezeichnung, betrag FROM k_schulden WHERE id=?", id);
        db.cursorNext();
        assertEquals("Schuld T7b 99", db.getResult("bezeichnung") + " " + db.getResult("betrag"));
    }

    @Test
    void planungMitIstWertenUndProzenten()
    {
        final planungKl p = new planungKl();
        p.jahr = 2047; p.buchungskonto = e19; p.q1 = 500; p.q2 = 100; p.q4 = 100;
        p.saveToDb(db);
        p.q1 = 800;
        // The first save inserted the row; the count below proves the second save updated it
        // rather than adding one.
        p.saveToDb(db);  // same year and account: updates
        sql("SELECT COUNT(*) AS n FROM k_planung WHERE jahr=2047 AND buchungskonto=?", e19); db.cursorNext();
        assertEquals(1, db.getResultInt("n"));
        final planungKl g = planungKl.getPlanungByJahrAndBuchungskonto(db, 2047, e19);
        // The actual first-quarter revenue on this account is the 1000; q1p is 1000 / 800 × 100 =
        // 125.
        assertEquals(1000, g.q1ist, 0.001);
        assertEquals(125, g.q1p, 0.001);
        // q2p is 10 / 100 × 100 = 10.
        assertEquals(10, g.q2p, 0.001);
        assertEquals(0, g.q3p, 0.001);  // no plan: 0, not a division by 0
        // The year plan is 800 + 100 + 0 + 100 = 1000 against 1010 actual, so 101.
        assertEquals(101, g.jahrp, 0.001);
        planungKl.delPlanungByJahrAndBuchungskonto(db, 2047, e19);
        assertNull(planungKl.getPlanungByJahrAndBuchungskonto(db, 2047, e19));
    }

    @Test
    void verbindlichkeitenOffenUndBisDatum()
    {
        // Both baselines are taken before inserting, so rows left by other runs do not change the
        // expected differences.
        final double offen = verbindlKl.getGesamtbetragOffen(db);
        final Date vor = Date.valueOf("2055-01-09"), tag = Date.valueOf("2055-01-10");
        final double bis = verbindlKl.getGesamtVerbindlichkeitenByDatum(db, vor);
        verbindl("T7 a", 300, verbindlKl.OFFEN, "2055-01-10");
        verbindl("T7 b", 100, verbindlKl.BEZAHLT, "2055-01-10");
        verbindl("T7 c", 200, verbindlKl.OFFEN, "2055-02-01");
        // Only open items count: 300 + 200, while the paid 100 is left out.
        assertEquals(offen + 500, verbindlKl.getGesamtbetragOffen(db), 0.001);
        // Up to the date only item a is open and due; c falls later, and b is already paid.
        assertEquals(bis + 300, verbindlKl.getGesamtVerbindlichkeitenByDatum(db, tag), 0.001);
        sql("SELECT id FROM k_verbindlichkeiten WHERE name='T7 a'"); db.cursorNext();
        final verbindlKl v = verbindlKl.getVerbindlichkeitFromDb(db, db.getResultInt("id"));
        assertEquals(tag, v.datum);
        // A liability saved without statusdatum loads with null.
        assertNull(v.statusdatum);
        v.status = verbindlKl.BEZAHLT; v.statusdatum = Date.valueOf("2055-03-01");
        v.saveToDb(db);
        assertEquals(Date.valueOf("2055-03-01"), verbindlKl.getVerbindlichkeitFromDb(db, v.id).statusdatum);
        // Once a is paid, the total up to the date is back at the baseline.
        assertEquals(bis, verbindlKl.getGesamtVerbindlichkeitenByDatum(db, tag), 0.001);
    }

    private static void sql(String s, Object... p)
    {
        db.setQuery(s, p);
        db.execSQL();
    }

    /** A booking account; nr -1 a stock account, -2 a credit stock account. */
    private static int konto(int nr, String bez)
    {
        if (nr < 0) sql("INSERT INTO k_bestandskonten (kontonr, bezeichnung, kredit) VALUES (1000, ?, ?)", bez, -1 - nr);
        else sql("INSERT INTO k_buchungskonten (kontonr, bezeichnung) VALUES (?, ?)", nr, bez);
        // Returns the generated id of whichever table received the insert.
        return db.getLastInsertId();
    }

    private static int buche(int konto, int bestand, String datum, double netto, double prozent)
    {
        final buchungKl b = new buchungKl();
        b.buchungskonto = konto; b.bestandskonto = bestand; b.datum = Date.valueOf(datum); b.text = "T7";
        // Costs are negative netto, so their VAT and brutto come out negative too.
        b.netto = netto; b.mwstProzent = prozent; b.mwst = Math.round(netto * prozent) / 100.0; b.brutto = netto + b.mwst;
        b.saveToDb(db);
        // saveToDb inserts a new row for a fresh object, so getLastInsertId gives its id.
        return db.getLastInsertId();
    }

    private static void umbuche(int von, int nach, String datum, double betrag)
    {
        final umbuchungKl u = new umbuchungKl();
        u.von = von; u.nach = nach; u.datum = Date.valueOf(datum); u.betrag = betrag;
        u.saveToDb(db);
    }

    private static int inventar(double preis, String datum, int jahr, double ab, double rest)
    {
        sql("INSERT INTO i_inventar (inventargruppe, anschaffungspreis, anschaffungsdatum) VALUES (?, ?, ?)", g, preis, datum);
        final int id = db.getLastInsertId();
        // Every item gets one depreciation row for the given year.
        sql("INSERT INTO i_abschreibung (inventarid, jahr, abschreibung, rest) VALUES (?, ?, ?, ?)", id, jahr, ab, rest);
        return id;
    }

    private static void verbindl(String name, double betrag, int status, String datum)
    {
        final verbindlKl v = new verbindlKl();
        v.name = name; v.betrag = betrag; v.status = status; v.datum = Date.valueOf(datum);
        v.saveToDb(db);
    }

    private static String wert(String tabelle, String bez)
    {
        sql("SELECT betrag FROM " + tabelle + " WHERE bezeichnung=?", bez);
        // The message names the missing bezeichnung, and the second cursorNext fails when the
        // label appears more than once.
        assertTrue(db.cursorNext(), bez);
        final String w = db.getResult("betrag");
        assertFalse(db.cursorNext(), bez);
        return w;
    }

    private static String bilanz(String bez, Date tag)
    {
        sql("SELECT wert, typ, kennung FROM k_bilanz WHERE datum=? AND bezeichnung=?", tag, bez);
        assertTrue(db.cursorNext(), bez);
        // Joins value, type and kennung with slashes, so one string comparison checks all three.
        final String w = db.getResult("wert") + "/" + db.getResult("typ") + "/" + db.getResult("kennung");
        assertFalse(db.cursorNext(), bez);
        return w;
    }

    private static double summe(String bedingung, Date tag)
    {
        // The condition is appended verbatim to the SQL; the sum is returned as a string and
        // parsed with Double.parseDouble.
        sql("SELECT SUM(wert) AS s FROM k_bilanz WHERE datum=? AND " + bedingung, tag);
        db.cursorNext();
        return Double.parseDouble(db.getResult("s"));
    }
}
