/*
 * Shows every row of a_adress in a read-only table and edits one contact in a form above it.
 * Selecting a row loads that contact by id into the shared field adresse and copies it into the
 * text fields. Speichern copies the fields back, asks before storing a new contact that
 * dublettcheck reports, saves, reloads the table and reselects the saved row. setDBConnection must
 * come first, since Neu and the table both query dbcon. While a request from another window is
 * open (setSender, modtoRecive), Übernehmen or a double click sends the selected id once and hides
 * the frame.
 */
package Kita.Kitadb.adress.dialoge;

import Kita.Kitadb.adress.klassen.adressKl;
import Kita.Kitadb.adress.klassen.getFromDb;
import Kita.Kitadb.adress.klassen.tools;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.tools.tableData;
import Kita.Kitadb.workSpaceControler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Kontaktfenster: die Liste der Adressen und ein Formular, um einen Kontakt anzulegen oder zu
 * ändern. Hat ein anderes Fenster einen Kontakt angefordert (modtoRecive), gibt "Übernehmen" oder
 * ein Doppelklick die id des gewählten Kontakts als Datas("kontakt", id) an den Absender.
 */
public class eingabeDLG extends JInternalFrame implements comInterf, dialogDispet, accesControl {

    /**
     * Set only through setDBConnection; every database call in this frame goes through it, so none
     * of them can run before that call.
     */
    private sqlControl dbcon;
    /**
     * Reader used by rowSelected to turn a selected id into an adressKl.
     */
    getFromDb get = new getFromDb();

    /**
     * Die Art bestimmt die Kennzeichnung des Kontakts und den Nummernkreis der Kontaktnummer.
     */
    private static final String[] ARTEN = {adressKl.KUNDE, adressKl.LIEFERANT, adressKl.SERVICE, adressKl.ALLGEMEIN};

