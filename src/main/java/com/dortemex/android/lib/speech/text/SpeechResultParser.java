package com.dortemex.android.lib.speech.text;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析语音识别 SDK 返回的 JSON 结果。
 * <p>
 * 听写结果：{"ws":[{"cw":[{"w":"词"}, ...]}, ...]}，每个分词取第一个候选词依次拼接；
 * 翻译结果：{"trans_result":{"src":"原文","dst":"译文"}}。
 * 解析失败时返回空串。
 */
public class SpeechResultParser {

    private SpeechResultParser() {
    }

    /**
     * 取出听写结果的文字
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        if (json == null) {
            return "";
        }
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.optJSONObject(i);
                JSONArray candidates = word == null ? null : word.optJSONArray("cw");
                JSONObject first = candidates == null ? null : candidates.optJSONObject(0);
                if (first != null) {
                    text.append(first.optString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * 取出翻译结果中的字段，key 为 "src"（原文）或 "dst"（译文）
     */
    public static String parseTransResult(String json, String key) {
        if (json == null) {
            return "";
        }
        try {
            JSONObject transResult = new JSONObject(json).optJSONObject("trans_result");
            return transResult == null ? "" : transResult.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
