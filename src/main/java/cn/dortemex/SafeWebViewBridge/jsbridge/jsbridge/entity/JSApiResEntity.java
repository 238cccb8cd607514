/*
 * Result of a native call made from JS. It is Serializable, starts as a success with status -1,
 * and its constructors set success first, then, if given, the error message and the result.
 */
package cn.DorteMex.SafeWebViewBridge.jsbridge.jsbridge.entity;

import java.io.Serializable;

/**
 * Js 调用原生返回实体 默认调用成功
 */

public class JSApiResEntity implements Serializable {

    /**
     * 是否运行成功.默认成功
     */
    public boolean success = true;

    /**
     * 返回信息
     */
    public String errorMessage;

    /**
     * 返回数据
     */
    public Object result;

    /**
     * 接口返回时的标识
     */
    public int status = -1;


    /**
     * Keeps every default: success true, status -1, and a null message and result.
     */
    public JSApiResEntity(){

    }

    public JSApiResEntity(boolean isSuccess){
        this.success = isSuccess;
    }

    public JSApiResEntity(boolean isSuccess,String errorMessage){
        this.success = isSuccess;
        this.errorMessage = errorMessage;
    }

    public JSApiResEntity(boolean isSuccess,String errorMessage,Object result){
        this.success = isSuccess;
        this.errorMessage = errorMessage;
        this.result = result;
    }

}
