/*
 * Shows a window anchored to the bottom of the screen where the user picks one of four reasons for
 * giving up, then logs the choice and returns to the adaption query page. A row click updates
 * selectedIndex, sets a preset reason for rows one to three, and swaps the check icons. The fourth
 * row unlocks the comment field instead of setting a preset reason. The commit button takes the
 * trimmed comment when row four is chosen and continues only if the reason is not empty; otherwise
 * it shows a toast.
 */
package com.dortemex.android.business.adaptation.ordercreate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

public class AdaptionRefuseReasonActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private CarBrandModel carModel;
    private String        reason;

    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;

    private EditText commentEditText;

    /**
     * -1 means nothing is chosen yet; 1 to 4 match the rows, and 4 is the free-text row.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adaption_refuse_reason);
        carModel = (CarBrandModel) getIntent().getSerializableExtra("carModel");
        initView();
    }

    /**
     * 变更状态
     */
    private void refreshCommentEditable() {
        // Only row four allows typing; any other value, including the initial -1, makes the field
        // unfocusable so a tap does not open the keyboard.
        if (selectedIndex != 4) {
            commentEditText.setCursorVisible(false);
            commentEditText.setFocusable(false);
            commentEditText.setFocusableInTouchMode(false);
        } else {
            commentEditText.setFocusable(true);
            commentEditText.setCursorVisible(true);
            commentEditText.setFocusableInTouchMode(true);
            // Focus is requested only after the field has been made focusable, otherwise the
            // request would have no effect.
            commentEditText.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The alpha-transparent finish runs first, and the key event is still passed to super
            // afterwards.
            finishWithAlphaTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回适配查询页
     */
    private void goToAdaptionQuery() {
        SensorBuryData.trackClickElement("abandon_submit", "/fit/maintainList", reason, "");
        // NEW_TASK with CLEAR_TOP brings the query page forward and clears any activities stacked
        // above it when it is already in the task.
        RouterHelper.goActivityByRouterWithFlag("/adaption/adaptionQuery", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finishWithAlphaTransparent();
    }

    /**
     * 控件的点击
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        // Reset the previous row's icon before applying the new one, so at most one icon shows as
        // selected.
        if (selectedIndex == 1) {
            icon1.setImageResource(R.drawable.business_base_icon_unselect);
        } else if (selectedIndex == 2) {
            icon2.setImageResource(R.drawable.business_base_icon_unselect);
        } else if (selectedIndex == 3) {
            icon3.setImageResource(R.drawable.business_base_icon_unselect);
        } else if (selectedIndex == 4) {
            icon4.setImageResource(R.drawable.business_base_icon_unselect);
        }
        if (view.getId() == R.id.ll_item1) {
            selectedIndex = 1;
            reason = "价格有点贵";
            icon1.setImageResource(R.drawable.business_base_icon_selected);
        } else if (view.getId() == R.id.ll_item2) {
            selectedIndex = 2;
            reason = "有优惠券，去红虎APP下单";
            icon2.setImageResource(R.drawable.business_base_icon_selected);
        } else if (view.getId() == R.id.ll_item3) {
            selectedIndex = 3;
            reason = "仅询价，下次来保养";
            icon3.setImageResource(R.drawable.business_base_icon_selected);
        } else if (view.getId() == R.id.ll_item4) {
            // Row four leaves reason untouched here; it is filled from the comment on commit.
            selectedIndex = 4;
            icon4.setImageResource(R.drawable.business_base_icon_selected);
        }
        refreshCommentEditable();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ScreenUtils2.getScreenWidth(this);
        // Example: a screen height of 2000 with an 80 status bar gives (2000 - 80) * 6 / 10 = 1152
        // pixels of height, at full width and aligned to the bottom.
        layoutParams.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 6 / 10;
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    /**
     * 页面初始化
     */
    private void initView() {
        final LinearLayout layoutOne = findViewById(R.id.ll_item1);
        final LinearLayout layoutTwo = findViewById(R.id.ll_item2);
        final LinearLayout layoutThree = findViewById(R.id.ll_item3);
        final LinearLayout layoutFour = findViewById(R.id.ll_item4);

        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);
        layoutFour.setOnClickListener(this);

        icon1 = findViewById(R.id.iv_item1);
        icon2 = findViewById(R.id.iv_item2);
        icon3 = findViewById(R.id.iv_item3);
        icon4 = findViewById(R.id.iv_item4);


        commentEditText = findViewById(R.id.et_comment);

        final QMUIRoundButton roundButton = findViewById(R.id.qrb_commit);
        roundButton.setOnClickListener(v -> {
            if (selectedIndex == 4) {
                // The trimmed comment replaces any preset reason from an earlier row, so a blank
                // comment fails the check below even if another row was chosen before.
                reason = commentEditText.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(reason)) {
                goToAdaptionQuery();
            } else {
                showToast("请填写原因");
            }
        });
        // Apply the locked state at startup, because selectedIndex begins at -1.
        refreshCommentEditable();
    }
}
