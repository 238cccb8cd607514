/*
 * Runnable that marks the manager's initialization as in progress and then gets a profile for the
 * callback. It uses the local path when both the static initialized flag and the instance's
 * available flag are true. Otherwise it fetches a profile remotely, using a token read from
 * TokenStore for the context.
 */
package cn.zenbedex.oem.device;

import android.content.Context;

import cn.zenbedex.oem.bridge.packageinfo.TokenStore;
import cn.zenbedex.android.shell.tuhu.inter.FMCallback;

final class ProfileTask implements Runnable {

    private FraudManager fraudManager;
    private Context context;
    private FMCallback callback;

    ProfileTask(FraudManager fraudManager, Context context, FMCallback callback) {
        this.fraudManager = fraudManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        fraudManager.setInitializationInProgress(true);
        if (FraudManager.initialized && fraudManager.available) {
            fraudManager.localProfileSync(context, callback);
        } else {
            String token = TokenStore.getToken(context);
            fraudManager.remoteProfile(token, callback);
        }
    }
}
