/*
 * Serializable tree describing a grade template. The top level holds an expiration time, a layout
 * code and a params map, and the params map holds content text and a list of actions. Each action
 * holds a code, a text, a priority and its own params map with a redirect URL. Every level is a
 * plain holder with getters and setters, and the nested types are static, so each can be created
 * without an outer instance.
 */
package com.dortemex.android.business.base.model.message;

import java.io.Serializable;
import java.util.List;

/**
 * @description ：包含模版所需字段
 *
 */
public class GradeTemplateModel implements Serializable {
    /**
     * Boxed Integer, so an absent value stays null, and unboxing it into an int throws
     * NullPointerException. The same applies to priority.
     */
    private Integer gradeExpirationTime;
    private String gradeLayoutCode;
    private GradeTemplateParamsMapModel gradeTemplateParamsMap;

    public Integer getGradeExpirationTime() {
        return gradeExpirationTime;
    }

    public String getGradeLayoutCode() {
        return gradeLayoutCode;
    }

    public GradeTemplateParamsMapModel getGradeTemplateParamsMap() {
        return gradeTemplateParamsMap;
    }

    public void setGradeExpirationTime(Integer gradeExpirationTime) {
        this.gradeExpirationTime = gradeExpirationTime;
    }

    public void setGradeLayoutCode(String gradeLayoutCode) {
        this.gradeLayoutCode = gradeLayoutCode;
    }

    public void setGradeTemplateParamsMap(
            GradeTemplateParamsMapModel gradeTemplateParamsMap) {
        this.gradeTemplateParamsMap = gradeTemplateParamsMap;
    }

    /**
     * Must stay Serializable, because Java serialization of the outer model writes this field and
     * would throw NotSerializableException for a non-serializable type. The same holds for every
     * nested level below.
     */
    public static class GradeTemplateParamsMapModel implements Serializable {
        private String content;
        private List<GradeActionListModel> gradeActionList;

        public String getContent() {
            return content;
        }

        public List<GradeActionListModel> getGradeActionList() {
            return gradeActionList;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGradeActionList(List<GradeActionListModel> gradeActionList) {
            this.gradeActionList = gradeActionList;
        }

        public static class GradeActionListModel implements Serializable {
            private ActionParamsMapModel actionParamsMap;
            private String gradeActionCode;
            private String gradeActionText;
            /**
             * Nothing in these classes orders actions by priority; the list is kept in the order
             * it was set.
             */
            private Integer priority;

            public ActionParamsMapModel getActionParamsMap() {
                return actionParamsMap;
            }

            public String getGradeActionCode() {
                return gradeActionCode;
            }

            public String getGradeActionText() {
                return gradeActionText;
            }

            public Integer getPriority() {
                return priority;
            }

            public void setActionParamsMap(ActionParamsMapModel actionParamsMap) {
                this.actionParamsMap = actionParamsMap;
            }

            public void setGradeActionCode(String gradeActionCode) {
                this.gradeActionCode = gradeActionCode;
            }

            public void setGradeActionText(String gradeActionText) {
                this.gradeActionText = gradeActionText;
            }

            public void setPriority(Integer priority) {
                this.priority = priority;
            }

            public static class ActionParamsMapModel implements Serializable {
                private String redirectUrl;

                public String getRedirectUrl() {
                    return redirectUrl;
                }

                public void setRedirectUrl(String redirectUrl) {
                    this.redirectUrl = redirectUrl;
                }
            }
        }
    }
}
