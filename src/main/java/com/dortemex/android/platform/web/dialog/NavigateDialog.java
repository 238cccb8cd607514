/*
 * Shows a bottom dialog that lists map navigation choices and reports which one was tapped through
 * a callback. A caller builds it with newInstance and must call setData before the views are
 * bound, because binding reads the stored context and the click handler calls the stored listener.
 * Binding creates the RecyclerView adapter and fills it with Baidu, Gaode and a final cancel
 * entry, optionally dropping map entries whose packages isAppAvailable rejects. A click on a known
 * entry dismisses the dialog and passes true plus that entry's button code to the listener.
 */
package com.dortemex.android.platform.web.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.web.R;
import com.dortemex.android.platform.web.utils.CheckAppExistUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class NavigateDialog extends BaseDialog {

    private LinearLayout ll_root_layout;

    private NavigateOptionAdapter navigateOptionAdapter;

    /**
     * Defaults to false, so without setData both map entries are listed and no package lookup
     * happens.
     */
    private boolean isNeedCheckInstallApp = false; //是否需要检查是否有安装App

    private Context mContext;

    /**
     * Must be set through setData before any entry is clicked, since the click handler calls it
     * directly.
     */
    private IDispatchTwoResultCallback<Boolean, String> dialogListener;

    /**
     * Placement and size come from the values passed to BaseDialog.configs; callers still need
     * setData before the dialog binds its views.
     */
    public static NavigateDialog newInstance() {
        NavigateDialog dialog = new NavigateDialog();

        dialog.configs(-1, R.layout.platform_web_layout_navigation_dialog, -1, -2, BaseDialog.LayoutIndexs.Bottom, null);

        return dialog;
    }

    @Override
    public void bindData(ViewHolder holder) {
        if (holder != null) {
            initViewData(holder);
        }
    }

    private void initViewData(ViewHolder holder) {
        RecyclerView rv_view = (RecyclerView) holder.getView(R.id.rv_view);
        ll_root_layout = (LinearLayout) holder.getView(R.id.ll_root_layout);

        rv_view.setLayoutManager(new LinearLayoutManager(mContext));
        navigateOptionAdapter = new NavigateOptionAdapter();
        rv_view.setAdapter(navigateOptionAdapter);

        // The range check drops stale or -1 positions; with three entries listed, only positions 0
        // to 2 pass.
        navigateOptionAdapter.setOnItemClickListener(((adapter, view, position) -> {
            List<NavigateOptionModel> navigateOptionModelList = navigateOptionAdapter.getData();
            if (!(position > -1 && position < navigateOptionModelList.size())) return;

            NavigateOptionModel navigateOptionModel = navigateOptionModelList.get(position);
            if (navigateOptionModel == null) return;

            String buttonCode = navigateOptionModel.getButtonCode();
            // A code outside the three cases, or one failing checkNotNull, leaves the dialog open
            // and skips the callback. The three cases act alike, so the listener tells them apart
            // only by buttonCode, and cancel also arrives with true.
            if (ObjectUtil.checkNotNull(buttonCode)) {
                switch (buttonCode) {
                    case "baidu":
                        dismissAllowingStateLoss();
                        dialogListener.callback(true, buttonCode);
                        break;
                    case "gaode":
                        dismissAllowingStateLoss();
                        dialogListener.callback(true, buttonCode);
                        break;
                    case "cancel":
                        dismissAllowingStateLoss();
                        dialogListener.callback(true, buttonCode);
                        break;
                }

            }
        }));

        // The cast holds when mContext came from setData, which only accepts an Activity.
        initNavigateOptions((Activity) this.mContext);
    }

    private void initNavigateOptions(Activity activity) {
        if (ObjectUtil.checkNull(activity)) {
            Logger2.e("地图导航-初始化数据列表-activity参数为null，抛出异常");
            return;
        }

        List<NavigateOptionModel> navigateOptionModelList = new ArrayList<>();

        // With the check off, the short-circuit skips isAppAvailable. With it on and only the
        // Gaode package available, the list ends as gaode then cancel, and gaode gets the
        // first-row styling.
        if (!isNeedCheckInstallApp || CheckAppExistUtils.isAppAvailable(activity, "com.baidu.BaiduMap")) {
            NavigateOptionModel baiduMapModel = new NavigateOptionModel();
            baiduMapModel.setButtonCode("baidu");
            baiduMapModel.setButtonName("百度地图");
            baiduMapModel.setButtonColor(ContextCompat.getColor(activity, R.color.platform_web_0A0F1A));
            navigateOptionModelList.add(baiduMapModel);
        }

        if (!isNeedCheckInstallApp || CheckAppExistUtils.isAppAvailable(activity, "com.autonavi.minimap")) {
            NavigateOptionModel gaoDeMapModel = new NavigateOptionModel();
            gaoDeMapModel.setButtonCode("gaode");
            gaoDeMapModel.setButtonName("高德地图");
            gaoDeMapModel.setButtonColor(ContextCompat.getColor(activity, R.color.platform_web_0A0F1A));
            navigateOptionModelList.add(gaoDeMapModel);
        }

        NavigateOptionModel cancelModel = new NavigateOptionModel();
        cancelModel.setButtonCode("cancel");
        cancelModel.setButtonName("取消");
        cancelModel.setButtonColor(ContextCompat.getColor(activity, R.color.platform_web_666F80));
        navigateOptionModelList.add(cancelModel);

        // setNewData swaps in the fresh list, so each bind rebuilds the entries rather than
        // appending to them.
        navigateOptionAdapter.setNewData(navigateOptionModelList);
    }

    /**
     * Call before the dialog binds its views; the Activity is kept as the context for the layout
     * manager, the color lookups and the package checks.
     */
    public void setData(Activity mContext, boolean isNeedCheckInstallApp, IDispatchTwoResultCallback<Boolean, String> dialogListener) {
        this.mContext = mContext;
        this.dialogListener = dialogListener;
        this.isNeedCheckInstallApp = isNeedCheckInstallApp;
    }

    /**
     * Two-value callback; this dialog calls it with a Boolean flag and the String button code.
     */
    public interface IDispatchTwoResultCallback<T, R> {
        public void callback(T t, R r);
    }
}
