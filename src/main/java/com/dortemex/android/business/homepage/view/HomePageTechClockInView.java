/*
 * Renders a clock-in card with a location line, a clock-in button, refresh, drop-down,
 * open-permission and not-match tip controls, and a ticking current-time line. Callers drive it by
 * passing a state string to updateClockInUI. That method first sets the width of the location
 * block, then resets shared visibility, then shows what the state needs. The four expand states
 * start a per-second clock; the four roll_up states stop it and hide the drop-down and time rows.
 * Every control click goes through onClick, which looks up the action for the view id. Each action
 * forwards to its listener only when one is set and the tap is not a fast repeat. The clock also
 * stops when the view is detached from its window.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;
import logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomePageTechClockInView extends LinearLayout implements View.OnClickListener {

    // UI 组件
    private ConstraintLayout cl_bhtcv_position_drop_down_icon;
    private LinearLayout ll_bhtcv_position_info; // 定位信息布局
    private THTextView tv_bhtcv_position_text;   // 定位文本展示
    private THButton btn_bhtcv_clock_in;
    private THButton btn_bhtcv_open_location_permission;
    private TuhuIconFontTextView tv_bhtcv_drop_down_icon;
    private TuhuIconFontTextView tv_bhtcv_refresh_icon;
    private LinearLayout ll_bhtcv_position_not_match_layout;
    private THTextView tv_bhtcv_not_match_position_text;
    private THTextView tv_bhtcv_now_time_info;
    private ImageView iv_bhtcv_not_match_position_tip;

    // 计时器
    private Handler handler = new Handler();
    /**
     * Writes the current time and then reposts itself one second later. After a single post it
     * keeps ticking until stopTimeUpdate removes it.
     */
    private Runnable timeUpdater;
    /**
     * Guards startTimeUpdate so that repeated expand states do not post a second chain, which
     * would update the text twice per second.
     */
    private boolean isTiming = false;


    // 回调接口
    private ClockInClickListener clockInClickListener;
    private RefreshClickListener refreshClickListener;
    private OpenPermissionClickListener openPermissionClickListener;
    private DropDownClickListener dropDownClickListener;
    private NotMatchTipClickListener notMatchTipClickListener;

    /**
     * Maps a clicked view id to its private handler. onClick runs the entry for v.getId() and
     * ignores any id that is not in the map.
     */
    private final Map<Integer, Runnable> clickActions = new HashMap<>();

    public HomePageTechClockInView(Context context) {
        this(context, null);
    }

    public HomePageTechClockInView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTechClockInView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with this view as parent and attached to it. Its views therefore
        // become children of this LinearLayout, which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.business_homepage_tech_clockin_view, this);

        // 初始化成员变量（与 XML 中的 ID 对齐）
        cl_bhtcv_position_drop_down_icon = findViewById(R.id.cl_bhtcv_position_drop_down_icon);
        ll_bhtcv_position_info = findViewById(R.id.ll_bhtcv_position_info);
        tv_bhtcv_position_text = findViewById(R.id.tv_bhtcv_position_text);
        ll_bhtcv_position_not_match_layout = findViewById(R.id.ll_bhtcv_position_not_match_layout);
        tv_bhtcv_not_match_position_text = findViewById(R.id.tv_bhtcv_not_match_position_text);
        tv_bhtcv_now_time_info = findViewById(R.id.tv_bhtcv_now_time_info);

        btn_bhtcv_clock_in = findViewById(R.id.btn_bhtcv_clock_in);
        tv_bhtcv_drop_down_icon = findViewById(R.id.tv_bhtcv_drop_down_icon);
        tv_bhtcv_refresh_icon = findViewById(R.id.tv_bhtcv_refresh_icon);
        btn_bhtcv_open_location_permission = findViewById(R.id.btn_bhtcv_open_location_permission);
        iv_bhtcv_not_match_position_tip = findViewById(R.id.iv_bhtcv_not_match_position_tip);

        // 绑定点击监听
        btn_bhtcv_clock_in.setOnClickListener(this);
        // The clock-in button starts disabled until a caller calls changeBtnEnabled(true).
        changeBtnEnabled(false);
        tv_bhtcv_drop_down_icon.setOnClickListener(this);
        tv_bhtcv_refresh_icon.setOnClickListener(this);
        btn_bhtcv_open_location_permission.setOnClickListener(this);
        iv_bhtcv_not_match_position_tip.setOnClickListener(this);

        // These keys match the views given this class as click listener above. An id added here
        // without a matching setOnClickListener call would never fire.
        clickActions.put(R.id.tv_bhtcv_refresh_icon, this::onRefreshClick);
        clickActions.put(R.id.btn_bhtcv_clock_in, this::onClockInClick);
        clickActions.put(R.id.tv_bhtcv_drop_down_icon, this::onDropDownClick);
        clickActions.put(R.id.btn_bhtcv_open_location_permission, this::onOpenPermissionClick);
        clickActions.put(R.id.iv_bhtcv_not_match_position_tip, this::onNotMatchTipClick);

        timeUpdater = new Runnable() {
            @Override
            public void run() {
                Date now = new Date();
                // HH gives a 24-hour clock in the default time zone; for example, 14:05:09 is
                // shown as "当前时间：14:05:09". A new formatter is created on each tick.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                String timeStr = "当前时间：" + format.format(now);
                tv_bhtcv_now_time_info.setText(timeStr);

                handler.postDelayed(this, 1000);
            }
        };
    }

    /**
     * This and each handler below follow the same rule: call the listener only if it is set and
     * FastDoubleClickUtils does not flag the tap on that view id as a fast repeat. Otherwise the
     * tap is dropped.
     */
    private void onRefreshClick() {
        if (refreshClickListener != null && !FastDoubleClickUtils.isFastDoubleClick(R.id.tv_bhtcv_refresh_icon)) {
            refreshClickListener.onClick();
        }
    }

    private void onClockInClick() {
        if (clockInClickListener != null && !FastDoubleClickUtils.isFastDoubleClick(R.id.btn_bhtcv_clock_in)) {
            clockInClickListener.onClick();
        }
    }

    private void onDropDownClick() {
        if (dropDownClickListener != null && !FastDoubleClickUtils.isFastDoubleClick(R.id.tv_bhtcv_drop_down_icon)) {
            dropDownClickListener.onClick();
        }
    }

    private void onOpenPermissionClick() {
        if (openPermissionClickListener != null && !FastDoubleClickUtils.isFastDoubleClick(R.id.btn_bhtcv_open_location_permission)) {
            openPermissionClickListener.onClick();
        }
    }

    private void onNotMatchTipClick() {
        if (notMatchTipClickListener != null && !FastDoubleClickUtils.isFastDoubleClick(R.id.iv_bhtcv_not_match_position_tip)) {
            notMatchTipClickListener.onClick();
        }
    }

    /**
     * 重置各 View 的默认显示状态，由各个状态逻辑按需显示
     */
    private void resetViews() {
        // Only visibility is reset here. Text, text color and text appearance keep their previous
        // values until a state sets them.
        tv_bhtcv_position_text.setVisibility(GONE);
        tv_bhtcv_refresh_icon.setVisibility(GONE);
        btn_bhtcv_open_location_permission.setVisibility(GONE);
        ll_bhtcv_position_not_match_layout.setVisibility(GONE);
        cl_bhtcv_position_drop_down_icon.setVisibility(VISIBLE);
        tv_bhtcv_now_time_info.setVisibility(VISIBLE);
    }

    /**
     * 启动时间刷新
     */
    private void startTimeUpdate() {
        // A second call while the clock is running does nothing.
        if (!isTiming) {
            handler.post(timeUpdater);
            isTiming = true;
        }
    }

    /**
     * 停止时间刷新
     */
    private void stopTimeUpdate() {
        // Calling this when the clock is not running has no effect beyond clearing the flag.
        handler.removeCallbacks(timeUpdater);
        isTiming = false;
    }

    /**
     * 核心方法：根据不同状态更新各 View 的显示与文本内容
     *
     * @param state 当前状态标识，如：success_expand, success_roll_up, not_location_permissions_expand,
     *              not_location_permissions_roll_up, position_not_match_expand, position_not_match_roll_up,
     *              get_position_fail_expand, get_position_fail_roll_up 等
     */
    public void updateClockInUI(String state) {
        // Width is applied first and resetViews second, so every case starts from the same
        // visibility baseline. An unrecognized state still resets visibility, leaving only the
        // drop-down and time rows shown, and does not change the clock.
        applyStateWidth(state);
        resetViews();
        switch (state) {
            case "success_expand":
            case "get_position_fail_expand":
                startTimeUpdate();
                tv_bhtcv_position_text.setVisibility(VISIBLE);
                tv_bhtcv_refresh_icon.setVisibility(VISIBLE);

                // success_expand keeps whatever text was already set, for example by
                // setLocationText, and only recolors it. The failure state overwrites the text.
                if ("success_expand".equals(state)) {
                    tv_bhtcv_position_text.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.gray700)
                    );
                } else {
                    tv_bhtcv_position_text.setText("定位获取失败，请重试");
                    tv_bhtcv_position_text.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.red400)
                    );
                }
                break;

            case "not_location_permissions_expand":
                startTimeUpdate();
                tv_bhtcv_position_text.setVisibility(VISIBLE);
                btn_bhtcv_open_location_permission.setVisibility(VISIBLE);
                // The permission states write their own text, so setLocationText does not handle
                // them.
                tv_bhtcv_position_text.setText("无法获取定位，请开启定位");
                tv_bhtcv_position_text.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.gray700)
                );
                break;

            case "position_not_match_expand":
                startTimeUpdate();
                // The not-match row shows its own text view, filled by setLocationText or
                // setTvPositionNotMatchText, while the position text stays hidden.
                ll_bhtcv_position_not_match_layout.setVisibility(VISIBLE);
                tv_bhtcv_refresh_icon.setVisibility(VISIBLE);

                break;

            case "success_roll_up":
                // Rolled-up states show no time row, so the clock is stopped along with hiding the
                // drop-down and time rows.
                stopTimeUpdate();
                cl_bhtcv_position_drop_down_icon.setVisibility(GONE);
                tv_bhtcv_now_time_info.setVisibility(GONE);
                tv_bhtcv_position_text.setVisibility(VISIBLE);
                tv_bhtcv_refresh_icon.setVisibility(VISIBLE);

                // setTextAppearance can also apply a text color from the style, so the color is
                // set right after it to take precedence.
                tv_bhtcv_position_text.setTextAppearance(R.style.UIKIT_CN16_regular24);
                tv_bhtcv_position_text.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.gray700)
                );
                break;

            case "not_location_permissions_roll_up":
                stopTimeUpdate();
                cl_bhtcv_position_drop_down_icon.setVisibility(GONE);
                tv_bhtcv_now_time_info.setVisibility(GONE);
                tv_bhtcv_position_text.setVisibility(VISIBLE);
                btn_bhtcv_open_location_permission.setVisibility(VISIBLE);

                tv_bhtcv_position_text.setTextAppearance(R.style.UIKIT_CN16_regular24);
                tv_bhtcv_position_text.setText("无法获取定位，请开启定位");
                tv_bhtcv_position_text.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.gray700)
                );
                break;

            case "position_not_match_roll_up":
                stopTimeUpdate();
                cl_bhtcv_position_drop_down_icon.setVisibility(GONE);
                tv_bhtcv_now_time_info.setVisibility(GONE);
                ll_bhtcv_position_not_match_layout.setVisibility(VISIBLE);
                tv_bhtcv_refresh_icon.setVisibility(VISIBLE);
                break;

            case "get_position_fail_roll_up":
                stopTimeUpdate();
                cl_bhtcv_position_drop_down_icon.setVisibility(GONE);
                tv_bhtcv_now_time_info.setVisibility(GONE);
                tv_bhtcv_position_text.setVisibility(VISIBLE);
                tv_bhtcv_refresh_icon.setVisibility(VISIBLE);

                tv_bhtcv_position_text.setTextAppearance(R.style.UIKIT_CN16_regular24);
                tv_bhtcv_position_text.setText("定位获取失败，请重试");
                tv_bhtcv_position_text.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.red400)
                );
                break;

            default:
                break;
        }
    }

    private void applyStateWidth(String state) {
        // Edits the existing layout params in place. Expand states let the location block wrap its
        // content, rolled-up states stretch it to the parent width, and any other string is only
        // logged.
        ViewGroup.LayoutParams layoutParams = ll_bhtcv_position_info.getLayoutParams();
        switch (state) {
            case "success_expand":
            case "not_location_permissions_expand":
            case "position_not_match_expand":
            case "get_position_fail_expand":
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                break;
            case "success_roll_up":
            case "not_location_permissions_roll_up":
            case "position_not_match_roll_up":
            case "get_position_fail_roll_up":
                layoutParams.width = LayoutParams.MATCH_PARENT;
                break;
            default:
                Logger2.i("没有命中打卡UI状态");
                break;
        }
    }

    /**
     * 更改打卡按钮的点击状态
     */
    public void changeBtnEnabled(boolean enabled) {
        // Sets both the view's enabled flag and THButton's setButtonEnable so the two stay in
        // step.
        btn_bhtcv_clock_in.setEnabled(enabled);
        btn_bhtcv_clock_in.setButtonEnable(enabled);
    }

    /**
     * 设置打卡按钮的文字
     *
     * @param clockedIn true 展示“打卡上班，开启全新的一天”；
     *                  false 展示“点击打卡，重新回到工作状态”
     */
    public void setBtnClockInText(boolean clockedIn) {
        if (clockedIn) {
            btn_bhtcv_clock_in.setText("打卡上班，开启全新的一天");
        } else {
            btn_bhtcv_clock_in.setText("点击打卡，重新回到工作状态");
        }
    }

    /**********************
     * 回调接口及设置方法
     **********************/
    public interface RefreshClickListener {
        void onClick();
    }

    /**
     * This setter and the ones below each store a single listener and replace any earlier one.
     * Passing null makes the matching click do nothing.
     */
    public void setRefreshOnClickListener(RefreshClickListener listener) {
        this.refreshClickListener = listener;
    }

    public interface ClockInClickListener {
        void onClick();
    }

    public void setClockInClickListener(ClockInClickListener listener) {
        this.clockInClickListener = listener;
    }

    public interface OpenPermissionClickListener {
        void onClick();
    }

    public void setOpenPermissionClickListener(OpenPermissionClickListener listener) {
        this.openPermissionClickListener = listener;
    }

    public interface DropDownClickListener {
        void onClick();
    }

    public void setDropDownOnClickListener(DropDownClickListener listener) {
        this.dropDownClickListener = listener;
    }

    public interface NotMatchTipClickListener {
        void onClick();
    }

    public void setNotMatchTipClickListener(NotMatchTipClickListener listener) {
        this.notMatchTipClickListener = listener;
    }

    /**********************
     * setLocationText：根据 state 决定显示在哪个 TextView
     **********************/
    public void setLocationText(String text, String state) {
        // Only the success states write the position text, and only the not-match states write the
        // not-match text. Any other state is ignored, including the failure and permission states
        // whose text updateClockInUI sets itself.
        switch (state) {
            case "success_expand":
            case "success_roll_up":
                tv_bhtcv_position_text.setText(text);
                break;
            case "position_not_match_expand":
            case "position_not_match_roll_up":
                tv_bhtcv_not_match_position_text.setText(text);
                break;
        }
    }

    /**
     * Writes the position text regardless of state. A later failure or permission state passed to
     * updateClockInUI will overwrite it.
     */
    public void setTvPositionText(String text) {
        tv_bhtcv_position_text.setText(text);
    }

    /**********************
     * 点击监听拦截处理
     **********************/
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Runs the mapped action first and then reports the click to the Sensors auto-track
        // helper. The click is tracked even when no action or listener handles it.
        Runnable action = clickActions.get(v.getId());
        if (action != null) {
            action.run();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repost chain so the handler no longer updates this view after it leaves the
        // window. Because stopTimeUpdate clears isTiming, a later expand state can start the clock
        // again.
        super.onDetachedFromWindow();
        stopTimeUpdate();
    }

    /**
     * Sets the not-match text directly, without the state check that setLocationText applies.
     */
    public void setTvPositionNotMatchText(String text) {
        tv_bhtcv_not_match_position_text.setText(text);
    }
}
