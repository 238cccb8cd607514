package com.dortemex.android.business.purchase.dialog.modal;

import java.io.Serializable;

/**
 * 合并支付弹窗中的采购单商品项
 */
public class OrderInfoItem implements Serializable {

    private String pname;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

}
