/*
 * Drives firmware updates of a connected terminal. Each updateFirmware overload checks that a
 * communication manager exists and is connected, then sends a fixed 12-byte command through
 * exchangeData. Only when the reply starts with 0x90 0x00 does it start a download, and it relays
 * the download's progress, completion and errors to the caller's UpdateCallback. Two overloads use
 * the DeviceManager's communication manager and two use the BluetoothManager singleton; the
 * isUnPackUns pair hands the transfer to the download class. selectUns cuts a UNS package down to
 * chosen subfiles and writes the result to a temporary file, which updateFirmwareSelect then
 * passes to the Bluetooth overload.
 */
package com.landicorp.android.mispos;

import android.os.Environment;

import com.landicorp.android.util.DebugHelper;
import com.landicorp.android.util.MisposUtils;
import com.landicorp.liu.comm.api.BluetoothManager;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.tms.download.download;
import com.landicorp.uns.M3X_FILE_VersionInfo;
import com.landicorp.uns.unsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateTerminal {

	/**
	 * Set once a run has reported success, failure or timeout. Every updateFirmware overload
	 * clears it before starting, and each final-outcome callback checks it first, so a later
	 * second event from the same run, such as a timeout after a download error, is dropped. The
	 * flag is static, so all overloads share it.
	 */
	private static boolean end = false;

	/**
	 * Receives one run's outcome. onError carries a code, which is empty for local or exchange
	 * failures, the download error number, or the hex of a rejected reply, along with a message;
	 * onSucc follows a completed download; onProgress relays download position and length.
	 */
	public static interface UpdateCallback {
		void onError(String code, String message);

		void onSucc();

		void onProgress(int pos, int length);
	}

	/**
	 * Returns the external storage root path when storage is mounted, otherwise null.
	 */
	public static String getSDPath() {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().toString();

		}
		return sdDir;

	}

	/**
	 * Builds a reduced UNS package from the file at filePath and returns the absolute path of the
	 * written copy. It returns null when the file can't be opened or fully read, fails the
	 * validity check, holds no subfiles, or can't be written.
	 */
	public static String selectUns(String filePath, SelectInfo selectInfo) {

		FileInputStream inputStream;
		try {
			inputStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}

		int unsufilesize = 0;
		try {
			// available() is taken as the whole file size; if it throws, the size stays 0 and a
			// zero-length buffer goes on to the validity check.
			unsufilesize = inputStream.available();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		byte[] unsufile = null;
		try {
			unsufile = new byte[unsufilesize];
			int readSize = 0;
			readSize = inputStream.read(unsufile);
			inputStream.close();
			// A short read means the buffer isn't the complete file, so nothing is parsed.
			if (readSize != unsufilesize)
				return null;
		} catch (IOException e) {
			e.printStackTrace();
			try {
				inputStream.close();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
			return null;
		}

		unsUtil unsutil = new unsUtil();

		if (unsutil.unsUtil_CheckValid(unsufile, unsufilesize) != 0)
			return null;

		int filecount = unsutil.unsUtil_GetSubFileCount(unsufile, unsufilesize);

		if (filecount == 0)
			return null;
		// Index set handle: each unsUtil_UNSFileRuleIndexSetAdd call returns the updated handle,
		// which replaces this value. It starts at 0 and is released after the package is built.
		long set = 0;

		// Each subfile is tested against three independent rules, so one subfile may match more
		// than one of them.
		for (int i = 0; i < filecount; i++) {

			M3X_FILE_VersionInfo M3XInfo = unsutil
					.unsUtil_GetSubM3XFileVersionInfo(unsufile, unsufilesize, i);

			// The type bytes become text with the platform charset and are matched by substring,
			// so USER, CTRL or PAR may appear anywhere in the field.
			String FileType = new String(M3XInfo.ucFileType);
            //user
            if(selectInfo.userInfo!=null&&!selectInfo.userInfo.isEmpty())
            {
                // USER subfiles are kept only when userInfo is non-empty and appears within the
                // subfile's sub-platform text.
                if((FileType.indexOf("USER")!=-1)&&(new String(M3XInfo.ucSubPlatform).indexOf(selectInfo.userInfo))!= -1)
                {
                    set = unsutil.unsUtil_UNSFileRuleIndexSetAdd(set, i);
                }
            }
            //ctr
            if(selectInfo.ctrlInfo!=null&&!selectInfo.ctrlInfo.isEmpty())
            {
                if((FileType.indexOf("CTRL")!=-1)&&(new String(M3XInfo.ucSubPlatform).indexOf(selectInfo.ctrlInfo))!= -1)
                {
                    String Extend = new String(M3XInfo.ucExtend);
                    // For CTRL subfiles matching ctrlInfo, a non-empty hardwareConfig adds a
                    // further substring filter on the extend field. Example: with ctrlInfo set and
                    // hardwareConfig empty, every CTRL subfile whose sub-platform contains
                    // ctrlInfo is kept.
                    if(selectInfo.hardwareConfig!=null&&!selectInfo.hardwareConfig.isEmpty()) {
                        if (Extend.indexOf(selectInfo.hardwareConfig) != -1)
                            set = unsutil.unsUtil_UNSFileRuleIndexSetAdd(set, i);
                    }
                    else
                    {
                        set = unsutil.unsUtil_UNSFileRuleIndexSetAdd(set, i);
                    }
                }
            }
            //PAR
            if(FileType.indexOf("PAR")!=-1&&selectInfo.havePar)
            {
                set = unsutil.unsUtil_UNSFileRuleIndexSetAdd(set, i);
            }
        }

        // Called twice: first with no output buffer and size 0 to get the required size, then with
        // a buffer of that size to fill it.
        int newfilesize = unsutil.unsUtil_CreateNewUNSFileFromOtherOne(unsufile, unsufilesize, null, 0, set);
        byte [] newfile = new byte[newfilesize];
        unsutil.unsUtil_CreateNewUNSFileFromOtherOne(unsufile, unsufilesize, newfile, newfilesize, set);
        // Released only after both build calls have used the set.
        unsutil.unsUtil_UNSFileRuleIndexSetRelease(set);
        // The output always goes to the same name in the JVM temp directory, so each call
        // overwrites the previous result.
        File unsFile = new File(System.getProperty("java.io.tmpdir"), "newUNS.uns");
        String LASTPATH = unsFile.getAbsolutePath();

        try {
            DebugHelper.d("UpdateTerminal","createfile");
            // createNewFile returns false when the file already exists; that result isn't checked,
            // and FileOutputStream then truncates the existing file.
            unsFile.createNewFile();
            FileOutputStream streamuns = null;
            try {
                streamuns = new FileOutputStream(unsFile);
                try {
                    streamuns.write(newfile, 0, newfilesize);
                    streamuns.close();
                    return  LASTPATH;
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        streamuns.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                    // A failed write removes the partial file and falls through to return null.
                    unsFile.delete();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        DebugHelper.d("UpdateTerminal","returnLast");
        return null;
    }


	/**
	 * Runs an update over the DeviceManager's communication manager and downloads the file at
	 * filePath once the device accepts the command.
	 */
	public static void updateFirmware(String filePath, final UpdateCallback cb) {
		// Cleared before any check, so a new run isn't silenced by the previous run's final event.
		end = false;
		final com.landicorp.robert.comm.api.CommunicationManagerBase cmManager = DeviceManager
				.getInstance().mCommunicateManager;
		if (cmManager == null) {
			// Precondition failures report at once and return before any exchange, leaving end
			// false.
			cb.onError("", LG.get("设备未初始化", "uninitialized device"));
			return;
		}
		if (!cmManager.isConnected()) {
			cb.onError("", LG.get("设备未连接！", "unconnected device"));
			return;
		}
		// Fixed 12-byte command sent before the download. The other overloads send the same bytes,
		// written there in hex instead of signed decimals.
		List<Byte> list = new ArrayList<Byte>();
		list.add(Byte.valueOf((byte) -10));
		list.add(Byte.valueOf((byte) 0));
		list.add(Byte.valueOf((byte) 7));
		list.add(Byte.valueOf((byte) 83));
		list.add(Byte.valueOf((byte) 68));
		list.add(Byte.valueOf((byte) -35));
		list.add(Byte.valueOf((byte) 90));
		list.add(Byte.valueOf((byte) -91));
		list.add(Byte.valueOf((byte) 0));
		list.add(Byte.valueOf((byte) -1));
		list.add(Byte.valueOf((byte) -54));
		list.add(Byte.valueOf((byte) 3));

		final DownloadCallback downloadCallback = new DownloadCallback() {

			@Override
			public void onDownloadError(int code) {
				if (end) {
					return;
				}
				// Set before reporting, so a later error, timeout or completion from the same run
				// is ignored.
				end = true;
				DebugHelper.fwh("DownloadCallback onDownloadError " + code);
				cb.onError("" + code, LG.get("更新失败", "fail to update"));
			}

			@Override
			public void onDownloadComplete() {
				DebugHelper.fwh("onDownloadComplete()");
				if (end) {
					return;
				}
				end = true;
				// The manager's resources are closed only on completion, just before the caller is
				// told.
				cmManager.closeResource();
				cb.onSucc();
			}

			@Override
			public void onDownloadProgress(final int progress, final int count) {
				// Progress is relayed without checking end, so it can still arrive after an
				// outcome has been reported.
				cb.onProgress(progress, count);
			}
		};

		TimeoutCallBack back = new TimeoutCallBack() {
			@Override
			public void onSendOK() {
			}

			@Override
			public void onError(int code, String msg) {
				DebugHelper.fwh("AIDLCommCallBack onError " + code + msg);
				if (end) {
					return;
				}
				end = true;
				cb.onError("", LG.get("固件更新失败", "fail to update"));
			}

			@Override
			public void onReceive(byte[] rec) {
				// -112 is the signed value of byte 0x90. Only a reply of at least two bytes
				// starting 0x90 0x00 starts the download, which begins from inside this callback.
				if (rec != null && rec.length >= 2 && rec[0] == -112
						&& rec[1] == 0) {
					cmManager.downLoad(filePath, downloadCallback);
				} else {// 升级模式进入失败
					if (end) {
						return;
					}
					end = true;
					DebugHelper.fwh("AIDLCommCallBack " + rec);
					cb.onError(MisposUtils.bytes2HexString(rec), LG.get(
							"进入固件更新模式失败!", "fail to enter update"));
				}

			}

			@Override
			public void onProgress(byte[] buffer) {

			}

			@Override
			public void onTimeout() {
				if (end) {
					return;
				}
				end = true;
				cb.onError("", LG.get("发送数据超时", "timeout to send data"));
			}
		};
		// The callback's wait timeout is set before exchangeData receives the callback, alongside
		// the 60000 passed to the exchange itself.
		back.setWaitTimeout(30);
		cmManager.exchangeData(list, 60000L, back);
	}

    /**
     * 功能描述 :通过指定UNS中特定字段来更新UNS
     */
    public static void updateFirmwareSelect(String filePath,SelectInfo selectinfo,UpdateCallback cb,BluetoothManager.ManufacturerType type)
    {
       // Builds the filtered package first. A null or empty path reports error code 1, and no
       // command is sent.
       String unsPath = selectUns(filePath,selectinfo);
       if (unsPath==null||unsPath.isEmpty())
       {
           cb.onError("1","生成UNS包失败！");
       }
        else
       {
           // The filtered package path goes to the Bluetooth overload with the given manufacturer
           // type.
           updateFirmware(unsPath,cb,type);
       }
    }

	/**
	 * Same flow as the DeviceManager overload, but it works on the BluetoothManager singleton.
	 */
	public static void updateFirmware(String filePath, final UpdateCallback cb,
			BluetoothManager.ManufacturerType type) {
		end = false;
		final com.landicorp.liu.comm.api.BluetoothManager cmManager = com.landicorp.liu.comm.api.BluetoothManager
				.getInstance();
		if (cmManager == null) {
			cb.onError("", LG.get("设备未初始化", "uninitialized device"));
			return;
		}
		if (!cmManager.isConnected()) {
			cb.onError("", LG.get("设备未连接！", "unconnected device"));
			return;
		}
		List<Byte> list = new ArrayList<Byte>();
		list.add(Byte.valueOf((byte) -10));
		list.add(Byte.valueOf((byte) 0));
		list.add(Byte.valueOf((byte) 7));
		list.add(Byte.valueOf((byte) 83));
		list.add(Byte.valueOf((byte) 68));
		list.add(Byte.valueOf((byte) -35));
		list.add(Byte.valueOf((byte) 90));
		list.add(Byte.valueOf((byte) -91));
		list.add(Byte.valueOf((byte) 0));
		list.add(Byte.valueOf((byte) -1));
		list.add(Byte.valueOf((byte) -54));
		list.add(Byte.valueOf((byte) 3));

		final DownloadCallback downloadCallback = new DownloadCallback() {

			@Override
			public void onDownloadError(int code) {
				if (end) {
					return;
				}
				end = true;
				DebugHelper.fwh("DownloadCallback onDownloadError " + code);
				cb.onError("" + code, LG.get("更新失败", "fail to update"));
			}

			@Override
			public void onDownloadComplete() {
				DebugHelper.fwh("onDownloadComplete()");
				if (end) {
					return;
				}
				end = true;
				cmManager.closeResource();
				cb.onSucc();
			}

			@Override
			public void onDownloadProgress(final int progress, final int count) {
				cb.onProgress(progress, count);
			}
		};

		TimeoutCallBack back = new TimeoutCallBack() {
			@Override
			public void onSendOK() {
			}

			@Override
			public void onError(int code, String msg) {
				DebugHelper.fwh("AIDLCommCallBack onError " + code + msg);
				if (end) {
					return;
				}
				end = true;
				cb.onError("", LG.get("固件更新失败", "fail to update"));
			}

			@Override
			public void onReceive(byte[] rec) {
				if (rec != null && rec.length >= 2 && rec[0] == -112
						&& rec[1] == 0) {
					// Unlike the first overload, the download call here also receives the
					// manufacturer type.
					cmManager.downLoad(filePath, downloadCallback, type);
				} else {// 升级模式进入失败
					if (end) {
						return;
					}
					end = true;
					DebugHelper.fwh("AIDLCommCallBack " + rec);
					cb.onError(MisposUtils.bytes2HexString(rec), LG.get(
							"进入固件更新模式失败!", "fail to enter update"));
				}

			}

			@Override
			public void onProgress(byte[] buffer) {

			}

			@Override
			public void onTimeout() {
				if (end) {
					return;
				}
				end = true;
				cb.onError("", LG.get("发送数据超时", "timeout to send data"));
			}
		};
		back.setWaitTimeout(30);
		cmManager.exchangeData(list, 60000L, back);
	}
	
	/**
	 * Variant that passes unsdata and isUnPackUns to a new download instance, which drives the
	 * transfer through cmManager, instead of calling the manager's own downLoad.
	 */
	public static void updateFirmware(String unsdata, final UpdateCallback cb, boolean isUnPackUns)
	{
		/** 1. 第一步先建立升级通道(发送升级指令) */
		end = false;
		// The same DeviceManager manager is used both for the command exchange and, later, for the
		// download.
		final CommunicationManagerBase cmManager = DeviceManager.getInstance().mCommunicateManager;
		if (cmManager == null)
		{
			cb.onError("", LG.get("设备未初始化", "uninitialized device"));
			return;
		}
		
		if (!cmManager.isConnected())
		{
			cb.onError("", LG.get("设备未连接！", "unconnected device"));
			return;
		}
		
		List<Byte> arr = new ArrayList<Byte>();
		arr.add(Byte.valueOf((byte) 0xF6));
		arr.add(Byte.valueOf((byte) 0x00));
		arr.add(Byte.valueOf((byte) 0x07));
		arr.add(Byte.valueOf((byte) 0x53));
		arr.add(Byte.valueOf((byte) 0x44));
		arr.add(Byte.valueOf((byte) 0xDD));
		arr.add(Byte.valueOf((byte) 0x5A));
		arr.add(Byte.valueOf((byte) 0xA5));
		arr.add(Byte.valueOf((byte) 0x00));
		arr.add(Byte.valueOf((byte) 0xFF));
		arr.add(Byte.valueOf((byte) 0xCA));
		arr.add(Byte.valueOf((byte) 0x03));
		
		/**  2. 第二步再调用下载程序下载到设备 */
		final DownloadCallback downloadCallback = new DownloadCallback()
		{
			public void onDownloadError(int code)
			{
				if (end)
					return;
				else
					end = true;
				
				DebugHelper.fwh("DownloadCallback onDownloadError " + code);
				cb.onError("" + code, LG.get("更新失败", "fail to update"));
			}
			public void onDownloadComplete()
			{
				DebugHelper.fwh("onDownloadComplete()");
				if (end)
					return;
				else
					end = true;
				
				cmManager.closeResource();
				cb.onSucc();
			}
			public void onDownloadProgress(final int pos, final int length)
			{
				cb.onProgress(pos, length);
			}
		};

		/** 3. 第一步先建立升级通道(发送升级指令) , 如果成功则调用第二部下载 */
		TimeoutCallBack back = new TimeoutCallBack()
		{
			public void onSendOK()
			{

			}

			public void onError(int code, String msg)
			{
				DebugHelper.fwh("AIDLCommCallBack onError " + code + msg);
				if (end)
					return;
				else
					end = true;
				cb.onError("", LG.get("固件更新失败", "fail to update"));
			}
			
			public void onReceive(byte[] recv)
			{
				if (recv != null && recv.length >= 2 && recv[0] == (byte) 0x90 && recv[1] == (byte) 0x00)
				{
					// A fresh download object is created for each accepted reply; it receives the
					// manager, the data and the flag, and reports through downloadCallback.
					new download().downLoad(cmManager, unsdata, isUnPackUns, downloadCallback);
				}
				else
				{
					if (end)
						return;
					end = true;
					DebugHelper.fwh("AIDLCommCallBack " + recv);
					cb.onError(MisposUtils.bytes2HexString(recv),
							LG.get("进入固件更新模式失败!", "fail to enter update"));
				}
			}
			
			public void onProgress(byte[] progress)
			{

			}
			
			public void onTimeout()
			{
				if (end)
					return;
				else
					end = true;
				cb.onError("", LG.get("发送数据超时", "timeout to send data"));
			}
		};
		
		back.setWaitTimeout(30);
		// 60 * 1000L is the same 60000 value the decimal-byte overloads pass.
		cmManager.exchangeData(arr, 60 * 1000L, back);
	}

	/**
	 * Bluetooth counterpart of the isUnPackUns variant, built on the BluetoothManager singleton.
	 */
	public static void updateFirmware(String unsdata, final UpdateCallback cb,
			BluetoothManager.ManufacturerType type, boolean isUnPackUns)
	{
		/** 1. 第一步先建立升级通道(发送升级指令) */
		end = false;
		final BluetoothManager cmManager = BluetoothManager.getInstance();
		if (cmManager == null)
		{
			cb.onError("", LG.get("设备未初始化", "uninitialized device"));
			return;
		}
		
		if (!cmManager.isConnected())
		{
			cb.onError("", LG.get("设备未连接！", "unconnected device"));
			return;
		}
		
		List<Byte> arr = new ArrayList<Byte>();
		arr.add(Byte.valueOf((byte) 0xF6));
		arr.add(Byte.valueOf((byte) 0x00));
		arr.add(Byte.valueOf((byte) 0x07));
		arr.add(Byte.valueOf((byte) 0x53));
		arr.add(Byte.valueOf((byte) 0x44));
		arr.add(Byte.valueOf((byte) 0xDD));
		arr.add(Byte.valueOf((byte) 0x5A));
		arr.add(Byte.valueOf((byte) 0xA5));
		arr.add(Byte.valueOf((byte) 0x00));
		arr.add(Byte.valueOf((byte) 0xFF));
		arr.add(Byte.valueOf((byte) 0xCA));
		arr.add(Byte.valueOf((byte) 0x03));
		
		/**  2. 第二步再调用下载程序下载到设备 */
		final DownloadCallback downloadCallback = new DownloadCallback()
		{
			public void onDownloadError(int code)
			{
				if (end)
					return;
				else
					end = true;
				
				DebugHelper.fwh("DownloadCallback onDownloadError " + code);
				cb.onError("" + code, LG.get("更新失败", "fail to update"));
			}
			public void onDownloadComplete()
			{
				DebugHelper.fwh("onDownloadComplete()");
				if (end)
					return;
				else
					end = true;
				
				// As in the other overloads, resources are closed on completion only, not on error
				// or timeout.
				cmManager.closeResource();
				cb.onSucc();
			}
			public void onDownloadProgress(final int pos, final int length)
			{
				cb.onProgress(pos, length);
			}
		};

		/** 3. 第一步先建立升级通道(发送升级指令) , 如果成功则调用第二部下载 */
		TimeoutCallBack back = new TimeoutCallBack()
		{
			public void onSendOK()
			{

			}

			public void onError(int code, String msg)
			{
				DebugHelper.fwh("AIDLCommCallBack onError " + code + msg);
				if (end)
					return;
				else
					end = true;
				cb.onError("", LG.get("固件更新失败", "fail to update"));
			}
			
			public void onReceive(byte[] recv)
			{
				// The reply is accepted only when it holds at least two bytes starting 0x90 0x00.
				// A null or shorter reply takes the failure branch.
				if (recv != null && recv.length >= 2 && recv[0] == (byte) 0x90 && recv[1] == (byte) 0x00)
				{
					new download().downLoad(cmManager, unsdata, isUnPackUns, downloadCallback);
				}
				else
				{
					if (end)
						return;
					end = true;
					DebugHelper.fwh("AIDLCommCallBack " + recv);
					cb.onError(MisposUtils.bytes2HexString(recv),
							LG.get("进入固件更新模式失败!", "fail to enter update"));
				}
			}
			
			public void onProgress(byte[] progress)
			{

			}
			
			public void onTimeout()
			{
				if (end)
					return;
				else
					end = true;
				cb.onError("", LG.get("发送数据超时", "timeout to send data"));
			}
		};
		
		// Set before the exchange starts, as in the other overloads, so the callback already
		// carries its wait timeout when exchangeData uses it.
		back.setWaitTimeout(30);
		cmManager.exchangeData(arr, 60 * 1000L, back);
	}
}
