package Tools.TC;

import Kita.Kitadb.global.gt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Klasse, die Brutto-, Netto- und Mwst-Beträge je Mwst-Satz addiert.
 * <ul>
 * <li>Es ist definiert, ob es sich um eine Netto-Rechnung handelt. <code>true</code> für Nettorechnung, <code>false</code> für 
 *  Bruttorechnung.
 * </ul>
 */
public class TCMwstSum {

  private final boolean isNettoRechnung;
  private int posCount;
  public class TCMwst {
    public BigDecimal satz = BigDecimal.ZERO;
    public BigDecimal brutto = BigDecimal.ZERO;
    public BigDecimal netto = BigDecimal.ZERO;
    public BigDecimal mwst = BigDecimal.ZERO;

    public boolean isValid () {
      if (this.satz == null || this.brutto == null || this.netto == null)
        return false;
      return true;
    }

    public void add (TCMwst neu) {
      if (neu.isValid() == false || this.isValid() == false) return; // wenn einer der beiden ungültig ist, wird direkt zurückgegeben
      if (neu.satz.compareTo(this.satz) !=0) return; // add kann nur ausgeführt werden, wenn die mwst-Sätze gleich sind
      this.brutto = this.brutto.add(neu.brutto);
      this.netto = this.netto.add(neu.netto);
      this.mwst = this.mwst.add(neu.mwst);
    }

    @Override
    public String toString() {
      return "B="+brutto+" N="+netto + " M="+mwst+" S="+satz;
    }

  }

  public TCMwstSum (boolean isNettoRechnung) {
    this.isNettoRechnung = isNettoRechnung;
  }


  public TCMwst getNewTCMwst() {
    return new TCMwst();
  }

  private HashMap<BigDecimal, TCMwst> map = new HashMap<BigDecimal, TCMwstSum.TCMwst>();
  private boolean isCalculated = false;
  /**
   * Aktualisiert die Daten nur, sobald <code>getList()</code> oder <code>getSum()</code> aufgerufen werden!
   * @param neu
   * @return <code>false</code>, wenn die Daten <code>null</code> sind
   */
  public boolean add (TCMwst neu) {
    if (neu.isValid() == false) return false;

    if (neu.brutto.signum() == 0 && neu.netto.signum() == 0) return false; // wenn beide netto und bruttobetrag null sind

    if (neu.brutto.signum() == 0) {
      neu.brutto = calcBruttoFromNetto(neu.netto, neu.satz);
    } else if (neu.netto.signum() == 0) {
      neu.netto = calcNettoFromBrutto(neu.brutto, neu.satz);
    }

    isCalculated = false;
    if (map.containsKey(neu.satz)) {
      map.get(neu.satz).add(neu);
    } else {
      map.put(neu.satz, neu);
    }

    return true;
  }

  /**
   * Fügt den Betrag hinzu und zeigt den aktuellen Betrag als Zwischensumme an
   * @param neu
   */
  public void addDebug(TCMwst neu) {
	  if (add(neu) == false) return;
	  
	  posCount++;
	  String neuN = gt.bigDecimalToString(neu.netto, 2);
	  String neuB = gt.bigDecimalToString(neu.brutto, 2);
	  String sumN = gt.bigDecimalToString(map.get(neu.satz).netto, 2);
	  String sumB = gt.bigDecimalToString(map.get(neu.satz).brutto, 2);
	  
	  System.out.println("________________________________________");
	  System.out.println("+++++ "+posCount+". Position:\n N="+neuN+"\n B="+neuB);
	  System.out.println("===== Zwischensumme:\n N="+sumN+"\n B="+sumB);
  }
  

  private void calc() {
    for (TCMwst c : map.values()) {
      if (this.isNettoRechnung) {
        c.brutto = calcBruttoFromNetto(c.netto, c.satz);
        c.mwst = c.brutto.subtract(c.netto);
      } else {
        c.netto = calcNettoFromBrutto(c.brutto, c.satz);
        c.mwst = c.brutto.subtract(c.netto);
      }
    }
   isCalculated = true;
  }

  public ArrayList<TCMwst> getList() {
    if (isCalculated == false) calc();
    return new ArrayList<TCMwst>(map.values());
  }

  public TCMwst getSum () {
    if (isCalculated == false) calc();
    TCMwst sum = new TCMwst();
    sum.brutto = BigDecimal.ZERO;
    sum.netto = BigDecimal.ZERO;
    sum.mwst = BigDecimal.ZERO;
    for (TCMwst val : map.values()) {
      sum.brutto = val.brutto.add(sum.brutto);
      sum.netto = val.netto.add(sum.netto);
      sum.mwst = val.mwst.add(sum.mwst);
    }
    return sum;
  }

  /**
   * Errechnet den Brutto-Betrag aus Netto und prozentualer Mwst
   * @param netto
   * @param prozent
   * @return
   */
  public static BigDecimal calcBruttoFromNetto (BigDecimal netto, BigDecimal prozent) {
    if (netto == null) return null;
    BigDecimal tmp = netto.multiply(prozent); 
    tmp = tmp.movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);  // Beträge bis 2 Stellen hinter dem Komma
    return tmp.add(netto);
  }

  /**
   * Errechnet den Netto-Betrag aus Brutto und prozentualer Mwst
   * @param brutto
   * @param prozent
   * @return
   */
  public static BigDecimal calcNettoFromBrutto (BigDecimal brutto, BigDecimal prozent) {
    if (prozent == null) prozent = BigDecimal.ZERO; // mwst auf 0%
    BigDecimal tmp = brutto.multiply(new BigDecimal(100));
    BigDecimal div = prozent.add(new BigDecimal(100));
    return tmp.divide(div, 2, BigDecimal.ROUND_HALF_UP);
  }
  /**
   * Errechnet den Netto-Betrag aus einem Brutto-Betrag mit Altteilsteuer: <code>brut * 1000 / (satz * 11 + 1000)</code>
   * @param brut
   * @param satz
   * @return <code>0</code> bei leerem Brutto-Betrag, den Brutto-Betrag bei leerem Satz
   */
  public static BigDecimal calcAltteilSteuerReverseGetNetto (BigDecimal brut, BigDecimal satz) {
    if (brut == null || brut.signum() == 0) return BigDecimal.ZERO;
    if (satz == null || satz.signum() == 0) return brut;
    BigDecimal val1 = brut.multiply(new BigDecimal(1000));
    BigDecimal val2 = satz.multiply(new BigDecimal(11));
    val2 = val2.add(new BigDecimal(1000));
    return val1.divide(val2, 6, BigDecimal.ROUND_HALF_UP);
    }


}
