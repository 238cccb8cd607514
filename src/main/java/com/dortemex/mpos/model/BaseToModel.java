package com.dortemex.mpos.model;

/**
 * Result of a task run with a timeout (support.timeout.ToExcute); the state tells the callback
 * which way the task ended.
 */
public class BaseToModel {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
