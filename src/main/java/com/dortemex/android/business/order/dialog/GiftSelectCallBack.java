package com.dortemex.android.business.order.dialog;

import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;

import java.util.List;

/**
 * Receives the gifts chosen in the gift-config dialog.
 */
public interface GiftSelectCallBack {
    void CallBack(List<OrderFreeProGiftConfigModel> giftConfigModels);
}
