/*
 * The main application window. It has a toolbar with refresh, logout, help and update buttons, a
 * left panel that holds the module button bar, and a desktop pane whose internal frames are run by
 * a workSpaceControler. The constructor stores the database connection, builds the components,
 * hides the update hint and creates the workspace manager on the desktop pane. Logout closes all
 * windows, shows a login dialog when accounts exist, and then rebuilds the button bar from the
 * access rights of the chosen user. Update indicators change only when updateStatus is called with
 * a status object. Static fields let other classes reach the frame and two of its buttons.
 */
package Kita.Kitadb.dialoge;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.global.login.loginDLG;
import Kita.Kitadb.global.versionControl;
import Kita.Kitadb.globalAcces;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.modulDefinitionloader;
import Kita.Kitadb.windowManager;
import Kita.Kitadb.workSpaceControler;
import Kita.grcompo.button_leiste;
import Kita.grcompo.createButtonLeiste;

import Tools.JavaExtensions.CopyPasteMenu;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;
import Tools.TC.TCRun;
import Tools.TC.TCUpdateStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.SoftBevelBorder;

import org.netbeans.lib.awtextra.AbsoluteLayout;

public class mainFrame extends JFrame {

    private ButtonGroup BG_windowmanager;
    private JButton B_update;
    /**
     * Static, so any class can reach the logout button without a frame reference. Each new
     * mainFrame overwrites it in initComponents.
     */
    public static JButton B_logout;
    private ButtonGroup Menubgroup;
    /**
     * Static like B_logout, and replaced by every mainFrame that is constructed.
     */
    public static JButton bHilfe;
    private JButton bNeuesUpdate;
    private JButton bUpdates;
    private JDesktopPane desktopPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel left_container;
    private JPopupMenu mHilfe;
    private JMenuItem mHilfeDok;
    private JMenuItem mHilfeVideo;
    private JPanel pRechts;
    private JPanel pToolbars;
    private JSplitPane splitPane;
    private JToolBar toolBarHaupt;
    private JToolBar toolBarUpdates;
    private sqlControl connection;
    private workSpaceControler manager;
    private kitamain kita;
    private button_leiste buttonleiste;
    /**
     * Points to the most recently constructed frame. It is set before the components exist, so
     * code reading it during construction sees a partly built frame.
     */
    public static mainFrame instance;
    /**
     * Stays null until updateStatus(...) is called. Until then, the new-update button does
     * nothing.
     */
    private TCUpdateStatus updateStatus;

    public mainFrame(sqlControl dbcon, kitamain kita) {
        // Set first, before any component or the manager is created.
        instance = this;

        this.connection = dbcon;
        initComponents();

        // Stays hidden until updateStatus reports an available update.
        TCComponent.setVisible(false, bNeuesUpdate, toolBarUpdates);

        this.setIconImage(kitamain.getWindowIcon(this.getClass()));

        this.kita = kita;
        // The serial is read through the database connection and passed with the program
        // identifier and version to the status check below.
        String serial = versionControl.loadSerial(dbcon);

        TCUpdateStatus us = new TCUpdateStatus(kitamain.identifier, kitamain.version, serial);
        us.checkUpdateStatus();

        // instantiate objects
        buttonleiste = new button_leiste();


        // Workspacemanager
        manager = new workSpaceControler(desktopPane);
        // The connection and the back reference are assigned before init() runs.
        manager.setConnection(connection);
        manager.mainframe = this;
        manager.init();

        splitPane.setOneTouchExpandable(true);

        this.setTitle(kitamain.getTitel());
    }

