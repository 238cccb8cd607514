/*
 * Binds each withdrawal record to one list row. BaseQuickAdapter calls convert for each row, and
 * convert hands the item to fillRecord. fillRecord fills four text views with amount, date, batch
 * type and pay status, sizes each one to a quarter of the screen through adjustItemWidth, centres
 * them, and colours the status text by its value.
 */
package cn.dortemex.merchant.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.CashRecordModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;

public class RecordListAdapter extends BaseQuickAdapter {

    /**
     * Items must be CashRecordModel; any other type fails this cast with ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillRecord(helper, (CashRecordModel) item);
    }



    /**
     * item 自适应宽度
     */
    private void adjustItemWidth(Context context, TextView textView) {
        try {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Splits the screen width, less a gap of 10dp plus 13px, into four columns with
            // integer division: on a 1080px screen where dp2px returns 30 the width is (1080 - 43)
            // / 4 = 259. Any exception, such as null layout params, is printed and the view keeps
            // its old size.
            int margin_upperroot_item = DensityUtils2.dp2px(context, 10.0F)+13;
            layoutParams.width = (ScreenUtils2.getScreenWidth(context)-margin_upperroot_item)/4;
            textView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rows are inflated from cash_record_item_new, which must hold tv_status, tv_date, tv_num,
     * tv_type and tv_explain.
     */
    public RecordListAdapter() {
        super(R.layout.cash_record_item_new);


    }

    protected void fillRecord(BaseViewHolder helper, CashRecordModel mod) {
        // A null or non-numeric applyMoney makes parseDouble throw, and nothing in this method
        // catches it.
        double i = Double.parseDouble(mod.getApplyMoney());
        double applyMoney = Double.parseDouble(mod.getApplyMoney());//本次提交金额

        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_num = helper.getView(R.id.tv_num);
        TextView tv_type = helper.getView(R.id.tv_type);

        helper.setText(R.id.tv_date, mod.getCreateDate());
        helper.setText(R.id.tv_num, CommonUtils2.formatPrice(applyMoney));
        helper.setText(R.id.tv_type, mod.getBatchTypeValue());
        helper.setText(R.id.tv_status, mod.getPayStatus());


        adjustItemWidth(mContext,tv_type);
        adjustItemWidth(mContext,tv_date);
        adjustItemWidth(mContext,tv_num);
        adjustItemWidth(mContext,tv_status);

        tv_status.setGravity(Gravity.CENTER);
        tv_date.setGravity(Gravity.CENTER);
        tv_num.setGravity(Gravity.CENTER);
        tv_type.setGravity(Gravity.CENTER);



        // A null pay status throws NullPointerException here. Success shows green, failure red and
        // any other status black; the explanation row is hidden for failure and for any other
        // status.
        switch (mod.getPayStatus()) {

            case "提款成功":
                tv_status.setTextColor(Color.parseColor("#47AB10"));
                if (i != applyMoney) {
                    helper.setGone(R.id.tv_explain, true);
                    helper.setText(R.id.tv_explain, "说明：提交" + CommonUtils2.formatPrice(i) + ",审核后被扣除" + CommonUtils2.formatPrice(i - applyMoney));
                } else {
                    helper.setGone(R.id.tv_explain, false);
                }
                break;
            case "提现失败":
                tv_status.setTextColor(Color.RED);
                helper.setGone(R.id.tv_explain, false);
                break;
            default:
                tv_status.setTextColor(Color.BLACK);
                helper.setGone(R.id.tv_explain, false);
                break;
        }

    }
}
