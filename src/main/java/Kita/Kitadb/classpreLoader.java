/*
 * Turns loaded module definitions into live objects and keeps them in order of addition. Each
 * module records its name and one instance of every listed class that could be loaded and created
 * through the system class loader. Lookups go by module index or by case-insensitive module name.
 * A bad index prints the exception and returns null, "" or 0 instead of throwing.
 */
package Kita.Kitadb;

import java.util.Vector;

public class classpreLoader
{
	private final Vector modules = new Vector();
	
	
	
	/**
	 * A class that cannot be found or created is printed and skipped, so a module can hold fewer
	 * objects than its definition lists; the module is added even when none load. Creation needs
	 * an accessible no-argument constructor.
	 */
	public void addModul(modulDefinitionloader mdf)
	{
		if (mdf == null) return;
		modul mo = new modul();
	
		mo.name = mdf.getModulname();

		for (int i = 0 ; i < mdf.getClasses().size() ; i++)
		{
			try
			{
				modulDefinitionloader.classdef cldef = (modulDefinitionloader.classdef) mdf.getClasses().elementAt(i);
				
				mo.classes.addElement(ClassLoader.getSystemClassLoader().loadClass(cldef.classname).newInstance());
			}
			catch (ClassNotFoundException e)
			{
				System.err.println(e);
			}
			catch (InstantiationException e)
			{
				System.err.println(e);
			}
			catch (IllegalAccessException e)
			{
				System.err.println(e);
			}
		}
		modules.addElement(mo);
		
	}
	
	
	public Object getLabelAt(int index)
	{
		try
		{
			modul mo = (modul) modules.elementAt(index);
			return (mo.buttonpanel);
		}
		catch (IndexOutOfBoundsException e)
		{
			System.err.println(e);
		}
		return null;
	}
	
	public String getModulNameAt(int index)
	{
		try
		{
			modul mo = (modul) modules.elementAt(index);
			return (mo.name);
		}
		catch (IndexOutOfBoundsException e)
		{
			System.err.println(e);
		}
		return "";
	}
	
	
	
	public int getModulcount()
	{
		return (modules.size());
	}

	/**
	 * Returns the first module whose name matches case-insensitively, or -1 when none matches.
	 */
	public int getModulIndex(String name)
	{
		for (int i = 0 ; i < getModulcount() ; i++)
		{
			if (getModulNameAt(i).equalsIgnoreCase(name)) return i;
		}
		return -1;
	}

	
	
	public Object getObject(String modul_name, String classname)
	{
		// When the name is unknown, mindex is -1, and elementAt then throws an exception caught
		// below, so the method returns null. Class names are compared exactly with getName, so the
		// full binary name is needed.
		int mindex = getModulIndex(modul_name);
		
		try
		{
			modul mo = (modul) modules.elementAt(mindex);
			for (int i = 0 ; i < mo.classes.size() ; i++)
			{
				if (mo.classes.elementAt(i).getClass().getName().compareTo(classname) == 0)
					return mo.classes.elementAt(i);
			}
		}
		catch (IndexOutOfBoundsException e)
		{
			System.err.println(e);
		}	
		return null;
	}
	
	
	public Object getObject(int mind, int clind)
	{
		try
		{
			modul mo = (modul) modules.elementAt(mind);
			return mo.classes.elementAt(clind);
		}
		catch (IndexOutOfBoundsException e)
		{
			System.err.println(e);
		}
		return null;
	}
	
	public int getObjectcount(int mind)
	{
		try
		{
			modul mo = (modul) modules.elementAt(mind);
			return mo.classes.size();
		}
		catch (IndexOutOfBoundsException e)
		{
			System.err.println(e);
		}
		return 0;
	}
	
	
	
	private class modul
	{
		public String name;
		public Object buttonpanel;
		public Vector classes = new Vector();
	}
	
	
	
	
}
