package com.dortemex.android.business.shop.task.model;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of a task's detail or handling form. The field type (1 single-line text, 2 multi-line
 * text, 3 images, 4 files, 6 link) is also the row's view type; rows sort by orderNo.
 */
public class TaskDetail implements MultiItemEntity, Comparable<TaskDetail>, Serializable {

    private String title;
    private int type;
    private String content;
    private ArrayList<TaskImgModel> imgList;
    private ArrayList<TaskFileInfo> taskFiles;
    private int orderNo;

    public TaskDetail(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<TaskImgModel> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<TaskImgModel> imgList) {
        this.imgList = imgList;
    }

    public ArrayList<TaskFileInfo> getTaskFiles() {
        return taskFiles;
    }

    public void setTaskFiles(ArrayList<TaskFileInfo> taskFiles) {
        this.taskFiles = taskFiles;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int getListItemType() {
        return type;
    }

    @Override
    public int compareTo(@NonNull TaskDetail other) {
        return Integer.compare(orderNo, other.orderNo);
    }
}
