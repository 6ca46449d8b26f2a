package Tools.TC;

import java.math.BigInteger;
import java.util.Properties;

import org.kapott.hbci.callback.HBCICallbackConsole;
import org.kapott.hbci.manager.BankInfo;
import org.kapott.hbci.manager.HBCIUtils;

/**
 * IBAN und BIC: Prüfung, IBAN aus BLZ und Konto-Nr., BIC aus der BLZ
 */
public class TCIbanBic {
	private static boolean hbciGeladen = false;

	/**
	 * Ermittelt die BIC zu einer deutschen BLZ aus dem Bankleitzahlen-Verzeichnis von hbci4j
	 * @param blz Bankleitzahl
	 * @return die BIC, "" wenn die BLZ leer oder nicht bekannt ist
	 */
	public static String getBic(String blz) {
		if (TCString.isEmpty(blz)) return "";
		initHbci();
		BankInfo bank = HBCIUtils.getBankInfo(blz.trim());
		if (bank == null || bank.getBic() == null) return "";
		return bank.getBic();
	}

	/**
	 * Bildet die IBAN aus BLZ (8 Stellen) und Konto-Nr. (bis 10 Stellen, vorne mit Nullen aufgefüllt)
	 * mit den Prüfziffern nach ISO 13616.
	 * @param land Länderkennzeichen, z.B. "DE"
	 * @param blz
	 * @param konto
	 * @return die IBAN, "" wenn BLZ oder Konto-Nr. nicht passen
	 */
	public static String getIban(String land, String blz, String konto) {
		if (TCString.isEmptyMulti(false, land, blz, konto)) return "";
		land = land.trim().toUpperCase();
		blz = blz.trim();
		konto = konto.trim();
		if (!land.matches("[A-Z]{2}") || !blz.matches("[0-9]{8}") || !konto.matches("[0-9]{1,10}")) return "";

		String bban = blz + "0000000000".substring(konto.length()) + konto;
		int pruefziffer = 98 - mod97(bban + land + "00");
		return land + (pruefziffer < 10 ? "0" : "") + pruefziffer + bban;
	}

	/**
	 * Prüft IBAN (Form und Prüfziffern) und BIC (Form). Leerzeichen werden nicht beachtet.
	 * @param iban
	 * @param bic
	 * @return Ergebnis der Prüfung; isNull(), wenn IBAN und BIC beide leer sind
	 */
	public static TCValidCheck checkIbanBic(String iban, String bic) {
		TCValidCheck v = new TCValidCheck();
		if (TCString.isEmptyMulti(true, iban, bic)) {
			v.setNull(true);
			v.addError("IBAN und BIC fehlen");
			return v;
		}

		if (TCString.isEmpty(iban)) {
			v.addError("IBAN fehlt");
		} else {
			String i = iban.replaceAll("\\s", "").toUpperCase();
			if (!i.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}") || mod97(i.substring(4) + i.substring(0, 4)) != 1) {
				v.addError("IBAN ist fehlerhaft");
			}
		}

		if (TCString.isEmpty(bic)) {
			v.addError("BIC fehlt");
		} else {
			if (!bic.replaceAll("\\s", "").toUpperCase().matches("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?")) {
				v.addError("BIC ist fehlerhaft");
			}
		}
		return v;
	}

	/**
	 * Rest nach ISO 7064 (Mod 97-10): Buchstaben zählen als Zahlen von A = 10 bis Z = 35
	 */
	private static int mod97(String s) {
		StringBuilder zahl = new StringBuilder();
		for (char c : s.toCharArray()) {
			zahl.append(Character.getNumericValue(c));
		}
		return new BigInteger(zahl.toString()).mod(BigInteger.valueOf(97)).intValue();
	}

	/**
	 * Lädt das Bankleitzahlen-Verzeichnis von hbci4j (einmal)
	 */
	private static synchronized void initHbci() {
		if (hbciGeladen) return;
		Properties p = new Properties();
		p.setProperty("log.loglevel.default", "1"); // nur Fehler ausgeben
		HBCIUtils.init(p, new HBCICallbackConsole());
		hbciGeladen = true;
	}
}
