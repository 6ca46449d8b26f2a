package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.tableUpdateKl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the database once per test run as the program does: a throwaway start folder that reaches
 * the server stand-in as mysql/ and the shipped modules as module/, its start.ini pointing at an
 * empty data folder; then DBConnector.connect and tableUpdateKl.update.
 */
public final class TestDb
{
    private static sqlControl dbc;

    public static synchronized sqlControl get()
    {
        if (dbc == null)
        {
            // Loaded first, so that a failing start's message dialog is answered instead of waiting.
            TestUi.meldungen.clear();
            try
            {
                final Path repo = Paths.get("").toAbsolutePath();
                final Path base = Files.createTempDirectory("kita");
                Files.createSymbolicLink(base.resolve("mysql"), repo.resolve("stubs/mysql"));
                Files.createSymbolicLink(base.resolve("module"), repo.resolve("module"));
                Files.writeString(base.resolve("start.ini"), "datadir=" + base.resolve("data") + "\nname=Testlauf\n");
                kitamain.basedir = base + File.separator;
            }
            catch (final Exception e)
            {
                throw new IllegalStateException(e);
            }
            dbc = DBConnector.connect(kitamain.basedir);
            tableUpdateKl.update(dbc);
        }
        return dbc;
    }

    /** A second connection to the same database, for code that holds its own cursor. */
    public static sqlControl neu()
    {
        get();
        final sqlControl c = new sqlControl();
        c.setDriver("org.gjt.mm.mysql.Driver");
        c.setDBName("kita");
        c.setURL("jdbc:mysql://127.0.0.1:3396");
        c.setLogin("root", "");
        c.startConnection();
        return c;
    }
}
