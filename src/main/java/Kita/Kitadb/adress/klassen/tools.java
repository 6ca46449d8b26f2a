package Kita.Kitadb.adress.klassen;

import Kita.Kitadb.global.gt;
import Kita.Kitadb.tools.tableData;

import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Hilfsfunktionen für Adressen und Warenkatalog.
 */
public class tools
{
	/**
	 * Leer, wenn wert leer ist, sonst pre + wert + post.
	 */
	public static String getString(String pre, String wert, String post)
	{
		if (wert == null || wert.length() == 0)
		{
			return "";
		}
		return pre + wert + post;
	}

	public static int getSelIdFromTable(JTable table, tableData td)
	{
		return gt.getSelIdFromTable(table, td);
	}

	/**
	 * Preis mit Aufschlag: Einkaufspreis plus aufschlagProzent Prozent davon.
	 */
	public static float calcBrutto(String ek, String aufschlagProzent)
	{
		float einkauf = parseFloat(ek);
		float aufschlag = parseFloat(aufschlagProzent);
		return einkauf + einkauf * aufschlag / 100;
	}

	public static String floatToString(float f, int stellen)
	{
		return gt.floatToString(f, stellen);
	}

	public static float parseFloat(String s)
	{
		return gt.parseFloat(s);
	}

	/**
	 * Id des gewählten Eintrags. ids steht in der Reihenfolge der Einträge; 0 ohne Auswahl.
	 */
	public static int getIdFromCombobox(LinkedList<Integer> ids, JComboBox combo)
	{
		int sel = combo.getSelectedIndex();
		if (ids == null || sel < 0 || sel >= ids.size())
		{
			return 0;
		}
		return ids.get(sel);
	}

	/**
	 * Wählt den Eintrag mit der id; gibt es ihn nicht, ist nichts gewählt.
	 */
	public static void selCombo(LinkedList<Integer> ids, JComboBox combo, int id)
	{
		int sel = -1;
		if (ids != null)
		{
			sel = ids.indexOf(id);
		}
		combo.setSelectedIndex(sel);
	}

	/**
	 * Wählt die Zeile, deren Schlüssel id ist, und rollt sie ins Bild.
	 */
	public static void selectTableRow(JTable table, tableData td, int id)
	{
		for (int i = 0; i < table.getRowCount(); i++)
		{
			if (stringToInt(td.getKey(i)) == id)
			{
				table.setRowSelectionInterval(i, i);
				table.scrollRectToVisible(table.getCellRect(i, 0, true));
				return;
			}
		}
	}

	/**
	 * 0 bei leerem oder falschem Text.
	 */
	public static int stringToInt(String s)
	{
		if (s == null)
		{
			return 0;
		}
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
