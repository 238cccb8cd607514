/*
 * Serializable holder that pairs a free-text customer requirement remark with the list of
 * requirement items, each of which can carry its own bound orders.
 */
package com.dortemex.android.business.checkcar.precheck5.model;

import java.io.Serializable;
import java.util.List;

public class CustomerRequireDetailModel implements Serializable {

    private String customerRequireRemark;
    /**
     * Null until setCustomerRequires is called; the reference passed in is kept as given.
     */
    private List<CustomerRequireItemModel> customerRequires;

    public String getCustomerRequireRemark() {
        return customerRequireRemark;
    }

    public void setCustomerRequireRemark(String customerRequireRemark) {
        this.customerRequireRemark = customerRequireRemark;
    }

    public List<CustomerRequireItemModel> getCustomerRequires() {
        return customerRequires;
    }

    public void setCustomerRequires(List<CustomerRequireItemModel> customerRequires) {
        this.customerRequires = customerRequires;
    }
}
