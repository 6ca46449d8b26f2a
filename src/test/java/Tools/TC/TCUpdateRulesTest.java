/*
 * Tests three update helpers: version comparison in TCUpdateFkt, running an external command with
 * TCRun, and unpacking an archive into a temp folder with TCFile.unzip.
 */
package Tools.TC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TCUpdateRulesTest
{
    @Test
    void nurGemeinsameTeileZaehlenUndZwarAlsZahl()
    {
        // compareVersionNumbers is true only when the first version is newer in the parts both
        // share, each compared as a number: 4.10 beats 4.9 since 10 > 9, 4.2 beats 4.1.9 on the
        // second part, and 4.1.5 against 4.1 is false both ways; null or empty gives false.
        assertTrue(TCUpdateFkt.compareVersionNumbers("13.2.4", "13.2.3"));
        assertTrue(TCUpdateFkt.compareVersionNumbers("4.10", "4.9"));
        assertTrue(TCUpdateFkt.compareVersionNumbers("4.2", "4.1.9"));
        assertFalse(TCUpdateFkt.compareVersionNumbers("13.2.3", "13.2.3"));
        assertFalse(TCUpdateFkt.compareVersionNumbers("3.9.9", "4.0"));
        assertFalse(TCUpdateFkt.compareVersionNumbers("4.1.5", "4.1"));
        assertFalse(TCUpdateFkt.compareVersionNumbers("4.1", "4.1.5"));
        assertFalse(TCUpdateFkt.compareVersionNumbers(null, "4.1"));
        assertFalse(TCUpdateFkt.compareVersionNumbers("5.0", ""));
    }

    /**
     * Arguments come in name and content pairs, each written as one entry of update.zip; a name
     * ending in a slash is a directory entry.
     */
    private static File zip(final Path ordner, final String... namenUndInhalt) throws Exception
    {
        final File f = ordner.resolve("update.zip").toFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f)))
        {
            for (int i = 0; i < namenUndInhalt.length; i += 2)
            {
                z.putNextEntry(new ZipEntry(namenUndInhalt[i]));
                z.write(namenUndInhalt[i + 1].getBytes("UTF-8"));
                z.closeEntry();
            }
        }
        return f;
    }

    @Test
    void runAndWaitGibtDieGanzeAusgabe()
    {
        // Runs seq from 1 to 20000, so seq must be on the path; checking the last lines shows that
        // long output is kept whole.
        final TCRun r = new TCRun("seq");
        r.addArg(1);
        r.addArg(20000);
        r.setOutputInConsole(false);
        assertEquals(0, r.runAndWait());
        assertTrue(r.getOutput().endsWith("\n19999\n20000\n"));
    }

    @Test
    void entpacktNurInsZielUndUeberschreibtNurAufWunsch(@TempDir final Path tmp) throws Exception
    {
        final Path ziel = tmp.resolve("out");
        // ../out2/c.txt points to a sibling whose name starts with the target's name, so keeping
        // it out needs a check on whole path components, not on a string prefix.
        final File z = zip(tmp, "a.txt", "neu", "sub/b.txt", "b", "leer/", "", "../boese.txt", "x", "../out2/c.txt", "x");
        Files.createDirectories(ziel);
        Files.writeString(ziel.resolve("a.txt"), "alt");

        // false keeps the existing a.txt yet still returns true; the directory entry leaves no
        // folder, and neither ../ entry is written outside the target.
        assertTrue(TCFile.unzip(z, ziel.toString(), false));
        assertEquals("alt", Files.readString(ziel.resolve("a.txt")));
        assertEquals("b", Files.readString(ziel.resolve("sub/b.txt")));
        assertFalse(Files.exists(ziel.resolve("leer")));
        assertFalse(Files.exists(tmp.resolve("boese.txt")));
        assertFalse(Files.exists(tmp.resolve("out2")));

        assertTrue(TCFile.unzip(z, ziel.toString(), true));
        assertEquals("neu", Files.readString(ziel.resolve("a.txt")));

        // A missing archive gives false.
        assertFalse(TCFile.unzip(tmp.resolve("fehlt.zip").toFile(), ziel.toString(), true));
    }
}
