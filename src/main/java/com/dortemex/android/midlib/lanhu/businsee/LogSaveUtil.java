package com.dortemex.android.midlib.lanhu.businsee;

import android.content.Context;

import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a record of a payment step: the content is written to log/&lt;name&gt;.txt under the app's
 * files folder, replacing an earlier record of the same name.
 */
public final class LogSaveUtil {

    private LogSaveUtil() {
    }

    public static void saveLog(String name, String content) {
        Context context = DeviceIdHelper.getApplicationContext();
        if (context == null || name == null || content == null) {
            return;
        }
        File dir = new File(FileUtils2.getFolderBaseUrl(context), "log");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AppLog.e("saveLog failed: " + e.getMessage());
        }
    }
}
