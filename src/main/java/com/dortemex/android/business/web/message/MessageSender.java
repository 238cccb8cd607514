/*
 * Hands a message string to the task TaskFactory chooses for it; strings with no matching task are
 * ignored.
 */
package com.dortemex.android.business.web.message;

/**
 * desc  : 消息发送器，按消息类型交给对应的任务处理
 */
public class MessageSender {

    /**
     * 按消息类型执行对应的任务
     *
     * @param jsonMessage 消息类型，对应的任务参考 TaskFactory
     */
    public void send(String jsonMessage) {
        MessageTask messageTask = TaskFactory.createTaskFactory(jsonMessage);
        if (messageTask != null) {
            messageTask.task(jsonMessage);
        }
    }
}
