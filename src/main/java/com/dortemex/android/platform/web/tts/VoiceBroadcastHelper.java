/*
 * Plays a first-in, first-out queue of broadcast items, each an optional hint sound followed by
 * synthesized speech of its text, and reports each finished utterance to a tracking service.
 * playVoice appends a VoiceModel and calls playTextAndHint only when the queue was empty. The head
 * item plays its hint under transient audio focus, then playTextContent speaks it, and the
 * synthesizer's completion callback calls playNextVoice, which drops the head and starts the next.
 * Failures such as refused focus, a hint error, a missing engine, empty text or a failed start
 * fall through to the text or to the next item. stopPlaying empties the queue, and the head check
 * in playTextContent then keeps late hint callbacks from speaking removed items. The singleton is
 * built from the first non-null context; without one, callers get a throwaway object whose public
 * methods only log.
 */
package com.dortemex.android.platform.web.tts;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.web.inter.ISensorBuryTtsDataService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class VoiceBroadcastHelper {
    /**
     * Set by the first getInstance call that has a non-null context; the static volume-listener
     * methods act on it and do nothing while it is null.
     */
    private static VoiceBroadcastHelper instance;
    private SpeechSynthesizer mTts;// 语音合成对象
    private String mEngineType = "cloud";// 引擎类型
    /**
     * Index 0 is the item whose hint or speech is in progress. It is removed only by playNextVoice
     * after it finishes, or by stopPlaying clearing the whole list.
     */
    private List<VoiceModel> voiceCache = new ArrayList<>();
    /**
     * Stored so that unregisterVolumeListener can find it; it is set only when a context exists.
     */
    private ContentObserver volumeObserver;
    private Context mContext;
    /**
     * Null when built without a context, which turns off hint sounds and makes
     * getCurrentVoiceValue return -1.
     */
    private AudioManager audioManager;


    // 未初始化且 context 为空时返回一个只打日志的空实现
    public static VoiceBroadcastHelper getInstance(Context context) {
        // Before the singleton exists, a null context yields a new logging-only object on each
        // call rather than a stored one. Once it exists, any context, including null, is ignored.
        if (instance == null && context == null) {
            Logger2.e("VoiceBroadcastHelper", "Context is null, cannot create instance");
            return getNullInstance();
        }
        if (instance == null) {
            instance = new VoiceBroadcastHelper(context);
        }
        return instance;
    }

    private static VoiceBroadcastHelper getNullInstance() {
        // The anonymous subclass can call the private constructor because it is nested here. With
        // a null context that constructor leaves mContext, audioManager and mTts null, and each
        // public instance method is overridden to log instead.
        return new VoiceBroadcastHelper(null) {
            @Override
            public void playVoice(String content) {
                Logger2.e("VoiceBroadcastHelper", "Helper not initialized, playVoice ignored");
            }
            @Override
            public void playVoice(String content, String hintMediaUrl) {
                Logger2.e("VoiceBroadcastHelper", "Helper not initialized, playVoice ignored");

            }

            @Override
            public void stopPlaying() {
                Logger2.e("VoiceBroadcastHelper", "Helper not initialized, stopPlaying ignored");
            }

            @Override
            public int getCurrentVoiceValue() {
                Logger2.e("VoiceBroadcastHelper", "Helper not initialized, getCurrentVoiceValue returns 0");
                // This is the same value the real method returns when it has no audio manager.
                return -1;
            }

            @Override
            public void release() {
                Logger2.e("VoiceBroadcastHelper", "Helper not initialized, release ignored");
            }
        };
    }

    /**
     * 初始化语音合成对象
     * https://www.xfyun.cn/document/error-code 问题错误码排查
     */
    private void initTts() {
        // A non-zero init code is only logged; playTextContent calls this again when mTts is null,
        // for example after release.
        mTts = SpeechSynthesizer.createSynthesizer(mContext, errorCode -> {
            if (errorCode != 0) {
                Logger2.e("初始化失败,错误码：" + errorCode + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        });
    }
    private VoiceBroadcastHelper(Context context) {
        // A null context skips all setup and leaves the fields null; the logging-only instance is
        // built this way.
        if (context != null) {
            mContext = context.getApplicationContext();
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            initTts();
        }
    }

    private void playHintSound(VoiceModel voiceModel) {
        // A new player is created for each hint before it is known whether focus will be granted.
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Watches focus only while the hint plays: a transient loss tries to win focus straight
        // back, a duck lowers the volume, a gain restores it, and a permanent loss ends the hint
        // and speaks the text.
        AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                Logger2.e("MediaPlayerHint", "音频焦点变化: " + focusChange);

                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // 暂时失去焦点
                        Logger2.e("MediaPlayerHint", "临时失去音频焦点，尝试重新获取");
                        // 尝试重新获取焦点
                        int result = audioManager.requestAudioFocus(this,
                                AudioManager.STREAM_MUSIC,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        // The re-request reuses this same listener, so later focus changes still
                        // arrive here; only a grant resumes the hint.
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            Logger2.e("MediaPlayerHint", "重新获取音频焦点成功");
                            // 继续播放
                            try {
                                if (!mediaPlayer.isPlaying()) {
                                    mediaPlayer.start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger2.e("MediaPlayerHint", "重新获取音频焦点失败");
                        }
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // 短暂失去焦点，可以降低音量继续播放
                        Logger2.e("MediaPlayerHint", "需要降低音量播放");
                        try {
                            // 0.3 on both channels keeps the hint audible under the other sound.
                            mediaPlayer.setVolume(0.3f, 0.3f); // 降低音量为30%
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case AudioManager.AUDIOFOCUS_GAIN:
                        // 重新获得焦点，恢复音量
                        Logger2.e("MediaPlayerHint", "重新获得音频焦点");
                        try {
                            // Starts only when paused, so a gain while already playing just
                            // restores the volume.
                            if (!mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                            mediaPlayer.setVolume(1.0f, 1.0f); // 恢复正常音量
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS:
                        // 永久失去焦点，停止播放
                        Logger2.e("MediaPlayerHint", "永久失去音频焦点，停止播放");
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            // The player is released here, and the text is spoken right after so
                            // the item still gets its broadcast.
                            mediaPlayer.release();
                            audioManager.abandonAudioFocus(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 播放TTS
                        playTextContent(voiceModel);
                        break;
                }
            }
        };

        // 尝试获取音频焦点（用于播放提示音）
        int result = audioManager.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // Transient focus on the music stream is requested before the data source is set; if it is
        // refused, the hint is skipped and only the text plays.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // 获取到音频焦点
            Logger2.e("MediaPlayerHint", "成功获取临时音频焦点");
            try {
                // The hint URL is used directly as the MediaPlayer data source.
                mediaPlayer.setDataSource(voiceModel.getHintUrl());
                mediaPlayer.setOnPreparedListener(mp -> {
                    mp.start();
                    Logger2.e("MediaPlayerHint", "提示音开始播放");
                });

                // On a normal end the player and focus are freed and then the text is spoken, so
                // the hint always comes before the speech.
                mediaPlayer.setOnCompletionListener(mp -> {
                    Logger2.e("MediaPlayerHint", "播放完成，释放临时音频焦点");
                    // 释放当前播放器
                    mp.release();
                    // 释放音频焦点
                    audioManager.abandonAudioFocus(afChangeListener);
                    // 播放TTS内容
                    playTextContent(voiceModel);
                });

                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and the text is spoken once.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    Logger2.e("MediaPlayerHint", "提示音播放错误释放临时音频焦点: " + what + "/" + extra);
                    mp.release();
                    audioManager.abandonAudioFocus(afChangeListener);
                    playTextContent(voiceModel); // 即使提示音错误也继续播放TTS
                    return true;
                });

                // Returns at once; the listeners above take over when preparation finishes or
                // fails.
                mediaPlayer.prepareAsync();

            } catch (IOException | RuntimeException e) {
                // setDataSource or prepareAsync throwing synchronously lands here, with the same
                // cleanup and fallback as the error listener.
                Logger2.e("MediaPlayerHint", "提示音播放失败catch: " + e.getMessage());
                mediaPlayer.release();
                audioManager.abandonAudioFocus(afChangeListener);
                playTextContent(voiceModel); // 即使提示音失败也继续播放TTS
            }

        } else {
            Logger2.e("MediaPlayerHint", "无法获取临时音频焦点");
            // 无法获取焦点，直接播放TTS
            playTextContent(voiceModel);
        }
    }

    /**
     * Drops the finished head, with a guard because stopPlaying may already have emptied the
     * queue, then starts the new head or logs that the queue is done.
     */
    private void playNextVoice() {
        if (!voiceCache.isEmpty()) {
            voiceCache.remove(0);
        }
        if (!voiceCache.isEmpty()) {
            playTextAndHint();
        } else {
            Logger2.e("VoiceBroadcastHelper", "所有语音播放完成");
        }
    }

    private void playTextAndHint() {
        if (voiceCache.isEmpty()) return;
        // The hint plays only when its URL passes ObjectUtil.checkNotNull and an audio manager
        // exists; otherwise the text plays straight away.
        VoiceModel currentVoice = voiceCache.get(0);
        // 首先播放提示音，提示音播放完成后再播放文本
        if (ObjectUtil.checkNotNull(currentVoice.getHintUrl()) && audioManager != null) {
            // 播放提示音
            playHintSound(currentVoice);
        } else {
            playTextContent(currentVoice);
        }
    }

    /**
     * 播放文本内容
     */
    private void playTextContent(VoiceModel currentVoice) {
        // An item that is no longer the head of the queue (for example after stopPlaying) is not spoken.
        if (voiceCache.isEmpty() || voiceCache.get(0) != currentVoice) return;
        // Items whose content fails ObjectUtil.checkNotNull still go through playNextVoice, so
        // they leave the queue without any sound.
        if (ObjectUtil.checkNotNull(currentVoice.getContent())) {
            if (mTts == null) {
                Logger2.e("VoiceBroadcastHelper", "TTS引擎为null，尝试重新初始化");
                // One reinit attempt is made; if the factory still yields null, the item is
                // dropped so the queue keeps moving.
                initTts();
                if (mTts == null) {
                    Logger2.e("VoiceBroadcastHelper", "TTS引擎重新初始化失败，跳过当前播放");
                    playNextVoice();
                    return;
                }
            }
            // Parameters are reapplied before every utterance, because setParam clears them first.
            setParam();
            SynthesizerListener mSynListener = new SynthesizerListener() {
                public void onSpeakBegin() {
                    Logger2.e("VoiceBroadcastHelper", "文本播放开始");
                }

                public void onSpeakPaused() {
                }

                public void onSpeakResumed() {
                }

                public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                }

                public void onSpeakProgress(int percent, int beginPos, int endPos) {
                }

                // Called when speech ends. A null error counts as success and is reported as code
                // 0 with the description 播放成功. The next item starts only from here, so utterances
                // never overlap.
                public void onCompleted(SpeechError error) {
                    Logger2.e("VoiceBroadcastHelper", "文本播放完成");
                    int code = 0;
                    if (error != null) {
                        code = error.getErrorCode();
                    }
                    String description = error != null ? error.getErrorDescription() : "播放成功";
                    // 播放完成埋点
                        ISensorBuryTtsDataService service = THServiceManager.get(ISensorBuryTtsDataService.class);
                        if (service != null) {
                            // For a success this sends the event voice_broadcast_completed on
                            // /voice/broadcast with the detail "Code: 0，Description:播放成功" and "0";
                            // with no service it is only logged.
                            service.trackShowElement("voice_broadcast_completed", "/voice/broadcast", "Code: " + code + "，Description:" + description,String.valueOf(code));
                        }else {
                            Logger2.e("voice_broadcast_completed: Code: " + code + "，Description:" + description);
                        }
                    // 文本播放完成后，播放下一条
                    playNextVoice();
                }

                public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                }
            };
            // A non-zero start code moves straight to the next item instead of waiting on this
            // listener.
            int code = mTts.startSpeaking(currentVoice.getContent(), mSynListener);
            if (code != 0) {
                Logger2.e("语音合成启动失败,错误码: " + code);
                playNextVoice(); // 即使合成失败也继续播放下一条
            }
        }else {
            Logger2.e("VoiceBroadcastHelper", "文本内容为空，跳过播放");
            // 文本内容为空，直接播放下一条
            playNextVoice();

        }

    }

    /**
     * Does nothing until the singleton exists. With descendants enabled, the observer fires for
     * changes anywhere under Settings.System, not only for volume.
     */
    public static void registerVolumeListener(ContentObserver observer) {
        if (instance != null) {
            instance.registerVolumeListenerInternal(observer);
        }
    }

    private void registerVolumeListenerInternal(ContentObserver observer) {
        if (mContext != null) {
            this.volumeObserver = observer;
            mContext.getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, volumeObserver);
        }
    }

    /**
     * Removes only the observer stored by the last registration.
     */
    public static void unregisterVolumeListener() {
        if (instance != null) {
            instance.unregisterVolumeListenerInternal();
        }
    }

    private void unregisterVolumeListenerInternal() {
        if (volumeObserver != null && mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(volumeObserver);
            volumeObserver = null;
        }
    }


    /**
     * 参数设置
     */
    private void setParam() {
        if (mTts == null) {
            Logger2.e("VoiceBroadcastHelper", "TTS-setParam对象为空，无法设置参数");
            return;
        }
        if (mContext == null) {
            Logger2.e("VoiceBroadcastHelper", "mContext-setParam对象为空，无法设置参数");
            return;
        }
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            // mEngineType stays "cloud" in this class, so this branch is the one taken.
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("tts_data_notify", "1");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", "xiaoyan");
            //设置合成语速
            mTts.setParameter("speed", "50");
            //设置合成音调
            mTts.setParameter("pitch", "50");
            mTts.setParameter("volume", "50");
        } else {
            mTts.setParameter("engine_type", "local");
            // 设置本地合成发音人
            mTts.setParameter("voice_name", "");
        }
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频不打断音乐播放
        mTts.setParameter("request_audio_focus", "false");
        // 设置音频保存格式和路径
        mTts.setParameter("audio_format", "pcm");
        // Synthesized audio for every utterance is saved as pcm to this one path under the files
        // directory.
        mTts.setParameter("tts_audio_path", mContext.getFilesDir() + "/msc/tts.pcm");
    }


    /**
     * Gives the music stream's current volume index from AudioManager, on that stream's own scale
     * from 0 up to its maximum, or -1 without an audio manager.
     */
    public int getCurrentVoiceValue() {
        int value = -1;
        if (audioManager == null) return -1;
        value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return value;
    }


    public void playVoice(String content) {
        VoiceModel model = new VoiceModel();
        model.setContent(content);
        voiceCache.add(model);
        // A size of 1 means the queue was empty before this add, so nothing is playing and the
        // chain must be started. Otherwise the running chain reaches this item through
        // playNextVoice.
        if (voiceCache.size() <= 1) {
            // 直接开始播放文本
            playTextAndHint();
        }
    }


    /**
     * Same as playVoice(content), but the item plays its hint first.
     */
    public void playVoice(String content, String hintMeidaUrl) {
        VoiceModel model = new VoiceModel();
        model.setContent(content);
        model.setHintUrl(hintMeidaUrl);
        voiceCache.add(model);
        if (voiceCache.size() <= 1) {
            playTextAndHint();
        }
    }


    /**
     * Destroys the engine after stopping. The singleton remains, and a later broadcast re-creates
     * the engine through initTts in playTextContent.
     */
    public void release() {
        stopPlaying();
        if (mTts != null) {
            mTts.destroy();
            mTts = null; // 确保释放后设为null
        }
    }

    public void stopPlaying() {
        // Clearing the queue first means a hint still playing reaches playTextContent with an item
        // no longer at the head, so that item is not spoken.
        voiceCache.clear();
        if (mTts != null)
            mTts.stopSpeaking();
    }

}
