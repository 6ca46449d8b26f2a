/*
 * Walks a container tree and gives each text component its own popup menu whose cut, copy and
 * paste act on that component. Only components present when addToContainer runs get a menu, and
 * each call adds a further listener and menu to every field it reaches.
 */
package Tools.JavaExtensions;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Rechtsklick-Menü mit Ausschneiden, Kopieren und Einfügen für Textfelder.
 */
public class CopyPasteMenu {

    /**
     * Versieht jedes Textfeld im Container (auch in verschachtelten Containern) mit dem Menü.
     */
    public static void addToContainer(Container c) {
        for (Component comp : c.getComponents()) {
            // The text check comes first, so a text component, which is itself a Container, is
            // given the menu and not descended into.
            if (comp instanceof JTextComponent)
                addToTextComponent((JTextComponent) comp);
            else if (comp instanceof Container)
                addToContainer((Container) comp);
        }
    }

    private static void addToTextComponent(final JTextComponent text) {
        final JPopupMenu menu = new JPopupMenu();
        JMenuItem ausschneiden = new JMenuItem("Ausschneiden");
        ausschneiden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                text.cut();
            }
        });
        JMenuItem kopieren = new JMenuItem("Kopieren");
        kopieren.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                text.copy();
            }
        });
        JMenuItem einfuegen = new JMenuItem("Einfügen");
        einfuegen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                text.paste();
            }
        });
        menu.add(ausschneiden);
        menu.add(kopieren);
        menu.add(einfuegen);

        // Both press and release are checked because the platform decides on which of them
        // isPopupTrigger is true; any other click returns without showing the menu.
        text.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                zeigen(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                zeigen(evt);
            }

            private void zeigen(MouseEvent evt) {
                if (!evt.isPopupTrigger())
                    return;
                text.requestFocusInWindow();
                menu.show(text, evt.getX(), evt.getY());
            }
        });
    }
}
