/*
 * A hold-to-talk recording overlay driven by the caller's touch events on a press-to-speak button.
 * A press stops any voice playback, keeps the screen awake with a wake lock, shows this view and
 * starts the recorder. A 200 ms amplitude poll and a one-second countdown then post messages to a
 * main-thread Handler, which swaps indicator frames, shows the last seconds and stops recording at
 * the limit. Sliding above the button shows a release-to-cancel hint; releasing there discards,
 * and releasing elsewhere stops and hands the file path and length to the listener.
 */
package com.android.tuhukefu.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.VoiceRecorder;
import com.android.tuhukefu.widget.chatrow.KeFuVoicePlayer;
import com.dortemex.kefu.R;

/**
 * 按住说话录音控件
 */
public class VoiceRecorderView extends RelativeLayout {
    private PowerManager.WakeLock wakeLock;
    private Context context;
    private TextView recordingHintView;
    private TextView pressToSpeakView;
    private VoiceRecorder voiceRecorder;
    /**
     * True while the finger is above the button; it suppresses amplitude frames and countdown
     * digits so the cancel icon stays visible.
     */
    private boolean releaseToCancel;
    private VoiceRecordCompleteListener recordCompleteListener;

    private static final int MAX_RECORD_SECONDS = 60;//最多录制秒数

