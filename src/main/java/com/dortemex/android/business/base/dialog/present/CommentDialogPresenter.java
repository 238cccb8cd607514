/*
 * Drives an evaluation dialog through three gateway requests, each built from the shop gateway
 * host plus an API path resource and shown with a loading state. getEvaluateDialogConfig posts the
 * application code. If the returned config allows popping and commenting, it builds an
 * EvaluateDialog through the given factory and stores it in the dialog field. It then either hands
 * the dialog to the listener or shows it directly. addComment later reads the user's choices from
 * that stored dialog, posts them wrapped in commentInfo, and dismisses it on success.
 * closeEvaluateDialog only reports that the dialog was closed and logs the outcome.
 */
package com.dortemex.android.business.base.dialog.present;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.lib.logbest.Logger2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.view.DialogFactory;
import app.view.EvaluateDialogListener;
import evaluation.model.AppInfo2;
import evaluation.model.LabelInfo;
import evaluation.model.ScoreItem;

/**
 * 评价管理功能的控制器
 */
public class CommentDialogPresenter {

    /**
     * Assigned only on a config success where the factory returns a non-null dialog; addComment
     * and its success callback read it, so addComment must run after a successful
     * getEvaluateDialogConfig.
     */
    private EvaluateDialog dialog;

    /**
     * 提交评价
     */
    public void addComment(Activity activity) {
        final AppInfo2 commentConfigBean = dialog.getCommentConfigBean();

        JSONObject jb;
        // all params
        jb = new JSONObject();
        // label ids
        List<String> labelIds = new ArrayList<>();
        // anonymous is always sent as "0". labelIds is put in while still empty and filled by the
        // loop below; the filled list is what gets sent, because the JSONObject holds that same
        // list object.
        jb.put("anonymous", "0");
        jb.put("applicationCode", commentConfigBean.getApplicationCode());
        jb.put("textContent", dialog.getRemark());
        jb.put("labelIdList", labelIds);

        List<ScoreItem> modelInfos = commentConfigBean.getModelInfoList();

        // A missing score list ends the call with a toast before any request is sent.
        if (modelInfos == null) {
            ToastUtil2.getInstance().showLong(activity, "数据缺失");
            return;
        }

        // Each selected item overwrites score and scoreDesc, so the last selected item wins, while
        // selected labels from every selected item add up. Example: items A (label 2 selected) and
        // B (label 3 selected) both selected send B's score and labelIdList [2, 3]. With no item
        // selected, no score is sent.
        for (ScoreItem item : modelInfos) {
            if (item.isSelected()) {
                jb.put("scoreDesc", item.getScoreDesc());
                jb.put("score", item.getScore());

                List<LabelInfo> labels = item.getLabelInfoList();
                // A selected item without a label list also ends the call, even after earlier
                // items were processed, and nothing is posted.
                if (labels == null) {
                    ToastUtil2.getInstance().showLong(activity, "数据缺失");
                    return;
                }
                for (LabelInfo label : labels) {
                    if (label.isSelected()) {
                        labelIds.add(label.getId());
                    }
                }
            }
        }

        // The posted body is {"commentInfo": {...}}, with every field above nested inside.
        JSONObject jsonObject = new JSONObject();
        // all request in to 'commentInfo'
        jsonObject.put("commentInfo", jb);

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.API_add_comment))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        // On failure the server message is shown and the dialog stays open.
                        ToastUtil2.getInstance().showLong(activity, message);
                    }

                    @Override
                    public void success(String message) {
                        ToastUtil2.getInstance().showLong(activity, "提交成功，感谢您的反馈");
                        dialog.dismiss();
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * 查询评价配置
     */
    public void getEvaluateDialogConfig(Activity activity, String applicationCode, EvaluateDialogListener listener, DialogFactory factory) {
        // The config request body carries only applicationCode.
        Map<String, String> map = new HashMap<>();
        map.put("applicationCode", applicationCode);

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.API_get_comment_config))
                .loading(true)
                .response(new THHttpPlatFormResponse<AppInfo2>() {
                    @Override
                    public void success(AppInfo2 evaluateDialogConfigBean) {
                        // 判断是否可以评价
                        if (evaluateDialogConfigBean == null || !evaluateDialogConfigBean.isPopAndComment()) {
                            // Reached for a null config or one whose isPopAndComment is false;
                            // with no listener nothing happens.
                            if (listener != null) {
                                listener.canntShowEvaluteDialog();
                            }
                        } else {
                            EvaluateDialog dialog = factory.createDialog(evaluateDialogConfigBean);

                            // A null dialog from the factory keeps any dialog stored earlier in
                            // place.
                            if (dialog != null) {
                                CommentDialogPresenter.this.dialog = dialog;
                            }

                            // With a listener, showing is left to it, and it may receive null;
                            // without one, the dialog shows itself only if it exists.
                            if (listener != null) {
                                listener.canShowEvaluteDialog(dialog);
                            } else if (dialog != null) {
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        // A failed request is reported only as not showable; code and message are
                        // not passed on, and with no listener nothing happens.
                        if (listener != null) {
                            listener.canntShowEvaluteDialog();
                        }
                    }
                })
                .build()
                .postBody(map);
    }

    /**
     * Tells the gateway that the user closed the dialog for this application code; both outcomes
     * are only logged, with no toast and no change to the stored dialog.
     */
    public void closeEvaluateDialog(Activity activity, String applicationCode) {
        Map<String, String> map = new HashMap<>();
        map.put("applicationCode", applicationCode);

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.API_close_comment_page))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        Logger2.writeInfo("business_base_log", "用户主动关闭通用弹窗接口调用成功：" + result, 3);
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        Logger2.writeError("business_base_log", "用户主动关闭通用弹窗接口调用失败:" + message, 3);
                    }
                })
                .build()
                .postBody(map);
    }
}
