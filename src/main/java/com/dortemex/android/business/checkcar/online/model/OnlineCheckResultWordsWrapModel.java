/*
 * Serializable wrapper around one list of result words; the getter returns the field as set, so it
 * is null until setResultWords is called.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckResultWordsWrapModel implements Serializable {
    private List<OnlineCheckResultWordsModel> resultWords;

    public List<OnlineCheckResultWordsModel> getResultWords() {
        return resultWords;
    }

    public void setResultWords(List<OnlineCheckResultWordsModel> resultWords) {
        this.resultWords = resultWords;
    }
}
