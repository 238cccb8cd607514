// Stand-in for RichText/Markdown (com.zzhoujay), which the registry does not serve: renders HTML into a TextView with
// Android's Html parser, loading pictures from their addresses off the main thread.
package com.zzhoujay.richtext;

import android.content.Context;

import java.io.File;

public final class RichText {
    public static boolean debugMode;
    static File cacheDir;

    private RichText() {
    }

    /** Pictures loaded for rich text are kept under the app's cache folder. */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "_rt");
        dir.mkdirs();
        cacheDir = dir;
    }

    /** Starts the settings for rendering the given HTML text. */
    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
