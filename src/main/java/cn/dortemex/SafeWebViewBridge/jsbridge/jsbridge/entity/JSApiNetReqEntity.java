package cn.DorteMex.SafeWebViewBridge.jsbridge.jsbridge.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Js 调用原生方法的curl实体信息
 */

public class JSApiNetReqEntity implements Serializable{

    /**
     * url
     */
    public String url;
    /**
     * 提交方式  get or post
     */
    public String method;

    /**
     * 需要添加的请求头 格式 k-v
     */
    public Map<String,String> headers;

    /**
     * 请求参数 格式 k-v
     */
    public Map<String,Object> requestParams;

    /**
     *  post body
     */
    public String requestBody;

    /**
     * 网络请求标识
     */
    public int flag = -1;

    /**
     * flag stays -1 unless it is assigned. All other fields start null, including headers and
     * requestParams.
     */
    public JSApiNetReqEntity(){

    }

}
