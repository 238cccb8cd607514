/*
 * Builds and shows a modal alert with an optional icon, title, message and up to three buttons,
 * sized relative to the screen width. Callers use it in a fixed order: construct it, call
 * builder() to inflate the layout and create the Dialog, chain the setters, then call show(). The
 * setters write view text and listeners at once, but they only record visibility in boolean flags.
 * show() turns those flags into visibility through setLayout(), filling in a default title and a
 * default dismiss-only button when none were requested. Every button click dismisses the dialog
 * before any caller listener runs, then reports the click to the Sensors Data tracker.
 */
package com.dortemex.mpos.charge.pos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.listener.ButtonSelectorTouchListener;

/**
 * 自定义对话框
 */
@Deprecated
public class CustomAlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private LinearLayout ll_icon;
    private ImageView iv_icon;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private Button btn_unit;
    /**
     * Captured once in the constructor; its width sizes the background in builder() and
     * setBackGroundRate().
     */
    private Display display;
    /**
     * These flags are set by the setters and read only by setLayout(); nothing clears them, so
     * anything requested before one show stays visible on later shows.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showUnitBtn = false;


    @SuppressWarnings("deprecation")
    public CustomAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The constructor only caches the display; no views or Dialog exist until builder() runs.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Makes views VISIBLE according to the flags but never hides any, so it relies on builder()
     * having set the title, message and both main buttons to GONE.
     */
    private void setLayout() {

        // With neither a title nor a message set, the dialog still shows a title, using the
        // default prompt text.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // With no positive or negative button requested, a positive button appears that only
        // dismisses, so the user can always close the dialog.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
        // builder() does not hide btn_unit, so without showUnitBtn it keeps whatever visibility
        // the layout declares.
        if (showUnitBtn) {
            btn_unit.setVisibility(View.VISIBLE);
        }
    }

    
    /**
     * 
     * @method 创建弹出框
     * @methodDescription 
     */
    public CustomAlertDialog builder() {
    	// 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.sdk_view_alertdialog_setting, null);
              
        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        ll_icon = (LinearLayout) view.findViewById(R.id.ll_icon);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Title, message and both main buttons start GONE; setLayout() later reveals only what was
        // requested.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        btn_unit = (Button) view.findViewById(R.id.btn_unit);

        btn_pos.setOnTouchListener(new ButtonSelectorTouchListener());
        btn_neg.setOnTouchListener(new ButtonSelectorTouchListener());
        btn_unit.setOnTouchListener(new ButtonSelectorTouchListener());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The Dialog is created here, so dismiss(), isShowing(), setCancelable() and
        // setCancelListener() all need builder() to have run first; the background is then made
        // 85% of the display width, e.g. 1080 px gives 918 px, with wrapped height.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
    
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Overrides the 85% width only for rates strictly between 0.4 and 1.0, e.g. 0.7 on a 1080 px
     * display gives 756 px; 0.4, 1.0 or anything outside the range leaves the current width, and
     * before builder() the call does nothing.
     */
    public CustomAlertDialog setBackGroundRate(float rate) {
    	if (lLayout_bg != null) {
            if (rate < 1.0f && rate > 0.4) {
                // 调整dialog背景大小
            	lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (display.getWidth() * rate),
                        FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        return this;
    }
    
    public CustomAlertDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);

        return this;
    }
    
    public CustomAlertDialog setCancelable(boolean cancelable) {
    	dialog.setCancelable(cancelable);

        return this;
    }

    /**
     * A non-zero resource id shows the icon row with that image; zero hides the row.
     */
    public CustomAlertDialog setIcon(int icon) {
        // 有图片就添加图片
    	if(icon != 0) {
    		if (ll_icon != null) {
                //显示
                ll_icon.setVisibility(View.VISIBLE);
                //设置图片
                iv_icon.setImageResource(icon);
    		}
    	} else {
    		ll_icon.setVisibility(View.GONE);
    	}
        
        return this;
    }

    /**
     * 设置标题
     * 
     * @param title
     * @return
     */
    public CustomAlertDialog setTitle(CharSequence title) {
        showTitle = true;
        // An empty title gets the placeholder text instead; any other value, null included, is
        // passed to setText as is.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
        	txt_title.setText(title);
        }
        
        return this;
    }

    /**
     * 设置消息
     * 
     * @param msg
     * @return
     */
    public CustomAlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
        	txt_msg.setText("");
        } else {
        	txt_msg.setText(msg);
        }
        
        return this;
    }
    
    /**
     * 设置Button按钮
     * 
     * @param text
     * @return
     */
    public CustomAlertDialog setPositiveButton(String text) {
        showPosBtn = true;
        // TextUtils.isEmpty treats both null and "" as empty, so either one gets the default
        // confirm label.
        if(TextUtils.isEmpty(text)){
        	btn_pos.setText("确定");
        } else {
        	btn_pos.setText(text);
        }
        
        // Each call replaces the previous click listener, so the last setPositiveButton variant
        // called decides what the button does.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }
    
    /**
     * 设置Button按钮
     * 
     * @param text
     * @param listener
     *            按钮点击事件
     * @return
     */
    public CustomAlertDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        showPosBtn = true;
        if(TextUtils.isEmpty(text)){
        	btn_pos.setText("确定");
        } else {
        	btn_pos.setText(text);
        }

        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and any exception from the
                // listener, including one from a null listener, is caught and printed so the click
                // is still tracked.
                dialog.dismiss();
                try {
                	listener.onClick(v);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        return this;
    }

    public CustomAlertDialog setPositiveButton(
            final View.OnClickListener listener) {
        showPosBtn = true;
        
        // This variant always uses a fixed label, and unlike the two-argument form it does not
        // catch exceptions from the listener.
        btn_pos.setText("立即添加");
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return this;
    }

    /**
     * 设置Button按钮
     * 
     * @param text
     * @return
     */
    public CustomAlertDialog setNegativeButton(String text) {
        showNegBtn = true;
        // Only the empty string gets the default cancel label; null is not checked here, unlike
        // setPositiveButton, and goes straight to setText.
        if ("".equals(text)) {
        	btn_neg.setText("取消");
        } else {
        	btn_neg.setText(text);
        }
         
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        return this;
    }
    
    /**
     * 设置Button按钮
     * 
     * @param text
     * @param listener
     *            按钮点击事件
     * @return
     */
    public CustomAlertDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
        	btn_neg.setText("取消");
        } else {
        	btn_neg.setText(text);
        }

        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener is allowed; the button then only dismisses.
                if(listener != null) {
                	listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        return this;
    }
    
    public CustomAlertDialog setNegativeButton(
            final View.OnClickListener listener) {
        showNegBtn = true;
        // Fixed label; the click goes through this class's dismiss(), which has the same effect as
        // dialog.dismiss().
        btn_neg.setText("跳过");
       
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                if(listener != null) {
                	listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return this;
    }
    
    /**
     * 设置环境切换按钮
     * @param listener
     * @return
     */
    public CustomAlertDialog setUnitButton(final View.OnClickListener listener) {
    	showUnitBtn = true;
    	
    	// Fixed label; the button becomes visible only through setLayout() at show time.
    	btn_unit.setText("work环境");
    	btn_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if(listener != null) {
                	listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    	
    	return this;
    }    
    
    public void show() {
        // setLayout() has to run before dialog.show() so that the visibility reflects every setter
        // called up to this point; it runs again on each show.
        setLayout();
        dialog.show();
    }
}
