/*
 * Plays one message as an optional hint clip followed by a content clip, using one MediaPlayer at
 * a time under transient audio focus. play() checks for a content URL, an AudioManager and the
 * stored played set, stops whatever is active, and stores a PlayTask. playAudio() then drives each
 * clip through focus request, async prepare and start. The completion, error and focus-loss
 * callbacks all release the current player and, when the hint was playing, move on to the content
 * clip. Played message ids are kept as a string set in SharedPreferences, so the deduplication
 * outlasts the process.
 */
package com.dortemex.android.platform.web.tts;

import logging.Logger2;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;


/**
 * 单例音频URL播放器
 * 
 * 功能特点：
 * - 单例设计，避免重复创建
 * - 自动管理音频焦点，与系统协调
 * - 支持临时失去焦点时自动暂停/恢复
 * - 支持提示音和内容音频的顺序播放
 * - 播放完成后自动释放资源
 * - 支持同messageId消息的播放去重
 */
public class AudioUrlPlayer {

    private static final String TAG = "AudioUrlPlayer";
    /**
     * Holds the shared instance once a non-null context has been supplied; the no-op fallback is
     * never stored here.
     */
    private static AudioUrlPlayer instance;

    // 管理当前的MediaPlayer
    private MediaPlayer currentMediaPlayer;
    private Context mContext;
    private AudioManager audioManager;
    /**
     * True from the first prepared clip until the task ends, stays true across the gap from hint
     * to content, and is reset by stop, by a final error or by loss of focus on content.
     */
    private boolean isPlaying = false;
    /**
     * Registered with the AudioManager for the clip now playing and abandoned in
     * releaseCurrentPlayer, so only one listener holds focus at a time.
     */
    private AudioManager.OnAudioFocusChangeListener currentFocusListener;
    private SharedPreferences sharedPreferences;
    
    private static final String PREF_NAME = "audio_url_player_prefs";
    private static final String KEY_PLAYED_MESSAGE_IDS = "played_message_ids";

    /**
     * The message in progress; null when idle. Callbacks read it to decide whether a content clip
     * should follow.
     */
    private PlayTask currentTask;
    
    /**
     * 播放任务类，封装所有播放相关信息
     */
    private static class PlayTask {
        String messageId;
        String hintUrl;
        String contentUrl;
        /**
         * Tracks which stage is active. Callbacks decide from their own captured isHint value, not
         * from this field.
         */
        boolean isPlayingHint;
        
        PlayTask(String messageId, String hintUrl, String contentUrl) {
            this.messageId = messageId;
            this.hintUrl = hintUrl;
            this.contentUrl = contentUrl;
            this.isPlayingHint = false;
        }
    }

