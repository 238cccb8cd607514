/*
 * Lists screenshot files from FileUtils2.screenshotDir and lets the user preview or delete them.
 * On create, the title bar is built, then one shared ArrayList is handed to a ScreenAdatper and
 * the RecyclerView. The directory scan fills that same list: it prunes images older than 90 days,
 * tags the rest by name suffix and sorts them. The title's edit text toggles
 * adapter.showDeleteButton. Item taps then either confirm and delete a file, or save the whole
 * list as JSON under imgList and open OrderScreenShotsPreviewActivity at the tapped index.
 */
package com.dortemex.android.business.pay.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.pay.R;
import com.dortemex.android.business.pay.model.ScreenBean;
import com.dortemex.android.business.pay.setting.adapter.ScreenAdatper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.dialog.THDialogHelper;
import app.pay.ScreenBeanComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import logging.Logger2;

public class PayScreenListActivity extends TuhuShopBaseActivity {
    private TitleBarViews titleBar;

    private ScreenAdatper adapter = null;
    private ArrayList<ScreenBean> screenBeans;

    /**
     * Must run after onCreate creates the adapter; otherwise setAdapter and setOnItemClickListener
     * would receive null.
     */
    private void initRecyclerView() {
        RecyclerView mRecyclerView = findViewById(R.id.listView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onScreenshotClick);
    }

    /**
     * The existence check looks up the file name inside screenshotDir. A missing file is only
     * logged, with no dialog and no change to the list.
     */
    private void onScreenshotClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter.showDeleteButton) {
            if (FileUtils2.isFileExist(FileUtils2.screenshotDir,
                    screenBeans.get(position).getFilename())) {
                THDialogHelper.showDialog(this, "确定要删除吗？", "确定要删除" + screenBeans.get(position).getFilename() + "吗？", false,"确定", (dialog) -> deleteScreenshot(position, dialog),
                        "取消", PayScreenListActivity::dismissDialog);
            } else {
                Logger2.i(
                        "PayScreenListActivity " + screenBeans.get(position).getFilepath() + "不存在");
            }
        } else {
            Intent mYPayActivity = new Intent(this, OrderScreenShotsPreviewActivity.class);
            mYPayActivity.putExtra("position", position);
            // The preview parses this JSON back in the same order, so position points to the same
            // bean there.
            MmkvStore.setString(this, "imgList", JSON.toJSONString(screenBeans));
            startActivity(mYPayActivity);
            openTransparent();
        }
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * On success the bean is removed and the whole list is redrawn, so later positions shift down
     * by one. On failure only a log line is written.
     */
    private void deleteScreenshot(int position, BaseDialog dialog) {
        if (FileUtils2.deleteFile(screenBeans.get(position).getFilename())) {
            Logger2.i(
                    "PayScreenListActivity " + screenBeans.get(position).getFilename() + "删除成功");
            screenBeans.remove(position);
            adapter.notifyDataSetChanged();
        } else {
            Logger2.i(
                    "PayScreenListActivity " + screenBeans.get(position).getFilename() + "删除失败");
        }
    }

    /**
     * Runs once from onCreate, after the adapter already holds screenBeans. An exception anywhere
     * is printed and swallowed; beans added before it stay in the list but are neither sorted nor
     * announced to the adapter.
     */
    private void loadScreenshotFiles() {
        File files[] = null;
        try {
            files = FileUtils2.readFileListByPath(FileUtils2.screenshotDir);
            if (files != null && files.length > 0) {
                String dateStr = DateUtil.getToadayDate();
                for (File file : files) {
                    // 逻辑  1. 检测文件名称是否是该应用生成    2. 生成之日起到现在为止的天数计算 ,目前是大于90天删除文件
                    if (file.getName().endsWith(".jpg") && file.getName().length() > 12) {
                        // The first eight characters are compared with today's date. A span of 91
                        // days deletes the file, while 90 keeps it.
                        if (DateUtil.getDateSpace(file.getName().substring(0, 8), dateStr) > 90) {
                            Logger2.i("del", "自动删除   " + file.getName());
                            FileUtils2.deleteFile(file.getName());
                        } else {
                            // Suffix to tag: _Y is 1111, _N is 2222, _? or _UN is 3333; any
                            // other name gets 0.
                            int tag = 0;
                            if (file.getName().endsWith("_Y.jpg")) {
                                tag = 1111;
                            } else if (file.getName().endsWith("_N.jpg")) {
                                tag = 2222;
                            } else if (file.getName().endsWith("_?.jpg") || file.getName().endsWith("_UN.jpg")) {
                                tag = 3333;
                            }
                            ScreenBean screen = new ScreenBean(file.getName(), file.getAbsolutePath(), tag);
                            screenBeans.add(screen);
                        }
                    }
                }
                // Sorting and the refresh happen only when the directory listing is non-empty.
                ScreenBeanComparator mComparator = new ScreenBeanComparator();
                Collections.sort(screenBeans, mComparator);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        View titlebar = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titlebar);
        titleBar.titleView.setText("收款截图列表");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.tvText.setText("编辑");
        titleBar.tvText.setOnClickListener(v -> {
            // Toggles edit mode. Tapping 编辑 turns delete taps on and shows 完成, which turns them
            // off again. A full refresh lets the adapter redraw rows for the new mode.
            if (!adapter.showDeleteButton) {
                adapter.showDeleteButton = true;
                titleBar.tvText.setText("完成");
            } else {
                adapter.showDeleteButton = false;
                titleBar.tvText.setText("编辑");
            }
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_screen_list);
        initTitleBar();

        // Order matters here. The list and adapter must exist before initRecyclerView attaches
        // them, and the scan adds into this same list object, so notifyDataSetChanged shows the
        // files.
        screenBeans = new ArrayList<>();
        adapter = new ScreenAdatper();
        adapter.setNewData(screenBeans);
        initRecyclerView();
        loadScreenshotFiles();
    }


}
