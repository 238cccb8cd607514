/*
 * Downloads a firmware image over HTTP on a background thread, then writes it onto a card reader
 * while driving a shared progress overlay. The first task argument is the image URL, and the file
 * is saved as firmware.bin in the app's private files directory; a null result means the download
 * failed. On success the reader is opened, and the update starts only after it opens. The reader's
 * frame callbacks are routed into this object's listener methods, which set the overlay maximum
 * and push progress through publishProgress. Completion or error closes the reader and posts a
 * toast and an overlay hide to the main thread.
 */
package com.norvedex.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.utils.HttpUtil;
import com.norvedex.utils.TransparencyBox;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;

import java.io.File;

@SuppressLint("NewApi")
public class FirmwareUpdateTask2 extends AsyncTask<String, Integer, File> implements HttpUtil.DownloadListener2, DownloadCallback {
    private static final String TAG = "DownloadingAsynTask";
    /**
     * One reader instance, created when the class loads from the factory keyed "M35", is shared by
     * every task of this class. Both the open and the update calls below go through it.
     */
    private static AIPReaderInterface reader = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();
    private Context context;
    public FirmwareUpdateTask2(Context ctx) {
        context = ctx;
    }


    @Override
    protected File doInBackground(String... params) {
        File firmwareFile = null;
        try {
            Log.d(TAG, context.getFilesDir().getAbsolutePath());
            // Passes this object as the download listener, so HttpUtil reports through the
            // DownloadListener2 methods below. Any exception leaves the result null, which
            // onPostExecute treats as a failed download.
            firmwareFile = HttpUtil.httpDownLoad(params[0], context.getFilesDir().getAbsolutePath(), "firmware.bin", this);
            // Sets the overlay to 50 once the file is saved; onProgressUpdate applies the value on
            // the main thread.
            this.publishProgress(50);
        }catch (Exception e)
        {
            e.printStackTrace();
            firmwareFile = null;
        }
        return firmwareFile;
    }

    @Override
    protected void onCancelled(File file) {
        super.onCancelled(file);
        TransparencyBox.hide();
    }

    @Override
    protected void onPostExecute(final File firmwareFile) {
        super.onPostExecute(firmwareFile);
        if(firmwareFile == null)  {
            Log.e(TAG,"下载固件失败");
            Toast.makeText(context,"下载固件失败",Toast.LENGTH_SHORT).show();
            TransparencyBox.hide();
        }else{
            Log.e(TAG,"下载固件成功");
            TransparencyBox.showProgess("固件更新中，请勿断电");
            // The firmware is written only after the device opens. The device info comes from
            // saved preferences, and the opened reader is closed again in the completion and error
            // paths.
            reader.openDevice(context, AipSharedPreferences.getInstance(context).getDeviceInfo(), new AIPReaderListeners.OpenDeviceListener() {
                @Override
                public void openFail() {
                    Log.e(TAG,"下载固件失败");
                    Toast.makeText(context,"下载固件失败",Toast.LENGTH_SHORT).show();
                    TransparencyBox.hide();
                }

                @Override
                public void openSucc() {
                    reader.updateFirmware(firmwareFile.getPath(), new AIPReaderListeners.UpdateFirmwareListener() {
                        @Override
                        public void onDownloadComplete() {
                            Log.e("SmartPosIc", "onDownloadComplete");
                            FirmwareUpdateTask2.this.onDownloadComplete();
                        }

                        @Override
                        public void onDownloadProgress(int numCurrentFram, int numAllFrame) {
                            Log.e("SmartPosIc", "NumCurrentFram:" + numCurrentFram + "NumAllFaram:" + numAllFrame);
                            // Each frame callback first resets the overlay maximum to the total
                            // frame count and then sets the current value. For example, frame 12
                            // of 40 sets max 40 and value 12.
                            FirmwareUpdateTask2.this.onDownloadingStart(numAllFrame);
                            FirmwareUpdateTask2.this.onDownloadingProgress(numCurrentFram);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Toast.makeText(context, "更新固件失败，请重试", Toast.LENGTH_SHORT).show();
                            TransparencyBox.hide();
                            // Closes the reader after a failed update; the close callback does
                            // nothing.
                            reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
                                @Override
                                public void closeSucc() {

                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.e("TransparencyBox", "values = " + values[0]);
        // Only the first value is used. It is either the 50 set after the download or a reader
        // frame number.
        TransparencyBox.setValue(values[0]);
        super.onProgressUpdate(values);
    }

    /**
     * Reached from the reader's firmware-complete callback. It closes the reader, then posts the
     * success toast and the overlay hide to the main looper, so that UI work runs on the main
     * thread whichever thread the callback arrived on.
     */
    @Override
    public void onDownloadComplete() {
        reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
            @Override
            public void closeSucc() {

            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "onDownloadComplete");
                Toast.makeText(context, "升级固件成功", Toast.LENGTH_SHORT).show();
                TransparencyBox.hide();
            }
        });
    }

    @Override
    public void onDownloadError(final int errorCode) {
        reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
            @Override
            public void closeSucc() {

            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "onDownloadError:"+errorCode);
                Toast.makeText(context, "升级固件失败", Toast.LENGTH_SHORT).show();
                TransparencyBox.hide();
            }
        });

    }

    @Override
    public void onDownloadProgress(int current, int total) {
        Log.e(TAG, "onDownloadProgress");
    }

    @Override
    public void onDownloadingComplete() {

    }

    @Override
    public void onDownloadingProgress(int i) {
        // publishProgress may be called from any thread; AsyncTask delivers the value to
        // onProgressUpdate on the main thread.
        this.publishProgress(i);
    }

    @Override
    public void onDownloadingStart(int i) {
        TransparencyBox.setMax(i);
    }

    @Override
    protected void onPreExecute() {
        // Shows the blocking overlay before doInBackground starts. The failure, cancel and
        // completion paths in this class each call TransparencyBox.hide.
        TransparencyBox.showBlockProgess("正在下载固件");
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        // Both onCancelled variants hide the overlay, because onPostExecute is not called for a
        // cancelled task.
        TransparencyBox.hide();
        super.onCancelled();
    }
}
