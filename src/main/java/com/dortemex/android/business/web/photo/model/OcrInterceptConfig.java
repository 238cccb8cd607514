/*
 * Serializable bean for one intercept rule: a failure code, its title and a remaining count that
 * SmartCheckHelper decrements for each matching failed check item, which can take it below zero.
 */
package com.dortemex.android.business.web.photo.model;

import java.io.Serializable;

public class OcrInterceptConfig implements Serializable {

    private String code;//失败单code
    private String errorTitle;//失败单title
    private int num;//可以介入的数量

    public String getCode() {
        return code;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public int getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
