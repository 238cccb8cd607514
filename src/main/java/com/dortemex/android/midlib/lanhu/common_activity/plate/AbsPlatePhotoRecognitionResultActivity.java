/*
 * Decodes an image file to check its size, then binds the plate recognition service and runs a
 * single recognition inside the connection callback, unbinding right after. The fields picPath,
 * imageWidth and imageHeight carry the input from afterPermissionRecogn to that callback, and
 * recogCode carries its status to showRecognitionResult. Calls run in this order:
 * checkPermissionThenRecognize, afterPermissionRecogn, bindService, onServiceConnected,
 * showRecognitionResult, and finally the subclass's onRecognizeResult. The subclass receives null
 * on any failure; on success it receives the plate-number field, which joins several plates with
 * ";".
 */
package com.dortemex.android.midlib.lanhu.common_activity.plate;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;

import com.kernal.plateid.PlateCfgParameter;
import com.kernal.plateid.PlateRecognitionParameter;
import com.kernal.plateid.RecogService;
import com.kernal.smartvision.R;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 车牌识别
 * 运行时 必须检测权限 READ_PHONE_STATE
 *
 * @see AbsPlatePhotoRecognitionResultActivity#checkPermissionThenRecognize(String) 检测权限后识别
 * <p>
 * 继承后，需要调用 {@link AbsPlatePhotoRecognitionResultActivity#checkPermissionThenRecognize(String)}方法，然后实现 {@link AbsPlatePhotoRecognitionResultActivity#onRecognizeResult(String)} 方法来处理识别结果
 */

public abstract class AbsPlatePhotoRecognitionResultActivity extends BaseV2Activity {


    private String picPath;    //要识别的图像路径
    private Bitmap bitmap;    //要识别的位图
    /**
     * Has 14 slots, one per entry of plateFieldNames, and is replaced wholesale by the array the
     * service returns.
     */
    private String[] recogResults = new String[14]; //保存识别结果
    /**
     * -1 means no recognition has run yet, 0 means success, and any other value is an init or
     * recognition error code.
     */
    private int recogCode = -1;
    /**
     * These defaults are overwritten with the decoded bitmap's size before the service is bound.
     */
    private int imageWidth = 1080;
    private int imageHeight = 1920; //要识别图像的宽、高


    private RecogService.MyBinder recogBinder;
    /**
     * Records whether onDestroy still has to unbind the service.
     */
    private boolean serviceBound;
    /**
     * The index of each name matches the position of the same field in recogResults; only indices
     * 0, 1 and 11 are read below.
     */
    int[] plateFieldNames = new int[]{
            R.string.plate_number,//车牌号码
            R.string.plate_color, //车牌颜色
            R.string.plate_color_code, //车牌颜色代码
            R.string.plate_type_code, //车牌类型代码
            R.string.plate_reliability, //车牌可信度
            R.string.plate_brightness_reviews, //车牌亮度评价
            R.string.plate_move_orientation, //车牌运动方法
            R.string.plate_leftupper_pointX, //车牌左上角X坐标
            R.string.plate_leftupper_pointY,   //车牌左上角Y坐标
            R.string.plate_rightdown_pointX, //车牌右下角X坐标
            R.string.plate_rightdown_pointY,//车牌右下角Y坐标
            R.string.plate_elapsed_time, //识别耗时
            R.string.plate_light,    //车灯
            R.string.plate_car_color  //车身颜色
    };

    /**
     * The whole recognition runs synchronously inside onServiceConnected, so binding the service
     * is what starts the work.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //MyBinder 是 RecogService中的内部类
            recogBinder = (RecogService.MyBinder) service;
            int result_init = recogBinder.getInitPlateIDSDK();
            // 对识别参数进行初始化设置

            if (result_init == 0) {
                // These engine settings are fixed values and are applied again before every
                // recognition.
                PlateCfgParameter mParameter = new PlateCfgParameter();
                mParameter.armpolice = 4;
                mParameter.armpolice2 = 16;
                mParameter.embassy = 12;
                mParameter.individual = 0;
                mParameter.nOCR_Th = 0;
                mParameter.nPlateLocate_Th = 5;
                mParameter.onlylocation = 15;
                mParameter.tworowyellow = 2;
                mParameter.tworowarmy = 6;
                mParameter.szProvince = "";
                mParameter.onlytworowyellow = 11;
                mParameter.tractor = 8;
                mParameter.bIsNight = 1;
                mParameter.newEnergy = 24;
                mParameter.consulate = 22;
                mParameter.Infactory = 18;
                mParameter.civilAviation = 20;
                recogBinder.setRecogArgu(mParameter, 0, 0, 1);
                // The width and height come from the decoded bitmap, so they describe the same
                // file that prp.pic points to.
                PlateRecognitionParameter prp = new PlateRecognitionParameter();
                prp.height = imageHeight; //要识别图像的高度
                prp.width = imageWidth;   //要识别图像的宽度
                prp.pic = picPath;//要识别的图片路径
                prp.devCode = "YOUR_DEV_CODE";  //序列号和授权码
                AppLog.e("识别的图像宽：" + imageWidth + " 高：" + imageHeight);
                recogResults = recogBinder.doRecogDetail(prp); //进行识别，识别的结果保存在recogResults中
                // The status is read after doRecogDetail; a nonzero status replaces the results
                // with a single-element array holding only that code.
                recogCode = recogBinder.getnRet();
                if (recogCode != 0) {
                    String[] tempResults = new String[]{recogCode + ""};
                    showRecognitionResult(tempResults);
                } else {
                    showRecognitionResult(recogResults);
                }
            } else {
                // An init failure is reported the same way, and recogCode is set so that
                // showRecognitionResult takes its failure branch.
                recogCode = result_init;
                String[] tempResults = new String[]{result_init + ""};
                showRecognitionResult(tempResults);
            }

            if (recogBinder != null) {
                // Unbinding after one run means every later recognition binds the service again.
                unbindService(serviceConnection);   //解绑服务
                // Cleared so that onDestroy does not unbind a second time.
                serviceBound = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the connection set to null, onDestroy skips unbinding.
            serviceConnection = null;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a static flag on the service class each time a subclass activity is created, before
        // any binding can happen.
        RecogService.initializeType = false; //表示采用的识别方法
    }

    /**
     * 检查读取手机状态权限，然后执行识别
     *
     * @param path 要识别的图片路径
     */
    protected void checkPermissionThenRecognize(String path) {
        try {
            // Request code 8006; if the permission is granted the recognition starts, and if it is
            // refused only a toast appears and onRecognizeResult is not called.
            PermissionUtil.request(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    8006, "该操作需要读取手机状态权限",
                    new PermissionCallback() {
                        @Override
                        public void onHasPermission() {
                            afterPermissionRecogn(path);
                        }

                        @Override
                        public void onUserCancelPermission(String... permissions) {
                            showToast("您拒绝了权限，无法识别车牌");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void afterPermissionRecogn(String path) {
        final File file = new File(path);
        // Clears the reference from any earlier run, so a missing file cannot reuse an old image.
        bitmap = null;
        if (file.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both a missing file and a file that cannot be decoded end up here and are reported as
        // null.
        if (bitmap == null) {
            onRecognizeResult(null);
            return;
        }
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        // Each side is checked separately, so a 3000x5000 image is rejected even though its width
        // is within the limit.
        if (bitmap.getHeight() > 4096 || bitmap.getWidth() > 4096) {
            //图片大于4096就不给识别了
            showToast("读取图片错误，图片太大,识别不出");
            onRecognizeResult(null);
            return;
        }
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        picPath = path;
        Intent intent = new Intent(getApplicationContext(), RecogService.class);
        // The result of bindService is kept so that onDestroy knows whether it needs to unbind.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);   //绑定服务

    }

    /**
     * Receives null on failure, null or "" when no plate is found, and otherwise the plate number
     * or numbers joined by ";".
     */
    protected abstract void onRecognizeResult(String result);

    /**
     * The branch is chosen from recogCode rather than from results; results is only read when
     * recogCode is 0.
     */
    private void showRecognitionResult(String[] results) {
        //recogCode不为0说明识别失败
        String resultsText = "";
        if (recogCode != 0) {
            resultsText = recogCode + "";
            String resultText;
            // Each listed code adds its own message resource to the text. The text is only logged,
            // and the subclass still receives null.
            if (resultsText.equals("-1001")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_readJPG_error);
            } else if (resultsText.equals("-10001")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_noInit_function);
            } else if (resultsText.equals("-10003")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_validation_faile);
            } else if (resultsText.equals("-10004")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_serial_number_null);
            } else if (resultsText.equals("-10005")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_disconnected_server);
            } else if (resultsText.equals("-10006")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_obtain_activation_code);
            } else if (resultsText.equals("-10007")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_noexist_serial_number);
            } else if (resultsText.equals("-10008")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_serial_number_used);
            } else if (resultsText.equals("-10009")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_unable_create_authfile);
            } else if (resultsText.equals("-10010")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_check_activation_code);
            } else if (resultsText.equals("-10011")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_other_errors);
            } else if (resultsText.equals("-10012")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_not_active);
            } else if (resultsText.equals("-10015")) {
                resultText = getString(R.string.recognize_result) + recogCode + getString(R.string.failed_check_failure);
            } else {
                resultText = getString(R.string.recognize_result) + recogCode + "\n";
            }
            AppLog.e(resultText);
            onRecognizeResult(null);
        } else {
            String plateId = results[0];
            // The empty value is passed to the subclass unchanged, so it arrives as either null or
            // "".
            if (plateId == null || plateId.equals("")) {
                resultsText += getString(plateFieldNames[0]) + ":" + results[0] + ";";
                resultsText += getString(plateFieldNames[1]) + ":" + results[1] + ";";
                resultsText += getString(R.string.recognize_time) + ":null;";
                onRecognizeResult(plateId);
            } else {
                // For example, "A;B" splits into two entries and takes the multi-plate branch.
                String[] plateIdStrings = plateId.split(";");
                int countofplates = plateIdStrings.length;
                ArrayList<String[]> paltestrings = new ArrayList<String[]>(countofplates);
                if (countofplates == 1) {
                    AppLog.i("识别出单个结果");
                    int timeUsed = 0;
                    String timeString = "null";
                    // The elapsed time at index 11 is divided by 1000 using integer division, so
                    // "2500" becomes "2".
                    if (results[11] != null && !results[11].equals("")) {
                        timeUsed = Integer.parseInt(results[11]);
                        timeString = (timeUsed / 1000) + "";
                    }
                    if (plateFieldNames != null) {
                        resultsText += getString(plateFieldNames[0]) + ":" + results[0] + ";";
                        resultsText += getString(plateFieldNames[1]) + ":" + results[1] + ";";
                        resultsText += getString(R.string.recognize_time) + ":" + timeString + "ms;";
                        onRecognizeResult(plateId);
                    }
                } else {
                    AppLog.i("识别出多个结果");
                    // The subclass receives the whole joined string once, and the loop below only
                    // builds the log text.
                    onRecognizeResult(plateId);
                    for (int i = 0; i < countofplates; i++) {
                        // Each per-plate field is split on ";" and indexed by i, so with i = 1 the
                        // second plate number, color and time are used.
                        String[] temNum = results[0].split(";");
                        resultsText += getString(plateFieldNames[0]) + ":" + temNum[i] + ";\n";
                        String[] temColor = results[1].split(";");
                        resultsText += getString(plateFieldNames[1]) + ":" + temColor[i] + ";\n";
                        String[] temTimes = results[11].split(";");
                        int timeUsed = 0;
                        String timeString = "null";
                        if (temTimes[i] != null && !temTimes[i].equals("")) {
                            timeUsed = Integer.parseInt(temTimes[i]);
                            timeString = (timeUsed / 1000) + "";
                        }
                        resultsText += getString(R.string.recognize_time) + ":" + timeString + "ms;\n";
                        resultsText += "\n";//显示多车牌时，为便于区别不同的车牌，换行
                        resultsText += "\n";
                    }
                }
            }
            // The assembled summary is only written to the log and is not shown to the user.
            AppLog.e(getString(R.string.recognize_result) + recogCode + resultsText);
        }
        // Reset so that the next run starts from the "no result" state.
        recogCode = -1;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if the service is still bound and the connection was not cleared, then
        // recycles the decoded bitmap.
        if (serviceBound && serviceConnection != null) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }

    }
}
