package com.dortemex.android.business.message.toptip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.message.R;
import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;
import com.dortemex.android.lib.uikit.textview.THTextView;

import java.util.Map;

/**
 * Top tip telling the user that a dispatch order changed. The dispatch data gives the title and
 * the content; a tap opens the url of the extra data, when there is one, and closes the tip.
 */
public class ChangeDispatchPushView extends PushDialogBaseView {

    private THTextView titleView;
    private THTextView contentText;
    private String url;

    public ChangeDispatchPushView(@NonNull Context context) {
        super(context);
    }

    public ChangeDispatchPushView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeDispatchPushView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int viewLayoutId() {
        return R.layout.business_message_layout_change_dispatch_top_tip;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_bmlcdtt_title);
        contentText = findViewById(R.id.tv_bmlcdtt_content);
        findViewById(R.id.tv_bmlcdtt_close).setOnClickListener(v -> {
            if (pushDialog != null) {
                pushDialog.dismiss();
            }
        });
        findViewById(R.id.cl_bmlcdtt_content).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url) && context instanceof Activity) {
                RouterHelper.goAnyActivityByRouterUrl((Activity) context, url);
            }
            if (pushDialog != null) {
                pushDialog.dismiss();
            }
        });
    }

    public void setData(Map<String, String> dispatchData, Map<String, String> extraData) {
        if (dispatchData != null) {
            titleView.setText(dispatchData.get("title"));
            contentText.setText(dispatchData.get("content"));
        }
        url = extraData != null ? extraData.get("url") : null;
    }
}
