package com.dortemex.android.platform.scancode.service;

import android.content.Context;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.takephoto.callback.IUploadImgCallBack;

import org.json.JSONObject;

/**
 * Reports one item's status; every field, including the warning, is a plain string.
 */
@THServiceInterfaceDeclare
public interface IPlatformScanCodeService {

   void trackStatusElement(String itemType, String status, String earlyWarning, String message);

   /** Version of the scan module reported with its events; null when the build names none. */
   String getScanProSdkVision();

   /** Reports one event of the scan module with its properties. */
   void track(String eventName, JSONObject properties);

   /** Uploads a picture of the scan module (the image of a timed-out scan); the callback gets the file's address. */
   void uploadImg(Context context, String filePath, IUploadImgCallBack callBack);
}
