/*
 * Keeps a catalog of articles and services in a Swing internal frame, with groups in a left-hand
 * table and the articles in a main table. The article list is filtered by the search text, the
 * chosen group and the sort order. Data is read from the database through tableData objects built
 * on dbcon. Choosing a group reloads the article list, and choosing an article fills the edit form
 * through initTextFields, then reloads the supplier table and the picture. dbcon is null until
 * setDBConnection runs, so that method must be called before any handler that touches the
 * database. After modtoRecive, a double click sends the chosen article id to the registered sender
 * through Datas("warenkatalog", id), as does the OK button.
 */
package Kita.Kitadb.adress.dialoge;

import Kita.Kitadb.adress.klassen.adressKl;
import Kita.Kitadb.adress.klassen.dbAccess;
import Kita.Kitadb.adress.klassen.getFromDb;
import Kita.Kitadb.adress.klassen.tools;
import Kita.Kitadb.adress.klassen.warenkatalogKl;
import Kita.Kitadb.dbacces.sqlConstructor;
import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.global.gt;
import Kita.Kitadb.global.textFocusListener;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.rechnung.Kleinunternehmer;
import Kita.Kitadb.tools.tableData;
import Kita.Kitadb.workSpaceControler;

import Tools.TC.TCC;
import Tools.TC.TCComponent;
import Tools.TC.TCMwstSum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * An internal frame that other parts of the program drive through setter methods: setDBConnection,
 * setManager, setSender, setIndex and setAcces. As a comInterf it takes replies from other dialogs
 * through Datas, and it sends article ids back the same way.
 */
public class katalog extends JInternalFrame implements comInterf, dialogDispet, accesControl{

    /**
     * Stays null until setDBConnection assigns it; every query, save and delete in this frame goes
     * through it.
     */
    private sqlControl dbcon;
    /**
     * Shared helper for loading combobox lists, single articles and addresses by id.
     */
    getFromDb get = new getFromDb();
    

