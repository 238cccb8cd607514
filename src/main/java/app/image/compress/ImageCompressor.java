/*
 * Compresses images through the b_2 singleton, which init sets up with the Application and a debug
 * flag. The path overload wraps the path in a File and forwards it with ARGB_8888. The File
 * overload hands back the original file for small inputs and otherwise compresses to fileOut. The
 * Bitmap overload compresses an in-memory bitmap to the given width and height. Outcomes reach
 * CompressCallback as a success flag plus a path. Exceptions thrown during setup are only printed,
 * so in that case the callback does not run.
 */
package app.image.compress;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;

import com.dortemex.android.lib.util.service.LogUtil;
import ze.b_2;

/**
 * 压缩图片工具
 */
public class ImageCompressor {

    public static void init(Application app, boolean isDebug) {
        b_2.getInstance().debug(isDebug).init(app);
    }


    /**
     * 压缩图片
     */
    public static void compress(String filePath, final String fileOut, final CompressCallback callback) {
        // A null filePath makes new File throw inside this try, so the error is printed and the
        // callback is never called.
        try {
            File file = new File(filePath);
            compress(Bitmap.Config.ARGB_8888, file, fileOut, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩图片，不超过200K时直接使用原图
     */
    public static void compress(Bitmap.Config config, File file, String fileOut, final CompressCallback callback) {
        try {
            //读取图片信息
            int sizeKb;
            // available() on a freshly opened file stream is taken as the file size, and
            // try-with-resources closes the stream straight away.
            try (FileInputStream fin = new FileInputStream(file)) {
                sizeKb = fin.available() / 1024;
            }
            // Integer division floors, so files of up to 205,823 bytes (200 × 1024 + 1023) still
            // count as 200 KB. They are reported as successful with the original path, and nothing
            // is written to fileOut.
            if (sizeKb <= 200) {
                callback.callback(true, file.getAbsolutePath());
                LogUtil.e("PicCompressUtil", "小于200K，使用原图");
                return;
            }
            LogUtil.e("PicCompressUtil", "压缩图片：开始压缩");
            final b_2.c_2 option = new b_2.c_2();
            option.d = 90;
            // A null config falls back to ARGB_8888, the same value the path overload passes.
            option.a = config != null ? config : Bitmap.Config.ARGB_8888;
            option.g=fileOut;
            b_2.getInstance()
                    .source(file)
                    .asFile()
                    .withOptions(option)
                    .compress((success, outFilePath) -> {
                        if (null != callback) {
                            if (success) {
                                callback.callback(true, outFilePath);
                                // The source file is only scheduled for removal when the JVM
                                // exits; it is not deleted here.
                                file.deleteOnExit();
                            } else {
                                // On failure the caller still gets the path of the untouched
                                // input.
                                callback.callback(false, file.getAbsolutePath());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩图片
     */
    public static void compress(Bitmap.Config config, Bitmap bitmap,int width,int height, final CompressCallback callback) {
        try {
            LogUtil.e("PicCompressUtil", "压缩图片：开始压缩");
            final b_2.c_2 option = new b_2.c_2();
            option.a = config != null ? config : Bitmap.Config.ARGB_8888;
            option.b=width;
            option.c=height;
            option.d = 100;
            b_2.getInstance()
                    .source(bitmap)
                    .asFile()
                    .withOptions(option)
                    .compress((success, outFilePath) -> {
                        if (null != callback) {
                            if (success) {
                                callback.callback(true, outFilePath);
                            } else {
                                // Unlike the File overload there is no source file to fall back
                                // on, so failure reports a null path.
                                callback.callback(false, null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives true with the output path, or false with either the original path or null,
     * depending on which overload ran.
     */
    public interface CompressCallback {
        void callback(boolean success, String filePath);
    }
}
