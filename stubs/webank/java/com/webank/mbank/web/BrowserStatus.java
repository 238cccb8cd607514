// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import java.util.HashMap;
import java.util.Map;

/** State of one browser screen. */
public class BrowserStatus {
    public String title = "";
    public boolean titleInTitleBar;
    public boolean backTextShown;
    public BackType backType = BackType.BACK;
    public String backTypeName = BackType.BACK.name();
    public int backStep = -1;
    public boolean disableBack;
    public boolean showProgress = true;
    public boolean translucentStatus = true;
    public boolean translucentNavigation;
    public ThemeUtils theme;
    public final Map<String, Object> nativeInfo = new HashMap<String, Object>();

    public int getBackStep() {
        return backStep;
    }

    /** Takes the theme's settings. */
    public void initFrom(ThemeUtils theme) {
        if (theme != null) {
            showProgress = theme.showProgress;
        }
    }
}
