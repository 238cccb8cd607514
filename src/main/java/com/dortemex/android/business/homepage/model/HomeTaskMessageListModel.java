/*
 * Wraps a list of TaskMessageModel entries, stored as given; the getter returns null until
 * setInfoResps is called.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomeTaskMessageListModel implements Serializable {
    private List<TaskMessageModel> infoResps;

    public List<TaskMessageModel> getInfoResps() {
        return infoResps;
    }

    public void setInfoResps(List<TaskMessageModel> infoResps) {
        this.infoResps = infoResps;
    }
}
