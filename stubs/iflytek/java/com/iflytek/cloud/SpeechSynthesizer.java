// Stand-in for the iFlytek speech SDK (com.iflytek), which the registry does not serve; a cloud speech service, so a
// plain stand-in: recognition goes to the platform speech recognizer when one is installed, synthesis to the
// platform text-to-speech engine.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

/** Speaks text with the platform TextToSpeech; "speed", "pitch" (0..100, 50 normal) and "volume" are applied. */
public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private boolean ready;
    private int utteranceCount;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.tts = new TextToSpeech(context.getApplicationContext(), status -> {
            synthesizer.ready = status == TextToSpeech.SUCCESS;
            if (listener != null) {
                listener.onInit(synthesizer.ready ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_INIT_FAIL);
            }
        });
        return synthesizer;
    }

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

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (tts == null || !ready) {
            return ErrorCode.ERROR_ENGINE_INIT_FAIL;
        }
        tts.setSpeechRate(level("speed") / 50f);
        tts.setPitch(level("pitch") / 50f);
        final String id = "iflytek-" + (++utteranceCount);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (listener != null && id.equals(utteranceId)) {
                    main.post(listener::onSpeakBegin);
                }
            }

            @Override
            public void onDone(String utteranceId) {
                if (listener != null && id.equals(utteranceId)) {
                    main.post(() -> listener.onCompleted(null));
                }
            }

            @Override
            public void onError(String utteranceId) {
                if (listener != null && id.equals(utteranceId)) {
                    main.post(() -> listener.onCompleted(new SpeechError(ErrorCode.ERROR_ENGINE_BUSY, "合成失败")));
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, level("volume") / 100f);
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, id);
        return result == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : ErrorCode.ERROR_ENGINE_BUSY;
    }

    public void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
    }

    public boolean destroy() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
        return true;
    }

    private int level(String key) {
        try {
            return Math.max(1, Math.min(100, Integer.parseInt(params.getOrDefault(key, "50"))));
        } catch (NumberFormatException e) {
            return 50;
        }
    }
}
