/*
 * Unzips a verified package into its fresh directory. On success, ResLockManager renames that
 * directory into the module's target folder, and both steps are tracked. It runs on the io thread
 * chosen in FileSizeVerifyCallback and emits whether the unzip succeeded.
 */
package cn.DorteMex.ew.manage;

import android.text.TextUtils;

import cn.DorteMex.ew.track.EwTracker;
import cn.DorteMex.ew.util.EwLog;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

class UnzipObservable implements MaybeOnSubscribe<Boolean> {
    final FileSizeVerifyCallback verifyCallback;

    UnzipObservable(FileSizeVerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void subscribe(MaybeEmitter<Boolean> e) throws Exception {
        DownloadListener2 listener = verifyCallback.downloadListener;
        // True means the unzip succeeded; tracking labels the step EW for prefix ew_ and RN for
        // any other prefix.
        boolean unNormalZip = EwUpdateHelper.unzipEwPackage(listener.zipPath, listener.unzipDir);

        EwTracker.getInstance().actWorkFlowTrack("解压更新包", unNormalZip ? "成功" : "失败", listener.product.getUrl(), "", 0d, listener.product.getUrl(), "", TextUtils.equals(listener.prefix, "ew_") ? "EW" : "RN", listener.trackType, listener.product.getName() + "_" + listener.product.getVersion());

        if (unNormalZip) {
            EwLog.d("JsBridgeDebug EWSDK 解压成功 url = " + listener.product.getUrl());
            // The rename receives the download's callback, and its integer result is only tracked,
            // not emitted.
            int result = ResLockManager.getInstance().renameFile(listener.product.getName(), listener.unzipDir, listener.targetDir, listener.callback);
            EwTracker.getInstance().actWorkFlowTrack("重命名包", "重命名包结果：" + result, "", listener.unzipDir + " -> " + listener.targetDir, 0d, listener.product.getUrl(), "", TextUtils.equals(listener.prefix, "ew_") ? "EW" : "RN", listener.trackType, listener.product.getName() + "_" + listener.product.getVersion());

        }
        // Emits the unzip result whatever the rename returned.
        e.onSuccess(unNormalZip);
    }
}
