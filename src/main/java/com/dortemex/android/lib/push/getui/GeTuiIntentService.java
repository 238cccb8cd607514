/*
 * Receives the Getui push SDK's callbacks and forwards them into the app's push core through
 * PushMessageDispatcher. When a notification arrives or is clicked, it builds a
 * NotificationMessage that also carries a custom URL taken from the intent URI and that URL's
 * query parameters. Pass-through data is first acknowledged to the SDK, then parsed as a JSON
 * object and forwarded as a TransmitMessage. A new client id is cached in PushCache and reported
 * as a command result. Tag and alias command results are mapped from numeric codes to string
 * resources and reported with status 200 or 400. The service holds no per-instance state, so each
 * callback works only on its arguments.
 */
package com.dortemex.android.lib.push.getui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dortemex.android.lib.push.core.PushMessageDispatcher;
import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.push.core.entity.NotificationMessage;
import com.dortemex.android.lib.push.core.entity.TransmitMessage;

import java.util.HashMap;
import java.util.Map;

public class GeTuiIntentService extends GTIntentService {
    /**
     * 接受透传数据
     */
    public static final int RECEIVE_MESSAGE_DATA = 0;
    /**
     * 接受Client Id
     */
    public static final int RECEIVE_CLIENT_ID = 1;
    /**
     * 接受在线状态
     */
    public static final int RECEIVE_ONLINE_STATE = 2;
    /**
     * 显示Toast
     */
    public static final int SHOW_TOAST = 3;
    private static final String TAG = "GetuiSdk";

