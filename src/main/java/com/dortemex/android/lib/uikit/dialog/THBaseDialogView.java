/*
 * Builds the content of a general-purpose dialog on an already inflated parent view, using the
 * values copied from the builder's parameter object. The constructor only copies those parameters;
 * init() then looks up the child views, applies the background and max height, and chooses between
 * a custom content view and the default title, content and button layout. In the default layout,
 * bindTitleArea runs first, then bindButtons, then bindContent, which reads the title area's
 * visibility to choose its text style. Button clicks go through one handler per button slot; each
 * handler records a tracking event and then calls the model's listener with the dialog contract.
 */
package com.dortemex.android.lib.uikit.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.divider.THDividerOrientation;
import com.dortemex.android.lib.uikit.divider.THDividerView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ImageUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.TrackUtil;

import java.util.ArrayList;
import java.util.List;

public class THBaseDialogView {

    /**
     * Default max height in dp; the constructor replaces maxHeightDp with the builder's value, so
     * this only seeds the field.
     */
    private final int baseMaxHeight = 348;
    private String logTag = "THDialog";

    private int backgroundRes;       // 背景R.resources
    private View customView;                    // 自定义ContentView
    private int smallPictureRes;     // 小图R.resources
    private int largePictureRes;     // 大图R.resources

    private Context context;                     // 上下文
    private View parentView;                // ParentView引用
    /**
     * Used in dp: init() and the long-content layout listener convert it with dp2px.
     */
    private int maxHeightDp = baseMaxHeight;                // ParentView最大高度
    private THDialogContract dialog;     // 通用弹框接口

    private String pageName = "";                    // 埋点所需变量
    private int contentGravity;              // 文本对齐方式
    private String defaultContent;           // 默认段落文本
    private CharSequence shortContent;       // 短文本
    private CharSequence longContent;        // 长文本
    private int contentSize;                 // 段落文本字号大小
    private int contentColor;                // 段落文本字色数值
    private boolean contentBold;             // 字体是否加粗
    private String iconText;                 // 标题icon文本
    private int iconColor;                   // 标题icon颜色
    private int iconSize;       // 标题icon字号
    private String titleString;                  // 标题文本
    private int titleColor;                      // 标题颜色
    private int titleStyle;                      // 标题文本样式
    private String smallPictureUrl;              // 小图Image url
    private int smallPictureWidth;      // 小图宽
    private int smallPictureHeight;     // 小图高
    private String largePictureUrl;              // 大图Image url
    private int largePictureHeight;     // 大图高

    private List<THDialogButtonModel> buttonModels;   // 按钮Model
    private int backgroundColor;             // 背景颜色值
    private GradientDrawable backgroundDrawable; // 背景Drawable

    private ConstraintLayout rootLayout;             // 根布局
    private LinearLayout titleArea;          // 标题区域
    private LinearLayout titleAndIconArea;   // 标题及icon区域
    private ShapeableImageView largePicture;         // 大图ImageView
    private ShapeableImageView smallPicture;         // 小图ImageView
    private THTextView titleIcon;            // 标题Icon TextView
    private THTextView titleText;            // 标题文本TextView
    private THTextView contentView;          // 段落文本TextView

    private LinearLayout buttonArea;         // 按钮区域
    private THDividerView lineUpButton;      // 上下Button分割线
    private THDividerView lineBetweenButtons;    // Button间分割线
    private THDividerView lineBetweenButtons2;    // Button间分割线
    private THTextView leftButton;           // 左Button
    private THTextView rightButton;          // 右Button
    private THTextView thirdButton;          // 底部Button

    private LinearLayout customArea;         // 自定义区域

