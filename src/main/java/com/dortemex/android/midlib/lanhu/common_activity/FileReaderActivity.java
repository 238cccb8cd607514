/*
 * Shows a document inside an in-app `TbsReaderView`. Callers launch it through `viewFile` with
 * url, title, file type and share flag extras. `onCreate` reads those extras, blocks screenshots
 * with `FLAG_SECURE` when sharing is off, and builds the title bar and reader view. It then asks
 * `FileLoader` for the file, whose callback hands a local path to `openDocument`. The reader is
 * stopped in `onDestroy`.
 */
package com.dortemex.android.midlib.lanhu.common_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.TbsReaderView;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.FileLoader;
import com.dortemex.android.thbase.lanhu.storage.AlbumStorage;

/**
 * 文档阅读
 */
public class FileReaderActivity extends BaseV2Activity implements TbsReaderView.ReaderCallback {

    private String fileUrl, title, fileType;
    private TbsReaderView docView;
    private boolean canShare;

    /**
     * The extra keys set here must match the ones read in `readIntentExtras`.
     */
    public static void viewFile(Context owner, String url, String title, String fileType, boolean canShare) {
        Intent intent = new Intent(owner, FileReaderActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fileType", fileType);
        intent.putExtra("canShare", canShare);
        owner.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_reader);

        // Any exception during setup is only printed; the screen stays open, possibly without a
        // document.
        try {
            readIntentExtras();
            // `canShare` keeps its false default when extras are absent, so screenshots are then
            // blocked.
            if (!canShare) {
                //禁止截屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            initViews();

            // Must follow `initViews`, because the callback opens the file in `docView`.
            FileLoader.getInstance().getFile(this, fileUrl, fileType, this::openDocument);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化
     */
    private void initViews() {
        // 设置标题栏颜色
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);

        RelativeLayout backLayout = findViewById(R.id.ll_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this::onBackClick);

        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        // Marquee scrolling needs a single line and the selected state; a repeat limit of -1
        // scrolls indefinitely.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSingleLine(true);
        titleView.setFocusable(true);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSelected(true);

        FrameLayout rootView = findViewById(R.id.fl_rootView);

        docView = new TbsReaderView(this, this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        docView.setLayoutParams(layoutParams);
        rootView.addView(docView);
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 打开文件
     */
    private void openDocument(String filePath) {
        try {

            //根据文件类型打开文件
            Bundle bundle = new Bundle();

            bundle.putString("filePath", filePath);
            // The reader gets the app cache base directory as its temporary path.
            bundle.putString("tempPath", AlbumStorage.getCacheBaseUrl(this));

            String fileExtension = getFileExtension(filePath);
            // `preOpen` reports whether the reader handles this extension. If it does not, the
            // view is hidden and nothing is opened.
            boolean result = docView.preOpen(fileExtension, false);
            if (result) {
                docView.openFile(bundle);
                docView.setVisibility(View.VISIBLE);
            } else {
                docView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取传入参数
     */
    private void readIntentExtras() {

        if (getIntent().getExtras() != null) {
            fileUrl = getIntent().getExtras().getString("url");
            title = getIntent().getExtras().getString("title");
            fileType = getIntent().getExtras().getString("fileType");
            canShare = getIntent().getExtras().getBoolean("canShare");
        }
    }

    /**
     * 回调结果
     */
    @Override
    public void onCallBackAction(Integer i, Object o, Object o1) {
        AppLog.d("onCallBackAction " + i + "," + o + "," + o1);
    }

    /**
     * 获取文件后缀名
     */
    private String getFileExtension(String filePath) {
        // Returns the text after the last dot, e.g. "/a/b/report.docx" gives "docx". With no dot,
        // `lastIndexOf` returns -1 and the whole path comes back.
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }

    @Override
    protected void onDestroy() {
        // Stops the reader before the base class tears down the activity.
        docView.onStop();
        super.onDestroy();
    }
}
