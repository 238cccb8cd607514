/*
 * Serializable summary with two lists of OrderRecordModel2 records and two count-like values kept
 * as strings.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 技师工单数据
 */
public class OrderSummaryResponseModel implements Serializable {

    /**
     * Field names start with capitals, so the setters assign without this. Bean getters such as
     * getAchievementList still name the property achievementList, which differs from the field
     * only in case.
     */
    private List<OrderRecordModel2> AchievementList;

    private List<OrderRecordModel2> AchievementMonthList;
    /**
     * 工单数量
     */
    private String OrderCount;
    /**
     * 累计完成
     */
    private String TotalScore;


    public List<OrderRecordModel2> getAchievementList() {
        return AchievementList;
    }

    public List<OrderRecordModel2> getAchievementMonthList() {
        return AchievementMonthList;
    }

    /**
     * OrderCount and TotalScore are Strings, so any arithmetic needs parsing, and null means
     * unset.
     */
    public String getOrderCount() {
        return OrderCount;
    }

    public String getTotalScore() {
        return TotalScore;
    }

    public void setAchievementList(List<OrderRecordModel2> achievementList) {
        AchievementList = achievementList;
    }

    public void setAchievementMonthList(List<OrderRecordModel2> achievementMonthList) {
        AchievementMonthList = achievementMonthList;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    public void setTotalScore(String totalScore) {
        TotalScore = totalScore;
    }
}
