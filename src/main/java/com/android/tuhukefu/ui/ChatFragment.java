/*
 * Runs a customer-service chat screen inside a fragment: it finds the agent to talk to, opens a
 * chat session with that agent, shows history and live messages, and sends text, voice, image,
 * video, form and command messages. Once the view exists, initView binds widgets and listeners.
 * Then initArguments reads the agent info and parameters, loads history, and does one of three
 * things: calls applyKeFuInfo (which leads to startChat), shows a button that requests an agent
 * later, or shows a no-agent state. The field messages is the one model shared with the message
 * list widget; history pages go in at its front, and sent or live messages are appended at its
 * end. Sending is gated by sessionStarted, which startChat clears and onChatStarted sets; destroy
 * runs once, detaches the SDK listeners and ends the session as closed or left.
 */
package com.android.tuhukefu.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tuhukefu.core.EndSessionType;
import com.android.tuhukefu.core.KeFuInfoHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.KeFuSessionManager;
import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.bean.CmdBaseBean;
import com.android.tuhukefu.bean.CommodityInfoBean;
import com.android.tuhukefu.bean.DynamicForm;
import com.android.tuhukefu.bean.DynamicOrderBtnBean;
import com.android.tuhukefu.bean.EmojiconBean;
import com.android.tuhukefu.bean.ErrorBean;
import com.android.tuhukefu.bean.HistoryMessage;
import com.android.tuhukefu.bean.InputTipsBean;
import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.bean.KeFuSession;
import com.android.tuhukefu.bean.OrderInfoBean;
import com.android.tuhukefu.bean.QuickMsgBean;
import com.android.tuhukefu.bean.RobotMenuBean;
import com.android.tuhukefu.bean.SelfHelpMenuBean;
import com.android.tuhukefu.bean.ShortcutMenuBean;
import com.android.tuhukefu.callback.ItemClickCallback;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.db.InputTipsDao;
import com.android.tuhukefu.db.KeFuSessionDao;
import com.android.tuhukefu.listener.ChatEventListener;
import com.android.tuhukefu.listener.HostMessageListener;
import com.android.tuhukefu.listener.KeyboardHeightHelper;
import com.android.tuhukefu.listener.LoginConflictListener;
import com.android.tuhukefu.listener.MessageListener;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.android.tuhukefu.utils.NavigationBarUtils;
import com.android.tuhukefu.utils.PermissionUtils;
import com.android.tuhukefu.utils.ScreenUtils2;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.track.KeFuTracker;
import com.android.tuhukefu.utils.track.TrackLifecycle;
import com.android.tuhukefu.widget.ConfirmDialog;
import com.android.tuhukefu.widget.InputTipsPopupWindow;
import com.android.tuhukefu.widget.KeFuChatExtendMenu;
import com.android.tuhukefu.widget.KeFuChatInputMenu;
import com.android.tuhukefu.widget.KeFuChatMessageList;
import com.android.tuhukefu.widget.KeFuDynamicFromCardView;
import com.android.tuhukefu.widget.KeFuQuickMenuView;
import com.android.tuhukefu.widget.VoiceRecorderView;
import com.android.tuhukefu.widget.chatrow.KeFuVoicePlayer;
import com.android.tuhukefu.widget.dialogframent.LongClickMenuDialogFragment;
import com.android.tuhukefu.widget.dialogframent.OrderChooseDialogFragment;
import com.android.tuhukefu.widget.dialogframent.SatisfactionSurveyDialog;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem;
import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;
import com.dortemex.android.lib.tigertalk.chat.model.TTMsgBody;
import com.dortemex.android.lib.tigertalk.sdk.TTClient;
import com.dortemex.android.lib.tigertalk.sdk.model.TTApiRes;
import com.dortemex.android.lib.tigertalk.sdk.model.TTLoseMsg;
import com.dortemex.android.platform.video.recorder.VideoConfigV2;
import com.dortemex.android.platform.video.recorder.VideoRecordActivity;
import com.dortemex.kefu.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.melsatia.RequestCallback;

/**
 * Registered with KeFuSdkManager as both message listener and host message listener in onCreate
 * and removed in destroy, so SDK callbacks reach only a live instance; the Rx chains here use
 * bindUntilEvent from the parent class to stop with the view.
 */
public class ChatFragment extends RxLifecycleFragment implements MessageListener, HostMessageListener {
    /**
     * Extend-menu item ids, passed as the type of each item in initExtendMenu and matched in
     * ExtendMenuItemClickListener.onClick; they are separate from the request codes below even
     * where the numbers coincide.
     */
    public static final int ATTACH_EVALUATION = 4;
    private static final int ATTACH_PICTURE = 1;
    private static final int ATTACH_TAKE_PICTURE = 2;
    private static final int ATTACH_VIDEO = 3;
    /**
     * Used as a permission request code; checkPermissionsAndRun and onRequestPermissionsResult
     * both map it to callPhone.
     */
    private static final int CALL_PHONE_REQUEST = 5;
    /**
     * Permission request codes; REQUEST_CAMERA and REQUEST_PICK_LOCAL also serve as activity
     * request codes, so onActivityResult tells a camera shot from a gallery pick by these same
     * numbers.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK_LOCAL = 2;
    private static final int REQUEST_RECORD_AUDIO = 3;
    private static final int REQUEST_VIDEO = 4;
    private static final int REQUEST_STORAGE = 3;
    private final String className = getClass().getName();

    /**
     * Parallel lists filled in initExtendMenu: entry i of each list describes one extend-menu item
     * (title, icon, type), so they must stay the same length and order.
     */
    private final List<Integer> attachTitleIds = new ArrayList<>();
    private final List<Integer> attachIconIds = new ArrayList<>();
    private final List<Integer> attachTypes = new ArrayList<>();

    private InputMethodManager inputMethodManager;
    private TextView titleText;
    private ViewGroup callPhoneContainer;
    private ImageView avatarImage;
    private ImageView serviceTagImage;
    private ImageView endSessionImage;
    private KeFuChatMessageList messageList;
    private KeFuChatInputMenu inputMenu;
    private TextView onlineKeFuText;
    private VoiceRecorderView voiceRecorder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private RelativeLayout voicePlayingHint;
    private KeFuQuickMenuView quickMenu;
    private KeFuDynamicFromCardView dynamicFormCard;
    /**
     * The single message model for the screen, handed to messageList through setMessages. Older
     * history is inserted at index 0 and sent or received messages are appended, so index order
     * runs oldest first.
     */
    private List<KeFuMessage> messages = new ArrayList<>();
    private ClipboardManager clipboardManager;
    /**
     * Counts messages sent through sendMessage and new messages received from the current agent;
     * changeGroupFromInfo resets it, and handleBackPressed passes it with startTime to
     * KeFuUtils.isShowScore to decide on the survey.
     */
    private int messageCount = 0;
    private KeFuInfo keFuInfo;
    private KeFuParams keFuParams;
    private String groupId;
    /**
     * True between onStop and onResume; while it is true, incoming messages are not marked read,
     * and a login conflict is only recorded in loginElsewhere instead of shown.
     */
    private boolean inBackground;
    /**
     * False from the start of startChat until onChatStarted; sendMessage silently drops messages
     * while it is false, and destroy ends the server session only when it is true.
     */
    private boolean sessionStarted;
    /**
     * Set when a chat or group switch starts; handleBackPressed uses it with messageCount to
     * decide whether to offer the survey.
     */
    private long startTime;
    /**
     * Written by the permission callback inside checkRecordPermission and read right after that
     * call; it has no meaning outside it.
     */
    private boolean recordPermitted;
    /**
     * True after the voice player reported the speaker off, which is when the black layer is
     * shown; the next report of speaker on hides the layer and clears the flag.
     */
    private boolean speakerOn = false;
    private File cameraFile;
    private ExtendMenuItemClickListener extendMenuListener;
    private KeFuSession currentSession;
    /**
     * True while a command-driven group switch is in flight; onChatStarted skips the auto-sent
     * form and text while it is set.
     */
    private boolean changingGroup;
    /**
     * Set after a survey is submitted; later survey requests then show a toast, or do nothing when
     * they come from a server command.
     */
    private boolean surveySubmitted = false;
    /**
     * Set once startChat has created the conversation; before that, sendMessage and
     * onMessageChanged do not refresh the list and onResume skips its refresh.
     */
    private boolean conversationCreated;
    /**
     * Records a login conflict that arrived in the background, so onResume shows the dialog
     * instead of a resumed screen.
     */
    private boolean loginElsewhere;
    /**
     * Cleared once the survey or appraisal link has been shown or submitted, so handleBackPressed
     * then finishes without offering it again.
     */
    private boolean allowScoreDialog = true;
    private ProgressDialog progressDialog;
    /**
     * Guards destroy so that listener removal and the session end run once, although both onPause
     * (when finishing) and onDestroy call it.
     */
    private boolean destroyed = false;
    /**
     * Set when the user taps end-session or picks the ending choice in the back confirmation;
     * destroy then ends the session as CLOSE instead of LEAVE.
     */
    private boolean endSessionByUser;
    private TextView offlineHintText;
    /**
     * Last non-empty no-agent hint; loadHistory adds it to the list as a NOKEFU row, once, as
     * tracked by noKeFuHintShown.
     */
    private String noKeFuHint;
    private KeFuMessage selectedMessage;
    private InputTipsPopupWindow inputTipsPopup;
    private View rootView;
    /**
     * Set in initArguments from the SDK type. It picks how history becomes KeFuMessage, whether
     * onMessageReceived handles CMD messages inline, and whether onMessageChanged matches rows by
     * client message id.
     */
    private boolean newImMode = true;
    private String imUsername;
    private TrackLifecycle trackHelper;
    /**
     * True while lazy mode waits for the user to request an agent; loadHistory adds no TIP row
     * while it is set.
     */
    boolean lazyKeFuPending = false;
    /**
     * Makes the NOKEFU row appear at most once across all history loads.
     */
    boolean noKeFuHintShown = false;

    // Dispatches delayed UI work posted by the message list and this fragment
    private static class MessageHandler extends Handler {
        /**
         * Weak reference, so delayed messages queued on the handler do not keep a finished
         * fragment reachable; messages that arrive after it is collected are dropped.
         */
        private final WeakReference<ChatFragment> activityRef;