    public THBaseDialogView(Context context, View parent, THDialogContract dialog, THDialogBuilder.DialogParams params) {
        this.context = context;
        this.parentView = parent;
        this.dialog = dialog;
        if(params == null) {
            Log.e(logTag, "THBaseDialogView: thDialogBuilder is null");
            params = new THDialogBuilder.DialogParams();
        }
        titleString = params.title;
        titleStyle = params.titleTextStyle;
        titleColor = params.titleColor;
        contentGravity = params.contentTextGravity;
        defaultContent = params.contentText;
        shortContent = params.contentCharSequence;
        longContent = params.contentLongText;
        contentColor = params.contentColor;
        contentSize = params.contentTextSize;
        contentBold = params.contentTextBold;
        iconText = params.iconText;
        iconColor = params.iconColor;
        iconSize = params.iconSize;
        smallPictureUrl = params.smallPictureUrl;
        smallPictureWidth = params.smallPictureWidth;
        smallPictureHeight = params.smallPictureHeight;
        largePictureUrl = params.largePictureUrl;
        largePictureHeight = params.largePictureHeight;
        buttonModels = params.buttonList;
        backgroundColor = params.backgroundColor;
        backgroundDrawable = params.backgroundGradientDrawable;
        backgroundRes = params.backgroundResource;
        smallPictureRes = params.smallPictureResourceId;
        largePictureRes = params.largePictureResourceId;
        customView = params.customView;
        maxHeightDp = params.dialogMaxHeight;
        pageName = params.businessElementId;

        // With no custom view and no button list, one default button is added so the dialog can
        // always be closed; its listener dismisses the dialog.
        if (ObjectUtil.checkNull(customView) && ObjectUtil.checkNull(buttonModels)) {
            buttonModels = new ArrayList<>();
            buttonModels.add(new THDialogButtonModel("知道了", (clickedDialog, dialogButtonModel) -> dismissDialog(clickedDialog, dialogButtonModel)));
        }
    }

    /**
     * Listener body for the default button: it only dismisses the dialog and ignores the model.
     */
    private static void dismissDialog(THDialogContract d, THDialogButtonModel m) {
        d.dismiss();
    }

