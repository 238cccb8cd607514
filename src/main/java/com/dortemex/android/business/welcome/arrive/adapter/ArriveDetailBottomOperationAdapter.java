/*
 * Binds bottom operation buttons, setting each label from its display name and its tag from its
 * function code so click handlers can read the code. When the account is forbidden and not on
 * site, each button is filled or outlined by its importance flag. Otherwise only the first button
 * is filled, and it is greyed and disabled when on site with optionStatus "disable". Later buttons
 * are outlined.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOptionModel;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * The setters only store a flag. Rows that are already bound keep their style until they are
 * rebound, for example through notifyDataSetChanged.
 */
public class ArriveDetailBottomOperationAdapter extends BaseQuickAdapter<ArriveShopOptionModel, BaseViewHolder> {

  // 是否有权限
  private boolean accountForbidden = false;
  //是否接待中
  private boolean onSite = false;

  public ArriveDetailBottomOperationAdapter() {
    super(R.layout.business_welcome_th_common_operation_bt);
  }

  @Override
  protected void convert(BaseViewHolder helper, ArriveShopOptionModel item) {
    QMUIRoundButton button = helper.getView(R.id.qrb_operation_name);
    button.setText(item.getDisplayName());
    button.setTag(item.getFunctionCode());
    // Re-enables every button on each bind, because a recycled view may still be disabled from the
    // first slot's "disable" case.
    button.setEnabled(true);
    if (accountForbidden && !onSite) {
      applyButtonStyle(item.isImportance(), button);
    } else {
      //默认的状况 下边的按钮的第一个是背景粉色字白色，其他字色是黑色背景为白色边框色是灰色
      if (helper.getLayoutPosition() == 0) {
        Drawable background = button.getBackground();
        // Colors change only when the background is a QMUIRoundButtonDrawable. Any other
        // background keeps its look, and only the text and tag are set.
        if (background instanceof QMUIRoundButtonDrawable) {
          QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) background;
          if (onSite && "disable".equals(item.getOptionStatus())) {
            bg.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.business_welcome_DCDFE5));
            bg.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.business_welcome_DCDFE5));
            button.setEnabled(false);
          } else {
            bg.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            bg.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            button.setEnabled(true);
          }
          button.setBackground(bg);
          button.setTextColor(Color.parseColor("#FFFFFF"));
        }
      } else {
        Drawable background = button.getBackground();
        if (background instanceof QMUIRoundButtonDrawable) {
          QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) background;
          bg.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_white));
          bg.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_gray));
          button.setBackground(bg);
          button.setTextColor(Color.parseColor("#27313E"));
        }
      }
    }
  }

  /**
   * A mandatory button gets the filled header color with white text. Other buttons get a white
   * fill, a grey 1-wide stroke and dark text.
   */
  private void applyButtonStyle(boolean mandatory, QMUIRoundButton roundButton) {
    Drawable background = roundButton.getBackground();
    if (background instanceof QMUIRoundButtonDrawable) {
      QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) background;
      bg.setBgData(ContextHolder.getContext().getResources().getColorStateList(mandatory ? R.color.th_lanhu_head_colors : R.color.th_color_white));
      bg.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(mandatory ? R.color.th_lanhu_head_colors : R.color.th_color_gray));
      roundButton.setBackground(bg);
      roundButton.setTextColor(Color.parseColor(mandatory ? "#FFFFFF" : "#27313E"));
    }
  }

  public void setAccountForbidden(boolean accountForbidden) {
    this.accountForbidden = accountForbidden;
  }

  public void setIsOnSite(boolean isOnSite) {
    onSite = isOnSite;
  }
}
