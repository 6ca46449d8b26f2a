/*
 * Entry point of the program. main reads the debug flag, sets basedir and the business identifier,
 * and redirects stderr to error.log unless debugging. It then schedules startup on the Swing event
 * thread. startup applies the look and feel, connects to the database, updates tables and reads
 * the currency setting. It then shows the main frame, a serial dialog for an unlicensed install
 * and a login when accounts exist, and finally builds the access manager and button bar. The
 * static fields are shared with the rest of the program.
 */
package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.mainFrame;
import Kita.Kitadb.global.config;
import Kita.Kitadb.global.login.loginDLG;
import Kita.Kitadb.global.tableUpdateKl;
import Kita.Kitadb.global.versionControl;
import Kita.Kitadb.tools.accesManager;

import Tools.TC.TCString;

import Trial.SerialInput;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;

public class kitamain
{
    private static sqlControl dbc;

    private static final String titel = "Verwaltungsscout";

    public static String identifier = "Verwaltung";
    public static final String identifierBusiness = "VerwaltungBusiness";
    /**
     * Set in main when the accounting module definition exists; getTitel then appends " Business".
     */
    public static boolean business = false;

    public static accesManager accesmanager;

    public static String[] args;

    public static String basedir = null;
    public static String kitaid = "1";

    public static String waehrung = "Euro";

    public static String version = "13.2.3";

    public static workSpaceControler Manager;

    public static boolean debug = false;

    private static final String windowIcon = "/logo32.png";


    public static void main(final String[] arg)
    {
        for (final String arg1 : arg) {
            if (arg1.equalsIgnoreCase("debug")) debug = true;
        }
        // basedir ends in the platform's separator; later paths append "/" or nothing.
        basedir = System.getProperty("user.dir") + File.separator;
        final File f = new File(basedir + "/module/6. Buchhaltung.mdf");
        // The presence of this module file alone switches identifier and business.
        if (f.isFile()) {
            identifier = identifierBusiness;
            business = true;
        }

        if (!debug) {
            try {
                // Unless in debug mode, stderr goes to error.log, which is truncated on each
                // start; an IOException leaves stderr unchanged.
                final File file = new File(basedir + "error.log");
                file.createNewFile();
                System.setErr(new PrintStream(new FileOutputStream(file, false)));
            } catch (final IOException e1) {
            }
        }



        // Startup runs on the Swing event thread; any exception from it is only logged.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {

                try {
                    startup();
                } catch (final Exception e) {
                    System.err.println("startup-error: " + e);
                    e.printStackTrace();
                }
            }
        });
    }

    private static void startup()
    {
        final kitamain kita = new kitamain();

        try {
            setLookAndFeel();
        } catch (final Exception e) {
            System.err.println("LaF-error: " + e);
        }

        // Dialog position: screen centre minus 160 and 100, e.g. 1920×1080 gives x 800 and y 440;
        // the serial dialog uses y/2, so 220.
        int x = Toolkit.getDefaultToolkit().getScreenSize().width;
        int y = Toolkit.getDefaultToolkit().getScreenSize().height;
        x = x / 2 - 160;
        y = y / 2 - 100;

        // connect returns only with a working connection; on failure it ends the JVM.
        dbc = DBConnector.connect(basedir);

        tableUpdateKl.update(dbc);
        // The default "Euro" is kept when the stored setting is empty.
        final String waehrungSetting = config.getConfig(dbc, "global_version", "waehrung", false);
        if (!TCString.isEmpty(waehrungSetting)) waehrung = waehrungSetting;
        final mainFrame desktop = new mainFrame(dbc, kita);

        desktop.setSize(Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height - 30);
        desktop.setVisible(true);
        boolean versionFreigeschaltet = versionControl.isVollversion(dbc);
        // The serial dialog is skipped when the version is unlocked or in debug mode.
        if (!versionFreigeschaltet && !debug) {
            final SerialInput serial = new SerialInput(desktop, true, dbc);
            serial.setLocation(x, y / 2);
            serial.setVisible(true);
        }


        int anzahl = 0;
        int userId = 0;
        dbc.setQuery("SELECT COUNT(*) AS anzahl FROM usr_accounts");
        dbc.execSQL();
        // The login dialog is shown only when usr_accounts has rows; otherwise userId stays 0 for
        // the access manager.
        if (dbc.cursorNext()) anzahl = dbc.getResultInt("anzahl");
        if (anzahl > 0)
        {
            loginDLG dlg = new loginDLG(desktop, true);
            dlg.setDBConnection(dbc);
            dlg.setLocation(x, y);
            dlg.setVisible(true);
            userId = dlg.userId;
        }
        accesmanager = new accesManager(dbc, userId);
        // Runs after accesmanager is set, so the button bar can use it.
        desktop.setButtonleiste();

    }


    /**
     * The leading slash resolves the icon from the classpath root, whichever class is passed.
     */
    public static Image getWindowIcon(final Class cla)
    {
        return new ImageIcon(cla.getResource(windowIcon)).getImage();
    }

    public static sqlControl getDbCon()
    {
        return dbc;
    }

    /**
     * Uses the start.ini name when present, otherwise the fixed title plus " Business" when
     * business is set; e.g. "Verwaltungsscout Business 13.2.3", or "X 13.2.3" for name X.
     */
    public static String getTitel()
    {
        final StringBuilder b = new StringBuilder();
        final String titelAusStartIni = DBConnector.alternativName;
        if (TCString.isEmpty(titelAusStartIni)) {
            b.append(titel);
            if (business) b.append(" Business");
        }
        else b.append(titelAusStartIni);
        b.append(" " + version);
        return b.toString();
    }

    private static void setLookAndFeel()
    {
        SubstanceLookAndFeel.setSkin("org.pushingpixels.substance.api.skin.NebulaSkin");

        LafFontSet.setFontSize(0);
    }


    /**
     * Does nothing without a splash screen. It clears the image and draws text at (40,200) and,
     * when nr > 0, a counter line. When max > 0 it also draws a bar 160 px wide at most: nr 3 of
     * max 8 gives proz 37 and a width of 59. DBConnector passes 0,0, so only the text appears.
     */
    public static void splashText(final int nr, final int max, final String text, final String counttext)
    {

        try {
            final SplashScreen splash = SplashScreen.getSplashScreen();
            if (splash == null) return;

            final Graphics2D g = splash.createGraphics();
            final Dimension size = splash.getSize();
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(0, 0, size.width, size.height);
            g.setPaintMode();

            g.setFont(g.getFont().deriveFont(Font.BOLD));
            g.setColor(Color.WHITE);
            g.drawString(text, 40, 200);
            if (nr > 0) g.drawString(counttext + " " + nr + " von " + max + " ...", 40, 215);
            if (max > 0)
            {
                final int proz = nr * 100 / max;
                final int breite = 160 * proz / 100;
                g.fillRect(60, 220, breite, 12);
                g.setColor(Color.WHITE);
                g.draw3DRect(60, 219, 160, 12, true);
                g.drawString(proz + " %", 65, 160);
            }
            splash.update();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
