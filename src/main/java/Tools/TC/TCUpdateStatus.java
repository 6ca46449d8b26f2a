package Tools.TC;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.mainFrame;
import Kita.Kitadb.global.versionControl;
import Kita.Kitadb.kitamain;

import Update.GUI.UpdateDialog;

import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Properties;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * Status im Updateclub, wie ihn der Update-Server meldet.
 *
 * Der Server antwortet mit Zeilen "name=wert" (Format von java.util.Properties):
 * angemeldet, aktiv, abgelaufen (jeweils 1 oder 0), version (neueste Version), downloadUrl,
 * downloadSize (Bytes), alternativUrl, jahresbeitrag (z.B. 49.00), changelog.
 * Schlägt die Abfrage fehl, bleibt der Status unbekannt: nicht angemeldet, nicht aktiv, kein Update.
 */
public class TCUpdateStatus {
	private static final String STATUS_URL = "https://update.example/status.php";

	/**
	 * zuletzt abgefragter Status, für {@link #refresh()}
	 */
	private static TCUpdateStatus letzterStatus;

	private final String identifier;
	private String verwendeteVersion;
	private String serial;
	/**
	 * die zuletzt in der Datenbank gefundene Serien-Nr., für {@link #checkSerial(sqlControl, boolean)}
	 */
	private String gespeicherteSerial;

	// Angaben des Update-Servers
	private boolean abgefragt = false;
	private boolean angemeldet = false;
	private boolean aktiv = false;
	private boolean abgelaufen = false;
	private String neueVersion;
	private String jahresbeitrag;
	private String changelog;
	public String alternativUrl;
	public String downloadUrl;
	public int downloadSize;

	// Pfade für den Update-Vorgang, von initPfade gesetzt
	public File downloadZipFile;
	public File unzipFolder;
	public File updateInstaller;
	public File installFolder;
	public File startExe;

	/**
	 * @param identifier Programm-Kennung
	 * @param version verwendete Version
	 * @param serial gespeicherte Serien-Nr.
	 */
	public TCUpdateStatus(String identifier, String version, String serial) {
		this.identifier = identifier;
		this.verwendeteVersion = version;
		this.serial = serial;
		this.gespeicherteSerial = serial;
	}

