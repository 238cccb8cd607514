package com.android.tuhukefu.bean;

/** One link found in a message text: the matched text, its rule part, the shown words and the address. */
public class RichTextBean {

    public String originText;
    public String rulesText;
    public String clickText;
    public String link;
    public String showText;
}
