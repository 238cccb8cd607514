// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.bean;

/** Locally stored data of an order being completed. */
public class PerferctInfo {
    public String itemId;
    public String shopId;
    public String payData;
    public String queryData;
    public String sendData;
    public int status;
}
