package com.dortemex.android.lib.http.cache;

import android.content.Context;

import com.dortemex.android.lib.http.cache.converter.IThDiskConverter;
import com.dortemex.android.lib.http.cache.converter.ThSerializableDiskConverter;
import com.dortemex.android.lib.http.utils.HttpLog;
import com.dortemex.android.lib.http.utils.Utils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

/**
 * 描述：磁盘缓存。每个 key 一个文件（文件名为 key 的 MD5），内容由 diskConverter 读写；
 * appVersion 变了时，旧版本写下的缓存全部作废。
 */
public final class ThRxCache {
    private static final String VERSION_FILE = ".version";

    private final File diskDir;
    private final IThDiskConverter diskConverter;
    private final int appVersion;

    private ThRxCache(Builder builder) {
        this.diskDir = builder.diskDir;
        this.diskConverter = builder.diskConverter;
        this.appVersion = builder.appVersion;
    }

    private synchronized File dir() throws IOException {
        if (diskDir == null) {
            throw new IOException("cache dir is null, call ThHttp.init(Application) first");
        }
        if (!diskDir.exists() && !diskDir.mkdirs()) {
            throw new IOException("cannot create " + diskDir);
        }
        File versionFile = new File(diskDir, VERSION_FILE);
        String stored = null;
        if (versionFile.exists()) {
            FileInputStream in = new FileInputStream(versionFile);
            try {
                byte[] bytes = new byte[(int) versionFile.length()];
                int read = in.read(bytes);
                stored = new String(bytes, 0, Math.max(read, 0), "UTF-8");
            } finally {
                Utils.close(in);
            }
        }
        if (!String.valueOf(appVersion).equals(stored)) {
            deleteEntries();
            FileOutputStream out = new FileOutputStream(versionFile);
            try {
                out.write(String.valueOf(appVersion).getBytes("UTF-8"));
            } finally {
                Utils.close(out);
            }
        }
        return diskDir;
    }

    private boolean deleteEntries() {
        boolean ok = true;
        File[] files = diskDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!VERSION_FILE.equals(file.getName()) && file.isFile()) {
                    ok &= file.delete();
                }
            }
        }
        return ok;
    }

    private File entry(String key) throws IOException {
        return new File(dir(), md5(key));
    }

    /**
     * 读缓存，没有时为 null
     */
    public synchronized <T> T load(Type type, String key) throws IOException {
        File file = entry(key);
        if (!file.exists()) {
            return null;
        }
        return diskConverter.load(new FileInputStream(file), type);
    }

    /**
     * 写缓存
     */
    public synchronized boolean save(String key, Object value) throws IOException {
        File file = entry(key);
        return diskConverter.writer(new FileOutputStream(file), value);
    }

    /**
     * 删除一个 key 的缓存
     */
    public Observable<Boolean> remove(final String key) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                synchronized (ThRxCache.this) {
                    File file = entry(key);
                    return !file.exists() || file.delete();
                }
            }
        });
    }

    /**
     * 清空全部缓存
     */
    public Observable<Boolean> clear() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                synchronized (ThRxCache.this) {
                    dir();
                    return deleteEntries();
                }
            }
        });
    }

    private static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(String.valueOf(key).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            HttpLog.e(e.getMessage());
            return String.valueOf(String.valueOf(key).hashCode());
        }
    }

    public static final class Builder {
        private Context context;
        private File diskDir;
        private IThDiskConverter diskConverter;
        private int appVersion = 1;

        public Builder() {
        }

        public Builder init(Context context) {
            this.context = context;
            return this;
        }

        public Builder diskDir(File directory) {
            this.diskDir = directory;
            return this;
        }

        public Builder diskConverter(IThDiskConverter converter) {
            this.diskConverter = converter;
            return this;
        }

        public Builder appVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public ThRxCache build() {
            if (diskDir == null && context != null) {
                diskDir = new File(context.getCacheDir(), "data-cache");
            }
            if (diskConverter == null) {
                diskConverter = new ThSerializableDiskConverter();
            }
            return new ThRxCache(this);
        }
    }
}
