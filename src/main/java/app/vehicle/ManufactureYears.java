/*
 * Payload holding a list of manufacture year strings. The getter returns the stored list itself,
 * and it is null until set.
 */
package app.vehicle;

import java.util.ArrayList;

public class ManufactureYears {
    private ArrayList<String> manufactureYears;

    public ArrayList<String> getManufactureYears() {
        return manufactureYears;
    }

    public void setManufactureYears(ArrayList<String> manufactureYears) {
        this.manufactureYears = manufactureYears;
    }
}
