package Tools.TC;

import Tools.Dialoge.ProgressBarDialog;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.SwingWorker;

public class TCUpdateFkt {

	/**
	 * Download + entpacken + Installation
	 * @param us
	 */
	protected static void updateVorgang(final TCUpdateStatus us) {
				final ProgressBarDialog progressBar = new ProgressBarDialog();
				SwingWorker worker = new SwingWorker(){
					private boolean downloadOk = false;
					private boolean replaceOk = false;
					@Override
					protected Object doInBackground() throws Exception {
						downloadOk = downloadUpdate (progressBar, us);
						if (downloadOk == false) {
							return null;
						}
						progressBar.toggleEndlos();
						progressBar.setText("Update wird entpackt...");
						boolean entpackenOk = extract(us);
						if (entpackenOk == false) return null;
						System.err.println("Update erfolgreich entpackt");
						replaceOk = startUpdateInstaller(us);
						return null;
					}
					@Override
					protected void done() {
						if (isCancelled()) return;
						String append = new String();
						if (TCString.isEmpty(us.alternativUrl) == false) {
							append = "\nBitte laden Sie das Update über den Browser herunter.\nEinstellungen -> Updates -> Update über den Browser downloaden";
						}
						
						if (downloadOk == false) {
							TCMsg.error(null, "Der Update-Vorgang konnte nicht ausgeführt werden."+append);
						} else if (replaceOk == false) {
							TCMsg.error(null, "Das Update konnte nicht entpackt werden."+append);
						}

					}		
				};
				progressBar.setSwingWorker(worker);
				progressBar.start();

	}

	/**
	 * Lädt das Gesamtupdate herunter
	 * @param prog
	 * @param us -> downloadUrl, downloadZipFile, downloadSize
	 * @return <code>false</code>, wenn der Download nicht vollständig erfolgt
	 */
	private static boolean downloadUpdate(ProgressBarDialog prog, TCUpdateStatus us) {
		boolean pfadeOk = us.initPfade();
		if (pfadeOk == false) return false;

		OutputStream out = null;
		InputStream in = null;
		
		prog.setMax(us.downloadSize);
		prog.setShowNr(false);
		long byteDownloaded = 0;
		try {
			URL url = new URL(us.downloadUrl);
			System.err.println("Update-Download wird gestartet: "+us.downloadZipFile);
			out = new BufferedOutputStream(new FileOutputStream(us.downloadZipFile));

			in = url.openConnection().getInputStream();

			byte[] buffer = new byte[8192];
			int numRead;
			while ((numRead = in.read(buffer)) != -1) {
				if (prog.isCanceled()) return false;
				out.write(buffer, 0, numRead);
				byteDownloaded += numRead;

				prog.setNr((int)byteDownloaded);
				prog.setText(TCC.toStringFileSize(byteDownloaded )+" von "+TCC.toStringFileSize(us.downloadSize)+ " geladen");
			}
		} catch (Exception exception) {
			prog.setVisible(false);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
			}
		}
		if (byteDownloaded != us.downloadSize) {
			System.err.println("Größe des Update-Downloads stimmt nicht mit erwarteter Größe überein");
			return false;
		}
		return true;
	}

	/**
	 * Entpackt komplette ZIP-File
	 * @param us zipFile -> {@link TCUpdateStatus#unzipFolder}
	 * @return <code>false</code> wenn beim Entpacken ein Problem auftritt, ansonsten <code>true</code>
	 */
	private static boolean extract (TCUpdateStatus us) {
		if (us.downloadZipFile.isFile() == false) {
			System.err.println("Fehler beim Entpacken des Updates: Datei wurde nicht gefunden: " + us.downloadZipFile.getAbsolutePath());
			return false;
		}
		if (us.downloadZipFile.length() == 0) {
			System.err.print("Download-Datei ist leer");
			return false;
		}
		return TCFile.unzip(us.downloadZipFile, us.unzipFolder.getAbsolutePath(), true);
	}

	/**
	 * Startet den Update-Installer mit Installationsverzeichnis, Entpack-Verzeichnis und Start-Datei als Argumenten
	 * und beendet anschließend das Programm.
	 * @param us
	 * @return {@code true}
	 */
	private static boolean startUpdateInstaller(TCUpdateStatus us) {
		TCRun run  = new TCRun();
		run.addArg(us.updateInstaller);
		run.addArg(us.installFolder); // Startverzeichnis des Programms
		run.addArg(us.unzipFolder); // Verzeichnis mit dem entpackten Download
		run.addArg(us.startExe);
		run.run();
		System.err.println(run.print());
		System.exit(0);
		return true;
	}	

	
	/**
	 * Vergleicht die verwendete Version mit der Version, die heruntergeladen werden soll. <br>
	 * Verglichen werden nur die Teile, die in beiden Versionen vorhanden sind.
	 *
	 * @param updateVersion version des Updates
	 * @param verwendeteVersion die verwendete Version
	 * @return <code>true</code>, wenn updateVersion neuer ist, sonst <code>false</code>
	 */
	public static boolean compareVersionNumbers (String updateVersion, String verwendeteVersion ) {
		if (TCString.isEmptyMulti(false, updateVersion, verwendeteVersion)) return false;
		
		String[] updateVersionParts = updateVersion.split("[.]"); // Achtung: char "." funkt nicht
		String[] recentVersionParts = verwendeteVersion.split("[.]");
		int updateVersionSize = updateVersionParts.length; // z.B. 3 parts, da 4.1.0
		int recentVersionSize = recentVersionParts.length; 
		
		int minSize; // wird min size 2, wenn 4.1 -> 4.1.0 verglichen wird
		if (updateVersionSize > recentVersionSize) minSize = recentVersionSize;
		else minSize = updateVersionSize;
		
		for (int i = 0; i < minSize; i++) {
			int updatePart = TCC.toInt(updateVersionParts[i]);
			int recentPart = TCC.toInt(recentVersionParts[i]);
			if (updatePart != recentPart) {
				if (updatePart > recentPart) return true; // Update ist neuer
				else if (updatePart < recentPart) return false; // Update ist älter
			}
		}
		return false;
	}
	
}
