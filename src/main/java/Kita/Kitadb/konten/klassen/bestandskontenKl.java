package Kita.Kitadb.konten.klassen;

/**
 * Ein Bestandskonto (Kasse, Bank, Darlehen ...) aus k_bestandskonten.
 */
public class bestandskontenKl {

	public int id;
	public int kontonr;
	public String bezeichnung = new String();
}
