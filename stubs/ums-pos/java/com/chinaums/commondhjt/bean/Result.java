// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.bean;

/** Server answer: code 0 means success. */
public class Result {
    public int code;
    public String msg;
}
