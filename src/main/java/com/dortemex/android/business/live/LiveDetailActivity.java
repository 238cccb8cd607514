/*
 * Runs a live or replay course room. It fetches the course detail by roomId, builds the tab pager
 * from it, and feeds a LivePlayerView and a danmaku overlay. The overlay gets IM messages while
 * the room is live and the interaction fragment's progress-keyed comment map during replay. A 5000
 * ms timer starts when playback begins and stops on live pause, end or destroy; each tick adds 5
 * to a per-account, per-room watch total stored through MmkvStore, and that total controls the
 * exam red dot and the exit warning. courseDetail is the shared state most handlers read, so many
 * of them return early until the first detail request succeeds. IM callbacks, the retry button and
 * exam returns reload the detail, and leaving may pass through warning or comment dialogs.
 */
package com.dortemex.android.business.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.live.adapter.LiveFragmentPagerAdapter;
import com.dortemex.android.business.live.dialog.CourseShareDialog;
import com.dortemex.android.business.live.exam.ExamFragment;
import com.dortemex.android.business.live.interaction.LiveInteractionFragment;
import com.dortemex.android.business.live.interaction.LiveInteractionModel;
import com.dortemex.android.business.live.introduce.LiveIntroduceFragment;
import com.dortemex.android.business.live.model.CourseDetail;
import com.dortemex.android.business.live.model.DistributionActivityModel;
import com.dortemex.android.business.live.model.LivePageTitleModel;
import com.dortemex.android.business.live.model.OfflineCourseModel;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.business.live.view.LivePlayerView;
import com.dortemex.android.business.live.view.PlayerCallback;
import com.dortemex.android.business.live.view.PriseView;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.lib.widget.group.viewpager.NoViewPager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.live.callback.HeartNumListener;
import app.live.callback.LiveInteractionListener;
import app.live.callback.ProgressListener2;
import app.paper.PaperLink;
import logging.LoadEndNotifier;
import logging.Logger2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

/**
 * Opened through ARouter at this path; the generated injector fills roomId from the "roomId"
 * Intent extra.
 */
@Route(path = "/live/detail")
public class LiveDetailActivity extends RxBaseActivity implements View.OnClickListener, LiveInteractionListener, HeartNumListener {

    private ConstraintLayout rootView;
    private NoViewPager viewPager;
    private LivePlayerView playerView;
    private PagerSlidingTabStrip tabStrip;

    private ImageView backButton;
    private ImageView shareButton;
    private PriseView priseView;
    private AppCompatImageView courseIcon;
    private AppCompatImageView activityIcon;
    private AppCompatTextView heartNumText;

    private View statusBar;
    private View failView;
    private View retryButton;

    private CountDownHelper timerHelper;
    private CourseDetail courseDetail;

    /**
     * Tab descriptors built by initViewPager, in the same order as tabTitles; index i in either
     * list matches page i of the pager and tab i of the strip.
     */
    private final List<LivePageTitleModel> pageTitles = new ArrayList<>();

    /**
     * Texts for the tab strip; onPageSelected looks up the selected page's title here to detect
     * the comment tab.
     */
    private final List<String> tabTitles = new ArrayList<>();

    /**
     * Set in onCreate; trackLoadStep reports the elapsed milliseconds since this moment.
     */
    private long startTime = 0L;

    /**
     * Counts trackLoadStep calls made while the room is live, and is sent as executeStepCount.
     */
    private int stepCount = 0;

    /**
     * True until the first onResume finishes. loadCourseDetail reads it to decide whether a load
     * counts toward page-load timing, and onResume uses it to skip the offline-course refresh on
     * the first resume.
     */
    private boolean firstLoad = true;

    /**
     * Set once the comment tab has been selected in this session; handleExit then skips the
     * comment prompt.
     */
    private boolean commented = false;

    /**
     * Filled from the Intent by the ARouter injector ahead of super.onCreate. It is the room
     * parameter of every request here and part of the stored watch-total key.
     */
    @Autowired
    String roomId;

    /**
     * Code string from loadWxCode, kept so it can also be applied to a course detail that arrives
     * after it.
     */
    private String miniProgramCode;

    @Override
    public int getLayoutId() {
        return R.layout.business_live_activity_live_detail;
    }

