/*
 * Binds existing reservations into item_existed_reserve rows: contact name and phone, a combined
 * channel, type and service line, optional reservation time, car info, technician name, a status
 * badge, order tags and a workplace label. Text values pass through ReserveUtils formatters before
 * display. updateReserveTag runs first on each model, before any of its status flags are read.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveInfoModel;
import cn.dortemex.merchant.reserve.util.ReserveUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveExistedAdapter extends BaseQuickAdapter<ReserveInfoModel, BaseViewHolder> {

    /**
     * Off by default, so the time column is blank until setShowReserveTime(true) is called; the
     * setter does not refresh rows already shown.
     */
    private boolean showReserveTime = false;

    public ReserveExistedAdapter() {
        super(R.layout.item_existed_reserve);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveInfoModel item) {
        bindItem(helper, item);
    }

    public void setShowReserveTime(boolean show) {
        this.showReserveTime = show;
    }

    protected void bindItem(BaseViewHolder helper, ReserveInfoModel itemModel) {
        ReserveUtils.updateReserveTag(itemModel);

        helper.setText(R.id.tv_reserve_user_name, itemModel.getUserName());
        helper.setText(R.id.tv_user_phone, itemModel.getPhone());

        // Joins three parts with " | ", as in "channel | type | services", after the type and
        // services are formatted by ReserveUtils.
        helper.setText(R.id.tv_service_type, itemModel.getChannel() + " | " + ReserveUtils.getReserveTypeName(itemModel.getReserveTypeName())
                + " | " + ReserveUtils.getServiceType(itemModel.getServices()));
        helper.setText(R.id.tv_reserve_time, showReserveTime ? ReserveUtils.getServiceTime(itemModel.getReserveTime()) : "");

        // Falls back to the placeholder only when both plate and type are empty; if either is
        // present the formatted output for both is shown.
        if (TextUtils.isEmpty(itemModel.getCarPlate()) && TextUtils.isEmpty(itemModel.getCarType())) {
            helper.setText(R.id.tv_car_info, "——无车辆信息——");
        } else {
            helper.setText(R.id.tv_car_info, ReserveUtils.getCarPlate(itemModel.getCarPlate()) + "  " + ReserveUtils.getCarType(itemModel.getCarType()));
        }

        // Both the technician title and the technician name are always made visible.
        helper.setGone(R.id.tv_reserve_tech_title, true);
        helper.setGone(R.id.tv_reserve_tech, true);
        helper.setText(R.id.tv_reserve_tech, ReserveUtils.getTechName(itemModel.getTechnicalName()));

        // The three status checks are independent, so if several flags are true the last one wins:
        // overdue-arrived over overdue over already-arrived.
        if (itemModel.isAlreadyArrived()) {
            //已到店
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_arrive_shop_bg);
        }

        if (itemModel.isOverdue()) {
            //逾期未到
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_expired_bg);
        }

        if (itemModel.isOverdueArrived()) {
            //逾期已到
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_expired_arrive_shop);
        }

        // Resource 0 clears the badge so a recycled row does not keep the previous reservation's
        // image.
        if (!itemModel.isAlreadyArrived() && !itemModel.isOverdue() && !itemModel.isOverdueArrived()) {
            //没有标签 不显示
            helper.setImageResource(R.id.iv_reserve_tag, 0);
        }

        LinearLayout tagsLayout = (LinearLayout) helper.getView(R.id.ll_tags);
        ReserveUtils.addOrderTags(mContext, itemModel.getTags(), tagsLayout);

        // The workplace label is shown only when its text is non-empty.
        helper.setGone(R.id.bt_tag_service_name, !TextUtils.isEmpty(itemModel.getWorkPlaceDesc()));
        helper.setText(R.id.bt_tag_service_name, itemModel.getWorkPlaceDesc());

    }

}
