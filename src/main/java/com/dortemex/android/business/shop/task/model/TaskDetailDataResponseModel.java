/*
 * Serializable bean carrying the full detail of one task: title, content, start and end times, a
 * TaskStatusModel, a label list, button text and a jump target, plus attached files and texts. It
 * aggregates other types from this package: TaskCompleteCheckLogModel entries for the check
 * history, TaskTag labels, and two pairs of TaskViewFileModel and TaskViewTextModel lists, one
 * pair named for viewing and one for replies. Every field is only stored and returned by its
 * getter/setter pair, with no derived value or validation. Setters keep the caller's list
 * reference, so a list is shared with whoever passed it in and stays null until set.
 */
package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: TaskDetailDataResponseModel
 * @Description: 任务详情接口返回的实体类
 */
public class TaskDetailDataResponseModel implements Serializable {

    private String buttonTitle;
    /**
     * Check history; each entry is a TaskCompleteCheckLogModel, and null means the setter was
     * never called.
     */
    private List<TaskCompleteCheckLogModel> completeCheckLogs;
    private String content;
    private String fromProcessor;
    /**
     * jumpUrl and jumpUrlModelParams are two separate strings; nothing here joins or parses them,
     * so any combining happens in the caller.
     */
    private String jumpUrl;
    private String jumpUrlModelParams;
    private String primaryType;
    /**
     * Reply lists use the same element types as the view lists further down, so the compiler will
     * not catch a reply list passed to a view setter or the reverse.
     */
    private List<TaskViewFileModel> replyFileRespList;
    private List<TaskViewTextModel> replyTextRespList;
    /**
     * Start and end times are plain strings; ordering or parsing them is left to the reader of
     * this object.
     */
    private String taskEndTime;
    /**
     * taskHandleType is an int code with no constants defined here; it defaults to 0 when never
     * set.
     */
    private int taskHandleType;
    private String taskId;
    /**
     * Detail labels use TaskTag, while TaskListItemModel's labels use TaskListLabelModel, so the
     * two lists are not interchangeable.
     */
    private List<TaskTag> taskListLabelInfoRespList;
    private String taskStartTime;
    /**
     * Status is a nested TaskStatusModel object rather than an int, unlike the check status in
     * TaskCompleteCheckLogModel.
     */
    private TaskStatusModel taskStatus;
    private String taskTitle;
    private List<TaskViewFileModel> viewFileRespList;
    private List<TaskViewTextModel> viewTextRespList;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public List<TaskCompleteCheckLogModel> getCompleteCheckLogs() {
        return completeCheckLogs;
    }

    public String getContent() {
        return content;
    }

    public String getFromProcessor() {
        return fromProcessor;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpUrlModelParams() {
        return jumpUrlModelParams;
    }

    public String getPrimaryType() {
        return primaryType;
    }

    public List<TaskViewFileModel> getReplyFileRespList() {
        return replyFileRespList;
    }

    public List<TaskViewTextModel> getReplyTextRespList() {
        return replyTextRespList;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public int getTaskHandleType() {
        return taskHandleType;
    }

    public String getTaskId() {
        return taskId;
    }

    public List<TaskTag> getTaskListLabelInfoRespList() {
        return taskListLabelInfoRespList;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public TaskStatusModel getTaskStatus() {
        return taskStatus;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public List<TaskViewFileModel> getViewFileRespList() {
        return viewFileRespList;
    }

    public List<TaskViewTextModel> getViewTextRespList() {
        return viewTextRespList;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setCompleteCheckLogs(List<TaskCompleteCheckLogModel> completeCheckLogs) {
        this.completeCheckLogs = completeCheckLogs;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromProcessor(String fromProcessor) {
        this.fromProcessor = fromProcessor;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJumpUrlModelParams(String jumpUrlModelParams) {
        this.jumpUrlModelParams = jumpUrlModelParams;
    }

    public void setPrimaryType(String primaryType) {
        this.primaryType = primaryType;
    }

    public void setReplyFileRespList(List<TaskViewFileModel> replyFileRespList) {
        this.replyFileRespList = replyFileRespList;
    }

    public void setReplyTextRespList(List<TaskViewTextModel> replyTextRespList) {
        this.replyTextRespList = replyTextRespList;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public void setTaskHandleType(int taskHandleType) {
        this.taskHandleType = taskHandleType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskListLabelInfoRespList(List<TaskTag> taskListLabelInfoRespList) {
        this.taskListLabelInfoRespList = taskListLabelInfoRespList;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public void setTaskStatus(TaskStatusModel taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setViewFileRespList(List<TaskViewFileModel> viewFileRespList) {
        this.viewFileRespList = viewFileRespList;
    }

    public void setViewTextRespList(List<TaskViewTextModel> viewTextRespList) {
        this.viewTextRespList = viewTextRespList;
    }
}
