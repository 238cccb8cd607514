/*
 * Serializable holder for two paged result sets and a list of navigation entries. The shop page
 * and the navigation list are created on first read, so their getters never return null, while the
 * company page has no such default and stays null until set.
 */
package com.dortemex.android.business.login.login.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginOrgGroupListModel implements Serializable {
    private LoginListPagedInfo pagedCompany;

    private LoginListPagedInfo pagedShop;

    private List<LoginNavigateInfo> systemNavigateList;

    public LoginListPagedInfo getPagedCompany() {
        return pagedCompany;
    }

    public LoginListPagedInfo getPagedShop() {
        // The empty page is stored in the field, so later calls return the same object; after
        // setPagedShop(null) the next call makes a new one.
        if (null == pagedShop) {
            pagedShop = new LoginListPagedInfo();
        }
        return pagedShop;
    }

    public List<LoginNavigateInfo> getSystemNavigateList() {
        // The new list is kept in the field, so items a caller adds to the returned list stay in
        // the model.
        if(null == systemNavigateList){
            systemNavigateList = new ArrayList<>();
        }
        return systemNavigateList;
    }

    public void setPagedCompany(LoginListPagedInfo pagedCompany) {
        this.pagedCompany = pagedCompany;
    }

    public void setPagedShop(LoginListPagedInfo pagedShop) {
        this.pagedShop = pagedShop;
    }

    public void setSystemNavigateList(List<LoginNavigateInfo> systemNavigateList) {
        this.systemNavigateList = systemNavigateList;
    }
}