    /**
     * Seconds left; it also decides when digits replace the amplitude frames, at 10 or fewer.
     */
    private int countdown = MAX_RECORD_SECONDS;//倒计时秒数
    /**
     * Set when the countdown stops the recording itself, so the later ACTION_UP does not finish it
     * a second time.
     */
    private boolean timedOut;//是否录制时间已经到达最大时长
    private TextView countdownView;
    public static final int MSG_UPDATE_AMPLITUDE = 1;
    public static final int MSG_COUNTDOWN = 2;
    public static final int MSG_CANCEL_HINT = 3;
    public static final int MSG_TOO_SHORT = 4;
    public static final int MSG_RESET = 5;
    private Drawable[] animationDrawables;
    private Activity activity;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOO_SHORT:
                    // Shows the too-short icon and text for one second, then MSG_RESET hides the
                    // view.
                    showAnimationFrame(getResources().getDrawable(R.drawable.kefu_record_speak_short));
                    recordingHintView.setText("    说话时间太短    ");
                    recordingHintView.setBackgroundColor(Color.TRANSPARENT);
                    sendEmptyMessageDelayed(MSG_RESET, 1000);
                    break;
                case MSG_RESET:
                    hideView();
                    break;
                case MSG_UPDATE_AMPLITUDE:
                    // Frames stay off in the last ten seconds so the digits are not overwritten;
                    // the length check keeps arg1 inside the four frames.
                    if (!releaseToCancel && countdown > 10 && msg.arg1 < animationDrawables.length)
                        showAnimationFrame(animationDrawables[msg.arg1]);
                    break;
                case MSG_COUNTDOWN:
                    // startRecording sends the first MSG_COUNTDOWN at once, turning 60 into 59,
                    // and it then repeats each second. The message that finds 0, about 60 s after
                    // the press, marks the timeout and stops recording instead of rescheduling.
                    if (countdown > 0) {
                        countdown--;
                        if (countdown < 11 && !releaseToCancel) {
                            // Clearing the background removes the amplitude frame so the digit is
                            // readable; this covers countdown values 10 down to 0.
                            countdownView.setBackgroundResource(0);
                            countdownView.setText(countdown + "");
                        }
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        timedOut = true;
                        finishRecording();
                    }
                    break;
                case MSG_CANCEL_HINT:
                    showAnimationFrame(getResources().getDrawable(R.drawable.kefu_cancel_send_voice));
                    break;
                default:
                    break;
            }
        }
    };
    private Runnable amplitudeUpdater = new Runnable() {//振幅更新
        public void run() {
            updateAmplitude();
        }
    };

    /**
     * A positive length other than 401 delivers the file path and length to the listener. Zero or a negative
     * length shows the too-short hint, and any exception hides the view.
     */
    private void finishRecording() {
        try {
            // Reset before stopping so that any countdown message handled before MSG_RESET clears
            // the queue yields 59, which shows no digit.
            countdown = MAX_RECORD_SECONDS;
            //停止录音
            int length = stopRecoding();
            if (length > 0 && length != 401) {
                if (recordCompleteListener != null) {
                    recordCompleteListener.onVoiceRecordComplete(getVoiceFilePath(), length);
                }
                handler.sendEmptyMessage(MSG_RESET);
            } else if (length == 401) {
                KeFuUtils.showShortToast(activity, "无录音权限");
                handler.sendEmptyMessage(MSG_RESET);
            } else {
                handler.sendEmptyMessage(MSG_TOO_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_RESET);
            KeFuUtils.showShortToast(activity, "录音异常，请重新操作或发送文字消息");
        }
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors; inflating into this makes the layout the view's own children.
     * The wake lock is created once here and is acquired only in startRecording.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View voiceRecorderView = inflater.inflate(R.layout.kefu_layout_voice_recorder, this);
        countdownView = (TextView) voiceRecorderView.findViewById(R.id.countdown);
        recordingHintView = (TextView) voiceRecorderView.findViewById(R.id.recording_hint);
        voiceRecorder = new VoiceRecorder();
        // Indexed by the arg1 values 0 to 3 that updateAmplitude computes.
        animationDrawables = new Drawable[]{getResources().getDrawable(R.drawable.kefu_record_animate_01), getResources().getDrawable(R.drawable.kefu_record_animate_02), getResources().getDrawable(R.drawable.kefu_record_animate_03), getResources().getDrawable(R.drawable.kefu_record_animate_04),};
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "com.android.tuhukefu:tuhu");
    }

    private void hideView() {
        this.setVisibility(View.INVISIBLE);
        // Removing every callback and message (null token) also ends the countdown loop and the
        // amplitude runnable, so hiding always stops both timers.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 用 AnimationFrame 演示 振幅变化
     */
    private void showAnimationFrame(Drawable drawable) {
        countdownView.setText("");
        countdownView.setBackground(drawable);
    }

    /**
     * 每隔0.2秒调用一次
     */
    private void updateAmplitude() {
        // Reschedules itself only while recording, so the 200 ms loop ends on its own once the
        // recorder stops.
        if (voiceRecorder.getRecorder() != null && voiceRecorder.isRecording()) {
            handler.postDelayed(amplitudeUpdater, 200);
            Message msg = handler.obtainMessage();
            msg.what = MSG_UPDATE_AMPLITUDE;
            // Example: a raw max amplitude of 9000 becomes 30, and 20·log10(30) ≈ 29.5 dB selects
            // frame 2. A scaled value of 1 or less leaves db at 0 and selects frame 0.
            int maxAmplitude = voiceRecorder.getRecorder().getMaxAmplitude() / 300;
            double db = 0;
            if (maxAmplitude > 1) {
                db = 20 * Math.log10(maxAmplitude);
            }
            if (db < 10) {
                msg.arg1 = 0;
            } else if (10 <= db && db < 20) {
                msg.arg1 = 1;
            } else if (20 <= db && db < 40) {
                msg.arg1 = 2;
            } else if (40 <= db && db < 60) {
                msg.arg1 = 3;
            } else if (db >= 60) {
                msg.arg1 = 3;
            }
            handler.sendMessage(msg);
        }
    }

    public void discardRecording() {
        // The lock is released before the try, so it is freed even if the recorder throws; the
        // view is hidden in both branches.
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
            if (pressToSpeakView != null) {
                pressToSpeakView.setText("按住 说话");
            }
            countdown = MAX_RECORD_SECONDS;
            handler.sendEmptyMessage(MSG_RESET);
        } catch (Exception e) {
            handler.sendEmptyMessage(MSG_RESET);
            e.printStackTrace();
        }
    }

    public String getVoiceFileName() {
        return voiceRecorder.getVoiceFileName();
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for down, move and up so the button keeps receiving the gesture. Any other
     * action, such as a cancel, discards the recording and returns false. The listener stored on
     * down is the one used when the recording finishes.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, VoiceRecordCompleteListener recordCompleteListener) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    this.recordCompleteListener = recordCompleteListener;
                    //停止播放
                    KeFuVoicePlayer voicePlayer = KeFuVoicePlayer.getInstance(context);
                    if (voicePlayer.isPlaying()) {
                        voicePlayer.stop();
                    }
                    v.setPressed(true);
                    startRecording();
                } catch (Exception e) {
                    // If anything above throws, the button is shown unpressed again and the touch
                    // is still consumed.
                    v.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Y is relative to the touched view, so a negative value means the finger is above
                // its top edge.
                if (event.getY() < 0) {
                    showReleaseToCancelHint();
                } else {
                    showMoveUpToCancelHint();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {// 放弃录音
                    discardRecording();
                } else {
                    // After a timeout the countdown has already finished the recording, so a late
                    // release only clears the pressed state.
                    if (!timedOut) {
                        finishRecording();
                    }
                }
                return true;
            default:
                discardRecording();
                return false;
        }
    }

    public void setTv_press_to_speak(TextView tv_press_to_speak) {
        this.pressToSpeakView = tv_press_to_speak;
    }

    public void showMoveUpToCancelHint() {
        releaseToCancel = false;
        recordingHintView.setText("手指上滑 取消发送");
        Message msg = handler.obtainMessage();
        msg.what = MSG_UPDATE_AMPLITUDE;
        msg.arg1 = 0;
        // Sends frame 0 so the cancel icon is replaced at once instead of waiting for the next
        // poll.
        handler.sendMessage(msg);
        recordingHintView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void showReleaseToCancelHint() {
        releaseToCancel = true;
        recordingHintView.setText("松开手指 取消发送");
        handler.sendEmptyMessage(MSG_CANCEL_HINT);
        recordingHintView.setBackgroundResource(R.drawable.kefu_recording_text_hint_bg);
    }

    public void startRecording() {
        // Without external storage it only shows a toast and returns, leaving the view hidden and
        // no timers running.
        if (!KeFuUtils.isSdcardExist()) {
            KeFuUtils.showShortToast(activity, "发送语音需要sdcard支持");
            return;
        }
        try {
            // The lock expires after ten minutes even if no stop path releases it.
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            setVisibility(View.VISIBLE);
            pressToSpeakView.setText("松开 结束");
            recordingHintView.setText("手指上滑 取消发送");
            recordingHintView.setBackgroundColor(Color.TRANSPARENT);
            voiceRecorder.startRecording();
            // Started only after the recorder runs, because updateAmplitude does nothing unless
            // recording.
            updateAmplitude();
            // State is reset for each new recording, for example clearing timedOut left by one
            // that hit the limit.
            countdown = MAX_RECORD_SECONDS;
            timedOut = false;
            releaseToCancel = false;
            handler.sendEmptyMessage(MSG_COUNTDOWN);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure undoes the lock and any partial recording and hides the view.
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();
            handler.sendEmptyMessage(MSG_RESET);
            KeFuUtils.showShortToast(activity, "发送语音需要sdcard支持");
        }
    }

    public int stopRecoding() {
        if (pressToSpeakView != null) {
            pressToSpeakView.setText("按住 说话");
        }
        if (wakeLock.isHeld())
            wakeLock.release();
        // Returns the recorder's result unchanged; finishRecording decides what each value means.
        return voiceRecorder.stopRecoding();
    }

    public interface VoiceRecordCompleteListener {
        /**
         * @param voiceFilePath   录音文件路径
         * @param voiceTimeLength 录音时长
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }


}
