/*
 * Builds a scrollable column of image buttons for one module, with one button for each class
 * definition the loader supplies, and opens that class's internal frame on click. The constructor
 * registers the module name, sizes the grid and calls addButton once per definition. addButton's
 * click handler highlights the button and calls startDLG. The active button and its saved icons
 * sit in static fields, so one highlight is shared by every strip.
 */
package Kita.grcompo;

import Kita.Kitadb.globalAcces;
import Kita.Kitadb.modulDefinitionloader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalButtonUI;

public class createButtonLeiste {

    private final JScrollPane pane;
    /**
     * Shared by all instances; each constructor call appends its module name, duplicates included.
     */
    public static ArrayList<String> modulNamen = new ArrayList<String>();
    private final JPanel view;
    private final modulDefinitionloader mdf;

    /**
     * Button currently highlighted, plus its original normal, rollover and pressed icons, kept to
     * restore it when another button is clicked; null before the first click.
     */
    private static JButton bAktiv;
    private static Icon iconAktivBlau;
    private static Icon iconAktivGrau;
    private static Icon iconAktivGelb;

    /* Constructor */
    public createButtonLeiste(modulDefinitionloader mdf) {
        modulNamen.add(mdf.modulname);

        this.mdf = mdf;
        /*
         * Panel erstellen
         */
        this.pane = new JScrollPane();
        this.view = new JPanel(); // erzeuge Panel für Buttons

        view.setBackground(Color.WHITE);

        pane.add(view);

        /* set layout für das Panel mit allen Buttons */
        final GridLayout lay;
        // One column, one row per class definition, 10 pixel gaps; with no definitions the row
        // count is 0, which GridLayout treats as any number of rows.
        lay = new GridLayout(mdf.getClasses().size(), 1, 10, 10); // 1 Spalte SpaltenNr
        // Anzahl Zeile Anzahl Spale 10 Pixel Abstand Breite Höhe
        view.setLayout(lay);

        // Erzeuge eine Schleife mit der die daten die unter dem TAG
        // "Classes" stehen ausgewählt werden
        for (int i = 0; i < mdf.getClasses().size(); i++) {
            modulDefinitionloader.classdef cldef = (modulDefinitionloader.classdef) mdf.getClasses().elementAt(i);
            // The class name becomes the button's name, which startDLG uses as the lookup key.
            addButton(cldef.buttonname, cldef.picturename, cldef.classname, cldef.tooltip);
        }

        // Fügt alle Buttons auf die Buttonleiste hinzu
        pane.setViewportView(view);

    }

    public Component getComponent() {
        return pane;
    }

    private void addButton(String name, String bild, String className, String tooltip) {
        try {

            // erzeuge Buttons und Instanz zuweisen
            final JButton button = new JButton();
            button.setBackground(Color.WHITE);
            button.setFont(new Font("Dialog", Font.PLAIN, 12));

            // For picture name "x" the icons are loaded from the classpath as /x1.png (normal),
            // /x2.png (rollover) and /x3.png (pressed and active).
            String pfad1 = "/" + bild + "1.png";
            String pfad2 = "/" + bild + "2.png";
            String pfad3 = "/" + bild + "3.png";

            // A missing resource makes getResource return null and ImageIcon throw
            // NullPointerException; the catch prints an error and the button is neither registered
            // nor added.
            final ImageIcon iconGrau = new ImageIcon(getClass().getResource(pfad1));
            final ImageIcon iconBlau = new ImageIcon(getClass().getResource(pfad2));
            final ImageIcon iconGelb = new ImageIcon(getClass().getResource(pfad3));

            button.setIcon(iconGrau);
            button.setRolloverIcon(iconBlau);
            button.setPressedIcon(iconGelb);

            button.setRolloverEnabled(true);
            button.setText(name);
            button.setToolTipText(tooltip);
            button.setName(className);
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            button.setVerticalTextPosition(SwingConstants.BOTTOM);

            button.setUI(new MetalButtonUI());
            button.setBorder(null);
            button.setBorderPainted(false);
            button.setFocusPainted(false);
            button.setBackground(Color.white);

            /*
             * Action, die bei einem Klick auf einen Button erzeugt wird
             */

            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Vom gedrückten Button wird die Event .getSource
                    // ausgegeben
                    final JButton button = (JButton) evt.getSource();

                    // Restoring the previous button before saving the clicked one's icons matters
                    // when the active button A is clicked again: its originals are put back and
                    // saved, not its all-yellow state.
                    if (bAktiv != null) {
                        bAktiv.setIcon(iconAktivGrau);
                        bAktiv.setRolloverIcon(iconAktivBlau);
                        bAktiv.setPressedIcon(iconAktivGelb);
                    }

                    iconAktivGrau = button.getIcon();
                    iconAktivBlau = button.getRolloverIcon();
                    iconAktivGelb = button.getPressedIcon();
                    button.setRolloverIcon(iconGelb);
                    button.setPressedIcon(iconGelb);
                    button.setIcon(iconGelb);
                    bAktiv = button;
                    startDLG(evt, view);

                }
            });

            ButtonReferer.butVec.add(button);
            /* Button wird der Buttonleiste zugewiesen */
            view.add(button);

        } catch (NullPointerException e) {
            System.err.println("Button kann nicht erstellt werden: " + name + " / " + bild);

            e.printStackTrace();
        }

    }

    // Öffnet das zum Button gehörende Fenster
    private void startDLG(ActionEvent evt, JPanel view) {
        JButton button = (JButton) evt.getSource();

        // Looks up the object registered under this module name and the button's class name and
        // opens it as an internal frame.
        globalAcces.manager.openFrame((JInternalFrame) globalAcces.manager.cpl.getObject(mdf.getModulname(), button.getName()));
    }

}
