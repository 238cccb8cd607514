/*
 * Holds the details of a failed JS-to-native call: the called name, its raw parameter string, the
 * page URL, a reason and an error message.
 */
package cn.DorteMex.SafeWebViewBridge.jsbridge.jsbridge.entity;

import java.io.Serializable;

/**
 * Js 调用原生出错时的信息
 */

public class JSBridgeErrorEntity implements Serializable {

    /**
     * js调用原生的字符串
     */
    public String funcName;

    /**
     * js调用原生的参数字符串
     */
    public String funcParam;

    /**
     * 发生在哪个页面
     */
    public String webUrl;

    /**
     * 错误原因
     */
    public String reason = "执行错误";

    /**
     * 错误返回信息
     */
    public String errorMessage;

    /**
     * reason keeps its default, and errorMessage stays null until it is set directly.
     */
    public JSBridgeErrorEntity(String funcName,String funcParam,String webUrl){
        this.funcName = funcName;
        this.funcParam = funcParam;
        this.webUrl = webUrl;
    }

}
