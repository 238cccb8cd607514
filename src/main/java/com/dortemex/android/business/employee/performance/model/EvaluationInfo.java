/*
 * Holds an evaluation summary: a comment count, the previous comment and a score, each as a string
 * with no parsing or range check, so numeric use needs conversion by the caller.
 */
package com.dortemex.android.business.employee.performance.model;

public class EvaluationInfo {

    private String commentCount;
    private String previousComment;
    private String score;

    public String getCommentCount() {
        return commentCount;
    }

    public String getPreviousComment() {
        return previousComment;
    }

    public String getScore() {
        return score;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setPreviousComment(String previousComment) {
        this.previousComment = previousComment;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
