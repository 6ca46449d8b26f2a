package Tools.Dialoge;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Dialog-Panel zur reinen Anzeige eines Textes (auch HTML).
 */
public class PnTextViewer extends AbstractDialogPanel {

    /**
     * @param titel  Fenstertitel
     * @param text   anzuzeigender Text, mit "&lt;html&gt;" am Anfang als HTML
     * @param ok     Text des OK-Buttons, null blendet ihn aus
     * @param cancel Text des Abbrechen-Buttons, null behält den Standardtext
     */
    public PnTextViewer(String titel, String text, String ok, String cancel) {
        initComponents();

        this.ok = ok;
        if (cancel != null) {
            this.cancel = cancel;
        }
        this.titel = titel;

        // Content-Type vor dem Text setzen, sonst wird der Text verworfen
        if (text != null && text.startsWith("<html>")) {
            e_text.setContentType("text/html");
        }

        e_text.setText(text);

        // Moves the caret to the start so the view shows the top of the text, not its end.
        e_text.setCaretPosition(0);
    }

    @Override
    protected String getTitel() {
        return titel;
    }

    @Override
    protected int getWindowSize() {
        // Fixed size 800x600.
        return WINDOW_SIZE_800x600;
    }

    @Override
    protected boolean onOkClicked() {
        // OK always closes the dialog.
        return true;
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected String getCancelButtonText() {
        return cancel;
    } // dieser text muss hier gesetzt werden

    @Override
    protected String getOKButtonText() {
        return ok;
    } // dieser text muss hier gesetzt werden

    private String ok;
    /**
     * Default text, kept when the constructor gets null for cancel.
     */
    private String cancel = "Schließen";
    private String titel;
    private JTextPane e_text;
    private JScrollPane textScrollPane;

    private void initComponents() {

        textScrollPane = new JScrollPane();
        e_text = new JTextPane();

        setLayout(new BorderLayout());

        e_text.setEditable(false);
        textScrollPane.setViewportView(e_text);

        add(textScrollPane, BorderLayout.CENTER);
    }
}
