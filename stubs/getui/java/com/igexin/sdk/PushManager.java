// Stand-in for the Getui push SDK (com.igexin), which the registry does not serve. No push service
// is reachable here: initialising does nothing remote, no client id is ever delivered, and alias or
// feedback requests are refused.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
    }

    public void initialize(Context context) {
    }

    /** No service to send the request to: returns false (not sent). */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    /** No service to send the request to: returns false (not sent). */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return false;
    }

    /** No service to send the receipt to: returns false (not sent). */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
