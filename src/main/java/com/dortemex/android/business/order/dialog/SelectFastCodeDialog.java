/*
 * Builds a full-width dialog for choosing an express company and inflates and wires its views in
 * the constructor. Callers fill and read the list, title, manual-entry text and loading image
 * through the getters. After setting an adapter they call updateListViewHight, so the dialog's
 * height fits the list or is capped. One click listener handles both buttons.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.widget.group.MListView;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

/**
 * @ClassName SelectFastCodeDialog
 * @Description 选择快递对话框
 */
public class SelectFastCodeDialog extends Dialog {

    private TextView contentText;
    TextView okView;
    TextView cancelView;
    private TextView titleView;
    private MListView listView;
    private LinearLayout dialogLayout;
    private ImageView loadingView;
    private DisplayMetrics dm;

    public SelectFastCodeDialog(Activity context, int theme, View.OnClickListener clickListener,
                                boolean showSoftKeybord) {
        super(context, theme);
        setContentView(R.layout.business_order_dialog_select_fast_code);
        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);//获取布局
        cancelView = (TextView) findViewById(R.id.tv_cancel);//获取取消按钮
        okView = (TextView) findViewById(R.id.tv_ok);//获取确定按钮
        titleView = (TextView) findViewById(R.id.tv_title);//获取标题显示

        listView = (MListView) findViewById(R.id.lv_fast);//获取listview

        contentText = (TextView) findViewById(R.id.tv_text);//显示手动输入的tv
        loadingView = (ImageView) findViewById(R.id.spinnerImageView);//获取旋转的进度条

        dm = new DisplayMetrics();//界面大小信息类
        // dm is kept for updateListViewHight, which reuses the screen size measured here.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The box takes the full screen width in pixels, with wrapped height.
        android.view.ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(dm.widthPixels,
                FrameLayout.LayoutParams.WRAP_CONTENT);//对话框大小宽度是获取的宽度，高度是自适应
        dialogLayout.setLayoutParams(lp);//设置对话框的展示样式

        okView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        // One touch listener instance gives both buttons the same pressed colour.
        DownColorTouchListener touchLis = new DownColorTouchListener("#30171a25");
        cancelView.setOnTouchListener(touchLis);
        okView.setOnTouchListener(touchLis);
        if (showSoftKeybord) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When requested, the window asks for the keyboard to be visible, and toggleSoftInput
            // flips its current state.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 获取数据的listview
    public MListView getListView() {
        return listView;
    }

    // 请求中的圈圈progerssbar
    public ImageView getLoadingView() {
        return loadingView;
    }

    // 确认按钮
    public TextView getOK() {
        return okView;
    }

    // 对话框的标题
    public TextView getTitle() {
        return titleView;
    }

    // 显示手动输入快递的tv
    public TextView getTvText() {
        return contentText;
    }

    public void updateListViewHight() {
        // The adapter must be a BaseAdapter or the cast throws; when no adapter is set, nothing is
        // resized.
        BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
        if (null != adapter) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // listAdapter.getCount()返回数据项的数目

                View listItem = adapter.getView(i, null, listView);
                // Measuring with zero specs, meaning unspecified, gives each row its natural
                // height regardless of the list width.
                listItem.measure(0, 0);
                // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight();
            }
            // A sum above 650 pixels fixes the dialog height at 60% of the screen, e.g. 1200 of
            // 2000 pixels; otherwise the dialog wraps its content.
            if(totalHeight > 650){
                //当列表高度超过650，列表高度设置为 60%的屏幕高度
                FrameLayout.LayoutParams lpBody = new FrameLayout.LayoutParams(dm.widthPixels, (int) (dm.heightPixels * 0.6));
                dialogLayout.setLayoutParams(lpBody);
            }else {
                //高度没有超过最大加载范围就自适应高度
                FrameLayout.LayoutParams lpBody = new FrameLayout.LayoutParams(dm.widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
                dialogLayout.setLayoutParams(lpBody);
            }
        }
    }
}
