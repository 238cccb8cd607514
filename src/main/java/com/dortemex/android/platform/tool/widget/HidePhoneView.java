/*
 * A horizontal LinearLayout that shows a masked phone number, a gap, and optionally a button that
 * places the call. The constructor copies the styleable attributes into fields, with -1 marking
 * unset dimensions and sizes. init then builds the children: a TextView for the number, a Space,
 * and either a TagView text button when showBtn is true or an ImageView when showBtn is false and
 * btDrawable is set. The shown text prefers userMaskTel over a number masked from phoneNo, and
 * judgeShowStatus hides the whole view when both are empty. The setters write straight to
 * tvPhoneNo, so they rely on init having run.
 */
package com.dortemex.android.platform.tool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.platform.tool.R;
import com.dortemex.android.platform.tool.service.IPlatformToolService;

/**
 * <p>
 * 文件描述：带显示和查看按钮的隐私保护的电话号码View
 */

public class HidePhoneView  extends LinearLayout {
    private Context mContext;
    /**
     * 说明：前缀+隐形后的电话号码
     */
    private TextView tvPhoneNo;
    /**
     * 说明：查看按钮
     */
    private TagView tagView;
    /**
     * 说明：手机显示方式 normal,bold
     */
    private String textStyle;
    /**
     * 说明：拨打的电话号码
     */
    private String phoneNo;
    /**
     * 说明：按钮文字
     */
    private String btnText;
    /**
     * 说明：按钮文字颜色
     */
    private int btnTextColor;
    /**
     * 说明：手机文字颜色
     */
    private int textColor;
    /**
     * 说明：是否需要按钮
     */
    private boolean showBtn;
    /**
     * 说明：按钮icon
     */
    private Drawable btDrawable;
    /**
     * Image button, used only when the text button is disabled and a drawable is given; otherwise
     * it stays null.
     */
    private ImageView ivBt;
    /**
     * 说明：电话view对齐方式
     */
    private int gravity;
    /**
     * 说明：文字按钮是否需要背景
     */
    private boolean btnNeedBg;
    /**
     * 说明：显示的电话号码
     */
    private String userMaskTel;
    /**
     * 说明：加密后的电话号码
     */
    private String userEncryptTel;
    /**
     * 说明：订单详情为true
     */
    private boolean isOrderDetail;
    /**
     * Passed along with cusUserId and phoneNo to the platform call service in callPhone.
     */
    private String pageName;
    /**
     * 说明：车主卡号
     */
    private String cusUserId;
    /**
     * 说明：手机号码和按钮间距
     */
    private int mSpace;
    /**
     * 说明：文字按钮的padding
     */
    private int mBtnPaddingStart;
    private int mBtnPaddingEnd;
    private int mBtnPaddingTop;
    private int mBtnPaddingBottom;

    /**
     * 说明：按钮边线宽度
     */
    private int mBtnStrokeWidth;
    /**
     * 说明：按钮textSize
     */
    private int mBtnTextSize;
    /**
     * 说明：电话号码textSize
     */
    private int mPhoneNoTextSize;
    /**
     * 说明：按钮颜色
     */
    private int mBtnBgColor;
    /**
     * 说明：按钮线条颜色
     */
    private int mBtnStrokeColor;

    private ICallPhoneListener callPhoneListener;

