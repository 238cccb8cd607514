/*
 * Runs a full-screen camera screen that records one video, lets the user replay it, and hands the
 * file back to the caller as an activity result. The SurfaceView callback opens the camera,
 * configures it and starts the preview, and the record button then drives a MediaRecorder that
 * shares that camera. A once-per-second runnable on the main-thread handler advances the timer,
 * the progress ring and the time label, and it stops recording at the maximum length. The boolean
 * release flags record which of the camera, recorder and player this screen still holds, so each
 * teardown path releases only what is open. On submit, the file is either returned as is or first
 * re-encoded on a worker thread.
 */
package com.dortemex.android.platform.video.recorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hw.videoprocessor.VideoProcessor;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.video.recorder.view.CircularProgressBar;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import logging.Logger2;

public class VideoRecordActivity extends FragmentActivity {

    /**
     * Intent extra key under which goVideoRecorder stores the parcelable config and initData reads
     * it back.
     */
    private static final String VIDEO_CONFIG = "video_config";

    private Camera mCamera;
    private MediaRecorder mRecorder;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceview;
    private Button mBtnPlay, mBtnRecord, mBtnCancel, mBtnSubmit;
    private TextView tvTime;

    int width;
    int height;
    private String path;
    private String imgPath;
    private String filePathFolder;
    private String funcDirPath;
    private String tempFilePathFolder;
    private String dirPath;
    LinearLayout mLlRecordOp, mLlRecordBtn;
    private CircularProgressBar mProgress;
    public final int TYPE_VIDEO = 0;
    public final int TYPE_IMAGE = 1;
    private final String TAG = "VideoRecordActivity";
    /**
     * Always TYPE_VIDEO, so the output file is always set on the recorder and "type" in the result
     * is always 0.
     */
    private final int mType = TYPE_VIDEO;
    /**
     * Set from the config in initData. When true, submit re-encodes the clip before returning it,
     * and the progress dialog it shows exists because initData only enables this after creating
     * that dialog.
     */
    private boolean needCompress = false;
    /**
     * When false, recordings go to the temp folder, and the uncompressed source is deleted once
     * compression finishes or fails.
     */
    private boolean saveOriginalResource = true;
    /**
     * Defaults that stay in force when no config arrives; initData overrides the time limits only
     * with positive values.
     */
    private int maxSec = 60;
    private int outWidth = 640;
    private int outHeight = 480;
    private int bitrate;//视频码率
    private int frameRate = 18;//视频帧率
    private int minSec = 0;
    /**
     * Despite the inline note, the code keeps this true while the recorder is running, and
     * stopRecord clears it.
     */
    private boolean mStartedFlag = false;//录制完成的标志
    private boolean mPlayFlag = false;//正在播放的标志
    /**
     * Whole seconds recorded so far. It is reset in startRecord, advanced by the runnable and sent
     * back as the "timer" extra.
     */
    private int timer = 0;//录制的时间
    /**
     * True while this screen holds an opened camera that must still be released. surfaceChanged
     * sets it, and each path that releases the camera clears it.
     */
    private boolean cameraReleaseEnable = true;
    /**
     * True between creating a MediaRecorder and releasing it, so onDestroy releases the recorder
     * only when one is open.
     */
    private boolean recorderReleaseEnable = false;
    private boolean playerReleaseEnable = false;
    private ProgressDialog progressDialog;//压缩视频时的进度条

