/*
 * Builds SQL statement text by joining strings. prepInsert or prepUpdate starts a statement, the
 * addValues or addValuesUpdate overloads append column and value pieces, and endInsert or
 * endUpdate stores the finished text in query, which getQuery returns. newQuery instead stores a
 * ready-made statement together with the flag that getType reads back. Values are inserted exactly
 * as passed, so callers wrap them with dbString, dbDate or dbBool first.
 */
package Kita.Kitadb.dbacces;

import Kita.Kitadb.tools.Datum;

public class sqlConstructor {

    private String query;
    private String values;
    private String colums;
    private boolean result = false;
    /**
     * Holds the statement prefix. For updates it also collects each col=value pair itself, while
     * inserts collect their pairs in colums and values.
     */
    private String anweisung;    
    
    /** Creates a new instance of sqlConstructor */
    public sqlConstructor() {
    }
    
    public void prepInsert(String tableName) {
        result = false;
        anweisung = "INSERT INTO "+tableName+" (";   
        colums = "";
        values = "";
    }

    public void addValues(String columName, String value) {
        colums += columName + ",";
        values += value + ",";
    }
    
    public void addValues(String columName, boolean value) {
        String val;
        if (value)
            val = "1";
        else val = "0";
        
            
        colums += columName + ",";
        values += val + ",";
    }
    
    public String getInsertQuery() {
       // Drops the trailing comma from both lists. For example, prepInsert("kind"),
       // addValues("name","'A'") and addValues("aktiv",true) give INSERT INTO kind (name,aktiv)
       // VALUES ('A',1). With no addValues call the substring end index is -1, and the call
       // throws.
       return anweisung + colums.substring(0,colums.length()-1) + ") VALUES (" + values.substring(0,values.length()-1) + ")";
    }

    public void newQuery(String quer, boolean isResultQ) {
        result = isResultQ;
        query = "";
        query = quer;
    }

    public String getQuery() {
        return query;
    }

    public boolean getType() {
        return result;
    }
    
    public void endInsert() {
        query = this.getInsertQuery();
    }
        
    public String dbString(String value) {
        String text = value;
        if (text == null) {
            return "NULL";
        }
        // Doubling each single quote keeps the value one literal, so it's becomes 'it''s'.
        text = text.replace("'","''");
        return "'"+text+"'";
    }
    
    public void prepUpdate(String tableName) {
        result = false;
        anweisung = "UPDATE "+tableName+" SET ";   
        colums = "";
        values = "";
    }
    
    public void addValuesUpdate(String colname, String value) {
        anweisung += colname + "=" + value + ",";
    }
    
    public void addValuesUpdate(String colname, boolean value) {
        String val;
        if (value)
            val = "1";
        else val = "0";
        
        anweisung += colname + "=" + val + ",";
    }
    
    public void endUpdate(String where) {
        // Uses the same trailing-comma cut as inserts. The where text is appended unchanged after
        // the WHERE keyword.
        query = anweisung.substring(0,anweisung.length()-1) + " WHERE " + where;
    }
    
    public String dbDate(Datum date) {
        // The date parts are not zero-padded, so a month of 3 appears as 3, not 03.
        return this.dbString(date.getJahr() + "-" + date.getMonat() + "-" + date.getTag());
    }
    
    public String dbBool(boolean value) {
        if (value)
            return "1";
        return "0";
    }
    

}
