package com.dortemex.android.platform.tool.service;

import android.content.Context;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.tool.checkupdate.inter.IAppCheckUpdateCallback;

import org.json.JSONObject;

/**
 * What the tool component needs from the app: the update check, the phone call prompt and the
 * tracking of apk downloads.
 */
@THServiceInterfaceDeclare
public interface IPlatformToolService {

    /**
     * 检查更新，结果交给 checkUpdateCallback
     */
    void appCheckUpdate(IAppCheckUpdateCallback checkUpdateCallback);

    /**
     * 拨打电话
     */
    void callPhone(Context context, String pageName, String customerUserId, String phoneNo);

    /**
     * 下载埋点
     */
    void sensorTack(JSONObject jsonObject);

    /**
     * 是否正在显示更新弹窗
     */
    void setIsShowUpdateDialog(boolean isShowUpdateDialog);
}
