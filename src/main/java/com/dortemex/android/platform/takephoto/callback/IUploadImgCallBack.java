package com.dortemex.android.platform.takephoto.callback;

/**
 * Result of a picture upload started through ITakePhotoService.uploadImg.
 */
public interface IUploadImgCallBack {

    /**
     * @param success whether the upload succeeded
     * @param result  the picture's URL on success, the error message otherwise
     */
    void uploadImgResult(boolean success, String result);
}
