/*
 * Serializable record of one screenshot file: its name, absolute path and a status tag taken from
 * the name's suffix. The list screen builds these from a directory scan, and the preview screen
 * reads them back from JSON.
 */
package com.dortemex.android.business.pay.model;

import java.io.Serializable;

public class ScreenBean implements Serializable {
    public ScreenBean() {

    }

    private static final long serialVersionUID = 588623663921477455L;
    private String filename;//文件名
    private String filepath;//路径
    private String orderNo;//订单号
    private String starttime;//开始截图时间
    private int tag;//截图状态标记，由文件名后缀（_Y、_N、_?、_UN）决定

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getStarttime() {
        return starttime;
    }

    public int getTag() {
        return tag;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Used by the list screen's directory scan. orderNo and starttime stay null, and tag is 1111,
     * 2222, 3333 or 0, as chosen there from the file name.
     */
    public ScreenBean(String filename, String filepath, int tag) {
        super();
        this.filename = filename;
        this.filepath = filepath;
        this.tag = tag;
    }
}
