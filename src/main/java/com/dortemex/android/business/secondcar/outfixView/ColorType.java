/*
 * The two overlay colors; ORANGE pairs with code 1 and RED with 2.
 */
package com.dortemex.android.business.secondcar.outfixView;

public enum ColorType {
    ORANGE,
    RED
}
