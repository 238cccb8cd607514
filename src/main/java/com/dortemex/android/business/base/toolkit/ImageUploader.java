/*
 * Uploads a list of picture models one at a time and writes each uploaded file's network address
 * back into its model. start runs the uploader on a thread pool, and its only step there is to
 * post a message; the Handler, bound to the looper of the thread that built the uploader, then
 * runs startUpload. uploadNext picks the first item from uploadIndex that has no network URL yet.
 * Each success or failure callback either moves on to the next item or, at the last list position,
 * hides the progress HUD and reports completion with the failure count.
 */
package com.dortemex.android.business.base.toolkit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.platform.dialog.ProgressHUD;
import com.dortemex.android.platform.tool.inter.IViewPicAbstractModel;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import logging.Logger2;

import java.util.ArrayList;

/**
 * 图片上传
 */
public class ImageUploader<M extends IViewPicAbstractModel> implements Runnable {
    //handler消息
    private static final int HANDLER_FLAG_SUCCESS = 200;
    private static final int HANDLER_FLAG_FAIL = 400;
    private static final int HANDLER_FLAG_NEXT = 100;
    private static final int HANDLER_FLAG_PROGRESS = 500;
    /**
     * uploadNext maps this to an upload category: 0, 1 and 2 keep their codes, 3 and 4 reuse codes
     * 1 and 2, and any other value logs an error and uses code 1.
     */
    private int uploadType = 0;
    private ArrayList<M> imglist;
    private Activity activity;
    private ProgressHUD progressHud;
    private UploadCallback callback;
    /**
     * Position from which uploadNext starts looking for an item that still has no network URL.
     */
    private int uploadIndex;
    /**
     * The difference between finishedCount and successCount is the failure count; for example, 5
     * finished with 3 succeeded gives 2 failures.
     */
    private int successCount;
    private int finishedCount;

    public ArrayList<M> getImglist() {
        return imglist;
    }

    public void setImglist(ArrayList<M> imglist) {
        this.imglist = imglist;
    }


    public ImageUploader(Activity activity, int type, UploadCallback callback) {
        this.uploadType = type;
        this.activity = activity;
        this.callback = callback;
        // The list starts empty; startUpload reports an empty list as a completed run with a
        // failure count of 0.
        this.imglist = new ArrayList<>();       }

    public static void start(ImageUploader loader) {
        ThreadPoolManager.getInstance().execute(loader);
    }

    @Override
    public void run() {
        // Only posts to the handler, so the upload work leaves the pool thread at once.
        handler.sendEmptyMessage(HANDLER_FLAG_NEXT);
    }

