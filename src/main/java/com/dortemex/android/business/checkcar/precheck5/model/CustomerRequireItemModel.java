/*
 * Serializable entry for one customer requirement, holding its id, code, name, a selection flag
 * and the orders bound to it. It also implements MultiItemEntity, so a multi-type list adapter can
 * choose a layout for each entry from its code.
 */
package com.dortemex.android.business.checkcar.precheck5.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CustomerRequireItemModel implements Serializable, MultiItemEntity {

    private List<CustomerRequireBindOrderModel> bindOrderList;
    private String code;
    private int id;
    private String name;
    /**
     * Selection flag, false by default; only setChoose changes it here.
     */
    private boolean choose;

    public List<CustomerRequireBindOrderModel> getBindOrderList() {
        return bindOrderList;
    }

    public void setBindOrderList(List<CustomerRequireBindOrderModel> bindOrderList) {
        this.bindOrderList = bindOrderList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Gives the adapter view type: 0 only when code equals INSTALL_ORDER, and 1 for any other
     * code, including null, because the constant is the receiver of equals.
     */
    @Override
    public int getListItemType() {
        if ("INSTALL_ORDER".equals(code)) {
            // 安装履约条目
            return 0;
        }
        // 客户需求条目
        return 1;
    }
}
