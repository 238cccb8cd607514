/*
 * Serializable holder for a dialog's title, message and list of ButtonModel entries, with plain
 * getters and setters and no defaults, so any field may be null until set.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;
import java.util.List;

public class DialogShowModel implements Serializable {
    private String Title;
    private String Message;
    private List<ButtonModel> Buttons;

    public List<ButtonModel> getButtons() {
        return Buttons;
    }

    public void setButtons(List<ButtonModel> buttons) {
        Buttons = buttons;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
