package com.dortemex.android.platform.tool.checkupdate.inter;

import com.dortemex.android.platform.tool.checkupdate.model.AppVersionInfoModel;

/**
 * Receives the version found by an update check.
 */
public interface IAppCheckUpdateCallback {

    void appUpdate(AppVersionInfoModel versionInfoModel);
}
