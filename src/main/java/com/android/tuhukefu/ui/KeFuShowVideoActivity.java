package com.android.tuhukefu.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/** Plays a chat video: the local copy when it exists, else the remote address. */
public class KeFuShowVideoActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        String localUrl = getIntent().getStringExtra("localUrl");
        String remoteUrl = getIntent().getStringExtra("remoteUrl");
        Uri uri = null;
        if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
            uri = Uri.fromFile(new File(localUrl));
        } else if (!TextUtils.isEmpty(remoteUrl)) {
            uri = Uri.parse(remoteUrl);
        }
        if (uri == null) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