    /**
     * Created during activity construction on the main thread, so the runnable posted here runs on
     * the UI thread and may update views directly.
     */
    Handler handler = new Handler();
    /**
     * Runs once a second while recording and reposts itself until timer reaches maxSec. Progress
     * is the percentage rounded to two decimals: with maxSec 60 and timer 1 it gives 1.67, and at
     * timer 15 it gives 25.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //当前时间+1
            timer++;
            //当未到最大时
            if (timer < maxSec) {
                //处理录制的百分比
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                //设置精确到小数点后2位
                numberFormat.setMaximumFractionDigits(2);
                String result = numberFormat.format((float) timer / (float) maxSec * 100);
                float progress = Float.parseFloat(result);
                mProgress.setProgress(progress);
                handler.postDelayed(this, 1000);
                tvTime.setText(getCountTimeByLong(timer));
            } else { //别忘了当达到最大时也要处理progressBar百分比问题
                Log.d("到最大拍摄时间", "");
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                //设置精确到小数点后2位
                numberFormat.setMaximumFractionDigits(2);
                String result = numberFormat.format((float) timer / (float) maxSec * 100);
                float progress = Float.parseFloat(result);
                mProgress.setProgress(progress);
                ToastUtil2.getInstance().show(VideoRecordActivity.this, String.format("已达到最大长度限制"), 0);
                stopRecord();
            }
        }
    };


    private static boolean isHooKdHandler = false;

    /**
     * hook Toast 内部的 Handler，避免分发消息时抛出异常
     */
    private static void hook(Toast toast) {
        // Looks up the Toast's inner TN object and its mHandler field by name through reflection,
        // then swaps in the exception-swallowing wrapper. If any step fails, the exception is
        // printed and the toast keeps its own handler.
        try {
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Field sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
            Object tn = sField_TN.get(toast);
            Handler originHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(originHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards every message to the wrapped handler and discards any exception it throws, so a
     * failing toast message cannot crash the thread dispatching it.
     */
    private static class SafelyHandlerWrapper extends Handler {
        private Handler impl;

        SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                impl.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                impl.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * @param activity    调用的Activity
     * @param requestCode requestCode
     * @param config      配置参数
     */
    public static void goVideoRecorder(Activity activity, int requestCode, VideoConfigV2 config) {
        // The caller gets the outcome in onActivityResult under requestCode, with extras "path",
        // "imagePath", "type", "timer" and "saveOriginalResource" when the result is RESULT_OK.
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra(VIDEO_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 选择全屏
        setContentView(R.layout.platform_video_recorder_activity_video_record);
        // Runs before the views are used, because the config values it loads (time limits,
        // folders, compression) are read by the click handlers and by startRecord.
        initData();
        mSurfaceview = findViewById(R.id.mSurfaceview);
        mProgress = findViewById(R.id.mProgress);
        mBtnPlay = findViewById(R.id.mBtnPlay);
        mBtnRecord = findViewById(R.id.mBtnRecord);
        mBtnCancel = findViewById(R.id.mBtnCancle);
        mBtnSubmit = findViewById(R.id.mBtnSubmit);
        mLlRecordOp = findViewById(R.id.mLlRecordOp);
        mLlRecordBtn = findViewById(R.id.mLlRecordBtn);
        tvTime = findViewById(R.id.tvTime);
        // 获取屏幕宽高
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        // A player exists from the start, so stopPlay, playRecord and onDestroy can call it before
        // any playback has happened.
        mMediaPlayer = new MediaPlayer();
        if (mSurfaceview != null) {
            handleSurfaceHolder();
        }
        // One button toggles recording: it stops while mStartedFlag is set and starts otherwise.
        mBtnRecord.setOnClickListener(v -> {
            if (mStartedFlag) {
                stopRecord();
            } else {
                startRecord();
            }
        });
        mBtnPlay.setOnClickListener(v -> {
            playRecord();
        });
        // Cancel deletes the recorded file only if it is a regular file that exists, then returns
        // RESULT_CANCELED.
        mBtnCancel.setOnClickListener(v -> {
            stopPlay();
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            setResult(RESULT_CANCELED);
            finish();
        });
        // Submit puts the shared extras into one intent. Only "path" differs between the
        // compressed and the direct branch.
        mBtnSubmit.setOnClickListener(v -> {
            stopPlay();
            Intent intent = new Intent();
            intent.putExtra("imagePath", imgPath);
            intent.putExtra("type", mType);
            intent.putExtra("timer", timer);
            intent.putExtra("saveOriginalResource", saveOriginalResource);
            if (needCompress) {
                progressDialog.show();
                // The compressed copy goes into the same folder as the recording, named by a fresh
                // timestamp plus "_compress.mp4".
                final String destFile = dirPath + "/" + getDate() + "_compress.mp4";
                // 在子线程中压缩视频
                new Thread(() -> {
                    try {
                        VideoProcessor.processor(getApplicationContext())
                                .input(path)
                                .output(destFile)
                                .outWidth(outWidth)
                                .outHeight(outHeight)
                                .bitrate(bitrate)
                                .frameRate(frameRate)
                                .startTimeMs(0)
                                .endTimeMs(maxSec * 1000)
                                .changeAudioSpeed(true)
                                .process();
                        if (!saveOriginalResource) {
                            doFileDelete(path);
                        }
                        intent.putExtra("path", destFile);
                        setResult(RESULT_OK, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!saveOriginalResource) {
                            doFileDelete(path);
                            doFileDelete(destFile);
                        }
                    }
                    // The dialog is dismissed and the screen finished only if the activity was not
                    // destroyed while the worker ran.
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                        finish();
                    }
                }).start();
            } else {
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData() {
        // With no config, the function returns early: the defaults stay, and no progress dialog is
        // created.
        VideoConfigV2 videoConfig = getIntent().getParcelableExtra(VIDEO_CONFIG);
        if (videoConfig == null) {
            return;
        }
        if (videoConfig.getRecordMaxTime() > 0) {
            maxSec = videoConfig.getRecordMaxTime();
        }
        if (videoConfig.getRecordMinTime() > 0) {
            minSec = videoConfig.getRecordMinTime();
        }
        outWidth = videoConfig.getOutWidth();
        outHeight = videoConfig.getOutHeight();
        needCompress = videoConfig.getNeedCompress();
        // A remote config switch overrides the caller and always turns compression off.
        if (ConfigManager.getInstance().getCurrentSwitchByKey("video_record_do_not_compress")) {
            needCompress = false;
        }
        saveOriginalResource = videoConfig.getSaveOriginalResource();
        funcDirPath = videoConfig.getCachePath();
        bitrate = videoConfig.getBitRate();
        frameRate = videoConfig.getFrameRate();
        filePathFolder = videoConfig.getFilePathFolder();
        tempFilePathFolder = videoConfig.getTempFilePathFolder();

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("视频压缩中......");
    }

    /**
     * 记录上次点击时间
     */
    private long lastClickTime = 0;
    /**
     * 双击间隔，毫秒数
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    /**
     * 避免快速连续点击
     */
    private boolean isFastClick() {
        // Returns true when less than 1000 ms have passed since the previous call. The timestamp
        // is updated on every call, including calls that report a fast click.
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = currentTime - lastClickTime < FAST_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return isFastClick;
    }


    private void playRecord() {
        try {
            // The camera must be let go before playback reuses the same surface. It is locked back
            // from the recorder before its preview is stopped and it is released.
            if (cameraReleaseEnable) {
                Log.d(TAG, "回收摄像头资源");
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
            }
            cameraReleaseEnable = false;
            playerReleaseEnable = true;
            mPlayFlag = true;
            mBtnPlay.setVisibility(View.INVISIBLE);
            mMediaPlayer.release();
            Uri uri = Uri.parse(path);
            // MediaPlayer.create returns null when the file cannot be opened and prepared, so a
            // bare player is put in its place to keep later calls off a null reference.
            mMediaPlayer = MediaPlayer.create(VideoRecordActivity.this, uri);
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            // Re-shows the play button once playback finishes, so the clip can be replayed.
            mMediaPlayer.setOnCompletionListener(mediaPlayer -> mBtnPlay.setVisibility(View.VISIBLE));
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(VideoRecordActivity.this, uri);
            }
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecord() {
        try {
            // The count restarts for every attempt, so the progress, the minimum-length check and
            // the "timer" extra all refer to the latest recording.
            timer = 0; //开始录制前，重置录制时间

            // Starts only when idle and a camera is open. In any other case the call falls through
            // to stopRecord.
            if (!mStartedFlag && mCamera != null) {
                mStartedFlag = true;
                mLlRecordOp.setVisibility(View.INVISIBLE);
                mBtnPlay.setVisibility(View.INVISIBLE);
                mLlRecordBtn.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                // The first tick fires one second after recording starts, so timer counts whole
                // elapsed seconds.
                handler.postDelayed(runnable, 1000);
                recorderReleaseEnable = true;

                mRecorder = new MediaRecorder();
                mRecorder.reset();
                // This relies on surfaceChanged having unlocked the camera, because MediaRecorder
                // can only use a camera that the app has unlocked.
                mRecorder.setCamera(mCamera);

                // 这两项需要放在setOutputFormat之前
                mRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
                mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

                // 设置输出格式
                CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                // setProfile applies the 480P profile's output format, encoders, frame size and
                // bitrate in one call, which is why both sources are set before it.
                mRecorder.setProfile(profile);
                // A 90-degree hint matches the 90-degree preview orientation set in
                // initCameraParameter, so players show the clip upright.
                mRecorder.setOrientationHint(90);
                // The recorder enforces the same maxSec limit that the timer runnable enforces.
                mRecorder.setMaxDuration(maxSec * 1000);
                // Folder rule: the configured folder, or the default app folder when none is set.
                // If originals are not kept, the temp folder or its default is used instead. The
                // result looks like base/funcDir/VideoRecorder, or base/VideoRecorder when there
                // is no funcDir.
                String baseFolder = filePathFolder;
                if (TextUtils.isEmpty(baseFolder)) {
                    baseFolder = getFolderBaseUrl();
                }
                if (!saveOriginalResource) {
                    baseFolder = tempFilePathFolder;
                    if (TextUtils.isEmpty(baseFolder)) {
                        baseFolder = getTempFolderBaseUrl();
                    }
                }
                if (!TextUtils.isEmpty(funcDirPath)) {
                    path = baseFolder + File.separator + funcDirPath + File.separator + "VideoRecorder";
                } else {
                    path = baseFolder + File.separator + "VideoRecorder";
                }
                try {
                    File dir = new File(path);
                    // If the directory cannot be created, the failure is only logged, and prepare
                    // or start below is left to throw.
                    if (!(dir.exists() || dir.mkdirs())) {
                        Log.d(TAG, " 创建文件夹失败 ");
                    }
                    // The folder is kept separately so that a compressed copy can later be written
                    // next to the recording.
                    dirPath = dir.getAbsolutePath();
                    path = dir.getAbsolutePath() + "/" + getDate() + ".mp4";  //录像的输出路径
                    Log.d(TAG, "文件路径： " + path);
                    if (mType == TYPE_VIDEO) {
                        mRecorder.setOutputFile(path);
                    }
                    mRecorder.prepare();
                    mRecorder.start();
                } catch (Exception ex) {
                    Log.e(TAG, "Exception " + ex.getMessage());
                    ex.printStackTrace();
                    mStartedFlag = false;
                    handler.removeCallbacks(runnable);
                    mProgress.setVisibility(View.INVISIBLE);
                    tvTime.setVisibility(View.GONE);
                    mRecorder.reset();
                    mRecorder.release();
                    recorderReleaseEnable = false;
                }
            } else {
                stopRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void stopPlay() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    private void stopRecord() {
        // Refuses to stop before minSec seconds and leaves recording running; with minSec 3 and
        // timer 2, it only shows the toast. A minSec of 0 disables the check.
        if (minSec > 0 && minSec > timer) {
            ToastUtil2.getInstance().show(this, String.format("请拍摄不少于%s秒的视频", minSec), 0);
            return;
        }
        if (mStartedFlag) {
            mStartedFlag = false;
            // After a successful stop the camera is released and not reopened here, so recording
            // is disabled for good and only play, cancel or submit remain.
            mBtnRecord.setEnabled(false); //设置按钮不可用
            mBtnRecord.setClickable(false);
            mLlRecordBtn.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.INVISIBLE);
            tvTime.setVisibility(View.GONE);
            handler.removeCallbacks(runnable);

            try {
                // Listeners and the preview surface are detached before stop, then the recorder is
                // reset and released, and finally the camera is locked back, stopped and released.
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
                recorderReleaseEnable = false;

                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                cameraReleaseEnable = false;

                mBtnPlay.setVisibility(View.VISIBLE);
                // The submit and cancel bar appears only once an output path was produced.
                if (!TextUtils.isEmpty(path)) {
                    mLlRecordOp.setVisibility(View.VISIBLE);
                }

            } catch (RuntimeException e) {
                e.printStackTrace();
                try {
                    com.dortemex.android.lib.toast.ToastHelper.showInfo(VideoRecordActivity.this, "拍摄时间过短", false);
                    mBtnRecord.setEnabled(true); //设置按钮可用
                    mBtnRecord.setClickable(true);
                    mLlRecordBtn.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.setProgress(0);
                    mRecorder.reset();
                    mRecorder.release();
                    recorderReleaseEnable = false;
                    mCamera.startPreview();// 预览
                    mCamera.cancelAutoFocus();
                    mCamera.unlock();
                    cameraReleaseEnable = true;

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理SurfaceHolder
     */
    private void handleSurfaceHolder() {
        // The camera's lifetime follows the preview surface: it is opened on creation, previewed
        // and unlocked on each size change, and released on destruction.
        mSurfaceview.getHolder().addCallback(new Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                initCameraParameter(false);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (holder.getSurface() == null) { // 预览surface不存在
                    return;
                }

                if (mCamera != null) {
                    try {
                        mSurfaceHolder = holder;
                        // The preview is stopped and detached before the new holder is attached,
                        // and the camera is then unlocked so that a later MediaRecorder can take
                        // it over.
                        mCamera.stopPreview();
                        mCamera.setPreviewDisplay(null);
                        mCamera.setPreviewDisplay(holder);
                        mCamera.startPreview();
                        mCamera.cancelAutoFocus();
                        mCamera.unlock();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    cameraReleaseEnable = true;
                }

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                handler.removeCallbacks(runnable);
                // The camera is released only when it is still held and no recording is running.
                // Only in that case is mCamera cleared.
                if (cameraReleaseEnable && mCamera != null && !mStartedFlag) {
                    try {
                        mCamera.lock();
                        mCamera.stopPreview();
                        mCamera.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCamera = null;
                    cameraReleaseEnable = false;
                }
            }
        });
    }


    /**
     * 初始化相机参数
     */
    private void initCameraParameter(boolean hasRetry) {
        try {
            // If opening fails, mCamera remains as it was, and the calls that follow throw; that
            // error reaches the RuntimeException handler below.
            mCamera = Camera.open(0);
        } catch (Exception e) {
            Log.e("camera", "相机打开失败");
            e.printStackTrace();
        }
        try {
            mCamera.setDisplayOrientation(90);
            Parameters parameters = mCamera.getParameters();
            Size size = parameters.getPreviewSize();
            int w = size.width;
            int h = size.height;
            // The first attempt keeps the camera's current preview size. A retry takes the first
            // supported size that is smaller in both dimensions: for current 1920x1080 and list
            // [1920x1080, 1280x720, 640x480], it picks 1280x720. If only one size exists, that one
            // is used.
            if (hasRetry) {
                List<Size> sizeList = parameters.getSupportedPreviewSizes();
                if (sizeList.size() > 1) {
                    for (Size sizeItem : sizeList) {
                        if (sizeItem.width < w && sizeItem.height < h) {
                            w = sizeItem.width;
                            h = sizeItem.height;
                            break;
                        }
                    }
                } else if (sizeList.size() == 1) {
                    w = sizeList.get(0).width;
                    h = sizeList.get(0).height;
                }
            }
            // The picture size is set to the chosen preview size.
            parameters.setPictureSize(w, h);
            parameters.setPreviewSize(w, h);
            parameters.setJpegQuality(100);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e("camera", e.getMessage());
            e.printStackTrace();
            // Retries once with a smaller size. If the retry also fails, the camera's own
            // parameters are reapplied, and if even that fails the screen closes.
            if (hasRetry) {
                try {
                    Parameters parameters = mCamera.getParameters();
                    mCamera.setParameters(parameters);
                } catch (Exception ex) {
                    Log.e("camera", "相机设置参数失败");
                    ex.printStackTrace();
                    finish();
                }

            } else {
                initCameraParameter(true);
            }
        }
    }

    public String getFolderBaseUrl() {
        return getAndroidFolderBaseUrl() + File.separator + "example_shop";
    }

    public String getTempFolderBaseUrl() {
        return getAndroidFolderBaseUrl() + File.separator + "exampleShopTemp";
    }

    private String getAndroidFolderBaseUrl() {
        // Uses the app's external files folder when external storage is mounted or built in, and
        // the internal files folder otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return getExternalFilesDir(null).getPath();
        } else {
            return getFilesDir().getPath();
        }
    }

    /**
     * Fields are concatenated unpadded. HOUR_OF_DAY is the 24-hour field.
     */
    private String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);   // 获取年份
        // Calendar.MONTH counts from zero, which is why one is added when the name is built.
        int month = ca.get(Calendar.MONTH);   // 获取月份
        int day = ca.get(Calendar.DATE);   // 获取日
        int minute = ca.get(Calendar.MINUTE);  // 分
        int hour = ca.get(Calendar.HOUR_OF_DAY);   // 小时
        int second = ca.get(Calendar.SECOND);   // 秒

        String date = "";
        date = "" + year + (month + 1) + day + hour + minute + second;
        return date;
    }

    /**
     * 将秒数转为字符串 00:00 等
     */
    private String getCountTimeByLong(int finishTime) {
        int totalTime = finishTime;//秒
        int hour = 0, minute = 0, second = 0;

        // Hours and minutes are peeled off in turn, and the result keeps only minutes and seconds,
        // each padded to two digits. For example, 75 seconds gives minute 1 and second 15, so the
        // result is "01:15".
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        if (0 <= totalTime) {
            second = totalTime;
        }
        StringBuilder sb = new StringBuilder();
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        Log.i("1234243", sb.toString());
        return sb.toString();
    }

    /**
     * Returns true only when the path is non-empty, names an existing non-directory and the delete
     * succeeds. An empty or null path returns false without touching the file system.
     */
    private boolean doFileDelete(String imgFile) {
        if (TextUtils.isEmpty(imgFile)) {
            return false;
        }
        boolean bRet = false;
        try {
            File file = new File(imgFile);
            bRet = file.exists() && !file.isDirectory() && file.delete();
            Logger2.i(TAG, String.format("图片%s:删除%s", imgFile, bRet ? "成功" : "失败"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.i(TAG, "FileUtils deleteFile 删除文件出现异常");
            bRet = false;
        }
        return bRet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is released only if its flag or reference shows that it is still held,
        // which avoids releasing an object twice.
        if (recorderReleaseEnable) {
            mRecorder.release();
        }
        if (cameraReleaseEnable && mCamera != null) {
            try {
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface view is looked up again only when it is missing. Otherwise the callback
        // registered in onCreate keeps handling surface changes.
        if (mSurfaceview == null) {
            mSurfaceview = findViewById(R.id.mSurfaceview);
            if (mSurfaceview != null) {
                handleSurfaceHolder();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayFlag) {
            stopPlay();
        }
        // Leaving the screen ends an active recording, but stopRecord still refuses while the
        // minimum length is unmet.
        if (mStartedFlag) {
            Log.d("页面stop", "");
            stopRecord();
        }
    }
}
