/*
 * Declares one method through which an implementer releases what it holds.
 */
package com.dortemex.android.lib.sticky.view.inter;

public interface Disposable {
    void dispose();
}
