/*
 * Serializable pair of a DialogModal and a canCreate flag. The flag is false until
 * setCanCreate(true) is called, and the model stays null until it is set.
 */
package com.dortemex.android.business.quotation.model;

import java.io.Serializable;

public class QuotationCheckBeforeCreateModal implements Serializable {
    private DialogModal model;
    private boolean canCreate;

    public DialogModal getModel() {
        return model;
    }

    public void setModel(DialogModal model) {
        this.model = model;
    }

    public boolean isCanCreate() {
        return canCreate;
    }

    public void setCanCreate(boolean canCreate) {
        this.canCreate = canCreate;
    }
}
