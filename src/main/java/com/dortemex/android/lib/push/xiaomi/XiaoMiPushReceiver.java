/*
 * Receives Xiaomi push SDK callbacks and passes them on to PushMessageDispatcher. The
 * pass-through, click and arrival callbacks each build a parameter map in the same way and then
 * call their own transmit method. The map starts from the message content parsed as a query
 * string, and the message extras are laid over it. Registration results store the token in
 * PushCache when they succeed and are reported under code 2021. Other command results are turned
 * into numeric tags and reported as 200 or 400. Register is ignored there because
 * onReceiveRegisterResult handles it.
 */
package com.dortemex.android.lib.push.xiaomi;

import android.content.Context;

import com.dortemex.android.lib.push.core.PushMessageDispatcher;
import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.push.core.log.PushLogger;
import com.dortemex.android.lib.push.core.util.QueryStringParser;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    /**
     * 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushLogger.i("onReceivePassThroughMessage() called with: context = [" + context + "], message = [" + message + "]");

        // A null parse result is replaced with an empty HashMap, so the putAll below and the
        // dispatcher always get a usable map.
        Map<String, String> map = QueryStringParser.stringQueryToMap(message.getContent());
        if (map == null) {
            map = new HashMap<>();
        }
        Map<String, String> extraMap = message.getExtra();
        if (extraMap != null && extraMap.size() > 0) {
            // putAll overwrites keys, so when the content and the extras both define a key, the
            // extra's value wins.
            map.putAll(extraMap);
        }

        PushMessageDispatcher.transmitMessage(context, message.getNotifyId(), message.getTitle(), message.getContent(), map);
    }

    /**
     * 通知栏点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        PushLogger.i("onNotificationMessageClicked() called with: context = [" + context + "], message = [" + message + "]");
        // This builds the map the same way as the pass-through callback: parsed content first,
        // then extras override matching keys.
        Map<String, String> map = QueryStringParser.stringQueryToMap(message.getContent());
        if (map == null) {
            map = new HashMap<>();
        }
        Map<String, String> extraMap = message.getExtra();
        if (extraMap != null && extraMap.size() > 0) {
            map.putAll(extraMap);
        }

        PushMessageDispatcher.transmitNotificationClick(context, message.getNotifyId(), message.getTitle(), message.getContent(), map);

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushLogger.i("onNotificationMessageArrived() called with: context = [" + context + "], message = [" + message + "]");
        // This builds the same merged map as the other message callbacks before reporting the
        // arrival.
        Map<String, String> map = QueryStringParser.stringQueryToMap(message.getContent());
        if (map == null) {
            map = new HashMap<>();
        }
        Map<String, String> extraMap = message.getExtra();
        if (extraMap != null && extraMap.size() > 0) {
            map.putAll(extraMap);
        }

        PushMessageDispatcher.transmitNotification(context, message.getNotifyId(), message.getTitle(), message.getContent(), map);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg = null;
        // An empty or null argument list leaves cmdArg null, and that null is still logged and
        // dispatched.
        if (arguments != null && arguments.size() > 0) {
            cmdArg = arguments.get(0);
        }
        // Both conditions must hold: the command must be "register" and the result code must be 0.
        // Any other pair is reported as 400.
        boolean success = "register".equals(command) && message.getResultCode() == 0;
        if (success) {
            // The token is cached only on success, so a failed result never overwrites a stored
            // token.
            PushCache.putToken(context, cmdArg);
        }
        PushMessageDispatcher.transmitCommandResult(context, 2021, success ? 200 : 400, cmdArg, null, message.getReason());
        PushLogger.i("XiaoMI token:  " + cmdArg);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = (arguments != null && arguments.size() > 0 ? arguments.get(0) : null);
        // -1 means no report. It stays -1 for register and for any command not named below.
        int tag = -1;
        if ("register".equals(command)) {   // 此处不处理,交给 onReceiveRegisterResult() 处理
            tag = -1;
        } else if ("set-alias".equals(command)) {
            tag = 2025;
        } else if ("unset-alias".equals(command)) {
            tag = 2026;
        } else if ("subscribe-topic".equals(command)) {
            tag = 2023;
        } else if ("unsubscibe-topic".equals(command)) {
            tag = 2024;
        } else if ("set-account".equals(command)) {
            tag = 2024;
        } else if ("unset-account".equals(command)) {
            tag = 2024;
        }

        // Commands that keep -1 are only logged and never reach the dispatcher.
        if (tag != -1) {
            // The first command argument is passed in two argument positions. A result code of 0
            // maps to 200, and anything else maps to 400.
            PushMessageDispatcher.transmitCommandResult(context, tag, message.getResultCode() == 0 ? 200 : 400, cmdArg1, cmdArg1, message.getReason());
        }

        PushLogger.i("onCommandResult is called. " + message.toString() + " reason:" + message.getReason());
    }

}
