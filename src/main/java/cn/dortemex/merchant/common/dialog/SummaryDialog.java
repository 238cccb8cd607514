package cn.dortemex.merchant.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.PerformanceInicatorDetail;

/** The "汇总" of a technician's order details: the orders of the period, all orders so far and the profit summed. */
public class SummaryDialog extends Dialog {

    private final PerformanceInicatorDetail detail;

    public SummaryDialog(Context context, PerformanceInicatorDetail detail) {
        super(context, R.style.AlertDialogStyle);
        this.detail = detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kpi_summary);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_summary_order_count)).setText(String.valueOf(detail.getOrderCount()));
        ((TextView) findViewById(R.id.tv_summary_history_count)).setText(String.valueOf(detail.getHistoryTotalOrderCount()));
        ((TextView) findViewById(R.id.tv_summary_profit)).setText(String.format("%.2f", detail.getProfitSumMoney()));
        findViewById(R.id.tv_summary_close).setOnClickListener(v -> dismiss());
    }
}
