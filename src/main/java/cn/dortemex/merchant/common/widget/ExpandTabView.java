/*
 * Shows a row of toggle tabs, each opening its own panel in one shared drop-down popup under the
 * row. setValue builds the tabs and wraps each panel, and a tab click records the selected
 * position and calls startAnimation. startAnimation creates the popup on first use, then either
 * swaps in and shows that tab's panel or closes the popup. A panel whose child implements
 * ViewBaseAction gets show() before it is displayed and hide() after it closes; the hide comes
 * from startAnimation, onPressBack or the dismiss listener. selectedButton, selectPosition and the
 * popup's current content view are the state these paths share, and the listener compares them to
 * tell which panel was open.
 */
package cn.dortemex.merchant.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.view.ViewBaseAction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout {
    private Context mContext;

    /**
     * The most recently clicked tab; it stays set after being unchecked, so code reads isChecked()
     * rather than null to know whether its panel should be open.
     */
    private ToggleButton selectedButton;

    /**
     * Wrapper layouts, one per tab, in the same order as mToggleButton; a tab's tag is its index
     * in both lists, and the popup content is always one of these wrappers, which hideView relies
     * on when it casts.
     */
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<>();

    private ArrayList<ToggleButton> mToggleButton = new ArrayList<>();

    private PopupWindow popupWindow;

    /**
     * Index of the clicked tab, read from its tag; mlastSelectPosition keeps the previous one and
     * is only logged.
     */
    private int selectPosition;
    private int mlastSelectPosition;

    private DismissCallback mDismissCallback;

    public interface DismissCallback {
        void setText(int position);
    }

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public void setTitle(String name, int position) {
        // Only the upper bound is checked, so an index past the last tab is ignored while a
        // negative one reaches get and throws.
        if (position < mToggleButton.size()) {
            mToggleButton.get(position).setText(name);
        }
    }

    public String getTitle(int position) {
        // Returns an empty string when the index is past the last tab or the tab has no text.
        if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
            return mToggleButton.get(position).getText().toString();
        }
        return "";
    }

    /**
     * Pairs mTextArray.get(i) with mViewArray.get(i), so the titles list must be at least as long
     * as the views list; the parameter shadows the field, which is reached as this.mViewArray.
     * Each call appends tabs and wrappers to those already present.
     */
    public void setValue(ArrayList<String> mTextArray, ArrayList<View> mViewArray) {
        if (mContext == null) {
            return;
        }
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < mViewArray.size(); i++) {
            final RelativeLayout r = new RelativeLayout(mContext);
            ScreenUtils2.getScreenHeight(mContext);
            // The panel fills the width minus 10 px on each side and takes only its own height,
            // leaving the rest of the wrapper as backdrop.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            r.addView(mViewArray.get(i), layoutParams);
            this.mViewArray.add(r);
            r.setTag(0);
            final ToggleButton tButton = (ToggleButton) mInflater.inflate(R.layout
                    .toggle_button, this, false);
            addView(tButton);
            mToggleButton.add(tButton);
            tButton.setTag(i);
            tButton.setText(mTextArray.get(i));

            // A tap that reaches the wrapper itself, the backdrop around the panel, closes the
            // popup the same way Back does.
            r.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.d("RelativeLayout", "view:" + v);
                    onPressBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Translucent black backdrop (alpha 0xb0) behind the panel.
            r.setBackgroundColor(Color.parseColor("#b0000000"));

            tButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToggleButton tButton = (ToggleButton) v;

                    // Keeps one tab checked at a time: clicking another tab unchecks the old one
                    // before the selection moves.
                    if (selectedButton != null && selectedButton != tButton) {
                        selectedButton.setChecked(false);
                    }

                    // Save the old position before overwriting it.
                    mlastSelectPosition = selectPosition;
                    selectedButton = (ToggleButton) v;
                    selectPosition = (Integer) selectedButton.getTag();
                    startAnimation();


                    // The listener hears only opening clicks; a click that unchecks the tab closes
                    // the panel without notifying it.
                    if (null != mOnButtonClickListener && tButton.isChecked()) {
                        mOnButtonClickListener.onClick(selectPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * 开启动画
     */
    private void startAnimation() {
        if (popupWindow == null) {
            // Created once on the first click and reused for all tabs. Its height is the screen
            // height minus the status bar minus 90 dp in pixels; for example 1920 - 60 - 270 =
            // 1590 px when 90 dp converts to 270 px.
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), ScreenUtils2.getScreenWidth(mContext),
                    ScreenUtils2.getScreenHeight(mContext) - ScreenUtils2.getStatusHeight(mContext) -
                            DensityUtils2.dp2px(mContext, 90));
            // 设置动画
            popupWindow.setAnimationStyle(R.style.PopupWindowAnim);
            // 设置PopupWindow不获取焦点
            popupWindow.setFocusable(false);
            // 点击其他地方消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                AppLog.e("onDismiss,selectPosition:" + selectPosition + ",mlastSelectPosition:" + mlastSelectPosition);
                // The content view is still the panel that was showing, so its index names the tab
                // being closed.
                int openPosition = mViewArray.indexOf(popupWindow.getContentView());
                if (mDismissCallback != null) {
                    // When switching tabs, the dismiss happens before the content view changes, so
                    // this reports the tab whose panel was showing.
                    mDismissCallback.setText(openPosition);
                }
                // A dismiss by the popup itself (touch outside) skips the hide in startAnimation.
                // The tab stays checked, as the touch may be a tap on it that then unchecks it.
                if (selectedButton != null && selectedButton.isChecked() && openPosition == selectPosition) {
                    hideView();
                }
            });
        }
        AppLog.d("selectPosition:" + selectPosition + ",isChecked:" + selectedButton.isChecked() + ",isShowing:" +
                popupWindow.isShowing());
        // Checked means open this tab: any panel already showing is dismissed and hidden first.
        // When that panel belongs to another tab, the listener sees openPosition differ from the
        // new selectPosition and skips its hide, so hide() runs once, from here.
        if (selectedButton.isChecked()) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                hideView();
            }

            showPopup(selectPosition);
        } else {
            // Unchecked means close; the tab is already unchecked when dismiss fires, so the
            // listener skips hideView and it runs here instead.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                hideView();
            }
        }
    }

    private void showPopup(int selectPosition) {
        // 显示的时候去设置界面，避免设置界面初始化不起作用
        View w = mViewArray.get(this.selectPosition).getChildAt(0);
        if (w instanceof ViewBaseAction) {
            ViewBaseAction view = (ViewBaseAction) w;
            view.show();
        }
        // The popup is never showing at this point because startAnimation dismisses it first, so
        // the content can be swapped safely before it is shown.
        if (this.popupWindow.getContentView() != mViewArray.get(selectPosition)) {
            this.popupWindow.setContentView(mViewArray.get(selectPosition));
        }
        this.popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * Returns true only when it closed an open popup, so a Back handler can consume the key; it
     * returns false before the first tab click or when nothing is showing.
     */
    public boolean onPressBack() {
        AppLog.d("onPressBack");
        if (popupWindow != null && popupWindow.isShowing()) {
            if (selectedButton != null) {
                // Unchecking before dismiss makes the dismiss listener skip its own hideView, so
                // hide() runs once, from the lines below.
                this.selectedButton.setChecked(false);
            }
            popupWindow.dismiss();
            hideView();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏 动画
     */
    private void hideView() {
        AppLog.d("hide()");
        // Hides whichever panel is the current content, which is why startAnimation calls it
        // before showPopup swaps the content.
        View w = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
        if (w instanceof ViewBaseAction) {
            ViewBaseAction view = (ViewBaseAction) w;
            view.hide();
        }
    }

    private void init(Context context) {
        this.mContext = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    private OnButtonClickListener mOnButtonClickListener;

    public interface OnButtonClickListener {
        void onClick(int selectPosition);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.mDismissCallback = dismissCallback;
    }
}
