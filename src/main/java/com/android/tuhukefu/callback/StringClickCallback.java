/*
 * Reports a click that carries one string value.
 */
package com.android.tuhukefu.callback;

public interface StringClickCallback {

    void onClick(String str);

}
