/*
 * Mutable bean for an application's identity strings, a comment title, a list of score options and
 * a popAndComment flag. Each field has a plain getter and setter, with no validation and no
 * copying.
 */
package evaluation.model;

import java.util.List;

public class AppInfo2 {

    private String applicationCode;
    private String applicationId;
    private String applicationName;
    private String commentTitle;
    /**
     * The list is stored and returned as the same reference, so changes made by a caller after
     * setting it show up here.
     */
    private List<ScoreItem> modelInfoList;

    private boolean popAndComment;

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public List<ScoreItem> getModelInfoList() {
        return modelInfoList;
    }

    public boolean isPopAndComment() {
        return popAndComment;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    /**
     * Any list, including null, is stored as given.
     */
    public void setModelInfoList(List<ScoreItem> modelInfoList) {
        this.modelInfoList = modelInfoList;
    }

    public void setPopAndComment(boolean popAndComment) {
        this.popAndComment = popAndComment;
    }
}
