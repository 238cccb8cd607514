/*
 * Helps show the guiding hint on check option items. adjustHintTextAndIcon measures a hint's line
 * count once, caches it in the option model, and shows the expand arrow when the count exceeds two
 * lines. triggerAnimationWhenVisible defers work to the layout's message queue; then, if the
 * layout is on screen, it reports the display to the server, marks the model, and plays a sliding
 * overlay only the first time a key appears in the local MMKV record. Started animators go into
 * the caller's list so the caller can cancel them.
 */
package com.dortemex.android.business.checkcar.online2.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;
import logging.Logger2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineGuidingTipHelper {
    /**
     * 调整文字提示和展开图标
     */
    public static void adjustHintTextAndIcon(Context context, THTextView hintText, TuhuIconFontTextView itemOptionIconArrow, OnlineRoutineCheckOptionModel optionModel, String orderType) {
        // An expanded option shows all lines and needs no arrow.
        if (optionModel.isLocalExpended()) {
            hintText.setMaxLines(Integer.MAX_VALUE);
            itemOptionIconArrow.setVisibility(View.GONE);
        } else {
            // -1 means not measured yet; the count is computed once and stored on the model, so
            // later rebinds skip the StaticLayout work. The option's guiding tip must be non-null
            // here.
            if (optionModel.getLocalHintTextLines() == -1) {
                optionModel.setLocalHintTextLines(getTextOverLines(context, optionModel.getGuidingTip().getTipText(), hintText, orderType));
            }
            // More than two lines, such as 3, shows the arrow; 1 or 2 hides it.
            if (optionModel.getLocalHintTextLines() > 2) {
                itemOptionIconArrow.setVisibility(View.VISIBLE);
            } else {
                itemOptionIconArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 引导提示动画是否需要展示：最多只保留最近的1000条记录，使用逗号分隔
     */
    private static boolean shouldShowGuidingTip(@NonNull String key, Context activity) {
        // The record is one comma-separated string of keys in insertion order.
        String optionSelectedJsonArr = MmkvStore.getString(activity, "cache_guiding_tip_animation_key", "");
        // The first key ever is stored alone and shown.
        if (TextUtils.isEmpty(optionSelectedJsonArr)) {
            MmkvStore.setString(activity, "cache_guiding_tip_animation_key", key);
            return true;
        }
        String[] optionSelectedJsonSplit = optionSelectedJsonArr.split(",");

        // Matches whole entries: with "a,b" stored, key "b" returns false, while key "c" makes the
        // record "a,b,c" and returns true.
        if (Arrays.asList(optionSelectedJsonSplit).contains(key)) {
            return false;
        } else {
            // At 1000 or more entries the oldest, first entry is dropped before appending, which
            // keeps the record near 1000 keys.
            boolean overThousandRecord = optionSelectedJsonSplit.length >= 1000;
            if (overThousandRecord) {
                // 去掉第一条
                int i = optionSelectedJsonArr.indexOf(",");
                if (i != -1) {
                    optionSelectedJsonArr = optionSelectedJsonArr.substring(i + 1);
                }
            }
            optionSelectedJsonArr = optionSelectedJsonArr + "," + key;
            MmkvStore.setString(activity, "cache_guiding_tip_animation_key", optionSelectedJsonArr);
            return true;
        }
    }

    /**
     * 布局后 show一级引导
     */
    private static void showGuidingTipWhenLaidOut(ConstraintLayout layout, String hintText, String checkId, OnlineRoutineCheckOptionModel optionModel, Context activity, boolean isOverSell, View itemView, List<ObjectAnimator> optionGuidingTipAnimatorList) {
        // getGlobalVisibleRect is false when no part of the layout is visible; then nothing is
        // recorded or played.
        if (layout.getGlobalVisibleRect(new Rect())) {
            Logger2.i("hintText:" + hintText);
            // Reporting and marking the model happen on every visible call, whether or not the
            // animation plays; only the animation is limited by the local record.
            saveGuidingTipRecord(checkId, optionModel, activity, isOverSell);
            optionModel.setLocalGuidingTipAppeared(true);
            // The key joins serial number, technician id and hint text with no separator, so the
            // same option animates again for another technician or for different text.
            String key = optionModel.getOptionSerialNumber() + THServiceManager.get(ILoginDispatch.class).getTechId() + hintText;
            boolean should = shouldShowGuidingTip(key, activity);
            if (should) {
                startOverlayAnimation(layout, itemView, optionGuidingTipAnimatorList);
            }
        }
    }

    private static void saveGuidingTipRecord(String checkId, OnlineRoutineCheckOptionModel optionModel, Context context, boolean isOverSell) {
        // 保存一级二级引导展示信息
        Map<String, Object> params = new HashMap<>();
        params.put("checkId", checkId);
        // Tip fields are sent only when a guiding tip exists; otherwise only checkId goes out.
        if (optionModel.getGuidingTip() != null) {

            params.put("tipType", optionModel.getGuidingTip().getTipType());
            params.put("displayConditionCode", optionModel.getGuidingTip().getDisplayConditionCode());
            params.put("optionSv", optionModel.getOptionSv());
        }
        String url;
        // Over-sell options post to their own save-record path.
        if (isOverSell) {
            url = context.getResources().getString(R.string.business_check_car_online_over_sell_option_guiding_tip_save_record);
        } else {
            url = context.getResources().getString(R.string.business_check_car_online_option_guiding_tip_save_record);
        }
        // The context is cast to Activity, so callers must pass an Activity.
        THHttpPlatFormRequest.builder((Activity) context, AppConfig.getShopGateWayHost() + url)
                .loading(false)
                .response(new THHttpPlatFormResponse<Boolean>() {


                    @Override
                    public void failed(int code, String message, String detail) {
                        // Failure is only logged; the local record and the model flag are already
                        // set and stay set.
                        Logger2.i("引导提示save-record接口请求失败");
                    }

                    @Override
                    public void success(Boolean result) {
                        if (result) {
                            Logger2.i("引导提示save-record接口请求成功");
                        }
                    }
                })
                .build().postBody(params);
    }

    /**
     * 计算文本占用几行
     */
    public static int getTextOverLines(Context applicationContext, String hintText, THTextView tv, String orderType) {
        Resources resource = applicationContext.getResources();
        DisplayMetrics displayMetrics = resource.getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int width;
        // orderType "1" reserves 92 dp of horizontal space and any other value 68 dp; for example,
        // if dip2px(92f) gives 276 px on a 1080 px screen, text is laid out in 804 px.
        if (TextUtils.equals(orderType, "1")) {
            width = screenWidth - DensityUtils2.dip2px(92f);
        } else {
            width = screenWidth - DensityUtils2.dip2px(68f);
        }
        TextPaint textPaint = tv.getPaint();
        // Uses the view's own paint and line spacing, so the count follows how the TextView would
        // wrap without the view being laid out.
        StaticLayout title = new StaticLayout(hintText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, tv.getLineSpacingMultiplier(), tv.getLineSpacingExtra(), false);
        int lineCount = title.getLineCount();
        return Math.max(lineCount, 0);
    }

    /**
     * 启动文字提示动画
     */
    public static void startOverlayAnimation(ConstraintLayout layout, View itemView, List<ObjectAnimator> optionGuidingTipAnimatorList) {
        // Made visible before starting; the listener hides it again.
        itemView.setVisibility(View.VISIBLE);
        // Slides from the left edge until the item's right edge meets the layout's right edge, so
        // both widths must already be measured, which the posted call in
        // triggerAnimationWhenVisible allows for.
        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationX", 0, layout.getWidth() - itemView.getWidth());

        animator.setDuration(1000);
        // Two repeats give three passes of 1000 ms each, about 3 s, and each pass restarts from 0.
        animator.setRepeatCount(2);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden and listeners removed on both end and cancel, so the view
                // ends up gone however the animation stops.
                itemView.setVisibility(View.GONE);
                animator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                itemView.setVisibility(View.GONE);
                animator.removeAllListeners();
            }
        });

        optionGuidingTipAnimatorList.add(animator);
        animator.start();
    }

    public static void triggerAnimationWhenVisible(ConstraintLayout layout, View itemView, String hintText, String checkId, OnlineRoutineCheckOptionModel optionModel, Context activity, List<ObjectAnimator> optionGuidingTipAnimatorList, boolean isOverSell) {
        // Null views or a null model only log and return.
        if (layout == null || itemView == null || optionModel == null) {
            Logger2.i("上检二级引导提示动效控件为null");
            return;
        }
        // Posting runs the check after the current layout pass, so visibility and widths reflect
        // the laid-out views.
        layout.post(() -> {
            showGuidingTipWhenLaidOut(
                    layout,
                    hintText,
                    checkId,
                    optionModel,
                    activity,
                    isOverSell,
                    itemView,
                    optionGuidingTipAnimatorList);
        });
    }
}
