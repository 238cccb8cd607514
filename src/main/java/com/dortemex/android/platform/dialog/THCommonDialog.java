/*
 * Builds a dialog with an optional title, an optional message and one or two buttons, configured
 * through chained setters that only store values. Nothing touches the views until bindData, which
 * reads every stored value, so all setters must be called before the dialog is shown. bindData
 * applies its defaults first (weights, colors, visibility, message size) and the optional
 * TitleConfig and MsgConfig afterwards, so config values win over those defaults. A button tap
 * goes to its ButtonClickListener, which then owns dismissal, or dismisses the dialog when no
 * listener was given.
 */
package com.dortemex.android.platform.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.dialog.view.textview.AutoAdaptTextView;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.platform.dialog.config.MsgConfig;
import com.dortemex.android.platform.dialog.config.MsgConfig2;
import com.dortemex.android.platform.dialog.config.TitleConfig;

/**
 * 通用弹框 : 包含标题栏,提示消息, 0-1-2 个按钮
 **/
public class THCommonDialog extends BaseDialog {

    /**
     * Configures the layout resource and centered placement; callers chain setters on the returned
     * instance and then show it.
     */
    public static THCommonDialog newInstance() {
        THCommonDialog dialog = new THCommonDialog();
        dialog.configs(-1, R.layout.platform_dialog_layout_th_dialog, -1,
                -2, BaseDialog.LayoutIndexs.Center, null);
        return dialog;
    }

    /**
     * Never assigned in this class; subclasses such as THRemindDialog set it in their own factory.
     */
    protected Context mContext;

    private TextView tvTitle;
    protected TextView tvMsg;
    private AutoAdaptTextView btNeg;
    private AutoAdaptTextView btPos;
    private Space gap;
    private View lineV;

    /**
     * An empty negative label hides the negative button and its divider, while an empty positive
     * label keeps the layout's default text.
     */
    private String negativeButton;
    private String positiveButton;
    /**
     * When null, the matching button just dismisses the dialog.
     */
    private ButtonClickListener negl;
    private ButtonClickListener posl;
    /** 标题 */
    private String title;
    /** 提示信息 */
    private CharSequence msg;
    /**
     * Defaults to false and reaches setCancelable only at the end of bindData, so setCancel takes
     * effect when the dialog binds rather than when it is called.
     */
    private boolean cancelable;

    /**
     * When set, its nonzero align, color and size override what bindData applied to the message,
     * and a MsgConfig2 also receives the message view itself.
     */
    private MsgConfig msgConfig;
    private TitleConfig titleConfig;

    /** 按钮字重 0:默认 */
    private  int PosAndNegBtnWeight = 0;

    /** 标题字重 0:默认 */
    private int titleWeight = 0;
    /**
     * 按钮的颜色可能是 String 或 Integer
     */
    private Object negButtonColor, posButtonColor;

    public THCommonDialog setCancel(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public THCommonDialog setMsg(CharSequence msg) {
        this.msg = msg;
        return this;
    }

    public THCommonDialog setMsgConfig(MsgConfig msgConfig) {
        this.msgConfig = msgConfig;
        return this;
    }

    /**
     * The int overload stores a boxed Integer and the String overload stores a color string in the
     * same field, so whichever was called last decides the color.
     */
    public THCommonDialog setNegButtonColor(int color){
        this.negButtonColor = color;
        return this;
    }

    public THCommonDialog setNegativeButton(String negativeButton, ButtonClickListener listener) {
        this.negativeButton = negativeButton;
        this.negl = listener;
        return this;
    }

    /**
     * 设置按钮字重
     * @param weight 范围[1, 1000]
     *               Typeface:
     *                public static final int NORMAL = 400;
     *                public static final int BOLD = 700;
     * 字重 权重 Desc
     * 100 	极细 (Thin)
     * 200 	超细 (ExtraLight / UltraLight)
     * 300 	细体 (Light)
     * 400 	正常/常规 (Normal / Regular / Book)
     * 500 	中黑体 (Medium)
     * 600 	半黑 (SemiBold / DemiBold)
     * 700 	粗体 (Bold)
     * 800 	特粗 (ExtraBold / UltraBold)
     * 900 	超粗 (Black / Heavy)
     * API 28+ Typeface.create
     */
    public THCommonDialog setPosAndNegBtnWeight(int weight){
        // Zero, the default, leaves both buttons' typeface untouched; any other value is applied
        // to both buttons in bindData.
        this.PosAndNegBtnWeight = weight;
        return this;
    }

    public THCommonDialog setPosButtonColor(int color){
        this.posButtonColor = color;
        return this;
    }

    public THCommonDialog setPositiveButton(String positiveButton, ButtonClickListener listener) {
        this.positiveButton = positiveButton;
        this.posl = listener;
        return this;
    }

    public THCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public THCommonDialog setTitleConfig(TitleConfig titleConfig) {
        this.titleConfig = titleConfig;
        return this;
    }

    /**
     * 设置标题字重
     * @param weight 范围[1, 1000]
     *               Typeface:
     *              public static final int NORMAL = 400;
     *              public static final int BOLD = 700;
     * 字重 权重 Desc
     * 100 	极细 (Thin)
     * 200 	超细 (ExtraLight / UltraLight)
     * 300 	细体 (Light)
     * 400 	正常/常规 (Normal / Regular / Book)
     * 500 	中黑体 (Medium)
     * 600 	半黑 (SemiBold / DemiBold)
     * 700 	粗体 (Bold)
     * 800 	特粗 (ExtraBold / UltraBold)
     * 900 	超粗 (Black / Heavy)
     * API 28+ Typeface.create
     */
    public THCommonDialog setTitleWeight(int weight) {
        // Zero leaves the title typeface unchanged; see bindData for how older Android versions
        // treat other values.
        this.titleWeight = weight;
        return this;
    }

    public THCommonDialog setNegButtonColor(String negButtonColor) {
        this.negButtonColor = negButtonColor;
        return this;
    }

    public THCommonDialog setPosButtonColor(String posButtonColor) {
        this.posButtonColor = posButtonColor;
        return this;
    }

    @Override
    protected void bindData(ViewHolder viewHolder) {
        // Views are looked up again on every bind, so these fields are only valid after bindData
        // has run.
        tvTitle = viewHolder.getTextView(R.id.tvTitle);
        tvMsg = viewHolder.getTextView(R.id.tvMsg);
        gap = viewHolder.getView(R.id.gap);
        lineV = viewHolder.getView(R.id.lineV);
        btNeg = viewHolder.getView(R.id.btNeg);
        btPos = viewHolder.getView(R.id.btPos);

        if (titleWeight != 0) {
            Typeface typeface;
            // Typeface.create with a numeric weight exists only from API 28; below that any
            // nonzero weight falls back to plain bold, so 300 and 900 both render bold there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeface = Typeface.create(null, titleWeight, false);
            } else {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            }
            tvTitle.setTypeface(typeface);
        }

        if (PosAndNegBtnWeight != 0) {
            Typeface typeface;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                typeface = Typeface.create(null, PosAndNegBtnWeight, false);
            } else {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            }
            if (null != btPos) {
                btPos.setTypeface(typeface);
            }
            if (null != btNeg) {
                btNeg.setTypeface(typeface);
            }
        }