    /**
     * 上传图片
     *
     * @param type     当前上传类型
     */
    private void uploadImage(IViewPicAbstractModel path, final int position, int type) {
        // Any type code outside 0 to 3 leaves uploadBizType null.
        UploadConfig.UploadBizType uploadBizType = null;
        switch (type) {
            case 0:
                uploadBizType = UploadConfig.UploadBizType.shopimage;
                break;
            case 1:
                uploadBizType = UploadConfig.UploadBizType.certificates;
                break;
            case 2:
                uploadBizType = UploadConfig.UploadBizType.shopfeedback;
                break;

            case 3:
                uploadBizType = UploadConfig.UploadBizType.shoporder;
                break;
        }

        final IViewPicAbstractModel model = path;
        TuHuUpload.startNotRefreshToken(path.getUrl(), new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long writeBytes, long totalBytes) {

            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                // finishedCount is raised before the try, so the item counts as finished even if
                // something below throws.
                finishedCount++;
                try {
                    Logger2.i("上传返回结果 " + resultResponse.getPath());
                    successCount++;
                    String netUrl = resultResponse.getDefaultHost() + resultResponse.getPath();
                    Logger2.i("上传成功 " + model.getUrl() + ", 网络地址：" + netUrl);
                    imglist.get(position).setNetUrl(netUrl);
                    imglist.get(position).setNetUrl(true);
                    callback.onUploadProgress("图片上传成功" + successCount + "张");
                    Message msg = Message.obtain();
                    msg.what = HANDLER_FLAG_PROGRESS;
                    msg.obj = "图片上传成功" + successCount + "张,失败" + (finishedCount - successCount) + "张";
                    handler.sendMessage(msg);
                    // Only the last list position ends the run. Otherwise uploadNext resumes at
                    // uploadIndex, which still points at this item, but skips it because it is now
                    // marked as uploaded.
                    if (position == imglist.size() - 1) {
                        Logger2.i("全部上传成功 ");
                        handler.sendEmptyMessage(HANDLER_FLAG_SUCCESS);
                        callback.onUploadCompleted(imglist, finishedCount - successCount);
                    } else {
                        uploadNext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String errorMsg) {
                Logger2.i("上传失败 " + model.getUrl() + ", 失败原因" + errorMsg);
                callback.onUploadProgress("图片上传失败1张");
                finishedCount++;
                if (position == imglist.size() - 1) {
                    handler.sendEmptyMessage(HANDLER_FLAG_SUCCESS);
                    callback.onUploadCompleted(imglist, finishedCount - successCount);
                } else {
                    // The failed item still has no network URL, so uploadIndex must move past it
                    // or uploadNext would pick it again.
                    uploadIndex = position + 1;
                    uploadNext();
                }
            }
        }, UploadConfig.Type.IMG, uploadBizType);
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that constructed the uploader.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_FLAG_SUCCESS: // 上传完成
                    hideProgress();
                    break;
                // Also sent for a null or empty list and when no item without a network URL
                // remains; in each case completion is reported with a failure count of 0.
                case HANDLER_FLAG_FAIL: // 上传失败
                    hideProgress();
                    if (callback != null) {
                        callback.onUploadCompleted(imglist, 0);
                    }
                    break;
                case HANDLER_FLAG_PROGRESS: //上传进度
                    String progressText = (String) msg.obj;
                    ToastUtil2.getInstance().showShort(activity, progressText);
                    break;
                case HANDLER_FLAG_NEXT: // 开始上传
                    startUpload();
                    break;
                default:
                    break;
            }
        }
    };

    private void startUpload() {
        // When offline, only a toast appears: no progress HUD and no completion callback.
        if (!NetworkUtils.checkNet(activity)) {
            ToastUtil2.getInstance().showShort(activity, "您的网络已断开");
            return;
        }
        showProgress("照片上传中...");
        successCount = 0;
        finishedCount = 0;
        if (imglist != null) {
            if (imglist.size() > 0) {
                uploadIndex = 0;
                uploadNext();
            } else if (imglist.size() == 0) {
                handler.sendEmptyMessage(HANDLER_FLAG_FAIL);
            }
        } else {
            handler.sendEmptyMessage(HANDLER_FLAG_FAIL);
        }
    }

    /**
     * Starts at most one upload per call; the following upload is triggered from that upload's
     * listener. If no item is found, the fail message is sent.
     */
    private void uploadNext() {
        boolean findItemToUpload = false;
        int i = uploadIndex;
        while (i < imglist.size()) {
            if (imglist.get(i).isNetUrl()) {
                i = i + 1;
                continue;
            }
            uploadIndex = i;
            if (uploadType == 0) {
                this.uploadImage(imglist.get(i), i, 0);
            } else if (uploadType == 1) {
                this.uploadImage(imglist.get(i), i, 1);
            } else if (uploadType == 2) {
                this.uploadImage(imglist.get(i), i, 2);
            } else if (uploadType == 3) {
                this.uploadImage(imglist.get(i), i, 1);
            } else if (uploadType == 4) {
                this.uploadImage(imglist.get(i), i, 2);
            } else {
                Logger2.e("======== uploadType 未定义 ======");
                this.uploadImage(imglist.get(i), i, 1);
            }
            findItemToUpload = true;
            break;
        }
        //发信息更新上传图片数
        if (findItemToUpload) {
            Message msg = Message.obtain();
            msg.what = HANDLER_FLAG_PROGRESS;
            // Shows the 1-based number of the upload about to start; for example, after 2 finished
            // items it shows the third.
            msg.obj = "正在上传第" + (this.finishedCount + 1) + "张";
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(HANDLER_FLAG_FAIL);
        }
    }


    private void hideProgress() {
        try {
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress(String msg) {
        try {
            if (progressHud == null) {
                progressHud = new ProgressHUD(activity, msg);
            } else {
                progressHud.setMessage(msg);
            }
            // No HUD is shown over a finishing Activity; exceptions from the dialog are printed
            // and ignored.
            if (!activity.isFinishing()) {
                progressHud.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets progress text after each result, and the whole list with its failure count when a run
     * ends.
     */
    public interface UploadCallback<M extends IViewPicAbstractModel> {
        /**
         * progress
         */
        public void onUploadProgress(String msg);

        /**
         * callback completed
         */
        public void onUploadCompleted(ArrayList<M> img, int failCount);
    }

}
