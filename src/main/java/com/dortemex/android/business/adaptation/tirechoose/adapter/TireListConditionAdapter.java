/*
 * Lists sort condition names. The row at currentPosition gets the highlight color and the arrow
 * glyph, drawn with an icon font loaded once from assets. Every other row gets the default color,
 * with the arrow gone.
 */
package com.dortemex.android.business.adaptation.tirechoose.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;

public class TireListConditionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Typeface typeface;
    private int currentPosition;

    public TireListConditionAdapter(Context context) {
        super(R.layout.adaptation_item_tire_list_sort_type);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
        currentPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setTypeface(R.id.tv_arrow, typeface);
        helper.setText(R.id.tv_name, item);
        helper.setTextColor(R.id.tv_name, Color.parseColor(currentPosition == helper.getLayoutPosition() ? "#1B88EE" : "#27313E"));
        helper.setGone(R.id.tv_arrow, currentPosition == helper.getLayoutPosition());
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the position; rows change when they are next bound, so callers refresh the
     * adapter after calling this.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
