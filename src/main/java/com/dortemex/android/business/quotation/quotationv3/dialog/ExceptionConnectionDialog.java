/*
 * Shows a bottom dialog where the user picks which exception items, identified by serial number,
 * to connect to one quotation product, then submits that choice. newInstance packs the product
 * name, the error item list, a semicolon-joined string of already connected serial numbers and the
 * sheet, item and SKU identifiers into a Bundle, and initViewData reads them back when bindData
 * runs. The row click handler keeps connectedSerialNumbers and each item's connect flag in step.
 * onConfirmClick joins the list back into one string and sends it through QuotationHelper, whose
 * success and failure callbacks dismiss the dialog.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper;
import com.dortemex.android.business.quotation.quotationv2.model.ProductConnectExceptionModel;
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem;
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationProductAndExceptionAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

/**
 * 连接异常弹框
 */
public class ExceptionConnectionDialog extends BaseDialog {

    /**
     * Rows shown in the list; these same instances are changed when rows are toggled or the dialog
     * is cancelled.
     */
    private ArrayList<SecondCheckErrorItem> checkErrorItems;

    /**
     * Serial numbers currently selected for connection; initViewData replaces this with the parsed
     * Bundle string, which can be null.
     */
    private ArrayList<String> connectedSerialNumbers = new ArrayList<>();

    // 报价单ID
    private int offerSheetId;

    // 商品ID
    private int offerOrderItemId;

    // 销售商品类型
    private String skuType;

    // 商品名称
    private String productName;

