/*
 * Shared loader that builds a d_2 data source from a URI string, parsed with Uri.parse, or from a
 * stream, and keeps the latest one for getDataSource. The instance is created with double-checked
 * locking on the class over a volatile field, so concurrent first calls still end with one
 * instance.
 */
package app.danmaku;

import android.net.Uri;

import java.io.InputStream;

import app.loader.DanmakuLoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.d_2;

public class UriDanmakuLoader implements DanmakuLoader {
    private static volatile UriDanmakuLoader sharedInstance;

    private UriDanmakuLoader() {
        super();
    }

    public static DanmakuLoader instance() {
        // The outer check skips locking once the instance exists. The inner check stops a thread
        // that waited on the lock from creating a second instance.
        if (sharedInstance == null) {
            synchronized (UriDanmakuLoader.class) {
                if (sharedInstance == null) {
                    sharedInstance = new UriDanmakuLoader();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * Replaced by each successful load, and null before the first one.
     */
    private d_2 dataSource;

    @Override
    public void load(String uri) throws IllegalDataException {
        // Both parse errors and construction errors are wrapped in IllegalDataException, leaving
        // the earlier source unchanged.
        try {
            dataSource = new d_2(Uri.parse(uri));
        } catch (Exception e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public void load(InputStream stream) throws IllegalDataException {
        // Uses the same wrapping as the string form, so both load methods report failure the same
        // way.
        try {
            dataSource = new d_2(stream);
        } catch (Exception e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public d_2 getDataSource() {
        return this.dataSource;
    }
}