    /**
     * Builds the components first, because the listeners below attach to tables that
     * initComponents creates. In small-business mode (Kleinunternehmer) the gross price controls
     * are hidden and the net label is renamed. The hidden gross field is still filled by
     * initTextFields and still read when saving.
     */
    public katalog() {
        initComponents();
        sql = new sqlConstructor();
        TB_hauptgruppen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TB_main.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Fires on every selection change of the article table, including the clearSelection calls
        // made during reloads; rowSelected ignores those because the selected row is then -1.
        TB_main.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    rowSelected();
                }
            });
        
        // Fires on every selection change of the group table; hauptgruppeSelected reloads articles
        // only when a row is actually selected, so clearing the selection while rebuilding the
        // group table does not start another reload.
        TB_hauptgruppen.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    hauptgruppeSelected();
                }
            });
        // One listener instance is shared by all the text inputs listed below.
        textFocusListener t = new textFocusListener();
        e_artikelnr.addFocusListener(t);
        e_alarmmenge.addFocusListener(t);
        e_bemerkungen.addFocusListener(t);
        e_bezeichnung.addFocusListener(t);
        e_hauptgruppe.addFocusListener(t);
        e_einkaufspreis.addFocusListener(t);
        eVKNetto.addFocusListener(t);
        e_aufschlag.addFocusListener(t);
        e_vorhanden.addFocusListener(t);
        e_suchen.addFocusListener(t);
        eVKBrutto.addFocusListener(t);
        // When this is true, lNetto becomes the plain sale price label, so the net price is the
        // only sale price shown.
        if (Kleinunternehmer.isKleinunternehmer()) {
            TCComponent.setVisible(false, eVKBrutto, bBrutto, lBrutto);
            lNetto.setText("Verkaufspreis");
        }

    }

    /**
     * Lays out the frame with absolute and border layouts: the group table and its edit box on the
     * west side, and in the centre a tabbed article editor (data, suppliers, picture) above a
     * tabbed search/VAT strip and the article list. Every button and Enter-capable field is wired
     * to one of the handler methods below.
     */
    private void initComponents() {
        bgSuche = new ButtonGroup();
        bgSort = new ButtonGroup();
        jPanel3 = new JPanel();
        jPanel8 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel6 = new JPanel();
        jPanel5 = new JPanel();
        hauptgruppenPanel = new JPanel();
        hauptgruppenScrollPane = new JScrollPane();
        TB_hauptgruppen = new JTable();
        jPanel13 = new JPanel();
        gruppeBearbeitenPanel = new JPanel();
        e_hauptgruppe = new JTextField();
        lGruppeBezeichnung = new JLabel();
        b_gr_speich = new JButton();
        b_gr_loeschen = new JButton();
        b_gr_neu = new JButton();
        artikelPanel = new JPanel();
        artikelTabbedPane = new JTabbedPane();
        artikelEditPanel = new JPanel();
        e_artikelnr = new JTextField();
        lArtikelnr = new JLabel();
        lEinheit = new JLabel();
        c_einheit = new JComboBox();
        lVorhanden = new JLabel();
        e_vorhanden = new JTextField();
        b_comboEinheit_add = new JButton();
        b_comboEinheit_del = new JButton();
        lBezeichnung = new JLabel();
        bemerkungenPanel = new JPanel();
        b_url = new JButton();
        bemerkungenScrollPane = new JScrollPane();
        e_bemerkungen = new JTextArea();
        B_speichern = new JButton();
        B_löschen = new JButton();
        B_neu = new JButton();
        preisePanel = new JPanel();
        e_einkaufspreis = new JTextField();
        lEinkaufspreis = new JLabel();
        lNetto = new JLabel();
        eVKNetto = new JTextField();
        lAufschlag = new JLabel();
        e_aufschlag = new JTextField();
        bAufschlag = new JButton();
        lMwst = new JLabel();
        e_mwst = new JTextField();
        lBrutto = new JLabel();
        eVKBrutto = new JTextField();
        bBrutto = new JButton();
        bNetto = new JButton();
        lLagerort = new JLabel();
        c_lagerort = new JComboBox();
        b_comboLagerort_add = new JButton();
        b_comboLagerort_del = new JButton();
        e_alarmmenge = new JTextField();
        B_ok = new JButton();
        b_warnung = new JToggleButton();
        bezeichnungScrollPane = new JScrollPane();
        e_bezeichnung = new JTextArea();
        lieferantenPanel = new JPanel();
        jPanel7 = new JPanel();
        lieferantenTab = new JScrollPane();
        TB_lieferanten = new JTable();
        lieferantenButtonPanel = new JPanel();
        b_lieferant_add = new JButton();
        b_lieferant_del = new JButton();
        bildPanel = new JPanel();
        jPanel11 = new JPanel();
        bildScrollPane = new JScrollPane();
        p_bild = new JPanel();
        bildButtonPanel = new JPanel();
        b_bild = new JButton();
        artikelListePanel = new JPanel();
        artikelTab = new JScrollPane();
        TB_main = new JTable();
        obenPanel = new JPanel();
        suchTabbedPane = new JTabbedPane();
        suchPanel = new JPanel();
        rbGewaehlteHauptgruppe = new JRadioButton();
        rbAlleHauptgruppen = new JRadioButton();
        lEnthaltenIn = new JLabel();
        c_such_bezeichnung = new JCheckBox();
        c_such_inr = new JCheckBox();
        e_suchen = new JTextField();
        bSucheWarnmenge = new JButton();
        rbArtikelnrAlpha = new JRadioButton();
        rbBezeichnung = new JRadioButton();
        lSortieren = new JLabel();
        rbArtikelnrNum = new JRadioButton();
        mwstPanel = new JPanel();
        lMwstVon = new JLabel();
        lMwstAuf = new JLabel();
        lMwstAendern = new JLabel();
        e_mwst1 = new JTextField();
        e_mwst2 = new JTextField();
        b_mwst_aendern = new JButton();

        setClosable(true);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Artikel- / Leistungskatalog");
        jPanel3.setLayout(new BorderLayout());

        // With a preferred size of zero, this panel (and the panels it holds) takes no height in
        // the north slot of the BorderLayout.
        jPanel8.setPreferredSize(new Dimension(0, 0));
        jPanel8.setLayout(new BorderLayout());

        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(710, 500));
        jPanel1.setLayout(new AbsoluteLayout());

        jPanel1.add(jLabel1, new AbsoluteConstraints(410, 240, -1, 60));

        jPanel1.add(jPanel6, new AbsoluteConstraints(30, 570, -1, 40));

        jPanel8.add(jPanel1, BorderLayout.WEST);

        jPanel5.setBorder(BorderFactory.createTitledBorder(""));
        jPanel5.setLayout(new AbsoluteLayout());
        jPanel8.add(jPanel5, BorderLayout.CENTER);
        jPanel3.add(jPanel8, BorderLayout.NORTH);

        hauptgruppenPanel.setBorder(BorderFactory.createTitledBorder("Hauptgruppen"));
        hauptgruppenPanel.setPreferredSize(new Dimension(200, 632));
        hauptgruppenPanel.setLayout(new BorderLayout());

        hauptgruppenScrollPane.setPreferredSize(new Dimension(452, 432));

        // The single null row is only a placeholder; updateHauptgruppenTable replaces the contents
        // once a database connection exists. All cells are read-only, so the name is changed only
        // through the edit field and the save button.
        TB_hauptgruppen.setModel(new DefaultTableModel(
            new Object [][] {
                {null}
            },
            new String [] {
                "Bezeichnung"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        hauptgruppenScrollPane.setViewportView(TB_hauptgruppen);

        hauptgruppenPanel.add(hauptgruppenScrollPane, BorderLayout.CENTER);

        jPanel13.setLayout(new BorderLayout());

        gruppeBearbeitenPanel.setBorder(BorderFactory.createTitledBorder("Anlegen / Bearbeiten"));
        gruppeBearbeitenPanel.setPreferredSize(new Dimension(100, 155));
        gruppeBearbeitenPanel.setLayout(new AbsoluteLayout());

        e_hauptgruppe.setToolTipText("");
        e_hauptgruppe.setBorder(BorderFactory.createEtchedBorder());
        gruppeBearbeitenPanel.add(e_hauptgruppe, new AbsoluteConstraints(10, 40, 160, -1));

        lGruppeBezeichnung.setFont(new Font("Dialog", Font.PLAIN, 12));
        lGruppeBezeichnung.setText("Bezeichnung");
        gruppeBearbeitenPanel.add(lGruppeBezeichnung, new AbsoluteConstraints(10, 20, -1, 20));

        b_gr_speich.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 12));
        b_gr_speich.setIcon(new ImageIcon(getClass().getResource("/bilder/speichern.gif")));
        b_gr_speich.setText("Gruppe speichern");
        b_gr_speich.setToolTipText("Speichern");
        b_gr_speich.setHorizontalAlignment(SwingConstants.LEFT);
        b_gr_speich.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_gr_speichActionPerformed(evt);
            }
        });
        gruppeBearbeitenPanel.add(b_gr_speich, new AbsoluteConstraints(10, 90, 160, 30));

        b_gr_loeschen.setIcon(new ImageIcon(getClass().getResource("/bilder/Delete.gif")));
        b_gr_loeschen.setText("Gruppe löschen");
        b_gr_loeschen.setToolTipText("Löschen");
        b_gr_loeschen.setHorizontalAlignment(SwingConstants.LEFT);
        b_gr_loeschen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_gr_loeschenActionPerformed(evt);
            }
        });
        gruppeBearbeitenPanel.add(b_gr_loeschen, new AbsoluteConstraints(10, 120, 160, 30));

        b_gr_neu.setFont(new Font("Dialog", Font.PLAIN, 12));
        b_gr_neu.setIcon(new ImageIcon(getClass().getResource("/bilder/New24.gif")));
        b_gr_neu.setText("neue Gruppe");
        b_gr_neu.setToolTipText("Neuer Datensatz");
        b_gr_neu.setHorizontalAlignment(SwingConstants.LEFT);
        b_gr_neu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_gr_neuActionPerformed(evt);
            }
        });
        gruppeBearbeitenPanel.add(b_gr_neu, new AbsoluteConstraints(10, 60, 160, 30));

        jPanel13.add(gruppeBearbeitenPanel, BorderLayout.CENTER);

        hauptgruppenPanel.add(jPanel13, BorderLayout.NORTH);

        jPanel3.add(hauptgruppenPanel, BorderLayout.WEST);

        artikelPanel.setBorder(BorderFactory.createTitledBorder("Artikel / Arbeitsleistung"));
        artikelPanel.setLayout(new BorderLayout());

        artikelTabbedPane.setPreferredSize(new Dimension(705, 270));

        artikelEditPanel.setPreferredSize(new Dimension(700, 230));
        artikelEditPanel.setLayout(new AbsoluteLayout());

        e_artikelnr.setToolTipText("");
        e_artikelnr.setBorder(BorderFactory.createEtchedBorder());
        // These setNextFocusableComponent calls fix the Tab order of the form: article number to
        // description, stock to alarm quantity to purchase price to markup to net price to VAT to
        // stock again.
        e_artikelnr.setNextFocusableComponent(e_bezeichnung);
        e_artikelnr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                e_artikelnrActionPerformed(evt);
            }
        });
        artikelEditPanel.add(e_artikelnr, new AbsoluteConstraints(200, 20, 100, -1));

        lArtikelnr.setFont(new Font("Dialog", Font.PLAIN, 12));
        lArtikelnr.setText("Artikel-Nr.");
        artikelEditPanel.add(lArtikelnr, new AbsoluteConstraints(140, 20, -1, -1));

        lEinheit.setFont(new Font("Dialog", Font.PLAIN, 12));
        lEinheit.setText("Einheit");
        artikelEditPanel.add(lEinheit, new AbsoluteConstraints(140, 43, -1, 20));

        c_einheit.setFont(new Font("Dialog", Font.PLAIN, 12));
        c_einheit.setToolTipText("");
        artikelEditPanel.add(c_einheit, new AbsoluteConstraints(200, 43, 100, 20));

        lVorhanden.setFont(new Font("Dialog", Font.PLAIN, 12));
        lVorhanden.setText("vorhanden");
        artikelEditPanel.add(lVorhanden, new AbsoluteConstraints(140, 70, 60, -1));

        e_vorhanden.setHorizontalAlignment(JTextField.RIGHT);
        e_vorhanden.setToolTipText("");
        e_vorhanden.setBorder(BorderFactory.createEtchedBorder());
        e_vorhanden.setNextFocusableComponent(e_alarmmenge);
        artikelEditPanel.add(e_vorhanden, new AbsoluteConstraints(200, 70, 100, -1));

        b_comboEinheit_add.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 14));
        b_comboEinheit_add.setText("+");
        b_comboEinheit_add.setToolTipText("neuen Eintrag hinzufügen");
        b_comboEinheit_add.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        b_comboEinheit_add.setMargin(new Insets(0, 0, 0, 0));
        b_comboEinheit_add.setPreferredSize(new Dimension(30, 26));
        b_comboEinheit_add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_comboEinheit_addActionPerformed(evt);
            }
        });
        artikelEditPanel.add(b_comboEinheit_add, new AbsoluteConstraints(300, 43, 20, 20));

        b_comboEinheit_del.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 14));
        b_comboEinheit_del.setText("-");
        b_comboEinheit_del.setToolTipText("ausgewählten Eintrag löschen");
        b_comboEinheit_del.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        b_comboEinheit_del.setMargin(new Insets(0, 0, 0, 0));
        b_comboEinheit_del.setPreferredSize(new Dimension(30, 26));
        b_comboEinheit_del.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_comboEinheit_delActionPerformed(evt);
            }
        });
        artikelEditPanel.add(b_comboEinheit_del, new AbsoluteConstraints(320, 43, 20, 20));

        lBezeichnung.setText("Bezeichnung");
        artikelEditPanel.add(lBezeichnung, new AbsoluteConstraints(310, 20, -1, 20));

        bemerkungenPanel.setBorder(BorderFactory.createTitledBorder("Bemerkungen / Web-Link"));
        bemerkungenPanel.setLayout(new BorderLayout());

        b_url.setText("Web-Link aufrufen");
        b_url.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_urlActionPerformed(evt);
            }
        });
        bemerkungenPanel.add(b_url, BorderLayout.SOUTH);

        e_bemerkungen.setColumns(20);
        e_bemerkungen.setLineWrap(true);
        e_bemerkungen.setRows(1);
        e_bemerkungen.setWrapStyleWord(true);
        bemerkungenScrollPane.setViewportView(e_bemerkungen);

        bemerkungenPanel.add(bemerkungenScrollPane, BorderLayout.CENTER);

        artikelEditPanel.add(bemerkungenPanel, new AbsoluteConstraints(350, 110, 350, 110));

        B_speichern.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 12));
        B_speichern.setIcon(new ImageIcon(getClass().getResource("/bilder/speichern.gif")));
        B_speichern.setText("Speichern");
        B_speichern.setToolTipText("Speichern");
        B_speichern.setHorizontalAlignment(SwingConstants.LEFT);
        B_speichern.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                B_speichernActionPerformed(evt);
            }
        });
        artikelEditPanel.add(B_speichern, new AbsoluteConstraints(10, 60, 120, 30));

        B_löschen.setIcon(new ImageIcon(getClass().getResource("/bilder/Delete.gif")));
        B_löschen.setText(" Löschen");
        B_löschen.setToolTipText("Löschen");
        B_löschen.setHorizontalAlignment(SwingConstants.LEFT);
        B_löschen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                B_löschenActionPerformed(evt);
            }
        });
        artikelEditPanel.add(B_löschen, new AbsoluteConstraints(10, 160, 120, 30));

        B_neu.setFont(new Font("Dialog", Font.PLAIN, 12));
        B_neu.setIcon(new ImageIcon(getClass().getResource("/bilder/New24.gif")));
        B_neu.setText("Neu");
        B_neu.setToolTipText("Neuer Datensatz");
        B_neu.setHorizontalAlignment(SwingConstants.LEFT);
        B_neu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                B_neuActionPerformed(evt);
            }
        });
        artikelEditPanel.add(B_neu, new AbsoluteConstraints(10, 10, 120, 30));

        preisePanel.setBorder(BorderFactory.createTitledBorder("Preise"));
        preisePanel.setLayout(new AbsoluteLayout());

        e_einkaufspreis.setHorizontalAlignment(JTextField.RIGHT);
        e_einkaufspreis.setToolTipText("");
        e_einkaufspreis.setBorder(BorderFactory.createEtchedBorder());
        e_einkaufspreis.setNextFocusableComponent(e_aufschlag);
        preisePanel.add(e_einkaufspreis, new AbsoluteConstraints(90, 20, 80, -1));

        lEinkaufspreis.setFont(new Font("Dialog", Font.PLAIN, 12));
        lEinkaufspreis.setText("Einkaufspreis");
        preisePanel.add(lEinkaufspreis, new AbsoluteConstraints(10, 20, 80, -1));

        lNetto.setFont(new Font("Dialog", Font.PLAIN, 12));
        lNetto.setText("Vk-Preis Netto");
        preisePanel.add(lNetto, new AbsoluteConstraints(10, 60, 80, -1));

        eVKNetto.setHorizontalAlignment(JTextField.RIGHT);
        eVKNetto.setToolTipText("");
        eVKNetto.setBorder(BorderFactory.createEtchedBorder());
        eVKNetto.setNextFocusableComponent(e_mwst);
        // Pressing Enter in the net price field clicks bNetto, which recalculates the gross price
        // from net and VAT.
        eVKNetto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                eVKNettoActionPerformed(evt);
            }
        });
        preisePanel.add(eVKNetto, new AbsoluteConstraints(90, 60, 80, -1));

        lAufschlag.setFont(new Font("Dialog", Font.PLAIN, 12));
        lAufschlag.setText("Aufschlag %");
        preisePanel.add(lAufschlag, new AbsoluteConstraints(10, 40, 80, -1));

        e_aufschlag.setHorizontalAlignment(JTextField.RIGHT);
        e_aufschlag.setToolTipText("");
        e_aufschlag.setBorder(BorderFactory.createEtchedBorder());
        e_aufschlag.setNextFocusableComponent(eVKNetto);
        // Pressing Enter in the markup field clicks bAufschlag, so the net sale price is
        // recalculated from purchase price and markup.
        e_aufschlag.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                e_aufschlagActionPerformed(evt);
            }
        });
        preisePanel.add(e_aufschlag, new AbsoluteConstraints(90, 40, 80, -1));

        bAufschlag.setText("B");
        bAufschlag.setToolTipText("Berechnet aus Einkaufspreis und Aufschlag (%) den Verkaufspreis");
        bAufschlag.setMargin(new Insets(0, 0, 0, 0));
        bAufschlag.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bAufschlagActionPerformed(evt);
            }
        });
        preisePanel.add(bAufschlag, new AbsoluteConstraints(170, 39, 30, 20));

        lMwst.setFont(new Font("Dialog", Font.PLAIN, 12));
        lMwst.setText("MwSt. %");
        preisePanel.add(lMwst, new AbsoluteConstraints(10, 80, 80, 20));

        e_mwst.setHorizontalAlignment(JTextField.RIGHT);
        e_mwst.setToolTipText("");
        e_mwst.setBorder(BorderFactory.createEtchedBorder());
        e_mwst.setNextFocusableComponent(e_vorhanden);
        preisePanel.add(e_mwst, new AbsoluteConstraints(90, 80, 80, -1));

        lBrutto.setFont(new Font("Dialog", Font.PLAIN, 12));
        lBrutto.setText("Vk-Brutto");
        preisePanel.add(lBrutto, new AbsoluteConstraints(10, 100, 80, 20));

        eVKBrutto.setHorizontalAlignment(JTextField.RIGHT);
        eVKBrutto.setToolTipText("");
        eVKBrutto.setBorder(BorderFactory.createEtchedBorder());
        eVKBrutto.setNextFocusableComponent(e_vorhanden);
        // Pressing Enter in the gross price field clicks bBrutto, which recalculates the net price
        // from gross and VAT.
        eVKBrutto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                eVKBruttoActionPerformed(evt);
            }
        });
        preisePanel.add(eVKBrutto, new AbsoluteConstraints(90, 100, 80, 20));

        bBrutto.setText("B");
        bBrutto.setToolTipText("Errechnet den Nettopreis aus dem eingegebenen Bruttopreis und dem Mwst.-Satz");
        bBrutto.setMargin(new Insets(0, 0, 0, 0));
        bBrutto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bBruttoActionPerformed(evt);
            }
        });
        preisePanel.add(bBrutto, new AbsoluteConstraints(170, 100, 30, 20));

        bNetto.setText("B");
        bNetto.setToolTipText("Errechnet den Bruttopreis aus dem eingegebenen Nettopreis und dem Mwst.-Satz");
        bNetto.setMargin(new Insets(0, 0, 0, 0));
        bNetto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bNettoActionPerformed(evt);
            }
        });
        preisePanel.add(bNetto, new AbsoluteConstraints(170, 60, 30, 20));

        artikelEditPanel.add(preisePanel, new AbsoluteConstraints(140, 110, 210, 150));

        lLagerort.setFont(new Font("Dialog", Font.PLAIN, 12));
        lLagerort.setText("Lagerort");
        artikelEditPanel.add(lLagerort, new AbsoluteConstraints(320, 90, -1, 20));

        c_lagerort.setFont(new Font("Dialog", Font.PLAIN, 12));
        c_lagerort.setToolTipText("");
        artikelEditPanel.add(c_lagerort, new AbsoluteConstraints(380, 90, 180, 20));

        b_comboLagerort_add.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 14));
        b_comboLagerort_add.setText("+");
        b_comboLagerort_add.setToolTipText("neuen Eintrag hinzufügen");
        b_comboLagerort_add.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        b_comboLagerort_add.setMargin(new Insets(0, 0, 0, 0));
        b_comboLagerort_add.setPreferredSize(new Dimension(30, 26));
        b_comboLagerort_add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_comboLagerort_addActionPerformed(evt);
            }
        });
        artikelEditPanel.add(b_comboLagerort_add, new AbsoluteConstraints(560, 90, 20, 20));

        b_comboLagerort_del.setFont(new Font("Microsoft Sans Serif", Font.BOLD, 14));
        b_comboLagerort_del.setText("-");
        b_comboLagerort_del.setToolTipText("ausgewählten Eintrag löschen");
        b_comboLagerort_del.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        b_comboLagerort_del.setMargin(new Insets(0, 0, 0, 0));
        b_comboLagerort_del.setPreferredSize(new Dimension(30, 26));
        b_comboLagerort_del.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_comboLagerort_delActionPerformed(evt);
            }
        });
        artikelEditPanel.add(b_comboLagerort_del, new AbsoluteConstraints(580, 90, 20, 20));

        e_alarmmenge.setHorizontalAlignment(JTextField.RIGHT);
        e_alarmmenge.setToolTipText("");
        e_alarmmenge.setBorder(BorderFactory.createEtchedBorder());
        e_alarmmenge.setNextFocusableComponent(e_einkaufspreis);
        artikelEditPanel.add(e_alarmmenge, new AbsoluteConstraints(200, 90, 100, -1));

        B_ok.setFont(new Font("Dialog", Font.PLAIN, 12));
        B_ok.setIcon(new ImageIcon(getClass().getResource("/bilder/TipOfTheDay24.gif")));
        B_ok.setText("OK");
        B_ok.setToolTipText("ausgewählten Artikel übernehmen");
        B_ok.setHorizontalAlignment(SwingConstants.LEFT);
        B_ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                B_okActionPerformed(evt);
            }
        });
        artikelEditPanel.add(B_ok, new AbsoluteConstraints(10, 110, 120, 30));

        // The toggle state decides two things: whether the alarm quantity field is visible, and
        // whether B_speichern stores the typed value or -1.
        b_warnung.setText("Warnung");
        b_warnung.setToolTipText("de/aktiviert die Benachrichtigung ");
        b_warnung.setMargin(new Insets(0, 0, 0, 0));
        b_warnung.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_warnungActionPerformed(evt);
            }
        });
        artikelEditPanel.add(b_warnung, new AbsoluteConstraints(140, 88, 60, 20));

        e_bezeichnung.setColumns(20);
        e_bezeichnung.setLineWrap(true);
        e_bezeichnung.setRows(1);
        e_bezeichnung.setWrapStyleWord(true);
        bezeichnungScrollPane.setViewportView(e_bezeichnung);

        artikelEditPanel.add(bezeichnungScrollPane, new AbsoluteConstraints(380, 20, 320, 60));

        artikelTabbedPane.addTab("Daten", artikelEditPanel);

        lieferantenPanel.setLayout(new BorderLayout());

        jPanel7.setLayout(new BorderLayout());

        TB_lieferanten.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Nr.", "Name"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        lieferantenTab.setViewportView(TB_lieferanten);

        jPanel7.add(lieferantenTab, BorderLayout.CENTER);

        lieferantenPanel.add(jPanel7, BorderLayout.CENTER);

        lieferantenButtonPanel.setLayout(new AbsoluteLayout());

        b_lieferant_add.setText("Lieferranten aus Kontakten hinzufügen");
        b_lieferant_add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_lieferant_addActionPerformed(evt);
            }
        });
        lieferantenButtonPanel.add(b_lieferant_add, new AbsoluteConstraints(20, 3, 310, 30));

        b_lieferant_del.setText("ausgewählten Lieferanten aus Liste entfernen");
        b_lieferant_del.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_lieferant_delActionPerformed(evt);
            }
        });
        lieferantenButtonPanel.add(b_lieferant_del, new AbsoluteConstraints(335, 3, 290, 30));

        lieferantenPanel.add(lieferantenButtonPanel, BorderLayout.NORTH);

        artikelTabbedPane.addTab("Lieferanten", lieferantenPanel);

        bildPanel.setLayout(new BorderLayout());

        jPanel11.setLayout(new BorderLayout());

        p_bild.setLayout(new BorderLayout());
        bildScrollPane.setViewportView(p_bild);

        jPanel11.add(bildScrollPane, BorderLayout.CENTER);

        bildPanel.add(jPanel11, BorderLayout.CENTER);

        b_bild.setText("Bild einlesen");
        b_bild.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_bildActionPerformed(evt);
            }
        });
        bildButtonPanel.add(b_bild);

        bildPanel.add(bildButtonPanel, BorderLayout.NORTH);

        artikelTabbedPane.addTab("Bild", bildPanel);

        artikelPanel.add(artikelTabbedPane, BorderLayout.NORTH);

        artikelListePanel.setLayout(new BorderLayout());

        // The five placeholder columns match the order of the columns that getSQLquery selects
        // after the id key column. The cells are read-only, so a double click reaches the mouse
        // listener below rather than opening an editor.
        TB_main.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null}
            },
            new String [] {
                "Nr.", "Bezeichnung", "vorhanden", "Verkaufspreis Netto", "Verkaufspreis Brutto"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Double clicks here are used to hand the chosen article back to the calling dialog while
        // in receive mode.
        TB_main.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                TB_mainMouseClicked(evt);
            }
        });
        artikelTab.setViewportView(TB_main);

        artikelListePanel.add(artikelTab, BorderLayout.CENTER);

        obenPanel.setPreferredSize(new Dimension(449, 150));
        obenPanel.setLayout(new BorderLayout());

        suchTabbedPane.setPreferredSize(new Dimension(805, 111));

        suchPanel.setPreferredSize(new Dimension(800, 83));
        suchPanel.setLayout(new AbsoluteLayout());

        // The radio buttons are exclusive, but the article filter itself depends only on whether a
        // group row is selected; the "all groups" button clears that selection.
        bgSuche.add(rbGewaehlteHauptgruppe);
        rbGewaehlteHauptgruppe.setSelected(true);
        rbGewaehlteHauptgruppe.setText("in gewählter Hauptgruppe");
        rbGewaehlteHauptgruppe.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbGewaehlteHauptgruppeActionPerformed(evt);
            }
        });
        suchPanel.add(rbGewaehlteHauptgruppe, new AbsoluteConstraints(370, 20, -1, -1));

        bgSuche.add(rbAlleHauptgruppen);
        rbAlleHauptgruppen.setText("in allen Hauptgruppen");
        rbAlleHauptgruppen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbAlleHauptgruppenActionPerformed(evt);
            }
        });
        suchPanel.add(rbAlleHauptgruppen, new AbsoluteConstraints(370, 40, -1, -1));

        lEnthaltenIn.setText("enthalten in:");
        suchPanel.add(lEnthaltenIn, new AbsoluteConstraints(10, 40, -1, 20));

        c_such_bezeichnung.setSelected(true);
        c_such_bezeichnung.setText("Bezeichnung");
        c_such_bezeichnung.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                c_such_bezeichnungActionPerformed(evt);
            }
        });
        suchPanel.add(c_such_bezeichnung, new AbsoluteConstraints(170, 40, -1, -1));

        c_such_inr.setSelected(true);
        c_such_inr.setText("Artikel-Nr.");
        c_such_inr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                c_such_inrActionPerformed(evt);
            }
        });
        suchPanel.add(c_such_inr, new AbsoluteConstraints(80, 40, -1, -1));

        e_suchen.setBorder(BorderFactory.createEtchedBorder());
        e_suchen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                e_suchenActionPerformed(evt);
            }
        });
        // Every released key reruns the whole article query, so the list follows the search text
        // as it is typed.
        e_suchen.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                e_suchenKeyReleased(evt);
            }
        });
        suchPanel.add(e_suchen, new AbsoluteConstraints(10, 20, 350, -1));

        bSucheWarnmenge.setText("alle Artikel suchen, bei denen die Warnmenge unterschritten wurde");
        bSucheWarnmenge.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bSucheWarnmengeActionPerformed(evt);
            }
        });
        suchPanel.add(bSucheWarnmenge, new AbsoluteConstraints(10, 70, 530, -1));

        // The three sort buttons share one group and one handler; getSQLquery reads which of them
        // is selected.
        bgSort.add(rbArtikelnrAlpha);
        rbArtikelnrAlpha.setText("Artkel-Nr. (alpha-numerisch)");
        rbArtikelnrAlpha.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbSortActionPerformed(evt);
            }
        });
        suchPanel.add(rbArtikelnrAlpha, new AbsoluteConstraints(550, 50, -1, -1));

        bgSort.add(rbBezeichnung);
        rbBezeichnung.setSelected(true);
        rbBezeichnung.setText("Bezeichnung");
        rbBezeichnung.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbSortActionPerformed(evt);
            }
        });
        suchPanel.add(rbBezeichnung, new AbsoluteConstraints(550, 70, -1, -1));

        lSortieren.setText("Sortieren nach");
        suchPanel.add(lSortieren, new AbsoluteConstraints(570, 10, -1, -1));

        bgSort.add(rbArtikelnrNum);
        rbArtikelnrNum.setText("Artkel-Nr. (numerisch)");
        rbArtikelnrNum.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rbSortActionPerformed(evt);
            }
        });
        suchPanel.add(rbArtikelnrNum, new AbsoluteConstraints(550, 30, -1, 20));

        suchTabbedPane.addTab("Suche", suchPanel);

        mwstPanel.setLayout(new AbsoluteLayout());

        lMwstVon.setText("MwSt. von");
        mwstPanel.add(lMwstVon, new AbsoluteConstraints(20, 20, -1, 20));

        lMwstAuf.setText("%  auf");
        mwstPanel.add(lMwstAuf, new AbsoluteConstraints(160, 20, -1, 20));

        lMwstAendern.setText("% ändern");
        mwstPanel.add(lMwstAendern, new AbsoluteConstraints(280, 20, -1, 20));

        e_mwst1.setToolTipText("");
        e_mwst1.setBorder(BorderFactory.createEtchedBorder());
        e_mwst1.setNextFocusableComponent(e_bezeichnung);
        mwstPanel.add(e_mwst1, new AbsoluteConstraints(90, 20, 60, -1));

        e_mwst2.setToolTipText("");
        e_mwst2.setBorder(BorderFactory.createEtchedBorder());
        e_mwst2.setNextFocusableComponent(e_bezeichnung);
        mwstPanel.add(e_mwst2, new AbsoluteConstraints(210, 20, 60, -1));

        b_mwst_aendern.setText("OK");
        b_mwst_aendern.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                b_mwst_aendernActionPerformed(evt);
            }
        });
        mwstPanel.add(b_mwst_aendern, new AbsoluteConstraints(350, 20, -1, -1));

        suchTabbedPane.addTab("MwSt. ändern", mwstPanel);

        obenPanel.add(suchTabbedPane, BorderLayout.CENTER);

        artikelListePanel.add(obenPanel, BorderLayout.NORTH);

        artikelPanel.add(artikelListePanel, BorderLayout.CENTER);

        jPanel3.add(artikelPanel, BorderLayout.CENTER);

        getContentPane().add(jPanel3, BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set above.
        pack();
    }

    /**
     * Needs a stored article before a picture can be attached. Without a selection it clicks
     * B_speichern, which selects the newly saved row again, and gives up if there is still no id,
     * for example when the save stopped because no group was chosen.
     */
    private void b_bildActionPerformed(ActionEvent evt) {                                       
        int id = gt.getSelIdFromTable(TB_main, TD_main);
        if(id > 0){
            
        }else{
            B_speichern.doClick();
            id = gt.getSelIdFromTable(TB_main, TD_main);
            if(id > 0){
            }else{
                return;
            }
        }
        // bildpfad starts as null and then holds the last chosen file, so the next chooser opens
        // at that place.
        JFileChooser fc = new JFileChooser(bildpfad);
        fc.addChoosableFileFilter(gt.getFileFilterForPictures());
        fc.showOpenDialog(this);
        // Cancelling the chooser without any earlier choice leaves no selected file, and the
        // method ends here.
        if(fc.getSelectedFile() == null) return;
        File f = fc.getSelectedFile();
        bildpfad = f.getAbsolutePath();
        String bild = f.getAbsolutePath();
        // The extension keeps its dot and keeps its case, so for article 17 and a file named
        // foto.JPG the target path ends in Artikelbilder/17.JPG; a name without a dot gives just
        // 17.
        int endungPos = f.getName().lastIndexOf(".");
        String endung = endungPos < 0 ? "" : f.getName().substring(endungPos);
        gt.copyFile(bild, kitamain.basedir + "Artikelbilder/" + id + endung);
        showPic();
        
    }                                      
    
    /**
     * Clears the picture panel, then shows the first file in the Artikelbilder folder whose name
     * before the last dot equals the selected article id, ignoring case. For id 17, 17.png
     * matches, but 170.png and 17.old.png (base name 17.old) do not. Names with no dot, or whose
     * only dot is the first character, are skipped.
     */
    private void showPic(){
        p_bild.removeAll();
        // Repaints the now empty panel, so the old picture disappears even when no new one is
        // found.
        p_bild.updateUI();
        int id = gt.getSelIdFromTable(TB_main, TD_main);
        if(id <= 0) return;
        File[] files = new File(kitamain.basedir+"Artikelbilder/").listFiles();
        // listFiles gives null when the folder does not exist or cannot be read, and then no
        // picture is shown.
        if(files == null) return;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            String name = f.getName();
            int endungPos = name.lastIndexOf(".");
            if(endungPos > 0){
                String nameAnfang = name.substring(0, endungPos);
                if(nameAnfang.equalsIgnoreCase(""+id)){
                    ImageIcon img = new ImageIcon(f.getAbsolutePath());
                    JLabel lab = new JLabel();
                    lab.setIcon(img);
                    p_bild.add(lab);
                    // Stops at the first match; File.listFiles promises no order, so if several
                    // files with different extensions share the id, which one is shown is not
                    // fixed.
                    return;
                }
            }
        }
    }

    /**
     * Takes the link from the remarks text: it starts at the first occurrence of "http" and copies
     * characters until a space or a line break. Tabs and carriage returns do not end the link, and
     * neither does the end of a sentence.
     */
    private void b_urlActionPerformed(ActionEvent evt) {                                      
        String txt = e_bemerkungen.getText();
        String url = "";
        int posAnfang = txt.indexOf("http");
        if(posAnfang == -1){
            gt.messageError(this, "Keine URL enthalten.");
            return;
        } 
        for (int i = posAnfang; i < txt.length(); i++) {
            char c = txt.charAt(i);
            if(c == ' ' || c == '\n') break;
            url = url + c;
        }
        gt.runURL(url);
        
    }                                     

    /**
     * Changes the VAT rate for the whole catalog after a confirmation. The two rates are put into
     * the statement as Java float text, so an input of 19 becomes '19.0'. Only the mwst column is
     * updated; the stored net and gross prices stay as they are. The list is reloaded afterwards.
     */
    private void b_mwst_aendernActionPerformed(ActionEvent evt) {                                         
        
        float mwst1 = gt.parseFloat(e_mwst1.getText());
        float mwst2 = gt.parseFloat(e_mwst2.getText());
        
        int x = JOptionPane.showConfirmDialog(null, "Soll die MwSt. wirklich von " + gt.floatToString(mwst1, -1) + "% auf " + gt.floatToString(mwst2, -1) + "% geändert werden?\n(Betrifft kompletten Artikelstamm)", "Bestätigung", JOptionPane.YES_NO_OPTION);
        if(x == JOptionPane.YES_OPTION){
            dbcon.setQuery("UPDATE w_warenkatalog SET mwst='"+mwst2+"' WHERE mwst='"+mwst1+"'");
            dbcon.execSQL();
            updateDLG();
        }
        
    }                                        

    /**
     * Only shows or hides the field; whether the value is kept is decided when saving, by the
     * toggle state.
     */
    private void b_warnungActionPerformed(ActionEvent evt) {                                          
        e_alarmmenge.setVisible(b_warnung.isSelected());
    }                                         

    /**
     * Acts only on a double click in receive mode. transmit is cleared after the id is sent, so
     * later double clicks just select rows until modtoRecive is called again. Any exception, for
     * example while sending, is swallowed and the frame stays open.
     */
    private void TB_mainMouseClicked(MouseEvent evt) {                                     
        if(evt.getClickCount() == 2 && transmit){
            try{
                int id = tools.getSelIdFromTable(TB_main, TD_main);
                sender.Datas("warenkatalog", ""+id);
                transmit = false;
                this.setVisible(false);
            }catch(Exception e){}
        }
    }                                    

    /**
     * The returned list replaces lagerortList, because that list maps combobox positions to ids
     * when saving and when selecting values.
     */
    private void b_comboLagerort_delActionPerformed(ActionEvent evt) {                                                    
        lagerortList = dbAccess.comboboxUpdateDel(dbcon, c_lagerort, lagerortList, dbAccess.LAGERORT, -1);
    }                                                   

    /**
     * The input is passed on as typed; a cancelled dialog gives null. The refreshed list is kept
     * for id mapping.
     */
    private void b_comboLagerort_addActionPerformed(ActionEvent evt) {                                                    
        String input = JOptionPane.showInputDialog(null, "Geben Sie einen neuen Lagerort ein!");
        lagerortList = get.comboboxUpdateAdd(dbcon, input, dbAccess.LAGERORT, c_lagerort, true);
    }                                                   

    /**
     * Removes the selected supplier assignment (the key is l.id from updateLieferantenTable) and
     * reloads the supplier table for the current article.
     */
    private void b_lieferant_delActionPerformed(ActionEvent evt) {                                         
        dbAccess.delFromTable(dbcon, TB_lieferanten, TD_lieferanten, dbAccess.LIEFERANTENZUORDNUNG);
        updateLieferantenTable();
    }                                        

    /**
     * Opens the contact dialog with this frame as the receiver; the chosen contact comes back
     * through Datas with type "kontakt".
     */
    private void b_lieferant_addActionPerformed(ActionEvent evt) {                                         
        manager.openDialogToSend("Kita.Kitadb.adress.dialoge.eingabeDLG", this);
    }                                        

    /**
     * Only reruns the query; the group filter still depends on whichever group row is selected.
     */
    private void rbGewaehlteHauptgruppeActionPerformed(ActionEvent evt) {                                              
        updateDLG();
    }                                             

    /**
     * Clearing the group selection makes the group id read in getSQLquery zero, so the query has
     * no group condition. The selection listener sees row -1 and does not reload, so updateDLG
     * does the reload.
     */
    private void rbAlleHauptgruppenActionPerformed(ActionEvent evt) {                                              
        TB_hauptgruppen.clearSelection();
        updateDLG();
    }                                             

    /**
     * Sends the selected article id whether or not receive mode is on, then hides the frame.
     */
    private void B_okActionPerformed(ActionEvent evt) {                                     
        int id = tools.getSelIdFromTable(TB_main, TD_main);
        sender.Datas("warenkatalog", ""+id);
        this.setVisible(false);
    }                                    

    /**
     * Fills the net sale price from purchase price and markup percent, with two decimals; the
     * gross price is not updated until bNetto is used.
     */
    private void bAufschlagActionPerformed(ActionEvent evt) {                                           
        eVKNetto.setText(tools.floatToString(tools.calcBrutto(e_einkaufspreis.getText(), e_aufschlag.getText()), 2));
    }                                          

    private void e_artikelnrActionPerformed(ActionEvent evt) {                                            
        
    }                                           

    /**
     * The group id is read before deleting, because deleting and reloading change the selection.
     * The articles of that group are deleted only when delFromTable returns 1. Both tables are
     * then rebuilt.
     */
    private void b_gr_loeschenActionPerformed(ActionEvent evt) {                                              
        int sel = gt.getSelIdFromTable(TB_hauptgruppen, TD_hauptgruppen);
        if(dbAccess.delFromTable(dbcon, TB_hauptgruppen, TD_hauptgruppen, dbAccess.HAUPTGRUPPE) != 1) return;
        dbcon.setQuery("DELETE FROM w_warenkatalog WHERE hauptgruppe="+sel);
        dbcon.execSQL();
        updateHauptgruppenTable();
        updateWarenkatalogTable();
    }                                             

    /**
     * With a selected row, the row key (the group id) is used to update that group; with no
     * selection, id 0 is passed, which saveComboData receives for a new entry. The rebuilt table
     * has no selection afterwards.
     */
    private void b_gr_speichActionPerformed(ActionEvent evt) {                                            
        int sel = TB_hauptgruppen.getSelectedRow();
        int id = 0;
        if(sel >= 0) id = Integer.parseInt(TD_hauptgruppen.getKey(sel));
        dbAccess.saveComboData(dbcon, dbAccess.HAUPTGRUPPE, id, e_hauptgruppe.getText());
        updateHauptgruppenTable();
    }                                           

    /**
     * Clears the selection so that the next group save passes id 0; the selection listener ignores
     * the cleared state.
     */
    private void b_gr_neuActionPerformed(ActionEvent evt) {                                         
        TB_hauptgruppen.clearSelection();
        e_hauptgruppe.setText("");
    }                                        

    private void c_such_inrActionPerformed(ActionEvent evt) {                                           
        updateDLG();
    }                                          

    private void c_such_bezeichnungActionPerformed(ActionEvent evt) {                                                   
        updateDLG();
    }                                                  

    /**
     * Runs on every released key, including arrows and Shift, since the key is not checked.
     */
    private void e_suchenKeyReleased(KeyEvent evt) {                                     
        updateDLG();
    }                                    

    private void e_suchenActionPerformed(ActionEvent evt) {                                         
    }                                        

    /**
     * On a result of 1 the list is reloaded, and the form is reset through B_neu so it no longer
     * shows the deleted article.
     */
    private void B_löschenActionPerformed(ActionEvent evt) {                                          
        if(dbAccess.delFromTable(dbcon, TB_main, TD_main, dbAccess.WARENKATALOGARTIKEL) == 1){
            updateWarenkatalogTable();
            B_neu.doClick();
        }
    }                                         

    private void b_comboEinheit_delActionPerformed(ActionEvent evt) {                                                   
        einheitenList = dbAccess.comboboxUpdateDel(dbcon, c_einheit, einheitenList, dbAccess.EINHEIT, 0);
    }                                                  

    private void b_comboEinheit_addActionPerformed(ActionEvent evt) {                                                   
        String input = JOptionPane.showInputDialog(null, "Geben Sie eine neue Einheit ein!");
        einheitenList = get.comboboxUpdateAdd(dbcon, input, dbAccess.EINHEIT, c_einheit, true);
    }                                                  

    /**
     * Clearing the selection makes the next B_speichern treat the form as a new article. The form
     * is filled from a blank warenkatalogKl that setLeer prepares with dbcon, which is why this
     * needs a database connection.
     */
    private void B_neuActionPerformed(ActionEvent evt) {                                      
        TB_main.clearSelection();
        warenkatalogKl w = new warenkatalogKl();
        w.setLeer(dbcon);
        initTextFields(w);
        e_suchen.setText("");
        
    }                                     

    /**
     * Builds the article query from the search text, the two search-field check boxes, the
     * selected group and the sort button. Example: text ab, both boxes checked, group 3, sort by
     * description gives WHERE ( lower(artikelnr) LIKE lower( '%ab%' ) OR lower(bezeichnung) LIKE
     * lower( '%ab%' ) ) AND hauptgruppe='3' ORDER BY bezeichnung. With both boxes unchecked, the
     * text is ignored; with no text and no group, there is no WHERE clause.
     */
    private String getSQLquery(){
        int hg = tools.getSelIdFromTable(TB_hauptgruppen, TD_hauptgruppen);
        
        // Backslashes und Anführungszeichen im Suchtext maskieren
        String suchtext = e_suchen.getText().replace("\\", "\\\\").replace("'", "''");
        // Backslashes are doubled and single quotes doubled before this, so O'Neil becomes O''Neil
        // inside the quotes. The percent signs make it a contains match.
        String s = "'%"+suchtext+"%'";
        
        String suche = new String();
        LinkedList suchList = new LinkedList();
        // Checks the raw text, so a search made only of a quote still counts as non-empty.
        if(e_suchen.getText().length() > 0){
            if(c_such_inr.isSelected() == true) suchList.add(" lower(artikelnr) LIKE lower( "+s+" ) ");
            if(c_such_bezeichnung.isSelected() == true) suchList.add(" lower(bezeichnung) LIKE lower( "+s+" ) ");
        }
        
        if(suchList.size() > 0){
            suche = suche + " WHERE (";
            for (int i = 0; i < suchList.size(); i++) {
                if(i > 0) suche = suche + " OR ";
               suche = suche + (String)suchList.get(i);
            }
            suche = suche + ") ";
        }
        String hauptgruppe = new String();
        // A group id above zero adds a group condition, joined with AND when a search condition
        // already exists.
        if(hg > 0){
            hauptgruppe = " hauptgruppe='"+hg+"' ";
            if(suche.length() > 0){
                suche = suche + " AND ";
            }
        }
        // With only a group filter, WHERE is needed before the condition.
        if(suche.length() == 0 && hauptgruppe.length() > 0){
            suche = " WHERE ";
        }
        
        // id is the first column because the tables use it as the row key (setKey("id")); the
        // prices are rounded to two decimals for display.
        String ret = "SELECT id, artikelnr, bezeichnung, vorhanden, ROUND(verkaufspreis,2), ROUND(vkbrutto, 2) FROM w_warenkatalog " + suche + hauptgruppe + " ORDER BY ";
        // Ordering by artikelnr compares text, so 10 comes before 9; artikelnr+0 makes the
        // database order by the numeric value, so 9 comes before 10.
        if(rbArtikelnrAlpha.isSelected()) ret = ret + "artikelnr";
        else if(rbArtikelnrNum.isSelected()) ret = ret + "artikelnr+0";
        else if(rbBezeichnung.isSelected()) ret = ret + "bezeichnung";
        return ret; 
    }
    /**
     * Saves the form as a new or existing article. The id comes from the selected list row (no row
     * means a new article), and the group comes from the selected group row. It stops only when
     * there is neither a group nor an article. After saving, the list is rebuilt and the saved row
     * is selected again, which reloads the form from the database.
     */
    private void B_speichernActionPerformed(ActionEvent evt) {                                            
        warenkatalogKl w = new warenkatalogKl();
        w.hauptgruppe = tools.getSelIdFromTable(TB_hauptgruppen, TD_hauptgruppen);
        w.id = tools.getSelIdFromTable(TB_main, TD_main);
        if(w.hauptgruppe <= 0 && w.id <= 0){
            JOptionPane.showMessageDialog(null, "Keine Gruppe gewählt.");
            return;
        }
        w.aufschlag = tools.parseFloat(e_aufschlag.getText());
        w.einkaufspreis = tools.parseFloat(e_einkaufspreis.getText());
        w.setVKNetto(TCC.stringToDouble(eVKNetto.getText()));
        w.setVKBrutto(TCC.stringToDouble(eVKBrutto.getText()));
        w.vorhanden = tools.parseFloat(e_vorhanden.getText());
        w.alarmmenge = tools.parseFloat(e_alarmmenge.getText());
        w.artikelnr = e_artikelnr.getText();
        w.bemerkungen = e_bemerkungen.getText();
        w.bezeichnung = e_bezeichnung.getText();
        w.einheit = tools.getIdFromCombobox(einheitenList, c_einheit);
        w.lagerort = tools.getIdFromCombobox(lagerortList, c_lagerort);
        w.mwst = tools.parseFloat(e_mwst.getText());
        // -1 marks the warning as switched off; initTextFields reads any negative value back as
        // "off", and the low-stock search skips such rows.
        if(b_warnung.isSelected() == false) w.alarmmenge = -1;
        w.saveArtikel(dbcon);
        
        // A new article has no id in the form, so the last inserted id is read back to be able to
        // select its row.
        if(w.id <= 0) w.id = dbAccess.getLastId(dbcon, dbAccess.WARENKATALOGARTIKEL);
        updateWarenkatalogTable(w.id);
        
        
    }                                           

    /**
     * Lists articles whose stock is below their alarm quantity. alarmmenge>=0 excludes articles
     * with the warning off (-1). With an alarm quantity of 5, a stock of 3 is listed and a stock
     * of 5 is not. setSelected does not fire the radio button's action, so nothing reloads over
     * this result; the next search, sort or save replaces it.
     */
    private void bSucheWarnmengeActionPerformed(ActionEvent evt) {                                                
        e_suchen.setText("");
        rbAlleHauptgruppen.setSelected(true);
        TB_main.clearSelection();
        TD_main = new tableData(TB_main, dbcon);
        TD_main.setKey("id");
        TD_main.setQuery("SELECT id, artikelnr, bezeichnung, vorhanden, ROUND(verkaufspreis,2) FROM w_warenkatalog WHERE vorhanden<alarmmenge AND alarmmenge>=0");
        TD_main.update();
    }                                               

    private void rbSortActionPerformed(ActionEvent evt) {                                       
        updateWarenkatalogTable();
    }                                      

    /**
     * Recalculates net from gross and the VAT rate; the returned value is not used here.
     */
    private void bBruttoActionPerformed(ActionEvent evt) {                                        
        calcVkNetto();
    }                                       

    /**
     * Enter in the gross field is routed through the button, so both paths run the same
     * calculation.
     */
    private void eVKBruttoActionPerformed(ActionEvent evt) {                                          
        bBrutto.doClick();
    }                                         

    /**
     * Recalculates gross from net and the VAT rate.
     */
    private void bNettoActionPerformed(ActionEvent evt) {                                       
        calcVkBrutto();
    }                                      

    private void eVKNettoActionPerformed(ActionEvent evt) {                                         
        bNetto.doClick();
    }                                        

    private void e_aufschlagActionPerformed(ActionEvent evt) {                                            
        bAufschlag.doClick();
    }                                           

    /**
     * Fixed name of the menu group this dialog belongs to.
     */
    public String getGroup() {
        return "Betriebsabläufe";
    }

    public int getIndex() {
        return index;
    }

    /**
     * write enables both save buttons and delete enables both delete buttons; reading does not
     * change anything here.
     */
    public void setAcces(boolean read, boolean write, boolean delete) {
        B_speichern.setEnabled(write);
        B_löschen.setEnabled(delete);
        b_gr_speich.setEnabled(write);
        b_gr_loeschen.setEnabled(delete);
    }

    /**
     * The order matters: dbcon must be set before B_neu (which calls setLeer with it) and before
     * the tables load. The alarm field starts hidden. updateDLG then loads the comboboxes and the
     * article list.
     */
    public void setDBConnection(sqlControl dbcon) {
        this.dbcon = dbcon;
        e_alarmmenge.setVisible(false);
        B_neu.doClick();
        updateHauptgruppenTable();
        updateDLG();
    }

    public void setIndex(int ind) {
        index = ind;
    }

    public void setManager(workSpaceControler wkspcl) {
        manager = wkspcl;
    }

    public void updateDLG(String schlüssel) {
        
    }

    public void setSender(comInterf send) {
        sender = send;
    }
    
    /**
     * Reloads the article list only for a real selection; row -1 from clearSelection during table
     * rebuilds is ignored.
     */
    public void hauptgruppeSelected(){
        int sel = TB_hauptgruppen.getSelectedRow();
        if(sel >= 0){
            int id = Integer.parseInt(TD_hauptgruppen.getKey(sel));
            updateWarenkatalogTable();
        }
    }
    
    /**
     * Loads the selected article by its row key, fills the form from it, and reloads the suppliers
     * of that article. Row -1 (no selection) leaves the form as it is.
     */
    public void rowSelected(){
        int sel = TB_main.getSelectedRow();
        if(sel >= 0){
            int id = Integer.parseInt(TD_main.getKey(sel));
            warenkatalogKl w = get.getWarenkatalog(dbcon, id);
            initTextFields(w);
            updateLieferantenTable();
        }
    }
    /**
     * Copies an article into the form; a null article is replaced by an empty one. Prices are
     * shown with two decimals. A negative alarm quantity switches the warning toggle off and hides
     * and empties the field. The picture is chosen by the selected table row, not by the article
     * passed in.
     */
    private void initTextFields(warenkatalogKl w){
        if(w == null) w = new warenkatalogKl();
        e_artikelnr.setText(w.artikelnr);
        e_bezeichnung.setText(w.bezeichnung);
        e_einkaufspreis.setText(tools.floatToString(w.einkaufspreis, 2));
        eVKNetto.setText(TCC.doubleToString(w.getVKNetto(), 2));
        eVKBrutto.setText(TCC.doubleToString(w.getVKBrutto(), 2));
        e_bemerkungen.setText(w.bemerkungen);
        e_vorhanden.setText(tools.floatToString(w.vorhanden, -1));
        e_aufschlag.setText(tools.floatToString(w.aufschlag, -1));
        e_mwst.setText(tools.floatToString(w.mwst, -1));
        tools.selCombo(lagerortList, c_lagerort, w.lagerort);
        tools.selCombo(einheitenList, c_einheit, w.einheit);
        
        if(w.alarmmenge < 0){
            b_warnung.setSelected(false);
            e_alarmmenge.setVisible(false);
            e_alarmmenge.setText("");
        }else{
            b_warnung.setSelected(true);
            e_alarmmenge.setVisible(true);
            e_alarmmenge.setText(tools.floatToString(w.alarmmenge, -1));
        }
        eVKBrutto.setText(TCC.doubleToString(w.getVKBrutto(), 2));
        showPic();
    }
    
    
    

    /**
     * Reloads both combo lists, then the group table, then the article list. The selected group
     * is selected again after the group table is rebuilt, so the article query stays limited to it.
     */
    public void updateDLG() {
        // Both lists are replaced because they map combobox positions to ids for saving and
        // selecting.
        einheitenList = get.comboboxUpdate(dbcon, dbAccess.EINHEIT, c_einheit, 0);
        lagerortList = get.comboboxUpdate(dbcon, dbAccess.LAGERORT, c_lagerort, 0);
        // The group id is read before the rebuild, since updateHauptgruppenTable clears the
        // selection. Selecting it again fires hauptgruppeSelected, which already reloads the
        // articles once before the call below.
        int hg = tools.getSelIdFromTable(TB_hauptgruppen, TD_hauptgruppen);
        updateHauptgruppenTable();
        tools.selectTableRow(TB_hauptgruppen, TD_hauptgruppen, hg);
        updateWarenkatalogTable();
    }

    /**
     * Creates a new tableData each time over the same JTable, keyed by id and sorted by name; the
     * selection is cleared first so the listener sees no row while the data is replaced.
     */
    private void updateHauptgruppenTable(){
        TB_hauptgruppen.clearSelection();
        TD_hauptgruppen = new tableData(TB_hauptgruppen, dbcon);
        TD_hauptgruppen.setKey("id");
        TD_hauptgruppen.setQuery("SELECT id, bezeichnung FROM w_hauptgruppen ORDER BY bezeichnung ASC");
        TD_hauptgruppen.update();
    }
    /**
     * Rebuilds the list and then selects the row with this id. The selection event runs
     * rowSelected, which reloads the form and the suppliers.
     */
    private void updateWarenkatalogTable(int id){
        updateWarenkatalogTable();
        tools.selectTableRow(TB_main, TD_main, id);
    }
    
    /**
     * The selection is cleared before TD_main is replaced, so the listener fires with row -1
     * instead of reading keys from the old data.
     */
    private void updateWarenkatalogTable(){
        TB_main.clearSelection();
        TD_main = new tableData(TB_main, dbcon);
        TD_main.setKey("id");
        TD_main.setQuery(getSQLquery());
        TD_main.update();
        
    }
    
    /**
     * Shows the suppliers of the selected article: assignment rows joined to their address and to
     * the article, with company, first name and last name joined into one column. l.id is the key
     * used when removing an assignment.
     */
    public void updateLieferantenTable(){
        int warenid = tools.getSelIdFromTable(TB_main, TD_main);
        TB_lieferanten.clearSelection();
        TD_lieferanten = new tableData(TB_lieferanten, dbcon);
        TD_lieferanten.setKey("l.id");
        TD_lieferanten.setQuery("SELECT l.id, a.kontaktnr, CONCAT(a.firma, '   ', a.vorname, ' ', a.name) FROM w_lieferanten l, a_adress a, w_warenkatalog w WHERE a.id=l.kontaktid AND w.id=l.warenid AND l.warenid='"+warenid+"'");
        TD_lieferanten.update();
        
    }

    /**
     * Receives the contact chosen in the dialog opened by b_lieferant_add. Only the "kontakt" type is
     * handled, ignoring case. datas holds the contact id as text, and an unknown contact is
     * ignored.
     */
    public void Datas(String typ, String datas) {
        // Anything else is ignored. toFront brings the catalog forward again after the contact
        // dialog. Without a selected article, the form is saved first; if that save stops (no
        // group chosen), no id exists and the user is told to pick an article.
        if(typ.compareToIgnoreCase("kontakt") == 0){
            toFront();
            adressKl a = get.getAdresseById(dbcon, tools.stringToInt(datas));
            if(a == null) return;
            int id = tools.getSelIdFromTable(TB_main, TD_main);
            if(id <= 0){
                //zuerst Artikel speichern
                B_speichern.doClick();
                id = tools.getSelIdFromTable(TB_main, TD_main);
            }
            if(id > 0){
                warenkatalogKl.saveWarenLieferant(dbcon, a.id, id);
                updateLieferantenTable();
            }else{
                JOptionPane.showMessageDialog(null, "Wählen Sie vorher einen Artikel aus, dem Sie einen Lieferanten zuweisen möchten!");
                
            }
            
        }
    }

    /**
     * Switches on receive mode for one double-click transfer; TB_mainMouseClicked switches it off
     * after sending.
     */
    public void modtoRecive() {
        transmit = true;
    }
     /**
      * Uses BigDecimal for the net-from-gross calculation, writes the result with two decimals and
      * also returns it.
      */
     private BigDecimal calcVkNetto(){
        BigDecimal brutto = TCC.stringToBigDecimal(eVKBrutto.getText());
        BigDecimal mwst = TCC.stringToBigDecimal(e_mwst.getText());
        BigDecimal netto = TCMwstSum.calcNettoFromBrutto(brutto, mwst);
        eVKNetto.setText(TCC.bigDecimalToString(netto, 2));
        return netto;
    }
     /**
      * Counterpart of calcVkNetto: gross from net and the VAT rate, written with two decimals and
      * returned.
      */
     private BigDecimal calcVkBrutto(){
        BigDecimal netto = TCC.stringToBigDecimal(eVKNetto.getText());
        BigDecimal mwst = TCC.stringToBigDecimal(e_mwst.getText());
        BigDecimal brutto = TCMwstSum.calcBruttoFromNetto(netto, mwst);
        eVKBrutto.setText(TCC.bigDecimalToString(brutto, 2));
        return brutto;
    }
     
     
    
    private String  aktuellekontaktenr = "0";
    /**
     * Replaced on every article reload and by the low-stock search; rows are keyed by the id
     * column.
     */
    private tableData TD_main;
    private tableData TD_hauptgruppen;
    private tableData TD_lieferanten;
    /**
     * true only between modtoRecive and the next double-click transfer.
     */
    private boolean transmit = false;
    private JButton B_löschen;
    private JButton B_neu;
    private JButton B_ok;
    private JButton B_speichern;
    private JTable TB_hauptgruppen;
    private JTable TB_lieferanten;
    private JTable TB_main;
    private JPanel artikelEditPanel;
    private JPanel artikelPanel;
    private JScrollPane artikelTab;
    private JScrollPane lieferantenTab;
    private JButton bAufschlag;
    private JButton bBrutto;
    private JButton bNetto;
    private JButton bSucheWarnmenge;
    private JButton b_bild;
    private JButton b_comboEinheit_add;
    private JButton b_comboEinheit_del;
    private JButton b_comboLagerort_add;
    private JButton b_comboLagerort_del;
    private JButton b_gr_loeschen;
    private JButton b_gr_neu;
    private JButton b_gr_speich;
    private JButton b_url;
    private JToggleButton b_warnung;
    private JPanel bemerkungenPanel;
    private ButtonGroup bgSort;
    private ButtonGroup bgSuche;
    private JPanel bildPanel;
    private JScrollPane bildScrollPane;
    private JComboBox c_einheit;
    private JComboBox c_lagerort;
    private JCheckBox c_such_bezeichnung;
    private JCheckBox c_such_inr;
    private JTextField eVKBrutto;
    private JTextField eVKNetto;
    private JTextField e_alarmmenge;
    private JTextField e_artikelnr;
    private JTextField e_aufschlag;
    private JTextArea e_bemerkungen;
    private JTextArea e_bezeichnung;
    private JTextField e_einkaufspreis;
    private JTextField e_hauptgruppe;
    private JTextField e_mwst;
    private JTextField e_mwst1;
    private JTextField e_mwst2;
    private JTextField e_suchen;
    private JTextField e_vorhanden;
    private JPanel hauptgruppenPanel;
    private JButton b_lieferant_add;
    private JButton b_lieferant_del;
    private JButton b_mwst_aendern;
    private JLabel jLabel1;
    private JLabel lArtikelnr;
    private JLabel lEinheit;
    private JLabel lVorhanden;
    private JLabel lEinkaufspreis;
    private JLabel lAufschlag;
    private JLabel lLagerort;
    private JLabel lMwst;
    private JLabel lGruppeBezeichnung;
    private JLabel lEnthaltenIn;
    private JLabel lBezeichnung;
    private JLabel lMwstVon;
    private JLabel lMwstAuf;
    private JLabel lMwstAendern;
    private JLabel lSortieren;
    private JPanel jPanel1;
    private JPanel artikelListePanel;
    private JPanel jPanel11;
    private JPanel bildButtonPanel;
    private JPanel jPanel13;
    private JPanel gruppeBearbeitenPanel;
    private JPanel preisePanel;
    private JPanel jPanel3;
    private JPanel mwstPanel;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel lieferantenButtonPanel;
    private JRadioButton rbAlleHauptgruppen;
    private JRadioButton rbGewaehlteHauptgruppe;
    private JScrollPane bezeichnungScrollPane;
    private JScrollPane hauptgruppenScrollPane;
    private JScrollPane bemerkungenScrollPane;
    private JTabbedPane artikelTabbedPane;
    private JTabbedPane suchTabbedPane;
    private JLabel lBrutto;
    private JLabel lNetto;
    private JPanel lieferantenPanel;
    private JPanel obenPanel;
    private JPanel p_bild;
    private JRadioButton rbArtikelnrAlpha;
    private JRadioButton rbArtikelnrNum;
    private JRadioButton rbBezeichnung;
    private JPanel suchPanel;

    
    private sqlConstructor sql;
    /**
     * Id lists returned by the combobox load, add and delete calls, kept in step with c_einheit
     * and c_lagerort so that positions can be mapped to ids and back.
     */
    private LinkedList einheitenList, lagerortList;
    /**
     * Position given by setIndex and returned by getIndex.
     */
    private int index;
    /**
     * Opens the contact dialog for adding suppliers.
     */
    private workSpaceControler manager;
    /**
     * Receiver of the chosen article id; set through setSender.
     */
    private comInterf sender;
    /**
     * Last chosen picture file, used as the chooser's start location; null until the first choice.
     */
    private String bildpfad = null;
}
