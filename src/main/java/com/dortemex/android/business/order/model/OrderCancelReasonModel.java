/*
 * Carries one cancellation reason with a remark, an image count and a list of finer sub-reasons,
 * all as serializable fields with plain accessors.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderCancelReasonModel implements Serializable {

    /**
     * imageNum : 9
     * reason : 我要修改商品
     * remark : 
     * subReasons : ["地址错误","商品缺货","优惠/赠品不满意","无法获取就近仓库","重复支付"]
     */

    private int imageNum;
    private String reason;
    private String remark;
    /**
     * Null until set; the getter hands out this same list object, so a caller that edits it also
     * changes this model.
     */
    private List<String> subReasons;

    public int getImageNum() {
        return imageNum;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getSubReasons() {
        return subReasons;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubReasons(List<String> subReasons) {
        this.subReasons = subReasons;
    }
}
