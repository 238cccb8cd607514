/*
 * Drives speech dictation into an EditText through the speech SDK's SpeechRecognizer. The
 * constructor builds the listeners, initVoice creates the recognizer and its dialog, and
 * startRecordTask posts autoRecordTask. After 1200 ms that task calls startRecording, but only
 * when canRecord is true and recording is false. startRecording reapplies setParam from stored
 * preferences, then either shows the recognizer dialog or starts listening directly. Results from
 * either path go to appendIatResult, or to showTranslateResult when translation is switched on in
 * those preferences; onDestroy removes the pending task and releases the recognizer.
 */
package com.dortemex.android.lib.speech.text;

import logging.Logger2;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.util.MmkvStore;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;


public class IflyrecHelper {
    private static final String LOG_TAG = IflyrecHelper.class.getName();

    private RecognizerDialogListener dialogListener;
    private RecognizerListener recognizerListener;
    private RecognizerDialog dialog;
    private InitListener initListener;

    private SpeechRecognizer recognizer;

    private String engineType = "cloud";
    private boolean translateEnabled = false;
    SpeechListener speechListener;
    private Context context;
    private String recordDir;
    private EditText editText;
    /**
     * Set when a session starts and cleared only by cancelRecord or setRecording; autoRecordTask
     * reads it to avoid starting a second session.
     */
    private boolean recording = false;
    /**
     * 是否可以进行录音
     */
    boolean canRecord;

