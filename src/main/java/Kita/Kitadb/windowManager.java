package Kita.Kitadb;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Ordnet die Dialoge auf dem DesktopPane an.
 */
public class windowManager {

    /**
     * Die sichtbaren Fenster füllen den ganzen Desktop.
     */
    public static final int FUELLEN = 3;

    private JDesktopPane desktop;
    /**
     * Dieselbe Liste wie im workSpaceControler, später hinzugefügte Dialoge gehören also dazu.
     */
    private Vector fenster;
    private int organizer = FUELLEN;

    public windowManager(JDesktopPane desktop, Vector fenster) {
        this.desktop = desktop;
        this.fenster = fenster;
    }

    public void setDefaultWindowOrganizer(int organizer) {
        this.organizer = organizer;
    }

    /**
     * Ordnet die sichtbaren Fenster nach dem eingestellten Verfahren an.
     */
    public void doOrganize() {
        if (organizer != FUELLEN)
            return;
        for (int i = 0; i < fenster.size(); i++) {
            if (fenster.elementAt(i) instanceof JInternalFrame) {
                JInternalFrame frame = (JInternalFrame) fenster.elementAt(i);
                if (frame.isVisible())
                    frame.setBounds(0, 0, desktop.getWidth(), desktop.getHeight());
            }
        }
    }

    /**
     * Blendet alle Fenster aus.
     */
    public void closeAll() {
        for (int i = 0; i < fenster.size(); i++) {
            if (fenster.elementAt(i) instanceof JInternalFrame)
                ((JInternalFrame) fenster.elementAt(i)).setVisible(false);
        }
    }

    /**
     * Setzt ein Fenster in die Mitte des Bildschirms.
     */
    public static void centerFrame(Window w) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        w.setLocation((screen.width - w.getWidth()) / 2, (screen.height - w.getHeight()) / 2);
    }
}
