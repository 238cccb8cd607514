/*
 * Serializable record of a called native method's name, argument and page URL; reason starts with
 * a fixed default text and errorMessage starts null.
 */
package cn.DorteMex.bridge.jsbridge.entity;

import java.io.Serializable;

public class JSBridgeErrorEntity implements Serializable {
    //js调用的原生方法名字
    public String funcName;
    //js调用实参
    public String funcParam;
    //运行的web地址
    public String webUrl;
    public String reason = "执行错误";
    public String errorMessage;

    public JSBridgeErrorEntity(String funcName, String funcParam, String webUrl) {
        this.funcName = funcName;
        this.funcParam = funcParam;
        this.webUrl = webUrl;
    }
}
