package com.dortemex.android.business.adaptation.maintenance.model;

import android.view.View;

import java.io.Serializable;

/**
 * 加入报价单按钮的点击处理
 */
public class OfferClickModel implements Serializable {

    private transient View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
