/*
 * Holds one project entry with an id, a type, a subtype, a remark and a TypeID, all Strings behind
 * plain getters and setters.
 */
package cn.dortemex.merchant.common.model;

public class SelfServiceModel {


    /**
     * PKID : 404
     * ProjectType : 年检保养
     * ProjectSubType : 保养工时
     * Remark :
     * TypeID : 2
     */

    private String PKID;
    /**
     * All five fields are Strings even where the sample above shows numbers, so comparisons work
     * on text. For example, "2".equals("02") is false, and numeric checks need parsing first.
     */
    private String ProjectType;
    private String ProjectSubType;
    private String Remark;
    private String TypeID;

    public String getPKID() {
        return PKID;
    }

    public void setPKID(String PKID) {
        this.PKID = PKID;
    }

    public String getProjectSubType() {
        return ProjectSubType;
    }

    public void setProjectSubType(String ProjectSubType) {
        this.ProjectSubType = ProjectSubType;
    }

    public String getProjectType() {
        return ProjectType;
    }

    public void setProjectType(String ProjectType) {
        this.ProjectType = ProjectType;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String TypeID) {
        this.TypeID = TypeID;
    }
}
