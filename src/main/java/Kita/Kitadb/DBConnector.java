/*
 * Starts a local MySQL server process from the installation's mysql folder and opens a JDBC
 * connection to it through sqlControl. connect builds the server command line from the base dir
 * and the user data dir, then starts the process and tries to connect several times. If that
 * fails, it stops the server once, copies the installed data folder into the user data dir and
 * calls itself again with the second-attempt flag. The static dbc, mysqlProzess and userDataDir
 * are shared, and a shutdown hook closes the connection and kills the process.
 */
package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;

import Tools.JavaExtensions.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DBConnector
{

	/**
	 * Cached result of getUserDataDir; filled on the first call and never reset.
	 */
	private static String userDataDir = null;

	/**
	 * Fixed port passed to the server as --port and reused in the JDBC URL, so both sides always
	 * agree.
	 */
	private final static int portNr = 3396;
	final static private String anf = "\"";
	private static sqlControl dbc;
	/**
	 * Server started by the last connect; the retry path and stopDB destroy it.
	 */
	protected static Process mysqlProzess;
	/**
	 * Value of the name key from start.ini, set as a side effect of getDBPfadFromIniFile and read
	 * by kitamain.getTitel; null when the key is absent.
	 */
	public static String alternativName;
	
	
	public static String getMysqlAppPfad(String baseDir)
	{
		return new File(getMysqlBasedir(baseDir) + "/bin/mysqld-opt.exe").getAbsolutePath();
	}
	
	public static String getMysqlBasedir(String baseDir)
	{
		return new File(baseDir + "/mysql").getAbsolutePath();
	}
	
	public static String getInstallDatadir(String baseDir)
	{
		return new File(baseDir + "/mysql/data").getAbsolutePath();
	}
	
	public static String getUserDataDir()
	{
		// The first call resolves the folder from start.ini, which also sets alternativName, and
		// creates it with its parents if it is missing.
		if (userDataDir == null)
		{
			File f = getDBPfadFromIniFile();
			if (!f.isDirectory()) f.mkdirs();
			userDataDir = f.getAbsolutePath();
		}
		return userDataDir;
	}
	
	public static sqlControl connect(String baseDir)
	{
		
		return connect(baseDir, false);
	}
	
	public static sqlControl connect(String baseDir, boolean zweiterVersuch)
	{
		
		// Each call registers a new shutdown hook, so the retry through connect(baseDir, true)
		// adds a second one.
		addExitHook();
	
		
		kitamain.splashText(0, 0, "Datenbank starten", null);

		
		String exe = getMysqlAppPfad(baseDir);
		// The anf quote characters wrap each path; add later splits every option at spaces into
		// separate list entries, and the quotes stay inside those pieces.
		String dbBasedir = "--basedir=" + anf + getMysqlBasedir(baseDir) + anf;
		String datadir = "--datadir=" + anf + getUserDataDir() + anf;
		String ip = "--bind-address=127.0.0.1";
		String port = "--port=" + portNr;
		
		String messageFileDir = "--language=" + anf + getMysqlBasedir(baseDir) + "\\share\\english" + anf;
		
		
		try
		{
			ArrayList<String> list = new ArrayList<String>();
			
			
			list.add(exe);
			add(list, dbBasedir);
			add(list, datadir);
			add(list, ip);
			add(list, port);
			add(list, messageFileDir);
			
			
			
			ProcessBuilder pb = new ProcessBuilder(list);
			
			pb.redirectErrorStream(true);
			// Used only for the log line: the list's toString with its commas removed.
			String cmd = String.valueOf(pb.command()).replaceAll(",", "");
			System.err.println("Processbuilder:\n" + cmd);
			mysqlProzess = pb.start();
			
		}
		catch (IOException e)
		{
			String error = "MySQL-Prozess konnte nicht gestartet werden:\n" + e.getMessage();
			e.printStackTrace();
			errorExit(error);
		}
		
		// errorExit ends the JVM through System.exit, so execution continues past here only with a
		// started process.
		if (mysqlProzess == null)
		{
			errorExit("MySQL-Prozess konnte nicht gestartet werden");
		}
		else
		{
			System.err.println("MySQL-Prozess wurde gestartet");
		}
		
		
		kitamain.splashText(0, 0, "Verbindung zu Datenbank herstellen", null);
		
		
		// Login, driver and database name must match the server started above; the URL reuses
		// portNr.
		dbc = new sqlControl();
		dbc.setDriver("org.gjt.mm.mysql.Driver");
		dbc.setDBName("kita");
		dbc.setURL("jdbc:mysql://127.0.0.1:" + DBConnector.portNr);
		dbc.setLogin("root","");
		System.err.println("Verbindung zur DB herstellen");
		String pkt = ".";
		boolean connectionOk = false;
		// Up to four connection attempts, a second apart, while the server starts listening.
		for (int i = 0 ; i < 4 ; i++)
		{
			connectionOk = dbc.startConnection();
			if (connectionOk) break;
			else
			{
				System.err.println("Versuch " + i + " fehlgeschlagen");
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
				}
			}
			pkt = pkt + ".";
		}
		
		if (connectionOk) 
		{
			System.err.println("DB-Verbindung hergestellt");
			kitamain.splashText(0, 0, "Programm wird gestartet...", null);
			return dbc;
		}
		
		
		// A retry cannot help if this is already the second attempt or the user dir already holds
		// a copied database, so the program exits; otherwise it falls through to the copy.
		if (zweiterVersuch || wurdeSchonKopiert())
		{
			errorExit("Datenbank-Verbindung konnte nicht hergerstellt werden");
		}
		else
		{
			System.err.println("DB-Verbindung konnte nicht hergestellt werden");
		}
		
		// The first server is stopped before the copy, so that it frees the data and the port for
		// the second one.
		mysqlProzess.destroy();
		mysqlProzess.onExit().join();
		
		try
		{
			File copyTo = new File(getUserDataDir());
			
			kitamain.splashText(0, 0, "Datenbank einrichten", null);
			
			// Files already present in the target are skipped by copyDirectory, so existing user
			// data is not overwritten.
			copyDirectory(new File(getInstallDatadir(baseDir)), copyTo);
		}
		catch (Exception e)
		{
			errorExit("Kopieren der Datenbank fehlgeschlagen: " + e.getMessage());
		}

		// With the flag set, a second failure exits instead of copying again, so there is at most
		// one copy and one retry.
		return connect(baseDir, true);

	}
	
	/**
	 * Logs the text, shows it in a dialog and ends the JVM with status 0; callers rely on it not
	 * returning.
	 */
	private static void errorExit(String error)
	{
		System.err.println(error);
		Message.error(null, error);
		System.exit(0);
	}
	
	/**
	 * Counts the entries in the kita and mysql subfolders of the user data dir; true only when
	 * there are more than 100 and more than 15 respectively, false when either folder is missing.
	 */
	private static boolean wurdeSchonKopiert()
	{
		System.out.println("Test, ob DB schon im Userdir ist");
		final File kita = new File(getUserDataDir() + "/kita");
		final File mysql = new File(getUserDataDir() + "/mysql");
		if (kita.list() != null && mysql.list() != null)
		{
			if (kita.list().length > 100 && mysql.list().length > 15) return true;
			else return false;
		}
		else
		{
			return false;
		}
	}
	
	
	
	/**
	 * Recurses through directories, creating each target folder one level at a time; the top-level
	 * target already exists because getUserDataDir created it. A missing source ends the JVM.
	 */
	private static void copyDirectory(final File srcPath, final File dstPath) throws IOException
	{
		if (srcPath.isDirectory())
		{
			if (!dstPath.exists()) dstPath.mkdir();

			String files[] = srcPath.list();
			for (int i = 0; i < files.length; i++)
			{
				copyDirectory(new File(srcPath, files[i]), new File(dstPath, files[i]));
			}
		}
		else
		{
			if (!srcPath.exists())
			{
				System.out.println("File or directory does not exist.");
				System.exit(0);
			}
			else if (!dstPath.isFile())
			{
				final InputStream in = new FileInputStream(srcPath);
				final OutputStream out = new FileOutputStream(dstPath);

				final byte[] buf = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read reports end of stream.
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		}
	}
	
	
	
	
	
	/**
	 * Reads start.ini from kitamain.basedir. For example, datadir = <user.home>/kita with
	 * user.home /home/a gives /home/a/kita; without a usable ini or key, the installation's data
	 * folder is used.
	 */
	public static File getDBPfadFromIniFile()
	{
		File ini = new File(kitamain.basedir + "/start.ini");
		HashMap<String, String> hm = readIniFile(ini);
		if (hm != null)
		{
			alternativName = hm.get("name");
			
			String db = hm.get("datadir");
			if (db != null)
			{
				String userHome  = System.getProperty ("user.home");
				db = db.replace("<user.home>", userHome);
				
				return new File(db);
			}
		}
		return new File(getInstallDatadir(kitamain.basedir));
	}
	
	
	 /**
	  * Returns null for a null or non-file argument or on any read error. Only lines that split at
	  * '=' into exactly two pieces are kept, trimmed, with later duplicates overwriting earlier
	  * ones; "a=b=c" gives three pieces and "a=" gives one, so both are skipped.
	  */
	 public static HashMap<String, String> readIniFile(File f)
	{
		if (f == null) 
		{			
			return null;
		}
		if (!f.isFile()) 
		{
			return null;
		}
		try (FileInputStream fis = new FileInputStream(f);
			BufferedReader in = new BufferedReader(new InputStreamReader(fis)))
		{
			String line = null;
			HashMap hm = new HashMap();
			while ((line = in.readLine()) != null)
			{
				String[] strings = line.split("=");
				if (strings == null) continue;
				if (strings.length != 2) 
				{
					continue;
				}
				hm.put(strings[0].trim(), strings[1].trim());
			}
			return hm;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	
	

    /**
     * Closes the JDBC connection before killing the server process it talks to.
     */
    private static void stopDB()
    {
    	if (dbc != null) dbc.closeConnection();
    	if (mysqlProzess != null) 
		{
			mysqlProzess.destroy();
		}
	}
    
    public static void addExitHook()
    {
	    Runtime.getRuntime().addShutdownHook( new Thread(new Runnable(){
	
	        public void run()
	        {
	        	System.err.println("exit");
	        	stopDB();
	        }
	    }));
    }

	/**
	 * Splits at single spaces, so each space-separated piece becomes its own process argument.
	 */
	private static void add(ArrayList<String> list, String s)
	{
		String[] parts = s.split(" ");
		for (String p : parts)
		{
			list.add(p);
		}
	}
	
}
