/*
 * Shows a modal dialog that collects a free-text cancellation reason and passes it to
 * OnReasonConfirmListener.onOk once it passes validation. The OK handler checks, in order, that
 * the text is non-empty, that it contains Chinese characters, and, unless the length limit was
 * switched off, that it is 4 to 300 characters long. Each failure shows a toast and keeps the
 * dialog open. setEtHint both sets the hint and switches the limit off, which also stops the
 * dialog from closing itself after onOk.
 */
package app.reservation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public class CancelReasonDialog extends Dialog {


    private TextView tvTitle;
    private TextView tvNoticeText;
    private EditText etReason;
    /**
     * True until setEtHint is called; while true it enforces the 4–300 length rule and makes OK
     * dismiss the dialog.
     */
    private boolean isLimit = true;

    public CancelReasonDialog(Activity context , OnReasonConfirmListener onReasonConfirmListener) {
        super(context, R.style.AlertDialogStyle);
        this.setContentView(R.layout.dialog_reserve_cancel_input_reason);

        LinearLayout ll_dialog = findViewById(R.id.ll_dialog);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Sizes the panel to 85% of the screen width and 60% of its height, truncated to int; a
        // 1080x1920 display gives 918x1152 px.
        ll_dialog.setLayoutParams(new FrameLayout.LayoutParams((int)(dm.widthPixels * 0.85), (int)(dm.heightPixels * 0.6)));

        tvTitle = findViewById(R.id.tv_title);
        tvNoticeText = findViewById(R.id.tv_notice_text);
        etReason = findViewById(R.id.et_reason);

        ButtonBgUi btnCancel = findViewById(R.id.bt_cancel);
        ButtonBgUi btnOK = findViewById(R.id.bt_ok);

        btnCancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        btnOK.setOnClickListener(v -> {
            // An empty reason stops here with a toast. Whitespace-only text is not empty and moves
            // on to the Chinese-character check.
            if(etReason.getText().toString().equals("")){
                ToastUtil2.getInstance().showCommonToast(context,"请输入取消原因");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // This check applies even when the length limit is off, so every accepted reason
            // contains at least one Chinese character.
            if(!FormatUtils.isContainChinese(etReason.getText().toString())){
                ReserveUtils.trackReserveClickItem("/appoint/detail", "show_cancel_toast", "取消预约 - 没有输入汉字弹框出现次数", "");
                ToastUtil2.getInstance().showCommonToast(context,"取消原因须包含汉字");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // && binds tighter than ||, so this reads (4 <= length <= 300) || !isLimit. With the
            // limit on, lengths 3 and 301 fail and 4 passes; with it off, any length passes.
            if (
                    etReason.getText().toString().length() >= 4 && etReason.getText().toString().length() <= 300 || !isLimit
            ) {
                // With the limit off the dialog stays open after onOk, so the listener has to
                // dismiss it if it should close.
                if(isLimit){
                    dismiss();
                }
                onReasonConfirmListener.onOk(etReason.getText().toString());
            }else{
                ToastUtil2.getInstance().showCommonToast(context,"取消原因字数须在4-300以内");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        etReason.requestFocus();

        // Requests a visible keyboard for this window; etReason already has focus from the line
        // above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // toggleSoftInput flips the keyboard's current state instead of forcing it shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setNoticeText(String text){
        tvNoticeText.setText(text);
        // Visibility is only ever raised here. Empty or null text leaves the view's current
        // visibility as it was.
        if(!TextUtils.isEmpty(text))
            tvNoticeText.setVisibility(View.VISIBLE);
    }

    public void setTitle(String text){
        tvTitle.setText(text);
    }


    public interface OnReasonConfirmListener{
        void onOk(String reason);
    }


    /**
     * Besides setting the hint, this turns off both the length limit and the automatic dismiss on
     * OK, so callers that only want a hint get both side effects.
     */
    public void setEtHint(String hint){
        etReason.setHint(hint);
        isLimit = false;
    }
}
