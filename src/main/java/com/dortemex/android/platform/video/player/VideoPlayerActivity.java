/*
 * Plays one video that can come in several definitions, each with its own URL, in a
 * TxVideoPlayerView under a title bar, and reports back to the caller whether playback finished
 * and whether the next button was pressed. onCreate reads the intent extras, drops entries with
 * empty URLs, sizes the player and sets it up with the first remaining URL. The player then calls
 * back through IVideoPlayerChange for completion, next step, orientation change and definition
 * switch. isComplete and clickNext are set by those callbacks and put into the result by
 * setResultForVideo, which the back arrow, the next button and key presses call before the
 * activity closes.
 */
package com.dortemex.android.platform.video.player;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.video.player.listener.IVideoPlayerChange;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;
import com.dortemex.android.platform.video.player.view.TxVideoPlayerView;
import com.dortemex.android.platform.video.players.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPlayerActivity extends FragmentActivity implements IVideoPlayerChange {
    /**
     * Replaced in onCreate by the intent's list, which may be null; entries with empty URLs are
     * then removed in place.
     */
    private List<VideoPlayerModel> videos = new ArrayList<>();
    private TxVideoPlayerView videoPlayer;
    private String title;
    /**
     * Player height when not full screen: the screen height in adaptation mode, otherwise three
     * quarters of the screen width.
     */
    private int height;
    private LinearLayout titleBar;
    private String netMsg;
    private boolean isWifi;
    private String coverUrl;
    private boolean isAdaptation; // 是否使用适配主屏幕高度
    private boolean autoPlay;
    private boolean isComplete = false;
    private boolean clickNext = false;

    /**
     * Returns the URL of the first model whose definition equals the argument, or an empty string
     * when none matches; TextUtils.equals also counts two nulls as equal.
     */
    private String findUrl(String definition) {
        for (VideoPlayerModel model : videos) {
            if (TextUtils.equals(definition, model.getDefinition())) {
                return model.getUrl();
            }
        }
        return "";
    }

    /**
     * 关闭并带有透明度
     */
    private void finishWithAlphaTransparent() {
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        View statusBar = findViewById(R.id.status_bar);
        ImageView back = findViewById(R.id.back);
        TextView tvTitle = findViewById(R.id.tv_title);
        // Falls back to a default title when the extra is missing or empty.
        tvTitle.setText(TextUtils.isEmpty(title) ? "视频播放" : title);
        // The result is set before finishing so the caller receives the current isComplete and
        // clickNext flags.
        back.setOnClickListener(v -> {
            setResultForVideo();
            finishWithAlphaTransparent();
        });
        TitleBarHelper.setTitleBarColor(this, statusBar, R.color.platform_video_player_white, true);
    }


    /**
     * 去除空的链接地址
     */
    private void removeUnFitUrl() {
        if (ObjectUtil.checkNull(videos)) {
            return;
        }

        // An explicit iterator is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<VideoPlayerModel> it = videos.iterator();
        while (it.hasNext()) {
            VideoPlayerModel model = it.next();
            if (TextUtils.isEmpty(model.getUrl())) {
                it.remove();
            }

        }
    }

    @Override
    public void onCompletion() {
        // Never reset, so once playback has ended the result reports completion.
        isComplete = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_layout);
        // Defaults to the field's initial value, false.
        isAdaptation = getIntent().getBooleanExtra("isAdaptation", isAdaptation);
        autoPlay = getIntent().getBooleanExtra("autoPlay", false);
        // May be null when the caller passed no list; the check below covers that case.
        videos = this.getIntent().getParcelableArrayListExtra("videos");
        this.title = this.getIntent().getStringExtra("title");
        this.coverUrl = getIntent().getStringExtra("coverUrl");
        // Defaults to true, so autoplay depends only on the autoPlay extra unless the caller
        // reports a non-Wi-Fi network.
        this.isWifi = getIntent().getBooleanExtra("isWifi", true);
        this.netMsg = getIntent().getStringExtra("netMsg");
        String buttonText = getIntent().getStringExtra("buttonText");
        initTitleBar();
        removeUnFitUrl();
        // Without a usable list, a toast reports a bad video address and videoPlayer stays null,
        // which onDestroy, onKeyDown and onPause check for.
        if (ObjectUtil.checkNotNull(videos)) {
            videoPlayer = this.findViewById(R.id.videoPlayer);
            // Adaptation mode places the player below the title bar, uses the full screen height
            // and shows a cover image if one was passed.
            if (isAdaptation) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
                linearParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                height = ScreenUtils2.getScreenHeight(this);
                if (ObjectUtil.checkNotNull(coverUrl)) {
                    videoPlayer.setCoverView(coverUrl);
                }
            } else {
                // Integer division runs first, e.g. a width of 1081 gives 1081 / 4 = 270, times 3
                // = 810.
                height = (ScreenUtils2.getScreenWidth(this) / 4) * 3;
            }
            // Applies the non-full-screen height and shows the title bar before playback starts.
            onScreenOrientationChange(false);
            String firstUrl = videos.get(0).getUrl();
            // The first remaining URL is the starting source; the definition button gets the whole
            // list, and index 0 is selected by the two calls that follow.
            videoPlayer.setPlayerPath(firstUrl)
                    .isShowFullScreenBtn(true)
                    .setOnFullScreenClickListener(this)
                    .setOnScreenOrientationChange(this)
                    .setViewPlayer(videoPlayer)
                    .setRenderMode().setTitle(title)
                    .setDefinitionBtn(videos)
                    .setStartPosition(0);
            videoPlayer.initDistinctController(0);
            videoPlayer.setDistinctText(0);
            videoPlayer.setDrawable(getIntent().getBooleanExtra("isPass", true));
            // The next button is shown only when the caller supplied a label for it.
            if (!TextUtils.isEmpty(buttonText)) {
                videoPlayer.isShowNextBtn(true);
                videoPlayer.setNextBtnText(buttonText);
            } else {
                videoPlayer.isShowNextBtn(false);
            }
            // Autoplay happens only in adaptation mode and only when both autoPlay and isWifi are
            // true; otherwise netMsg, if given, is shown as a long toast.
            if (isAdaptation) {
                if (autoPlay && isWifi) { // 播放
                    videoPlayer.setAutoPlay();
                } else {
                    if (ObjectUtil.checkNotNull(netMsg)) {
                        ToastUtil2.getInstance().show(this, netMsg, Toast.LENGTH_LONG, Gravity.BOTTOM);
                    }
                }
            }
        } else {
            if (!isFinishing()) {
                ToastHelper.showInfo(this, "视频地址有误", false);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in full screen is passed to the player's fullScreen() and consumed, so the activity
        // stays open and no result is set.
        if (videoPlayer != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && videoPlayer.isFullScreen()) { //模拟全屏状态下的手机返回键
            videoPlayer.fullScreen();
            return true;
        }
        // Every other key sets the result before default handling, so a back press that finishes
        // the activity already carries it.
        setResultForVideo();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNextStep() {
        // Set before the result is built so the caller sees the next button was pressed.
        clickNext = true;
        setResultForVideo();
        finishWithAlphaTransparent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.onPausePlayer();
        }
    }

    @Override
    public void onScreenOrientationChange(boolean isFullScreen) {
        // Needs videoPlayer and titleBar to be assigned; onCreate calls this only after both are
        // set.
        ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
        if (isFullScreen) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleBar.setVisibility(View.GONE);
        } else {
            layoutParams.height = height;
            titleBar.setVisibility(View.VISIBLE);
        }
        videoPlayer.setLayoutParams(layoutParams);
    }

    @Override
    public void onSwitchClarity(String definition) {
        // The playing state is saved so playback resumes after the source change only if it was
        // running before.
        boolean isPlaying = videoPlayer.isPlaying();
        if (isPlaying) {
            videoPlayer.stop();
            int position = videoPlayer.getStartPosition();
            videoPlayer.setStartPosition(position);
        }
        String url = findUrl(definition);
        // An unknown definition falls back to the first video's URL.
        if (TextUtils.isEmpty(url)) {
            url = videos.get(0).getUrl();
        }
        videoPlayer.setPlayerPath(url);
        videoPlayer.setCache(url);
        videoPlayer.setPlayerOptions();

        if (isPlaying){
            videoPlayer.start();
        }
    }


    /**
     * 告知调用方视频播放的情况
     */
    private void setResultForVideo() {
        // The result is always RESULT_OK; the two flags carry the outcome.
        Intent intent = new Intent();
        intent.putExtra("isComplete", isComplete);
        intent.putExtra("clickNext", clickNext);
        setResult(RESULT_OK, intent);
    }
}
