// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which the registry does not serve, under the name the
// app's loader uses: comments as a JSON array, read from a file or web address or from an open stream.
package master.flame.danmaku.danmaku.parser.android;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class d_2 implements IDataSource<JSONArray> {

    private JSONArray comments;

    public d_2(Uri uri) throws IOException, JSONException {
        this("file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : new URL(uri.toString()).openStream());
    }

    public d_2(InputStream stream) throws IOException, JSONException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
        }
        comments = new JSONArray(new String(text.toByteArray(), StandardCharsets.UTF_8));
    }

    @Override
    public JSONArray data() {
        return comments;
    }

    @Override
    public void release() {
        comments = null;
    }
}