    public void setCallPhoneListener(ICallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    public HidePhoneView(Context context) {
        this(context, null);
    }

    public HidePhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.HidePhoneView);
        phoneNo = a.getString(R.styleable.HidePhoneView_phoneNo);
        textStyle = a.getString(R.styleable.HidePhoneView_textStyle);
        btnText = a.getString(R.styleable.HidePhoneView_btnText);
        showBtn = a.getBoolean(R.styleable.HidePhoneView_showBtn, true);
        btDrawable = a.getDrawable(R.styleable.HidePhoneView_btDrawable);
        textColor = a.getColor(R.styleable.HidePhoneView_hidePhoneViewTextColor, ContextCompat.getColor(mContext, R.color.platform_tool_gray33));
        // 0, the default, centres the children; 1 aligns them to the end; any other value aligns
        // them to the start (see init).
        gravity = a.getInt(R.styleable.HidePhoneView_hpv_gravity, 0);
        btnNeedBg = a.getBoolean(R.styleable.HidePhoneView_btnNeedBg, true);
        btnTextColor = a.getColor(R.styleable.HidePhoneView_btnTextColor, ContextCompat.getColor(mContext, R.color.platform_tool_gray33));
        // -1 means unset for this and the dimension and integer attributes below. init substitutes
        // defaults, such as 8 dp for this gap and a stroke width of 1.
        mSpace = a.getDimensionPixelOffset(R.styleable.HidePhoneView_hidePhoneViewSpace, -1);
        mBtnPaddingStart = a.getDimensionPixelSize(R.styleable.HidePhoneView_hidePhoneViewBtnPaddingStart, -1);
        mBtnPaddingEnd = a.getDimensionPixelSize(R.styleable.HidePhoneView_hidePhoneViewBtnPaddingEnd, -1);
        mBtnPaddingTop = a.getDimensionPixelSize(R.styleable.HidePhoneView_hidePhoneViewBtnPaddingTop, -1);
        mBtnPaddingBottom = a.getDimensionPixelSize(R.styleable.HidePhoneView_hidePhoneViewBtnPaddingBottom, -1);
        mBtnStrokeWidth = a.getDimensionPixelSize(R.styleable.HidePhoneView_hidePhoneViewBtnStrokeWidth, -1);
        // Both text sizes are read as plain integers, not dimensions. The phone number's size goes
        // to TextView.setTextSize, which treats it as sp.
        mBtnTextSize = a.getInteger(R.styleable.HidePhoneView_hidePhoneViewBtnTextSize, -1);
        mPhoneNoTextSize = a.getInteger(R.styleable.HidePhoneView_hidePhoneViewPhoneNoTextSize, -1);
        mBtnBgColor = a.getColor(R.styleable.HidePhoneView_hidePhoneViewBtnBgColor, Color.parseColor("#F7F7F7"));
        mBtnStrokeColor = a.getColor(R.styleable.HidePhoneView_hidePhoneViewBtnStrokeColor, ContextCompat.getColor(mContext, R.color.platform_tool_gray_99));
        // recycle must follow the last attribute read; init uses only the copied fields.
        a.recycle();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        int gravityStart;
        if (gravity == 0) {
            gravityStart = Gravity.CENTER;
        } else if (gravity == 1) {
            gravityStart = Gravity.END;
        } else {
            gravityStart = Gravity.START;
        }
        setGravity(gravityStart | Gravity.CENTER_VERTICAL);
        tvPhoneNo = new TextView(mContext);
        // Bold is faked on the paint, so no bold typeface is needed. Any textStyle other than
        // "bold" leaves normal text.
        if (!TextUtils.isEmpty(textStyle)) {
            if (textStyle.equals("bold")) {
                tvPhoneNo.getPaint().setFakeBoldText(true);
            }
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPhoneNo.setLayoutParams(params);
        // userMaskTel is not yet assigned at construction, so the text here depends only on the
        // phoneNo attribute.
        tvPhoneNo.setText(changeMobile(userMaskTel, phoneNo));
        tvPhoneNo.setTextColor(textColor);
        // Font padding is removed only when an explicit size is given, so default-sized text keeps
        // its padding.
        if (mPhoneNoTextSize != -1) {
            tvPhoneNo.setIncludeFontPadding(false);
            tvPhoneNo.setTextSize(mPhoneNoTextSize);
        }
        addView(tvPhoneNo);
        Space space = new Space(mContext);
        LayoutParams spaceParams = new LayoutParams(mSpace == -1 ? DensityUtils2.dip2px(8) : mSpace, ViewGroup.LayoutParams.WRAP_CONTENT);
        space.setLayoutParams(spaceParams);
        addView(space);
        if (showBtn) {
            tagView = new TagView(mContext);
            // With a background, the button gets a 2 dp rounded stroke, a fill colour, padding
            // that defaults to 4 dp horizontally and 2 dp vertically, and a default text size of
            // 10. Without one, only the text size is set, defaulting to 14.
            if (btnNeedBg) {
                tagView.setCornerRadius(DensityUtils2.dip2px(2));
                tagView.setStrokeWidth(mBtnStrokeWidth == -1 ? 1 : mBtnStrokeWidth);
                tagView.setTagStrokeColor(mBtnStrokeColor);
                tagView.setBackgroundNormalColor(mBtnBgColor);
                int paddingStart = mBtnPaddingStart == -1 ? DensityUtils2.dip2px(4) : mBtnPaddingStart;
                int paddingEnd = mBtnPaddingEnd == -1 ? DensityUtils2.dip2px(4) : mBtnPaddingEnd;
                int paddingTop = mBtnPaddingTop == -1 ? DensityUtils2.dip2px(2) : mBtnPaddingTop;
                int paddingBottom = mBtnPaddingBottom == -1 ? DensityUtils2.dip2px(2) : mBtnPaddingBottom;
                tagView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
                tagView.setTextSize(mBtnTextSize == -1 ? 10 : mBtnTextSize);
            } else {
                tagView.setTextSize(mBtnTextSize == -1 ? 14 : mBtnTextSize);
            }
            if (mBtnTextSize != -1) {
                tagView.setIncludeFontPadding(false);
            }
            if (!TextUtils.isEmpty(textStyle)) {
                if (textStyle.equals("bold")) {
                    tagView.getPaint().setFakeBoldText(true);
                }
            }
            tagView.setText(TextUtils.isEmpty(btnText) ? "查看" : btnText);
            tagView.setTagTextColor(btnTextColor);
            addView(tagView);
            // In order-detail mode the button only calls callPhoneListener and does nothing if it
            // is null. Otherwise it always calls through the platform service and ignores the
            // listener.
            tagView.setOnClickListener(v -> {
                if (isOrderDetail) {
                    if (callPhoneListener != null) {
                        callPhoneListener.onCallPhone();
                    }
                } else {
                    callPhone();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else if (ObjectUtil.checkNotNull(btDrawable)) {
            ivBt = new ImageView(mContext);
            ivBt.setImageDrawable(btDrawable);
            ivBt.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(ivBt);
            // The image button uses the listener whenever one is set, whatever isOrderDetail says.
            ivBt.setOnClickListener(v -> {
                if (callPhoneListener != null) {
                    callPhoneListener.onCallPhone();
                } else {
                    callPhone();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Runs last, so a view created without any number starts out GONE.
        judgeShowStatus();
    }

    private void callPhone() {
        // Looks up IPlatformToolService on each tap and passes the raw, unmasked phoneNo together
        // with pageName and cusUserId.
        THServiceManager.get(IPlatformToolService.class).callPhone(
                mContext, pageName, cusUserId, phoneNo);
    }

    /**
     * 说明：判断显示状态
     */
    private void judgeShowStatus() {
        // The view stays visible if either the mask text or the raw number is non-empty;
        // userEncryptTel alone does not keep it visible.
        if (!TextUtils.isEmpty(userMaskTel) || !TextUtils.isEmpty(phoneNo)) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 说明：隐藏电话号码
     *
     * @param phoneNo
     * @return
     */
    private String changeMobile(String phoneNo) {
        String phone = "";
        // Numbers accepted by FormatUtils.isHKOrMCPhone are shown formatted with a leading "+"
        // instead of masked; all others are masked by UiHelper.hidePhone.
        if (FormatUtils.isHKOrMCPhone(phoneNo)) {
            phone = "+" + FormatUtils.formatPhoneNoShow(phoneNo);
        } else {
            phone = UiHelper.hidePhone(phoneNo);
        }
        return phone;
    }

    private String changeMobile(String userMaskTel, String phoneNo) {
        // A supplied mask text takes priority over masking phoneNo here.
        if (ObjectUtil.checkNotNull(userMaskTel)) {
            return userMaskTel;
        } else {
            return changeMobile(phoneNo);
        }
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
        // The text ignores any stored userMaskTel, but judgeShowStatus still counts that value
        // toward visibility.
        tvPhoneNo.setText(changeMobile(phoneNo));
        judgeShowStatus();
    }

    /**
     * 说明：为了区分香港手机号和国内手机号
     *
     * @param prefix
     * @param phoneNo
     */
    public void setPrefixAndPhoneNo(String prefix, String phoneNo) {
        this.phoneNo = phoneNo;
        // The prefix and the masked number are joined with no separator, so any spacing must be
        // part of prefix.
        tvPhoneNo.setText(String.format("%s%s", prefix, changeMobile(phoneNo)));
        judgeShowStatus();
    }

    /**
     * 说明：为了区分香港手机号和国内手机号
     *
     * @param prefix
     * @param encryptTel
     * @param phoneNo
     * @param userMaskTel
     */
    public void setPrefixAndPhoneNo(String prefix, String encryptTel, String phoneNo, String userMaskTel) {
        // All three values are stored before the text is built, so judgeShowStatus sees the new
        // mask and number.
        this.userEncryptTel = encryptTel;
        this.userMaskTel = userMaskTel;
        this.phoneNo = phoneNo;
        tvPhoneNo.setText(String.format("%s%s", prefix, changeMobile(userMaskTel, phoneNo)));
        judgeShowStatus();
    }

    public void setPhoneNo(String encryptTel, String phoneNo, String userMaskTel) {
        // When an encrypted number is given, the text changes only if userMaskTel is present.
        // phoneNo is neither stored nor shown in that branch, so callPhone keeps the previous
        // number. Without an encrypted number, this behaves like setPhoneNo(String).
        if (ObjectUtil.checkNotNull(encryptTel)) {
            this.userEncryptTel = encryptTel;
            if (ObjectUtil.checkNotNull(userMaskTel)) {
                this.userMaskTel = userMaskTel;
                tvPhoneNo.setText(userMaskTel);
            }
            judgeShowStatus();
        } else {
            setPhoneNo(phoneNo);
        }
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
        // Empty text updates the field but keeps the button's current label.
        if (!TextUtils.isEmpty(btnText)) {
            if (tagView != null) {
                tagView.setText(btnText);
            }
        }
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
        // Only toggles an existing TagView. A view built with showBtn false has no TagView, so
        // setting true here creates no button.
        if (tagView != null) {
            tagView.setVisibility(showBtn ? VISIBLE : GONE);
        }
    }

    public void setBtnTextColor(int btnTextColor) {
        this.btnTextColor = btnTextColor;
        if (tagView != null) {
            tagView.setTagTextColor(btnTextColor);
        }
    }

    public interface ICallPhoneListener {
        void onCallPhone();
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getBtnText() {
        return btnText;
    }

    /**
     * The text button reads this field at click time, so the change applies from the next click.
     */
    public void isOrderDetail(boolean isOrderDetail) {
        this.isOrderDetail = isOrderDetail;
    }

    public String getPageName() {
        return pageName;
    }

    public String getCusUserId() {
        return cusUserId;
    }

    /**
     * Stored for callers only; nothing in this view reads it.
     */
    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }
}
