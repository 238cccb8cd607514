/*
 * Plain bean that pairs a brand's int ID and pkid with four text fields: remark, skill, skill
 * award and skill name. Each private field has a getter and a setter that copy the value with no
 * checks.
 */
package com.dortemex.android.business.employee.exchange_gifts.model;

public class SkillInfo {
    private int    brandID;
    private int    pkid;
    private String remark;
    private String skill;
    /**
     * skillAward is a String, so a caller that needs a numeric award must parse it and handle
     * null.
     */
    private String skillAward;
    private String skillName;

    public int getBrandID() {
        return brandID;
    }

    public int getPkid() {
        return pkid;
    }

    public String getRemark() {
        return remark;
    }

    public String getSkill() {
        return skill;
    }

    public String getSkillAward() {
        return skillAward;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setSkillAward(String skillAward) {
        this.skillAward = skillAward;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
