/*
 * Shows a PDF in a `PDFViewer`, with a `QMUIEmptyView` layered above it for loading state.
 * `onCreate` starts a study-time ticker, then branches on "pdfUrl". An empty value shows an error
 * dialog that closes the screen, and a value not starting with "http" opens as a local path.
 * Otherwise the file downloads into the cache directory under a name taken from the URL and then
 * opens. Study time goes to `AnalyticsTracker` every 5 seconds, or once on exit if no tick fired;
 * exit returns the viewer's `isFinish` flag with `RESULT_OK`.
 */
package com.dortemex.android.midlib.lanhu.common_activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.Http;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;

import org.json.JSONObject;

/**
 * PDF文件查看
 */
public class PDFViewActivity extends BaseV2Activity {

    private PDFViewer pdfViewer;

    private String courseName;
    private int courseId;
    private long startTime;

    /**
     * Set by the first tick. Once true, `finishWithResult` skips its elapsed-time report, since
     * the ticks already send time.
     */
    private boolean studyReported = false;

    Handler handler = new Handler();
    /**
     * Each run reports 5 seconds and reschedules itself 5 s later; `onDestroy` removes it.
     */
    Runnable studyTicker = new Runnable() {
        @Override
        public void run() {
            studyReported = true;
            reportStudyTime(5);

            handler.postDelayed(this, 5 * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        initViews();

        startTime = System.currentTimeMillis();
        // Scheduled before the URL checks, so the ticker also runs on the error path until the
        // activity is destroyed.
        handler.postDelayed(studyTicker, 5 * 1000);

        String url = getIntent().getStringExtra("pdfUrl");

        // Course extras are read well before the first tick, 5 s away, so reports carry them.
        readCourseExtras();

        //判断url是否为空
        if (TextUtils.isEmpty(url)) {
            showAlertDialog("提示", "无法查看PDF,请检查地址!", this::onErrorDialogClick);

            return;
        }

        //判断当前是否为远程文件
        if (!isRemoteUrl(url)) {
            // Local paths skip the download and open directly.
            openLocalPdf(url);
            AnalyticsTracker.trackShowElement("pdf_read", "/pdf/reader", "本地查看:" + url, "");
            return;
        }

        //获取本地文件名
        String fileName = getLocalPdfPath(url);

        //拼接文件保存路径
        String filePath = buildCachePath(fileName);

        //判断本地是否有文件
        if (isPdfCached(filePath)) {
            // A cached copy is only logged; the download below still runs.
            AnalyticsTracker.trackShowElement("pdf_read", "/pdf/reader", "本地有缓存:" + url, "");
        }

        //下载文件
        downloadPdf(url, filePath);

    }

    /**
     * Closes the screen without setting a result.
     */
    private void onErrorDialogClick(DialogInterface dialog, int which) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void readCourseExtras() {

        try {
            courseName = getIntent().getStringExtra("courseName");
            courseId = getIntent().getIntExtra("courseId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // 设置标题栏颜色
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);

        // 返回
        findViewById(R.id.fl_back).setOnClickListener(this::onBackClick);

        // 标题
        TextView titleView = findViewById(R.id.tv_title);

        // 添加空白页
        mEmptyView = new QMUIEmptyView(this);

        FrameLayout fl_container = findViewById(R.id.fl_container);
        //添加PDf渲染view
        pdfViewer = new PDFViewer(this, null);
        fl_container.addView(pdfViewer);

        //将空白页添加至父布局最上部
        fl_container.addView(mEmptyView);

        String title = getIntent().getStringExtra("pdfTitle");
        // 判断是否有传title，无的话展示默认title
        titleView.setText(TextUtils.isEmpty(title) ? "PDF查看" : title);
    }

    /**
     * 关闭
     */
    private void onBackClick(View view) {
        finishWithResult();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 从url中获取pdf文件名
     */
    private String getLocalPdfPath(String url) {

        try {
            String[] array = url.split("[?#]")[0].split("/");
            if (array.length > 0) {
                String fileTemp = array[array.length - 1];
                fileTemp = fileTemp.toLowerCase();
                if (!fileTemp.endsWith(".pdf")) {
                    fileTemp += ".pdf";
                }
                return fileTemp;
            } else {
                return System.currentTimeMillis() + ".pdf";
            }
        } catch (Exception e) {
            return System.currentTimeMillis() + ".pdf";
        }

    }

    /**
     * 打开本地的pdf文件
     */
    private void openLocalPdf(String path) {
        AnalyticsTracker.trackShowElement("pdf_read", "/pdf/reader", "打开pdf:" + path, "");
        if (!TextUtils.isEmpty(path)) {

            // Hides the loading view before rendering.
            finishLoadView();

            //获取view
            if (pdfViewer != null) {

                pdfViewer.setPath(path);
                pdfViewer.drawPdf();
            }
        }
    }

    /**
     * Download progress hook with an empty body.
     */
    private static void onDownloadProgress(int count, int sum, boolean progress) {
    }

    /**
     * 下载线上文件
     */
    private void downloadPdf(String url, final String filePath) {
        try {

            showLoadingView();

            AnalyticsTracker.trackShowElement("pdf_read", "/pdf/reader", "下载pdf:" + url, "");

            // Success opens the saved file at `filePath`. Failure hides the loading view and shows
            // a dialog that closes the screen.
            Http.doDownloadFile(url, filePath, new DownloadCallback() {
                @Override
                public void success(NetResponse response) {
                    //打开PDF
                    openLocalPdf(filePath);
                }

                @Override
                public void failed(int errorCode, String error) {
                    finishLoadView();
                    showAlertDialog("提示", "PDF下载失败,请稍后重试!", PDFViewActivity.this::onErrorDialogClick);
                }
            }, (count, sum, progress) -> onDownloadProgress(count, sum, progress));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断本地是否已经缓存
     */
    private boolean isPdfCached(String url) {
        return AlbumStorage.isFileExistByPath(url);
    }

    /**
     * 判断当前是否为远程文件
     */
    private boolean isRemoteUrl(String url) {
        // Any value starting with "http", including "https", counts as remote; everything else is
        // treated as a local path.
        return url.startsWith("http");
    }

    /**
     * 拼接构建缓存路径
     */
    private String buildCachePath(String fileName) {
        return AlbumStorage.getCacheBaseUrl(this) + fileName;
    }

    @Override
    protected void onDestroy() {
        pdfViewer = null;
        // Stops the ticker so it does not keep reporting after the screen is gone.
        handler.removeCallbacks(studyTicker);
        super.onDestroy();
    }

    /**
     * If the ticker never fired (exit within 5 s), it reports elapsed whole seconds instead, e.g.
     * 3400 ms gives 3.
     */
    private void finishWithResult() {

        if (!studyReported) {
            int l = (int) (System.currentTimeMillis() - startTime);
            reportStudyTime(l / 1000);
        }

        AppLog.e(String.format("%s / %s", pdfViewer.getPage(), pdfViewer.getTotalPage()));

        Intent intent = new Intent();
        // The caller receives the viewer's `isFinish` flag.
        intent.putExtra("isFinish", pdfViewer.isFinish);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes with a result here; the base handler is still called afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void reportStudyTime(int studytime) {

        try {

            JSONObject jsonObject = new JSONObject();


            // Course fields are added only when `courseId` is non-zero, which is also its default
            // when the extra is missing. `studytime` is sent as a string.
            if (courseId != 0) {
                jsonObject.put("studytype", "rzk");
                jsonObject.put("courseId", courseId);
                jsonObject.put("courseName", courseName);
            }

            jsonObject.put("studyContent", "pdf");
            jsonObject.put("studytime", String.valueOf(studytime));
            AnalyticsTracker.track("studyEvent", jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
