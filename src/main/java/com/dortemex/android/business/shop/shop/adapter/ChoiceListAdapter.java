/*
 * Backs a single-choice filter list of strings, drawing each row as a text view whose background
 * marks the chosen entry. Data comes from either a String array or a List, and each constructor
 * fills only one of the two fields, so every read checks for both. Each row carries its position
 * in the view tag, and one shared click listener reads it back, records the selection, redraws the
 * list and then tells the outside listener. The selection is kept both as a position and as the
 * chosen text, and the highlight compares text, not position.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;

import java.util.List;

/**
 * @Description: 筛选列表数据
 */
public class ChoiceListAdapter extends ArrayAdapter<String> {
    /**
     * item点击监听
     */
    private ChoiceItemClickListener itemClickListener;

    private Context context;

    /**
     * 筛选列表数据
     */
    private List<String> items;

    /**
     * 筛选列表数据
     */
    private String[] itemArray;

    /**
     * 选择的背景
     */
    private int selectedBackgroundRes;

    /**
     * 普通的背景
     */
    private int normalBackgroundRes;

    /**
     * 选择的position
     */
    private int selectedPosition = -1;

    /**
     * 选择的文字
     */
    private String selectedText = "";

    /**
     * 文字大小
     */
    private float textSize;

    /**
     * 点击监听器
     */
    private View.OnClickListener clickListener;

    public ChoiceListAdapter(Context context, String[] itemArray,
                             int selectedBackgroundRes, int normalBackgroundRes) {
        // getView below inflates its own row layout and never calls the base getView, so this
        // resource is not used to build the rows.
        super(context, R.layout.platform_widget_empty_view, itemArray);
        this.context = context;
        this.itemArray = itemArray;
        this.selectedBackgroundRes = selectedBackgroundRes;
        this.normalBackgroundRes = normalBackgroundRes;
        initClickListener();
    }

    public ChoiceListAdapter(Context context, List<String> items,
                             int selectedBackgroundRes, int normalBackgroundRes) {
        super(context, R.layout.platform_widget_empty_view, items);
        this.context = context;
        this.items = items;
        this.selectedBackgroundRes = selectedBackgroundRes;
        this.normalBackgroundRes = normalBackgroundRes;
        initClickListener();
    }

    private void initClickListener() {
        clickListener = new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The tag holds the position written in getView for this row, so a click resolves
                // to the row's current position even after views are recycled.
                selectedPosition = (Integer) v.getTag();
                // Updates both position and text and redraws, so the highlight has moved before
                // the outside listener runs.
                setSelectedPosition(selectedPosition);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, selectedPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * Returns -1 when the stored position is beyond the current data, checking the array before
     * the list. The stored value starts at -1, so an adapter with nothing chosen also returns -1.
     */
    public int getSelectedPosition() {
        if (itemArray != null && selectedPosition < itemArray.length) {
            return selectedPosition;
        } else if (items != null && selectedPosition < items.size()) {
            return selectedPosition;
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
        } else {
            view = (TextView) convertView;
        }
        // Written on every bind, because a recycled view still carries the tag of the row it
        // showed before.
        view.setTag(position);
        String text = "";
        // The list wins when both sources are set, and a position past the end falls back to an
        // empty string.
        if (items != null) {
            text = position < items.size() ? items.get(position) : "";
        } else if (itemArray != null && position < itemArray.length) {
            text = itemArray[position];
        }
        // Any entry that contains this word shows only the word, while the selection check below
        // still compares the full entry text.
        if (text.contains("不限")) {
            view.setText("不限");
        } else {
            view.setText(text);
        }

        // textSize stays 0 until setTextSize is called, and whatever value is stored is applied as
        // is.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The highlight goes by text: with entries A, B, A, selecting position 0 highlights rows 0
        // and 2.
        if (selectedText != null && selectedText.equals(text)) {
            view.setBackgroundResource(selectedBackgroundRes);
        } else {
            view.setBackgroundResource(normalBackgroundRes);
        }
        // Applied after the background, since setting a background drawable can replace the view's
        // padding.
        view.setPadding(20, 0, 0, 0);
        // 设置点击事件
        view.setOnClickListener(clickListener);
        return view;
    }

    public void setOnItemClickListener(ChoiceItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Negative or out-of-range positions are ignored, which leaves the old selection in place and
     * skips the redraw.
     */
    public void setSelectedPosition(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            selectedPosition = position;
            selectedText = items.get(position);
            notifyDataSetChanged();
        } else if (itemArray != null && position >= 0 && position < itemArray.length) {
            selectedPosition = position;
            selectedText = itemArray[position];
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the selection without redrawing, so the highlight only moves on the next redraw. The
     * position is stored even when it is out of range, and in that case the text keeps its old
     * value.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPosition = position;
        if (items != null && position < items.size()) {
            selectedText = items.get(position);
        } else if (itemArray != null && position < itemArray.length) {
            selectedText = itemArray[position];
        }
    }

    public void setTextSize(float textSize) {
        // Takes effect on the next getView, because no redraw is triggered here.
        this.textSize = textSize;
    }

    public interface ChoiceItemClickListener {
        /**
         * item点击监听
         *
         * @param view     view
         * @param position postion
         */
        public void onItemClick(View view, int position);
    }
}
