/*
 * Shows the work stage of a car wash service order, built from three gateway requests keyed by
 * serviceId and recId: insurance photo tasks, per-project work standards and the work-time block.
 * A single Handler drives both the one-minute elapsed-time tick and the blinking of the minute
 * digit, and every clear of that handler stops both loops together. The standards list and the tab
 * bar are kept in step in both directions: picking a tab scrolls the content, and scrolling by
 * hand reselects a tab. The bottom button is enabled once every photo task reports done, and it
 * opens a confirmation dialog that ends in goNextStep.
 */
package com.dortemex.android.business.checkcar.wash.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.business.checkcar.wash.adapter.CarWashWorkCorePointAdapter;
import com.dortemex.android.business.checkcar.wash.adapter.CarWashWorkServiceAdapter;
import com.dortemex.android.business.checkcar.wash.adapter.CarWashWorkStandardAdapter;
import com.dortemex.android.business.checkcar.wash.helper.WorkTimeHelper;
import com.dortemex.android.business.checkcar.wash.model.CarWashOrderInfoModel;
import com.dortemex.android.business.checkcar.wash.model.CarWashWorkDataModel;
import com.dortemex.android.business.checkcar.wash.model.CarWashWorkItemModel;
import com.dortemex.android.business.checkcar.wash.model.CarWashWorkTimeModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THButtonType;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.smartrefresh.THSmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshFooter;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;
import com.dortemex.android.lib.uikit.tabselect.THTabBar;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.StickyScrollView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import app.callback.ImagePreviewCallback;
import ui.refresh.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CarWashWorkFragment extends CarWashBaseFragment implements ImagePreviewCallback {

    /**
     * Page identifier passed with the completion-dialog click event.
     */
    private final String pagePath = "/checkCar/carWashMain/Work";
    private RecyclerView rvCorePoint;
    private StickyScrollView sv;
    private THTabBar tbCorePoint;

    private CarWashWorkCorePointAdapter corePointAdapter;

    private CarWashWorkServiceAdapter servicePhotoAdapter;

    private View rootView;

    /**
     * Tab labels, rebuilt in adapter order on each standards response, so a tab index equals an
     * adapter position in rvCorePoint.
     */
    private final List<String> standardNames = new ArrayList<>();

    /**
     * 核心工序
     */
    private View flTabBarWorkCorePoint;

    /**
     * 核心工序为空图片
     */
    private THEmptyView workCorePointEmptyView;
    /**
     * 露出的空图片
     */
    private THEmptyView emptyView;
    /**
     * 内容
     */
    private View groupNotEmptyView;
    private THSmartRefreshLayout refreshLayout;
    //布局
    private View includeWorkingTime;
    /**
     * 建议施工时长
     */
    private THTextView tvSuggestWorkTime;
    /**
     * 实际施工时长
     */
    private THTextView tvWorkStatus;
    /**
     * 施工时长 天、小时
     */
    private FrameLayout flWorkTimeLayout;
    /**
     * 底部操作按钮
     */
    private View shadowView;
    private View bottomOperateView;
    private THButton bottomButton;

    /**
     * Set to false by a pull-to-refresh; none of the code in this class reads it afterwards.
     */
    private boolean autoLoad = true;

    /**
     * Last work-time response. tickWorkTime mutates its totalTime in place, and showCompleteDialog
     * compares that value with suggestTime.
     */
    private CarWashWorkTimeModel workTime;

    private View takePhotoTip;

    private List<CarWashOrderInfoModel> workPhotos;

    /**
     * Only one fade runs at a time; startAlphaAnimation cancels the previous animator before
     * starting a new one, and onDestroy cancels the last.
     */
    private ObjectAnimator alphaAnimator;

    /**
     * Suggested duration text without its label, such as "2时30分", kept so the completion dialog
     * can quote it.
     */
    private String suggestTimeDesc = "";

    /**
     * Held in a field so onPopupClose can dismiss the popup that showWorkStandardPopup opened most
     * recently.
     */
    private BottomPopup standardPopup;

    /**
     * The three argument keys must match the ones onCreateView reads back into the inherited
     * recId, serviceId and nodeKey fields.
     */
    public static CarWashWorkFragment newInstance(String recId, String serviceId, String nodeKey) {
        CarWashWorkFragment carWashFragment = new CarWashWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("serviceId", serviceId);
        bundle.putString("nodeKey", nodeKey);
        carWashFragment.setArguments(bundle);
        return carWashFragment;
    }

    /**
     * Must run after rootView is inflated. Both lists use layout managers that refuse vertical
     * scrolling, so they size to their full content and the outer StickyScrollView does all the
     * scrolling; the scroll sync depends on this.
     */
    private void initView() {
        //空布局
        emptyView = rootView.findViewById(R.id.empty_view);
        groupNotEmptyView = rootView.findViewById(R.id.group_not_empty_view);
        //刷新
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setRefreshHeader(new LanHuRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new LanHuRefreshFooter(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        // Refresh goes through onRefresh, which reloads all three requests; only the photo
        // response ends the refresh animation.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        //布局
        includeWorkingTime = rootView.findViewById(R.id.include_working_time);
        tvSuggestWorkTime = rootView.findViewById(R.id.tv_suggest_work_time);
        tvWorkStatus = rootView.findViewById(R.id.tv_work_status);
        flWorkTimeLayout = rootView.findViewById(R.id.fl_work_time_layout);
        flTabBarWorkCorePoint = rootView.findViewById(R.id.fl_tab_bar_work_core_point);
        tbCorePoint = rootView.findViewById(R.id.th_tab_bar_work_core_point);
        // A tab selection scrolls to the matching core-process item (see onCorePointTabSelected).
        tbCorePoint.setOnSelectTabListener(this::onCorePointTabSelected);
        sv = rootView.findViewById(R.id.sticky_scrollview);
        // Manual scrolling moves the tab selection back to the first visible core-process item
        // (see onScrollChanged).
        sv.setOnScrollChangeListener(this::onScrollChanged);
        rvCorePoint = rootView.findViewById(R.id.rv_work_core_point);
        //核心工序
        LinearLayoutManager corePointLm = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvCorePoint.setLayoutManager(corePointLm);
        corePointAdapter = new CarWashWorkCorePointAdapter();
        corePointAdapter.bindToRecyclerView(rvCorePoint);
        // Gives the adapter this fragment as its ImagePreviewCallback, so taps inside a
        // core-process item reach preViewImg.
        corePointAdapter.setWashWorkOperate(this);
        workCorePointEmptyView = rootView.findViewById(R.id.empty_work_core_point);
        rvCorePoint.setAdapter(corePointAdapter);
        // Only the "see standard detail" child view has an effect; see onStandardDetailClick.
        corePointAdapter.setOnItemChildClickListener(this::onStandardDetailClick);
        takePhotoTip = rootView.findViewById(R.id.th_take_photo_tip);
        RecyclerView servicePhotoRV = rootView.findViewById(R.id.rv_service_photo);
        servicePhotoRV.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        servicePhotoAdapter = new CarWashWorkServiceAdapter();
        // Both the take-photo and view-photos buttons route to the same photo service call.
        servicePhotoAdapter.setOnItemChildClickListener(this::onServicePhotoClick);
        servicePhotoRV.setAdapter(servicePhotoAdapter);
        shadowView = rootView.findViewById(R.id.iv_shadow);
        bottomOperateView = rootView.findViewById(R.id.ll_bottom_operate);
        bottomButton = rootView.findViewById(R.id.tb_bottom_operate);
        //完成施工按钮
        bottomButton.setOnClickListener(this::onBottomButtonClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated tree is cached, so a recreated view returns the same rootView. The
        // arguments are read and initView runs only on the first call, which keeps listeners and
        // adapters from being bound twice.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_checkcar_fragment_car_wash_work, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                recId = bundle.getString("recId");
                serviceId = bundle.getString("serviceId");
                nodeKey = bundle.getString("nodeKey");
            }
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a fade that is still running on a view after the fragment is destroyed.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    @Override
    public void onLazyLoadNew() {
        super.onLazyLoadNew();
        // Loading starts from the base class's lazy-load hook and not from onCreateView, so the
        // requests run when that hook fires.
        loadWorkData(serviceId, recId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both the pending minute tick and any pending blink while the fragment is paused;
        // neither loop restarts until getWorkTime succeeds again.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends three independent requests whose responses can arrive in any order; each callback
     * updates only its own part of the screen.
     */
    private void loadWorkData(String serviceNo, String recId) {
        getWorkServicePhoto(serviceNo, recId);
        getWorkStandards(serviceNo, recId);
        getWorkTime(serviceNo, recId);
    }

    public void getWorkTime(String serviceNo, String recId) {
        // Without a service id no request is sent, and a toast explains why; the same guard opens
        // the other two loaders.
        if (ObjectUtil.checkNull(serviceNo)) {
            showToast("服务单id不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", serviceNo);
        map.put("recId", recId);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_wash_get_work_time);
        THHttpPlatFormRequest.builder(getActivity(), url).params(map).response(new THHttpPlatFormResponse<CarWashWorkTimeModel>() {
            @Override
            public void failed(int errorCode, String errorMessage, String traceId) {
                // On failure the time block is hidden, the button falls back to ONE_LEVEL styling,
                // and the handler is cleared so an older tick stops counting.
                includeWorkingTime.setVisibility(View.GONE);
                bottomButton.setButtonType(THButtonType.ONE_LEVEL);
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void success(CarWashWorkTimeModel model) {
                // Pending ticks and blinks are cleared before rebinding, so a refresh does not
                // stack a second one-minute loop on top of the running one.
                handler.removeCallbacksAndMessages(null);
                if (model == null) {
                    includeWorkingTime.setVisibility(View.GONE);
                    bottomButton.setButtonType(THButtonType.ONE_LEVEL);
                } else {
                    bindWorkTime(model);
                    includeWorkingTime.setVisibility(View.VISIBLE);
                    // Only a workProgressStatus of exactly 0 gives the TWO_LEVEL button style;
                    // null or any other value gives ONE_LEVEL.
                    if (ObjectUtil.checkNotNull(model.getWorkProgressStatus()) && model.getWorkProgressStatus() == 0) {
                        bottomButton.setButtonType(THButtonType.TWO_LEVEL);
                    } else {
                        bottomButton.setButtonType(THButtonType.ONE_LEVEL);
                    }
                }
            }
        }).build().get();
    }

    /**
     * Stores the model as workTime, renders the suggested and elapsed durations, and starts the
     * minute tick only when workStatus is 1.
     */
    private void bindWorkTime(CarWashWorkTimeModel model) {
        if (model == null) {
            // A null model is replaced by one with zero total time and workStatus 0, so the
            // elapsed block shows 0 minutes and no tick starts.
            model = new CarWashWorkTimeModel();
            model.setTotalTime(0L);
            model.setWorkStatus(0);
        }
        workTime = model;
        //显示建议施工时长
        if (model.getSuggestTime() == null) {
            tvSuggestWorkTime.setText("建议施工时长 暂无");
        } else {
            // Days, hours and minutes are joined with these rules: minutes show only when days are
            // 0, and hours get the long unit "小时" only when they stand alone. For example, 1 day 2
            // h 30 min gives "1天2时"; 2 h 0 min gives "2小时"; 2 h 30 min gives "2时30分钟"; all zero
            // gives "0分钟".
            WorkTimeHelper.Duration duration = WorkTimeHelper.convertTimestampToDaysHoursMinutes(model.getSuggestTime());
            StringBuilder descBuilder = new StringBuilder("建议施工时长 ");
            StringBuilder valueBuilder = new StringBuilder();
            int day = duration.days;
            if (day > 0) {
                valueBuilder.append(day).append("天");
            }
            int hour = duration.hours;
            if (hour > 0) {
                valueBuilder.append(hour);
                if (duration.days <= 0 && duration.minutes <= 0) {
                    valueBuilder.append("小时");
                } else {
                    valueBuilder.append("时");
                }
            }
            if (duration.days <= 0) {
                int minute = duration.minutes;
                if (minute > 0) {
                    valueBuilder.append(minute).append("分钟");
                }
            }
            if (duration.days <= 0 && duration.hours <= 0 && duration.minutes <= 0) {
                valueBuilder.append(0).append("分钟");
            }
            suggestTimeDesc = valueBuilder.toString();
            descBuilder.append(suggestTimeDesc);
            tvSuggestWorkTime.setText(descBuilder);
        }
        //显示实际施工时长字段名称
        if (model.getWorkStatus() == 2) {
            tvWorkStatus.setText("实际施工时长");
        } else {
            tvWorkStatus.setText("当前已施工");
        }
        //显示实际施工时长
        showWorkDuration(model.getTotalTime());
        //判断工时状态
        if (model.getWorkStatus() == 1) {
            scheduleTick();
        }
    }

    /**
     * Rebuilds the elapsed-time row from scratch with the same unit rules as the suggested text,
     * but as separate number and unit views. Removing the old children also ends their blink
     * loops, because blinkView checks that its view is still attached under flWorkTimeLayout.
     */
    private void showWorkDuration(long time) {
        WorkTimeHelper.Duration duration = WorkTimeHelper.convertTimestampToDaysHoursMinutes(time);
        flWorkTimeLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout allValueLL = new LinearLayout(getActivity());
        allValueLL.setLayoutParams(params);
        allValueLL.setOrientation(LinearLayout.HORIZONTAL);
        allValueLL.setGravity(Gravity.CENTER);

        // Days show as a number view followed by a "天" unit label.
        if (duration.days > 0) {
            View valueLayout = View.inflate(getActivity(), R.layout.business_checkcar_show_work_time_layout, null);
            THTextView numTv = valueLayout.findViewById(R.id.tv_work_time_value);
            THTextView dayTv = new THTextView(getActivity());
            numTv.setText(String.valueOf(duration.days));
            dayTv.setTextAppearance(R.style.UIKIT_CN14_medium18);
            dayTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray700));
            dayTv.setText("天");
            allValueLL.addView(valueLayout);
            allValueLL.addView(dayTv);
        }
        if (duration.hours > 0) {
            View valueLayout = View.inflate(getActivity(), R.layout.business_checkcar_show_work_time_layout, null);
            THTextView numTv = valueLayout.findViewById(R.id.tv_work_time_value);
            numTv.setText(String.valueOf(duration.hours));
            THTextView dayTv = new THTextView(getActivity());
            dayTv.setTextAppearance(R.style.UIKIT_CN14_medium18);
            dayTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray700));
            // The long unit "小时" is used only when hours are the sole part shown; with days or
            // minutes beside them it becomes "时".
            if (duration.days <= 0 && duration.minutes <= 0) {
                dayTv.setText("小时");
            } else {
                dayTv.setText("时");
            }
            allValueLL.addView(valueLayout);
            allValueLL.addView(dayTv);
        }
        // Minutes are dropped once the duration reaches a day; only the minute number, never days
        // or hours, is scheduled to blink.
        if (duration.days <= 0) {
            if (duration.minutes > 0) {
                View valueLayout = View.inflate(getActivity(), R.layout.business_checkcar_show_work_time_layout, null);
                THTextView valueTv = valueLayout.findViewById(R.id.tv_work_time_value);
                valueTv.setText(String.valueOf(duration.minutes));
                blinkLater(valueTv);
                THTextView minTv = new THTextView(getActivity());
                minTv.setTextAppearance(R.style.UIKIT_CN14_medium18);
                minTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray700));
                minTv.setText("分钟");
                allValueLL.addView(valueLayout);
                allValueLL.addView(minTv);
            }
        }
        // When every part is zero, a blinking "0" with the minute unit is shown, so the row is
        // never empty.
        if (duration.days <= 0 && duration.hours <= 0 && duration.minutes <= 0) {
            View valueLayout = View.inflate(getActivity(), R.layout.business_checkcar_show_work_time_layout, null);
            THTextView valueTv = valueLayout.findViewById(R.id.tv_work_time_value);
            valueTv.setText("0");
            blinkLater(valueTv);
            THTextView minTv = new THTextView(getActivity());
            minTv.setTextAppearance(R.style.UIKIT_CN14_medium18);
            minTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray700));
            minTv.setText("分钟");
            allValueLL.addView(valueLayout);
            allValueLL.addView(minTv);
        }
        flWorkTimeLayout.addView(allValueLL);
    }

    /**
     * Self-rescheduling loop: fades the view out and back, then queues the next blink 1500 ms
     * later. It ends once the view is no longer inside the duration layout or the handler is cleared.
     */
    private void blinkView(View view) {
        // The parent walk is what ends the loop for a view that a later showWorkDuration has
        // removed, so old views stop re-posting.
        if (view == null || !isInWorkTimeLayout(view)) return;
        startAlphaAnimation(view);
        blinkLater(view);
    }

    /**
     * Walks up the parent chain; true only if flWorkTimeLayout is an ancestor at some level, not
     * just the direct parent.
     */
    private boolean isInWorkTimeLayout(View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == flWorkTimeLayout) return true;
        }
        return false;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. Blinks and ticks share it, and every removeCallbacksAndMessages(null)
     * in this class cancels both.
     */
    private final Handler handler = new Handler();

    private void blinkLater(View view) {
        // Each blink starts 1500 ms after the previous one was scheduled. The fade itself takes
        // 500 ms, so the digit is fully visible for about 1 s between fades.
        handler.postDelayed(() -> blinkView(view), 1500);
    }

    private void scheduleTick() {
        // Each tick posts the next one, which gives a minute-long loop that lasts until the
        // handler is cleared.
        handler.postDelayed(this::tickWorkTime, TimeUnit.MINUTES.toMillis(1));
    }

    /**
     * Adds 60 to the cached total for each minute that passes and redraws, without contacting the
     * server. The next tick is scheduled before the redraw and only while the fragment still has
     * an activity, so a detached fragment stops the loop.
     */
    private void tickWorkTime() {
        if (workTime != null) {
            workTime.setTotalTime(workTime.getTotalTime() + (60));
            if (ObjectUtil.checkNotNull(getActivity())) {
                scheduleTick();
                showWorkDuration(workTime.getTotalTime());
            }
        }
    }

    /**
     * This response alone controls the page-level empty view and the end of pull-to-refresh, so a
     * failure here hides all content even if the other two requests succeed.
     */
    public void getWorkServicePhoto(String serviceNo, String recId) {
        if (ObjectUtil.checkNull(serviceNo)) {
            showToast("服务单id不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", serviceNo);
        map.put("recId", recId);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_wash_get_work_insurance_photos);
        THHttpPlatFormRequest.builder(getActivity(), url).params(map).response(new THHttpPlatFormResponse<List<CarWashOrderInfoModel>>() {
            @Override
            public void failed(int errorCode, String errorMessage, String traceId) {
                finishRefreshing();
                // The button state is refreshed from the previous workPhotos, because a failure
                // leaves that list unchanged.
                updateButtonState();
                groupNotEmptyView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyText(errorMessage);
                // The retry button on the empty view reloads all three requests.
                emptyView.setButton("刷新", CarWashWorkFragment.this::onRetryClick);
            }

            @Override
            public void success(List<CarWashOrderInfoModel> models) {
                // The take-photo tip appears only when at least one photo task came back.
                if (ObjectUtil.checkNotNull(models)) {
                    takePhotoTip.setVisibility(View.VISIBLE);
                } else {
                    takePhotoTip.setVisibility(View.GONE);
                }
                // Stored before updateButtonState runs, which reads this list to decide whether
                // the button is enabled.
                workPhotos = models;
                servicePhotoAdapter.setNewData(models);
                finishRefreshing();
                groupNotEmptyView.setVisibility(View.VISIBLE);
                //按钮状态
                updateButtonState();
                emptyView.setVisibility(View.GONE);
            }
        }).build().get();
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonState() {
        // The whole bottom bar and its shadow are hidden once isRecordFinished reports true.
        if (isRecordFinished()) {
            shadowView.setVisibility(View.GONE);
            bottomOperateView.setVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
            bottomOperateView.setVisibility(View.VISIBLE);
        }
        // The button stays enabled unless some listed photo task reports false, so an empty list
        // enables it. For example, photo statuses [true, false] disable it, and [true, true]
        // enable it.
        boolean isShow = true;
        if (ObjectUtil.checkNotNull(workPhotos)) {
            for (CarWashOrderInfoModel model : workPhotos) {
                if (!model.getPhotoStatus()) {
                    isShow = false;
                    break;
                }
            }
        }
        // Both the visual enabled style and the View's real enabled state are set, so a disabled
        // button also ignores clicks.
        bottomButton.setButtonEnable(isShow);
        bottomButton.setEnabled(isShow);
    }

    private void startAlphaAnimation(View view) {
        if (view == null || view.getParent() == null) return;
        //设置渐变View alpha值从1f到0f之间不间断变化
        if (alphaAnimator != null) {
            alphaAnimator.cancel(); // 停止动画并重置动画状态
            alphaAnimator = null;
        }
        // A 250 ms fade to 0, repeated once in reverse, takes 500 ms and ends back at full
        // opacity.
        alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        //设置动画时间
        alphaAnimator.setDuration(250);
        //设置动画往返一次
        alphaAnimator.setRepeatCount(1);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator.start();
    }

    /**
     * The standards request fills the core-process list and the tab bar. A failed request changes
     * nothing on screen.
     */
    public void getWorkStandards(String serviceNo, String recId) {
        if (ObjectUtil.checkNull(serviceNo)) {
            showToast("服务单id不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("serviceId", serviceNo);
        map.put("recId", recId);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_wash_get_work_standards);
        THHttpPlatFormRequest.builder(getActivity(), url).params(map).response(new THHttpPlatFormResponse<List<CarWashWorkDataModel>>() {
            @Override
            public void failed(int errorCode, String errorMessage, String traceId) {
            }

            @Override
            public void success(List<CarWashWorkDataModel> models) {
                corePointAdapter.setNewData(models);
                standardNames.clear();
                if (ObjectUtil.checkNotNull(models)) {
                    for (CarWashWorkDataModel model : models) {
                        standardNames.add(model.getProjectName());
                    }
                    // The tab bar appears only when there are two or more projects; one project
                    // needs no navigation.
                    if (models.size() > 1) {
                        flTabBarWorkCorePoint.setVisibility(View.VISIBLE);
                    } else {
                        flTabBarWorkCorePoint.setVisibility(View.GONE);
                    }
                    workCorePointEmptyView.setVisibility(View.GONE);
                } else {
                    // With no projects, the section's own empty view and image are shown in place
                    // of the list and tabs.
                    workCorePointEmptyView.setEmptyImage("https://img.example/images/empty_w320_h320.png");
                    workCorePointEmptyView.setVisibility(View.VISIBLE);
                    flTabBarWorkCorePoint.setVisibility(View.GONE);
                }
                // Tabs are set from the freshly rebuilt names, so positions line up with the
                // adapter data set just above.
                tbCorePoint.setList(standardNames);
            }
        }).build().get();
    }

    private void finishRefreshing() {
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    /**
     * After reloading, the click is reported to the Sensors analytics helper.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        loadWorkData(serviceId, recId);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onRefresh(RefreshLayout layout) {
        autoLoad = false;
        loadWorkData(serviceId, recId);
    }

    private boolean scrolling = false;

    /**
     * Raises the scrolling flag so onScrollChanged does not fight this scroll by reselecting tabs.
     * The scroll target is the item's name view: its window y minus its own height.
     */
    private void onCorePointTabSelected(int index) {
        scrolling = true;
        View viewByPosition = corePointAdapter.getViewByPosition(index, R.id.tv_name);
        if (viewByPosition != null) {
            int[] loc = new int[2];
            viewByPosition.getLocationInWindow(loc);
            // For example, a name view at window y 900 and 40 px tall gives a scrollDistance of
            // 860. Items that are not laid out have no view here, so the tap does nothing.
            scrollByDistance(loc[1] - viewByPosition.getMeasuredHeight());
        }
    }

    /**
     * Window y of the scroll view, measured once on first use and then reused; 0 means not
     * measured yet.
     */
    private int stickyOffset = 0;

    /**
     * 滚动到指定位置
     *
     * @param scrollDistance 滑动的距离
     */
    public void scrollByDistance(int scrollDistance) {
        // Target window position minus stickyOffset is how far the content must move. For example,
        // 860 − 200 gives a downward scroll of 660 px.
        if (stickyOffset == 0) {
            int[] loc = new int[2];
            sv.getLocationInWindow(loc);
            stickyOffset = loc[1];
        }
        int diff = scrollDistance - stickyOffset;
        sv.fling(diff);
        sv.smoothScrollBy(0, diff);
    }

    /**
     * Finds the first laid-out core-process item whose top is below 0 and overlaps the scroll
     * view's window band, then selects its tab. Only one item is picked per event, and the tab is
     * set only if it changed.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // When sv.isHasNotDoneActionDown() is false, the scrolling flag set by a tab tap is
        // cleared, and tab syncing is skipped for this event.
        if (!sv.isHasNotDoneActionDown()) {
            scrolling = false;
            return;
        }
        if (scrolling) return;
        if (stickyOffset == 0) {
            int[] loc = new int[2];
            sv.getLocationInWindow(loc);
            stickyOffset = loc[1];
        }
        int top = stickyOffset;
        // The band runs from stickyOffset to stickyOffset plus the scroll view height, in window
        // coordinates. For example, with offset 200 and height 1000, an item whose top is at 350
        // qualifies.
        int bottom = top + v.getHeight();
        for (int i = 0; i < rvCorePoint.getChildCount(); i++) {
            View target = rvCorePoint.getChildAt(i);
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            int targetTop = loc[1];
            int targetBottom = targetTop + target.getHeight();
            //判断是否在可见范围内,寻找到了一个就跳出判断
            if (targetTop > 0 && targetTop < bottom && targetBottom > top) {
                int adapterPosition = rvCorePoint.getChildAdapterPosition(target);
                if (adapterPosition != tbCorePoint.getSelectedPosition()) {
                    tbCorePoint.setSelected(adapterPosition);
                }
                return;
            }
        }
    }

    /**
     * The position is checked against the adapter data before casting, so a stale click after a
     * data reset is ignored.
     */
    private void onStandardDetailClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= 0 && position < adapter.getData().size()) {
            int id = view.getId();
            if (id == R.id.tb_see_work_standard_detail) {
                CarWashWorkDataModel model = (CarWashWorkDataModel) adapter.getData().get(position);
                if (model != null) {
                    // The popup title wraps the project name in corner brackets, followed by the
                    // words for "work standard".
                    showWorkStandardPopup("「" + model.getProjectName() + "」施工标准", model.getWorkStandardList());
                }
            }
        }
    }

    /**
     * Builds a new bottom popup on each call, with a plain RecyclerView of standards as its
     * content. Nothing opens when the list is null or empty.
     */
    private void showWorkStandardPopup(String title, List<CarWashWorkItemModel> standards) {
        if (ObjectUtil.checkNotNull(standards)) {
            standardPopup = new BottomPopup();
            standardPopup.setTitleText(title);
            standardPopup.setBottomPopupCancelable(true);
            standardPopup.setBottomPopupCanceledOnTouchOutside(true);
            standardPopup.setLeftBtnType(THBottomPopupLeftBtnType.NONE);
            standardPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
            standardPopup.setRightBtnClick(this::onPopupClose);

            RecyclerView rv = new RecyclerView(getActivity());
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            CarWashWorkStandardAdapter standardAdapter = new CarWashWorkStandardAdapter();
            standardAdapter.setNewData(standards);
            // Photo taps are handled against the same standards list passed to the popup, not
            // against the adapter's data.
            standardAdapter.setOnItemChildClickListener((quickAdapter, view, position) -> onPhotoClick(standards, quickAdapter, view, position));
            rv.setAdapter(standardAdapter);
            standardPopup.setCustomView(rv);
            standardPopup.show(getActivity());
        }
    }

    @SensorsDataInstrumented
    private void onPopupClose(View v) {
        standardPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only a tap on an item's image view, at a valid index, opens the previewer.
     */
    private void onPhotoClick(List<CarWashWorkItemModel> standards, BaseQuickAdapter adapter, View view, int position) {
        if (position >= 0 && ObjectUtil.checkNotNull(standards)) {
            if (standards.size() > position) {
                int id = view.getId();
                if (id == R.id.iv_img) {
                    preViewImg(standards, position);
                }
            }
        }
    }

    @Override
    public void preViewImg(List<CarWashWorkItemModel> standards, int position) {
        if (ObjectUtil.checkNotNull(standards) && position >= 0 && standards.size() > position) {
            List<ViewPicCommonModel> picList = new ArrayList<>();
            int defaultIndex = 0;
            for (int j = 0; j < standards.size(); j++) {
                CarWashWorkItemModel item = standards.get(j);
                if (item == null) continue;
                if (ObjectUtil.checkNotNull(item.getImages())) {
                    List<String> images = item.getImages();
                    //保存下图片张数
                    for (String url : images) {
                        ViewPicCommonModel model = new ViewPicCommonModel();
                        model.setUrl(url);
                        picList.add(model);
                    }
                    if (j < position) defaultIndex += images.size();
                }
            }

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), PreviewPicActivity.class);
                intent.putExtra("defaultIndex", defaultIndex);
                intent.putExtra("pics", (Serializable) picList);
                getActivity().startActivity(intent);
                // Marks the fragment's next resume as a first resume in the base class; this is
                // set right after the preview activity is launched.
                setFirstResume(true);
            }
        }
    }

    private void onServicePhotoClick(BaseQuickAdapter adapter, View view, int position) {
        if (position >= 0 && position < adapter.getData().size()) {
            int id = view.getId();
            if (id == R.id.bt_take_photo || id == R.id.tb_view_photos) {
                // If no IBusinessCheckCarService is registered, the tap does nothing.
                IBusinessCheckCarService carService = THServiceManager.get(IBusinessCheckCarService.class);
                if (carService != null) {
                    CarWashOrderInfoModel model = (CarWashOrderInfoModel) adapter.getData().get(position);
                    if (model != null) {
                        // The whole row model is sent along as a fastjson string, together with
                        // its order id.
                        carService.goToInsuranceOperatePhoto(getActivity(), model.getOrderId(), JSON.toJSONString(model));
                    }
                }
            }
        }
    }

    /**
     * 完成施工按钮
     */
    @SensorsDataInstrumented
    private void onBottomButtonClick(View v) {
        showCompleteDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**-------------------------------------完成施工按钮点击事件---------------------------------*/

    /**
     * 确认完成施工
     */
    private void showCompleteDialog() {
        // isOver means the suggested duration is still greater than the elapsed total. For
        // example, a suggestion of 3600 with a total of 1800 gives the warning text quoting
        // suggestTimeDesc and a grey, regular-weight confirm button. Otherwise the text is the
        // standard reminder and the button is blue and bold.
        boolean isOver = false;
        if (workTime != null && workTime.getSuggestTime() != null) {
            isOver = workTime.getSuggestTime() > workTime.getTotalTime();
        }
        String content = isOver ? "施工未满" + suggestTimeDesc + "，请确认已完成施工并达到验收标准，确保用户满意。" : "请确保按照施工标准完成施工后再带客户验收";
        List<THDialogButtonModel> buttonList = new ArrayList<>();
        buttonList.add(new THDialogButtonModel("取消", CarWashWorkFragment::dismissDialog));
        buttonList.add(new THDialogButtonModel("施工完成", getResources().getColor(isOver ? R.color.gray500 : R.color.blue500),
            isOver ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD, this::onCompleteConfirmed));
        // The dialog can be closed only by one of its two buttons; back-press and outside touches
        // are disabled.
        new THDialogBuilder().setTitleText("确认施工完成？").setCancelable(false).setCanceledOnTouchOutside(false).setContentText(content).setButtonList(buttonList).show(getActivity());
    }

    /**
     * Handler for the cancel button; it only closes the dialog.
     */
    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
    }

    /**
     * 点击施工完成
     *
     * @param dialog 被点击的dialog
     * @param model  被点击的dialog的按钮
     */
    private void onCompleteConfirmed(THDialogContract dialog, THDialogButtonModel model) {
        // 底栏 任务完成 点击事件
        dialog.dismiss();
        // The dialog is closed and the click tracked before moving on, so the next step starts
        // with no dialog on screen.
        SensorBuryData.trackClickElement("confirm_complete_dialog_click", pagePath, "确认施工完成 - 施工完成", "");

        goNextStep();
    }
}
