// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve, under the name the
// app's loader uses: a comment stream from a file path or an open stream.
package master.flame.danmaku.danmaku.parser.android;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class b_2 implements IDataSource<InputStream> {

    private InputStream stream;

    public b_2(String path) throws FileNotFoundException {
        this(new FileInputStream(path));
    }

    public b_2(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public InputStream data() {
        return stream;
    }

    @Override
    public void release() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        stream = null;
    }
}
