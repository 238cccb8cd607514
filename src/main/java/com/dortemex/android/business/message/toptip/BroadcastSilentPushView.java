package com.dortemex.android.business.message.toptip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.message.R;
import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;
import com.dortemex.android.lib.uikit.textview.THTextView;

/**
 * Top tip telling the user that voice broadcasts are silenced; the close text dismisses it.
 */
public class BroadcastSilentPushView extends PushDialogBaseView {

    public BroadcastSilentPushView(@NonNull Context context) {
        super(context);
    }

    public BroadcastSilentPushView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BroadcastSilentPushView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int viewLayoutId() {
        return R.layout.business_message_layout_broadcast_silent_top_tip;
    }

    @Override
    public void initView() {
        THTextView closeView = findViewById(R.id.tv_bmlbstt_close);
        closeView.setOnClickListener(v -> {
            if (pushDialog != null) {
                pushDialog.dismiss();
            }
        });
    }
}
