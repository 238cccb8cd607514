/*
 * Holds development coefficient data as a tree of plain Serializable beans. The top level carries
 * a show switch plus a default block and a statistic block, and the statistic block in turn holds
 * an increase block and a reduction block for the current period. Every String getter in the
 * nested classes turns a null field into an empty string, so callers can bind text without null
 * checks. Getters that return nested objects pass null through and need a check before descending.
 * Boolean flags are false until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * 发展系数模型
 */
public class DevCoefficientModel implements Serializable {
    /**
     * 默认发展系数数据
     */
    private DevCoefficientDefault devCoefficientDefault;
    /**
     * 发展系数数据统计
     */
    private DevCoefficientStatistic devCoefficientStatistic;

    /**
     * 是否展示发展系数模块
     */
    private boolean devShowSwitch;

    /**
     * May return null when no default block was set, so callers must check before reading its
     * fields.
     */
    public DevCoefficientDefault getDevCoefficientDefault() {
        return devCoefficientDefault;
    }

    /**
     * Returns the statistic block as stored, null included; its own String getters are null-safe
     * but this reference is not.
     */
    public DevCoefficientStatistic getDevCoefficientStatistic() {
        return devCoefficientStatistic;
    }

    /**
     * False until setDevShowSwitch(true) is called, as with any unset boolean field.
     */
    public boolean isDevShowSwitch() {
        return devShowSwitch;
    }

    /**
     * Stores the reference as given, so later changes to the passed object show through this
     * model.
     */
    public void setDevCoefficientDefault(DevCoefficientDefault devCoefficientDefault) {
        this.devCoefficientDefault = devCoefficientDefault;
    }

    public void setDevCoefficientStatistic(DevCoefficientStatistic devCoefficientStatistic) {
        this.devCoefficientStatistic = devCoefficientStatistic;
    }

    /**
     * Plain assignment; nothing else in the model reacts to the switch.
     */
    public void setDevShowSwitch(boolean devShowSwitch) {
        this.devShowSwitch = devShowSwitch;
    }

    /**
     * Data for the current-period increase block. All values, counts and ratios included, are kept
     * as Strings, so any arithmetic needs parsing by the caller, and empty text may mean either
     * absent or empty.
     */
    public static class CurrentPeriodIncrease implements Serializable {

        /**
         * 距离目标档位新开店铺数
         */
        private String currentPeriodIncreaseFieldName;

        /**
         * 距离目标档位新开店铺数-统计周期
         */
        private String currentPeriodIncreasePeriod;

        /**
         * 当前周期提醒文案
         */
        private String currentPeriodTips;

        /**
         * 当前周期管理费减免 符合条件店铺数
         */
        private String eligibleShopCount;

        /**
         * 符合条件店铺数说明
         */
        private String eligibleShopFieldName;

        /**
         * 符合条数情况服务指标项情况提示
         */
        private String eligibleShopTip;

        /**
         * 预计管理费减免说明
         */
        private String expectedManagementFeeReductionFieldName;

        /**
         * 预计管理费减免比例
         */
        private String expectedManagementFeeReductionRatio;

        /**
         * 管理费减免店铺数
         */
        private String managementFeeReductionCount;

        /**
         * 距离目标档位新开店铺数
         */
        private String netIncreaseShopFieldName;

        /**
         * 已新开店铺数
         */
        private String newlyOpenedShopCount;

        /**
         * 已新开店铺数说明
         */
        private String newlyOpenedShopFieldName;

        /**
         * 下周期
         */
        private String nextPeriodEffectiveDateRange;

        /**
         * 下周期提醒文案
         */
        private String nextPeriodEffectiveFileName;

        /**
         * 新开店链接
         */
        private String openShopUrl;

        /**
         * 是否展示店铺情况按钮
         */
        private boolean showShopDetailButton;

        /**
         * A null field returns "" and any other value is returned unchanged; every String getter
         * below follows the same rule.
         */
        public String getCurrentPeriodIncreaseFieldName() {
            return currentPeriodIncreaseFieldName == null ? "" : currentPeriodIncreaseFieldName;
        }

        /**
         * The period is free text; nothing here checks its form.
         */
        public String getCurrentPeriodIncreasePeriod() {
            return currentPeriodIncreasePeriod == null ? "" : currentPeriodIncreasePeriod;
        }

