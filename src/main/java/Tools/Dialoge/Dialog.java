/*
 * Shows an AbstractDialogPanel in a modal dialog with OK, Cancel and an optional extra button, and
 * reports whether the panel accepted it. open links panel and dialog, applies the panel's button
 * texts, size and title, calls onInit, then blocks until the dialog is hidden. OK and the extra
 * button ask the panel before setting okPressed; cancel only hides.
 */
package Tools.Dialoge;

import Kita.Kitadb.dialoge.mainFrame;

import Tools.TC.TCComponent;

public class Dialog extends javax.swing.JDialog {

    private Dialog() {
        super(mainFrame.instance, true);
        initComponents();
        TCComponent.addEscapeListener(this);
    }

    public static boolean open(AbstractDialogPanel panel) {

        if (panel == null) {
            return false;
        }

        Dialog d = new Dialog();
        d.panel = panel;
        // Lets the panel's clickOk, clickCancel and initZusatzButton reach this dialog.
        panel.dialog = d;

        String ok = panel.getOKButtonText();
        // A null text hides the button; PnTextViewer with a null OK text shows only its close
        // button.
        if (ok == null) {
            d.b_ok.setVisible(false);
        } else {
            d.b_ok.setText(ok);
        }

        String cancel = panel.getCancelButtonText();
        if (cancel == null) {
            d.b_cancel.setVisible(false);
        } else {
            d.b_cancel.setText(cancel);
        }

        d.container.add(panel);
        boolean fullscreen = false;

        if (panel.getMinSize() == null) {
            fullscreen = true;
        }
        // Equal minimum, maximum and preferred sizes fix the panel's size; WINDOW_SIZE_MAX gives
        // null and leaves sizing to the layout.
        panel.setMinimumSize(panel.getMinSize());
        panel.setMaximumSize(panel.getMinSize());
        panel.setPreferredSize(panel.getMinSize());

        d.pack();

        d.setLocationRelativeTo(null);

        d.setTitle(panel.getTitel());

        // Runs after layout and before showing, so the panel can still add the extra button.
        d.panel.onInit();

        // Modal, so this returns only after the dialog is hidden or closed.
        d.setVisible(true);
        // Closed by now: its window resources are released.
        d.dispose();

        // True only if the panel accepted OK or the extra button.
        return d.okPressed;

    }

    public void close() {
        setVisible(false);
    }

    private javax.swing.JButton bZusatz;
    private javax.swing.JButton b_cancel;
    private javax.swing.JButton b_ok;
    private javax.swing.JPanel container;
    private javax.swing.JPanel pBtns;

    private void initComponents() {

        bZusatz = new javax.swing.JButton();
        pBtns = new javax.swing.JPanel();
        b_ok = new javax.swing.JButton();
        b_cancel = new javax.swing.JButton();
        container = new javax.swing.JPanel();

        bZusatz.setText("Zusatz-Button");
        bZusatz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bZusatzActionPerformed(evt);
            }
        });

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setModal(true);
        pBtns.setPreferredSize(new java.awt.Dimension(400, 50));
        pBtns.setLayout(new java.awt.GridLayout(1, 0));

        b_ok.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/ok.png"))); // NOI18N
        b_ok.setText("OK");
        b_ok.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_okActionPerformed(evt);
            }
        });
        pBtns.add(b_ok);

        b_cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/smp1/abbrechen.png"))); // NOI18N
        b_cancel.setText("Abbrechen");
        b_cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                b_cancelActionPerformed(evt);
            }
        });
        pBtns.add(b_cancel);

        getContentPane().add(pBtns, java.awt.BorderLayout.SOUTH);

        container.setLayout(new java.awt.BorderLayout());
        getContentPane().add(container, java.awt.BorderLayout.CENTER);

        pack();

    }

    private void b_okActionPerformed(java.awt.event.ActionEvent evt) {
        // A false result keeps the dialog open.
        if (!panel.onOkClicked()) {
            return;
        }

        okPressed = true;
        setVisible(false);
    }

    private void b_cancelActionPerformed(java.awt.event.ActionEvent evt) {
        close();
    }

    private void bZusatzActionPerformed(java.awt.event.ActionEvent evt) {
        if (!panel.onZusatzButtonClicked()) {
            return;
        }

        okPressed = true;
        setVisible(false);
    }

    /**
     * simuliert den klick auf OK Button. Ob der Dialog dann geschlossen wird, entscheidet das Panel über onOkClicked.
     */
    protected void ok() {
        b_okActionPerformed(null);
    }

    protected void initZusatzButton(String text, String iconPfad) {

        bZusatz.setText(text);
        TCComponent.setIcon(bZusatz, iconPfad, null);

        // Index 1 of the one-row grid puts the extra button between OK and Cancel; until then it
        // is not shown.
        pBtns.add(bZusatz, 1);

    }

    private boolean okPressed = false;
    private AbstractDialogPanel panel;

}
