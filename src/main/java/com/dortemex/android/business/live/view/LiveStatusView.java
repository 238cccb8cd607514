/*
 * Overlays the live player with one status at a time: a loading spinner, a network error with
 * retry, a mobile-network notice, a waiting/suspended or limited notice, end-of-live stats with a
 * replay prompt, or a not-started card with a booking button. setCourseData picks the state from
 * the course's room status, and the player drives onLoading, onPlay, onError and onMobileNet as
 * playback changes. Booking posts a request, updates the held CourseDetail, redraws the card and
 * offers a calendar reminder. hideRunnable, posted by onMobileNet, hides the overlay after 2000 ms
 * unless onLoading, onError, waiteBack or permissionLimit cancel it first.
 */
package com.dortemex.android.business.live.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.CourseDetail;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.CalendarUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;

import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 播放器状态view
 */
public class LiveStatusView extends FrameLayout {

    private TextView errorNoticeText; // 错误提示

    private ProgressBar loadingView; // loading状态提示

    private ImageView coverImage; // 封面图片

    private LinearLayout liveEndLayout; // 直播结束layout

    private LinearLayout limitedLayout; // 权限受限layout

    private ImageView iconView; // 限制相关图标

    private TextView noticeText; // 限制相关提示

    private TextView liveInfoText; // 直播结束时的直播相关数据信息

    private TextView lookVideoText; // 看回放文字提示

    private TextView lookVideoUploadingText; // 视频上传中文字提示

    private View layerView; // 遮罩layout

    private RelativeLayout unStartLayout; // 未开始直播布局

    private TextView titleText; // 未开始直播时直播title

    private TextView nameTimeText; // 未开始直播时老师名称和开播时间

    private TextView subscribeText; // 未开始直播时预约直播

    private TextView subscribeNumText; // 未开始直播时预约直播人数

    /**
     * Set only by setCourseData with a non-null value; subscribe and the calendar step return
     * early while it is null, and a successful booking edits it in place.
     */
    private CourseDetail courseDetail;// 课程详情

    /**
     * Kept as one instance so that removeCallbacks cancels exactly the callback that postDelayed
     * queued.
     */
    private final Runnable hideRunnable = this::hideView; // 移动网络提示的延时隐藏，显示其他状态时取消

    /**
     * Every constructor runs initViews, so all child fields are bound before any state method
     * runs.
     */
    public LiveStatusView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LiveStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * An empty or null message hides the notice; the click listener is replaced only when text is
     * shown.
     */
    private void showErrorNotice(String msg, OnClickListener listener) {
        if (errorNoticeText != null) {
            if (TextUtils.isEmpty(msg)) {
                errorNoticeText.setVisibility(GONE);
            } else {
                errorNoticeText.setVisibility(VISIBLE);
                errorNoticeText.setText(msg);
                errorNoticeText.setOnClickListener(listener);
            }
        }
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.business_live_view_live_status, this);

