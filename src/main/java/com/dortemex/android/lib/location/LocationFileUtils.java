/*
 * Static file helpers for the location module. generateGPSPath sets up the GPS log file under the
 * app's files directory and must run before saveGps. Until it runs, gpsPath is null, so appendText
 * throws inside its try block, logs, and returns false. Other helpers make, test, list or delete
 * paths under the external storage folder FOLDER_NAME. makeDir and generatePath only work when
 * that storage is mounted.
 */
package com.dortemex.android.lib.location;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 配置文件及其他文件操作
 */
class LocationFileUtils {
  /**
   * Used as the root folder name both in app-private storage and on external storage.
   */
  public static final String FOLDER_NAME = "thlocation";
  /**
   * GPS记录文件路径
   */
  public static String gpsPath;

  /**
   * Returns true only when external storage reports MEDIA_MOUNTED; any exception counts as
   * unusable.
   */
  public static boolean IsSdCardCanBeUsed() {
    try {
      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * 删除文件
   *
   * @param realPath 路径
   */
  private static boolean deleteDirectoryByPath(String realPath) {
    final File file = new File(realPath);
    return deleteDirectory(file);
  }

  /**
   * 追加文本到文件末尾（跳过末尾的空字节）
   *
   * @param realPath 文件路径
   * @param content 保存到文件中的内容
   */
  public static boolean appendText(String realPath, String content) {
    RandomAccessFile raf = null;
    try {
      // Mode "rws" writes content and metadata synchronously on each write, and creates the file
      // if it is missing.
      raf = new RandomAccessFile(realPath, "rws");
      long len = raf.length();
      long start = 0;
      if (len > 0) {
        // Scans backward for the last nonzero byte and starts writing just after it. For the bytes
        // a,b,0,0 the loop stops at i=2, so writing begins at offset 2 over the zeros. A file of
        // all zeros is written from offset 0.
        ByteBuffer buffer = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, raf.length());
        for (long i = raf.length(); i > 0; i--) {
          if (buffer.get((int) i - 1) != 0) {
            start = i;
            break;
          }
        }
      }
      raf.seek(start);
      // The content is encoded as UTF-8 whatever the platform default is.
      raf.write(content.getBytes("UTF-8"));
      return true;
    } catch (Exception e) {
      LocationLog.error("FileManager appendText failed", e);
    } finally {
      if (raf != null) {
        try {
          raf.close();
        } catch (Exception e) {
        }
      }
    }
    return false;
  }

  /**
   * <p>
   * 描述: 删除文件夹
   * </p>
   *
   * @param dir 路径
   * @return boolean 是否删除成功
   */
  private static boolean deleteDirectory(File dir) {
    boolean flag = false;
    if (dir != null) {
      // A missing path, a plain file or a null dir returns false without deleting anything.
      if (dir.exists() && dir.isDirectory()) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
          for (File file : files) {
            if (file.isFile()) {
              flag = file.delete();
              LocationLog.info("FileUtils 删除文件夹 文件夹中的图片删除" + flag);
            } else if (file.isDirectory()) {
              flag = deleteDirectory(file);
            }
            flag = dir.delete();
          }
        } else {
          flag = dir.delete();
        }
      }
    }
    return flag;
  }

  /**
   * 使用File来创建文件夹
   *
   * @param dirPath :文件夹路径
   * @return true: 创建文件夹成功
   */
  private static boolean createDirectory(String dirPath) {
    boolean isSuccess = false;
    File file = new File(dirPath);
    // An existing path, even a plain file, counts as success without any check that it is a
    // directory.
    if (!file.exists()) {
      // 如果文件夹不存在
      isSuccess = file.mkdirs();
      if (isSuccess) {
        //创建文件夹成功
        LocationLog.info("FileUtils makeDir 创建文件夹成功" + dirPath);
      } else {
        //创建文件失败
        LocationLog.error("FileUtils makeDir 创建文件失败");
      }
    } else {
      LocationLog.info("FileUtils makeDir 文件夹已经存在" + dirPath);
      isSuccess = true;
    }
    return isSuccess;
  }

  /**
   * 删除文件夹中的文件
   *
   * @param dirPath 路径
   */
  public static boolean delAllFile(String dirPath) {
    // Returns true only when a subdirectory was found and removed; deleting plain files alone
    // leaves it false.
    boolean flag = false;
    File file = new File(dirPath);
    if (!file.exists()) {
      return flag;
    }
    if (!file.isDirectory()) {
      return flag;
    }
    String[] tempList = file.list();
    File temp = null;
    for (int i = 0; i < tempList.length; i++) {
      if (dirPath.endsWith(File.separator)) {
        temp = new File(dirPath + tempList[i]);
      } else {
        temp = new File(dirPath + File.separator + tempList[i]);
      }
      if (temp.isFile()) {
        temp.delete();
      }
      if (temp.isDirectory()) {
        //先删除文件夹里面的文件
        delAllFile(dirPath + File.separator + tempList[i]);
        //再删除空文件夹
        delFolder(dirPath + File.separator + tempList[i]);
        flag = true;
      }
    }
    return flag;
  }

  /**
   * 删除文件夹
   *
   * @param folderPath 路径
   */
  public static void delFolder(String folderPath) {
    try {
      //删除完里面所有内容
      delAllFile(folderPath);
      String filePath = folderPath;
      File myFilePath = new File(filePath);
      LocationLog.info(filePath + " 删除成功");
      //删除空文件夹
      myFilePath.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 格式化文件大小
   *
   * @param size 文件大小
   * @return 格式化后的大小的格式
   */
  public static String formatFileSize(long size) {
    try {
      NumberFormat df = new DecimalFormat("0.00");
      // The unit is picked by range with two decimals; for example 1536 becomes 1.50K and 1048576
      // becomes 1.00M.
      if (size < 1024) {
        return df.format((double) size) + "B";
      }
      if (size >= 1024 && size < 1048576) {
        return df.format((double) size / 1024) + "K";
      }
      if (size >= 1048576 && size < 1073741824) {
        return df.format((double) size / 1048576) + "M";
      }
      //大于1G
      return df.format((double) size / 1073741824) + "G";
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 生成GPS记录文件路径
   *
   * @param context 上下文
   */
  public static void generateGPSPath(Context context) {
    // The result is stored in gpsPath, or an empty string if the folder could not be created.
    gpsPath = generateAppPath(context, "gps", "location.text");
  }

  /**
   * 在应用私有目录下生成路径
   *
   * @param context 上下文
   * @param folderName 文件夹名字string
   * @param realPath 文件夹内部名字
   * @return 返回文件夹生成的路径
   */
  private static String generateAppPath(Context context, String folderName, String realPath) {
    try {
      // Built under context.getFilesDir(), so this path does not need external storage to be
      // mounted.
      File folder = new File(context.getFilesDir(), FOLDER_NAME + File.separator + folderName);
      if (createDirectory(folder.getAbsolutePath())) {
        File file = new File(folder, realPath);
        // Any existing file is deleted, so each call starts a new, empty GPS log.
        if (file.exists()) {
          boolean deleteSuccess = file.delete();
          LocationLog.info("FileUtils generatePath 删除重复文件" + (deleteSuccess ? "成功" : "失败"));
        }
        return file.getAbsolutePath();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 生成路径
   *
   * @param folderName 文件夹名字string
   * @param realPath 文件夹内部名字
   * @return 返回文件夹生成的路径
   */
  public static String generatePath(String folderName, String realPath) {
    try {
      //首先生成文件夹
      String folderScanPath = getFolderBaseUrl() + File.separator + folderName;
      // Fails with an empty return when external storage is not mounted or the folder cannot be
      // made.
      boolean isSuccess = makeDir(folderScanPath);
      if (isSuccess) {
        folderScanPath = folderScanPath + File.separator + realPath;
        //删除原有文件，重新生成新的
        File file = new File(folderScanPath);
        if (file.exists()) {
          boolean deleteSuccess = file.delete();
          LocationLog.info("FileUtils generatePath 删除重复文件" + (deleteSuccess ? "成功" : "失败"));
        }
        return folderScanPath;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  //获取文件夹的本地路径url
  public static String getFolderBaseUrl() {
    // The base folder on external storage; the helpers that use it depend on that storage being
    // mounted.
    return Environment.getExternalStorageDirectory() + File.separator + FOLDER_NAME;
  }

  /**
   * 判断文件名是否存在
   *
   * @param dirPath：文件路径
   * @param fileName：文件名称
   * @return 是否存在
   */
  public static boolean isFileExist(String dirPath, String fileName) {
    File file = new File(dirPath, fileName);
    LocationLog.info("FileUtils isFileExist " + file.getAbsolutePath());
    return file.exists();
  }

  /**
   * 是否存在该文件
   *
   * @param realPath 文件路径
   */
  public static boolean isFileExistByPath(String realPath) {
    File file = new File(realPath);
    LocationLog.info("FileUtils isFileExistByPath " + file.getAbsolutePath());
    return file.exists();
  }

  /**
   * 创建一个File文件夹
   */
  public static boolean makeDir(String dirPath) {
    boolean success = false;
    // Creation is skipped and false is returned when external storage is not mounted.
    if (IsSdCardCanBeUsed()) {
      success = createDirectory(dirPath);
    } else {
      LocationLog.error("FileUtils makeDir 存储空间不可用");
    }
    return success;
  }

  /**
   * 读取文件列表
   *
   * @param realPath 文件夹路径
   * @return 文件列表
   */
  public static File[] readFileListByPath(String realPath) {
    try {
      File home = new File(realPath);
      // File.listFiles returns null when the path is not a directory, as well as after an
      // exception here.
      return home.listFiles();
    } catch (Exception e) {
      e.printStackTrace();
      LocationLog.info("FileUtils readFileListByPath 读取文件列表出现异常");
    }
    return null;
  }

  /**
   * Appends one line: the getHMS timestamp, a separator, then the longitude and latitude with
   * their labels, ended by a newline.
   */
  public static void saveGps(String longitude, String latitude) {
    LocationFileUtils.appendText(gpsPath,
        LocationUtils.getHMS(System.currentTimeMillis()) + " **** " + "经度：" + longitude
            + " 纬度：" + latitude + " " + "\n");
  }
}
