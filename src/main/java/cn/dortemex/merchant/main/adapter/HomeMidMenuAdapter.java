/*
 * Binds menu items into item_home_mid_menu cells, each showing a display name and an icon. The
 * icon is loaded from the item's image URL, or is a bundled default drawable when that URL is
 * empty.
 */
package cn.dortemex.merchant.main.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.model.HomeMenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

public class HomeMidMenuAdapter extends BaseQuickAdapter<HomeMenuItem, BaseViewHolder> {

  public HomeMidMenuAdapter(List<HomeMenuItem> mHomeMidMenuList) {
    super(R.layout.item_home_mid_menu,mHomeMidMenuList);
  }

  @Override
  protected void convert(BaseViewHolder helper, HomeMenuItem item) {
    bindMidMenu(helper,item);
  }

  protected void bindMidMenu(BaseViewHolder helper,HomeMenuItem item){
    helper.setText(R.id.tv_menu,item.getDisplayName());

    String imgUrl=item.getDisplayImg();
    // A null or empty URL sets the default drawable, so the cell never keeps the image of an item
    // it showed before.
    if(TextUtils.isEmpty(imgUrl)){
      helper.setImageResource(R.id.iv_menu,R.drawable.icon_home_menu_default);
    }else{
      ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu),imgUrl);
    }
  }
}
