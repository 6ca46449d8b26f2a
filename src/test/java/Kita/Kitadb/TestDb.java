package Kita.Kitadb;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.tableUpdateKl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the database once per test run as the program does: a throwaway start folder that reaches
 * the server stand-in as mysql/ and the shipped modules as module/, its start.ini pointing at an
 * empty data folder; then DBConnector.connect and tableUpdateKl.update, and hands kitamain the
 * connection.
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
                dbc = DBConnector.connect(kitamain.basedir);
                tableUpdateKl.update(dbc);
                // kitamain.main keeps the connection in a private field that getDbCon hands out
                final Field f = kitamain.class.getDeclaredField("dbc");
                f.setAccessible(true);
                f.set(null, dbc);
            }
            catch (final Exception e)
            {
                throw new IllegalStateException(e);
            }
        }
        return dbc;
    }
}
