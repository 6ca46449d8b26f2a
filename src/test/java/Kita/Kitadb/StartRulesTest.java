/*
 * Tests two start-up readers on files written to a fresh temporary folder. One is
 * DBConnector.readIniFile, which turns start.ini lines into a key/value map. The other is
 * modulLookup with modulDefinitionloader, which turns module definition files into modules and
 * their class entries.
 */
package Kita.Kitadb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartRulesTest
{
    /**
     * JUnit injects a new empty folder for each test and deletes it afterwards, so files from one
     * test never reach another.
     */
    @TempDir
    Path dir;

    @Test
    void iniDateiNurZweiteiligeZeilenGetrimmtLetzteGewinnt() throws Exception
    {
        // A null file, a folder and a missing file each give null, not an empty map.
        assertNull(DBConnector.readIniFile(null));
        assertNull(DBConnector.readIniFile(dir.toFile()));
        assertNull(DBConnector.readIniFile(dir.resolve("fehlt.ini").toFile()));

        // Expected result: "  datadir = ... " becomes key datadir with the value trimmed, and
        // "<user.home>" stays literal. "a=b=c", "leer=" and the line without '=' are dropped. Of
        // "name=eins" and "name = zwei", the later line wins.
        final Path ini = Files.writeString(dir.resolve("start.ini"),
            "  datadir = <user.home>/kita  \na=b=c\nleer=\nohne Gleichheitszeichen\nname=eins\nname = zwei\n");
        final Map<String, String> hm = DBConnector.readIniFile(ini.toFile());
        assertEquals(Map.of("datadir", "<user.home>/kita", "name", "zwei"), hm);
    }

    @Test
    void moduldateienUmlauteTeileEndungen() throws Exception
    {
        // The expected names below are only Eins, Zwei and Drei. ".MDF" in capitals is accepted,
        // the .txt file yields no module, the file named just "mdf" yields Drei, and the module
        // written as Größe does not appear under that name.
        Files.writeString(dir.resolve("1. Eins.mdf"), "Eins;\n a.B # Knopf # bild # Tipp ;\nc.D#K2#b2#T2;\n");
        Files.writeString(dir.resolve("2. Zwei.MDF"), "Zwei;x.Y#K#b#T");
        Files.writeString(dir.resolve("3. Größe.mdf"), "Größe;x.Y#K#b#T;");
        Files.writeString(dir.resolve("4. Andere.txt"), "Andere;x.Y#K#b#T;");
        Files.writeString(dir.resolve("mdf"), "Drei;x.Y#K#b#T;");

        // readMDF has to run before getModules; the constructor only takes the folder path.
        final modulLookup mdl = new modulLookup(dir.toString());
        mdl.readMDF();
        final TreeSet<String> namen = new TreeSet<String>();
        modulDefinitionloader eins = null;
        for (final Object o : mdl.getModules())
        {
            final modulDefinitionloader m = (modulDefinitionloader) o;
            namen.add(m.getModulname());
            if (m.getModulname().equals("Eins")) eins = m;
        }
        assertEquals(new TreeSet<String>(List.of("Eins", "Zwei", "Drei")), namen);
        // An index past the last module gives "" instead of an exception.
        assertEquals("", mdl.getFile(99));
        // The path is a plain file, not a folder; getFile still returns "".
        final modulLookup keinOrdner = new modulLookup(dir.resolve("mdf").toString());
        assertEquals("", keinOrdner.getFile(0));
        keinOrdner.readMDF();  // not a folder: no modules instead of an exception
        assertEquals(0, keinOrdner.getModules().size());

        // Teile getrimmt, das abschließende ';' ergibt keinen leeren Eintrag.
        assertEquals(2, eins.getClasses().size());
        // The first entry came from " a.B # Knopf # bild # Tipp ": parts are split on '#' in the
        // order class, button, picture, tooltip, and each part is trimmed.
        final modulDefinitionloader.classdef c = (modulDefinitionloader.classdef) eins.getClasses().elementAt(0);
        assertEquals("a.B|Knopf|bild|Tipp", c.classname + "|" + c.buttonname + "|" + c.picturename + "|" + c.tooltip);

        // This file was never written, so loading a path that does not exist returns false.
        assertFalse(new modulDefinitionloader().loadDefinition(dir.resolve("Betriebsabläufe.mdf").toString()));
        final File kurz = Files.writeString(dir.resolve("kurz.txt"), "Kurz;a.B#Knopf#bild;").toFile();
        // Called directly, the loader reads a .txt file too. An entry with three '#' parts instead
        // of four throws ArrayIndexOutOfBoundsException rather than returning false.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new modulDefinitionloader().loadDefinition(kurz.getPath()));
    }
}
