/*
 * Offers share actions for a ShareInfo given as a dialog argument: share to the WEIXIN media,
 * share to the WEWORK media after a storage permission check, copy the page link, or cancel.
 * newInstance puts the ShareInfo into a Bundle under "mData" and configures a full-size, centred
 * layout. bindData reads the ShareInfo back and wires the four buttons. Both share paths build a
 * fresh ConfigurableShareEntity from shareInfo, wrap it in a one-item ShareInfo2 list and hand
 * that to the CommonShareManager instance before asking it to share.
 */
package com.dortemex.android.business.shop.shop.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.ShareInfo;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.share.CommonShareManager;
import com.dortemex.android.lib.share.model.ConfigurableShareEntity;
import com.dortemex.android.lib.share.model.ThumbnailImage;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import shareinfo.ShareInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分享弹窗
 */
public class ShareMsgDialog extends BaseDialog {

    /**
     * Set by readArguments during bindData. Every share and copy action reads its fields, so no
     * click handler can work before the view is bound.
     */
    private ShareInfo shareInfo;

    /**
     * Overwritten by each share call.
     */
    private ConfigurableShareEntity shareEntity;

    /**
     * The ShareInfo travels in the Bundle under "mData", the same key that readArguments reads. If
     * either key changes, the other must change with it.
     */
    public static ShareMsgDialog newInstance(ShareInfo shareInfo) {
        ShareMsgDialog dialog = new ShareMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mData", shareInfo);
        dialog.configs(ViewGroup.LayoutParams.MATCH_PARENT, R.layout.business_shop_share_msg_dialog,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
            LayoutIndexs.Center, bundle);
        return dialog;
    }

    @Override
    public void bindData(@NonNull ViewHolder holder) {
        // Arguments are read before the buttons are wired, so shareInfo is already set when any
        // click handler can first run.
        if (holder != null) {
            readArguments();
            bindButtons(holder);
        }
    }

    private void bindButtons(ViewHolder holder) {
        // The view with id tv_dialog_to_wework goes to onSaveClick. That method runs the storage
        // permission request and then shareToWeWork.
        holder.getView(R.id.iv_dialog_cancel).setOnClickListener(this::onCancelClick);
        holder.getView(R.id.tv_dialog_to_weChat).setOnClickListener(this::onWeChatClick);
        holder.getView(R.id.tv_dialog_to_wework).setOnClickListener(this::onSaveClick);
        holder.getView(R.id.tv_dialog_copy_link).setOnClickListener(this::onCopyLinkClick);
    }

    private void readArguments() {
        // Casts the "mData" entry of the base dialog's stored data back to ShareInfo.
        this.shareInfo = (ShareInfo) getOtherData().getSerializable("mData");
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onWeChatClick(View view) {
        // Starts the share first and only then closes the dialog.
        shareToWeiXin();
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View view) {
        // With no activity, nothing is requested or shared, but the click is still tracked. If
        // permission is granted, the dialog shares and then closes. If it is refused, the dialog
        // stays open and shows a toast asking for storage permission.
        if(getActivity() != null){
            PermissionRequester.requestStorage(getActivity(), new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    shareToWeWork();
                    dismiss();
                }

                @Override
                public void onUserCancelPermission(String... permissionResult) {
                    ToastUtil2.getInstance().showShort(getContext(), "保存失败，请授予存储权限");
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCopyLinkClick(View view) {
        copyLink();
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Fills the entity from the page URL, description, title and thumbnail image of shareInfo. It
     * passes the entity to the CommonShareManager instance inside a ShareInfo2 list, tags it with
     * media "WEIXIN" and share type 0, and finally calls shareToWeiXinFriend with the host
     * activity.
     */
    private void shareToWeiXin() {
        shareEntity = new ConfigurableShareEntity();
        shareEntity.setTargetUrl(shareInfo.pageUrl);
        shareEntity.setDescription(shareInfo.shareDesc);
        shareEntity.setTitle(shareInfo.shareTitle);
        ThumbnailImage image = new ThumbnailImage(getContext(), shareInfo.shareImg);
        shareEntity.setThumbnailImage(image);
        ShareInfo2 shareInfo2 = new ShareInfo2();
        List<ConfigurableShareEntity> shareList = new ArrayList<ConfigurableShareEntity>();
        shareList.add(shareEntity);
        shareInfo2.setShareList(shareList);
        CommonShareManager shareManager = CommonShareManager.getInstance();
        shareManager.setShareInfoEntity(shareInfo2);
        shareEntity.setMedia("WEIXIN");
        shareEntity.setShareType(0);
        shareManager.shareToWeiXinFriend(getActivity());
    }

    /**
     * Follows the same steps as shareToWeiXinFriend's path, but with media "WEWORK". It also sets
     * an app name plus an agent id, an app id and a schema before calling shareToWeWork.
     */
    private void shareToWeWork() {
        shareEntity = new ConfigurableShareEntity();
        shareEntity.setTargetUrl(shareInfo.pageUrl);
        shareEntity.setDescription(shareInfo.shareDesc);
        shareEntity.setTitle(shareInfo.shareTitle);
        ThumbnailImage image = new ThumbnailImage(getContext(), shareInfo.shareImg);
        shareEntity.setThumbnailImage(image);
        ShareInfo2 shareInfo2 = new ShareInfo2();
        List<ConfigurableShareEntity> shareList = new ArrayList<ConfigurableShareEntity>();
        shareList.add(shareEntity);
        shareInfo2.setShareList(shareList);
        CommonShareManager shareManager = CommonShareManager.getInstance();
        shareManager.setShareInfoEntity(shareInfo2);
        shareEntity.setMedia("WEWORK");
        shareEntity.setShareType(0);
        shareEntity.setAppName("示例应用");
        // Which agent id, app id and schema are set depends on whether the login dispatch service
        // reports the current user as an employee. Both branches set the same three fields, each
        // with its own constants.
        if(THServiceManager.get(ILoginDispatch.class).currentIsTHEmployee()){
            shareEntity.setAgentId("YOUR_EMPLOYEE_AGENT_ID");
            shareEntity.setAppId("YOUR_EMPLOYEE_CORP_ID");
            shareEntity.setSchema("YOUR_EMPLOYEE_SCHEMA");
        }else{
            shareEntity.setAgentId("YOUR_MERCHANT_AGENT_ID");
            shareEntity.setAppId("YOUR_MERCHANT_CORP_ID");
            shareEntity.setSchema("YOUR_MERCHANT_SCHEMA");
        }
        shareManager.shareToWeWork(getActivity());
    }

    /**
     * Copies pageUrl with the message "复制成功". The lambda shows whatever text UiHelper passes back,
     * together with its context, as a centred toast.
     */
    private void copyLink() {
        String link = shareInfo.pageUrl;
        UiHelper.copy(getActivity(), link, "复制成功", (context, text) -> {
            showCopySuccess(context, text);
        });
    }

    /**
     * Shows the given text as a toast centred on screen, using the context that the copy callback
     * supplies.
     */
    private static void showCopySuccess(Context context, String text) {
        ToastUtil2.getInstance().showCenterToast(context, text);
    }
}
