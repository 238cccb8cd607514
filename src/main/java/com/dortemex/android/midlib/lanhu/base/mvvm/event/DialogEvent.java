package com.dortemex.android.midlib.lanhu.base.mvvm.event;

import dialog.DialogConfig;

/**
 * A dialog the view model asks the page to show.
 */
public class DialogEvent extends DialogConfig {

    public DialogEvent(String dialogMsg) {
        super(dialogMsg);
    }
}
