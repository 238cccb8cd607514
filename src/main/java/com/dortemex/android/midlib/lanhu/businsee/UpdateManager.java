package com.dortemex.android.midlib.lanhu.businsee;

import android.app.Activity;

import com.dortemex.android.platform.tool.checkupdate.APPCheckUpdateUtil;

/**
 * 版本更新检查，交给 {@link APPCheckUpdateUtil}。
 */
public class UpdateManager {

    private static final UpdateManager INSTANCE = new UpdateManager();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /** 自动检查：非强制升级关闭提示后本次不再提示 */
    public void checkUpdate(Activity activity) {
        APPCheckUpdateUtil.getInstance().checkUpdate(activity);
    }

    /** 手动检查：已是最新版本时也给出提示 */
    public void checkUpdateWithForce(Activity activity) {
        APPCheckUpdateUtil.getInstance().checkUpdate(activity, true);
    }
}
