/*
 * Lays out children as label/field rows: components at even indices form the left column and odd
 * indices the right, so the order of adding alone decides the pairing and the add/remove hooks
 * need no state. preferredLayoutSize sums the row heights, each row as tall as the taller of its
 * pair, with vgap between rows. layoutContainer recomputes the left-column width from the same
 * labels and gives the fields whatever width the parent has left.
 */
package Layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Formular in zwei Spalten: die Komponenten werden paarweise hinzugefügt, zuerst die
 * Beschriftung (linke Spalte), dann das Feld (rechte Spalte). Die linke Spalte ist so breit wie
 * die breiteste Beschriftung, die rechte nimmt die restliche Breite ein.
 */
public class FormularLayout implements LayoutManager {

    /**
     * hgap separates the two columns and vgap separates the rows; neither can be changed from
     * outside.
     */
    private int hgap = 5;
    private int vgap = 5;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Component[] comps = parent.getComponents();
        int links = 0;
        int rechts = 0;
        int hoehe = 0;
        // Steps by two; an odd last component is a label without a field and sizes its row alone.
        // Example: labels 60 and 80 wide, fields 120 wide, rows 20 and 24 high give 80+5+120 = 205
        // wide and 20+5+24 = 49 high, plus insets.
        for (int i = 0; i < comps.length; i += 2) {
            Dimension l = comps[i].getPreferredSize();
            links = Math.max(links, l.width);
            int zeile = l.height;
            if (i + 1 < comps.length) {
                Dimension r = comps[i + 1].getPreferredSize();
                rechts = Math.max(rechts, r.width);
                zeile = Math.max(zeile, r.height);
            }
            if (i > 0)
                hoehe += vgap;
            hoehe += zeile;
        }
        Insets in = parent.getInsets();
        return new Dimension(in.left + links + hgap + rechts + in.right, in.top + hoehe + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Component[] comps = parent.getComponents();
        Insets in = parent.getInsets();
        int links = 0;
        for (int i = 0; i < comps.length; i += 2)
            links = Math.max(links, comps[i].getPreferredSize().width);
        int rechtsX = in.left + links + hgap;
        // Clamped at zero so a parent narrower than the label column gives fields width 0 instead
        // of a negative width.
        int rechts = Math.max(0, parent.getWidth() - in.right - rechtsX);
        int y = in.top;
        for (int i = 0; i < comps.length; i += 2) {
            int zeile = comps[i].getPreferredSize().height;
            if (i + 1 < comps.length)
                zeile = Math.max(zeile, comps[i + 1].getPreferredSize().height);
            comps[i].setBounds(in.left, y, links, zeile);
            if (i + 1 < comps.length)
                comps[i + 1].setBounds(rechtsX, y, rechts, zeile);
            y += zeile + vgap;
        }
    }
}