    @Override
    public void initViews(Context mContext, View view) {

        // Status-bar placeholder view; setFullscreenLayout hides it in fullscreen and shows it
        // again afterwards.
        statusBar = findViewById(R.id.statusBar);
        statusBar.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_black));
        setTitleBarColor(statusBar, R.color.dark_black);

        rootView = (ConstraintLayout) findViewById(R.id.root_view);

        viewPager = (NoViewPager) findViewById(R.id.view_pager);
        playerView = (LivePlayerView) findViewById(R.id.fl_player);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pg_tabs);

        backButton = (ImageView) findViewById(R.id.back);
        shareButton = (ImageView) findViewById(R.id.share);

        failView = findViewById(R.id.view_fail);
        retryButton = findViewById(R.id.bt_retry);

        // Must run before the progress and IM listeners below can fire, because addDanmaku
        // dereferences danmakuContext, which this call creates.
        initDanmaku();

        playerView.setListener(new PlayerCallback() {
            @Override
            public void startPlay() {
                // Each playback start reports a load step, restarts the watch-time timer and shows
                // the exam notice again. Replays also fill the overlay icons from fragment data by
                // passing true.
                trackLoadStep("liveStartPlay");
                startTimer();
                if (!playerView.isLive()) {
                    bindPlayerViews(true);
                }

                showExamFinishDialog();
            }

            @Override
            public void error(String msg) {
                // The player's message is sent as both the code and the text of the exception
                // event.
                trackLiveException("播放器异常", msg, msg);
            }

            @Override
            public void pausePlay() {

            }

            @Override
            public void onFullScreen(boolean fullScreen) {
                hideInputWindow();
                // Leaving fullscreen also reloads the course detail when the live stream has
                // ended.
                setFullscreenLayout(fullScreen);
            }
        });

        playerView.setIImEvent(this);
        playerView.setIPlayProgress(new ProgressListener2() {
            @Override
            public void onProgress(long progress, long current, long buffer) {
                // Replay-only path, for status 2: danmaku come from the interaction fragment's
                // comment map keyed by play position. Live messages are handled by
                // onIMRecInteractionMsg, which only acts for status 1.
                if (null != courseDetail
                        && courseDetail.getAcademyRoomStatus() == 2
                        && null != interactionFragment) {
                    // The map is fetched lazily and fetched again while ObjectUtil.checkNull still
                    // rejects it, so comments the fragment loads after playback started are picked
                    // up on a later callback.
                    if (ObjectUtil.checkNull(interactionMap)) {
                        interactionMap = interactionFragment.getCommentList();
                    }

                    if (ObjectUtil.checkNotNull(interactionMap) && null != playerView) {

                        Logger2.e(String.format("是否有超前的弹幕%s", interactionFragment.isHasForwardDanMu()));
                        Logger2.e(String.format("是否展示过超前的弹幕%s", forwardShown));

                        // The lookup below is an exact key match: a comment stored under 15000
                        // appears only on a callback where getCurrentPlayTime returns exactly
                        // 15000.
                        final long key = playerView.getCurrentPlayTime();

                        // Danmaku stored with a negative progress are shown once at the start of playback
                        if (interactionFragment.isHasForwardDanMu()
                                && key < 2000 && !forwardShown) {
                            // Set before the loop so the negative-key entries are added only once
                            // per activity, even though every callback in the first 2000 passes
                            // the time test.
                            forwardShown = true;
                            final Set<Map.Entry<Long, LiveInteractionModel>> entrySet = interactionMap.entrySet();
                            for (final Map.Entry<Long, LiveInteractionModel> entry : entrySet) {
                                final Long newKey = entry.getKey();
                                final LiveInteractionModel item = entry.getValue();
                                Logger2.e(String.format("弹幕%s所在的进度%s", item.getText(), newKey));
                                if (newKey < 0) {
                                    // Types 2 and 3 select the tech style, the same rule
                                    // onIMRecInteractionMsg applies.
                                    addDanmaku(item.getText(),  (item.getType() == 2 || item.getType() == 3));
                                }
                            }
                        }

                        Logger2.e(String.format("当前进度%s", key));
                        if (interactionMap.containsKey(key)) {
                            if (null != interactionMap.get(key)) {
                                addDanmaku(interactionMap.get(key).getText(), interactionMap.get(key).getType() == 2 || interactionMap.get(key).getType() == 3);
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                // Reaching the end of a replay triggers the same exam prompt as the end of a live
                // session.
                showExamRequiredDialog();
            }
        });

        // Entry event; onDestroy sends the matching leave_live event with the same room text
        // format.
        if (THServiceManager.get(IBusinessLiveService.class) != null) {
            THServiceManager.get(IBusinessLiveService.class).trackClickEvent("enter_live",
                    "/live/detail",
                    String.format("房间号:%s,%s", roomId, DateUtil.getCurrentNowTime()), "");
        }
    }

    @Override
    public void fitNavigationBarColor() {
    }

    @Override
    public void initData() {
        // Created before loadCourseDetail so that the first detail request can register with it;
        // once the registered loads complete, the measured time goes to trackPagePerformance.
        loadTracker = new LoadEndNotifier();
        loadTracker.setLoadEndListener(consume -> LiveDetailActivity.trackPagePerformance(consume));

        loadCourseDetail();

        loadWxCode();

        // Paired with logoutIM in onDestroy.
        LiveApp.getInstance().initIM(this);
    }

    @Override
    public void bindListener() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * Reports the load time measured by loadTracker under this page's route.
     */
    private static void trackPagePerformance(long consume) {
        SensorBuryData.trackPagePerformanceMonitor("/live/detail", consume);
    }

    private LoadEndNotifier loadTracker;

    /**
     * Clicking the exam tab while its red dot is on clears the dot, refreshes the adapter and
     * rebinds the strip so the tab is redrawn without it. Other tabs and repeat clicks change
     * nothing.
     */
    private void onTabClicked(LiveFragmentPagerAdapter adapter, int i) {
        String t = pageTitles.get(i).getTitle();
        if (TextUtils.equals("考试", t) && pageTitles.get(i).isShowRedDot()) {
            pageTitles.get(i).setShowRedDot(false);
            adapter.notifyDataSetChanged();
            tabStrip.setViewPager(viewPager);
        }
    }

    /**
     * Delayed target of the course icon click; does nothing before the interaction fragment
     * exists.
     */
    private void showCoursePop() {
        if (interactionFragment != null) {
            interactionFragment.showCoursePop();
        }
    }

    private void initViewPager() {
        // Pages are built only from the first successful detail. Later reloads refresh the
        // existing fragments through updateData, so the set of tabs never changes after that.
        if (viewPager.getAdapter() != null) {
            return;
        }
        pageTitles.clear();
        tabTitles.clear();

        if (introduceFragment == null) {
            introduceFragment = new LiveIntroduceFragment();
        }
        // Tab order is intro, optional course, interaction, optional exam, optional comment.
        tabTitles.add("介绍");
        pageTitles.add(new LivePageTitleModel("介绍", introduceFragment, false));

        // The course tab is added only when a resource URL exists and a web fragment could be
        // created for it.
        if (!TextUtils.isEmpty(courseDetail.getCourseResourceUrl())) {
            Fragment fragment = createWebFragment(courseDetail.getCourseResourceUrl());
            if (fragment != null) {
                tabTitles.add("课程");
                pageTitles.add(new LivePageTitleModel("课程", fragment, false));
            }
        }

        if (interactionFragment == null) {
            // The interaction fragment also supplies the danmaku map, heart count and the course
            // and activity popups used elsewhere in this class.
            interactionFragment = LiveInteractionFragment.newInstance(roomId, courseDetail.getActionTimeStamp());
        }
        interactionFragment.setIImEvent(this);
        interactionFragment.setIWidget(this);
        pageTitles.add(new LivePageTitleModel("互动", interactionFragment, false));
        tabTitles.add("互动");

        // The exam tab needs both service support and the course flag; its red dot starts on while
        // the exam is not yet passed.
        if (liveService != null && liveService.supportExam() && courseDetail.isEnableExam()) {
            examFragment = ExamFragment.newInstance();
            pageTitles.add(new LivePageTitleModel("考试", examFragment, !courseDetail.isPassExam()));
            tabTitles.add("考试");
        }

        if (liveService != null && liveService.supportComment()
                && courseDetail.isHasCommentModule()) {
            // The comment page is an H5 fragment built by the live service from the detail's
            // comment page URL.
            pageTitles.add(new LivePageTitleModel("评价", liveService.addH5Fragment(courseDetail.getCommentH5PageUrl()), false));
            tabTitles.add("评价");
        }

        final LiveFragmentPagerAdapter adapter = new LiveFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragmentsAndTitles(pageTitles);
        adapter.setOnTabClickListener(i -> LiveDetailActivity.this.onTabClicked(adapter, i));
        // Every page stays loaded, because the limit equals the page count, for example 5 when all
        // optional tabs are present.
        viewPager.setOffscreenPageLimit(pageTitles.size());
        viewPager.setAdapter(adapter);

        tabStrip.setTabTexts(tabTitles.toArray(new String[0]));
        tabStrip.setIndicatorinFollower(true);
        tabStrip.setIconAndText(1);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the comment tab marks the room as commented for this session.
                if (TextUtils.equals("评价", tabTitles.get(position))) {
                    commented =true;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Timer tick handler. It reports the player's current position, or 0 while the room is live
     * (status 1), and through trackStudyTime adds 5 to the stored watch total. Nothing happens
     * before the detail is loaded.
     */
    private void reportPlayProgress() {
        if (courseDetail == null) {
            return;
        }

        try {
            String videoDuration = playerView != null ? String.valueOf(playerView.getCurrentPlayTime()) : "0";
            if (courseDetail.getAcademyRoomStatus() == 1) {
                videoDuration = "0";
            }
            trackStudyTime(videoDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the resource URL, URL-encoded as UTF-8, into a query parameter of the gateway preview
     * page and asks the live service for a web fragment. Any exception, including a null service,
     * yields null, and initViewPager then skips the course tab.
     */
    private Fragment createWebFragment(String url) {
        Fragment fragment = null;
        try {
            String h5Url = AppConfig.getShopGateWayHost()
                    + "/md-lanhu-app-service/onlinePreview"
                    + "?url="
                    + URLEncoder.encode(url, "utf-8")
                    + "&disabledownload=false&disableprint=false&disableopenfile=false";

            final Bundle pdfFileBundle = new Bundle();
            pdfFileBundle.putString("h5Url", h5Url);
            pdfFileBundle.putBoolean("needToken", true);
            pdfFileBundle.putBoolean("needZoom", true);
            fragment = THServiceManager.get(IBusinessLiveService.class).createWebFragment(pdfFileBundle);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Looks up the overlay icons inside the player's widget and routes their clicks to onClick.
     * With available false (detail load) only the listeners are wired; with true (replay start)
     * visibility and the heart count also come from the interaction fragment. A missing widget
     * leaves the icon fields as they were, and later code null-checks them.
     */
    private void bindPlayerViews(boolean available) {
        final View viewWidget = playerView.getViewWidget();

        if (null == viewWidget) {
            return;
        }

        priseView = playerView.getPriseView();
        heartNumText = (AppCompatTextView) viewWidget.findViewById(R.id.tvHeartNum);
        activityIcon = (AppCompatImageView) viewWidget.findViewById(R.id.ivActivity);
        courseIcon = (AppCompatImageView) viewWidget.findViewById(R.id.ivCourse);
        final AppCompatImageView giftIcon = (AppCompatImageView) viewWidget.findViewById(R.id.ivHeart);

        activityIcon.setOnClickListener(this);
        courseIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);

        if (available && interactionFragment != null) {
            courseIcon.setVisibility(interactionFragment.isShowCourse() ? View.VISIBLE : View.GONE);
            activityIcon.setVisibility(interactionFragment.isShowActivity() ? View.VISIBLE : View.GONE);
            heartNumText.setText(FormatUtils.formatNumDisplay(String.valueOf(interactionFragment.getHeartNum())));
        }
    }


    @Override
    public void onClick(View v) {
        // The null check covers only the dispatch; the click is tracked below in every case.
        if (v != null) {
            if (v.getId() == R.id.back) {
                try {
                    // If handleExit throws, the activity is finished directly so back still closes
                    // the screen.
                    handleExit();
                } catch (final Exception e) {
                    e.printStackTrace();
                    finish();
                }
            } else if (v.getId() == R.id.share) {
                // Fullscreen is left first so the dialog shows over the normal layout.
                if (playerView != null && playerView.isFullScreen()) {
                    playerView.setFullscreen();
                }

                if (courseDetail != null) {
                    final CourseShareDialog shareDialog = CourseShareDialog.newInstance(courseDetail);
                    shareDialog.show("LiveDetailActivity", getSupportFragmentManager());
                    String keyname = "";
                    // The event name follows the status: 1 is live, 2 is replay, and any other
                    // value is not started.
                    if (courseDetail.getAcademyRoomStatus() == 1) {
                        keyname = "课程详情（直播课）_直播中_分享";
                    } else if (courseDetail.getAcademyRoomStatus() == 2) {
                        keyname = "课程详情（直播课）_回放_分享";
                    } else {
                        keyname = "课程详情（直播课）_未开始_分享";
                    }
                    trackStudyEvent(keyname);
                }
            } else if (v.getId() == R.id.bt_retry) {
                // Retry repeats the detail request; a success hides the failure view again.
                loadCourseDetail();
            } else if (v.getId() == R.id.ivCourse) {
                if (playerView != null && playerView.isFullScreen()) {
                    playerView.setFullscreen();
                }

                // The popup opens 500 ms later, after the fullscreen exit above has been
                // requested.
                courseIcon.postDelayed(() -> LiveDetailActivity.this.showCoursePop(), 500);
            } else if (v.getId() == R.id.ivActivity) {
                if (playerView != null && playerView.isFullScreen()) {
                    playerView.setFullscreen();
                }

                activityIcon.postDelayed(() -> {
                    if (interactionFragment != null) {
                        interactionFragment.showActivityPop();
                    }
                }, 500);
            } else if (v.getId() == R.id.ivHeart) {
                // A heart tap plays the local animation, then has the fragment send the praise and
                // refresh the count.
                if (priseView != null) {
                    priseView.addLoveView();
                }
                if (interactionFragment != null) {
                    interactionFragment.addPraise();
                    interactionFragment.updateHeartNum();
                }
            }
        }

        // Sensors Data click tracking runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (playerView != null) {
            // Player and danmaku view are released and nulled, so later callbacks that null-check
            // them skip them.
            playerView.destory();
            playerView = null;
        }
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        LiveApp.getInstance().logoutIM();
        // Leave record with second argument 1, versus 0 on load and live start. The third argument
        // is 0 for status 1 and 1 otherwise, and rooms with status 0 are not recorded.
        if (null != courseDetail && courseDetail.getAcademyRoomStatus() != 0) {
            LiveApp.getInstance().addLiveRecord(roomId, 1, courseDetail.getAcademyRoomStatus() == 1 ? 0 : 1);
        }

        if (THServiceManager.get(IBusinessLiveService.class) != null) {
            THServiceManager.get(IBusinessLiveService.class).trackClickEvent("leave_live",
                    "/live/detail",
                    String.format("房间号:%s,%s", roomId, DateUtil.getCurrentNowTime()), "");
        }
        // Stops the watch-time timer so no tick runs after destroy.
        stopTimer();

        super.onDestroy();
    }

    /**
     * duration is watch time in seconds as accumulated by updateTotalDuration, 5 per timer tick,
     * so type 4 needs 180 ticks. A missing detail or any start-exam type other than 4 or 5 returns
     * false, so handleExit then warns on every exit from a live room.
     */
    public boolean judgeTotalDurationIsFull(long duration) {
        if (null == courseDetail) {
            return false;
        }

        if (!(courseDetail.getStartExamTime() == 4
                || courseDetail.getStartExamTime() == 5)) {
            return false;
        }

        // Required watch time: 900 for start-exam type 4, 1800 for type 5
        long full = 0L;
        if (courseDetail.getStartExamTime() == 4) {
            full = 900L;
        } else if (courseDetail.getStartExamTime() == 5) {
            full = 1800L;
        }

        return duration >= full;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The player and, if prepared, the danmaku view are paused here; onResume reverses both.
        if (playerView != null) {
            playerView.pause();
        }

        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * Set when the exam is opened through onOpenExamConfirmed or setIsGoToExam. The next onResume
     * clears it and reloads the detail so the exam state is current.
     */
    private boolean goToExam;

    public void setIsGoToExam(boolean state) {
        goToExam = state;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger2.i("LiveDetailActivity isPause =" + playerView.isPause());

        if (playerView != null && playerView.isPause()) {
            playerView.resume();
        }

        if(goToExam){
            goToExam = false;
            loadCourseDetail();
        }

        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }

        // Skipped on the first resume; later resumes refresh the offline course list when the
        // service supports the course pendant.
        if (!firstLoad && liveService != null && liveService.supportCoursePendant()) {
            loadOfflineCourses();
        }
        // Cleared after the first resume, so detail loads started later are not timed by
        // loadTracker.
        firstLoad = false;
    }

    @Override
    public void onBackPressed() {
        try {
            // Back goes through the same exit checks as the toolbar back button.
            handleExit();
        } catch (final Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Set by onLiveEnd. While true, a questionnaire reply can show the comment dialog and leaving
     * fullscreen reloads the detail. showCommentDialog and a failed detail load clear it.
     */
    private boolean liveEnded;

    /**
     * Whether the last loaded detail had status 1; trackLoadStep reports only when this is true.
     */
    private boolean live;

    @Override
    public void onLiveStart() {
        Logger2.i("LiveDetailActivity onLiveStart   LivePlayerView ");

        // IM callbacks can still arrive while the activity is closing; they are dropped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Resuming a paused player takes precedence: the detail, room record and exam tab are
        // updated only when the player was not paused.
        if (playerView != null && playerView.isPause()) {
            playerView.resume();
            return;
        }

        if (null != courseDetail) {
            // The status is switched to 1 locally without a refetch, then pushed to the player,
            // the room record and the exam fragment.
            courseDetail.setAcademyRoomStatus(1);
        } else {
            return;
        }
        if (playerView != null) {
            playerView.setCourseData(courseDetail);
        }
        if (courseDetail.getAcademyRoomStatus() != 0) {
            LiveApp.getInstance().addLiveRecord(roomId, 0, courseDetail.getAcademyRoomStatus() == 1 ? 0 : 1);
        }

        if (examFragment != null) {
            examFragment.updateData(courseDetail);
        }
    }

    @Override
    public void onLiveEnd() {
        Logger2.i("LiveDetailActivity onLiveEnd");
        // Ending order: mark ended, stop the player and leave fullscreen, stop the watch timer,
        // prompt for the exam, then reload the detail, which can reach the comment dialog through
        // loadQuestionnaire.
        liveEnded = true;
        if (playerView != null) {
            playerView.end();
            if (playerView.isFullScreen()) {
                hideInputWindow();
                playerView.setFullscreen();
            }
        }
        stopTimer();

        showExamRequiredDialog();

        loadCourseDetail();
    }

    @Override
    public void onLivePause() {
        Logger2.i("LiveDetailActivity onLivePause");
        if (playerView != null) {
            // Suspending also stops the watch timer, so the stored total does not grow until the
            // next startPlay restarts it.
            playerView.liveSuspend();
        }
        stopTimer();
    }

    @Override
    public void onIMRecInteractionMsg(LiveInteractionModel liveInteractionModel) {
        // Incoming interaction messages become danmaku only while the room is live (status 1); the
        // user's own messages are also tracked as a study event.
        if (playerView != null && courseDetail != null
                && courseDetail.getAcademyRoomStatus() == 1) {
            addDanmaku(liveInteractionModel.getText(), liveInteractionModel.getType() == 2 || liveInteractionModel.getType() == 3);
            if (liveInteractionModel.isMy()) {
                trackStudyEvent("课程详情（直播课）_发布弹幕");
            }
        }
    }

    @Override
    public void onMemberEnter(int num) {

    }

    @Override
    public void onMemberLeave() {

    }

    @Override
    public void onIMUserSigExpired() {

    }

    @Override
    public void onIMKickedOffline() {
        // Confirming closes the room with finishTransparent.
        showAlertWithConfirm("提示", "您已经在其他端登录了当前账号。", (dialog, which) -> {
            dialog.dismiss();
            finishTransparent();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
    }

    @Override
    public void onIMEvent(String msg1, String msg2) {
        trackLiveException("IM事件", msg1, msg2);
    }

    /**
     * Guards the one-time display of negative-progress danmaku in the replay progress listener.
     */
    private boolean forwardShown;

    @Override
    public void updateHeartNum(int num) {
        if (heartNumText != null) {
            heartNumText.setText(FormatUtils.formatNumDisplay(String.valueOf(num)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills roomId from the Intent before super.onCreate; initViews, initData and
        // checkResetDuration all read it.
        RouterHelper.inject(this);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SoftKeyboardAssist.assistActivity(this);
        this.startTime = System.currentTimeMillis();
        stepCount = 0;

        // On create this needs both roomId and an already loaded detail with status 1; otherwise
        // it changes nothing.
        checkResetDuration();
    }

    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;

    /**
     * Replay comments keyed by play position in the units of getCurrentPlayTime; negative keys
     * mark comments shown at playback start.
     */
    private Map<Long, LiveInteractionModel> interactionMap;

    /**
     * Draws each danmaku as a rendered layout bitmap. The library's isLive field serves as a style
     * flag: addDanmaku sets it to !tech, so isLive false selects the tech layout and the larger
     * size.
     */
    private static class DanmakuStuffer extends master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer {

        final Paint strokePaint = new Paint();
        final Paint fillPaint = new Paint();

        DanmakuStuffer() {
        }

        private View createItemView(boolean tech) {
            if (tech) {
                return LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.business_live_item_tech_danmu, null);
            } else {
                return LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.business_live_item_common_danmu, null);
            }
        }

        @Override
        public void measure(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {

            // The size has to match the bitmap drawn in drawBackground: common items are 36 dp
            // high and text width plus 32 dp wide, tech items 53 dp high and text width plus 124
            // dp wide.
            if (danmaku.isLive) {
                danmaku.paintHeight = DensityUtils2.dip2px(36);
                danmaku.paintWidth = paint.measureText(danmaku.text.toString()) + DensityUtils2.dip2px(32);
            } else {
                danmaku.paintHeight = DensityUtils2.dip2px(53);
                danmaku.paintWidth = paint.measureText(danmaku.text.toString()) + DensityUtils2.dip2px(124);
            }
        }

        @Override
        public void drawBackground(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // A new item view is inflated on every background draw.
            final View itemView = createItemView(!danmaku.isLive);
            // The text is emptied below after the first draw, so a second background draw of the
            // same danmaku returns here without drawing.
            if (danmaku.text.length() == 0) {
                return;
            }

            if (itemView != null) {
                TextView tv = (TextView) itemView.findViewById(R.id.tvDanMu);
                tv.setText(danmaku.text);
                Bitmap bitmap = ImageUtils.convertViewToBitmap(itemView);
                // The text is cleared once it is in the bitmap, so the text pass that follows has
                // nothing to draw over it.
                danmaku.text = "";
                canvas.drawBitmap(bitmap, left, top,  null);
            } else {
                // Alternative look: an invisible stroke rectangle plus a black pill at alpha 140
                // of 255, inset 2 px horizontally and 5 px vertically, with corner radius 50.
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(Color.TRANSPARENT);
                canvas.drawRect(new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight), strokePaint);

                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(Color.BLACK);
                fillPaint.setAlpha(140);
                fillPaint.setAntiAlias(true);
                canvas.drawRoundRect(new RectF(left + 2, top + 5, left + danmaku.paintWidth - 2, top + danmaku.paintHeight - 5), 50, 50, fillPaint);
                canvas.save();
            }

        }

        @Override
        public void drawStroke(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

        }
    }

    /**
     * Creates the danmaku view with a parser that yields nothing, so every item comes from
     * addDanmaku. The prepared callback starts the view once it is ready. This method does not add
     * the view to a layout; getDanmakuView exposes it.
     */
    private void initDanmaku() {
        final HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Type 1, the type addDanmaku creates, is limited to 3 lines; overlap prevention covers
        // types 1 and 5.
        maxLinesPair.put(1, 3);
        final HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuView = new DanmakuView(this);
        danmakuView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        danmakuContext = DanmakuContext.create();
        // cacheStuffer is a field initialized when the activity object is constructed, so it is
        // already set here even though it is declared further down.
        danmakuContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(2.5f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new DanmakuStuffer(), cacheStuffer)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        final master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = createDanmakuParser();

        danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
            @Override
            public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void prepared() {
                danmakuView.start();
            }
        });

        danmakuView.setOnDanmakuClickListener(new master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener() {
            @Override
            public void onDanmakuClick(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            }

            @Override
            public void onDanmakuClick(master.flame.danmaku.danmaku.model.IDanmakus danmakus) {
            }
        });

        danmakuView.prepare(parser, danmakuContext);
        danmakuView.showFPS(false);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * On release, Spanned texts are emptied and plain strings are kept.
     */
    private final master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy cacheStuffer = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, boolean fromWorkerThread) {

        }

        @Override
        public void releaseResource(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }
    };

    /**
     * State for nextDanmakuTime: the number of danmaku in the current burst and the view time at
     * which the last staggered slot ends.
     */
    private int danmakuCounter = 0;

    private long lastDanmakuTime = 0L;

    // Staggers successive danmaku by an extra 100 ms each; the count restarts once the previous
    // offset has elapsed
    private int nextDanmakuTime() {
        final long now = danmakuView.getCurrentTime();
        if (now > lastDanmakuTime) {
            danmakuCounter = 0;
        }
        danmakuCounter++;
        // Example: calls at view times 1000, 1000 and 1050 return 100, 200 and 300; a call at
        // 1400, past the stored 1350, starts again at 100.
        lastDanmakuTime = now + danmakuCounter * 100;
        return danmakuCounter * 100;
    }

    private void addDanmaku(String info, boolean tech) {
        // Blank or whitespace-only text is never shown.
        if (TextUtils.isEmpty(info) || info.trim().length() == 0) {
            return;
        }

        final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        // A null danmaku from the factory or a released view ends the call without adding
        // anything.
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.isLive = !tech;
        danmaku.text = info;
        danmaku.priority = 0;
        // The offset grows with each call while earlier offsets are pending. Example: the third
        // such call at view time 10000 gives 10000 + 1500 + 300 = 11800.
        danmaku.time = danmakuView.getCurrentTime() + 1500 + nextDanmakuTime();
        danmaku.textSize = DensityUtils2.sp2px(this, 14);
        danmaku.textColor = Color.WHITE;
        danmaku.padding = 10;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Parser that returns an empty collection; it exists only so the view can be prepared.
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser createDanmakuParser() {
        return new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected master.flame.danmaku.danmaku.model.android.Danmakus parse() {
                return new master.flame.danmaku.danmaku.model.android.Danmakus();
            }
        };
    }

    /**
     * These detail getters feed the tracking events. Each returns an empty string when the detail
     * or the nested object it reads is missing, so tracking can run before the first load.
     */
    private String getStreamUrl() {
        if (courseDetail == null) {
            return "";
        }
        if (courseDetail.getLiveStream() == null) {
            return "";
        }
        return courseDetail.getLiveStream().getPullStreamAppUrl();
    }

    private String getTeacherName() {
        if (courseDetail == null) {
            return "";
        }
        if (courseDetail.getLiveTeacherInfo() == null) {
            return "";
        }
        return courseDetail.getLiveTeacherInfo().getName();
    }

    private String getTeacherId() {
        if (courseDetail == null) {
            return "";
        }
        if (courseDetail.getLiveTeacherInfo() == null) {
            return "";
        }
        return courseDetail.getLiveTeacherInfo().getId();
    }

    private String getCourseTitle() {
        if (courseDetail == null) {
            return "";
        }
        if (courseDetail.getTitle() == null) {
            return "";
        }
        return courseDetail.getTitle();
    }

    private String getCourseId() {
        if (courseDetail == null) {
            return "";
        }
        // Only a missing detail gives an empty string here; there is no nested object to check.
        return String.valueOf(courseDetail.getLiveCourseId());
    }

    /**
     * Called on each 5 s tick. It first adds 5 to the stored watch total, then sends an exposure
     * event with a fixed study time of 5 and the player position passed in.
     */
    private void trackStudyTime(String ytime) {
        try {
            updateTotalDuration(5L);

            final JSONObject jsonObject = new JSONObject();

            if (null != courseDetail) {
                jsonObject.put("studytype", "zbk");
                jsonObject.put("courseId", courseDetail.getLiveCourseId());
                jsonObject.put("courseName", courseDetail.getTitle());
                jsonObject.put("roomId", courseDetail.getRoomId());
            }
            jsonObject.put("studyContent", "video");
            jsonObject.put("studytime", String.valueOf(5));
            jsonObject.put("courseCategory", "直播");

            jsonObject.put("th_showId", "live_video_studyTime");
            jsonObject.put("th_showContent", String.valueOf(5));

            jsonObject.put("videoDuration", ytime);

            if (THServiceManager.get(IBusinessLiveService.class) != null) {
                THServiceManager.get(IBusinessLiveService.class)
                        .trackEvent("exposure", jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSON put failure is logged, and the partly filled object is still sent.
     */
    private void trackLiveException(String exType, String exCode, String exMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("exType", exType);
            json.put("exCode", exCode);
            json.put("exMsg", exMsg);
            json.put("streamUrl", getStreamUrl());
            json.put("liveRoomId", roomId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (THServiceManager.get(IBusinessLiveService.class) != null) {
            THServiceManager.get(IBusinessLiveService.class)
                    .trackEvent("liveEvent", json);
        }
    }

    private void trackLoadStep(String step) {

        // Load steps are measured only for live rooms. live is set from the detail, so a startPlay
        // before the first detail is skipped too.
        if (!live) {
            Logger2.e("非直播,暂不统计性能数据");
            return;
        }

        // Counted before the negative-duration check, so executeStepCount includes steps dropped
        // there.
        stepCount++;

        // Example: a detail arriving 1200 ms after onCreate reports liveRoomCreate with duration
        // 1200. A negative value, as after the system clock moves back, is dropped.
        final long da = System.currentTimeMillis() - startTime;
        if (da < 0) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("step", step);
            json.put("duration", da);
            json.put("executeStepCount", stepCount);
            json.put("streamUrl", getStreamUrl());
            json.put("liveRoomId", roomId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (THServiceManager.get(IBusinessLiveService.class) != null) {
            THServiceManager.get(IBusinessLiveService.class)
                    .trackEvent("liveLoadEvent", json);
        }
    }

    /**
     * Study events carry the teacher and course fields from the getters above; these are empty
     * when the detail is not loaded yet.
     */
    private void trackStudyEvent(String liveEvent) {
        JSONObject json = new JSONObject();

        try {

            json.put("liveEvent", liveEvent);
            json.put("teacher", getTeacherName());
            json.put("teacher_id", getTeacherId());
            json.put("course", getCourseTitle());
            json.put("course_id", getCourseId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (THServiceManager.get(IBusinessLiveService.class) != null) {
            THServiceManager.get(IBusinessLiveService.class)
                    .trackEvent("studyEvent", json);
        }
    }

    /**
     * Builds a fresh constraint set for the player only. Fullscreen pins it to the parent's left,
     * right and bottom, below llStatusBar. Normal mode leaves out the bottom link and sets a 16:9
     * ratio, so the height follows the width.
     */
    private void setFullscreenLayout(boolean fullscreen) {
        setFullscreenFlags(fullscreen);
        final ConstraintSet set = new ConstraintSet();
        if (fullscreen) {
            statusBar.setVisibility(View.GONE);
            set.connect(R.id.fl_player, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.connect(R.id.fl_player, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.fl_player, ConstraintSet.TOP, R.id.llStatusBar, ConstraintSet.BOTTOM);
            set.connect(R.id.fl_player, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        } else {
            statusBar.setVisibility(View.VISIBLE);
            set.connect(R.id.fl_player, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.connect(R.id.fl_player, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            set.connect(R.id.fl_player, ConstraintSet.TOP, R.id.llStatusBar, ConstraintSet.BOTTOM);
            set.setDimensionRatio(R.id.fl_player, "16:9");

            // Leaving fullscreen while liveEnded is still set reloads the detail, which can lead
            // to the comment dialog through loadQuestionnaire.
            if (liveEnded) {
                loadCourseDetail();
            }
        }
        set.applyTo(rootView);
    }

    private void setFullscreenFlags(boolean fullscreen) {
        // FLAG_FULLSCREEN is set or cleared through the window attributes, and
        // FLAG_LAYOUT_NO_LIMITS is added or cleared along with it.
        if (fullscreen) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void showCommentDialog() {
        // liveEnded is cleared first so later detail reloads do not show this dialog again.
        // Choosing to comment tracks an event and switches to the last tab; the negative button is
        // given no handler.
        liveEnded = false;

        if (!THServiceManager.get(IBusinessLiveService.class).supportComment()) {
            return;
        }

        THCommonDialog.newInstance()
                .setTitle(null)
                .setMsg("你还未对本场直播做出评价，老师很重视你的建议哦！")
                .setNegativeButton("稍后再说", null)
                .setPositiveButton("现在评价", dialog -> LiveDetailActivity.this.onGoToCommentConfirmed(dialog))
                .show();

    }

    private LiveInteractionFragment interactionFragment;
    private LiveIntroduceFragment introduceFragment;
    private ExamFragment examFragment;
    /**
     * Looked up once when the activity object is constructed, and every use of this field checks
     * it for null. Other methods look the service up again on each call.
     */
    private final IBusinessLiveService liveService = THServiceManager.get(IBusinessLiveService.class);

    /**
     * Exit order: if fullscreen, only leave fullscreen. Otherwise, warn when the room is live and
     * the watch total is below the threshold; otherwise prompt once per room for a comment;
     * otherwise finish. The duration key is built on demand because no timer tick may have run
     * yet.
     */
    private void handleExit() {
        if (playerView != null && playerView.isFullScreen()) {
            playerView.setFullscreen();
            return;
        }

        if (TextUtils.isEmpty(durationKey)) {
            initDurationKey();
        }

        final long duration = MmkvStore.getLong(this, durationKey, 0);

        if (courseDetail != null && courseDetail.getAcademyRoomStatus() == 1
                && !judgeTotalDurationIsFull(duration)) {

            THDialogHelper.showDialog(this, "提示", "还未达到最低观看时长，离开直播间我们不会记录时长哦，离开后再次进入才会继续计算你的学习时长", false,
                    "继续学习", BaseDialog::dismiss, "仍要离开",
                    dialog -> LiveDetailActivity.this.onExitConfirmed(dialog));
            return;
        }

        // The prompt flag is stored per room and set before the dialog shows, so the prompt
        // appears at most once per room.
        final String key = "is_comment_live_" + roomId;
        final boolean showNoticeComment = MmkvStore.getInstance(this).getBoolean(key, false);

        // commented covers the current session: a user who already opened the comment tab is not
        // asked.
        if (!showNoticeComment && !commented) {

            if (null != courseDetail && !courseDetail.isHasCommented()
                    && liveService != null && liveService.supportComment()
                    && courseDetail.isHasCommentModule()) {
                MmkvStore.setBoolean(this, key, true);
                // Both buttons dismiss the dialog. The first switches to the last tab and stays in
                // the room; the second finishes the activity.
                THDialogHelper.showDialog(this, "提示",
                        "您对本次培训满意吗？您的建议将会帮助课程改进哦！", false, "去评价",
                        dialog -> LiveDetailActivity.this.onGoCommentClicked(dialog),
                        "先想想,稍后再评", dialog -> LiveDetailActivity.this.onExitCancelled(dialog));
                return;
            }
        }

        finish();
    }

    /**
     * Shown after a live end or a replay completion when exams are supported, enabled for the
     * course and not yet passed. Its button opens the exam through the exam fragment.
     */
    private void showExamRequiredDialog() {

        if (liveService == null || !liveService.supportExam()) {
            return;
        }

        if (courseDetail == null) {
            return;
        }

        if (!courseDetail.isEnableExam()) {
            return;
        }

        if (!courseDetail.isPassExam()) {
            THCommonDialog.newInstance()
                    .setTitle("提示")
                    .setMsg("本场直播已结束，立刻答题检验效果吧~")
                    .setPositiveButton("开始考试", dialog -> LiveDetailActivity.this.onOpenExamConfirmed(dialog))
                    .setCancel(true)
                    .show();
        }
    }

    /**
     * Same checks as showExamRequiredDialog, but run on every playback start as a non-cancellable
     * notice that the exam follows the live session.
     */
    private void showExamFinishDialog() {
        if (liveService == null || !liveService.supportExam()) {
            return;
        }

        if (courseDetail == null) {
            return;
        }

        if (!courseDetail.isEnableExam()) {
            return;
        }

        if (!courseDetail.isPassExam()) {
            THCommonDialog.newInstance()
                    .setTitle("提示")
                    .setMsg("本场直播结束后，需完成考试，请认真学习哦~")
                    .setPositiveButton("我知道了", BaseDialog::dismiss)
                    .setCancel(false)
                    .show();
        }
    }

    /**
     * Leaving despite the short-watch warning keeps the stored total. checkResetDuration resets it
     * on the next live entry if it is still below the threshold.
     */
    private void onExitConfirmed(BaseDialog dialog) {
        dialog.dismiss();
        finish();
    }

    /**
     * Relies on the comment tab being the last page, as initViewPager adds it last when present.
     */
    private void onGoCommentClicked(BaseDialog dialog) {
        viewPager.setCurrentItem(pageTitles.size() - 1);
        dialog.dismiss();
    }

    private void onGoToCommentConfirmed(BaseDialog dialog) {
        trackStudyEvent("课程详情（直播课）_评价直播");
        viewPager.setCurrentItem(pageTitles.size() - 1);
    }

    /**
     * Postponing the comment still exits the room.
     */
    private void onExitCancelled(BaseDialog dialog) {
        dialog.dismiss();
        finish();
    }

    /**
     * goToExam is set only when the exam fragment exists, so returning from the exam reloads the
     * detail in onResume.
     */
    private void onOpenExamConfirmed(BaseDialog dialog) {
        if (examFragment != null) {
            examFragment.openExam();
            goToExam = true;
        }
    }

    /**
     * When the room is live and the stored total has not reached the threshold, the total is set
     * back to 0, so partial watch time from an earlier visit is not carried over. A total that
     * already meets the threshold is kept. Without roomId or a live detail, nothing changes.
     */
    private void checkResetDuration() {

        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        if (null != courseDetail
                && courseDetail.getAcademyRoomStatus() == 1) {
            if (!this.judgeTotalDurationIsFull(this.getCurrentTotalDuration())) {
                if (TextUtils.isEmpty(durationKey)) {
                    initDurationKey();
                }
                MmkvStore.setLong(this, durationKey, 0);
            }
        }
    }

    /**
     * Posts the room id and parses the reply's results array into DistributionActivityModel
     * objects. The list goes to the interaction fragment, and the activity icon shows only when
     * ObjectUtil.checkNotNull accepts it. A parse error leaves both unchanged; a request failure
     * shows a toast.
     */
    private void loadDistributionActivities() {
        final Map<String, String> params = new HashMap<>(1);
        params.put("roomId", roomId);

        THHttpPlatFormRequest.builder(
                this,
                getApi(AppConfig.getShopGateWayHost(), R.string.business_live_get_activity_list))
                .params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String returnCode) {
                showToast(message);
            }

            @Override
            public void success(String data) {
                try {
                    final JSONObject object = new JSONObject(data);
                    final String results = object.optString("results");

                    final List<DistributionActivityModel> list = JSON.parseArray(results, DistributionActivityModel.class);

                    if (interactionFragment != null) {
                        interactionFragment.setDistributionActivity(list);
                    }

                    if (activityIcon != null) {
                        activityIcon.setVisibility(ObjectUtil.checkNotNull(list)? View.VISIBLE : View.GONE);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }).build().postBody();
    }

    /**
     * Runs after each successful detail load and on later resumes. It reads the reply's list array
     * into OfflineCourseModel objects for the interaction fragment and shows the course icon only
     * when the list passes ObjectUtil.checkNotNull.
     */
    private void loadOfflineCourses() {
        final Map<String, String> params = new HashMap<>(1);
        params.put("roomId", roomId);

        THHttpPlatFormRequest.builder(
                this,
                getApi(AppConfig.getShopGateWayHost(), R.string.business_live_get_course_list))
                .loading(true).params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String returnCode) {
                showToast(message);
            }

            @Override
            public void success(String data) {
                try {
                    final JSONObject object = new JSONObject(data);
                    final String list = object.optString("list");

                    final List<OfflineCourseModel> offlineCourses = JSON.parseArray(list, OfflineCourseModel.class);

                    if (interactionFragment != null) {
                        interactionFragment.setOfflineCourse(offlineCourses);
                    }

                    if (courseIcon != null) {
                        courseIcon.setVisibility(ObjectUtil.checkNotNull(offlineCourses)? View.VISIBLE : View.GONE);
                    }

                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }).build().postBody();
    }

    /**
     * Runs only for a course whose questionnaire exists and is unfinished. The reply matters only
     * if it has a URL and the live has ended; then the comment dialog is shown and tracked.
     * Failures are ignored.
     */
    private void loadQuestionnaire() {
        if (this.courseDetail != null
                && !this.courseDetail.isQuestionnaireFinished()
                && this.courseDetail.isExistQuestionnaire()) {

            final Map<String, String> params = new HashMap<>();

            params.put("id", "" + this.courseDetail.getLiveCourseId());
            params.put("questionnaireId", "" + this.courseDetail.getQuestionnaireId());
            params.put("type", "1");
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_live_appraise))
                    .params(params).response(new THHttpPlatFormResponse<PaperLink>() {
                @Override
                public void success(PaperLink paperLink) {
                    if (paperLink != null && !TextUtils.isEmpty(paperLink.getUrl()) && liveEnded) {
                        LiveDetailActivity.this.showCommentDialog();
                        LiveDetailActivity.this.trackStudyEvent("课程详情（直播课）_评价弹窗");
                    }
                }

                @Override
                public void failed(int code, String message, String returnCode) {
                }
            }).build().postBody();
        }
    }

    private void loadCourseDetail() {

        // Captured at call time so the matching removeObservable still runs if firstLoad changes
        // before the response arrives.
        final boolean trackLoad = firstLoad;
        if (trackLoad) {
            if (loadTracker != null) {
                loadTracker.addObservable();
            }
        }

        final Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);

        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.business_live_detail))
                .params(params).response(new THHttpPlatFormResponse<CourseDetail>() {

            @Override
            public void success(CourseDetail data) {

                // The pendant requests are sent on every successful load, not only the first.
                if (liveService != null && liveService.supportCoursePendant()) {
                    loadOfflineCourses();
                }

                if (liveService != null && liveService.supportActivityPendant()) {
                    loadDistributionActivities();
                }

                failView.setVisibility(View.GONE);

                courseDetail = data;

                // The first successful detail decides whether the stored watch total is reset.
                if (viewPager.getAdapter() == null) {
                    // Must run before initViewPager, which sets the adapter that marks every later
                    // load as not the first.
                    checkResetDuration();
                }

                if (!courseDetail.isHasRight()) {
                    shareButton.setVisibility(View.GONE);
                }

                if (playerView != null) {
                    playerView.setCourseData(data);
                    // false wires only the icon clicks; icon visibility and the heart count come
                    // from updateData and updateHeartNum below.
                    bindPlayerViews(false);
                }

                initViewPager();

                if (introduceFragment != null) {
                    introduceFragment.updateData(data);
                }

                if (interactionFragment != null) {
                    interactionFragment.updateData(data);
                }

                if (examFragment != null) {
                    examFragment.updateData(data);
                }

                // live must be set before trackLoadStep, which skips non-live rooms.
                live = courseDetail.getAcademyRoomStatus() == 1;
                trackLoadStep("liveRoomCreate");

                // Load record with second argument 0; the third argument is 0 for live status 1
                // and 1 otherwise.
                if (courseDetail.getAcademyRoomStatus() != 0) {
                    LiveApp.getInstance().addLiveRecord(roomId, 0, courseDetail.getAcademyRoomStatus() == 1 ? 0 : 1);
                }

                if(courseDetail.isExistQuestionnaire())
                loadQuestionnaire();

                // Shows the detail's praise count; this does nothing until bindPlayerViews has
                // found the heart text view.
                updateHeartNum(data.getPraiseNum());

                // Applies a code that arrived before this detail; loadWxCode handles the opposite
                // order.
                if (!TextUtils.isEmpty(miniProgramCode)) {
                    courseDetail.setMiniProgramCodeImg(miniProgramCode);
                }

                // Matches the addObservable above for loads started before the first resume, on
                // success and failure alike.
                if (trackLoad) {
                    if (loadTracker != null) {
                        loadTracker.removeObservable();
                    }
                }
            }

            @Override
            public void failed(int code, String message, String returnCode) {
                // A failed reload after a live end clears liveEnded, so no comment dialog follows
                // that end.
                liveEnded = false;
                if (null != playerView ) {
                    playerView.error(message);
                }
                // The failure view stays visible until a later success; its retry button repeats
                // this request.
                failView.setVisibility(View.VISIBLE);

                if (trackLoad) {
                    if (loadTracker != null) {
                        loadTracker.removeObservable();
                    }
                }
            }
        }).build().postBody();
    }

    /**
     * Posts roomId as param. The reply string is stored and applied to any detail already loaded;
     * failures are ignored.
     */
    private void loadWxCode() {
        final Map<String, String> params = new HashMap<>();
        params.put("param", roomId);

        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.business_live_get_wx_code))
                .params(params).response(new THHttpPlatFormResponse<String>() {

            @Override
            public void success(String data) {
                miniProgramCode = data;
                if (courseDetail != null) {
                    courseDetail.setMiniProgramCodeImg(miniProgramCode);
                }
            }

            @Override
            public void failed(int code, String message, String returnCode) {
            }
        }).build().postBody();
    }

    /**
     * Exposes the overlay view created in initDanmaku, which this class does not add to a layout
     * itself.
     */
    public DanmakuView getDanmakuView() {
        return danmakuView;
    }

    public LivePlayerView getPlayer() {
        return playerView;
    }

    private final static String POSTFIX_TOTAL_DURATION = "_total_duration";

    // Per-account, per-room key under which the accumulated watch time is stored
    private String durationKey;

    /**
     * Builds the key from the account id and roomId; for example, account 42 in room "r1" gives
     * "42_r1_total_duration". The key stays unset when the live service is missing or the account
     * id is 0, and callers try again each time.
     */
    private void initDurationKey() {
        if (THServiceManager.get(IBusinessLiveService.class) == null) {
            return;
        }

        int uid = THServiceManager.get(IBusinessBaseService.class).getAccountId();

        if (uid == 0) {
            return;
        }

        durationKey = String.format("%s_%s" + POSTFIX_TOTAL_DURATION, uid, roomId);
    }

    /**
     * Stored watch total in seconds for this account and room, 0 if nothing has been stored.
     */
    public long getCurrentTotalDuration() {
        if (TextUtils.isEmpty(durationKey)) {
            initDurationKey();
        }
        return MmkvStore.getLong(this, durationKey, 0);
    }

    /**
     * Adds step to the stored total and ignores zero or negative steps. Once the total meets the
     * threshold and the exam fragment exists, each call enables the exam and sets the exam tab's
     * red dot, repeating on every later tick.
     */
    private void updateTotalDuration(final long step) {
        if (step <= 0) {
            return;
        }

        if (TextUtils.isEmpty(durationKey)) {
            initDurationKey();
        }

        final long total = getCurrentTotalDuration() + step;

        MmkvStore.setLong(this, durationKey, total);

        if (judgeTotalDurationIsFull(total) && examFragment != null) {

            examFragment.updateCanExam();

            // First tab titled exam, or null when ObjectUtil rejects pageTitles or no exam tab was
            // added.
            final LivePageTitleModel model = ObjectUtil.checkNotNull(pageTitles)? pageTitles.stream().filter(item ->
                    TextUtils.equals(item.getTitle(), "考试")).findFirst().orElse(null) : null;

            if (null != model && null != viewPager && null != viewPager.getAdapter()) {
                model.setShowRedDot(true);
                if (viewPager.getAdapter() instanceof LiveFragmentPagerAdapter) {
                    ((LiveFragmentPagerAdapter) viewPager.getAdapter()).setFragmentsAndTitles(pageTitles);
                }
                // Re-setting the list and notifying makes the adapter redraw the tabs with the
                // dot.
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Recreated on each start with a 5000 ms period, after the previous one is stopped;
     * stopTimer stops all its listeners.
     */
    private void startTimer() {

        stopTimer();
        timerHelper = new CountDownHelper(this, 5000);

        // Each tick runs reportPlayProgress.
        timerHelper.addTimeListener(LiveDetailActivity.this::reportPlayProgress);
    }

    /**
     * Stops the listeners but keeps the helper reference; the next startTimer replaces it.
     */
    private void stopTimer() {
        if (timerHelper != null) {
            timerHelper.stopAll();
        }
    }
}
