/*
 * Shows a centered dialog that draws a course's share card twice: once as a visible preview, and
 * once in an inner layout whose root view is captured as a bitmap. The user can send that bitmap
 * to WeChat friends or Moments, save it to the album, or save it and then share the file to the
 * WeWork target. newInstance stores the CourseDetail under "mData", and bindData reads it back
 * before filling views, wiring clicks and loading the QR code. Every click handler except cancel
 * first captures shareBitmap, and every share method builds a one-entry ShareInfo2 for
 * CommonShareManager. A pending QR decode task is removed from the thread pool in onDestroy.
 */
package com.dortemex.android.business.live.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.CourseDetail;
import com.dortemex.android.business.live.model.WeWorkShareParams;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.share.CommonShareManager;
import com.dortemex.android.lib.share.model.ConfigurableShareEntity;
import com.dortemex.android.lib.share.model.LargeImage;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import shareinfo.ShareInfo2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseShareDialog extends BaseDialog {

    /**
     * Looked up once when the dialog is created and may be null, so bindClickListeners and
     * shareImageToWeWork check it before use. initViewData does not use this field and calls
     * THServiceManager.get again instead.
     */
    private IBusinessLiveService liveService = THServiceManager.get(IBusinessLiveService.class);

    /**
     * 直播信息
     */
    private CourseDetail courseDetail;
    /**
     * Replaced by each share method, so it only ever holds the entity from the most recent share.
     */
    private ConfigurableShareEntity shareEntity;
    /**
     * A snapshot of rl_dialog_shareImg_in, taken again on every share or save click. The share
     * methods and saveBitmapToAlbum read it, so it must be set before any of them runs.
     */
    private Bitmap shareBitmap;
    /**
     * Kept only so onDestroy can remove it from the pool. It stays null when the QR code comes
     * from a URL instead of a base64 image.
     */
    private Runnable qrCodeTask;

    /**
     * Parses the string with DateUtil.StringToDate and formats the result with the given pattern
     * in the default locale.
     */
    private String parseTime(String dateFormat, String dateStr) {
        String today = new SimpleDateFormat(dateFormat).format(DateUtil.StringToDate(dateStr));
        return today;
    }
    private String actionAndFinishTime(String dateFormat_pre, String dateFormat_find) {
        return parseTime(dateFormat_pre, courseDetail.getActionTime()) + "-" + parseTime(dateFormat_find, courseDetail.getFinishTime());
    }

    /**
     * Both times must be present, otherwise a fixed placeholder is returned. For a same-day course
     * starting at 19:00 and finishing at 21:30, the end omits its date and the result is "MM/dd
     * 19:00-21:30", using the start's month and day. When the times fall on different days, both
     * ends carry their month and day.
     */
    private String actionTimeFormat() {
        if (courseDetail.getActionTime() == null || courseDetail.getFinishTime() == null) {
            return "暂无";
        }
        return isSameDay() ? actionAndFinishTime("MM/dd HH:mm", "HH:mm") : actionAndFinishTime("MM/dd HH:mm", "MM/dd HH:mm");
    }

    /**
     * Fills the same data into two parallel sets of views. The "_in" views sit under
     * rl_dialog_shareImg_in, which is what gets captured for sharing, so both blocks must stay in
     * step or the shared image will differ from the preview.
     */
    private void initViewData(ViewHolder holder) {
        courseDetail = (CourseDetail) getOtherData().getSerializable("mData");

        //正常
        ImageLoader.getInstance(getContext()).url(courseDetail.getShareCoverUrl()).placeHolder(0).errorHolder(0)
                .into(holder.getImageView(R.id.iv_dialog_shareImg));
        ImageLoader.getInstance(getContext()).url(THServiceManager.get(IBusinessLiveService.class).getAvatar())
                .placeHolder(0).errorHolder(0).into(holder.getImageView(R.id.iv_dialog_anchorImg));
        // Requires getLiveTeacherInfo() to return an object, because getName() is called on it
        // directly.
        holder.getTextView(R.id.tv_dialog_anchorName).setText("示例讲师：" + courseDetail.getLiveTeacherInfo().getName());
        holder.getTextView(R.id.tv_dialog_title).setText(courseDetail.getTitle());
        holder.getTextView(R.id.tv_dialog_shareTime).setText("开播时间: " + actionTimeFormat());
        holder.getTextView(R.id.tv_dialog_shareName).setText(THServiceManager.get(IBusinessLiveService.class).getUserName());

        //分享图片
        ImageLoader.getInstance(getContext()).url(courseDetail.getShareCoverUrl()).placeHolder(0).errorHolder(0)
                .into(holder.getImageView(R.id.iv_dialog_shareImg_in));
        ImageLoader.getInstance(getContext()).url(THServiceManager.get(IBusinessLiveService.class).getAvatar())
                .placeHolder(0).errorHolder(0).into(holder.getImageView(R.id.iv_dialog_anchorImg_in));
        holder.getTextView(R.id.tv_dialog_anchorName_in).setText("示例讲师：" + courseDetail.getLiveTeacherInfo().getName());
        holder.getTextView(R.id.tv_dialog_title_in).setText(courseDetail.getTitle());
        holder.getTextView(R.id.tv_dialog_shareTime_in).setText("开播时间：" + actionTimeFormat());
        holder.getTextView(R.id.tv_dialog_shareName_in).setText(THServiceManager.get(IBusinessLiveService.class).getUserName());
    }

    private void bindClickListeners(ViewHolder holder) {
        holder.getView(R.id.iv_dialog_cancel).setOnClickListener(this::onCancelClick);
        holder.getView(R.id.tv_dialog_to_weChat).setOnClickListener(v -> onWeChatClick(holder, v));
        holder.getView(R.id.tv_dialog_to_pyq).setOnClickListener(v -> onMomentsClick(holder, v));
        holder.getView(R.id.tv_dialog_album).setOnClickListener(v -> onAlbumClick(holder, v));

        // The WeWork button's visibility changes only when the service was found; otherwise it
        // keeps its layout default. Its listener is attached in both cases.
        if (liveService != null) {
            holder.getView(R.id.tv_dialog_to_wework).setVisibility(
                    liveService.supportWeWorkShare() ? View.VISIBLE : View.GONE);
        }
        holder.getView(R.id.tv_dialog_to_wework).setOnClickListener(v -> onWeWorkClick(holder, v));
    }

    /**
     * A base64 mini-program image takes priority and is decoded on a pool thread. If there is
     * none, the share URL is encoded into a 64dp square QR bitmap on the calling thread. A
     * WriterException is printed and leaves the image view unchanged. Only the base64 path hides
     * tvOpenHint.
     */
    private void loadQrCode(ViewHolder holder) {
        String imgUrl = courseDetail.getShareLiveCourseQRCodeUrl();
        String base64Img = courseDetail.getMiniProgramCodeImg();
        try {
            if (!TextUtils.isEmpty(base64Img)) {
                //base64转为bitmap
                qrCodeTask = () -> decodeAndShowQr(base64Img, holder);
                ThreadPoolManager.getInstance().execute(qrCodeTask);
                return;
            }
            if (imgUrl != null) {
                Bitmap qrBitmap = ScanUtil.buildBitmap(imgUrl, HmsScanBase.QRCODE_SCAN_TYPE,
                        DensityUtils2.dip2px(64), DensityUtils2.dip2px(64), null);
                holder.getImageView(R.id.iv_dialog_QR_code).setImageBitmap(qrBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "mData" key must match the one read in bindData and initViewData. The dialog uses the
     * share layout with centered placement.
     */
    public static CourseShareDialog newInstance(CourseDetail mData) {
        CourseShareDialog myDialog = new CourseShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mData", mData);
        myDialog.configs(-1, R.layout.business_live_share_msg_dialog, -1, -1, LayoutIndexs.Center, bundle);
        return myDialog;
    }

    /**
     * Registers a fresh ShareInfo2 holding only the new entity with the singleton manager. It then
     * sets WEIXIN_CIRCLE media and a LargeImage built from shareBitmap, and calls
     * shareToWeiXinCircle with the host activity.
     */
    private void shareToWeChatMoments() {
        shareEntity = new ConfigurableShareEntity();
        ShareInfo2 shareInfo2 = new ShareInfo2();
        List<ConfigurableShareEntity> temp = new ArrayList<>();
        temp.add(shareEntity);
        shareInfo2.setShareList(temp);
        CommonShareManager mgr = CommonShareManager.getInstance();
        mgr.setShareInfoEntity(shareInfo2);

        shareEntity.setMedia("WEIXIN_CIRCLE");
        shareEntity.setShareType(1);
        LargeImage largeImage = new LargeImage(getContext(), shareBitmap, 8);
        shareEntity.setLargeImage(largeImage);
        mgr.shareToWeiXinCircle(getActivity());
    }

    /**
     * Follows the same steps as the Moments share, but uses the WEIXIN media and
     * shareToWeiXinFriend.
     */
    private void shareToWeChatFriend() {
        shareEntity = new ConfigurableShareEntity();
        ShareInfo2 shareInfo2 = new ShareInfo2();
        List<ConfigurableShareEntity> temp = new ArrayList<>();
        temp.add(shareEntity);
        shareInfo2.setShareList(temp);
        CommonShareManager mgr = CommonShareManager.getInstance();
        mgr.setShareInfoEntity(shareInfo2);

        shareEntity.setMedia("WEIXIN");
        shareEntity.setShareType(1);
        LargeImage largeImage = new LargeImage(getContext(), shareBitmap, 8);
        shareEntity.setLargeImage(largeImage);
        mgr.shareToWeiXinFriend(getActivity());

    }

    /**
     * Compares the calendar date (year, month and day) of the start and finish times.
     */
    private Boolean isSameDay() {
        Date aTime = DateUtil.StringToDate(courseDetail.getActionTime());
        // Formatting as yyyyMMdd and parsing to an int turns each date into an eight-digit number
        // that ignores the time of day. Any two times on the same calendar day therefore compare
        // equal, while 23:50 and 00:10 on the next day do not.
        int actionTime = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(aTime));
        Date fTime = DateUtil.StringToDate(courseDetail.getFinishTime());
        int finishTime = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(fTime));
        return actionTime == finishTime;
    }

    @SuppressWarnings("unused")
    @Override
    public void bindData(@NonNull final ViewHolder holder) {
        // Read before the holder check, so courseDetail is set even if no views are bound.
        courseDetail = (CourseDetail) getOtherData().getSerializable("mData");

        if (holder != null) {
            //初始化数据
            initViewData(holder);

            //点击事件
            bindClickListeners(holder);

            //二维码
            loadQrCode(holder);
        }

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Removes the decode task if it has not started yet. A task that is already running still
        // checks getActivity() before posting to the UI thread.
        ThreadPoolManager.getInstance().remove(qrCodeTask);
        qrCodeTask = null;
    }

    @SuppressWarnings("unused")
    private void onCancelClick(View view) {
        dismiss();
    }

    @SuppressWarnings("unused")
    private void onWeChatClick(ViewHolder holder, View view) {
        // The capture happens at click time, so any image still loading shows whatever the inner
        // views display at that moment. The dialog closes right after handing off to the share
        // manager.
        shareBitmap = ImageUtils.convertViewToBitmap(holder.getView(R.id.rl_dialog_shareImg_in));
        shareToWeChatFriend();
        dismiss();
    }

    @SuppressWarnings("unused")
    private void onMomentsClick(ViewHolder holder, View view) {
        shareBitmap = ImageUtils.convertViewToBitmap(holder.getView(R.id.rl_dialog_shareImg_in));
        shareToWeChatMoments();
        dismiss();
    }

    @SuppressWarnings("unused")
    private void onAlbumClick(ViewHolder holder, View view) {
        shareBitmap = ImageUtils.convertViewToBitmap(holder.getView(R.id.rl_dialog_shareImg_in));
        // On a failed save (an empty path) it shows a failure toast and leaves the dialog open. On
        // success it shows a confirmation toast and dismisses. A denied permission shows a toast
        // and also keeps the dialog open.
        PermissionRequester.requestStorage(getActivity(), new PermissionResultListener() {

            @Override
            public void onHasPermission() {
                //已授权后保存图片到本地相册
                if (TextUtils.isEmpty(saveBitmapToAlbum(shareBitmap))) {
                    ToastUtil2.getInstance().showShort(getContext(), "保存失败");
                    return;
                }
                ToastUtil2.getInstance().showShort(getContext(), "已保存至手机相册");
                dismiss();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                ToastUtil2.getInstance().showShort(getContext(), "保存失败，请授予存储权限");
            }
        });
    }

    @SuppressWarnings("unused")
    private void onWeWorkClick(ViewHolder holder, View view) {
        shareBitmap = ImageUtils.convertViewToBitmap(holder.getView(R.id.rl_dialog_shareImg_in));

        // Storage permission is needed because the WeWork share takes the saved file path rather
        // than the bitmap. The returned path is passed on without being checked, and the dialog
        // then closes.
        PermissionRequester.requestStorage(getActivity(), new PermissionResultListener() {

            @Override
            public void onHasPermission() {
                String path = saveBitmapToAlbum(shareBitmap);
                shareImageToWeWork(path);
                dismiss();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                ToastUtil2.getInstance().showShort(getContext(), "保存失败，请授予存储权限");
            }
        });
    }

    /**
     * Touches views, so it must run on the UI thread; decodeAndShowQr posts it there.
     */
    private static void showQrBitmap(ViewHolder holder, Bitmap bitmap) {
        holder.getImageView(R.id.iv_dialog_QR_code).setImageBitmap(bitmap);
        holder.getTextView(R.id.tvOpenHint).setVisibility(View.GONE);
    }

    private void decodeAndShowQr(String base64, ViewHolder holder) {
        // Only a "data:image/jpeg;base64," prefix is stripped, and any other prefix is passed to
        // the decoder unchanged. The decode runs on a pool thread, so the result is posted through
        // runOnUiThread. If the activity is already gone, the bitmap is dropped.
        Bitmap qrBitmap = ImageUtils.base64ToBitmap(base64.replace("data:image/jpeg;base64,", ""));
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showQrBitmap(holder, qrBitmap));
        }
    }

    /**
     * Writes a PNG, for which the quality value of 100 has no effect, to a generated "other" path.
     * The album is told about the file only after the stream has been written and flushed. It
     * returns that path on success, or an empty string when opening or writing the file fails;
     * try-with-resources closes the stream in both cases.
     */
    private String saveBitmapToAlbum(Bitmap mLayoutBitmap) {
        //生成文件
        String path = FileUtils2.generatePath(getContext(), "other", ".png");
        try (FileOutputStream fos = new FileOutputStream(path)) {
            mLayoutBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            //最后通知图库更新
            FileUtils2.insertIntoAlbum(getContext(), path);

            return path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Registers the entity the same way as the WeChat shares, but sends a file path via
     * setImageUrl instead of a LargeImage. The agent id, app id and schema are copied from
     * weWorkParams() only when liveService was found. The last setMedia call decides the media
     * value sent.
     */
    private void shareImageToWeWork(String path) {
        shareEntity = new ConfigurableShareEntity();
        ShareInfo2 shareInfo2 = new ShareInfo2();
        List<ConfigurableShareEntity> temp = new ArrayList<>();
        temp.add(shareEntity);
        shareInfo2.setShareList(temp);
        CommonShareManager mgr = CommonShareManager.getInstance();
        mgr.setShareInfoEntity(shareInfo2);

        shareEntity.setMedia("WEWROK");
        shareEntity.setShareType(1);
        shareEntity.setMedia("WEWORK");
        shareEntity.setAppName("示例商户");
        if (liveService != null) {
            WeWorkShareParams shareParams = liveService.weWorkParams();
            shareEntity.setAgentId(shareParams.getAgentId());
            shareEntity.setAppId(shareParams.getAppId());
            shareEntity.setSchema(shareParams.getSchema());
        }
        shareEntity.setImageUrl(path);

        mgr.shareToWeWork(getActivity());
    }
}
