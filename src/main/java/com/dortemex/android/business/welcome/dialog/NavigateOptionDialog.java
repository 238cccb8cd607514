/*
 * Bottom dialog that lists ways to reach a destination address. It offers one row for each
 * installed map app, found by package name, and then always adds copy-address and cancel rows.
 * newInstance stores the address in the dialog's Bundle. setData must supply an Activity before
 * the dialog binds, because bindData leads to initViewData, which reads the address, builds the
 * list and casts the context to Activity. A tap on a row switches on its button code: map rows
 * launch that app with the encoded address, copy puts the address on the clipboard, and cancel
 * closes the dialog.
 */
package com.dortemex.android.business.welcome.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.dialog.adapter.NavigateOptionAdapter;
import com.dortemex.android.business.welcome.dialog.model.NavigateOptionModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.web.utils.CheckAppExistUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class NavigateOptionDialog extends BaseDialog {

    /**
     * Set only by setData; it must be an Activity, because initViewData casts it.
     */
    private Context context;
    private LinearLayout rootLayout;
    private NavigateOptionAdapter adapter;
    private String destinationAddress;
    private IDispatchTwoResultCallback<Boolean, String> resultCallback;

    /**
     * An empty or null address does nothing. On success it closes the dialog and shows a toast;
     * any exception is swallowed, and the dialog stays open.
     */
    private void copy(String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", content);
            if (cm != null) {
                cm.setPrimaryClip(clipData);
            }
            dismissAllowingStateLoss();
            ToastUtil2.getInstance().showShort(context, "复制成功");
        } catch (Exception e) {

        }
    }

    /**
     * Rows appear in a fixed order: the installed map apps in the checked order, then copy, then
     * cancel. With no map app installed, only copy and cancel are shown. Cancel uses a separate
     * grey color resource.
     */
    private void initNavigateOptions(Activity activity) {

        List<NavigateOptionModel> data = new ArrayList<>();
        if (CheckAppExistUtils.isAppAvailable(activity, "com.baidu.BaiduMap")) {
            NavigateOptionModel optionModel1 = new NavigateOptionModel();
            optionModel1.setButtonCode("baidu");
            optionModel1.setButtonName("百度地图");
            optionModel1.setButtonColor(ContextCompat.getColor(activity, R.color.business_welcome_0A0F1A));
            data.add(optionModel1);
        }
        if (CheckAppExistUtils.isAppAvailable(activity, "com.autonavi.minimap")) {
            NavigateOptionModel optionModel1 = new NavigateOptionModel();
            optionModel1.setButtonCode("gaode");
            optionModel1.setButtonName("高德地图");
            optionModel1.setButtonColor(ContextCompat.getColor(activity, R.color.business_welcome_0A0F1A));
            data.add(optionModel1);
        }

        if (CheckAppExistUtils.isAppAvailable(activity, "com.tencent.map")) {
            NavigateOptionModel optionModel1 = new NavigateOptionModel();
            optionModel1.setButtonCode("tencent");
            optionModel1.setButtonName("腾讯地图");
            optionModel1.setButtonColor(ContextCompat.getColor(activity, R.color.business_welcome_0A0F1A));
            data.add(optionModel1);
        }

        NavigateOptionModel copyAddress = new NavigateOptionModel();
        copyAddress.setButtonCode("copy");
        copyAddress.setButtonName("复制地址");
        copyAddress.setButtonColor(ContextCompat.getColor(activity, R.color.business_welcome_305DF0));
        data.add(copyAddress);

        NavigateOptionModel cancelModel = new NavigateOptionModel();
        cancelModel.setButtonCode("cancel");
        cancelModel.setButtonName("取消");
        cancelModel.setButtonColor(ContextCompat.getColor(activity, R.color.business_welcome_666F80));
        data.add(cancelModel);
        adapter.setNewData(data);

    }

    /**
     * A null Bundle leaves destinationAddress null, and a missing key gives "". Either way copy
     * does nothing.
     */
    private void initViewData(ViewHolder viewHolder) {
        if (getOtherData() != null) {
            destinationAddress = getOtherData().getString("destinationAddress", "");
        }

        RecyclerView recyclerView = viewHolder.getView(R.id.rv_view);
        rootLayout = viewHolder.getView(R.id.ll_root_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NavigateOptionAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            List<NavigateOptionModel> data = adapter.getData();
            // The bounds and null checks guard against a tap reaching a position that is no longer
            // in the data.
            if (position > -1 && position < data.size()) {
                NavigateOptionModel option = data.get(position);
                if (option != null) {
                    String buttonCode = option.getButtonCode();
                    if (ObjectUtil.checkNotNull(buttonCode)) {
                        switch (buttonCode) {
                            case "cancel":
                                dismissAllowingStateLoss();
                                break;
                            case "copy":
                                copy(destinationAddress);
                                break;
                            case "baidu":
                                // The address is encoded, so characters such as & or # in it do
                                // not change how the URI is read.
                                String url = "intent://map/direction?destination=" + Uri.encode(destinationAddress) + "&mode=driving&src=示例商户|示例商户#Intent;" +
                                        "scheme=bdapp;package=com.baidu.BaiduMap;end";
                                Intent intent;
                                try {
                                    intent = Intent.getIntent(url);
                                    context.startActivity(intent);
                                    dismissAllowingStateLoss();
                                } catch (URISyntaxException | ActivityNotFoundException e) {

                                }
                                break;
                            case "gaode":
                                // Targets the app by package with ACTION_VIEW, so only that app
                                // can handle the map URI.
                                Intent mapIntent = new Intent();
                                mapIntent.setAction(Intent.ACTION_VIEW);
                                mapIntent.setPackage("com.autonavi.minimap");
                                mapIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                try {
                                    mapIntent.setData(Uri.parse("androidamap://viewMap?sourceApplication=ExampleMerchantAndroid" +
                                            "&poiname=" + Uri.encode(destinationAddress) + "&dev=1"));
                                    context.startActivity(mapIntent);
                                    dismissAllowingStateLoss();
                                } catch (Exception e) {

                                }
                                break;
                            case "tencent":
                                // Only the data URI is set, so the system resolves the qqmap
                                // scheme to whichever installed app handles it; a failed launch
                                // keeps the dialog open.
                                StringBuilder directionUrl = new StringBuilder("qqmap://map/");
                                directionUrl.append("routeplan?").append("type=drive")
                                        .append("&to=").append(Uri.encode(destinationAddress))
                                        .append("&coord_type=GPS").append("&referer=示例商户|示例商户");
                                try {
                                    mapIntent = new Intent();
                                    mapIntent.setData(Uri.parse(directionUrl.toString()));
                                    context.startActivity(mapIntent);
                                    dismissAllowingStateLoss();
                                } catch (Exception e) {

                                }
                                break;
                        }
                    }
                }
            }

        });
        initNavigateOptions((Activity) context);
    }

    /**
     * The Bundle key must match the one read in initViewData. The layout is placed at the bottom
     * with full width and wrapped height.
     */
    public static NavigateOptionDialog newInstance(String destinationAddress) {
        NavigateOptionDialog dialog = new NavigateOptionDialog();
        Bundle oo = new Bundle();
        oo.putString("destinationAddress", destinationAddress);
        dialog.configs(ViewGroup.LayoutParams.MATCH_PARENT, R.layout.business_welcome_layout_navigation_dialog, -1, ViewGroup.LayoutParams.WRAP_CONTENT, BaseDialog.LayoutIndexs.Bottom, oo);
        return dialog;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        if (viewHolder != null) {
            initViewData(viewHolder);
        }
    }

    /**
     * Must be called before the dialog binds its views; resultCallback is only stored here.
     */
    public void setData(Activity context, IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

}
