/*
 * A plain ReactViewGroup subclass with no added behaviour, instantiated by TtiWrapViewManager.
 */
package com.dortemex.android.business.web.rn.components.tti;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

public class TtiWrapView extends ReactViewGroup {
    public TtiWrapView(Context context) {
        super(context);
    }
}
