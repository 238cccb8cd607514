/*
 * Binds withdrawal records into four equal, centered columns (type, date, amount, status) and
 * colors the status text by its value. Each bind resizes every column through adjustColumnWidth
 * and decides whether the explanation line under the row is shown.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.WithdrawRecord;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ScreenUtils2;

public class RecordListAdapter extends BaseQuickAdapter<WithdrawRecord, BaseViewHolder> {

    public RecordListAdapter() {
        super(R.layout.cash_record_item_new);
    }

    /**
     * Splits the screen width, less a fixed 13 px plus 10 dp, into four; for example a 1080 px
     * screen where 10 dp is 30 px gives (1080 - 43) / 4 = 259 px with integer division. Any
     * exception is logged and the view keeps its current size.
     */
    private void adjustColumnWidth(Context context, TextView textView) {
        try {
            ViewGroup.LayoutParams para = textView.getLayoutParams();
            para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int padding = 13 + DensityUtils2.dp2px(context, 10.0F);
            para.width = (ScreenUtils2.getScreenWidth(context) - padding) / 4;
            textView.setLayoutParams(para);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecord item) {
        // A non-numeric apply money throws NumberFormatException out of convert.
        double submitCash = Double.parseDouble(item.getApplyMoney());
        double verifierCash = Double.parseDouble(item.getApplyMoney());
        TextView tv_status = helper.getView(R.id.tv_status);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_num = helper.getView(R.id.tv_num);
        TextView tv_type = helper.getView(R.id.tv_type);

        helper.setText(R.id.tv_date, item.getCreateDate());
        helper.setText(R.id.tv_num, FormatUtils.formatPrice(verifierCash));
        helper.setText(R.id.tv_type, item.getBatchTypeValue());
        helper.setText(R.id.tv_status, item.getPayStatus());

        adjustColumnWidth(mContext, tv_type);
        adjustColumnWidth(mContext, tv_date);
        adjustColumnWidth(mContext, tv_num);
        adjustColumnWidth(mContext, tv_status);
        tv_status.setGravity(Gravity.CENTER);
        tv_date.setGravity(Gravity.CENTER);
        tv_num.setGravity(Gravity.CENTER);
        tv_type.setGravity(Gravity.CENTER);

        // Statuses other than the two matched strings get black text; every branch sets the
        // visibility of tv_explain, so a recycled row never keeps an old explanation.
        switch (item.getPayStatus()) {
            default:
                tv_status.setTextColor(Color.BLACK);
                helper.setGone(R.id.tv_explain, false);
                break;
            case "提现失败":
                tv_status.setTextColor(Color.RED);
                helper.setGone(R.id.tv_explain, false);
                break;
            case "提款成功":
                tv_status.setTextColor(Color.parseColor("#47AB10"));
                // The explanation, which shows the difference as deducted, appears only when the
                // two parsed amounts differ; otherwise it is hidden.
                if (submitCash != verifierCash) {
                    helper.setGone(R.id.tv_explain, true);
                    final double delta = submitCash - verifierCash;
                    helper.setText(R.id.tv_explain, "说明：提交" + FormatUtils.formatPrice(submitCash) + ",审核后被扣除" + FormatUtils.formatPrice(delta));
                } else {
                    helper.setGone(R.id.tv_explain, false);
                }
                break;
        }
    }
}
