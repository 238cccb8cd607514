/*
 * Walks a technician through a device's check items one at a time: it shows the camera's live or
 * recorded video, lets them pick or capture a result, and posts that result to the shop host.
 * initIntentData builds the ordered functionCodes list and the 1-based currentIndex from the
 * intent. loadCheckDetail fetches each item's detail, and refreshViewState redraws buttons, panels
 * and tips from the shared fields functionCode, resultCode, screenshotUrl and hasException.
 * Advancing goes through submitResult or onNextClicked into moveToNextItem, which may first open
 * the date picker for BDHF and YDHF items. Player state such as livePlayer, vodPlayer,
 * videoInfoModel and videoStatus comes from BaseMonitorActivity.
 */
package com.dortemex.android.business.monitor.detection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.monitor.MonitorRoutes;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.activity.BaseMonitorActivity;
import com.dortemex.android.business.monitor.detection.adapter.MonitorDetectionAdapter;
import com.dortemex.android.business.monitor.detection.model.DetectionCheckInfoDataModel;
import com.dortemex.android.business.monitor.detection.model.DetectionCheckItemInfoModel;
import com.dortemex.android.business.monitor.detection.model.DetectionCloudVideoInfoModel;
import com.dortemex.android.business.monitor.detection.model.DetectionLocalVideoInfoModel;
import com.dortemex.android.business.monitor.model.DeviceCheckItemModel;
import com.dortemex.android.business.monitor.model.DeviceCheckProjectModel;
import com.dortemex.android.business.monitor.setting.MonitorSettingActivity;
import com.dortemex.android.business.monitor.widget.CalendarTimePickerDialog;
import com.dortemex.android.business.monitor.widget.TitleBarHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.loading.LoadingDialog;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.widget.textstyle.IconSpan;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.video.player.listener.IThPlayer;

import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionRequester;
import callback.CalendarCancelListener;
import callback.CalendarTimeListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity reached through the router path below. It reads deviceCode, shopId, functionCode,
 * projectCode and a serializable deviceCheckProjectList from its intent, and handles its own view
 * clicks in onClick.
 */
@Route(path = "/monitor/checkProject")
public class DetectionDetailActivity extends BaseMonitorActivity implements View.OnClickListener {
    /**
     * Result options for items that are not screenshot items; refreshViewState swaps this list
     * with screenshotLayout depending on whether functionCode is a screenshot code.
     */
    private RecyclerView rlDetectionList;

    private LinearLayout llBtnList;
    private LinearLayout llSeekBar;
    private LinearLayout llDetectionTips;
    private LinearLayout llReplayVideo;

    /**
     * Holds the current item's result options and highlights the one whose code was last passed to
     * setResultCode.
     */
    private MonitorDetectionAdapter adapter;

    /**
     * Result options of the current item, replaced on each successful loadCheckDetail.
     */
    private List<DetectionCheckItemInfoModel> checkItemList;
    /**
     * Latest detail returned by loadCheckDetail; refreshViewState reads its otherInfo list and
     * shows the first image in ivShowPic.
     */
    private DetectionCheckInfoDataModel checkInfo;

    private THButton btnRightNext;
    private THButton btnNext;

    private ConstraintLayout screenshotLayout;
    private ConstraintLayout clVideoInfo;
    private TitleBarHolder titleBarHolder;

    private THTextView tvTitle;
    private THTextView tvPosition;

    private ImageView ivShowPic;
    /**
     * Uploaded screenshot address, built as the default host plus the path. A non-empty value is
     * what enables the next buttons for screenshot items.
     */
    private String screenshotUrl;

    private String shopId = "";
    private String deviceCode = "";

    /**
     * Code of the selected result option, sent by submitResult for ordinary items. Empty means
     * nothing is chosen, which keeps the next buttons disabled.
     */
    private String resultCode;
    /**
     * Code of the item on screen. getFunctionType reads its first four characters to pick the
     * video family, so the code must be at least four characters long wherever that method runs.
     */
    private String functionCode;

    /**
     * Project of the current item, taken from the intent and then from each detail response;
     * getVideoStream branches on it.
     */
    private String projectCode;
    /**
     * Ordered codes of every item to walk through, collected from the intent's project list.
     */
    private List<String> functionCodes;
    /**
     * 1-based position of functionCode in functionCodes. A value one past the end makes
     * moveToNextItem finish the activity.
     */
    private int currentIndex;

    /**
     * Item codes whose answer is an uploaded screenshot rather than a chosen option.
     */
    private List<String> screenshotCodes;
    /**
     * Item codes that show the warning tip with the link to the camera settings screen.
     */
    private List<String> tipFunctionCodes;
    /**
     * Only projects with these codes contribute items to functionCodes.
     */
    private List<String> projectCodes;
    /**
     * Result codes that may be selected even while the video is still loading.
     */
    private List<String> playableResultCodes;
    private TextView tvWarnTips;
    private TextView tvFblTips;
    private TextView tvLive;
    private THTextView tvLastCheckTime;
    private TextView tvPickDate;
    private THTextView tvPickDateBtn;
    private THTextView tvReplayTip;
    private THTextView tvPickDateIcon;
    /**
     * Date picked in the calendar dialog, reused when seeking or refreshing a recording.
     */
    private String selectedDate;
    /**
     * Absolute range of the chosen recording: midnight of the picked day plus the dialog's start
     * and end offsets.
     */
    private long rangeStartTime;
    private long rangeEndTime;
    private TextView tvDensity;
    private TextView tvOnline;
    private THTextView tvPlayDuration;
    private SeekBar seekBar;
    /**
     * True only while the user drags the seek bar. Progress labels therefore follow drags and not
     * the playback updates written by updateVideoPlayDuration.
     */
    private boolean isSeeking;
    private THTextView tvSeekNoVideoHint;
    /**
     * Records which player was last started, so that pause, resume and snapshot act on the visible
     * one.
     */
    private boolean isLivePlaying;
    /**
     * Flags saying a date was already picked for the BDHF or YDHF family during this pass.
     * Choosing one family's date clears the other flag, and moving on from an SSZB item clears
     * both.
     */
    private boolean ydhfDone;
    private boolean bdhfDone;

