package com.dortemex.android.platform.scancode.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫到条码时的提示音和振动；设置读自 "scan" 偏好（默认响铃、不振动，静音模式下不响）。
 */
public final class BeepManager {

    private static final String PREFS = "scan_preferences";
    private static final String KEY_PLAY_BEEP = "preferences_play_beep";
    private static final String KEY_VIBRATE = "preferences_vibrate";
    private static final long VIBRATE_DURATION = 200L;
    private static final int BEEP_DURATION_MS = 150;

    private final Activity activity;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        playBeep = prefs.getBoolean(KEY_PLAY_BEEP, true);
        vibrate = prefs.getBoolean(KEY_VIBRATE, false);
        if (playBeep) {
            AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
        }
        if (playBeep) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @SuppressWarnings("deprecation")
    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep) {
            try {
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
                activity.getWindow().getDecorView().postDelayed(tone::release, BEEP_DURATION_MS + 50L);
            } catch (RuntimeException ignored) {
                // 音频不可用时不响
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }
}
