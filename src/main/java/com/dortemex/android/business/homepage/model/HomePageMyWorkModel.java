/*
 * Serializable top-level model for a work section: a title, a flag for the old tech dashboard, a
 * top button model, and a list of HomePageMyWorkReceiveModel entries that each bundle car, user,
 * order and rec data.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomePageMyWorkModel implements Serializable {
    /**
     * A primitive, so it reads false whenever it was never set.
     */
    private boolean useOldTechDashboard;
    private String title;
    private List<HomePageMyWorkReceiveModel> receives;
    private HomePageMyWorkTopButtonModel topButton;

    public List<HomePageMyWorkReceiveModel> getReceives() {
        return receives;
    }

    public String getTitle() {
        return title;
    }

    public HomePageMyWorkTopButtonModel getTopButton() {
        return topButton;
    }

    public boolean isUseOldTechDashboard() {
        return useOldTechDashboard;
    }

    public void setReceives(List<HomePageMyWorkReceiveModel> receives) {
        this.receives = receives;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopButton(HomePageMyWorkTopButtonModel topButton) {
        this.topButton = topButton;
    }

    public void setUseOldTechDashboard(boolean useOldTechDashboard) {
        this.useOldTechDashboard = useOldTechDashboard;
    }
}
