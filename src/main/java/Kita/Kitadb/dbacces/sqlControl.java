/*
 * Wraps one JDBC connection and one current statement with its result. Callers set driver, URL,
 * database name and login, then call startConnection. Each query is setQuery followed by execSQL,
 * then cursorNext and getResult or getResultInt for each row. execSQL first closes the previous
 * result, so an instance holds one open cursor at a time and a new query ends the loop over an
 * earlier one. Errors are printed to stderr and turned into false, "" or 0 instead of being
 * thrown.
 */
package Kita.Kitadb.dbacces;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC-Zugriff auf die Datenbank. Jede Instanz hält eine aktuelle Abfrage und ihr Ergebnis
 * (Cursor). SQL-Fehler werden nach stderr geschrieben und nie geworfen.
 */
public class sqlControl
{
    /** Connector/J 5.1: wartet auf einen startenden Server, schaltet den strikten Modus nicht ein. */
    private static final String optionen = "?autoReconnect=true&maxReconnects=10&jdbcCompliantTruncation=false"
        + "&zeroDateTimeBehavior=convertToNull&useUnicode=true&characterEncoding=UTF-8&useSSL=false";

    private String driver;
    private String dbName = "";
    private String url;
    private String user;
    private String passwort;
    private Connection con;
    private String query;
    /**
     * Empty by default, so a query set without values binds nothing.
     */
    private Object[] parameter = new Object[0];
    private PreparedStatement stmt;
    private ResultSet rs;
    /**
     * Kept across statements; only an execution that returns a generated key overwrites it.
     */
    private int lastInsertId;

    public sqlControl()
    {
    }

    public void setDriver(String driver)
    {
        this.driver = driver;
    }

    public void setDBName(String dbName)
    {
        this.dbName = dbName;
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    public void setLogin(String user, String pw)
    {
        this.user = user;
        this.passwort = pw;
    }

    public boolean startConnection()
    {
        try
        {
            Class.forName(driver);
            // The URL is url, a slash, the database name and the option string, so url is expected
            // without a database name of its own.
            con = DriverManager.getConnection(url + "/" + dbName + optionen, user, passwort);
            return true;
        }
        catch (Exception e)
        {
            System.err.println("sqlControl.startConnection: " + e);
            return false;
        }
    }

    public void closeConnection()
    {
        schliesseErgebnis();
        try
        {
            if (con != null) con.close();
        }
        catch (SQLException e)
        {
            System.err.println("sqlControl.closeConnection: " + e);
        }
        con = null;
    }

    public void setQuery(String query)
    {
        setQuery(query, new Object[0]);
    }

    /** Die Werte werden als Parameter für die '?' der Abfrage übergeben. */
    public void setQuery(String query, Object... parameter)
    {
        this.query = query;
        // setQuery(q, null) passes a null array, which is kept as one parameter bound to NULL.
        this.parameter = parameter == null ? new Object[] {null} : parameter;
    }

    public void execSQL(sqlConstructor sql)
    {
        // The built query runs without parameters.
        setQuery(sql.getQuery());
        execSQL();
    }

    public void execSQL()
    {
        // The previous result and statement are closed before each new execution.
        schliesseErgebnis();
        try
        {
            // Generated keys are requested for every statement, so the id of an INSERT can be read
            // below.
            stmt = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < parameter.length; i++)
            {
                stmt.setObject(i + 1, parameter[i]);
            }
            // execute returns true when the statement yields a result set, as a SELECT does;
            // otherwise only the generated keys are read.
            if (stmt.execute())
            {
                rs = stmt.getResultSet();
            }
            else
            {
                ResultSet keys = stmt.getGeneratedKeys();
                // UPDATE and DELETE yield no key, which leaves lastInsertId as it was.
                if (keys.next()) lastInsertId = keys.getInt(1);
                keys.close();
            }
        }
        catch (Exception e)
        {
            // After a failure rs stays null from schliesseErgebnis, so the next cursorNext returns
            // false.
            System.err.println("SQL-Fehler: " + e + "\n" + query);
        }
    }

    public boolean cursorNext()
    {
        try
        {
            // rs is null after a failed query and after any statement without a result set, which
            // ends a caller's loop at once.
            return rs != null && rs.next();
        }
        catch (SQLException e)
        {
            System.err.println("sqlControl.cursorNext: " + e);
            return false;
        }
    }

    /** SQL-NULL und unbekannte Spalten ergeben "". */
    public String getResult(String col)
    {
        try
        {
            String s = rs.getString(col);
            return s == null ? "" : s;
        }
        catch (Exception e)
        {
            System.err.println("sqlControl.getResult(" + col + "): " + e);
            return "";
        }
    }

    /** SQL-NULL und unbekannte Spalten ergeben 0. */
    public int getResultInt(String col)
    {
        try
        {
            // JDBC getInt gives 0 for SQL NULL, so NULL and a stored 0 look the same.
            return rs.getInt(col);
        }
        catch (Exception e)
        {
            System.err.println("sqlControl.getResultInt(" + col + "): " + e);
            return 0;
        }
    }

    /** Die id, die das letzte INSERT dieser Instanz vergeben hat. */
    public int getLastInsertId()
    {
        return lastInsertId;
    }

    private void schliesseErgebnis()
    {
        try
        {
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
        }
        catch (SQLException e)
        {
            System.err.println("sqlControl: " + e);
        }
        // Nulling both fields keeps a later call from closing them twice and makes cursorNext see
        // no result.
        rs = null;
        stmt = null;
    }
}
