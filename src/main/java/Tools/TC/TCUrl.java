package Tools.TC;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sendet Parameter per HTTP-POST (UTF-8) an eine URL und liest die Antwort als Text.
 */
public class TCUrl {
	private final String url;
	private final StringBuilder parameter = new StringBuilder();

	/**
	 * @param url Adresse, an die gesendet wird
	 */
	public TCUrl(String url) {
		this.url = url;
	}

	/**
	 * Fügt einen Parameter hinzu; <code>null</code> wird als leerer Wert gesendet.
	 * @param name
	 * @param wert
	 */
	public void addParameter(String name, String wert) {
		if (parameter.length() > 0) parameter.append("&");
		parameter.append(URLEncoder.encode(name, StandardCharsets.UTF_8));
		parameter.append("=");
		parameter.append(URLEncoder.encode(wert == null ? "" : wert, StandardCharsets.UTF_8));
	}

	/**
	 * Sendet die Parameter und liest die Antwort.
	 * @return der Text der Antwort, <code>null</code> wenn die Verbindung oder die Anfrage fehlschlägt
	 */
	public String connect() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

			byte[] daten = parameter.toString().getBytes(StandardCharsets.UTF_8);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(daten);
			}

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.err.println("TCUrl: Antwort " + conn.getResponseCode() + " von " + url);
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			System.err.println("TCUrl: Verbindung zu " + url + " fehlgeschlagen: " + e);
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
