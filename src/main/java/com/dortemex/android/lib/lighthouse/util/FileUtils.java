/*
 * Small file helpers built on java.io. They copy one file into a directory under a new name, check
 * that a path exists, append UTF-8 text after any zero-byte padding at the end of a file, and
 * delete a single regular file. Each method reports failure through its boolean result instead of
 * throwing, so callers must check it.
 */
package com.dortemex.android.lib.lighthouse.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import xcrash.n;

public class FileUtils {
    /**
     * Copies source into target/fileName with a 1 KB buffer; false means the source path does not
     * exist or the copy failed.
     */
    public static boolean fileCopy(String source, String target, String fileName) {
        FileInputStream fileInputStream = null;
        byte[] buffer;
        File desFile;
        FileOutputStream fileOutputStream = null;
        try {
            // The source is checked before any stream opens, so a missing source returns false and
            // nothing is created at the target.
            if (!fileExists(source)) {
                return false;
            }
            fileInputStream = new FileInputStream(new File(source));
            buffer = new byte[1024];
            desFile = new File(target, fileName);
            // The target directory must already exist. createNewFile does not make parent folders,
            // and the IOException it throws lands in the catch, which returns false.
            if (!desFile.exists()) {
                desFile.createNewFile();
            }

            // Opening the output truncates any existing file of that name, so an older target is
            // replaced rather than merged.
            fileOutputStream = new FileOutputStream(desFile);
            int read;
            while ((read = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The finally block closes the streams again for the path where an exception skipped
            // the closes above. Closing a stream that is already closed has no effect.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return true;
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static boolean appendText(String filePath,String content) {

        RandomAccessFile randomFile = null;
        try {
            // 打开一个随机访问文件流，按读写方式
            randomFile = new RandomAccessFile(filePath, "rws");
            // 文件长度，字节数
            long fileLength = 0;
            // Mode "rws" creates a missing file and syncs each write to storage. For an empty or
            // new file the scan is skipped and writing starts at offset 0.
            if (randomFile.length() > 0) {
                // 读取文件尾部数据，过滤文件尾部未使用的字节
                MappedByteBuffer byteBuffer = randomFile.getChannel()
                        .map(FileChannel.MapMode.READ_ONLY, 0, randomFile.length());
                fileLength = randomFile.length();
                // The loop walks back over trailing zero bytes so the text lands right after the
                // last non-zero byte. A file holding "ab" and two zero bytes has length 4, the
                // loop stops at 2, and the write starts there, over the padding. Any zeros past
                // the end of the new text stay in place.
                while ((fileLength > 0) && (byteBuffer.get((int) (fileLength - 1)) == 0)) {
                    fileLength--;
                }
            }
            // 将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            randomFile.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            n.e("FileManager appendText failed" + e);
            return false;
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return true;
    }

    public static boolean delFile(String fileName) {
        boolean deleted = false;
        try {
            File file = new File(fileName);
            // Missing paths and directories both give false. A path that is neither a file nor a
            // directory also leaves deleted false.
            if (!file.exists()) {
                return false;
            }

            // 获取此路径名的文件或者目录
            if (file.isDirectory()) {
                // 如果是目录，不处理
                return false;
            } else if (file.isFile()) {
                // 如果是文件，删除此文件
                deleted = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }
}
