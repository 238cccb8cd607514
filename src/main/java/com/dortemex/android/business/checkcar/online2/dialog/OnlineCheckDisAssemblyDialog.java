/*
 * Shows a centered dialog, 80% of the screen wide, that lists the strings passed to setData in a
 * vertical RecyclerView and closes from its OK button. The list is read only when bindData runs,
 * so setData has to be called before the dialog's view is bound. Later calls do not reach an
 * adapter that is already showing. onDestroy drops the held list.
 */
package com.dortemex.android.business.checkcar.online2.dialog;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckShowDisAssemblyDialogAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;

import java.util.List;

/**
 *  拆解弹窗
 */
public class OnlineCheckDisAssemblyDialog extends BaseDialog {
   /** 拆解的数据源 */
   private List<String> items;

   /**
    * 创建显示拆解的弹窗
    *
    * @return 弹窗
    */
   public static OnlineCheckDisAssemblyDialog newInstance() {
      OnlineCheckDisAssemblyDialog checkManualScoreDialog = new OnlineCheckDisAssemblyDialog();
      // The width is 0.8 of the screen width, truncated to an int: a 1080 px wide screen gives an
      // 864 px dialog. The height wraps its content and LayoutIndexs.Center places the dialog in
      // the middle.
      checkManualScoreDialog.configs(
            ViewGroup.LayoutParams.MATCH_PARENT,
            R.layout.business_check_car_online_check_dis_assembly_dialog,
            (int) (0.8 * ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext())),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            LayoutIndexs.Center,
            null
      );
      return checkManualScoreDialog;
   }

   /**
    * 绑定数据
    *
    * @param viewHolder view holder
    */
   @Override
   protected void bindData(@Nullable ViewHolder viewHolder) {
      if (viewHolder != null) {
         final RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.rv_options);

         // OK only dismisses the dialog; it hands no result back to the caller.
         viewHolder.getView(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
         });

         // A new layout manager and adapter are created on every bind, so the list always shows
         // the current items field.
         LinearLayoutManager manager = new LinearLayoutManager(getActivity());
         recyclerView.setLayoutManager(manager);
         final BaseQuickAdapter<String, BaseViewHolder> adapter = new OnlineCheckShowDisAssemblyDialogAdapter();
         recyclerView.setAdapter(adapter);
         adapter.setNewData(items);
      }
   }

   @Override
   public void onDestroy() {
      if (items != null) {
         // Clearing the reference keeps the destroyed dialog from holding the caller's list.
         items = null;
      }
      super.onDestroy();
   }

   /**
    * 设置数据（option数据）
    *
    * @param data 数据
    */
   public void setData(List<String> data) {
      this.items = data;
   }
}
