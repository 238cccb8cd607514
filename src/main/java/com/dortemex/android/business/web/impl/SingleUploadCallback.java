/*
 * Holds the settings for one image upload requested from the web bridge. When callback supplies
 * the source image string, it starts an upload of cropFileName whose SingleImageUploadListener
 * replies to handler and updates the owner's progress handler.
 */
package com.dortemex.android.business.web.impl;

import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;

class SingleUploadCallback implements IDispatchOneResultCallback<String> {




    final IBridgeCallbackListenerImpl owner;
    final String cropFileName;
    final ThBridgeCallback handler;
    //预制参数
    final boolean isPrivateUpload;
    final String dirPath;
    final boolean saveResource;

    SingleUploadCallback(IBridgeCallbackListenerImpl owner, String cropFileName, ThBridgeCallback handler, boolean isPrivateUpload, String dirPath, boolean saveResource) {
        this.owner = owner;
        this.cropFileName = cropFileName;
        this.handler = handler;
        this.isPrivateUpload = isPrivateUpload;
        this.dirPath = dirPath;
        this.saveResource = saveResource;
    }

    /**
     * Each call starts a new upload of the same cropFileName, with PRIVATE type when
     * isPrivateUpload is set and IMG otherwise. dirPath and saveResource pass through unchanged,
     * and the fourth argument is always null.
     */
    @Override
    public void callback(String sourceImage) {
        // 数据初始化完了
        TuHuUpload.startNotRefreshToken(cropFileName, new SingleImageUploadListener(this, sourceImage),
                isPrivateUpload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, dirPath,saveResource);
    }


}
