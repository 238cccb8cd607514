/*
 * A single-choice filter panel that shows three fixed text options in a ListView through a
 * ChoiceListAdapter. A tap on an option reports its index and label to the registered
 * RightSelectListener, if one is set. show and hide do nothing for this panel.
 */
package com.dortemex.android.business.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.ChoiceListAdapter;

public class ViewRight extends RelativeLayout implements ViewVisibility {

    private RightSelectListener listener;
    public ChoiceListAdapter adapter;
    /**
     * Click positions index into this array, so its order decides which label is reported for each
     * row.
     */
    public final String[] filterOptions = {"全部显示","仅显示未回复评价","仅显示已回复评价"};

    public ViewRight(Context context) {
        super(context);
        setup(context);
    }

    public ViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public ViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context ctx) {
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_comment_kind, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_right));
        ListView listView = findViewById(R.id.listView);
        // The same array is handed to the adapter, which keeps row positions and array indices in
        // step.
        adapter = new ChoiceListAdapter(ctx, filterOptions, R.drawable.choose_item_right,
                R.drawable.choose_eara_item_selector);
        adapter.setTextSize(14f);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChoiceListAdapter.ChoiceItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The null check means clicks made before setOnSelectListener is called are
                // ignored.
                if (listener != null) {
                    // Example: tapping the second row reports position 1 together with
                    // filterOptions[1].
                    listener.getValue(position, filterOptions[position]);
                }
            }
        });
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    public interface RightSelectListener {
        void getValue(int position, String valueShow);
    }

    public void setOnSelectListener(RightSelectListener listener) {
        this.listener = listener;
    }
}
