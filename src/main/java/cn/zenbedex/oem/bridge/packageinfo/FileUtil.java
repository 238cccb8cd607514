/*
 * Static file helpers that read a file as bytes, as its first 1024 bytes or as text, read a file
 * built from the current process ID into a shared line cache, pick key/value pairs out of a config
 * file, write text and then widen read permission, and copy files. Charset names, the process file
 * path, removal patterns and one reflected method name are produced at runtime by the private
 * decode helper. Errors are caught inside each method and turned into an empty array or map, null,
 * or false. clearCache empties the shared cache so the next readProcessFileLines call rereads the
 * file.
 */
package cn.zenbedex.oem.bridge.packageinfo;

import android.system.Os;
import android.system.OsConstants;

import cn.zenbedex.oem.device2.DeviceUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FileUtil {

    /**
     * Lines stored by readProcessFileLines; a non-empty list counts as a cached result, and
     * callers get this same list object rather than a snapshot.
     */
    private static final List cache = new CopyOnWriteArrayList();

    public static void clearCache() {
        cache.clear();
    }

    /**
     * 读取文件byte[]
     * @param path 文件路径
     * @return 文件内容
     */
    public static byte[] readBytes(String path) {
        FileInputStream inputStream = null;
        // Created before the try, so bytes read before a failure are still returned; a missing
        // file gives an empty array rather than null.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            inputStream = new FileInputStream(path);
            int len = 0;
            // Reads in 4 KB chunks and copies only len bytes of each, since the last read is
            // usually short.
            byte[] buffer = new byte[1024 * 4];
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

        } catch (Exception e1) {
            /*ignore*/
        } finally {
            DeviceUtil.closeQuietly(inputStream);
            DeviceUtil.closeQuietly(outputStream);
        }
        return outputStream.toByteArray();
    }

    /**
     * 读取文件头部1024字节
     * @param file 文件
     * @return 返回内容
     */
    public static String readFileHead(File file) {
        String res = null;

        FileInputStream fis = null;
        try {
            // Returns null without opening the file when it is missing or unreadable.
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            fis = new FileInputStream(file);
            byte[] buff = new byte[1024];
            // A single read may fill fewer than 1024 bytes; an empty file returns -1, so res stays
            // null.
            int len = fis.read(buff);
            // Closed here and again in finally; the second close has no effect.
            fis.close();
            if (len != -1) {
                // The charset name comes from decode; an unsupported name throws, is caught, and
                // null is returned.
                res = new String(buff, 0, len, decode("3211025b05", 18));
            }
        } catch (Exception e) {
            /*ignore*/
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e2) {
                }
            }
        }
        return res;
    }

    /**
     * 读取文本文件内容
     * @param path file path
     * @return text
     */
    public static String readFileText(String path) {
        File file = new File(path);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (file.exists() && file.canRead()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byte[] readBytes = byteArrayOutputStream.toByteArray();
                // An empty readable file yields "", while a missing or unreadable file, or a
                // failed read, falls through to null.
                if (readBytes == null || readBytes.length == 0) {
                    return "";
                }
                // Decodes with a charset named by decode, then strips every match of two decoded
                // patterns, which replaceAll treats as regular expressions.
                return new String(readBytes, decode("327a69306e", 121)).replaceAll(decode("1b49", 121),
                        "").replaceAll(decode("67", 64), "");
            } catch (Exception e) {
                /*ignore*/
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                    }
                }
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e3) {
                }
            }
        }
        return null;
    }

    /**
     * 解码十六进制编码的混淆字符串
     */
    private static String decode(String encoded, int key) {
        // Fallback result when decoding throws, for example on an empty input, where bytes[0] is
        // out of range.
        String str = "";
        try {
            // Two hex digits make one byte; an odd trailing digit is dropped.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                // Only lowercase digits are in the table; any other character gives -1 and a wrong
                // byte rather than an exception.
                bytes[i] = ((byte) ("0123456789abcdef".indexOf(chars[(i << 1)]) << 4 | "0123456789abcdef".indexOf(chars[((i << 1) + 1)])));
            }

            int j = key ^ 0x2;
            bytes[0] = ((byte) (bytes[0] ^ 0x47));

            for (int i = 1; i < bytes.length; i++) {

                // Each byte is XORed with the already decoded previous byte and j, so decoding
                // must run left to right and a change to one input byte alters every byte after
                // it.
                bytes[i] = ((byte) (bytes[i] ^ bytes[(i - 1)] ^ j));
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 读取以当前进程号定位的文件的行数据（带缓存）
     * @return 行数据列表
     */
    public static synchronized List readProcessFileLines() {
        // Once filled, the list is returned without touching the file until clearCache is called.
        if (cache.size() > 0) {
            return cache;
        }

        BufferedReader bReader = null;
        try {
            // The path format comes from decode, with the current process ID as its only argument;
            // Locale.US keeps the digits ASCII.
            String filePath = String.format(Locale.US, decode("686439263777317a7079372a38", 57),
                    android.os.Process.myPid());
            int lineCount = 0;
            bReader = new BufferedReader(new FileReader(filePath));
            String line;
            // readLine runs before the count test, so at most 10 * 1024 = 10240 lines are stored.
            while ((line = bReader.readLine()) != null && lineCount < 10 * 1024) {
                cache.add(line);
                lineCount++;
            }
        } catch (Throwable e) {
            /* ignore */
        }
        // Runs after the catch of Throwable, so the reader is closed even on failure; lines added
        // before an error stay in the cache and count as cached.
        DeviceUtil.closeQuietly(bReader);
        return cache;
    }


    /**
     * 读取配置文件，根据关键字得到关键值
     * @param file file path
     * @param keys name list
     * @return key values
     */
    public static Map readKeyValues(String file, List keys, String lineSplit) {
        Map map = new HashMap();
        // A null or nonexistent path yields an empty map instead of an exception.
        if (file == null) {
            return map;
        }
        File configFile = new File(file);
        if (!configFile.exists()) {
            return map;
        }
        BufferedReader bReader = null;
        try {
            bReader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile),
                    decode("32786b326c", 123)));
            String line;
            while ((line = bReader.readLine()) != null) {
                // When isValid rejects lineSplit, each line is split and its first two fields form
                // the pair; otherwise any key found anywhere in the line maps to the whole line.
                if (!IpAddressUtils.isValid(lineSplit)) {
                    List lineList = IpAddressUtils.splitLine(line, lineSplit);
                    if (!lineList.isEmpty()) {
                        String key = ((String) lineList.get(0)).trim();
                        // The key must be non-empty, listed in keys and followed by a second
                        // field; a later line with the same key replaces the earlier value.
                        if (key.length() != 0 && keys.contains(key) && lineList.size() > 1) {
                            String value = ((String) lineList.get(1)).trim();
                            map.put(key, value);
                        }
                    }
                } else {
                    Iterator it = keys.iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        if (line.contains(key)) {
                            // One line can set several keys, and later matching lines overwrite
                            // earlier ones.
                            map.put(key, line);
                        }
                    }
                }
            }
            bReader.close();
        } catch (Exception e) {
            /*ignore*/
        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e1) {
                }
            }
        }
        return map;
    }

    /**
     * 拷贝文件
     * @param src file to copy
     * @param dst new file path
     * @return if success
     */
    public static boolean copy(File src, File dst) {
        String srcPath = src.getAbsolutePath();
        String dstPath = dst.getAbsolutePath();
        return copyFile(srcPath, dstPath);
    }

    /**
     * 写入文件
     * @param file 文件
     * @param content 内容
     * @return 是否成功
     */
    public static boolean writeFile(File file, String content) {
        FileOutputStream fos = null;
        try {
            // Creates the file when absent; the result of createNewFile is ignored and canWrite
            // decides whether to go on.
            File fileNew = new File(file.toString());
            if(!fileNew.exists())
                fileNew.createNewFile();
            if (!file.canWrite()) {
                return false;
            }
            fos = new FileOutputStream(file);
            // With null content the file is still opened, which truncates it, and false is
            // returned.
            if (content != null) {
                fos.write(content.getBytes(decode("323f2c752b", 60)));
                if (PermissionChecker2.isSdkAtLeast(9)) {
                    boolean result = file.setReadable(true, false);
                    if (!result) {
                        // Mode 0444 gives read-only access to owner, group and others, replacing
                        // any write bits the file had.
                        Os.chmod(file.getAbsolutePath(), OsConstants.S_IRUSR | OsConstants.S_IRGRP | OsConstants.S_IROTH);
                    }
                } else {
                    // Looks up a method taking two booleans by a decoded name and calls it with
                    // (true, false).
                    Method method = file.getClass().getMethod(decode("34484f78695a5b5b5d5057", 92), new Class[]{Boolean.TYPE, Boolean.TYPE});
                    method.invoke(file, new Object[]{Boolean.valueOf(true), Boolean.valueOf(false)});
                }
                // True only when the write and the permission step both finish; a failing chmod or
                // reflective call lands in the catch and returns false even though the content was
                // already written.
                return true;
            }
        } catch (Exception e) {
            /*ignore*/
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                }
            }
        }
        return false;
    }

    /**
     * No existence check is made; any failure opening, reading or writing returns false, and an
     * existing dst is truncated before copying.
     */
    private static boolean copyFile(String src, String dst) {

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            byte[] buff = new byte[1024];
            int len = 0;
            // Copies until read reports end of file (-1); only len bytes of each chunk are
            // written.
            while ((len = fis.read(buff)) > 0)
                fos.write(buff, 0, len);

            return true;
        } catch (Throwable e) {
            /*ignore*/
        } finally {
            DeviceUtil.closeQuietly(fis);
            DeviceUtil.closeQuietly(fos);
        }
        return false;
    }
}
