/*
 * Binds a single-choice employee list where each row shows a name, the latest off-work time or
 * "--", a certification mark and a check box driven by selectPos. While nothing is selected,
 * binding a row whose model has default status makes that row the selection.
 */
package cn.dortemex.merchant.order_create.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.order.tire.model.ShopGuideManModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.InertCheckBox;

/**
 * 员工适配器
 */
public class ShopGuideManAdapter extends
    BaseQuickAdapter<ShopGuideManModel, BaseViewHolder> {

  /**
   * 员工默认选中
   */
  private int selectPos = -1;

  public ShopGuideManAdapter() {
    super(R.layout.item_arrive_batch_dispatch_employee);
  }

  @Override
  protected void convert(BaseViewHolder helper, ShopGuideManModel item) {
    bindEmployee(helper, item);
  }

  /**
   * Does not refresh the list; passing -1 clears the choice and lets the next bound default-status
   * row take it.
   */
  public void setSelectPos(int selectPos) {
    this.selectPos = selectPos;
  }

  public int getSelectPos() {
    return selectPos;
  }

  /**
   * 绑定员工
   */
  protected void bindEmployee(BaseViewHolder helper, final ShopGuideManModel item) {
    // The default applies only while selectPos is -1, so a choice set through setSelectPos is
    // kept; rows drawn before the default row is bound are not redrawn here.
    if (selectPos == -1) {
      if (item.isDefaultStatus()) {
        selectPos = helper.getAdapterPosition();
      }
    }
    helper.setGone(R.id.iv_metal, false);
    //顾问名字
    helper.setText(com.example.lib_dialog.R.id.tv_name, item.getEmpName());
    if (helper.getAdapterPosition() == selectPos) {
      ((InertCheckBox) helper.getView(R.id.cb_select)).setChecked(true);
    } else {
      ((InertCheckBox) helper.getView(R.id.cb_select)).setChecked(false);
    }
    helper.setText(R.id.tv_time, "最近下工时间：" + (TextUtils.isEmpty(item.getNearestWorkOffTime()) ?
        "--" : item.getNearestWorkOffTime()));
    //技师勾图标
    helper.setGone(R.id.btn_verified, item.isTechCertified());
  }
}
