/*
 * Serializable bean holding a button's name and target page; the fields are capitalized, and each
 * setter copies its lowercase parameter into them.
 */
package com.dortemex.android.business.order.service.model;

import java.io.Serializable;

public class ButtonModel implements Serializable {

    private String Name;

    private String TargetPage;

    public String getName() {
        return Name;
    }

    public String getTargetPage() {
        return TargetPage;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setTargetPage(String targetPage) {
        TargetPage = targetPage;
    }
}
