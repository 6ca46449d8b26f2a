/*
 * Lists the files in one folder whose extension is MDF, in any case. readMDF loads each of them
 * with modulDefinitionloader and keeps those that succeed. getFile lists the folder again on each
 * call, and the order of File.listFiles is unspecified. An index past the end, or a folder that is
 * not a directory, yields "".
 */
package Kita.Kitadb;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

public class modulLookup
{
	private final File folder;
	private final Vector modules = new Vector();
	
	
	
	public modulLookup(String folderpath)
	{
		folder = new File(folderpath);
		
	}
	
	
	public String getFile(int at)
	{
		if (folder.isDirectory())
		{
			File[] file = folder.listFiles(new filter());
			
			try
			{
				return file[at].getPath();
			}
			catch (IndexOutOfBoundsException e)
			{
			}
		}
		return "";
			
		
	}
	
	private int getFileCount()
	{
		File[] files = folder.listFiles(new filter());
		return files == null ? 0 : files.length;
	}
	
	
	private class filter implements FileFilter
	{
		public boolean accept(File pathname)
		{
			String endung = pathname.getName();
			try
			{
				// A name without a dot is compared whole, since lastIndexOf gives -1 and +1 makes
				// the substring start at 0; a file named just "mdf" is therefore accepted.
				endung = endung.substring(endung.lastIndexOf('.') + 1);
			}
			catch (IndexOutOfBoundsException e)
			{
				return false;
			}
			if (endung.trim().compareToIgnoreCase("MDF") == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		} 
	}
	
	/**
	 * Only definitions that load successfully are kept. A new read replaces those of the last one.
	 */
	public void readMDF()
	{
		modules.clear();
		for (int i = 0 ; i < getFileCount() ; i++)
		{
			modulDefinitionloader mdf = new modulDefinitionloader();
			if (mdf.loadDefinition(getFile(i))) modules.addElement(mdf);
		}
		
		
	}
	
	public Vector getModules()
	{
		return modules;
	}
		
	
	
	
}
