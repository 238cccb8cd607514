/*
 * Maps a fixed set of message type strings to new customer-service task instances, returning null
 * for empty or unrecognised strings, so callers must check for null.
 */
package com.dortemex.android.business.web.message;

import android.text.TextUtils;

import app.kefu.CustomerServiceChatTask;
import app.kefu.OnlyCustomerServiceTask;
import app.kefu.ZhuQueCustomerServiceTask;

/**
 * desc : 任务工厂，内部生产各自的 Task
 */
public class TaskFactory {
    /**
     * 生产任务
     *
     * @param text 任务类型
     * @return 对应的 MessageTask，没有对应任务时返回 null
     */
    public static MessageTask createTaskFactory(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        MessageTask messageTask = null;
        // A switch on a String compares with equals, so matching is exact and case-sensitive; a
        // new task instance is created on every call.
        switch (text) {
            case "onlineService":
                messageTask = new CustomerServiceChatTask<>();
                break;
            case "qplOnlineService":
                messageTask = new OnlyCustomerServiceTask<>();
                break;
            case "zhuQueYunOnLineService":
                messageTask = new ZhuQueCustomerServiceTask<>();
                break;
        }
        return messageTask;
    }

}
