/*
 * Stand-in for the image compression library the app reaches under the name ze.b_2 (no
 * published artifact holds it). Only the members ImageCompressor calls, doing the work: decode,
 * scale down, write a JPEG, report the output path on the main thread.
 */
package ze;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class b_2 {

    /** Compression options: a = bitmap config, b/c = target width/height (0: keep), d = quality, g = output file. */
    public static class c_2 {
        public Bitmap.Config a = Bitmap.Config.ARGB_8888;
        public int b;
        public int c;
        public int d = 76;
        public String g;
    }

    public interface FileCallback {
        void callback(boolean success, String outfile);
    }

    private static final b_2 INSTANCE = new b_2();
    private Application application;
    private boolean debug;

    public static b_2 getInstance() {
        return INSTANCE;
    }

    public b_2 debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void init(Application app) {
        this.application = app;
    }

    public Source source(File file) {
        return new Source(file, null);
    }

    public Source source(Bitmap bitmap) {
        return new Source(null, bitmap);
    }

    public class Source {
        private final File file;
        private final Bitmap bitmap;

        Source(File file, Bitmap bitmap) {
            this.file = file;
            this.bitmap = bitmap;
        }

        public FileJob asFile() {
            return new FileJob(this);
        }
    }

    public class FileJob {
        private final Source source;
        private c_2 options = new c_2();

        FileJob(Source source) {
            this.source = source;
        }

        public FileJob withOptions(c_2 options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final FileCallback callback) {
            new Thread(() -> {
                String out = null;
                boolean success = false;
                try {
                    out = run();
                    success = out != null;
                } catch (Throwable t) {
                    if (debug) {
                        Log.e("b_2", "compress failed", t);
                    }
                }
                final boolean ok = success;
                final String path = out;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (callback != null) {
                        callback.callback(ok, path);
                    }
                });
            }, "image-compress").start();
        }

        private String run() throws Exception {
            Bitmap bitmap = source.bitmap;
            if (bitmap == null) {
                if (source.file == null || !source.file.exists()) {
                    return null;
                }
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(source.file.getAbsolutePath(), bounds);
                BitmapFactory.Options decode = new BitmapFactory.Options();
                decode.inPreferredConfig = options.a;
                decode.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
                bitmap = BitmapFactory.decodeFile(source.file.getAbsolutePath(), decode);
                if (bitmap == null) {
                    return null;
                }
            }
            if (options.b > 0 && options.c > 0
                    && (bitmap.getWidth() != options.b || bitmap.getHeight() != options.c)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, options.b, options.c, true);
            }
            File outFile = options.g != null && !options.g.isEmpty()
                    ? new File(options.g) : newOutputFile();
            File parent = outFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            int quality = options.d > 0 && options.d <= 100 ? options.d : 76;
            try (OutputStream os = new FileOutputStream(outFile)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                    return null;
                }
            }
            return outFile.getAbsolutePath();
        }

        private int sampleSize(int width, int height) {
            int targetW = options.b > 0 ? options.b : 1280;
            int targetH = options.c > 0 ? options.c : 1280;
            int longSide = Math.max(width, height);
            int targetLong = Math.max(targetW, targetH);
            int sample = 1;
            while (longSide / (sample * 2) >= targetLong) {
                sample *= 2;
            }
            return sample;
        }

        private File newOutputFile() {
            File dir = application != null ? new File(application.getCacheDir(), "compress")
                    : new File(System.getProperty("java.io.tmpdir"), "compress");
            return new File(dir, System.currentTimeMillis() + ".jpg");
        }
    }
}
