/*
 * Shows a screen with no content of its own that asks the server how a quality check should start,
 * then moves on and closes. onCreate injects recId and checkId, falls back to an integer recId
 * extra, and calls getData. A response with dialog info is shown as a dialog whose buttons route
 * onward or close; otherwise its route URL goes straight to jumpActivity. A failed request offers
 * a retry that runs getData again, or a close. Every path through jumpActivity ends the activity,
 * either directly or when its alert dialog is dismissed.
 */
package com.dortemex.android.business.checkcar.qualitycheck;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.model.DialogInfoModel;
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckProcessModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * @info ：质检过渡页
 */
@Route(path = "/checkCar/qualityCheckTransit")
public class QualityCheckTransitActivity extends TuhuShopBaseActivity {

    @Autowired(name = "recId")
    String recId;

    @Autowired(name = "checkId")
    String checkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_activity_quality_transit);
        // Injection runs before initData, so initData can replace recId with the value it reads.
        RouterHelper.inject(this);
        initData();
        initTitleBar();
        getData();
    }

    private void initData(){
        if(ObjectUtil.checkNotNull(getIntent())){
            // A non-empty string recId wins; if none is found, an int extra is also accepted, with
            // 0 taken as absent. Example: an int extra 123 gives recId "123".
            String stringValue = getIntent().getStringExtra("recId");
            if(!TextUtils.isEmpty(stringValue)){
                recId = stringValue;
            }
            if(TextUtils.isEmpty(recId)){
                int intValue = getIntent().getIntExtra("recId",0);
                if(intValue != 0){
                    recId = String.valueOf(intValue);
                }
            }
            Logger2.d("QualityCheckTransit", "获取到的recId: "+recId);
        }
    }

    private void initTitleBar(){
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        // Sets the base class's empty view from this layout before getData shows the loading view.
        mEmptyView = findViewById(R.id.empty_view);
    }

    private void getData(){
        showLoadingView();
        Map<String,String> paramMap = new ArrayMap<>();
        // Both ids go with the GET request; either may be null if the launch lacked it.
        paramMap.put("recId", recId);
        paramMap.put("checkId",checkId);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getString(R.string.check_car_get_quality_check_process))
            .loading(false)
            .response(new THHttpPlatFormResponse<QualityCheckProcessModel>(){
                @Override
                public void failed(int code, String msg, String requestId) {
                    finishLoadView();
                    // Retry dismisses the dialog and reruns getData, and close dismisses it and
                    // ends the screen.
                    THDialogHelper.showDialog(QualityCheckTransitActivity.this,"提示",msg,false,"点击重试",
                        QualityCheckTransitActivity.this::onRetry,"关闭",QualityCheckTransitActivity.this::onClose);
                }

                @Override
                public void success(QualityCheckProcessModel model) {
                    finishLoadView();
                    // A null model leaves the screen open with neither a dialog nor navigation.
                    if(model != null){
                        DialogInfoModel dialogInfoModel = model.getDialogInfo();
                        // When dialog info is present, the model's route URL is not used; each
                        // server button becomes a dialog button whose click goes through
                        // onDialogButtonClick.
                        if(dialogInfoModel != null){
                            List<THDialogButtonModel> thDialogButtonModelList = new ArrayList<>();
                            if(ObjectUtil.checkNotNull(dialogInfoModel.getButtons())){
                                for(DialogInfoModel.DialogButton dialogButton:dialogInfoModel.getButtons()){
                                    thDialogButtonModelList.add(new THDialogButtonModel(dialogButton.getText(),(dialog, clickedModel) -> {
                                        onDialogButtonClick(dialogButton,dialog,clickedModel);
                                    }));
                                }
                            }
                            THDialogBuilder builder = new THDialogBuilder();
                            builder.setTitleText(dialogInfoModel.getTitle())
                                   .setContentLongText(dialogInfoModel.getContent())
                                   .setContentTextGravity(ObjectUtil.checkNull(dialogInfoModel.getTitle())?Gravity.CENTER:Gravity.LEFT)
                                   .setContentTextIsBold(ObjectUtil.checkNull(dialogInfoModel.getTitle()))
                                   .setBusinessElementId("quality_check_entrance_dialog")
                                   .setButtonList(thDialogButtonModelList)
                                   .show(QualityCheckTransitActivity.this);
                        } else {
                            jumpActivity(model.getRouteUrl());
                        }
                    }
                }
            }).build()
            .get(paramMap);
    }

    private void onRetry(BaseDialog baseDialog){
        baseDialog.dismiss();
        getData();
    }

    private void onClose(BaseDialog baseDialog){
        baseDialog.dismiss();
        finishTransparent();
    }

    private void onDialogButtonClick(DialogInfoModel.DialogButton dialogButton, THDialogContract dialog, THDialogButtonModel clickedModel){
        // A button with a route navigates through jumpActivity; a button without one just closes
        // the screen.
        dialog.dismiss();
        if(ObjectUtil.checkNotNull(dialogButton.getRouteUrl())){
            jumpActivity(dialogButton.getRouteUrl());
        } else {
            finish();
        }
    }

    private void jumpActivity(String routeUrl){
        Log.e("QualityCheckTransit","jumpActivity");
        // Chooses by prefix: URLs starting with http open in the H5 screen, /ui/alert becomes a
        // local dialog, and anything else goes to the router. An empty URL just closes the screen.
        if(!TextUtils.isEmpty(routeUrl)){
            if(routeUrl.startsWith("http")){
                openH5(routeUrl);
                finish();
            } else if(routeUrl.startsWith("/ui/alert")){
                String newRoute = "tuhushop:/"+routeUrl;
                Log.e("QualityCheckTransit",newRoute);
                RouterUrlParser parser = new RouterUrlParser(newRoute);
                String title = parser.getParam("title");
                String message = parser.getParam("message");
                String buttonTitle = parser.getParam("buttonTitle");
                List<THDialogButtonModel> thDialogButtonModelList = new ArrayList<>();
                thDialogButtonModelList.add(new THDialogButtonModel(buttonTitle, new THDialogBuilder.DialogButtonClickListener() {
                    @Override
                    public void OnDialogButtonClick(THDialogContract dialog,THDialogButtonModel model) {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                }));
                THDialogBuilder builder = new THDialogBuilder();
                // Back presses and outside touches cannot cancel this dialog, so its button is the
                // way out, and the dismiss listener then finishes the activity.
                builder.setTitleText(title)
                    .setCancelable(false)
                    .setContentTextGravity(Gravity.CENTER)
                    .setCanceledOnTouchOutside(false)
                    .setContentText(message)
                    .setButtonList(thDialogButtonModelList)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                builder.show(QualityCheckTransitActivity.this);
            } else {
                RouterHelper.goActivityByRouter(Uri.parse(routeUrl));
                finish();
            }

        } else {
            finish();
        }
    }

    private void openH5(String routeUrl){
        RouterNavigation navigation = new RouterNavigation(this, "/h5/commonOrigin");
        // The same URL is set as the release, work and ut address, so the H5 screen loads it
        // whichever of the three it uses.
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(routeUrl);
        h5Config.setWorkUrl(routeUrl);
        h5Config.setUtUrl(routeUrl);
        navigation.addSerializableParam("H5Config",h5Config);
        navigation.openRouter();
    }
}
