/*
 * Serializable holder for a button's Name and TargetPage strings, used as an element of
 * DialogShowModel's button list.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

public class ButtonModel implements Serializable {
    private String Name;
    private String TargetPage;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTargetPage() {
        return TargetPage;
    }

    public void setTargetPage(String targetPage) {
        TargetPage = targetPage;
    }
}
