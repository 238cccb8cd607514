/*
 * Static helpers for the update flow: clearing a module's cache folder, copying bundled assets,
 * starting a full-package download and unzipping it. downloadFullPackage removes leftover files,
 * picks a fresh unzip directory next to the target folder, and queues a DownloadTask. That task's
 * DownloadListener2 carries the paths through the size check, the unzip on an io thread and the
 * final rename into the target folder.
 */
package cn.DorteMex.ew.manage;

import android.text.TextUtils;

import cn.DorteMex.bridge.preload.LocalWebLoader;
import cn.DorteMex.bridge.preload.ew.EwFolder;
import cn.DorteMex.bridge.preload.ew.EwProduct;
import cn.DorteMex.bridge.util.ZipUtil;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.http.DownloadQueue;
import cn.DorteMex.ew.http.DownloadTask;
import cn.DorteMex.ew.util.AssetsUtil;
import cn.DorteMex.ew.util.EwLog;
import com.dortemex.android.lib.dt.usability.UsabilityReporter;

import java.io.File;
import java.util.List;

public class EwUpdateHelper {

    static boolean clearCacheFolder(String name, EwFolder folder, String prefix) {
        EwLog.i("EWSDK  clearCaheFolder "+name);
        // A name of exactly public wipes the whole root without touching saved versions and
        // returns true; any other name clears only its own folder, blanks its saved version and
        // returns false.
        if (TextUtils.equals(name, "public")) {
            // 公共模块清除整个根目录
            LocalWebLoader.clearFiles(folder.root());
            return true;
        } else {
            LocalWebLoader.clearFiles(folder.path(name));
            EwSpStore.putString(EwSpStore.getSpKeyVersion(prefix, name), "");
            return false;
        }
    }

    static boolean copyAssetsFile(String name, EwFolder folder) {
        EwLog.i("EWSDK  copyAssetsFile "+name);
        // Copies assets under www/<name>, such as www/home, into the module's cache path and
        // returns the copier's result.
        return AssetsUtil.copyFiles(EwSdk.getInstance().getContext(), "www" + File.separator + name, folder.path(name));
    }

    private static String getPatchUrl(EwProduct product) {
        if(TextUtils.isEmpty(product.getPpd())){
            return "";
        }
        String version = EwSpStore.getString(EwSpStore.getSpKeyVersion("ew_", product.getName()));
        if(TextUtils.isEmpty(version)){
            return "";
        }
        return  product.getPpd() + "/patch/" + version + "-" +product.getVersion() + ".zip";
    }






    static void downloadFullPackage(String prefix, String name, String folderPath, EwProduct product, DownloadCallback2 callback) {
        /** make sure no old zip file exist.*/
        String zipPath = EwSdk.getInstance().getDownLoadWebDir() + product.getUrl().hashCode() + ".zip";
        String zipTempPath = zipPath + ".temp";
        try {
            File zipTempFile = new File(zipTempPath);

            if (zipTempFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                zipTempFile.delete();
            }

            File zipFileFull = new File(zipPath);

            if (zipFileFull.exists()) {
                //noinspection ResultOfMethodCallIgnored
                zipFileFull.delete();
            }

            File zipFileFolder = new File(folderPath);
            if (zipFileFolder.exists()) {
                //noinspection ResultOfMethodCallIgnored
                zipFileFolder.delete();
            }
        } catch (Exception e) {
            UsabilityReporter.trackTryCatchEvent(e, null, "delete_zip");
        }
        // A fresh directory beside the target, named by the current time in milliseconds plus the
        // product hash, keeps the unzipped files apart from the live folder until ResLockManager
        // renames them into folderPath.
        String unzipPath = new File(folderPath).getParent() + "/" + System.currentTimeMillis() + product.getHash();
        String downLoadUrl = product.getUrl();
        EwLog.i("EWSDK 全量更新 name="+product.getName()+" url="+downLoadUrl);
        // The module name becomes the listener's trackType and folderPath its target directory;
        // the product's priority is passed to the shared DownloadQueue.
        DownloadTask task = new DownloadTask(downLoadUrl, zipPath, product.getPriority(), product.getName(), new DownloadListener2(downLoadUrl,callback,zipPath,unzipPath,product,prefix,name, folderPath));
        DownloadQueue.getInstance().enqueue(task);
    }

      /**
       * Returns false instead of throwing when unzipping fails, after logging the exception and
       * reporting it.
       */
      static boolean unzipEwPackage(String zipPath, String unzipPath) {
        EwLog.i("EWSDK unEwZip  "+zipPath);
        try {
            EwLog.i("JsBridgeDebug EWSDK unEwZip to "+unzipPath);
            ZipUtil.unzipFolder(zipPath, unzipPath);
            return true;
        } catch (Exception e) {
            EwLog.e("EWSDK unEwZip  "+e.getMessage());
            UsabilityReporter.trackTryCatchEvent(e, null, "EWSDK unEwZip");
            return false;
        }
    }

    public static String getCacheRootDir(){
        return EwSdk.getInstance().getEwDir();
    }

    public static String getLocalRootDir(){
        return "/android_asset/www/";
    }


    public static void preloadImage(EwProduct product){
        List<String> images = product.getImages();
        // A product with no images returns early; otherwise the whole list goes to the SDK's image
        // loader.
        if (images == null || images.isEmpty()) {
            return;
        }
        EwSdk.getInstance().getImageLoader().loadImages(images);
    }
}
