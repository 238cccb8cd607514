/*
 * Serializable bean for one configurable check property. It carries the property's name,
 * description, PKID and answer list, plus the isQualified flag that QualityCheckMainAdapter reads
 * and writes as the user answers.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;
import java.util.List;

public class PropertyConfigModel implements Serializable {
    private String DisplayName;
    private String DisplayDes;
    private int PKID;
    // -1: not answered yet, 1: qualified, 0: unqualified
    private int isQualified = -1;
    /**
     * Answers stays null until it is set.
     */
    private List<AnswerModel> Answers;

    public int getIsQualified() {
        return isQualified;
    }

    public void setIsQualified(int isQualified) {
        this.isQualified = isQualified;
    }

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getDisplayDes() {
        return DisplayDes;
    }

    public void setDisplayDes(String displayDes) {
        DisplayDes = displayDes;
    }

    public List<AnswerModel> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<AnswerModel> answers) {
        Answers = answers;
    }
}
