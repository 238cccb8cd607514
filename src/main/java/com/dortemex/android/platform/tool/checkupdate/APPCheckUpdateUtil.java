/*
 * Checks for a newer app version through the platform tool service, shows an update dialog, then
 * downloads either a full APK or a bsdiff patch on a worker thread and hands the result to the
 * system installer. Control runs checkUpdate → service callback → showUpdateDialog, which records
 * URLs, MD5 and isPatch → storage permission → continueUpdate, which picks file paths →
 * showDownDialog, which builds the timer, handler and worker. The worker streams bytes into total,
 * and a TimerTask posts total to ProgressHandler every 1.5 s to drive the progress dialog. The
 * worker then merges or checks the MD5 and installs fileApk. Instance fields are shared between
 * the UI thread and the worker, so they must be set before continueUpdate runs.
 */
package com.dortemex.android.platform.tool.checkupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.AbiUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.diff.BsDiff;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.tool.R;
import com.dortemex.android.platform.tool.checkupdate.dialog.AppUpdateInfoDialog;
import com.dortemex.android.platform.tool.checkupdate.dialog.DownApkDialog;
import com.dortemex.android.platform.tool.checkupdate.model.AppVersionInfoModel;
import com.dortemex.android.platform.tool.service.IPlatformToolService;

