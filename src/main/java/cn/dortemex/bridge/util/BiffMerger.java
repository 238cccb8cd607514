package cn.DorteMex.bridge.util;

import android.text.TextUtils;

import cn.DorteMex.bridge.preload.ew.BiffPatchConfigure;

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

public class BiffMerger {

    /**
     * 执行Biff合成逻辑
     * @param diffName 解压后差量包文件名称
     * @param ewFilePath h5包路径
     * @return 是否成功
     */
    public static boolean mergeBiff(String diffName,String ewFilePath){
        long startTime = System.currentTimeMillis();
        File oldFolder = new File(ewFilePath);

        //差量包配置路径
        String biffConfigFilePath = ewFilePath + File.separator + "patch.json";
        String biffFolder = oldFolder.getParent()+ File.separator + diffName;
        File file = new File(biffFolder);
        //判断差量包文件解压目录是否存在
        if (!file.exists() || !file.isDirectory())
            return false;

        File newFolder = new File(ewFilePath);
        if (!newFolder.exists()){
            newFolder.mkdirs();
        }
        FileUtils2.copyFolder(biffFolder,ewFilePath);

        //获取差量包配置
        String biffConfig = getBiffConfig(biffConfigFilePath);
        List<BiffPatchConfigure> configuresList = GsonUtil.jsonToList(biffConfig, BiffPatchConfigure.class);
        EwLog.d("JsBridgeDebug EWSDK bsdiff config=" + biffConfig);
        EwTracker.getInstance().actWorkFlowTrack("增量合成配置","",biffConfig,"",0.0d,"","","","","filePath：" + biffFolder);

        boolean diffSuccess;
        if (configuresList.size() > 0) {
            //比较文件，合成新包
            diffSuccess = true;
            for (BiffPatchConfigure biffPatchConfigure : configuresList) {
                if (biffPatchConfigure.isPatch()) {
                    diffSuccess = mergeFile(file, oldFolder, ewFilePath, biffPatchConfigure);
                } else if (biffPatchConfigure.isDeleted()){
                    File file1 = new File(ewFilePath + "/" + biffPatchConfigure.getPath());
                    if (file1.exists()){
                        diffSuccess = file1.delete();
                    }
                }
                if (!diffSuccess) {
                    break;
                }
            }
        } else {
            //如果差量包配置为空，直接覆盖原目录
            diffSuccess = FileUtils2.copyFolder(biffFolder, ewFilePath);
            EwTracker.getInstance().actWorkFlowTrack("文件增量合成","" + diffSuccess,"h5回滚发布","",0.0d,"","","","","");
        }

        //删除patch.json
        File patch = new File(biffConfigFilePath);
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
     * @param biffFolder 差量包路径
     * @param biffPatchConfigure 差量包配置实体类
     * @return 是否成功
     */
    public static boolean mergeFile(File oldFolder,File newFolder,String biffFolder,BiffPatchConfigure biffPatchConfigure){
        String oldFile = oldFolder.getPath() + File.separator + biffPatchConfigure.getPath();
        String newFile = newFolder + File.separator + biffPatchConfigure.getPath();
        String diffFile = biffFolder + File.separator + biffPatchConfigure.getPath() + ".diff";
        EwLog.i("JsBridgeDebug EWSDK bsdiff oldPatch=" + oldFile);
        EwLog.i("JsBridgeDebug EWSDK bsdiff newPath=" + newFile);
        EwLog.i("JsBridgeDebug EWSDK bsdiff patchPath=" + diffFile);

        boolean ret = BigNews.make(oldFile, newFile, diffFile);

        EwTracker.getInstance().actWorkFlowTrack("文件增量合成","" + ret,"","",0.0d,"","","","","old：" + oldFile + "_new：" + newFile +"_patch：" + diffFile);


        EwLog.e("JsBridgeDebug EWSDK bsdiff " + biffPatchConfigure.getPath() + " merge result=" + ret);

        //删除diff
        File diff = new File(diffFile);
        diff.delete();

        //比较md5,md5相同，返回true
        if (ret){
            ret = FileUtils2.checkFileMd5(newFile,biffPatchConfigure.getMd5());
            EwLog.e("JsBridgeDebug EWSDK bsdiff md5 check result=" + ret);

            EwTracker.getInstance().actWorkFlowTrack("增量合成Md5校验","" + ret,"","",0.0d,"","" + diffFile,"","","old：" + oldFile + "_new：" + newFile +"_patch：" + diffFile);
        }

        return ret;
    }

    /**
     * 获取差量包配置
     * @param biffConfigPath 差量包配置文件路径
     */
    public static String getBiffConfig(String biffConfigPath){
        if (TextUtils.isEmpty(biffConfigPath)) {
            return "";
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(biffConfigPath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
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
        return "";
    }

}
