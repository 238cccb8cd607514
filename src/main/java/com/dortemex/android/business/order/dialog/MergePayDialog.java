/*
 * Dialog listing each order in a combined payment batch with its amount, plus the batch total. The
 * model passed to the constructor is read in onCreate for the total and by orderAdapter for each
 * row, so the model and its order list must be non-null. The layout is sized to 85% of the display
 * width, and tapping the next area closes the dialog.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.CombinedBatchDetailModel;
import com.dortemex.android.lib.util.FormatUtils;

public class MergePayDialog extends Dialog {

    private Context context;
    private Display display;
    private LinearLayout dialogLayout;
    private TextView dialogTitle;
    private TextView totalAmountText;

    private TextView okText;
    private ListView listView;

    private LinearLayout nextLayout;
    /**
     * Read only when orderAdapter is asked for rows. The adapter field is built before the
     * constructor assigns this field, but nothing reads the field until the list queries it.
     */
    CombinedBatchDetailModel payInfo;

    public MergePayDialog(Context context, CombinedBatchDetailModel payInfo) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.payInfo = payInfo;
    }

    /**
     * Row count and row data come straight from payInfo's order list on each call, so the list is
     * read again whenever the ListView redraws.
     */
    BaseAdapter orderAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return payInfo.getOrderList().size();
        }

        @Override
        public Object getItem(int position) {
            return payInfo.getOrderList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and reused. The holder stored in the tag keeps the two text
            // views, so only the texts are reset on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.row_dialog_merge_pay_detail, null);
                viewHolder = new ViewHolder();
                viewHolder.orderNoText = (TextView) convertView.findViewById(R.id.tv_orderNo);
                viewHolder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.orderNoText.setText(payInfo.getOrderList().get(position).getOrderNo());
            viewHolder.amountText.setText(FormatUtils.formatPrice(payInfo.getOrderList().get(position).getSumMoney()));

            return convertView;
        }

        class ViewHolder {
            TextView orderNoText;
            TextView amountText;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        display =
                ((WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        setContentView(R.layout.dialog_merge_pay_detail);

        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        totalAmountText = (TextView) findViewById(R.id.tv_total_amount);

        okText = (TextView) findViewById(R.id.tv_ok);
        listView = (ListView) findViewById(R.id.listView);
        nextLayout = (LinearLayout) findViewById(R.id.ll_next);

        // Width is 85% of the display width; 1080 px gives 918 after the int cast. Height wraps
        // the content.
        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialogTitle.setText("合并收款明细");
        // The total comes from the batch sum, not from adding up the rows.
        totalAmountText.setText(FormatUtils.formatPrice(payInfo.getBatchSumMoney()));

        listView.setAdapter(orderAdapter);
    }
}
