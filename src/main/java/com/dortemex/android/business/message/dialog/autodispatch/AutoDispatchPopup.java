/*
 * Shows a bottom popup that cannot be cancelled, filled from the query parameters of a message's
 * redirect URL, and closes it itself after a countdown. show() first drops any earlier popup.
 * buildParams then collects the parameters and sets countdownSeconds, initPopup builds a new
 * BottomPopup with show and dismiss listeners, and createView inflates and fills the content. When
 * the popup is shown a SecondsCountDownTimer starts, and each tick rewrites the bottom label.
 * Either the timer finishing or a click on the button runs closeAndCallback, which dismisses the
 * popup and fires finishCallback, and the dismiss listener cancels the timer.
 */
package com.dortemex.android.business.message.dialog.autodispatch;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.message.MessageInboxMessageModel;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.message.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

public class AutoDispatchPopup {

    /**
     * Null whenever no popup is held; closeAndCallback and isShowing rely on this to know whether
     * one is open.
     */
    private BottomPopup popup;
    private THTextView bottomTextView;
    /**
     * Written by buildParams as a side effect, then read by createView for the first label and by
     * onPopupShow for the timer length.
     */
    private int countdownSeconds = 0;
    private SecondsCountDownTimer countDownTimer;
    /**
     * Text appended after the remaining seconds; set in createView and read on every tick.
     */
    private String secondsSuffix;
    private IDispatchNotResultCallback finishCallback;
    private IDispatchNotResultCallback showCallback;

