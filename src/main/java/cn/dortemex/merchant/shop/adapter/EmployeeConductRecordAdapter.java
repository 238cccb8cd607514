/*
 * Binds ConductRecord items as a vertical timeline, each row giving the date, a behavior label
 * tinted with the record's own color, the shop name and a remark.
 */
package cn.dortemex.merchant.shop.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.model.ConductRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 员工专业反馈Adapter
 */
public class EmployeeConductRecordAdapter extends BaseQuickAdapter<ConductRecord, BaseViewHolder> {

    public EmployeeConductRecordAdapter() {
        super(R.layout.item_shop_employee_conduct_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConductRecord item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder helper, ConductRecord item) {
        // Position 0 is the top of the timeline: its upper connector is transparent, it uses the
        // normal dot, and its dot background is shown. Later rows get a gray line and dot and no
        // dot background.
        if(helper.getPosition()==0){

            helper.setBackgroundRes(R.id.tvTopLine, R.color.th_color_transparent);
            helper.setBackgroundRes(R.id.tvDot,R.drawable.timelline_dot_normal);
            helper.setGone(R.id.tvDotBg,true);
        }else {

            helper.setBackgroundRes(R.id.tvTopLine, R.color.time_line_v);
            helper.setBackgroundRes(R.id.tvDot,R.drawable.timelline_dot_gray);
            helper.setGone(R.id.tvDotBg,false);
        }
        // Only the first ten characters of the happened time are shown. A null or shorter value is
        // caught here, and the date text is left as it was.
        try {

            helper.setText(R.id.tv_time, "发生日期：" + item.getHappenedTime().substring(0,10));
        }catch (Exception e){

            e.printStackTrace();
        }

        helper.setText(R.id.tv_record, item.getBehaviorTypeChinese());
        // The color string must be parseable by Color.parseColor.
        helper.setBackgroundColor(R.id.tv_record, Color.parseColor(item.getBehaviorColor()));
        helper.setText(R.id.tv_company, item.getShopName());
        helper.setText(R.id.tv_remarks, "备注：" + item.getDescription());
    }
}
