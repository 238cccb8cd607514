/*
 * Base screen that shows a success or failure result from an intent flag and reason, and leaves
 * navigation to subclasses. initViewAndData inflates the layout, reads the extras, then styles the
 * icon, button and description from mIsSuccess. initTitleBar builds the title bar and then calls
 * the subclass's initView. The main button calls the subclass's goPageOrFinish, while the title
 * bar's done and back both just close the screen.
 */
package cn.dortemex.merchant.external_mining;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;

public abstract class BaseResultActivity extends BaseV2Activity {
    public QMUIRoundButton qrb_operation;
    public MessageInboxViewHolder titleBarViewController;
    public TextView tv_des;
    public TextView tv_title;
    public boolean mIsSuccess;
    public String mReason;

    /**
     * Runs the whole screen setup; the layout must be set before any findViewById call.
     */
    @Override
    public void initViewAndData() {
        setContentView(R.layout.activity_tire_order_submit_result);

        // Extras are read before the branch below, because mIsSuccess chooses the icon, the button
        // text and whether the description shows.
        initIntentData();

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_des = (TextView) findViewById(R.id.tv_des);
        ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
        qrb_operation = (QMUIRoundButton) findViewById(R.id.qrb_operation);

        // On success the button reads "view order" and the description is hidden; on failure it
        // reads "back" and shows mReason, which may be null when the extra is absent.
        if (mIsSuccess) {
            iv_icon.setImageResource(R.drawable.qpl_result_confirm);
            qrb_operation.setText("查看订单");
            tv_des.setVisibility(View.GONE);
        } else {
            iv_icon.setImageResource(R.drawable.icon_pay_result_fail);
            qrb_operation.setText("返回");
            tv_des.setText(mReason);
        }

        // The subclass's goPageOrFinish runs first, then the click is reported to Sensors
        // analytics.
        qrb_operation.setOnClickListener(view -> onOperationClick(view));
    }

    public abstract void initView();

    private void onOperationClick(View view) {
        goPageOrFinish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public abstract void goPageOrFinish();

    /**
     * Must run after setContentView, since it looks up the title bar view; it ends by calling
     * initView, so subclass view setup runs after the bar is ready.
     */
    public void initTitleBar(String titlename) {
        View titleBarView = findViewById(com.dortemex.kefu.R.id.title_bar);
        titleBarViewController = new MessageInboxViewHolder(titleBarView);
        titleBarViewController.titleView.setVisibility(View.VISIBLE);
        titleBarViewController.titleView.setText(titlename);
        titleBarViewController.rightTextView.setText("完成");
        // The "done" text is only made visible on success, though its click listener is attached
        // in both cases.
        if (mIsSuccess) {
            titleBarViewController.rightTextView.setVisibility(View.VISIBLE);
        }
        titleBarViewController.rightTextView.setOnClickListener(view -> onDoneClick(view));
        titleBarViewController.backView.setVisibility(View.VISIBLE);
        titleBarViewController.backView.setOnClickListener(view -> onBackClick(view));
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white);
        initView();
    }

    private void onDoneClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * isSuccess defaults to false, so a missing extra shows the failure layout.
     */
    public void initIntentData() {
        mReason = getIntent().getStringExtra("reason");
        mIsSuccess = getIntent().getBooleanExtra("isSuccess", false);
    }
}
