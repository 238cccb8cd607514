package com.dortemex.android.business.checkcar.online.model;

import com.dortemex.android.business.checkcar.threecheck.model.XDCResultModel;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OtherCheckItemResult implements Serializable {
    private String code;
    private String result;
    private int num;
    private int checkItemMainId;
    private boolean hasBeChosen;
    private ArrayList<String> images;
    private List<OnlineCheckResultWordsModel> words;
    private List<XDCResultModel> resultList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCheckItemMainId() {
        return checkItemMainId;
    }

    public void setCheckItemMainId(int checkItemMainId) {
        this.checkItemMainId = checkItemMainId;
    }

    public boolean isHasBeChosen() {
        return hasBeChosen;
    }

    public void setHasBeChosen(boolean hasBeChosen) {
        this.hasBeChosen = hasBeChosen;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public List<OnlineCheckResultWordsModel> getWords() {
        return words;
    }

    public void setWords(List<OnlineCheckResultWordsModel> words) {
        this.words = words;
    }

    public List<XDCResultModel> getResultList() {
        return resultList;
    }

    public void setResultList(List<XDCResultModel> resultList) {
        this.resultList = resultList;
    }
}
