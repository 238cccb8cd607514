/*
 * Centered dialog about 70% of the screen wide, configured through chained setters that only store
 * the title, message, button texts, listeners and cancelable flag. bindData later reads those
 * fields to fill the layout, so the setters take effect only if called before binding. Each button
 * runs its listener when one was given and otherwise dismisses the dialog itself. A nested
 * ScrollView subclass caps its measured height at a maxHeight layout attribute.
 */
package com.dortemex.android.lib.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.example.lib_dialog.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.dialog.view.textview.AutoAdaptTextView;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;

/**
 * @description 通用Dialog，居中显示
 */
public class THCommonDialog extends BaseDialog {

    private TextView titleView, messageView;
    private Space gapView;
    private View dividerView;
    private AutoAdaptTextView negativeButton, positiveButton;
    private Context context;
    private String title;
    private CharSequence message;
    private String positiveText;
    private ButtonClickListener positiveListener;
    private String negativeText;
    private ButtonClickListener negativeListener;
    private boolean cancelable;

    /**
     * 获取 dialog 实例
     */
    public static THCommonDialog newInstance() {
        THCommonDialog dialog = new THCommonDialog();
        // The width is 70% of the screen width from the application context, truncated to int: a
        // 1080-pixel-wide screen gives 756.
        dialog.configs(-1, R.layout.layout_th_dialog,
                (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.7),
                -2, BaseDialog.LayoutIndexs.Center, null);
        return dialog;
    }

    /**
     * 标题
     */
    public THCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 信息
     */
    public THCommonDialog setMsg(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * 确定按钮
     */
    public THCommonDialog setPositiveButton(String text, ButtonClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * 取消按钮
     */
    public THCommonDialog setNegativeButton(String text, ButtonClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * 是否可取消
     */
    public THCommonDialog setCancel(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    protected void bindData(ViewHolder holder) {
        titleView = holder.getTextView(R.id.tvTitle);
        messageView = holder.getTextView(R.id.tvMsg);
        gapView = (Space) holder.getView(R.id.gap);
        dividerView = holder.getView(R.id.lineV);
        negativeButton = (AutoAdaptTextView) holder.getView(R.id.btNeg);
        positiveButton = (AutoAdaptTextView) holder.getView(R.id.btPos);

        // Without a title, the spacer takes its place, and the message below may switch to the
        // larger size.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            gapView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            gapView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            // The message uses 18sp only when there is no title and CommonUtils2.isDigit accepts the
            // message text. Otherwise it uses 14sp.
            if (titleView.getVisibility() == View.GONE && CommonUtils2.isDigit(message.toString())) {
                messageView.setTextSize(18f);
            } else {
                messageView.setTextSize(14f);
            }
        }

        // The positive button is always visible; with no positiveText set it shows empty text.
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(v -> {
            onPositiveClick(v);
        });

        // 无取消文案时隐藏取消按钮及分隔线
        if (TextUtils.isEmpty(negativeText)) {
            dividerView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
        }

        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(v -> {
            onNegativeClick(v);
        });
        // The stored flag defaults to false, so the dialog is not cancelable unless
        // setCancel(true) was called before binding.
        setCancelable(cancelable);
    }

    /**
     * A supplied listener takes over dismissal: the dialog stays open unless the listener closes
     * the BaseDialog it receives.
     */
    private void onPositiveClick(View view) {
        if (positiveListener != null) {
            positiveListener.onClick(THCommonDialog.this);
        } else {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Mirrors onPositiveClick for the negative button, using negativeListener.
     */
    private void onNegativeClick(View view) {
        if (negativeListener != null) {
            negativeListener.onClick(THCommonDialog.this);
        } else {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 按钮点击回调
     */
    public interface ButtonClickListener {
        void onClick(BaseDialog dialog);
    }

    /**
     * 带最高高度的滚动视图
     */
    public static class MaxHeightScrollView extends ScrollView {

        /**
         * A value of 0 means no cap. It stays 0 when the view is built without attributes.
         */
        private int maxHeight;

        public MaxHeightScrollView(Context context) {
            super(context);
        }

        public MaxHeightScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            applyAttributes(context, attrs);
        }

        public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            applyAttributes(context, attrs);
        }

        private void applyAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // If the attribute is missing, the current value of 0 is kept. A negative layout
            // constant such as wrap_content also leaves the view uncapped, because onMeasure caps
            // only positive values.
            maxHeight = a.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, maxHeight);
            a.recycle();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A positive cap replaces the parent's height spec with AT_MOST, so content may be
            // shorter but never taller. With maxHeight at 600 px, 900 px of content is measured at
            // 600 and scrolls.
            super.onMeasure(widthMeasureSpec, maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
        }
    }
}
