package Tools.TC;

import java.util.ArrayList;

public class TCList {

    /**
     * Teilt eine Liste mit X Einträgen in mehrere gleichgroße Listen mit jeweils
     * size Einträgen pro Liste auf.
     * @param list
     * @param size
     * @return
     */
    public static ArrayList<ArrayList> split(ArrayList list, int size){
        // Null or empty input gives null, not an empty list.
        if(list == null || list.isEmpty()){
            return null;
        }
        
        int von = 0;
        int bis = 0;
        boolean done = false;
        
        ArrayList<ArrayList> listOfLists = new ArrayList<>();
        do {
            von = bis;

            // Example: with 5 entries and size 2, the ranges are [0,2), [2,4) and [4,5]. The last
            // sublist can be shorter.
            bis += size;
            if (bis > list.size() - 1) {
                bis = list.size();
                done = true;
            }
            System.out.println("VON " + von + " / BIS " + bis);
            // Copied so that each part is independent of the source list.
            listOfLists.add(new ArrayList(
                    list.subList(von, bis)
            ));
        } while (!done);
        
        return listOfLists;
    }

    
    /**
     * Prüft ob eine Liste leer ist
     * @param list
     * @return
     */
    public static boolean isEmpty(ArrayList list){
        return list == null || list.isEmpty();
    }
    
    /**
     * Erstellt einen String aus einer Liste von Objekten mit einem wählbaren Trenner
     * @param list
     * @param trenner
     * @param allowNull
     * @return 
     */
    public static String listToString(ArrayList list, String trenner, boolean allowNull) {
        // With allowNull, a null or empty list, or a blank result, gives null; otherwise it gives
        // "".
        if(allowNull && (list == null || list.isEmpty())){
            return null;
        }
        StringBuilder b = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // String.valueOf never returns null. Null elements become the text "null".
                String s = String.valueOf(list.get(i));
                if (s != null) {
                    b.append(s);
                    if (i < list.size() - 1) {
                        b.append(trenner);
                    }
                }
            }
        }

        String s = b.toString().trim();
        if(allowNull && s.isEmpty()){
            return null;
        }
        return s;
    }
    

    
}
