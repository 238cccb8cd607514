/*
 * Holds the two string codes that tell a plain text message apart from a text-and-image warning
 * message.
 */
package com.dortemex.android.business.homepage.constant;

public @interface BusinessHomepageLlmRectifyType {

    String TYPE_TEXT_MESSAGE = "TEXT_MESSAGE";// 纯文本消息
    String TYPE_WARN_MESSAGE = "WARN_MESSAGE";// 文本和图片的消息样式

}
