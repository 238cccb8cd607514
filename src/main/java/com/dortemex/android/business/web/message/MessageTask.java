package com.dortemex.android.business.web.message;

/**
 * The factory returns the raw type, so T is not checked where task() is called.
 */
public interface MessageTask<T> {
    /**
     * 每个消息，做自己对应的消息相关的工作
     *
     * @param text 消息内容
     */
    void task(T text);
}
