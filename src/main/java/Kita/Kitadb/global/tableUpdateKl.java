package Kita.Kitadb.global;

import Kita.Kitadb.dbacces.sqlControl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Bringt die Datenbank auf den Stand des Schemas (schema.sql): legt fehlende Tabellen an. Kann
 * bei jedem Start laufen.
 */
public class tableUpdateKl
{
    public static void update(sqlControl dbcon)
    {
        String schema;
        try (InputStream in = tableUpdateKl.class.getResourceAsStream("/schema.sql"))
        {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            System.err.println("schema.sql nicht lesbar: " + e);
            return;
        }
        // Jede Anweisung endet mit einem Semikolon am Zeilenende.
        for (String anweisung : schema.split(";\\s*\n"))
        {
            if (anweisung.trim().isEmpty()) continue;
            dbcon.setQuery(anweisung);
            dbcon.execSQL();
        }
    }
}
