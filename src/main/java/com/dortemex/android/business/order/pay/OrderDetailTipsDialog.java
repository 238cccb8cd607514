/*
 * Shows a list of title/content tips in a centered dialog over a dimmed background, covering 60%
 * of the screen height and 85% of its width. The tips go to an OrderDetailTipsAdapter in a
 * vertical RecyclerView. The close icon dismisses the dialog, while taps outside it do not. The
 * activity passed in supplies both the display size and the layout manager's context.
 */
package com.dortemex.android.business.order.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.TitleContentModel;
import com.dortemex.android.business.order.pay.adapter.OrderDetailTipsAdapter;

import java.util.List;

import decoration.SpaceItemDecoration;

public class OrderDetailTipsDialog extends Dialog {

    Activity activity;

    TextView titleView;
    ImageView closeView;
    TextView contentView;
    String titleText;
    String contentText;
    RecyclerView recyclerView;

    List<TitleContentModel> tips;

    OrderDetailTipsAdapter tipsAdapter;

    /**
     * Creates a tips dialog using the AlertDialogStyle theme.
     *
     * @param context the activity in which the dialog should run
     * @param tips    the tips to list
     */
    public OrderDetailTipsDialog(@NonNull Activity context, List<TitleContentModel> tips) {
        super(context, R.style.AlertDialogStyle);
        this.activity = context;
        // The list is kept as given and handed to the adapter when onCreate runs.
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail_tips);
        recyclerView = findViewById(R.id.recycler_view);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                OrderDetailTipsDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tipsAdapter = new OrderDetailTipsAdapter(tips);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(tipsAdapter);
        //自定义宽度，背景灰色，点击非Dialog区域，Dialog不消失

        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // Sizes come from the activity's default display and are truncated to int; on a 1080 by
        // 1920 display the dialog is 918 wide and 1152 high.
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
        p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        p.alpha = 1.0f; // 设置本身透明度
        p.dimAmount = 0.4f; // 设置黑暗度
        getWindow().setAttributes(p); //设置生效
        getWindow().setGravity(Gravity.CENTER);//居中显示
        setCanceledOnTouchOutside(false);// 点击Dialog外部不消失
    }

    /**
     * Only delegates to Dialog.show, which runs onCreate on the first call.
     */
    @Override
    public void show() {
        super.show();
    }
}
