/*
 * Holds the settings for one image of a batch upload. When callback delivers the source image
 * string, it starts uploading cropFileName with a BatchImageUploadListener that reports back
 * through owner and handler. isPrivateUpload picks the PRIVATE upload type, otherwise IMG, and
 * dirPath and saveResource are passed through unchanged.
 */
package com.dortemex.android.business.web.impl;

import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;

class BatchUploadCallback implements IDispatchOneResultCallback<String> {




    final IBridgeCallbackListenerImpl owner;
    final String cropFileName;
    /**
     * size is the total that the listener compares with the owner's shared uploaded list before it
     * sends the combined success reply.
     */
    final int size;
    final ThBridgeCallback handler;
    //预制参数
    final boolean isPrivateUpload;
    final String dirPath;
    final boolean saveResource;

    BatchUploadCallback(IBridgeCallbackListenerImpl owner, String cropFileName, int size, ThBridgeCallback handler, boolean isPrivateUpload, String dirPath, boolean saveResource) {
        this.owner = owner;
        this.cropFileName = cropFileName;
        this.size = size;
        this.handler = handler;
        this.isPrivateUpload = isPrivateUpload;
        this.dirPath = dirPath;
        this.saveResource = saveResource;
    }

    @Override
    public void callback(String sourceImage) {
        // 数据初始化完了
        TuHuUpload.startNotRefreshToken(cropFileName, new BatchImageUploadListener(this, sourceImage),
                isPrivateUpload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, dirPath,saveResource);
    }

}
