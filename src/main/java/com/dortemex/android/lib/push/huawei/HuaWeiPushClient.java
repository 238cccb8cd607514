/*
 * Adapts the Huawei HMS push SDK to the IPushClient contract. init must run first because every
 * other method uses the stored context. Register, unregister and the tag calls run on the
 * PushExecutor thread. They report outcomes through PushMessageDispatcher.transmitCommandResult as
 * a command type with code 200 or 400. The token is cached in PushCache on register and removed on
 * unregister. Alias binding only flips a cached flag and never contacts HMS.
 */
package com.dortemex.android.lib.push.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.dortemex.android.lib.push.core.client.IPushClient;
import com.dortemex.android.lib.push.core.PushMessageDispatcher;
import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.push.core.log.PushLogger;
import com.dortemex.android.lib.push.core.util.PushExecutor;

/**
 * @Classname HuaWeiPushClient
 */
public class HuaWeiPushClient implements IPushClient {
    private static final String TAG = "HuaWeiPushClient";
    /**
     * Set by init; every other method hands it to HMS and PushCache, so calling them before init
     * passes null.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void register() {
        // getToken is a synchronous HMS call, so it runs on the executor and not on the caller's
        // thread.
        PushExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(mContext);
                    // The app id is read from the AGConnect services config under the key
                    // client/app_id.
                    String appId = config.getString("client/app_id");
                    String token = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
                    // An empty token is neither cached nor reported, so the caller gets no result
                    // here. A token may still arrive later through HuaWeiPushService.onNewToken,
                    // which caches and reports it the same way.
                    if (!TextUtils.isEmpty(token)) {
                        PushLogger.i("HuaWeiPushClientget token:" + token);
                        PushCache.putToken(mContext, token);
                        // Success sends type 2021 with code 200 and the token as the fourth
                        // argument; the catch branch sends 400 with the exception message as the
                        // last argument.
                        PushMessageDispatcher.transmitCommandResult(mContext, 2021, 200, token, null, null);
                    }
                } catch (Exception e) {
                    // Any exception from reading the config or from getToken ends here.
                    PushLogger.e("HuaWeiPushClient gconnect-services.json getToken failed, " + e);
                    PushMessageDispatcher.transmitCommandResult(mContext, 2021, 400, null, null, e.getMessage());
                }
            }
        });
    }

    @Override
    public void unRegister() {
        // With no cached token, nothing is deleted and nothing is reported, so unRegister on a
        // client that never stored a token does nothing.
        String token = PushCache.getToken(mContext);
        if (!TextUtils.isEmpty(token)) {
            // The local token is cleared before the remote delete starts. A later
            // PushCache.getToken therefore reads empty even if the delete fails.
            PushCache.delToken(mContext);
            PushExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(mContext);
                        String appId = config.getString("client/app_id");
                        // deleteToken is also synchronous, which is why it runs on the executor.
                        HmsInstanceId.getInstance(mContext).deleteToken(appId, "HCM");
                        PushCache.delToken(mContext);
                        PushMessageDispatcher.transmitCommandResult(mContext, 2022, 200, null, null, null);
                        Log.i("HuaWeiPushClient", "deleteToken success.");
                    } catch (ApiException e) {
                        PushMessageDispatcher.transmitCommandResult(mContext, 2022, 400, null, null, e.getMessage());
                        Log.e("HuaWeiPushClient", "deleteToken failed." + e);
                    }
                }
            });
        }
    }

    @Override
    public void bindAlias(String s) {
        // Both alias methods ignore the alias string and only record in PushCache whether an alias
        // is bound.
        PushCache.putIsBindAlias(mContext, true);
    }

    @Override
    public void unBindAlias(String s) {
        PushCache.putIsBindAlias(mContext, false);
    }

    @Override
    public void addTag(final String tag) {
        // Subscribing happens in two stages: run only starts the subscribe call, and the result is
        // reported later from the Task's completion listener.
        PushExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //订阅推送主题
                    HmsMessaging.getInstance(mContext).subscribe(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // A successful task sends type 2023 with code 200; a failed
                                    // one sends 400 with the task exception's message.
                                    if (task.isSuccessful()) {
                                        commandResult(2023, 200,null);
                                        PushLogger.i("HuaWeiPushClientsubscribe Complete");
                                    } else {
                                        commandResult(2023, 400,task.getException().getMessage());
                                        PushLogger.e("HuaWeiPushClientsubscribe failed: ret=" + task.getException().getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    PushLogger.e("HuaWeiPushClientsubscribe failed: exception=" + e.getMessage());
                    commandResult(2023, 400,e.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteTag(final String tag) {
        // Mirrors addTag for unsubscribing from a topic, reporting under type 2024 instead.
        PushExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    //取消订阅推送主题
                    HmsMessaging.getInstance(mContext).unsubscribe(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        commandResult(2024, 200,null);
                                        PushLogger.i("HuaWeiPushClientunsubscribe Complete");
                                    } else {
                                        commandResult(2024, 400,task.getException().getMessage());
                                        PushLogger.e("HuaWeiPushClientunsubscribe failed: ret=" + task.getException().getMessage());
                                    }
                                }
                            });
                } catch (Exception e) {
                    PushLogger.e("HuaWeiPushClientunsubscribe failed: exception=" + e.getMessage());
                    commandResult(2024, 400,e.getMessage());
                }
            }
        });
    }

    /**
     * Sends a result with the token and the following argument set to null, carrying only type,
     * code and message.
     */
    private void commandResult(final int type, final int code, final String message) {
        PushMessageDispatcher.transmitCommandResult(mContext, type, code, null, null, message);
    }
}
