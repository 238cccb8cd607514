/*
 * Annotation type that declares no elements, only string constants: three element event types
 * (show, click, dismiss) and three element ids for the push, bottom popup and dialog components.
 */
package com.dortemex.android.lib.uikit.model;

public @interface THSensorBuryCode {

    public static final String ELEMENT_TYPE_SHOW = "showElement";
    public static final String ELEMENT_TYPE_CLICK = "clickElement";
    public static final String ELEMENT_TYPE_DISMISS = "dismissElement";

    public static final String ELEMENT_ID_PUSH = "th_uikit_push";
    public static final String ELEMENT_ID_BOTTOM_POPUP = "th_uikit_bottom_popup";
    public static final String ELEMENT_ID_DIALOG = "th_uikit_dialog";
}