    /**
     * Records the tracking event before the model's listener runs, so the event is sent even if
     * the listener dismisses the dialog; a model with no listener still gets tracked. The last
     * call reports the click to the auto-track helper with the clicked view.
     */
    @SensorsDataInstrumented
    private void onLeftButtonClick(String storeString, THDialogButtonModel m, View v) {
        trackClick(storeString);
        if (m.getDialogButtonClickListener() != null) {
            m.getDialogButtonClickListener().OnDialogButtonClick(dialog, m);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same steps as the left handler, for the right button slot.
     */
    @SensorsDataInstrumented
    private void onRightButtonClick(String storeString, THDialogButtonModel m, View v) {
        trackClick(storeString);
        if (m.getDialogButtonClickListener() != null) {
            m.getDialogButtonClickListener().OnDialogButtonClick(dialog, m);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same steps as the left handler, for the third, bottom button slot.
     */
    @SensorsDataInstrumented
    private void onThirdButtonClick(String storeString, THDialogButtonModel m, View v) {
        trackClick(storeString);
        if (m.getDialogButtonClickListener() != null) {
            m.getDialogButtonClickListener().OnDialogButtonClick(dialog, m);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A null model leaves the button untouched. A null name shows an empty label, a null typeface
     * falls back to the caller's default, and a color of 0 means "not set" and uses the caller's
     * default color.
     */
    private void bindLeftButton(Typeface defaultTextTypeFace, int defaultTextColor, THDialogButtonModel model) {
        if (ObjectUtil.checkNotNull(model)) {
            String storeString = model.getDialogButtonName();
            leftButton.setText(ObjectUtil.checkNotNull(storeString) ? storeString : "");
            Typeface tf = model.getDialogButtonTypeface();
            leftButton.setTypeface(!ObjectUtil.checkNotNull(tf) ? defaultTextTypeFace : tf);
            leftButton.setTextColor(model.getDialogButtonColor() != 0 ? model.getDialogButtonColor() : defaultTextColor);
            // The name is captured at bind time, so tracking reports the label as it was bound.
            leftButton.setOnClickListener(v -> onLeftButtonClick(storeString, model, v));
        }
    }

    /**
     * Same rules as bindLeftButton, but the typeface fallback is always bold.
     */
    private void bindRightButton(int defaultTextColor, THDialogButtonModel model) {
        if (ObjectUtil.checkNotNull(model)) {
            String storeString = model.getDialogButtonName();
            rightButton.setText(ObjectUtil.checkNotNull(storeString) ? storeString : "");
            Typeface tf = model.getDialogButtonTypeface();
            rightButton.setTypeface(!ObjectUtil.checkNotNull(tf) ? Typeface.DEFAULT_BOLD : tf);
            rightButton.setTextColor(model.getDialogButtonColor() != 0 ? model.getDialogButtonColor() : defaultTextColor);
            rightButton.setOnClickListener(v -> onRightButtonClick(storeString, model, v));
        }
    }

    /**
     * Same rules as bindLeftButton, but the typeface fallback is always regular.
     */
    private void bindThirdButton(int defaultTextColor, THDialogButtonModel model) {
        if (ObjectUtil.checkNotNull(model)) {
            String storeString = model.getDialogButtonName();
            thirdButton.setText(ObjectUtil.checkNotNull(storeString) ? storeString : "");
            Typeface tf = model.getDialogButtonTypeface();
            thirdButton.setTypeface(!ObjectUtil.checkNotNull(tf) ? Typeface.DEFAULT : tf);
            thirdButton.setTextColor(model.getDialogButtonColor() != 0 ? model.getDialogButtonColor() : defaultTextColor);
            thirdButton.setOnClickListener(v -> onThirdButtonClick(storeString, model, v));
        }
    }

    /**
     * 点击事件埋点
     *
     * @param buttonName 点击按钮name
     */
    private void trackClick(String buttonName) {
        // Builds one label of the form 标题：title - 正文：content - 按钮：button. For example, title "A",
        // short text "B" and button "OK" give "标题：A - 正文：B - 按钮：OK". A null button name is
        // appended as "null" by StringBuilder.
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("标题：");
            if (ObjectUtil.checkNotNull(titleString)) {
                sb.append(titleString);
            }
            sb.append(" - 正文：");
            // Content is picked in the same priority bindContent uses: long text, then short text,
            // then the default text.
            if (ObjectUtil.checkNotNull(longContent)) {
                sb.append(longContent);
            } else if (ObjectUtil.checkNotNull(shortContent)) {
                sb.append(shortContent);
            } else if (ObjectUtil.checkNotNull(defaultContent)) {
                sb.append(defaultContent);
            }
            sb.append(" - 按钮：").append(buttonName);

            TrackUtil.trackUIKitEvent(pageName, "th_uikit_dialog", "", sb.toString(), "clickElement");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the button layout from the size of the model list. Only the first three models are
     * bound; any further ones are ignored.
     */
    private void bindButtons() {
        if (ObjectUtil.checkNotNull(buttonModels)) {
            // Primary color comes from the current theme, and gray is the fallback for secondary
            // buttons.
            int tHPrimaryColor = ThemeManager.getInstance().themeColor;
            int tHGrayColor = context.getResources().getColor(R.color.gray500);
            switch (buttonModels.size()) {
                case 0:
                    // An empty list only logs a warning; the visibility of the buttons and
                    // dividers stays as the layout defines it.
                    Log.w(logTag, "dialogButtonList is null!");
                    break;
                case 1:
                    // 展示Left
                    lineBetweenButtons.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    lineBetweenButtons2.setVisibility(View.GONE);
                    thirdButton.setVisibility(View.GONE);
                    // A single button is bold and in the primary color.
                    bindLeftButton(Typeface.DEFAULT_BOLD, tHPrimaryColor, buttonModels.get(0));
                    break;
                case 2:
                    // 展示Left/Right
                    lineBetweenButtons.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    lineBetweenButtons2.setVisibility(View.GONE);
                    thirdButton.setVisibility(View.GONE);
                    // With two buttons, the left one is the secondary action (regular, gray) and
                    // the right one is the primary action (bold, primary color).
                    bindLeftButton(Typeface.DEFAULT, tHGrayColor, buttonModels.get(0));
                    bindRightButton(tHPrimaryColor, buttonModels.get(1));
                    break;
                default:
                    // 展示Left/Right/Third
                    buttonArea.setOrientation(LinearLayout.VERTICAL);
                    lineBetweenButtons.setVisibility(View.VISIBLE);
                    lineBetweenButtons.setDividerOrientation(THDividerOrientation.HORIZONTAL);
                    rightButton.setVisibility(View.VISIBLE);
                    lineBetweenButtons2.setVisibility(View.VISIBLE);
                    lineBetweenButtons2.setDividerOrientation(THDividerOrientation.HORIZONTAL);
                    thirdButton.setVisibility(View.VISIBLE);
                    // Zero height with weight 1 splits the vertical area equally among the three
                    // buttons. One params instance is shared by all three views.
                    LinearLayout.LayoutParams actionLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                    actionLayoutLp.gravity = Gravity.CENTER;
                    leftButton.setLayoutParams(actionLayoutLp);
                    rightButton.setLayoutParams(actionLayoutLp);
                    thirdButton.setLayoutParams(actionLayoutLp);

                    // In the stacked layout, the top two buttons use the primary color and the
                    // bottom one is gray and regular.
                    bindLeftButton(Typeface.DEFAULT_BOLD, tHPrimaryColor, buttonModels.get(0));
                    bindRightButton(tHPrimaryColor, buttonModels.get(1));
                    bindThirdButton(tHGrayColor, buttonModels.get(2));
                    break;
            }
        } else {
            // A null list hides the button area and the divider above it.
            lineUpButton.setVisibility(View.GONE);
            buttonArea.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after bindTitleArea, because the size, line height, color and margins chosen at the
     * end depend on whether the title area is GONE.
     */
    private void bindContent() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        contentView.setGravity(contentGravity);
        // Long text takes priority over short and default text. It becomes a scrollable view with
        // an always-visible 2px scrollbar instead of being truncated.
        if (ObjectUtil.checkNotNull(longContent)) {
            contentView.setText(longContent);
            contentView.setVerticalScrollBarEnabled(true);
            contentView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            contentView.setScrollBarSize(2);
            contentView.setMovementMethod(new ScrollingMovementMethod());
            contentView.setScrollBarFadeDuration(0);
            // The right margin of 4dp with a 10dp right padding leaves room for the scrollbar, in
            // place of the 16dp right padding used for short text.
            lp.setMargins(0, DensityUtils2.dp2px(12f), DensityUtils2.dp2px(4f), DensityUtils2.dp2px(14f));
            contentView.setPadding(DensityUtils2.dp2px(16f), 0, DensityUtils2.dp2px(10f), 0);
            // Re-measures on every layout of the parent. The content height is capped only once
            // the parent has reached the max height.
            parentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
                    if (v.getHeight() >= DensityUtils2.dp2px(maxHeightDp)) {
                        // Whatever is left of the max height goes to the content. For example,
                        // with 348dp the content gets dp2px(322) minus the current pixel heights
                        // of the title area, the divider and the button area; the 12 and 14 match
                        // the top and bottom margins set above.
                        lp.height = DensityUtils2.dp2px(maxHeightDp - 12 - 14) - titleArea.getHeight() - (lineUpButton.getHeight() + buttonArea.getHeight());
                        contentView.setLayoutParams(lp);
                    }
                }
            });
        } else {
            // Short text wins over the default text and is cut to three lines with an ellipsis at
            // the end.
            contentView.setText(ObjectUtil.checkNotNull(shortContent) ? shortContent : defaultContent);
            contentView.setMaxLines(3);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            lp.setMargins(0, DensityUtils2.dp2px(12f), 0, DensityUtils2.dp2px(12f));
            contentView.setPadding(DensityUtils2.dp2px(16f), 0, DensityUtils2.dp2px(16f), 0);
        }
        // Without a title, the content is the main text: 16 size, 24 line height and gray700,
        // unless overridden. These margins replace the ones set above, including the 4dp right
        // margin of the long-text case.
        if (titleArea.getVisibility() == View.GONE) {
            contentView.setTextSize(contentSize != 0 ? contentSize : 16);
            contentView.setTypeface(contentBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            contentView.setCustomLineHeight(24);
            contentView.setTextColor(contentColor != 0 ? contentColor : context.getResources().getColor(R.color.gray700));
            lp.setMargins(0, DensityUtils2.dp2px(16f), 0, DensityUtils2.dp2px(16f));
        } else {
            // Under a title, the content is secondary: 14 size, 22 line height and gray600. A size
            // or color of 0 means "not set".
            contentView.setTextSize(contentSize != 0 ? contentSize : 14);
            contentView.setTypeface(contentBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            contentView.setCustomLineHeight(22);
            contentView.setTextColor(contentColor != 0 ? contentColor : context.getResources().getColor(R.color.gray600));
        }
    }

    private void bindTitleArea() {
        // A URL takes precedence over a resource id when both are set. The height is given in dp,
        // and only the top corners are rounded so the picture sits flush at the top edge of the
        // dialog.
        if (ObjectUtil.checkNotNull(largePictureUrl) || largePictureRes != 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) largePicture.getLayoutParams();
            lp.height = DensityUtils2.dp2px(largePictureHeight);
            largePicture.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED,
                            context.getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_8))
                    .setTopRightCorner(CornerFamily.ROUNDED,
                            context.getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_8))
                    .build());
            largePicture.setVisibility(View.VISIBLE);
            if (ObjectUtil.checkNotNull(largePictureUrl)) {
                ImageUtil.displayImage(largePicture, largePictureUrl);
            } else {
                ImageUtil.displayImage(largePicture, largePictureRes);
            }
        } else {
            largePicture.setVisibility(View.GONE);
        }

        // The small picture follows the same URL-over-resource rule, with a dp width and height
        // and all four corners rounded.
        if (ObjectUtil.checkNotNull(smallPictureUrl) || smallPictureRes != 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) smallPicture.getLayoutParams();
            lp.width = DensityUtils2.dp2px(smallPictureWidth);
            lp.height = DensityUtils2.dp2px(smallPictureHeight);
            smallPicture.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                    .setAllCorners(CornerFamily.ROUNDED,
                            context.getResources().getDimensionPixelSize(R.dimen.uikit_th_corner_dp_8))
                    .build());
            smallPicture.setVisibility(View.VISIBLE);
            if (ObjectUtil.checkNotNull(smallPictureUrl)) {
                ImageUtil.displayImage(smallPicture, smallPictureUrl);
            } else {
                ImageUtil.displayImage(smallPicture, smallPictureRes);
            }
        } else {
            smallPicture.setVisibility(View.GONE);
        }

        if (ObjectUtil.checkNotNull(iconText)) {
            // The icon size is applied as given, with no fallback for 0; only the color falls
            // back, to green500.
            titleIcon.setTextSize(iconSize);
            titleIcon.setTextColor(iconColor != 0 ? iconColor : context.getResources().getColor(R.color.green500));
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setText(iconText);
        } else {
            titleIcon.setVisibility(View.GONE);
        }

        if (ObjectUtil.checkNotNull(titleString)) {
            titleText.setTextColor(titleColor != 0 ? titleColor : context.getResources().getColor(R.color.gray700));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleAndIconArea.getLayoutParams();
            // The title row gets a 12dp top gap only when no small picture sits above it.
            lp.topMargin = DensityUtils2.dp2px(smallPicture.getVisibility() == View.GONE ? 12f : 0f);
            titleText.setText(titleString);
            // Applied after setTextColor, so a text color defined in the style replaces the one
            // set above.
            titleText.setTextAppearance(titleStyle);
            titleText.setVisibility(View.VISIBLE);
            titleAndIconArea.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            titleAndIconArea.setVisibility(View.GONE);
        }

        // The title area is shown if any one of its four parts is visible. Otherwise it is hidden,
        // which switches bindContent to its no-title style.
        if (titleText.getVisibility() == View.VISIBLE || largePicture.getVisibility() == View.VISIBLE || titleIcon.getVisibility() == View.VISIBLE || smallPicture.getVisibility() == View.VISIBLE) {
            titleArea.setVisibility(View.VISIBLE);
        } else {
            titleArea.setVisibility(View.GONE);
        }
    }

