/*
 * Collects bottom-panel settings into a private Builder through public setters. On the first show
 * it picks a delegate to render them: a BottomPopupDialogFragment when the activity is a
 * FragmentActivity, otherwise a BottomPopupDialog. The delegate is created once and receives the
 * builder once through setData, and later shows reuse that same delegate. Settings made after the
 * first show therefore never pass through setData again. dismiss and isShowing forward to the
 * delegate; before the first show they do nothing or report false.
 */
package com.dortemex.android.lib.uikit.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType;

import java.util.List;

public class BottomPopup {
    /**
     * Null until the first show with a non-null activity. Because it is public, a caller that
     * assigns it beforehand skips both delegate creation and setData inside show.
     */
    public BottomPopupDelegate popupImpl;

    /**
     * Created eagerly so setters work before any delegate exists; every public setter below only
     * writes into this one builder.
     */
    private Builder builder = new Builder();

    /**
     * The null guard means a delegate, once chosen, is never replaced.
     */
    private void createDialog(Activity activity) {
        if (popupImpl == null) {
            popupImpl = new BottomPopupDialog(activity);
        }
    }

    private void createFragment() {
        if (popupImpl == null) {
            popupImpl = new BottomPopupDialogFragment();
        }
    }

    public void dismiss() {
        if (popupImpl != null) {
            popupImpl.dismiss();
        }
    }

    public boolean isShowing() {
        if (popupImpl != null) {
            return popupImpl.isShowing();
        }
        return false;
    }

    /**
     * Plain holder of popup settings whose fields the delegate reads directly; the private
     * constructor lets only BottomPopup create one. Zero or null means unset: for the dialog
     * delegate a colour of 0 becomes the palette white, a resource id of 0 selects the
     * colour/drawable path, and a heightPercent of 0 leaves height to the content.
     */
    protected static class Builder {
        /**
         * Holds the custom content view passed through setCustomView; BottomPopupDialog copies it
         * into its customView field.
         */
        protected View backgroundColor;
        protected String title;
        protected int backgroundColorValue = 0;
        protected GradientDrawable backgroundDrawable;
        protected int backgroundResId = 0;
        protected String icon;
        protected THBottomPopupLeftBtnType leftBtnType;
        protected THBottomPopupRightBtnType rightBtnType;
        protected THBottomPopupTitleType titleType;
        protected View.OnClickListener leftBtnClick;
        protected View.OnClickListener rightBtnClick;
        protected View.OnClickListener iconClick;
        protected TitleChooseListener titleChooseListener;
        protected List<String> titleChooseList;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected DialogInterface.OnCancelListener cancelListener;
        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnKeyListener keyListener;
        protected DialogInterface.OnShowListener showListener;
        /**
         * Fraction of screen height; 0 or less means unset, and BottomPopupDialog caps larger
         * values at 0.8.
         */
        protected double heightPercent = 0;
        /**
         * Passed unchanged to Window.setSoftInputMode by BottomPopupDialog, so 0 is what the
         * window gets when nothing is set.
         */
        protected int softInputMode = 0;

        /**
         * Starts at the interface default of 16; the dialog applies it only when a title string is
         * also set.
         */
        protected int titleTextSize = BottomPopupDelegate.DEFAULT_TEXT_SIZE;

        protected void setBackgroundColor(@ColorInt int color) {
            this.backgroundColorValue = color;
        }

        protected void setBackgroundDrawable(GradientDrawable backgroundDrawable) {
            this.backgroundDrawable = backgroundDrawable;
        }

        protected void setBackgroundResource(@DrawableRes int backgroundResId) {
            this.backgroundResId = backgroundResId;
        }

        protected void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        protected void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        protected void setCustomView3(View backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        protected void setHeightPercent(double heightPercent) {
            this.heightPercent = heightPercent;
        }

        protected void setLeftBtnClick2(View.OnClickListener leftBtnClick) {
            this.leftBtnClick = leftBtnClick;
        }

        protected void setLeftBtnType2(THBottomPopupLeftBtnType leftBtnType) {
            this.leftBtnType = leftBtnType;
        }

        protected void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        protected void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        protected void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
        }

        protected void setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
        }

        protected void setRightBtnClick2(View.OnClickListener rightBtnClick) {
            this.rightBtnClick = rightBtnClick;
        }

        protected void setRightBtnType2(THBottomPopupRightBtnType rightBtnType) {
            this.rightBtnType = rightBtnType;
        }

        protected void setTitleChooseClick2(TitleChooseListener titleChooseListener) {
            this.titleChooseListener = titleChooseListener;
        }

        protected void setTitleChooseList2(List<String> titleChooseList) {
            this.titleChooseList = titleChooseList;
        }

        protected void setTitleIcon2(String icon) {
            this.icon = icon;
        }

        protected void setTitleIconClick2(View.OnClickListener iconClick) {
            this.iconClick = iconClick;
        }

