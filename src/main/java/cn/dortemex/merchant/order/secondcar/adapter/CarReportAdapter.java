/*
 * Binds each CheckReportBean into an item_car_report row: it loads the main image, fills in plate,
 * order number, vehicle type and submit time, and styles a status badge from the report status.
 * BaseQuickAdapter calls convert for every row, and convert hands the holder and item to the
 * protected bindReportItem, which a subclass can override.
 */
package cn.dortemex.merchant.order.secondcar.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.second_car.model.CheckReportBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

/**
 * <p>
 *     车况报告adapter
 * </p>
 */
public class CarReportAdapter extends BaseQuickAdapter<CheckReportBean, BaseViewHolder> {

    public CarReportAdapter() {
        super(R.layout.item_car_report);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CheckReportBean model) {
        bindReportItem(baseViewHolder, model);
    }

    protected void bindReportItem(BaseViewHolder helper, CheckReportBean item) {
        // 绑定数据
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.img_main),
                item.getMainImageUrl());
        helper.setText(R.id.tv_car_no, item.getCarNo());
        helper.setText(R.id.tv_order_no, "订单号：" + item.getOrderNo());
        // In this BaseViewHolder, setGone takes a visible flag, so true shows the badge. Rows are
        // recycled, so a badge hidden by the else branch for an earlier item has to be shown again
        // here.
        helper.setGone(R.id.tv_report_status, true);
        // Status 1 gives a green "submitted" badge, 2 a green "approved" badge and 3 a red
        // "rejected" badge.
        if (item.getReportStatus() == 1) {
            helper.setText(R.id.tv_report_status, "已提交");
            helper.setTextColor(R.id.tv_report_status, helper.getConvertView().getResources().getColor(R.color.text_green_color));
            helper.setBackgroundRes(R.id.tv_report_status, R.drawable.rectangle_green_bg);
        } else if (item.getReportStatus() == 2) {

            helper.setText(R.id.tv_report_status, "审核通过");
            helper.setTextColor(R.id.tv_report_status, helper.getConvertView().getResources().getColor(R.color.text_green_color));
            helper.setBackgroundRes(R.id.tv_report_status, R.drawable.rectangle_green_bg);
        } else if (item.getReportStatus() == 3) {
            helper.setText(R.id.tv_report_status, "审核不通过");
            helper.setTextColor(R.id.tv_report_status, helper.getConvertView().getResources().getColor(R.color.appearance_paint_repair_red));
            helper.setBackgroundRes(R.id.tv_report_status, R.drawable.rectangle_red_bg);
        } else {
            // Any other status, such as 0, hides the badge entirely.
            helper.setGone(R.id.tv_report_status, false);
        }
        helper.setText(R.id.tv_car_type, item.getVehicleType());
        helper.setText(R.id.tv_submit_time, "提交时间：" + item.getSubmitDateTime());

        //隐藏删除按钮
        helper.setGone(R.id.iv_delete, false);


    }
}
