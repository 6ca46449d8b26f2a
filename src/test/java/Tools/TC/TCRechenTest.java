/*
 * Tests tax sums in TCMwstSum, date conversions in TCCal and German number formatting in TCC. Sums
 * are built from positions obtained with getNewTCMwst, filled through pos and passed to add;
 * getSum then gives gross, net and tax over all rates.
 */
package Tools.TC;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class TCRechenTest
{
    private static BigDecimal bd(String s)
    {
        return new BigDecimal(s);
    }

    /**
     * Builds a position of the given sum from rate, gross and net; a null rate stays null so its
     * rejection can be tested.
     */
    private static TCMwstSum.TCMwst pos(TCMwstSum s, String satz, String brutto, String netto)
    {
        final TCMwstSum.TCMwst m = s.getNewTCMwst();
        m.satz = satz == null ? null : bd(satz);
        m.brutto = bd(brutto);
        m.netto = bd(netto);
        return m;
    }

    @Test
    void mwstSummeJeSatzAusDerSummeGerechnet()
    {
        // true makes net the base; positions with a null rate or with zero amounts are not taken
        // and add returns false.
        final TCMwstSum netto = new TCMwstSum(true);
        assertFalse(netto.add(pos(netto, null, "1", "1")));
        assertFalse(netto.add(pos(netto, "19", "0", "0")));
        // 0.02 net each gives no VAT alone; the sum 0.04 does: computed on the sum per rate
        assertTrue(netto.add(pos(netto, "19", "0", "0.02")));
        assertTrue(netto.add(pos(netto, "19", "0", "0.02")));
        assertTrue(netto.add(pos(netto, "7", "0", "100")));
        assertEquals(2, netto.getList().size());
        final TCMwstSum.TCMwst s = netto.getSum();
        // Worked: 19% of 0.04 is 0.0076, rounded 0.01; 7% of 100 is 7.00; tax 7.01, net 100.04,
        // gross 107.05.
        assertEquals("107.05 100.04 7.01", s.brutto + " " + s.netto + " " + s.mwst);

        // false makes gross the base: 0.12 at 19% gives net 0.12 / 1.19 = 0.1008, rounded 0.10,
        // and tax 0.02.
        final TCMwstSum brutto = new TCMwstSum(false);
        brutto.add(pos(brutto, "19", "0.06", "0"));
        brutto.add(pos(brutto, "19", "0.06", "0"));
        final TCMwstSum.TCMwst b = brutto.getSum();
        assertEquals("0.12 0.10 0.02", b.brutto + " " + b.netto + " " + b.mwst);

        final TCMwstSum.TCMwst a = pos(brutto, "19", "10", "8");
        a.add(pos(brutto, "7", "5", "4"));  // another rate is not added
        assertEquals("10", a.brutto.toPlainString());

        // 10.05 × 1.19 = 11.9595, rounded 11.96; below, 10 / 1.19 = 8.403, rounded 8.40, and a
        // null rate keeps the amount with two decimals.
        assertEquals("11.96", TCMwstSum.calcBruttoFromNetto(bd("10.05"), bd("19")).toPlainString());
        assertNull(TCMwstSum.calcBruttoFromNetto(null, bd("19")));
        assertEquals("8.40", TCMwstSum.calcNettoFromBrutto(bd("10"), bd("19")).toPlainString());
        assertEquals("10.00", TCMwstSum.calcNettoFromBrutto(bd("10"), null).toPlainString());
        // The result carries six decimals; a null gross gives zero and a zero rate returns the
        // gross unchanged.
        assertEquals("1000.000000", TCMwstSum.calcAltteilSteuerReverseGetNetto(bd("1110"), bd("10")).toPlainString());
        assertEquals(BigDecimal.ZERO, TCMwstSum.calcAltteilSteuerReverseGetNetto(null, BigDecimal.TEN));
        assertEquals("50", TCMwstSum.calcAltteilSteuerReverseGetNetto(bd("50"), BigDecimal.ZERO).toPlainString());
    }

    @Test
    void kalenderUmwandlungen()
    {
        // Month 3 gives March, so months here count from 1, and every time field is zero.
        final Calendar c = TCCal.initCalendar(2047, 3, 5);
        assertEquals("2047-03-05", TCCal.toStringSQLDate(c));
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) + c.get(Calendar.SECOND) + c.get(Calendar.MILLISECOND));
        assertNull(TCCal.toStringSQLDate(null));
        assertEquals("05.03.2047", TCCal.toString(Date.valueOf("2047-03-05")));
        // A date of 1899-12-31 formats as empty text, just like null.
        assertEquals("", TCCal.toString(Date.valueOf("1899-12-31")));
        assertEquals("", TCCal.toString(null));
        assertEquals(c.getTimeInMillis(), TCCal.toCalFromSQLDate("2047-03-05").getTimeInMillis());
        // toCalFromSQLDate reads only the yyyy-MM-dd form, while toCalDatum reads both it and
        // dd.MM.yyyy; blank or unreadable text gives null.
        assertNull(TCCal.toCalFromSQLDate("05.03.2047"));
        assertNull(TCCal.toCalFromSQLDate(null));
        assertEquals(c.getTimeInMillis(), TCCal.toCalDatum("05.03.2047").getTimeInMillis());
        assertEquals(c.getTimeInMillis(), TCCal.toCalDatum("2047-03-05").getTimeInMillis());
        assertNull(TCCal.toCalDatum("  "));
        assertNull(TCCal.toCalDatum("kein Datum"));
        assertEquals("", TCCal.toStringDatum(null));
        // The time is set only after the date checks, since c is shared with them.
        c.set(Calendar.HOUR_OF_DAY, 14);
        c.set(Calendar.MINUTE, 5);
        assertEquals("14:05", TCCal.toStringZeit(c));
        assertEquals("", TCCal.toStringZeit(null));
    }

    @Test
    void zahlenDeutschLesenUndSchreiben()
    {
        assertEquals(42, TCC.toInt("42"));
        // Unparsable text gives 0 rather than an exception; stringToDouble does the same, while
        // stringToBigDecimal gives null.
        assertEquals(0, TCC.toInt("4x"));
        assertEquals("", TCC.bigDecimalToString(null, 2));
        assertEquals("12,50", TCC.bigDecimalToString(bd("12.5"), 2));
        // 1572864 is 1.5 × 1024 × 1024, so sizes are shown in binary megabytes.
        assertEquals("1,5 MB", TCC.toStringFileSize(1572864));
        assertEquals(0, bd("12.5").compareTo(TCC.stringToBigDecimal("12,5")));
        assertNull(TCC.stringToBigDecimal("abc"));
        assertEquals(3.25, TCC.stringToDouble("3,25"));
        assertEquals(0, TCC.stringToDouble("x"));
        assertEquals("7,50", TCC.doubleToString(7.5, 2));
        assertEquals("7,5", TCC.doubleToString(7.5, 1));
        assertEquals("5,5", TCC.doubleToString(5.5, -1));  // -1: as many digits as needed
        // A dot as thousands separator and a comma as decimal mark survive parsing and formatting
        // again.
        assertEquals("1.234,56", TCC.bigDecimalToString(TCC.stringToBigDecimal("1.234,56"), 2));
    }
}
