package Tools.TC;

import Kita.Kitadb.dialoge.mainFrame;

import Tools.JavaExtensions.Message;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Tools für Datei-Operationen
 *
 */
public class TCFile {
    
    /**
     * Liest eine Textdatei aus mit korrektem Encoding
     *
     * @param f
     * @param charset
     * @return
     */
    public static String readTextFile(File f, String charset) {

        if (f == null) {
            return null;
        }
        // A missing path or a directory gives null.
        if (!f.isFile()) {
            return null;
        }
        
        try (FileInputStream fis = new FileInputStream(f)) {
            InputStreamReader r = null;
            if (charset == null) {
                // Without a charset, the platform default is used.
                r = new InputStreamReader(fis);
            } else {
                r = new InputStreamReader(fis, charset);
            }
            BufferedReader in = new BufferedReader(r);
            String line = null;
            StringBuilder b = new StringBuilder();
            while ((line = in.readLine()) != null) {
                // Lines are rejoined with "\n" whatever the original line endings. The final trim
                // also removes leading and trailing whitespace from the whole text.
                b.append(line + "\n");
            }
            
            return b.toString().trim();
        } catch (Exception e) {
        }
        // Any failure, such as an unknown charset or a read error, gives null, the same as a
        // missing file.
        return null;
    }

    /**
     * Öffnet einen FileChooser "Speichern" und startet optional in einem bestimmten
     * Pfad. Wen selected.isFile = true, wird gefragt ob überschrieben werden
     * soll. Gibt null zurück, wenn der FileChooser abgebrochen wird.
     *
     * @param titel Titel des FC-Fensters
     * @param startPfad [Optional] Standard-Speicher-Pfad (beim ersten Start...)
     * @param defaultFileName [Optional] Defaul-Dateiname (wenn man z.B. einen
     * Umrechnungsvorgang durchführt). Manuell kann ein anderer Dateiname
     * ausgewählt werden.
     * @return - der Pfad der zu speichernden Datei (existiert eventuell noch
     * nicht!) - oder: NULL wenn abgebrochen wird oder keine Datei ausgewählt
     * wurde
     */
    public static File fileChooserSave(String titel, File startPfad, String defaultFileName) {
        JFileChooser fc = null;
        // The start path is used only if it is an existing directory.
        if (startPfad != null && startPfad.isDirectory()) {
            fc = new JFileChooser(startPfad);
        } else {
            fc = new JFileChooser();
        }
        fc.setDialogTitle(titel);
        if (defaultFileName != null) {
            fc.setSelectedFile(new File(defaultFileName));
        }
        if (fc.showSaveDialog(mainFrame.instance) == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        
        File selFile = fc.getSelectedFile();
        
        if (selFile == null) {
            return null;
        }
        
        // An existing file asks for confirmation. Declining returns null, the same as cancelling.
        if (selFile.isFile()) {
            boolean overwrite = Message.yesNo(mainFrame.instance, "Die ausgewählte Datei existiert bereits.\nÜberschreiben?");
            if (overwrite) {
                return selFile;
            } else {
                return null;
            }
        }
        return selFile;
    }
    
    /**
     * Lädt ein Icon; ist es nicht vorhanden, wird der Pfad auf
     * Standard-Error ausgegeben
     *
     * @param name
     * @return
     */
    public static ImageIcon loadIcon(String name) {
        try {
            // A missing resource ends as a NullPointerException, which is logged and turned into
            // null.
            return new ImageIcon(mainFrame.instance.getClass().getResource(name));
        } catch (NullPointerException e) {
            System.err.println("Icon nicht gefunden: " + name);
            return null;
        }
        
    }
    
    /**
     * Entpackt ein ZIP-File. Einträge, die außerhalb des Zielverzeichnisses
     * landen würden, werden übersprungen.
     *
     * @param file
     * @param dir
     * @param overwrite
     * @return
     */
    public static boolean unzip(File file, String dir, boolean overwrite) {
        boolean retVal = false;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(file))) {
            ZipEntry entry = null;
            int len = 0;
            byte buff[] = new byte[2048];
            File destFile = null;
            // Each entry's canonical path must begin with this path plus a separator, so names
            // containing "../" or escaping to another root are skipped. The separator also stops
            // "/out2" from matching "/out".
            String destDirPath = new File(String.valueOf(dir)).getCanonicalPath();
            while ((entry = zin.getNextEntry()) != null) {
                // Zip entry names use '/', which is converted to the local separator.
                destFile = new File(dir + File.separator + entry.getName().replace('/', File.separatorChar));
                if (!destFile.getCanonicalPath().startsWith(destDirPath + File.separator)) {
                    zin.closeEntry();
                    continue;
                }
                // With overwrite false, existing files are kept unchanged.
                if (!overwrite && destFile.exists()) {
                    continue;
                }
                // Directory entries are not created themselves. Folders arise only as parents of
                // files, so empty folders are not extracted.
                if (entry.isDirectory()) {
                    zin.closeEntry();
                    continue;
                }
                if (destFile.getParent() != null) {
                    new File(destFile.getParent()).mkdirs();
                }
                try (FileOutputStream fout = new FileOutputStream(destFile)) {
                    while ((len = zin.read(buff)) != -1) {
                        fout.write(buff, 0, len);
                    }
                }
                zin.closeEntry();
            }
            // True once all entries are processed, even if some were skipped.
            retVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
    
    /**
     * Öffnet eine URL im Standardbrowser
     * @param url
     * @return 
     */
    public static boolean openURL(String url) {
        try {
            // Leerzeichen für die URI kodieren
            if(url!=null){
                // Only spaces are encoded. Other characters not allowed in a URI, or a null url,
                // end in the catch and return false.
                url = url.replace(" ", "%20");
            }
            
            Desktop.getDesktop().browse(new URI(url));
            return true;
        } catch (Exception e) {
            System.err.println("IOException beim Aufrufen der URL " + url + "\n" + e.getMessage());
        }
        return false;
    }
    
    /**
     * Entfernt ungültige Zeichen aus einem String der als Dateiname dienen soll und ersetzt sie einem "_"
     * @param fileName
     */
    public static String removeIllegalCharacters(String fileName){
        // Null or empty input gives null.
        if(TCString.isEmpty(fileName)){
            return null;
        }
        int[] illegalChars = {34, 60, 62, 124, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 58, 42, 63, 92, 47};
        
        // Sortieren für binarySearch
        Arrays.sort(illegalChars);
        StringBuilder cleanName = new StringBuilder();
        
        for (int i = 0; i < fileName.length(); i++) {
            int c = (int)fileName .charAt(i);
            // Each listed character becomes one "_", so the result has the same length as the
            // input.
            if (Arrays.binarySearch(illegalChars, c) < 0) {
                cleanName.append((char)c);
            }else{
                cleanName.append("_");
            }
        }
        return cleanName.toString();
    }

}
