/*
 * Shows a bottom dialog saying that functions have been taken down, in one of three styles chosen
 * by the type string passed to newInstance. newInstance stores the type in a bundle, and bindData
 * reads it back. bindData then sets the title, the highlighted hint, the contact text and the
 * click handlers. setData should supply the Activity and listener before the user taps, because
 * the contact and download handlers start screens from that Activity. Every click handler reports
 * the click to the analytics helper after doing its own work.
 */
package com.dortemex.android.business.homepage.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.inter.FunctionDialogDismissListener;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import org.jetbrains.annotations.Nullable;

/**
 * 禁用功能弹窗（功能下线弹窗）
 */
public class DisableFunctionDialog extends BaseDialog {
    /**
     * Read in initViewData. It stays null when there is no extra data and becomes an empty string
     * when the key is missing; in both cases no style branch matches.
     */
    private String dialogType;
    /**
     * 显示弹窗类型-拿掉所有兰虎的显示样式
     */
    private static final String IS_SHOP_LANHU_DISABLE_ALL = "is_shop_lanhu_disable_all";
    /**
     * 显示弹窗类型-拿掉大部分兰虎的显示样式
     */
    private static final String IS_SHOP_LANHU_DISABLE_MOST = "is_shop_lanhu_disable_most";
    /**
     * 显示弹窗类型-拿掉面板页兰虎的显示样式
     */
    private static final String IS_SHOP_LANHU_DISABLE_TAB = "is_shop_lanhu_disable_tab";
    /**
     * Optional; only the known button calls it, and a null listener is skipped.
     */
    private FunctionDialogDismissListener listener;
    /**
     * Set through setData; used to open the customer-service page and to start the app-market
     * intent.
     */
    private Activity activity;

