/*
 * Single-method callback that hands one int value to whoever implements it.
 */
package com.dortemex.android.business.adaptation.maintenance.inter;

public interface IntCallback {

    void getOneInt(int m);

}
