/*
 * Builds an internal-frame window with three tabs: an update status page, the contract terms, and
 * a sign-up form for the update club. The constructor lays out all widgets. It then hides the
 * update, alternative-download and sign-up buttons and disables the remote-maintenance box. A
 * later call to updateStatus(TCUpdateStatus) fills in the serial, version and sign-up texts and
 * shows those controls again according to the status flags. Most button handlers delegate to that
 * stored status object, and the sign-up tab copies its form into an Update_2, checks it and
 * registers it under the status object's serial. The host framework reaches the window through the
 * comInterf, dialogDispet and accesControl methods, which only store what it passes in.
 */
package Update.GUI;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.dialoge.accesControl;
import Kita.Kitadb.dialoge.comInterf;
import Kita.Kitadb.dialoge.dialogDispet;
import Kita.Kitadb.kitamain;
import Kita.Kitadb.workSpaceControler;

import Layouts.FormularLayout;
import Layouts.VerticalLayout;

import Tools.Dialoge.Dialog;
import Tools.Dialoge.PnTextViewer;
import Tools.JavaExtensions.Message;
import Tools.TC.TCComponent;
import Tools.TC.TCFile;
import Tools.TC.TCMsg;
import Tools.TC.TCRun;
import Tools.TC.TCString;
import Tools.TC.TCUpdateStatus;
import Tools.TC.TCValidCheck;

import Update.Model.Update_2;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.commons.io.FileUtils;

/**
 * The most recently constructed window is kept in a static field, so other code can reach it
 * through getInstance without holding its own reference.
 */
public class UpdateDialog extends JInternalFrame implements comInterf, dialogDispet, accesControl {
	
	
	
	
	
	/**
	 * The order matters: the widgets must exist before the instance is published and before
	 * buttonsAusblenden hides some of them.
	 */
	public UpdateDialog() {
		initComponents();
		instance = this;		
		buttonsAusblenden();
	}
	
	
	
	
	
	/**
	 * Returns the window built most recently, or null if none has been constructed yet; each new
	 * construction overwrites the stored reference.
	 */
	public static UpdateDialog getInstance() {
		return instance;
	}	
	
	
	
	
	/**
	 * The connection is only stored; no method shown here reads it.
	 */
	@Override
	public void setDBConnection(sqlControl dbcon) {
		this.dbcon=dbcon;
	}
	
	
	
	
	/**
	 * Left empty, so a write right passed in changes nothing in this window.
	 */
	public void setAccessRight(boolean write) {
	}
	

	
	

