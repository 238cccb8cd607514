/*
 * Full-screen poster page for a live activity. It shows the title, the description, the main
 * image, a blurred copy of that image as the background, and an optional QR code. It then saves a
 * snapshot of the whole poster to the album and closes. openPosterActivity packs four strings as
 * Intent extras, and initViews reads them back. Saving starts only when the blurred background
 * reports ready: it waits 500 ms, requests storage permission, renders the layout to a bitmap and
 * writes it as a JPEG. A failed load, denied permission or finished save each end in
 * finishTransparent.
 */
package com.dortemex.android.business.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.permission2.PermissionResultListener;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FileUtils2;
import permission.PermissionRequester;

import java.io.FileOutputStream;
import java.io.IOException;

public class LiveActPosterActivity extends RxBaseActivity {

    /**
     * Forwards to saveBitmapToAlbum on the given activity. The permission callback passes
     * LiveActPosterActivity.this.
     */
    private static void saveBitmap(LiveActPosterActivity activity, Bitmap clPage) {
        activity.saveBitmapToAlbum(clPage);
    }

    /**
     * @param context            上下文
     * @param actName            活动名称
     * @param actDesc            活动描述
     * @param actImg             活动主图
     * @param actQrCode          活动码图片
     */

    public static void openPosterActivity(Activity context, String actName, String actDesc, String actImg, String actQrCode) {
        // The keys title, desc, actImg and qrCodeImg must match the keys read back in initViews.
        Intent intent = new Intent(context, LiveActPosterActivity.class);
        intent.putExtra("title", actName);
        intent.putExtra("desc", actDesc);
        intent.putExtra("actImg", actImg);
        intent.putExtra("qrCodeImg", actQrCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_live_activity_live_act_poster;
    }

    @Override
    public void bindListener() {
        findViewById(R.id.tv_back_text).setOnClickListener(v -> finishTransparent());
    }

    @Override
    public void initViews(Context mContext, View contentView) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppCompatImageView ivBg = findViewById(R.id.ivBg);
        AppCompatImageView ivActImg = findViewById(R.id.ivActImg);
        AppCompatTextView tvActName = findViewById(R.id.tvActName);
        AppCompatTextView tvActDesc = findViewById(R.id.tvActDesc);
        AppCompatImageView ivCodeImg = findViewById(R.id.ivCodeImg);
        ConstraintLayout clPage = findViewById(R.id.clPage);
        // Without extras the poster cannot be filled, so the page shows a toast and closes before
        // any image load starts.
        if (getIntent() == null || getIntent().getExtras() == null) {
            showToast("数据异常,请重试");
            finishTransparent();
            return;
        }
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");
        String actImg = getIntent().getStringExtra("actImg");
        String qrCodeImg = getIntent().getStringExtra("qrCodeImg");
        // The whole save flow hangs on this callback. Only a ready blurred background leads to a
        // save, and a failed load closes the page without saving.
        ImageLoaderUtils.INSTANCE.displayBlurImg(actImg, ivBg, isReady -> {
            if (isReady) {
                saveIfReady(ivBg, clPage, true);
            } else {
                saveIfReady(ivBg, clPage, false);
            }
        });
        ImageLoaderUtils.INSTANCE.displayBigBanner(ivActImg, actImg);
        // A null or empty QR URL hides the code view but keeps its space, since an INVISIBLE view
        // still takes part in layout.
        if (TextUtils.isEmpty(qrCodeImg)) {
            ivCodeImg.setVisibility(View.INVISIBLE);
        } else {
            ivActImg.setVisibility(View.VISIBLE);
            ImageLoaderUtils.INSTANCE.displayIcon(ivCodeImg, qrCodeImg);
        }
        tvActName.setText(title);
        tvActDesc.setText(desc);
    }

    private void saveIfReady(AppCompatImageView ivBg, ConstraintLayout clPage, boolean isReady) {
        if (isReady) {
            // The capture waits 500 ms after the background is ready. The banner and QR images
            // load separately and are not awaited.
            ivBg.postDelayed(() -> saveImageWithPermission(clPage), 500);
        } else {
            finishTransparent();
        }
    }

    private void saveImageWithPermission(ConstraintLayout clPage) {
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                // The layout is drawn into a bitmap at the moment permission is granted, so
                // whatever has loaded by then is what gets saved. The page closes right after.
                saveBitmap(LiveActPosterActivity.this, ImageUtils.convertViewToBitmap(clPage));
                finishTransparent();
            }

            @Override
            public void onUserCancelPermission(String... deniedPermission) {
                showToast("领取失败！请授予存储权限");
                finishTransparent();
            }
        });
    }

    /**
     * 保存图片到本地相册
     */
    private void saveBitmapToAlbum(Bitmap crop) {
        // The JPEG is written to this generated path at quality 100 and only then handed to
        // insertIntoAlbum.
        String path = FileUtils2.generatePath(this, "other", ".jpg");

        // try-with-resources closes the stream even if writing fails. insertIntoAlbum runs only
        // after a successful write, and an IOException is printed and reported, not rethrown.
        try (FileOutputStream out = new FileOutputStream(path)) {
            crop.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            FileUtils2.insertIntoAlbum(this, path);
            showToast("领取成功！已保存到手机相册");
        } catch (IOException e) {
            e.printStackTrace();
            showToast("领取失败！保存图片出错");
        }
    }

    @Override
    public void initData() {

    }
}
