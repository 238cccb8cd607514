// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.android.basetran.shangying;

import com.landicorp.android.m35class.TransType;

/** Transaction types of this terminal family: the base set; the stand-in adds none of its own. */
public class LandiTranstype extends TransType {

    public static void addExtendTransType() {
        TransType.init();
    }
}
