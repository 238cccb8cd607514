/*
 * Collects dialog settings through chained setters and shows a dialog built from them. Every
 * setter writes one value into a private DialogParams instance and returns the same builder, so
 * calls can be chained and a later call on the same setting overwrites an earlier one. The dialog
 * object is created only inside show. It picks a fragment-based or a plain implementation from the
 * activity type and receives the parameters once, at that moment. dismiss and isShowing act on
 * that same instance; before the first show that gets past its checks, dismiss does nothing and
 * isShowing reports false.
 */
package com.dortemex.android.lib.uikit.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;

import java.util.List;

/**
 * Dialog构造类，通过此Builder来设置Dialog的相关属性
 *
 */
public class THDialogBuilder {

    /**
     * Built from getClass(), so a subclass logs under its own class name rather than
     * THDialogBuilder.
     */
    private String tag = getClass().getName();
    /**
     * One settings object per builder. Every setter below writes into it, and show hands it to the
     * dialog when the dialog is created.
     */
    private DialogParams params = new DialogParams();
    /**
     * Null until show passes its activity checks; after that the same instance is reused by every
     * later show, dismiss and isShowing call.
     */
    private THDialogContract dialog;

    /**
     * 创建Dialog
     */
    private void createDialog(Activity activity) {
        // show only calls this while the field is still null, and the check here keeps that rule,
        // so an existing dialog is never replaced.
        if (dialog == null) {
            dialog = new  THBaseDialog(activity);
        }
    }

