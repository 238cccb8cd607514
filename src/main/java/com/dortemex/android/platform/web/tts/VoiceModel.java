/*
 * Holds one queued broadcast for VoiceBroadcastHelper: the text to speak and an optional hint
 * sound played before it; both fields start null.
 */
package com.dortemex.android.platform.web.tts;

import java.io.Serializable;

public class VoiceModel implements Serializable{
    private String content;
    private String hintUrl;
    public String getContent() {
        return content;
    }
    public String getHintUrl() {
        return hintUrl;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setHintUrl(String hintUrl) {
        this.hintUrl = hintUrl;
    }
}
