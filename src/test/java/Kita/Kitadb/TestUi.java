package Kita.Kitadb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's message dialogs (JOptionPane) while a test runs: each dialog takes the next
 * queued answer (true: yes/OK, false: no/cancel, a String: the text typed into an input dialog),
 * OK when none is queued, and its message is recorded.
 */
public final class TestUi
{
    public static final List<String> meldungen = Collections.synchronizedList(new ArrayList<String>());
    private static final ConcurrentLinkedQueue<Object> antworten = new ConcurrentLinkedQueue<Object>();
    private static final Map<JOptionPane, Boolean> erledigt = Collections.synchronizedMap(new WeakHashMap<JOptionPane, Boolean>());

    static
    {
        final Thread t = new Thread(() -> {
            while (true)
            {
                for (final Window w : Window.getWindows())
                {
                    if (w instanceof JDialog && w.isShowing())
                    {
                        final JOptionPane p = suche(((JDialog) w).getContentPane());
                        if (p != null && erledigt.put(p, Boolean.TRUE) == null) beantworte(p);
                    }
                }
                try
                {
                    Thread.sleep(50);
                }
                catch (final InterruptedException e)
                {
                    return;
                }
            }
        }, "TestUi");
        t.setDaemon(true);
        t.start();
    }

    /** Clears the recorded messages and queues the answers for the next dialogs. */
    public static void antworten(final Object... a)
    {
        meldungen.clear();
        antworten.clear();
        Collections.addAll(antworten, a);
    }

    /** Runs r on the Swing thread and waits; modal dialogs it opens are answered meanwhile. */
    public static void edt(final Runnable r)
    {
        try
        {
            SwingUtilities.invokeAndWait(r);
        }
        catch (final Exception e)
        {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    public static String letzteMeldung()
    {
        synchronized (meldungen)
        {
            return meldungen.isEmpty() ? null : meldungen.get(meldungen.size() - 1);
        }
    }

    /** Reads a private field of o, such as a window's button. */
    @SuppressWarnings("unchecked")
    public static <T> T feld(final Object o, final String name)
    {
        try
        {
            final Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        }
        catch (final Exception e)
        {
            throw new AssertionError(e);
        }
    }

    private static void beantworte(final JOptionPane p)
    {
        final Object a = antworten.poll();
        meldungen.add(String.valueOf(p.getMessage()));
        SwingUtilities.invokeLater(() -> {
            if (a instanceof String)
            {
                p.setInputValue(a);
                p.setValue(JOptionPane.OK_OPTION);
            }
            else if (Boolean.FALSE.equals(a)) p.setValue(p.getOptionType() == JOptionPane.YES_NO_OPTION ? JOptionPane.NO_OPTION : JOptionPane.CANCEL_OPTION);
            else p.setValue(JOptionPane.OK_OPTION);
        });
    }

    private static JOptionPane suche(final Container c)
    {
        for (final Component k : c.getComponents())
        {
            if (k instanceof JOptionPane) return (JOptionPane) k;
            if (k instanceof Container)
            {
                final JOptionPane p = suche((Container) k);
                if (p != null) return p;
            }
        }
        return null;
    }
}