        /**
         * 设置BottomPopup中title文字大小
         */
        public void setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
        }

        public void setWindowSoftInputMode(int softInputMode) {
            this.softInputMode = softInputMode;
        }

        protected void setTitleText3(String title) {
            this.title = title;
        }

        protected void setTitleType2(THBottomPopupTitleType titleType) {
            this.titleType = titleType;
        }

        private Builder() {}
    }


    /**
     * In BottomPopupDialog a non-zero resource id wins over any background, and a drawable wins
     * over this colour.
     */
    public void setBottomPopupBackground(@ColorInt int color) {
        builder.setBackgroundColor(color);
    }

    public void setBottomPopupBackground(GradientDrawable drawable) {
        builder.setBackgroundDrawable(drawable);
    }

    public void setBottomPopupBackgroundResource(@DrawableRes int resId) {
        builder.setBackgroundResource(resId);
    }

    public void setBottomPopupCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public void setBottomPopupCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * BottomPopupDialog clamps values above 0.8 to 0.8, and it only computes heights when a custom
     * view is set, so without one this has no effect there.
     */
    public void setBottomPopupHeightPercent(double heightPercent) {
        builder.setHeightPercent(heightPercent);
    }

    public void setBottomPopupOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        builder.setOnCancelListener(cancelListener);
    }

    /**
     * The dialog installs its own show and dismiss handlers that report tracking first and then
     * call the listener given here.
     */
    public void setBottomPopupOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        builder.setOnDismissListener(dismissListener);
    }

    public void setBottomPopupOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        builder.setOnKeyListener(keyListener);
    }

    public void setBottomPopupOnShowListener(DialogInterface.OnShowListener showListener) {
        builder.setOnShowListener(showListener);
    }

    /**
     * BottomPopupDialog empties this view's current parent before adding it, since a view can have
     * only one parent.
     */
    public void setCustomView(View backgroundColor) {
        builder.setCustomView3(backgroundColor);
    }

    public void setLeftBtnClick(View.OnClickListener leftBtnClick) {
        builder.setLeftBtnClick2(leftBtnClick);
    }

    /**
     * A null or NONE type hides the left button in BottomPopupDialog; TEXT shows a fixed label and
     * ARROW an icon-font glyph.
     */
    public void setLeftBtnType(THBottomPopupLeftBtnType leftBtnType) {
        builder.setLeftBtnType2(leftBtnType);
    }

    public void setRightBtnClick(View.OnClickListener rightBtnClick) {
        builder.setRightBtnClick2(rightBtnClick);
    }

    public void setRightBtnType(THBottomPopupRightBtnType rightBtnType) {
        builder.setRightBtnType2(rightBtnType);
    }

    /**
     * Handed to BottomPopupDialog's choice-list adapter, and only when non-null.
     */
    public void setTitleChooseClick(TitleChooseListener titleChooseListener) {
        builder.setTitleChooseClick2(titleChooseListener);
    }

    /**
     * Shown in a two-column grid when the title type is CHOOSE.
     */
    public void setTitleChooseList(List<String> titleChooseList) {
        builder.setTitleChooseList2(titleChooseList);
    }

    public void setTitleIcon(String icon) {
        builder.setTitleIcon2(icon);
    }

    public void setTitleIconClick(View.OnClickListener iconClick) {
        builder.setTitleIconClick2(iconClick);
    }

    public void setTitleText(String title) {
        builder.setTitleText3(title);
    }

    /**
     * A null type takes the dialog's TEXT branch: title row visible, icon and choice list hidden.
     */
    public void setTitleType(THBottomPopupTitleType titleType) {
        builder.setTitleType2(titleType);
    }

    public void setTitleTextSize(int titleTextSize) {
        builder.setTitleTextSize(titleTextSize);
    }

    public void setWindowSoftInputMode(int softInputMode) {
        builder.setWindowSoftInputMode(softInputMode);
    }

    /**
     * 监听器
     */
    public interface TitleChooseListener {
        /**
         * Implemented by callers and given to BottomPopupSegmentAdapter by the dialog.
         */
        void onSelect(int position);
    }

    /**
     * A null activity is logged and ignored, and no delegate is created. The FragmentActivity
     * check decides the delegate type only once; a later call with another kind of activity keeps
     * the first choice.
     */
    public void show(Activity activity) {
        if (activity == null) {
            Log.e("THBottomPopup", "activity is null and return");
            return;
        }
        if (popupImpl == null) {
            if (activity instanceof FragmentActivity) {
                createFragment();
            } else {
                createDialog(activity);
            }
            // Inside the null check, so the builder is applied once, at creation. For
            // BottomPopupDialog this also builds the window and views, which is why it must come
            // before show.
            popupImpl.setData(builder);
        }
        // Every call reaches the delegate's show, whether or not it is already showing.
        popupImpl.show(activity);
    }

}
