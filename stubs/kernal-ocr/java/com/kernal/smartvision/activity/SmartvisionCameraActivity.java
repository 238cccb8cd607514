// Stand-in for the plate/VIN recognition SDK (com.kernal), which the registry does not serve: a camera OCR engine
// with native code and a licence. No engine here: the shutter reads no code and hands on the picture before the
// lens (the file that the setting camera.picture names, else a black frame), as a failed local read does, so the
// caller goes its own way after it; 手动选车 tells the caller the car is chosen by hand.
package com.kernal.smartvision.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kernal.smartvision.VINScanEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The VIN scanning camera. It posts a {@link VINScanEvent} to its caller: status 1 with the picture taken and no
 * code read (拍照), status 3 when the user picks the car by hand (手动选车), status 0 on 返回. The extras of the caller:
 * {@code needHideTip} hides the aiming tip, {@code hideAlbum} hides 相册 (which hands on the same picture, the one
 * the device holds), {@code isShowSelectCar} puts 手动选车 first as the screen's main way on.
 */
public class SmartvisionCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean needHideTip = getIntent().getBooleanExtra("needHideTip", false);
        boolean hideAlbum = getIntent().getBooleanExtra("hideAlbum", false);
        boolean showSelectCar = getIntent().getBooleanExtra("isShowSelectCar", false);

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.BLACK);

        TextView back = text("返回", Color.WHITE, Color.TRANSPARENT);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setOnClickListener(v -> finishWith(new VINScanEvent(0, "", "")));
        screen.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(48)));

        TextView tip = text("请将VIN码置于框内", Color.WHITE, Color.TRANSPARENT);
        tip.setVisibility(needHideTip ? View.GONE : View.VISIBLE);
        screen.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        TextView album = text("相册", Color.WHITE, Color.DKGRAY);
        album.setVisibility(hideAlbum ? View.GONE : View.VISIBLE);
        album.setOnClickListener(v -> finishWith(new VINScanEvent(1, "", picture())));
        TextView shutter = text("拍照", Color.BLACK, Color.WHITE);
        shutter.setOnClickListener(v -> finishWith(new VINScanEvent(1, "", picture())));
        TextView selectCar = text("手动选车", Color.WHITE, Color.rgb(0x34, 0x5D, 0xDE));
        selectCar.setOnClickListener(v -> finishWith(new VINScanEvent(3, "", "")));
        if (showSelectCar) {
            buttons.addView(selectCar, button());
        }
        buttons.addView(album, button());
        buttons.addView(shutter, button());
        if (!showSelectCar) {
            buttons.addView(selectCar, button());
        }
        screen.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(96)));
        setContentView(screen);
    }

    private void finishWith(VINScanEvent event) {
        finish();
        EventBus.getDefault().post(event);
    }

    /** The picture before the lens, kept as a JPEG file the way the engine keeps its shots; "" if none can be kept. */
    private String picture() {
        String lens = System.getProperty("camera.picture");
        Bitmap frame = lens == null ? null : BitmapFactory.decodeFile(lens);
        if (frame == null) {
            frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        File file = new File(getCacheDir(), "vin_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return "";
        } finally {
            frame.recycle();
        }
    }

    private TextView text(String words, int color, int ground) {
        TextView view = new TextView(this);
        view.setText(words);
        view.setTextColor(color);
        view.setBackgroundColor(ground);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private LinearLayout.LayoutParams button() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(56), 1);
        params.setMargins(dp(8), 0, dp(8), 0);
        return params;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
