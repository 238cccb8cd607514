/*
 * Translates Xiaomi push SDK callbacks into PushTransmitter calls. Pass-through messages,
 * notification arrivals and notification clicks each parse the message content into a map with
 * PushUtils.stringQueryToMap, then forward the notify id, title, raw content and that map.
 * Registration and other command callbacks map the SDK command name to the library's command code.
 * An SDK result code of 0 becomes 200 and any other value becomes 400.
 */
package cn.dortemex.android.library.push.xiaomi;

import android.content.Context;

import cn.dortemex.android.library.push.core.PushTransmitter;
import cn.dortemex.android.library.push.core.store.TokenStore;
import cn.dortemex.android.library.push.core.log.Logger;
import cn.dortemex.android.library.push.core.util.PushUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    /**
     * 处理小米推送透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

        Logger.i("onReceivePassThroughMessage() called with: " + "context = [" + context + "], message = [" + message + "]");
        Map<String, String> msg = PushUtils.stringQueryToMap(message.getContent());
        PushTransmitter.transmitMessage(context
                , message.getNotifyId(), message.getTitle(), message.getContent(), msg);
    }

    /**
     * 处理小米推送离线消息中，用户通过点击打开应用的操作事件,如果消息中携带payload，客户端也可以收到
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        Logger.i("onNotificationMessageClicked() called with: " + "context = [" + context + "], message = [" + message + "]");
        Map<String, String> msg = PushUtils.stringQueryToMap(message.getContent());
        PushTransmitter.transmitNotificationClick(context
                , message.getNotifyId(), message.getTitle(), message.getContent(), msg);
    }

    /**
     * 处理小米推送离线消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

        Logger.i("onNotificationMessageArrived() called with: " + "context = [" + context + "], message = [" + message + "]");
        Map<String, String> msg = PushUtils.stringQueryToMap(message.getContent());
        PushTransmitter.transmitNotification(context
                , message.getNotifyId(), message.getTitle(), message.getContent(), msg);
    }

    /**
     * 调用MiPushClient.registerPush生成token 后的回调
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        // Starts as failure; only a register command whose SDK result code is 0 becomes 200.
        int resultCode = 400;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        //token
        String token = null;
        if (arguments != null && arguments.size() > 0) {
            // The first command argument is taken as the token. With no arguments the token stays
            // null but is still reported.
            token = arguments.get(0);
        }
        //注册结果
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                resultCode = 200;
            }
        }

        // The token is saved only on success, but the 2021 result is sent either way, together
        // with the SDK's reason.
        if (resultCode == 200) {
            //保存token
            TokenStore.putToken(context, token);
        }

        PushTransmitter.transmitCommandResult(context, 2021, resultCode, token, null, message.getReason());
        Logger.i("XiaoMI token:  " + token);
    }

    /**
     * 调用其他命令后的回调
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();    //命令名
        List<String> arguments = message.getCommandArguments();   //结果参数

        String param = null;
        if (arguments != null && arguments.size() > 0) {
            param = arguments.get(0); //主体
        }

        // -1 marks commands that send no result. register stays at -1 because
        // onReceiveRegisterResult already reports it.
        int command_type = -1;
        if ("register".equals(command)) {
            //初始化popClient 的异步命令，在onReceiveRegisterResult中  处理

        } else if ("set-alias".equals(command)) {
            command_type = 2025;
        } else if ("unset-alias".equals(command)) {
            command_type = 2026;
        } else if ("subscribe-topic".equals(command)) {
            command_type = 2023;
        } else if ("unsubscibe-topic".equals(command)) {
            command_type = 2024;
        } else if ("set-account".equals(command)) {
            // set-account and unset-account share 2024 with topic unsubscribe, so a listener
            // cannot tell these results apart by command code alone.
            command_type = 2024;
        } else if ("unset-account".equals(command)) {
            command_type = 2024;
        }

        if (command_type != -1) {
            // The first argument fills both the token slot and the following slot. For example, a
            // successful set-alias with arguments ["vip"] sends 2025, 200, "vip", "vip" and the
            // SDK reason.
            PushTransmitter.transmitCommandResult(context, command_type, (message.getResultCode() == 0L) ? 200 : 400,
                    param, param, message.getReason());
        }

        // Runs for every command, including those that send no result.
        Logger.i("onCommandResult is called. " + message.toString() + " reason:" + message.getReason());
    }
}
