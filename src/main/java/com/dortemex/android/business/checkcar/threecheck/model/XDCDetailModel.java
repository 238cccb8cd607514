package com.dortemex.android.business.checkcar.threecheck.model;

import com.dortemex.android.business.checkcar.online.model.OnlineCheckResultWordsModel;
import java.io.Serializable;
import java.util.List;

public class XDCDetailModel implements Serializable {
    private List<XDCResultModel> checkResults;
    private List<XDCResultModel> checkValues;
    private List<OnlineCheckResultWordsModel> resultWords;

    public List<XDCResultModel> getCheckResults() {
        return checkResults;
    }

    public void setCheckResults(List<XDCResultModel> checkResults) {
        this.checkResults = checkResults;
    }

    public List<XDCResultModel> getCheckValues() {
        return checkValues;
    }

    public void setCheckValues(List<XDCResultModel> checkValues) {
        this.checkValues = checkValues;
    }

    public List<OnlineCheckResultWordsModel> getResultWords() {
        return resultWords;
    }

    public void setResultWords(List<OnlineCheckResultWordsModel> resultWords) {
        this.resultWords = resultWords;
    }
}
