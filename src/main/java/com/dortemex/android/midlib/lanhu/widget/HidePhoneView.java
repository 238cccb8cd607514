/*
 * Horizontal row showing a masked phone number, an 8dp gap, and then either a text button or, when
 * the button is turned off, an optional icon. XML attributes are read once in the constructor, and
 * setupViews builds the children from them. A tap on the button or icon sends an analytics event
 * with the page name, customer id and full number. It then opens a confirm dialog whose call
 * action dials the unmasked number. The whole view is hidden whenever the number is empty, and
 * this is checked again on each number change.
 */
package com.dortemex.android.midlib.lanhu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  功能描述:  隐私号给点击可查看的手机号View
 */
public class HidePhoneView extends LinearLayout {

    private TextView phoneTextView;
    private TagView tagView;
    private ImageView imageView;
    private String phoneNo;
    private String pageName;
    private String btnText;
    private String textStyle;
    private String cusUserId;
    private Drawable btDrawable;
    private int textColor;
    private int gravity;
    private boolean showBtn;
    private boolean btnNeedBg; //按钮是否要有边框背景
    private int btnTextColor;
    private Context context;

    public HidePhoneView(Context context) {
        this(context, null);
    }

    public HidePhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With null attrs, as from the one-argument constructor, each getter below returns its
        // default.
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.HidePhoneView);
        phoneNo = a.getString(R.styleable.HidePhoneView_phoneNo);
        textStyle = a.getString(R.styleable.HidePhoneView_textStyle);
        btnText = a.getString(R.styleable.HidePhoneView_btnText);
        showBtn = a.getBoolean(R.styleable.HidePhoneView_showBtn ,true);
        btDrawable = a.getDrawable(R.styleable.HidePhoneView_btDrawable);
        textColor = a.getColor(R.styleable.HidePhoneView_hidePhoneViewTextColor, ContextCompat.getColor(this.context,R.color.gray33));
        // Mapped in setupViews: 0 centres, 1 aligns to end, any other value aligns to start. The
        // default is 0.
        gravity = a.getInt(R.styleable.HidePhoneView_hpv_gravity, 0);
        btnNeedBg = a.getBoolean(R.styleable.HidePhoneView_btnNeedBg,true);
        btnTextColor = a.getColor(R.styleable.HidePhoneView_btnTextColor, ContextCompat.getColor(this.context,R.color.th_color_gray_33));
        // Every attribute is read before recycle, because the array must not be used afterwards.
        a.recycle();
        setupViews();
    }

    private void setupViews() {
        setOrientation(HORIZONTAL);
        // For example, hpv_gravity = 1 gives END | CENTER_VERTICAL, and hpv_gravity = 5 gives
        // START | CENTER_VERTICAL.
        int gr = Gravity.CENTER;
        if(gravity == 0){
            gr = Gravity.CENTER;
        }else if (gravity == 1){
            gr = Gravity.END;
        }else {
            gr = Gravity.START;
        }
        setGravity(gr | Gravity.CENTER_VERTICAL);

        phoneTextView = new TextView(context);
        if(!TextUtils.isEmpty(textStyle)){
            // Only the exact value "bold" turns on fake bold; any other style string is ignored.
            if(textStyle.equals("bold")){
                phoneTextView.getPaint().setFakeBoldText(true);
            }
        }
        phoneTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        // Only the masked form is displayed. The full number stays in phoneNo for dialling and
        // analytics.
        phoneTextView.setText(UiHelper.hidePhone(phoneNo));
        phoneTextView.setTextColor(textColor);
        addView(phoneTextView);

        Space space = new Space(context);
        space.setLayoutParams(new LayoutParams(DensityUtils2.dip2px(8F), LayoutParams.WRAP_CONTENT));
        addView(space);

        // Button and icon are exclusive. With showBtn false, an icon is added only when btDrawable
        // is set, so a view with neither has no tap target.
        if (showBtn) {
            tagView = new TagView(context);
            // The bordered style uses a 2dp radius, a 1px grey stroke, a light fill, 4/2dp padding
            // and 10sp text. Without the border the text is 14sp.
            if (btnNeedBg) {
                tagView.setCornerRadius(DensityUtils2.dip2px(2F));
                tagView.setStrokeWidth(1);
                tagView.setTagStrokeColor(ContextCompat.getColor(context, R.color.gray_99));
                tagView.setBackgroundNormalColor(Color.parseColor("#F7F7F7"));
                tagView.setPadding(
                    DensityUtils2.dip2px(4F),
                    DensityUtils2.dip2px(2F),
                    DensityUtils2.dip2px(4F),
                    DensityUtils2.dip2px(2F));
                tagView.setTextSize(10);
            } else {
                tagView.setTextSize(14);
            }

            if (!TextUtils.isEmpty(textStyle)) {
                if (textStyle.equals("bold")) {
                    tagView.getPaint().setFakeBoldText(true);
                }
            }
            // An empty or missing btnText falls back to "查看".
            tagView.setText(TextUtils.isEmpty(btnText) ? "查看" : btnText);
            tagView.setTagTextColor(btnTextColor);
            addView(tagView);
            tagView.setOnClickListener(this::onBtnClick);
        }else {
            if (ObjectUtil.checkNotNull(btDrawable)){
                imageView = new ImageView(context);
                imageView.setImageDrawable(btDrawable);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
                addView(imageView);
                imageView.setOnClickListener(this::onIconClick);
            }
        }

        // Hides the view at once when XML supplied no number.
        updateVisibility();

    }

    private void onBtnClick(View view) {
        showCallConfirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onIconClick(View view){
        showCallConfirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showCallConfirm() {
        // If a JSONException occurs it is only printed, and the event is still tracked with
        // whatever fields were added.
        JSONObject json = new JSONObject();
        try {
            json.put("pageName",pageName);
            json.put("clickTime", DateUtil.getNowSystemTime());
            json.put("customerUserId",cusUserId);
            json.put("customerPhoneNo",phoneNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 查看隐私号 sensors
        SensorTracker.track("phoneNoDetailClick",json);
        // The confirm dialog has an empty title and shows the full number. Its cancel action is
        // null.
        DialogUtil.showTHDialog(context, "", phoneNo, false, "呼叫", this::callPhone, "取消", null);
    }

    private void callPhone(BaseDialog dialog) {
        UiHelper.doCall(context,phoneNo);
        // Closes the confirm dialog after handing the number to UiHelper.doCall.
        dialog.dismissAllowingStateLoss();
    }

    public void setPrefixAndPhoneNo(String prefix,String phoneNo){
        this.phoneNo = phoneNo;
        // The prefix goes before the masked number. For example, prefix "Tel: " gives "Tel: "
        // followed by the masked digits. phoneTextView always exists after construction.
        phoneTextView.setText(String.format("%s%s" ,prefix,UiHelper.hidePhone(phoneNo)));
        updateVisibility();
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
        phoneTextView.setText(UiHelper.hidePhone(phoneNo));
        updateVisibility();
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getCusUserId() {
        return cusUserId;
    }

    public void setCusUserId(String cusUserId) {
        this.cusUserId = cusUserId;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
        // Empty text is ignored, so the button keeps its earlier label. Nothing happens when no
        // button was built.
        if (!TextUtils.isEmpty(btnText) && tagView != null){
            tagView.setText(btnText);
        }
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
        // This only toggles an existing button. Turning showBtn on for a view built without one
        // does not create it, and the icon is unaffected.
        if (tagView != null){
            tagView.setVisibility(showBtn ? VISIBLE : GONE);
        }
    }

    private void updateVisibility(){
        // Keeps the row out of the layout whenever there is no number to show or dial.
        if (TextUtils.isEmpty(phoneNo)){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
        }
    }
}
