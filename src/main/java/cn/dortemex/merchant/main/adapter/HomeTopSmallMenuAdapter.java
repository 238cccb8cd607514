/*
 * Binds top menu items into item_home_top_small_menu cells that show only an icon; the name picks
 * the image but is never set as text. The same four names as the larger top menu map to small
 * drawable variants. Other names load the image URL, or a bundled default when it is empty.
 */
package cn.dortemex.merchant.main.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.model.HomeMenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

public class HomeTopSmallMenuAdapter extends BaseQuickAdapter<HomeMenuItem, BaseViewHolder> {

  public HomeTopSmallMenuAdapter(List<HomeMenuItem> mHomeTopSmallMenuList) {
    super(R.layout.item_home_top_small_menu, mHomeTopSmallMenuList);
  }

  @Override
  protected void convert(BaseViewHolder helper, HomeMenuItem item) {
    bindTopSmallMenu(helper, item);
  }

  protected void bindTopSmallMenu(BaseViewHolder helper, HomeMenuItem item) {
    // Calling equals on the literal means a null display name does not throw; it falls through to
    // the fallback branch.
    if ("迎客".equals(item.getDisplayName())) {
      helper.setImageResource(R.id.iv_menu, R.drawable.icon_welcome_small);
    } else if ("收货".equals(item.getDisplayName())) {
      helper.setImageResource(R.id.iv_menu, R.drawable.icon_shouhuo_small);
    } else if ("验码".equals(item.getDisplayName())) {
      helper.setImageResource(R.id.iv_menu, R.drawable.icon_yanma_small);
    } else if ("客服".equals(item.getDisplayName())) {
      helper.setImageResource(R.id.iv_menu, R.drawable.icon_help_small);
    } else {
      // With an unknown name and no URL, the layout's default icon is shown.
      if(!TextUtils.isEmpty(item.getDisplayImg())){
          // Loader exceptions are swallowed after their stack trace is printed, so binding of the
          // remaining cells goes on.
          try {
              ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu), item.getDisplayImg());
          }catch (Exception e){
              e.printStackTrace();
          }
      } else {
          helper.setImageResource(R.id.iv_menu, R.drawable.business_base_icon_default);
      }
    }
  }
}
