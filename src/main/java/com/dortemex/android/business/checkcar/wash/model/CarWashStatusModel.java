package com.dortemex.android.business.checkcar.wash.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 未检测 正常 异常
 */
public class CarWashStatusModel {
    /**
     * 部件是否处于异常状态
     */
    private boolean selected = false;
    /**
     * 部件必选提示
     */
    private boolean required = false;
    /**
     * 二次改价
     */
    private String remark = null;
    /**
     * 方案推荐原因
     */
    private String reason = null;
    /**
     * 备注内容
     */
    private String detail = null;
    /**
     * 标签
     */
    private List<String> tags = new ArrayList<>();
    /**
     * 额外信息
     */
    private String extra = null;
}
