package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;

/**
 * 历史纪录统计model
 */
public class StatisticsModel implements Serializable {

    /** resultwrod->   status 0 已确定 1.报价  2/4.完成-- 2 通过复检 4 跳过复检**/
    public int status;

    /**
     * Both fields default to 0, and status 0 already has a meaning above.
     */
    public int count;
}
