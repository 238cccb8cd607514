/*
 * Holds a result code, its text and a flag marking the text as a sensitive word.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * 返回结果 model
 */
public class OnlineResultInfo implements Serializable {
    /**
     * 结果码
     */
    private String code;
    /**
     * 说明结果
     */
    private String text;

    /**
     * 是否是敏感词
     */
    private boolean errorWord;

    /**
     * The code is a string, so compare it with equals rather than ==.
     */
    public String getCode() {
        return code;
    }

    /**
     * Returns false when the flag was never set.
     */
    public boolean getErrorWord() {
        return errorWord;
    }

    public String getText() {
        return text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorWord(boolean errorWord) {
        this.errorWord = errorWord;
    }

    public void setText(String text) {
        this.text = text;
    }
}
