/*
 * Lets the user pick one of four reasons for declining: three fixed texts, or a fourth written in
 * a comment box. It then sends the reason in a tracking event and routes back to the adaption
 * query page. Clicks on the four item layouts go through onClick, which clears the previous mark,
 * stores selectedIndex and reason, and calls updateCommentState so that the box is editable only
 * for item 4. The commit button reads the box when item 4 is chosen and submits only a non-empty
 * reason. The window sits at the bottom, spans the full screen width and takes 60% of the height
 * below the status bar.
 */
package cn.dortemex.merchant.order_create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dortemex.merchant.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.business.base.model.CarBrandModel;

/**
 * <p>
 *     拒做/放弃理由选择页
 * </p>
 */
public class AdaptionRefuseReasonActivity extends BaseV2Activity implements View.OnClickListener {

    // 传入的当前车型model
    private CarBrandModel carModel;

    // 选择Item 的序号
    private int selectedIndex = -1;
    // 传递的理由
    private String reason;

    /**
     * Check icons for items 1 to 4, which match selectedIndex values 1 to 4.
     */
    private ImageView iconItem1;
    private ImageView iconItem2;
    private ImageView iconItem3;
    private ImageView iconItem4;

    private EditText commentEdit;
    private QMUIRoundButton commitButton;

    private LinearLayout layoutItem1;
    private LinearLayout layoutItem2;
    private LinearLayout layoutItem3;
    private LinearLayout layoutItem4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adaption_refuse_reason);
        // The value is null when the intent carries no "carModel" extra.
        carModel = (CarBrandModel)getIntent().getSerializableExtra("carModel");
        initViews();
    }

    //初始化
    private void initViews() {

        layoutItem1 = findViewById(R.id.ll_item1);
        layoutItem2 = findViewById(R.id.ll_item2);
        layoutItem3 = findViewById(R.id.ll_item3);
        layoutItem4 = findViewById(R.id.ll_item4);
        layoutItem1.setOnClickListener(this);
        layoutItem2.setOnClickListener(this);
        layoutItem3.setOnClickListener(this);
        layoutItem4.setOnClickListener(this);

        iconItem1 = findViewById(R.id.iv_item1);
        iconItem2 = findViewById(R.id.iv_item2);
        iconItem3 = findViewById(R.id.iv_item3);
        iconItem4 = findViewById(R.id.iv_item4);

        commentEdit = findViewById(R.id.et_comment);
        commitButton = findViewById(R.id.qrb_commit);
        // The commit button has its own listener, so onClick handles only the four item layouts.
        commitButton.setOnClickListener(v->onCommitClick(v));

        // This runs once with selectedIndex at -1, so the comment box starts out non-focusable.
        updateCommentState();
    }

    // 提交
    private void onCommitClick(View v) {
        // Item 4 takes its reason from the typed text, trimmed. Items 1 to 3 keep the fixed text
        // that onClick set.
        if (selectedIndex == 4){
            reason = commentEdit.getText().toString().trim();
        }
        // With nothing selected, reason is still null, so the toast shows. Whitespace-only input
        // for item 4 trims to empty and also shows the toast.
        if (!TextUtils.isEmpty(reason)){
            // 提交
            submitAbandonReason();
        } else {
            showToast("请填写原因");
        }

        // The click is tracked whether or not the reason was submitted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onClick(View v) {
        // The first switch clears the previously selected icon. While selectedIndex is still -1,
        // the default case does nothing.
        switch (selectedIndex){
            case 1 :
                iconItem1.setImageResource(R.drawable.icon_unselect);
                break;
            case 2 :
                iconItem2.setImageResource(R.drawable.icon_unselect);
                break;
            case 3 :
                iconItem3.setImageResource(R.drawable.icon_unselect);
                break;
            case 4 :
                iconItem4.setImageResource(R.drawable.icon_unselect);
                break;
            default:

        }

        // For example, tapping item 2 and then item 3 resets iconItem2 in the first switch, and
        // this switch sets selectedIndex to 3 along with its fixed reason.
        switch (v.getId()){
            case R.id.ll_item1 :
                selectedIndex = 1;
                reason = "价格有点贵";
                iconItem1.setImageResource(R.drawable.icon_selected);
                break;
            case R.id.ll_item2 :
                selectedIndex = 2;
                reason = "有优惠券，去红虎APP下单";
                iconItem2.setImageResource(R.drawable.icon_selected);
                break;
            case R.id.ll_item3 :
                selectedIndex = 3;
                reason = "仅询价，下次来保养";
                iconItem3.setImageResource(R.drawable.icon_selected);
                break;
            case R.id.ll_item4 :
                // Item 4 leaves reason unchanged, so an earlier fixed text stays there until
                // commit replaces it with the typed comment.
                selectedIndex = 4;
                iconItem4.setImageResource(R.drawable.icon_selected);
                break;
            default:
                break;
        }
        updateCommentState();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 更新评论框的可用状态
    private void updateCommentState() {
        // Any index other than 4, including -1, makes the box non-focusable so it cannot be typed
        // into. Index 4 makes it focusable and moves focus to it.
        if (selectedIndex != 4){
            commentEdit.setCursorVisible(false);
            commentEdit.setFocusable(false);
            commentEdit.setFocusableInTouchMode(false);
        } else {
            commentEdit.setFocusable(true);
            commentEdit.setCursorVisible(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
        }
    }

    // 提交放弃理由
    private void submitAbandonReason(){
        // The chosen reason is sent as a field of the abandon_submit tracking event.
        TrackHelper.trackClickElement("abandon_submit", "/fit/maintainList", reason, "");

        Router.goActivityByRouterWithFlag("/adaption/adaptionQuery",
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finishWithAlphaTransparent();
    }

    // 返回动画
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page with the alpha transition, yet the event is still passed to
        // super.onKeyDown and its result returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishWithAlphaTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // By this point the window is attached, so the decor view's params are
        // WindowManager.LayoutParams that can be edited and applied again.
        Window win = this.getWindow();
        //获取decorView
        View decorView = win.getDecorView();
        //获取整体的LayoutParams
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) decorView.getLayoutParams();
        //设置靠底
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils2.getScreenWidth(this);
        // The multiply comes before the integer divide. With a 2340-pixel screen and a 60-pixel
        // status bar, the height is 2280*6/10 = 1368.
        int height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight)*6/10;
        params.height = height;
        getWindowManager().updateViewLayout(decorView, params);
    }
}
