/*
 * Plays short sounds from assets or raw resources through a SoundPool of up to five streams, at
 * the stream's current volume. Each play call samples the stream volume into a ratio and starts an
 * asynchronous load. It then installs a load-complete listener that plays the loaded sample with
 * the given loop count. The volume methods move the system stream volume and show the system
 * volume UI. release() unloads the last recorded sample and frees the pool, after which the player
 * can't be used.
 */
package com.dortemex.android.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import logging.Logger2;

/**
 * SoundPool 播放音乐
 */
@SuppressLint("UseSparseArrays")
public class SoundPlayer {
    /**
     * Id of the last loaded sample; release() unloads only this one. Raw plays set it from load(),
     * asset plays set it in the load callback.
     */
    int loadedSoundId;
    //当前音量
    float currentVolume;
    //最大音量
    float maxVolume;
    //当前音量/最大音量 音量
    float volumeRatio;
    //音频管理
    AudioManager audioManager;

    private Context context;
    private int streamType;
    private SoundPool soundPool;

    public SoundPlayer(Context context, int streamType) {
        this.context = context;
        this.streamType = streamType;
        // At most five sounds at once on the given stream type; the sample-rate quality argument 0
        // is the default.
        soundPool = new SoundPool(5, streamType, 0);//第二个参数，声音类型

        // 实例化音频管理
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * 读取Asset音频播放，只播放一次
     *
     * @param assetName         asset资源名
     */
    public void playAssetSound(String assetName) {
        playAssetSound(assetName,0);
    }

    /**
     * 读取raw音频播放，只播放一次
     *
     * @param resId             raw资源ID
     */
    public void playRawSound(int resId) {
        playRawSound(resId, 0);
    }

    /**
     * 释放资源
     */
    public void release() {
        try {
            if (loadedSoundId != 0) {
                soundPool.unload(loadedSoundId);
            }
            soundPool.release();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 减少音量
     */
    public void volumnDown() {
        audioManager.adjustStreamVolume(
                streamType,
                AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 增加音量
     */
    public void volumnUp() {
        audioManager.adjustStreamVolume(
                streamType,
                AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_SHOW_UI);
    }


    /**
     * 读取Asset音频播放
     *
     * @param assetName         asset资源名
     * @param loop              循环次数  0  只播放一次  -1  循环播放  2  循环播放2次
     */
    public void playAssetSound(String assetName, final int loop) {

        //最大音量
        maxVolume = audioManager.getStreamMaxVolume(streamType);
        //当前音量/最大音量 音量
        currentVolume = audioManager.getStreamVolume(streamType);
        // Scales playback by the stream's current level, e.g. 7 of 15 gives about 0.47 for both
        // channels.
        volumeRatio = currentVolume / maxVolume;

        try {
            AssetFileDescriptor afd = context.getApplicationContext().getAssets().openFd(assetName);
            //加载音频
            //1、asset文件描述
            //2、声音的优先级
            soundPool.load(afd, 0);
            // load() has read the descriptor, so it can be closed before the callback runs.
            afd.close();
            // Each call replaces the pool's single listener, so any sample that finishes loading
            // afterwards plays with this call's loop value. A failed open skips the load and the
            // listener.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    loadedSoundId = sampleId;
                    //播放:
                    //1、音频id
                    //2、浮点型：0.0- 1.0的音量值
                    //3、优先级
                    //4、循环0 不循环，-1 循环
                    //5、播放速率 调节媒体的播放速率
                    soundPool.play(loadedSoundId, volumeRatio, volumeRatio, 1, loop, 1f);
                    Logger2.i("onLoadComplete 播放声音");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取raw音频播放
     *
     * @param resId             raw资源ID
     * @param loop              循环次数  0  只播放一次  -1  循环播放  2  循环播放2次
     */
    public void playRawSound(int resId, final int loop) {

        //最大音量
        maxVolume = audioManager.getStreamMaxVolume(streamType);
        //当前音量/最大音量 音量
        currentVolume = audioManager.getStreamVolume(streamType);
        volumeRatio = currentVolume / maxVolume;

        loadedSoundId = soundPool.load(context, resId, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays the sample passed to the callback at the ratio stored when this call
                // began, at priority 1 and normal rate.
                soundPool.play(sampleId, volumeRatio, volumeRatio, 1, loop, 1f);
            }
        });
    }
}
