/*
 * Plays a list of video renditions handed in through the launching Intent, lets the user switch
 * clarity and toggle full screen, and reports viewing time to analytics. onCreate reads the
 * extras, drops entries without a URL and starts the first remaining one. The player calls back
 * into this activity for orientation, clarity, next-step and completion events. A self-reposting
 * studyTimer on the handler reports every five seconds while resumed, and the back key sends one
 * final report only if that timer never fired. The completed and clickedNext flags go back to the
 * caller as the activity result when the screen is left.
 */
package cn.dortemex.merchant.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.platform.video.player.VideoPlayerCallback;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;
import com.dortemex.android.platform.video.player.view.TxVideoPlayerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频播放页面
 */
public class VideoPlayerActivity extends BaseV2Activity implements VideoPlayerCallback {

    private TxVideoPlayerView player;
    private int playerHeight;
    /**
     * Replaced in onCreate by the Intent's "videos" list, which is null when that extra is
     * missing; removeEmptyVideos and the checkNotNull guard deal with that case.
     */
    private List<VideoPlayerModel> videos = new ArrayList<>();
    private String title;

    //是否看完
    private boolean completed = false;
    //是否点击了下一步按钮
    private boolean clickedNext = false;

    private LinearLayout titleBar;

    //学习记录
    private int courseId;
    private String courseName;
    /**
     * Wall-clock millis at creation; the back key subtracts it from the current time to get the
     * seconds to report when no periodic report was sent.
     */
    private long startTime;
    /**
     * Set by the first studyTimer run and never cleared, so once any five-second report has gone
     * out the back key adds no final one.
     */
    private boolean studyTimerFired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player_layout);

        //开始计时
        startTime = System.currentTimeMillis();

        //记录上报定时任务
        handler.postDelayed(studyTimer, 5000);

        // title must be read before initTitleBar, which puts it (or a default) into the bar text.
        videos = getIntent().getParcelableArrayListExtra("videos");
        title = getIntent().getStringExtra("title");
        String buttonText = getIntent().getStringExtra("buttonText");

        loadCourseInfo();
        initTitleBar();
        // Runs before the guard so that the first entry read below, if any, has a non-empty URL;
        // if every entry lacks a URL the list is left empty.
        removeEmptyVideos();

        if (ObjectUtil.checkNotNull(videos)) {
            // 视频播放器
            player = findViewById(R.id.videoPlayer);
            //屏幕宽度*0.75
            playerHeight = ScreenUtils2.getScreenWidth(this) / 4 * 3;
            // Needs player and titleBar already found, so initTitleBar must run first. Portrait
            // height divides before multiplying: a 1080 px wide screen gives 1080/4*3 = 810.
            onScreenOrientationChange(false);

            String videoUrl = videos.get(0).getUrl();

            player.setPlayerPath(videoUrl)            //播放地址
                    .isShowFullScreenBtn(true)              //显示全屏按钮
                    .setOnFullScreenClickListener(this)     //全屏按钮监听
                    .setOnScreenOrientationChange(this)     //监听屏幕方向变化
                    .setViewPlayer(player).setRenderMode()
                    .setTitle(title)
                    .setDefinitionBtn(videos)
                    .setStartPosition(0);                 //播放起始位置

            player.initDistinctController(0);
            player.setDistinctText(0);
            player.setDrawable(getIntent().getBooleanExtra("isPass", true));

            // The next-step button appears only when a non-empty label was passed in.
            if (!TextUtils.isEmpty(buttonText)) {
                player.isShowNextBtn(true);
                player.setNextBtnText(buttonText);
            } else {
                player.isShowNextBtn(false);
            }

        } else {
            showToast("视频地址有误");
        }

    }

    /**
     * A missing courseId extra leaves 0, which makes reportStudyTime omit all course fields.
     */
    private void loadCourseInfo() {
        try {
            courseName = getIntent().getStringExtra("courseName");
            courseId = getIntent().getIntExtra("courseId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets titleBar, which onScreenOrientationChange shows or hides, so this must run before the
     * player is configured.
     */
    private void initTitleBar() {
        titleBar = findViewById(com.dortemex.android.business.live.R.id.title_bar);
        View statusBar = findViewById(R.id.status_bar);

        ImageView back = findViewById(R.id.back);
        TextView titleTv = findViewById(R.id.tv_title);

        titleTv.setText(TextUtils.isEmpty(title) ? "视频播放" : title);
        back.setOnClickListener((sth) -> {
            onBackClicked(sth);
        });

        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    private void onBackClicked(View sth) {
        setResultData();
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(sth);
    }


    /**
     * 删除为空的视频
     */
    private void removeEmptyVideos() {
        if (ObjectUtil.checkNull(videos)) {
            return;
        }

        // Iterator.remove drops entries during the walk without a ConcurrentModificationException
        // from the list.
        Iterator<VideoPlayerModel> iterator = videos.iterator();

        while(iterator.hasNext()) {
            VideoPlayerModel model = iterator.next();
            if (TextUtils.isEmpty(model.getUrl())) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before re-posting keeps one pending timer; otherwise the post from onCreate and
        // this one would both run and double the reports.
        handler.removeCallbacks(studyTimer);
        handler.postDelayed(studyTimer, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops periodic reports while the screen is not in front; onResume restarts the
        // five-second wait from zero.
        handler.removeCallbacks(studyTimer);

        //如果视频播放中，返回这时要暂停视频播放
        if (player != null && player.isPlaying()) {
            player.onPausePlayer();
        }

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(studyTimer);
        super.onDestroy();

        //销毁播放器
        if (player != null) {
            player.onDestroy();
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // In full screen the back key only leaves full screen and is consumed, so that press sets
        // no result and sends no report.
        if (player != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //当按返回键时，如果当前是全屏播放，返回时退出全屏，不结束当前页面
            if (player.isFullScreen()) {
                player.fullScreen();
                return true;
            }
        }

        //没有触发定时器上报，按返回键的时候最后上报一次
        if(!studyTimerFired && keyCode == KeyEvent.KEYCODE_BACK){
            // The cast applies to the millisecond difference, then integer division truncates:
            // 3400 ms reports 3 seconds.
            reportStudyTime((int)(System.currentTimeMillis()-startTime)/1000);
        }

        // Runs for any key, so the result is already in place if super finishes the activity on
        // back.
        setResultData();

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据需要设置屏幕方向
     */
    @Override
    public void onScreenOrientationChange(boolean isLandscape) {

        // Landscape fills the parent height and hides the title bar; portrait restores the height
        // computed in onCreate.
        ViewGroup.LayoutParams playerLayoutParams = player.getLayoutParams();

        if (isLandscape) {
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleBar.setVisibility(View.GONE);
        } else {
            playerLayoutParams.height = playerHeight;
            titleBar.setVisibility(View.VISIBLE);
        }

        player.setLayoutParams(playerLayoutParams);

    }

    @Override
    public void onSwitchClarity(String definition) {
        // The playing state is captured before stop so playback restarts only if it was running,
        // from the position read right after stopping.
        boolean isPlaying = player.isPlaying();

        if (isPlaying) {
            player.stop();
            //获取当前视频播放位置
            int position = player.getStartPosition();
            player.setStartPosition(position);
        }

        // An unmatched definition yields an empty string, so playback falls back to the first
        // video's URL.
        String playPath = findUrlByDefinition(definition);

        if (TextUtils.isEmpty(playPath)) {
            playPath = videos.get(0).getUrl();
        }

        player.setPlayerPath(playPath);
        player.setCache(playPath);
        player.setPlayerOptions();

        if (isPlaying) {
            player.start();
        }

    }

    /**
     * Linear scan returning the URL of the first entry whose definition matches; TextUtils.equals
     * treats two nulls as equal.
     */
    private String findUrlByDefinition(String definition) {
        for (VideoPlayerModel dd : videos) {
            if (TextUtils.equals(definition, dd.getDefinition())) {
                return dd.getUrl();
            }
        }

        return "";
    }

    /**
     * The flag is set before the result is built, so the caller receives clickNext as true.
     */
    @Override
    public void onNextStep() {
        clickedNext = true;
        setResultData();
        finishWithAlphaTransparent();
    }

    @Override
    public void onCompletion() {
        completed = true;
    }

    /**
     * Built fresh on each call, so the latest flag values win; called from the back button, the
     * back key and next step.
     */
    private void setResultData() {
        Intent data = new Intent();
        data.putExtra("isComplete", completed);
        data.putExtra("clickNext", clickedNext);

        setResult(RESULT_OK, data);
    }

    private void reportStudyTime(final int time) {
        try {
            JSONObject params = new JSONObject();
            // Course fields are added only for a non-zero courseId; otherwise just the content
            // type and time are sent.
            if (courseId != 0) {
                params.put("studytype", "rzk");
                params.put("courseId", courseId);
                params.put("courseName", courseName);
            }

            params.put("studyContent", "video");
            params.put("studytime", time + "");

            AnalyticsTracker.track("studyEvent", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during construction, before onCreate, so it is ready for the first post and its
     * runnables run on the looper of the creating thread.
     */
    Handler handler = new Handler();
    Runnable studyTimer = new Runnable() {
        @Override
        public void run() {
            //开启5秒定时器，5秒自动上报预览时长
            studyTimerFired = true;
            // Each run reports a fixed 5 seconds rather than measured time, so the reported total
            // is five times the number of runs.
            VideoPlayerActivity.this.reportStudyTime(5);
            //递归执行
            handler.postDelayed(this, 5000);
        }
    };
}
