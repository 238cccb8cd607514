// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.view.View;

/** Back button of the title bar: same as the back key. */
public class BackClickListener implements View.OnClickListener {
    private final BrowserActivity activity;

    public BackClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
