package com.dortemex.rn.delegate;

/**
 * What the React Native container's title bar and error view ask of the page that holds them.
 */
public interface ContainerDelegate {

    /** The back button was pressed. */
    void onLeftClick();

    /** The user asked to load the page again after an error. */
    void onReload();
}
