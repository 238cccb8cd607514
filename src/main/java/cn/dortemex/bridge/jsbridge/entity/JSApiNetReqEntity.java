/*
 * Serializable, mutable request description with public fields and no logic; flag starts at -1 and
 * every other field starts null.
 */
package cn.DorteMex.bridge.jsbridge.entity;

import java.io.Serializable;
import java.util.Map;

public class JSApiNetReqEntity implements Serializable {
    //请求头
    public Map<String, String> headers;
    //请求参数
    public Map<String, Object> requestParams;
    //请求体
    public String requestBody;
    //请求地址
    public String url;
    //请求方式
    public String method;
    //请求标识，默认-1
    public int flag = -1;
}
