/*
 * Serializable wrapper around one plate recognition result, which stays null until it is set.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;

public class CarPlateRecognitionModel implements Serializable {
    private CarPlateRecognitionResultModel result;

    public CarPlateRecognitionResultModel getResult() {
        return result;
    }

    public void setResult(CarPlateRecognitionResultModel result) {
        this.result = result;
    }
}
