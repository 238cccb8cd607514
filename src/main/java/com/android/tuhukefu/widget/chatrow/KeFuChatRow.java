/*
 * Base row view for one chat message in an adapter-backed list. The constructor inflates the
 * subclass layout and looks up the shared views. Each later setUpView call binds the timestamp,
 * sender name, read label and thumbs-down/up bar, then lets the subclass bind its own content and
 * finally attaches click handlers. Subclasses supply inflateLayout and findSubViews, which run
 * inside this constructor before any subclass field initializer, plus onSetUpView and
 * updateStatus. Status changes are passed through updateView, which posts updateStatus onto the
 * activity's UI thread.
 */
package com.android.tuhukefu.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.KeFuUserInfo;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.listener.ChatEventListener;
import com.android.tuhukefu.utils.DateUtils2;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.android.tuhukefu.utils.ToastUtils;
import com.hyphenate.util.DateUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import java.util.Date;

import com.android.tuhukefu.core.KeFuInfoHolder;

/**
 * 聊天行的基类
 */
public abstract class KeFuChatRow extends LinearLayout {
    protected static final String TAG = KeFuChatRow.class.getSimpleName();

    protected Context context;
    /**
     * Read by bindMessage to fetch the previous row by position, so getItem must return a
     * KeFuMessage or null.
     */
    protected BaseAdapter adapter;
    protected Activity activity;

    protected KeFuMessage message;
    /**
     * Adapter index of this row; index 0 has no predecessor and always shows its timestamp.
     */
    protected int position;

    protected TextView timestampView;
    //发送的气泡视图
    protected View bubbleView;

    protected TextView userIdView;
    protected ProgressBar progressBar;
    // 发送消息的状态图标
    protected ImageView statusIcon;
    protected TextView ackView;
    protected TextView deliveredView;
    protected TextView extraTextView;
    protected LayoutInflater inflater;
    // 消息监听
    protected ChatEventListener itemClickListener;
    /**
     * caiLayout and zanLayout are the tap targets, while refreshCaiAndZan swaps selectedLayout and
     * unselectedLayout to match the message's feedback status.
     */
    protected LinearLayout caiAndZanLayout;
    protected ViewGroup caiLayout;
    protected ViewGroup zanLayout;
    protected ViewGroup selectedLayout;
    protected ViewGroup unselectedLayout;