        errorNoticeText = findViewById(R.id.tv_error_notice);
        loadingView = findViewById(R.id.player_view_loading_view);
        coverImage = findViewById(R.id.imv_cover);
        liveEndLayout = findViewById(R.id.ll_live_end);
        limitedLayout = findViewById(R.id.ll_limed);
        iconView = findViewById(R.id.imv_icon);
        noticeText = findViewById(R.id.tv_notice);
        liveInfoText = findViewById(R.id.tv_live_info);
        lookVideoText = findViewById(R.id.tv_look_video);
        lookVideoUploadingText = findViewById(R.id.tv_look_video_uploading);
        unStartLayout = findViewById(R.id.rl_un_start);
        titleText = findViewById(R.id.tv_title);
        nameTimeText = findViewById(R.id.tv_name_time);
        subscribeText = findViewById(R.id.tv_subscribe);
        subscribeNumText = findViewById(R.id.tv_subscribe_num);
        layerView = findViewById(R.id.view_layer);
        // Booking runs first, then the click is reported to the analytics helper.
        subscribeText.setOnClickListener(view -> {
            // 预约
            subscribe();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Body of hideRunnable: hides the whole overlay and clears the notice.
     */
    private void hideView() {
        setVisibility(GONE);
        showErrorNotice("", null);
    }

    /**
     * Null input keeps the previous course and display. Status 2 shows the end stats, 0 shows
     * waiting or not-started depending on the time, and 1 shows the suspended message; any other
     * status only loads the cover.
     */
    public void setCourseData(CourseDetail courseDetail) {
        if (courseDetail == null) return;
        this.courseDetail = courseDetail;
        ImageLoader.getInstance(getContext()).url(courseDetail.getRoomCoverUrl()).placeHolder(0).errorHolder(0).into(coverImage);
        // The stats appear only when roomStatistics exists; the replay prompt needs replay enabled
        // and a live stream with a non-empty playback URL.
        if (courseDetail.getAcademyRoomStatus() == 2) {
            CourseDetail.RoomStatistics roomStatistics = courseDetail.getRoomStatistics();
            if (roomStatistics != null) {
                liveEndReView(roomStatistics.getLiveTime(), roomStatistics.getHotCount(),
                        roomStatistics.getCommentCount(),
                        courseDetail.isEnableReplay() && courseDetail.getLiveStream() != null && !TextUtils.isEmpty(courseDetail.getLiveStream().getPlaybackUrl()));
            }
        } else if (courseDetail.getAcademyRoomStatus() == 0) {
            long current = System.currentTimeMillis();
            // Status 0 past its start time means the room is still waiting: with actionTimeStamp
            // 1000 and now 1500 the waiting notice shows, while a current time equal to 1000 still
            // shows the not-started card.
            if (current > courseDetail.getActionTimeStamp()) {
                waiteBack(getResources().getString(R.string.business_live_waitting));
            } else {
                // 未开始
                unStart(courseDetail);
            }
        } else if (courseDetail.getAcademyRoomStatus() == 1) {
            waiteBack(getResources().getString(R.string.business_live_suspend));
        }
    }

    /**
     * 错误提示
     *
     * @param msg
     */
    public void errorMsg(String msg) {
        // Shows msg in the waiting layout with the waiting icon.
        waiteBack(msg);
    }

    /**
     * Cancels a pending mobile-network hide so it cannot hide the overlay mid-load; the overlay's
     * own visibility is left as is.
     */
    public void onLoading() {
        removeCallbacks(hideRunnable);
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
        }
        if (errorNoticeText != null) {
            errorNoticeText.setVisibility(GONE);
        }
    }

    /**
     * Clears every child state before hiding the overlay, so a later onError or onMobileNet shows
     * only its notice.
     */
    public void onPlay() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorNoticeText != null) {
            errorNoticeText.setVisibility(GONE);
        }
        limitedLayout.setVisibility(GONE);
        liveEndLayout.setVisibility(GONE);
        unStartLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * 直播结束
     *
     * @param duration
     * @param like
     * @param comment
     * @param video    是否有视频回放
     */
    public void liveEndReView(String duration, String like, String comment, boolean video) {
        limitedLayout.setVisibility(GONE);
        liveEndLayout.setVisibility(VISIBLE);
        unStartLayout.setVisibility(GONE);
        // The format string receives duration, like count and comment count, in that order.
        liveInfoText.setText(String.format(getResources().getString(R.string.business_live_info), duration, like, comment));
        // With a replay, the replay prompt shows on its background; otherwise the uploading notice
        // shows on the plain status background.
        if (video) {
            layerView.setBackgroundColor(getResources().getColor(R.color.business_live_status_look_video_bg));
            lookVideoText.setVisibility(VISIBLE);
            lookVideoUploadingText.setVisibility(GONE);
        } else {
            layerView.setBackgroundColor(getResources().getColor(R.color.business_live_status_bg));
            lookVideoText.setVisibility(GONE);
            lookVideoUploadingText.setVisibility(VISIBLE);
        }
    }

    /**
     * 等待解禁
     *
     * @param msg
     */
    public void waiteBack(String msg) {
        // Shared by errorMsg, liveSuspend and setCourseData for statuses 0 and 1; it switches the
        // child layouts but does not change the overlay's own visibility.
        removeCallbacks(hideRunnable);
        layerView.setBackgroundColor(getResources().getColor(R.color.business_live_status_look_video_bg));
        limitedLayout.setVisibility(VISIBLE);
        liveEndLayout.setVisibility(GONE);
        unStartLayout.setVisibility(GONE);
        if (iconView != null) {
            iconView.setImageResource(R.mipmap.live_state_waiting);
        }
        if (noticeText != null) {
            noticeText.setText(msg);
        }
    }

    /**
     * 直播暂停
     */
    public void liveSuspend() {
        // Same text that setCourseData shows for status 1.
        waiteBack(getResources().getString(R.string.business_live_suspend));
    }

    /**
     * 权限被限制
     */
    public void permissionLimit() {
        // Same layout switch as waiteBack, but with the limited icon and a fixed permission
        // message instead of caller text.
        removeCallbacks(hideRunnable);
        layerView.setBackgroundColor(getResources().getColor(R.color.business_live_status_look_video_bg));
        limitedLayout.setVisibility(VISIBLE);
        liveEndLayout.setVisibility(GONE);
        unStartLayout.setVisibility(GONE);
        if (iconView != null) {
            iconView.setImageResource(R.mipmap.live_state_limited);
        }
        if (noticeText != null) {
            noticeText.setText(R.string.business_live_permission_limited);
        }
    }

    /**
     * 未开始直播
     */
    public void unStart(CourseDetail detail) {
        layerView.setBackgroundColor(getResources().getColor(R.color.business_live_status_look_video_bg));
        limitedLayout.setVisibility(GONE);
        liveEndLayout.setVisibility(GONE);
        unStartLayout.setVisibility(VISIBLE);
        // A null detail still switches to the not-started layout but keeps the texts it had
        // before.
        if (detail != null) {
            titleText.setText(detail.getTitle());
            String teacherName = null;
            if (detail.getLiveTeacherInfo() != null) {
                teacherName = detail.getLiveTeacherInfo().getName();
            }
            nameTimeText.setText(teacherName + " " + detail.getBeginActionTime());
            // Booked courses get a disabled gray button; this branch runs again after a successful
            // booking to flip the button.
            if (detail.isIsSubscribe()) {
                subscribeText.setText("已预约");
                subscribeText.setBackground(getResources().getDrawable(R.drawable.business_live_gray_bg));
                subscribeText.setClickable(false);
                subscribeText.setEnabled(false);
            } else {
                subscribeText.setText("立即预约");
                subscribeText.setBackground(getResources().getDrawable(R.drawable.business_live_look_video));
                subscribeText.setClickable(true);
                subscribeText.setEnabled(true);
            }
            subscribeNumText.setText(detail.getSubscribeCount() + "人已预约");
        }
    }

