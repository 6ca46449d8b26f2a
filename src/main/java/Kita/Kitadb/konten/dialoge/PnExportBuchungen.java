/*
 * Dialog panel that lets the user pick what to export and an optional date range, then asks for a
 * target CSV file and hands everything to ExportBuchungen.export. The combo box index is passed on
 * unchanged as the export kind, so its item order must stay in step with the 0 and 1 cases in
 * ExportBuchungen. Title and button texts come from the getters overridden for
 * AbstractDialogPanel.
 */
package Kita.Kitadb.konten.dialoge;

import Kita.Kitadb.kitamain;
import Kita.Kitadb.konten.klassen.ExportBuchungen;

import Layouts.FormularLayout;

import Tools.Dialoge.AbstractDialogPanel;
import Tools.TC.TCCal;
import Tools.TC.TCFile;

import java.io.File;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PnExportBuchungen extends AbstractDialogPanel {
    private JComboBox cbAuswahl;
    private JTextField eDatumBis;
    private JTextField eDatumVon;
    private JLabel lDatumVon;
    private JLabel lDatumBis;
    private JLabel lLeer;
    private JLabel lHinweis;
    private JLabel lAuswahl;
    private JPanel pAuswahl;
    private JPanel pDatum;

    /** Creates new form PnExportBuchungen */
    public PnExportBuchungen() {
        initComponents();
    }

    @Override
    protected String getTitel(){
        return "Buchungen exportieren";
    }

    @Override
    protected String getOKButtonText(){
        return "Export starten";
    }

    @Override
    protected String getCancelButtonText(){
        return "Schließen";
    }

    @Override
    protected boolean onOkClicked(){
        // Index 0 exports Buchungen and index 1 Umbuchungen; the index also sets the suggested
        // file name, so index 1 proposes Umbuchungen.csv.
        int sel = cbAuswahl.getSelectedIndex();
        String fileName = "Buchungen";
        if( sel == 1 ){
            fileName = "Umbuchungen";
        }
        File file = TCFile.fileChooserSave(getTitel(),null,fileName+".csv");
        // Cancelling the file chooser ends here, before the date fields are touched or anything is
        // exported.
        if( file == null )
            return false;
        Calendar von = TCCal.toCalDatum(eDatumVon.getText());
        Calendar bis = TCCal.toCalDatum(eDatumBis.getText());
        // The parsed dates are written back into the fields, so the user sees how the entered text
        // was read.
        eDatumVon.setText(TCCal.toStringDatum(von));
        eDatumBis.setText(TCCal.toStringDatum(bis));
        ExportBuchungen.export(kitamain.getDbCon(), von, bis, sel, file);
        // Returns false on this path as well as on the cancel path above.
        return false;
    }

    @Override
    protected int getWindowSize(){
        return WINDOW_SIZE_320x200;
    }

    /**
     * Builds the form: the choice panel sits at the top (NORTH) and the date panel fills the
     * centre, with a 15 px vertical gap between them. The date panel receives its components in
     * label-then-control order, and lLeer has no text and comes before the hint label.
     */
    private void initComponents() {
        pDatum = new javax.swing.JPanel();
        lLeer = new javax.swing.JLabel();
        lHinweis = new javax.swing.JLabel();
        lDatumVon = new javax.swing.JLabel();
        eDatumVon = new javax.swing.JTextField();
        lDatumBis = new javax.swing.JLabel();
        eDatumBis = new javax.swing.JTextField();
        pAuswahl = new javax.swing.JPanel();
        lAuswahl = new javax.swing.JLabel();
        cbAuswahl = new javax.swing.JComboBox<>();

        setLayout(new java.awt.BorderLayout(0, 15));

        pDatum.setLayout(new FormularLayout());

        lLeer.setFont(new java.awt.Font("Tahoma", java.awt.Font.ITALIC, 11));
        pDatum.add(lLeer);

        lHinweis.setFont(new java.awt.Font("Tahoma", java.awt.Font.ITALIC, 11));
        lHinweis.setText("(Datum leer lassen -> unbegrenzt)");
        pDatum.add(lHinweis);

        lDatumVon.setText("Datum von");
        pDatum.add(lDatumVon);
        pDatum.add(eDatumVon);

        lDatumBis.setText("Datum bis");
        pDatum.add(lDatumBis);
        pDatum.add(eDatumBis);

        add(pDatum, java.awt.BorderLayout.CENTER);

        pAuswahl.setLayout(new java.awt.GridLayout(2, 1, 0, 8));

        lAuswahl.setText("Was soll exportiert werden?");
        pAuswahl.add(lAuswahl);

        // Item order matters: positions 0 and 1 are the values ExportBuchungen.export checks for.
        cbAuswahl.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Buchungen mit Buchungs- und Bestandskonto", "Umbuchungen zwischen Bestandskonten" }));
        pAuswahl.add(cbAuswahl);

        add(pAuswahl, java.awt.BorderLayout.NORTH);

    }
}
