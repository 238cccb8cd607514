package com.dortemex.android.lib.push.core;

import android.content.Context;
import android.content.Intent;

import com.dortemex.android.lib.push.core.entity.NotificationMessage;
import com.dortemex.android.lib.push.core.entity.TransmitMessage;
import com.dortemex.android.lib.push.core.log.PushLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands what the push channels receive to the app: each message, notification, notification
 * click and command result goes out as a broadcast inside the app's own package, under the push
 * receiver actions.
 * Command types: 2021 register, 2022 unregister, 2023 subscribe, 2024 unsubscribe, 2025 bind
 * alias, 2026 unbind alias; code 200 success, 400 failure.
 */
public class PushMessageDispatcher {

    public static final String ACTION_RECEIVE_COMMAND_RESULT = "cn.dortemex.push.ACTION_RECEIVE_COMMAND_RESULT";
    public static final String ACTION_RECEIVE_NOTIFICATION = "cn.dortemex.push.ACTION_RECEIVE_NOTIFICATION";
    public static final String ACTION_RECEIVE_NOTIFICATION_CLICK = "cn.dortemex.push.ACTION_RECEIVE_NOTIFICATION_CLICK";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.dortemex.push.ACTION_RECEIVE_MESSAGE";

    private PushMessageDispatcher() {
    }

    public static void transmitMessage(Context context, int notifyId, String title, String content, Map<String, String> extra) {
        send(context, messageIntent(ACTION_RECEIVE_MESSAGE, notifyId, title, content, extra));
    }

    public static void transmitNotification(Context context, int notifyId, String title, String content, Map<String, String> extra) {
        send(context, messageIntent(ACTION_RECEIVE_NOTIFICATION, notifyId, title, content, extra));
    }

    public static void transmitNotificationClick(Context context, int notifyId, String title, String content, Map<String, String> extra) {
        send(context, messageIntent(ACTION_RECEIVE_NOTIFICATION_CLICK, notifyId, title, content, extra));
    }

    public static void transmitMessage(Context context, TransmitMessage message) {
        send(context, entityIntent(ACTION_RECEIVE_MESSAGE, message));
    }

    public static void transmitNotification(Context context, NotificationMessage message) {
        send(context, entityIntent(ACTION_RECEIVE_NOTIFICATION, message));
    }

    public static void transmitNotificationClick(Context context, NotificationMessage message) {
        send(context, entityIntent(ACTION_RECEIVE_NOTIFICATION_CLICK, message));
    }

    public static void transmitCommandResult(Context context, int type, int resultCode, String token, String extraMsg, String error) {
        Intent intent = new Intent(ACTION_RECEIVE_COMMAND_RESULT);
        intent.putExtra("type", type);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("token", token);
        intent.putExtra("extraMsg", extraMsg);
        intent.putExtra("error", error);
        send(context, intent);
    }

    private static Intent messageIntent(String action, int notifyId, String title, String content, Map<String, String> extra) {
        Intent intent = new Intent(action);
        intent.putExtra("notifyId", notifyId);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("extra", extra == null ? new HashMap<String, String>() : new HashMap<>(extra));
        return intent;
    }

    private static Intent entityIntent(String action, Serializable message) {
        Intent intent = new Intent(action);
        intent.putExtra("message", message);
        return intent;
    }

    private static void send(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        PushLogger.i("dispatch " + intent.getAction() + " " + intent.getExtras());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
