package com.dortemex.android.lib.scancode.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * Beep and vibration settings of the camera screen, read from the app's "scan" preferences
 * (beep on and vibration off unless set otherwise).
 */
public final class BeepManager {

    private static final String PREFS = "scan_preferences";
    private static final String KEY_PLAY_BEEP = "preferences_play_beep";
    private static final String KEY_VIBRATE = "preferences_vibrate";

    private final Activity activity;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    /** Reads the settings again; while beeping is on, the volume keys control media volume. */
    public synchronized void updatePrefs() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        playBeep = prefs.getBoolean(KEY_PLAY_BEEP, true);
        vibrate = prefs.getBoolean(KEY_VIBRATE, false);
        if (playBeep) {
            AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // In silent mode no beep is played.
            if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
        }
        if (playBeep) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }
}
