/*
 * Base activity for monitor video screens. It requests a device's video info and detail over HTTP,
 * then hands the results to overridable hooks. It starts stream playback in livePlayer and drives
 * the loading animation and play/pause icon from player callbacks. While playing, it counts
 * seconds in videoPlayDuration and, for platform 2, sends periodic media heartbeats. The normal
 * flow is getVideoInfo, then handleLiveHeart, then getVideoStream; separately getDetail leads to
 * initVideoView, and getLiveVideoStream leads to playVideo. Players and views must be assigned
 * before initPlayerListener and initLottieLoadingView run, because both skip null fields.
 */
package com.dortemex.android.business.monitor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dortemex.android.business.monitor.MonitorRoutes;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.setting.model.MonitorDetailModel;
import com.dortemex.android.business.monitor.setting.model.VideoInfoModel;
import com.dortemex.android.business.monitor.setting.model.VideoStreamModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;
import com.dortemex.android.platform.video.player.live.ThLivePlayer;
import com.dortemex.android.platform.video.player.vod.ThVodPlayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class BaseMonitorActivity extends FragmentActivity {

    /**
     * These fields are not assigned in this class, and every method that uses a player skips it
     * while it is still null.
     */
    public ThLivePlayer livePlayer;
    public ThVodPlayer vodPlayer;
    /**
     * Set only when getVideoInfo gets a non-null response.
     */
    public VideoInfoModel videoInfoModel;
    public MonitorDetailModel monitorDetailModel;

    public LottieAnimationView lottieAnimationView;

    public THTextView th_video_control;
    /**
     * Only onError (3), onPlay (2) and onLoading (1) change this value, so pause and completion
     * keep whatever value was last set.
     */
    public int videoStatus = 0;  //  视频播放状态 0 准备 1 loading状态 2 播放状态 3 错误状态
    /**
     * Grows by one on each duration-timer tick after onPlay and is never reset here.
     */
    public long videoPlayDuration = 0;  // 视频播放时长。单位：s 秒
    /**
     * Built by onDensityChanged as width x height, for example "1280x720".
     */
    public String density;  // 视频分辨率

    /**
     * Set to true by error, pause, completion and loading, and back to false only by onPlay.
     */
    public boolean isPause = false;

    /**
     * Hook called from the player listener's onError after the loading view is hidden and
     * videoStatus is set to 3; it is empty in this class.
     */
    public void error(String msg) {

    }

    /**
     * 获取视频信息
     *
     * @param deviceCode 设备身份唯一标识
     * @param shopId     门店ID
     */
    public void getVideoInfo(String deviceCode, String shopId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("shopId", shopId);
        // The URL is the shop host followed by a string resource path, and the request is sent as
        // GET with both ids as parameters.
        THHttpPlatFormRequest.builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_video_info))
                .params(params)
                .response(new THHttpPlatFormResponse<VideoInfoModel>() {
                    @Override
                    public void success(VideoInfoModel model) {
                        // A null model is ignored without any message, so no further request is
                        // made.
                        if (model != null) {
                            videoInfoModel = model;
                            // The heartbeat is set up before the stream request, so it does not
                            // wait for playback to start.
                            handleLiveHeart(videoInfoModel);
                            //获取视频播放信息
                            getVideoStream();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String response) {
                        // On failure the server's message is shown as a short toast and no field
                        // changes.
                        ToastUtil2.getInstance().showShort(BaseMonitorActivity.this, message);
                    }
                })
                .loading(true)
                .build()
                .get();
    }

    /**
     * 获取视频播放信息
     */
    public void getVideoStream() {
    }

    public void getDetail(String deviceCode, String shopId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("shopId", shopId);
        THHttpPlatFormRequest.builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_video_detail))
                .params(params)
                .response(new THHttpPlatFormResponse<MonitorDetailModel>() {
                    @Override
                    public void success(MonitorDetailModel model) {
                        if (model != null) {
                            monitorDetailModel = model;
                            // initVideoView runs only after monitorDetailModel has been stored.
                            initVideoView();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String response) {
                        ToastUtil2.getInstance().showShort(BaseMonitorActivity.this, message);
                    }
                })
                .loading(true)
                .build()
                .get();
    }

    /**
     * Hooks with empty bodies; they are called from getDetail, playVideo, the duration timer and
     * onDensityChanged.
     */
    public void initVideoView() {
    }

    public void updateVideoShow(boolean show) {

    }

    public void updateVideoPlayDuration() {

    }

    public void updateDensity(int width, int height) {

    }

    /**
     * Does nothing if the animation view was never assigned; otherwise it hides the view and
     * pauses the animation.
     */
    public void endLoadingView() {
        if (lottieAnimationView == null) {
            return;
        }
        lottieAnimationView.setVisibility(View.GONE);
        lottieAnimationView.pauseAnimation();
    }

    public void showLoadingView() {
        if (lottieAnimationView == null) {
            return;
        }
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }

    /**
     * 处理视频相关逻辑
     *
     * @param isLive   是否是直播
     * @param videoUrl 视频播放地址
     */
    public void playVideo(boolean isLive, String videoUrl) {
        // Only livePlayer is used here, so nothing plays when only vodPlayer is set.
        ThLivePlayer thLivePlayer = livePlayer;
        if (thLivePlayer == null) {
            return;
        }
        //播放视频
        if (!TextUtils.isEmpty(videoUrl)) {
            // The loading view is shown first, and the listener's onPlay, onError or other
            // callbacks hide it again.
            showLoadingView();
            thLivePlayer.startPlay(videoUrl);
            updateVideoShow(true);
            // The density listener is registered again after each start, and it routes size
            // changes to onDensityChanged.
            thLivePlayer.setVideoDensityListener((width, height) -> onDensityChanged(width, height));
        } else {
            // An empty or null URL hides the video area without touching the player.
            updateVideoShow(false);
        }
    }

    /**
     * 分辨率变化时执行的回调
     */
    private void onDensityChanged(int width, int height) {
        density = width + "x" + height;
        updateDensity(width, height);
    }

    public void setTitleBarColor(View decorView, int color) {
        // The last argument is true only when the resource id passed in equals R.color.white100;
        // the comparison is on the id, not on a resolved color.
        TitleBarHelper.setTitleBarColor(this, decorView, color, color == R.color.white100);
    }

    /**
     * 初始化Lottie Loading 视图
     */
    public void initLottieLoadingView() {
        // Does nothing until lottieAnimationView is assigned, so call it after the view is bound.
        if (lottieAnimationView != null) {
            lottieAnimationView.setImageAssetsFolder("images/");
            lottieAnimationView.setAnimation("lottie_loading_json.json");
        }
    }

    /**
     * 添加播放监听事件
     */
    public void initPlayerListener() {
        // A single listener instance is shared by both players, so events from either one update
        // the same fields and icon.
        IThPlayerListener listener = new IThPlayerListener() {
            @Override
            public void onError(String msg) {
                endLoadingView();
                videoStatus = 3;
                // The error hook runs before the timer stops and the icon switches to play.
                error(msg);
                //暂停视频时间统计
                stopDurationTimer();
                if (th_video_control != null) {
                    th_video_control.setText(getResources().getString(R.string.icon_play));
                }
                isPause = true;
            }

            @Override
            public void onPause() {
                endLoadingView();

                stopDurationTimer();
                if (th_video_control != null) {
                    th_video_control.setText(getResources().getString(R.string.icon_play));
                }
                isPause = true;
            }

            @Override
            public void onCompletion() {
                endLoadingView();

                stopDurationTimer();
                if (th_video_control != null) {
                    th_video_control.setText(getResources().getString(R.string.icon_play));
                }
                isPause = true;
            }

            @Override
            public void onPlay() {
                endLoadingView();
                // This is the only callback that starts the duration timer and shows the pause
                // icon.
                videoStatus = 2;
                //开始视频时间统计
                startDurationTimer();
                if (th_video_control != null) {
                    th_video_control.setText(getResources().getString(R.string.icon_pause));
                }
                isPause = false;
            }

            @Override
            public void onProgress(long max, long progress, long second) {
            }

            @Override
            public void onLandscape(boolean isLandscape) {
            }

            @Override
            public void onLoading() {
                // Loading stops the duration timer, so buffering time is not counted in
                // videoPlayDuration.
                videoStatus = 1;
                stopDurationTimer();
                if (th_video_control != null) {
                    th_video_control.setText(getResources().getString(R.string.icon_play));
                }
                isPause = true;
            }


            @Override
            public void onSendDanmu(String danmuContent) {
            }

            @Override
            public void onShowDanmu(boolean isShow) {
            }

            @Override
            public long getCurrentPlayTime() {
                return 0;
            }
        };
        // A player assigned after this call does not receive the listener.
        if (livePlayer != null) {
            livePlayer.setPlayerListener(listener);
        }

        if (vodPlayer != null) {
            vodPlayer.setPlayerListener(listener);
        }
    }

    public CountDownHelper countDown;
    public CountDownHelper.CountDownCallback countDownListener;

    public void handleLiveHeart(VideoInfoModel videoInfoModel) {
        // Only platform values 2 and 4 are handled; any other value leaves the heartbeat state
        // unchanged.
        if (videoInfoModel.getPlatform() == 2) {
            if (countDownListener == null) {
                // The callback is created only once and captures the model from that first call,
                // so later calls keep sending that model's ids.
                countDownListener = () -> sendHeartbeat(videoInfoModel);
            }
            if (countDown == null) {
                countDown = new CountDownHelper(this, 15000);
            }
            // addTimeListener is called on every platform-2 response, reusing the same callback.
            countDown.addTimeListener(countDownListener);
        } else if (videoInfoModel.getPlatform() == 4) {
            // The helper is removed and dropped but the callback is kept, so a later platform-2
            // call builds a new helper and reuses the old callback.
            if (countDownListener != null && countDown != null) {
                countDown.removeTimeListener(countDownListener);
                countDown = null;
            }
        }
    }


    public void getLiveVideoStream(VideoInfoModel model) {
        //获取实时流
        Map<String, String> params = new HashMap<>();
        // A null model sends only enableAudio=1, with no channel, video or platform parameters.
        params.put("enableAudio", "1");
        if (model != null) {
            params.put("channelId", model.getChannelId());
            params.put("videoId", model.getVideoId());
            params.put("videoPlatform", String.valueOf(model.getPlatform()));
        }
        THHttpPlatFormRequest.builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_real_time_stream))
                .params(params)
                .response(new THHttpPlatFormResponse<VideoStreamModel>() {
                    @Override
                    public void success(VideoStreamModel model) {
                        if (model != null) {
                            // The FLV address is passed on, and an empty address makes playVideo
                            // hide the video instead.
                            playVideo(true, model.getFlvAddr());
                        }
                    }

                    @Override
                    public void failed(int code, String message, String response) {
                        ToastUtil2.getInstance().showShort(BaseMonitorActivity.this, message);
                    }
                })
                .loading(true)
                .build()
                .get();
    }

    private void sendHeartbeat(VideoInfoModel videoInfoModel) {
        updateMediaHeartbeat(videoInfoModel);
    }

    public void updateMediaHeartbeat(VideoInfoModel videoInfoModel) {
        Map<String, String> params = new HashMap<>();
        // The model must not be null here, because its getters are called without a check.
        params.put("type", "1");
        params.put("channelId", videoInfoModel.getChannelId());
        params.put("videoId", videoInfoModel.getVideoId());
        params.put("videoPlatform", videoInfoModel.getPlatform() + "");
        // Sent as a POST body without loading, and both callbacks are empty, so heartbeat failures
        // have no visible effect.
        THHttpPlatFormRequest.builder(this, MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_media_heartbeat))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String model) {
                    }

                    @Override
                    public void failed(int code, String message, String response) {

                    }
                })
                .loading(false)
                .build()
                .postBody();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the heartbeat callback is detached; countDown itself stays referenced.
        if (countDownListener != null && countDown != null) {
            countDown.removeTimeListener(countDownListener);
        }

        //停止计时
        stopDurationTimer();

        if (livePlayer != null) {
            livePlayer.destroy();
        }
        if (vodPlayer != null) {
            vodPlayer.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are paused after the base class handles the pause.
        if (livePlayer != null) {
            livePlayer.pause();
        }
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        // Unlike onPause, the players are resumed before super.onResume runs.
        if (livePlayer != null) {
            livePlayer.resume();
        }
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
        super.onResume();
    }

    /**
     * Example: 3725 gives hour 1, minute 2 and second 5, so the result is "01:02:05". Hours of 100
     * or more print in full, and negative input returns "00:00:00".
     */
    public String second2Time(long second) {
        if (second < 0) {
            return "00:00:00";
        }
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        second = second % 60;
        String time = "";
        if (hour > 0) {
            time = hour < 10 ? "0" + hour + ":" : hour + ":";
        } else {
            time = "00:";
        }
        time += minute < 10 ? "0" + minute + ":" : minute + ":";
        time += second < 10 ? "0" + second : second;
        return time;
    }

    public static long dateToStamp(String time) {
        // Uses the device's default time zone and locale, so the same string can give different
        // stamps on different devices.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ts = 0;
        try {
            // If parsing fails, the stack trace is printed and ts stays 0, so the method returns
            // 0.
            ts = simpleDateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //单位秒
        return ts / 1000;
    }

    /**
     * Safe to call before any start, because both fields are null-checked.
     */
    private void stopDurationTimer() {
        if (tickTimer != null && tickListener != null) {
            tickTimer.removeTimeListener(tickListener);
        }
    }

    /**
     * The helper and callback are created lazily once and then reused on every later onPlay.
     */
    private void startDurationTimer() {
        if (tickTimer == null) {
            tickTimer = new CountDownHelper(this, 1000);
        }
        if (tickListener == null) {
            tickListener = new CountDownHelper.CountDownCallback() {
                @Override
                public void onInterval() {
                    // Each interval adds exactly one to the counter, matching the seconds unit
                    // noted on videoPlayDuration.
                    videoPlayDuration = videoPlayDuration + 1;
                    updateVideoPlayDuration();
                }
            };
        }
        tickTimer.addTimeListener(tickListener);

    }

    /**
     * These fields are private and used only by the start and stop duration-timer methods and
     * onDestroy.
     */
    private CountDownHelper tickTimer;
    private CountDownHelper.CountDownCallback tickListener;

}
