/*
 * Six public string fields with no accessors, marked Serializable; with no serialVersionUID
 * declared, Java computes the stream identifier from the class shape.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class TipModel implements Serializable {
    public String app;
    public String appName;
    public String errModule;

    public String id;
    public String operator;
    public String status;
}
