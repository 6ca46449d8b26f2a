/*
 * Stacks the visible children top to bottom at their preferred height, each stretched to the
 * parent's inner width. Invisible children take neither space nor a gap, and the minimum size
 * equals the preferred size.
 */
package Layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Ordnet die sichtbaren Komponenten untereinander an, jede in ihrer bevorzugten Höhe und über die
 * ganze Breite.
 */
public class VerticalLayout implements LayoutManager {

    private int gap = 0;

    /**
     * Abstand zwischen zwei Komponenten in Pixeln.
     */
    public void setGap(int gap) {
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        int breite = 0;
        int hoehe = 0;
        int anzahl = 0;
        for (Component comp : parent.getComponents()) {
            if (!comp.isVisible())
                continue;
            Dimension d = comp.getPreferredSize();
            breite = Math.max(breite, d.width);
            // The gap goes only before the second and later visible child: three children 20 high
            // with gap 4 give 20+4+20+4+20 = 68.
            if (anzahl > 0)
                hoehe += gap;
            hoehe += d.height;
            anzahl++;
        }
        Insets in = parent.getInsets();
        return new Dimension(in.left + breite + in.right, in.top + hoehe + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        // Clamped at zero so insets wider than the parent give width 0 instead of a negative
        // width.
        int breite = Math.max(0, parent.getWidth() - in.left - in.right);
        int y = in.top;
        for (Component comp : parent.getComponents()) {
            if (!comp.isVisible())
                continue;
            int h = comp.getPreferredSize().height;
            comp.setBounds(in.left, y, breite, h);
            y += h + gap;
        }
    }
}
