package Tools.TC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.painter.BusyPainter;

/**
 * Diverse Tools für Swing-Komponenten
 *
 */
public class TCComponent {

    private static HashMap<JComponent, Color> colorMap;

    /**
     * Löscht den Text mehrerer Text-Komponenten auf einmal
     *
     * @param comps
     */
    public static void clearTextComponents(JTextComponent... comps) {
        // A null text clears the field.
        for (JTextComponent c : comps) {
            c.setText(null);
        }
    }

    /**
     * Enabled oder disabled alle Components innerhalb eines Containers
     * (rekursiv!)
     *
     * @param con
     * @param enabled
     */
    public static void setComponentsEnabled(Container con, boolean enabled) {
        // Only the children are changed, recursively. The container itself keeps its state.
        TCComponent.setComponents(con.getComponents(), false, true, enabled);
    }

    /**
     * Setzt visible und/oder enabled rekursiv für alle Komponenten
     *
     * @param comps
     * @param changeVisible
     * @param changeEnabled
     * @param changeToValue
     */
    private static void setComponents(Component[] comps, boolean changeVisible, boolean changeEnabled, boolean changeToValue) {
        if (comps == null) {
            return;
        }
        for (Component c : comps) {
            if (changeVisible) {
                c.setVisible(changeToValue);
            }
            if (changeEnabled) {
                c.setEnabled(changeToValue);
            }
            // Every JComponent is a Container, so this descends into all nested Swing children
            // after the parent has been changed.
            if (c instanceof Container) {
                Container con = (Container) c;

                setComponents(con.getComponents(), changeVisible, changeEnabled, changeToValue);
            }
        }
    }

    /**
     * Setzt den Sichtbarkeitsstatus mehrerer Komponenten auf einmal (ruft
     * setVisible auf)
     *
     * @param visible
     * @param comps
     */
    public static void setVisible(boolean visible, JComponent... comps) {
        for (JComponent c : comps) {
            c.setVisible(visible);
        }
    }

    /**
     * Extrahiert rekursiv alle JCheckBoxen aus einem Container
     *
     * @param con
     * @param boxen
     */
    private static void extractCheckBoxen(Container con, ArrayList<JCheckBox> boxen) {
        // A JCheckBox is collected but not searched further. Boxes are appended to the given list
        // in component order.
        for (Component c : con.getComponents()) {
            if (c instanceof JCheckBox) {
                boxen.add((JCheckBox) c);
            } else if (c instanceof Container) {
                extractCheckBoxen((Container) c, boxen);
            }
        }
    }

    /**
     * Zeigt eine Warteanimation im übergebenen Panel
     */
    public static JXBusyLabel waitAnimation(JPanel p) {
        // The frame is 50 px: a 35 px circle offset by 7.5 on each side (7.5 + 35 + 7.5 = 50),
        // with 16 points and a trail of 4.
        JXBusyLabel label = new JXBusyLabel(new Dimension(50, 50));
        BusyPainter painter = new BusyPainter(
                new RoundRectangle2D.Float(0, 0, 15.000001f, 5.0f, 10.0f, 10.0f),
                new Ellipse2D.Float(7.5f, 7.5f, 35.0f, 35.0f));
        painter.setTrailLength(4);
        painter.setPoints(16);
        painter.setFrame(5);
        label.setPreferredSize(new Dimension(50, 50));
        // The empty icon reserves the 50x50 area for the painter.
        label.setIcon(new EmptyIcon(50, 50));
        label.setBusyPainter(painter);
        // The label is added to the panel and is already running when it is returned.
        p.add(label);
        label.setBusy(true);
        return label;
    }