        public String getCurrentPeriodTips() {
            return currentPeriodTips == null ? "" : currentPeriodTips;
        }

        /**
         * The count is text, not a number: an absent count reads as "" rather than 0, so passing
         * it straight to Integer.parseInt would throw NumberFormatException.
         */
        public String getEligibleShopCount() {
            return eligibleShopCount == null ? "" : eligibleShopCount;
        }

        public String getEligibleShopFieldName() {
            return eligibleShopFieldName == null ? "" : eligibleShopFieldName;
        }

        public String getEligibleShopTip() {
            return eligibleShopTip == null ? "" : eligibleShopTip;
        }

        public String getExpectedManagementFeeReductionFieldName() {
            return expectedManagementFeeReductionFieldName == null ? "" : expectedManagementFeeReductionFieldName;
        }

        /**
         * The ratio comes back verbatim; this class adds no formatting such as a percent sign.
         */
        public String getExpectedManagementFeeReductionRatio() {
            return expectedManagementFeeReductionRatio == null ? "" : expectedManagementFeeReductionRatio;
        }

        public String getManagementFeeReductionCount() {
            return managementFeeReductionCount == null ? "" : managementFeeReductionCount;
        }

        public String getNetIncreaseShopFieldName() {
            return netIncreaseShopFieldName == null ? "" : netIncreaseShopFieldName;
        }

        /**
         * Count kept as a String, with the same empty-on-null read as eligibleShopCount.
         */
        public String getNewlyOpenedShopCount() {
            return newlyOpenedShopCount == null ? "" : newlyOpenedShopCount;
        }

        public String getNewlyOpenedShopFieldName() {
            return newlyOpenedShopFieldName == null ? "" : newlyOpenedShopFieldName;
        }

        public String getNextPeriodEffectiveDateRange() {
            // Kept as one string; start and end are not split or parsed here.
            return nextPeriodEffectiveDateRange == null ? "" : nextPeriodEffectiveDateRange;
        }

        public String getNextPeriodEffectiveFileName() {
            return nextPeriodEffectiveFileName == null ? "" : nextPeriodEffectiveFileName;
        }

        /**
         * An unset link yields "", so callers should test for emptiness before opening it.
         */
        public String getOpenShopUrl() {
            return openShopUrl == null ? "" : openShopUrl;
        }

        /**
         * False when unset, the default for a boolean field.
         */
        public boolean isShowShopDetailButton() {
            return showShopDetailButton;
        }

        /**
         * Setters store values unchanged, including null; the empty-string substitution happens
         * only on read.
         */
        public void setCurrentPeriodIncreaseFieldName(String currentPeriodIncreaseFieldName) {
            this.currentPeriodIncreaseFieldName = currentPeriodIncreaseFieldName;
        }

        public void setCurrentPeriodIncreasePeriod(String currentPeriodIncreasePeriod) {
            this.currentPeriodIncreasePeriod = currentPeriodIncreasePeriod;
        }

        public void setCurrentPeriodTips(String currentPeriodTips) {
            this.currentPeriodTips = currentPeriodTips;
        }

        public void setEligibleShopCount(String eligibleShopCount) {
            this.eligibleShopCount = eligibleShopCount;
        }

        public void setEligibleShopFieldName(String eligibleShopFieldName) {
            this.eligibleShopFieldName = eligibleShopFieldName;
        }

        public void setEligibleShopTip(String eligibleShopTip) {
            this.eligibleShopTip = eligibleShopTip;
        }

        public void setExpectedManagementFeeReductionFieldName(String expectedManagementFeeReductionFieldName) {
            this.expectedManagementFeeReductionFieldName = expectedManagementFeeReductionFieldName;
        }

        public void setExpectedManagementFeeReductionRatio(String expectedManagementFeeReductionRatio) {
            this.expectedManagementFeeReductionRatio = expectedManagementFeeReductionRatio;
        }

        public void setManagementFeeReductionCount(String managementFeeReductionCount) {
            this.managementFeeReductionCount = managementFeeReductionCount;
        }

        public void setNetIncreaseShopFieldName(String netIncreaseShopFieldName) {
            this.netIncreaseShopFieldName = netIncreaseShopFieldName;
        }

