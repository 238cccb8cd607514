/*
 * Reports a click that carries the clicked text.
 */
package com.android.tuhukefu.callback;

public interface TextClickCallback {
    void onClick(String text);
}
