/*
 * Binds the time slots of one dashboard day into item_reserve_recent_record_time cards showing
 * slot text, a remark and a card colour taken from the model. Its package-private constructor
 * means it is created within this package, as ReserveRecentRecordListAdapter does for each day.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.graphics.Color;

import androidx.cardview.widget.CardView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveDatePartModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveRecentRecordTimeGroupAdapter extends BaseQuickAdapter<ReserveDatePartModel, BaseViewHolder> {

    ReserveRecentRecordTimeGroupAdapter() {
        super(R.layout.item_reserve_recent_record_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveDatePartModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ReserveDatePartModel data) {
        // The colour string then goes through Color.parseColor, which accepts forms such as
        // "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for text it cannot parse.
        helper.setText(R.id.tv_reserve_time, data.getDatePart());
        ((CardView) helper.getView(R.id.cv_reserve_time)).setCardBackgroundColor(Color.parseColor(data.getColor()));
        helper.setText(R.id.tv_reserve_state, data.getRemark());
    }
}
