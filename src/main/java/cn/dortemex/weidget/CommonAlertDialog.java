/*
 * Builds a dialog from the dialog_th_design_template layout and the MyDialogStyleBottom theme. The
 * builder collects an optional header image, a title, a plain or HTML body and an ordered list of
 * buttons, and create() inflates the template, shows or hides each region from that state and
 * fills the button row. Button data lives in four parallel lists that only the two addButton
 * overloads grow, one entry per list per call, so index i describes one button across all of them.
 * Each button click goes through onButtonClick, which runs that button's listener, dismisses the
 * dialog when a listener was given, and reports the click to the analytics tracker. Loading the
 * header image is left to the caller through PictureLoadListener.
 */
package cn.DorteMex.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util.ColorUtils;
import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommonAlertDialog extends Dialog{

    public CommonAlertDialog(@NonNull Context context) {
        super(context);
    }

    public CommonAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonAlertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Mutable builder: every setter returns this for chaining, and nothing is applied until
     * create(). Each create() call inflates a new view and a new dialog from the current settings,
     * so one builder can produce several dialogs.
     */
    public static class CommonAlertDialogBuilder{

        /**
         * When true, the image region is shown even without a URL, so the caller's
         * PictureLoadListener can fill it.
         */
        private boolean hasContentImg;
        /**
         * Receives the image view in create(); when null, the region is still shown but nothing is
         * loaded into it here.
         */
        private PictureLoadListener pictureLoadListener;
        /**
         * Only checked for emptiness in create(): a non-empty value shows the image region, and
         * the URL itself is not read in this class.
         */
        private String mContentImgUrl;
        //0横 1竖
        private int mButtonLayoutOrientation;
        private Activity activity;
        private String mTitle;
        private String mContent;
        /**
         * Height-to-width factor for the image. Values of zero or below, including the default -1,
         * keep the layout's own size; a ratio of 0.5 sets the height to half of 270dp in pixels.
         */
        private float mImgRatio = -1;
        /**
         * When true, create() passes the content through Html.fromHtml instead of setting it as
         * plain text.
         */
        private boolean mContentHTML;

        //按钮
        private List<String> mButtonTexts;
        /**
         * Colour strings per button, parsed with ColorUtils in create().
         */
        private List<String> mButtonColors;
        /**
         * Per-button flag that create() passes to createButton to choose font weight and style.
         */
        private List<Boolean> mButtonMedium;
        /**
         * Per-button listener; a null entry gives a button that does not dismiss the dialog.
         */
        private List<OnCancelListener> mButtonListeners;
        private boolean mFakeBoldText;

        public CommonAlertDialogBuilder(@NonNull Activity activity) {
            this.activity = activity;
            // Buttons sit side by side unless setButtonLayoutOrientation is given another
            // orientation.
            this.mButtonLayoutOrientation = LinearLayout.HORIZONTAL;
            this.mButtonTexts = new ArrayList<>();
            this.mButtonColors = new ArrayList<>();
            this.mButtonMedium = new ArrayList<>();
            this.mButtonListeners = new ArrayList<>();
        }

        /**
         * Takes a LinearLayout orientation constant. create() compares it only with HORIZONTAL, so
         * any other value is sized and divided like vertical buttons and is passed to
         * setOrientation as given.
         */
        public CommonAlertDialogBuilder setButtonLayoutOrientation(int buttonLayoutOrientation) {
            mButtonLayoutOrientation = buttonLayoutOrientation;
            return this;
        }

        public CommonAlertDialogBuilder setContent(String content) {
            mContent = content;
            return this;
        }

        /**
         * Shows the image region without a URL. The listener given here replaces any listener set
         * through setContentImgUrl, so the last call wins.
         */
        public CommonAlertDialogBuilder setContentImg(boolean contentImg, PictureLoadListener pictureLoadListener) {
            hasContentImg = contentImg;
            this.pictureLoadListener = pictureLoadListener;
            return this;
        }

        public CommonAlertDialogBuilder setContentImgUrl(String contentImgUrl, PictureLoadListener pictureLoadListener) {
            this.mContentImgUrl = contentImgUrl;
            this.pictureLoadListener = pictureLoadListener;
            return this;
        }

        public CommonAlertDialogBuilder setFakeBoldText(boolean fakeBoldText) {
            mFakeBoldText = fakeBoldText;
            return this;
        }

        public CommonAlertDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public CommonAlertDialogBuilder setContent(String content, boolean contentHTML) {
            mContent = content;
            mContentHTML = contentHTML;
            return this;
        }

        /**
         * Sets the URL and the size ratio but leaves the image listener as earlier setters left
         * it.
         */
        public CommonAlertDialogBuilder setContentImgUrl(String contentImgUrl, float imgRatio) {
            this.mContentImgUrl = contentImgUrl;
            mImgRatio = imgRatio;
            return this;
        }

        /**
         * 顺序添加 竖直排版的话 就是由上而下 横版就是从左往右
         *
         * @param text          文字
         * @param clickListener 按钮的点击事件 不为空时点击后关闭弹窗
         */
        public CommonAlertDialogBuilder addButton(String text, OnCancelListener clickListener) {
            // Empty or null text adds nothing, which keeps the four button lists the same length.
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            mButtonTexts.add(text);
            // Default colour for this overload; the styled overload falls back to the same value
            // when its colour is empty.
            mButtonColors.add("#333333");
            mButtonMedium.add(false);
            mButtonListeners.add(clickListener);
            return this;
        }

        /**
         * @param textColor 默认颜色#333333
         */
        public CommonAlertDialogBuilder addButton(String text, String textColor, boolean isMedium, OnCancelListener clickListener) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            mButtonTexts.add(text);
            mButtonColors.add(TextUtils.isEmpty(textColor) ? "#333333" : textColor);
            mButtonMedium.add(isMedium);
            mButtonListeners.add(clickListener);
            return this;
        }

        public CommonAlertDialog create() {
            // The template is inflated without a parent; the explicit WRAP_CONTENT params passed
            // to setContentView give the root its size.
            View mView = LayoutInflater.from(activity).inflate(R.layout.dialog_th_design_template, null);
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(activity, R.style.MyDialogStyleBottom);
            commonAlertDialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            commonAlertDialog.setOwnerActivity(activity);
            //图片区域
            ImageView ivDialogCommonAlertContentHint = mView.findViewById(R.id.iv_dialog_common_alert_content_hint);
            //内容区域
            LinearLayout llContent = mView.findViewById(R.id.ll_content);
            //标题
            TextView tvDialogCommonAlertTitle = mView.findViewById(R.id.tv_dialog_common_alert_title);
            //内容
            TextView tvDialogCommonAlertContent = mView.findViewById(R.id.tv_dialog_common_alert_content);
            //内容区域底部线
            View viewDialogCommonAlertBottom = mView.findViewById(R.id.view_dialog_common_alert_bottom);
            //按钮显示区域
            LinearLayout llDialogCommonAlertBtn = mView.findViewById(R.id.ll_dialog_common_alert_btn);
            //显示图片区域
            boolean hasCombine = !TextUtils.isEmpty(mContentImgUrl) || hasContentImg;
            // Either a non-empty URL or the hasContentImg flag is enough to show the image, and
            // the content panel then takes the half background instead of the full one.
            if (hasCombine) {
                // Only a positive ratio resizes: the view spans the parent's width, and its height
                // is 270dp converted to pixels times the ratio, truncated to int. For example, a
                // ratio of 0.5 gives half of 270dp.
                if (mImgRatio > 0){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivDialogCommonAlertContentHint.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.height = (int) (DensityUtils2.dip2px(activity, 270) * mImgRatio);
                    ivDialogCommonAlertContentHint.setLayoutParams(params);
                }
                ivDialogCommonAlertContentHint.setVisibility(View.VISIBLE);
                // The view is made visible before the listener runs, so the caller loads into a
                // shown view.
                if (pictureLoadListener != null)
                    pictureLoadListener.getFromNetPictureView(ivDialogCommonAlertContentHint);

                llContent.setBackgroundResource(R.drawable.shape_common_alert_dialog_half_bg);
            } else {
                ivDialogCommonAlertContentHint.setVisibility(View.GONE);
                llContent.setBackgroundResource(R.drawable.shape_common_alert_dialog_bg);
            }

            //标题布局显示
            boolean hasTitle = !TextUtils.isEmpty(mTitle);
            if (hasTitle) {
                tvDialogCommonAlertTitle.setText(mTitle);
            }
            // An empty or null title hides the title view entirely.
            tvDialogCommonAlertTitle.setVisibility(hasTitle ? View.VISIBLE : View.GONE);

            //内容布局显示
            boolean hasContentLayout = !TextUtils.isEmpty(mContent);
            if (hasContentLayout) {
                // The HTML flag matters only when content is non-empty; an empty body hides the
                // view whatever the flag says.
                if (mContentHTML)
                    tvDialogCommonAlertContent.setText(Html.fromHtml(mContent));
                else
                    tvDialogCommonAlertContent.setText(mContent);
            }
            tvDialogCommonAlertContent.setVisibility(hasContentLayout ? View.VISIBLE : View.GONE);

            //动态创建按钮
            viewDialogCommonAlertBottom.setVisibility(!mButtonTexts.isEmpty() && mButtonLayoutOrientation == LinearLayout.HORIZONTAL ? View.VISIBLE : View.GONE);
            // The bottom separator line, set just above, shows only for a horizontal row with at
            // least one button. Vertical buttons get their own dividers between them.
            if (!mButtonTexts.isEmpty()) {
                //设置按钮的排版方向
                llDialogCommonAlertBtn.setOrientation(mButtonLayoutOrientation);
                // Builds button i from entry i of every list and adds a divider after each button
                // except the last, so three buttons give button, divider, button, divider, button.
                for (int i = 0; i < mButtonTexts.size(); i++) {
                    THDesignTextView designTextView = createButton(mButtonLayoutOrientation, mButtonMedium.get(i));
                    designTextView.setText(mButtonTexts.get(i));
                    // This size check and the listener check below always pass, since both
                    // addButton overloads append to all four lists together.
                    if (i < mButtonColors.size()) {
                        // ColorUtils.parseColor receives the stored string and the resolved
                        // ued_blackblue7 colour.
                        designTextView.setTextColor(ColorUtils.parseColor(mButtonColors.get(i), ContextCompat.getColor(activity, R.color.ued_blackblue7)));
                    }
                    if (i < mButtonListeners.size()) {
                        // Captured per iteration, so each click handler keeps its own listener
                        // along with the dialog being built.
                        OnCancelListener onCancelListener = mButtonListeners.get(i);
                        designTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonAlertDialogBuilder.onButtonClick(onCancelListener, commonAlertDialog, v);
                            }
                        });
                    }
                    llDialogCommonAlertBtn.addView(designTextView);
                    //是否需要添加线
                    if (i != mButtonTexts.size() - 1 )
                        llDialogCommonAlertBtn.addView(createDivider(mButtonLayoutOrientation));
                }
            }
            return commonAlertDialog;
        }

        /**
         * A 0.5dp line in colorEEEEEE: a vertical bar between buttons in a row, or a horizontal
         * rule between stacked buttons.
         */
        private View createDivider(int buttonLayoutOrientation) {
            View view = new View(activity);
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorEEEEEE));
            if (buttonLayoutOrientation == LinearLayout.HORIZONTAL){
                view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils2.dip2px(activity, 0.5f), LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils2.dip2px(activity, 0.5f)));
            }
            return view;
        }

        /**
         * Each button is 44dp tall and fills the width; in a row, weight 1 makes the buttons share
         * the width equally. For isMedium, the later setFontStyle(2) re-applies the weight, and
         * THDesignTextView turns extra weight off for styles 1 and 2, so the result is style 2's
         * typeface without fake bold.
         */
        private THDesignTextView createButton(int buttonLayoutOrientation,boolean isMedium) {
            THDesignTextView designTextView = new THDesignTextView(activity);
            if (buttonLayoutOrientation == LinearLayout.HORIZONTAL){
                designTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils2.dip2px(activity, 44), 1));
            } else {
                designTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils2.dip2px(activity, 44)));
            }
            designTextView.setGravity(Gravity.CENTER);
            //是否加粗
            designTextView.setFontWeight(isMedium ? THDesignTextView.WEIGHT_FAKE_BOLD : THDesignTextView.WEIGHT_NORMAL);
            //是否使用加粗的字体
            designTextView.setFontStyle(isMedium ? 2 : 1);
            // Sets a 24dp line height and 16sp text; THDesignTextView rebuilds its line-height
            // span after each of these calls.
            designTextView.setLineHeightDp(24);
            designTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return designTextView;
        }

        @SensorsDataInstrumented
        private static void onButtonClick(final OnCancelListener listener, final CommonAlertDialog commonAlertDialog, View view) {
            if (listener != null) {
                listener.onCancel(commonAlertDialog);
                commonAlertDialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Caller-supplied loader that fills the header image view; create() calls it once per dialog
     * it builds.
     */
    public interface PictureLoadListener{

        //传入图片区域的 ImageView，由业务方自行加载图片
        void getFromNetPictureView(ImageView ivDialogCommonAlertContentHint);
    }
}
