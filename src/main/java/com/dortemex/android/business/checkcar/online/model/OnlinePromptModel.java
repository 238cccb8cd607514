package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;

public class OnlinePromptModel implements Serializable {
    private boolean prompt;
    private String promptMessage;

    public boolean isPrompt() {
        return prompt;
    }

    public void setPrompt(boolean prompt) {
        this.prompt = prompt;
    }

    public String getPromptMessage() {
        return promptMessage;
    }

    public void setPromptMessage(String promptMessage) {
        this.promptMessage = promptMessage;
    }
}
