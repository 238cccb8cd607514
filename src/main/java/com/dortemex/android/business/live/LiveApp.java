/*
 * Wraps the Tencent IM SDK (V2TIMManager) and TXLiveBase for the live module as a lazily created
 * singleton. It initializes the SDK, logs in and out, and joins or quits a group whose id is the
 * room id. It sends LiveInteractionModel objects as JSON text messages and turns incoming group
 * messages and member events into LiveInteractionListener callbacks. Every method except loginIM
 * reaches its listener through a WeakReference, so a callback is skipped once that listener has
 * been collected. The SDK has to be set up by initIM before loginIM, and removeIMEventListener
 * undoes what setIMMessageEventListener registers.
 */
package com.dortemex.android.business.live;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.rtmp.TXLiveBase;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.live.interaction.LiveInteractionModel;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;

import live.LiveConstants;

import app.live.callback.LiveInteractionListener;
import app.live.callback.LoginResultListener;
import logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播模块内部Helper
 *
 */
public class LiveApp {

    /**
     * Created on the first getInstance call; the constructor is private, so no other instance is
     * built.
     */
    private static LiveApp instance;

    /**
     * Listener currently registered with the SDK, kept so it can be removed before a replacement
     * is added and in removeIMEventListener.
     */
    private V2TIMSimpleMsgListener simpleMsgListener;

    /**
     * The outer check avoids locking once the instance exists; the inner check stops a thread that
     * waited on the lock from creating a second instance.
     */
    public static LiveApp getInstance() {
        if (instance == null) {
            synchronized (LiveApp.class) {
                if (instance == null) {
                    instance = new LiveApp();
                }
            }
        }
        return instance;
    }

    private LiveApp() {
    }

    /**
     * 添加用户记录
     */
    public void addLiveRecord(String roomId, int actionType, int liveType) {
        // Capacity 3 matches the three parameters put below; the ints are sent as their decimal
        // strings.
        Map<String, String> paramMap = new HashMap<>(3);
        paramMap.put("roomId", roomId);
        paramMap.put("actionType", String.valueOf(actionType));
        paramMap.put("liveType", String.valueOf(liveType));
        // The URL is the gateway host plus a path from a string resource; the POST is fired
        // without any result handling.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.business_live_add_user_record)).params(paramMap).build().postBody();
    }

    public void init(Context context, boolean isDebug) {
        // initIM reads this flag to choose the SDK log level, so init must run before initIM for
        // it to take effect.
        LiveConstants.debug = isDebug;
        TXLiveBase.setConsoleEnabled(true);
    }


