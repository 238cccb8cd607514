/*
 * Adapts the HMS push SDK to the library's PushClient interface. init must run first, because
 * every other method passes the stored context to the SDK and to TokenStore. Register, unregister
 * and tag calls run on the TaskExecutor and report their outcome through
 * PushTransmitter.transmitCommandResult with a command code (2021 register, 2022 unregister, 2023
 * subscribe, 2024 unsubscribe) and 200 for success or 400 for failure. The token is kept in
 * TokenStore, while the alias methods only set a flag there and report nothing.
 */
package cn.dortemex.android.library.push.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.dortemex.android.library.push.core.store.TokenStore;
import cn.dortemex.android.library.push.core.api.PushClient;
import cn.dortemex.android.library.push.core.log.Logger;
import cn.dortemex.android.library.push.core.util.TaskExecutor;
import cn.dortemex.android.library.push.core.PushTransmitter;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

public class HuaWeiPushClient implements PushClient {

    private static final String TAG = "HuaWeiPushClient";

    /**
     * Set by init and null until then; every other method depends on it.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void register() {
        // HmsInstanceId.getToken is synchronous, so the lookup runs on the executor instead of the
        // caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //1.获取，设置参数
                    String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
                    // An empty token sends no result here; HuaWeiPushService.onNewToken stores and
                    // reports tokens with the same 2021/200 result.
                    if (!TextUtils.isEmpty(token)) {
                        Logger.i("HuaWeiPushClient" + "get token:" + token);
                        TokenStore.putToken(mContext, token);
                        //register Token is success
                        PushTransmitter.transmitCommandResult(mContext, 2021,
                                200, token, null, null);
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing client/app_id entry, is reported as command
                    // 2021 with code 400 and the exception message.
                    Logger.e("HuaWeiPushClient gconnect-services.json getToken failed, " + e);
                    // register Token is failure
                    PushTransmitter.transmitCommandResult(mContext, 2021,
                            400, null, null, e.getMessage());
                }
            }
        });
    }

    @Override
    public void unRegister() {
        // Nothing happens when no token is stored. The stored token is removed at once, before the
        // task runs, so a second call made while the first is pending is skipped.
        if (!TextUtils.isEmpty(TokenStore.getToken(mContext))) {
            TokenStore.delToken(mContext);

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //1.获取，设置参数
                        String appId = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                        //2.删除token
                        HmsInstanceId.getInstance(mContext).deleteToken(appId, "HCM");
                        //3.删除保存token
                        TokenStore.delToken(mContext);
                        PushTransmitter.transmitCommandResult(mContext, 2022,
                                200, null, null, null);
                        Log.i(TAG, "deleteToken success.");
                    } catch (ApiException e) {
                        PushTransmitter.transmitCommandResult(mContext, 2022,
                                400, null, null, e.getMessage());
                        Log.e(TAG, "deleteToken failed." + e);
                    }
                }
            });
        }
    }

    @Override
    public void bindAlias(String alias) {
        // Only records the flag: the alias value is not sent to HMS and no command result is
        // transmitted.
        TokenStore.putIsBindAlias(mContext, true);
    }

    @Override
    public void unBindAlias(String alias) {
        TokenStore.putIsBindAlias(mContext, false);
    }

    @Override
    public void addTag(final String tag) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // subscribe returns a Task whose result arrives in onComplete; the catch below
                    // handles only exceptions thrown before the listener is attached.
                    HmsMessaging.getInstance(mContext).subscribe(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                commandResult(2023, 200, null);
                                Logger.i("HuaWeiPushClient" + "subscribe Complete");
                            } else {
                                // The task's exception supplies the error reason for the 400
                                // result.
                                commandResult(2023, 400, task.getException().getMessage());
                                Logger.e("HuaWeiPushClient" + "subscribe failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.e("HuaWeiPushClient" + "subscribe failed: exception=" + e.getMessage());
                    commandResult(2023, 400, e.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteTag(final String tag) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Works like addTag but calls unsubscribe and reports command code 2024.
                    HmsMessaging.getInstance(mContext).unsubscribe(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                commandResult(2024, 200, null);
                                Logger.i("HuaWeiPushClient" + "unsubscribe Complete");
                            } else {
                                commandResult(2024, 400, task.getException().getMessage());
                                Logger.e("HuaWeiPushClient" + "unsubscribe failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.e("HuaWeiPushClient" + "unsubscribe failed: exception=" + e.getMessage());
                    commandResult(2024, 400, e.getMessage());
                }
            }
        });
    }

    /**
     * 返回结果回调
     * command  命令码
     * resultCode 返回码（200：成功。 400：失败）
     * errorReason 失败原因
     */
    private void commandResult(int command, int resultCode, String errorReason) {
        // Passes null for the token and the argument after it, so tag results carry only the
        // command code, result code and error reason.
        PushTransmitter.transmitCommandResult(mContext, command, resultCode, null, null, errorReason);
    }
}
