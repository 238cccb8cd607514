// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which the registry does not serve; used only by the live-class
// screens (a live-video host): plain stand-in, an image view that plays no animation.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;

/** Where parsed animations are cached: DEFAULT keeps them in memory, FILE under the cache folder. */
public final class SVGACache {
    public enum Type {
        DEFAULT, FILE
    }

    private static Type type = Type.DEFAULT;
    private static File cacheDir;

    private SVGACache() {
    }

    public static void onCreate(Context context, Type type) {
        SVGACache.type = type;
        if (type == Type.FILE) {
            cacheDir = new File(context.getCacheDir(), "svga");
            cacheDir.mkdirs();
        }
    }

    public static boolean isFileCache() {
        return type == Type.FILE;
    }
}
