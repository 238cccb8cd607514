/*
 * Checks a finished download against the size reported for its url and, if the check passes,
 * unzips it off the main thread. The check is skipped when the SDK turns size comparison off or
 * when the reported size is not positive.
 */
package cn.DorteMex.ew.manage;

import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.util.EwLog;
import com.dortemex.android.lib.dt.usability.UsabilityReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import callback.SizeCallback;

class FileSizeVerifyCallback implements SizeCallback {
    final File file;
    final DownloadListener2 downloadListener;

    FileSizeVerifyCallback(DownloadListener2 downloadListener, File file) {
        this.downloadListener = downloadListener;
        this.file = file;
    }

    @Override
    public void onSuccess(int fileSize) {
        EwLog.i("JsBridgeDebug EWSDK:  act downLoad  onSuccess  " + file.getPath());
        if (!EwSdk.getInstance().isCloseFileCompareSize() && fileSize > 0) {
            try {
                //文件大小校验不成功
                if (file.length() != fileSize) {
                    file.delete();
                    downloadListener.callback.onFailed("md5对比失败，请重新下载");
                    return;
                }
            } catch (Exception e) {
                UsabilityReporter.trackTryCatchEvent(e, null, "md5对比异常");
                file.delete();
                downloadListener.callback.onFailed("md5对比异常，请重新下载");
                return;
            }
        }
        /*校验成功后，解压文件夹*/
        Maybe.create(new UnzipObservable(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NoOpBooleanConsumer(this));
    }
}
