/*
 * Paintable car parts; the first 19 are single parts addressed by 1-based position through
 * values()[i - 1], and ALL is last.
 */
package com.dortemex.android.business.secondcar.outfixView;

public enum CarPart {
    LEFTFRONTWING,
    LEFTBEHINDWING,
    RIGHTFRONTWING,
    RIGHTBEHINDWING,
    FRONTBUMPER,
    BEHINDBUMPER,
    LEFTFRONTDOOR,
    LEFTBEHINDDOOR,
    RIGHTFRONTDOOR,
    RIGHTBEHINDDOOR,
    FRONTBONNET,
    BEHINDBONNET,
    CARTOP,
    LEFTSKIRT,
    RIGHTSKIRT,
    LEFT_A,
    RIGHT_A,
    LEFT_C,
    RIGHT_C,
    ALL
}
