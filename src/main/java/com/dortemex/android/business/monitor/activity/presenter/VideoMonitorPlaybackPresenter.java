/*
 * Drives the full-screen playback screen for the model's current camera. It labels the screen with
 * the current date and the camera name, and sets both players to full screen. An error panel
 * appears when there is no camera or the camera has no video id. No camera list is shown, so
 * initList and refreshCameraInfoList do nothing, and resumeData rebuilds only the calendar before
 * playback resumes.
 */
package com.dortemex.android.business.monitor.activity.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.model.VideoMonitorCameraInfo;
import com.dortemex.android.lib.uikit.tabselect.model.THTabBarModel;
import com.dortemex.android.lib.uikit.textview.THTextView;

import java.util.List;

public class VideoMonitorPlaybackPresenter extends VideoMonitorViewBasePresenter {
    private THTextView dateTextView;

    public VideoMonitorPlaybackPresenter(Activity activity, VideoMonitorPresenter videoMonitorPresenter) {
        super(activity, videoMonitorPresenter);
    }

    @Override
    public void initData() {
        // With no current camera, the screen shows only the "not connected" error. The back view
        // is still wired before returning, so the user can leave.
        if (model.currentCamera == null) {
            videoErrorLayout.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
            videoErrorView.setText("未连接摄像头");
            backView.setOnClickListener(orientationClickListener);
            return;
        }
        dateTextView.setText(model.getCurrentDateString());
        shopNameView.setText(model.currentCamera.getDeviceName());
        // An empty video id shows the "no video" panel with refresh hidden. Otherwise any earlier
        // error panel is cleared.
        if (TextUtils.isEmpty(model.currentCamera.getVideoId())) {
            videoErrorLayout.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.GONE);
            videoErrorView.setText("当前摄像头暂无视频");
        } else {
            videoErrorLayout.setVisibility(View.GONE);
        }
        backView.setOnClickListener(orientationClickListener);
    }

    @Override
    public void initView() {
        super.initView();
        dateTextView = activity.findViewById(R.id.tv_current_date);
        // Both players get the same render mode and full-screen setting.
        livePlayer.setRenderMode(1);
        vodPlayer.setRenderMode(1);
        livePlayer.setFullScreen(true);
        vodPlayer.setFullScreen(true);
    }


    @Override
    protected void initSubclassViews() {
        removeVideoPlayer();
        RelativeLayout.LayoutParams relativePamars = new RelativeLayout.LayoutParams
            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        livePlayer.setLayoutParams(relativePamars);
        vodPlayer.setLayoutParams(relativePamars);
        videoContainer.addView(livePlayer);
        videoContainer.addView(vodPlayer);
    }

    @Override
    public void resumeData() {
        // No camera list exists here, so only the calendar is rebuilt before playback resumes.
        initCalendar(model.dateList, model.processItems);
        resumePlayback();
    }

    @Override
    public void initList(boolean noCamera, List<THTabBarModel> tabBarModels, List<VideoMonitorCameraInfo> cameraList) {
    }

    @Override
    public void refreshCameraInfoList(List<VideoMonitorCameraInfo> cameraList) {
    }
    
}
