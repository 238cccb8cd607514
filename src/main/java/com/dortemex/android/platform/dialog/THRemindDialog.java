/*
 * Extends the common dialog with reminder rows built from ThRemindDataModel items, shown in place
 * of the plain message. After the parent binds title, buttons and configs, bindData hides the
 * message view and appends one row per item in list order: CALL items show name and value, COPY
 * items add a button that copies the value to the clipboard, and any other function falls back to
 * a plain text line. The factory stores the Context that copying and the fallback rows use.
 */
package com.dortemex.android.platform.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.dialog.model.ThRemindDataModel;

import java.util.List;

/**
 * 提示框, 支持电话、复制等条目
 */
public class THRemindDialog extends THCommonDialog {

    /**
     * mContext is used for the clipboard, the toast and the fallback TextView rows.
     */
    public static THRemindDialog newInstance(Context mContext){
        THRemindDialog dialog = new THRemindDialog();
        //改弹框大小
        dialog.configs(-1, R.layout.platform_dialog_th_remind_dialog,
                (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.7),
                -2,BaseDialog.LayoutIndexs.Center,null);
        dialog.mContext = mContext;
        return dialog;
    }

    private List<ThRemindDataModel> listData;
    private LinearLayout ll_remind_msg_list;
    @SuppressLint({"ResourceAsColor", "SetTextI18n", "WrongConstant"})
    @Override
    protected void bindData(@Nullable ViewHolder viewHolder) {
        super.bindData(viewHolder);
        // Hidden after the parent bind, so text from setMsg, or a MsgConfig2 that made the view
        // visible, is not shown.
        tvMsg.setVisibility(View.GONE);

        // With no items the row container stays empty, but the parent's title and buttons still
        // show.
        if(null == listData || listData.isEmpty()){
            return;
        }

        ll_remind_msg_list = viewHolder.getView(R.id.ll_remind_msg_list);
        for (final ThRemindDataModel data:listData) {

            // The literal is compared first, so a null function falls through to the plain text
            // row.
            if ("CALL".equals(data.function)) {
                //添加电话
                LinearLayout layout_call = (LinearLayout)getLayoutInflater().inflate(R.layout.platform_dialog_remind_item_call, null);

                TextView tv_remind_name = layout_call.findViewById(R.id.tv_remind_name);
                tv_remind_name.setText(data.itemName + ":");
                TextView tv_remind_value = layout_call.findViewById(R.id.tv_remind_value);
                tv_remind_value.setText(data.itemValue);
                ll_remind_msg_list.addView(layout_call);

            } else if ("COPY".equals(data.function)) {
                //复制
                LinearLayout llCopy = (LinearLayout) getLayoutInflater().inflate(R.layout.platform_dialog_remind_item_copy, null);

                TextView tv_remind_content = llCopy.findViewById(R.id.tv_remind_content);
                tv_remind_content.setText(data.itemName+":" +data.itemValue);

                View qrbCopy = llCopy.findViewById(R.id.qrb_copy);
                qrbCopy.setOnClickListener(v -> {
                    // Only itemValue is copied, not the name prefix shown in the row.
                    copy(data.itemValue);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                ll_remind_msg_list.addView(llCopy);
            } else {
                TextView tv = new TextView(mContext);
                tv.setText(data.itemName+":"+data.itemValue);
                ll_remind_msg_list.addView(tv);
            }
        }
    }

    public THRemindDialog setThRemindDataModel(List<ThRemindDataModel> listData){
        this.listData = listData;
        return this;
    }

    public void copy(String content){
        // Empty content returns before any toast. A null clipboard service skips the copy but
        // still shows the success toast, and a NullPointerException, for example from a null
        // mContext, is caught and printed.
        if(TextUtils.isEmpty(content)) return;
        try{
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
            }
            ToastUtil2.getInstance().showShort(mContext,"复制成功", Toast.LENGTH_SHORT);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }
}