        /**
         * Any text is accepted here, including non-numeric text; nothing checks that the count is
         * a number.
         */
        public void setNewlyOpenedShopCount(String newlyOpenedShopCount) {
            this.newlyOpenedShopCount = newlyOpenedShopCount;
        }

        public void setNewlyOpenedShopFieldName(String newlyOpenedShopFieldName) {
            this.newlyOpenedShopFieldName = newlyOpenedShopFieldName;
        }

        public void setNextPeriodEffectiveDateRange(String nextPeriodEffectiveDateRange) {
            this.nextPeriodEffectiveDateRange = nextPeriodEffectiveDateRange;
        }

        public void setNextPeriodEffectiveFileName(String nextPeriodEffectiveFileName) {
            this.nextPeriodEffectiveFileName = nextPeriodEffectiveFileName;
        }

        public void setOpenShopUrl(String openShopUrl) {
            this.openShopUrl = openShopUrl;
        }

        public void setShowShopDetailButton(boolean showShopDetailButton) {
            this.showShopDetailButton = showShopDetailButton;
        }
    }

    /**
     * Data for the current-period reduction block. It has the same String-only fields and
     * null-safe getters as CurrentPeriodIncrease, but its own ratio and period fields.
     */
    public static class CurrentPeriodReduction implements Serializable {
        /**
         * 当前周期 取消原件返佣 符合条件店铺数
         */
        private String currentPeriodReductionFieldName;
        /**
         * 当前周期 取消原件返佣 周期
         */
        private String currentPeriodReductionPeriod;
        /**
         * 当前周期取消原件返佣 符合条件店铺数
         */
        private String eligibleShopCount;
        /**
         * 符合条件的店铺数文案提示
         */
        private String eligibleShopFieldName;
        /**
         * 店铺情况提示
         */
        private String eligibleShopTip;
        /**
         * 管理费减免比例说明
         */
        private String managementFeeReductionFieldName;
        /**
         * 管理费减免比例
         */
        private String managementFeeReductionRatio;

        /**
         * 是否展示店铺情况按钮
         */
        private boolean showShopDetailButton;

        public String getCurrentPeriodReductionFieldName() {
            return currentPeriodReductionFieldName == null ? "" : currentPeriodReductionFieldName;
        }

        /**
         * Period text returned verbatim, or "" when unset.
         */
        public String getCurrentPeriodReductionPeriod() {
            return currentPeriodReductionPeriod == null ? "" : currentPeriodReductionPeriod;
        }

        /**
         * Same field name as in CurrentPeriodIncrease but a separate value; the two blocks do not
         * share state.
         */
        public String getEligibleShopCount() {
            return eligibleShopCount == null ? "" : eligibleShopCount;
        }

        public String getEligibleShopFieldName() {
            return eligibleShopFieldName == null ? "" : eligibleShopFieldName;
        }

        public String getEligibleShopTip() {
            return eligibleShopTip == null ? "" : eligibleShopTip;
        }

        public String getManagementFeeReductionFieldName() {
            return managementFeeReductionFieldName == null ? "" : managementFeeReductionFieldName;
        }

        /**
         * Returned as stored text, with "" for null, like the increase block's ratio.
         */
        public String getManagementFeeReductionRatio() {
            return managementFeeReductionRatio == null ? "" : managementFeeReductionRatio;
        }

        /**
         * False when unset, independent of the increase block's flag of the same name.
         */
        public boolean isShowShopDetailButton() {
            return showShopDetailButton;
        }

        /**
         * Null is stored as given and only turned into "" by the getter.
         */
        public void setCurrentPeriodReductionFieldName(String currentPeriodReductionFieldName) {
            this.currentPeriodReductionFieldName = currentPeriodReductionFieldName;
        }

        public void setCurrentPeriodReductionPeriod(String currentPeriodReductionPeriod) {
            this.currentPeriodReductionPeriod = currentPeriodReductionPeriod;
        }

        public void setEligibleShopCount(String eligibleShopCount) {
            this.eligibleShopCount = eligibleShopCount;
        }

        public void setEligibleShopFieldName(String eligibleShopFieldName) {
            this.eligibleShopFieldName = eligibleShopFieldName;
        }

