/*
 * Serializable bean that holds an int num, an int startDay and a list of TaskRule entries. The
 * getters and setters only store and return values, and the list is kept by reference. TaskRule
 * carries one rule's id, title, start and end times as strings, and an importance type code with
 * its description text. The times are never parsed or validated, so their format depends entirely
 * on whoever fills them in.
 */
package cn.dortemex.merchant.task_center.model;

import java.io.Serializable;
import java.util.List;

public class TaskInfo implements Serializable{
    private int num;
    private List<TaskRule> rules;
    private int startDay;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<TaskRule> getRules() {
        return rules;
    }

    public void setRules(List<TaskRule> rules) {
        this.rules = rules;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    /**
     * Static nested, so it can be created without an enclosing TaskInfo. It implements
     * Serializable itself, because serializing TaskInfo also serializes each element of rules.
     */
    public static class TaskRule implements Serializable{
        private String endTime;
        private String id;
        /**
         * Numeric code; importanceTypeDesc carries its display text separately, and nothing here
         * keeps the two consistent.
         */
        private int importanceType;
        private String importanceTypeDesc;
        private String startTime;
        private String taskTitle;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getImportanceType() {
            return importanceType;
        }

        public void setImportanceType(int importanceType) {
            this.importanceType = importanceType;
        }

        public String getImportanceTypeDesc() {
            return importanceTypeDesc;
        }

        public void setImportanceTypeDesc(String importanceTypeDesc) {
            this.importanceTypeDesc = importanceTypeDesc;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }
    }


}
