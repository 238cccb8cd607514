/*
 * Plain holder for four string fields (code, name, jumpTarget and theme), each with a getter and
 * setter. Unlike the Serializable model classes, an instance cannot be put into an Intent or
 * Bundle as a Serializable extra.
 */
package com.dortemex.android.business.quotation.model;

public class QuotationEntry {

    private String code;
    private String name;
    private String jumpTarget;
    private String theme;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    public void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
