/*
 * Static helpers for local files: checking a file's MD5, copying and deleting folder trees,
 * listing a directory's direct children, and extracting zip archives either from app assets or
 * from a file on disk. checkFileMd5 builds on getFileMD5. copyFolder and deleteAllFiles walk
 * subdirectories by calling themselves. The methods share no state, and each allocates its own
 * buffer.
 */
package cn.DorteMex.bridge.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.DorteMex.ew.util.EwLog;

import com.dortemex.android.lib.dt.usability.UsabilityReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils2 {
    private static final int BUFFER_SIZE = 1024 * 1024;// 1M Byte

    /**
     * 核对文件md5
     *
     * @param filePath 文件
     * @param md5      md5
     * @return 核对是否成功
     */
    public static boolean checkFileMd5(String filePath, String md5) {
        // An empty or null expected hash counts as a match, so callers without a hash skip the
        // check entirely.
        if (TextUtils.isEmpty(md5)) {
            return true;
        } else {
            File file = new File(filePath);
            // A missing file fails at once. Otherwise the comparison is case-sensitive against the
            // lowercase 32-digit hex from getFileMD5, so an uppercase expected value never
            // matches, and a null hash gives false.
            return file.exists() && md5.equals(FileUtils2.getFileMD5(filePath));
        }
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return boolean
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        try {
            // The destination tree is created first. An existing directory is reused, and files of
            // the same name in it are overwritten.
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                if (!newFile.mkdirs()) {
                    Log.e("--Method--", "copyFolder: cannot create directory.");
                    return false;
                }
            }
            File oldFile = new File(oldPath);
            // If oldPath is not a readable directory, list() returns null and the loop throws,
            // which the catch below turns into false.
            String[] files = oldFile.list();
            File temp;
            for (String file : files) {
                // The separator check avoids a doubled separator when oldPath already ends with
                // one, e.g. "/a/" plus "b" gives "/a/b".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file);
                } else {
                    temp = new File(oldPath + File.separator + file);
                }
                if (temp.isDirectory()) { // 如果是子文件夹
                    // Subfolders are copied by recursing into the same-named child of newPath,
                    // joining paths with "/", which is the Android separator.
                    copyFolder(oldPath + "/" + file, newPath + "/" + file);
                } else {
                    if (!temp.exists()) {
                        Log.e("--Method--", "copyFolder:  oldFile not exist.");
                        return false;
                    } else if (!temp.isFile()) {
                        Log.e("--Method--", "copyFolder:  oldFile not file.");
                        return false;
                    } else if (!temp.canRead()) {
                        Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                        return false;
                    }
                    FileInputStream fileInputStream = new FileInputStream(temp);
                    FileOutputStream fileOutputStream = new FileOutputStream(newPath + "/" + (temp.getName()));
                    // Bytes are copied in 1 KB chunks until read returns -1 at end of file.
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    while ((byteRead = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }
        } catch (Exception e) {
            // Any failure, including an I/O error midway, is reported and ends the copy with
            // false; files already written stay in place.
            UsabilityReporter.trackTryCatchEvent(e, null, "copy file");
            return false;
        }
        return true;
    }

    /**
     * 删除目录下的所有文件
     *
     * @param dir 目录
     */
    public static void deleteAllFiles(File dir) {
        // listFiles returns null for a path that is not a directory or cannot be read, and then
        // nothing is deleted, not even dir itself.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children are emptied first because File.delete only removes empty
                    // directories.
                    deleteAllFiles(child);
                    try {
                        child.delete();
                    } catch (Exception e) {
                        EwLog.error(e.getMessage());
                    }
                } else {
                    if (child.exists()) {
                        // For a plain file this recursive call finds no children and returns at
                        // once, so the delete below does the work.
                        deleteAllFiles(child);
                        try {
                            child.delete();
                        } catch (Exception e) {
                            EwLog.error(e.getMessage());
                        }
                    }
                }
            }
            // Once its contents are gone, dir itself is removed.
            if (dir.exists()) {
                dir.delete();
            }
        }

    }


    /**
     * 获取指定文件的MD5值
     *
     * @return MD5值16进制字符串
     */
    public static String getFileMD5(String filePath) {
        // Returns null when the file cannot be opened or the MD5 algorithm is unavailable.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fis == null) {
            return null;
        }

        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md5 == null) {
            return null;
        }

        // The digest becomes a positive BigInteger and is formatted as 32 lowercase hex digits, so
        // leading zero bytes are kept, e.g. a digest starting 0x0a gives "0a..." rather than
        // "a...".
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Read errors are only printed, so a failure midway still returns the hash of the
            // bytes read so far.
            while ((len = fis.read(buffer, 0, 1024)) != -1) {
                md5.update(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 16是表示转换为16进制数
        return String.format("%032x", new BigInteger(1, md5.digest()));
    }

    /**
     * 获取某个文件夹底下的文件列表
     *
     * @param path    地址
     * @param dirOnly 是否只获取文件夹
     * @return 文件路径列表
     */
    public static List<String> getFiles(String path, boolean dirOnly) {
        List<String> filePath = new ArrayList<String>();
        File file = new File(path);
        // path must name an existing directory, because listFiles returns null otherwise and the
        // loop throws; only direct children are listed, as full paths.
        File[] files = file.listFiles();
        for (File f : files) {
            if (dirOnly) {
                // Entries that are neither a regular file nor a directory are left out in both
                // modes.
                if (f.isDirectory())
                    filePath.add(f.toString());
            } else {
                if (f.isFile())
                    filePath.add(f.toString());
            }
        }
        return filePath;
    }


    /**
     * 解压assets中的zip文件
     *
     * @param context         上下文对象
     * @param assetName       压缩包名字
     * @param outputDirectory 输出目录
     * @throws IOException
     */
    public static void unZipAssets(Context context, String assetName,
                                   String outputDirectory) throws IOException {
        // 创建解压目标目录
        File file = new File(outputDirectory);
        // 如果目标目录不存在，则创建
        if (!file.exists()) {
            // The mkdirs result is ignored; if it fails, the error surfaces later when a file is
            // created.
            file.mkdirs();
        }
        // 打开压缩文件
        InputStream inputStream = context.getAssets().open(assetName);
        // Entries are handled in archive order, and each entry's data is read until the stream
        // reports the end of that entry.
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        // 读取一个进入点
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // 使用1Mbuffer
        byte[] buffer = new byte[1024 * 1024];
        // 解压时字节计数
        int count = 0;
        // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
        while (zipEntry != null) {
            // 如果是一个目录
            if (zipEntry.isDirectory()) {
                // mkdir creates only one level, so nested folders need their parent folders to
                // appear as earlier entries.
                new File(outputDirectory + File.separator + zipEntry.getName()).mkdir();
            } else { // 如果是文件
                // 创建该文件
                file = new File(outputDirectory + File.separator
                        + zipEntry.getName());
                // createNewFile throws if the parent directory is missing, and the IOException
                // propagates to the caller.
                file.createNewFile();
                // 将压缩文件内容写入到这个文件中
                FileOutputStream fos = new FileOutputStream(file);
                // read returns -1 at the end of the current entry, so the > 0 test stops there and
                // getNextEntry moves to the next one.
                while ((count = zipInputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
            }
            // 定位到下一个文件入口
            zipEntry = zipInputStream.getNextEntry();
        }
        // Closing the zip stream also closes the asset stream it wraps.
        zipInputStream.close();
    }

    /**
     * 解压文件
     */
    public static void unzipFolder(String zipFile, String targetFolder) throws Exception {
        EwLog.debug("JsBridgeDebug EWSDK do unZip");
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String szName;
        // 程序压缩文件临时目录
        EwLog.debug("JsBridgeDebug tempfile=" + targetFolder);
        File file = new File(targetFolder);
        if (!file.exists())
            file.mkdirs();

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // 获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                new File(targetFolder + File.separator + szName).mkdirs();
            } else {
                File file1 = new File(targetFolder + File.separator + szName);
                // 跳过解压路径位于目标目录之外的条目
                if (!file1.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (!file1.exists()) {
                    // Missing parents are created here because a file entry may come before, or
                    // without, an entry for its directory.
                    file1.getParentFile().mkdirs();
                    file1.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file1);
                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    // Each chunk is flushed as soon as it is written.
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }
}
