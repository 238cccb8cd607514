/*
 * Shows a bottom popup with a vertical grid of checkbox items. The constructor inflates the
 * content and finds its RecyclerView, and the setters only store the list, listener and column
 * mode. show then builds the layout manager and a new adapter from those stored values before
 * opening the base popup, so the setters take effect only if they are called before show. Without
 * a list, show does nothing.
 */
package com.dortemex.android.lib.uikit.picker.checkboxpicker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.model.THChooseListModel;
import com.dortemex.android.lib.uikit.popup.BottomPopup;

import java.util.List;

/**
 * 复选框选择器
 */
public class CheckBoxPickerPopup extends BottomPopup {

    /**
     * 顶层Popup的内容
     */
    private View contentView;
    /**
     * Item 展示的列表
     */
    private RecyclerView recyclerView;
    /**
     * Item 数据
     */
    private List<THChooseListModel> items;
    /**
     * Item 点击监听
     */
    private View.OnClickListener itemClickListener;
    /**
     * 是否两列
     */
    private boolean twoColumn = false;
    /**
     * 控件的上下文
     */
    private Context context;

    /**
     * RecyclerView Adapter
     */
    private CheckBoxPickerAdapter adapter;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public CheckBoxPickerPopup(@NonNull Context context) {
        super();
        if (context == null) {
            return;
        }
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_check_box_picker, null);
        this.recyclerView = contentView.findViewById(R.id.rv_iutcbp_check_box_picker_list);
    }

    /**
     * 构建Picker内容
     */
    private void buildContent() {
        // The grid always has two spans, and horizontal scrolling is disabled so it scrolls only
        // vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Taking one span of two puts two items in each row; taking both spans gives one
                // item per row.
                return twoColumn ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter gets the same list reference, so toggles made in the popup show up in the
        // caller's models.
        adapter = new CheckBoxPickerAdapter(items);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        // The inflated content is attached as the popup body each time the content is rebuilt.
        this.setCustomView(contentView);
    }

    /**
     * 是否两列
     *
     * @param twoColumn 是否两列
     */
    public void setIsTwoCol(boolean twoColumn) {
        this.twoColumn = twoColumn;
    }

    /**
     * 设置数据
     *
     * @param list data
     */
    public void setList(List<THChooseListModel> list) {
        this.items = list;
    }

    /**
     * 设置点击监听
     *
     * @param listener listener
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void show(Activity activity) {
        // With no activity or no list, the popup is not built or shown.
        if (activity == null || items == null) {
            return;
        }
        // Rebuilt on every show, so the latest list, listener and column setting are picked up.
        buildContent();
        super.show(activity);
    }
}
