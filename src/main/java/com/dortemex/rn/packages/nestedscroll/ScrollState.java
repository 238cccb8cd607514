package com.dortemex.rn.packages.nestedscroll;

/**
 * What the nested scroll view tells the JS layout: the height left for the content below the sticky part, and the
 * height of the header above it.
 */
public class ScrollState {

    public float viewportHeight;
    public float headerHeight;
}
