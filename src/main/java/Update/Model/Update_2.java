/*
 * Collects contact, address and bank details for an update subscription, validates them and
 * submits them to a registration web service. checkDaten gathers every input error into one
 * TCValidCheck and uses checkMailAdresse for the e-mail field. registrieren calls checkDaten
 * first, then sends every field plus an expiry date one month ahead as URL parameters.
 */
package Update.Model;

import Tools.TC.TCCal;
import Tools.TC.TCIbanBic;
import Tools.TC.TCString;
import Tools.TC.TCUrl;
import Tools.TC.TCValidCheck;

import java.util.Calendar;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class Update_2
{

	public int id;
	public String vorname;
	public String name;
	public String firma;
	public String strasse;
	public String land;
	public String ort;
	public String mail;
	public String plz;

	public String kontoinhaber;
	public String bank;
	public String blz;
	public String kontonr;
	public String iban;
	public String bic;

	/**
	 * In checkDaten, only the value 0 brings in the bank detail checks; any other value skips
	 * them.
	 */
	public int zahlungsart;

	public String bemerkungen;

	/**
	 * Starts the address and bank strings as empty rather than null.
	 */
	public Update_2()
	{
		vorname = new String();

		name = new String();
		firma = new String();
		strasse = new String();
		land = new String();
		ort = new String();
		mail = new String();
		plz = new String();

		kontoinhaber = new String();
		bank = new String();
		blz = new String();
		kontonr = new String();
		iban = new String();
		bic = new String();

	}

	/**
	 * Each failed rule adds its own message, so the caller gets all problems at once rather than
	 * only the first.
	 */
	public TCValidCheck checkDaten()
	{
		TCValidCheck v = new TCValidCheck();

		if (TCString.isEmptyMulti(true, this.name, this.firma))
			v.addError("Name oder Firmenname fehlt");
		if (TCString.isEmptyMulti(false, this.strasse, this.plz, this.ort))
			v.addError("Rechnungsadresse ist nicht vollständig");

		if (TCString.isEmpty(this.mail))
			v.addError("E-Mail-Adresse fehlt");
		else if (Update_2.checkMailAdresse(this.mail) == false)
			v.addError("E-Mail-Adresse ist fehlerhaft");

		if (this.zahlungsart == 0)
		{
			TCValidCheck vSepa = TCIbanBic.checkIbanBic(this.iban, this.bic);

			// Erlaube alternativ die Eingabe der eigenen Bankdaten wenn davon
			// kontonr und blz angegeben wurde
			boolean fallback = vSepa.isNull() && TCString.equals(this.land, true, "Deutschland");

			// With the fallback, the IBAN/BIC errors are dropped and only kontonr and blz are
			// required; otherwise those errors are merged into v.
			if (fallback == true)
			{
				if (TCString.isEmptyMulti(false, this.kontonr, this.blz))
					v.addError("Bankverbindung ist nicht vollständig");

			}
			else
			{
				v.addValidCheck(vSepa);
			}
		}

		return v;
	}

	public boolean registrieren(String serial)
	{
		Calendar datum_ablauf = Calendar.getInstance();
		// December rolls over into January of the next year; January 31 ends on the last day of February.
		datum_ablauf.add(Calendar.MONTH, 1);

		// Validation runs before the request is built, so invalid data is never sent.
		if (this.checkDaten().isValid() == false)
			return false;

		TCUrl url = new TCUrl("https://updates.example/registerUpdateClub.php");
		url.addParameter("datum_ablauf", TCCal.toStringSQLDate(datum_ablauf));
		url.addParameter("name", this.name);
		url.addParameter("firma", this.firma);
		url.addParameter("vorname", this.vorname);
		url.addParameter("strasse", this.strasse);
		url.addParameter("plz", this.plz);
		url.addParameter("ort", this.ort);
		url.addParameter("land", this.land);
		url.addParameter("kontoinhaber", this.kontoinhaber);
		url.addParameter("kontonr", this.kontonr);
		url.addParameter("blz", this.blz);
		url.addParameter("bank", this.bank);
		url.addParameter("mail", this.mail);
		url.addParameter("serial", serial);
		url.addParameter("iban", this.iban);
		url.addParameter("bic", this.bic);
		url.addParameter("zahlungsart", String.valueOf(this.zahlungsart));
		url.addParameter("bemerkungen", this.bemerkungen);

		String result = url.connect();
		// A null reply and any reply not starting with "OK" both count as failure; "OK 42"
		// succeeds, "ERROR" fails.
		if (result == null)
			return false;

		else if (result.startsWith("OK"))
			return true;

		else
			return false;
	}

	public static boolean checkMailAdresse(String mail)
	{
		if (TCString.isEmpty(mail) == true)
			return false;

		// Spaces are rejected here, before the strict parse below.
		if (mail.contains(" "))
			return false;

		try
		{
			// Strict parsing and validate() both throw AddressException on a malformed address,
			// which maps to false.
			InternetAddress ia = new InternetAddress(mail, true);
			ia.validate();
		}
		catch (AddressException e)
		{
			return false;
		}

		return true;
	}
}
