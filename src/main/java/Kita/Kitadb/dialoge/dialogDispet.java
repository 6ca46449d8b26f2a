package Kita.Kitadb.dialoge;

import Kita.Kitadb.dbacces.sqlControl;
import Kita.Kitadb.workSpaceControler;

/**
 * Jeder Dialog, den der workSpaceControler einbindet, muss diese Schnittstelle umsetzen.
 */
public interface dialogDispet {

    /**
     * Position des Dialoges in der Fensterliste des workSpaceControlers.
     */
    public void setIndex(int ind);

    public int getIndex();

    public void setDBConnection(sqlControl dbcon);

    public void setManager(workSpaceControler wkspcl);

    /**
     * Liest die angezeigten Daten neu ein.
     */
    public void updateDLG();

    public void updateDLG(String id);
}
