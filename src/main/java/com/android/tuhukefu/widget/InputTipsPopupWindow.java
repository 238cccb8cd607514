/*
 * A full-width, content-high popup list of input suggestions that passes the typed keyword to its
 * adapter and restyles its list view each time it is shown.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import com.android.tuhukefu.bean.InputTipsBean;
import com.android.tuhukefu.widget.adapter.InputTipsAdapter;
import com.hyphenate.util.DensityUtil;
import com.dortemex.kefu.R;

import java.util.List;

/**
 * 智能联想窗口
 */
public class InputTipsPopupWindow extends ListPopupWindow {


    /**
     * Kept for building adapters in setUpData and for resources and dp conversion in show.
     */
    private Context context;

    public InputTipsPopupWindow(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kefu_shape_white_solid_top_radius_8));

    }

    /**
     * Each call replaces the adapter with a new one over data; a null listener clears item-click
     * handling.
     */
    public void setUpData(String keyWord, List<InputTipsBean> data, @Nullable AdapterView.OnItemClickListener onItemClickListener) {
        InputTipsAdapter inputTipsAdapter = new InputTipsAdapter(context, data);
        inputTipsAdapter.setKeyWord(keyWord);
        setAdapter(inputTipsAdapter);
        setOnItemClickListener(onItemClickListener);
    }


    @Override
    public void show() {
        // The list view exists only after super.show builds it, so the 4 dp top padding and the
        // divider are applied afterwards, again on every show.
        super.show();
        if (getListView() != null) {
            getListView().setPadding(0, DensityUtil.dip2px(context, 4), 0, 0);
            getListView().setDivider(context.getResources().getDrawable(R.drawable.kefu_line_divider));
        }
    }
}
