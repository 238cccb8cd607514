package com.dortemex.android.business.adaptation.tirechoose.model;

import java.io.Serializable;
import java.util.List;

/**
 * 轮胎筛选规则：筛选条件分组，以及花纹分组
 */
public class ScreenRuleModel implements Serializable {

    private List<ScreenItemModel> filters;
    private TirePattern tirePattern;

    public List<ScreenItemModel> getFilters() {
        return filters;
    }

    public TirePattern getTirePattern() {
        return tirePattern;
    }

    /**
     * 花纹筛选条件
     */
    public static class TirePattern implements Serializable {

        private List<ScreenItemModel> patternItems;

        public List<ScreenItemModel> getPatternItems() {
            return patternItems;
        }
    }
}
