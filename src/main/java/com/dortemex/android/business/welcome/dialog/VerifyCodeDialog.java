/*
 * Asks for an SMS verification code for a phone number taken from the fragment arguments.
 * onCreateDialog inflates the layout, and initView builds a masked phone text and wires the
 * buttons. Sending and checking the code go to a VerifyCodeListener. The host reports the send
 * outcome through setSendMsgOperation, which either starts a 60-second countdown or re-enables
 * sending. The canSend flag blocks repeat sends from a tap until the countdown finishes or a
 * failure is reported, and the timer is cancelled in onDestroyView.
 */
package com.dortemex.android.business.welcome.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;

public class VerifyCodeDialog extends DialogFragment {

    private TextView contentView;
    private EditText codeInput;
    private QMUIRoundButton sendButton;

    private String phone;
    /**
     * Calling code without a "+", read from the "placeNum" argument. An empty value is treated
     * like "86" when the number is masked.
     */
    private String placeNum;

    private VerifyCodeListener listener;
    //是否允许发送验证码,倒计时结束或发送失败后才能再次点击
    private boolean canSend = true;

    /**
     * Computed once in initView and reused by both the "will send" and the "sent" messages.
     */
    private String displayPhone = "";

    /**
     * Created only when a send succeeds, so it stays null until then.
     */
    private SendCodeTimer codeTimer;

    private String getAlertContent(){
        return getArgument("alert_content");
    }

    /**
     * Returns null when there is no arguments bundle or the key is absent.
     */
    private String getArgument(String argument) {
        return getArguments() != null ? getArguments().getString(argument) : null;
    }


    private String getAlertSubTitle(){
        String sub = getArgument("alert_sub_title");
        return TextUtils.isEmpty(sub) ? "": sub;
    }

    private void initView(View view) {
        contentView = view.findViewById(R.id.tv_content);
        codeInput = view.findViewById(R.id.et_verification_code);
        sendButton = view.findViewById(R.id.btn_send);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView submit = view.findViewById(R.id.tv_submit);

        // Replaced below by the formatted "will send" message once displayPhone is known.
        contentView.setText(getAlertContent());
        phone = getArgument("phone");
        placeNum = getArgument("placeNum");
        String mobileMask = getArgument("mobileMask");

        displayPhone = phone;

        // For a number that checkPhone accepts with code 86 or no code, digits 4 to 7 are masked,
        // so "13812345678" becomes "138****5678". With another code the code is prefixed, so "852"
        // and "91234567" give "85291234567".
        if(FormatUtils.checkPhone("+" + placeNum,phone)) {
            if("86".equals(placeNum) || TextUtils.isEmpty(placeNum)) {
                displayPhone = new StringBuilder(phone).replace(3, 7, "****").toString();
            }else {
                displayPhone = placeNum + phone;
            }
        }

        // Even when checkPhone rejects it, an 11-digit number with no code that does not start
        // with 852 or 853 is masked the same way.
        if(ObjectUtil.checkNull(placeNum) && ObjectUtil.checkNotNull(phone) && !phone.startsWith("852") && !phone.startsWith("853") && phone.length()==11) {
            displayPhone = new StringBuilder(phone).replace(3, 7, "****").toString();
        }

        // A non-null mobileMask argument overrides every rule above. Otherwise the result is
        // passed through showPhoneString.
        if(ObjectUtil.checkNotNull(mobileMask)) {
            displayPhone = mobileMask;
        } else {
            displayPhone = FormatUtils.showPhoneString(displayPhone);
        }

        contentView.setText(getString(R.string.welcome_verification_code_will_send, displayPhone));


        // canSend is cleared before the listener call, so further taps do nothing until
        // setSendMsgOperation(false) or the timer's onFinish sets it back.
        sendButton.setOnClickListener(v -> {
            if (canSend) {
                canSend = false;
                if (listener != null) {
                    listener.sendVerifyCode(placeNum, phone);
                }
            }
        });
        cancel.setOnClickListener(v -> {
            dismiss();
        });
        // Passes the raw phone and whatever was typed, including an empty string, with no check
        // here.
        submit.setOnClickListener(v -> {
            if (listener != null) {
                String code = codeInput.getText().toString();
                listener.onVerifyCode(phone,code);
            }
        });
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If there is no activity, the dialog is built without the custom view and initView never
        // runs, so its view fields stay null.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (getActivity() != null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.welcome_verification_code_dialog, null);
            initView(view);
            builder.setView(view);
        }
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so that onTick and onFinish cannot touch sendButton after the view
        // is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroyView();
    }



    public void setListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    /**
     * With true, switches to the "sent" text, starts a 60 s countdown that ticks each second and
     * recolors the button, while canSend stays false until onFinish. With false, it only
     * re-enables sending. It must be called after onCreateDialog because it uses contentView and
     * sendButton.
     */
    public void setSendMsgOperation(boolean show){
        if (show) {
            contentView.setText(getString(R.string.welcome_verification_code_sent, displayPhone));
            codeTimer = new SendCodeTimer(60 * 1000, 1000);
            codeTimer.start();
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) sendButton.getBackground();
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.brand_font));
            background.setStrokeData(1,ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.brand_font));
        }else {
            canSend = true;
        }
    }

    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the resend label and the light blue colors, then allows another send.
            sendButton.setText("重新发送");
            QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) sendButton.getBackground();
            background.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.button_bg_light_blue_normor));
            background.setStrokeData(1,ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.button_bg_light_blue_normor));
            canSend = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,800 ms remaining shows "59秒后重新发送".
            sendButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    /**
     * sendVerifyCode gets the calling code and the raw phone, and onVerifyCode gets the raw phone
     * and the typed code. The send result is expected back through setSendMsgOperation, or the
     * send button stays locked.
     */
    public interface VerifyCodeListener {

        void sendVerifyCode(String placeNum, String phone);

        void onVerifyCode(String phone, String code);
    }

}
