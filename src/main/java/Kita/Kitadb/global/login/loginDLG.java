/*
 * Shows a login dialog with user name and password fields. Anmelden checks the input against
 * usr_accounts and, on a match, stores the account id in userId and closes the dialog. A wrong
 * entry shows an error, clears the password and keeps the dialog open. Cancel and the window's
 * close button both end the program. setDBConnection must be called before the user presses
 * Anmelden, and the caller reads userId once the dialog has closed.
 */
package Kita.Kitadb.global.login;

import Kita.Kitadb.dbacces.sqlControl;

import Layouts.FormularLayout;

import Tools.JavaExtensions.Message;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Anmeldung mit Benutzername und Passwort aus usr_accounts. Der Dialog bleibt offen, bis eine
 * Anmeldung gelingt; Abbrechen beendet das Programm.
 */
public class loginDLG extends JDialog {

    /**
     * Stays null until setDBConnection is called.
     */
    private sqlControl dbcon;
    /**
     * Der angemeldete Benutzer (id aus usr_accounts).
     */
    public int userId = 0;

    private JTextField eBenutzer;
    private JPasswordField ePasswort;
    private JButton bAnmelden;
    private JButton bAbbrechen;

    public loginDLG(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public void setDBConnection(sqlControl dbcon) {
        this.dbcon = dbcon;
    }

    private void initComponents() {
        eBenutzer = new JTextField(15);
        ePasswort = new JPasswordField(15);
        bAnmelden = new JButton("Anmelden");
        bAbbrechen = new JButton("Abbrechen");

        setTitle("Anmeldung");
        setResizable(false);
        // Together with the listener below, this routes the window's close button to abbrechen, so
        // closing the window cannot skip the login.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                abbrechen();
            }
        });

        JPanel pFelder = new JPanel(new FormularLayout());
        pFelder.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pFelder.add(new JLabel("Benutzername"));
        pFelder.add(eBenutzer);
        pFelder.add(new JLabel("Passwort"));
        pFelder.add(ePasswort);

        bAnmelden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                anmelden();
            }
        });
        bAbbrechen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                abbrechen();
            }
        });
        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pButtons.add(bAnmelden);
        pButtons.add(bAbbrechen);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pFelder, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
        // Pressing Enter in either field triggers Anmelden.
        getRootPane().setDefaultButton(bAnmelden);
        pack();
    }

    /**
     * Das Passwort wird so verglichen, wie es gespeichert ist (auch in Groß- und
     * Kleinschreibung).
     */
    private void anmelden() {
        String passwort = new String(ePasswort.getPassword());
        // The user name is trimmed, but the password is compared exactly as it was typed.
        dbcon.setQuery("SELECT id, passwort FROM usr_accounts WHERE benutzername = ?", eBenutzer.getText().trim());
        dbcon.execSQL();
        // Several accounts can share a user name, and the first one whose password matches is
        // accepted. If no row matches, the loop ends and the error below is shown.
        while (dbcon.cursorNext()) {
            if (dbcon.getResult("passwort").equals(passwort)) {
                userId = dbcon.getResultInt("id");
                // For a modal dialog, hiding it returns control to the code that called
                // setVisible(true).
                setVisible(false);
                dispose();
                return;
            }
        }
        Message.error(this, "Benutzername oder Passwort ist falsch.");
        // The user name stays filled in and only the password is cleared, so the next attempt
        // starts with an empty password field.
        ePasswort.setText("");
        ePasswort.requestFocusInWindow();
    }

    /**
     * Ohne Anmeldung wären alle Module offen, daher endet das Programm.
     */
    private void abbrechen() {
        System.exit(0);
    }
}
