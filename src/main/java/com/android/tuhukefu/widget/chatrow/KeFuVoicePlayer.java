/*
 * Plays one voice clip at a time through a single shared MediaPlayer and switches its sound
 * between loudspeaker and earpiece as the proximity sensor reports far or near. Either play
 * overload stops any running clip, records the clip id and the caller's listener, registers the
 * sensor listener and starts on the speaker, then prepares and starts the player synchronously.
 * The sensor callback reroutes the audio and reports each switch to a SpeakerChangeListener,
 * telling it whether a clip was playing. When a clip ends or fails, the player is reset and the
 * caller's listener is told.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.IOException;

public class KeFuVoicePlayer {


    private static final String TAG = "KeFuChatRowVoicePlayer";

    private static KeFuVoicePlayer instance;
    private AudioManager audioManager;
    private Context context;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer mediaPlayer;
    private SensorManager sensorManager;
    private String playingId;
    private Sensor sensor;

    private SpeakerChangeListener speakerListener;

    private KeFuVoicePlayer(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Double-checked lazy creation: the context only matters on the first call, and only its
     * application context is kept.
     */
    public static KeFuVoicePlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (KeFuVoicePlayer.class) {
                if (instance == null) {
                    instance = new KeFuVoicePlayer(context);
                }
            }
        }
        return instance;

    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading at or above the sensor's maximum range means nothing is near, so sound
            // goes to the speaker; with no clip playing the sensor is also released, so it stays
            // registered only while playing or until the phone moves away from the ear.
            if (event.values[0] >= sensor.getMaximumRange()) {
                if (playingId == null) {
                    setSpeakerMode(true);
                    unregister();
                } else {
                    setSpeakerMode(true);
                }
                if (speakerListener != null) {
                    speakerListener.onSpeakerChanged(true, playingId != null);
                }
            } else {
                // Something is near, such as the ear, so sound moves to the earpiece and the
                // listener is never asked to replay.
                setSpeakerMode(false);
                if (speakerListener != null) {
                    speakerListener.onSpeakerChanged(false, false);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Speaker mode rewrites the music stream at its current volume, which keeps it unchanged;
     * earpiece mode switches to communication mode and raises the voice-call stream to its
     * maximum.
     */
    private void setSpeakerMode(boolean open) {
        if (open) {
            /**设置走扬声器播放*/
            audioManager.setSpeakerphoneOn(true);
            /**设置扬声器播放模式*/
            audioManager.setMode(AudioManager.MODE_NORMAL);
            /*保持媒体音频的当前音量*/
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            /**设置走听筒播放*/
            audioManager.setSpeakerphoneOn(false);
            /**设置听筒播放模式*/
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            /*将语音频设置为通话音频的最大音量*/
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

        }

    }

    public String getCurrentPlayingId() {
        return playingId;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * An empty path returns before any state changes. The stop() call runs while
     * completionListener still holds the previous caller's listener, so that caller hears its clip
     * ended before the new listener replaces it.
     */
    public void play(String id, String path, MediaPlayer.OnCompletionListener listener) {

        /**如果播放没有内容，没必要往下做了，直接返回*/
        if (TextUtils.isEmpty(path)) {
            return;
        }
        /**如果播放器在播放状态，将其停止*/
        if (this.mediaPlayer.isPlaying()) {
            stop();
        }
        /**初始化播放id  以及消灭的回调监听*/
        this.playingId = id;
        this.completionListener = listener;
        try {
            /**TO注册传感器注册程序*/
            register();
            // Playback always starts on the speaker; if the phone is already near the ear, the
            // next sensor event moves it to the earpiece.
            setSpeakerMode(true);
            /**设置数据源*/
            mediaPlayer.setDataSource(path);
            /**准备播放*/
            mediaPlayer.prepare();
            /**添加消灭监听*/
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stop() resets the player and forwards the end to the caller before the
                    // fields are cleared. The sensor is released only on speaker; on the earpiece
                    // it stays registered so that moving the phone away restores the speaker
                    // through the playingId == null branch.
                    stop();
                    if (audioManager.isSpeakerphoneOn()) {
                        unregister();
                    }
                    playingId = null;
                    completionListener = null;

                }
            });
            /**开始播放*/
            mediaPlayer.start();

        } catch (IOException e) {
            // Thrown by setDataSource or prepare, for example when the file at path is missing.
            e.printStackTrace();
            onPlayFailed();
        }
    }

    /** A voice that can't be played ends at once: the player is reset and the caller hears of the end. */
    private void onPlayFailed() {
        mediaPlayer.reset();
        unregister();
        playingId = null;
        if (completionListener != null) {
            // The caller's listener receives the reset player, so a UI waiting on the clip can
            // leave its playing state.
            completionListener.onCompletion(mediaPlayer);
        }
        completionListener = null;
    }

    /**
     * Same steps as the path overload, but the id is the message id and the source is the voice
     * body's local file; a message without a voice body returns before any state changes.
     */
    public void play(EMMessage message, MediaPlayer.OnCompletionListener listener) {
        /**如果播放的消息，没有语音体，直接返回*/
        if (!(message.getBody() instanceof EMVoiceMessageBody)) {
            return;
        }
        /**如果播放器在播放状态，将其停止*/
        if (this.mediaPlayer.isPlaying()) {
            stop();
        }
        /**初始化播放id  以及消灭的回调监听*/
        this.playingId = message.getMsgId();
        this.completionListener = listener;
        try {
            /**TO注册传感器注册程序*/
            register();
            setSpeakerMode(true);
            /**获取播放路径*/
            EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) message.getBody();
            /**设置数据源*/
            mediaPlayer.setDataSource(voiceMessageBody.getLocalUrl());
            /**准备播放*/
            mediaPlayer.prepare();
            /**添加消灭监听*/
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (audioManager.isSpeakerphoneOn()) {
                        unregister();
                    }
                    playingId = null;
                    completionListener = null;

                }
            });
            /**开始播放*/
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
            onPlayFailed();
        }
    }

    public void register() {
        if (sensorManager != null && sensorListener != null) {
            /**To获取距离传感器*/
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            /**To注册传感器*/
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void setSpeakerphoneOnListener(SpeakerChangeListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared through this
        // method.
        if (listener != null) {
            this.speakerListener = listener;
        }
    }

    public void stop() {
        mediaPlayer.stop();
        // reset returns the player to its idle state so that the next play can call setDataSource
        // again; the caller's listener is notified but stays set here.
        mediaPlayer.reset();
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this.mediaPlayer);
        }
    }

    public void unregister() {
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    public interface SpeakerChangeListener {
        void onSpeakerChanged(boolean setON, boolean replay);
    }
}
