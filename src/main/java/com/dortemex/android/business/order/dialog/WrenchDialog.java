/*
 * Centered dialog whose content is filled in by a DialogHandler. newInstance stores the handler,
 * picks the list layout when the handler is a WrenchListDialogHandler and the plain layout
 * otherwise, and sets the width to 70% of screen width. initView wraps the root view in a
 * WrenchViewHolder that keeps a reference back to this dialog, and bindData hands that holder to
 * the handler to populate.
 */
package com.dortemex.android.business.order.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;

public class WrenchDialog extends BaseDialog {
    private static final int LAYOUT_WRENCH = R.layout.business_order_dialog_wrench;
    private static final int LAYOUT_WRENCH_LIST = R.layout.business_order_dialog_wrench_list;

    private DialogHandler wrenchDialogHandler;

    /**
     * 补充数据
     */
    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // With no handler nothing is bound, and the layout shows as inflated.
        if (wrenchDialogHandler != null) {
            wrenchDialogHandler.handle(holder);
        }
    }

    public static WrenchDialog newInstance(DialogHandler dialogHandler) {
        WrenchDialog dialog = new WrenchDialog();
        dialog.setWrechDialogHandler(dialogHandler);
        // On a 1080px-wide screen the width is (int)(1080 * 0.7) = 756px, with the cast dropping
        // any fraction.
        dialog.configs(
                -1,
                (dialogHandler instanceof WrenchListDialogHandler) ? LAYOUT_WRENCH_LIST : LAYOUT_WRENCH,
                (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext())
                        * 0.7), -2, BaseDialog.LayoutIndexs.Center, null);
        return dialog;
    }

    @Override
    @NonNull
    public ViewHolder initView(@NonNull View rootView) {
        return new WrenchViewHolder(rootView.getContext(), rootView, this);
    }

    public DialogHandler getWrechDialogHandler() {
        return wrenchDialogHandler;
    }

    public void setWrechDialogHandler(DialogHandler wrenchDialogHandler) {
        this.wrenchDialogHandler = wrenchDialogHandler;
    }

    /**
     * Holder that carries its owning dialog, so a handler given the holder can reach the dialog
     * through getBaseDialog.
     */
    public static class WrenchViewHolder extends ViewHolder {

        private BaseDialog baseDialog;

        public WrenchViewHolder(@NonNull Context context, @NonNull View itemView, BaseDialog baseDialog) {
            super(context, itemView);
            this.baseDialog = baseDialog;
        }

        public BaseDialog getBaseDialog() {
            return baseDialog;
        }

        public void setBaseDialog(BaseDialog baseDialog) {
            this.baseDialog = baseDialog;
        }
    }
}
