/*
 * Horizontal row of toggle-button tabs, each opening its own panel in one shared drop-down
 * PopupWindow below the row. setValue builds a tab and a wrapper RelativeLayout per panel view; a
 * tab click unchecks the previous tab, records positions and calls togglePopup, which creates the
 * popup on first use and then shows, swaps or dismisses it by the tab's checked state. Panels
 * implementing ViewVisibility get show and hide calls around those changes. The popup is neither
 * focusable nor outside-touchable, so it closes through onPressBack, a tap on the wrapper or a
 * second tab click, and each dismissal reports the shown tab to the DismissCallback.
 */
package com.dortemex.android.business.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;

import java.util.ArrayList;

import logging.Logger2;

public class ExpandTabView extends LinearLayout {
    private Context context;
    /**
     * Index i in toggleButtons and in contentLayouts belongs to the same tab; setValue adds both
     * together.
     */
    private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
    private ArrayList<RelativeLayout> contentLayouts = new ArrayList<RelativeLayout>();
    /**
     * Created on the first tab click and null until then; reused for every tab by swapping its
     * content view.
     */
    private PopupWindow popupWindow;
    /**
     * Tab clicked last; it stays checked while its panel shows.
     */
    private ToggleButton selectedToggle;
    /**
     * Holds the tab selected before the latest click.
     */
    private int lastSelectPosition;
    /**
     * Index of selectedToggle, read from its tag.
     */
    private int selectPosition;
    private DismissCallback dismissCallback;
    private OnTabButtonClickListener onButtonClickListener;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Runs right after dismiss, while the popup still holds the wrapper that was showing; the
     * popup must already exist.
     */
    private void hideCurrentContent(){
        Logger2.d("hide()");
        // Child 0 is the view given to setValue for the tab whose panel is in the popup. Only
        // ViewVisibility implementations are notified.
        View ss = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
        if (ss instanceof ViewVisibility){
            ViewVisibility v  = (ViewVisibility)ss;
            v.hide();
        }
    }

    /**
     * Runs from the popup's dismiss listener, whichever path closed it.
     */
    private void onPopupDismiss() {
        Logger2.e("onDismiss,selectPosition:" + selectPosition + ",mlastSelectPosition:" +
                lastSelectPosition);
        if (dismissCallback != null) {
            // Reports the tab whose panel was showing.
            dismissCallback.setText(contentLayouts.indexOf(popupWindow.getContentView()));
        }
    }

    /**
     * togglePopup passes selectPosition as position, so the panel told to show is the one
     * displayed. The content is swapped only when another tab's wrapper is current, then the popup
     * drops down from this row with no offset.
     */
    private void showPopup(int position) {

        View content = contentLayouts.get(selectPosition).getChildAt(0);
        if (ViewVisibility.class.isInstance(content)){
            ViewVisibility v  = (ViewVisibility)content;
            v.show();
        }
        if (popupWindow.getContentView() != contentLayouts.get(position)) {
            popupWindow.setContentView(contentLayouts.get(position));
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * 获取指定位置的Title名字
     *
     * @param position
     * @return
     */
    public String getTitle(int position) {
        // An index past the last tab or a tab without text gives an empty string.
        if (position < toggleButtons.size() && toggleButtons.get(position).getText() != null) {
            return toggleButtons.get(position).getText().toString();
        }
        return "";
    }

    /**
     * 当返回键被按下时 如果PopupWindow处在show状态时 将其隐藏
     *
     * @return PopupWindow被隐藏时返回true 否则返回false
     */
    public boolean onPressBack() {
        Logger2.d("onPressBack");
        // Unchecking the tab keeps it in step with the closed panel, so the next click checks it
        // and reopens.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

            hideCurrentContent();

            if (selectedToggle != null) selectedToggle.setChecked(false);

            return true;
        } else {
            return false;
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setOnButtonClickListener(OnTabButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * 设置Tab显示的内容
     *
     * @param title
     * @param position
     */
    public void setTitle(String title, int position) {
        // Indexes past the last tab are ignored.
        if (position < toggleButtons.size()) {
            toggleButtons.get(position).setText(title);
        }

    }

    /**
     * Needs selectedToggle, which the tab click sets before calling. The popup spans the screen
     * width and the screen height minus the status bar and 90 dp; e.g. 1920 px height, a 60 px
     * status bar and 90 dp at density 3 (270 px) gives 1590 px.
     */
    private void togglePopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(
                    contentLayouts.get(selectPosition),
                    ScreenUtils2.getScreenWidth(context),
                    ScreenUtils2.getScreenHeight(context)
                            - ScreenUtils2.getStatusHeight(context) - DensityUtils2.dp2px(context, 90.0F));
            popupWindow.setAnimationStyle(R.style.business_shop_PopupWindowAnim);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // popupWindow消失监听方法
                @Override
                public void onDismiss() {
                    onPopupDismiss();
                }
            });
        }

        Logger2.d("selectPosition:" + selectPosition + ",isChecked:" + selectedToggle.isChecked()
                + ",isShowing:" + popupWindow.isShowing());
        // Checked: any showing panel is closed first so its hide runs, then the selected one
        // opens. Unchecked: this click turned the tab off, so the panel just closes.
        if (selectedToggle.isChecked()) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                hideCurrentContent();
            }
            showPopup(selectPosition);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            hideCurrentContent();
        }
    }

    /**
     * 设置Tab的标题和对应的内容View
     *
     * @param titles
     * @param views
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> views) {
        if (context == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // titles needs at least as many entries as views.
        for (int i = 0; i < views.size(); i++) {

            RelativeLayout r = new RelativeLayout(context);
            ScreenUtils2.getScreenHeight(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            params.rightMargin = 10;
            // The panel fills the wrapper's width with 10 px side margins and keeps its own
            // height.
            r.addView(views.get(i), params);
            contentLayouts.add(r);
            r.setTag(Integer.valueOf(0));

            ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_button, this,
                    false);

            addView(tButton);

            toggleButtons.add(tButton);
            // The tag holds the tab index that becomes selectPosition on click.
            tButton.setTag(Integer.valueOf(i));
            tButton.setText(titles.get(i));
            // Taps that reach the wrapper close the popup the same way as the back key.
            r.setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Logger2.d("RelativeLayout", "view:" + v);
                    onPressBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            r.setBackgroundColor(Color.parseColor("#b0000000"));
            tButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    ToggleButton tButton = (ToggleButton) v;
                    // Only one tab stays checked: switching tabs unchecks the previous one.
                    if (selectedToggle != null && selectedToggle != tButton) {
                        selectedToggle.setChecked(false);
                    }
                    lastSelectPosition = selectPosition;
                    selectedToggle = tButton;
                    selectPosition = (Integer) selectedToggle.getTag();
                    togglePopup();

                    // The listener hears only clicks that open a panel, not ones that close it.
                    if (onButtonClickListener != null && tButton.isChecked()) {
                        onButtonClickListener.onClick(selectPosition);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface OnTabButtonClickListener {
        void onClick(int position);
    }

    /**
     * Receives the index of the tab whose panel was dismissed.
     */
    public interface DismissCallback {
        void setText(int position);
    }
}
