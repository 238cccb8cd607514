/*
 * Turns text into speech by downloading a synthesized mp3 for it over HTTP on a pool thread, then
 * playing the downloaded files one at a time through a single MediaPlayer. If a download or
 * playback step throws, the speech synthesizer speaks the text directly instead. mergeVoice saves
 * each response under a unique name and hands the path to playVoice, which appends it with its
 * text to two parallel lists; only the call that makes the queue one entry long starts a player.
 * From then on playNext, run on completion or failure, deletes the finished file, moves to the
 * next entry and releases the player once the queue is empty. The synthesizer is created in the
 * singleton's constructor and reconfigured by setParam before each spoken text.
 */
package com.dortemex.android.platform.web.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import logging.Logger2;

public class TtsUtil {
    /**
     * Set by the first getInstance call; the private constructor keeps this the only instance.
     */
    private static TtsUtil instance;
    private SpeechSynthesizer mTts;// 语音合成对象
    private Context mContext;
    /**
     * Only ever holds "cloud" in this class, so setParam always takes its cloud branch.
     */
    private String mEngineType = "cloud";// 引擎类型
    /**
     * Queue of downloaded file paths in arrival order. Index 0 is the file playing or being
     * prepared, and it stays there until playNext removes it and deletes the file. This list is
     * also the lock for both lists.
     */
    private List<String> voiceCache = new ArrayList<>();
    // Text of each queued path, at the same index. Guarded by the voiceCache lock.
    private List<String> contentCache = new ArrayList<>();

