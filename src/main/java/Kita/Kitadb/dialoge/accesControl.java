package Kita.Kitadb.dialoge;

/**
 * Zugriffsrechte eines Dialoges. Die Rechte gelten für seine Gruppe (den Modulnamen).
 */
public interface accesControl {

    public void setAcces(boolean read, boolean write, boolean delete);

    public String getGroup();
}
