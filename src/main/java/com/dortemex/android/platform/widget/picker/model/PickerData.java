package com.dortemex.android.platform.widget.picker.model;

import java.util.List;
import java.util.Map;

/**
 * 地区选择器的数据：第一级列表，第二、三级按上一级地区分组；以及各级已选的文字。
 */
public class PickerData {

    private List<Region> firstDatas;
    private Map<Region, List<Region>> secondDatas;
    private Map<Region, List<Region>> thirdDatas;

    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;
    private String pickerTitleName;
    /** 弹窗高度（px），0 表示用屏幕高度的一半 */
    private int height;

    public void setFirstDatas(List<Region> firstDatas) {
        this.firstDatas = firstDatas;
    }

    public void setSecondDatas(Map<Region, List<Region>> secondDatas) {
        this.secondDatas = secondDatas;
    }

    public void setThirdDatas(Map<Region, List<Region>> thirdDatas) {
        this.thirdDatas = thirdDatas;
    }

    /**
     * 第 level 级要显示的列表：第一级不看 parent；第二、三级取 parent 下的列表。没有数据时返回 null。
     */
    public List<Region> getCurrDatas(int level, Region parent) {
        switch (level) {
            case 1:
                return firstDatas;
            case 2:
                return secondDatas != null && parent != null ? secondDatas.get(parent) : null;
            case 3:
                return thirdDatas != null && parent != null ? thirdDatas.get(parent) : null;
            default:
                return null;
        }
    }

    /** 清掉第 level 级及更深层级已选的文字 */
    public void clearSelectText(int level) {
        if (level <= 1) {
            firstText = null;
        }
        if (level <= 2) {
            secondText = null;
        }
        if (level <= 3) {
            thirdText = null;
        }
        fourthText = null;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public void setFourthText(String fourthText) {
        this.fourthText = fourthText;
    }

    public int getHeight() {
        return height;
    }

    public String getPickerTitleName() {
        return pickerTitleName;
    }
}
