/*
 * Keeps references to the views of a shared title bar, found by id under one root view, and gives
 * the back area, the popup button area and tv their touch handling when built.
 */
package com.dortemex.mpos.charge.pos.mpos.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortemex.mpos.R;

public class TitleBarViewController {
    private int num = 0;
    public ImageView back;//后退
    public RelativeLayout ll_back;
    public TextView title;// 显示标题
    public TextView tv;
    public TextView tv_back_text;
    public TextView tv_extra_title;
    public TextView tv_ask;
    public TextView tv_unread_num;//首页当前的未读数
    public ImageView popup_btn;// 弹出按钮 加号
    public LinearLayout ll_popup_btn;// 弹出按钮
    public ToggleButton tb_switch;
    public View status_bar;
    public RelativeLayout view;
    public LinearLayout ll_title;
    public ImageView iv_title;
    public View view_line;
    public View view1;

    public TitleBarViewController(View v) {
        // view1 keeps the root that was passed in; it is separate from the field view, which is
        // looked up by id.
        view1 = v;
        tv_back_text = (TextView) v.findViewById(R.id.tv_back_text);
        back = (ImageView) v.findViewById(R.id.back);
        ll_back = (RelativeLayout) v.findViewById(R.id.ll_back);
        title = (TextView) v.findViewById(R.id.title);
        popup_btn = (ImageView) v.findViewById(R.id.popup_btn);
        ll_popup_btn = (LinearLayout) v.findViewById(R.id.ll_popup_btn);
        tv = (TextView) v.findViewById(R.id.tv);
        tv_ask = (TextView) v.findViewById(R.id.tv_ask);
        tv_unread_num = (TextView) v.findViewById(R.id.tv_unread_num);
        tb_switch = (ToggleButton) v.findViewById(R.id.tb_switch);
        status_bar = v.findViewById(R.id.status_bar);
        view = (RelativeLayout) v.findViewById(R.id.view);
        ll_title = (LinearLayout) v.findViewById(R.id.ll_title);
        iv_title = (ImageView) v.findViewById(R.id.iv_title);
        tv_extra_title = (TextView) v.findViewById(R.id.tv_extra_title);
        view_line = v.findViewById(R.id.view_line);
        // Runs only after all the lookups, because the three fields it uses are null until then.
        // ll_back, ll_popup_btn and tv must exist in the layout, or a lookup returns null and this
        // call throws.
        setTouchListener();
    }


    private void setTouchListener() {
        // Each view gets its own TitleBarTouchListener instance rather than a shared one.
        ll_back.setOnTouchListener(new TitleBarTouchListener());
        ll_popup_btn.setOnTouchListener(new TitleBarTouchListener());
        tv.setOnTouchListener(new TitleBarTouchListener());

    }
}
