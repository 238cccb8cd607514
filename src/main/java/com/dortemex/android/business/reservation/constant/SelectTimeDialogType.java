/*
 * Three int constants, INFO, CHECK_IN and ADD, valued 1 to 3, for the time-selection dialog.
 */
package com.dortemex.android.business.reservation.constant;

public @interface SelectTimeDialogType {
    int INFO = 1;
    int CHECK_IN = 2;
    int ADD = 3;
}
