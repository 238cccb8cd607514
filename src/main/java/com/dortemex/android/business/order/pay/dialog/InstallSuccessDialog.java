/*
 * Shows a centred dialog confirming an installation, optionally with a technician's name and QR
 * code image. newInstance packs the response and message into an argument bundle passed to
 * configs. bindData reads them back when the view is bound and hands them to bindResponse to fill
 * or hide the technician section. Its single button dismisses the dialog and finishes the host
 * activity.
 */
package com.dortemex.android.business.order.pay.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.pay.model.EmployeeQywxResponse;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class InstallSuccessDialog extends BaseDialog {

    private ImageView qrImageView;

    /**
     * Stores both values under the keys that bindData reads back. Passing the response to
     * putSerializable means its type is Serializable, and a null response is allowed because
     * binding handles it.
     */
    public static InstallSuccessDialog newInstance(EmployeeQywxResponse response, String installMsg) {
        InstallSuccessDialog dialog = new InstallSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("employeeQywxResponse", response);
        bundle.putString("installMsg", installMsg);
        dialog.configs(
                ViewGroup.LayoutParams.MATCH_PARENT, R.layout.activity_order_sure_installed_dialog,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutIndexs.Center, bundle);
        return dialog;
    }

    private void bindResponse(ViewHolder holder, EmployeeQywxResponse response, String installMsg) {
        // A null or empty message falls back to the default confirmation text.
        holder.getTextView(R.id.tv_text_sure_install).setText(TextUtils.isEmpty(installMsg) ?
                "确认安装成功" : installMsg);
        qrImageView = holder.getImageView(R.id.iv_dialog_QR_technician);
        // The technician name and QR code are shown only when a response exists and its QR code
        // value is non-empty; otherwise the tip text, the tip row and the image are all set GONE.
        if (response != null && !TextUtils.isEmpty(response.getQrCode())) {
            holder.getTextView(R.id.tv_technician_name).setText(String.format("「%s」", response.getName()));
            ImageLoaderUtils.INSTANCE.displayIcon(qrImageView, response.getQrCode());
        } else {
            holder.getTextView(R.id.tv_add_technician_tips).setVisibility(View.GONE);
            holder.getView(R.id.ll_technician_tips).setVisibility(View.GONE);
            qrImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Filled from the arguments in bindData; it keeps any earlier value when the bundle has no
     * valid response.
     */
    private EmployeeQywxResponse employeeQywxResponse;

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        String installMsg = "";
        // getOtherData yields the bundle given to configs. The instanceof check ignores anything
        // else stored under the key, and a missing message defaults to empty, which triggers the
        // fallback text.
        if (getOtherData() != null) {
            Serializable response = getOtherData().getSerializable("employeeQywxResponse");
            if (response != null && response instanceof EmployeeQywxResponse) {
                employeeQywxResponse = (EmployeeQywxResponse) response;
            }
            installMsg = getOtherData().getString("installMsg", "");
        }
        bindResponse(holder, employeeQywxResponse, installMsg);

        holder.getButton(R.id.btn_sure_installed).setOnClickListener(v -> {
            dismiss();
            // Checked so that finish is called only on a host that is attached and not already
            // finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
