/*
 * Holds a list of strings that is stored and returned by reference and is null until set.
 */
package app.response;

import java.util.ArrayList;

public class PaiLiangData {
    private ArrayList<String> paiLiangs;

    public ArrayList<String> getPaiLiangs() {
        return paiLiangs;
    }

    public void setPaiLiangs(ArrayList<String> paiLiangs) {
        this.paiLiangs = paiLiangs;
    }
}
