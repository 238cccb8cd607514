package com.norvedex.core.model;

/**
 * Implementations fill themselves from the raw response text, and any parse failure is thrown as a
 * checked Exception.
 */
public interface Response {
    /**
     * 解析服务器返回的数据.
     * @param responseStr 响应的文本.
     */
    public void parseFromResponseStr(String responseStr) throws Exception;

}
