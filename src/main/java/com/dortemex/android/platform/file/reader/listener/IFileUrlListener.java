package com.dortemex.android.platform.file.reader.listener;

/**
 * Receives the local path of a downloaded file.
 */
public interface IFileUrlListener {

    void getFileUrl(String fileUrl);
}
