package Kita.grcompo;

import java.util.Vector;

/**
 * Sammelt alle Buttons, die createButtonLeiste für die Module erzeugt.
 */
public class ButtonReferer {

    public static Vector butVec = new Vector();
}
