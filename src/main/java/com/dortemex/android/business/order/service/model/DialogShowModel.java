/*
 * Serializable bean for a dialog built from a title, a message and a list of ButtonModel entries;
 * fields are capitalized and exposed only through getters and setters.
 */
package com.dortemex.android.business.order.service.model;

import java.io.Serializable;
import java.util.List;

public class DialogShowModel implements Serializable {
    private List<ButtonModel> Buttons;

    private String Message;

    private String Title;

    public List<ButtonModel> getButtons() {
        return Buttons;
    }

    public String getMessage() {
        return Message;
    }

    public String getTitle() {
        return Title;
    }

    public void setButtons(List<ButtonModel> buttons) {
        Buttons = buttons;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
