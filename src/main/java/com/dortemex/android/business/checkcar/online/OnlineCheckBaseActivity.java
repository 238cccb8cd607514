/*
 * Base for the online check screens: it loads the check's main data for a reception id and its
 * chosen package ids, then hands the result to the subclass through loadMainDataFinished.
 * initIntentData should run before doRequestData so that receiveId is filled. A signature returned
 * in onActivityResult is saved through callBackSecondCheckServer, which may show a prompt, open
 * the report page, or reload the main data.
 */
package com.dortemex.android.business.checkcar.online;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckMainDataModel;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckProjectModel;
import com.dortemex.android.business.checkcar.online.model.OnlinePromptModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class OnlineCheckBaseActivity extends TuhuShopBaseActivity
{

  public String receiveId;

  /**
   * Set by CheckClickType: 0 while any project is unfinished, 3 when all are done without a
   * customer signature, 4 when all are done and the customer has signed.
   */
  public int checkType;

  public String checkId;

  public boolean isHasCusSignature;

  public boolean isHasTechSignature;

  /**
   * Sent as packageIds in every main-data request; an empty list is sent as an empty array.
   */
  public List<Integer> customPackageIds = new ArrayList<>();

  public void doRequestData() {
    showLoadingView();
    JSONObject requestBody = new JSONObject();
    requestBody.put("recId", receiveId);
    requestBody.put("optVersion", 1);
    requestBody.put("packageIds", customPackageIds);
    THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.main_data))
        .loading(viewLoadFinished)
        .response(new THHttpPlatFormResponse<OnlineCheckMainDataModel>() {
          @Override
          public void success(OnlineCheckMainDataModel onlineCheckMainDataModel) {
            loadMainDataFinished(onlineCheckMainDataModel);
            finishLoadView();
          }

          @Override
          public void failed(int code, String message, String reason) {
            // The retry view calls doRequestData again, which shows the loading view once more.
            failedLoadView("获取上检项目失败", message, "点击重试", view -> {
              doRequestData();
            });
          }
        })
        .build().postBody(requestBody);
  }

  public abstract void loadMainDataFinished(OnlineCheckMainDataModel data);

  /**
   * Stops at the first unfinished project, so isHasCusSignature is updated only when every project
   * is done. For example, three projects with the second unfinished give 0 and leave the signature
   * flag as it was. An empty project list counts as all done, giving 3 or 4.
   */
  public void CheckClickType(OnlineCheckMainDataModel data) {
    for (OnlineCheckProjectModel onlineCheckProjectModel : data.getCheckProject()) {
      if (!onlineCheckProjectModel.isHasDone()) {
        checkType = 0;
        return;
      }
    }
    checkType = 3;
    isHasCusSignature = data.isHasCusSignature();
    if (data.isHasCusSignature()) {
      checkType = 4;
    }
  }

  public void getMainData() {
    // Waits 500 ms before reloading.
    postDelayed(this::doRequestData, 500);
  }

  public void initDefaultTitleBar(String title, View titleBarView) {
    // Without a title bar view there is nothing to set up.
    if (titleBarView == null) {
      return;
    }
    TitleBarViews views = new TitleBarViews(titleBarView);
    views.titleView.setText(title);
    views.backContainer.setVisibility(View.VISIBLE);
    views.backContainer.setOnClickListener(this::onCloseClick);
    setTitleBarColor(views.statusBarView, R.color.th_color_white);
  }

  public void initIntentData() {
    // receiveId stays unchanged when the intent carries no extras.
    if (getIntent().getExtras() != null) {
      receiveId = getIntent().getStringExtra("recId");
    }
  }

  private void onCloseClick(View view) {
    finishTransparent();
  }

  public void backToReceive() {
    Intent intent = new Intent();
    // The calling screen receives type 3 with RESULT_OK.
    intent.putExtra("type", 3);
    setResult(RESULT_OK, intent);
    finishTransparent();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // signature screen returns the uploaded signature url
      switch (requestCode) {
        // Only a successful result for request code 1030 is handled; its signUrl is saved as type
        // 1.
        case 1030:
          String signatureUrl = data.getExtras().getString("signUrl");
          callBackSecondCheckServer(signatureUrl, 1);
          break;
      }
    }
  }

  public void GoToDetail() {
    RouterNavigation routerNavigation = new RouterNavigation("/h5/appCheckCarOnlineCheckReport");
    routerNavigation.addStringParams("receiveId", receiveId);
    // The report asks for a customer signature only when none is recorded yet.
    routerNavigation.addBooleanParam("isNeedCusSign", !isHasCusSignature);
    routerNavigation.addStringParams("CheckId", checkId);
    routerNavigation.addBooleanParam("isPreview", true);
    routerNavigation.openRouter();
  }

  public void callBackSecondCheckServer(String signatureUrl, final int type) {
    JSONObject requestBody = new JSONObject();
    requestBody.put("type", type);
    requestBody.put("signatureUrl", signatureUrl);
    requestBody.put("checkId", checkId);
    THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.save_signature))
        .loading(viewLoadFinished)
        .response(new THHttpPlatFormResponse<OnlinePromptModel>() {
          @Override
          public void success(OnlinePromptModel data) {
            // For type 1, a prompt with a non-empty message shows a dialog and returns without
            // reloading; closing the dialog opens the report. A response with no prompt opens the
            // report and then reloads. A prompt with an empty message, a null response or any
            // other type only reloads the main data.
            if (type == 1) {
              if (data != null) {
                if (data.isPrompt()) {
                  String promptMessage = data.getPromptMessage();
                  if (!TextUtils.isEmpty(promptMessage)) {
                    THDialogHelper.showOneButtonDialog(OnlineCheckBaseActivity.this,
                        "提示",
                        promptMessage,
                        "我知道了",
                        false, dialog -> {
                          dismissAndGoToDetail(dialog);
                        });
                    return;
                  }
                } else {
                  GoToDetail();
                }
              }
            }
            getMainData();
          }

          @Override
          public void failed(int code, String message, String reason) {
            // On failure only a toast is shown, and the main data is not reloaded.
            showToast(message);
          }
        })
        .build().postBody(requestBody);
  }

  /**
   * Closes the prompt dialog before opening the report page.
   */
  private void dismissAndGoToDetail(BaseDialog dialog) {
    dialog.dismiss();
    GoToDetail();
  }
}
