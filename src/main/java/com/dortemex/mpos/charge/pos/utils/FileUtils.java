package com.dortemex.mpos.charge.pos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshots of the payment result screens.
 */
public class FileUtils {

    /**
     * Saves what the activity shows, below the status bar, as a PNG named after the order in the
     * app's pictures folder. Returns the file's path, or null when nothing could be saved.
     */
    public static String saveScreenShotWithoutTitleBar(Activity activity, String name) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        int top = Math.max(0, Math.min(frame.top, decor.getHeight() - 1));
        Bitmap full = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(full));
        Bitmap shot = Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
            if (shot != full) {
                full.recycle();
            }
        }
    }

    /** Puts a saved picture into the gallery and tells the media scanner about it. */
    public static void insertIntoAlbum(Context context, String path) {
        File file = new File(path);
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, file.getName(), null);
        } catch (FileNotFoundException e) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
