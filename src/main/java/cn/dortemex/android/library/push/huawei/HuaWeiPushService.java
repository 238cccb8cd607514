/*
 * Receives HMS service callbacks. New tokens are stored in TokenStore and reported as command 2021
 * with code 200, and data payloads are forwarded to PushTransmitter.transmitMessage. The
 * token-error callback only calls the superclass, and the two send callbacks are left empty.
 */
package cn.dortemex.android.library.push.huawei;

import android.text.TextUtils;

import cn.dortemex.android.library.push.core.PushTransmitter;
import cn.dortemex.android.library.push.core.store.TokenStore;
import cn.dortemex.android.library.push.core.log.Logger;
import cn.dortemex.android.library.push.core.util.PushUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.Map;

public class HuaWeiPushService extends HmsMessageService {

    private static final String TAG = "HuaWeiPushService";

    @Override
    public void onNewToken(String token) {
        // Empty or null tokens are neither stored nor reported, but they are still passed to the
        // superclass.
        if (!TextUtils.isEmpty(token)) {
            TokenStore.putToken(this, token);
            PushTransmitter.transmitCommandResult(this, 2021,
                    200, token, null, null);
            Logger.i(TAG + " onToken :  " + token);
        }
        super.onNewToken(token);
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }

    @Override
    public void onMessageSent(String s) {

    }

    @Override
    public void onSendError(String s, Exception e) {

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        super.onMessageReceived(message);

        // Only a non-empty data payload is forwarded, with id 0, an empty title, the raw JSON as
        // content and its parsed map. A notification body is only logged.
        if (message.getData().length() > 0) {

            String jsonStr = message.getData();
            Map<String, String> msgEvent = PushUtils.json2Map(jsonStr);

            PushTransmitter.transmitMessage(this, 0, "", jsonStr, msgEvent);
            Logger.i(TAG + "Message data payload: " + message.getData());
        }

        if (message.getNotification() != null) {
            Logger.i(TAG + "Message Notification Body: " + message.getNotification().getBody());
        }
    }
}
