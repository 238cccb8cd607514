/*
 * Wraps the optional InputNumConfig whose min and max CheckItemOptionList enforces; when it is
 * null, no range applies.
 */
package com.dortemex.android.business.checkcar.online2.model.battery;

import java.io.Serializable;

public class OptionRule implements Serializable {
    private InputNumConfig inputNumConfig;

    public InputNumConfig getInputNumConfig() {
        return inputNumConfig;
    }

    public void setInputNumConfig(InputNumConfig inputNumConfig) {
        this.inputNumConfig = inputNumConfig;
    }
}
