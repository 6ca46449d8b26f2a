package Tools.Dialoge;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Allgemeines Dialogfenster zum schnelleren Anzeigen von Panels in einem Dialog.
 *
 *
 *         Enthält einfach die Grundlegenden Methoden, die jedes Dialogfenster benutzen muss.
 *
 */
public abstract class AbstractDialogPanel extends JPanel {

    /**
     * Shown as the dialog title.
     */
    protected abstract String getTitel();

    /**
     * Returning false keeps the dialog open. Returning true closes it and makes Dialog.open return
     * true.
     */
    protected abstract boolean onOkClicked();

    protected abstract int getWindowSize();

    protected void onInit() {
    };

    /**
     * Maps a WINDOW_SIZE_* code to a fixed size. -1 (WINDOW_SIZE_MAX) gives null, which Dialog
     * leaves unsized, and an unknown code gives 600x400. The result is used as minimum, maximum
     * and preferred size.
     */
    protected Dimension getMinSize() {
        int sz = getWindowSize();
        if (sz == WINDOW_SIZE_MAX) {
            return null;
        } else if (sz == WINDOW_SIZE_800x650) {
            return new java.awt.Dimension(800, 650);
        } else if (sz == WINDOW_SIZE_1000x650) {
            return new java.awt.Dimension(1000, 650);
        } else if (sz == WINDOW_SIZE_320x200) {
            return new java.awt.Dimension(320, 200);
        } else if (sz == WINDOW_SIZE_320x400) {
            return new java.awt.Dimension(320, 400);
        } else if (sz == WINDOW_SIZE_640x480) {
            return new java.awt.Dimension(640, 480);
        } else if (sz == WINDOW_SIZE_640x300) {
            return new java.awt.Dimension(640, 300);
        } else if (sz == WINDOW_SIZE_800x600) {
            return new java.awt.Dimension(800, 600);
        } else if (sz == WINDOW_SIZE_1000x400) {
            return new java.awt.Dimension(1000, 400);
        } else if (sz == WINDOW_SIZE_800x300) {
            return new java.awt.Dimension(800, 300);
        }

        // Standardwert
        return new java.awt.Dimension(600, 400);

    }

    /**
     * Still goes through onOkClicked, so the panel itself can refuse to close.
     */
    protected final void clickOk() {
        dialog.ok();
    }

    protected final void clickCancel() {
        dialog.close();
    }

    protected String getOKButtonText() {
        return "OK";
    }

    protected String getCancelButtonText() {
        return "Abbrechen";
    }

    /**
     * dialog is set only by Dialog.open, so these helpers need the panel to be opened first.
     * Calling them in onInit is allowed.
     */
    protected final void initZusatzButton(String text, String icon) {
        dialog.initZusatzButton(text, icon);
    }

    /**
     * The default closes the dialog and counts as OK.
     */
    protected boolean onZusatzButtonClicked() {
        return true;
    }

    /**
     * Ohne feste Grösse
     */
    protected final int WINDOW_SIZE_MAX = -1;
    /**
     * Fenster wird auf Grösse 320 * 200 gesetzt
     */
    protected final int WINDOW_SIZE_320x200 = 1;
    /**
     * Fenster wird auf Grösse 320 * 400 gesetzt
     */
    protected final int WINDOW_SIZE_320x400 = 2;
    /**
     * Fenster wird auf Grösse 640 * 480 gesetzt
     */
    protected final int WINDOW_SIZE_640x480 = 3;
    /**
     * Fenster wird auf Grösse 640 * 300 gesetzt
     */
    protected final int WINDOW_SIZE_640x300 = 4;
    /**
     * Fenster wird auf Grösse 800 * 600 gesetzt
     */
    protected final int WINDOW_SIZE_800x600 = 5;
    /**
     * Fenster wird auf Grösse 1000 * 400 gesetzt
     */
    protected final int WINDOW_SIZE_1000x400 = 6;
    /**
     * Fenster wird auf Grösse 1000 * 650 gesetzt
     */
    protected final int WINDOW_SIZE_1000x650 = 7;
    /**
     * Fenster wird auf Grösse 800 * 650 gesetzt
     */
    protected final int WINDOW_SIZE_800x650 = 8;
    /**
     * Fenster wird auf Grösse 800 * 300 gesetzt
     */
    protected final int WINDOW_SIZE_800x300 = 9;
    /**
     * Referenz zum Dialogfenster
     */
    protected Dialog dialog;

}
