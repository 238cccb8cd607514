/*
 * Serializable result object with public fields; the constructors fill success, errorMessage and
 * result in growing order, while headers stays null and status keeps -1 until assigned.
 */
package cn.DorteMex.bridge.jsbridge.entity;

import java.io.Serializable;

import okhttp3.Headers;

public class JSApiResEntity implements Serializable {
    //结果，true：接口请求成功
    public boolean success;
    //错误信息
    public String errorMessage;
    //接口内容部分
    public Object result;
    //返回头
    public Headers headers;
    //http请求状态码
    public int status = -1;

    /**
     * Marks the result successful by default, with errorMessage and result left null.
     */
    public JSApiResEntity() {
        this.success = true;
    }

    /**
     * Only success is set here; errorMessage and result stay null.
     */
    public JSApiResEntity(boolean success) {
        this.success = success;
    }

    public JSApiResEntity(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public JSApiResEntity(boolean success, String errorMessage, Object result) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.result = result;
    }
}
