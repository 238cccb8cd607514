package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class OnlineStorageBatteryDialogModel implements Serializable {
    private int type;
    private String title;
    private String content;
    private List<OnlineStorageBatteryButtonModel> buttons;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public List<OnlineStorageBatteryButtonModel> getButtons() {
        return buttons;
    }

    public void setButtons(List<OnlineStorageBatteryButtonModel> buttons) {
        this.buttons = buttons;
    }
}
