package com.dortemex.android.platform.file.reader.service;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.file.reader.listener.IFileUrlListener;

/**
 * What the file reader needs from the app: the reader switch, a web page for files it cannot
 * open, the download of a file to a local path and the file provider authority.
 */
@THServiceInterfaceDeclare
public interface IPlatformFileReaderService {

    /**
     * 是否使用自定义文件阅读器
     */
    boolean changeCustomFileReader();

    Fragment createWebFragment(String url);

    void downloadFile(Context context, String url, String fileType, String fileName, IFileUrlListener fileUrlListener);

    void downloadFile(Context context, String url, String fileType, IFileUrlListener fileUrlListener);

    String getFileProvider();
}
