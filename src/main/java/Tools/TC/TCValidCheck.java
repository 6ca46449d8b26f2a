package Tools.TC;

import java.util.ArrayList;

/**
 * Sammelt die Fehler einer Prüfung. Gültig ist die Prüfung, solange kein Fehler eingetragen ist.
 */
public class TCValidCheck {
	private final ArrayList<String> fehlerListe = new ArrayList<>();
	private boolean leer = false;

	/**
	 * Trägt einen Fehler ein
	 * @param fehler Fehlermeldung
	 */
	public void addError(String fehler) {
		fehlerListe.add(fehler);
	}

	/**
	 * @return <code>true</code>, wenn kein Fehler eingetragen ist
	 */
	public boolean isValid() {
		return fehlerListe.isEmpty();
	}

	/**
	 * @return <code>true</code>, wenn mindestens ein Fehler eingetragen ist
	 */
	public boolean isInvalid() {
		return !isValid();
	}

	/**
	 * @return alle Fehler, einer je Zeile
	 */
	public String getErrorString() {
		return String.join("\n", fehlerListe);
	}

	/**
	 * Übernimmt die Fehler einer anderen Prüfung
	 * @param v
	 */
	public void addValidCheck(TCValidCheck v) {
		fehlerListe.addAll(v.fehlerListe);
	}

	/**
	 * @return <code>true</code>, wenn die geprüften Werte alle leer waren
	 */
	public boolean isNull() {
		return leer;
	}

	/**
	 * Merkt, ob die geprüften Werte alle leer waren (siehe {@link TCIbanBic#checkIbanBic})
	 * @param leer
	 */
	void setNull(boolean leer) {
		this.leer = leer;
	}
}
