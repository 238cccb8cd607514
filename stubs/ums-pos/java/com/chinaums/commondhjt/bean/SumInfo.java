// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.bean;

/** Day totals by transaction kind. */
public class SumInfo {
    public String amt0101;
    public String amt0201;
    public String amt0202;
    public String num0101;
    public String num0201;
    public String num0202;
    public String totalAmt;
    public String totalNum;
}