        // An Integer is used directly as an ARGB color; a String goes through Color.parseColor,
        // which throws IllegalArgumentException for text it cannot parse, such as one without a
        // leading '#'.
        if (null != negButtonColor){
            if (negButtonColor instanceof Integer){
                btNeg.setTextColor((int) negButtonColor);
            }else if (negButtonColor instanceof String){
                btNeg.setTextColor(Color.parseColor((String) negButtonColor));
            }
        }

        if (null != posButtonColor){
            if (posButtonColor instanceof Integer){
                btPos.setTextColor((int) posButtonColor);
            }else if (posButtonColor instanceof String){
                btPos.setTextColor(Color.parseColor((String) posButtonColor));
            }
        }

        // With no title the spacer gap takes its place, and the title's GONE state is what the
        // message sizing below checks.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            gap.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            gap.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(msg);
            // 如果没有标题, 且msg 是数字时,字号变大
            if (tvTitle.getVisibility() == View.GONE && FormatUtils.isDigit(msg.toString())) {
                tvMsg.setTextSize(18);
            } else {
                tvMsg.setTextSize(14);
            }
        }

        if (!TextUtils.isEmpty(positiveButton)) {
            btPos.setText(positiveButton);
        }
        // The positive button always stays visible; a listener replaces the default dismissal, so
        // a listener that should close the dialog must dismiss it itself. Tracking runs after
        // either path.
        btPos.setOnClickListener(v -> {
            if (posl != null) {
                posl.onClick(this);
            } else {
                this.dismissAllowingStateLoss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The divider lineV is hidden together with the negative button, leaving the positive
        // button alone.
        if (TextUtils.isEmpty(negativeButton)) {
            lineV.setVisibility(View.GONE);
            btNeg.setVisibility(View.GONE);
        } else {
            lineV.setVisibility(View.VISIBLE);
            btNeg.setVisibility(View.VISIBLE);
            btNeg.setText(negativeButton);
        }
        btNeg.setOnClickListener(v -> {
            if (negl != null) {
                negl.onClick(this);
            } else {
                this.dismissAllowingStateLoss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 标题处理
        if (titleConfig != null) {
            // Zero means unset for each TitleConfig value, so a config can change only the color
            // and keep the layout's alignment and size.
            if (titleConfig.align() != 0) {
                tvTitle.setTextAlignment(titleConfig.align());
            }
            if (titleConfig.color() != 0) {
                tvTitle.setTextColor(titleConfig.color());
            }
            if (titleConfig.size() != 0) {
                tvTitle.setTextSize(titleConfig.size());
            }
        }

        // 内容处理
        if (msgConfig != null && msgConfig instanceof MsgConfig) {
            if (msgConfig.align() != 0) {
                tvMsg.setTextAlignment(msgConfig.align());
            }
            if (msgConfig.color() != 0) {
                tvMsg.setTextColor(msgConfig.color());
            }
            if (msgConfig.size() != 0) {
                tvMsg.setTextSize(msgConfig.size());
            }
        }

        // 自定义View
        if (msgConfig != null && msgConfig instanceof MsgConfig2) {
            // Forces the message view visible even when no message text was set, then hands tvMsg
            // to the config after its style values are applied, so it can customise the view
            // further.
            tvMsg.setVisibility(View.VISIBLE);
            if (msgConfig.align() != 0) {
                tvMsg.setTextAlignment(msgConfig.align());
            }
            if (msgConfig.color() != 0) {
                tvMsg.setTextColor(msgConfig.color());
            }
            if (msgConfig.size() != 0) {
                tvMsg.setTextSize(msgConfig.size());
            }
            ((MsgConfig2) (msgConfig)).view(tvMsg);
        }

        // Applied last, using the value stored by setCancel.
        setCancelable(cancelable);
    }

    /**
     * Receives the dialog itself so the handler can dismiss it.
     */
    public interface ButtonClickListener {
        void onClick(BaseDialog dialog);
    }
}
