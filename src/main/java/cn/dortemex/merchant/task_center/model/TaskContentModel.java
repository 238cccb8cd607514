package cn.dortemex.merchant.task_center.model;

import java.io.Serializable;

/** One titled paragraph of a task's content in the old task centre. */
public class TaskContentModel implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
