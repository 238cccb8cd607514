package com.dortemex.android.business.shop.shop.model;

import java.io.Serializable;

/**
 * A comment rating the comment list can be filtered by (good, medium, bad): its name, its code
 * and whether it is selected in the filter.
 */
public class CommentModel implements Serializable {

    private String name;
    private int code;
    private boolean select;

    public CommentModel(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
