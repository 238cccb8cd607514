/*
 * Shows one quality reminder from a CrossQualityCheckInfoModel: an optional image, a description,
 * and either one button or a pair of buttons. setData, and the listener for successful saves, must
 * be set before the view is created, because onCreateView builds the UI from the stored model. A
 * button click posts checkId with the model's key and type and the button's value to the save
 * endpoint, and logs a click event. After a successful save, remindCount is handed back to the
 * listener so it can move on.
 */
package com.dortemex.android.business.checkcar.qualitycheck.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckInfoModel;
import com.dortemex.android.business.checkcar.view.CommonReportBottomView;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.HashMap;
import java.util.List;

import remind.RemindListener;

public class CrossQualityRemindFragment extends BaseFragment2 {
    //<editor-fold desc="变量">
    private CrossQualityCheckInfoModel remindInfo;
    /**
     * checkId goes into the save request. qualityType chooses the page id used for click tracking.
     */
    private String checkId, qualityType;
    /**
     * This count is not changed here; it is passed as is to doNextRemind after a save succeeds.
     */
    private int remindCount;
    private RemindListener remindListener;
    //</editor-fold>
    //<editor-fold desc="控件">
    private CommonReportBottomView buttonsView;
    private QMUIRoundButton singleButton;
    //</editor-fold>

    //<editor-fold desc="私有方法">

    private void trackPopupClick(String qualityType, String name) {
        // qualityType must be non-null, since equals is called on it. "construction" maps to the
        // construction page, and every other value maps to the quality page.
        String pageId;
        if (qualityType.equals("construction")) {
            pageId = "/crossQualityCheck/construction";
        } else {
            pageId = "/crossQualityCheck/quality";
        }
        // The clicked button's value is sent as the element name.
        SensorBuryData.trackClickElement("popup_button_click", pageId, name, "clickElement");
    }

    private void initView(View contentView) {
        ImageView ivContentImage = contentView.findViewById(R.id.rv_content_image);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        buttonsView = contentView.findViewById(R.id.cbv_button);
        singleButton = contentView.findViewById(R.id.rb_button);
        // With no model, the views keep what the layout declares and no click listeners are
        // attached.
        if (remindInfo != null) {
            //图片
            if (!TextUtils.isEmpty(remindInfo.getImageUrl())) {
                ImageLoaderUtils.INSTANCE.displayIcon(ivContentImage, remindInfo.getImageUrl());
            }
            //文字
            tvContent.setText(TextUtils.isEmpty(remindInfo.getDesc()) ? "" : remindInfo.getDesc());
            //按钮
            List<CrossQualityCheckInfoModel.ButtonInfo> buttons = remindInfo.getButtons();
            // A null or empty button list leaves both button views with the visibility the layout
            // gives them.
            if (buttons != null && !buttons.isEmpty()) {
                // One button uses the single round button. Two or more fill the paired view with
                // the first two, so a third button is never shown.
                if (buttons.size() == 1) {
                    singleButton.setVisibility(View.VISIBLE);
                    buttonsView.setVisibility(View.GONE);
                    singleButton.setText(buttons.get(0).getText());
                    singleButton.setOnClickListener(v -> onSingleButtonClick(buttons, v));
                } else {
                    singleButton.setVisibility(View.GONE);
                    buttonsView.setVisibility(View.VISIBLE);
                    buttonsView.initView(false, buttons.get(0).getText(), v -> onFirstButtonClick(buttons, v), buttons.get(1).getText(), v -> onSecondButtonClick(buttons, v));
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onSingleButtonClick(List<CrossQualityCheckInfoModel.ButtonInfo> buttons, View it) {
        // The same value is both saved to the server and recorded as the tracked element name.
        submitRemind(buttons.get(0).getValue());
        trackPopupClick(qualityType, buttons.get(0).getValue());
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    @SensorsDataInstrumented
    private void onFirstButtonClick(List<CrossQualityCheckInfoModel.ButtonInfo> buttons, View it) {
        submitRemind(buttons.get(0).getValue());
        trackPopupClick(qualityType, buttons.get(0).getValue());
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    @SensorsDataInstrumented
    private void onSecondButtonClick(List<CrossQualityCheckInfoModel.ButtonInfo> buttons, View it) {
        submitRemind(buttons.get(1).getValue());
        trackPopupClick(qualityType, buttons.get(1).getValue());
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    /**
     * remindInfo is read without a null check, so a click needs the model that set up these
     * buttons.
     */
    private void submitRemind(String value) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("checkId", checkId);
        body.put("key", remindInfo.getKey());
        body.put("type", remindInfo.getType());
        body.put("value", value);
        // If the fragment is detached there is no activity, so no request is sent and the next
        // reminder is not triggered.
        if (getActivity() != null) {
            THHttpPlatFormRequest.builder(getActivity(),
                    AppConfig.getShopGateWayHost() + getActivity().getResources().getString(R.string.check_car_quality_save_quality_popups))
                    .loading(true)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String message, String detail) {
                            // On failure only the server message is shown; the listener is not
                            // called, so this reminder stays in place.
                            showToast(message);
                        }

                        @Override
                        public void success(String result) {
                            // remindListener must have been set by now, as it is called without a
                            // null check.
                            remindListener.doNextRemind(remindCount);
                        }
                    }).build().postBody(body);
        }

    }

    //</editor-fold>
    //<editor-fold desc="继承方法">
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the layout is inflated on its own and not attached; the returned view
        // is added by the fragment system.
        View view = inflater.inflate(R.layout.fragment_cross_quality_check_remind, null);
        initView(view);
        return view;
    }
    //</editor-fold>
    //<editor-fold desc="对外方法">

    public void setData(CrossQualityCheckInfoModel model, String checkId, String qualityType, int count) {
        // Call this before the fragment's view is created, because initView reads these values
        // only once.
        this.remindInfo = model;
        this.checkId = checkId;
        this.qualityType = qualityType;
        this.remindCount = count;
    }

    public void setRemindListener(RemindListener remindListener) {
        this.remindListener = remindListener;
    }

    //</editor-fold>
}
