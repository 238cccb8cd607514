/*
 * Binds ReserveInfoModel reservations as user rows inside a time group. Each row shows name,
 * phone, a status tag image and opacity, order tags, a combined service line, the car plate and
 * type, the technician, and an optional workplace tag and address. ReserveUtils refreshes the
 * item's tags first and formats most fields. The constructor is package-private, and
 * ReservedTimeGroupAdapter creates one for each group it binds.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.util.ReserveUtils;
import cn.dortemex.merchant.reserve.model.ReserveInfoModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveUserGroupAdapter extends  BaseQuickAdapter<ReserveInfoModel, BaseViewHolder> {

    /**
     * Package-private, so only classes in this package, such as ReservedTimeGroupAdapter, can
     * create it.
     */
    ReserveUserGroupAdapter(){
        super(R.layout.item_reserved_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveInfoModel item) {
        renderUser(helper, item);
    }

    protected void renderUser(BaseViewHolder helper, ReserveInfoModel item) {
        // This runs before any status flag is read, so the checks below see the item after the
        // update.
        ReserveUtils.updateReserveTag(item);
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_user_phone, item.getPhone());
        // 已到店
        if ( item.isAlreadyArrived()){
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_arrive_shop_bg);
            helper.setAlpha(R.id.rl_user_reserve,1f);
        }
        // 已过期 未到店
        if (item.isOverdue()){
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_expired_bg);
            helper.setAlpha(R.id.rl_user_reserve,0.5f);
        }
        // 已过期 已到店
        if ( item.isOverdueArrived()){
            helper.setImageResource(R.id.iv_reserve_tag, R.drawable.icon_reserved_expired_arrive_shop);
            helper.setAlpha(R.id.rl_user_reserve,1f);
        }
        // 待到店
        if (!item.isAlreadyArrived() && !item.isOverdue() && !item.isOverdueArrived()){
            // Resource 0 clears the tag image and alpha goes back to 1. This resets a recycled row
            // that last showed an arrived or expired reservation.
            helper.setImageResource(R.id.iv_reserve_tag, 0);
            helper.setAlpha(R.id.rl_user_reserve,1f);
        }
        LinearLayout llOrderTags = helper.getView(R.id.ll_tags);

        // 订单标记
        ReserveUtils.addOrderTags(mContext, item.getTags(), llOrderTags);
        // 服务项
        helper.setText(R.id.tv_service_type, item.getChannel() + " | " + ReserveUtils.getReserveTypeName(item.getReserveTypeName()) + " | " + ReserveUtils.getServiceType(item.getServices()));
        // 车牌
        helper.setText(R.id.tv_car_plate, ReserveUtils.getCarPlate(item.getCarPlate()) + "  " + ReserveUtils.getCarType(item.getCarType()));
        //技师
        helper.setText(R.id.tv_reserve_tech, ReserveUtils.getTechName(item.getTechnicalName()));
        //展示服务项
        helper.setGone(R.id.bt_tag_service_name, !TextUtils.isEmpty(item.getWorkPlaceDesc()));
        helper.setText(R.id.bt_tag_service_name, item.getWorkPlaceDesc());
        //预约地址
        helper.setGone(R.id.tv_reserve_address, !TextUtils.isEmpty(item.getWorkAddress()));
        // The prefixed text is set even when the view is gone, so it is already in place once an
        // address appears.
        helper.setText(R.id.tv_reserve_address, "预约地址：" + item.getWorkAddress());
    }
}
