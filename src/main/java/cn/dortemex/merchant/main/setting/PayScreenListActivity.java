/*
 * Lists the payment screenshots saved in FileUtils2.screenshotDir, deletes old ones while loading,
 * and lets the user preview or delete the rest. onCreate builds the title bar, hands the
 * screenBeans list to the adapter, attaches the adapter to the RecyclerView, then fills the list
 * from disk and sorts it. The title bar's right text flips the adapter's showDelete flag. That
 * flag decides whether a row tap opens a delete confirmation or the preview screen. A confirmed
 * delete removes both the file and its entry from screenBeans, which is the same list the adapter
 * renders.
 */
package cn.dortemex.merchant.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.adapter.ScreenAdatper;
import cn.dortemex.merchant.main.setting.comparator.ScreenTimeComparator;
import cn.dortemex.merchant.main.setting.model.ScreenBean;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.LogUtils2.AppLog;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.dialog.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 收款截图列表
 **/
public class PayScreenListActivity extends BaseV2Activity {

    /**
     * Backing list for the adapter, handed over by reference through setNewData. Adding, sorting
     * or removing entries here shows on screen once the adapter is notified.
     */
    private ArrayList<ScreenBean> screenBeans;
    private ScreenAdatper adapter = null;
    private MessageInboxViewHolder titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_screen_list);
        // Runs first so that titleBar is set before the edit button can reach onEditClick.
        checkGuideIfNeeded();
        // The list and the adapter must exist before requestHasGuide attaches the adapter and
        // loadScreenShots fills the list.
        screenBeans = new ArrayList<>();
        adapter = new ScreenAdatper();
        adapter.setNewData(screenBeans);
        requestHasGuide();
        loadScreenShots();
    }

    private void checkGuideIfNeeded() {
        View titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(titleBarView);
        titleBar.titleText.setText("收款截图列表");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(this::onBackClick);
        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.rightText.setText("编辑");
        titleBar.rightText.setOnClickListener(this::onEditClick);
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Switches between delete mode, with right text 完成, and normal mode, with 编辑. The full refresh
     * lets every row redraw for the new showDelete value.
     */
    private void onEditClick(View v) {
        if (!adapter.showDelete) {
            adapter.showDelete = true;
            titleBar.rightText.setText("完成");
        } else {
            adapter.showDelete = false;
            titleBar.rightText.setText("编辑");
        }
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {
        RecyclerView list = findViewById(R.id.listView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        if (this.adapter.showDelete) {
            // In delete mode a tap asks for confirmation only when the file is still in the
            // screenshot folder. Otherwise it only logs the path.
            if (FileUtils2.isFileExist(FileUtils2.screenshotDir,
                    screenBeans.get(i).getFilename())) {
                // Confirm calls deleteScreenShot with the position captured at tap time. Cancel
                // only dismisses the dialog.
                DialogUtil
                        .showDialog(this, "确定要删除吗？", "确定要删除" + screenBeans.get(i).getFilename() + "吗？", false, "确定",
                                dialog -> deleteScreenShot(i, dialog), "取消", PayScreenListActivity::openUnknownSourcesSettings);
            } else {
                AppLog.i("PayScreenListActivity " + screenBeans.get(i).getFilepath() + "不存在");
            }
        } else {
            Intent intent = new Intent(PayScreenListActivity.this, OrderScreenShotsPreviewActivity.class);
            intent.putExtra("position", i);
            // The preview receives the tapped position through the intent. The whole list goes as
            // JSON under the MmkvStore key imgList.
            MmkvStore.setString(PayScreenListActivity.this, "imgList", JSON.toJSONString(screenBeans));
            startActivity(intent);
            openTransparent();
        }
    }

    /**
     * Deletes by file name and drops the row only when the delete reports success. On failure the
     * list is left unchanged and the failure is logged.
     */
    private void deleteScreenShot(int index, BaseDialog dialog) {
        if (FileUtils2.deleteFile(screenBeans
                .get(index).getFilename())) {
            AppLog.i("PayScreenListActivity " + screenBeans.get(index).getFilename() + "删除成功");
            screenBeans.remove(index);
            adapter.notifyDataSetChanged();
        } else {
            AppLog.i("PayScreenListActivity " + screenBeans.get(index).getFilename() + "删除失败");
        }
    }

    private static void openUnknownSourcesSettings(BaseDialog v) {
        v.dismiss();
    }

    /**
     * 加载所有收款截图
     */
    private void loadScreenShots() {
        try {
            // A null or empty listing skips everything below, including the sort and the refresh.
            File[] fileArray = FileUtils2.readFileListByPath(FileUtils2.screenshotDir);
            if (fileArray != null && fileArray.length > 0) {
                String todayData = DateUtil.getToadayDate();
                int type = 0;
                for (File file : fileArray) {
                    // Only .jpg names longer than 12 characters are read. Their first 8 characters
                    // are taken as the capture date and compared with today.
                    if (file.getName().endsWith(".jpg") && file.getName().length() > 12) {
                        // A screenshot more than 90 days old is deleted from disk and never added
                        // to the list.
                        if (DateUtil.getDateSpace(file.getName().substring(0, 8), todayData) > 90) {
                            AppLog.i("del", "自动删除   " + file.getName());
                            FileUtils2.deleteFile(file.getName());
                        } else {
                            // Reset for each file, so a name with none of the suffixes gets type
                            // 0. _Y.jpg maps to 1111, _N.jpg to 2222, and _?.jpg or _UN.jpg to
                            // 3333.
                            type = 0;
                            if (file.getName().endsWith("_Y.jpg")) {
                                type = 1111;
                            } else if (file.getName().endsWith("_N.jpg")) {
                                type = 2222;
                            } else if (file.getName().endsWith("_?.jpg") || file.getName().endsWith("_UN.jpg")) {
                                type = 3333;
                            }
                            ScreenBean screenBean = new ScreenBean(file.getName(), file.getAbsolutePath(), type);
                            screenBeans.add(screenBean);
                        }
                    }
                }
                ScreenTimeComparator c = new ScreenTimeComparator();
                // Sorted once after every file has been read, then a single refresh shows the
                // result.
                Collections.sort(screenBeans, c);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception thrown while scanning stops the loop. Entries already added stay in
            // the list, but they are not sorted and the adapter is not notified.
            e.printStackTrace();
        }
    }

}
