/*
 * Manages web resources on local storage. It unzips a bundled asset archive into a target
 * directory, checks whether a bundle is present in assets or on disk, and wipes a directory's
 * contents. It also measures a bundle by MD5 hash, total byte size and timestamp. All methods are
 * static and share no state beyond constants. parse and exists pass exceptions to the caller,
 * while the deletion, hashing and size methods catch them and then log, report through EwTracker,
 * or return null or zero.
 */
package cn.DorteMex.bridge.preload;

import android.content.Context;
import android.content.res.AssetManager;

import cn.DorteMex.bridge.util.FileUtils2;
import cn.DorteMex.ew.track.EwTracker;
import cn.DorteMex.ew.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 本地web资源加载
 */
public class LocalWebLoader {

    /**
     * Joined by parse into the asset path web/<name>.zip.
     */
    public final static String ZIP_EXTENSION = ".zip";
    public final static String WEB_DIR = "web";
    /**
     * PUBLIC_DIR and INDEX_FILE locate the asset www/public/index.html, which fileExists looks for
     * when a path starts with ASSET_PREFIX.
     */
    private final static String PUBLIC_DIR = "www/public";
    private final static String ASSET_PREFIX = "/android_asset" ;
    private final static String INDEX_FILE = "index.html" ;

    /**
     * Recursively deletes everything inside dir, removing children before their parent directory,
     * but leaves dir itself in place. A failed delete is logged and reported with dir's path, and
     * the loop then goes on to the next entry, so one stuck file does not stop the rest.
     */
    private static void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The directory is emptied first because File.delete fails on a non-empty
                // directory.
                deleteAllFiles(file);
                try {
                    if (!file.delete()) {
                        throw new IOException("delete failed: " + file.getPath());
                    }
                }catch (Exception e){
                    LogUtil.e(e.getMessage());
                    EwTracker.getInstance().actErrorTrack(
                            "LocalWebLoader",
                            "deleteAllFiles" + " isDirectory",
                            "",
                            e.getMessage(),
                            dir.getPath()
                    );
                }
            } else {
                if (file.exists()) {
                    // For a plain file this call returns at once, since listFiles yields null.
                    deleteAllFiles(file);
                    try {
                        if (!file.delete()) {
                            throw new IOException("delete failed: " + file.getPath());
                        }
                    }catch (Exception e){
                        LogUtil.e(e.getMessage());
                        EwTracker.getInstance().actErrorTrack(
                                "LocalWebLoader",
                                "deleteAllFiles",
                                "",
                                e.getMessage(),
                                dir.getPath()
                        );
                    }
                }
            }
        }
    }

    /**
     * 删除目录下的所有文件
     *
     * @param appid 目录路径
     */
    public static void clearFiles(String appid) {
        // appid is used as a filesystem path, and a missing path does nothing.
        File dir = new File(appid);
        if (dir.exists()) {
            deleteAllFiles(dir);
        }
    }

    /**
     * Unzips the asset web/<fileName>.zip into rootDir. For example, fileName "app" gives
     * web/app.zip with Android's "/" separator. Any exception from the asset listing or from
     * FileUtils2 reaches the caller.
     */
    public static void parse(Context context, String rootDir, String fileName) throws Exception {
        LogUtil.i("JsBridgeDebug LocalWebLoader parse mkdirs  " + rootDir);
        String[] files = context.getAssets().list(WEB_DIR);
        // Checks only that the web asset folder lists some entry, not that this zip is among them.
        // An empty listing skips the unzip without error.
        if (files != null && files.length > 0) {
            String fileNames = WEB_DIR + File.separator + fileName + ZIP_EXTENSION;
            FileUtils2.unZipAssets(context, fileNames, rootDir);
        }
    }

    /**
     * Matches an exact, case-sensitive name among the direct entries of an asset folder; nested
     * folders are not searched.
     */
    public static boolean exists(AssetManager assetManager, String path, String fileName) throws IOException {
        String[] items = assetManager.list(path);
        for (String sub : items) {
            if (sub.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean fileExists(Context context, String appid) {
        // The rest of an asset path is ignored: any path starting with /android_asset counts as
        // present exactly when www/public/index.html exists in assets, and a listing error gives
        // false. Other paths are checked on disk.
        if (appid.startsWith(ASSET_PREFIX)) {
            AssetManager manager = context.getAssets();
            try {
                return exists(manager, PUBLIC_DIR, INDEX_FILE);
            } catch (Exception e) {
                return false;
            }

        }
        File target = new File(appid);
        return target.exists();
    }


    /**
     * 获取文件MD5值
     */
    public static String getFileMD5(File file) {
        // Directories, missing files, read errors and digest errors all give null, so null means
        // that no hash was computed.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks, so a large file is never held in memory whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            EwTracker.getInstance().actErrorTrack(
                    "LocalWebLoader",
                    "getFileMD5",
                    "",
                    e.getMessage(),
                    file.getPath()
            );
            return null;
        }
        // Signum 1 keeps the 16-byte digest positive. BigInteger drops leading zero bytes, so
        // %032x pads the result back to 32 lowercase hex digits; a digest starting 0x0a would
        // otherwise print as 31 digits.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x",bigInt) ;
    }

    /**
     * Returns only the target's own timestamp in milliseconds, not the newest of its children. A
     * missing target or any exception gives 0.
     */
    public static long getFolderLastModified(File target) {
        long lastModified = 0;
        try {
            if (!target.exists()) {
                return 0;
            }
            lastModified = target.lastModified();
        } catch (Exception E) {
        }
        return lastModified;
    }


    /**
     * 读取目录大小（B）
     */
    public static long getFolderSize(File folder) {
        // Recursively sums the byte lengths of regular files under folder. A plain file passed in
        // directly gives 0, because listFiles returns null for it.
        long folderSize = 0;
        try {
            if (!folder.exists()) {
                return 0;
            }
            File[] files = folder.listFiles();
            if (files == null) {
                return 0;
            }
            for (File file : files) {
                // For example, a folder holding a 100-byte file and a subfolder with a 50-byte
                // file sums to 150.
                folderSize += file.isFile() ? file.length() : getFolderSize(file);
            }
        } catch (Exception e) {
            // Any exception discards the partial sum and reports 0, the same as a missing folder.
            return 0;
        }
        return folderSize;
    }


    /**
     * 判断空白文件夹
     *
     * @param folderPath folderPath
     * @return boolean
     */
    public static boolean isDirectoryEmpty(String folderPath) {
        File folder = new File(folderPath);
        // True for a missing path, a non-directory, or a directory with no entries; only a
        // directory with at least one entry gives false.
        return !(folder.isDirectory() && folder.list().length > 0);
    }
}
