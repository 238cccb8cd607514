/*
 * Acts on the chat type chosen by KeFuSdkManager.getSDKType. H5 fetches login info and passes it
 * to LoginInfoCallback for the degraded page, and any other type goes to the manager's lookup,
 * which opens the chat or login screen.
 */
package com.android.tuhukefu;

import android.app.Activity;

import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.callback.GetChatTypeCallBack;

class ChatTypeStarter implements GetChatTypeCallBack {
    /**
     * Also read by LoginInfoCallback, to report errors and to open the degraded page.
     */
    final KeFuSdkManager keFuSdkManager;
    final Activity activity;

    ChatTypeStarter(KeFuSdkManager keFuSdkManager, Activity activity) {
        this.keFuSdkManager = keFuSdkManager;
        this.activity = activity;
    }

    @Override
    public void startChatByChatType(ChatType chatType, KeFuParams keFuParams) {
        //进入H5界面或者 IM界面
        if (ChatType.H5 == chatType) {
            KeFuClient.getInstance().getLoginInfo(keFuParams.getUserId(),
                    keFuParams.getUserName(), keFuParams.getPhoneNo(), new LoginInfoCallback(this, keFuParams));
        } else {
            keFuSdkManager.getKeFuInfoOrStatChatOrLogin(activity, keFuParams,
                    chatType);
        }
    }
}
