/*
 * Shows a small dialog that asks for a serial number and hands it to versionControl.pruefeSerial.
 * Only when that check returns true is the number written through config.setConfig on the
 * connection given to the constructor, and the dialog then closes. Closing the window and "Weiter
 * ohne Freischaltung" both dispose of the dialog without writing anything. The check runs inside
 * the button's action listener, so it runs on the Swing event thread and the dialog cannot respond
 * until the check returns.
 */
package Trial;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.config;
import Kita.Kitadb.global.versionControl;

import Tools.JavaExtensions.Message;
import Tools.TC.TCString;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Eingabe der Seriennummer. Sie wird erst gespeichert, wenn der Lizenz-Server sie bestätigt hat.
 * "Weiter ohne Freischaltung" schließt den Dialog, das Programm läuft dann weiter wie bisher.
 */
public class SerialInput extends JDialog {

    /**
     * Connection passed in by the caller; it is used only to write the confirmed serial in
     * freischalten.
     */
    private sqlControl dbcon;

    private JTextField eSerial;
    private JButton bFreischalten;
    private JButton bWeiter;

    /**
     * With modal true, JDialog.setVisible(true) blocks the caller until dispose runs, either after
     * a confirmed serial or from the other button.
     */
    public SerialInput(Frame parent, boolean modal, sqlControl dbcon) {
        super(parent, modal);
        this.dbcon = dbcon;
        initComponents();
    }

    private void initComponents() {
        eSerial = new JTextField(25);
        bFreischalten = new JButton("Freischalten");
        bWeiter = new JButton("Weiter ohne Freischaltung");

        setTitle("Freischaltung");
        setResizable(false);
        // Closing the window has the same effect as the "Weiter" button: the dialog is disposed
        // and nothing is saved.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel pEingabe = new JPanel(new BorderLayout(0, 8));
        pEingabe.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        pEingabe.add(new JLabel("<html>Das Programm ist nicht freigeschaltet.<br>Bitte geben Sie Ihre Seriennummer ein:</html>"), BorderLayout.NORTH);
        pEingabe.add(eSerial, BorderLayout.CENTER);

        bFreischalten.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                freischalten();
            }
        });
        bWeiter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pButtons.add(bFreischalten);
        pButtons.add(bWeiter);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pEingabe, BorderLayout.CENTER);
        getContentPane().add(pButtons, BorderLayout.SOUTH);
        // Pressing Enter in the text field triggers Freischalten, not Weiter.
        getRootPane().setDefaultButton(bFreischalten);
        // pack sizes the dialog to the preferred sizes of its parts, such as the 25-column field;
        // setResizable(false) keeps that size.
        pack();
    }

    /**
     * Lässt die Seriennummer vom Lizenz-Server prüfen und speichert sie nur, wenn er sie bestätigt.
     */
    private void freischalten() {
        // Trimming makes input of only blanks count as empty, and it keeps surrounding blanks out
        // of both the check and the stored value.
        String serial = eSerial.getText().trim();
        if (TCString.isEmpty(serial)) {
            Message.error(this, "Bitte geben Sie eine Seriennummer ein.");
            return;
        }
        // The wait cursor shows while pruefeSerial blocks the event thread; it is reset before any
        // message box opens.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean ok = versionControl.pruefeSerial(serial);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (ok) {
            // Written under section "global_version", key "serial", and only on this branch, so a
            // rejected number leaves the stored configuration as it was.
            config.setConfig(dbcon, "global_version", "serial", serial);
            Message.info(this, "Die Seriennummer wurde bestätigt. Vielen Dank!");
            dispose();
        } else {
            // The dialog stays open, so the user can correct the number or choose to continue
            // without it.
            Message.error(this, "Die Seriennummer konnte nicht bestätigt werden.\nDer Lizenz-Server hat sie abgelehnt oder ist nicht erreichbar.\nEs wurde nichts gespeichert.");
        }
    }
}