    /**
     * 设置部分字体颜色和字体样式
     */
    private Spannable buildHighlightText(@StringRes int stringId, int start, int end) {
        // The whole string first gets the regular 16 style in gray, then start..end is overlaid
        // with the medium style in red, so only that slice stands out. Both indices refer to the
        // resolved string, and setSpan throws IndexOutOfBoundsException if end goes past its
        // length.
        SpannableString spannableString = new SpannableString(getString(stringId));
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.UIKIT_CN16_regular24), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray700)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(getContext(), R.style.UIKIT_CN16_medium24), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red500)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 跳转到在线客服
     */
    private void openCustomerService(Activity activity) {
        // Opens the knowledge-base customer-service H5 page without a native title bar. The same
        // URL is set as both the release and the work URL, so the page is the same whichever one
        // the router reads.
        H5Config config = new H5Config();
        config.setNeedBar(false);
        config.setTitle("客服");
        // The host comes from AppConfig, so the path is appended to whatever host the current
        // configuration supplies.
        String url = AppConfig.getH5Host() + "/lanhuBase/knowledge-base/#/customerService/index?isEntrance=true";
        config.setReleaseUrl(url);
        config.setWorkUrl(url);
        RouterHelper.goActivityByRouterWithH5Config(activity, Uri.parse("/h5/commonOrigin"), config);
    }

    private void initViewData(ViewHolder holder) {
        // Without extra data this step is skipped and dialogType keeps its previous value.
        if (ObjectUtil.checkNotNull(getOtherData())) {
            dialogType = getOtherData().getString("dialogType", "");
        }
        THButton btLDFDKnown = holder.getView(R.id.bt_ldfd_known);
        THButton btLDFDDownload = holder.getView(R.id.bt_ldfd_download);
        THTextView tvLDFDHint1 = holder.getView(R.id.tv_ldfd_hint1);
        View viewLDFDTransparent = holder.getView(R.id.view_ldfd_transparent);
        THTextView tvLDFDTitle = holder.getView(R.id.tv_ldfd_dialog_title);
        LinearLayout llContactService = holder.getView(R.id.ll_ldfd_contact_service);
        THTextView tvRightArrow = holder.getView(R.id.tv_ldfd_right_arrow);
        THTextView tvLDFDContactService = holder.getView(R.id.tv_ldfd_contact);
        // The tab and most styles make the contact row clickable and show the arrow. The all style
        // shows the consultant text, hides the arrow and attaches no listener to the row.
        if (TextUtils.equals(dialogType, IS_SHOP_LANHU_DISABLE_TAB)) {
            tvLDFDTitle.setText(getString(R.string.home_page_disable_dialog_title_to_take_down));
            // The range 21 to 28 marks seven characters of the tab hint; it has to move whenever
            // that string resource text changes.
            tvLDFDHint1.setText(buildHighlightText(R.string.home_page_disable_dialog_hint1_tab, 21, 28));
            tvLDFDContactService.setText(getString(R.string.home_page_contact_service));
            tvRightArrow.setVisibility(View.VISIBLE);
            llContactService.setOnClickListener(this::onContactServiceClick);
        } else if (TextUtils.equals(dialogType, IS_SHOP_LANHU_DISABLE_MOST)) {
            tvLDFDTitle.setText(getString(R.string.home_page_disable_dialog_title_take_down));
            // The most and all hints share the range 20 to 27, which is also seven characters but
            // starts one earlier than the tab hint.
            tvLDFDHint1.setText(buildHighlightText(R.string.home_page_disable_dialog_hint1_most, 20, 27));
            tvLDFDContactService.setText(getString(R.string.home_page_contact_service));
            tvRightArrow.setVisibility(View.VISIBLE);
            // onConsultantClick opens the same customer-service page as onContactServiceClick.
            llContactService.setOnClickListener(this::onConsultantClick);
        } else if (TextUtils.equals(dialogType, IS_SHOP_LANHU_DISABLE_ALL)) {
            tvLDFDTitle.setText(getString(R.string.home_page_disable_dialog_title_take_down));
            tvLDFDHint1.setText(buildHighlightText(R.string.home_page_disable_dialog_hint1_all, 20, 27));
            tvLDFDContactService.setText(getString(R.string.home_page_contact_consultant));
            tvRightArrow.setVisibility(View.GONE);
        }
        // Closing, downloading and acknowledging are wired for every style, even when dialogType
        // matched none of them.
        viewLDFDTransparent.setOnClickListener(this::onCloseClick);
        btLDFDDownload.setOnClickListener(this::onDownloadClick);
        btLDFDKnown.setOnClickListener(this::onKnownClick);
    }

    /**
     * 联系客服
     */
    @SensorsDataInstrumented
    private void onContactServiceClick(View view) {
        openCustomerService(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 联系客服
     */
    @SensorsDataInstrumented
    private void onConsultantClick(View view) {
        openCustomerService(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 关闭窗口
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 按手机厂商跳转对应应用市场下载
     */
    @SensorsDataInstrumented
    private void onDownloadClick(View view) {
        try {
            Uri uri;
            // The manufacturer is lowercased so brands match regardless of case. A null
            // manufacturer leaves brand empty and falls through to the web page.
            String manufacturer = Build.MANUFACTURER;
            String brand = "";
            if (ObjectUtil.checkNotNull(manufacturer)) {
                brand = manufacturer.toLowerCase();
            }
            if ("huawei".equals(brand)) {
                uri = Uri.parse("appmarket://details?id=com.zhuque.standard");
            } else if ("xiaomi".equals(brand)) {
                uri = Uri.parse("market://details/detailmini?id=com.zhuque.standard");
            } else if ("oppo".equals(brand) || "realme".equals(brand) || "oneplus".equals(brand)) {
                uri = Uri.parse("market://details?id=com.zhuque.standard");
            } else if ("vivo".equals(brand)) {
                uri = Uri.parse("market://details?id=com.zhuque.standard");
            } else if ("honor".equals(brand)) {
                uri = Uri.parse("honormarket://details?id=com.zhuque.standard");
            } else {
                uri = Uri.parse("https://mobile.shop.example/zhuqueyun");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets the market or browser start in its own task, outside the
            // current one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onKnownClick(View view) {
        // Only this button notifies the listener; closing through the transparent area or through
        // download does not.
        if (listener != null) {
            listener.onFunctionDialogDismiss();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 弹窗初始化
     *
     * @param type 弹窗样式
     */
    public static DisableFunctionDialog newInstance(String type) {
        // The type goes into a bundle under the same dialogType key that initViewData reads back.
        DisableFunctionDialog dialog = new DisableFunctionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialogType", type);
        // Uses full width, wrapped height and the Bottom layout index.
        dialog.configs(-1, R.layout.layout_disable_function_dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, LayoutIndexs.Bottom, bundle);
        return dialog;
    }

    @Override
    public void bindData(ViewHolder holder) {
        // A null holder skips all text setup and listener wiring.
        if (holder != null) {
            initViewData(holder);
        }
    }


    /**
     * 初始化数据
     */
    public void setData(Activity activity, @Nullable FunctionDialogDismissListener listener) {
        // The dialog keeps these references until setData is called again.
        this.listener = listener;
        this.activity = activity;
    }
}
