/*
 * Listener with one method for a confirmed selection and one for a cancelled selection.
 */
package com.dortemex.android.business.adaptation.maintenance.inter;

public interface SelectConfirmListener {
    void confirmSelect();

    void cancelSelect();
}
