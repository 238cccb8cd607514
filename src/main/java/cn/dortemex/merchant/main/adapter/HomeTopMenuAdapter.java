/*
 * Binds top menu items into item_home_top_menu cells, each with a name and an icon. Four fixed
 * display names map to bundled drawables. Any other name falls back to the item's image URL, or to
 * a bundled default when that URL is empty.
 */
package cn.dortemex.merchant.main.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.model.HomeMenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

public class HomeTopMenuAdapter extends BaseQuickAdapter<HomeMenuItem, BaseViewHolder> {

  public HomeTopMenuAdapter(List<HomeMenuItem> mHomeTopMenuList) {
    super(R.layout.item_home_top_menu,mHomeTopMenuList);
  }

  @Override
  protected void convert(BaseViewHolder helper, HomeMenuItem item) {
    bindTopMenu(helper,item);
  }

  protected void bindTopMenu(BaseViewHolder helper,HomeMenuItem item){
    helper.setText(R.id.tv_menu,item.getDisplayName());

    // The match is on the exact display-name text, so a name with any other spelling or extra
    // whitespace drops to the image URL branch.
    if("迎客".equals(item.getDisplayName())){
      helper.setImageResource(R.id.iv_menu,R.drawable.icon_welcome);
    }else if("收货".equals(item.getDisplayName())){
      helper.setImageResource(R.id.iv_menu,R.drawable.icon_shouhuo);
    }else if("验码".equals(item.getDisplayName())){
      helper.setImageResource(R.id.iv_menu,R.drawable.icon_yanma);
    }else if("客服".equals(item.getDisplayName())){
      helper.setImageResource(R.id.iv_menu,R.drawable.icon_help);
    }else{
      // With an unknown name and no URL, the layout's default icon is shown.
      if(!TextUtils.isEmpty(item.getDisplayImg())){
          // A failure from the image loader is caught and printed, so one bad URL does not stop
          // the list from binding.
          try {
              ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu), item.getDisplayImg());
          }catch (Exception e){
              e.printStackTrace();
          }
      }else{
          helper.setImageResource(R.id.iv_menu, R.drawable.business_base_icon_default);
      }
    }
  }
}
