/*
 * Lists history entries by their display title and marks the row at currentPosition with its own
 * text color and a visible arrow glyph drawn in an icon font.
 */
package cn.dortemex.merchant.external_mining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.external_mining.model.ExternalMiningHistoryModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ExternalMiningHistoryAdapter extends BaseQuickAdapter<ExternalMiningHistoryModel, BaseViewHolder> {

    /**
     * -1 leaves every row unmarked.
     */
    private int currentPosition = -1;

    private Typeface typeface;

    @Override
    protected void convert(BaseViewHolder helper, ExternalMiningHistoryModel item) {
        bindItem(helper, item);
    }

    public ExternalMiningHistoryAdapter(Context context) {
        super(R.layout.item_tire_list_sort_type);
		// The icon font is loaded from assets once per adapter and reused for every row.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
    }

    protected void bindItem(BaseViewHolder helper, ExternalMiningHistoryModel item) {
        helper.setTypeface(R.id.tv_arrow, typeface);
        helper.setText(R.id.tv_name, item.getDisplayTitle());
        // Matched by layout position: the marked row gets one color and every other row gets the
        // second color.
        helper.setTextColor(R.id.tv_name, Color.parseColor(currentPosition == helper.getLayoutPosition() ? "#1B88EE" : "#27313E"));
        // Passing true shows the arrow and false hides it, so it appears only on the marked row.
        helper.setGone(R.id.tv_arrow, currentPosition == helper.getLayoutPosition());
    }

    /**
     * Only stores the position; nothing is redrawn until rows are bound again.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