        public void setEligibleShopTip(String eligibleShopTip) {
            this.eligibleShopTip = eligibleShopTip;
        }

        public void setManagementFeeReductionFieldName(String managementFeeReductionFieldName) {
            this.managementFeeReductionFieldName = managementFeeReductionFieldName;
        }

        public void setManagementFeeReductionRatio(String managementFeeReductionRatio) {
            this.managementFeeReductionRatio = managementFeeReductionRatio;
        }

        public void setShowShopDetailButton(boolean showShopDetailButton) {
            this.showShopDetailButton = showShopDetailButton;
        }
    }

    /**
     * Default block returned by DevCoefficientModel.getDevCoefficientDefault. It shares the
     * pageTip and projectName names with DevCoefficientStatistic, but each class keeps its own
     * fields.
     */
    public static class DevCoefficientDefault implements Serializable {
        /**
         * 发展系数上线日期
         */
        private String devCoefficientOnLineDate;

        /**
         * 页面提示文案
         */
        private String pageTip;

        /**
         * 当前项目名称
         */
        private String projectName;

        /**
         * The date is kept as text with no parsing or format check; an absent date reads as "".
         */
        public String getDevCoefficientOnLineDate() {
            return devCoefficientOnLineDate == null ? "" : devCoefficientOnLineDate;
        }

        public String getPageTip() {
            return pageTip == null ? "" : pageTip;
        }

        public String getProjectName() {
            return projectName == null ? "" : projectName;
        }

        public void setDevCoefficientOnLineDate(String devCoefficientOnLineDate) {
            this.devCoefficientOnLineDate = devCoefficientOnLineDate;
        }

        /**
         * Null clears the tip; the getter then returns "".
         */
        public void setPageTip(String pageTip) {
            this.pageTip = pageTip;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }

    /**
     * Statistic block that groups the increase and reduction blocks with its own page texts.
     * Reaching an increase field takes three getters, and the first two may return null.
     */
    public static class DevCoefficientStatistic implements Serializable {

        /**
         * 距离目标档位新开店铺数
         */
        private CurrentPeriodIncrease currentPeriodIncrease;

        /**
         * 取消原件返佣管理费减免说明
         */
        private CurrentPeriodReduction currentPeriodReduction;

        /**
         * 发展系数更新提示
         */
        private String dataUpdateDateTip;

        /**
         * 页面提示文案
         */
        private String pageTip;

        /**
         * 当前项目名称
         */
        private String projectName;

        /**
         * Unlike the String getters below, this returns null when unset, so a chain like
         * getDevCoefficientStatistic().getCurrentPeriodIncrease().getEligibleShopCount() needs a
         * null check at each object step.
         */
        public CurrentPeriodIncrease getCurrentPeriodIncrease() {
            return currentPeriodIncrease;
        }

        /**
         * Same null pass-through as getCurrentPeriodIncrease.
         */
        public CurrentPeriodReduction getCurrentPeriodReduction() {
            return currentPeriodReduction;
        }

        /**
         * Null-safe: an unset tip reads as "".
         */
        public String getDataUpdateDateTip() {
            return dataUpdateDateTip == null ? "" : dataUpdateDateTip;
        }

        public String getPageTip() {
            return pageTip == null ? "" : pageTip;
        }

        public String getProjectName() {
            return projectName == null ? "" : projectName;
        }

        /**
         * Stores the nested block by reference; the increase block is Serializable, so the whole
         * tree serializes together.
         */
        public void setCurrentPeriodIncrease(CurrentPeriodIncrease currentPeriodIncrease) {
            this.currentPeriodIncrease = currentPeriodIncrease;
        }

        /**
         * Replaces the whole reduction block; null is accepted and comes back from the getter as
         * null.
         */
        public void setCurrentPeriodReduction(CurrentPeriodReduction currentPeriodReduction) {
            this.currentPeriodReduction = currentPeriodReduction;
        }

        public void setDataUpdateDateTip(String dataUpdateDateTip) {
            this.dataUpdateDateTip = dataUpdateDateTip;
        }

        public void setPageTip(String pageTip) {
            this.pageTip = pageTip;
        }

        /**
         * Plain assignment with null allowed; getProjectName maps null to "".
         */
        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