import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionRequester;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class APPCheckUpdateUtil {

    /**
     * Message what codes shared by DownRunnable, the TimerTask and ProgressHandler; DOWN_WHAT is
     * also the starting value of isUpdateType.
     */
    private static final int CANCEL_DOWN_WHAT = -5;//取消下载
    private static final int CANNOT_DOWN_WHAT = -1;//下载失败
    private static final int DOWN_WHAT = 1;//下载中
    /**
     * Static so the static ProgressHandler can set it to 3 when a download or merge completes; the
     * "立即安装" listener toasts while it is DOWN_WHAT and installs only when it is 3.
     */
    private static int isUpdateType = DOWN_WHAT;
    private static final int MERGE_DONE = 2;   //合并完成
    private static final int MERGE_FAILURE = 3;   //合并失败

    /**
     * Bytes read so far by getFileFromServer on the worker thread; reset to 0 at each download
     * start and sampled by each TimerTask tick.
     */
    private int total;
    private boolean hasShowUpdateDialog = false;  //是否已经显示更新对话框
    /**
     * Set when the user closes the update dialog; checkUpdate then drops later updateType 1
     * results unless isNeedFeedBack is true.
     */
    private boolean hasNotifyUpdate = false;  //非强制更新的升级包主动提示过
    /**
     * Chosen in showUpdateDialog; cleared by continueUpdate when no patch path can be made, and by
     * DownRunnable after a failed merge.
     */
    private boolean isPatch = false;
    /**
     * Set after a failed merge so the next showUpdateDialog does not choose a patch again.
     */
    private boolean isForceFullApk = false;//是否强制下载全量
    /**
     * Target of a full download and also the output of a patch merge, so it is always the file
     * handed to the installer.
     */
    private File fileApk;
    private File patchApk;
    /**
     * Uri of fileApk, set after a successful download or merge; the "立即安装" button reuses it.
     */
    private Uri data;
    private DownApkDialog mDownApkDialog;

    /**
     * Replaced on every showDownDialog call; ProgressHandler cancels its own captured reference
     * when a download ends.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    private String newPatchUrl = "";
    private String newUrl = "";
    private String newVersionMd5 = "";

    /**
     * Created on the first getInstance call; every caller then shares the same download state
     * through this one object.
     */
    private static APPCheckUpdateUtil mAPPCheckUpdateUtil;

    /**
     * Created in showDownDialog with the no-argument Handler constructor, so it is bound to that
     * thread's Looper and the worker's messages are handled there.
     */
    private ProgressHandler mProgressHandler;

    public static APPCheckUpdateUtil getInstance() {
        if (mAPPCheckUpdateUtil == null) {
            mAPPCheckUpdateUtil = new APPCheckUpdateUtil();
        }
        return mAPPCheckUpdateUtil;
    }

    /**
     * Worker-thread body: downloads, then either merges the patch or checks the MD5, reports
     * through mProgressHandler, and installs.
     */
    class DownRunnable implements Runnable {
        private Activity mActivity;
        private String mNewVersionMd5;

        DownRunnable(Activity activity, String newVersionMd5) {
            mActivity = activity;
            mNewVersionMd5 = newVersionMd5;
        }

        @Override
        public void run() {
            try {
                long startTime = System.currentTimeMillis();
                // isPatch is read when the thread runs, so it picks the patch URL and patchApk or
                // the full URL and fileApk.
                File file = getFileFromServer(mActivity, isPatch ? newPatchUrl : newUrl, isPatch ? patchApk : fileApk);
                Thread.sleep(1000);
                // A null file means the user cancelled or storage was not mounted; nothing more
                // happens here in that case.
                if (file != null && file.exists()) {
                    long mergeStartTime = System.currentTimeMillis();
                    boolean mergeResult = false;
                    // BsDiff.patch receives the expected MD5 and writes the merged package into
                    // fileApk.
                    if (isPatch) {
                        mergeResult = mergePatch(mActivity, file, mNewVersionMd5);
                        if (!mergeResult) {
                            sensorTrack(startTime, mergeStartTime, false);
                            // Switching to full-APK mode here means the "重新安装" button shown on
                            // MERGE_FAILURE, which calls continueUpdate, downloads the full
                            // package.
                            isForceFullApk = true;
                            isPatch = false;
                            Message message = new Message();
                            message.what = MERGE_FAILURE;
                            mProgressHandler.sendMessage(message);
                            return;
                        } else {
                            Message message = new Message();
                            message.what = MERGE_DONE;
                            mProgressHandler.sendMessage(message);
                        }
                    } else if (!TextUtils.isEmpty(mNewVersionMd5) && !mNewVersionMd5.equalsIgnoreCase(getFileMd5(file))) {
                        Message message = new Message();
                        message.what = CANNOT_DOWN_WHAT;
                        mProgressHandler.sendMessage(message);
                        return;
                    }
                    // For a full download mergeStartTime is taken just before this call, so
                    // mergeDuration is near 0 and mergeResult is false.
                    sensorTrack(startTime, mergeStartTime, mergeResult);
                    // Both branches install fileApk, since a merge writes its output there too.
                    data = FileUtils2.getFileUri(mActivity, fileApk);
                    if (data != null && data != Uri.EMPTY) {
                        installApk(mActivity, data);
                    }
                }
            } catch (Exception e) {
                Message message = new Message();
                message.what = CANNOT_DOWN_WHAT;
                mProgressHandler.sendMessage(message);
            }
        }
    }

    /**
     * Reads the file in 8 KB chunks into MD5 and formats each digest byte as two lowercase hex
     * digits, giving 32 characters. The & 0xff makes a byte such as -1 print as "ff" rather than a
     * negative value.
     */
    private static String getFileMd5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private void showSDCardErrorInfo(Activity activity) {
        ToastUtil2.getInstance().showCommonToast(activity, "SDCard不存在或者被写保护");
    }

    /**
     * Each tick copies the current total into a DOWN_WHAT message; getFileFromServer schedules it
     * at delay 0 with a 1500 ms period.
     */
    private TimerTask getTimerTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = DOWN_WHAT;
                message.getData().putInt("size", total);
                if (mProgressHandler != null)
                    mProgressHandler.sendMessage(message);
            }
        };
        return task;
    }

    /**
     * Static, holding the activity only weakly. It gets the dialog, file, isPatch and timer at
     * construction, so later changes to the outer fields do not reach it.
     */
    private static class ProgressHandler extends Handler {
        private DownApkDialog downApkDialog;
        private WeakReference<Activity> mActivity;
        private File apkFile;
        private boolean isPatch;
        private Timer timer;

        ProgressHandler(Activity activity, DownApkDialog downApkDialog, File apkFile, boolean isPatch, Timer timer) {
            mActivity = new WeakReference<>(activity);
            this.downApkDialog = downApkDialog;
            this.apkFile = apkFile;
            this.isPatch = isPatch;
            this.timer = timer;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_WHAT:
                    // Patch branch: the bar's max came from the patch's content length. size is
                    // divided by 1.1 before display, so 1100 bytes shows as 1000. This branch
                    // never shows tv_ok; MERGE_DONE does that.
                    if (isPatch) {
                        int size = msg.getData().getInt("size");
                        double progress = size / 1.1;
                        downApkDialog.pb_download_progress.setProgress((int) progress);
                        Logger2.e("size = ");
                        // Percent is progress/max × 100, truncated; for example 512 of 1024 gives
                        // 50.
                        int percent = (int) (downApkDialog.pb_download_progress.getProgress() * 1.0f / (downApkDialog.pb_download_progress.getMax()) * 100);
                        downApkDialog.tv_progress_percent.setText(percent + "%");
                    } else {
                        //更新进度
                        int size = msg.getData().getInt("size");
                        downApkDialog.pb_download_progress.setProgress(size);
                        int percent = (int) (downApkDialog.pb_download_progress.getProgress() * 1.0f / (downApkDialog.pb_download_progress.getMax()) * 100);
                        downApkDialog.tv_progress_percent.setText(percent + "%");
                        // Completion is seen on the first tick after the last byte arrives; it
                        // switches the OK button to the installable state and stops the timer.
                        if (downApkDialog.pb_download_progress.getProgress() == downApkDialog.pb_download_progress.getMax() && percent == 100) {
                            isUpdateType = 3;
                            downApkDialog.tv_ok.setVisibility(View.VISIBLE);

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                    break;
                // Deletes the apkFile captured at construction, which is fileApk, and stops
                // progress ticks.
                case CANNOT_DOWN_WHAT:
                    ToastUtil2.getInstance().showCommonToast(mActivity.get(), "更新失败");
                    if (apkFile != null && apkFile.exists()) {
                        boolean result = apkFile.delete();
                        Logger2.e("APPCheckUpdateUtil 更新失败，删除文件" + (result ? "成功" : "失败"));
                    }

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
                case CANCEL_DOWN_WHAT:
                    ToastUtil2.getInstance().showCommonToast(mActivity.get(), "更新取消");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
                // Forces the bar and text to full, because the patch ticks were scaled down and
                // may never reach max.
                case MERGE_DONE:
                    downApkDialog.pb_download_progress.setProgress(downApkDialog.pb_download_progress.getMax());
                    downApkDialog.tv_progress_percent.setText("100%");
                    isUpdateType = 3;
                    downApkDialog.tv_ok.setVisibility(View.VISIBLE);

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
                case MERGE_FAILURE:
                    ToastUtil2.getInstance().showCommonToast(mActivity.get(), "更新失败");
                    if (apkFile != null && apkFile.exists()) {
                        boolean result = apkFile.delete();
                        Logger2.e("APPCheckUpdateUtil 更新失败，删除文件" + (result ? "成功" : "失败"));
                    }

                    // Shows the retry button, whose listener restarts the download in full-APK
                    // mode.
                    downApkDialog.tv_cancel.setVisibility(View.VISIBLE);

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
            }
        }
    }

    /**
     * Launches the package installer on the Uri with the APK MIME type. On Android N and later,
     * setFlags replaces any earlier flags and the read grant lets the installer open the Uri.
     * Errors from startActivity are only printed.
     */
    private void installApk(Activity activity, Uri data) {
        if (data != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从服务器下载apk or 补丁
     *
     * @param activity
     * @param url
     * @param saveFile
     * @return
     * @throws Exception
     */
    private File getFileFromServer(Activity activity, String url, File saveFile) throws Exception {
        // Downloads only when external storage is mounted; otherwise it shows a toast and returns
        // null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Reset so progress ticks for a retry start from zero.
            total = 0;
            Logger2.i("开始下载" + url);
            URL uri = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            boolean cancelled = false;
            try {
                conn.setConnectTimeout(10000);
                // The bar's max is the server's content length in bytes, the same unit the loop
                // adds to total.
                mDownApkDialog.pb_download_progress.setMax(conn.getContentLength());
                try (InputStream is = conn.getInputStream();
                     OutputStream output = new BufferedOutputStream(new FileOutputStream(saveFile));
                     BufferedInputStream bis = new BufferedInputStream(is)) {
                    byte once[] = new byte[1024];
                    int len;

                    // The timer runs only if the dialog is visible when the stream opens.
                    if (timer != null && timerTask != null && mDownApkDialog.isShowing()) {
                        timer.schedule(timerTask, 0, 1500);
                    }
                    while ((len = bis.read(once)) != -1) {
                        output.write(once, 0, len);
                        total += len;
                        // Closing the dialog is the cancel signal, checked after every 1 KB chunk.
                        if (!mDownApkDialog.isShowing()) {
                            cancelled = true;
                            break;
                        }
                    }
                }
            } finally {
                // Runs even when reading throws, so the connection is released before the
                // exception reaches DownRunnable.
                conn.disconnect();
            }
            // The partial file is deleted only after try-with-resources has closed its stream.
            if (cancelled) {
                saveFile.delete();
                Message message = new Message();
                message.what = CANCEL_DOWN_WHAT;
                mProgressHandler.sendMessage(message);
                return null;
            }
            return saveFile;
        } else {
            showSDCardErrorInfo(activity);
        }
        return null;
    }

    /**
     * 继续下载更新新版本
     *
     * @param activity
     */
    private void continueUpdate(Activity activity) {
        // A missing full-APK path aborts with a toast before any dialog or thread is created.
        String filePath = createDir(activity);
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil2.getInstance().showCenterToast(activity, "更新失败");
            return;
        }
        if (isPatch) {//使用增量更新,新建一个临时文件放patch
            // Uses a timestamped name ending "patch" so the patch file has its own path separate
            // from fileApk.
            String patchPath = FileUtils2.generatePath(activity, "other", DateUtil.getTimeStamp() + "patch", ".apk");
            if (TextUtils.isEmpty(patchPath)) {//新建失败
                // Falls back to a full download when no patch file can be created.
                isPatch = false;
            } else {
                patchApk = new File(patchPath);
            }
        }
        fileApk = new File(filePath);
        showDownDialog(activity);
    }

    private String createDir(Activity activity) {
        return FileUtils2.generatePath(activity, "other", ".apk");
    }

    /**
     * 下载
     *
     * @param activity
     */
    private void showDownDialog(Activity activity) {
        // The dialog and its listeners are built once and reused on retries, so the listeners keep
        // the first activity they captured.
        if (mDownApkDialog == null) {
            mDownApkDialog = new DownApkDialog(activity, R.style.platform_tool_AlertDialogStyle);
            mDownApkDialog.setOkListener("立即安装", view -> {
                switch (isUpdateType) {
                    case DOWN_WHAT:
                        ToastUtil2.getInstance().showShort(activity, "正在下载,请稍后");
                        break;
                    case 3:
                        if (data != null) {
                            installApk(activity, data);
                        }
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // The retry button hides itself and restarts through continueUpdate, which now sees
            // the isPatch value left by the failed merge.
            mDownApkDialog.setCancelListener("重新安装", view -> {
                view.setVisibility(View.GONE);
                continueUpdate(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        try {
            mDownApkDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A fresh TimerTask is needed each time, because a java.util.TimerTask can be
            // scheduled only once.
            timerTask = getTimerTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A cancelled Timer cannot schedule again, so any old one is cancelled and replaced.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The handler must exist before the thread starts, because the worker posts to it, and
            // after the new timer, because it captures that reference.
            mProgressHandler = new APPCheckUpdateUtil.ProgressHandler(activity, mDownApkDialog, fileApk, isPatch, timer);
            DownRunnable downRunnable = new DownRunnable(activity, newVersionMd5);
            Thread thread = new Thread(downRunnable);
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(Activity activity, AppVersionInfoModel versionInfoModel) {
        // A patch is used only if a patch URL is present and no earlier merge failed.
        isPatch = (versionInfoModel.getPatchInfo() != null && !TextUtils.isEmpty(versionInfoModel.getPatchInfo().getPatchUrl()) && !isForceFullApk);
        if (versionInfoModel.getPatchInfo() != null) {
            newPatchUrl = versionInfoModel.getPatchInfo().getPatchUrl();
        }
        newVersionMd5 = versionInfoModel.getMd5();
        newUrl = versionInfoModel.getDownloadUrl();

        //armeabi-v7a平台且配置了兼容包地址和MD5时，使用兼容包
        if ("armeabi-v7a".equals(AbiUtils.getAbi()) &&
                !TextUtils.isEmpty(versionInfoModel.getCptDownloadUrl()) &&
                !TextUtils.isEmpty(versionInfoModel.getCptVersionMD5())) {
            // On armeabi-v7a devices with both a compatible URL and its MD5 set, these replace the
            // default package.
            newVersionMd5 = versionInfoModel.getCptVersionMD5();
            newUrl = versionInfoModel.getCptDownloadUrl();
        }

        AppUpdateInfoDialog appUpdateInfoDialog = new AppUpdateInfoDialog(activity);
        appUpdateInfoDialog.setClickListener(v -> {
            // The update button first requests storage permission and downloads only once it is
            // granted.
            if (v.getId() == R.id.btUpdate) {
                PermissionRequester.requestStorage(activity, new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        continueUpdate(activity);
                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {
                        ToastUtil2.getInstance().showCenterToast(activity, "请打开存储权限");
                    }
                });
            } else if (v.getId() == R.id.ivClose) {
                // Closing marks the update as notified and clears hasShowUpdateDialog so
                // checkUpdate can show again, then tells the service the dialog is gone.
                if (appUpdateInfoDialog != null) {
                    appUpdateInfoDialog.dismissUpdateDialog();
                }
                hasNotifyUpdate = true;
                hasShowUpdateDialog = false;
                IPlatformToolService platformToolService = THServiceManager.get(IPlatformToolService.class);
                if (null != platformToolService) {
                    platformToolService.setIsShowUpdateDialog(false);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // versionType 1 selects the "版本更新" label and any other value selects the other label;
        // updateType == 2 is passed as the dialog's last flag.
        String updateType = versionInfoModel.getVersionType() == 1 ? "版本更新" : "应用内测邀请";
        appUpdateInfoDialog.setUpdateInfo(versionInfoModel.getVersionNo(), updateType, versionInfoModel.getContent(), versionInfoModel.getUpdateType() == 2);
        // The dialog is only shown on an activity that is not finishing.
        if (!activity.isFinishing()) {
            appUpdateInfoDialog.showUpdateDialog();
        }
    }

    /**
     * Same flow as showUpdateDialog, but it never chooses a patch and does not touch isPatch,
     * hasNotifyUpdate or hasShowUpdateDialog.
     */
    private void showUpdatePluginDialog(Activity activity, AppVersionInfoModel versionInfoModel) {
        newVersionMd5 = versionInfoModel.getMd5();
        newUrl = versionInfoModel.getDownloadUrl();
        if ("armeabi-v7a".equals(AbiUtils.getAbi()) && !TextUtils.isEmpty(versionInfoModel.getCptDownloadUrl()) && !TextUtils.isEmpty(versionInfoModel.getCptVersionMD5())) {
            newVersionMd5 = versionInfoModel.getCptVersionMD5();
            newUrl = versionInfoModel.getCptDownloadUrl();
        }

        AppUpdateInfoDialog appUpdateInfoDialog = new AppUpdateInfoDialog(activity);
        appUpdateInfoDialog.setClickListener(v -> {
            if (v.getId() == R.id.btUpdate) {
                PermissionRequester.requestStorage(activity, new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        continueUpdate(activity);
                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {
                        ToastUtil2.getInstance().showCenterToast(activity, "请打开存储权限");
                    }
                });
            } else if (v.getId() == R.id.ivClose) {
                if (appUpdateInfoDialog != null) {
                    appUpdateInfoDialog.dismissUpdateDialog();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        appUpdateInfoDialog.setUpdateInfo(versionInfoModel.getVersionNo(), "版本更新", versionInfoModel.getContent(), versionInfoModel.getUpdateType() == 2);
        if (!activity.isFinishing()) {
            appUpdateInfoDialog.showUpdateDialog();
        }
    }

    /**
     * 检查更新
     *
     * @param activity
     */
    public void checkUpdate(final Activity activity) {
        // The automatic check: isNeedFeedBack false, so there is no "latest version" toast and no
        // repeat after a close.
        checkUpdate(activity, false);
    }

    /**
     * 处理更新，显示更新对话框
     *
     * @param activity
     */
    public void handleUpdate(final Activity activity, AppVersionInfoModel versionInfoModel) {
        // A null model is ignored silently.
        if (versionInfoModel != null) {
            showUpdatePluginDialog(activity, versionInfoModel);
        }
    }

    /**
     * 检查更新
     *
     * @param activity
     * @param isNeedFeedBack true-手动触发检测版本，已是最新版本时提示
     *                       false-非强制升级在本次关闭提示后不再提示
     */
    public void checkUpdate(final Activity activity, final boolean isNeedFeedBack) {
        if (activity == null) {
            return;
        }

        //避免重复打开
        if (hasShowUpdateDialog) {
            return;
        }

        // Without the service no check happens and no feedback is shown.
        final IPlatformToolService platformToolService = THServiceManager.get(IPlatformToolService.class);
        if (null == platformToolService) {
            return;
        }
        // The callback gets null when there is no newer version.
        platformToolService.appCheckUpdate(versionInfoModel -> {
            if (versionInfoModel != null) {
                // Automatic checks skip updateType 1 once the user has closed its dialog in this
                // process.
                if (!isNeedFeedBack && versionInfoModel.getUpdateType() == 1 && hasNotifyUpdate) {
                    Logger2.i("本次已经提示过非强制升级,不再提示.");
                    return;
                }
                // Set before showing, so repeat calls return early until the close button resets
                // it.
                hasShowUpdateDialog = true;
                platformToolService.setIsShowUpdateDialog(true);
                showUpdateDialog(activity, versionInfoModel);
            } else if (isNeedFeedBack) {
                ToastUtil2.getInstance().showShort(activity, "当前已是最新版本");
            }
        });
    }

    /**
     * 增量更新埋点
     */
    private void sensorTrack(long startTime, long mergeStartTime, boolean mergeResult) {
        try {
            // Both durations run up to now. For example, with start 0, merge start 8000 and now
            // 9500, duration is 9500 and mergeDuration is 1500.
            long downloadTimeMergeDuration = System.currentTimeMillis() - startTime;
            long mergeDuration = System.currentTimeMillis() - mergeStartTime;
            IPlatformToolService platformToolService = THServiceManager.get(IPlatformToolService.class);
            if (platformToolService == null) {
                return;
            }
            JSONObject properties = new JSONObject();
            properties.put("duration", downloadTimeMergeDuration);
            properties.put("mergeDuration", mergeDuration);
            // After a failed merge this is called before isPatch is cleared, so the event still
            // reports true.
            properties.put("isPatch", isPatch);
            properties.put("mergeResult", mergeResult);
            platformToolService.sensorTack(properties);//神策埋点
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the downloaded patch to the installed package at getPackageCodePath and writes the
     * result to fileApk. The oldApkMd5 argument receives newVersionMd5 from DownRunnable, and
     * BsDiff.patch's boolean is returned as the merge result.
     */
    private boolean mergePatch(Activity activity, File newVersionApk, String oldApkMd5) {
        BsDiff bsDiff = new BsDiff();
        return bsDiff.patch(activity.getPackageCodePath(), fileApk.getAbsolutePath(), newVersionApk.getAbsolutePath(), oldApkMd5);
    }
}
