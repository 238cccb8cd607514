/*
 * Renders install-type options as chips with three looks: selected, normal and unusable. The
 * selection is one adapter position held in selectPosition, and each bind compares the row's
 * position with it; only rows whose model reports usable can look selected.
 */
package cn.dortemex.merchant.order_create.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.model.InstallTypeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 安装方式列表的适配器
 */
public class InstallTypeAdapter
    extends BaseQuickAdapter<InstallTypeModel, BaseViewHolder> {

  /**
   * Starts at 0, so the first row shows as selected until another index is set, as long as it is
   * usable.
   */
  private int selectPosition;

  public InstallTypeAdapter() {
    super(R.layout.item_install_type);
  }

  @Override
  protected void convert(BaseViewHolder helper, InstallTypeModel item) {
    bindInstallType(helper, item);
  }

  /**
   * 绑定安装方式
   */
  protected void bindInstallType(BaseViewHolder helper, InstallTypeModel item) {
    TextView textView = helper.getView(R.id.tv_install_type);
    textView.setText(item.getDisplayName());
    // An unusable row gets the disabled style even when it sits at selectPosition.
    if (item.getIsUserable()) {
      if (helper.getAdapterPosition() == selectPosition) {
        textView.setBackgroundResource(R.drawable.shape_install_type_select);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white));
      } else {
        textView.setBackgroundResource(R.drawable.shape_install_type_normal);
        textView.setTextColor(Color.parseColor("#1B88EE"));
      }
    } else {
      textView.setBackgroundResource(R.drawable.shape_install_type_unable);
      textView.setTextColor(Color.parseColor("#a3aab4"));
    }
  }

  public int getSelectPosition() {
    return selectPosition;
  }

  /**
   * Only stores the index; the caller must refresh the rows for the new selection to be drawn.
   */
  public void setSelectPosition(int selectPosition) {
    this.selectPosition = selectPosition;
  }
}
