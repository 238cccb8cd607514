/*
 * Holds one exam's state for a live course: title, description, scores, ids, remaining attempts,
 * countdowns, duration, type and flags, with plain accessors. Two methods derive UI state from
 * startExamStatus alone. canExam answers whether the exam can be started, and examBtnText picks
 * the button label; neither reads any other field.
 */
package com.dortemex.android.business.live.model;

import java.io.Serializable;

/**
 * <b>Description</b>: ExamInfo<br>
 */
public class ExamInfo implements Serializable {
    private String title;
    private String examDesc;
    /**
     * Scores are ints. pass is its own flag and is not computed from examScore against passScore,
     * so the three can disagree.
     */
    private int passScore;
    private int totalScore;
    /**
     * Exam id is an int here, while CourseDetail keeps examId as a String.
     */
    private int examId;
    private int examUserAttendId;
    private int examScore;
    /**
     * Remaining attempts are only read and written here; canExam does not consult them.
     */
    private int residueAttempt;
    private int startExamStatus;
    /**
     * Type is stored and returned only; neither canExam nor examBtnText reads it.
     */
    private int type;
    private boolean pass;
    private boolean enableExam;
    /**
     * The re-exam countdown, test duration and live exam countdown are ints with no unit stated
     * here. liveExamCountDown is set to 0 explicitly, the same value an int field gets by default.
     */
    private int reExamCountDown;
    private int userExamAttendResultId;
    /**
     * 考试时长
     */
    private int testDuration;
    /**
     * 考试倒计时
     */
    private int liveExamCountDown = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamDesc() {
        return examDesc;
    }

    public void setExamDesc(String examDesc) {
        this.examDesc = examDesc;
    }

    public int getPassScore() {
        return passScore;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getExamUserAttendId() {
        return examUserAttendId;
    }

    public void setExamUserAttendId(int examUserAttendId) {
        this.examUserAttendId = examUserAttendId;
    }

    public int getExamScore() {
        return examScore;
    }

    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public int getResidueAttempt() {
        return residueAttempt;
    }

    public void setResidueAttempt(int residueAttempt) {
        this.residueAttempt = residueAttempt;
    }

    public int getStartExamStatus() {
        return startExamStatus;
    }

    public void setStartExamStatus(int startExamStatus) {
        this.startExamStatus = startExamStatus;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public int getReExamCountDown() {
        return reExamCountDown;
    }

    public void setReExamCountDown(int reExamCountDown) {
        this.reExamCountDown = reExamCountDown;
    }

    public int getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(int testDuration) {
        this.testDuration = testDuration;
    }

    public boolean isEnableExam() {
        return enableExam;
    }

    public void setEnableExam(boolean enableExam) {
        this.enableExam = enableExam;
    }

    /**
     * 考试状态，可否考试
     *
     * @return true可以考试 false不可以考试
     */
    public boolean canExam() {
        // Only statuses 1, 2 and 5 allow the exam; 3 or 7 returns false, as does the unset default
        // 0.
        return startExamStatus == 1 || startExamStatus == 2 || startExamStatus == 5;
    }

    public String examBtnText() {
        // Statuses 7 and 3 each get their own label, checked in that order. Every other status,
        // including 1, 2 and 5 that canExam accepts, falls through to the default start label.
        // Example: status 3 gives the passed label while canExam() returns false.
        if (startExamStatus == 7) {
            return "直播结束后才能答题";
        } else if (startExamStatus == 3) {
            return "考试通过";
        } else {
            return "开始答题";
        }
    }

    public int getUserExamAttendResultId() {
        return userExamAttendResultId;
    }

    public void setUserExamAttendResultId(int userExamAttendResultId) {
        this.userExamAttendResultId = userExamAttendResultId;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLiveExamCountDown() {
        return liveExamCountDown;
    }

    public void setLiveExamCountDown(int liveExamCountDown) {
        this.liveExamCountDown = liveExamCountDown;
    }
}