	// <editor-fold defaultstate="collapsed">
	private void initComponents() {
		// Every widget is created before any is configured, because later steps add components to
		// containers and wire listeners that refer to other widgets.
		this.buttonGroupZahlungsart = new javax.swing.ButtonGroup();
		this.tabbedPane = new javax.swing.JTabbedPane();
		this.updatePanel = new javax.swing.JPanel();
		this.pBoxAufHauptseite = new javax.swing.JPanel();
		this.lTitel = new javax.swing.JLabel();
		this.lSerial = new javax.swing.JLabel();
		this.lVersionsinfo = new javax.swing.JLabel();
		this.lAnmeldeStatus = new javax.swing.JLabel();
		this.jSeparator1 = new javax.swing.JSeparator();
		this.bUpdateStarten = new javax.swing.JButton();
		this.bChangelog = new javax.swing.JButton();
		this.bAnmelden = new javax.swing.JButton();
		this.bAktualisieren = new javax.swing.JButton();
		this.lAlternativDownloadHinweis = new javax.swing.JLabel();
		this.bAlternativDownload = new javax.swing.JButton();
		this.lEmail = new javax.swing.JLabel();
		linkEmail = new org.jdesktop.swingx.JXHyperlink();
		this.lTelefon = new javax.swing.JLabel();
		this.bDebug = new javax.swing.JButton();
		this.pImage = new javax.swing.JPanel();
		this.pFernwartungAussen = new javax.swing.JPanel();
		this.pFernwartungInnen = new javax.swing.JPanel();
		this.lFernwartungTitel = new javax.swing.JLabel();
		this.spFernwartung = new javax.swing.JScrollPane();
		this.eFernwartung = new javax.swing.JTextPane();
		this.bTeamviewer = new javax.swing.JButton();
		this.lFernwartung = new javax.swing.JLabel();
		this.lImage = new javax.swing.JLabel();
		this.vertragsPanel = new javax.swing.JPanel();
		this.vertragsScrollpane = new javax.swing.JScrollPane();
		this.l_vertrag = new javax.swing.JTextArea();
		this.clubPanel = new javax.swing.JPanel();
		this.pAnmeldenMain = new javax.swing.JPanel();
		this.pOben = new javax.swing.JPanel();
		this.pOben1 = new javax.swing.JPanel();
		this.pLinks = new javax.swing.JPanel();
		this.kontaktPanel = new javax.swing.JPanel();
		this.l_firmenname = new javax.swing.JLabel();
		this.e_firma = new javax.swing.JTextField();
		this.l_vorname = new javax.swing.JLabel();
		this.e_vname = new javax.swing.JTextField();
		this.l_name = new javax.swing.JLabel();
		this.e_name = new javax.swing.JTextField();
		this.l_email = new javax.swing.JLabel();
		this.e_email = new javax.swing.JTextField();
		this.l_strasse = new javax.swing.JLabel();
		this.e_strasse = new javax.swing.JTextField();
		this.l_plz = new javax.swing.JLabel();
		this.e_plz = new javax.swing.JTextField();
		this.l_ort = new javax.swing.JLabel();
		this.e_ort = new javax.swing.JTextField();
		this.l_land = new javax.swing.JLabel();
		this.cLand = new javax.swing.JComboBox();
		this.pZahlungsart = new javax.swing.JPanel();
		this.lKosten = new javax.swing.JLabel();
		this.rLastschrift = new javax.swing.JRadioButton();
		this.rUeberweisung = new javax.swing.JRadioButton();
		this.rPaypal = new javax.swing.JRadioButton();
		this.cb_einverstanden = new javax.swing.JCheckBox();
		this.pRechts = new javax.swing.JPanel();
		this.kontoPanel = new javax.swing.JPanel();
		this.l_ktoinhaber = new javax.swing.JLabel();
		this.e_kontoinhaber = new javax.swing.JTextField();
		this.lLeer = new javax.swing.JLabel();
		this.lFallsAbweichend = new javax.swing.JLabel();
		this.l_bank = new javax.swing.JLabel();
		this.e_bank = new javax.swing.JTextField();
		this.lIBAN = new javax.swing.JLabel();
		this.eIban = new javax.swing.JTextField();
		this.lBIC = new javax.swing.JLabel();
		this.eBic = new javax.swing.JTextField();
		this.lLeer2 = new javax.swing.JLabel();
		this.lAlternativ = new javax.swing.JLabel();
		this.l_ktonr = new javax.swing.JLabel();
		this.e_ktonr = new javax.swing.JTextField();
		this.l_blz = new javax.swing.JLabel();
		this.e_blz = new javax.swing.JTextField();
		this.pGlaeubigerID = new javax.swing.JPanel();
		this.lGlaeubigerIdHinweis = new javax.swing.JLabel();
		this.lGlaeubigerId = new javax.swing.JLabel();
		this.btnAnmelden = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Updates");

		// Tab titles use a bold 14-point font; the panels inside the tabs set their own fonts.
		tabbedPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));

		// The status column goes to WEST and the picture column to CENTER, with a 10-pixel
		// horizontal gap between them.
		updatePanel.setLayout(new java.awt.BorderLayout(10, 0));

		VerticalLayout verticalLayout1 = new VerticalLayout();
		verticalLayout1.setGap(10);
		pBoxAufHauptseite.setLayout(verticalLayout1);

		lTitel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 16)); // NOI18N
		lTitel.setText("Update-Status:");
		pBoxAufHauptseite.add(lTitel);

		lSerial.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
		// This token is shown until updateStatus replaces it with the visible serial number.
		lSerial.setText("Serien-Nr.: ?????");
		pBoxAufHauptseite.add(lSerial);

		lVersionsinfo.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
		lVersionsinfo.setText("Versions-Information");
		pBoxAufHauptseite.add(lVersionsinfo);

		lAnmeldeStatus.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
		lAnmeldeStatus.setText("Anmelde-Status");
		pBoxAufHauptseite.add(lAnmeldeStatus);
		pBoxAufHauptseite.add(jSeparator1);

		// Icons are loaded from the classpath root; getResource returns null for a missing file
		// and the ImageIcon URL constructor then throws, so each named image must be on the
		// classpath or the window cannot be built.
		bUpdateStarten.setIcon(new javax.swing.ImageIcon(getClass().getResource("/logo32.png"))); // NOI18N
		bUpdateStarten.setText("Update-Vorgang starten");
		bUpdateStarten.setPreferredSize(new java.awt.Dimension(300, 40));
		// Each listener only forwards to a private handler method further down, which keeps the
		// event code out of this layout method.
		bUpdateStarten.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bUpdateStartenActionPerformed(evt);
			}
		});
		// The fixed 300x40 preferred size gives the main action buttons one common width in the
		// vertical stack.
		pBoxAufHauptseite.add(bUpdateStarten);

		bChangelog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/help.gif"))); // NOI18N
		bChangelog.setText("Liste der Änderungen anzeigen");
		bChangelog.setPreferredSize(new java.awt.Dimension(300, 40));
		bChangelog.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bChangelogActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bChangelog);

		bAnmelden.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tip24.gif"))); // NOI18N
		bAnmelden.setText("im Updateclub anmelden");
		bAnmelden.setPreferredSize(new java.awt.Dimension(300, 40));
		bAnmelden.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bAnmeldenActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bAnmelden);

		bAktualisieren.setIcon(new javax.swing.ImageIcon(getClass().getResource("/refresh.gif"))); // NOI18N
		bAktualisieren.setText("Status-Informationen aktualisieren");
		bAktualisieren.setPreferredSize(new java.awt.Dimension(300, 40));
		bAktualisieren.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bAktualisierenActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bAktualisieren);

		lAlternativDownloadHinweis.setText("Bei Problemen mit der integrierten Update-Funktion:");
		pBoxAufHauptseite.add(lAlternativDownloadHinweis);

		bAlternativDownload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/logo32.png"))); // NOI18N
		bAlternativDownload.setText("Update über den Browser downloaden");
		bAlternativDownload.setPreferredSize(new java.awt.Dimension(300, 40));
		bAlternativDownload.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bAlternativDownloadActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bAlternativDownload);

		lEmail.setText("bei Fragen oder Problemen kontaktieren Sie uns:");
		pBoxAufHauptseite.add(lEmail);

		linkEmail.setText("support@vendor.example");
		linkEmail.setFocusable(false);
		linkEmail.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
		linkEmail.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				linkEmailActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(linkEmail);

		lTelefon.setText("oder Telefon: 012 345 / 678 900  (Mo. - Fr. 9-17 Uhr)");
		pBoxAufHauptseite.add(lTelefon);

		// This button is built on every run but hidden again in buttonsAusblenden unless the
		// global debug flag is set.
		bDebug.setText("debug");
		bDebug.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bDebugActionPerformed(evt);
			}
		});
		pBoxAufHauptseite.add(bDebug);

		updatePanel.add(pBoxAufHauptseite, java.awt.BorderLayout.WEST);

		VerticalLayout verticalLayout3 = new VerticalLayout();
		verticalLayout3.setGap(10);
		pImage.setLayout(verticalLayout3);

		pFernwartungAussen.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 30, 0));

		// The inner remote-maintenance box has a fixed preferred size, so the left-aligned flow
		// layout with its 30-pixel gap places it without stretching it.
		pFernwartungInnen.setPreferredSize(new java.awt.Dimension(380, 202));

		VerticalLayout verticalLayout2 = new VerticalLayout();
		verticalLayout2.setGap(5);
		pFernwartungInnen.setLayout(verticalLayout2);

		lFernwartungTitel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
		lFernwartungTitel.setText("Fernwartung");
		pFernwartungInnen.add(lFernwartungTitel);

		// The pane is read-only and only shows instructions.
		eFernwartung.setEditable(false);
		eFernwartung.setText("Nach Aufforderung durch unseren Support-Mitarbeiter starten Sie\nbitte hier das Fernwartungs-Programm.\nTeilen Sie ihm dann die angezeigte ID-Nummer und das Kennwort mit.");
		spFernwartung.setViewportView(eFernwartung);

		pFernwartungInnen.add(spFernwartung);

		// Two icons give a hover effect: fernwartung0 is shown normally and fernwartung1 while the
		// mouse is over the button.
		bTeamviewer.setIcon(new javax.swing.ImageIcon(getClass().getResource("/fernwartung0.png"))); // NOI18N
		bTeamviewer.setPreferredSize(new java.awt.Dimension(33, 60));
		bTeamviewer.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/fernwartung1.png"))); // NOI18N
		bTeamviewer.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bTeamviewerActionPerformed(evt);
			}
		});
		pFernwartungInnen.add(bTeamviewer);

		lFernwartung.setText("<html><b>Wichtig:</b><br>Bedienen Sie ihr System während der Fernwartung nicht eigenständig.");
		pFernwartungInnen.add(lFernwartung);

		pFernwartungAussen.add(pFernwartungInnen);

		pImage.add(pFernwartungAussen);

		lImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/updateclub0.png"))); // NOI18N
		// The hand cursor marks the picture as clickable; its release handler opens the sign-up
		// tab for users who are not registered yet.
		lImage.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		lImage.setMaximumSize(new java.awt.Dimension(499, 450));
		lImage.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				lImageMouseReleased(evt);
			}
		});
		pImage.add(lImage);

		updatePanel.add(pImage, java.awt.BorderLayout.CENTER);

		// The bundle supplies the first tab's title, the contract text, and the sign-up tab's
		// title and button label. A missing key makes getString throw MissingResourceException
		// while the window is being built.
		ResourceBundle bundle = ResourceBundle.getBundle("Update/GUI/UpdateStrings"); //$NON-NLS-1$

		tabbedPane.addTab(bundle.getString("tab1"), updatePanel); //$NON-NLS-1$

		vertragsScrollpane.setOpaque(false);

		l_vertrag.setEditable(false);
		l_vertrag.setColumns(1);
		l_vertrag.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 13));
		l_vertrag.setLineWrap(true);
		l_vertrag.setRows(1);
		// The contract text can hold the token <JAHRESBETRAG>, which updateStatus later replaces
		// with the yearly fee.
		l_vertrag.setText(bundle.getString("tab2.vertrag")); //$NON-NLS-1$
		l_vertrag.setWrapStyleWord(true);
		l_vertrag.setBorder(BorderFactory.createEtchedBorder());
		vertragsScrollpane.setViewportView(l_vertrag);

		// The scroll pane fills the panel, with container gaps on both sides, and can grow up to
		// Short.MAX_VALUE; 1288 and 730 are only its preferred width and height.
		GroupLayout vertragsPanelLayout = new GroupLayout(vertragsPanel);
		vertragsPanel.setLayout(vertragsPanelLayout);
		vertragsPanelLayout.setHorizontalGroup(
				vertragsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(vertragsPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(vertragsScrollpane, GroupLayout.DEFAULT_SIZE, 1288, Short.MAX_VALUE)
						.addContainerGap())
		);
		vertragsPanelLayout.setVerticalGroup(
				vertragsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(vertragsPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(vertragsScrollpane, GroupLayout.DEFAULT_SIZE, 730, Short.MAX_VALUE)
						.addContainerGap())
		);

		// Unlike the other two tabs, this title is a fixed string and does not come from the
		// bundle.
		tabbedPane.addTab("Vertragsbedingungen", vertragsPanel); //$NON-NLS-1$

		// Nesting: clubPanel holds pAnmeldenMain, which holds pOben, which holds pOben1. pOben1
		// has two grid columns: pLinks for contact, payment and consent, and pRechts for bank
		// data, creditor ID and the submit button.
		clubPanel.setLayout(new BorderLayout());

		pOben.setLayout(new GridLayout(1, 2));

		pOben1.setLayout(new GridLayout(1, 2));

		pLinks.setLayout(new VerticalLayout());

		kontaktPanel.setBorder(BorderFactory.createTitledBorder(null, "Kontakt-Daten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 14)));
		kontaktPanel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
		// Components are added as label/field pairs, top to bottom, in the order the form is
		// filled in.
		kontaktPanel.setLayout(new FormularLayout());

		l_firmenname.setHorizontalAlignment(SwingConstants.TRAILING);
		l_firmenname.setText("Firma");
		kontaktPanel.add(l_firmenname);

		kontaktPanel.add(e_firma);

		l_vorname.setHorizontalAlignment(SwingConstants.TRAILING);
		l_vorname.setText("Vorname");
		kontaktPanel.add(l_vorname);

		kontaktPanel.add(e_vname);

		l_name.setHorizontalAlignment(SwingConstants.TRAILING);
		l_name.setText("Name");
		kontaktPanel.add(l_name);
		kontaktPanel.add(e_name);

		l_email.setHorizontalAlignment(SwingConstants.TRAILING);
		l_email.setText("e-mail");
		kontaktPanel.add(l_email);
		kontaktPanel.add(e_email);

		l_strasse.setHorizontalAlignment(SwingConstants.TRAILING);
		l_strasse.setText("Straße");
		kontaktPanel.add(l_strasse);
		kontaktPanel.add(e_strasse);

		l_plz.setHorizontalAlignment(SwingConstants.TRAILING);
		l_plz.setText("PLZ ");
		kontaktPanel.add(l_plz);
		kontaktPanel.add(e_plz);

		l_ort.setHorizontalAlignment(SwingConstants.TRAILING);
		l_ort.setText("Ort");
		kontaktPanel.add(l_ort);
		kontaktPanel.add(e_ort);

		l_land.setHorizontalAlignment(SwingConstants.TRAILING);
		l_land.setText("Land");
		kontaktPanel.add(l_land);

		// Up to 16 rows show without scrolling, which is more than the nine entries, so the whole
		// list opens at once.
		cLand.setMaximumRowCount(16);
		// The chosen entry's text is what reaches Update_2.land, through String.valueOf in the
		// submit handler.
		cLand.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Deutschland", "Österreich", "Schweiz", "Niederlande", "Belgien", "Luxemburg", "Dänemark", "Spanien", "Anderes Land" }));
		// A country change only re-runs updateBank, whose result depends on the payment radio
		// buttons alone.
		cLand.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cLandActionPerformed(evt);
			}
		});
		kontaktPanel.add(cLand);

		pLinks.add(kontaktPanel);

		pZahlungsart.setBorder(BorderFactory.createTitledBorder(null, "Zahlungsart", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 14)));
		pZahlungsart.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
		pZahlungsart.setLayout(new VerticalLayout());

		lKosten.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
		lKosten.setHorizontalAlignment(SwingConstants.CENTER);
		lKosten.setText("Jahresbeitrag");
		pZahlungsart.add(lKosten);

		// The button group allows only one selected payment type. SEPA direct debit starts
		// selected, which matches the bank panel starting enabled.
		buttonGroupZahlungsart.add(rLastschrift);
		rLastschrift.setSelected(true);
		rLastschrift.setText("SEPA-Lastschrift");
		rLastschrift.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rLastschriftrZahlungsartActionPerformed(evt);
			}
		});
		pZahlungsart.add(rLastschrift);

		buttonGroupZahlungsart.add(rUeberweisung);
		rUeberweisung.setText("Überweisung");
		rUeberweisung.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rUeberweisungrZahlungsartActionPerformed(evt);
			}
		});
		pZahlungsart.add(rUeberweisung);

		buttonGroupZahlungsart.add(rPaypal);
		rPaypal.setText("PayPal");
		rPaypal.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rPaypalrZahlungsartActionPerformed(evt);
			}
		});
		pZahlungsart.add(rPaypal);

		pLinks.add(pZahlungsart);

		cb_einverstanden.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
		cb_einverstanden.setText("<html>Ich bin mit den Vertragsbedingungen<br>einverstanden.</html>");
		cb_einverstanden.setBorder(BorderFactory.createEtchedBorder());
		cb_einverstanden.setMargin(new java.awt.Insets(0, 0, 0, 0));
		cb_einverstanden.setPreferredSize(new java.awt.Dimension(17, 35));
		cb_einverstanden.setVerticalAlignment(SwingConstants.BOTTOM);
		// Ticking or unticking the box toggles the submit button, so registering needs consent to
		// the contract terms.
		cb_einverstanden.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cb_einverstandenActionPerformed(evt);
			}
		});
		pLinks.add(cb_einverstanden);

		pOben1.add(pLinks);

		pRechts.setLayout(new VerticalLayout());

		// This panel is enabled only while direct debit is the chosen payment type; see
		// updateBank.
		kontoPanel.setBorder(BorderFactory.createTitledBorder(null, "Bankverbindung (für SEPA-Lastschrift)", TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 14)));
		kontoPanel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
		kontoPanel.setPreferredSize(new java.awt.Dimension(285, 350));
		kontoPanel.setLayout(new FormularLayout());

		l_ktoinhaber.setHorizontalAlignment(SwingConstants.TRAILING);
		l_ktoinhaber.setText("Konto-Inhaber");
		kontoPanel.add(l_ktoinhaber);
		kontoPanel.add(e_kontoinhaber);

		// An empty label comes before the hint, which keeps the label-then-field alternation for
		// the hint row.
		lLeer.setHorizontalAlignment(SwingConstants.TRAILING);
		kontoPanel.add(lLeer);

		lFallsAbweichend.setFont(new java.awt.Font("Tahoma", java.awt.Font.ITALIC, 11));
		lFallsAbweichend.setText("(falls abweichend)");
		lFallsAbweichend.setVerticalAlignment(SwingConstants.TOP);
		kontoPanel.add(lFallsAbweichend);

		l_bank.setHorizontalAlignment(SwingConstants.TRAILING);
		l_bank.setText("Bank");
		kontoPanel.add(l_bank);
		kontoPanel.add(e_bank);

		lIBAN.setHorizontalAlignment(SwingConstants.TRAILING);
		lIBAN.setText("IBAN");
		kontoPanel.add(lIBAN);
		kontoPanel.add(eIban);

		lBIC.setHorizontalAlignment(SwingConstants.TRAILING);
		lBIC.setText("BIC");
		kontoPanel.add(lBIC);
		kontoPanel.add(eBic);
		kontoPanel.add(lLeer2);

		lAlternativ.setFont(new java.awt.Font("Tahoma", java.awt.Font.ITALIC, 11));
		lAlternativ.setText("oder alternativ (nur für Deutschland)");
		lAlternativ.setVerticalAlignment(SwingConstants.BOTTOM);
		kontoPanel.add(lAlternativ);

		l_ktonr.setHorizontalAlignment(SwingConstants.TRAILING);
		l_ktonr.setText("Konto-Nr.");
		kontoPanel.add(l_ktonr);
		kontoPanel.add(e_ktonr);

		l_blz.setHorizontalAlignment(SwingConstants.TRAILING);
		l_blz.setText("BLZ");
		kontoPanel.add(l_blz);
		kontoPanel.add(e_blz);

		pRechts.add(kontoPanel);

		pGlaeubigerID.setPreferredSize(new java.awt.Dimension(353, 80));

		VerticalLayout verticalLayout6 = new VerticalLayout();
		verticalLayout6.setGap(8);
		pGlaeubigerID.setLayout(verticalLayout6);

		lGlaeubigerIdHinweis.setFont(new java.awt.Font("Tahoma", java.awt.Font.ITALIC, 11));
		lGlaeubigerIdHinweis.setHorizontalAlignment(SwingConstants.CENTER);
		lGlaeubigerIdHinweis.setText("Unsere SEPA-Gläubiger-Identifikationsnummer lautet");
		pGlaeubigerID.add(lGlaeubigerIdHinweis);

		lGlaeubigerId.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
		lGlaeubigerId.setHorizontalAlignment(SwingConstants.CENTER);
		lGlaeubigerId.setText("DE00ZZZ00000000000");
		pGlaeubigerID.add(lGlaeubigerId);

		pRechts.add(pGlaeubigerID);

		btnAnmelden.setIcon(new javax.swing.ImageIcon(getClass().getResource("/tip.gif"))); // NOI18N
		btnAnmelden.setText(bundle.getString("tab2.btn")); //$NON-NLS-1$
		// The button stays disabled until the consent box is ticked.
		btnAnmelden.setEnabled(false);
		btnAnmelden.setPreferredSize(new java.awt.Dimension(59, 35));
		btnAnmelden.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAnmeldenActionPerformed(evt);
			}
		});
		pRechts.add(btnAnmelden);

		pOben1.add(pRechts);

		pOben.add(pOben1);

		pAnmeldenMain.add(pOben);

		clubPanel.add(pAnmeldenMain, BorderLayout.CENTER);

		tabbedPane.addTab(bundle.getString("tab2"), clubPanel); //$NON-NLS-1$

		// The content pane holds only the tabbed pane, framed by default container gaps on all
		// four sides.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(tabbedPane)
						.addContainerGap())
		);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(tabbedPane)
						.addContainerGap())
		);
		
		// pack sizes the frame to the preferred sizes set up above.
		pack();
	}
	
	/**
	 * Runs for the sign-up button on the status tab and, through doClick, for a click on the club
	 * picture.
	 */
	private void bAnmeldenActionPerformed(ActionEvent evt) {
		tabbedPane.setSelectedComponent(clubPanel);
	}
	
	private void cb_einverstandenActionPerformed(ActionEvent evt) {
		// Keeps the submit button's enabled state equal to the checkbox. Calling setSelected on
		// the box without a user click fires no action event, so this handler would not run.
		btnAnmelden.setEnabled(cb_einverstanden.isSelected());
	}
	
	/**
	 * Submit handler of the sign-up tab: it copies the form, refuses a second sign-up, validates,
	 * then registers. Each failure ends in an error message and leaves the form as it is, so the
	 * user can correct it and submit again.
	 */
	private void btnAnmeldenActionPerformed(ActionEvent evt) {
		// Each field is copied exactly as typed, with no trimming; all checking is left to
		// checkDaten further down.
		Update_2 u = new Update_2();
		u.bank = e_bank.getText();
		u.blz = e_blz.getText();
		u.mail = e_email.getText();
		u.firma = e_firma.getText();
		u.kontoinhaber = e_kontoinhaber.getText();
		u.kontonr = e_ktonr.getText();
		u.bic = eBic.getText();
		u.iban = eIban.getText();
		u.land = String.valueOf(cLand.getSelectedItem());
		u.name = e_name.getText();
		u.ort = e_ort.getText();
		u.plz = e_plz.getText();
		u.strasse = e_strasse.getText();
		u.vorname = e_vname.getText();

		// Überweisung maps to 1 and PayPal to 2. With direct debit selected, the field keeps
		// whatever value Update_2 gives it when constructed.
		if (rUeberweisung.isSelected()) {
			u.zahlungsart = 1;
		} else if (rPaypal.isSelected()) {
			u.zahlungsart = 2;
		}

		// The account check runs before validation, so a user who is already signed up gets that
		// message and never sees field errors.
		boolean hatAccount = updateStatus.accountCheck();

		if (hatAccount) {
			Message.error(this,
					"Sie sind bereits im Updateclub angemeldet.\n\nWenn Sie Fragen bezüglich des Updateclubs haben oder Ihre Daten\nändern möchten, wenden Sie sich bitte per E-Mail an info@vendor.example");
			return;
		}

		// When the check fails, the TCValidCheck error string is appended to the message and the
		// handler stops before registering.
		TCValidCheck v = u.checkDaten();
		if (v.isInvalid()) {
			Message.error(this, "Die Anmeldedaten sind fehlerhaft bzw. unvollständig\n\n" + v.getErrorString());
			return;
		}

		// Registration uses the serial of the current status object. On success the status is
		// refreshed, the first tab is shown again and the sign-up button on it is hidden.
		boolean ok = u.registrieren(updateStatus.getSerial());
		if (ok) {
			Message.info(this, res.getString("MSG_ANMELDUNG_OK"));
			TCUpdateStatus.refresh();
			tabbedPane.setSelectedIndex(0);
			bAnmelden.setVisible(false);
		} else {
			Message.error(this, res.getString("MSG_ANMELDUNG_ERROR"));
		}


	}
	
	/**
	 * The country box and all three payment buttons route to updateBank, so the bank panel follows
	 * every change.
	 */
	private void cLandActionPerformed(ActionEvent evt) {
		updateBank();
	}
	
	private void rLastschriftrZahlungsartActionPerformed(ActionEvent evt) {
		updateBank();
	}
	
	
	private void rUeberweisungrZahlungsartActionPerformed(ActionEvent evt) {
		updateBank();
	}
	
	private void rPaypalrZahlungsartActionPerformed(ActionEvent evt) {
		updateBank();
	}
	
	
	
	
	
	
	/**
	 * A click on the picture acts only while the user is not registered. It reuses the sign-up
	 * button's handler instead of switching tabs directly.
	 */
	private void lImageMouseReleased(MouseEvent evt) {
		if (!updateStatus.isAngemeldet()) {
			bAnmelden.doClick();
		}

	}
	
	private void bUpdateStartenActionPerformed(ActionEvent evt) {
		// The whole update run is carried out by the status object.
		updateStatus.updateVorgang();
	}
	
	private void bAktualisierenActionPerformed(ActionEvent evt) {
		// refresh is a static call on TCUpdateStatus; the confirmation that follows is shown with
		// a null parent component.
		TCUpdateStatus.refresh();
		TCMsg.info(null,"Status-Informationen wurden aktualisiert");
	}
	
	private void bAlternativDownloadActionPerformed(ActionEvent evt) {
		// The button disables itself after starting the browser download, so a second click cannot
		// start it again; nothing shown here enables it again.
		updateStatus.downloadUpdateBrowser();
		bAlternativDownload.setEnabled(false);
	}
	
	private void bChangelogActionPerformed(ActionEvent evt) {
		// A changelog that TCString.isEmpty reports as empty is replaced by a fixed notice, so the
		// viewer never opens blank.
		String changelog = updateStatus.getChangelog();
		if (TCString.isEmpty(changelog)) {
			changelog="Keine Informationen zu den Änderungen verfügbar...";
		}
		Dialog.open(new PnTextViewer("Liste der Änderungen",changelog,null,null));
	}
	
	private void linkEmailActionPerformed(ActionEvent evt) {
		// Opens the default mail program through a mailto URI.
		TCFile.openURL("mailto:support@vendor.example");
		
	}
	
	/**
	 * This handler is reachable only when the debug button is visible, which needs the global
	 * debug flag.
	 */
	private void bDebugActionPerformed(ActionEvent evt) {
		// The current version and serial are offered as defaults, and a null input ends the
		// handler before anything changes.
		String version = TCMsg.input(null,"Version?", updateStatus.getVerwendeteVersion());
		if (version==null ) return;

		String serial = TCMsg.input(null,"Serial?", updateStatus.getSerial());
		if (serial==null ) return;

		// After the override is set, the refresh button's handler runs through doClick, so a
		// status refresh and its confirmation follow at once.
		updateStatus.setDebug(version,serial);
		bAktualisieren.doClick();
		
	}
	
	
	private void bTeamviewerActionPerformed(ActionEvent evt) {
		// Downloads the remote-maintenance program if needed and starts it. The wait cursor stays
		// until one of the two exits below resets it.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Teamviewer herunterladen
		File file = new File(System.getProperty("java.io.tmpdir") + "/Scout/Teamviewer.exe");

		// The program is cached at a fixed path under the system temp directory, so it is
		// downloaded only when no regular file exists there yet.
		if (!file.isFile()) {
			try {
				// The download runs inside the event handler itself, so the window does not
				// respond until it finishes or fails.
				FileUtils.copyURLToFile(new URL("https://download.vendor.example/misc/TeamViewer.exe"), file);
			} catch (Exception e) {
				// a partial download is removed, so it is neither run nor kept for the next click
				FileUtils.deleteQuietly(file);
			}
		}

		// This second check catches both a failed download and a path that is still not a regular
		// file, and resets the cursor before leaving.
		if (!file.isFile()) {
			TCMsg.error(null, "Teamviewer kont nicht heruntergeladen werden.");
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// The file is opened through TCRun.openFile, after which the normal cursor returns.
		TCRun.openFile(file);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
	
	@Override
	public void modtoRecive() {
		// Only sets the flag; no method shown here reads it.
		transmit=true;
	}
	
	
	
	/**
	 * Left empty, so rights set by the host have no effect in this window.
	 */
	@Override
	public void setAcces(boolean read, boolean write, boolean delete) {
	}
	
	
	
	@Override
	public void setSender(comInterf send) {
		// The sending component is only stored.
		sender=send;
	}
	
	
	
	/**
	 * Incoming data is ignored.
	 */
	@Override
	public void Datas(String typ, String datas){
	}
	
	
	
	@Override
	public int getIndex(){
		// Returns whatever the host last passed to setIndex, or 0 before any call.
		return index;
	}
	
	
	
	/**
	 * Both updateDLG variants are empty, so refresh requests from the host do nothing in this
	 * window.
	 */
	@Override
	public void updateDLG(){
	}
	
	
	
	@Override
	public void updateDLG(String id){
	}
	
	
	
	@Override
	public String getGroup(){
		// Fixed group name under which the host files this window.
		return "Einstellungen";
	}
	
	
	
	@Override
	public void setIndex(int ind){
		index=ind;
	}
	
	
	
	@Override
	public void setManager(workSpaceControler wkspcl){
		// The workspace controller is only stored; no method shown here reads it.
		manager=wkspcl;
	}
	
	
	
	
	
	
	// #########################################
	// ############ Private Funktionen #########
	// #########################################
	
	private void buttonsAusblenden() {
		// Debugging-Button nur im Debug-Modus sichtbar
		if (!kitamain.debug) {
			// The debug button is built on every run and removed from view here unless debugging
			// is on.
			bDebug.setVisible(false);
		}

		// alle Buttons ausblenden
		TCComponent.setVisible(false, bUpdateStarten,bAlternativDownload,lAlternativDownloadHinweis, bAnmelden);
		// The remote-maintenance box stays disabled until updateStatus reports an active status.
		TCComponent.setComponentsEnabled(pFernwartungInnen, false);
	}
	
	
	
	/**
	 * Fills the status tab from us and reveals controls. It only ever shows or enables controls
	 * and never hides them, so a control shown once stays visible across later calls. A null
	 * argument is still stored, and the method then returns at once.
	 */
	public void updateStatus(TCUpdateStatus us) {
		this.updateStatus = us;
		if (updateStatus == null) {
			return;
		}
		
		// Vertragstext mit Preis ausstatten
		l_vertrag.setText(l_vertrag.getText().replace("<JAHRESBETRAG>", updateStatus.getJahresbeitragString()));
		// The contract token is replaced in the text area's own content, so later calls find no
		// token and the contract keeps the first fee. The cost label, by contrast, is rebuilt on
		// every call.
		lKosten.setText("Jahresbeitrag: " + updateStatus.getJahresbeitragString());

		// Bild austauschen für Aktiv/inaktiv
		if (updateStatus.isAktiv()) {
			// An active status shows updateclub1 and any other status shows updateclub0, the same
			// picture set at construction.
			lImage.setIcon(TCFile.loadIcon("/updateclub1.png"));
		} else {
			lImage.setIcon(TCFile.loadIcon("/updateclub0.png"));
		}

		lSerial.setText("Serien-Nr.: " + updateStatus.getSerialVisible());
		lVersionsinfo.setText(updateStatus.getVersionsInfoString());
		lAnmeldeStatus.setText(updateStatus.getAnmeldeStatusString());

		if (updateStatus.isAktiv()) {
			// Remote maintenance is unlocked only for an active status.
			TCComponent.setComponentsEnabled(pFernwartungInnen, true);
		}

		if (!updateStatus.isAngemeldet()) {
			// The sign-up button appears only for users who are not registered; a successful
			// submit hides it again.
			bAnmelden.setVisible(true);
		}

		// The start button needs both an available update and an active status. The alternative
		// download and its hint are shown as well only when alternativUrl is non-empty.
		if (updateStatus.isUpdateVerfuegbar() && updateStatus.isAktiv()) {
			bUpdateStarten.setVisible(true);

			if (!TCString.isEmpty(updateStatus.alternativUrl)) {
				TCComponent.setVisible(true, bUpdateStarten, lAlternativDownloadHinweis, bAlternativDownload);
			}

		}
	}
	
	
	
	private void updateBank() {
		// Example: choosing PayPal disables every field in the bank panel, and switching back to
		// SEPA-Lastschrift enables them again; the selected country plays no part.
		TCComponent.setComponentsEnabled(kontoPanel, rLastschrift.isSelected());
	}
	
	
	/**
	 * Loads the string bundle under its dotted base name once, at class initialization; the submit
	 * handler takes its success and failure messages from it.
	 */
	private static ResourceBundle res = ResourceBundle.getBundle("Update.GUI.UpdateStrings");
	
	
	
	
	// Modulspezifische Variablen
	private sqlControl dbcon;
	/**
	 * Set by modtoRecive; not read in the code shown.
	 */
	private boolean transmit;
	/**
	 * Position assigned by the host through setIndex.
	 */
	private int index;
	private workSpaceControler manager;
	/**
	 * Sender set by the host through setSender.
	 */
	private comInterf sender;
	

	// Standardvariablen
	private static UpdateDialog instance;
	/**
	 * Null until updateStatus is called. The button handlers and the picture click read it.
	 */
	private TCUpdateStatus updateStatus;

	// Variables declaration - do not modify
	private javax.swing.JButton bAktualisieren;
	private javax.swing.JButton bAlternativDownload;
	private javax.swing.JButton bAnmelden;
	private javax.swing.JButton bChangelog;
	private javax.swing.JButton bDebug;
	private javax.swing.JButton bTeamviewer;
	private javax.swing.JButton bUpdateStarten;
	private javax.swing.JButton btnAnmelden;
	private javax.swing.ButtonGroup buttonGroupZahlungsart;
	private javax.swing.JComboBox cLand;
	private javax.swing.JCheckBox cb_einverstanden;
	private javax.swing.JPanel clubPanel;
	private javax.swing.JTextField eBic;
	private javax.swing.JTextPane eFernwartung;
	private javax.swing.JTextField eIban;
	private javax.swing.JTextField e_bank;
	private javax.swing.JTextField e_blz;
	private javax.swing.JTextField e_email;
	private javax.swing.JTextField e_firma;
	private javax.swing.JTextField e_kontoinhaber;
	private javax.swing.JTextField e_ktonr;
	private javax.swing.JTextField e_name;
	private javax.swing.JTextField e_ort;
	private javax.swing.JTextField e_plz;
	private javax.swing.JTextField e_strasse;
	private javax.swing.JTextField e_vname;
	private javax.swing.JLabel lGlaeubigerIdHinweis;
	private javax.swing.JLabel lGlaeubigerId;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JPanel kontaktPanel;
	private javax.swing.JPanel kontoPanel;
	private javax.swing.JLabel lAlternativDownloadHinweis;
	private javax.swing.JLabel lAnmeldeStatus;
	private javax.swing.JLabel lBIC;
	private javax.swing.JLabel lEmail;
	private javax.swing.JLabel lTelefon;
	private javax.swing.JLabel lFallsAbweichend;
	private javax.swing.JLabel lFernwartung;
	private javax.swing.JLabel lFernwartungTitel;
	private javax.swing.JLabel lIBAN;
	private javax.swing.JLabel lImage;
	private javax.swing.JLabel lKosten;
	private javax.swing.JLabel lLeer;
	private javax.swing.JLabel lLeer2;
	private javax.swing.JLabel lAlternativ;
	private javax.swing.JLabel lSerial;
	private javax.swing.JLabel lTitel;
	private javax.swing.JLabel lVersionsinfo;
	private javax.swing.JLabel l_bank;
	private javax.swing.JLabel l_blz;
	private javax.swing.JLabel l_email;
	private javax.swing.JLabel l_firmenname;
	private javax.swing.JLabel l_ktoinhaber;
	private javax.swing.JLabel l_ktonr;
	private javax.swing.JLabel l_land;
	private javax.swing.JLabel l_name;
	private javax.swing.JLabel l_ort;
	private javax.swing.JLabel l_plz;
	private javax.swing.JLabel l_strasse;
	private javax.swing.JTextArea l_vertrag;
	private javax.swing.JLabel l_vorname;
	private org.jdesktop.swingx.JXHyperlink linkEmail;
	private javax.swing.JPanel pAnmeldenMain;
	private javax.swing.JPanel pBoxAufHauptseite;
	private javax.swing.JPanel pFernwartungAussen;
	private javax.swing.JPanel pFernwartungInnen;
	private javax.swing.JPanel pGlaeubigerID;
	private javax.swing.JPanel pImage;
	private javax.swing.JPanel pLinks;
	private javax.swing.JPanel pOben;
	private javax.swing.JPanel pOben1;
	private javax.swing.JPanel pRechts;
	private javax.swing.JPanel pZahlungsart;
	private javax.swing.JRadioButton rLastschrift;
	private javax.swing.JRadioButton rPaypal;
	private javax.swing.JRadioButton rUeberweisung;
	private javax.swing.JScrollPane spFernwartung;
	private javax.swing.JTabbedPane tabbedPane;
	private javax.swing.JPanel updatePanel;
	private javax.swing.JPanel vertragsPanel;
	private javax.swing.JScrollPane vertragsScrollpane;
	// End of variables declaration
	// </editor-fold>
	
}