    /**
     * 通过Fragment创建Dialog
     */
    private void createFragmentDialog() {
        // Takes no activity, unlike createDialog; the fragment gets the activity only later,
        // through dialog.show(activity).
        if(dialog == null) {
            dialog = new THBaseDialogFragment();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismiss(){
        // Before the first successful show the field is null, so this is a no-op rather than a
        // NullPointerException.
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Dialog是否展示
     * @return true表示Dialog已展示，否则未展示
     */
    public boolean isShowing(){
        // Delegates to the dialog once it exists.
        if(dialog != null){
            return dialog.isShowing();
        }
        // Reached when no dialog was created yet, for example after show returned early for a null
        // or finishing activity.
        return false;
    }

    /**
     * 设置Dialog背景色
     * @param backgroundColor 背景色
     * @return Builder
     */
    public THDialogBuilder setBackgroundColor(int backgroundColor) {
        // Color, GradientDrawable and resource each go into their own field; none of the three
        // setters resets the others, and all three are handed over together.
        this.params.setBackgroundColor2(backgroundColor);
        return this;
    }

    /**
     * 设置Dialog背景GradientDrawable
     * @param background GradientDrawable
     * @return Builder
     */
    public THDialogBuilder setBackgroundGradientDrawable(GradientDrawable background) {
        this.params.setBackgroundGradientDrawable2(background);
        return this;
    }

    /**
     * 设置Dialog背景图片
     * @param drawableId 图片资源id
     * @return Builder
     */
    public THDialogBuilder setBackgroundResource(int drawableId) {
        this.params.setBackgroundResource2(drawableId);
        return this;
    }

    /**
     * Stores the string as given, null included, replacing the field's initial value.
     */
    public THDialogBuilder setBusinessElementId(String businessElementId){
        this.params.setBusinessElementId2(businessElementId);
        return this;
    }

    /**
     * 设置Dialog底部按钮
     * @param buttonList 按钮列表
     */
    public THDialogBuilder setButtonList(List<THDialogButtonModel> buttonList) {
        // The list reference itself is stored, so adding to or removing from that list before show
        // also changes the list the dialog receives.
        this.params.setButtonList2(buttonList);
        return this;
    }

    /**
     * 设置Dialog是否能被返回事件关闭
     * @param cancelable true能关闭，否则不能关闭
     */
    public THDialogBuilder setCancelable(boolean cancelable) {
        // Without this call the flag handed over stays false, the DialogParams default.
        this.params.setCancelable2(cancelable);
        return this;
    }

    /**
     * 设置点击透明区域是否能关闭Dialog
     * @param canceledOnTouchOutside true能关闭，否则不能关闭
     */
    public THDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Set apart from setCancelable; the helper class sometimes passes the same value to both
        // and sometimes different ones.
        this.params.setCanceledOnTouchOutside2(canceledOnTouchOutside);
        return this;
    }

    /**
     * 设置内容文字颜色
     */
    public THDialogBuilder setContentColor(int contentColor) {
        this.params.setContentColor2(contentColor);
        return this;
    }

    /**
     * 设置长文本内容
     * @param contentLongText 长文本内容
     */
    public THDialogBuilder setContentLongText(String contentLongText) {
        // This String overload and the CharSequence one below both land in the same
        // contentLongText field, so the last call wins.
        this.params.setContentLongText2(contentLongText);
        return this;
    }

    /**
     * 设置长文本内容
     * @param contentLongText 长文本内容
     */
    public THDialogBuilder setContentLongText(CharSequence contentLongText) {
        this.params.setContentLongText2(contentLongText);
        return this;
    }

    /**
     * 设置内容文字
     * @param contentText 内容
     */
    public THDialogBuilder setContentText(String contentText) {
        // Unlike the long-text overloads, the String and CharSequence overloads of setContentText
        // fill two different fields, contentText and contentCharSequence, and neither call clears
        // the other.
        this.params.setContentText2(contentText);
        return this;
    }

    /**
     * 设置内容文字
     * @param contentCharSequence 内容
     */
    public THDialogBuilder setContentText(CharSequence contentCharSequence) {
        // Stored in contentCharSequence, not contentText.
        this.params.setContentCharSequence(contentCharSequence);
        return this;
    }

    /**
     * 设置Content文字居中显示，默认居左
     * @params contentTextGravity 视图对齐方式，对应 android:gravity
     */
    public THDialogBuilder setContentTextGravity(int contentTextGravity) {
        // Takes a Gravity constant; the helper class passes Gravity.CENTER or Gravity.LEFT, and
        // the field starts at Gravity.LEFT.
        this.params.setContentTextGravity2(contentTextGravity);
        return this;
    }

    /**
     * 设置Content文字大小
     * @param contentTextSize 文字大小
     */
    public THDialogBuilder setContentTextSize(int contentTextSize) {
        this.params.setContentTextSize2(contentTextSize);
        return this;
    }

    /**
     * Stored in contentTextBold, which starts as false.
     */
    public THDialogBuilder setContentTextIsBold(boolean contentTextBold){
        this.params.setContentTextBold(contentTextBold);
        return this;
    }

    /**
     * 设置Dialog自定义View
     * @param customView View
     */
    public THDialogBuilder setCustomView(View customView) {
        this.params.setCustomView2(customView);
        return this;
    }

    /**
     * 设置自定义视图是否完整
     */
    public THDialogBuilder setNeedCompleteCustomView(boolean needCompleteCustomView) {
        // Only a flag; the view itself comes from setCustomView.
        this.params.setNeedCompleteCustomView2(needCompleteCustomView);
        return this;
    }

    /**
     * 设置小图资源id
     * @param smallPictureResourceId 小图资源id
     */
    public THDialogBuilder setSmallPicture(int smallPictureResourceId) {
        // The resource-id and URL overloads fill separate fields, smallPictureResourceId starting
        // at 0 and smallPictureUrl at null; setting one leaves the other as it was.
        this.params.setSmallPictureResourceId(smallPictureResourceId);
        return this;
    }

    /**
     * 设置小图url
     * @param smallPictureUrl 小图的url
     */
    public THDialogBuilder setSmallPicture(String smallPictureUrl) {
        this.params.setSmallPictureUrl(smallPictureUrl);
        return this;
    }

    /**
     * 小图宽
     * @param smallPictureWidth 宽
     */
    public THDialogBuilder setSmallPictureWidth(int smallPictureWidth) {
        // Width and height both start at 64 in DialogParams.
        this.params.setSmallPictureWidth2(smallPictureWidth);
        return this;
    }

    /**
     * 小图高
     * @param smallPictureHeight 高
     */
    public THDialogBuilder setSmallPictureHeight(int smallPictureHeight) {
        params.setSmallPictureHeight2(smallPictureHeight);
        return this;
    }

    /**
     * Icon颜色
     * @param iconColor 颜色值
     */
    public THDialogBuilder setIconColor(int iconColor) {
        this.params.setIconColor2(iconColor);
        return this;
    }

    /**
     * 设置Icon字体
     * @param iconText 字体
     */
    public THDialogBuilder setIconText(String iconText) {
        this.params.setIconText2(iconText);
        return this;
    }

    /**
     * 设置Icon大小
     * @param iconSize icon大小
     */
    public THDialogBuilder setIconSize(int iconSize) {
        // Replaces the default size of 24.
        this.params.setIconSize2(iconSize);
        return this;
    }

    /**
     * Dialog大图资源id
     * @param resourceId 资源id
     */
    public THDialogBuilder setLargePicture(int resourceId) {
        // As with the small picture, the id and URL overloads write separate fields and do not
        // clear each other.
        this.params.setLargePictureResourceId(resourceId);
        return this;
    }

    /**
     * Dialog大图，url
     * @param url 大图url
     */
    public THDialogBuilder setLargePicture(String url) {
        this.params.setLargePictureUrl(url);
        return this;
    }

    /**
     * 大图高
     */
    public THDialogBuilder setLargePictureHeight(int height) {
        // Replaces the default height of 90.
        this.params.setLargePictureHeight2(height);
        return this;
    }

    /**
     * Dialog最大高度
     * @param dialogMaxHeight 高度
     */
    public THDialogBuilder setDialogMaxHeight(int dialogMaxHeight) {
        // Replaces the default of 348.
        this.params.setDialogMaxHeight2(dialogMaxHeight);
        return this;
    }

    /**
     * 设置Dialog标题样式
     *
     */
    public THDialogBuilder setDialogTitleTextStyle(int dialogTitleTextStyle) {
        // Expects a style resource id; it replaces R.style.UIKIT_CN16_medium24.
        this.params.setDialogTitleTextStyle(dialogTitleTextStyle);
        return this;
    }

    /**
     * 设置Dialog关闭监听
     * @param dismissListener 关闭监听
     */
    public THDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Kept in the DialogParams field named smallPictureResource.
        this.params.setOnDismissListener2(dismissListener);
        return this;
    }

    /**
     * 设置Dialog Key事件监听
     * @param keyListener key监听
     */
    public THDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        // Kept in the DialogParams field named dismissListener.
        this.params.setOnKeyListener2(keyListener);
        return this;
    }

