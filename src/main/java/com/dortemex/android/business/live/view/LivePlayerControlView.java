/*
 * Draws player controls over live video: a full-screen toggle, a danmu toggle, and a text field
 * that opens an input dialog and passes the typed text to sendDanmu. Tapping the view reveals the
 * buttons and schedules a hide after 2.5 seconds through a handler that holds the view weakly.
 * Each tap cancels the pending hide, so the countdown restarts. Setting a player registers this
 * view as its listener, and the listener callbacks here change nothing.
 */
package com.dortemex.android.business.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.dialog.InputDialog;
import com.dortemex.android.platform.video.player.listener.IThPlayer;
import com.dortemex.android.platform.video.player.listener.IThPlayerListener;
import com.dortemex.android.platform.video.player.live.ThLiveBaseControlView;

import java.lang.ref.WeakReference;

public class LivePlayerControlView extends ThLiveBaseControlView implements IThPlayerListener {

    private ControlHandler messageHandler;
    private ImageView danmuView;
    private ImageView fullScreenView;
    private TextView inputView;
    /**
     * Message code for the delayed hide. delayHide removes any pending copy before posting a new
     * one, so this path keeps at most one hide queued.
     */
    private static final int MSG_HIDE_CONTROLS = 100;

    public LivePlayerControlView(Context context) {
        super(context);
        initView(context);
    }

    public LivePlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LivePlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the control layout into this view and wires the click handlers. Every constructor
     * calls it after super, so the button fields are looked up once construction finishes.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.business_live_view_live_control, this);
        fullScreenView = findViewById(R.id.imv_fullscreen);
        danmuView = findViewById(R.id.imv_danmu);
        inputView = findViewById(R.id.tv_input);
        danmuView.setOnClickListener(this::onDanmuClick);
        fullScreenView.setOnClickListener(this::onFullScreenClick);
        setOnClickListener(this::onRootClick);
        inputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, and the text it sends is passed to
                // sendDanmu.
                InputDialog dialog = new InputDialog(getContext());
                dialog.setInputListener(new InputDialog.OnSendDanmuListener() {
                    @Override
                    public void onSendDanmu(String msg) {
                        sendDanmu(msg);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Passes the state from before the toggle to controlDanmu, then flips the selection. For
     * example, an unselected button calls controlDanmu(false) and then becomes selected.
     */
    private void onDanmuClick(View view) {
        boolean isSelected = danmuView.isSelected();
        controlDanmu(isSelected);
        danmuView.setSelected(!isSelected);
    }

    private void onFullScreenClick(View view) {
        setFullScreen(!isFullScreen);
    }


    /**
     * Reveals both buttons, and the input field only in full screen, then posts a hide 2500 ms
     * later. Taps at 0 ms and 2000 ms leave a single hide at 4500 ms.
     */
    private void onRootClick(View view) {
        if (fullScreenView != null) {
            fullScreenView.setVisibility(View.VISIBLE);
        }

        if (danmuView != null) {
            danmuView.setVisibility(View.VISIBLE);
        }

        if (isFullScreen) {
            if (inputView != null) {
                inputView.setVisibility(View.VISIBLE);
            }
        }
        delayHide(MSG_HIDE_CONTROLS, 2500);
    }

    /**
     * The handler is created on the first call, so it binds to the looper of the thread handling
     * the click.
     */
    private void delayHide(int msg, long delay) {
        if (messageHandler == null) {
            messageHandler = new ControlHandler(this);
        }
        messageHandler.removeMessages(msg);
        messageHandler.sendEmptyMessageDelayed(msg, delay);
    }

    private void hideControls() {
        if (fullScreenView != null) {
            fullScreenView.setVisibility(View.GONE);
        }

        if (danmuView != null) {
            danmuView.setVisibility(View.GONE);
        }
        if (inputView != null) {
            inputView.setVisibility(View.GONE);
        }

    }

    /**
     * Entering full screen shows both the danmu button and the input field. Leaving it hides only
     * the input field, and the danmu button keeps its current visibility.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {
        super.setFullScreen(isFullScreen);
        if (isFullScreen) {
            fullScreenView.setImageResource(R.mipmap.live_control_no_full_screen);
            danmuView.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.VISIBLE);
        } else {
            fullScreenView.setImageResource(R.mipmap.live_control_full_screen);
            inputView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getCurrentPlayTime() {
        return 0;
    }

    /**
     * After the base call, this view registers itself as the player's listener. A null player
     * skips the registration.
     */
    @Override
    public void setPlayer(IThPlayer player) {
        super.setPlayer(player);
        if (player != null) {
            player.setPlayerListener(this);
        }
    }

    @Override
    public void onLandscape(boolean isFull) {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onProgress(long currentPosition, long totalDuration, long secondaryDuration) {
    }

    @Override
    public void onShowDanmu(boolean isShow) {
    }

    @Override
    public void onSendDanmu(String msg) {
    }

    // 弱引用持有控件，延时隐藏控制按钮
    private static class ControlHandler extends Handler {

        /**
         * The reference is weak so that a delayed hide waiting in the queue does not keep a
         * detached control view alive. If the view was collected, the message is dropped.
         */
        private WeakReference<LivePlayerControlView> viewRef;

        public ControlHandler(LivePlayerControlView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }
            LivePlayerControlView controlView = viewRef.get();
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    if (controlView != null) {
                        controlView.hideControls();
                    }
                    break;
            }
        }
    }
}
