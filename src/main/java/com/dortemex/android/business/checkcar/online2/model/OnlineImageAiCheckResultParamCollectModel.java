/*
 * Wraps a single boolean flag that is false until set; it serves as the nested parameter object of
 * the AI check result.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineImageAiCheckResultParamCollectModel implements Serializable {

    private boolean tuhuDevice;

    public boolean isTuhuDevice() {
        return tuhuDevice;
    }

    public void setTuhuDevice(boolean tuhuDevice) {
        this.tuhuDevice = tuhuDevice;
    }
}
