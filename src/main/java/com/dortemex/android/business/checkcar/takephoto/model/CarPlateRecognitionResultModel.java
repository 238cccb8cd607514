/*
 * Serializable holder for a recognized plate string and its plate type string. Both fields stay
 * null until set, and nothing here checks or parses them.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;

public class CarPlateRecognitionResultModel implements Serializable {
    private String plate;
    private String plateType;

    public String getPlate() {
        return plate;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }
}