    /**
     * 初始化IM
     *
     */
    public void initIM(final LiveInteractionListener liveInteractionListener) {
        //设置弱反引用
        WeakReference<LiveInteractionListener> liveInteractionListenerWeakReference = new WeakReference<>(
                liveInteractionListener);
        V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
        v2TIMSDKConfig.setLogLevel(LiveConstants.debug ? 4 : 0);
        // Initializes with the application context and the key from LiveConstants; the listener
        // maps connection states to onIMEvent codes: "200" connected, "100" connecting, the SDK
        // code on failure, "0" when kicked offline or the signature expires.
        V2TIMManager.getInstance().initSDK(BaseApplication.getInstance(), LiveConstants.getIMSdkKey(), v2TIMSDKConfig, new V2TIMSDKListener() {
            @Override
            public void onConnectFailed(int code, String error) {
                Logger2.i("连接腾讯云服务器失败");
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent(String.valueOf(code), error);
                }
            }

            @Override
            public void onConnectSuccess() {
                Logger2.i("已经成功连接到腾讯云服务器");
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent("200", "已经成功连接到腾讯云服务器");
                }
            }

            @Override
            public void onConnecting() {
                Logger2.i("正在连接到腾讯云服务器");
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent("100", "正在连接到腾讯云服务器");
                }
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                Logger2.i("当前用户被踢下线");
                // The dedicated callback fires first, then the generic event, each after its own
                // null check on the weak reference.
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMKickedOffline();
                }
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent("0", "当前用户被踢下线");
                }
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                Logger2.i("登录票据已经过期");
                // Same order as the kick case: the specific expiry callback, then onIMEvent with
                // "0".
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMUserSigExpired();
                }
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent("0", "登录票据已经过期");
                }
            }
        });
    }

    public void quitLiveGroup(String roomId) {
        // The outcome is only logged; no listener hears whether leaving the group worked.
        V2TIMManager.getInstance().quitGroup(roomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger2.i("Live IM成功退出群组");
            }

            @Override
            public void onError(int code, String error) {
                Logger2.e("Live IM退群失败:" + error);
            }

        });
    }

    /**
     * 加入群聊
     *
     * @param roomId
     * @param liveInteractionListener
     */
    public void joinLiveGroup(final String roomId, final LiveInteractionListener liveInteractionListener) {
        //设置弱反引用
        WeakReference<LiveInteractionListener> liveInteractionListenerWeakReference = new WeakReference<>(
                liveInteractionListener);
        // The room id is used directly as the IM group id; success reports "200" and failure
        // passes the SDK code as a string.
        V2TIMManager.getInstance().joinGroup(roomId, "进入直播", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger2.i("Live IM成功加入群组" + roomId);

                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent("200", String.format("Live IM成功加入群组:%s", roomId));
                }
            }

            @Override
            public void onError(int code, String error) {
                Logger2.e("Live IM加入失败:" + error);
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent(String.valueOf(code), String.format("Live IM加入失败:%s", error));
                }
            }
        });
    }

    /**
     * 登录IM
     *
     * @param userId
     * @param password
     * @param loginResultListener
     */
    public void loginIM(String userId, String password, final LoginResultListener loginResultListener) {
        // The password argument is passed to the SDK as the login signature.
        V2TIMManager.getInstance().login(userId
                , password, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Logger2.e("登录成功");
                        if (loginResultListener != null) {
                            // Success is reported before the profile is pushed, so the listener
                            // cannot tell whether setSelfInfo worked.
                            loginResultListener.loginResult(true, "", "");
                        }
                        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                        // Avatar and nickname come from IBusinessLiveService found through
                        // THServiceManager; setSelfInfo gets a null callback, so its result is
                        // ignored.
                        IBusinessLiveService businessLiveService = THServiceManager.get(IBusinessLiveService.class);
                        info.setFaceUrl(businessLiveService.getAvatar());
                        info.setNickname(businessLiveService.getUserName());
                        V2TIMManager.getInstance().setSelfInfo(info, null);
                    }

                    @Override
                    public void onError(int code, String error) {
                        Logger2.e("登录失败");
                        if (loginResultListener != null) {
                            loginResultListener.loginResult(false, String.valueOf(code), error);
                        }
                    }
                });

    }

    public void logoutIM() {
        // As with quitLiveGroup, the result is only logged.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Logger2.i("退登成功");
            }

            @Override
            public void onError(int code, String error) {
                Logger2.e("IM退出登录失败:" + error);
            }
        });
    }

    public void setIMMessageEventListener(final LiveInteractionListener liveInteractionListener) {
        //设置弱反引用
        WeakReference<LiveInteractionListener> liveInteractionListenerWeakReference = new WeakReference<>(
                liveInteractionListener);
        // Removing the previous listener first keeps repeated calls from delivering each message
        // once per registered listener.
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
        }
        simpleMsgListener = new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvGroupCustomMessage(String msgID, String groupID,
                                                 V2TIMGroupMemberInfo sender, byte[] customData) {
                // The custom payload bytes are decoded with the platform default charset.
                String text = new String(customData);
                Logger2.d("收到群组自定义消息:" + text);

                // The payload is a JSON LiveInteractionModel whose operation picks the callback:
                // "termination" pauses, "living" starts, "join_group" forwards the model; any
                // other value falls through to the generic event below.
                LiveInteractionModel interactionModel = JSON.parseObject(text, LiveInteractionModel.class);
                switch (interactionModel.getOperation()) {
                    case "termination":
                        if (liveInteractionListenerWeakReference.get() != null) {
                            liveInteractionListenerWeakReference.get().onLivePause();
                        }
                        break;
                    case "living":
                        if (liveInteractionListenerWeakReference.get() != null) {
                            liveInteractionListenerWeakReference.get().onLiveStart();
                        }
                        break;
                    case "join_group":
                        // For join messages the data field is copied into the live dynamic info
                        // and status is forced to -1 before forwarding.
                        interactionModel.setLiveDynamicInfo(interactionModel.getData());
                        interactionModel.setStatus(-1);
                        if (liveInteractionListenerWeakReference.get() != null) {
                            liveInteractionListenerWeakReference.get().onIMRecInteractionMsg(interactionModel);
                        }
                        break;
                    default:
                }
                // Runs for every custom message, whatever its operation, reporting "200" with the
                // raw text.
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent("200", "收到群组自定义消息:" + text);
                }
            }

            @Override
            public void onRecvGroupTextMessage(String msgId, String groupId, V2TIMGroupMemberInfo sender, String text) {
                Logger2.d("收到群组消息:" + text);

                // Text messages are also JSON models; the sender fields below overwrite whatever
                // the JSON held, and setMy(false) marks the message as coming from someone else.
                LiveInteractionModel interactionModel = JSON.parseObject(text, LiveInteractionModel.class);
                interactionModel.setMy(false);
                interactionModel.setUserName(sender.getNickName());
                interactionModel.setAvatar(sender.getFaceUrl());
                interactionModel.setUserId(sender.getUserID());
                if (liveInteractionListenerWeakReference.get() != null) {
                    // A status of 3 goes to onLiveEnd and the model itself is not delivered.
                    if (interactionModel.getStatus() == 3) {
                        liveInteractionListenerWeakReference.get().onLiveEnd();
                    } else {
                        liveInteractionListenerWeakReference.get().onIMRecInteractionMsg(interactionModel);
                    }
                }
            }
        };
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);

        // setGroupListener replaces any earlier group listener rather than adding one, so only the
        // most recent registration is active.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                Logger2.i("IM有用户进入直播间");
                // Passes only the number of members in this event, not the room total, and only
                // when ObjectUtil.checkNotNull accepts the list.
                if (liveInteractionListenerWeakReference.get() != null && ObjectUtil.checkNotNull(memberList)) {
                    liveInteractionListenerWeakReference.get().onMemberEnter(memberList.size());
                }
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent("200", "IM有用户进入直播间");
                }
            }

            @Override
            public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
                Logger2.i("IM有用户离开直播间");
                if (liveInteractionListenerWeakReference.get() != null) {
                    // Carries no member data; the listener has to adjust its own count.
                    liveInteractionListenerWeakReference.get().onMemberLeave();
                }
                if (liveInteractionListenerWeakReference.get() != null) {
                    liveInteractionListenerWeakReference.get().onIMEvent("200", "IM有用户离开直播间");
                }
            }
        });
    }

    /**
     * With nothing registered this only clears the group listener; the field is reset so a later
     * setIMMessageEventListener does not try to remove a stale listener.
     */
    public void removeIMEventListener() {
        if (simpleMsgListener != null) {
            V2TIMManager.getInstance().removeSimpleMsgListener(simpleMsgListener);
            simpleMsgListener = null;
        }
        V2TIMManager.getInstance().setGroupListener(null);
    }

    public void sendGroupMsg(String groupId, final LiveInteractionModel interactionModel, final LiveInteractionListener liveInteractionListener) {
        //设置弱反引用
        WeakReference<LiveInteractionListener> liveInteractionListenerWeakReference = new WeakReference<>(
                liveInteractionListener);
        // A null model sends nothing and no callback fires.
        if (interactionModel != null) {
            String text = JSON.toJSONString(interactionModel);
            // Sent as a group text message with priority 2; receivers parse the same JSON in
            // onRecvGroupTextMessage.
            V2TIMManager.getInstance().sendGroupTextMessage(text, groupId, 2, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    Logger2.i("IM 消息发送成功");
                    if (liveInteractionListenerWeakReference.get() != null) {
                        // The sent model is echoed to onIMRecInteractionMsg with the avatar taken
                        // from the sent message, so the sender's own message takes the same
                        // display path as incoming ones.
                        interactionModel.setAvatar(v2TIMMessage.getFaceUrl());
                        liveInteractionListenerWeakReference.get().onIMRecInteractionMsg(interactionModel);
                    }
                }

                @Override
                public void onError(int code, String s) {
                    Logger2.i("IM 消息发送失败:" + s);

                    // Two SDK codes also get a centered toast whose text names the cause, muted or
                    // sensitive words; every error, these included, is then forwarded to
                    // onIMEvent.
                    if (code == 10017) {
                        ToastUtil2.getInstance().showCenterToast(BaseApplication.getInstance(), "你已被老师禁言");
                    } else if (code == 80001) {
                        ToastUtil2.getInstance().showCenterToast(BaseApplication.getInstance(), "你输入的文字包含敏感词，请重新输入");
                    }

                    if (liveInteractionListenerWeakReference.get() != null) {
                        liveInteractionListenerWeakReference.get().onIMEvent(String.valueOf(code), s);
                    }
                }

                @Override
                public void onProgress(int i) {
                    Logger2.i("IM 消息发送中" + i);
                }
            });
        }
    }

    /**
     * 直播频道
     */
    public enum LiveChannel {
        TuHuShop, EasyGo, SCM, ZhuQue
    }
}
