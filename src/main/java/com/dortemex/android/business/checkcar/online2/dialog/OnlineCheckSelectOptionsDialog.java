/*
 * Shows a full-width bottom dialog where the user selects or deselects check options
 * (OnlineRoutineCheckOptionModel) and expands their guiding tips. The caller sets the data, ids,
 * the over-sell flag and the listeners before the dialog is shown, because bindData reads them.
 * Clicking a row either flips its selection directly or opens a confirmation popup through
 * OnlineCheckHelper, whose callback flips it. A scroll listener and posted runnables start
 * guiding-tip animations through OnlineGuidingTipHelper, sharing the animators list. onDestroy
 * cancels those animators and clears the list.
 */
package com.dortemex.android.business.checkcar.online2.dialog;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckShowSelectOptionsDialogAdapter;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.helper.OnlineGuidingTipHelper;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 车况单选项选择弹窗
 */
public class OnlineCheckSelectOptionsDialog extends BaseDialog {
   /** 选项数据 */
   private List<OnlineRoutineCheckOptionModel> options;

   /** 确定按钮回调 */
   private ActionListener actionListener;

   /** 一级选项内容 */
   private String oneLevelOptionContent;

   /** 取消回调 */
   private CancelListener cancelListener;

   /** 记录id */
   private String recId;

   /** 车况单id */
   private String checkId;
   /**
    * 是否超卖车况单
    * */
   private boolean overSellCheck;

   /**
    * 列表引导提示动画
    */
   private List<ObjectAnimator> animators = new ArrayList<>();

   /**
    * 创建车况单选项选择弹窗
    *
    * @return 车况单选项选择弹窗
    */
   public static OnlineCheckSelectOptionsDialog newInstance() {
      OnlineCheckSelectOptionsDialog checkManualScoreDialog = new OnlineCheckSelectOptionsDialog();
      // The dialog is as wide as the screen, as tall as its content, and anchored to the bottom.
      checkManualScoreDialog.configs(
            ViewGroup.LayoutParams.MATCH_PARENT,
            R.layout.business_check_car_item_online_check_dialog_select_options,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            LayoutIndexs.Bottom,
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
         RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
         // 关闭条目刷新动画
         if (itemAnimator != null) {
            // A change duration of 0 makes the notifyItemChanged calls in the click handlers
            // redraw a row at once instead of cross-fading it.
            itemAnimator.setChangeDuration(0);
         }

         View tvCancel = viewHolder.getView(R.id.tv_cancel);
         // The cancel listener runs before dismiss, so the caller can react while the dialog still
         // exists; confirm below follows the same order.
         tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
               cancelListener.updateData();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
         });
         View tvConfirm = viewHolder.getView(R.id.tv_confirm);
         tvConfirm.setOnClickListener(v -> {
            if (actionListener != null) {
               actionListener.updateData();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
         });

         // This check stops a second 8-unit bottom spacing from stacking up when bindData runs
         // again on the same RecyclerView.
         if (recyclerView.getItemDecorationCount() == 0) {
            RecyclerView.ItemDecoration spaceItemDecoration = new SpaceItemDecoration(8.0f, Decoration.BOTTOM);
            recyclerView.addItemDecoration(spaceItemDecoration);
         }
         LinearLayoutManager manager = new LinearLayoutManager(getActivity());
         recyclerView.setLayoutManager(manager);
         final OnlineCheckShowSelectOptionsDialogAdapter adapter = new OnlineCheckShowSelectOptionsDialogAdapter();
         // Every child click, whether on the row root, the tip layout or the expand icon, goes to
         // onOptionItemChildClick, which tells them apart by view id.
         adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onOptionItemChildClick(recyclerView, quickAdapter, view,
                                                                                                      position));

         recyclerView.setAdapter(adapter);
         adapter.setNewData(options);

         // On each scroll it walks every visible position from first to last. For example, first=2
         // and last=5 checks positions 2, 3, 4 and 5. It starts a tip animation only for a
         // non-null model whose tip has not yet appeared and whose item view is laid out.
         recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

               LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
               if (layoutManager != null) {
                  int first = layoutManager.findFirstVisibleItemPosition();
                  int last = layoutManager.findLastVisibleItemPosition();
                  List<OnlineRoutineCheckOptionModel> data = adapter.getData();
                  while (first <= last) {
                     // findFirstVisibleItemPosition can return -1 when nothing is visible, so the
                     // index is checked against the data bounds before use.
                     if (first >= 0 && first < data.size() && data.get(first) != null) {
                        if (!data.get(first).isLocalGuidingTipAppeared()) {
                           View item = layoutManager.findViewByPosition(first);
                           if (item != null) {
                              ConstraintLayout tipLayout = item.findViewById(R.id
                                                                                                      .cl_bcciocso_guiding_tip_layout);
                              View animationView = item.findViewById(R.id.view_bcgtl_sweeping_animation);
                              // It passes the shared animators list, which onDestroy later cancels
                              // and clears.
                              OnlineGuidingTipHelper.triggerAnimationWhenVisible(tipLayout,animationView, recId, checkId, data.get(first), getContext(), animators,overSellCheck);
                           }
                        }
                     }
                     first++;
                  }
               }
            }

         });
      }
   }

   /**
    * 处理一级选项的点击效果
    *
    * @param recyclerView
    *           一级选项列表控件
    * @param quickAdapter
    *           一级选项列表适配器
    * @param view
    *           一级选项列表点击控件
    * @param position
    *           点击一级选项列表的条目索引
    */
   private void onOptionItemChildClick(final RecyclerView recyclerView,final BaseQuickAdapter quickAdapter, View view, int position) {
      // A stale position, for example one that arrives after the data has changed, is ignored.
      if (position < 0 || position >= quickAdapter.getData().size()) {
         return;
      }
      final OnlineRoutineCheckOptionModel optionModel = (OnlineRoutineCheckOptionModel) quickAdapter.getData().get(position);
      final OnlineRoutineCheckOptionModel viewDataModel;
      if (optionModel != null) {
         // Only a click on the row root changes selection. Clicks on other children skip to the
         // expand check with the same model.
         if (view.getId() == R.id.cl_bcciocso_root_layout) {
            if (optionModel.isLocalSelected()) {
               // 取消选中
               viewDataModel = optionModel;
               if (viewDataModel.getGuidingTip()!=null && viewDataModel.getGuidingTip().isDisplay()) {
                  // When a selected option is clicked to deselect it, a "selected" trigger resets
                  // the appeared flag so the tip can play again on the next selection. An
                  // "unselected" trigger plays the tip now.
                  switch (viewDataModel.getGuidingTip().getTriggerActionType()) {
                     case "selected":
                        viewDataModel.setLocalGuidingTipAppeared(false);
                        break;
                     case "unselected":
                        // 投递到列表的消息队列中执行
                        recyclerView.post(() -> playGuidingTipAnimationDelayed(quickAdapter,recyclerView,position,viewDataModel));
                        break;
                     default:
                        logging.Logger2.i("二级选项选中后，引导提示触发类型没命中");
                        break;
                  }
               }
               // 切换选中状态
               viewDataModel.setLocalSelected(!viewDataModel.isLocalSelected());
               quickAdapter.notifyItemChanged(position);

            } else {
               // 选中
               viewDataModel = optionModel;
               // 有提示时弹出Flutter弹窗，否则弹出普通弹窗
               if (optionModel.getTip() != null) {
                  // Selecting does not flip the flag here. The popup callback flips it only when
                  // the user confirms, so cancelling the popup leaves the row unselected.
                  OnlineCheckHelper.getInstance()
                        .showFlutterPopMessageDialog(getActivity(), optionModel, checkId,
                              isTrue -> handleFlutterPopupResult(optionModel, quickAdapter, position, isTrue), 2,
                              oneLevelOptionContent, overSellCheck);
               } else {
                  OnlineCheckHelper.getInstance()
                        .showPopMessageDialog(getActivity(), optionModel,
                              isTrue -> onPopupResult(optionModel, quickAdapter, position, isTrue));
               }
               // This mirrors the deselect branch. Here "selected" posts the tip animation and
               // "unselected" resets the appeared flag for the next deselection.
               if(optionModel.getGuidingTip()!=null && optionModel.getGuidingTip().isDisplay()) {
                  switch (optionModel.getGuidingTip().getTriggerActionType()) {
                     case "selected":
                        // 投递到列表的消息队列中执行
                        recyclerView.post(()-> playGuidingTipAnimation(quickAdapter,recyclerView,position,optionModel));
                        break;
                     case "unselected":
                        optionModel.setLocalGuidingTipAppeared(false);
                        break;
                     default:
                        logging.Logger2.i("二级选项选中后，引导提示触发类型没命中");
                        break;

                  }
               }
            }

         }else{
            viewDataModel = optionModel;
         }

         // The tip can only expand. A collapsed tip (isLocalExpended false) becomes expanded, and
         // later clicks on an expanded tip do nothing.
         if (view.getId() == R.id.cl_bcciocso_guiding_tip_layout|| view.getId()==R.id.tv_bcgtl_expand_icon) {
            // 切换展开/收起状态
            if (!viewDataModel.isLocalExpended()) {
               viewDataModel.setLocalExpended(!viewDataModel.isLocalExpended());
               quickAdapter.notifyItemChanged(position);
            }
         }
      }
   }

   /**
    * 播放选中后的引导提示动画
    * @param quickAdapter 引导提示的展示适配器
    * @param recyclerView 引导提示的列表
    * @param position 引导提示的所在列表的位置
    * @param viewDataModel 数据源模型
    */
   private void playGuidingTipAnimation(BaseQuickAdapter quickAdapter, RecyclerView recyclerView, int position, OnlineRoutineCheckOptionModel viewDataModel) {
      // getViewByPosition returns null for a row that is off screen, and then nothing plays. A tip
      // that has already appeared is also skipped.
      ConstraintLayout tipLayout = (ConstraintLayout) quickAdapter.getViewByPosition(recyclerView,position,R.id.cl_bcciocso_guiding_tip_layout);
      View animationView = quickAdapter.getViewByPosition(recyclerView, position, R.id.view_bcgtl_sweeping_animation);
      if (tipLayout != null && animationView!=null
            && !viewDataModel.isLocalGuidingTipAppeared()) {
         OnlineGuidingTipHelper.triggerAnimationWhenVisible(tipLayout,animationView,recId,checkId,viewDataModel,getContext(),animators,overSellCheck);
      }
   }

   /**
    * 播放取消选中后的引导提示动画
    * @param quickAdapter 引导提示的展示适配器
    * @param recyclerView 引导提示的列表
    * @param position 引导提示的所在列表的位置
    * @param viewDataModel 数据源模型
    */
   private void playGuidingTipAnimationDelayed(BaseQuickAdapter quickAdapter, RecyclerView recyclerView, int position, OnlineRoutineCheckOptionModel viewDataModel) {

      // This is the deselect-path version of playGuidingTipAnimation: it does the same view lookup
      // and appeared check before starting the helper.
      ConstraintLayout tipLayout = (ConstraintLayout) quickAdapter.getViewByPosition(recyclerView,position,R.id.cl_bcciocso_guiding_tip_layout);
      View animationView = quickAdapter.getViewByPosition(recyclerView, position, R.id.view_bcgtl_sweeping_animation);
      if (tipLayout!=null &&animationView!=null
            && !viewDataModel.isLocalGuidingTipAppeared()) {
         OnlineGuidingTipHelper.triggerAnimationWhenVisible(tipLayout,animationView,recId,checkId,viewDataModel,getContext(),animators,overSellCheck);
      }
   }

   /**
    * 回调-一级选项选中时动作
    * @param lastOption 一级选项
    * @param quickAdapter 一级选项列表适配器
    * @param position 一级选项列表的所在位置
    * @param isTrue true：选中，其他值未响应
    *
    */
   private static void onPopupResult(final OnlineRoutineCheckOptionModel lastOption, BaseQuickAdapter quickAdapter, int position, Boolean isTrue) {
      // The helper's showing flag is cleared first, whatever the result. A true result flips
      // selection, which, coming from the select branch, turns false into true.
      OnlineCheckHelper.getInstance().setIsShowingDialog(false);
      if (isTrue) {
         // 选中
         lastOption.setLocalSelected(!lastOption.isLocalSelected());
         quickAdapter.notifyItemChanged(position);
      }
   }

   /**
    * 回调-Flutter弹窗结果
    * @param lastOption 一级选项
    * @param quickAdapter 一级选项列表适配器
    * @param position 一级选项列表的所在位置
    * @param isTrue true：选中，其他值未选中
    *
    */
   private void handleFlutterPopupResult(OnlineRoutineCheckOptionModel lastOption, BaseQuickAdapter quickAdapter,
                                         int position, Boolean isTrue) {
      // The helper's showing flag is cleared first. A true result flips the option to selected,
      // the same as in onPopupResult.
      OnlineCheckHelper.getInstance().setIsShowingDialog(false);
      if (isTrue) {
         // 选中
         lastOption.setLocalSelected(!lastOption.isLocalSelected());
         quickAdapter.notifyItemChanged(position);
      } else if (!OnlineCheckHelper.getInstance().isClose()) {
         // 非关闭才做校验
         boolean checkCurrent = false;
         // 如果没有选中的项
         for (int i = 0; i < quickAdapter.getData().size(); i++) {
            OnlineRoutineCheckOptionModel oldI = (OnlineRoutineCheckOptionModel) quickAdapter.getData().get(i);
            checkCurrent = oldI.isLocalSelected();
            if (checkCurrent) {
               break;
            }
         }
         if (!checkCurrent) {
            // 没有选中，关闭弹窗
            this.dismiss();
         }
      }
   }

   @Override
   public void onDestroy() {
      // After the base teardown, it drops the held data and confirm listener, cancels any tip
      // animator that is still running, and empties the shared list so no animator stays
      // referenced.
      super.onDestroy();
      if (options != null) {
         options = null;
      }
      if (actionListener != null) {
         actionListener = null;
      }
      for (ObjectAnimator animator : animators) {
         if(animator!=null && animator.isRunning()){
            animator.cancel();
         }
      }
      animators.clear();
   }

   /**
    * 设置确定按钮点击监听器
    *
    * @param actionListener 确定按钮点击监听器
    */
   public void setActionListener(ActionListener actionListener) {
      this.actionListener = actionListener;
   }

   /**
    * 取消按钮点击监听器
    *
    * @param cancelListener 取消按钮点击监听器
    */
   public void setCancelListener(CancelListener cancelListener) {
      this.cancelListener = cancelListener;
   }

   /**
    * 设置车况单id
    *
    * @param checkId  车况单id
    */
   public void setCheckId(String checkId) {
      this.checkId = checkId;
   }

   /**
    * 设置数据（option数据）
    *
    * @param data 数据
    */
   public void setData(List<OnlineRoutineCheckOptionModel> data) {
      this.options = data;
   }

   /**
    * 设置一级选项内容
    *
    * @param content 一级选项内容
    */
   public void setOneLevelOptionContent(String content) { this.oneLevelOptionContent = content; }

   /**
    * This flag is passed to every OnlineGuidingTipHelper and Flutter popup call made from this
    * dialog.
    */
   public void setOverSellCheck(boolean overSellCheck) {
      this.overSellCheck = overSellCheck;
   }

   /**
    * 设置记录id
    *
    * @param recId 记录id
    */
   public void setRecId(String recId) {
      this.recId = recId;
   }

   /**
    * 确定按钮点击监听器
    */
   public interface ActionListener {
      /**
       * 更新数据
       */
      void updateData();
   }

   /**
    * 取消按钮点击监听器
    */
   public interface CancelListener {
      /**
       * 更新数据
       */
      void updateData();
   }
}
