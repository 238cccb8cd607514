package com.dortemex.android.platform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 居中列表弹框：标题、一个列表（调用方给的适配器，点击由适配器处理）、底部一个按钮（默认“取消”，点了关闭）。
 * 标题与按钮在显示前后都可以设置。
 */
public class CommonListDialog extends Dialog {

    private final TextView titleView;
    private final View buttonDivider;
    private final TextView buttonView;

    public CommonListDialog(Context context, BaseQuickAdapter adapter) {
        super(context);
        Context ctx = getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        titleView = new TextView(ctx);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad / 2);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView list = new RecyclerView(ctx);
        list.setLayoutManager(new LinearLayoutManager(ctx));
        list.setAdapter(adapter);
        LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        root.addView(list, listLp);

        buttonDivider = new View(ctx);
        buttonDivider.setBackgroundColor(0xFFE5E5E5);
        root.addView(buttonDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));

        buttonView = new TextView(ctx);
        buttonView.setText("取消");
        buttonView.setTextColor(0xFF333333);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setOnClickListener(v -> dismiss());
        root.addView(buttonView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = (int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.8f);
        int maxHeight = (int) (ctx.getResources().getDisplayMetrics().heightPixels * 0.6f);
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 列表很长时限制整体高度，列表在其中滚动
        root.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (b - t > maxHeight && window != null) {
                window.setLayout(width, maxHeight);
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** 隐藏底部按钮 */
    public void hideButton() {
        buttonView.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
    }

    /** 底部按钮的点击（替换默认的关闭） */
    public void setButtonClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    /** 底部按钮的文字与点击 */
    public void setButtonClickListener(String text, View.OnClickListener listener) {
        buttonView.setText(text);
        buttonView.setOnClickListener(listener);
    }
}
