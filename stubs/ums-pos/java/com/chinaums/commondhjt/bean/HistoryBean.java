// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.bean;

/** One card transaction of the day's history (parsed from JSON). */
public class HistoryBean {
    public String amount;
    public String card_no;
    public String pay_type;
    public String trans_type;
    public String vouch_no;
}
