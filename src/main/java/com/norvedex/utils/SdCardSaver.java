/*
 * Writes a string to payResult.xml in a DemoVendor directory on external storage, replacing any
 * earlier content. Failures are printed rather than thrown, so callers cannot tell whether the
 * write succeeded.
 */
package com.norvedex.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @Description 数据缓存管理，应用文件存储到sd
 * 
 * 
 */
public class SdCardSaver {

	// 获取存储目录
	private File getStorageDir(String dirName) {
		File dir = null;
		// 如果内部储存卡存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 内部储存卡的路径
			String mSdCardPath = Environment.getExternalStorageDirectory()
					+ "";
			// 生成该应用在sd卡中的缓存目录
			dir = new File(mSdCardPath, dirName);
			if (!dir.exists()) {
				// mkdir creates only the last directory level and its result is not checked.
				dir.mkdir();
			}
		} else {
			// When external storage is not mounted, a fixed fallback path is used and the
			// directory is not created.
			dir = new File("/storage/emmc", dirName);
		}
		return dir;
	}

	// 保存到 SD卡上
	public void saveToSD(String payResult) {

		File dir;
		FileOutputStream fos = null;
		dir = getStorageDir("DemoVendor");
		try {

			// 保存为xml文件
			File outFile = new File(dir, "payResult.xml");
			fos = new FileOutputStream(outFile);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			fos.write(payResult.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
