/*
 * Binds ReserveInfoModel items into the wait-reserve layout as a list of reservations awaiting
 * handling. Each row shows a go-to-reserve notice, the user name, phone, raw services string and a
 * car field, and hides the tag and technician views. A workplace tag is shown only when the item
 * has a workplace description.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.util.ReserveUtils;
import cn.dortemex.merchant.reserve.model.ReserveInfoModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveWaitListAdapter extends BaseQuickAdapter<ReserveInfoModel, BaseViewHolder> {

    public ReserveWaitListAdapter(){
        super(R.layout.item_wait_reserve);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveInfoModel item) {
        renderWaitItem(helper, item);
    }

    protected void renderWaitItem(BaseViewHolder helper, ReserveInfoModel item){
        // setGone with true makes the notice area visible on every row.
        helper.setGone(R.id.ll_notice_go_to_reserve, true);
        helper.setText(R.id.tv_user_name, ReserveUtils.getUserName(item.getUserName()));
        helper.setText(R.id.tv_user_phone, item.getPhone());
        helper.setText(R.id.tv_service_type, item.getServices());
        // The car field is produced by ReserveUtils.getCarPlate, applied to the item's car type
        // value.
        helper.setText(R.id.tv_car_type, ReserveUtils.getCarPlate(item.getCarType()));

        // 不展示标签等列表项
        helper.setGone(R.id.ll_tags, false);
        helper.setGone(R.id.tv_reserve_tech, false);
        helper.setGone(R.id.tv_reserve_tech_title, false);
        //展示服务项
        helper.setGone(R.id.bt_tag_service_name, !TextUtils.isEmpty(item.getWorkPlaceDesc()));
        helper.setText(R.id.bt_tag_service_name, item.getWorkPlaceDesc());

    }
}
