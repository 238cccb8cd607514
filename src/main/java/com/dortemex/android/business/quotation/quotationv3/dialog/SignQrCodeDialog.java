/*
 * Displays a QR code for a signing URL and lets the user save it, along with the quotation time,
 * as an image in the photo album. initViewData builds the QR bitmap from the URL in the Bundle and
 * wires up the save button. saveQrCodeWithPermission requests storage permission, renders a
 * separate save layout off-screen with createBitmapFromView, and writes the result with
 * saveBitmapToAlbum. The dialog dismisses itself once permission is granted or refused.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import qrcode.QrCodeGenerate;

import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

/**
 * 扫描签单二维码弹框
 */
public class SignQrCodeDialog extends BaseDialog {

    private String qrCodeUrl;

    /**
     * Optional; when empty, the time line is hidden in the saved image.
     */
    private String quotationCreateTime;//报价时间

    private void initViewData(ViewHolder holder) {
        // Bundle.getString with a default also returns "" when null was stored, so these fields
        // are never null.
        qrCodeUrl = getOtherData().getString("qrCodeUrl", "");
        quotationCreateTime = getOtherData().getString("quotationCreateTime", "");
        ImageView ivQrCode = (ImageView) holder.getView(R.id.iv_qr_code);
        QMUIRoundButton roundButton = (QMUIRoundButton) holder.getView(R.id.qrb_save_qr_code);
        Bitmap bitmap = null;
        if (ObjectUtil.checkNotNull(qrCodeUrl) && getActivity() != null) {
            // The QR image is a 212dp square, converted to pixels for this device.
            int qrcodeSize = DensityUtils2.dp2px(getActivity(), 212F);
            bitmap = QrCodeGenerate.INSTANCE.createQRCodeImage(qrCodeUrl, qrcodeSize, qrcodeSize);
            ivQrCode.setImageBitmap(bitmap);
        }

        // Copied into a final local for the lambda; it stays null when the URL is empty or no
        // activity was attached, and the saved image then has no QR code.
        Bitmap finalBitmap = bitmap;
        roundButton.setOnClickListener(v -> saveQrCodeWithPermission(finalBitmap, v));//保存二维码图片

    }

    /**
     * View生成Bitmap
     */
    private Bitmap createBitmapFromView(View viewGroup, int bitmapWidth, int bitmapHeight) {

        Bitmap bitmap = null;
        // EXACTLY specs force the view to the requested size whatever its own layout params say.
        int heightspec = View.MeasureSpec.makeMeasureSpec(bitmapHeight,
                View.MeasureSpec.EXACTLY);
        int widthspec = View.MeasureSpec.makeMeasureSpec(bitmapWidth,
                View.MeasureSpec.EXACTLY);
        viewGroup.measure(widthspec, heightspec);
        // layout must follow measure, because the getWidth and getHeight calls below return zero
        // until the view has been laid out.
        viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(), viewGroup.getMeasuredHeight());

        bitmap = Bitmap.createBitmap(viewGroup.getWidth(),
                viewGroup.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills with white first so that transparent parts of the layout come out opaque in the
        // saved image.
        canvas.drawColor(Color.WHITE);
        viewGroup.draw(canvas);
        return bitmap;
    }

    //保存二维码图片
    @SensorsDataInstrumented
    private void saveQrCodeWithPermission(Bitmap finalBitmap, View view) {
        // The click is still recorded even though nothing can be saved.
        if (getActivity() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        PermissionRequester.requestStorage(getActivity(),new PermissionResultListener() {
            @Override
            public void onHasPermission() {//已获取到
                // The permission result can arrive after the dialog has left its activity, so the
                // activity is checked again.
                if (getActivity() == null) {
                    return;
                }
                // Inflated without a parent and never attached; it is only measured and drawn to
                // produce the saved image.
                View saveQRCodeBitmap = LayoutInflater.from(getActivity()).inflate(R.layout.layout_save_qr_code, null, false);
                ImageView ivQrCodeCreate = (ImageView) saveQRCodeBitmap.findViewById(R.id.iv_save_qr_code);
                TextView tvCreateTime = (TextView) saveQRCodeBitmap.findViewById(R.id.tv_create_time);
                if (quotationCreateTime != null && !quotationCreateTime.isEmpty()) {
                    tvCreateTime.setVisibility(View.VISIBLE);
                    tvCreateTime.setText("报价时间：" + quotationCreateTime);
                } else {
                    tvCreateTime.setVisibility(View.GONE);
                }
                if (ObjectUtil.checkNotNull(finalBitmap)) {
                    ivQrCodeCreate.setImageBitmap(finalBitmap);
                }
                if (getActivity() != null) {
                    // Renders the saved image at the full screen width and height.
                    Bitmap saveBitmap = createBitmapFromView(saveQRCodeBitmap, ScreenUtils2.getScreenWidth(getActivity()),
                            ScreenUtils2.getScreenHeight(getActivity()));
                    saveBitmapToAlbum(saveBitmap);
                }
                dismiss();
            }

            @Override
            public void onUserCancelPermission(String... strings) {//无权限/取消了权限
                if (getActivity() != null) {
                    ToastUtil2.getInstance().showLong(getActivity(), "请授予存储权限");
                }
                dismiss();
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void saveBitmapToAlbum(Bitmap bitmap) {
        if (getActivity() != null) {
            String path = FileUtils2.generatePath(getActivity(), "other", ".png");
            // try-with-resources closes the stream even when writing fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(path)
            ) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                // The file is added to the album only after the stream has been flushed.
                FileUtils2.insertIntoAlbum(getActivity(), path);
            } catch (IOException e) {
                e.printStackTrace();
                // The error is reported only if a usability tracking service is registered.
                if(THServiceManager.get(ITrackUsabilityDispatch.class) != null){
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }


    public static SignQrCodeDialog newInstance(String qrCodeUrl, String quotationCreateTime) {
        SignQrCodeDialog signQrCodeDialog = new SignQrCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qrCodeUrl", qrCodeUrl);
        bundle.putString("quotationCreateTime", quotationCreateTime);
        // Centered dialog using the scan layout, carrying the URL and the time in its Bundle.
        signQrCodeDialog.configs(-1, R.layout.layout_scan_qr_code, -2, -2, LayoutIndexs.Center, bundle);
        return signQrCodeDialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        if (holder == null) return;
        initViewData(holder);
    }
}
