package com.norvedex.core.model;

/**
 * 封装请求.
 */
public interface Request {

    /**
     * 将请求转成字符串.
     * @return 转换后的字符串.
     */
    public String geneteToParamStr();

}
