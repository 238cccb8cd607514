package com.dortemex.android.business.login.login.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of organisations: the rows and the total count over all pages.
 */
public class LoginListPagedInfo implements Serializable {
    private int total;
    private List<LoginOrgGroupInfo> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LoginOrgGroupInfo> getList() {
        return list;
    }

    public void setList(List<LoginOrgGroupInfo> list) {
        this.list = list;
    }
}
