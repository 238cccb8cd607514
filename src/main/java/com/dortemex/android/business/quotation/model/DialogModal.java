package com.dortemex.android.business.quotation.model;

import java.io.Serializable;
import java.util.List;

/**
 * The dialog a create check asks for: a title, a content text and its buttons, each button
 * carrying the target it jumps to.
 */
public class DialogModal implements Serializable {
    private String title;
    private String content;
    private List<QuotationEntry> buttons;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<QuotationEntry> getButtons() {
        return buttons;
    }

    public void setButtons(List<QuotationEntry> buttons) {
        this.buttons = buttons;
    }
}
