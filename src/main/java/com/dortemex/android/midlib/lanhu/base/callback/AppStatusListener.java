package com.dortemex.android.midlib.lanhu.base.callback;

/**
 * 应用切到前台或后台
 */
public interface AppStatusListener extends com.dortemex.android.platform.tool.inter.IAppFrontBackListener {
}
