package Kita.Kitadb.konten.klassen;

/**
 * Ein Buchungskonto (Erloese, Kosten ...) aus k_buchungskonten.
 */
public class buchungskontenKl {

	public int id;
	public int kontonr;
	public String bezeichnung = new String();
}