    /**
     * Set from the exceptionBlock of the selected or loaded result. When true, the next buttons
     * read as pause-and-repair, and a successful submit closes the activity instead of advancing.
     */
    private boolean hasException = false;

    /**
     * Starts three requests: the current item's detail, plus getVideoInfo and getDetail from the
     * base activity, each using the device and shop ids.
     */
    private void initData() {
        loadCheckDetail();
        getVideoInfo(deviceCode, shopId);
        getDetail(deviceCode, shopId);
    }

    /**
     * Fills the fixed code lists and reads the intent. It must run before refreshViewState, which
     * reads these lists and functionCode.
     */
    private void initIntentData() {
        if (screenshotCodes == null) {
            screenshotCodes = new ArrayList<>();
        }
        screenshotCodes.add("SSZB_SPJT");
        screenshotCodes.add("BDHF_SPJT");
        screenshotCodes.add("YDHF_SPJT");

        if (playableResultCodes == null) {
            playableResultCodes = new ArrayList<>();
        }
        playableResultCodes.add("SSZB_SPHM_F2");
        playableResultCodes.add("BDHF_SPHM_F2");
        playableResultCodes.add("YDHF_SPHM_F2");

        if (tipFunctionCodes == null) {
            tipFunctionCodes = new ArrayList<>();
        }
        tipFunctionCodes.add("SSZB_SPSY");
        tipFunctionCodes.add("BDHF_SPSY");
        tipFunctionCodes.add("YDHF_SPSY");

        if (projectCodes == null) {
            projectCodes = new ArrayList<>();
        }
        projectCodes.add("SSZB");
        projectCodes.add("BDHF");
        projectCodes.add("YDHF");

        // A missing extra is stored as null. The check below then returns before functionCodes is
        // created, leaving it null and currentIndex at 0.
        deviceCode = getIntent().getStringExtra("deviceCode");
        shopId = getIntent().getStringExtra("shopId");
        functionCode = getIntent().getStringExtra("functionCode");
        projectCode = getIntent().getStringExtra("projectCode");
        // Unchecked cast of the serialized project list; a null or empty list leaves functionCodes
        // empty.
        List<DeviceCheckProjectModel> deviceCheckProjectList = (List<DeviceCheckProjectModel>) getIntent().getSerializableExtra("deviceCheckProjectList");
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(deviceCode) || TextUtils.isEmpty(functionCode)) return;
        if (functionCodes == null) functionCodes = new ArrayList<>();
        if (deviceCheckProjectList != null && deviceCheckProjectList.size() > 0) {
            for (DeviceCheckProjectModel projectModel : deviceCheckProjectList) {
                if (projectCodes.contains(projectModel.getProjectCode())) {
                    List<DeviceCheckItemModel> itemModelList = projectModel.getCheckFunctionList();
                    if (itemModelList != null && itemModelList.size() > 0) {
                        for (DeviceCheckItemModel itemModel : itemModelList) {
                            // items of check type "1" are skipped, except BDHF_FBL
                            if (!itemModel.getCheckType().equals("1") || itemModel.getFunctionCode().equals("BDHF_FBL")) {
                                functionCodes.add(itemModel.getFunctionCode());
                            }
                        }
                    }
                }
            }
        }
        // indexOf is 0-based, so adding one gives a 1-based position. For example, with codes [A,
        // B, C] and functionCode B this yields 2, while a code not in the list yields 0.
        currentIndex = functionCodes.indexOf(functionCode) + 1;
    }

    /**
     * Sets up the title bar with a back action that closes the activity. Each detail response
     * later replaces the title text with the project name.
     */
    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleView.setText("实时直播");
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        titleBarHolder.backLayout.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarHolder.statusBarView, R.color.white100);
    }

    /**
     * Binds views, routes clicks to onClick, and sets up the players, the result list and the seek
     * bar. The players are looked up before initPlayerListener so its listeners have something to
     * attach to.
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvPosition = findViewById(R.id.tv_position);
        tvWarnTips = findViewById(R.id.tv_warn_tips);
        tvFblTips = findViewById(R.id.tv_fbl_tips);
        TextView tvClose = findViewById(R.id.tv_close_tips);
        tvLive = findViewById(R.id.tv_live);
        tvLastCheckTime = findViewById(R.id.tv_last_check_time);
        tvPickDate = findViewById(R.id.tv_pick_date);
        tvPickDateBtn = findViewById(R.id.tv_pick_date_btn);
        tvReplayTip = findViewById(R.id.tv_replay_tip);
        tvPickDate.setText("选择日期");
        tvPickDateIcon = findViewById(R.id.tv_pick_date_icon);

        livePlayer = findViewById(R.id.live_player);
        vodPlayer = findViewById(R.id.vod_player);
        initPlayerListener();

        tvDensity = findViewById(R.id.tv_density);

        tvOnline = findViewById(R.id.tv_online);
        llBtnList = findViewById(R.id.ll_btn_list);

        llReplayVideo = findViewById(R.id.ll_replay_video);

        llDetectionTips = findViewById(R.id.ll_detection_tips);
        rlDetectionList = findViewById(R.id.rl_detection_list);
        THButton btnLeftPrevious = findViewById(R.id.btn_left_previous);
        btnRightNext = findViewById(R.id.btn_right_next);

        screenshotLayout = findViewById(R.id.cl_screenshot);

        ImageView ivTakePhoto = findViewById(R.id.iv_take_photo);
        ivShowPic = findViewById(R.id.iv_show_pic);
        btnNext = findViewById(R.id.btn_next);

        tvClose.setOnClickListener(this);
        tvPickDate.setOnClickListener(this);
        tvPickDateBtn.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);
        btnLeftPrevious.setOnClickListener(this);
        btnRightNext.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        rlDetectionList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MonitorDetectionAdapter(this);
        // Selecting an option copies its result and function codes into the fields and redraws.
        // BDHF_FBL items ignore selection, because their result comes from the measured video
        // size.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                DetectionCheckItemInfoModel itemInfo = (DetectionCheckItemInfoModel) quickAdapter.getData().get(position);
                // isVideoPlay runs first and shows its loading toast, but the click still goes
                // through when the option's result code is one of the playable ones.
                if (!isVideoPlay() && !playableResultCodes.contains(itemInfo.getResultCode())) return;
                if (!functionCode.equals("BDHF_FBL")) {
                    resultCode = itemInfo.getResultCode();
                    functionCode = itemInfo.getFunctionCode();
                    // An empty exceptionBlock leaves hasException as it was.
                    if (!TextUtils.isEmpty(itemInfo.getExceptionBlock())) {
                        hasException = itemInfo.getExceptionBlock().equals("1");
                    }
                    adapter.setResultCode(resultCode);
                    adapter.notifyDataSetChanged();
                    refreshViewState();
                }
            }
        });
        rlDetectionList.setAdapter(adapter);

        th_video_control = findViewById(R.id.th_video_control);
        // Pauses or resumes whichever player isLivePlaying points at; isPause comes from the base
        // activity.
        th_video_control.setOnClickListener(v -> {
            IThPlayer player = isLivePlaying ? livePlayer : vodPlayer;
            if (isPause) player.resume();
            else player.pause();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        lottieAnimationView = findViewById(R.id.lottie_animation_view);
        initLottieLoadingView();

        clVideoInfo = findViewById(R.id.cl_video_info);
        llSeekBar = findViewById(R.id.ll_seek_bar);

        // Tapping either player shows or hides the info and seek panels through toggleVideoPanel.
        View.OnClickListener clickListener = v -> {
            toggleVideoPanel(v);
        };
        livePlayer.setOnClickListener(clickListener);
        vodPlayer.setOnClickListener(clickListener);

        tvPlayDuration = findViewById(R.id.tv_play_duration);
        tvSeekNoVideoHint = findViewById(R.id.tvSeekNoVideoHint);
        THTextView tvSeekProgress = findViewById(R.id.tvSeekProgress);
        seekBar = findViewById(R.id.seekbar);
        // One unit per second of a day, 86400 in all, so progress 3600 means one hour after
        // midnight of selectedDate.
        seekBar.setMax((int) (24 * 60 * 60));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isSeeking) {
                    String dateStr = second2Time(seekBar.getProgress());
                    tvSeekProgress.setText(dateStr);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb requests the recording from the chosen second to the end of
                // selectedDate. SSZB items fall to the default case and request nothing.
                Logger2.i("seek progress:" + seekBar.getProgress());
                isSeeking = false;
                tvSeekProgress.setText("");
                String dateStr = second2Time(seekBar.getProgress());
                switch (getFunctionType()) {
                    case "YDHF":
                        getCloudRecordByDate(selectedDate, dateStr, true);
                        break;

                    case "BDHF":
                        getLocalRecordByDate(selectedDate, dateStr, true);
                        break;

                    default:
                        break;
                }
                // Sets the played position four seconds before the released progress, for example
                // 3596 for a release at 3600. updateVideoPlayDuration then writes that value back
                // to the bar and the label.
                videoPlayDuration = seekBar.getProgress() - 4;
                updateVideoPlayDuration();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * Clears the per-item selection before a move. It runs while functionCode still names the
     * finished item, so leaving an SSZB item clears both done flags and makes the next BDHF or
     * YDHF item ask for a date again.
     */
    private void resetCheckState() {
        resultCode = "";
        screenshotUrl = "";
        if (adapter != null) adapter.setResultCode("");
        if (!TextUtils.isEmpty(functionCode) && functionCode.contains("SSZB")) {
            bdhfDone = false;
            ydhfDone = false;
        }
    }

    /**
     * Advances currentIndex and then asks for a date, loads the detail, or finishes once past the
     * end. For example, with three codes and currentIndex 3, the increment gives 4 and the
     * activity finishes.
     */
    private void  moveToNextItem() {
        currentIndex += 1;
        if (currentIndex <= functionCodes.size()) {
            functionCode = functionCodes.get(currentIndex - 1);
            // A BDHF or YDHF item whose family has no picked date waits for the picker. Its detail
            // is then loaded by the record request's callbacks, and cancelling the picker rolls
            // the index back.
            if ((functionCode.contains("BDHF") && !bdhfDone) || (functionCode.contains("YDHF") && !ydhfDone)) {
                showDatePicker(true);
            } else {
                loadCheckDetail();
            }
        } else {
            finish();
        }
    }

    /**
     * Does nothing until the video has loaded. BDHF_FBL items were already submitted from
     * updateDensity, so here they only advance, or close when there is an exception; every other
     * item is submitted first.
     */
    private void onNextClicked() {
        if (!isVideoPlay()) return;
        if (functionCode.equals("BDHF_FBL")) {
            if (hasException) {
                finish();
            } else {
                resetCheckState();
                moveToNextItem();
            }
        } else {
            submitResult("");
        }
    }

    /**
     * Posts the current item's result. Screenshot items send the uploaded address as logInfo and a
     * result code of functionCode plus _T1, for example SSZB_SPJT_T1. BDHF_FBL with a description
     * sends it as logInfo without a result code. Anything else, including BDHF_FBL with an empty
     * description, sends resultCode.
     */
    private void submitResult(String desc) {
        JSONObject params = new JSONObject();
        params.put("shopId", shopId);
        params.put("deviceCode", deviceCode);
        params.put("functionCode", functionCode);
        List<String> list = new ArrayList<>();
        if (screenshotCodes.contains(functionCode)) {
            list.add(screenshotUrl);
            params.put("logInfo", list);
            params.put("resultCode", String.format("%s_%s", functionCode, "T1"));
        } else if (functionCode.equals("BDHF_FBL") && !TextUtils.isEmpty(desc)) {
            list.add(desc);
            params.put("logInfo", list);
        } else {
            params.put("resultCode", resultCode);
        }
        THHttpPlatFormRequest.builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_check_submit))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String response) {
                        // A failure only shows the message and leaves the item on screen, so the
                        // user can retry.
                        THToast.getInstance().showTHToast(DetectionDetailActivity.this, msg);
                    }

                    @Override
                    public void success(String s) {
                        // After a successful submit, an exception result ends the flow here;
                        // otherwise the state is cleared and the next item opens.
                        if (hasException) {
                            finish();
                        } else {
                            resetCheckState();
                            moveToNextItem();
                        }
                    }
                }).build().postBody(params);
    }

    /**
     * Requests the local recording for the given range, adding the channel, video and platform of
     * videoInfoModel when it is known, and plays the returned address with the live player. A
     * non-null response also reloads the item detail; a null one does nothing.
     */
    private void getLocalRecordVideo(long startTime, long endTime, boolean fromSeek) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        if (videoInfoModel != null) {
            params.put("channelId", videoInfoModel.getChannelId());
            params.put("videoId", videoInfoModel.getVideoId());
            params.put("videoPlatform", String.valueOf(videoInfoModel.getPlatform()));
        }
        THHttpPlatFormRequest.builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_local_record_url))
                .loading(true)
                .params(params)
                .response(new THHttpPlatFormResponse<DetectionLocalVideoInfoModel>() {

                    @Override
                    public void failed(int code, String msg, String response) {
                        ToastUtil2.getInstance().showShort(DetectionDetailActivity.this, msg);
                        // A failed request reloads the detail only when it did not come from a
                        // seek, because a seek keeps the current item already on screen.
                        if (!fromSeek) loadCheckDetail();
                    }

                    @Override
                    public void success(DetectionLocalVideoInfoModel responseData) {
                        if (responseData != null) {
                            loadCheckDetail();
                            playVideo(true, responseData.getFlvAddr());
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * Builds a range from a time of day on the given date up to 23:59:59 of that date, for example
     * date plus 10:00:00 through date plus 23:59:59.
     */
    private void getLocalRecordByDate(String date, String time, boolean fromSeek) {
        String dateTime = date + " " + time;
        long startTime = dateToStamp(dateTime);
        long endTime = dateToStamp(date + " " + "23:59:59");
        getLocalRecordVideo(startTime, endTime, fromSeek);
    }

    /**
     * Fetches the detail of functionCode, copies its result, project, titles and options into the
     * fields and views, and then redraws.
     */
    private void loadCheckDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("functionCode", functionCode);
        params.put("deviceCode", deviceCode);
        params.put("shopId", shopId);
        THHttpPlatFormRequest.builder(this, MonitorRoutes.getShopHost() +
                "/md-iot-biz-aggregation/m/installAssistantCheck/yiXing/detailResult")
                .params(params)
                .response(new THHttpPlatFormResponse<DetectionCheckInfoDataModel>() {

                    @Override
                    public void failed(int code, String msg, String response) {
                        ToastUtil2.getInstance().showShort(DetectionDetailActivity.this, msg);
                    }

                    @Override
                    public void success(DetectionCheckInfoDataModel s) {
                        // A null body leaves every field and view unchanged.
                        if (s == null) return;
                        checkInfo = s;
                        resultCode = s.getResultCode();
                        projectCode = s.getProjectCode();

                        // hasException is updated only from the option that matches the returned
                        // resultCode, and only when that option's exceptionBlock is non-empty.
                        if (ObjectUtil.checkNotNull(resultCode)) {
                            for (DetectionCheckItemInfoModel infoModel : s.getCheckResultList()) {
                                if (TextUtils.equals(resultCode, infoModel.getResultCode())) {
                                    if (!TextUtils.isEmpty(infoModel.getExceptionBlock())) {
                                        hasException = TextUtils.equals(infoModel.getExceptionBlock(), "1");
                                    }
                                }
                            }
                        }

                        if (titleBarHolder != null) {
                            titleBarHolder.titleView.setText(s.getProjectName());
                        }
                        if (!TextUtils.isEmpty(s.getLastCheckTime())) {
                            tvLastCheckTime.setVisibility(View.VISIBLE);
                            tvLastCheckTime.setText(String.format("%s %s", "上次检测时间", s.getLastCheckTime()));
                        } else {
                            tvLastCheckTime.setVisibility(View.GONE);
                        }
                        tvTitle.setText(s.getFunctionTitle());
                        checkItemList = s.getCheckResultList();
                        if (adapter != null) {
                            adapter.setNewData(checkItemList);
                            adapter.setResultCode(resultCode);
                            adapter.notifyDataSetChanged();
                        }
                        refreshViewState();
                    }
                })
                .build()
                .get();
    }

    /**
     * Family prefix of functionCode, for example YDHF from YDHF_SPSY. A code shorter than four
     * characters makes substring throw.
     */
    private String getFunctionType() {
        return functionCode.substring(0, 4);
    }

    /**
     * Asks for storage permission, then snapshots the player chosen by isLivePlaying, writes the
     * bitmap to a file and uploads it. If permission is refused, it only shows a toast.
     */
    private void takeScreenshot() {
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                IThPlayer player = isLivePlaying ? livePlayer : vodPlayer;
                player.snapshot(originBitmap -> {
                    String path = saveBitmapToFile(originBitmap);
                    uploadScreenshot(path);
                });
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                ToastUtil2.getInstance().showLong(DetectionDetailActivity.this, "请授予存储权限");
            }
        });
    }

    /**
     * Same request shape as getLocalRecordVideo, sent to the cloud record address, with the same
     * reload rules on success and failure.
     */
    private void getCloudRecordVideo(long startTime, long endTime, boolean fromSeek) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        if (videoInfoModel != null) {
            params.put("channelId", videoInfoModel.getChannelId());
            params.put("videoId", videoInfoModel.getVideoId());
            params.put("videoPlatform", String.valueOf(videoInfoModel.getPlatform()));
        }
        THHttpPlatFormRequest.builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_cloud_record_url))
                .loading(true)
                .params(params)
                .response(new THHttpPlatFormResponse<DetectionCloudVideoInfoModel>() {
                    @Override
                    public void failed(int code, String msg, String response) {
                        ToastUtil2.getInstance().showShort(DetectionDetailActivity.this, msg);
                        if (!fromSeek) loadCheckDetail();
                    }

                    @Override
                    public void success(DetectionCloudVideoInfoModel responseData) {
                        if (responseData != null) {
                            loadCheckDetail();
                            if (ObjectUtil.checkNotNull(responseData.getM3u8Addr())) {
                                String addr = responseData.getM3u8Addr();
                                // An address ending in .flv or containing .flv? goes to
                                // playYDHFVideo on the live player; for example a.flv?t=1 takes
                                // that path, while any other address plays on the vod player.
                                if (addr.endsWith(".flv") || addr.contains(".flv?")) {
                                    playYDHFVideo(addr);
                                } else {
                                    playVideo(false, addr);
                                }
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * Cloud counterpart of getLocalRecordByDate, with the same range from the given time up to
     * 23:59:59.
     */
    private void getCloudRecordByDate(String date, String time, boolean fromSeek) {
        String dateTime = date + " " + time;
        long startTime = dateToStamp(dateTime);
        long endTime = dateToStamp(date + " " + "23:59:59");
        getCloudRecordVideo(startTime, endTime, fromSeek);
    }

    /**
     * Redraws everything that depends on the current item from functionCode, resultCode,
     * screenshotUrl, hasException and currentIndex, so call it after any of these change.
     */
    private void refreshViewState() {
        if (functionCodes != null && functionCodes.size() > 0) {
            // For example, currentIndex 2 with 5 codes shows (2/5).
            tvPosition.setText(String.format("(%s/%s)", currentIndex, functionCodes.size()));
        }
        // The first item has no previous step, so only the single next button is shown there.
        if (currentIndex == 1) {
            llBtnList.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
        } else {
            llBtnList.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
        }
        // Next is enabled once the item has its kind of answer: a screenshot address for
        // screenshot codes, or a selected result code for the rest.
        if ((!TextUtils.isEmpty(resultCode) && !screenshotCodes.contains(functionCode)) || (!TextUtils.isEmpty(screenshotUrl) && screenshotCodes.contains(functionCode))) {
            btnRightNext.setEnabled(true);
            btnRightNext.setButtonEnable(true);
            btnNext.setEnabled(true);
            btnNext.setButtonEnable(true);
            if (hasException) {
                btnRightNext.setText("暂停检测，去检修");
                btnNext.setText("暂停检测，去检修");
            } else {
                // On the last item the right button's label reads as finishing, since
                // moveToNextItem closes the activity once it passes the end.
                if (currentIndex == functionCodes.size()) btnRightNext.setText("完成");
                else btnRightNext.setText("下一项");
                btnNext.setText("下一项");
            }
        } else {
            btnRightNext.setEnabled(false);
            btnRightNext.setButtonEnable(false);
            btnNext.setEnabled(false);
            btnNext.setButtonEnable(false);
            if (currentIndex == functionCodes.size()) btnRightNext.setText("完成");
            else btnRightNext.setText("下一项");
            btnNext.setText("下一项");
        }

        if (screenshotCodes.contains(functionCode)) {
            screenshotLayout.setVisibility(View.VISIBLE);
            rlDetectionList.setVisibility(View.GONE);
        } else {
            screenshotLayout.setVisibility(View.GONE);
            rlDetectionList.setVisibility(View.VISIBLE);
        }

        // The detail's first otherInfo image is shown; a fresh screenshot, handled just below,
        // replaces it.
        if (checkInfo != null && checkInfo.getOtherInfo() != null && checkInfo.getOtherInfo().size() > 0) {
            ivShowPic.setVisibility(View.VISIBLE);
            String url = checkInfo.getOtherInfo().get(0);
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(ivShowPic, url, 0);
        } else ivShowPic.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(screenshotUrl)) {
            ivShowPic.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(ivShowPic, screenshotUrl, 0);
        }

        if (tipFunctionCodes.contains(functionCode)) {
            tvWarnTips.setVisibility(View.VISIBLE);
            llDetectionTips.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("1.“收银区”需安装具有声音功能的摄像头、并检测本项；\n2.若此摄像头不是“收银区”摄像头，则不用检测本项，请修改此摄像头位置，本项将自动删除。");
            // Appended link text. Its last character is later replaced by the arrow icon.
            ssb.append("   立刻修改  ");

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.business_monitor_orange_right);
            // The icon is sized from the text: with a textSize of 40 the gap is 36, giving a box
            // 21 wide and 36 high.
            int commonGap = (int) (tvWarnTips.getTextSize() * 0.9);
            drawable.setBounds(0, 0, (int) (commonGap * 0.6), commonGap);

            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(DetectionDetailActivity.this, MonitorSettingActivity.class);
                    intent.putExtra("cameraId", deviceCode);
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                // An empty body stops the default link colour and underline from being applied, so
                // the orange span alone decides the look.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                }
            };

            // The icon covers only the final character of the text.
            ssb.setSpan(
                    new IconSpan(drawable, 1),
                    ssb.toString().length() - 1, ssb.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colour and click both cover everything after the only 。 in the text, which is the
            // appended link text.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange500)), ssb.toString().indexOf("。") + 1, ssb.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(clickSpan, ssb.toString().indexOf("。") + 1, ssb.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the ClickableSpan respond to taps.
            tvWarnTips.setMovementMethod(LinkMovementMethod.getInstance());
            tvWarnTips.setText(ssb);
        } else {
            llDetectionTips.setVisibility(View.GONE);
            tvWarnTips.setVisibility(View.GONE);
        }

        if (functionCode.equals("BDHF_FBL")) {
            tvFblTips.setVisibility(View.VISIBLE);
        } else {
            tvFblTips.setVisibility(View.GONE);
        }

        // The BDHF and YDHF families show the date picker and the seek bar; any other prefix gets
        // the default branch, which hides them.
        switch (getFunctionType()) {
            case "YDHF":
                tvLive.setText("云端回放");
                tvPickDate.setVisibility(View.VISIBLE);
                tvPickDateIcon.setVisibility(View.VISIBLE);
                llSeekBar.setVisibility(View.VISIBLE);
                clVideoInfo.setVisibility(View.VISIBLE);
                break;

            case "BDHF":
                tvLive.setText("本地回放");
                tvPickDate.setVisibility(View.VISIBLE);
                tvPickDateIcon.setVisibility(View.VISIBLE);
                llSeekBar.setVisibility(View.VISIBLE);
                clVideoInfo.setVisibility(View.VISIBLE);
                break;

            default:
                tvLive.setText("实时直播");
                tvPickDate.setVisibility(View.GONE);
                tvPickDateIcon.setVisibility(View.GONE);
                llSeekBar.setVisibility(View.GONE);
                clVideoInfo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows or hides the info panel on each tap. SSZB items keep the seek bar hidden, while replay
     * items toggle it too. Each path reports the click to the analytics helper exactly once.
     */
    @SensorsDataInstrumented
    private void toggleVideoPanel(View view) {
        if (llSeekBar == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (clVideoInfo.getVisibility() == View.VISIBLE) {
            clVideoInfo.setVisibility(View.GONE);
        } else {
            clVideoInfo.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(getFunctionType(), "SSZB")) {
            llSeekBar.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (llSeekBar.getVisibility() == View.VISIBLE) {
            llSeekBar.setVisibility(View.GONE);
        } else {
            llSeekBar.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Writes the snapshot to a generated path and adds it to the album. The path is returned even
     * when writing fails, and try-with-resources closes the stream in both cases.
     */
    private String saveBitmapToFile(Bitmap originBitmap) {
        String filePath = FileUtils2.generatePath(DetectionDetailActivity.this, "other", ".jpg");
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            originBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            FileUtils2.insertIntoAlbum(DetectionDetailActivity.this, filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Opens the calendar dialog configured for the item's family: YDHF uses the pastSeven date
     * type and BDHF the past type. The flag changes only what cancelling does.
     */
    private void showDatePicker(Boolean bdhfFbl) {
        CalendarTimePickerDialog calendarTimePickerDialog = CalendarTimePickerDialog.newInstance();
        if (!TextUtils.isEmpty(functionCode) && functionCode.length() > 4) {
            switch (getFunctionType()) {
                case "YDHF":
                    calendarTimePickerDialog.setDialogTitle("请选择云端回放日期");
                    calendarTimePickerDialog.setCanSelectDateType("pastSeven");
                    break;

                case "BDHF":
                    calendarTimePickerDialog.setCanSelectDateType("past");
                    calendarTimePickerDialog.setDialogTitle("请选择本地回放日期");
                    break;

                default:
                    break;
            }
        }

        calendarTimePickerDialog.setFunctionCode(functionCode);
        calendarTimePickerDialog.setVideoInfoModel(videoInfoModel);
        calendarTimePickerDialog.setCalendarTimeCallBack(new CalendarTimeListener() {
            @Override
            public void updateCalendarTime(String date, long startTime, long endTime) {
                // An empty date leaves the previous choice untouched.
                if (TextUtils.isEmpty(date)) return;
                selectedDate = date;
                tvPickDate.setText(date);

                // The dialog's start and end are offsets added to midnight of the date: with
                // midnight at D, offsets s and e give the range D+s to D+e.
                long dayStart = dateToStamp(date + " 00:00:00");
                rangeStartTime = dayStart + startTime;
                rangeEndTime = dayStart + endTime;

                if (!TextUtils.isEmpty(functionCode) && functionCode.length() > 4) {
                    switch (getFunctionType()) {
                        case "BDHF":
                            // Picking a date for one family clears the other family's flag, so
                            // going back to that family asks for a date again.
                            bdhfDone = true;
                            ydhfDone = false;
                            getLocalRecordVideo(rangeStartTime, rangeEndTime, false);
                            break;

                        case "YDHF":
                            ydhfDone = true;
                            bdhfDone = false;
                            getCloudRecordVideo(rangeStartTime, rangeEndTime, false);
                            break;

                        default:
                            break;
                    }
                    // A new range restarts the shown position at zero.
                    videoPlayDuration = 0;
                    updateVideoPlayDuration();
                }
            }
        });

        calendarTimePickerDialog.setCalendarCancelCallBack(new CalendarCancelListener() {
            @Override
            public void cancelCallBack() {
                // Opened while advancing: undo the increment made by moveToNextItem and restore
                // the previous function code, then reload its check detail.
                if (bdhfFbl) {
                    currentIndex -= 1;
                    if (currentIndex >= 1 && currentIndex <= functionCodes.size()) {
                        functionCode = functionCodes.get(currentIndex - 1);
                    }
                    loadCheckDetail();
                } else {
                    // If no date was ever chosen, the replay area shows its choose-a-date prompt,
                    // and that button text sends the next tvPickDateBtn tap back to the picker.
                    if (TextUtils.isEmpty(selectedDate)) {
                        tvReplayTip.setText("无回放视频可播放，请选择回放日期");
                        tvPickDateBtn.setText("选择日期");
                        llReplayVideo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        calendarTimePickerDialog.show("DetectionDetailActivity_showTimePickerDialog", getSupportFragmentManager());
    }

    /**
     * Uploads the saved file behind a loading dialog. On success the address becomes the default
     * host plus the path, and refreshViewState then shows the image and enables next; any
     * exception there is only printed. A failure shows a toast and keeps the previous address.
     */
    private void uploadScreenshot(String path) {
        LoadingDialog loadingDialog = new LoadingDialog(DetectionDetailActivity.this);
        loadingDialog.show();
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void failed(String failReason) { //上传失败
                if (loadingDialog != null) loadingDialog.dismiss();
                THToast.getInstance().showTHToast(DetectionDetailActivity.this, "截图失败", getResources().getString(R.string.uikit_icon_mianxing_jinggao));
                Logger2.i("上传失败 , 失败原因:" + failReason);
            }

            @Override
            public void success(UploadResultResponse result) { //上传成功
                if (loadingDialog != null) loadingDialog.dismiss();
                try {
                    Logger2.i("上传返回结果 " + result.getPath());
                    screenshotUrl = result.getDefaultHost() + result.getPath();
                    THToast.getInstance().showTHToast(DetectionDetailActivity.this, "截图成功", getResources().getString(R.string.uikit_icon_mianxing_gouxuan));
                    refreshViewState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Progress(long totalBytes, long remainingBytes) {

            }
        }, UploadConfig.Type.IMG, false);
    }

    /**
     * After the base handling, the replay area shows the offline message and switches
     * tvPickDateBtn to refresh mode; onClick chooses its action from that text.
     */
    @Override
    public void error(String code) {
        super.error(code);
        if (llReplayVideo != null) {
            tvReplayTip.setText("摄像头已离线，请检修设备或刷新视频");
            tvPickDateBtn.setText("立即刷新");
            llReplayVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses how to start video from projectCode: SSZB streams live, BDHF and YDHF first ask for
     * a date, and any other code does nothing.
     */
    @Override
    public void getVideoStream() {
        super.getVideoStream();
        if (!TextUtils.isEmpty(projectCode)) {
            switch (projectCode) {
                case "SSZB":
                    getLiveVideoStream(videoInfoModel);
                    break;

                case "BDHF":
                case "YDHF":
                    showDatePicker(false);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows the online badge for any non-empty device status and sets its text for status 0 and
     * status 1; any other value keeps the previous text.
     */
    @Override
    public void initVideoView() {
        super.initVideoView();
        if (monitorDetailModel != null) {
            if (!TextUtils.isEmpty(monitorDetailModel.getDeviceStatus())) tvOnline.setVisibility(View.VISIBLE);
            else tvOnline.setVisibility(View.GONE);
            if (TextUtils.equals(monitorDetailModel.getDeviceStatus(), "0")) {
                tvOnline.setText("离线");
            }
            if (TextUtils.equals(monitorDetailModel.getDeviceStatus(), "1")) {
                tvOnline.setText("在线");
            }
        }
    }

    /**
     * Returns false and shows a loading toast when the base activity's videoStatus is 0, 1 or 3;
     * any other status counts as playing. Callers use it to block actions until the video is up.
     */
    public boolean isVideoPlay() {
        if (videoStatus == 0 || videoStatus == 1 || videoStatus == 3) {
            THToast.getInstance().showTHToast(this, "视频加载中,请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * Dispatches every view click by id, and each path ends with a single analytics report.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_take_photo) {
            if (!isVideoPlay()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            takeScreenshot();
        } else if (id == R.id.btn_left_previous) {
            // If the decremented index falls outside the list, functionCode keeps its value and
            // that same item is reloaded.
            currentIndex -= 1;
            if (currentIndex >= 1 && currentIndex <= functionCodes.size()) {
                functionCode = functionCodes.get(currentIndex - 1);
            }
            loadCheckDetail();
            // A BDHF item with no picked date opens the picker, and an SSZB item restarts the live
            // stream.
            if (functionCode.contains("BDHF") && !bdhfDone) {
                showDatePicker(false);
            } else if (functionCode.contains("SSZB")) {
                getLiveVideoStream(videoInfoModel);
            }
            resetCheckState();
        } else if (id == R.id.btn_right_next) {
            onNextClicked();
        } else if (id == R.id.btn_next) {
            onNextClicked();
        } else if (id == R.id.tv_close_tips) {
            llDetectionTips.setVisibility(View.GONE);
        } else if (id == R.id.tv_pick_date) {
            showDatePicker(false);
        } else if (id == R.id.tv_pick_date_btn) {
            // The text last set by updateVideoShow, error or the cancel callback decides whether
            // this button opens the picker or refreshes the video.
            if (tvPickDateBtn.getText().toString().equals("选择日期")) {
                showDatePicker(false);
            } else if (tvPickDateBtn.getText().toString().equals("立即刷新")) {
                switch (getFunctionType()) {
                    case "SSZB":
                        getLiveVideoStream(videoInfoModel);
                        break;

                    case "BDHF":
                        // Refresh reuses the last chosen range, and otherwise falls back to the
                        // whole of selectedDate starting at 00:00:00.
                        if (ObjectUtil.checkNotNull(rangeStartTime) && ObjectUtil.checkNotNull(rangeEndTime)) {
                            getLocalRecordVideo(rangeStartTime, rangeEndTime, false);
                        } else if (!TextUtils.isEmpty(selectedDate)) {
                            getLocalRecordByDate(selectedDate, "00:00:00", false);
                        }
                        break;

                    case "YDHF":
                        if (ObjectUtil.checkNotNull(rangeStartTime) && ObjectUtil.checkNotNull(rangeEndTime)) {
                            getCloudRecordVideo(rangeStartTime, rangeEndTime, false);
                        } else if (!TextUtils.isEmpty(selectedDate)) {
                            getCloudRecordByDate(selectedDate, "00:00:00", false);
                        }
                        break;

                    default:
                        break;
                }
                videoPlayDuration = 0;
                updateVideoPlayDuration();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Order matters here: intent data and code lists come first, then the views, then a first
     * redraw for the intent's item, and last the requests whose callbacks write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_detail);

        initIntentData();

        initTitleBar();
        initView();
        refreshViewState();
        initData();
    }

    /**
     * An empty address shows the replay tip instead. Otherwise both players are stopped, only the
     * requested one is made visible and started with the size listener, and isLivePlaying records
     * which one it was.
     */
    @Override
    public void playVideo(boolean isLive, String streamUrl) {
        if (TextUtils.isEmpty(streamUrl)) {
            updateVideoShow(false);
            return;
        }
        showLoadingView();
        updateVideoShow(true);

        if (livePlayer == null || vodPlayer == null) return;
        if (livePlayer.isPlaying()) livePlayer.end();
        if (vodPlayer.isPlaying()) vodPlayer.end();

        livePlayer.setVisibility(isLive ? View.VISIBLE : View.GONE);
        vodPlayer.setVisibility(isLive ? View.GONE : View.VISIBLE);

        if (isLive) {
            livePlayer.startPlay(streamUrl);
            livePlayer.setVideoDensityListener(this::updateDensity);
        } else {
            vodPlayer.startPlay(streamUrl);
            vodPlayer.setVideoDensityListener(this::updateDensity);
        }
        isLivePlaying = isLive;
    }

    /**
     * Plays a cloud .flv address through the live player, passing 2 as the second startPlay
     * argument, and marks the live player as the active one.
     */
    public void playYDHFVideo(String streamUrl) {
        if (TextUtils.isEmpty(streamUrl)) {
            updateVideoShow(false);
            return;
        }
        showLoadingView();
        updateVideoShow(true);

        if (livePlayer == null || vodPlayer == null) return;
        if (livePlayer.isPlaying()) livePlayer.end();
        if (vodPlayer.isPlaying()) vodPlayer.end();

        livePlayer.setVisibility(View.VISIBLE);
        vodPlayer.setVisibility(View.GONE);

        livePlayer.startPlay(streamUrl, 2);
        livePlayer.setVideoDensityListener(this::updateDensity);
        isLivePlaying = true;
    }

    /**
     * Records the video size as width x height, for example 1920x1080, and shows it as 1920*1080.
     * For BDHF_FBL it submits that text as the item's result, which is why onNextClicked does not
     * submit those items.
     */
    @Override
    public void updateDensity(int width, int height) {
        super.updateDensity(width, height);
        density = width + "x" + height;
        if (tvDensity != null) {
            tvDensity.setVisibility(View.VISIBLE);
            tvDensity.setText(width + "*" + height);
        }
        if (functionCode.equals("BDHF_FBL")) {
            submitResult(density);
        }
    }

    /**
     * Copies videoPlayDuration, in seconds, onto both seek bar progress values and the duration
     * label. It returns early until the seek bar has been bound.
     */
    @Override
    public void updateVideoPlayDuration() {
        super.updateVideoPlayDuration();
        if (seekBar == null) return;
        seekBar.setProgress((int) videoPlayDuration);
        seekBar.setSecondaryProgress((int) videoPlayDuration);
        if (tvPlayDuration != null) {
            String dateStr = second2Time(videoPlayDuration);
            tvPlayDuration.setText(dateStr);
        }
    }

    /**
     * Hides the replay tip while video shows. When no video shows, it displays the offline message
     * with a refresh button.
     */
    @Override
    public void updateVideoShow(boolean isShow) {
        super.updateVideoShow(isShow);
        if (llReplayVideo != null) {
            tvReplayTip.setText("摄像头已离线，请检修设备或刷新视频");
            tvPickDateBtn.setText("立即刷新");
            llReplayVideo.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }
}