    /**
     * 设置Dialog展示监听
     * @param showListener 展示监听
     */
    public THDialogBuilder setOnShowListener(DialogInterface.OnShowListener showListener) {
        this.params.setOnShowListener2(showListener);
        return this;
    }

    /**
     * Title文字颜色
     * @param titleColor 颜色值
     */
    public THDialogBuilder setTitleColor(int titleColor) {
        this.params.setTitleColor2(titleColor);
        return this;
    }

    /**
     * Title文字
     */
    public THDialogBuilder setTitleText(String title) {
        this.params.setTitleText2(title);
        return this;
    }

    /**
     * 设置Dialog宽
     */
    public THDialogBuilder setWidth(int width) {
        // The default is WindowManager.LayoutParams.WRAP_CONTENT; height follows the same rule.
        this.params.setWidth(width);
        return this;
    }

    /**
     * 设置Dialog高
     */
    public THDialogBuilder setHeight(int height) {
        this.params.setHeight(height);
        return this;
    }

    /**
     * 展示Dialog
     * @param activity Activity
     */
    public void show(Activity activity) {
        // A null activity only logs an error; nothing is created, so isShowing keeps returning
        // false.
        if(activity == null) {
            Log.e(tag, "activity is null and return");
            return;
        }

        // Both checks return before any dialog exists, so a later call with a live activity can
        // still create and show it.
        if(activity.isFinishing() || activity.isDestroyed()) {
            Log.e(tag, "activity is finishing or destroyed");
            return;
        }

        // Creation and setData happen only on the first show that passes the checks. Later calls
        // skip this block and show the existing dialog again without calling setData a second
        // time.
        if (dialog == null) {
            // FragmentActivity, which AppCompatActivity extends, gets the fragment-based dialog;
            // any other Activity gets THBaseDialog built with that activity.
            if(activity instanceof FragmentActivity) {
                createFragmentDialog();
            }else {
                createDialog(activity);
            }
            // Hands over the DialogParams object itself; its fields are protected and so readable
            // by the dialog classes in this package.
            dialog.setData(params);
        }

        // The activity is passed again here because the fragment dialog was created without one.
        dialog.show(activity);
    }

