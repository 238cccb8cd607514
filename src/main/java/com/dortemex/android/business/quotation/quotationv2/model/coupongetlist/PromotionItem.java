/*
 * Groups three parts of one promotion entry, base info, promotion info and take-spec info, each
 * set and read on its own.
 */
package com.dortemex.android.business.quotation.quotationv2.model.coupongetlist;

import java.io.Serializable;

public class PromotionItem implements Serializable {

    /**
     * All three references start null, so a caller reading, for example,
     * getPromotionInfo().getDiscount() must check for null first.
     */
    private BaseInfo baseInfo;
    private PromotionInfo promotionInfo;
    private TakeSpecInfo takeSpecInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public TakeSpecInfo getTakeSpecInfo() {
        return takeSpecInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setTakeSpecInfo(TakeSpecInfo takeSpecInfo) {
        this.takeSpecInfo = takeSpecInfo;
    }
}