	/**
	 * Fragt den Status im Hintergrund ab und gibt ihn danach im Swing-Thread an das Hauptfenster
	 * und, falls vorhanden, an das Update-Fenster weiter.
	 */
	public void checkUpdateStatus() {
		letzterStatus = this;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				final Properties antwort = abfragen();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						uebernehmen(antwort);
						mainFrame.instance.updateStatus(TCUpdateStatus.this);
						if (UpdateDialog.getInstance() != null) {
							UpdateDialog.getInstance().updateStatus(TCUpdateStatus.this);
						}
					}
				});
			}
		}, "Update-Status");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Fragt den zuletzt abgefragten Status neu ab.
	 */
	public static void refresh() {
		if (letzterStatus != null) {
			letzterStatus.checkUpdateStatus();
		}
	}

	/**
	 * Übernimmt eine Serien-Nr., die nach dem Anlegen dieses Status gespeichert wurde, und fragt
	 * dann neu ab.
	 * @param dbcon
	 */
	public void checkSerial(sqlControl dbcon, boolean meldung) {
		String s = versionControl.loadSerial(dbcon);
		if (TCString.isEmpty(s) || s.equals(gespeicherteSerial)) return;

		gespeicherteSerial = s;
		serial = s;
		checkUpdateStatus();
	}

	/**
	 * Fragt beim Update-Server nach, ob zur Serien-Nr. schon ein Updateclub-Konto besteht.
	 * @return <code>true</code>, wenn angemeldet; <code>false</code> auch, wenn der Server nicht antwortet
	 */
	public boolean accountCheck() {
		uebernehmen(abfragen());
		return angemeldet;
	}

	/**
	 * Startet Download und Installation des Updates (nur für aktive Mitglieder)
	 */
	public void updateVorgang() {
		TCUpdateFkt.updateVorgang(this);
	}

	/**
	 * Öffnet den alternativen Download im Browser
	 */
	public void downloadUpdateBrowser() {
		TCFile.openURL(alternativUrl);
	}

	/**
	 * Setzt die Pfade für den Update-Vorgang unterhalb des Startverzeichnisses.
	 * @return <code>false</code>, wenn kein Download bekannt ist, das Update-Verzeichnis nicht
	 * angelegt werden kann oder der Update-Installer fehlt
	 */
	public boolean initPfade() {
		if (TCString.isEmpty(downloadUrl)) {
			System.err.println("Keine Download-Adresse für das Update bekannt");
			return false;
		}
		installFolder = new File(kitamain.basedir);
		File updateFolder = new File(installFolder, "update");
		downloadZipFile = new File(updateFolder, "update.zip");
		unzipFolder = new File(updateFolder, "entpackt");
		updateInstaller = new File(installFolder, "UpdateInstaller.exe");
		startExe = new File(installFolder, identifier + ".exe");

		// Reste eines früheren Updates entfernen
		FileUtils.deleteQuietly(unzipFolder);

		if (!updateFolder.isDirectory() && !updateFolder.mkdirs()) {
			System.err.println("Update-Verzeichnis kann nicht angelegt werden: " + updateFolder);
			return false;
		}
		if (!updateInstaller.isFile()) {
			System.err.println("Update-Installer nicht gefunden: " + updateInstaller);
			return false;
		}
		return true;
	}

	public boolean isAktiv() {
		return aktiv;
	}

	public boolean isAbgelaufen() {
		return abgelaufen;
	}

	public boolean isAngemeldet() {
		return angemeldet;
	}

	/**
	 * @return <code>true</code>, wenn der Server eine neuere Version als die verwendete meldet
	 */
	public boolean isUpdateVerfuegbar() {
		return TCUpdateFkt.compareVersionNumbers(neueVersion, verwendeteVersion);
	}

	public String getSerial() {
		return serial;
	}

	/**
	 * @return die Serien-Nr., bis auf die letzten Stellen durch "*" ersetzt
	 */
	public String getSerialVisible() {
		if (TCString.isEmpty(serial)) return "nicht vorhanden";
		int sichtbarAb = serial.length() - Math.min(4, serial.length() / 2);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < serial.length(); i++) {
			char c = serial.charAt(i);
			if (i < sichtbarAb && c != '-') b.append('*');
			else b.append(c);
		}
		return b.toString();
	}

	public String getVerwendeteVersion() {
		return verwendeteVersion;
	}

	/**
	 * Zum Testen: fragt danach für eine andere Version und Serien-Nr. ab
	 * @param version
	 * @param serial
	 */
	public void setDebug(String version, String serial) {
		this.verwendeteVersion = version;
		this.serial = serial;
	}

	/**
	 * @return die Liste der Änderungen, <code>null</code> wenn keine bekannt ist
	 */
	public String getChangelog() {
		return changelog;
	}

	/**
	 * @return der Jahresbeitrag, z.B. "49,00 €", oder "unbekannt"
	 */
	public String getJahresbeitragString() {
		if (TCString.isEmpty(jahresbeitrag)) return "unbekannt";
		try {
			return TCC.bigDecimalToString(new BigDecimal(jahresbeitrag.trim()), 2) + " €";
		} catch (NumberFormatException e) {
			return "unbekannt";
		}
	}

	public String getVersionsInfoString() {
		String s = "Verwendete Version: " + verwendeteVersion;
		if (!abgefragt) return s + " (Update-Server nicht erreichbar)";
		if (isUpdateVerfuegbar()) return s + " - neue Version " + neueVersion + " verfügbar";
		return s + " - aktuell";
	}

	public String getAnmeldeStatusString() {
		if (!abgefragt) return "Anmelde-Status unbekannt (Update-Server nicht erreichbar)";
		if (aktiv) return "Im Updateclub angemeldet und aktiv";
		if (abgelaufen) return "Die Mitgliedschaft im Updateclub ist abgelaufen";
		if (angemeldet) return "Im Updateclub angemeldet, noch nicht freigeschaltet";
		return "Nicht im Updateclub angemeldet";
	}



	/**
	 * Fragt den Update-Server (läuft auch außerhalb des Swing-Threads)
	 * @return die Antwort, <code>null</code> wenn die Abfrage fehlschlägt
	 */
	private Properties abfragen() {
		TCUrl url = new TCUrl(STATUS_URL);
		url.addParameter("identifier", identifier);
		url.addParameter("version", verwendeteVersion);
		url.addParameter("serial", serial);
		String antwort = url.connect();
		if (antwort == null) return null;

		Properties p = new Properties();
		try {
			p.load(new StringReader(antwort));
		} catch (Exception e) {
			System.err.println("Antwort des Update-Servers nicht lesbar: " + e);
			return null;
		}
		return p;
	}

	/**
	 * Übernimmt eine Antwort; ohne Antwort ist der Status unbekannt.
	 */
	private void uebernehmen(Properties p) {
		abgefragt = (p != null);
		if (p == null) p = new Properties();

		angemeldet = "1".equals(p.getProperty("angemeldet"));
		aktiv = "1".equals(p.getProperty("aktiv"));
		abgelaufen = "1".equals(p.getProperty("abgelaufen"));
		neueVersion = p.getProperty("version");
		downloadUrl = p.getProperty("downloadUrl");
		downloadSize = TCC.toInt(p.getProperty("downloadSize"));
		alternativUrl = p.getProperty("alternativUrl");
		jahresbeitrag = p.getProperty("jahresbeitrag");
		changelog = p.getProperty("changelog");
	}
}
