// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import java.util.TimerTask;

/** Periodic check of the browser: closes it once the SDK asked all browsers to exit. */
public class PollTask extends TimerTask {
    private final BrowserActivity activity;

    public PollTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            cancel();
        }
    }
}
