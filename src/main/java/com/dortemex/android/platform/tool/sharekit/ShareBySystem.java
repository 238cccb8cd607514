package com.dortemex.android.platform.tool.sharekit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 通过系统分享面板分享
 */
public class ShareBySystem {

    private ShareBySystem() {
    }

    /**
     * 分享图片带有文字到第三方分享平台。An empty path, or one that is not an existing file,
     * shares the text only.
     *
     * @param title       分享面板标题
     * @param subject     主题
     * @param content     文字内容
     * @param picturePath 本地图片路径
     */
    public static void sharePicWithText(Context ctx, String title, String subject, String content, String picturePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (picturePath != null && !picturePath.isEmpty()) {
            File f = new File(picturePath);
            if (f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uriForFile = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", f);
                    intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                }
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(Intent.createChooser(intent, title));
    }
}
