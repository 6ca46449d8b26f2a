/*
 * Takes the date and time at creation and returns its year, month and day.
 */
package Kita.Kitadb.tools;

import java.util.Calendar;

/**
 * Ein Kalenderdatum, beim Erzeugen das heutige.
 */
public class Datum
{
    private final Calendar cal = Calendar.getInstance();

    public int getJahr()
    {
        return cal.get(Calendar.YEAR);
    }

    public int getMonat()
    {
        // Calendar counts months from 0, so January gives 1.
        return cal.get(Calendar.MONTH) + 1;
    }

    public int getTag()
    {
        return cal.get(Calendar.DAY_OF_MONTH);
    }
}
