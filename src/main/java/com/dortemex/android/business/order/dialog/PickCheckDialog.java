/*
 * Plain Dialog for tyre pick confirmation that shows a list, fed by the adapter given to the
 * constructor, under a fixed title. onCreate inflates the layout, sizes the dialog box and
 * attaches a vertical LinearLayoutManager before it sets the adapter.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.TireOrderPickUnMatchAdapter;

/**
 * @ClassName PickCheckDialog
 * @Description 轮胎 拣货确认
 */
public class PickCheckDialog extends Dialog {


    /**
     * Supplied by the caller and attached only in onCreate, so changes to its data must be
     * signalled through the adapter itself.
     */
    TireOrderPickUnMatchAdapter adapter;

    public PickCheckDialog(@NonNull Context context, TireOrderPickUnMatchAdapter adapter) {
        super(context, R.style.AlertDialogStyle);
        this.adapter = adapter;
    }

    private TextView titleView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_check);
        Display display =
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // 设置宽度
        LinearLayout llDialog = (LinearLayout) findViewById(R.id.ll_dialog);
        // The box is 85% of the display width with wrapped height, e.g. 918 pixels on a
        // 1080-pixel-wide display.
        android.view.ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        llDialog.setLayoutParams(lp);
        titleView = (TextView) findViewById(R.id.dialog_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A layout manager must be set, or the RecyclerView lays out no items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapter);

        titleView.setText("请选择当前所拣货的商品");
    }

    public void setConfirmListener(View.OnClickListener o) {
    }
}