    /**
     * Holds every dialog setting, with defaults set at declaration. Its setters only assign, with
     * no validation, so null, zero and negative values pass straight through. Colors and resource
     * ids start at 0, texts and views at null, and both cancel flags at false.
     */
    static protected class DialogParams {

        /**
         * Default title style; setDialogTitleTextStyle replaces it.
         */
        protected int titleTextStyle = R.style.UIKIT_CN16_medium24;

        /**
         * Dialog标题文字色
         */
        protected int titleColor = 0;
        /**
         * Dialog的标题文字内容
         */
        protected String title;
        /**
         * Dialog的Icon字体
         */
        protected String iconText;
        /**
         * Dialog的Icon字体颜色
         */
        protected int iconColor = 0;
        /**
         * Dialog的Icon字体大小
         */
        protected int iconSize = 24;
        /**
         * Dialog的内容文字，长文本内容
         */
        protected CharSequence contentLongText;
        /**
         * Dialog的内容文字，CharSequence
         */
        protected CharSequence contentCharSequence;
        /**
         * Dialog的内容文字，String
         */
        protected String contentText;
        /**
         * Dialog的内容文字是否加粗
         */
        protected boolean contentTextBold;

        /**
         * Dialog的内容文字对齐方式，默认居左
         */
        protected int contentTextGravity = Gravity.LEFT;
        /**
         * 内容文字色
         */
        protected int contentColor = 0;

        /**
         * 内容文字大小
         */
        protected int contentTextSize = 0;

        /**
         * 自定义视图
         */
        protected View customView;
        /**
         * 自定义视图是否完整
         */
        protected boolean needCompleteCustomView;

        /**
         * Dialog底部按钮
         */
        protected List<THDialogButtonModel> buttonList;
        /**
         * 小图资源id
         */
        protected int smallPictureResourceId=0;
        /**
         * 小图URL
         */
        protected String smallPictureUrl;
        /**
         * 小图宽
         */
        protected int smallPictureWidth = 64;
        /**
         * 小图高
         */
        protected int smallPictureHeight = 64;
        /**
         * 大图资源id
         */
        protected int largePictureResourceId = 0;
        /**
         * 大图URL
         */
        protected String largePictureUrl;
        /**
         * 大图高
         */
        protected int largePictureHeight = 90;

        /**
         * Dialog背景色
         */
        protected int backgroundColor = 0;
        /**
         * Null until set; kept alongside backgroundColor and backgroundResource rather than in
         * place of them.
         */
        protected GradientDrawable backgroundGradientDrawable;
        /**
         * Dialog背景图
         */
        protected int backgroundResource = 0;

        /**
         * 是否点击区域外能关闭Dialog
         */
        protected boolean canceledOnTouchOutside = false;
        /**
         * 是否能响应Back事件取消Dialog
         */
        protected boolean cancelable = false;

        /**
         * Dialog宽
         */
        protected int width = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * Dialog高
         */
        protected int height = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * Dialog最大高度
         */
        protected int dialogMaxHeight = 348;

        /**
         *  业务成分名字
         */
        protected String businessElementId = "";

        /**
         * Dialog事件监听
         */
        protected DialogInterface.OnDismissListener smallPictureResource;
        /**
         * Filled by setOnKeyListener2, so it holds the DialogInterface.OnKeyListener; the
         * OnDismissListener is kept in smallPictureResource above.
         */
        protected DialogInterface.OnKeyListener dismissListener;
        /**
         * Filled by setOnShowListener2; null until set.
         */
        protected DialogInterface.OnShowListener showListener;