    /**
     * The selection listener is added after initComponents, so each change of the table selection
     * runs rowSelected, including changes made by code such as clearSelection or selectTableRow.
     */
    public eingabeDLG() {
        initComponents();
        // With single selection, getSelIdFromTable always refers to one row.
        TB_kontakte.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TB_kontakte.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    rowSelected();
                }
            });
    }

    private void initComponents() {
        formPanel = new JPanel();
        e_kontaktnr = new JTextField();
        // The labels must stay in the same order as ARTEN, because the selected index serves as
        // the index into ARTEN and as the kind number in B_speichernActionPerformed and
        // initTextFields.
        c_art = new JComboBox(new String[] {"Kunde", "Lieferant", "Service", "Allgemein"});
        e_firma = new JTextField();
        e_vorname = new JTextField();
        e_name = new JTextField();
        e_strasse = new JTextField();
        e_nr = new JTextField();
        e_plz = new JTextField();
        e_ort = new JTextField();
        e_tel = new JTextField();
        e_mail = new JTextField();
        B_neu = new JButton();
        B_speichern = new JButton();
        B_uebernehmen = new JButton();
        kontaktTab = new JScrollPane();
        TB_kontakte = new JTable();

        setClosable(true);
        // Schließen versteckt das Fenster nur, so kann es wieder gezeigt werden.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Kontakte");

        formPanel.setBorder(BorderFactory.createTitledBorder("Kontakt"));
        formPanel.setPreferredSize(new Dimension(700, 185));
        formPanel.setLayout(new AbsoluteLayout());

        // Icons are loaded from the class path under /bilder.
        B_neu.setIcon(new ImageIcon(getClass().getResource("/bilder/New24.gif")));
        B_neu.setText("Neu");
        B_neu.setHorizontalAlignment(SwingConstants.LEFT);
        B_neu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                B_neuActionPerformed(evt);
            }
        });
        formPanel.add(B_neu, new AbsoluteConstraints(10, 20, 130, 30));

        B_speichern.setIcon(new ImageIcon(getClass().getResource("/bilder/speichern.gif")));
        B_speichern.setText("Speichern");
        B_speichern.setHorizontalAlignment(SwingConstants.LEFT);
        B_speichern.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                B_speichernActionPerformed(evt);
            }
        });
        formPanel.add(B_speichern, new AbsoluteConstraints(10, 55, 130, 30));

        B_uebernehmen.setIcon(new ImageIcon(getClass().getResource("/bilder/TipOfTheDay24.gif")));
        B_uebernehmen.setText("Übernehmen");
        B_uebernehmen.setToolTipText("ausgewählten Kontakt übernehmen");
        B_uebernehmen.setHorizontalAlignment(SwingConstants.LEFT);
        // Nur aktiv, solange ein anderes Fenster einen Kontakt angefordert hat.
        B_uebernehmen.setEnabled(false);
        B_uebernehmen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                B_uebernehmenActionPerformed(evt);
            }
        });
        formPanel.add(B_uebernehmen, new AbsoluteConstraints(10, 125, 130, 30));

        c_art.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                c_artActionPerformed(evt);
            }
        });

        // Each addFeld call puts a label at x and its field 80 pixels to the right, all 20 pixels
        // high; e_nr and e_ort share a row with the field before them and so are added without a
        // label.
        addFeld("Kontakt-Nr.", e_kontaktnr, 150, 20, 100);
        addFeld("Art", c_art, 400, 20, 130);
        addFeld("Firma", e_firma, 150, 45, 380);
        addFeld("Vorname", e_vorname, 150, 70, 140);
        addFeld("Name", e_name, 400, 70, 130);
        addFeld("Straße / Nr.", e_strasse, 150, 95, 200);
        formPanel.add(e_nr, new AbsoluteConstraints(435, 95, 175, 20));
        addFeld("PLZ / Ort", e_plz, 150, 120, 60);
        formPanel.add(e_ort, new AbsoluteConstraints(300, 120, 310, 20));
        addFeld("Telefon", e_tel, 150, 145, 140);
        addFeld("E-Mail", e_mail, 400, 145, 130);

        getContentPane().add(formPanel, BorderLayout.NORTH);

        // The table starts empty and is filled by updateKontaktTable through tableData;
        // isCellEditable returning false keeps every cell read-only, so changes go only through
        // the form.
        TB_kontakte.setModel(new DefaultTableModel(
            new Object [][] {
            },
            new String [] {
                "Nr.", "Firma", "Vorname", "Name", "Ort"
            }
        ) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        TB_kontakte.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                TB_kontakteMouseClicked(evt);
            }
        });
        kontaktTab.setViewportView(TB_kontakte);

        getContentPane().add(kontaktTab, BorderLayout.CENTER);

        pack();
    }

    /**
     * Beschriftung und Feld in einer Zeile: die Beschriftung steht links vom Feld.
     */
    private void addFeld(String text, java.awt.Component feld, int x, int y, int breite) {
        // Labels get a fixed width of 80, which is why addFeld shifts the field by exactly 80.
        formPanel.add(new JLabel(text), new AbsoluteConstraints(x, y, 80, 20));
        formPanel.add(feld, new AbsoluteConstraints(x + 80, y, breite, 20));
    }

    /**
     * Ein neuer, leerer Kontakt mit der nächsten Nummer der gewählten Art.
     */
    private void B_neuActionPerformed(ActionEvent evt) {
        // Clearing the selection first means the rowSelected it may trigger finds no row and
        // leaves the new empty contact in place.
        TB_kontakte.clearSelection();
        adresse = new adressKl();
        // setLeer receives the ARTEN entry for the chosen index, e.g. index 1 gives
        // adressKl.LIEFERANT.
        adresse.setLeer(dbcon, ARTEN[c_art.getSelectedIndex()]);
        initTextFields();
    }

    /**
     * Ein noch nicht gespeicherter Kontakt bekommt die nächste Nummer der neuen Art.
     */
    private void c_artActionPerformed(ActionEvent evt) {
        // Only an unsaved contact (id 0 or less) is renumbered; a stored contact keeps its number,
        // and while adresse is still null, before the first Neu, nothing happens.
        if (adresse != null && adresse.id <= 0) {
            adresse.setLeer(dbcon, ARTEN[c_art.getSelectedIndex()]);
            // Only the number field is refreshed, so the other fields keep what the user has
            // typed.
            e_kontaktnr.setText(adresse.kontaktnr);
        }
    }

    /**
     * Speichert den Kontakt des Formulars. Vor dem Anlegen wird nach gleichen Kontakten gesucht.
     */
    private void B_speichernActionPerformed(ActionEvent evt) {
        // The four kind flags are set from the combo index so that only the matching one is 1,
        // e.g. index 2 gives kunde 0, lieferant 0, service 1, allgemein 0.
        int art = c_art.getSelectedIndex();
        adresse.kunde = art == 0 ? 1 : 0;
        adresse.lieferant = art == 1 ? 1 : 0;
        adresse.service = art == 2 ? 1 : 0;
        adresse.allgemein = art == 3 ? 1 : 0;
        // Only the fields shown are copied back; the other fields of adressKl keep the values set
        // by rowSelected or setLeer.
        adresse.kontaktnr = e_kontaktnr.getText();
        adresse.firma = e_firma.getText();
        adresse.vorname = e_vorname.getText();
        adresse.name = e_name.getText();
        adresse.strasse = e_strasse.getText();
        adresse.nr = e_nr.getText();
        adresse.plz = e_plz.getText();
        adresse.ort = e_ort.getText();
        adresse.tel = e_tel.getText();
        adresse.mail = e_mail.getText();
        // The duplicate check runs only for new contacts; answering No or closing the dialog
        // returns before anything is written and leaves the form as typed.
        if (adresse.id <= 0 && adresse.dublettcheck(dbcon) > 0) {
            int x = JOptionPane.showConfirmDialog(this, "Ein Kontakt mit diesem Namen und Ort ist schon vorhanden.\nTrotzdem speichern?", "Kontakt vorhanden", JOptionPane.YES_NO_OPTION);
            if (x != JOptionPane.YES_OPTION) return;
        }
        adresse.saveToDb(dbcon);
        // Reloading builds a new TD_kontakte and clears the selection; selectTableRow then selects
        // the row whose key equals adresse.id, which fires rowSelected and reloads the form from
        // the database.
        updateKontaktTable();
        tools.selectTableRow(TB_kontakte, TD_kontakte, adresse.id);
    }

    private void B_uebernehmenActionPerformed(ActionEvent evt) {
        senden();
    }

    private void TB_kontakteMouseClicked(MouseEvent evt) {
        // A double click sends only while a request is open; otherwise it acts as a plain
        // selection.
        if (evt.getClickCount() == 2 && transmit) {
            senden();
        }
    }

    /**
     * Gibt die id des gewählten Kontakts an den Absender und versteckt das Fenster. Ohne
     * Anforderung oder ohne gewählten Kontakt geschieht nichts.
     */
    private void senden() {
        // The id is read before the checks, so an id of 0 or less ends the call just like a
        // missing request or sender.
        int id = tools.getSelIdFromTable(TB_kontakte, TD_kontakte);
        if (!transmit || sender == null || id <= 0) return;
        // transmit is reset before sending, so each modtoRecive leads to at most one Datas call
        // and later double clicks do nothing until the next request.
        transmit = false;
        B_uebernehmen.setEnabled(false);
        // The id is passed as text, e.g. id 42 becomes Datas("kontakt", "42").
        sender.Datas("kontakt", "" + id);
        this.setVisible(false);
    }

    /**
     * Lädt den gewählten Kontakt ins Formular. Ohne Auswahl bleibt das Formular, wie es ist.
     */
    public void rowSelected() {
        // Runs on every selection change; an id of 0 or less leaves adresse and the form as they
        // are.
        int id = tools.getSelIdFromTable(TB_kontakte, TD_kontakte);
        if (id > 0) {
            adressKl a = get.getAdresseById(dbcon, id);
            // If no row with this id exists any more, the result is null, and the previous contact
            // stays in adresse and in the form.
            if (a == null) return;
            adresse = a;
            initTextFields();
        }
    }

    private void initTextFields() {
        // The kind index is taken from the flags in the order lieferant, service, allgemein, with
        // 0 (Kunde) when none is 1; a contact with both lieferant and service set to 1 shows as
        // index 1.
        int art = 0;
        if (adresse.lieferant == 1) art = 1;
        else if (adresse.service == 1) art = 2;
        else if (adresse.allgemein == 1) art = 3;
        // Die Nummer eines gespeicherten Kontakts bleibt, auch wenn c_art dabei wechselt.
        if (adresse.id > 0) c_art.setSelectedIndex(art);
        e_kontaktnr.setText(adresse.kontaktnr);
        e_firma.setText(adresse.firma);
        e_vorname.setText(adresse.vorname);
        e_name.setText(adresse.name);
        e_strasse.setText(adresse.strasse);
        e_nr.setText(adresse.nr);
        e_plz.setText(adresse.plz);
        e_ort.setText(adresse.ort);
        e_tel.setText(adresse.tel);
        e_mail.setText(adresse.mail);
    }

    /**
     * Clearing first means rowSelected sees no row while the data is replaced; the new tableData
     * uses id as key column, which getSelIdFromTable and selectTableRow then read, and rows come
     * ordered by orderkontaktnr.
     */
    private void updateKontaktTable() {
        TB_kontakte.clearSelection();
        TD_kontakte = new tableData(TB_kontakte, dbcon);
        TD_kontakte.setKey("id");
        TD_kontakte.setQuery("SELECT id, kontaktnr, firma, vorname, name, ort FROM a_adress ORDER BY orderkontaktnr");
        TD_kontakte.update();
    }

    public String getGroup() {
        return "Adressen";
    }

    public int getIndex() {
        return index;
    }

    /**
     * write schaltet das Speichern frei.
     */
    public void setAcces(boolean read, boolean write, boolean delete) {
        // Only write is used; read and delete change nothing in this frame.
        B_speichern.setEnabled(write);
    }

    public void setDBConnection(sqlControl dbcon) {
        this.dbcon = dbcon;
        // dbcon must be set before the click, because the Neu action passes it to setLeer; the
        // click prepares an empty contact of the selected kind, and updateDLG then fills the
        // table.
        B_neu.doClick();
        updateDLG();
    }

    public void setIndex(int ind) {
        index = ind;
    }

    public void setManager(workSpaceControler wkspcl) {
        manager = wkspcl;
    }

    public void updateDLG() {
        updateKontaktTable();
    }

    /**
     * Does nothing; the key is ignored.
     */
    public void updateDLG(String schlüssel) {

    }

    public void setSender(comInterf send) {
        sender = send;
    }

    /**
     * Macht "Übernehmen" und den Doppelklick bereit, einen Kontakt zu senden.
     */
    public void modtoRecive() {
        // Works with setSender: the sender set there receives the id when Übernehmen or a double
        // click follows.
        transmit = true;
        B_uebernehmen.setEnabled(true);
    }

    /**
     * Das Kontaktfenster empfängt keine Daten.
     */
    public void Datas(String typ, String datas) {

    }

    /**
     * Contact shown in the form, replaced by Neu and rowSelected and written by Speichern; null
     * until the first Neu, which setDBConnection triggers.
     */
    private adressKl adresse;
    /**
     * Rebuilt by each updateKontaktTable; maps table rows to their id keys.
     */
    private tableData TD_kontakte;
    /**
     * True from modtoRecive until a contact has been sent.
     */
    private boolean transmit = false;
    private JButton B_neu;
    private JButton B_speichern;
    private JButton B_uebernehmen;
    private JTable TB_kontakte;
    private JComboBox c_art;
    private JTextField e_firma;
    private JTextField e_kontaktnr;
    private JTextField e_mail;
    private JTextField e_name;
    private JTextField e_nr;
    private JTextField e_ort;
    private JTextField e_plz;
    private JTextField e_strasse;
    private JTextField e_tel;
    private JTextField e_vorname;
    private JPanel formPanel;
    private JScrollPane kontaktTab;

    /**
     * Position stored by setIndex and returned by getIndex.
     */
    private int index;
    private workSpaceControler manager;
    /**
     * Receiver of the chosen id; senden does nothing while it is null.
     */
    private comInterf sender;
}
