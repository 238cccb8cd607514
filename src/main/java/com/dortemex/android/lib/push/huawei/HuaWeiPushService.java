package com.dortemex.android.lib.push.huawei;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.dortemex.android.lib.push.core.PushMessageDispatcher;
import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.push.core.log.PushLogger;
import com.dortemex.android.lib.push.core.util.QueryStringParser;

/**
 * @Classname HuaWeiPushService
 */
public class HuaWeiPushService extends HmsMessageService {
    private static final String TAG = "HuaWeiPushService";

    /**
     * 当 HMS Push 的 SDK 检测到目前 token 有变化或 token 新生成时 会调用此方法
     *
     * @param token 令牌
     */
    @Override
    public void onNewToken(String token) {
        // A new or refreshed token is stored and reported with 2021/200, exactly as
        // HuaWeiPushClient.register does. Listeners therefore see the same result from both paths.
        if (!TextUtils.isEmpty(token)) {
            PushCache.putToken(this, token);
            PushMessageDispatcher.transmitCommandResult(this, 2021, 200, token, null, null);
            PushLogger.i("HuaWeiPushService onToken :  " + token);
        }
        super.onNewToken(token);
    }

    /**
     * 获取 token 异常时，会触发此回调
     *
     * @param e token 异常信息
     */
    @Override
    public void onTokenError(Exception e) {
        // Token errors only go to the superclass, and no 400 result is sent.
        super.onTokenError(e);

    }

    /**
     * 当 HMS 侧需要发送透传消息给该应用时，会通过此方法回调给接入方
     *
     * @param message 消息对象
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Check whether the message contains data.
        if (message.getData().length() > 0) {
            // Only data messages are dispatched, as the raw string plus a map parsed from it as
            // JSON. A notification payload is only logged.
            String msg = message.getData();
            PushMessageDispatcher.transmitMessage(this, 0, "", msg, QueryStringParser.json2Map(msg));
            PushLogger.i("HuaWeiPushService" + "Message data payload: " + message.getData());
        }
        // Check whether the message contains a notification payload.
        if (message.getNotification() != null) {
            PushLogger.i("HuaWeiPushService" + "Message Notification Body: " + message.getNotification().getBody());
        }
    }

    /**
     * 当消息发送成功时，为此方法提供message ID。
     *
     * @param msgId 消息ID
     */
    @Override
    public void onMessageSent(String msgId) {
    }

    /**
     * 当消息发送出错时，为此方法提供发送错误。
     *
     * @param msgId Message ID
     * @param e     Exception
     */
    @Override
    public void onSendError(String msgId, Exception e) {
    }
}
