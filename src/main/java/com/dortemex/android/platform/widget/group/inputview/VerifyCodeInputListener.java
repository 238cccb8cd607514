package com.dortemex.android.platform.widget.group.inputview;

/**
 * 验证码输入框的回调。
 */
public interface VerifyCodeInputListener {

    /** 输入内容变化 */
    void onChanged(String content);

    /** 所有格子都已填满 */
    void onComplete(String content);
}
