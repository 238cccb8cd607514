/*
 * Applies a delta update to an H5 package directory in place. mergeBsDiff locates the extracted
 * diff directory next to the package and copies it into the package. It then reads the patch.json
 * list of entries: patch entries go through mergeFile, deleted entries remove files, and an empty
 * list falls back to a plain folder copy. mergeFile rebuilds one file with BigNews.make and then
 * checks its MD5. getBsDiffConfig supplies the raw JSON text that drives the loop.
 */
package cn.DorteMex.bridge.util;

import android.text.TextUtils;

import cn.DorteMex.bridge.preload.ew.BsDiffPatchConfigure;

import ha.excited.BigNews;

import cn.DorteMex.ew.track.EwTracker;

import cn.DorteMex.ew.util.EwLog;
import cn.DorteMex.ew.util.GsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class BsDiffMerger {

    /**
     * 执行BsDiff合成逻辑
     * @param diffName 解压后差量包文件名称
     * @param ewFilePath h5包路径
     * @return 是否成功
     */
    public static boolean mergeBsDiff(String diffName,String ewFilePath){
        long startTime = System.currentTimeMillis();
        File oldFolder = new File(ewFilePath);

        //差量包配置路径
        String bsDiffConfigFilePath = ewFilePath + File.separator + "patch.json";
        // The diff directory is a sibling of the package, e.g. ewFilePath /data/h5/app with
        // diffName d1 gives /data/h5/d1 and config /data/h5/app/patch.json.
        String bsDiffFolder = oldFolder.getParent()+ File.separator + diffName;
        File file = new File(bsDiffFolder);
        //判断差量包文件解压目录是否存在
        if (!file.exists() || !file.isDirectory())
            return false;

        File newFolder = new File(ewFilePath);
        // Same path as oldFolder, so this only creates the package directory when it is absent.
        if (!newFolder.exists()){
            newFolder.mkdirs();
        }
        // The config is read from ewFilePath only after this copy, and the copied .diff files are
        // where mergeFile looks for patches.
        FileUtils2.copyFolder(bsDiffFolder,ewFilePath);

        //获取差量包配置
        String bsDiffConfig = getBsDiffConfig(bsDiffConfigFilePath);
        // Each element describes one relative path with patch/deleted flags and an expected MD5.
        List<BsDiffPatchConfigure> configuresList = GsonUtil.jsonToList(bsDiffConfig, BsDiffPatchConfigure.class);
        EwLog.d("JsBridgeDebug EWSDK bsdiff config=" + bsDiffConfig);
        EwTracker.getInstance().actWorkFlowTrack("增量合成配置","",bsDiffConfig,"",0.0d,"","","","","filePath：" + bsDiffFolder);

        boolean diffSuccess;
        // An empty list means there are no per-file patches, so the whole diff directory is copied
        // over the package instead.
        if (configuresList.size() > 0) {
            //比较文件，合成新包
            diffSuccess = true;
            for (BsDiffPatchConfigure bsDiffPatchConfigure : configuresList) {
                if (bsDiffPatchConfigure.isPatch()) {
                    // The arguments are passed positionally, so the old file comes from the diff
                    // directory, while the new file and its .diff are under ewFilePath.
                    diffSuccess = mergeFile(file, oldFolder, ewFilePath, bsDiffPatchConfigure);
                } else if (bsDiffPatchConfigure.isDeleted()){
                    // A missing file counts as already deleted and leaves diffSuccess unchanged.
                    File file1 = new File(ewFilePath + "/" + bsDiffPatchConfigure.getPath());
                    if (file1.exists()){
                        diffSuccess = file1.delete();
                    }
                }
                // An entry that is neither patch nor deleted keeps the previous result, and the
                // first failure stops all remaining entries.
                if (!diffSuccess) {
                    break;
                }
            }
        } else {
            //如果差量包配置为空，直接覆盖原目录
            diffSuccess = FileUtils2.copyFolder(bsDiffFolder, ewFilePath);
            EwTracker.getInstance().actWorkFlowTrack("文件增量合成","" + diffSuccess,"h5回滚发布","",0.0d,"","","","","");
        }

        //删除patch.json
        File patch = new File(bsDiffConfigFilePath);
        // patch.json is removed whether or not the merge succeeded.
        patch.delete();

        long endTime = System.currentTimeMillis();
        long diffTime = endTime - startTime;
        EwLog.d("JsBridgeDebug EWSDK bsdiff merge耗时=" + diffTime);

        return diffSuccess;
    }

    /**
     * 合并单个文件
     * @param oldFolder 老包路径
     * @param newFolder 新包路径
     * @param bsDiffFolder 差量包路径
     * @param bsDiffPatchConfigure 差量包配置实体类
     * @return 是否成功
     */
    public static boolean mergeFile(File oldFolder,File newFolder,String bsDiffFolder,BsDiffPatchConfigure bsDiffPatchConfigure){
        // For path js/a.js this yields oldFolder/js/a.js, newFolder/js/a.js and
        // bsDiffFolder/js/a.js.diff.
        String oldFile = oldFolder.getPath() + File.separator + bsDiffPatchConfigure.getPath();
        String newFile = newFolder + File.separator + bsDiffPatchConfigure.getPath();
        String diffFile = bsDiffFolder + File.separator + bsDiffPatchConfigure.getPath() + ".diff";
        EwLog.i("JsBridgeDebug EWSDK bsdiff oldPatch=" + oldFile);
        EwLog.i("JsBridgeDebug EWSDK bsdiff newPath=" + newFile);
        EwLog.i("JsBridgeDebug EWSDK bsdiff patchPath=" + diffFile);

        boolean ret = BigNews.make(oldFile, newFile, diffFile);

        EwTracker.getInstance().actWorkFlowTrack("文件增量合成","" + ret,"","",0.0d,"","","","","old：" + oldFile + "_new：" + newFile +"_patch：" + diffFile);


        EwLog.e("JsBridgeDebug EWSDK bsdiff " + bsDiffPatchConfigure.getPath() + " merge result=" + ret);

        //删除diff
        File diff = new File(diffFile);
        // The patch file is removed even when BigNews.make failed.
        diff.delete();

        //比较md5,md5相同，返回true
        if (ret){
            // The MD5 check only runs after a successful make, so true means both the patch and
            // the checksum passed.
            ret = FileUtils2.checkFileMd5(newFile,bsDiffPatchConfigure.getMd5());
            EwLog.e("JsBridgeDebug EWSDK bsdiff md5 check result=" + ret);

            EwTracker.getInstance().actWorkFlowTrack("增量合成Md5校验","" + ret,"","",0.0d,"","" + diffFile,"","","old：" + oldFile + "_new：" + newFile +"_patch：" + diffFile);
        }

        return ret;
    }

    /**
     * 获取差量包配置
     * @param bsDiffConfigPath 差量包配置文件路径
     */
    public static String getBsDiffConfig(String bsDiffConfigPath){
        // With an empty path, the caller receives "" instead of a read attempt.
        if (TextUtils.isEmpty(bsDiffConfigPath)) {
            return "";
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(bsDiffConfigPath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are concatenated without separators, which is harmless for JSON but strips
                // line breaks.
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, such as a missing patch.json, so a read failure looks
        // like an empty config.
        return "";
    }

}
