package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * Unfinished-task count of one task status.
 */
public class HomeTaskCountModel implements Serializable {

    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
