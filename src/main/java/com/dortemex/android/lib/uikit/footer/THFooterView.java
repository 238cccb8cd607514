/*
 * Shows one line of footer text centred in a horizontal row whose measured height is fixed at
 * 44dp. The constructor first inflates the layout and fills the text view with the default string
 * resource. It then reads the optional XML attribute and replaces the text with it. setFooterText
 * is the one path that writes the text, and it needs footerTextView, which initView assigns, so
 * initView must run before any text is set.
 */
package com.dortemex.android.lib.uikit.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * 底部提示的文本
 */
public class THFooterView extends LinearLayout {

    private THTextView footerTextView;

    public THFooterView(Context context) {
        this(context, null);
    }

    public THFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        initAttributes(context, attrs);
    }

    /**
     * 初始化自定义属性（如果有）
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Without an AttributeSet the default text set in initView stays.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THFooterView);
        String footerText = "";
        if (typedArray != null) {
            // A missing attribute gives null here, and setFooterText's ObjectUtil check then
            // decides whether the default text is replaced.
            footerText = typedArray.getString(R.styleable.THFooterView_uikitFooterText);
            typedArray.recycle();
        }
        setFooterText(footerText);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Attaching to this view (true) puts the inflated children directly inside this
        // LinearLayout, so findViewById on the next line finds the text view.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_footer, this, true);
        footerTextView = findViewById(R.id.tv_utlf_footer);
        setFooterText(getResources().getString(R.string.uikit_footer_text));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width keeps the result of the normal measure pass, with its state bits; the height is
        // replaced whatever the parent's height spec asks for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 底部文本高度固定为44dp
        setMeasuredDimension(getMeasuredWidthAndState(),
                DensityUtils2.dp2px(44f));
    }

    /**
     * 设置底部文本
     */
    public void setFooterText(String footerText) {

        // Text that fails the ObjectUtil check is ignored, and the current text stays in place.
        if (ObjectUtil.checkNotNull(footerText)) {
            footerTextView.setText(footerText);
        }
    }
}