        protected void setSmallPictureResourceId(int smallPictureResourceId) {
            this.smallPictureResourceId = smallPictureResourceId;
        }

        protected void setSmallPictureUrl(String smallPictureUrl) {
            this.smallPictureUrl = smallPictureUrl;
        }

        protected void setSmallPictureWidth2(int smallPictureWidth) {
            this.smallPictureWidth = smallPictureWidth;
        }

        protected void setTitleColor2(int titleColor) {
            this.titleColor = titleColor;
        }

        protected void setTitleText2(String title) {
            this.title = title;
        }

        protected void setNeedCompleteCustomView2(boolean needCompleteCustomView) {
            this.needCompleteCustomView = needCompleteCustomView;
        }

        protected void setBusinessElementId2(String businessElementId) {
            this.businessElementId = businessElementId;
        }

        protected void setCustomView2(View customView) {
            this.customView = customView;
        }

        protected void setBackgroundColor2(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        protected void setBackgroundGradientDrawable2(GradientDrawable backgroundGradientDrawable) {
            this.backgroundGradientDrawable = backgroundGradientDrawable;
        }

        protected void setBackgroundResource2(int backgroundResource) {
            this.backgroundResource = backgroundResource;
        }

        protected void setButtonList2(List<THDialogButtonModel> buttonList) {
            this.buttonList = buttonList;
        }

        protected void setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
        }

        protected void setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        protected void setContentColor2(int contentColor) {
            this.contentColor = contentColor;
        }

        protected void setContentTextBold(boolean contentTextBold) {
            this.contentTextBold = contentTextBold;
        }

        protected void setContentLongText2(CharSequence contentLongText) {
            this.contentLongText = contentLongText;
        }

        protected void setContentCharSequence(CharSequence contentCharSequence) {
            this.contentCharSequence = contentCharSequence;
        }

        protected void setContentText2(String contentText) {
            this.contentText = contentText;
        }

        protected void setContentTextGravity2(int contentTextGravity) {
            this.contentTextGravity = contentTextGravity;
        }

        protected void setContentTextSize2(int contentTextSize) {
            this.contentTextSize = contentTextSize;
        }

        protected void setIconColor2(int iconColor) {
            this.iconColor = iconColor;
        }

        protected void setIconSize2(int iconSize) {
            this.iconSize = iconSize;
        }

        protected void setIconText2(String iconText) {
            this.iconText = iconText;
        }

        protected void setLargePictureHeight2(int largePictureHeight) {
            this.largePictureHeight = largePictureHeight;
        }

        protected void setLargePictureResourceId(int largePictureResourceId) {
            this.largePictureResourceId = largePictureResourceId;
        }

        protected void setLargePictureUrl(String largePictureUrl) {
            this.largePictureUrl = largePictureUrl;
        }

        protected void setDialogMaxHeight2(int dialogMaxHeight) {
            this.dialogMaxHeight = dialogMaxHeight;
        }

        /**
         * The parameter and the field it fills both carry the name smallPictureResource and hold
         * the OnDismissListener.
         */
        protected void setOnDismissListener2(DialogInterface.OnDismissListener smallPictureResource) {
            this.smallPictureResource = smallPictureResource;
        }

        protected void setOnKeyListener2(DialogInterface.OnKeyListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        protected void setOnShowListener2(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
        }

        protected void setSmallPictureHeight2(int smallPictureHeight) {
            this.smallPictureHeight = smallPictureHeight;
        }

        /**
         * Public, unlike most setters here, but reachable only where the protected nested class
         * itself is visible.
         */
        public void setDialogTitleTextStyle(int dialogTitleTextStyle) {
            this.titleTextStyle = dialogTitleTextStyle;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Callback for one dialog button. It receives the dialog that holds the button and that
     * button's model, so one listener can tell buttons apart and close the dialog through
     * THDialogContract.
     */
    public interface DialogButtonClickListener {
        public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel buttonModel);
    }
}
