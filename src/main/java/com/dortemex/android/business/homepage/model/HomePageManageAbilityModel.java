/*
 * Serializable data for a franchisee management-ability board: a franchisee count, a list of
 * per-franchisee score records held in the nested FranchiseeOperationScores class, and an update
 * time kept as text. Every field is a plain value set and read through accessors. The only logic
 * is in two nested getters that turn a null score or grade into an empty string, so callers can
 * show those without a null check, while the other getters can still return null.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页经营看板
 */

public class HomePageManageAbilityModel implements Serializable {
    /**
     * Kept apart from the list, so it need not match franchiseeOperationScores.size().
     */
    private int franchiseeNumber;
    private List<FranchiseeOperationScores> franchiseeOperationScores;
    /**
     * Held as an unparsed string; no format is checked here.
     */
    private String updateTime;

    public int getFranchiseeNumber() {
        return franchiseeNumber;
    }

    public List<FranchiseeOperationScores> getFranchiseeOperationScores() {
        return franchiseeOperationScores;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setFranchiseeNumber(int franchiseeNumber) {
        this.franchiseeNumber = franchiseeNumber;
    }

    public void setFranchiseeOperationScores(List<FranchiseeOperationScores> franchiseeOperationScores) {
        this.franchiseeOperationScores = franchiseeOperationScores;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * One franchisee's row. Every field is a string, counts and scores included, so any numeric
     * use needs parsing by the caller.
     */
    public static class FranchiseeOperationScores implements Serializable {
        private String businessShopNum;
        private String franchiseeId;
        private String franchiseeLevel;
        private String franchiseeName;
        private String isRestrictDevelopment;//是否限制开发
        private String managerAbilityScore;
        private String managerAbilityScoreGrade;//等级
        private String restrictDevelopmentDeadline;//关闭限制截至期限

        public String getBusinessShopNum() {
            return businessShopNum;
        }

        public String getFranchiseeId() {
            return franchiseeId;
        }

        public String getFranchiseeLevel() {
            return franchiseeLevel;
        }

        public String getFranchiseeName() {
            return franchiseeName;
        }

        /**
         * Unlike score and grade, this getter may return null.
         */
        public String getIsRestrictDevelopment() {
            return isRestrictDevelopment;
        }

        /**
         * Returns "" rather than null when no score was set; a record built without calling
         * setManagerAbilityScore yields an empty string here.
         */
        public String getManagerAbilityScore() {
            return managerAbilityScore == null ? "" : managerAbilityScore;
        }

        /**
         * Same null-to-empty rule as the score getter, while the setter still stores null as
         * given.
         */
        public String getManagerAbilityScoreGrade() {
            return managerAbilityScoreGrade == null ? "" : managerAbilityScoreGrade;
        }

        public String getRestrictDevelopmentDeadline() {
            return restrictDevelopmentDeadline;
        }

        public void setBusinessShopNum(String businessShopNum) {
            this.businessShopNum = businessShopNum;
        }

        public void setFranchiseeId(String franchiseeId) {
            this.franchiseeId = franchiseeId;
        }

        public void setFranchiseeLevel(String franchiseeLevel) {
            this.franchiseeLevel = franchiseeLevel;
        }

        public void setFranchiseeName(String franchiseeName) {
            this.franchiseeName = franchiseeName;
        }

        public void setIsRestrictDevelopment(String isRestrictDevelopment) {
            this.isRestrictDevelopment = isRestrictDevelopment;
        }

        public void setManagerAbilityScore(String managerAbilityScore) {
            this.managerAbilityScore = managerAbilityScore;
        }

        public void setManagerAbilityScoreGrade(String managerAbilityScoreGrade) {
            this.managerAbilityScoreGrade = managerAbilityScoreGrade;
        }

        public void setRestrictDevelopmentDeadline(String restrictDevelopmentDeadline) {
            this.restrictDevelopmentDeadline = restrictDevelopmentDeadline;
        }
    }
}
