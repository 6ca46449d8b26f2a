/*
 * Parses one module definition file made of records separated by ';'. The first record is the
 * module name. Each later record holds four '#'-separated fields (class, button name, picture,
 * tooltip) that become a classdef. loadDefinition rejects files whose names contain ä, ö or ü; for
 * example "Kasse;a.B#Kasse#k.png#Tip" gives module Kasse with one class a.B.
 */
package Kita.Kitadb;

import Tools.TC.TCFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class modulDefinitionloader
{
    private final String[] skipMdfFilesContaining = {"ä", "ö", "ü"};
    private final Vector classes = new Vector();
    public String modulname;

    public boolean loadDefinition(final String name)
    {
        final File mdfFile = new File(name);
        for (final String skip : skipMdfFilesContaining)
        {
            if (mdfFile.getName().contains(skip))
            {
                if(kitamain.debug) System.err.println("INVALID MDF-FILE "+ mdfFile);
                return false;
            }
        }
        // Records with fewer than four '#' fields make parseit throw an
        // ArrayIndexOutOfBoundsException, which is not caught here; the module name is kept
        // untrimmed.
        parseit(TCFile.readTextFile(mdfFile, null));
        return true;
    }

    private void parseit(String buffer)
    {

        String[] zeilen = buffer.split(";");
        modulname = zeilen[0];
        ArrayList<String> classZeilen = new ArrayList<>();
        for (int i = 1; i < zeilen.length; i++)
        {
            classZeilen.add(zeilen[i]);
        }

        for (String classZeile : classZeilen)
        {
            String[] parts = classZeile.split("#");
            classdef cldef = new classdef();
            cldef.classname = parts[0].trim();
            cldef.buttonname = parts[1].trim();
            cldef.picturename = parts[2].trim();
            cldef.tooltip = parts[3].trim();
            classes.addElement(cldef);
        }
    }


    public Vector getClasses()
    {
        return classes;
    }

    public String getModulname()
    {
        return modulname;
    }


    public class classdef
    {
        public String tooltip = "";
        public String buttonname = "";
        public String picturename = "";
        public String classname = "";
    }
}
