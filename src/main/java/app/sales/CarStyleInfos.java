/*
 * Wraps a list of SalesInfo entries, and the list stays null until setCarStyleInfos is called.
 */
package app.sales;

import java.util.ArrayList;

public class CarStyleInfos {

    private ArrayList<SalesInfo> carStyleInfos;

    public ArrayList<SalesInfo> getCarStyleInfos() {
        return carStyleInfos;
    }

    public void setCarStyleInfos(ArrayList<SalesInfo> carStyleInfos) {
        this.carStyleInfos = carStyleInfos;
    }
}
