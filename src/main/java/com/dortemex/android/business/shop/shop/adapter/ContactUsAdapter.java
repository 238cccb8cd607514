/*
 * Binds contact rows with a title, name, masked phone and optional description, and lets a tap on
 * the phone icon start a call. The tap runs onPhoneClick, then dialPhone, which asks for call
 * permission and then shows a confirm dialog; only that dialog's confirm button reaches callPhone.
 * mContext is cast to Activity along this path, so the adapter must be given an Activity context.
 * jumpSuggestV2 uses no row data: it builds a feedback page URL and opens it through the router.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.GroupModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.dialog.THDialogHelper;

import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import java.net.URLEncoder;

public class ContactUsAdapter extends BaseQuickAdapter<GroupModel, BaseViewHolder> {

    public ContactUsAdapter() {
        super(R.layout.item_shop_contact_list);
    }

    /**
     * Permission denial does nothing; a grant shows a confirm dialog whose cancel button only
     * dismisses it.
     */
    private void dialPhone(final String phoneNum) {
        PermissionRequester.requestCallPhone((Activity) mContext, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                THDialogHelper.showDialog((Activity) mContext,
                        "确定拨号吗？",
                        "电话：" + phoneNum,
                        false,
                        "确定",
                        (dialog) -> {
                            callPhone(phoneNum, dialog);
                        }, "取消", BaseDialog::dismiss);
            }

            @Override
            public void onUserCancelPermission(String... deniedPermissions) {

            }
        });
    }

    /**
     * The dialog is dismissed first, then the full, unmasked number is handed to UiHelper.doCall.
     */
    private void callPhone(final String phoneNum, final BaseDialog dialog) {
        dialog.dismiss();
        UiHelper.doCall(mContext, phoneNum);
    }


    @Override
    protected void convert(BaseViewHolder helper, final GroupModel item) {
        helper.setText(R.id.tv_title, item.itemTitle);
        helper.setText(R.id.tv_name, item.itemUserName);
        TextView tv = helper.getView(R.id.tv_phone);
        // An empty phone clears the text explicitly so a recycled row shows no old number.
        if (!TextUtils.isEmpty(item.itemUserPhone)) {
            tv.setText(changPhoneNumber(item.itemUserPhone));
        } else {
            tv.setText("");
        }

        if (!TextUtils.isEmpty(item.itemExtraInfo)) {
            helper.setVisible(R.id.tv_description, true);
            helper.setText(R.id.tv_description, item.itemExtraInfo);
        } else {
            helper.setText(R.id.tv_description, "");
            helper.setVisible(R.id.tv_description, false);
        }

        ImageView phone = helper.getView(R.id.iv_phone);
        // The listener is replaced on every bind, so it always holds this row's item and not one
        // from an earlier row that used this view.
        phone.setOnClickListener((v) -> onPhoneClick(item ,v));

    }

    /**
     * Keeps the first three characters and those from index 7 to 10, with four asterisks between
     * them; for example 12345678901 becomes 123****8901. Input of 10 characters or fewer returns
     * an empty string, and any characters after index 10 are dropped.
     */
    public String changPhoneNumber(String phone) {
        if (phone.length() > 10) {
            StringBuilder num = (new StringBuilder()).append(phone.substring(0, 3));
            String middle = phone.substring(3, 7);
            num.append(middle.replace(middle, "****")).append(phone.substring(7, 11));
            return num.toString();
        }
        return "";
    }

    @SensorsDataInstrumented
    private void onPhoneClick(GroupModel item, View view) {
        // A null phone skips dialing, but the click is still reported to the tracker.
        if (item.itemUserPhone != null) dialPhone(item.itemUserPhone);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void jumpSuggestV2(Activity activity, String orderCode, boolean isEntrance, String uploadImage) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(false);
        h5Config.setTitle("");
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AppConfig.getH5Host()).append("/lanhuBase/knowledge-base/#/customerService/feedback");
        // For example isEntrance true and orderCode A1 give
        // .../feedback?isEntrance=true&pageCode=A1; orderCode is appended as is, while uploadImage
        // is URL-encoded as UTF-8.
        urlBuilder.append("?").append("isEntrance=").append(isEntrance);

        if (!TextUtils.isEmpty(orderCode)) {
            urlBuilder.append("&").append("pageCode=").append(orderCode);
        }

        if (!TextUtils.isEmpty(uploadImage)) {
            try {
                urlBuilder.append("&").append("imgurl=").append(URLEncoder.encode(uploadImage, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same URL is set for the release, ut and work entries, so all three point at one
        // page.
        String urlStr = urlBuilder.toString();
        h5Config.setReleaseUrl(urlStr);
        h5Config.setUtUrl(urlStr);
        h5Config.setWorkUrl(urlStr);
        RouterHelper.goActivityByRouterWithH5Config(activity, Uri.parse("/h5/commonOrigin"), h5Config);
    }
}
