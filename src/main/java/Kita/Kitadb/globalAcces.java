package Kita.Kitadb;

/**
 * Zentraler Zugriff auf den workSpaceControler; er trägt sich beim Erzeugen selbst ein.
 */
public class globalAcces {

    public static workSpaceControler manager;
}
