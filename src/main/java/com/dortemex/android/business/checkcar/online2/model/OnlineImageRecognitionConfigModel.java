/*
 * Groups the image recognition settings: three on/off switches, two photo counts and three nested
 * configs for the black and white screen check, AI recognition and the auxiliary box. The screen
 * config is the nested ScreenConfigModel, which carries a colour threshold string and an
 * OnlineImageCheckParamModel of thresholds. No method ties a switch to its count or its config, so
 * a switch may be on while its config is null or its count is 0.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * 图片识别配置
 */
public class OnlineImageRecognitionConfigModel implements Serializable {

    /**
     * 是否开启辅助盒识别功能
     */
    private boolean auxiliaryBoxOpen;


    /**
     * 是否开启AI识别
     */
    private boolean aiRecognitionOpen;

    /**
     * 是否开启黑白屏
     */
    private boolean blackWhiteScreenOpen;

    /**
     * AI照片数量
     */
    private int aiRecognitionNumber;

    /**
     * 黑白屏照片数量
     */
    private int blackWhiteScreenNumber;

    /**
     * 黑白屏检测配置
     */
    private ScreenConfigModel blackWhiteScreenConfig;

    /**
     * AI识别配置
     */
    private OnlineAiRecognitionConfigModel aiRecognitionConfig;

    /**
     * 辅助盒配置项
     */
    private OnlineAuxiliaryBoxConfig auxiliaryBoxConfig;

    /**
     * Declared as a non-static inner class, so each instance holds a reference to an enclosing
     * config object and can only be created through one; Java serialization writes that enclosing
     * object along with it.
     */
    public class ScreenConfigModel implements Serializable {
        /**
         * 颜色阈值
         */
        private String colorThreshold;

        /**
         * Null unless set; holds the gray and deviation thresholds kept next to the string
         * colorThreshold.
         */
        private OnlineImageCheckParamModel imageCheckParam;

        public String getColorThreshold() {
            return colorThreshold;
        }

        public OnlineImageCheckParamModel getImageCheckParam() {
            return imageCheckParam;
        }

        public void setColorThreshold(String colorThreshold) {
            this.colorThreshold = colorThreshold;
        }

        public void setImageCheckParam(OnlineImageCheckParamModel imageCheckParam) {
            this.imageCheckParam = imageCheckParam;
        }
    }

    public OnlineAiRecognitionConfigModel getAiRecognitionConfig() {
        return aiRecognitionConfig;
    }

    public int getAiRecognitionNumber() {
        return aiRecognitionNumber;
    }

    public OnlineAuxiliaryBoxConfig getAuxiliaryBoxConfig() {
        return auxiliaryBoxConfig;
    }

    /**
     * Returns the stored inner-class instance itself, not a copy.
     */
    public ScreenConfigModel getBlackWhiteScreenConfig() {
        return blackWhiteScreenConfig;
    }

    public int getBlackWhiteScreenNumber() {
        return blackWhiteScreenNumber;
    }

    public boolean isAiRecognitionOpen() {
        return aiRecognitionOpen;
    }

    public boolean isAuxiliaryBoxOpen() {
        return auxiliaryBoxOpen;
    }

    public boolean isBlackWhiteScreenOpen() {
        return blackWhiteScreenOpen;
    }


    public void setAiRecognitionConfig(OnlineAiRecognitionConfigModel aiRecognitionConfig) {
        this.aiRecognitionConfig = aiRecognitionConfig;
    }

    public void setAiRecognitionNumber(int aiRecognitionNumber) {
        this.aiRecognitionNumber = aiRecognitionNumber;
    }

    public void setAiRecognitionOpen(boolean aiRecognitionOpen) {
        this.aiRecognitionOpen = aiRecognitionOpen;
    }

    public void setAuxiliaryBoxConfig(OnlineAuxiliaryBoxConfig auxiliaryBoxConfig) {
        this.auxiliaryBoxConfig = auxiliaryBoxConfig;
    }

    public void setAuxiliaryBoxOpen(boolean auxiliaryBoxOpen) {
        this.auxiliaryBoxOpen = auxiliaryBoxOpen;
    }

    /**
     * Accepts any ScreenConfigModel, including one created through a different enclosing object.
     */
    public void setBlackWhiteScreenConfig(ScreenConfigModel blackWhiteScreenConfig) {
        this.blackWhiteScreenConfig = blackWhiteScreenConfig;
    }

    public void setBlackWhiteScreenNumber(int blackWhiteScreenNumber) {
        this.blackWhiteScreenNumber = blackWhiteScreenNumber;
    }

    public void setBlackWhiteScreenOpen(boolean blackWhiteScreenOpen) {
        this.blackWhiteScreenOpen = blackWhiteScreenOpen;
    }
}
