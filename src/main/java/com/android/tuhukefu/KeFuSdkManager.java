/*
 * Singleton front for the customer-service chat: it picks an IM channel for a skill group, then
 * routes message, listener, login and session calls to one of two clients. startChatBySdkKey
 * stores credentials and calls getSDKType. That shows a blocking progress dialog and asks the
 * server for the chat type, and after 8 seconds or a failure it asks a fallback config endpoint
 * instead. dispatchChatType then records the type, sets useHuanXin and calls back into
 * ChatTypeStarter. The public useHuanXin flag is shared state: true sends routed calls to
 * HuanxinChatClient, false to TuHuKeFuManager, so it has to hold the right value before those
 * methods run. Host-supplied callbacks handle URL, card, command and tracking events.
 */
package com.android.tuhukefu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.bean.KeFuSDKChatType;
import com.android.tuhukefu.bean.KeFuSession;
import com.android.tuhukefu.callback.ActionCallback;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.callback.EndCallback;
import com.android.tuhukefu.callback.GetChatTypeCallBack;
import com.android.tuhukefu.callback.LocationCallback;
import com.android.tuhukefu.callback.ResultCallback;
import com.android.tuhukefu.callback.StringClickCallback;
import com.android.tuhukefu.callback.SuccessFailureCallback;
import com.android.tuhukefu.callback.TextClickCallback;
import com.android.tuhukefu.callback.TrackCallback;
import com.android.tuhukefu.listener.HostMessageListener;
import com.android.tuhukefu.listener.LocationProvider;
import com.android.tuhukefu.listener.LoginConflictListener;
import com.android.tuhukefu.listener.MessageListener;
import com.android.tuhukefu.listener.SessionListener;
import com.android.tuhukefu.db.KeFuSessionDao;
import com.android.tuhukefu.ui.TuHuKeFuActivity;
import com.android.tuhukefu.ui.TuHuKeFuLoginActivity;
import com.android.tuhukefu.utils.HttpClient2;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.android.tuhukefu.utils.track.KeFuTracker;
import com.android.tuhukefu.widget.keFuLifecycleProgressDialog;
import com.hyphenate.util.PathUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import com.android.tuhukefu.core.ApiUrls;
import com.android.tuhukefu.cache.ChatSessionCache;
import com.android.tuhukefu.core.KeFuInfoHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class KeFuSdkManager {


    /**
     * Host handler for card message clicks; cardMessageClickCallback does nothing while it is
     * null.
     */
    private StringClickCallback cardMessageClickCallback;
    /**
     * Host handler for URL clicks. While it is null, every URL click is only logged, including
     * order-selector commands, and startDegradedChat opens no page.
     */
    private TextClickCallback urlMessageClickCallback;

    /**
     * The one dialog getSDKType shows. A new lookup closes a dialog that is still showing before
     * replacing it, and dismissProgressDialog nulls it once dismissed.
     */
    private keFuLifecycleProgressDialog progressDialog;
    private KeFuParams keFuParams;
    private boolean chatUIVisible;
    /**
     * Selects the client for every routed method: true for HuanxinChatClient, false for
     * TuHuKeFuManager. dispatchChatType and launchChat rewrite it from the chat type, so listeners
     * registered earlier stay on the client that was chosen when they were registered.
     */
    public boolean useHuanXin = true;

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private volatile static KeFuSdkManager instance;

    /**
     * Set once dispatchChatType hands an IM or HUAN_XIN start to the callback, and reset by
     * getSDKType and showErrorAndFinish. Together with timedOut, it makes a later dispatch after a
     * timeout return early.
     */
    private boolean chatStarting;
    /**
     * True once the 8 second timer or a primary failure has moved the lookup to the fallback
     * endpoint; fetchChatType ignores fallback successes while it is false.
     */
    private boolean timedOut;

    /**
     * Receives order-selector URLs and the activity from urlMessageClickCallback;
     * cmdMessageCallback ignores calls while it is null.
     */
    private ActionCallback cmdMessageCallback;

    /**
     * Lazily creates the singleton. The second null check inside the lock stops two threads that
     * both passed the first check from each building an instance.
     */
    public static KeFuSdkManager getInstance() {
        if (instance == null) {
            synchronized (KeFuSdkManager.class) {
                if (instance == null) {
                    instance = new KeFuSdkManager();
                }
            }
        }
        return instance;
    }
    private KeFuSdkManager() {

    }


    /**
     * 处理url消息点击 订单选择指令交给指令回调 其余交给url回调
     *
     * @param url
     * @param activity
     */
    public void urlMessageClickCallback(String url, FragmentActivity activity) {
        // Null and empty URLs are dropped before any callback or tracking runs.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (urlMessageClickCallback != null) {

            // Order-selector commands go to the command callback and every other URL goes to the
            // host's URL handler. Both branches are then tracked as a skip action.
            if (url.startsWith("tuhu:///imcmd/ordersSelector")) {
                getInstance().cmdMessageCallback(activity, url);
            } else {
                urlMessageClickCallback.onClick(url);
            }

            //跳转埋点
            KeFuTracker.getInstance().trackSkipAction(activity, url);
        } else {
            Log.e("urlMessageClickCallback", "Callback为空 要跳转的url=" + url);
        }
    }

    /**
     * 卡片通知
     *
     * @param bodyInfo
     */
    public void cardMessageClickCallback(String bodyInfo) {
        if (cardMessageClickCallback != null) {
            cardMessageClickCallback.onClick(bodyInfo);
        }
    }

    /**
     * The setters return this, so the host can chain them after getInstance.
     */
    public KeFuSdkManager setCardMessageClickCallback(StringClickCallback cardMessageClickCallback) {
        this.cardMessageClickCallback = cardMessageClickCallback;
        return this;
    }

    public void cmdMessageCallback(FragmentActivity activity, String url) {
        if (cmdMessageCallback != null) {
            cmdMessageCallback.onAction(activity, url);
        }
    }


    public KeFuSdkManager setCmdMessageCallback(ActionCallback cmdMessageCallback) {
        this.cmdMessageCallback = cmdMessageCallback;
        return this;
    }

    /**
     * 降级的跳转设置回调函数
     *
     * @param urlMessageClickCallback
     * @return
     */
    public KeFuSdkManager setUrlMessageClickCallback(TextClickCallback urlMessageClickCallback) {
        this.urlMessageClickCallback = urlMessageClickCallback;
        return this;
    }

    public boolean isChatUIVisible() {
        return chatUIVisible;
    }

    public void setChatUIVisible(boolean chatUIVisible) {
        this.chatUIVisible = chatUIVisible;
    }

    /**
     * 根据SDK KEY 拿到技能组id 再次获取im通道 进入聊天界面
     *
     * @param sdkKey
     * @param keFuParams
     */
    public synchronized void startChatBySdkKey(final Activity activity, String sdkKey,
                                               final KeFuParams keFuParams) {
        // Fails before anything is stored. The toast is handed the activity even when that is null
        // or destroyed.
        if (keFuParams == null || TextUtils.isEmpty(sdkKey)
                || activity == null || KeFuUtils.isContextDestroyed(activity)) {
            KeFuUtils.showShortToast(activity, "参数不完整，请检查参数后再试");
            return;
        }

        // Authorization and auth type are only overwritten by non-empty values, so earlier values
        // stay when the params leave them blank.
        if (!TextUtils.isEmpty(keFuParams.getAuthorization())) {
            KeFuClient.getInstance().setAuthorization(keFuParams.getAuthorization());
        }
        if (!TextUtils.isEmpty(keFuParams.getAuthType())) {
            KeFuClient.getInstance().setAuthType(keFuParams.getAuthType());
        }

        // The SDK key is written only when it differs, while the channel below is always written,
        // whether blank or not.
        if (!TextUtils.equals(sdkKey, KeFuClient.getInstance().getSDK_KEY())) {
            KeFuClient.getInstance().setSDK_KEY(sdkKey);
        }
        KeFuClient.getInstance().setChannel(keFuParams.getChannel());
        // ChatTypeStarter receives the chosen type and carries on with this manager and this
        // activity.
        getSDKType(activity, keFuParams, new ChatTypeStarter(this,activity));
    }

    /**
     * 用户输入技能组id 进入聊天界面
     *
     * @param keFuParams
     */
    public void directStartChat(Context context, final KeFuParams keFuParams,
                                final KeFuInfo keFuInfo) {
        if (keFuInfo == null) {
            return;
        }
        // Opens the chat screen with the given info, with no login check and no chat-type lookup;
        // a null keFuInfo opens nothing. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
        // it.
        Intent intent = new Intent(context, TuHuKeFuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("keFuInfo", keFuInfo);
        intent.putExtra("params", keFuParams);
        context.startActivity(intent);
    }

    private void finishIfNeeded(Context context, boolean needFinishContext) {
        // Only a live Activity is finished. Other contexts and destroyed activities are left
        // alone, and a false flag skips the step entirely.
        if (needFinishContext && context instanceof Activity && !KeFuUtils.isContextDestroyed(context)) {
            ((Activity) context).finish();
        }
    }

    //发送开始会话指令
    public void sendStartChatCmdMessage(String values) {
        // This method and the routed methods after it pick the client from useHuanXin at the
        // moment of the call; nothing is queued or replayed if the flag changes later.
        if (useHuanXin) {
            HuanxinChatClient.getInstance().sendStartChatSessionCmd(values);
        } else {
            TuHuKeFuManager.getInstance().sendStartSessionCommand(values);
        }
    }

    //服务类型变更指令
    public void sendToChangeGroupFinish(String from, String oldSkillGroup, String newSkillGroup) {
        if (useHuanXin) {
            HuanxinChatClient.getInstance().sendChangeGroupFinishCmd(from, oldSkillGroup, newSkillGroup);
        } else {
            TuHuKeFuManager.getInstance().sendChangeGroupCommand(from, oldSkillGroup, newSkillGroup);
        }
    }

    /**
     * 创建指令消息
     *
     * @param toUser
     * @param extensionMap
     * @return
     */
    public KeFuMessage getCmdMessage(String toUser, Map<String, Object> extensionMap) {
        // Both paths build a client-specific message and wrap it as a KeFuMessage. The
        // TuHuKeFuManager path first serializes the extension map to JSON.
        if (useHuanXin) {
            return MessageConverter.EMMessageTransformKeFuMessage(HuanxinChatClient.getInstance().
                    createCmdMessage(toUser, extensionMap));
        } else {
            String json = JsonUtils.serialize(extensionMap);
            return MessageConverter.TTMessageTransformKeFuMessage(TuHuKeFuManager.getInstance().
                    createCmdMessage(toUser, json, null));
        }
    }

    public KeFuMessage getTextMessage(String uid, String content) {
        if (useHuanXin) {
            return MessageConverter.EMMessageTransformKeFuMessage(HuanxinChatClient.getInstance()
                    .createTextMessage(uid, content));
        } else {
            return MessageConverter.TTMessageTransformKeFuMessage(TuHuKeFuManager.getInstance()
                    .createTextMessage(uid, content));
        }
    }


    /**
     * isSendOriginalImage only reaches HuanxinChatClient; TuHuKeFuManager receives just the uid
     * and the path.
     */
    public KeFuMessage getImageMessage(String uid, String filePath, boolean isSendOriginalImage) {
        if (useHuanXin) {
            return MessageConverter.EMMessageTransformKeFuMessage(HuanxinChatClient.getInstance()
                    .createImageMessage(uid, filePath, isSendOriginalImage));
        } else {
            return MessageConverter.TTMessageTransformKeFuMessage(TuHuKeFuManager.getInstance()
                    .createImageMessage(uid, filePath));
        }

    }

    /**
     * thumbPath only reaches HuanxinChatClient; the other client builds the message from the video
     * path and length.
     */
    public KeFuMessage getVideoMessage(String uid, String videoPath, String thumbPath, int length) {
        if (useHuanXin) {
            return MessageConverter.EMMessageTransformKeFuMessage(HuanxinChatClient.getInstance()
                    .createVideoMessage(uid, videoPath, thumbPath, length));
        } else {
            return MessageConverter.TTMessageTransformKeFuMessage(TuHuKeFuManager.getInstance()
                    .createVideoMessage(uid, videoPath, length));
        }
    }

    public KeFuMessage getVoiceMessage(String uid, String filePath, int length) {
        if (useHuanXin) {
            return MessageConverter.EMMessageTransformKeFuMessage(HuanxinChatClient.getInstance()
                    .createVoiceMessage(uid, filePath, length));
        } else {
            return MessageConverter.TTMessageTransformKeFuMessage(TuHuKeFuManager.getInstance()
                    .createAudioMessage(uid, filePath, length));
        }
    }


    public KeFuParams getKeFuParams() {
        return keFuParams;
    }

    public void setKeFuParams(KeFuParams keFuParams) {
        this.keFuParams = keFuParams;
    }

    /**
     * Reports the login state of whichever client useHuanXin selects now, not of both clients.
     */
    public boolean isLoginIng() {
        if (useHuanXin) {
            return HuanxinChatClient.getInstance().isHXIsLogin();
        } else {
            return TuHuKeFuManager.getInstance().isTTIsLogin();
        }
    }

    /**
     * 标识某条消息已读
     *
     * @param message
     */
    public void markMessageAsRead(KeFuMessage message) {
        // Each path reads the wrapped message for its own client, through getEmMessage or
        // getTtMessage.
        if (useHuanXin) {
            HuanxinChatClient.getInstance().markMessageAsRead(message.getEmMessage());
        } else {
            TuHuKeFuManager.getInstance().markMessageAsRead(message.getTtMessage());
        }
    }

    /**
     * 发送已读回执 接口
     *
     * @param message
     */
    public void ackMessageRead(KeFuMessage message) {
        if (useHuanXin) {
            HuanxinChatClient.getInstance().ackMessageRead(message.getEmMessage());
        } else {
            // The TuHuKeFuManager path also passes the sender id.
            TuHuKeFuManager.getInstance().ackMessageRead(message.getFrom(), message.getTtMessage());
        }
    }

    /**
     * 获取当前用户ID
     *
     * @return
     */
    public String getCurrentUser() {
        if (useHuanXin) {
            return HuanxinChatClient.getInstance().getCurrentUserId();
        } else {
            return TuHuKeFuManager.getInstance().getCurrentUserId();
        }
    }

    /**
     * 创建会话
     *
     * @param uid
     */
    public void createConversation(String uid) {
        if (useHuanXin) {
            HuanxinChatClient.getInstance().loadConversation(uid);
        } else {
            TuHuKeFuManager.getInstance().createConversation(uid);
        }
    }

    /**
     * 标记所有消息为已读
     */
    public void markAllMessagesAsRead() {
        if (useHuanXin) {
            HuanxinChatClient.getInstance().markAllMessagesAsRead();
        } else {
            TuHuKeFuManager.getInstance().markAllAsRead();
        }
    }

    /**
     * Changes and returns the same message object. Skill group fields are added only while
     * KeFuInfoHolder holds info, and both logout methods clear it.
     */
    public KeFuMessage addExtToMessage(KeFuMessage message) {
        //添加额外扩展属性
        message.setAttribute("platform", "Android");
        message.setAttribute("app_version", KeFuClient.getInstance().getAppVersionName());
        message.setAttribute("sdk_version", "4.0.7");
        KeFuInfo keFuInfo = KeFuInfoHolder.getInstance().getKeFuInfo();
        if (keFuInfo != null) {
            message.setAttribute("skillGroupId", keFuInfo.getGroupId());
            message.setAttribute("skillGroupDisplayName", keFuInfo.getSkillGroupDisplayName());
        }
        return message;
    }

    public void sendMessage(KeFuMessage message) {
        // A null message is ignored instead of being passed to either client.
        if (message == null) {
            return;
        }
        if (useHuanXin) {
            HuanxinChatClient.getInstance().sendKeFuMessage(message);
        } else {
            TuHuKeFuManager.getInstance().sendKeFuMessage(message);
        }
    }

    /**
     * 注册消息监听事件
     *
     * @param listener
     */
    public void addMessageListener(MessageListener listener) {
        // Registers with the client selected now. removeMessageListener clears only the client
        // selected at its own call, so a flag change between the two calls leaves this listener in
        // place.
        if (useHuanXin) {
            HuanxinChatClient.getInstance().setKeFuMessageListener(listener);
        } else {
            TuHuKeFuManager.getInstance().setMessageCallback(listener);
        }
    }

    //移除消息监听事件
    public void removeMessageListener() {
        if (useHuanXin) {
            HuanxinChatClient.getInstance().clearKeFuMessageListener();
        } else {
            TuHuKeFuManager.getInstance().clearMessageCallback();
        }
    }

    /**
     * 注册ui描述等监听
     *
     * @param listener
     */
    public void addHostSetMessageListener(HostMessageListener listener) {
        // Kept on the manager rather than on a client, so it is unaffected by changes to
        // useHuanXin; setMessageByHost forwards to it.
        this.hostSetMessageListener = listener;
    }

    //移除宿主设置消息监听
    public void removeHostSetMessageListener() {
        if (hostSetMessageListener != null) {
            this.hostSetMessageListener = null;
        }
    }

    /**
     * Does nothing while no host listener is registered.
     */
    public void setMessageByHost(String name, String icon) {
        if (hostSetMessageListener != null) {
            hostSetMessageListener.setMessageByHost(name, icon);
        }
    }

    /**
     * 请求连接监听
     *
     * @param listener
     */
    public void registerConnectionListener(LoginConflictListener listener) {
        if (useHuanXin) {
            HuanxinChatClient.getInstance().setConnectionListener(listener);
        } else {
            TuHuKeFuManager.getInstance().setConnectionListener(listener);
        }

    }

    //移除请求连接监听
    public void removeConnectionListener() {
        if (useHuanXin) {
            HuanxinChatClient.getInstance().clearConnectionListener();
        } else {
            TuHuKeFuManager.getInstance().clearConnectionListener();
        }
    }

    //登录
    public void login(final FragmentActivity activity, String username, String password,
                      SuccessFailureCallback callback) {
        // The activity is used only by the TuHuKeFuManager login.
        if (useHuanXin) {
            HuanxinChatClient.getInstance().login(username, password, callback);
        } else {
            TuHuKeFuManager.getInstance().login(activity, username, password, callback);
        }
    }

    /**
     * 退出所有状态
     */
    public void logout(final Context context) {
        // The dialog reference is dropped without a dismiss call.
        if (progressDialog != null) {
            progressDialog = null;
        }
        // Clears the held customer-service info first, so addExtToMessage adds no skill group
        // fields afterwards. ChatSessionCache is kept here, unlike in logout(EndCallback).
        KeFuInfoHolder.getInstance().clearCache();
        // An empty or null SDK type returns here, which also keeps null out of the string switch
        // below. getSDKType empties the type at the start of each lookup, so a logout during a
        // lookup stops here.
        if (TextUtils.isEmpty(KeFuClient.getInstance().getSDK_TYPE())) {
            return;
        }
        // The login check follows useHuanXin, while the switch below follows SDK_TYPE.
        if (!isLoginIng()) {
            return;
        }
        // Only "newim" and "tigertalk" trigger a client logout here. logout is given the context
        // only when it is a FragmentActivity, otherwise null.
        switch (KeFuClient.getInstance().getSDK_TYPE()) {
            case "newim":
                HuanxinChatClient.getInstance().logoutWithCallback(new EndCallback() {
                    @Override
                    public void onEnd() {
                    }
                });
                break;
            case "tigertalk":
                if (context instanceof FragmentActivity) {
                    TuHuKeFuManager.getInstance().logout(((FragmentActivity) context));
                } else {
                    TuHuKeFuManager.getInstance().logout(null);
                }

                break;
        }
    }

    /**
     * 获取KeFuSDK类型 包括云信 环信 虎信
     *
     * @param activity
     * @param keFuParams
     * @param getChatTypeCallBack
     */
    public synchronized void getSDKType(final Activity activity, final KeFuParams keFuParams,
                                        final GetChatTypeCallBack getChatTypeCallBack) {
        // Every argument is checked before the type is cleared or the dialog shown, so a rejected
        // call leaves the earlier state untouched.
        if(activity==null|| KeFuUtils.isContextDestroyed(activity)||keFuParams==null||getChatTypeCallBack==null){
            KeFuUtils.showShortToast(activity, "参数不完整，请检查参数后再试");
            return;
        }

        //每次重置SDK_TYPE 不依赖本地数据
        KeFuClient.getInstance().setSDK_TYPE("");
        //所有SDKKEY进入 必须设置版本号
        KeFuClient.getInstance().setAppVersionName(KeFuUtils.getVersionName(activity));
        // A dialog still showing from an earlier lookup is closed before being replaced, so only
        // one is on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new keFuLifecycleProgressDialog(activity);
        //必须注册Owner 正确感受生命周期
        if(activity instanceof FragmentActivity){
            progressDialog.setOwnerActivity((FragmentActivity)activity);
        }
        // Not cancelable, so the user waits for a dispatch or an error, and both close it through
        // dismissProgressDialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在获取客服，请稍等...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Reset for each lookup: timedOut false lets the primary reply act, and chatStarting false
        // lets this lookup's dispatch start a chat.
        timedOut = false;
        chatStarting = false;
        // settled lets exactly one of the timer, the primary failure and the primary success act.
        // Example: if the primary success arrives at 3 seconds, it claims settled and cancels the
        // timer. If the timer fires first at 8 seconds, a later primary reply finds settled
        // already claimed and returns.
        final Timer timer = new Timer();
        final AtomicBoolean settled = new AtomicBoolean(false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Claiming settled here makes a late success or failure of the primary request
                // return without acting, so only the fallback dispatches.
                if (!settled.compareAndSet(false, true)) {
                    return;
                }
                // Set before fetchChatType so that the fallback success is not ignored.
                timedOut = true;
                timer.cancel();
                //取消请求 降级
                HttpClient2.getInstance().cancelRequestByTag(ApiUrls.BASE_URL + ApiUrls.GET_CHAT_TYPE);
                fetchChatType(activity, keFuParams, getChatTypeCallBack);
            }
        }, 8 * 1000);

        // Primary lookup keyed by user id and requested skill group; its two replies race the
        // timer above.
        KeFuClient.getInstance().getChatType(keFuParams.getUserId(), keFuParams.getSkillsGroupId(),
                new ApiCallback<ApiResponseBean<KeFuSDKChatType>>() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // A failure moves to the fallback at once instead of after the full 8
                        // seconds, unless the timer has already claimed settled.
                        if (!settled.compareAndSet(false, true)) {
                            return;
                        }
                        timedOut = true;
                        timer.cancel();
                        fetchChatType(activity, keFuParams, getChatTypeCallBack);
                        //如果是调用了登录 需要退出
                        if (KeFuSdkManager.getInstance().isLoginIng()) {
                            KeFuSdkManager.getInstance().logout(activity);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponseBean<KeFuSDKChatType> responseMap) {
                        if (!settled.compareAndSet(false, true)) {
                            return;
                        }
                        // Cancelling the timer and keeping timedOut false lets dispatchChatType
                        // act on this reply.
                        timer.cancel();
                        timedOut = false;
                        // dispatchChatType runs before the login check below, so the check and any
                        // logout use the SDK type and useHuanXin it has just set.
                        dispatchChatType(activity, keFuParams, getChatTypeCallBack, responseMap);
                        //如果是调用了登录 需要退出
                        if (KeFuSdkManager.getInstance().isLoginIng()) {
                            KeFuSdkManager.getInstance().logout(activity);
                        }
                    }
                });

    }

    //进入降级聊天界面
    final void startDegradedChat(final Context context, final KeFuParams params, String username) {
        // Asks the server for the degraded page URL for this IM username. The caller is finished
        // on both failure and success, if its params ask for that.
        KeFuClient.getInstance().getDegradationUrl(params, username, new ApiCallback<ApiResponseBean<String>>() {
            @Override
            public void onFailure(Exception e) {
                finishIfNeeded(context, params.isNeedFinishContext());
            }

            @Override
            public void onSuccess(ApiResponseBean<String> responseMap) {
                // The page opens only for a successful, non-empty reply while a host URL handler
                // is set; otherwise only the finish step runs.
                if (responseMap != null
                        && responseMap.isSuccess()
                        && !TextUtils.isEmpty(responseMap.getResult())
                        && urlMessageClickCallback != null) {
                    //退出登录后交给宿主打开降级页面
                    logout(context);
                    urlMessageClickCallback.onClick(responseMap.getResult());
                }

                finishIfNeeded(context, params.isNeedFinishContext());
            }
        });
    }

    /**
     * Fallback lookup by skill group alone. It is reached only after timedOut was set to true, by
     * the timer or by a primary failure.
     */
    private void fetchChatType(final Activity activity, final KeFuParams keFuParams,
                               final GetChatTypeCallBack getChatTypeCallBack) {
        KeFuClient.getInstance().getChatTypeConfig(keFuParams.getSkillsGroupId(), new ApiCallback<ApiResponseBean<KeFuSDKChatType>>() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // A fallback failure dispatches null, which shows the channel error and finishes
                // the caller if asked.
                dispatchChatType(activity, keFuParams, getChatTypeCallBack, null);
            }

            @Override
            public void onSuccess(ApiResponseBean<KeFuSDKChatType> responseMap) {
                // A later getSDKType resets timedOut, so a stale fallback reply that arrives after
                // a new lookup began is dropped here while that lookup has not timed out.
                if (!timedOut) {
                    return;
                }
                dispatchChatType(activity, keFuParams, getChatTypeCallBack, responseMap);
            }
        });
    }

    //进入聊天界面
    private synchronized void dispatchChatType(final Activity activity, final KeFuParams keFuParams,
                                               final GetChatTypeCallBack getChatTypeCallBack,
                                               ApiResponseBean<KeFuSDKChatType> responseMap) {
        // The dialog closes on every path, including the early return just below.
        dismissProgressDialog();
        // After a timeout, once a chat has been started, further dispatches close the dialog and
        // stop.
        if (timedOut && chatStarting) {
            //降级再次获取成功
            return;
        }
        // A missing, unsuccessful or empty reply ends the flow with the channel error.
        if (responseMap == null || !responseMap.isSuccess() || responseMap.getResult() == null) {
            showErrorAndFinish(activity, "获取IM通道失败，请检查技能组配置后再试", keFuParams.isNeedFinishContext());
            return;
        }
        KeFuSDKChatType result = responseMap.getResult();
        // A degradation reply skips SDK setup and hands H5 to the callback; SDK_TYPE stays empty
        // from getSDKType.
        if (result.isDegradation()) {
            getChatTypeCallBack.startChatByChatType(GetChatTypeCallBack.ChatType.H5, keFuParams);
            return;
        }
        // Both a type and a skill group number are required. Error code 10001 also deletes the
        // local session stored under the requested skill group id, which is still the caller's
        // value here because it is only replaced further down.
        if (TextUtils.isEmpty(result.getSdkType()) || TextUtils.isEmpty(result.getSkillGroupNo())) {
            if (responseMap.getError() != null && responseMap.getError().getCode() == 10001) {
                //清除本地缓存
                KeFuSessionDao.getInstance().delete(keFuParams.getSkillsGroupId());
            }
            showErrorAndFinish(activity, "获取IM通道失败，请检查技能组配置后再试", keFuParams.isNeedFinishContext());
            return;
        }

        final String sdkType = result.getSdkType();
        // SDK_TYPE is set before the switch, for unknown types as well, so any later logout
        // switches on it. The requested skill group id is then replaced by the server's number,
        // for use by the chat screens.
        KeFuClient.getInstance().setSDK_TYPE(sdkType);
        //保存技能组ID
        keFuParams.setSkillsGroupId(result.getSkillGroupNo());
        // Each supported type sets useHuanXin before starting, because the routed methods and
        // launchChat read it.
        switch (sdkType) {
            case "tigertalk":
                //虎信
                getInstance().useHuanXin = false;
                // chatStarting is set before the callback, so a later dispatch after a timeout
                // stops early.
                chatStarting = true;
                // The key passed to PathUtil follows the host: one for WORK, one for TEST, and the
                // third for any other host.
                if (KeFuClient.getInstance().getHost() == KeFuClient.HOST.WORK) {
                    PathUtil.getInstance().initDirs("WORK_EASEMOB_APP_KEY",
                            keFuParams.getUserId(), activity.getApplicationContext());
                } else if (KeFuClient.getInstance().getHost() == KeFuClient.HOST.TEST) {
                    //测试库的appkey
                    PathUtil.getInstance().initDirs("TEST_EASEMOB_APP_KEY",
                            keFuParams.getUserId(), activity.getApplicationContext());
                } else {
                    PathUtil.getInstance().initDirs("PROD_EASEMOB_APP_KEY",
                            keFuParams.getUserId(), activity.getApplicationContext());
                }

                getChatTypeCallBack.startChatByChatType(GetChatTypeCallBack.ChatType.IM, keFuParams);
                break;
            case "newim":
                //环信
                getInstance().useHuanXin = true;

                // The client's app key is switched to match the host. Only a successful switch
                // marks chatStarting and starts HUAN_XIN; otherwise the error path clears
                // chatStarting and may finish the caller.
                if (KeFuClient.getInstance().getHost() == KeFuClient.HOST.WORK) {
                    //测试库的appkey
                    if (HuanxinChatClient.getInstance().changeAppKey("WORK_EASEMOB_APP_KEY")) {
                        chatStarting = true;
                        getChatTypeCallBack.startChatByChatType(GetChatTypeCallBack.ChatType.HUAN_XIN, keFuParams);
                    } else {
                        showErrorAndFinish(activity, "切换IM配置失败，请检查技能组配置后再试", keFuParams.isNeedFinishContext());
                    }
                } else if (KeFuClient.getInstance().getHost() == KeFuClient.HOST.TEST) {
                    //测试库的appkey
                    if (HuanxinChatClient.getInstance().changeAppKey("TEST_EASEMOB_APP_KEY")) {
                        chatStarting = true;
                        getChatTypeCallBack.startChatByChatType(GetChatTypeCallBack.ChatType.HUAN_XIN, keFuParams);
                    } else {
                        showErrorAndFinish(activity, "切换IM配置失败，请检查技能组配置后再试", keFuParams.isNeedFinishContext());
                    }
                } else {
                    if (HuanxinChatClient.getInstance().changeAppKey("PROD_EASEMOB_APP_KEY")) {
                        chatStarting = true;
                        getChatTypeCallBack.startChatByChatType(GetChatTypeCallBack.ChatType.HUAN_XIN, keFuParams);
                    } else {
                        showErrorAndFinish(activity, "切换IM配置失败，请检查技能组配置后再试", keFuParams.isNeedFinishContext());
                    }
                }
                break;
            default:
                // An unknown type ends with the channel error, with SDK_TYPE already set to that
                // type.
                showErrorAndFinish(activity, "获取IM通道失败，请检查技能组配置后再试", keFuParams.isNeedFinishContext());
        }
    }

    private void dismissProgressDialog() {
        // progressDialog is nulled only when it was showing; a dialog that was built but is hidden
        // stays referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shared error exit for the lookup and for LoginInfoCallback: clears chatStarting, closes the
     * dialog, shows the toast, then finishes the caller if asked.
     */
    final void showErrorAndFinish(final Activity context, String err, boolean needFinishContext) {
        chatStarting = false;
        dismissProgressDialog();
        KeFuUtils.showShortToast(context, err);
        finishIfNeeded(context, needFinishContext);
    }

    public void getServiceManByPids(String pids, ResultCallback callback) {
        // Every outcome reports through the callback, if one is set. Empty pids, failures, a false
        // success flag and unparsable JSON all give an empty string. Example: a body with success
        // true and result abc reports abc.
        if (TextUtils.isEmpty(pids)) {
            if (callback != null) {
                callback.setResult("");
            }
            return;
        }
        KeFuClient.getInstance().getServiceManByPids(pids, new ApiCallback<String>() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.setResult("");
                }
            }

            @Override
            public void onSuccess(String s) {
                String serviceMan = "";
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optBoolean and optString fall back to false and an empty string, so missing
                    // keys also give an empty result.
                    if (jsonObject.optBoolean("success", false)) {
                        serviceMan = jsonObject.optString("result", "");
                    }
                    if (callback != null) {
                        callback.setResult(serviceMan);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.setResult("");
                    }
                }
            }
        });
    }

    //获取客服信息后进入聊天界面 未登录则进入登录界面
    public void getKeFuInfoOrStatChatOrLogin(final Activity activity, final KeFuParams keFuParams) {
        // With useHuanXin false this passes IM.
        getKeFuInfoOrStatChatOrLogin(activity, keFuParams, useHuanXin ?
                GetChatTypeCallBack.ChatType.HUAN_XIN : GetChatTypeCallBack.ChatType.IM);
    }

    //获取客服信息后进入聊天界面 未登录则进入登录界面
    public void getKeFuInfoOrStatChatOrLogin(final Activity activity, final KeFuParams keFuParams,
                                             final GetChatTypeCallBack.ChatType chatType) {
        // The login check uses the current useHuanXin, not chatType; launchChat reads the state
        // again after setting the flag from chatType.
        if (isLoginIng()) {
            // Lazy params pass null info, so launchChat keeps the caller's skill group id.
            if (keFuParams.isLazyGetKeFu()) {
                //跳过获取 直接按照参数参进入聊天界面 不做多余操作
                launchChat(activity, chatType, keFuParams, null);
            } else {
                //获取客服
                KeFuClient.getInstance().getKeFuInfo(keFuParams, getCurrentUser(),
                        new ApiCallback<ApiResponseBean<KeFuInfo>>() {
                            @Override
                            public void onSuccess(ApiResponseBean<KeFuInfo> responseMap) {
                                // Once the info arrives, any dialog still held can be dismissed by
                                // the user.
                                if (progressDialog != null) {
                                    progressDialog.setCanceledOnTouchOutside(true);
                                    progressDialog.setCancelable(true);
                                }
                                // A server error message is kept as the no-service hint, and the
                                // chat still opens with whatever result came back, which may be
                                // null.
                                if (responseMap.getError() != null &&
                                        !TextUtils.isEmpty(responseMap.getError().getMessage())) {
                                    keFuParams.setNoKeFuHint(responseMap.getError().getMessage());
                                }

                                launchChat(activity, chatType, keFuParams, responseMap.getResult());
                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                                // A failure shows a toast and finishes the caller if asked; no
                                // screen opens.
                                KeFuUtils.showShortToast(activity, "获取客服失败，请检查技能组配置后再试");
                                finishIfNeeded(activity, keFuParams.isNeedFinishContext());
                            }
                        });
            }
        } else {
            //未登录 进入登录界面
            launchChat(activity, chatType, keFuParams, null);
        }
    }

    /**
     * Also clears ChatSessionCache. The callback runs on both early returns, through the client
     * for "newim", and directly for "yunxin" and "tigertalk".
     */
    public void logout(EndCallback callback) {
        if (progressDialog != null) {
            progressDialog = null;
        }
        KeFuInfoHolder.getInstance().clearCache();
        ChatSessionCache.getInstance().clearCache();
        // Same early returns as logout(Context), but each one runs the callback first.
        if (TextUtils.isEmpty(KeFuClient.getInstance().getSDK_TYPE())) {
            if (callback != null) {
                callback.onEnd();
            }
            return;
        }
        if (!isLoginIng()) {
            if (callback != null) {
                callback.onEnd();
            }
            return;
        }
        switch (KeFuClient.getInstance().getSDK_TYPE()) {
            case "newim":
                HuanxinChatClient.getInstance().logoutWithCallback(callback);
                break;
            case "tigertalk":
                // tigertalk logs out without an activity, then runs the callback directly.
                TuHuKeFuManager.getInstance().logout(null);
                if (callback != null) {
                    callback.onEnd();
                }
                break;
            case "yunxin":
                if (callback != null) {
                    callback.onEnd();
                }
                break;
            // For any other non-empty type the client is left alone and the callback is not run.
            default:
                break;
        }
    }

    /**
     * 请求定位 结果保存到KeFuClient
     *
     * @param context
     * @return
     */
    public KeFuSdkManager requestLocation(LocationProvider context) {
        // The location arrives through the provider's callback, possibly later. This method
        // returns at once, and each reported value is written to KeFuClient.
        context.getLocation(new LocationCallback() {
            @Override
            public void setLocation(String location) {
                KeFuClient.getInstance().setLocation(location);
            }
        });
        return this;
    }

    //进入聊天界面或登录界面
    private void launchChat(Context context, GetChatTypeCallBack.ChatType chatType,
                            KeFuParams keFuParams, KeFuInfo keFuInfo) {
        // A null context or a destroyed Activity stops the launch, with nothing opened and nothing
        // finished.
        if (context == null || context instanceof Activity && KeFuUtils.isContextDestroyed(context)) {
            return;
        }
        // Only HUAN_XIN and IM open a screen; H5 and any other type do nothing here.
        if (chatType == GetChatTypeCallBack.ChatType.HUAN_XIN || chatType == GetChatTypeCallBack.ChatType.IM) {
            if (chatType == GetChatTypeCallBack.ChatType.HUAN_XIN) {
                // useHuanXin is set before isLoginIng below, so the login state is read from the
                // client that matches chatType.
                useHuanXin = true;
            } else {
                //使用虎信IM
                useHuanXin = false;
            }

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When logged in, the chat screen opens, and keFuInfo's group id replaces the
            // requested id if info is present. When logged out, the login screen opens instead.
            if (isLoginIng()) {
                if (keFuInfo != null) {
                    keFuParams.setSkillsGroupId(keFuInfo.getGroupId());
                }
                //存储keFuInfo 初始进入聊天界面
                intent.putExtra("keFuInfo", keFuInfo);
                intent.setClass(context, TuHuKeFuActivity.class);
            } else {
                intent.setClass(context, TuHuKeFuLoginActivity.class);
            }

            // The params are attached after any skill group update, so the screen receives the
            // final id.
            intent.putExtra("params", keFuParams);
            context.startActivity(intent);
            // The caller is finished only after the new screen has been requested.
            finishIfNeeded(context, keFuParams.isNeedFinishContext());
        }
    }

    public void needTrackCallBack(String event, JSONObject end) {
        // Forwards only when a tracker is set and both the event and the JSON are non-empty; any
        // other call is dropped.
        if (needTrackCallback != null && !TextUtils.isEmpty(event) && end != null && !TextUtils.isEmpty(end.toString())) {
            needTrackCallback.needTrack(event, end);
        }
    }

    private TrackCallback needTrackCallback;

    public KeFuSdkManager setNeedTrackCallBack(TrackCallback needTrackCallback) {
        this.needTrackCallback = needTrackCallback;
        return this;
    }

    //监听会话变化 调用接口前要注册 否则没有回调
    public void setKeFuSessionListener(SessionListener listener) {
        // Only stored here; the listener reaches a client through registerKeFuSessionListener.
        this.keFuSessionListener = listener;
    }

    //注册监听 sdk类型不同
    public void registerKeFuSessionListener() {
        // Hands the stored listener, which may be null, to the client useHuanXin selects now.
        if (useHuanXin) {
            HuanxinChatClient.getInstance().setKeFuSessionListener(keFuSessionListener);
        } else {
            TuHuKeFuManager.getInstance().setKeFuSessionListener(keFuSessionListener);
        }
    }

    /**
     * 会话变化通知
     *
     * @param message
     * @param hasMoreMessages
     * @param sortMessage
     */
    public void onSessionChange(boolean message, boolean hasMoreMessages, KeFuSession sortMessage) {
        if (useHuanXin) {
            HuanxinChatClient.getInstance().handleSessionUpdate(message, hasMoreMessages, sortMessage);
        } else {
            TuHuKeFuManager.getInstance().notifySessionChange(message, hasMoreMessages, sortMessage);
        }
    }

    private SessionListener keFuSessionListener;
    private HostMessageListener hostSetMessageListener;
}