    public GeTuiIntentService() {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // A null message is dropped without logging or dispatching anything.
        if (msg != null) {
            Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = "
                    + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = "
                    + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle()
                    + "\ncontent = " + msg.getContent() + "\npayload = " + msg.getPayload()
                    + "\nurl=" + msg.getUrl() + "\nintentUri=" + msg.getIntentUri());
            // customUrl is null when the intent URI has no S.customUrl segment; getParams then
            // yields an empty map rather than null.
            String customUrl = getCustomUrl(msg.getIntentUri());

            NotificationMessage notificationMessage = new NotificationMessage(msg.getTaskId(),
                    msg.getMessageId(), msg.getTitle(),
                    msg.getContent(), msg.getPayload(), msg.getUrl(),
                    msg.getIntentUri(), customUrl, getParams(customUrl));
            //发送通知的明细
            PushMessageDispatcher.transmitNotification(context, notificationMessage);

        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // The tracking helper runs before the null check, so it is handed the message even when it
        // is null.
        PushAutoTrackHelper.onGeTuiNotificationClicked(msg);
        if (msg != null) {
            Log.d(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = "
                    + msg.getTaskId() + "\nmessageid = " + msg.getMessageId() + "\npkg = "
                    + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = " + msg.getTitle()
                    + "\ncontent = " + msg.getContent() + "\npayload = " + msg.getPayload()
                    + "\nurl=" + msg.getUrl() + "\nintentUri=" + msg.getIntentUri());
            String customUrl = getCustomUrl(msg.getIntentUri());
            NotificationMessage notificationMessage = new NotificationMessage(msg.getTaskId(),
                    msg.getMessageId(), msg.getTitle(),
                    msg.getContent(), msg.getPayload(), msg.getUrl(),
                    msg.getIntentUri(), customUrl, getParams(customUrl));
            // Clicks go to transmitNotificationClick, while arrivals go to transmitNotification;
            // both carry an identically built NotificationMessage.
            PushMessageDispatcher.transmitNotificationClick(context, notificationMessage);

        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        sendMessage(clientid, RECEIVE_CLIENT_ID);
        // A null or empty client id is neither cached nor reported; only the calls above it still
        // run.
        if (!TextUtils.isEmpty(clientid)) {
            PushCache.putToken(context,clientid);
            // The client id is passed as the fourth argument, alongside the fixed values 2021 and
            // 200.
            PushMessageDispatcher.transmitCommandResult(context, 2021, 200, clientid, null, null);
        }
    }


    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PushAutoTrackHelper.onGeTuiReceiveMessageData(msg);
        if (msg != null) {
            String appid = msg.getAppid();
            String taskid = msg.getTaskId();
            String messageid = msg.getMessageId();
            byte[] payload = msg.getPayload();
            // 第三方回执调用接口
            boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
            Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));
            String pkg = msg.getPkgName();
            String cid = msg.getClientId();
            String data = null;
            Map<String, Object> map = null;
            Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                    + "\ncid = " + cid);

            if (payload != null) {
                try {
                    // Bytes are decoded with the platform default charset. The payload must be a
                    // JSON object: any exception here leaves map null, while data may already hold
                    // the text.
                    data = new String(payload);
                    map = JSON.parseObject(data).getInnerMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "receiver payload = " + data);
            // Receivers get both the raw payload bytes and the parsed map, and the map may be null
            // when parsing failed or the payload was absent.
            TransmitMessage message = new TransmitMessage(taskid, messageid, msg.getPayloadId(), msg.getPayload(), map);
            //透传数据
            PushMessageDispatcher.transmitMessage(context,message);
            sendMessage(data, RECEIVE_MESSAGE_DATA);
            Log.d(TAG, "----------------------------------------------------------------------------------------------");
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
        sendMessage(String.valueOf(online), RECEIVE_ONLINE_STATE);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Each action value is paired with the message subclass it is cast to. Actions not listed
        // here are only logged above.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            setTagResult(context,(SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult(context, (BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult(context, (UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    /**
     * Only unpacks the feedback fields and logs them; nothing is dispatched.
     */
    private void feedbackResult(FeedbackCmdMessage cmdMessage) {
        String appid = cmdMessage.getAppid();
        String taskid = cmdMessage.getTaskId();
        String actionid = cmdMessage.getActionId();
        String result = cmdMessage.getResult();
        long timestamp = cmdMessage.getTimeStamp();
        String cid = cmdMessage.getClientId();

        Log.d(TAG, "onReceiveCommandResult -> " +
                "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid +
                "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void setTagResult(Context context, SetTagCmdMessage cmdMessage) {
        String sn = cmdMessage.getSn();
        String code = cmdMessage.getCode();

        // Any code not listed below, for example 20007, keeps this fallback text; 20005 is mapped
        // to the same text explicitly.
        int text = R.string.add_tag_unknown_exception;
        // code must be decimal digits; a non-numeric value makes parseInt throw
        // NumberFormatException, and nothing here catches it.
        switch (Integer.parseInt(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            case 20011:
                text = R.string.add_tag_error_tagIllegal;
                break;

            default:
                break;
        }
        // The status is 200 only when code parses to 0 and 400 otherwise. The resolved message
        // text is passed as the last argument.
        PushMessageDispatcher.transmitCommandResult(context, 2023, Integer.parseInt(code) == 0 ? 200 : 400, null, null, getResources().getString(text));

        sendMessage(getResources().getString(text), SHOW_TOAST);

        Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void bindAliasResult(Context context, BindAliasCmdMessage cmdMessage) {
        String sn = cmdMessage.getSn();
        String code = cmdMessage.getCode();

        // Codes outside the cases below, for example 30004, fall back to this text.
        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.parseInt(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        // Same reporting pattern as setTagResult, with 2025 as the first value.
        PushMessageDispatcher.transmitCommandResult(context, 2025, Integer.parseInt(code) == 0 ? 200 : 400, null, null, getResources().getString(text));

        sendMessage(getResources().getString(text), SHOW_TOAST);

        Log.d(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void unbindAliasResult(Context context, UnBindAliasCmdMessage cmdMessage) {
        String sn = cmdMessage.getSn();
        String code = cmdMessage.getCode();

        // Uses the same code table as bindAliasResult, but with the unbind string resources.
        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.parseInt(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        // Same reporting pattern as bindAliasResult, with 2026 as the first value.
        PushMessageDispatcher.transmitCommandResult(context, 2026, Integer.parseInt(code) == 0 ? 200 : 400, null, null, getResources().getString(text));
        sendMessage(getResources().getString(text), SHOW_TOAST);
        Log.d(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void sendMessage(String data, int what) {
    }

    @Override
    public void areNotificationsEnabled(Context context, boolean b) {
        super.areNotificationsEnabled(context, b);
    }


    /**
     * 从 intentUri 中取出 S.customUrl 的值并解码
     *
     * @param intentUri
     * @return
     */
    private String getCustomUrl(String intentUri) {
        String url = null;
        if (intentUri != null) {
            // For example, "intent:#Intent;S.customUrl=app%3A%2F%2Fpage%3Fid%3D5;end" yields the
            // segment "S.customUrl=app%3A%2F%2Fpage%3Fid%3D5".
            String[] cus = intentUri.split(";");
            if (cus != null && cus.length > 0) {
                for (int i = 0; i < cus.length; i++) {
                    // The first matching segment wins. startsWith also matches a longer key such
                    // as "S.customUrlX=", whose text replace would then leave in place.
                    if (cus[i].startsWith("S.customUrl")) {
                        url = cus[i].replace("S.customUrl=", "");
                        break;
                    }
                }
            }
        }
        return !TextUtils.isEmpty(url) ? Uri.decode(url) : url;
    }


    //获取路由参数
    private HashMap<String, String> getParams(String url) {
        String str = getQueryStr(url);
        HashMap<String, String> map = new HashMap<>();
        try {
            int pos1 = 0;
            // A null or query-less URL gives an empty string from getQueryStr, so the result is an
            // empty map and never null.
            if (str.length() > 0) {
                String[] arrPar = str.split("&");
                for (String pairs : arrPar) {
                    pos1 = pairs.indexOf("=");
                    // Pairs with no "=", an empty key ("=x") or an empty value ("name=") are
                    // skipped.
                    if (pos1 <= 0 || pos1 >= pairs.length() - 1) {
                        continue;
                    }
                    // A repeated key keeps its last value, and keys and values stay URL-encoded.
                    map.put(pairs.substring(0, pos1), pairs.substring(pos1 + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private String getQueryStr(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.contains("?")) {
            return "";
        }
        // For "a?b=1?c=2" the split gives three parts, so everything after the first "a?" is kept:
        // "b=1?c=2".
        String[] split = url.split("\\?");
        if (split.length > 2) {
            // replace removes every occurrence of split[0]+"?", not only the leading one.
            return url.replace(split[0] + "?", "");
        } else if (split.length > 1) {
            // "page?id=5" gives "id=5", and "?x=1" splits into "" and "x=1", giving "x=1". "page?"
            // splits to one part because trailing empty strings are dropped, so it gives "".
            return split[1];
        } else {
            return "";
        }
    }


}