    /**
     * 获取单例实例
     *
     * @param context 上下文，建议使用Application Context避免内存泄漏
     * @return AudioUrlPlayer实例，如果context为null且实例未初始化，则返回空实例
     */
    public static AudioUrlPlayer getInstance(Context context) {
        // With no instance and no context, a fresh logging-only object is returned each time and
        // not cached, so a later call with a context still builds the real player. Once an
        // instance exists, the context argument is ignored.
        if (instance == null && context == null) {
            Logger2.e(TAG, "Context is null, cannot create instance");
            return getNullInstance();
        }

        if (instance == null) {
            synchronized (AudioUrlPlayer.class) {
                if (instance == null) {
                    instance = new AudioUrlPlayer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 返回一个空实例，所有方法都只打印错误日志
     */
    private static AudioUrlPlayer getNullInstance() {
        // Overrides every public method so that a caller holding this object never reaches the
        // null audioManager or sharedPreferences fields.
        return new AudioUrlPlayer(null) {
            @Override
            public void play(String messageId, String hintUrl, String contentUrl) {
                Logger2.e(TAG, "AudioUrlPlayer未初始化，play方法被忽略");
            }

            @Override
            public void stop() {
                Logger2.e(TAG, "AudioUrlPlayer未初始化，stop方法被忽略");
            }

            @Override
            public void release() {
                Logger2.e(TAG, "AudioUrlPlayer未初始化，release方法被忽略");
            }

            @Override
            public void clearPlayedHistory() {
                Logger2.e(TAG, "AudioUrlPlayer未初始化，clearPlayedHistory方法被忽略");
            }

            @Override
            public int getPlayedCount() {
                return 0;
            }

            @Override
            public boolean isPlaying() {
                return false;
            }
        };
    }

    private AudioUrlPlayer(Context context) {
        if (context != null) {
            // The application context is kept so the singleton does not hold an Activity alive.
            this.mContext = context.getApplicationContext();
            this.audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            this.sharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 播放音频 - 先播放提示音（如果存在），然后播放内容音频
     * 支持同messageId消息的去重检查
     *
     * @param messageId 消息ID，用于判断是否已播放
     * @param hintUrl   提示音音频URL，可为null
     * @param contentUrl 内容音频URL
     */
    public void play(String messageId, String hintUrl, String contentUrl) {
        // 检查contentUrl是否为空，为空则不发起任何播放逻辑
        if (!ObjectUtil.checkNotNull(contentUrl)) {
            Logger2.e(TAG, "内容音频URL为空，无法播放");
            return;
        }
        
        // 检查AudioManager是否初始化
        if (audioManager == null) {
            Logger2.e(TAG, "AudioManager为空，无法播放");
            return;
        }
        
        // 检查是否已播放过该消息
        if (hasPlayed(messageId)) {
            Logger2.e(TAG, "消息已播放过，跳过播放 - messageId: " + messageId);
            return;
        }
        
        // Only a message not yet recorded gets this far. Any previous clip is torn down next, so
        // at most one MediaPlayer and one focus listener exist at once.
        Logger2.e(TAG, "开始播放 - messageId: " + messageId + 
              ", 提示音: " + (hintUrl != null ? "有" : "无") + 
              ", 内容音频: " + contentUrl);
        
        // 先停止当前播放（内部方法，避免重复打印日志）
        stopInternal();
        
        // 创建播放任务
        currentTask = new PlayTask(messageId, hintUrl, contentUrl);
        
        // 如果有提示音，先播放提示音
        if (ObjectUtil.checkNotNull(hintUrl)) {
            // Example: play("m1", "h.mp3", "c.mp3") starts h.mp3 here, and c.mp3 follows from the
            // hint's completion, error or focus-loss path. play("m1", null, "c.mp3") starts c.mp3
            // directly.
            currentTask.isPlayingHint = true;
            playAudio(hintUrl, true);
        } else {
            // 没有提示音，直接播放内容音频
            currentTask.isPlayingHint = false;
            playAudio(contentUrl, false);
        }
    }

    /**
     * 播放音频的核心方法
     * 
     * @param url 音频URL
     * @param isHint true表示播放提示音，false表示播放内容音频
     */
    private void playAudio(String url, boolean isHint) {
        // The label and the isHint flag are captured by every callback built below, so each
        // player's callbacks know which stage they belong to.
        final String audioType = isHint ? "提示音" : "内容音频";
        Logger2.e(TAG, "开始播放" + audioType + ": " + url);
        
        // 创建MediaPlayer
        currentMediaPlayer = new MediaPlayer();
        
        // 创建新的焦点监听器
        currentFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Logger2.e(TAG, audioType + " - 音频焦点变化: " + focusChange);
                switch (focusChange) {
                    // On permanent loss this clip is released. A hint hands over to content, which
                    // asks for focus again. Content ends the task.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        Logger2.e(TAG, audioType + " - 永久失去音频焦点");
                        try {
                            if (currentMediaPlayer != null && currentMediaPlayer.isPlaying()) {
                                currentMediaPlayer.stop();
                            }
                            releaseCurrentPlayer();
                        } catch (Exception e) {
                            Logger2.e(TAG, audioType + " - 停止播放失败: " + e.getMessage());
                        }
                        // 如果是提示音失去焦点，尝试播放内容音频
                        if (isHint && currentTask != null && ObjectUtil.checkNotNull(currentTask.contentUrl)) {
                            Logger2.e(TAG, "提示音失去焦点，尝试播放内容音频");
                            currentTask.isPlayingHint = false;
                            playAudio(currentTask.contentUrl, false);
                        } else {
                            isPlaying = false;
                            currentTask = null;
                            Logger2.e(TAG, "内容音频失去焦点，结束播放");
                        }
                        break;

                    // The clip pauses and focus is requested again straight away with this same
                    // listener; if granted, playback resumes, and otherwise it stays paused until
                    // a later gain callback.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        Logger2.e(TAG, audioType + " - 临时失去音频焦点，尝试重新获取");
                        if (currentMediaPlayer != null && currentMediaPlayer.isPlaying()) {
                            try {
                                currentMediaPlayer.pause();
                            } catch (Exception e) {
                                Logger2.e(TAG, audioType + " - 暂停失败: " + e.getMessage());
                            }
                        }
                        
                        // 立即尝试重新获取音频焦点
                        int result = audioManager.requestAudioFocus(this,
                                AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            Logger2.e(TAG, audioType + " - 重新获取音频焦点成功");
                            try {
                                if (currentMediaPlayer != null && !currentMediaPlayer.isPlaying()) {
                                    currentMediaPlayer.start();
                                }
                            } catch (Exception e) {
                                Logger2.e(TAG, audioType + " - 恢复播放失败: " + e.getMessage());
                            }
                        } else {
                            Logger2.e(TAG, audioType + " - 重新获取音频焦点失败");
                        }
                        break;

                    // Ducking plays at 30% volume on both channels; the gain case below restores
                    // 1.0.
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        Logger2.e(TAG, audioType + " - 需要降低音量播放");
                        if (currentMediaPlayer != null) {
                            try {
                                currentMediaPlayer.setVolume(0.3f, 0.3f);
                            } catch (Exception e) {
                                Logger2.e(TAG, audioType + " - 降低音量失败: " + e.getMessage());
                            }
                        }
                        break;

                    // A gain restarts the player if it is not playing and always resets the volume
                    // to full, which undoes an earlier duck.
                    case AudioManager.AUDIOFOCUS_GAIN:
                        Logger2.e(TAG, audioType + " - 重新获得音频焦点");
                        if (currentMediaPlayer != null) {
                            try {
                                if (!currentMediaPlayer.isPlaying()) {
                                    currentMediaPlayer.start();
                                }
                                currentMediaPlayer.setVolume(1.0f, 1.0f);
                            } catch (Exception e) {
                                Logger2.e(TAG, audioType + " - 恢复播放失败: " + e.getMessage());
                            }
                        }
                        break;
                }
            }
        };

        // 请求音频焦点
        int result = audioManager.requestAudioFocus(
                currentFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        );

        // With focus denied, the unused player is released before the fallback, so a hint denial
        // moves on to content and a content denial ends the task.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger2.e(TAG, audioType + " - 无法获取音频焦点");
            releaseCurrentPlayer();
            handlePlayError(isHint);
            return;
        }

        Logger2.e(TAG, audioType + " - 成功获取音频焦点");

        try {
            // setDataSource can throw IOException for an unreadable source. Other failures, such
            // as an illegal player state, fall to the generic catch, and both paths use the same
            // fallback.
            currentMediaPlayer.setDataSource(url);
            
            // 准备完成后的监听
            currentMediaPlayer.setOnPreparedListener(mp -> {
                // 播放成功后标记消息为已播放
                if (currentTask != null && ObjectUtil.checkNotNull(currentTask.messageId)) {
                    // The message is recorded when the first clip is prepared, which is the hint
                    // when there is one. A content failure after that does not undo the record, so
                    // the message is not replayed.
                    markAsPlayed(currentTask.messageId);
                }
                // This is the only place isPlaying becomes true.
                isPlaying = true;
                mp.start();
                Logger2.e(TAG, audioType + " - 开始播放");
            });

            // 播放完成监听
            currentMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                Logger2.e(TAG, audioType + " - 播放完成");
                // This player and its focus are released before the content clip starts, so the
                // content requests focus fresh through its own listener.
                releaseCurrentPlayer();
                
                // 如果是提示音播放完成，且有内容音频，继续播放内容音频
                if (isHint && currentTask != null && ObjectUtil.checkNotNull(currentTask.contentUrl)) {
                    currentTask.isPlayingHint = false;
                    playAudio(currentTask.contentUrl, false);
                } else {
                    // 内容音频或无内容音频，结束播放
                    isPlaying = false;
                    currentTask = null;
                    Logger2.e(TAG, "所有音频播放完成");
                }
            });

            // 错误监听
            currentMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would start the chain a second time.
                Logger2.e(TAG, audioType + " - 播放错误: " + what + "/" + extra);
                releaseCurrentPlayer();
                handlePlayError(isHint);
                return true;
            });

            // 准备播放
            currentMediaPlayer.prepareAsync();

        } catch (IOException e) {
            // Failures here happen before prepareAsync has run, so no prepared or completion
            // callback will arrive for this player.
            Logger2.e(TAG, audioType + " - 播放失败: " + e.getMessage());
            releaseCurrentPlayer();
            handlePlayError(isHint);
        } catch (Exception e) {
            Logger2.e(TAG, audioType + " - 未知错误: " + e.getMessage());
            releaseCurrentPlayer();
            handlePlayError(isHint);
        }
    }

    /**
     * 处理播放错误
     * 
     * @param isHint 是否是提示音播放失败
     */
    private void handlePlayError(boolean isHint) {
        // Example: if the hint fails with content "c.mp3" present, this calls playAudio("c.mp3",
        // false). If that also fails, isHint is false and the task ends with isPlaying false.
        if (isHint && currentTask != null && ObjectUtil.checkNotNull(currentTask.contentUrl)) {
            // 提示音播放失败，继续播放内容音频
            Logger2.e(TAG, "提示音播放失败，尝试播放内容音频");
            currentTask.isPlayingHint = false;
            playAudio(currentTask.contentUrl, false);
        } else {
            // 内容音频播放失败或没有后续音频，结束播放
            isPlaying = false;
            currentTask = null;
            Logger2.e(TAG, "播放失败，结束播放");
        }
    }

    /**
     * 释放当前MediaPlayer和焦点监听器
     */
    private void releaseCurrentPlayer() {
        // Stop is attempted only while playing, and release always runs. Errors are logged and the
        // field is cleared either way, so a broken player is never reused.
        if (currentMediaPlayer != null) {
            try {
                if (currentMediaPlayer.isPlaying()) {
                    currentMediaPlayer.stop();
                }
                currentMediaPlayer.release();
            } catch (Exception e) {
                Logger2.e(TAG, "释放MediaPlayer失败: " + e.getMessage());
            }
            currentMediaPlayer = null;
        }
        
        // 清除当前焦点监听器
        if (currentFocusListener != null && audioManager != null) {
            // Abandoning focus detaches this listener, so focus callbacks for a released clip stop
            // arriving once the system applies it.
            audioManager.abandonAudioFocus(currentFocusListener);
            currentFocusListener = null;
        }
    }

    /**
     * 检查消息是否已播放过
     * 
     * @param messageId 消息ID
     * @return true表示已播放过，false表示未播放
     */
    private boolean hasPlayed(String messageId) {
        // Without a usable messageId, deduplication is skipped and the message always counts as
        // unplayed.
        if (!ObjectUtil.checkNotNull(messageId)) {
            return false;
        }
        
        // 如果SharedPreferences为空，无法检查播放状态
        if (sharedPreferences == null) {
            Logger2.e(TAG, "SharedPreferences为空，无法检查播放状态");
            return false;
        }
        
        // 从SharedPreferences中获取已播放的消息ID集合
        Set<String> playedIds = sharedPreferences.getStringSet(KEY_PLAYED_MESSAGE_IDS, new HashSet<>());
        // The stored set is only read here, so no copy is needed.
        boolean hasPlayed = playedIds.contains(messageId);
        
        Logger2.e(TAG, "检查消息是否已播放 - messageId: " + messageId + ", 结果: " + hasPlayed);
        return hasPlayed;
    }
    
    /**
     * 标记消息为已播放
     * 
     * @param messageId 消息ID
     */
    private void markAsPlayed(String messageId) {
        if (!ObjectUtil.checkNotNull(messageId)) {
            return;
        }
        
        // 如果SharedPreferences为空，无法标记播放状态
        if (sharedPreferences == null) {
            Logger2.e(TAG, "SharedPreferences为空，无法标记播放状态");
            return;
        }
        
        // The stored set is copied into a new HashSet before adding, so the instance returned by
        // SharedPreferences is never modified.
        Set<String> playedIds = new HashSet<>(sharedPreferences.getStringSet(KEY_PLAYED_MESSAGE_IDS, new HashSet<>()));
        playedIds.add(messageId);
        
        // apply() writes asynchronously, so an immediate hasPlayed call still sees the update
        // through the in-memory preferences.
        sharedPreferences.edit()
                .putStringSet(KEY_PLAYED_MESSAGE_IDS, playedIds)
                .apply();
        
        Logger2.e(TAG, "标记消息已播放 - messageId: " + messageId + ", 总数: " + playedIds.size());
    }
    
    /**
     * 清除所有播放记录
     * 注意：清除后，之前有同messageId的消息可以重新播放
     */
    public void clearPlayedHistory() {
        // Removing the key makes hasPlayed return false for every id until new plays are recorded.
        if (sharedPreferences != null) {
            sharedPreferences.edit()
                    .remove(KEY_PLAYED_MESSAGE_IDS)
                    .apply();
            Logger2.e(TAG, "已清除所有播放记录");
        }
    }
    
    /**
     * 获取已播放消息的数量
     * 
     * @return 已播放消息数量
     */
    public int getPlayedCount() {
        if (sharedPreferences == null) {
            return 0;
        }
        // The count is the size of the stored set, so duplicate ids count once.
        return sharedPreferences.getStringSet(KEY_PLAYED_MESSAGE_IDS, new HashSet<>()).size();
    }

    /**
     * 停止播放（内部方法，不打印方法调用日志）
     */
    private void stopInternal() {
        // Acts when a player exists, even one still preparing; isPlaying is set only in the
        // prepared listener.
        if (isPlaying || currentMediaPlayer != null) {
            // Clearing currentTask here means callbacks still queued for the released player find
            // no task and cannot start a content clip.
            Logger2.e(TAG, "停止当前播放");
            releaseCurrentPlayer();
            isPlaying = false;
            currentTask = null;
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Same teardown as inside play(), apart from the extra log line.
        Logger2.e(TAG, "外部调用停止播放");
        stopInternal();
    }

    /**
     * 释放资源
     */
    public void release() {
        Logger2.e(TAG, "释放资源");
        stopInternal();
        
        // 清除context、manager和SharedPreferences引用，释放内存
        mContext = null;
        // After release, play() returns at the AudioManager check and deduplication no longer
        // works, while getInstance keeps returning this same object.
        audioManager = null;
        sharedPreferences = null;
    }

    /**
     * 检查是否正在播放
     *
     * @return true表示正在播放，false表示未播放
     */
    public boolean isPlaying() {
        // Reports the flag only, so it stays true in the short gap between the hint finishing and
        // the content being prepared.
        return isPlaying;
    }
}
