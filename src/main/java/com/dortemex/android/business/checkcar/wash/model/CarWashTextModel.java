package com.dortemex.android.business.checkcar.wash.model;

/**
 * 其他状态文字
 */
public class CarWashTextModel {
    /**
     * 项目名称
     */
    private String label;
    /**
     * 项目编码
     */
    private String code;
    /**
     * 检测结果
     */
    private String hint;
}
