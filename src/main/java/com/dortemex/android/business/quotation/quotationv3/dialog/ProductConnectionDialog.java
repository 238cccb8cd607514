/*
 * Bottom dialog that shows which products link to which exceptions and asks the user to confirm.
 * newInstance puts a list of ProductAdaptExceptionModel into the arguments bundle. On bind,
 * initViewData reads the list into exceptionModels, or dismisses at once when ObjectUtil.checkNull
 * flags it. Otherwise it shows the list through QuotationConnectionAdapter and wires the close,
 * cancel and confirm buttons. Confirm joins each model's exceptionItemIdList into its exceptionId
 * with ";" and passes the list to the callback, while cancel and close pass null. setCallBack must
 * be called before any button is tapped, since all three call the callback directly.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv2.model.ProductAdaptExceptionModel;
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationConnectionAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * @des 管控配置商品和异常关联弹窗
 */

public class ProductConnectionDialog extends BaseDialog {

    /**
     * Gets the processed list on confirm, or null on cancel or close.
     */
    private ConfirmCallback callback;

    @Override
    protected void bindData(@Nullable @androidx.annotation.Nullable ViewHolder holder) {
        if (holder != null) {
            initViewData(holder);
        }
    }

    private void initViewData(ViewHolder holder) {
        // Stores the list in the field that onConfirmClick later walks, and the key must match
        // newInstance.
        exceptionModels = (ArrayList<ProductAdaptExceptionModel>) getOtherData().getSerializable("productAdaptExceptionModelList");

        if (ObjectUtil.checkNull(exceptionModels)) {
            dismiss();
            return;
        }
        // Hides layout_connection and shows the list in its place.
        View llConnection = holder.getView(R.id.layout_connection);
        llConnection.setVisibility(View.GONE);

        RecyclerView rv_connection = holder.getView(R.id.rv_connection);
        rv_connection.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_connection.setLayoutManager(layoutManager);
        BaseQuickAdapter<ProductAdaptExceptionModel, BaseViewHolder> connectionAdapter = new QuotationConnectionAdapter();
        connectionAdapter.setNewData(exceptionModels);
        rv_connection.setAdapter(connectionAdapter);

        ImageView imageView = holder.getView(R.id.iv_exceed_limit_reason_close);
        imageView.setOnClickListener(v -> onCloseClick(v));

        Button btn_cancel = holder.getView(R.id.btn_cancel);
        btn_cancel.setOnClickListener(v -> onCancelClick(v));

        Button btn_confirm = holder.getView(R.id.btn_confirm);
        btn_confirm.setOnClickListener(v -> onConfirmClick(v));

    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        dismiss();
        // Changes the models held by the dialog before handing them on. Models whose
        // exceptionItemIdList is null keep their exceptionId unchanged.
        for (ProductAdaptExceptionModel productAdaptExceptionModel : exceptionModels) {
            if (productAdaptExceptionModel.exceptionItemIdList != null) {
                productAdaptExceptionModel.exceptionId = joinWithSemicolon(productAdaptExceptionModel.exceptionItemIdList);
            }
        }
        callback.handleConfirm(exceptionModels);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Cancel calls the callback before dismissing, while close dismisses first; both report
        // null.
        callback.handleConfirm(null);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        callback.handleConfirm(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Filled only in initViewData, so confirming before the dialog binds finds it null.
     */
    private ArrayList<ProductAdaptExceptionModel> exceptionModels;

    public static ProductConnectionDialog newInstance(@NonNull ArrayList<ProductAdaptExceptionModel> productAdaptExceptionModels) {
        ProductConnectionDialog dialog = new ProductConnectionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productAdaptExceptionModelList", productAdaptExceptionModels);
        dialog.configs(-1, R.layout.layout_product_and_exception_connection, -1, -2, BaseDialog.LayoutIndexs.Bottom, bundle);
        return dialog;
    }

    public void setCallBack(ConfirmCallback callback) {
        this.callback = callback;
    }


    /**
     * A null argument means the user dismissed or cancelled the dialog instead of confirming.
     */
    public interface ConfirmCallback {
        void handleConfirm(ArrayList<ProductAdaptExceptionModel> productAdaptExceptionModels);
    }

    /**
     * Joins the items with ";" between them and none at the end. ["a","b","c"] gives "a;b;c",
     * ["a"] gives "a", and an empty list gives "".
     */
    private String joinWithSemicolon(@NonNull ArrayList<String> strings) {
        StringBuilder stringBuilder = new StringBuilder();
        if (ObjectUtil.checkNotNull(strings)) {
            for (int i = 0; i < strings.size(); i++) {
                stringBuilder.append(strings.get(i));
                if (i != strings.size() - 1) {
                    stringBuilder.append(";");
                }
            }
        }
        return stringBuilder.toString();
    }

}