    public KeFuChatRow(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        // Message and position are stored before initViews so that a subclass inflateLayout can
        // already read them, as the commodity row does to choose its layout by direction.
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        // The context is cast to Activity, so a row built with any other Context throws
        // ClassCastException here.
        activity = ((Activity) context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * A view id missing from the subclass layout leaves its field null; setClickListeners checks
     * each view for null before attaching a handler.
     */
    private void initViews() {
        inflateLayout();

        timestampView = findViewById(R.id.timestamp);

        bubbleView = findViewById(R.id.bubble);
        userIdView = findViewById(R.id.tv_userid);
        progressBar = findViewById(R.id.progress_bar);
        statusIcon = findViewById(R.id.msg_status);
        ackView = findViewById(R.id.tv_ack);
        deliveredView = findViewById(R.id.tv_delivered);
        caiAndZanLayout = findViewById(R.id.ll_cai_and_zan);
        selectedLayout = findViewById(R.id.ll_selected);
        unselectedLayout = findViewById(R.id.ll_unselected);
        caiLayout = findViewById(R.id.ll_cai);
        zanLayout = findViewById(R.id.ll_zan);
        // Runs last, so subclass lookups happen after the shared fields are set and inside the
        // superclass constructor.
        findSubViews();
    }

    private synchronized void loadAvatar(String userId, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

    }

    /**
     * May be called again on the same row with a new message and position; the fields are replaced
     * first, so bindMessage, onSetUpView and the click handlers all read the new values.
     */
    public void setUpView(KeFuMessage message, int position, ChatEventListener itemClickListener,
                          ChatRowActionListener actionListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.actionListener = actionListener;

        // Order matters: shared binding first, then subclass content, then handlers, which read
        // message and the listeners from fields at click time.
        bindMessage();
        onSetUpView();
        setClickListeners();
    }

    private void setClickListeners() {
        if (bubbleView != null) {
            bubbleView.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A true return from ChatEventListener.onBubbleClick consumes the tap, so
                    // actionListener is not told; the tracking call runs on both paths.
                    if (itemClickListener != null) {
                        // 自定义条目点击事件 优先级最高
                        if (itemClickListener.onBubbleClick(message)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                    if (actionListener != null) {
                        actionListener.onBubbleClick(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (statusIcon != null) {
            // The status icon is what the subclasses show on a failed send, so tapping it asks the
            // host to resend the current message.
            statusIcon.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onResendClick(message);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (caiLayout != null) {
            caiLayout.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Status 1 is thumbs-down and 2 thumbs-up, the same codes refreshCaiAndZan
                        // switches on; the message is updated before the callback so the listener
                        // sees the new choice, and nothing changes when no ChatEventListener is
                        // set.
                        message.setCaiAndZanStatus(1);
                        itemClickListener.onCommentClick(message, false);
                        refreshCaiAndZan(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (zanLayout != null) {
            zanLayout.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        message.setCaiAndZanStatus(2);
                        itemClickListener.onCommentClick(message, true);
                        refreshCaiAndZan(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void bindMessage() {
        // 发送时间
        TextView timestamp = findViewById(R.id.timestamp);
        if (timestamp != null) {
            // 如果是第一条显示时间
            if (position == 0) {
                timestamp.setText(DateUtils2.getFormatDateString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 与上一条消息时间相近时隐藏，否则展示消息发送时间
                KeFuMessage prevMessage = (KeFuMessage) adapter.getItem(position - 1);
                if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    timestamp.setVisibility(View.GONE);
                } else {
                    timestamp.setText(DateUtils2.getFormatDateString(new Date(message.getMsgTime())));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        }

        // Agent info for the session; when it is null every sender goes through the user info
        // cache and read labels are skipped.
        KeFuInfo keFuInfo = KeFuInfoHolder.getInstance().getKeFuInfo();
        if (userIdView != null) {
            // Sent messages never show a sender name.
            if (message.getDirect() == KeFuMessage.Direct.SEND) {
                userIdView.setVisibility(View.GONE);
            } else {
                userIdView.setVisibility(View.VISIBLE);
                final String from = message.getFrom();
                // A sender equal to the agent's IM username, ignoring case, takes the agent's
                // nickname directly; any other sender is looked up in the KeFuInfoHolder cache and
                // fetched with getImUserInfo on a miss.
                if (keFuInfo != null && !TextUtils.isEmpty(from) && from.equalsIgnoreCase(keFuInfo.getImUsername())) {
                    loadAvatar(from, keFuInfo.getAvatarUrl());
                    userIdView.setText(keFuInfo.getImNickname());
                } else {
                    KeFuUserInfo userInfo = KeFuInfoHolder.getInstance().getUserInfoByKeFuName(message.getFrom());
                    if (userInfo == null) {
                        // The reply may come after this row was rebound to another message; the
                        // result is cached under the original sender either way, but is shown only
                        // while the row still displays a message from that sender.
                        KeFuClient.getInstance().getImUserInfo(from, new ApiCallback<ApiResponseBean<KeFuUserInfo>>() {
                            @Override
                            public void onFailure(Exception e) {
                                if (userIdView == null) {
                                    return;
                                }
                                userIdView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ApiResponseBean<KeFuUserInfo> apiResponseBean) {
                                if (userIdView == null) {
                                    return;
                                }
                                if (apiResponseBean != null && apiResponseBean.isSuccess()
                                        && apiResponseBean.getResult() != null) {
                                    KeFuInfoHolder.getInstance().putUserInfo(from, apiResponseBean.getResult());
                                    if (!TextUtils.equals(from, message.getFrom())) {
                                        return;
                                    }
                                    loadAvatar(from, apiResponseBean.getResult().getImUserAvatarUrl());
                                    userIdView.setText(apiResponseBean.getResult().getDisplayName());
                                } else {
                                    userIdView.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        loadAvatar(from, userInfo.getImUserAvatarUrl());
                        userIdView.setText(userInfo.getDisplayName());
                    }
                }

            }
        }

        // Shown only when the agent info enables read labels: an acked message gets a grey 已读 and
        // hides deliveredView, an unacked one gets a red 未读.
        if (keFuInfo != null && keFuInfo.isShowReadMsg() && ackView != null) {

            if (message.isAcked()) {
                if (deliveredView != null) {
                    deliveredView.setVisibility(View.INVISIBLE);
                }
                ackView.setText("已读");
                ackView.setTextColor(Color.parseColor("#999999"));
                ackView.setVisibility(View.VISIBLE);
            } else {
                ackView.setText("未读");
                ackView.setTextColor(Color.parseColor("#DF3348"));
                ackView.setVisibility(View.VISIBLE);
            }
        }

        if (caiAndZanLayout != null) {
            // Only received text messages that MessageConverter marks as eligible get the bar; it
            // is refreshed without a toast because this is the first display, not a tap.
            if (message.getDirect() == KeFuMessage.Direct.RECEIVE && message.getType() == KeFuMessage.Type.TXT && MessageConverter.getIsShowCaiAndZan(message)) {
                refreshCaiAndZan(false);
                caiAndZanLayout.setVisibility(View.VISIBLE);
                // When the message has no dynamicForm value and the bar sits in a RelativeLayout,
                // its width is set to the maximum bubble width.
                if (caiAndZanLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams && TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "dynamicForm"))) {
                    ((RelativeLayout.LayoutParams) caiAndZanLayout.getLayoutParams()).width = KeFuUtils.getBubbleMaxWidth(context);
                }
            } else {
                caiAndZanLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDetachedFromWindow() {
        // actionListener is used without a check, so setUpView must have supplied one before the
        // row leaves the window.
        actionListener.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    /**
     * 1、根据自身的状态 message.getCaiAndZanStatus()获取当前的状态2、刷新UI
     *
     * @param isShowToast 1、如果点击，需要显示吐司；2、如果是第一次展示，则不需要显示吐司
     */
    protected void refreshCaiAndZan(boolean isShowToast) {
        // A status other than 0, 1 or 2 matches no case and leaves both layouts as they were;
        // statuses 1 and 2 need iv_selected and tv_selected in the layout.
        ImageView iv_selected = findViewById(R.id.iv_selected);
        TextView tv_selected = findViewById(R.id.tv_selected);
        int caiAndZanStatus = message.getCaiAndZanStatus();
        switch (caiAndZanStatus) {
            case 0:// 不踩不赞，未选中
                selectedLayout.setVisibility(View.GONE);
                unselectedLayout.setVisibility(View.VISIBLE);
                break;
            case 1: // 踩
                selectedLayout.setVisibility(View.VISIBLE);
                unselectedLayout.setVisibility(View.GONE);
                tv_selected.setTextColor(Color.parseColor("#73B9FF"));
                iv_selected.setImageResource(R.drawable.kefu_bottom_cai_selected);
                break;
            case 2: // 赞，红色状态栏
                selectedLayout.setVisibility(View.VISIBLE);
                unselectedLayout.setVisibility(View.GONE);
                tv_selected.setTextColor(Color.parseColor("#FF8170"));
                iv_selected.setImageResource(R.drawable.kefu_bottom_zan_selected);
                break;
        }
        if (isShowToast) {
            ToastUtils.show(activity, context.getResources().getString(R.string.tip_msg_feedback), 1);
        }
    }

    /**
     * 更新消息状态
     *
     * @param message message
     */
    public void updateView(final KeFuMessage message) {
        // Lets callers on any thread report a status change; the message argument, not the bound
        // field, is what updateStatus receives.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStatus(message);
            }
        });
    }

    protected abstract void inflateLayout();

    protected abstract void findSubViews();

    protected abstract void onSetUpView();

    protected abstract void updateStatus(KeFuMessage message);

    /**
     * Host callbacks for bubble taps not consumed by ChatEventListener, taps on the status icon,
     * and the row leaving the window.
     */
    public interface ChatRowActionListener {

        void onBubbleClick(KeFuMessage message);

        void onResendClick(KeFuMessage message);

        void onDetachedFromWindow();
    }

    /**
     * Set only by setUpView and null until the first call.
     */
    private ChatRowActionListener actionListener;

    public ChatEventListener getItemClickListener() {
        return itemClickListener;
    }
}
