/*
 * Checks that the started database holds the schema, that a repeated schema update is accepted,
 * and that the title reflects the start.ini written by TestDb.
 */
package Kita.Kitadb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.global.tableUpdateKl;

import org.junit.jupiter.api.Test;

class StartTest
{
    @Test
    void serverStartetUndSchemaLegtJedeTabelleAnWiederholbar()
    {
        final sqlControl dbc = TestDb.get();
        // TestDb.get has already run update once, so this second run checks that it can be
        // repeated on an existing schema.
        tableUpdateKl.update(dbc);
        dbc.setQuery("SELECT COUNT(*) AS n FROM information_schema.tables WHERE table_schema = 'kita'");
        dbc.execSQL();
        assertTrue(dbc.cursorNext());
        // The lower bound allows tables created by other tests in the shared schema.
        assertTrue(dbc.getResultInt("n") >= 26);
        // "Testlauf" comes from the name=Testlauf line TestDb writes into start.ini.
        assertEquals("Testlauf 13.2.3", kitamain.getTitel());
    }
}
