/*
 * Serializable response bean whose fields mirror the JSON shape shown in the field comment. It has
 * two lists of HomePageBusinessOfficerInfo, a nested promotion object and a single title entry of
 * the same element type.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

/**
 * mobile 业务管家信息 response 对象
 */

public class HomePageBusinessOfficerResponseInfo implements Serializable {
    /**
     * 接口info说明：
     * 	{
     * 	"profitList":[{"title": "", "subTitle": "", "keyNo": 0},{"title": "", "subTitle": "", "keyNo": 0},{"title": "", "subTitle": "", "keyNo": 0}],
     * 	"analyseList": [{"title": "", "subTitle": "", "keyNo": 0},{"title": "", "subTitle": "", "keyNo": 0},{"title": "", "subTitle": "", "keyNo": 0}],
     * 	"promotion": {"avatar":"","promotionList":[{"title": "", "subTitle": "", "keyNo": 0}]},
     * 	"title": {"title": "", "subTitle": "", "keyNo": 0}
     * 	}
     */
    private List<HomePageBusinessOfficerInfo> profitList;
    /**
     * Uses the same element type as profitList and title, so one renderer can handle any of them.
     * Lists are held by reference and stay null if the key was absent.
     */
    private List<HomePageBusinessOfficerInfo> analyseList;
    /**
     * The nested object carries its own avatar and list, so reaching promotion items takes two
     * null checks.
     */
    private HomePageBusinessOfficerPromotion promotion;
    private HomePageBusinessOfficerInfo title;

    public List<HomePageBusinessOfficerInfo> getProfitList() {
        return profitList;
    }

    public List<HomePageBusinessOfficerInfo> getAnalyseList() {
        return analyseList;
    }

    public HomePageBusinessOfficerPromotion getPromotion() {
        return promotion;
    }

    public HomePageBusinessOfficerInfo getTitle() {
        return title;
    }

    public void setProfitList(List<HomePageBusinessOfficerInfo> profitList) {
        this.profitList = profitList;
    }

    public void setAnalyseList(List<HomePageBusinessOfficerInfo> analyseList) {
        this.analyseList = analyseList;
    }

    public void setPromotion(HomePageBusinessOfficerPromotion promotion) {
        this.promotion = promotion;
    }

    public void setTitle(HomePageBusinessOfficerInfo title) {
        this.title = title;
    }
}