    public workSpaceControler getManager() {
        return manager;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        Menubgroup = new ButtonGroup();
        BG_windowmanager = new ButtonGroup();
        mHilfe = new JPopupMenu();
        mHilfeDok = new JMenuItem();
        mHilfeVideo = new JMenuItem();
        jPanel1 = new JPanel();
        splitPane = new JSplitPane();
        left_container = new JPanel();
        pRechts = new JPanel();
        pToolbars = new JPanel();
        toolBarHaupt = new JToolBar();
        B_update = new JButton();
        B_logout = new JButton();
        bHilfe = new JButton();
        toolBarUpdates = new JToolBar();
        bNeuesUpdate = new JButton();
        jPanel3 = new JPanel();
        bUpdates = new JButton();
        desktopPane = new JDesktopPane();
        jPanel2 = new JPanel();

        mHilfeDok.setText("Anleitung");
        mHilfeDok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mHilfeDokActionPerformed(evt);
            }
        });

        mHilfe.add(mHilfeDok);

        mHilfeVideo.setText("Lern-Videos");
        mHilfeVideo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mHilfeVideoActionPerformed(evt);
            }
        });

        mHilfe.add(mHilfeVideo);

        // EXIT_ON_CLOSE and the windowClosing handler both end the process with status 0.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("Adressverwaltung u. Rechnungsdruckerei");
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }

            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

        // The left side gets 3% of any extra width. If the split pane grows by 1000 pixels, the
        // left gets 30 and the desktop side 970.
        splitPane.setResizeWeight(0.03);
        // A width of 120 sets the initial size of the module column. A height of 0 leaves the
        // height to the layout.
        left_container.setPreferredSize(new Dimension(120, 0));
        left_container.setLayout(new BorderLayout());

        splitPane.setLeftComponent(left_container);

        pRechts.setLayout(new BorderLayout());

        pToolbars.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        pToolbars.setMinimumSize(new Dimension(311, 0));
        pToolbars.setPreferredSize(new Dimension(780, 48));
        pToolbars.setLayout(new BoxLayout(pToolbars, BoxLayout.LINE_AXIS));

        toolBarHaupt.setFloatable(false);
        toolBarHaupt.setRollover(true);
        toolBarHaupt.setMaximumSize(new Dimension(160, 35));
        toolBarHaupt.setMinimumSize(new Dimension(160, 35));
        toolBarHaupt.setPreferredSize(new Dimension(300, 35));
        // Icons load from the classpath root. If an image is missing, getResource returns null and
        // the ImageIcon constructor fails.
        B_update.setIcon(new ImageIcon(getClass().getResource("/Refresh24.gif")));
        B_update.setText("Aktualisieren");
        B_update.setPreferredSize(new Dimension(95, 35));
        B_update.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                B_updateActionPerformed(evt);
            }
        });

        toolBarHaupt.add(B_update);

        B_logout.setFont(new Font("Dialog", Font.PLAIN, 12));
        B_logout.setIcon(new ImageIcon(getClass().getResource("/Redo16.gif")));
        B_logout.setText("Logout");
        B_logout.setPreferredSize(new Dimension(90, 35));
        B_logout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                B_logoutActionPerformed(evt);
            }
        });

        toolBarHaupt.add(B_logout);

        bHilfe.setFont(new Font("Dialog", Font.PLAIN, 12));
        bHilfe.setIcon(new ImageIcon(getClass().getResource("/help.gif")));
        bHilfe.setText("Hilfe");
        bHilfe.setFocusable(false);
        bHilfe.setMinimumSize(new Dimension(61, 25));
        bHilfe.setPreferredSize(new Dimension(100, 35));
        bHilfe.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bHilfeActionPerformed(evt);
            }
        });

        toolBarHaupt.add(bHilfe);

        pToolbars.add(toolBarHaupt);

        toolBarUpdates.setFloatable(false);
        toolBarUpdates.setRollover(true);
        toolBarUpdates.setMaximumSize(new Dimension(442, 35));
        toolBarUpdates.setMinimumSize(new Dimension(368, 35));
        toolBarUpdates.setPreferredSize(new Dimension(368, 35));
        bNeuesUpdate.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
        bNeuesUpdate.setIcon(new ImageIcon(getClass().getResource("/updatehinweis.png")));
        bNeuesUpdate.setText("neues Update verfügbar");
        bNeuesUpdate.setFocusable(false);
        bNeuesUpdate.setMaximumSize(new Dimension(220, 31));
        bNeuesUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bNeuesUpdateActionPerformed(evt);
            }
        });

        toolBarUpdates.add(bNeuesUpdate);

        pToolbars.add(toolBarUpdates);

        // An empty panel in AbsoluteLayout placed between the update toolbar and bUpdates.
        jPanel3.setLayout(new AbsoluteLayout());

        pToolbars.add(jPanel3);

        bUpdates.setIcon(new ImageIcon(getClass().getResource("/updates20.png")));
        // With no border, only the icon shows. The rollover icon replaces it while the pointer
        // hovers.
        bUpdates.setBorder(null);
        bUpdates.setRolloverIcon(new ImageIcon(getClass().getResource("/updates21.png")));
        bUpdates.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bUpdatesActionPerformed(evt);
            }
        });

        pToolbars.add(bUpdates);

        // Layout of the right side: toolbars at the top, the desktop in the centre, and jPanel2 at
        // the east edge.
        pRechts.add(pToolbars, BorderLayout.NORTH);

        desktopPane.setBackground(new Color(204, 204, 204));
        desktopPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                desktopPaneComponentResized(evt);
            }
        });
        desktopPane.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                desktopPaneKeyPressed(evt);
            }
        });

        pRechts.add(desktopPane, BorderLayout.CENTER);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        pRechts.add(jPanel2, BorderLayout.EAST);

        splitPane.setRightComponent(pRechts);

        jPanel1.add(splitPane);

        getContentPane().add(jPanel1);

        // Sizes the frame to its preferred sizes. formWindowOpened then maximizes it.
        pack();
    }//GEN-END:initComponents

    private void B_logoutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_B_logoutActionPerformed
        // The old button bar and all internal frames are cleared before the login, so nothing from
        // the previous user stays usable.
        this.remButtonleiste();
        manager.windowmanager.closeAll();

        // Ermitteln ob noch kein Benutzer angelegt wurde

        connection.setQuery("SELECT COUNT(*) AS anzahl FROM usr_accounts");
        connection.execSQL();

        int anzahl = 0;
        // If the query returns no row, anzahl stays 0 and the error path is taken.
        if (connection.cursorNext())
            anzahl = connection.getResultInt("anzahl");

        if (anzahl > 0) {
            // The dialog is modal (true), so setVisible blocks until it closes. Only then is
            // dlg.userId read.
            loginDLG dlg = new loginDLG(this, true);
            dlg.setDBConnection(connection);
            windowManager.centerFrame(dlg);
            dlg.setVisible(true);
            // setButtonleiste below reads read, write and delete rights from accesmanager, so the
            // user id must be stored first.
            kitamain.accesmanager.userId = dlg.userId;
        } else
            gt.messageError(this, "Es sind keine Benutzer angelegt.");

        // The bar is rebuilt even when no accounts exist; in that case the access manager's user
        // id is left unchanged.
        this.setButtonleiste();
}//GEN-LAST:event_B_logoutActionPerformed

    private void B_updateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_B_updateActionPerformed
        // The workspace manager refreshes its content.
        this.manager.updateAll();
}//GEN-LAST:event_B_updateActionPerformed

    private void desktopPaneKeyPressed(KeyEvent evt) {//GEN-FIRST:event_desktopPaneKeyPressed
}//GEN-LAST:event_desktopPaneKeyPressed

    private void desktopPaneComponentResized(ComponentEvent evt) {//GEN-FIRST:event_desktopPaneComponentResized
        // Resize events can arrive before the constructor assigns manager, so the null check
        // avoids a failure during startup.
        if (this.manager != null)
            this.manager.windowmanager.doOrganize();
}//GEN-LAST:event_desktopPaneComponentResized

    private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        System.exit(0);
}//GEN-LAST:event_exitForm

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        // Adds the copy and paste menu to the components inside this frame once the window is
        // shown.
        Tools.JavaExtensions.CopyPasteMenu.addToContainer(this);
}//GEN-LAST:event_formWindowOpened

    private void bHilfeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bHilfeActionPerformed
        // The popup opens directly under the button, at the button's height as the y offset.
        mHilfe.show(bHilfe, 0, bHilfe.getHeight());
}//GEN-LAST:event_bHilfeActionPerformed

    private void bUpdatesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bUpdatesActionPerformed
        // Fetches the update dialog by name from the Einstellungen module and opens it as an
        // internal frame. The cast fails if that object is not a JInternalFrame.
        globalAcces.manager.openFrame((JInternalFrame) globalAcces.manager.cpl.getObject("Einstellungen", "Update.GUI.UpdateDialog"));
}//GEN-LAST:event_bUpdatesActionPerformed

    private void bNeuesUpdateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bNeuesUpdateActionPerformed

        // Returns without any action until updateStatus has supplied a status.
        if (this.updateStatus == null)
            return;

        // With an active status, the update process runs directly. Otherwise the same dialog opens
        // as from bUpdates.
        if (updateStatus.isAktiv()) {
            updateStatus.updateVorgang();
        } else
            globalAcces.manager.openFrame((JInternalFrame) globalAcces.manager.cpl.getObject("Einstellungen", "Update.GUI.UpdateDialog"));

}//GEN-LAST:event_bNeuesUpdateActionPerformed

    private void mHilfeDokActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mHilfeDokActionPerformed
        // The help document is Hilfe.pdf in the program's base directory.
        TCRun.openFile(new File(kitamain.basedir + "/Hilfe.pdf"));
}//GEN-LAST:event_mHilfeDokActionPerformed

    private void mHilfeVideoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mHilfeVideoActionPerformed
        // Opens the tutorial video page through TCFile.openURL.
        TCFile.openURL("https://help.example/index.php/Lernvideos");
}//GEN-LAST:event_mHilfeVideoActionPerformed


    public void setDBConnection(sqlControl dbcon) {
        connection = dbcon;
        // Passed on so that the frame and the workspace manager use the same connection.
        manager.setConnection(connection);
    }

    public JDesktopPane getDesktop() {
        return this.desktopPane;
    }

    /**
     * Empties the left panel and replaces the bar with a fresh, empty one. Only setButtonleiste
     * adds it back, so the two calls must be used as a pair.
     */
    public void remButtonleiste() {
        left_container.removeAll();
        buttonleiste.removeAll();
        buttonleiste = null;
        System.gc();
        this.repaint();
        buttonleiste = new button_leiste();
    }

    /**
     * Walks the module list by index. Module definitions from mdl and names and objects from cpl
     * are matched by the same index i. A module whose read check fails gets no button, and its
     * objects get no rights set here.
     */
    public void setButtonleiste() {
        createButtonLeiste crbl;
        // Register modules
        left_container.add(buttonleiste, BorderLayout.CENTER);
        int i = 0;
        try {
            for (i = 0; i < manager.cpl.getModulcount(); i++) {
                crbl = new createButtonLeiste((modulDefinitionloader) manager.mdl.getModules().elementAt(i));
                if (kitamain.accesmanager.getReadStatus(manager.cpl.getModulNameAt(i))) {
                    buttonleiste.addButton(manager.cpl.getModulNameAt(i), crbl.getComponent());
                    for (int o = 0; o < manager.cpl.getObjectcount(i); o++) {
                        //handle control object
                        accesControl ac = (accesControl) manager.cpl.getObject(i, o);
                        // Passes the module's read, write and delete rights for the current user
                        // to each of its control objects.
                        ac.setAcces(kitamain.accesmanager.getReadStatus(manager.cpl.getModulNameAt(i)), kitamain.accesmanager.getWriteStatus(manager.cpl.getModulNameAt(i)), kitamain.accesmanager.getDeleteStatus(manager.cpl.getModulNameAt(i)));
                    }
                }
            }
        } catch (IncompatibleClassChangeError e) {
            System.out.println(e);
        }
    }

    public void updateStatus(TCUpdateStatus status) {
        this.updateStatus = status;
        // The serial is checked against the database with the flag false before the status is
        // read.
        updateStatus.checkSerial(this.connection, false);
        // Only ever shows the button. A later status without an update leaves it visible.
        if (status.isUpdateVerfuegbar())
            bNeuesUpdate.setVisible(true);

        boolean toolbarVisible = bNeuesUpdate.isVisible();
        // The updates toolbar is shown exactly when its button is visible.
        toolBarUpdates.setVisible(toolbarVisible);

        // Three icon states: active (10/11), expired (00/01) and otherwise (20/21, the same as the
        // initial icons). Active takes precedence over expired.
        if (status.isAktiv()) {
            bUpdates.setIcon(TCFile.loadIcon("/updates10.png"));
            bUpdates.setRolloverIcon(TCFile.loadIcon("/updates11.png"));

        } else if (status.isAbgelaufen()) {
            bUpdates.setIcon(TCFile.loadIcon("/updates00.png"));
            bUpdates.setRolloverIcon(TCFile.loadIcon("/updates01.png"));
        } else {
            bUpdates.setIcon(TCFile.loadIcon("/updates20.png"));
            bUpdates.setRolloverIcon(TCFile.loadIcon("/updates21.png"));
        }
    }
}
