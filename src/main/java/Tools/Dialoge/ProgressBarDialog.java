package Tools.Dialoge;

import Kita.Kitadb.dialoge.mainFrame;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Modaler Fortschritts-Dialog, der angezeigt wird, bis ein SwingWorker fertig ist.
 * Die set-Methoden dürfen aus dem Hintergrund-Thread des Workers aufgerufen werden.
 */
public class ProgressBarDialog extends javax.swing.JDialog {

	public ProgressBarDialog() {
		super(mainFrame.instance, "Bitte warten...", true);
		initComponents();
	}

	/**
	 * @param worker der Worker, der mit {@link #start()} ausgeführt wird
	 */
	public void setSwingWorker(SwingWorker worker) {
		this.worker = worker;
	}

	/**
	 * Startet den Worker und zeigt den Dialog, bis der Worker fertig ist.
	 */
	public void start() {
		worker.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ("state".equals(evt.getPropertyName()) && evt.getNewValue() == SwingWorker.StateValue.DONE) {
					dispose();
				}
			}
		});
		worker.execute();

		// Ist der Worker schon fertig, würde der modale Dialog nicht mehr geschlossen
		if (!worker.isDone()) {
			setVisible(true);
		}
	}

	/**
	 * Schaltet zwischen unbestimmtem (endlosem) und normalem Fortschritt um.
	 */
	public void toggleEndlos() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressBar.setIndeterminate(!progressBar.isIndeterminate());
			}
		});
	}

	public void setText(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				lText.setText(text);
			}
		});
	}

	public void setMax(final int max) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressBar.setMaximum(max);
			}
		});
	}

	/**
	 * @param showNr falls true: der aktuelle Stand wird als Zahl im Balken angezeigt
	 */
	public void setShowNr(final boolean showNr) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressBar.setStringPainted(showNr);
			}
		});
	}

	public void setNr(final int nr) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressBar.setValue(nr);
				progressBar.setString(nr + " / " + progressBar.getMaximum());
			}
		});
	}

	/**
	 * @return <code>true</code>, wenn der Benutzer abgebrochen hat
	 */
	public boolean isCanceled() {
		return canceled;
	}

	private void initComponents() {
		lText = new JLabel(" ");
		progressBar = new JProgressBar();
		bAbbrechen = new JButton("Abbrechen");

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		JPanel p = new JPanel(new BorderLayout(0, 10));
		p.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		p.add(lText, BorderLayout.NORTH);
		progressBar.setPreferredSize(new java.awt.Dimension(400, 25));
		p.add(progressBar, BorderLayout.CENTER);

		bAbbrechen.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				canceled = true;
				bAbbrechen.setEnabled(false);
			}
		});
		JPanel pBtns = new JPanel();
		pBtns.add(bAbbrechen);
		p.add(pBtns, BorderLayout.SOUTH);

		getContentPane().add(p);
		pack();
		setLocationRelativeTo(mainFrame.instance);
	}

	private SwingWorker worker;
	private volatile boolean canceled = false;
	private JLabel lText;
	private JProgressBar progressBar;
	private JButton bAbbrechen;
}
