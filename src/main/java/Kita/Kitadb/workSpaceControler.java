package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.dialoge.mainFrame;
import Kita.Kitadb.tools.accesManager;
import Kita.Kitadb.tools.comServer;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * Verwaltet und Regelt die dynamische Einbindung der Dialoge
 */
public class workSpaceControler 
    {
    private ImageIcon windowicon;/**Standard WindowsIcon*/
    private Vector fenster;/**Enthält allen geladen Dialoge*/
    public windowManager windowmanager;/**Organisiert die Dialoge auf dem DesktopPane*/
    private sqlControl connection;/**Datenbankverbindung*/
    private JDesktopPane desktop;/**Das DesktopPane, in dem die Dialoge eingebunden werden*/
    public classpreLoader cpl;/**Klassen, bzw. Dialoge, die ausserhalb des Standard Packetes liegen, werden von hier geladen*/
    public modulLookup mdl=new modulLookup(kitamain.basedir+"module");/**Sucht nach *.mdl dateein, und liefert Module für classpreLoader();*/
    public mainFrame mainframe;/**Das Hauptfenster*/
    private Ablage ablage;/* zentral Ablage, damit sich die Dialoge gegenseitig Daten übergeben können */
    /**
     * Initialisiert den WorkSpaceControler
     * @param desk Desktoppane, das als übergabe zu verfügung steht, um neue Dialoge einzubinden
     */
    public workSpaceControler(JDesktopPane desk)
        {
	// The same Vector is handed to windowManager, so it sees the dialogs that newDialog and init
	// add later.
	fenster=new Vector();
	desktop=desk;
	ablage= new Ablage();
	windowmanager=new windowManager(desktop,fenster);
        windowmanager.setDefaultWindowOrganizer(windowManager.FUELLEN);
	// Publishes this instance to comServer and globalAcces. Construct it before anything there
	// asks for the manager.
	comServer.setManager(this);
	globalAcces.manager=this;
        }
    /**
     * Hinzufügen eines Dialoges
     *@param o Zubindender Dialog, muß vom Typ dialogDispet abgeleitet sein
     */
    public void newDialog(Object o)
        {
	if(o!=null)
	    {
	    // setConnection must come first. The connection is handed over only here, so dialogs added
	    // earlier keep whatever was set then.
	    fenster.add(o);
	    dialogDispet dlg=(dialogDispet)o;
	    // Vector.add appends, so lastIndexOf gives the slot just filled even if an equal object is
	    // already listed. The index is the dialog's position in fenster.
	    dlg.setIndex(fenster.lastIndexOf(o));
	    desktop.add((Component)o,JLayeredPane.DEFAULT_LAYER);
	    dlg.setDBConnection(connection);
	    dlg.setManager(this);
	    JInternalFrame frame=(JInternalFrame)o;
	    // Dialogs are registered hidden. openFrame makes them visible.
	    frame.setVisible(false);
	    frame.setFrameIcon(windowicon);
            }
        }
    public void updateAll()
        {
        // Every entry must be a dialogDispet. Dialogs are updated in the order they were added.
        for(Iterator iterator=fenster.iterator(); iterator.hasNext();)
            {
            ((dialogDispet)iterator.next()).updateDLG();
	    }
        }
    public void setConnection(sqlControl dbcon)
        {
	connection=dbcon;
        }
    public void closeWindow(int ind)
        {
	System.gc();
        }
    public JDesktopPane getDesktop()
        {
	return desktop;
        }
    /**
     * Aktuellen Ablage festlegen. Wird für die Übergabe von Daten an Dialoge verwendet.
     * @param ablag
     * @param typ
     */
    public void setAblage(String ablag,String typ)
        {
	ablage.Typ=typ;
	ablage.Wert=ablag;
        }
    /**
     * Aktuellen Ablage festlegen. Wird für die Übergabe von Daten an Dialoge verwendet.
     * @param ablag
     * @param typ
     * @param o
     */
    public void setAblage(String ablag,String typ,Object o)
        {
	ablage.Typ=typ;
	ablage.Wert=ablag;
	ablage.object=o;
        }
    /**
     * Liest den aktuellen Ablage Eintrag, für den das angegebene Typ gesetzt wurde.
     * Achtung!!! Nur für den gesuchten Typ wird das Ergebnis geliefert. Bei allen anderen wird nur der Standardstzring "0" dargestellt.
     * @param typ
     * @return
     */
    public String getAblage(String typ)
        {
	// A missing or different type yields "0", so readers never see an entry meant for another
	// dialog. Types are compared case-insensitively.
	if(ablage.Typ!=null && ablage.Typ.equalsIgnoreCase(typ)) return ablage.Wert;
	else return "0";
        }
    public Object getAblageObject()
        {
	return ablage.object;
        }
    public class Ablage
        
        {
	public String Typ;
	public String Wert;
	public Object object;
        }
    public void openFrame(JInternalFrame frame)
        {
	// Bounds are set after the frame is made visible and before doOrganize, so the organizer
	// starts from a visible 700x480 frame at (1,1).
	frame.setVisible(true);//hiermit es im ScrollPane angezeigt wird
	frame.setBounds(1,1,700,480);
        if(!frame.isShowing()) frame.show();//erzeugt das GUI
	try
        {
	    frame.setSelected(true);
	    }
        catch(PropertyVetoException ex) {}
	windowmanager.doOrganize();
	frame.toFront();
        }
    /**
     * Registers like newDialog but sets no frame icon. Returns null if instantiation fails.
     */
    private JInternalFrame newInstanceofDLG(Class cl)
        {
	try
            {
	    Object o=cl.newInstance();
	    fenster.add(o);
	    dialogDispet dlg=(dialogDispet)o;
	    dlg.setIndex(fenster.lastIndexOf(o));
	    desktop.add((Component)o,JLayeredPane.DEFAULT_LAYER);
	    dlg.setDBConnection(connection);
	    dlg.setManager(this);
	    JInternalFrame frame=(JInternalFrame)o;
	    frame.setVisible(false);
	    return frame;
            }
        catch(InstantiationException e)
            {
	    System.err.println(e);
	    return null;
            }
        catch(IllegalAccessException e)
            {
	    System.err.println(e);
	    return null;
            }
        }
    private Class loadClass(String name)
        {
	try
            {
	    // The system class loader only sees the application class path, not classes that cpl loads
	    // from modules.
	    ClassLoader cl=ClassLoader.getSystemClassLoader();
	    return cl.loadClass(name);
            }
        catch(ClassNotFoundException e)
            {
	    System.err.println(e);
	    return null;
            }
        }
    /**
     * Prüft alle Dialoge durch, ob diese mit dem gesuchten Namen Antworten und öffnet den ersten passenden.
     *@param classname Klassen Name des zu findenden Objectes
     *@param sender Das Objekt, von dem die Anfrage stammt
     */
    public void openDialogToSend(String classname,comInterf sender)
        {
	// Requires init() to have run, since cpl is null before. Only an exact class-name match
	// counts. Modules are searched in order, and nothing happens when no dialog matches.
	for(int m=0;m<cpl.getModulcount();m++)
            {
	    for(int i=0; i < cpl.getObjectcount(m); i++)
		{
		if(cpl.getObject(m,i).getClass().getName().compareTo(classname)==0)//wenn gleich
		    {
		    openFrame((JInternalFrame)cpl.getObject(m,i));
		    comInterf comobject=(comInterf) cpl.getObject(m,i);
		    comobject.setSender(sender);
		    comobject.modtoRecive();
		    return;
		    }
		}
            }
        }
    public void init()
        {
	// All module definitions must be in cpl before any object is fetched, hence two separate
	// loops.
	mdl.readMDF();
	cpl=new classpreLoader();
	/**
	 * Beim laden eines neuen Modules
	 * Die Modul defenitionen müssen zuerst geholt werden.!!! wichtig
	 * Dann erst die Objecte holen.
	 */
	for(int i=0;i<mdl.getModules().size();i++)
	    {
	    cpl.addModul((modulDefinitionloader)mdl.getModules().elementAt(i));
	    }
	String modulname;
	for(int m=0;m<cpl.getModulcount();m++)
	    {
	    for(int i=0; i < cpl.getObjectcount(m); i++)
		{
                try
                    {
                    // Example: "x.y.KindDlg" becomes "kinddlg" and then "kind". Every "dlg" in the
                    // name is removed.
                    modulname=cpl.getObject(m,i).getClass().getName();
                    int letzterPunkt=modulname.lastIndexOf(".");
                    modulname=modulname.substring(letzterPunkt+1);
                    modulname=modulname.toLowerCase();
                    modulname=modulname.replace("dlg","");
                    kitamain.splashText(m,cpl.getModulcount(),"Modul laden",modulname);
                    }
                catch (Exception ex) {}
		newDialog(cpl.getObject(m,i));
		}
	    }
	mdl.readMDF();//lies die Module neu ein, diesmal sind sie alle gefüllt
        }
    
    
    public void setAcces(accesManager acm) {
         // Every registered dialog must implement accesControl. Read, write and delete rights are
         // looked up by the dialog's group.
         for(Iterator iterator=fenster.iterator(); iterator.hasNext();)
            {
            accesControl windowobj=(accesControl)iterator.next();
            windowobj.setAcces(acm.getReadStatus(windowobj.getGroup()), acm.getWriteStatus(windowobj.getGroup()),acm.getDeleteStatus(windowobj.getGroup()));
	    }
    }
    }