    /**
     * Only the replay prompt takes this listener; the retry listener comes through onError.
     */
    public void setClickListener(OnClickListener listener) {
        if (lookVideoText != null) {
            lookVideoText.setOnClickListener(listener);
        }
    }

    /**
     * Makes the overlay visible, hides the spinner and shows a retry notice whose click runs the
     * listener.
     */
    public void onError(OnClickListener listener) {
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        showErrorNotice("网络异常，点击重试", listener);
    }

    /**
     * Shows the overlay with a notice that has no click action.
     */
    public void onMobileNet() {
        setVisibility(VISIBLE);
        showErrorNotice("当前正在使用移动网络", null);
        // 2000 ms later the posted hide hides the whole overlay, unless another state is shown
        // in the meantime.
        postDelayed(hideRunnable, 2000);
    }

    /**
     * 预约
     */
    private void subscribe() {
        // 点击预约
        if (getContext() == null || !(getContext() instanceof Activity) || courseDetail == null)
            return;
        // Reached only with an Activity context and a course set by setCourseData; the tracking
        // event is sent before the request starts.
        trackStudyEvent("课程详情（直播课）_预约直播");
        Activity activity = (Activity) getContext();
        Map<String, String> params = new HashMap<>();
        // The course id is sent as its decimal string.
        params.put("id", "" + courseDetail.getLiveCourseId());
        // The endpoint is the shop gateway host joined with a path from string resources, sent as
        // a POST body.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_live_subscribe))
                .params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String result) {
                ToastUtil2.getInstance().showCommonToast(getContext(), "已预约");
                courseDetail.setIsSubscribe(true);
                // Local state is updated without reloading: a count of 12 becomes 13, and unStart
                // redraws the button as booked before the reminder dialog opens.
                courseDetail.setSubscribeCount(courseDetail.getSubscribeCount() + 1);
                unStart(courseDetail);
                // 提醒
                showReminderDialog();
            }

            @Override
            public void failed(int code, String msg, String errorMsg) {

            }
        }).build().postBody();
    }

    /**
     * The negative button only closes the dialog; the positive one hands the dialog to
     * onCalendarConfirm.
     */
    private void showReminderDialog() {
        THCommonDialog.newInstance().setTitle(null)
                .setMsg("开启提醒，课程开始会及时通知你哦！")
                .setNegativeButton("下次再说", null)
                .setPositiveButton("立即开启", (BaseDialog dialog) -> onCalendarConfirm(dialog))
                .show();
    }

    private void onCalendarConfirm(BaseDialog dialog) {
        // 预约直播_开启日历提醒
        trackStudyEvent("预约直播_开启日历提醒");
        // The dialog is dismissed before the permission request, so it closes whatever the
        // permission outcome.
        dialog.dismissAllowingStateLoss();
        if (getContext() != null && getContext() instanceof Activity && courseDetail != null) {
            PermissionRequester.requestCalendar((Activity) getContext(), new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    // On grant, a calendar event titled with the course runs from the start
                    // timestamp to the finish timestamp.
                    CalendarUtil.addCalendarEvent(getContext(), courseDetail.getTitle(), "", courseDetail.getActionTimeStamp(), courseDetail.getFinishTimeStamp(), 5);
                    ToastUtil2.getInstance().showShort(getContext(), "添加日历事件成功", Toast.LENGTH_SHORT);
                }

                @Override
                public void onUserCancelPermission(String... strings) {
                    ToastUtil2.getInstance().showShort(getContext(), "添加日历事件失败,无法获取权限", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Showing the spinner also hides the error notice; hiding the spinner leaves the notice
     * unchanged.
     */
    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
        if (visibility == VISIBLE) {
            errorNoticeText.setVisibility(GONE);
        }
    }

    private void trackStudyEvent(String event) {
        JSONObject jsonObject = new JSONObject();
        // Any exception while filling the object is printed, and the object is still sent with the
        // fields put before it.
        try {
            jsonObject.put("liveEvent", event);
            jsonObject.put("teacher", courseDetail.getLiveTeacherInfo().getName());
            jsonObject.put("teacher_id", courseDetail.getLiveTeacherInfo().getId());
            jsonObject.put("course", courseDetail.getTitle());
            jsonObject.put("course_id", courseDetail.getLiveCourseId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tracking happens only when the live service is registered.
        if (THServiceManager.get(IBusinessLiveService.class) != null) {
            THServiceManager.get(IBusinessLiveService.class).trackEvent("studyEvent", jsonObject);
        }
    }
}