    /**
     * Keeps the application context rather than the one passed in, and creates the synthesizer at
     * once, so the first getInstance call pays for engine setup.
     */
    private TtsUtil(Context context) {
        mContext = context.getApplicationContext();
        initTts();
    }
    /**
     * Only the first call uses its context; later calls return the existing instance and ignore
     * the argument.
     */
    public static TtsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TtsUtil(context);
        }
        return instance;
    }

    /**
     * 初始化语音合成对象
     * https://www.xfyun.cn/document/error-code 问题错误码排查
     */
    private void initTts() {
        // A non-zero init code is only logged; mTts keeps whatever the factory returned and later
        // calls use it regardless.
        mTts = SpeechSynthesizer.createSynthesizer(mContext, errorCode -> {
            if (errorCode != 0) {
                Logger2.e("初始化失败,错误码：" + errorCode + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        });
    }

    /**
     * Speaks text directly; every listener callback is empty, so the end of speech neither
     * advances nor touches the file queue.
     */
    private void playText(String notice1) {
        setParam();
        SynthesizerListener mSynListener = new SynthesizerListener() {
            public void onSpeakBegin() {
            }

            public void onSpeakPaused() {
            }

            public void onSpeakResumed() {
            }

            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            public void onCompleted(SpeechError error) {
            }

            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };
        int code = mTts.startSpeaking(notice1, mSynListener);
        // A failed start is only logged, and the caller gets no signal.
        if (code != 0) {
            Logger2.e("语音合成失败,错误码: " + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    }

    /**
     * Runs on the mergeVoice worker thread. The lock covers only the list update; preparing and
     * starting the first player happen outside it, so other downloads can queue meanwhile.
     */
    private void playVoice(String content, String path) {
        synchronized (voiceCache) {
            voiceCache.add(path);
            contentCache.add(content);
            // A player is already going through the queue and reaches this path in turn.
            if (voiceCache.size() > 1) {
                return;
            }
        }
        // prepare() is synchronous, so this worker blocks until the file is ready to play.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            // Registered before start so that the end of this clip hands the same player to
            // playNext.
            mp.setOnCompletionListener(mediaPlayer -> playNext(mp));
            mp.start();
        } catch (Exception e) {
            // Setup failed for the first clip: speak its text, then let playNext drop it and try
            // whatever queued behind it on the same player.
            playText(content);
            e.printStackTrace();
            playNext(mp);
        }
    }

    /**
     * Drops the queue head and plays the next path on the same player, releasing it once the
     * queue is empty. A path that cannot be prepared is spoken through the synthesizer instead.
     */
    private void playNext(MediaPlayer mp) {
        // Loops only when the next clip fails to prepare; each such clip is spoken and dropped in
        // turn, so one call can pass over several broken files before one starts or the queue
        // empties.
        while (true) {
            String path;
            String content;
            synchronized (voiceCache) {
                // The delete result is ignored; the entry leaves both lists either way, so their
                // indexes stay paired.
                new File(voiceCache.remove(0)).delete();
                contentCache.remove(0);
                if (voiceCache.isEmpty()) {
                    // A released player is not reused; the next playVoice that finds the queue
                    // empty builds a new one.
                    mp.release();
                    return;
                }
                path = voiceCache.get(0);
                content = contentCache.get(0);
            }
            try {
                // reset() returns the player to its idle state, which MediaPlayer requires before
                // setDataSource can be called again.
                mp.reset();
                mp.setDataSource(path);
                mp.prepare();
                mp.start();
                return;
            } catch (Exception e) {
                // Falls back to speaking the content of the clip that failed.
                playText(content);
                e.printStackTrace();
            }
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            // Clearing "params" first drops earlier values, so each call starts from the same
            // voice, speed, pitch and volume.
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
        // Every spoken text is saved as pcm to this one fixed path under the app's files
        // directory.
        mTts.setParameter("tts_audio_path", mContext.getFilesDir() + "/msc/tts.pcm");
    }

    /**
     * Returns at once and does all work on the shared thread pool. A clip joins the play queue
     * only when its download completes, so queue order follows completion order.
     */
    public void mergeVoice(String content) {
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                // Every call writes its own file name, so a download never replaces a queued
                // one.
                String storePath = mContext.getFilesDir().getAbsolutePath() + "/" + "thDownload" + "/"; //新建一个用于存放下载文件的目录
                // Downloads go to a thDownload folder under the app's files directory; mkdirs
                // creates it on first use, and its result is not checked.
                File downloadDir = new File(storePath);
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                // A random UUID makes a name clash unlikely, so the delete below only matters if
                // one occurs.
                String cachePath = storePath + "test" + UUID.randomUUID() + ".mp3";  //下载的音频文件名称,存放在目录中
                File file = new File(cachePath);
                //如果文件已经存在，则先删除
                if (file.exists()) {
                    file.delete();
                }

                // Sends a JSON POST whose auth headers and millisecond timestamp are set per
                // request before connecting.
                URL url = new URL("https://paas.lingban.cn/open/tts/v1/create");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                //post请求
                httpURLConnection.setRequestProperty("accept", "*/*");
                httpURLConnection.setRequestProperty("content-type", "application/json; charset=utf-8");
                httpURLConnection.setRequestProperty("accessKeyId", "YOUR_ACCESS_KEY_ID");
                httpURLConnection.setRequestProperty("signType", "normal");
                httpURLConnection.setRequestProperty("signature", "YOUR_SIGNATURE");
                httpURLConnection.setRequestProperty("timestamp", System.currentTimeMillis() + "");
                //传递的数据
                String param = "{\"text\":" + JSONObject.quote(content) + ",\"speaker\":\"nana\"}";
                //连接
                httpURLConnection.connect();
                //得到输出流
                OutputStream outputStream = httpURLConnection.getOutputStream();
                // The body is written as UTF-8. JSONObject.quote escapes and wraps the text so the
                // hand-built JSON stays valid: content He said "hi" becomes {"text":"He said
                // \"hi\"","speaker":"nana"}.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                //将参数输出到连接
                outputStreamWriter.write(param);
                //输出完成后刷新流
                outputStreamWriter.flush();

                // Copies the response body to the file byte for byte, without checking its status
                // or content type. An HTTP error status makes getInputStream throw an IOException,
                // which reaches the catch below.
                try (InputStream inputStream = httpURLConnection.getInputStream();
                     OutputStream output = new BufferedOutputStream(new FileOutputStream(file));
                     BufferedInputStream input = new BufferedInputStream(inputStream)) {
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    int readBytes = 0;
                    while ((readBytes = input.read(buffer)) != -1) {
                        output.write(buffer, 0, readBytes);
                    }

                    output.close();
                    input.close();
                    inputStream.close();
                } catch (IOException e) {
                    // Each call writes a new name, so a failed download is not left behind.
                    file.delete();
                    // Rethrown so the outer catch speaks the text instead.
                    throw e;
                } finally {
                    // Runs on success and on failure alike.
                    httpURLConnection.disconnect();
                }
                // Called on this worker thread; if the queue was empty, the player is prepared
                // here as well.
                playVoice(content, file.getAbsolutePath());


            } catch (Exception e) {
                // Any exception from building the request, downloading or playVoice ends here, and
                // the text is spoken without a file.
                playText(content);
                e.printStackTrace();
            }
        });

    }


}