        private MessageHandler(ChatFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            ChatFragment fragment = activityRef.get();
            if (fragment == null) {
                return;
            }
            // Codes: 0 refreshes the list; 1 scrolls to the last message and is posted 500 ms
            // after the chat starts; 2 refreshes and scrolls to arg1; 3 hides the voice hint and
            // is posted 2000 ms after the hint appears. Any other code is ignored.
            switch (message.what) {
                case 0:
                    fragment.refreshMessages();
                    break;
                case 1:
                    fragment.scrollToBottomDelayed();
                    break;
                case 2:
                    fragment.refreshAndScrollTo(message.arg1);
                    break;
                case 3:
                    fragment.hideVoicePlaying();
                    break;
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. messageList.init receives this handler, and destroy removes all its pending
     * callbacks.
     */
    private final Handler uiHandler = new MessageHandler(this);
    /**
     * Registered in onCreate. Because the callback may come from an SDK thread, the dialog is
     * posted with runOnUiThread; a conflict seen in the background is kept for onResume.
     */
    private final LoginConflictListener loginConflictListener = new LoginConflictListener() {
        @Override
        public void userLoginAnotherDevice() {
            if (!isActivityDestroyed()) {
                if (inBackground) {
                    loginElsewhere = true;
                } else if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginElsewhereDialog();
                        }
                    });
                }
            }
        }
    };

    /**
     * Builds a local NOKEFU row that carries the hint; it is never sent, and its SUCCESS status
     * lets the list draw it as delivered.
     */
    private KeFuMessage createNoKeFuMessage(String hint) {
        KeFuMessage message = new KeFuMessage();
        message.setContent(hint);
        message.setType(KeFuMessage.Type.NOKEFU);
        message.setStatus(KeFuMessage.Status.SUCCESS);
        return message;
    }

    /**
     * Creates one dialog lazily and reuses it; tapping outside does not dismiss it, so only
     * dismissProgress closes it.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }

    /**
     * With the soft input state SOFT_INPUT_STATE_HIDDEN there is nothing to close.
     */
    private void hideKeyboard() {
        if (isActivityDestroyed()) {
            return;
        }
        if (getActivity() == null || getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        if (getActivity().getCurrentFocus() != null) {
            // Closing the keyboard needs the window token of the focused view; with no focused
            // view nothing is hidden.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checked before views are touched in callbacks that may arrive after the activity is gone.
     */
    private boolean isActivityDestroyed() {
        return getActivity() == null || KeFuUtils.isContextDestroyed(getActivity());
    }

    /**
     * The bundle is expected to hold keFuInfo and params as read in initArguments; without params
     * the screen shows a toast and finishes.
     */
    static ChatFragment newInstance(Bundle args) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the chat with the agent in imUsername: creates the local conversation, stores or
     * updates a session record and asks the server to start the session. Both the success and the
     * failure callbacks end in onChatStarted, so sending is enabled even when the server call
     * fails. The shortcut menu request goes out at once, without waiting for the session.
     */
    private void startChat() {
        startTime = System.currentTimeMillis();
        sessionStarted = false;
        KeFuSdkManager.getInstance().createConversation(imUsername);
        conversationCreated = true;
        if (changingGroup) {
            // On a command-driven switch, the server is told the switch is done, the old agent's
            // session is closed with the ids that changeGroupFromInfo saved, and unread counts for
            // the SDK key are cleared.
            KeFuSdkManager.getInstance().sendToChangeGroupFinish(imUsername, keFuParams.getSkillsGroupId(), keFuParams.getOldSkillsGroupId());
            KeFuClient.getInstance().endChatSession(EndSessionType.CLOSE, keFuParams.getOldKefuUserName(), keFuParams.getOldSkillsGroupId());
            KeFuSessionManager.getInstance().cleanUnreadCountBySdkKey(KeFuClient.getInstance().getSDK_KEY());
        }
        // The key is plain string concatenation: group "12" and user "34" give "1234", and a null
        // groupId puts the text "null" at the front.
        String sessionKey = groupId + keFuParams.getUserId();
        currentSession = KeFuSessionDao.getInstance().queryById(sessionKey);
        if (currentSession == null) {
            currentSession = new KeFuSession();
            currentSession.setSdkKey(KeFuClient.getInstance().getSDK_KEY());
            currentSession.setSkillGroupId(sessionKey);
            currentSession.setSkillGroupName(keFuInfo.getSkillGroupDisplayName());
        }
        // Agent fields are refreshed even on a stored session, and the unread count is reset
        // because the user is now viewing it.
        currentSession.setImgUrl(keFuInfo.getAvatarUrl());
        currentSession.setKeFuName(keFuInfo.getImUsername());
        currentSession.setSkillGroupName(keFuInfo.getSkillGroupDisplayName());
        currentSession.setBusinessLineUrl(keFuInfo.getBusinessLineUrl());
        currentSession.setBusinessLineTag(keFuInfo.getBusinessLineTag());
        currentSession.setBusinessLineName(keFuInfo.getBusinessLineName());
        currentSession.setUnreadCount(0);
        currentSession.setTime(System.currentTimeMillis());
        KeFuSdkManager.getInstance().onSessionChange(true, false, currentSession);
        KeFuClient.getInstance().startChatSession(imUsername, keFuParams, keFuInfo, new ApiCallback<ApiResponseBean<List<HistoryMessage>>>() {
            @Override
            public void onFailure(Exception e) {
                if (!isActivityDestroyed()) {
                    e.printStackTrace();
                    showToast("服务器异常，请稍后再试");
                    onChatStarted();
                }
            }

            @Override
            public void onSuccess(ApiResponseBean<List<HistoryMessage>> result) {
                if (!isActivityDestroyed()) {
                    if (result.isSuccess()) {
                        // When history exists, the last entry becomes the session preview, but
                        // only if it converts to a session with the same skill group key; the
                        // geolocation post is made only in this case too.
                        if (result.getResult() != null && result.getResult().size() > 0) {
                            KeFuClient.getInstance().postGeoLocation();
                            HistoryMessage lastHistory = result.getResult().get(result.getResult().size() - 1);
                            if (lastHistory != null) {
                                KeFuMessage lastKeFuMessage = HistoryMessage.createKeFuMessage(newImMode, lastHistory);
                                KeFuSession session = MessageConverter.getKeFuSessionByKeFuMessage(lastKeFuMessage);
                                if (session != null && TextUtils.equals(currentSession.getSkillGroupId(), session.getSkillGroupId())) {
                                    currentSession.setMessageContent(session.getMessageContent());
                                    currentSession.setMsgType(session.getMsgType());
                                    currentSession.setTime(session.getTime());
                                    KeFuSdkManager.getInstance().onSessionChange(true, false, currentSession);
                                }
                            }
                        }
                    } else {
                        showError(result.getError());
                    }
                    // The refresh and onChatStarted run for both a successful and an error result.
                    refreshMessages();
                    onChatStarted();
                }
            }
        });
        loadShortcutMenu();
    }

    /**
     * Parses the command JSON in cmdAction and dispatches on its cmd name; commands that fail to
     * parse, have expired or carry an unknown name are ignored.
     */
    private void handleCmdMessage(KeFuMessage messageBody) {
        if (!TextUtils.isEmpty(messageBody.getCmdAction())) {
            CmdBaseBean cmdBaseBean = JsonUtils.deserialize(messageBody.getCmdAction(), CmdBaseBean.class);
            if (cmdBaseBean != null) {
                // expired commands are ignored
                if (messageBody.getMsgTime() + (((long) cmdBaseBean.getTtl()) * 1000) > System.currentTimeMillis()) {
                    if (TextUtils.equals(cmdBaseBean.getCmd(), "toChangeGroup")) {
                        changeGroup(messageBody.getCmdAction());
                    } else if (TextUtils.equals(cmdBaseBean.getCmd(), "toShowScore")) {
                        showScoreDialog();
                    } else if (TextUtils.equals(cmdBaseBean.getCmd(), "toRevokeMsg")) {
                        recallMessage(messageBody.getCmdAction());
                    } else if (TextUtils.equals(cmdBaseBean.getCmd(), "toOpenUrl")) {
                        openUrl(messageBody.getCmdAction());
                    } else if (TextUtils.equals(cmdBaseBean.getCmd(), "toOpenDynamicListUrl")) {
                        openDynamicList(cmdBaseBean.getSceneType(), false);
                    } else if (TextUtils.equals(cmdBaseBean.getCmd(), "chatSession")) {
                        updateChatSessionId(messageBody.getCmdAction());
                    }
                }
            }
        }
    }

    /**
     * Detects duplicates by message id with a linear scan. An empty list, a null message or a
     * message without an id always counts as new.
     */
    private boolean isNewMessage(KeFuMessage message) {
        if (messages.isEmpty() || message == null || TextUtils.isEmpty(message.getMsgId())) {
            return true;
        }
        for (KeFuMessage keFuMessage : messages) {
            // A match needs the listed message to have a non-empty id equal to the incoming one.
            if (!(keFuMessage == null || TextUtils.isEmpty(keFuMessage.getMsgId()) || !message.getMsgId().equals(keFuMessage.getMsgId()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The offline hint is hidden once an agent exists and at least one message is listed.
     */
    private void refreshMessages() {
        // Messages are marked read only while the screen is in the foreground.
        if (!inBackground) {
            KeFuSdkManager.getInstance().markAllMessagesAsRead();
        }
        messageList.setMessages(messages);
        messageList.notifyDataSetChanged();
        if (offlineHintText.getVisibility() == View.VISIBLE && keFuInfo != null && messages.size() > 0) {
            offlineHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the session started, then sends the start command. On a first start, but not after a
     * group switch, it also sends the configured dynamic form and auto text. The flag must be set
     * first, because sendMessage drops everything while sessionStarted is false.
     */
    private void onChatStarted() {
        sessionStarted = true;
        messageList.setMessages(messages);
        messageList.notifyDataSetChanged();
        // The scroll waits 500 ms so the list has laid out the refreshed rows.
        uiHandler.sendEmptyMessageDelayed(1, 500);
        sendStartChatCmd();
        if (!changingGroup) {
            DynamicForm dynamicForm = keFuParams.getDynamicForm();
            if (dynamicForm != null) {
                if (keFuParams.isAutoSend()) {
                    sendDynamicForm(dynamicForm);
                }
                // The card lets the user send the form later through its own button, independent
                // of autoSend.
                if (keFuParams.isAutoShow()) {
                    dynamicFormCard.refreshData(dynamicForm);
                    dynamicFormCard.setKeFuDynamicCardViewListener(new KeFuDynamicFromCardView.DynamicFormSendListener() {
                        @Override
                        public void onSendKeFuClick(DynamicForm form) {
                            sendDynamicForm(form);
                        }
                    });
                }
            }
            String message = keFuParams.getAutoSendMsg();
            if (!TextUtils.isEmpty(message)) {
                sendTextMessage(message);
            }
        }
        changingGroup = false;
    }

    /**
     * Registers four items with types 1 to 4, matching ATTACH_PICTURE, ATTACH_TAKE_PICTURE,
     * ATTACH_VIDEO and ATTACH_EVALUATION; the video item reuses the take-picture icon.
     */
    private void initExtendMenu() {
        attachTitleIds.add(R.string.kefu_attach_picture);
        attachTitleIds.add(R.string.kefu_attach_take_pic);
        attachIconIds.add(R.drawable.kefu_chat_image);
        attachIconIds.add(R.drawable.kefu_chat_takepic);
        attachTypes.add(1);
        attachTypes.add(2);
        attachTitleIds.add(R.string.kefu_attach_video);
        attachIconIds.add(R.drawable.kefu_chat_takepic);
        attachTypes.add(3);
        attachTitleIds.add(R.string.kefu_attach_evaluation);
        attachIconIds.add(R.drawable.kefu_chat_comment);
        attachTypes.add(4);
        // All items share extendMenuListener, which must already exist; initView creates it just
        // before calling this method.
        for (int i = 0; i < attachTitleIds.size(); i++) {
            inputMenu.registerExtendMenuItem(attachTitleIds.get(i), attachIconIds.get(i), attachTypes.get(i), extendMenuListener);
        }
    }

    /**
     * Returns true only if the permission callback ran during the check call, meaning audio and
     * storage were already granted. If a request dialog is shown instead, it returns false. A
     * later grant for REQUEST_RECORD_AUDIO starts nothing in onRequestPermissionsResult, so the
     * user has to press the button again.
     */
    private boolean checkRecordPermission() {
        recordPermitted = false;
        PermissionUtils.checkAndRequestMorePermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, "该操作需要录音及读写存储的权限", REQUEST_RECORD_AUDIO, new PermissionUtils.PermissionCallback() {
            @Override
            public boolean onHasPermission() {
                recordPermitted = true;
                return true;
            }
        });
        return recordPermitted;
    }

    /**
     * Maps a request code to the permissions and rationale text it needs, then runs the action at
     * once if they are granted. If a request is shown instead, onRequestPermissionsResult runs the
     * same action on grant. REQUEST_PICK_LOCAL falls to the storage-only branch.
     */
    private void checkPermissionsAndRun(final int requestCode) {
        String[] perms;
        String msg;
        if (requestCode == REQUEST_VIDEO) {
            perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            msg = "该操作需要相机和读写存储及录音权限";
        } else if (requestCode == REQUEST_CAMERA) {
            perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            msg = "该操作需要相机和读写存储权限";
        } else if (requestCode == CALL_PHONE_REQUEST) {
            perms = new String[]{Manifest.permission.CALL_PHONE};
            msg = "该操作需要拨打电话权限";
        } else {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            msg = "该操作需要读写存储权限";
        }
        PermissionUtils.checkAndRequestMorePermissions(getActivity(), perms, msg, requestCode, new PermissionUtils.PermissionCallback() {
            @Override
            public boolean onHasPermission() {
                if (requestCode == REQUEST_CAMERA) {
                    selectPicFromCamera();
                } else if (requestCode == REQUEST_PICK_LOCAL) {
                    selectPicFromLocal();
                } else if (requestCode == REQUEST_VIDEO) {
                    startVideoRecord();
                } else if (requestCode == CALL_PHONE_REQUEST) {
                    callPhone();
                }
                return false;
            }
        });
    }

    /**
     * The black layer is shown while the voice player is off the speaker; hideBlackLayer removes
     * it when the speaker comes back on.
     */
    private void showBlackLayer() {
        rootView.findViewById(R.id.ll_black).setVisibility(View.VISIBLE);
    }

    private void hideBlackLayer() {
        rootView.findViewById(R.id.ll_black).setVisibility(View.GONE);
    }

    /**
     * Looks up saved input tips whose content contains the typed text. The database query runs on
     * an io thread, the results come back on the main thread, and the chain is disposed when the
     * view is destroyed. Empty input only dismisses an open popup.
     */
    private void queryInputTips(final String content) {
        if (!isActivityDestroyed()) {
            if (TextUtils.isEmpty(content)) {
                if (inputTipsPopup != null && inputTipsPopup.isShowing()) {
                    inputTipsPopup.dismiss();
                }
                return;
            }
            Observable.create(new ObservableOnSubscribe<List<InputTipsBean>>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<List<InputTipsBean>> e) throws Exception {
                    // The text is wrapped in % on both sides for a SQL LIKE, so "oil" matches
                    // "change oil now".
                    e.onNext(InputTipsDao.getInstance().getDAO().queryBuilder().where().like("content", "%" + content + "%").query());
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<InputTipsBean>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull List<InputTipsBean> tipsBeans) {
                    if (!isActivityDestroyed()) {
                        showInputTips(content, tipsBeans);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Scrolls to the last row; an empty list does nothing.
     */
    private void scrollToBottomDelayed() {
        if (messages != null && messages.size() > 0) {
            scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Used by handler code 2 to show the current list and then jump to arg1.
     */
    private void refreshAndScrollTo(int position) {
        messageList.setMessages(messages);
        messageList.notifyDataSetChanged();
        scrollToPosition(position);
    }

    /**
     * Records at most 15 seconds at 15 frames per second with a bit rate of 1048576 (2 to the
     * 20th), compressed, with the original kept in the SDK video folder; request code 4 equals
     * REQUEST_VIDEO.
     */
    private void startVideoRecord() {
        VideoConfigV2 config = new VideoConfigV2.Builder().setRecordMaxTime(15).setBitRate(1048576).setFrameRate(15).setNeedCompress(true).setSaveOriginalResource(true).setFilePathFolder(PathUtil.getInstance().getVideoPath().getAbsolutePath()).build();
        VideoRecordActivity.goVideoRecorder(getActivity(), 4, config);
    }

    /**
     * Command messages go straight to the SDK: they are not added to messages, not counted and not
     * gated by sessionStarted. A null or empty map sends nothing.
     */
    private void sendCmdMessage(Map<String, Object> dataMap) {
        if (dataMap != null && !dataMap.isEmpty()) {
            KeFuMessage cmdMessage = KeFuSdkManager.getInstance().getCmdMessage(imUsername, dataMap);
            if (cmdMessage != null) {
                KeFuMessage cmdMessageWithExt = KeFuSdkManager.getInstance().addExtToMessage(cmdMessage);
                KeFuSdkManager.getInstance().sendMessage(cmdMessageWithExt);
            }
        }
    }

    private void sendDynamicForm(DynamicForm dynamicForm) {
        if (dynamicForm != null) {
            // The text falls back to the title when the form has no text, and the whole form
            // travels as JSON in the dynamicForm attribute.
            String text = TextUtils.isEmpty(dynamicForm.getText()) ? dynamicForm.getTitle() : dynamicForm.getText();
            KeFuMessage keFuMessage = KeFuSdkManager.getInstance().getTextMessage(imUsername, text);
            if (keFuMessage != null) {
                keFuMessage.setAttribute("dynamicForm", JsonUtils.serialize(dynamicForm));
                sendMessage(keFuMessage);
            }
        }
    }

    /**
     * Public so a recorded video can be sent from outside this class; it goes through the same
     * sessionStarted gate as every other send.
     */
    public void sendVideoMessage(String filePath, String thumbPath, int lastDuration) {
        KeFuMessage message = KeFuSdkManager.getInstance().getVideoMessage(imUsername, filePath, thumbPath, lastDuration);
        sendMessage(message);
    }

    private void sendImageMessage(String imagePath, boolean sendOriginalImage) {
        sendMessage(KeFuSdkManager.getInstance().getImageMessage(imUsername, imagePath, sendOriginalImage));
    }

    /**
     * Resolves the picked uri to a file path through the _data column, falling back to
     * uri.getPath() when the resolver returns no cursor. It then sends an .mp4 file as video and
     * anything else as an image.
     */
    private void sendFileFromUri(Uri uri) {
        String filePath;
        if (!isActivityDestroyed()) {
            if (getActivity() == null) {
                return;
            }
            ContentResolver contentResolver = getActivity().getContentResolver();
            String[] proj = {"_data"};
            Cursor cursor = contentResolver.query(uri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    // A provider without a _data column cannot give a file path, so the pick is
                    // rejected.
                    if (columnIndex == -1) {
                        cursor.close();
                        showToast("文件不存在");
                        return;
                    }
                    filePath = cursor.getString(columnIndex);
                } else {
                    // An empty cursor leaves an empty path, which fails the exists check below and
                    // shows the not-found toast.
                    filePath = "";
                }
                cursor.close();
            } else {
                filePath = uri.getPath();
            }
            if (filePath == null || filePath.equals("null")) {
                showToast("文件不存在");
            } else if (!new File(filePath).exists()) {
                showToast("文件不存在");
            } else if (filePath.endsWith(".mp4")) {
                int duration = KeFuUtils.getLocalVideoDuration(filePath);
                Log.d("getLocalVideoDuration", "duration：" + duration);
                // Only durations strictly between 0 and 30, as returned by
                // KeFuUtils.getLocalVideoDuration, are sent: 29 passes and 30 is rejected.
                if (duration <= 0 || duration >= 30) {
                    showToast("视频文件长度过短或过长");
                } else {
                    sendVideoMessage(filePath, "", duration);
                }
            } else {
                sendImageMessage(filePath, true);
            }
        }
    }

    /**
     * The central send path for every message-producing method here, and it drops the message
     * without notice while sessionStarted is false. Otherwise it adds SDK extension data and
     * appends the message to messages before the SDK send, so the row shows its progress. It also
     * increments messageCount and replaces currentSession with a session derived from the sent
     * message, so the session list shows it as the latest.
     */
    private void sendMessage(KeFuMessage keFuMessage) {
        if (keFuMessage != null) {
            if (sessionStarted) {
                KeFuMessage messageWithExt = KeFuSdkManager.getInstance().addExtToMessage(keFuMessage);
                messages.add(messageWithExt);
                messageCount++;
                KeFuSdkManager.getInstance().sendMessage(messageWithExt);
                if (conversationCreated) {
                    messageList.refreshSelectLast();
                }
                currentSession = MessageConverter.getKeFuSessionByKeFuMessage(messageWithExt);
                KeFuSdkManager.getInstance().onSessionChange(true, false, currentSession);
            }
        }
    }

    private void sendStartChatCmd() {
        KeFuSdkManager.getInstance().sendStartChatCmdMessage(imUsername);
    }

    private void sendTextMessage(String content) {
        sendTextWithAttributes(content, (Map<String, Object>) null);
    }

    /**
     * Each entry of ext becomes a message attribute; a null or empty map sends plain text.
     */
    private void sendTextWithAttributes(String content, Map<String, Object> ext) {
        KeFuMessage keFuMessage = KeFuSdkManager.getInstance().getTextMessage(imUsername, content);
        if (keFuMessage != null) {
            if (ext != null && !ext.isEmpty()) {
                for (String key : ext.keySet()) {
                    keFuMessage.setAttribute(key, ext.get(key));
                }
            }
            sendMessage(keFuMessage);
        }
    }

    private void sendVoiceMessage(String filePath, int length) {
        sendMessage(KeFuSdkManager.getInstance().getVoiceMessage(imUsername, filePath, length));
    }

    /**
     * Wires the message list's row events. A long-press on text opens the copy menu; answer
     * ratings and menu actions become command messages; card and menu taps become text messages
     * with attributes.
     */
    private void setItemClickListeners() {
        ChatEventListener listener = new ChatEventListener() {
            @Override
            public boolean onBubbleClick(KeFuMessage keFuMessage) {
                return false;
            }

            @Override
            public void notifyMessageList() {
                messageList.refresh();
            }

            @Override
            public void onBubbleLongClick(KeFuMessage keFuMessage) {
                // Only text rows get the copy menu; selectedMessage keeps the row for the menu
                // callback.
                if (keFuMessage.getType() == KeFuMessage.Type.TXT) {
                    selectedMessage = keFuMessage;
                    showLongClickMenu();
                }
            }

            @Override
            public void onRefreshGuessYouIssue() {
            }

            @Override
            public void onCommentClick(KeFuMessage keFuMessage, boolean good) {
                messageList.refresh();
                // The feedback command carries ids read from the attributes of the rated message,
                // so the server can tie the vote to the menu that triggered the answer.
                Map<String, Object> params = new HashMap<>();
                params.put("cmd", good ? "usefulAnswer" : "unUsefulAnswer");
                params.put("triggerMenuImMsgId", KeFuUtils.getMessageStringValue(keFuMessage, "triggerMenuImMsgId"));
                params.put("menuId", KeFuUtils.getMessageStringValue(keFuMessage, "menuId"));
                sendCmdMessage(params);
            }

            @Override
            public void onUrlClick(String url) {
                KeFuSdkManager.getInstance().urlMessageClickCallback(url, getActivity());
            }

            @Override
            public void onRobotMenuClick(RobotMenuBean item) {
                String entranceStr = item.getOperationContent();
                KeFuTracker.getInstance().trackClickElement(getContext(), KeFuTracker.TYPE_GUESS, entranceStr);
                Map<String, Object> params = new HashMap<>();
                // OPEN_URL items report the whole item as JSON in a command and open the url.
                // Other items send their operation content as text tagged with menuId, and nothing
                // is sent when that content is empty.
                if (TextUtils.equals(item.getOperationType(), "OPEN_URL")) {
                    params.put("cmd", "userMenuAction");
                    params.put("menuAction", JSON.toJSONString(item));
                    sendCmdMessage(params);
                    KeFuSdkManager.getInstance().urlMessageClickCallback(item.getOperationUrl(), getActivity());
                    return;
                }
                if (!TextUtils.isEmpty(entranceStr)) {
                    params.put("menuId", item.getMenuId());
                    sendTextWithAttributes(entranceStr, params);
                }
            }

            @Override
            public void onFromClick(String eventMessage) {
                sendTextMessage(eventMessage);
            }

            @Override
            public void onSelfHelpMenuClick(SelfHelpMenuBean selfHelpMenuBean) {
                KeFuTracker.getInstance().trackClickElement(getContext(), KeFuTracker.TYPE_MENU, selfHelpMenuBean.getName());
                if (TextUtils.equals(selfHelpMenuBean.getActionType(), "OPEN_URL")) {
                    // One fixed jump url opens the in-app order picker, using the menu type as the
                    // scene; any other non-empty url is opened through the host callback.
                    if (TextUtils.equals("robotMenu/orderList", selfHelpMenuBean.getJumpUrl())) {
                        openDynamicList(selfHelpMenuBean.getType(), true);
                    } else if (!TextUtils.isEmpty(selfHelpMenuBean.getJumpUrl())) {
                        KeFuSdkManager.getInstance().urlMessageClickCallback(selfHelpMenuBean.getJumpUrl(), getActivity());
                    }
                } else if (!TextUtils.isEmpty(selfHelpMenuBean.getMessage())) {
                    sendTextMessage(selfHelpMenuBean.getMessage());
                }
            }

            @Override
            public void onSwitchBtnClick(String eventMessage) {
                sendTextMessage(eventMessage);
            }

            @Override
            public void onOrderCardClick(OrderInfoBean orderInfoBean) {
                // Sends two text messages: first the order number carrying the order as JSON, then
                // a fixed follow-up text. onGoodsCardClick does the same with the goods url and
                // the goods card.
                Map<String, Object> params = new HashMap<>();
                params.put("orderInfo", JsonUtils.serialize(orderInfoBean));
                sendTextWithAttributes(orderInfoBean.getOrderNo(), params);
                sendTextMessage("咨询此订单");
            }

            @Override
            public void onGoodsCardClick(CommodityInfoBean commodityInfoBean) {
                Map<String, Object> params = new HashMap<>();
                params.put("commodityCard", JsonUtils.serialize(commodityInfoBean));
                sendTextWithAttributes(commodityInfoBean.getUrl(), params);
                sendTextMessage("咨询此商品");
            }

        };
        messageList.setItemClickListener(listener);
    }

    /**
     * Posting to the list view delays the selection until pending layout is done, so a row that
     * was just added can be reached.
     */
    private void scrollToPosition(final int position) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
            }
        });
    }

    /**
     * Runs once, guarded by destroyed. Removing the listeners and clearing the handler stop
     * callbacks into a dead fragment. The server session is ended only if it was started: as CLOSE
     * when the user ended it, and as LEAVE otherwise.
     */
    private void destroy() {
        if (!destroyed) {
            KeFuSdkManager.getInstance().removeMessageListener();
            KeFuSdkManager.getInstance().removeHostSetMessageListener();
            uiHandler.removeCallbacksAndMessages(null);
            KeFuVoicePlayer.getInstance(getContext()).unregister();
            if (sessionStarted) {
                if (endSessionByUser) {
                    KeFuClient.getInstance().endChatSession(EndSessionType.CLOSE, imUsername, groupId);
                } else {
                    KeFuClient.getInstance().endChatSession(EndSessionType.LEAVE, imUsername, groupId);
                }
            }
            KeFuSdkManager.getInstance().removeConnectionListener();
            destroyed = true;
        }
    }

    /**
     * The hint shows only when the list holds at most one message, so a longer conversation is
     * never covered.
     */
    private void showOfflineHint(String hint) {
        if (messages.size() <= 1) {
            offlineHintText.setVisibility(View.VISIBLE);
            offlineHintText.setGravity(Gravity.CENTER);
            offlineHintText.setText(hint);
        }
    }

    /**
     * Pull-to-refresh loads the page before the oldest listed message, using that message's id as
     * the cursor; an empty list sends an empty cursor. The background flag stays true until the
     * session has started.
     */
    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String messageTime = "";
                if (messages.size() > 0) {
                    messageTime = messages.get(0).getMsgId();
                }
                loadHistory(messageTime, keFuParams.getSkillsGroupId(), true, !sessionStarted);
            }
        });
    }

    /**
     * Applies a resolved agent: caches it by IM name, sets imUsername and groupId, fills the
     * header, turns the input menus on and hides the offline and lazy controls. The chat starts
     * only when the agent has an IM name, so an agent with only a group leaves the screen without
     * a session.
     */
    private void applyKeFuInfo() {
        KeFuInfoHolder.getInstance().putKeFuInfo(keFuInfo.getImUsername(), keFuInfo);
        imUsername = keFuInfo.getImUsername();
        groupId = keFuInfo.getGroupId();
        if (!TextUtils.isEmpty(keFuInfo.getServiceName())) {
            titleText.setText(keFuInfo.getServiceName());
        } else {
            titleText.setText(keFuInfo.getImNickname());
        }
        if (!TextUtils.isEmpty(keFuInfo.getAvatarUrl())) {
            avatarImage.setVisibility(View.VISIBLE);
            ImageLoader2.displayWithCorner(getContext(), avatarImage, keFuInfo.getAvatarUrl(), 14.0f);
        } else {
            avatarImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(keFuInfo.getServiceTagUrl())) {
            serviceTagImage.setVisibility(View.VISIBLE);
            ImageLoader2.displayWithCorner(getContext(), serviceTagImage, keFuInfo.getServiceTagUrl(), 2.0f);
        } else {
            serviceTagImage.setVisibility(View.GONE);
        }
        // The phone button appears only when the agent has a phone number; the end-session icon
        // follows a flag from the agent info.
        callPhoneContainer.setVisibility(TextUtils.isEmpty(keFuInfo.getPhoneNumber()) ? View.GONE : View.VISIBLE);
        endSessionImage.setVisibility(keFuInfo.isShowEndChatConnection() ? View.VISIBLE : View.GONE);
        offlineHintText.setVisibility(View.GONE);
        onlineKeFuText.setVisibility(View.GONE);
        inputMenu.setVisibility(View.VISIBLE);
        inputMenu.getPrimaryMenu().setChatMode();
        quickMenu.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(imUsername)) {
            startChat();
        }
    }

    /**
     * A missing error object or an empty error message falls back to a generic server-error toast.
     */
    private void showError(ErrorBean errorBean) {
        String message;
        if (errorBean == null || TextUtils.isEmpty(errorBean.getMessage())) {
            message = "服务器异常，请稍后再试";
        } else {
            message = errorBean.getMessage();
        }
        showToast(message);
    }

    /**
     * Shows at most three tips under the input box, and an empty result closes an open popup. The
     * popup is created once and reused, and it is shown only while the fragment is added and
     * visible.
     */
    private void showInputTips(String content, List<InputTipsBean> tipBeans) {
        if (tipBeans == null || tipBeans.isEmpty()) {
            ListPopupWindow listPopupWindow = inputTipsPopup;
            if (listPopupWindow != null && listPopupWindow.isShowing()) {
                inputTipsPopup.dismiss();
            }
        } else if (!isActivityDestroyed()) {
            if (inputTipsPopup == null) {
                inputTipsPopup = new InputTipsPopupWindow(getActivity());
            }
            // subList is a view over the first entries, so five tips become tips 0 to 2.
            if (tipBeans.size() > 3) {
                tipBeans = tipBeans.subList(0, 3);
            }
            inputTipsPopup.setUpData(content, tipBeans, new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    InputTipsBean bean = (InputTipsBean) parent.getItemAtPosition(position);
                    if (bean == null) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    // The tip is sent with a selectedTypeahead attribute holding the tip and the
                    // text typed so far; that text is read before the input is cleared below.
                    Map<String, Object> map = new HashMap<>();
                    JsonObject obj = new JsonObject();
                    obj.addProperty("typeahead", bean.getContent());
                    obj.addProperty("matchKey", inputMenu.getPrimaryMenu().getEditText().getText().toString());
                    map.put("selectedTypeahead", obj.toString());
                    sendTextWithAttributes(bean.getContent(), map);
                    inputTipsPopup.dismiss();
                    inputMenu.getPrimaryMenu().getEditText().setText("");
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            if (!inputTipsPopup.isShowing() && isAdded() && isVisible()) {
                inputTipsPopup.setAnchorView(inputMenu.getPrimaryMenu());
                inputTipsPopup.show();
            }
        }
    }

    /**
     * Binds views and listeners, and must run before initArguments, which writes to titleText,
     * inputMenu and the other views found here. inputMenu has to be found and extendMenuListener
     * created before initExtendMenu registers items. messageList.init receives uiHandler before
     * any delayed refresh is posted.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void initView() {
        if (isActivityDestroyed()) {
            showToast("客服信息不能为空");
            finishActivity();
            return;
        }
        View statusBarView = rootView.findViewById(R.id.view_status_bar);
        if (statusBarView != null) {
            // The spacer view is sized to the real status bar height.
            statusBarView.getLayoutParams().height = NavigationBarUtils.getStatusBarHeight(getContext());
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        titleText = rootView.findViewById(R.id.tv_title);
        callPhoneContainer = rootView.findViewById(R.id.ll_call_phone);
        callPhoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                checkPermissionsAndRun(CALL_PHONE_REQUEST);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        serviceTagImage = rootView.findViewById(R.id.iv_service_tag);
        offlineHintText = rootView.findViewById(R.id.tv_offline_hint);
        endSessionImage = rootView.findViewById(R.id.iv_end_session);
        endSessionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Marks the end as user-driven before back handling, so onBackPressed skips the
                // confirmation and destroy closes the session.
                endSessionByUser = true;
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        messageList = rootView.findViewById(R.id.message_list);
        voicePlayingHint = rootView.findViewById(R.id.rl_voice_playing_hint);
        listView = messageList.getListView();
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the keyboard and the extend menu; returning false lets
                // the list still scroll.
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });
        messageList.init(uiHandler);
        voiceRecorder = rootView.findViewById(R.id.voice_recorder);
        voiceRecorder.setActivity(getActivity());
        inputMenu = rootView.findViewById(R.id.input_menu);
        extendMenuListener = new ExtendMenuItemClickListener();
        initExtendMenu();
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new KeFuChatInputMenu.ChatInputMenuListener() {
            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // When the check returns false, the touch is not consumed and no recording starts.
                if (!checkRecordPermission()) {
                    return false;
                }
                voiceRecorder.setTv_press_to_speak(inputMenu.getPrimaryMenu().getTv_press_to_speak());
                return voiceRecorder.onPressToSpeakBtnTouch(v, event, new VoiceRecorderView.VoiceRecordCompleteListener() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override
            public void onBigExpressionClicked(EmojiconBean emojiconBean) {
            }

            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
        inputMenu.setKeyBoardOrMenuChangeListener(new KeyboardHeightHelper.KeyBoardOrMenuChangeListener() {
            @Override
            public void onKeyBoardOrMenuChange() {
                scrollToLast();
            }
        });
        onlineKeFuText = rootView.findViewById(R.id.tv_bottom_online_kefu);
        onlineKeFuText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Leaves lazy mode and asks for an agent with a progress dialog; the list is then
                // cleared and history reloaded.
                lazyKeFuPending = false;
                requestKeFuAssign(false, false, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The keyboard stays closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupRefresh();
        setItemClickListeners();
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The player reports speaker changes. Speaker off shows the black layer. Speaker back on
        // hides the layer and, if audio is still playing, shows the voice hint, which handler code
        // 3 hides after 2000 ms.
        KeFuVoicePlayer.getInstance(getContext()).setSpeakerphoneOnListener(new KeFuVoicePlayer.SpeakerChangeListener() {
            @Override
            public void onSpeakerChanged(boolean isSpeakerOn, boolean isPlaying) {
                if (isSpeakerOn) {
                    if (speakerOn) {
                        hideBlackLayer();
                    }
                    if (voicePlayingHint.getVisibility() == View.GONE && isPlaying && speakerOn) {
                        voicePlayingHint.setVisibility(View.VISIBLE);
                        uiHandler.sendEmptyMessageDelayed(3, 2000);
                    }
                    speakerOn = false;
                } else {
                    speakerOn = true;
                    showBlackLayer();
                }
            }
        });
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                voicePlayingHint.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        quickMenu = rootView.findViewById(R.id.quick_menu);
        // The debounce waits 300 ms after the last edit, so typing five characters within that
        // window triggers a single tip query for the final text.
        RxTextView.afterTextChangeEvents(inputMenu.getPrimaryMenu().getEditText()).debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TextViewAfterTextChangeEvent>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                Editable editable = textViewAfterTextChangeEvent.editable();
                queryInputTips(editable != null ? editable.toString() : "");
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
        dynamicFormCard = rootView.findViewById(R.id.dynamicFromCardView);
    }

    /**
     * The dialog cannot be cancelled; its only button finishes the activity.
     */
    private void showLoginElsewhereDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("您已在另外一台设备上登录").setCancelable(false).setNegativeButton("退出会话", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final DialogInterface dialog, final int which) {
                finishActivity();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).create().show();
    }

    /**
     * Copy is the only action handled; it copies the content of the row kept in selectedMessage as
     * plain text.
     */
    private void showLongClickMenu() {
        LongClickMenuDialogFragment.newInstance().setCallBack(new LongClickMenuDialogFragment.MenuActionListener() {
            @Override
            public void onClick(LongClickMenuDialogFragment.MenuAction action) {
                if (action == LongClickMenuDialogFragment.MenuAction.COPY) {
                    if (selectedMessage == null) {
                        return;
                    }
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, selectedMessage.getContent()));
                }
            }
        }).show(getFragmentManager());
    }

    /**
     * An empty hint keeps the stored one. All input controls are hidden.
     */
    private void showNoKeFu(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            noKeFuHint = hint;
        }
        // Puts the header and inputs into the no-agent state; the hint text itself appears later
        // as a list row added by loadHistory.
        titleText.setText("无当班客服");
        avatarImage.setVisibility(View.GONE);
        serviceTagImage.setVisibility(View.GONE);
        offlineHintText.setGravity(Gravity.LEFT);
        offlineHintText.setVisibility(View.GONE);
        inputMenu.setVisibility(View.GONE);
        quickMenu.setVisibility(View.GONE);
        onlineKeFuText.setVisibility(View.GONE);
    }

    /**
     * source identifies the caller. 0 is the extend menu. 1 is back navigation, where closing or
     * submitting finishes the activity. 2 is a server command, where a repeated request stays
     * silent. Each time the dialog is shown, uploadSurveyShow reports it to the server.
     */
    private void showSatisfactionSurvey(final int source) {
        if (surveySubmitted) {
            if (source != 2) {
                showToast("您已提交过满意度调查");
            }
        } else {
            SatisfactionSurveyDialog.newInstance().setSatisfactionSurveyOnClick(new SatisfactionSurveyDialog.OnSurveyListener() {
                @Override
                public void close() {
                    if (source == 1) {
                        finishActivity();
                    }
                }

                @Override
                public void commentSuccess() {
                    surveySubmitted = true;
                    allowScoreDialog = false;
                    if (source == 1) {
                        finishActivity();
                    }
                }
            }).show(getFragmentManager());
            uploadSurveyShow();
        }
    }

    /**
     * A switch command that carries an agent IM name changes agent directly and adds a hint row.
     * One that carries only a group id asks the server for an agent with useMessage true, so no
     * progress dialog is shown.
     */
    private void changeGroup(String cmdJson) {
        KeFuInfo keFuInfoTemp = JsonUtils.deserialize(cmdJson, KeFuInfo.class);
        if (keFuInfoTemp != null) {
            if (!TextUtils.isEmpty(keFuInfoTemp.getImUsername())) {
                changeGroupFromInfo(keFuInfoTemp, true);
            } else if (!TextUtils.isEmpty(keFuInfoTemp.getGroupId())) {
                requestKeFuAssign(false, true, false);
            }
        }
    }

    /**
     * Opens the order picker for a scene. A chosen button either sends its text with scene, order
     * id and button type attributes (empty strings stand in for missing values) or opens its url.
     */
    private void openDynamicList(final String sceneType, boolean isSelfHelp) {
        Bundle bundle = new Bundle();
        bundle.putString("sceneType", sceneType);
        bundle.putSerializable("keFuParams", keFuParams);
        bundle.putBoolean("isSelfHelp", isSelfHelp);
        OrderChooseDialogFragment fragment = OrderChooseDialogFragment.newInstance(bundle);
        fragment.show(getFragmentManager());
        fragment.setChooseCallback(new OrderChooseDialogFragment.OrderChooseListener() {
            @Override
            public void chooseCompleted(String sceneType, String orderId, DynamicOrderBtnBean bean) {
                if (TextUtils.equals("SEND_TXT", bean.getOperationType())) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("sceneType", TextUtils.isEmpty(sceneType) ? "" : sceneType);
                    params.put("orderId", TextUtils.isEmpty(orderId) ? "" : orderId);
                    params.put("btnType", !TextUtils.isEmpty(bean.getBtnType()) ? bean.getBtnType() : "");
                    sendTextWithAttributes(bean.getOperationContent(), params);
                } else if (TextUtils.equals("OPEN_URL", bean.getOperationType())) {
                    KeFuSdkManager.getInstance().urlMessageClickCallback(bean.getOperationUrl(), getActivity());
                }
            }
        });
    }

    /**
     * ACTION_DIAL is started only when CALL_PHONE is granted. Otherwise
     * it returns silently.
     */
    private void callPhone() {
        if (keFuInfo != null && !TextUtils.isEmpty(keFuInfo.getPhoneNumber())) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + keFuInfo.getPhoneNumber()));
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(dialIntent);
        }
    }

    /**
     * Opens the url field of a toOpenUrl command through the host callback; JSON without a url
     * does nothing.
     */
    private void openUrl(String cmdJson) {
        JSONObject jsonObject = JSON.parseObject(cmdJson);
        if (jsonObject != null) {
            String url = jsonObject.getString("url");
            if (!TextUtils.isEmpty(url)) {
                KeFuSdkManager.getInstance().urlMessageClickCallback(url, getActivity());
            }
        }
    }

    /**
     * Marks the first listed message whose id equals the command's msgid as recalled, then
     * refreshes so the row is redrawn; with no match it only refreshes.
     */
    private void recallMessage(String cmdJson) {
        if (messages != null && messages.size() != 0) {
            JSONObject jsonObject = JSON.parseObject(cmdJson);
            if (jsonObject != null) {
                String messageTimes = jsonObject.getString("msgid");
                if (!TextUtils.isEmpty(messageTimes)) {
                    int j = 0;
                    while (true) {
                        if (j >= messages.size()) {
                            break;
                        }
                        KeFuMessage keFuMessage = messages.get(j);
                        if (TextUtils.equals(keFuMessage.getMsgId(), messageTimes)) {
                            keFuMessage.setAttribute("message_recall", true);
                            break;
                        }
                        j++;
                    }
                    messageList.refresh();
                }
            }
        }
    }

    private void finishActivity() {
        if (!(getActivity() == null || getActivity().isFinishing())) {
            getActivity().finish();
        }
    }

    /**
     * The local variable shadows the keFuInfo field, so only the tracker's chat session id changes
     * and the current agent stays as it is.
     */
    private void updateChatSessionId(String cmdJson) {
        KeFuInfo keFuInfo = JsonUtils.deserialize(cmdJson, KeFuInfo.class);
        if (keFuInfo != null) {
            if (!TextUtils.isEmpty(keFuInfo.getChatSessionId())) {
                KeFuTracker.getInstance().updateChatSessionId(keFuInfo.getChatSessionId());
            }
        }
    }

    /**
     * Stores the target file in cameraFile so onActivityResult can send it; the name is the
     * current user followed by the time in milliseconds, so user u at 123456 ms gives u123456.jpg.
     */
    private void selectPicFromCamera() {
        if (!KeFuUtils.isSdcardExist()) {
            showToast("SD卡不存在，不能拍照");
            return;
        }
        cameraFile = new File(PathUtil.getInstance().getImagePath(), KeFuSdkManager.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
        if (cameraFile.getParentFile() == null) {
            showToast("SD卡不存在，不能拍照");
            return;
        }
        cameraFile.getParentFile().mkdirs();
        ScreenUtils2.openCamera(this, cameraFile, REQUEST_CAMERA);
    }

    /**
     * The result comes back under REQUEST_PICK_LOCAL and is sent through sendFileFromUri.
     */
    private void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_LOCAL);
    }

    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            KeFuUtils.showShortToast(getActivity(), msg);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Triggered by the toShowScore command. allowScoreDialog is cleared first so back navigation
     * does not prompt again. An appraisal url, when the agent defines one, replaces the built-in
     * survey.
     */
    private void showScoreDialog() {
        hideKeyboard();
        allowScoreDialog = false;
        if (TextUtils.equals("serviceAppraise", keFuInfo.getAdvancedUrlType()) && !TextUtils.isEmpty(keFuInfo.getAdvancedUrl())) {
            KeFuSdkManager.getInstance().urlMessageClickCallback(keFuInfo.getAdvancedUrl(), getActivity());
        } else {
            showSatisfactionSurvey(2);
        }
    }

    private void hideVoicePlaying() {
        voicePlayingHint.setVisibility(View.GONE);
    }

    /**
     * Switches the screen to a new agent; a new agent without a group id is ignored. The hint row
     * is local only, drawn as a received message. The old IM name and group are saved into
     * keFuParams before applyKeFuInfo overwrites imUsername and groupId, so startChat can close
     * the old session. messageCount and startTime restart for the survey check.
     */
    private void changeGroupFromInfo(KeFuInfo newInfo, boolean addHint) {
        if (newInfo != null && !TextUtils.isEmpty(newInfo.getGroupId())) {
            if (addHint && !TextUtils.isEmpty(newInfo.getShowMessage())) {
                KeFuMessage msg = KeFuSdkManager.getInstance().getTextMessage(imUsername, newInfo.getShowMessage());
                msg.setAttribute("change_group_hint", true);
                msg.setStatus(KeFuMessage.Status.SUCCESS);
                msg.setDirect(KeFuMessage.Direct.RECEIVE);
                if (msg.getEmMessage() != null) {
                    msg.getEmMessage().setStatus(EMMessage.Status.SUCCESS);
                }
                messages.add(msg);
                refreshMessages();
            }
            keFuInfo = newInfo;
            keFuParams.setOldKefuUserName(imUsername);
            keFuParams.setOldSkillsGroupId(groupId);
            keFuParams.setSkillsGroupId(newInfo.getGroupId());
            // changingGroup is set only on the command-driven path (addHint true). startChat reads
            // it to notify the server and end the old session, and onChatStarted clears it.
            if (addHint) {
                changingGroup = true;
            }
            startTime = System.currentTimeMillis();
            messageCount = 0;
            applyKeFuInfo();
        }
    }

    /**
     * Loads the shortcut buttons for the current group. An unsuccessful or empty response hides
     * the quick menu, while a request failure only logs.
     */
    private void loadShortcutMenu() {
        KeFuClient.getInstance().getAppShortcutMenu(groupId, new ApiCallback<ApiResponseBean<ShortcutMenuBean>>() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(ApiResponseBean<ShortcutMenuBean> apiResponseBean) {
                if (apiResponseBean == null || !apiResponseBean.isSuccess() || apiResponseBean.getResult() == null || apiResponseBean.getResult().getButtons() == null || apiResponseBean.getResult().getButtons().isEmpty()) {
                    quickMenu.setVisibility(View.GONE);
                    return;
                }
                quickMenu.setVisibility(View.VISIBLE);
                quickMenu.setData(apiResponseBean.getResult());
                quickMenu.setOnItemClickListener(new ItemClickCallback<QuickMsgBean>() {
                    @Override
                    public void onItemClick(QuickMsgBean item) {
                        if (item == null) {
                            return;
                        }
                        // One fixed button name sends that name as text and returns, skipping the
                        // url and the tracking command.
                        if (TextUtils.equals("转人工", item.getButtonName())) {
                            sendTextMessage("转人工");
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getSendTxt())) {
                            sendTextMessage(item.getSendTxt());
                        }
                        if (!TextUtils.isEmpty(item.getOpenUrl())) {
                            KeFuSdkManager.getInstance().urlMessageClickCallback(item.getOpenUrl(), getActivity());
                        }
                        // Every other tap reports the button to the server with a
                        // triggerShortcutMenuButton command.
                        Map<String, Object> params = new HashMap<>();
                        params.put("cmd", "triggerShortcutMenuButton");
                        params.put("groupId", groupId);
                        params.put("shortcutMenuButtonId", item.getShortcutMenuButtonId());
                        params.put("operation", item.getOperation());
                        sendCmdMessage(params);
                    }
                });
            }
        });
    }

    private void uploadSurveyShow() {
        KeFuClient.getInstance().uploadSurveyDialogShow(KeFuSdkManager.getInstance().getCurrentUser(), imUsername);
    }

    /**
     * Fetches a history page for the current agent from before messageTime, where an empty value
     * asks for the latest page. refresh means a pull gesture is running and must be stopped.
     * background is passed to the server call and, like refresh, allows the offline hint.
     */
    private void loadHistory(String messageTime, String skillGroupId, final boolean refresh, final boolean background) {
        KeFuClient.getInstance().getHistoryMessages(keFuInfo != null ? keFuInfo.getImUsername() : "", !TextUtils.isEmpty(skillGroupId) ? skillGroupId : "", messageTime, background, new ApiCallback<ApiResponseBean<List<HistoryMessage>>>() {
            @Override
            public void onSuccess(ApiResponseBean<List<HistoryMessage>> result) {
                if (!isActivityDestroyed()) {
                    if (refresh) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // An empty or failed result still adds the no-agent row, once. The offline
                    // hint shows the server's error text if there is one, and otherwise a
                    // no-more-history text.
                    if (result == null || !result.isSuccess() || result.getResult() == null || result.getResult().size() <= 0) {
                        if (!noKeFuHintShown && !TextUtils.isEmpty(noKeFuHint)) {
                            noKeFuHintShown = true;
                            messages.add(createNoKeFuMessage(noKeFuHint));
                        }
                        messageList.setMessages(messages);
                        messageList.notifyDataSetChanged();
                        if (!(result == null || !result.isSuccess() || result.getResult() == null)) {
                            messageList.refreshSeekTo(result.getResult().size() - 1);
                        }
                        if (result == null || result.getError() == null || TextUtils.isEmpty(result.getError().getMessage())) {
                            if (refresh || background) {
                                showOfflineHint("没有更多历史消息");
                            }
                        } else if (refresh || background) {
                            showOfflineHint(result.getError().getMessage());
                        }
                    } else {
                        // Each entry is inserted at index 0, which reverses the page: [a, b, c]
                        // ends up as c, b, a ahead of the existing rows. Entries whose id is
                        // already listed are skipped.
                        for (HistoryMessage message : result.getResult()) {
                            if (message != null) {
                                KeFuMessage keFuMessage = HistoryMessage.createKeFuMessage(newImMode, message);
                                if (keFuMessage != null && isNewMessage(keFuMessage)) {
                                    messages.add(0, keFuMessage);
                                }
                            }
                        }
                        // createTipMessage returns null once a TIP row exists, so at most one TIP
                        // row is appended.
                        if (!lazyKeFuPending && createTipMessage() != null) {
                            messages.add(createTipMessage());
                        }
                        if (!noKeFuHintShown && !TextUtils.isEmpty(noKeFuHint)) {
                            noKeFuHintShown = true;
                            messages.add(createNoKeFuMessage(noKeFuHint));
                        }
                        messageList.setMessages(messages);
                        messageList.notifyDataSetChanged();
                        messageList.refreshSeekTo(result.getResult().size() - 1);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (!isActivityDestroyed()) {
                    if (!noKeFuHintShown && !TextUtils.isEmpty(noKeFuHint)) {
                        noKeFuHintShown = true;
                        messages.add(createNoKeFuMessage(noKeFuHint));
                        messageList.setMessages(messages);
                        messageList.notifyDataSetChanged();
                    }
                    if (refresh) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (refresh || background) {
                        showOfflineHint("没有更多历史消息");
                    }
                }
            }
        });
    }

    /**
     * Returns a fresh TIP row, or null when the list already holds one.
     */
    private KeFuMessage createTipMessage() {
        boolean isShowTip = true;
        Iterator<KeFuMessage> it = messages.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().getType() == KeFuMessage.Type.TIP) {
                    isShowTip = false;
                    break;
                }
            } else {
                break;
            }
        }
        if (!isShowTip) {
            return null;
        }
        KeFuMessage keFuMessage = new KeFuMessage();
        keFuMessage.setType(KeFuMessage.Type.TIP);
        keFuMessage.setStatus(KeFuMessage.Status.SUCCESS);
        return keFuMessage;
    }

    /**
     * Asks the server to assign an agent, showing a progress dialog unless useMessage is set. A
     * result without an IM name puts the screen in the no-agent state, using the server's error
     * text as the hint if present; otherwise changeGroupFromInfo switches to the agent. With
     * refresh, the list is cleared and history reloaded after either outcome, including a network
     * failure.
     */
    private void requestKeFuAssign(final boolean isSelfSelectedKeFu, final boolean useMessage, final boolean refresh) {
        if (!useMessage) {
            progressDialog = getProgressDialog();
            progressDialog.setMessage("正在分配客服，请稍等...");
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        // The request is scoped to the current agent's group when one is known.
        if (keFuInfo != null) {
            keFuParams.setSkillsGroupId(keFuInfo.getGroupId());
        }
        KeFuClient.getInstance().getKeFuInfo(keFuParams, KeFuSdkManager.getInstance().getCurrentUser(), isSelfSelectedKeFu, new ApiCallback<ApiResponseBean<KeFuInfo>>() {
            @Override
            public void onSuccess(ApiResponseBean<KeFuInfo> result) {
                if (!isActivityDestroyed()) {
                    dismissProgress();
                    if (result == null || !result.isSuccess() || result.getResult() == null || TextUtils.isEmpty(result.getResult().getImUsername())) {
                        if (result == null || result.getError() == null) {
                            showNoKeFu("");
                        } else {
                            showNoKeFu(result.getError().getMessage());
                        }
                    } else {
                        changeGroupFromInfo(result.getResult(), useMessage);
                    }
                    if (refresh) {
                        messages.clear();
                        messageList.notifyDataSetChanged();
                        loadHistory("", keFuParams.getSkillsGroupId(), false, false);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (!isActivityDestroyed()) {
                    dismissProgress();
                    showNoKeFu("");
                    if (refresh) {
                        messages.clear();
                        messageList.notifyDataSetChanged();
                        loadHistory("", keFuParams.getSkillsGroupId(), false, false);
                    }
                }
            }
        });
    }

    /**
     * Called on each resume to pick up what the agent sent while the screen was away. Entries are
     * walked from last to first and appended, so [x, y, z] adds z, y, x. Messages sent by the user
     * and duplicates are skipped, and the list is refreshed only when something was added.
     */
    private void loadRecentHistory(String messageTime, String skillGroupId, boolean background) {
        KeFuClient.getInstance().getHistoryMessages(keFuInfo != null ? keFuInfo.getImUsername() : "", !TextUtils.isEmpty(skillGroupId) ? skillGroupId : "", messageTime, background, new ApiCallback<ApiResponseBean<List<HistoryMessage>>>() {
            @Override
            public void onSuccess(ApiResponseBean<List<HistoryMessage>> result) {
                if (!isActivityDestroyed() && result != null && result.isSuccess() && result.getResult() != null && result.getResult().size() > 0) {
                    int count = 0;
                    for (int i = result.getResult().size() - 1; i >= 0; i--) {
                        HistoryMessage message = result.getResult().get(i);
                        if (message != null) {
                            KeFuMessage keFuMessage = HistoryMessage.createKeFuMessage(newImMode, message);
                            if (!(keFuMessage == null || keFuMessage.getDirect() == KeFuMessage.Direct.SEND)) {
                                if (isNewMessage(keFuMessage)) {
                                    count++;
                                    messages.add(keFuMessage);
                                }
                            }
                        }
                    }
                    if (count > 0) {
                        messageList.setMessages(messages);
                        messageList.notifyDataSetChanged();
                        messageList.refreshSeekTo(result.getResult().size() - 1);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Reads the agent info and parameters from the arguments, and starts loading history before
     * the agent is decided. Then there are three paths: a known group applies the agent and starts
     * the chat; lazy mode shows only the button that requests an agent; otherwise the no-agent
     * state is shown with the configured hint.
     */
    void initArguments() {
        newImMode = TextUtils.equals(KeFuClient.getInstance().getSDK_TYPE(), "newim");
        Bundle arguments = getArguments();
        if (arguments == null) {
            showToast("客服信息不能为空");
            finishActivity();
            return;
        }
        keFuInfo = (KeFuInfo) arguments.getSerializable("keFuInfo");
        keFuParams = (KeFuParams) arguments.getSerializable("params");
        KeFuSdkManager.getInstance().setKeFuParams(keFuParams);
        if (keFuParams == null) {
            showToast("客服信息不能为空");
            finishActivity();
            return;
        }
        if (messages != null && messages.size() > 0) {
            messages.clear();
        }
        // In lazy mode the history call is flagged as background, which also lets an empty result
        // show the offline hint.
        loadHistory("", keFuParams.getSkillsGroupId(), false, keFuParams.isLazyGetKeFu());
        if (keFuInfo != null && !TextUtils.isEmpty(keFuInfo.getGroupId())) {
            applyKeFuInfo();
        } else if (keFuParams.isLazyGetKeFu()) {
            lazyKeFuPending = true;
            titleText.setText(keFuParams.getBusinessLineName());
            offlineHintText.setVisibility(View.GONE);
            inputMenu.setVisibility(View.GONE);
            quickMenu.setVisibility(View.GONE);
            onlineKeFuText.setVisibility(View.VISIBLE);
        } else {
            showNoKeFu(keFuParams.getNoKeFuHint());
        }
    }

    /**
     * Handles three results. Result code 1004 brings a list of images for the camera or pick
     * request codes. A plain camera shot is read from cameraFile. A gallery uri is resolved by
     * sendFileFromUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult ", " requestCode：" + requestCode + " resultCode:" + resultCode + " data：" + data);
        if (resultCode == 1004) {
            if (!(data == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PICK_LOCAL))) {
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() > 0) {
                    Log.d("onActivityResult ", " images: " + JsonUtils.serialize(images));
                    // send the picked images one by one, 100ms apart
                    Observable.interval(100, TimeUnit.MILLISECONDS, Schedulers.trampoline()).take((long) images.size()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Long index) {
                            if (!isActivityDestroyed()) {
                                String sendPath = images.get(index.intValue()).path;
                                if (!TextUtils.isEmpty(sendPath)) {
                                    sendImageMessage(sendPath, true);
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                File file = cameraFile;
                if (file != null && file.exists()) {
                    sendImageMessage(cameraFile.getAbsolutePath(), true);
                }
            } else if (requestCode == REQUEST_PICK_LOCAL && data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendFileFromUri(selectedImage);
                }
            }
        }
    }

    /**
     * Proceeds only when inputMenu.onBackPressed returns true or the user has already ended the
     * session. If the agent asks for a confirmation, the left choice ends the session and may
     * offer the survey. The right choice finishes at once, so destroy ends the session as LEAVE.
     */
    void onBackPressed() {
        if (inputMenu.onBackPressed() || endSessionByUser) {
            if (endSessionByUser) {
                showToast("对话已结束");
                handleBackPressed();
            } else if (keFuInfo == null || !keFuInfo.isBackupPop()) {
                handleBackPressed();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("leftText", "结束会话");
                bundle.putString("rightText", "保留会话");
                new ConfirmDialog(getActivity(), keFuInfo.getBackupTitle(), keFuInfo.getBackupDetailText(), bundle, new ConfirmDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean result, Bundle bundle) {
                        if (!result) {
                            endSessionByUser = true;
                            handleBackPressed();
                        } else {
                            finishActivity();
                        }
                    }
                }, true).show();
            }
        }
    }

    /**
     * Handles commands only from the current agent, compared without case, each one posted to the
     * UI thread. Once the activity is gone or finishing, the remaining commands in the list are
     * dropped.
     */
    @Override
    public void onCmdMessageReceived(List<KeFuMessage> list) {
        Iterator<KeFuMessage> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            final KeFuMessage messageBody = iterator.next();
            if (messageBody != null) {
                Log.i("###onCmdMessageReceived", "messageId=" + messageBody.getMsgId() + "_messageType=" + messageBody.getType() + "_messageContent=" + messageBody.getContent());
                if (!TextUtils.isEmpty(messageBody.getFrom())) {
                    if (messageBody.getFrom().equalsIgnoreCase(imUsername)) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            break;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleCmdMessage(messageBody);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The message list is reset before the framework applies the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (messageList != null) {
            messageList.reset();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Registration happens here, before any view exists, and destroy undoes it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeFuSdkManager.getInstance().registerConnectionListener(loginConflictListener);
        KeFuSdkManager.getInstance().addMessageListener(this);
        KeFuSdkManager.getInstance().addHostSetMessageListener(this);
        trackHelper = KeFuTracker.getInstance();
        trackHelper.onCreate();
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kefu_fragment_chat, container, false);
    }

    /**
     * Tracking stops first. Then destroy runs, which does nothing if onPause already ran it. Last,
     * an open tip popup is closed.
     */
    @Override
    public void onDestroy() {
        if (trackHelper != null) {
            trackHelper.onDestroy();
        }
        destroy();
        if (inputTipsPopup != null && inputTipsPopup.isShowing()) {
            inputTipsPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Reacts to a status change of a sent message. In the older IM mode, every listed message with
     * the same client message id is replaced by the new object. In either mode the list is
     * refreshed once the conversation exists.
     */
    @Override
    public void onMessageChanged(KeFuMessage keFuMessage, Object message) {
        if (keFuMessage != null) {
            if (conversationCreated) {
                if (!newImMode) {
                    for (int i = 0; i < messages.size(); i++) {
                        KeFuMessage keFuMessageTemp = messages.get(i);
                        if (!(keFuMessage.getTtMessage() == null || keFuMessageTemp.getTtMessage() == null || TextUtils.isEmpty(keFuMessageTemp.getTtMessage().getClientMsgId()) || TextUtils.isEmpty(keFuMessage.getTtMessage().getClientMsgId()) || !TextUtils.equals(keFuMessage.getTtMessage().getClientMsgId(), keFuMessageTemp.getTtMessage().getClientMsgId()))) {
                            messages.set(i, keFuMessage);
                            Log.d("TigerTalk", "chat onMessageChanged keFuMessage ClientMsgId=" + keFuMessage.getTtMessage().getClientMsgId());
                            Log.d("TigerTalk", "chat onMessageChanged Message ClientMsgId=" + keFuMessageTemp.getTtMessage().getClientMsgId());
                        }
                    }
                }
                messageList.refresh();
            }
        }
    }

    /**
     * Requests the message range from startId to endId through TTClient; neither callback changes
     * this screen.
     */
    @Override
    public void onMessageLose(String fromToken, String fromMd5, String toToken, long startId, long endId) {
        TTClient.getInstance().getLoseMsg(getActivity(), startId, endId, new RequestCallback<TTApiRes<List<TTLoseMsg>>>() {
            @Override
            public void onSucceed(TTApiRes<List<TTLoseMsg>> result) {
            }

            @Override
            public void onFail(Exception ex) {
            }
        });
    }

    /**
     * Marks the first listed message whose TTMessage id equals the recalled one, then refreshes
     * the list.
     */
    @Override
    public void onMessageRecall(TTMessage ttMessage) {
        if (ttMessage == null) {
            return;
        }
        TTMsgBody ttMsgBody = ttMessage.getMsgBody();
        if (ttMsgBody == null) {
            return;
        }
        String messageTime = ttMsgBody.getMsgId();
        if (!TextUtils.isEmpty(messageTime)) {
            int j = 0;
            while (true) {
                if (j >= messages.size()) {
                    break;
                }
                KeFuMessage keFuMessage = messages.get(j);
                if (keFuMessage != null && keFuMessage.getTtMessage() != null && TextUtils.equals(messageTime, keFuMessage.getTtMessage().getMsgId())) {
                    keFuMessage.setAttribute("message_recall", true);
                    break;
                }
                j++;
            }
            messageList.refresh();
        }
    }

    /**
     * Appends messages from the current agent, compared without case, and skips duplicates by id.
     * In the older IM mode, CMD messages are dispatched here directly. Each new message adds to
     * messageCount and is marked read only in the foreground.
     */
    @Override
    public void onMessageReceived(List<KeFuMessage> list) {
        for (KeFuMessage keFuMessage : list) {
            if (keFuMessage == null) {
                continue;
            }
            Log.i("###onMessageReceived", "messageId=" + keFuMessage.getMsgId() + "_messageType=" + keFuMessage.getType() + "_messageContent=" + keFuMessage.getContent());
            if (!TextUtils.isEmpty(keFuMessage.getFrom()) && keFuMessage.getFrom().equalsIgnoreCase(imUsername)) {
                if (!newImMode && keFuMessage.getType() == KeFuMessage.Type.CMD) {
                    handleCmdMessage(keFuMessage);
                } else if (!isNewMessage(keFuMessage)) {
                    continue;
                } else {
                    messageCount++;
                    messages.add(keFuMessage);
                    messageList.refreshSelectLast();
                    if (!inBackground) {
                        KeFuSdkManager.getInstance().markMessageAsRead(keFuMessage);
                    }
                }
            }
        }
    }

    /**
     * When the activity is finishing, the session is ended here instead of waiting for onDestroy;
     * the destroyed flag stops the later call from repeating it.
     */
    @Override
    public void onPause() {
        super.onPause();
        KeFuSdkManager.getInstance().setChatUIVisible(false);
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                destroy();
            }
        }
    }

    /**
     * Repeats the dispatch of checkPermissionsAndRun once permissions are granted; a grant for
     * REQUEST_RECORD_AUDIO starts nothing. A denial shows a toast for camera, video, recording or
     * gallery requests, the same whether or not the user chose not to be asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestMorePermissionsResult(getActivity(), permissions, new PermissionUtils.ResultCallback() {
            @Override
            public void onHasPermission() {
                if (requestCode != REQUEST_CAMERA) {
                    if (requestCode != REQUEST_PICK_LOCAL) {
                        if (requestCode != REQUEST_VIDEO) {
                            if (requestCode == CALL_PHONE_REQUEST) {
                                callPhone();
                            }
                        } else {
                            startVideoRecord();
                        }
                    } else {
                        selectPicFromLocal();
                    }
                } else {
                    selectPicFromCamera();
                }
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... strings) {
                if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_VIDEO) {
                    showToast("打开相机失败,请到设置里开启权限");
                } else if (requestCode == REQUEST_RECORD_AUDIO) {
                    showToast("录音失败,请到设置里开启权限");
                } else if (requestCode == REQUEST_PICK_LOCAL) {
                    showToast("打开相册失败,请到设置里开启权限");
                }
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... strings) {
                if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_VIDEO) {
                    showToast("打开相机失败,请到设置里开启权限");
                } else if (requestCode == REQUEST_RECORD_AUDIO) {
                    showToast("录音失败,请到设置里开启权限");
                } else if (requestCode == REQUEST_PICK_LOCAL) {
                    showToast("打开相册失败,请到设置里开启权限");
                }
            }
        });
    }

    /**
     * A pending login conflict shows the dialog and skips the rest. Otherwise the list is
     * refreshed, the SDK is told the chat is visible, and the latest history is fetched.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loginElsewhere) {
            showLoginElsewhereDialog();
            return;
        }
        if (conversationCreated) {
            messageList.refresh();
        }
        inBackground = false;
        KeFuSdkManager.getInstance().setChatUIVisible(true);
        loadRecentHistory("", keFuParams.getSkillsGroupId(), keFuParams.isLazyGetKeFu());
    }

    /**
     * From here until onResume, received messages stay unread.
     */
    @Override
    public void onStop() {
        super.onStop();
        inBackground = true;
    }

    /**
     * rootView is stored before initView and initArguments run, since both look views up through
     * it.
     */
    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initView();
        initArguments();
    }

    /**
     * Offers the survey only when it is still allowed, agent info exists, the agent enables it on
     * back, and KeFuUtils.isShowScore accepts messageCount and startTime. When the agent has an
     * appraisal url, that url is opened instead of the built-in survey and the activity finishes.
     */
    void handleBackPressed() {
        if (!allowScoreDialog || keFuInfo == null || !keFuInfo.isBackIsShowServiceAppraise() || !KeFuUtils.isShowScore(keFuInfo, messageCount, startTime)) {
            finishActivity();
        } else if (!TextUtils.equals("serviceAppraise", keFuInfo.getAdvancedUrlType()) || TextUtils.isEmpty(keFuInfo.getAdvancedUrl())) {
            showSatisfactionSurvey(1);
        } else {
            KeFuSdkManager.getInstance().urlMessageClickCallback(keFuInfo.getAdvancedUrl(), getActivity());
            finishActivity();
        }
    }

    /**
     * Public entry for scrolling to the last row; it does nothing before the view is bound.
     */
    public void scrollToLast() {
        if (messageList != null) {
            messageList.refreshSelectLast();
        }
    }

    /**
     * Lets the host send selected orders. For type selectOrders the content must parse as a
     * DynamicForm. The raw content string, not a re-serialized form, goes into the dynamicForm
     * attribute.
     */
    @Override
    public void setMessageByHost(String type, String content) {
        if (TextUtils.equals("selectOrders", type)) {
            DynamicForm dynamicForm = JsonUtils.deserialize(content, DynamicForm.class);
            if (dynamicForm != null) {
                String text = TextUtils.isEmpty(dynamicForm.getText()) ? dynamicForm.getTitle() : dynamicForm.getText();
                KeFuMessage keFuMessage = KeFuSdkManager.getInstance().getTextMessage(imUsername, text);
                if (keFuMessage != null) {
                    keFuMessage.setAttribute("dynamicForm", content);
                    sendMessage(keFuMessage);
                }
            }
        }
    }

    private void noOp() {
    }

    /**
     * Routes extend-menu taps. The picture, camera and video items go through the permission flow
     * first. The evaluation item opens the agent's appraisal url when one is set, clearing
     * allowScoreDialog, or otherwise shows the survey with source 0.
     */
    class ExtendMenuItemClickListener implements KeFuChatExtendMenu.ItemClickListener {
        ExtendMenuItemClickListener() {
        }

        @Override
        public void onClick(int itemId, View view) {
            if (itemId != ATTACH_PICTURE) {
                if (itemId != ATTACH_TAKE_PICTURE) {
                    if (itemId != ATTACH_VIDEO) {
                        if (itemId == ATTACH_EVALUATION) {
                            if (TextUtils.equals("serviceAppraise", keFuInfo.getAdvancedUrlType()) && !TextUtils.isEmpty(keFuInfo.getAdvancedUrl())) {
                                KeFuSdkManager.getInstance().urlMessageClickCallback(keFuInfo.getAdvancedUrl(), getActivity());
                                allowScoreDialog = false;
                                return;
                            }
                            showSatisfactionSurvey(0);
                        }
                    } else {
                        checkPermissionsAndRun(REQUEST_VIDEO);
                    }
                } else {
                    checkPermissionsAndRun(REQUEST_CAMERA);
                }
            } else {
                checkPermissionsAndRun(REQUEST_PICK_LOCAL);
            }
        }
    }
}
