package Kita.Kitadb.tools;

import Kita.Kitadb.workSpaceControler;

/**
 * Hält den workSpaceControler, den er beim Erzeugen übergibt.
 */
public class comServer {

    private static workSpaceControler manager;

    public static void setManager(workSpaceControler wkspcl) {
        manager = wkspcl;
    }
}