    /**
     * Setzt auf einer TextArea statt dem Tab-Key einen FocusEvent auf eine
     * andere Komponente
     *
     * @param area
     * @param comp
     */
    public static void setTabToNextFocus(JTextArea area, JComponent comp) {
        area.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_TAB) {
                    // Consuming the event keeps the tab character out of the text area.
                    ke.consume();
                    comp.requestFocus();
                }
            }
        });
    }

    /**
     * Klappt alle Knoten eines Trees auf oder zu
     *
     * @param tree
     * @param expand
     */
    public static void expandTree(JTree tree, boolean expand) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        expandTreeIntern(tree, new TreePath(root), expand);
    }

    // Hilfsfunktion von expandTree
    private static void expandTreeIntern(JTree tree, TreePath parent, boolean expand) {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            // Children are handled first, so every level is reached before its parent is expanded
            // or collapsed.
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandTreeIntern(tree, path, expand);
            }
        }
        // Expansion or collapse must be done bottom-up
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    /**
     * Gibt eine Referenz auf das User-Objekt des ausgewählten Tree-Eintrages
     * zurück
     *
     * @param tree
     * @return
     */
    public static Object getSelectedTreeObject(JTree tree) {
        // With no selection, or a node that is not a DefaultMutableTreeNode, the exception is
        // swallowed and null is returned.
        try {
            TreePath tp = tree.getSelectionPath();
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode) tp.getLastPathComponent();
            return tn.getUserObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Erhöht die Scroll-Schrittweite der vertikalen Scrollbar
     *
     * @param sp
     */
    public static void enhanceScrollPaneMouseWheel(JScrollPane sp) {
        if (sp == null) {
            return;
        }
        // 10 px per wheel or arrow step.
        sp.getVerticalScrollBar().setUnitIncrement(10);
    }

    // Ermittelt die Bildschirmgröße
    public static Dimension getScreenSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    public static void initScrollbarSpeed(JScrollPane pane) {
        if (pane == null) {
            return;
        }
        // 18 px per wheel or arrow step.
        pane.getVerticalScrollBar().setUnitIncrement(18);
    }

    public static void addEscapeListener(final JDialog dialog) {
        ActionListener escListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child has focus. The dialog is only
        // hidden, not disposed.
        dialog.getRootPane().registerKeyboardAction(escListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    // Berechnet den Skalierungsfaktor, mit dem ein Bild vollständig in eine Komponente passt
    public static double getImageScale(int imgX, int imgY, int compX, int compY) {
        // If any size is 0, the result is 0.
        if (imgX == 0 || imgY == 0 || compX == 0 || compY == 0) {
            return 0;
        }

        // The smaller ratio fits both axes. Example: a 200x100 image in a 100x100 component gives
        // ratX 0.5 and ratY 1.0, so the result is 0.5.
        double ratX = (double) compX / imgX;
        double ratY = (double) compY / imgY;

        if (ratX < ratY) {
            return ratX;
        }

        return ratY;
    }

    /**
     * Setzt den Titel einer Titled Border
     *
     * @param p
     * @param s
     */
    public static void setTitledBorderText(JPanel p, String s) {
        if (p == null) {
            return;
        }
        Border b = p.getBorder();
        // Any other border type is left unchanged.
        if (b instanceof TitledBorder) {
            ((TitledBorder) b).setTitle(s);
        }
    }

    /**
     * Sorgt dafür, dass alle Textkomponenten in einem JPanel (rekursiv) beim
     * Erhalt des Fokus ihren gesamten Text markieren
     *
     * @param panel bei welchem die Textfelder einen AutoMarkier Listener
     * erhalten sollen
     */
    public static void addSelectAllOnFocusGained(JPanel panel) {
        if (panel == null) {
            return;
        }
        // Only nested JPanels are searched. Text components inside other containers, such as a
        // JScrollPane, are not reached. Each call adds another listener.
        for (Component comp : panel.getComponents()) {
            // Wenn das jeweilige objekt noch ein Panel ist, sende sich selbst erneut.
            if (comp instanceof JPanel) {
                addSelectAllOnFocusGained((JPanel) comp);
            } // Wenn das jeweilige objekt eine Textkomponente ist, wird beim Fokuserhalt alles markiert
            else if (comp instanceof JTextComponent) {
                final JTextComponent tc = (JTextComponent) comp;
                comp.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        tc.selectAll();
                    }
                });
            }
        }
    }

    // lädt ein Icon aus dem JAR und zeigt es in einem JButton
    public static void setIcon(JComponent comp, String iconPfad, String rolloverIconPfad) {
        if (comp == null
                || TCString.isEmpty(iconPfad)) {
            return;
        }
        // The path is resolved through the component's class. A leading "/" means from the
        // classpath root.
        URL url = comp.getClass().getResource(iconPfad);
        if (url == null) {
            System.err.println("Icon not found: " + iconPfad);
            return;
        }
        ImageIcon icon = new ImageIcon(url);
        ImageIcon rollIcon = null;
        if (rolloverIconPfad != null) {
            URL rollUrl = comp.getClass().getResource(rolloverIconPfad);
            if (rollUrl != null) {
                rollIcon = new ImageIcon(rollUrl);
            } else {
                System.err.println("Icon not found: " + rolloverIconPfad);
            }
        }
        // Only a JButton receives the icons. For other components, the icons are loaded but not
        // used.
        if (comp instanceof JButton) {
            ((JButton) comp).setIcon(icon);
            if (rollIcon != null) {
                ((JButton) comp).setRolloverIcon(rollIcon);
            }
        }
    }

    /**
     * Setzt den ActionListener für eine Textfeld- Änderung
     *
     * @param tf
     * @param al
     */
    public static void setChangedTextListener(JTextField tf, ActionListener al) {
        if (tf == null) {
            return;
        }
        // Every document change calls the listener with a null event, so the listener must accept
        // null.
        tf.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                al.actionPerformed(null);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                al.actionPerformed(null);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                al.actionPerformed(null);
            }
        });

    }

    /**
     * Erstellt in einer JComboBox ein Model aus einer Liste und einem
     * optionalen Objekt, das als erstes Element vor den Listeneinträgen
     * angezeigt wird, z.B. "Alle"
     */
   
    public static void listToComboBox(ArrayList list, JComboBox cb, Object alle) {
        if (cb == null) {
            return;
        }
        // Ohne Liste wird eine leere ComboBox angezeigt
        if (list == null) {
            list = new ArrayList<>();
        }
        DefaultComboBoxModel dcm = new DefaultComboBoxModel();
        // The optional entry, e.g. "Alle", goes to index 0, before all list items.
        if (alle != null) {
            dcm.addElement(alle);
        }
        for (Object obj : list) {
            dcm.addElement(obj);
        }
        cb.setModel(dcm);
    }
    
    /**
     * Macht alle Characteres in den Feldern Großbuchstaben!
     */
    public static void textfieldUppercase(JTextField... felder){
        // One adapter is shared by all fields. Only typed characters are converted, not pasted
        // text.
        KeyAdapter k = new KeyAdapter(){
               @Override
               public void keyTyped(KeyEvent evt)
                {
                    super.keyTyped(evt);
                    char c=evt.getKeyChar();
                    if(Character.isLowerCase(c))
                        evt.setKeyChar(Character.toUpperCase(c));
                }
        };
        for(JTextField f : felder){
            f.addKeyListener(k);
        }
    }
    
    public static boolean isEmpty(JTextComponent tc){
        // A missing component counts as empty.
        if(tc==null){
            return true;
        }
        return TCString.isEmpty(tc.getText());
    }
}