    /**
     * 编号集合，拼成英文分号分隔的字符串
     */
    private String joinSerialNumbers(@NonNull ArrayList<String> connectedSerialNumbers) {
        // Example: ["A","B","C"] becomes "A;B;C", because a separator follows every element except
        // the last; an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        if(ObjectUtil.checkNotNull(connectedSerialNumbers)) {
            for (int i = 0; i < connectedSerialNumbers.size(); i++) {
                stringBuilder.append(connectedSerialNumbers.get(i));
                if (i != connectedSerialNumbers.size() - 1) {
                    stringBuilder.append(";");
                }
            }
        }
        return stringBuilder.toString();
    }

    private void initViewData(ViewHolder holder) {

        holder.getView(R.id.layout_connection).setVisibility(View.VISIBLE);
        RecyclerView rvConnection = (RecyclerView) holder.getView(R.id.rv_connection);
        rvConnection.setVisibility(View.GONE);
        // These keys must match the ones written in newInstance.
        checkErrorItems = (ArrayList<SecondCheckErrorItem>) getOtherData().getSerializable("secondCheckErrorItemList");
        connectedSerialNumbers = parseSerialNumbers(getOtherData().getString("exceptionItemId"));
        offerSheetId = getOtherData().getInt("offerSheetId");
        offerOrderItemId = getOtherData().getInt("offerOrderItemId");
        skuType = getOtherData().getString("skuType");
        productName = getOtherData().getString("productName");
        TextView tvProductName = (TextView) holder.getView(R.id.tv_product_name);
        tvProductName.setVisibility(View.VISIBLE);
        tvProductName.setText(productName);

        // Pre-marks rows whose serial number is in the incoming selection, so reopening the dialog
        // shows the earlier choice as checked; TextUtils.equals also treats two nulls as equal.
        if (ObjectUtil.checkNotNull(connectedSerialNumbers)) {
            for (SecondCheckErrorItem errorItem : checkErrorItems) {
                for (String connectedSerialNumber : connectedSerialNumbers) {
                    if (TextUtils.equals(connectedSerialNumber, errorItem.getSerialNumber())) {
                        errorItem.setConnect(true);
                    }
                }
            }
        }
        QuotationProductAndExceptionAdapter adapter = new QuotationProductAndExceptionAdapter();
        adapter.setNewData(checkErrorItems);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The parsed list is null when the Bundle string was null, so the first click creates
            // a fresh list.
            if (ObjectUtil.checkNull(connectedSerialNumbers)) {
                connectedSerialNumbers = new ArrayList<>();
            }
            // Toggling keeps the list and the flag consistent: remove drops only the first
            // matching serial, and add appends without checking for an existing entry.
            if (checkErrorItems.get(position).isConnect()) {
                connectedSerialNumbers.remove(checkErrorItems.get(position).getSerialNumber());
                checkErrorItems.get(position).setConnect(false);
            } else {
                connectedSerialNumbers.add(checkErrorItems.get(position).getSerialNumber());
                checkErrorItems.get(position).setConnect(true);
            }
            // Refreshes the whole list so the toggled row redraws.
            adapter1.notifyDataSetChanged();
        });
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_product_and_exception_connection);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        ((ImageView) holder.getView(R.id.iv_exceed_limit_reason_close)).setOnClickListener(this::onCloseClick);
        ((Button) holder.getView(R.id.btn_cancel)).setOnClickListener(this::onCancelClick);
        ((Button) holder.getView(R.id.btn_confirm)).setOnClickListener(this::onConfirmClick);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        // Resets the connect flag on every row before closing, which discards the toggles made in
        // this dialog.
        for (SecondCheckErrorItem checkErrorItem : checkErrorItems) {
            checkErrorItem.setConnect(false);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Success callback for connetException: closes the dialog and asks QuotationHelper to refresh
     * the offer sheet detail.
     */
    private Unit onConnectSucceeded() {
        dismiss();
        QuotationHelper.getInstance().notifyRefreshOfferSheetDetail();
        return null;
    }

    /**
     * Failure callback only closes the dialog, without any refresh.
     */
    private Unit onConnectFailed() {
        dismiss();
        return null;
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        ProductConnectExceptionModel productConnectExceptionModel = new ProductConnectExceptionModel();
        // When the selection is null, exceptionItemId keeps the model's default value.
        if (connectedSerialNumbers != null) {
            productConnectExceptionModel.exceptionItemId = joinSerialNumbers(connectedSerialNumbers);
        }
        productConnectExceptionModel.offerOrderItemId = offerOrderItemId;
        productConnectExceptionModel.skuType = skuType;
        // The request takes a list, but this dialog always sends one entry for its single product.
        ArrayList<ProductConnectExceptionModel> dataList = new ArrayList<>();
        dataList.add(productConnectExceptionModel);
        // With no attached activity the request is skipped and the dialog stays open.
        if (getActivity() != null) {
            QuotationHelper.getInstance().connetException(getActivity(), offerSheetId, dataList, this::onConnectSucceeded, this::onConnectFailed);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Factory: the serial numbers travel as one semicolon-separated string under the key
     * exceptionItemId, and parseSerialNumbers splits them back apart.
     */
    public static ExceptionConnectionDialog newInstance(String productName, @NonNull ArrayList<SecondCheckErrorItem> checkErrorItems, String connectedSerialNumbers, int offerSheetId, int offerOrderItemId, String skuType) {
        ExceptionConnectionDialog exceptionConnectionDialog = new ExceptionConnectionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("secondCheckErrorItemList", checkErrorItems);
        bundle.putString("exceptionItemId", connectedSerialNumbers);
        bundle.putInt("offerSheetId", offerSheetId);
        bundle.putInt("offerOrderItemId", offerOrderItemId);
        bundle.putString("skuType", skuType);
        bundle.putString("productName", productName);
        // Sets the layout, the size and the bottom placement, and attaches the Bundle.
        exceptionConnectionDialog.configs(-1, R.layout.layout_product_and_exception_connection, -1, -2, LayoutIndexs.Bottom, bundle);
        return exceptionConnectionDialog;
    }


    /**
     * Splits on ";" and removes empty entries: "A;;B;" splits to ["A","","B"], because
     * String.split drops trailing empties, which leaves ["A","B"]. A null input throws inside the
     * try, and the method then returns null.
     */
    private ArrayList<String> parseSerialNumbers(String connectedSerialNumbers) {
        try {
            List<String> splitCheckExceptionList = Arrays.asList(connectedSerialNumbers.split(";"));
            ArrayList<String> exceptionSerialNumberList = new ArrayList<>(splitCheckExceptionList);
            exceptionSerialNumberList.removeAll(Collections.singletonList(""));
            return exceptionSerialNumberList;
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // Without a holder there are no views to bind.
        if (holder == null) return;
        initViewData(holder);
    }
}
