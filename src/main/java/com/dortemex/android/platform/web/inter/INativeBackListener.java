package com.dortemex.android.platform.web.inter;

/**
 * Told when the user presses back on a web page whose script asked to handle it.
 */
public interface INativeBackListener {
    void backPressed();
}
