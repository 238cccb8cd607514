package cn.dortemex.merchant.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.dortemex.merchant.R;

/**
 * Shown when every emergency notice has been read: its one button leaves the notice list (the listener the
 * caller gives).
 */
public class ExitConfirmDialog extends Dialog {

    private final View.OnClickListener confirmListener;

    public ExitConfirmDialog(Context context, int themeResId, View.OnClickListener confirmListener) {
        super(context, themeResId);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_confirm);
        findViewById(R.id.btn_exit_confirm).setOnClickListener(confirmListener);
    }
}
