/*
 * Registered provider of IPlatformFileReaderService. It reads a stored flag that decides whether
 * the custom file reader is used, builds a web fragment for a URL, downloads files through the
 * shared FileDownloader and reports the local path to a listener, and supplies the FileProvider
 * authority.
 */
package cn.dortemex.merchant.init;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.toolkit.FileDownloader;
import com.dortemex.android.business.web.main.h5.WebContainerFragment;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.file.reader.listener.IFileUrlListener;
import com.dortemex.android.platform.file.reader.service.IPlatformFileReaderService;

@ThServiceDeclare(api = IPlatformFileReaderService.class)
public class FileReaderServiceListener implements IPlatformFileReaderService {
    /**
     * Reads the flag from MmkvStore under the application instance; if the key was never stored
     * the result is false.
     */
    @Override
    public boolean changeCustomFileReader() {
        return MmkvStore.getBoolean(BaseApplication.getInstance(),
                "function_open_custom_file_reader", false);
    }

    @Override
    public Fragment createWebFragment(String url) {

        // The fragment always loads with the token and zoom options on; only the URL varies.
        Bundle bundle = new Bundle();
        bundle.putString("h5Url", url);
        bundle.putBoolean("needToken", true);
        bundle.putBoolean("needZoom", true);

        return WebContainerFragment.newInstance(bundle);
    }

    @Override
    public void downloadFile(Context context, String url, String fileType, String fileName, IFileUrlListener fileUrlListener) {
        // fileName is not used by the download; the local path is relayed through
        // notifyNamedFileUrl once FileDownloader reports it.
        FileDownloader.getInstance().getFile(context, url, fileType, (localUrl) -> FileReaderServiceListener.notifyNamedFileUrl(fileUrlListener, localUrl));
    }

    /**
     * Drops the result when no listener was given, so a null listener is allowed.
     */
    private static void notifyNamedFileUrl(IFileUrlListener fileUrlListener, String localUrl) {
        if (fileUrlListener != null) {
            fileUrlListener.getFileUrl(localUrl);
        }
    }

    @Override
    public void downloadFile(Context context, String url, String fileType, IFileUrlListener fileUrlListener) {
        // Same download path as the named overload; the result goes through notifyFileUrl.
        FileDownloader.getInstance().getFile(context, url, fileType, (localUrl -> FileReaderServiceListener.notifyFileUrl(fileUrlListener, localUrl)));
    }

    private static void notifyFileUrl(IFileUrlListener fileUrlListener, String localUrl) {
        if (fileUrlListener != null) {
            fileUrlListener.getFileUrl(localUrl);
        }
    }

    /**
     * This authority must match the one declared for the FileProvider in the app manifest, or
     * content URIs for shared files cannot be built.
     */
    @Override
    public String getFileProvider() {
        return "cn.dortemex.merchant.fileprovider";
    }
}
