package com.dortemex.android.business.base.toolkit;

import android.view.View;

/**
 * Name some screens use for the title-bar view lookup; the lookup itself is TitleBarViews.
 */
public class TitleBarViewHolder extends TitleBarViews {

    public TitleBarViewHolder(View titleBarContainer) {
        super(titleBarContainer);
    }
}
