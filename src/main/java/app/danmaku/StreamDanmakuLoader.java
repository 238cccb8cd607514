/*
 * Shared loader that builds a b_2 data source from a string or a stream and keeps the latest one
 * for getDataSource. The single instance is created lazily on the first instance() call and is
 * reused afterwards, so all callers see the same data source.
 */
package app.danmaku;

import java.io.InputStream;

import app.loader.DanmakuLoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.b_2;

public class StreamDanmakuLoader implements DanmakuLoader {
    private static StreamDanmakuLoader sharedInstance;

    private StreamDanmakuLoader() {
        super();
    }

    public static StreamDanmakuLoader instance() {
        if (sharedInstance == null) {
            sharedInstance = new StreamDanmakuLoader();
        }
        return sharedInstance;
    }

    /**
     * Replaced by each successful load call, and null until the first one.
     */
    private b_2 dataSource;

    @Override
    public void load(String uri) throws IllegalDataException {
        // Any exception thrown while building the source is wrapped in IllegalDataException. On
        // failure the assignment never happens, so the previous data source stays in place.
        try {
            dataSource = new b_2(uri);
        } catch (Exception e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public void load(InputStream stream) {
        // Unlike the string form, exceptions here propagate unwrapped.
        dataSource = new b_2(stream);
    }

    @Override
    public b_2 getDataSource() {
        return this.dataSource;
    }
}
