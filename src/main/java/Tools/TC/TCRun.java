package Tools.TC;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * TCRun stellt Funktionalität zum Ausführen eines Kommandos mit Argumenten bereit.
 */
public final class TCRun {
	private final String command;
	private final ArrayList<String> argList = new ArrayList<>();
	private static final String quoteChar ="\"";
	private final TCValidCheck err = new TCValidCheck();
	private StringBuilder output = null;
	private StringBuilder errorOutput = null;
	private boolean outputInConsole = true;
	private boolean useCommandLine = false;


	/**
	 * Cmd wird mit absolutem Pfad gesetzt
	 * @param cmd
	 */
	public TCRun (File cmd) {
		command = cmd.getAbsolutePath();
		if (cmd.isFile() == false) {
		    err.addError("Datei nicht gefunden: "+ cmd);
		}
	}

	/**
	 * Es wird über die Kommandozeile (cmd.exe) ausgeführt.
	 */
	public TCRun () {
		this.useCommandLine = true;
		command = "CMD";
		addArg("/C");
		addArg(quoteChar);
	}

	/**
	 * Das Kommando wird unverändert übernommen.
	 * @param command auszuführendes Kommando
	 */
	public TCRun(String command) {
		this.command = command;
	}


	/**
	 * Es wird ein String hinzugefügt.
	 * @param s
	 * @param quote falls true: Anführungszeichen darum
	 */
	public void addArg (String s, boolean quote) {		
		if (TCString.isEmpty(s)) return;
		if (quote) s = quoteChar + s + quoteChar;
		argList.add(s);
	}

    /**
     * Es wird ein Int als Argument hinzugefügt.
     * @param i
     */
	public void addArg (int i) {		
		addArg(String.valueOf(i), false);
	}

	/**
	 * Es wird ein String hinzugefügt (ohne Anführungszeichen!).
	 * @param s
	 */
	public void addArg (String s) {		
		addArg(s, false);
	}
	
	/**
	 * Es wird der absolute Pfad der Datei in Anführungszeichen als Argument hinzugefügt.
	 * @param f
	 */
	public void addArg (File f) {
		if (f == null) {
			err.addError("als Argument übergebenes File ist null");
			return;
		}
		addArg(f.getAbsolutePath(), true);
	}

	/**
	 * Startet die Ausführung mit {@code ProcessBuilder}
	 * <code>Process pr = pb.start()</code>
	 * @return den gestarteten Prozess, {@code null}, falls ein Fehler auftritt
	 */
	public Process run() {
		if (err.isInvalid()) return null;
		ArrayList<String> argListForProcessBuilder = new ArrayList<>();
		argListForProcessBuilder.add(command);
		
		ArrayList<String> args = new ArrayList<>(argList);
		if (useCommandLine) args.add(quoteChar);
		String argString = TCList.listToString(args, " ", true);
		
		if (argString != null) {
		  TCRun.addToCommandList(argListForProcessBuilder, argString);
		}

		ProcessBuilder pb = new ProcessBuilder(argListForProcessBuilder);
		try {
			return pb.start();
		} catch (Exception e) {
			System.err.println("Process-Builder-Exception; " + e.getMessage() + "\n" + pb.command());
			err.addError(e.toString());
			return null;
		}
	}

	
	/**
	 * Startet und wartet auf das Ende der Ausführung. Standard- und Fehlerausgabe werden gesammelt.
	 * 
	 * @return <code>-1</code> falls ein Fehler vorliegt, sonst den Rückgabewert des Prozesses
	 */
	public int runAndWait() {
		Process proc = run();
		if (proc == null) return -1;
		
		output = new StringBuilder();
		errorOutput = new StringBuilder();
		
		Runnable rOutput = new Runnable() {
			public void run() {
				try {
		            BufferedReader br = new BufferedReader(new InputStreamReader (proc.getInputStream()));
		            String line = null;
		            while ( (line = br.readLine()) != null) {
		            	if (outputInConsole) System.out.println(line);
		            	output.append(line+"\n");
		            }
		        } catch (IOException ioe) {
		            System.err.println(ioe);
		            err.addError(ioe.toString());
		        }	
			}
		};
		
		Runnable rError = new Runnable() {
			public void run() {
				try {
		            BufferedReader br = new BufferedReader(new InputStreamReader (proc.getErrorStream()));
		            String line = null;
		            while ( (line = br.readLine()) != null) {
		            	if (outputInConsole) System.err.println(line);
		            	errorOutput.append(line+"\n");
		            }
		        } catch (IOException ioe) {
		            System.err.println(ioe);
		            err.addError(ioe.toString());
		        }			
			}
		};
		Thread tOutput = new Thread(rOutput);
		tOutput.start();
		Thread tError = new Thread(rError);
		tError.start();
		
		try {
			int exitVal = proc.waitFor(); // hier wartet das Programm auf das Ende des Prozesses
			tOutput.join(); // und auf das Ende der gesammelten Ausgaben
			tError.join();
			return exitVal;
		} catch (InterruptedException  e) {
			err.addError(e.toString());
			if (proc!=null) proc.destroy();
			return -1;
		}
	}
	
