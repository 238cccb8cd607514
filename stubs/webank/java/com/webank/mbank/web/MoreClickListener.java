// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.app.AlertDialog;
import android.view.View;

/** "More" button: lists the menu items. */
public class MoreClickListener implements View.OnClickListener {
    private final BrowserActivity activity;
    private final MoreMenuConfig config;

    public MoreClickListener(BrowserActivity activity, MoreMenuConfig config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        if (config.items.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(activity).setItems(config.items.toArray(new String[0]), null).show();
    }
}
