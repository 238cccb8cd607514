/*
 * Holds the numeric thresholds for an image check: a resize rate and target size, an overall gray
 * ratio and gray rates per colour channel, a gray count limit, a pure colour threshold, and a
 * maximum standard deviation for each of the red, green and blue channels. The class only stores
 * and returns values and applies no range checks, so any value, zero or negative included, is kept
 * as given. Unset doubles read as 0.0 and the unset target size as 0.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineImageCheckParamModel implements Serializable {

    /**
     * 图片resize比率
     */
    private double imageResizeRate;

    /**
     * 目标图片大小
     */
    private int imageTargetSize;

    /**
     * 灰色阈值比率
     */
    private double grayRatio;

    /**
     * 灰色R比率阈值
     */
    private double grayRateR;

    /**
     * 灰色G比率阈值
     */
    private double grayRateG;

    /**
     * 灰色B比率阈值
     */
    private double grayRateB;

    /**
     * 灰色最大次数
     */
    private double grayMaxCount;

    /**
     * 纯色阈值
     */
    private double pureColorThresholdValue;

    /**
     * 红色标准差阈值
     */
    private double standardDeviationRMax;

    /**
     * 蓝色标准差阈值
     */
    private double standardDeviationBMax;

    /**
     * 绿色标准差阈值
     */
    private double standardDeviationGMax;

    /**
     * Returned as a double although it is a count, so a fractional limit passes through unchanged.
     */
    public double getGrayMaxCount() {
        return grayMaxCount;
    }

    /**
     * The three per-channel gray rates are separate from grayRatio; nothing here links them.
     */
    public double getGrayRateB() {
        return grayRateB;
    }

    public double getGrayRateG() {
        return grayRateG;
    }

    public double getGrayRateR() {
        return grayRateR;
    }

    public double getGrayRatio() {
        return grayRatio;
    }

    public double getImageResizeRate() {
        return imageResizeRate;
    }

    /**
     * The only int among these parameters; every other value is a double.
     */
    public int getImageTargetSize() {
        return imageTargetSize;
    }

    public double getPureColorThresholdValue() {
        return pureColorThresholdValue;
    }

    /**
     * The deviation accessors run in B, G, R order while the fields are declared R, B, G, so match
     * them by name, not by position.
     */
    public double getStandardDeviationBMax() {
        return standardDeviationBMax;
    }

    public double getStandardDeviationGMax() {
        return standardDeviationGMax;
    }

    public double getStandardDeviationRMax() {
        return standardDeviationRMax;
    }

    public void setGrayMaxCount(double grayMaxCount) {
        this.grayMaxCount = grayMaxCount;
    }

    public void setGrayRateB(double grayRateB) {
        this.grayRateB = grayRateB;
    }

    public void setGrayRateG(double grayRateG) {
        this.grayRateG = grayRateG;
    }

    public void setGrayRateR(double grayRateR) {
        this.grayRateR = grayRateR;
    }

    public void setGrayRatio(double grayRatio) {
        this.grayRatio = grayRatio;
    }

    public void setImageResizeRate(double imageResizeRate) {
        this.imageResizeRate = imageResizeRate;
    }

    public void setImageTargetSize(int imageTargetSize) {
        this.imageTargetSize = imageTargetSize;
    }

    public void setPureColorThresholdValue(double pureColorThresholdValue) {
        this.pureColorThresholdValue = pureColorThresholdValue;
    }

    public void setStandardDeviationBMax(double standardDeviationBMax) {
        this.standardDeviationBMax = standardDeviationBMax;
    }

    public void setStandardDeviationGMax(double standardDeviationGMax) {
        this.standardDeviationGMax = standardDeviationGMax;
    }

    public void setStandardDeviationRMax(double standardDeviationRMax) {
        this.standardDeviationRMax = standardDeviationRMax;
    }
}