	/**
	 * Legt fest, ob die Ausgaben des Prozesses auf der Konsole ausgegeben werden.
	 * @param outputInConsole
	 */
	public void setOutputInConsole(boolean outputInConsole) {
		this.outputInConsole = outputInConsole;
	}
	
	/**
	 * Gibt die Ausgabe des <code>runAndWait()</code>-Prozesses zurück, falls Thread schon fertig ist.
	 * @return
	 */
	public String getOutput() {
		if (output == null) return null;
		else return output.toString();
	}
	
	/**
	 * Gibt die Error-Ausgabe des <code>runAndWait()</code>-Prozesses zurück, falls Thread schon fertig ist.
	 * @return
	 */
	public String getErrorOutput() {
		if (errorOutput == null) return null;
		else return errorOutput.toString();
	}
	
	/**
	 * Es wird ein <code>TCValidCheck</code> zurückgegeben. Damit kann herausgefunden werden, ob das Befehl gültig ist.
	 * @return
	 */
	public TCValidCheck getValidCheck() {
		return err;
	}

	/**
	 * Fügt die durch Leerzeichen getrennten Teile der Argumente zu der Command-Liste hinzu.
	 * 
	 * @param list
	 * @param args
	 */
	private static void addToCommandList (ArrayList<String> list, String args) {
		if (args  == null || list == null) return;

		String[] parts = args.split(" ");
		for (String part : parts) {
			list.add(part);
		}

	}



	/**
	 * Gibt Aufruf des Kommandos zurück
	 */
	@Override
	public String toString() {
		return quoteChar + command + quoteChar +" " + TCList.listToString(argList, " ", false);
	}

	/**
	 * Druckt Kommando auf die Konsole
	 * @return 
	 */
	public String print() {
		String s = "TCUrl-Command:\n" + command +"\n"+ "Argumente:\n" + TCList.listToString(argList, "\n", true) +"\n" + "Befehl:\n" +this.toString();
		System.out.println(s);
		return s;
	}
	
	
	
	/**
	 * Öffnet f über die Kommandozeile.
	 * @param f zu öffnende Datei
	 */
	public static boolean openFile (File f) {
		if (f.isFile() == false) {
			System.err.println("Datei nicht gefunden: " +f);
			return false;
		}
		TCRun r = new TCRun();
		r.addArg(f);
		r.run();
		return true;
	}
	

	/**
	 * Öffnet ein Verzeichnis im Windows Explorer
	 * @param f zu öffnendes Verzeichnis
	 */
	public static boolean openFolder (File f) {
		if (f==null || f.isDirectory() == false) { 
			TCMsg.info("Ordner öffnen", "Ordner nicht gefunden:\n"+f);
			return false;
			}
		TCRun r = new TCRun("explorer.exe");
		r.addArg(f.getAbsoluteFile());
		return (r.run() != null);
	}
}
