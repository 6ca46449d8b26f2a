package Kita.grcompo;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Die Modulleiste am linken Rand: je Modul ein Kopf-Button mit dem Modulnamen. Unter dem Kopf des
 * offenen Moduls steht dessen Button-Spalte, es ist immer nur ein Modul offen.
 */
public class button_leiste extends JPanel {

    private final ArrayList<JButton> koepfe = new ArrayList<JButton>();
    private final ArrayList<Component> spalten = new ArrayList<Component>();
    private int offen = 0;

    public button_leiste() {
        setLayout(new GridBagLayout());
    }

    /**
     * Fügt ein Modul hinzu. Das erste Modul ist zu Beginn offen.
     */
    public void addButton(String modulname, Component comp) {
        final int nr = koepfe.size();
        JButton kopf = new JButton(modulname);
        kopf.setFont(new Font("Dialog", Font.BOLD, 12));
        kopf.setFocusable(false);
        kopf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                oeffne(nr);
            }
        });
        koepfe.add(kopf);
        spalten.add(comp);
        aufbauen();
    }

    private void oeffne(int nr) {
        offen = nr;
        aufbauen();
    }

    /**
     * Setzt die Leiste neu zusammen: alle Köpfe untereinander, die Spalte des offenen Moduls
     * nimmt den restlichen Platz ein.
     */
    private void aufbauen() {
        removeAll();
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.weightx = 1;
        int zeile = 0;
        for (int i = 0; i < koepfe.size(); i++) {
            c.gridy = zeile++;
            c.weighty = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            add(koepfe.get(i), c);
            if (i == offen) {
                c.gridy = zeile++;
                c.weighty = 1;
                c.fill = GridBagConstraints.BOTH;
                add(spalten.get(i), c);
            }
        }
        revalidate();
        repaint();
    }
}
