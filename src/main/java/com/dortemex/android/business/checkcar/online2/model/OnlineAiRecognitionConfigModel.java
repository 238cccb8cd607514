/*
 * Serializable config wrapping one nested AiCheckParam, which carries a check link string and an
 * int check type.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineAiRecognitionConfigModel implements Serializable {
    //参数
    private AiCheckParam aiCheckParam;

    public AiCheckParam getAiCheckParam() {
        return aiCheckParam;
    }

    public void setAiCheckParam(AiCheckParam aiCheckParam) {
        this.aiCheckParam = aiCheckParam;
    }

    /**
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * OnlineAiRecognitionConfigModel, and serializing it also writes that outer object.
     */
    public class AiCheckParam implements Serializable{
        //检测链接
        private String checkLink;
        //检测类型
        private int checkType;

        public String getCheckLink() {
            return checkLink;
        }

        public int getCheckType() {
            return checkType;
        }

        public void setCheckLink(String checkLink) {
            this.checkLink = checkLink;
        }

        public void setCheckType(int checkType) {
            this.checkType = checkType;
        }
    }
}
