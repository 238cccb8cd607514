/*
 * Collects a quality inspector's handwritten signature and returns it to the caller as a saved
 * image path. onCreate reads receiveId and signature from the launching Intent; a non-empty
 * signature is shown as an image, otherwise the PaintView is shown for drawing. Save asks for
 * storage permission, then trySave checks that something was drawn, and saveSignature writes the
 * drawing to a file, compresses it and returns its path under the "signature" extra with
 * RESULT_OK. A HomeKeyWatcher runs from onCreate to onDestroy and warns on Home presses, and
 * onAttachedToWindow sizes the window by orientation.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.watcher.HomeKeyWatcher;

import com.melnonor.viewbguilib.ButtonBgUi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SignActivity extends BaseV2Activity implements View.OnClickListener {

    /**
     * Both come from the launching Intent. A non-empty signature is loaded into signedImageView,
     * and saveSignature also treats it as a local file path to delete before a new file is
     * returned.
     */
    String receiveId,signature;

    private ImageView backView;
    private ButtonBgUi clearButton;
    private ButtonBgUi saveButton;
    private TextView titleView;
    private PaintView paintView;
    /**
     * Holds the drawing decoded at half size in saveSignature; it is assigned only when the
     * PaintView reports a drawing.
     */
    private Bitmap bitmap;
    private ImageView signedImageView;

    private HomeKeyWatcher homeKeyWatcher;
    protected Intent intent;
    protected long lastTime;
    protected boolean homePressed;
    LinearLayout containerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_sign);
        receiveId=getIntent().getStringExtra("receiveId");
        signature=getIntent().getStringExtra("signature");
        initViews();
        initHomeKeyListener();
    }

    private void initViews() {
        containerLayout =findViewById(R.id.ll_container);


        backView = findViewById(R.id.iv_back);
        clearButton = findViewById(R.id.bt_clear);
        saveButton = findViewById(R.id.bt_save);
        titleView = findViewById(R.id.tv_title);
        signedImageView = findViewById(R.id.iv_image);
        paintView = findViewById(R.id.paintView);

        backView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        titleView.setText("质检员签字");

        // The drawing area is the full screen width by the screen height less 50dp. For example, a
        // 1920 px tall screen at density 3 gives 1920 - 150 = 1770 px.
        int w = ScreenUtils2.getScreenWidth(this);
         int h = ScreenUtils2.getScreenHeight(this) - DensityUtils2.dp2px(getApplicationContext(), 50.0F);

         LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);

        // The same params object sizes both the container and the image view, so a loaded
        // signature and the drawing area get the same height.
        containerLayout.setLayoutParams(param);
        signedImageView.setLayoutParams(param);

        paintView.setWidthAndHeight(w, h);
        paintView.requestFocus();

        // Exactly one of the two views is visible. saveSignature uses signedImageView's visibility
        // to tell an existing signature from a new drawing.
        if (TextUtils.isEmpty(signature)) {
            signedImageView.setVisibility(View.GONE);
            paintView.setVisibility(View.VISIBLE);
        } else {
            signedImageView.setVisibility(View.VISIBLE);
            paintView.setVisibility(View.GONE);
            ImageLoaderUtils.INSTANCE.displayIcon(signedImageView,signature);
        }
    }

    private void initHomeKeyListener() {

        // The watcher is started here and stopped in onDestroy. Each short or long Home press
        // shows the same warning toast and sets homePressed.
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomeBtnPressListener(new HomeKeyWatcher.HomeKeyListener() {

            @Override
            public void onHomeBtnPress() {
                showToast("请不要按Home键离开本页面！");
                homePressed = true;
            }

            @Override
            public void onHomeBtnLongPress() {
                showToast("请不要按Home键离开本页面！");
                homePressed = true;
            }
        });
        homeKeyWatcher.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        if (homeKeyWatcher != null) {

            homeKeyWatcher.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishTransparent();
                break;
            case R.id.bt_clear:
                clearSignature();
                break;
            case R.id.bt_save:
                // Saving needs storage permission first. trySave runs only from onHasPermission or
                // from onPermissionGranted with request code 10, and cancelling the request does
                // nothing.
                PermissionHelper.requestStorage(this, new PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        trySave();

                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {

                    }
                });

                break;
        }
        // Every click, whichever branch ran, is reported to the Sensors Data click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void trySave() {
        if (paintView.isHasdraw()) {
            saveSignature();
        } else {
            showToast("请先签名!");
        }
    }

    /**
     * Switches from an existing signature image back to a blank, drawable PaintView and resets the
     * drawn flag, so trySave refuses to save until the user draws again.
     */
    private void clearSignature() {
        signedImageView.setVisibility(View.GONE);
        paintView.setVisibility(View.VISIBLE);
        paintView.clear(true);
        paintView.setHasdraw(false);
        paintView.setIscandraw(true);
        saveButton.setEnabled(true);
    }

    private void saveSignature() {

        //质检员签名流程
        byte[] bit = paintView.saveBmpToPngByte();
        // Integer division logs whole kilobytes; for example, 5000 bytes logs as 4kb.
        AppLog.i("bit.length " + bit.length / 1024 + "kb");
        // When an existing signature is on screen, the activity just closes without setting a
        // result.
        if (signedImageView.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            if (!paintView.isHasdraw()) {
                showToast("请签名");
                return;
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decoding with inSampleSize 2 halves each dimension, so a 1080 x 1770 drawing becomes
            // about 540 x 885 pixels, a quarter of the memory.
            opt.inSampleSize = 2;
            opt.inJustDecodeBounds = false;
            if (paintView.isHasdraw()) {
                bitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length,
                        opt);
            }
            final String path = FileUtils2.generatePath(this,
                    "arrive", ".jpg");
            // An empty generated path stops the save with a failure toast before any file is
            // opened.
            if(TextUtils.isEmpty(path)){
                showToast("保存图片失败");
                return;
            }
            final File f1 = new File(path);
            FileOutputStream out = null;
            boolean written = false;
            try {
                out = new FileOutputStream(f1);
                // compress returns false if the bitmap could not be written. PNG is lossless, so
                // the quality value 90 has no effect on the output.
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Flush and close sit in separate try blocks, so a failure in one still lets the other
            // run. A failed write is reported only after the stream is closed.
            try {
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!written) {
                showToast("保存图片失败");
                return;
            }

            try {  // 首先判断本地是否存在文件，如果存在，先删除
                if (!TextUtils.isEmpty(signature)) {
                    File fileOri = new File(signature);
                    if (fileOri.exists())
                        fileOri.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**
             * 压缩签名图片，并返回图片地址
             * */
            app.image.compress.ImageCompressor.compress(Bitmap.Config.ARGB_8888, f1, path, (success, path1) -> {
                Intent data = new Intent();
                data.putExtra("signature", path1);
                setResult(RESULT_OK, data);
                finish();
            });
        }
    }

    @Override
    protected void onPermissionGranted(int requestCode, String[] goranted) {
        switch (requestCode) {
            case 10:
                trySave();
                break;
        }
        super.onPermissionGranted(requestCode, goranted);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //竖屏时底部对齐，宽度全屏，高度为屏幕的0.618
        Window window = getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView
                .getLayoutParams();
        // In portrait the window sits at the bottom, full width, at 0.618 of the screen height;
        // for example, 2000 px gives (int) 1236.0 = 1236 px. In landscape it fills the screen.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = ScreenUtils2.getScreenWidth(this);
            lp.height = (int) (ScreenUtils2.getScreenHeight(this) * 0.618);

        } else {
            lp.width = ScreenUtils2.getScreenWidth(this);
            lp.height = ScreenUtils2.getScreenHeight(this);
        }

        // The changed params take effect only once they are passed back to the WindowManager.
        getWindowManager().updateViewLayout(decorView, lp);
    }
}
