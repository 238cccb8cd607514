// Stand-in for the iFlytek speech SDK (com.iflytek), which the registry does not serve; a cloud speech service, so a
// plain stand-in: recognition goes to the platform speech recognizer when one is installed, synthesis to the
// platform text-to-speech engine.
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Context context;
    private final Map<String, String> params = new HashMap<>();
    private android.speech.SpeechRecognizer platform;
    private int sn;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context.getApplicationContext());
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    /** A null value removes the parameter; "params" with null clears all. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /** Starts listening with the platform recognizer; an error code when none is installed. */
    public int startListening(RecognizerListener listener) {
        if (!android.speech.SpeechRecognizer.isRecognitionAvailable(context)) {
            return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
        }
        cancel();
        platform = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
        platform.setRecognitionListener(new Bridge(listener));
        platform.startListening(buildIntent(params));
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        if (platform != null) {
            platform.stopListening();
        }
    }

    public void cancel() {
        if (platform != null) {
            platform.cancel();
            platform.destroy();
            platform = null;
        }
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    static Intent buildIntent(Map<String, String> params) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        String language = params.get(SpeechConstant.LANGUAGE);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_us".equals(language) ? "en-US" : "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false);
        return intent;
    }

    /** The platform text wrapped in the result JSON the app parses. */
    static String toResultJson(int sn, String text) {
        try {
            JSONObject w = new JSONObject().put("w", text == null ? "" : text);
            JSONObject cw = new JSONObject().put("cw", new JSONArray().put(w));
            return new JSONObject().put("sn", sn).put("ls", true).put("ws", new JSONArray().put(cw)).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    static SpeechError toError(int platformError) {
        switch (platformError) {
            case android.speech.SpeechRecognizer.ERROR_NETWORK:
                return new SpeechError(ErrorCode.ERROR_NO_NETWORK, "无有效的网络连接");
            case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return new SpeechError(ErrorCode.ERROR_NETWORK_TIMEOUT, "网络连接超时");
            case android.speech.SpeechRecognizer.ERROR_AUDIO:
            case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return new SpeechError(ErrorCode.ERROR_AUDIO_RECORD, "录音失败");
            case android.speech.SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return new SpeechError(ErrorCode.ERROR_ENGINE_BUSY, "引擎忙");
            default:
                return new SpeechError(ErrorCode.ERROR_NO_MATCH, "您好像没有说话哦");
        }
    }

    private final class Bridge implements RecognitionListener {
        private final RecognizerListener listener;

        Bridge(RecognizerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
            listener.onBeginOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            listener.onVolumeChanged(Math.max(0, Math.min(30, (int) rmsdB)), null);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            listener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            listener.onError(toError(error));
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
            listener.onResult(new RecognizerResult(toResultJson(++sn, text)), true);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            listener.onEvent(eventType, 0, 0, params);
        }
    }
}
