package com.dortemex.android.platform.dialog.config;

import android.widget.TextView;

/**
 * 提示消息的样式，并可自行填充消息视图（例如设置带样式的文字）。
 */
public interface MsgConfig2 extends MsgConfig {
    /** 样式应用之后调用，tv 为消息视图 */
    void view(TextView tv);
}