    /**
     * 布局渲染方法
     *
     * @return 渲染完成的parentView
     */
    public View init() {
        // 根布局
        rootLayout = parentView.findViewById(R.id.ll_dialog_base);
        // 标题区域总布局
        titleArea = parentView.findViewById(R.id.ll_utld_title_area);
        // 标题区域布局, icon, text
        titleAndIconArea = parentView.findViewById(R.id.ll_utld_title_and_icon_area);
        // 大图
        largePicture = parentView.findViewById(R.id.siv_utld_large_picture);
        // 小图
        smallPicture = parentView.findViewById(R.id.siv_utld_small_picture);
        // icon
        titleIcon = parentView.findViewById(R.id.tv_utld_title_icon);
        // 标题
        titleText = parentView.findViewById(R.id.tv_utld_title_text);
        // 正文
        contentView = parentView.findViewById(R.id.tv_utld_content);
        // 按钮区域总布局
        buttonArea = parentView.findViewById(R.id.ll_utld_button_area);
        // Button上分隔线
        lineUpButton = parentView.findViewById(R.id.dv_utld_line_up_button);
        // Button中分隔线
        lineBetweenButtons = parentView.findViewById(R.id.dv_utld_line_between_button);
        // Button中分隔线
        lineBetweenButtons2 = parentView.findViewById(R.id.dv_utld_line_between_button_2);
        // 左Button
        leftButton = parentView.findViewById(R.id.btn_utld_left_btn);
        // 右Button
        rightButton = parentView.findViewById(R.id.btn_utld_right_btn);
        // 底部Button
        thirdButton = parentView.findViewById(R.id.btn_utld_third_btn);
        // 自定义区域
        customArea = parentView.findViewById(R.id.ll_utld_custom_area);

        // The root is capped at the configured dp height; the long-content listener in bindContent
        // depends on this cap.
        rootLayout.setMaxHeight(DensityUtils2.dp2px(maxHeightDp));

        // A background resource wins over everything else. Otherwise a supplied gradient is passed
        // to DrawableUtil with the default corner radius, or else a drawable is built from the
        // color, with white100 used when the color is 0.
        int defaultRadius = (int) context.getResources().getDimension(R.dimen.uikit_th_corner_dp_8);
        if (backgroundRes == 0) {
            GradientDrawable bgDrawable;
            if (ObjectUtil.checkNull(backgroundDrawable)) {
                bgDrawable = DrawableUtil.getDrawable
                        (defaultRadius,
                                backgroundColor != 0 ? backgroundColor : context.getResources().getColor(R.color.white100),
                                0, 0);
            } else {
                bgDrawable = DrawableUtil.getDrawable(backgroundDrawable, defaultRadius, 0, 0);
            }
            parentView.setBackground(bgDrawable);
        } else {
            parentView.setBackgroundResource(backgroundRes);
        }

        if (customView != null) {
            // CustomView不为空，展示自定义布局
            titleArea.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            customArea.setVisibility(View.VISIBLE);
            // Views from any earlier call are cleared so the custom area holds only this custom
            // view.
            customArea.removeAllViews();
            customArea.addView(customView);

            // Runs after addView, so the layout params belong to the custom area. The custom view
            // is stretched to the full width of the dialog.
            if (customView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams cLp = (LinearLayout.LayoutParams) customView.getLayoutParams();
                if (cLp != null) {
                    cLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    customView.setLayoutParams(cLp);
                }
            }
            // This branch uses a plain null check. Because the constructor adds a default button
            // only when there is no custom view, the custom layout can end up with no buttons.
            if (buttonModels != null) {
                if (lineUpButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) lineUpButton.getLayoutParams();
                    if (lp != null) {
                        // Re-anchors the divider below the custom area, so the buttons follow the
                        // custom content instead of the hidden default content.
                        lp.topToBottom = R.id.ll_utld_custom_area;
                        lineUpButton.setLayoutParams(lp);
                        parentView.requestLayout();
                    }
                }
                lineUpButton.setVisibility(View.VISIBLE);
                buttonArea.setVisibility(View.VISIBLE);
                bindButtons();
            } else {
                lineUpButton.setVisibility(View.GONE);
                buttonArea.setVisibility(View.GONE);
            }
        } else {
            // CustomView为空，展示默认布局
            titleArea.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            lineUpButton.setVisibility(View.VISIBLE);
            buttonArea.setVisibility(View.VISIBLE);
            customArea.setVisibility(View.GONE);

            // Order matters: bindContent reads the title area's visibility, which bindTitleArea
            // has just set.
            bindTitleArea();
            bindButtons();
            bindContent();
        }

        // The same parent passed to the constructor is returned, now bound. Every view field stays
        // null until this method has run.
        return parentView;
    }
}
