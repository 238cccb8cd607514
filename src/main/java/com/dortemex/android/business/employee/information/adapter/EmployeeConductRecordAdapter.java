/*
 * Binds conduct records into a vertical timeline where each row gets a happened date, a behavior
 * label tinted by its type, the shop name and a remark. The first row is drawn as the head of the
 * timeline, and getTypeColor supplies the label's background color from the raw behavior type.
 */
package com.dortemex.android.business.employee.information.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.ConductRecord;

// 员工行为记录
public class EmployeeConductRecordAdapter extends BaseQuickAdapter<ConductRecord, BaseViewHolder> {
    public EmployeeConductRecordAdapter() {
        super(R.layout.item_shop_employee_conduct_record);
    }

    /**
     * Maps the three known types to hex colors; any other type returns an empty string, which
     * convert turns into a transparent background.
     */
    private String getTypeColor(String type) {
        String bgColor = "";
        switch (type) {
            case "Warning":
                bgColor = "#F8AC59";
                break;

            case "OralPraise":
                bgColor = "#1B88EE";
                break;
            case "Punish":
                bgColor = "#F95355";
                break;
            default:
                break;
        }
        return bgColor;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ConductRecord item) {
        // Row 0 gets no line above its dot and shows the dot background, since setGone with true
        // makes a view visible; later rows draw the connecting line and hide that background.
        if (helper.getPosition() == 0) {
            helper.setBackgroundRes(R.id.tvTopLine, R.color.th_color_transparent);
            helper.setBackgroundRes(R.id.tvDot, R.drawable.timelline_dot_normal);
            helper.setGone(R.id.tvDotBg, true);
        } else {
            helper.setBackgroundRes(R.id.tvTopLine, R.color.time_line_v);
            helper.setBackgroundRes(R.id.tvDot, R.drawable.timelline_dot_gray);
            helper.setGone(R.id.tvDotBg, false);
        }
        // Keeps the first ten characters of the time, i.e. a yyyy-MM-dd prefix. A null or shorter
        // value throws, is caught, and shows the label without a date.
        try {
            helper.setText(R.id.tv_time, "发生日期：" + item.getHappenedTime().substring(0, 10));

        } catch (Exception e) {
            helper.setText(R.id.tv_time, "发生日期：");
            e.printStackTrace();
        }
        helper.setText(R.id.tv_record, item.getBehaviorTypeChinese());
        // A null type is replaced by an empty string here because switching on a null string
        // throws.
        String typeColor = item.getBehaviorType() == null ? "" : getTypeColor(item.getBehaviorType());
        helper.setBackgroundColor(R.id.tv_record, typeColor.isEmpty() ? Color.TRANSPARENT : Color.parseColor(typeColor));
        helper.setText(R.id.tv_company, item.getShopName());
        helper.setText(R.id.tv_remarks, "备注：" + item.getDescription());

    }
}