    /**
     * 解析tag
     */
    private List<String> parseProfiles(String tagStr) {
        // Arrays.asList returns a fixed-size list backed by the split array, so it cannot grow or
        // shrink; for example "SVip,A" gives ["SVip", "A"], and trailing empty pieces are dropped
        // by split.
        List<String> tagList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(tagStr)) {
            tagList = Arrays.asList(tagStr.split(","));
        }
        return tagList;
    }


    /**
     * 关闭弹窗并且触发回调
     */
    private void closeAndCallback() {
        // dismiss() sets popup to null, so this block runs at most once per popup; a timer finish
        // that comes after a click, or the reverse, does nothing and finishCallback fires once.
        if (popup != null && popup.isShowing()) {
            dismiss();
            if (finishCallback != null) {
                finishCallback.callback();
            }
        }
    }

    /**
     * 解析倒计时时间
     */
    private int parseSeconds(String secondsStr) {
        if (ObjectUtil.checkNotNull(secondsStr)) {
            try {
                // A value that is not a number, such as "abc", throws NumberFormatException, which
                // is printed and falls through to the default; zero and negative values are
                // returned unchanged.
                return Integer.parseInt(secondsStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Five seconds is used when the parameter is absent or cannot be parsed.
        return 5;
    }

    /**
     * 生成参数
     */
    private Map<String, String> buildParams(MessageInboxMessageModel messageModel) {
        Map<String, String> params = new HashMap<>();
        if (messageModel == null) {
            Logger2.e("AutoDispatchPopup - initData - messageModel为空");
            return params;
        }

        // With no redirect URL the map stays empty, and it ends up holding only the title.
        if (ObjectUtil.checkNotNull(messageModel.getRedirectUrl())) {
            RouterUrlParser urlParser = new RouterUrlParser(messageModel.getRedirectUrl());
            params = urlParser.getQueryParams();
        }

        // 解析倒计时时间
        countdownSeconds = parseSeconds(params.get("seconds"));

        // 设置标题
        params.put("title", messageModel.getTitle());
        return params;
    }

    /**
     * 初始化弹窗
     */
    private void initPopup() {
        // A new popup is made on each show, so listeners and the view never carry over from an
        // earlier message.
        popup = new BottomPopup();
        // Vertical gradient from the fixed colour at the top to the palette's white at the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#DFEAFD"), ColorPalette.getInstance().getWhite100()});
        popup.setBottomPopupBackground(gradientDrawable);
        popup.setTitleType(THBottomPopupTitleType.NONE);
        // With cancel and outside-touch cancel turned off, the button and the countdown are the
        // ways this class closes the popup.
        popup.setBottomPopupCancelable(false);
        popup.setBottomPopupCanceledOnTouchOutside(false);

        // These listeners tie the timer's life to the popup: showing starts it and dismissing
        // cancels it.
        popup.setBottomPopupOnShowListener(dialog -> onPopupShow(dialog));
        popup.setBottomPopupOnDismissListener(dialog -> onPopupDismiss(dialog));
    }


    /**
     * 创建view
     */
    private View createView(Activity activity, Map<String, String> params) {

        // A null return makes show() log and stop before anything is displayed.
        if (ObjectUtil.checkNull(params)) {
            Logger2.e("AutoDispatchPopup - initView - data为空");
            return null;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.business_message_layout_auto_dispatch_popup, null);

        THTextView tv_bml_title = view.findViewById(R.id.tv_bmladp_title);
        THTextView tv_bmladp_car_info = view.findViewById(R.id.tv_bmladp_car_info);
        ImageView iv_bmladp_logo = view.findViewById(R.id.iv_bmladp_logo);
        RecyclerView rv_bmladp_tag = view.findViewById(R.id.rv_bmladp_tag);
        LinearLayout ll_bmladp_button = view.findViewById(R.id.ll_bmladp_button);
        // Kept in a field because onTick updates this label while the popup is open.
        bottomTextView = view.findViewById(R.id.tv_bmladp_bottom_text);
        THTextView tv_bmladp_top_text = view.findViewById(R.id.tv_bmladp_top_text);


        // 处理参数
        List<String> tagList = parseProfiles(params.get("profiles"));
        String title = params.get("title");
        String content = params.get("content");
        String brandUrl = params.get("brandUrl");
        String secondsFrontPrompt = params.get("secondsFrontPrompt");
        String secondsAfterPrompt = params.get("secondsAfterPrompt");

        secondsSuffix = "";
        // With the default suffix and a countdown of 5, the label reads "5" followed by the fixed
        // Chinese text.
        if (ObjectUtil.checkNotNull(secondsAfterPrompt)) {
            secondsSuffix = secondsAfterPrompt;
        } else {
            secondsSuffix = "s后自动开始服务";
        }

        // 赋值
        tv_bml_title.setText(title);
        tv_bmladp_car_info.setText(content);
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(iv_bmladp_logo, brandUrl, R.drawable.uikit_placeholder_car);
        // Falls back to a fixed label when secondsFrontPrompt is missing.
        tv_bmladp_top_text.setText(ObjectUtil.checkNotNull(secondsFrontPrompt) ? secondsFrontPrompt : "立即服务");
        // The initial label uses the parsed countdown value. onTick replaces it with the computed
        // remainder from the first tick onward.
        bottomTextView.setText(countdownSeconds + secondsSuffix);

        // 渲染标签
        rv_bmladp_tag.setLayoutManager(new LinearLayoutManager(rv_bmladp_tag.getContext(), RecyclerView.HORIZONTAL, false));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new AutoDispatchUserTagAdapter();
        rv_bmladp_tag.setAdapter(adapter);


        // If the list fails ObjectUtil's check, the row becomes INVISIBLE, which unlike GONE still
        // keeps its space in the layout.
        if (ObjectUtil.checkNotNull(tagList)) {
            rv_bmladp_tag.setVisibility(View.VISIBLE);
            adapter.setNewData(tagList);
        } else {
            rv_bmladp_tag.setVisibility(View.INVISIBLE);
        }

        // The button closes the popup at once instead of waiting for the countdown.
        ll_bmladp_button.setOnClickListener(v -> onImmediateServiceClick(v));
        return view;
    }


    /**
     * 显示回调
     */
    private void onPopupShow(DialogInterface dialog) {
        // Seconds become milliseconds with one tick per second; for example 5 gives 5000 ms. A
        // value of 0 or less makes CountDownTimer call onFinish right away, so the popup closes as
        // soon as it appears.
        countDownTimer = new SecondsCountDownTimer(countdownSeconds * 1000, 1000);
        countDownTimer.start();
        // showCallback runs after the timer has started.
        if (showCallback != null) {
            showCallback.callback();
        }
    }

    /**
     * 关闭回调
     */
    private void onPopupDismiss(DialogInterface dialog) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Setting this to null makes the next show build a fresh timer rather than reuse one that
        // was cancelled.
        countDownTimer = null;
    }

    /**
     * 计数器
     */
    class SecondsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        SecondsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Errors are printed and, when the usability service is registered, reported to it, so
            // none escapes the timer callback.
            try {
                Logger2.e("自动派工弹窗 延迟关闭");
                closeAndCallback();
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Adding 1 rounds up, because ticks arrive just under whole seconds: 4999 ms gives
                // 4 + 1 = 5, and 3998 ms gives 4. An exact multiple such as 5000 would show 6.
                long secondsLeft = millisUntilFinished / 1000 + 1;
                // Null until createView has run.
                if (AutoDispatchPopup.this.bottomTextView != null) {
                    AutoDispatchPopup.this.bottomTextView.setText(secondsLeft + secondsSuffix);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }

    /**
     * 立即服务点击事件
     */
    @SensorsDataInstrumented
    private void onImmediateServiceClick(View view) {
        // The popup is closed and finishCallback fired before the click is tracked.
        closeAndCallback();
        SensorBuryData.trackClickElement("auto_dispatch_immediate_service_click", "/message/autoDispatchDialog",
                "派工霸屏 - 立即服务", "clickElement");
        // Reports the click to the SensorsData SDK, together with the @SensorsDataInstrumented
        // annotation on this method.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Calling this from outside skips finishCallback, because afterwards closeAndCallback finds
     * popup null and does nothing.
     */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
        popup = null;
    }

    public boolean isShowing() {
        if (popup != null) {
            return popup.isShowing();
        }
        return false;
    }

    public void show(Activity activity, MessageInboxMessageModel messageModel,
                     IDispatchNotResultCallback finishCallback,
                     IDispatchNotResultCallback showCallback) {
        // An earlier popup is dismissed without firing its finishCallback.
        if (popup != null) {
            popup.dismiss();
        }
        popup = null;

        if (activity == null) {
            Logger2.e("AutoDispatchPopup - show - activity 为空");
            return;
        }

        if (ObjectUtil.checkNull(messageModel)) {
            Logger2.e("AutoDispatchPopup - show - messageModel 为空");
            return;
        }

        Map<String, String> params = buildParams(messageModel);
        if (ObjectUtil.checkNull(messageModel)) {
            Logger2.e("AutoDispatchPopup - show - 消息数据处理异常");
            return;
        }

        // The callbacks are stored only after the input checks pass, so an early return leaves the
        // previous callbacks in place.
        this.finishCallback = finishCallback;
        this.showCallback = showCallback;

        // The popup must exist before setCustomView, and buildParams has already set
        // countdownSeconds, which createView reads.
        initPopup();
        View view = createView(activity, params);
        if (view == null) {
            Logger2.e("AutoDispatchPopup - show - view为空");
            return;
        }

        // popup.show triggers onPopupShow, which starts the countdown.
        popup.setCustomView(view);
        popup.show(activity);
        Logger2.e("AutoDispatchPopup - show - 自动派工霸屏弹窗显示，倒计时开始");
    }

}
