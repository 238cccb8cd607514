/*
 * Holds one skill level entry tied to a brand: a key, the brand ID, and text for skill code, name,
 * award and remark, each behind a plain getter and setter.
 */
package cn.dortemex.merchant.common.model;

/**
 * 等级
 */
public class EmployeeSkillLevelModel {
    private int pkid;
    private int brandID;
    private String skill;
    private String skillName;
    /**
     * A String, so any amount in it stays text and is never parsed or summed here.
     */
    private String skillAward;
    private String remark;

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public int getBrandID() {
        return brandID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getSkillAward() {
        return skillAward;
    }

    public void setSkillAward(String skillAward) {
        this.skillAward = skillAward;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
