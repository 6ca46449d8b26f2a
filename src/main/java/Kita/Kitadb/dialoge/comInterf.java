package Kita.Kitadb.dialoge;

/**
 * Datenaustausch zwischen zwei Dialogen: der Empfänger bekommt den Absender gesetzt, wird
 * mit modtoRecive scharf geschaltet und liefert die Auswahl über Datas zurück.
 */
public interface comInterf {

    public void setSender(comInterf send);

    public void modtoRecive();

    public void Datas(String typ, String datas);
}
