/*
 * Activity that downloads a file through the platform file-reader service and shows it in a
 * TbsReaderView. viewFile passes the url, title, file type and share flag as intent extras.
 * onCreate reads them, blocks screenshots when sharing is off, builds the title bar and reader,
 * then asks for storage permission before downloading. Once a local path comes back, the extension
 * after the last dot decides whether the reader opens the file or is hidden. The reader is stopped
 * in onDestroy.
 */
package com.dortemex.android.platform.file.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.TbsReaderView;
import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;
import permission.PermissionBuilder;
import permission.PermissionRequester;

import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.NavigationBarUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.file.reader.service.IPlatformFileReaderService;

public class FileReaderActivity extends FragmentActivity implements TbsReaderView.ReaderCallback {
    private String url;
    private String title;
    private String fileType;
    private TbsReaderView readerView;
    private boolean canShare;
    /**
     * These extra keys must match the ones read in readArguments.
     */
    public static void viewFile(Context context, String url, String title, String fileType,boolean canShare){
        Intent intent = new Intent(context, FileReaderActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fileType", fileType);
        intent.putExtra("canShare" ,canShare);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_file_reader_activity_file_reader);
        // Any exception during setup is only printed, and the activity stays open with whatever
        // was built.
        try {
            readArguments();
            if (!canShare){
                // block screenshots when sharing is not allowed
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            initViews();
            // openFile receives the local path once the download finishes.
            downloadFile2(this::openFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NavigationBarUtils.fitNavigationBarColor(this, R.color.platform_file_reader_th_color_white);
    }

    private void downloadFile2( IDispatchOneResultCallback<String> callback){
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                // The service's result is forwarded to the given callback. If the user cancels the
                // permission request, the activity closes.
                THServiceManager.get(IPlatformFileReaderService.class).downloadFile(getApplicationContext(),url,fileType, callback::callback);
            }

            @Override
            public void onUserCancelPermission(String... permission) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the system permission result through PermissionBuilder. On grant it downloads
        // again and opens the file in the same way as openFile. Denial does nothing here.
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int requestCode, String[] permission) {
                THServiceManager.get(IPlatformFileReaderService.class).downloadFile(getApplicationContext(), url, fileType, this::openDownloadedFile);
            }

            private void openDownloadedFile(String filePath) {
                try {
                    Bundle param = new Bundle();
                    param.putString("filePath", filePath);
                    param.putString("tempPath", FileUtils2.getCacheBaseUrl(getApplicationContext()));
                    // If preOpen rejects the extension, the reader is hidden instead of opened.
                    if (readerView.preOpen(getFileExtension(filePath), false)) {
                        readerView.openFile(param);
                        readerView.setVisibility(View.VISIBLE);
                    } else {
                        readerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void permissionsDenied(int requestCode, String[] permission) {

            }
        });
    }

    private void initViews() {
        TitleBarHelper.setTitleBarColor(this ,findViewById(R.id.status_bar),R.color.platform_file_reader_th_color_white, true);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSingleLine(true);
        titleView.setFocusable(true);
        // A limit of -1 repeats the marquee forever. The marquee only scrolls when the view is
        // single-line and selected.
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSelected(true);
        FrameLayout frameLayout = findViewById(R.id.fl_rootView);
        // The activity itself is the reader callback, so reader events arrive at onCallBackAction.
        // The download callbacks use this readerView field.
        readerView = new TbsReaderView(this, this);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        readerView.setLayoutParams(params);
        frameLayout.addView(readerView);
    }

    private void onBackClick(View v) {
        finish();
        UiHelper.finishTransparent(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openFile(String filePath) {
        try {
            Bundle param = new Bundle();
            param.putString("filePath", filePath);
            param.putString("tempPath", FileUtils2.getCacheBaseUrl(this));
            // preOpen is asked about the extension first. For example, "/cache/report.pdf" is
            // checked as "pdf", and a false result hides the reader.
            boolean result = readerView.preOpen(getFileExtension(filePath), false);
            if (result) {
                readerView.openFile(param);
                readerView.setVisibility(View.VISIBLE);
            }else {
                readerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readArguments() {
        // Without extras every field keeps its default: null strings and canShare false. canShare
        // false also adds FLAG_SECURE.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
            title = getIntent().getExtras().getString("title");
            fileType = getIntent().getExtras().getString("fileType");
            canShare = getIntent().getExtras().getBoolean("canShare");
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        // Reader events are only logged.
        AppLog.d("onCallBackAction " + integer + "," + o + "," + o1);
    }

    private String getFileExtension(String filePath) {
        // Returns the text after the last dot, e.g. "a/b.docx" gives "docx". With no dot,
        // lastIndexOf returns -1, so the whole path is returned.
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }

    @Override
    protected void onDestroy() {
        // Stops the reader before the activity is torn down.
        readerView.onStop();
        super.onDestroy();
    }
}
