/*
 * Maps a source name to one of two shared danmaku loaders, matching case-insensitively. Because
 * both loaders are singletons, every call returns the same instance for a given source.
 */
package app.danmaku;

import app.loader.DanmakuLoader;

public class DanmakuLoaderFactory {

    public static String biliSource = "bili";

    public static String acfunSource = "acfun";

    public static DanmakuLoader create(String source) {
        if (biliSource.equalsIgnoreCase(source)) {
            return StreamDanmakuLoader.instance();
        } else if (acfunSource.equalsIgnoreCase(source)) {
            return UriDanmakuLoader.instance();
        }
        // Reached for null or unknown sources, so callers must null-check the result.
        return null;
    }
}
