/*
 * Shows a short, centred toast with a custom layout holding one message, used to echo the letter
 * picked on the index bar. The static currentToast holds the last toast, and each new call cancels
 * it first, so rapid letter changes do not queue up.
 */
package com.dortemex.android.lib.uikit.indexbar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

public class IndexBarToast extends Toast {

    private static IndexBarToast currentToast;

    public static void showToast(Context context, String msg) {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        currentToast = new IndexBarToast(context);
        // Inflating with a null parent gives a root view without parent layout params, which the
        // toast takes as it is.
        View v = LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_index_bar_toast, null);
        TextView toastTv = v.findViewById(R.id.toast);
        toastTv.setBackground(DrawableUtil.getDrawable(8, context.getResources().getColor(R.color.gray100),0,0));
        toastTv.setText(msg);

        currentToast.setView(v);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.show();
    }

    public IndexBarToast(Context context) {
        super(context);
    }
}
