/*
 * Serializable bean with a start day, a number and a list of TaskRule entries. TaskRule is a
 * nested static serializable bean holding one rule's id, title, importance code and description,
 * and start and end time strings. Both classes only store values through getter/setter pairs.
 */
package com.dortemex.android.business.shop.task.model;

import java.io.Serializable;
import java.util.List;

public class TaskInfo implements Serializable {

    private int startDay;

    /**
     * The field spells out the fully qualified nested type, but it is the same TaskRule the
     * accessors use; the list stays null until setRules is called.
     */
    private List<com.dortemex.android.business.shop.task.model.TaskInfo.TaskRule> rules;
    private int num;

    public int getNum() {
        return num;
    }

    public List<TaskRule> getRules() {
        return rules;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRules(List<TaskRule> rules) {
        this.rules = rules;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    /**
     * Being static, a TaskRule holds no reference to an outer TaskInfo, so it can be created and
     * serialized on its own.
     */
    public static class TaskRule implements Serializable {
        private String endTime;

        private String id;

        /**
         * importanceType is an int code and importanceTypeDesc a separate text; nothing in this
         * class keeps the two in step.
         */
        private int importanceType;

        private String importanceTypeDesc;

        private String startTime;

        private String taskTitle;

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public int getImportanceType() {
            return importanceType;
        }

        public String getImportanceTypeDesc() {
            return importanceTypeDesc;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImportanceType(int importanceType) {
            this.importanceType = importanceType;
        }

        public void setImportanceTypeDesc(String importanceTypeDesc) {
            this.importanceTypeDesc = importanceTypeDesc;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }


    }

}