    /**
     * A null or empty recordDir falls back to speechRecognition, the folder name used in the saved
     * audio path. The listeners built here are not attached until startRecording, and recognizer
     * stays null until initVoice runs.
     */
    public IflyrecHelper(Context context, EditText editText, String recordDir) {
        this.context = context;
        this.editText = editText;
        this.recordDir = TextUtils.isEmpty(recordDir) ? "speechRecognition" : recordDir;
        initListener = code -> onInitResult(code);
        recognizerListener = new RecognizerListener() {
            @Override
            public void onBeginOfSpeech() {
                Logger2.i(LOG_TAG, "开始说话");
                if (speechListener != null) {
                    speechListener.onBeginOfSpeech();
                }
            }

            @Override
            public void onError(SpeechError error) {
                // With translation on, error code 14002 gets an extra line asking the user to
                // check that translation is enabled; any other error shows only the SDK's plain
                // description.
                if (translateEnabled && error.getErrorCode() == 14002) {
                    showToast(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
                } else {
                    showToast(error.getPlainDescription(true));
                }
            }

            @Override
            public void onEndOfSpeech() {
                Logger2.i(LOG_TAG, "结束说话");
                if (speechListener != null) {
                    speechListener.onEndOfSpeech();
                }
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                Logger2.i(LOG_TAG, "onResult " + results.getResultString());
                // translateEnabled was set by the last setParam call. Each partial and final
                // result is applied as it arrives; isLast only changes the log text.
                if (translateEnabled) {
                    showTranslateResult(results);
                } else {
                    appendIatResult(results);
                }
                if (isLast) {
                    Logger2.i(LOG_TAG, "isLast = true " + results.getResultString());
                } else {
                    Logger2.i(LOG_TAG, "isLast = false " + results.getResultString());
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                Logger2.i(LOG_TAG, "当前正在说话，音量大小：" + volume);
                Logger2.i(LOG_TAG, "返回音频数据：" + data.length);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        };
        dialogListener = new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (translateEnabled) {
                    showTranslateResult(results);
                } else {
                    appendIatResult(results);
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (translateEnabled && error.getErrorCode() == 14002) {
                    showToast(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
                } else {
                    showToast(error.getPlainDescription(true));
                }
            }
        };
    }

    private void onInitResult(int code) {
        Logger2.e(LOG_TAG, "SpeechRecognizer init() code = " + code);
        // Only a non-zero code is treated as failure and shown to the user; success is just
        // logged.
        if (code != 0) {
            showToast("初始化失败，错误码：" + code);
        }
    }

    /**
     * 听写结果处理
     */
    private void appendIatResult(RecognizerResult results) {
        // 解析语音转文本结果
        String text = SpeechResultParser.parseIatResult(results.getResultString());
        Logger2.i(LOG_TAG, "printResult：" + "1 " + text);
        Logger2.i(LOG_TAG, "printResult：" + "2 " + editText.getText().toString());
        Logger2.i(LOG_TAG, "printResult：" + "3 " + results.getResultString());
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the field is not empty and does not end with 。, new text is joined with 、, so abc
        // plus def gives abc、def, while a result that is exactly 。 is appended bare. A field
        // ending with 。 takes the text directly, and an empty field is replaced.
        if (editText.getText().length() > 0) {       // editText.getText().toString() 含有自己的输入。。
            if (!editText.getText().toString().endsWith("。")) {
                if (TextUtils.equals("。", text)) {
                    editText.getText().append(text);
                } else {
                    editText.getText().append("、" + text);
                }
            } else {
                editText.getText().append(text);
            }
        } else {
            editText.setText(text);
        }
        // Moves the cursor to the end so the user's typing continues after the dictated text.
        editText.setSelection(editText.length());
    }

    /**
     * 显示翻译结果
     */
    private void showTranslateResult(RecognizerResult results) {
        String trans = SpeechResultParser.parseTransResult(results.getResultString(), "dst");
        String oris = SpeechResultParser.parseTransResult(results.getResultString(), "src");

        // Both the dst and src parts must parse to non-empty text, or the field is left unchanged.
        // A good result replaces the whole field rather than appending.
        if (TextUtils.isEmpty(trans) || TextUtils.isEmpty(oris)) {
            showToast("解析结果失败，请确认是否已开通翻译功能。");
        } else {
            editText.setText("原始语言:\n" + oris + "\n目标语言:\n" + trans);
        }
    }

    /**
     * 设置识别参数
     */
    public void setParam() {
        // 清空参数
        recognizer.setParameter("params", null);
        // Parameters are cleared first so values from an earlier call, such as the translation
        // keys, don't carry into a session with translation off. recognizer must already exist, so
        // initVoice has to run before this.
        recognizer.setParameter("engine_type", engineType);
        recognizer.setParameter("result_type", "json");
        translateEnabled = MmkvStore.getBoolean(context,
                context.getResources().getString(R.string.lib_speech_text_pref_key_translate), false);
        if (translateEnabled) {
            Logger2.i(LOG_TAG, "translate enable");
            recognizer.setParameter("asr_sch", "1");
            recognizer.setParameter("addcap", "translate");
            recognizer.setParameter("trssrc", "its");
        }
        // 设置语言
        String lag = MmkvStore.getString(context, "iat_language_preference", "mandarin");
        // Any stored language other than en_us is sent as zh_cn with the stored value as the
        // accent, so the default mandarin gives language zh_cn, accent mandarin and translation
        // from cn to en.
        if (lag.equals("en_us")) {
            // 设置语言
            recognizer.setParameter("language", "en_us");
            // 设置语言区域
            recognizer.setParameter("accent", null);
            if (translateEnabled) {
                recognizer.setParameter("orilang", "en");
                recognizer.setParameter("translang", "cn");
            }
        } else {
            // 设置语言
            recognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            recognizer.setParameter("accent", lag);
            if (translateEnabled) {
                recognizer.setParameter("orilang", "cn");
                recognizer.setParameter("translang", "en");
            }
        }

        // 设置语音前端点
        recognizer.setParameter("vad_bos", MmkvStore.getString(context, "iat_vadbos_preference", "4000"));
        // 设置语音后端点
        recognizer.setParameter("vad_eos", MmkvStore.getString(context, "iat_vadeos_preference", "10000"));
        // 设置标点符号
        recognizer.setParameter("asr_ptt", MmkvStore.getString(context, "iat_punc_preference", "1"));

        // 设置音频保存格式和路径
        recognizer.setParameter("audio_format", "wav");
        // With the default folder this gives speechRecognition/msc/iat.wav under the external
        // storage root, the same file name for every session.
        recognizer.setParameter("asr_audio_path",
                Environment.getExternalStorageDirectory() + File.separator + recordDir + "/msc/iat.wav");
    }

    public SpeechListener getSpeechListener() {
        return speechListener;
    }

    private void showToast(String des) {
        ToastHelper.showInfo(context, des);
    }

    private void startRecording() {
        // recognizer is null when initVoice was not called or when its creation threw.
        if (null == recognizer) {
            // 创建对象失败
            showToast("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            return;
        }

        FlowerCollector.onEvent(context, "iat_recognize");
        // Setting recording here keeps a queued autoRecordTask from starting a second session.
        recording = true;
        setParam();
        boolean isShowDialog = MmkvStore.getBoolean(context,
                context.getResources().getString(R.string.lib_speech_text_pref_key_iat_show), false);
        // On the dialog path results arrive through dialogListener, so speechListener callbacks
        // fire only on the direct path below.
        if (isShowDialog) {
            try {
                // 显示听写对话框
                dialog.setListener(dialogListener);
                dialog.show();
                showToast(context.getResources().getString(R.string.lib_speech_text_text_begin));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 不显示听写对话框
            errorCode = recognizer.startListening(recognizerListener);
            // A non-zero return from startListening means listening did not start; the value stays
            // in errorCode for code in the same package.
            if (errorCode != 0) {
                showToast("听写失败,错误码：" + errorCode);
            } else {
                showToast(context.getResources().getString(R.string.lib_speech_text_text_begin));
            }
        }
    }

    /**
     * 最近一次开始听写的返回码
     */
    int errorCode = 0;

    /**
     * 结束录音
     */
    public void cancelRecord() {
        // Clearing recording lets a later autoRecordTask start a new session.
        recording = false;
        recognizer.stopListening();
        showToast("停止听写");
    }

    /**
     * Created without an explicit Looper, this Handler uses the Looper of the thread that
     * constructs the helper. Construction must therefore happen on a thread that has one, such as
     * the main thread, and autoRecordTask runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    Runnable autoRecordTask = new Runnable() {
        @Override
        public void run() {
            // The flags are checked when the task runs, not when it is posted, so
            // setCanRecord(false) during the delay prevents the start.
            if (canRecord && !recording) {
                Logger2.i(LOG_TAG, " 开始录音 ");
                startRecording();
            }
        }
    };

    public void cancelRecordTask() {
        Logger2.i(LOG_TAG, "不进行录音");
        // Only removes a task still waiting in the queue; a session that has already started keeps
        // running.
        handler.removeCallbacks(autoRecordTask);
    }

    /**
     * The recognizer is built with the context given to the constructor, while the dialog uses
     * this Activity. If creation throws, the exception is printed and either field can stay null.
     */
    public void initVoice(Activity context) {
        try {
            recognizer = SpeechRecognizer.createRecognizer(this.context, initListener);
            dialog = new RecognizerDialog(context, initListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public boolean isRecording() {
        return recording;
    }

    public void onDestroy() {
        handler.removeCallbacks(autoRecordTask);
        if (null != dialog) {
            dialog.dismiss();
        }
        // cancel comes before destroy so any ongoing session stops before the recognizer is
        // released; both are skipped when initVoice never created it.
        if (null != recognizer) {
            // 退出时释放连接
            recognizer.cancel();
            recognizer.destroy();
        }
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setSpeechListener(SpeechListener speechListener) {
        this.speechListener = speechListener;
    }

    public void startRecordTask() {
        // Each call queues another run after 1200 ms. A later run does nothing while recording is
        // still true.
        handler.postDelayed(autoRecordTask, 1200);
    }

    public interface SpeechListener {
        void onBeginOfSpeech();

        void onEndOfSpeech();
    }
}
