/*
 * Displays the tire product list for order creation and tracks which row is chosen. convert fills
 * each row with name, count, price, stock hints, tag chips and gifts, hiding stock and sourcing
 * fields for normal verify shops; the reduce, add and cart icons are registered as child clicks
 * for the host to handle. The host stores the chosen row with setCurrentPosition and later calls
 * getTireInstallService, which turns that row into a single tire install package. originalPrice is
 * static so other screens can reuse the struck-through price display.
 */
package cn.dortemex.merchant.order_create.tirechooseV2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.helper.ProductGiftLayoutHelper;
import cn.dortemex.merchant.order_create.maintenance.model.InstallServiceModel;
import cn.dortemex.merchant.order_create.maintenance.model.Item;
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceProductGift;
import cn.dortemex.merchant.order_create.tirechooseV2.model.TireDetailModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.util.ArrayList;
import java.util.List;

public class TireListAdapterV2 extends BaseQuickAdapter<TireDetailModel, BaseViewHolder> {

  private Activity activity;
  /**
   * Upper limit on a row's count; reaching it only switches the add icon to its disabled image,
   * the click is still registered.
   */
  private int maxCount;
  /**
   * Index of the chosen row, -1 until one is set; setting it does not refresh the list, so the
   * caller must notify the adapter for the confirm mark to move.
   */
  private int currentPosition = -1;

  public TireListAdapterV2(Activity activity, int maxCount) {

    super(R.layout.item_choose_tire);
    this.activity = activity;
    this.maxCount = maxCount;

  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
  }

  /**
   * 轮胎选择之后，返回需要安装的轮胎
   */
  public ArrayList<InstallServiceModel> getTireInstallService() {
    // Requires currentPosition to index an existing row; the initial -1 is not a valid index. The
    // result always holds one package of type "tire" with one item copied from that row.
    ArrayList<InstallServiceModel> installServiceModels = new ArrayList<>();
    InstallServiceModel installServiceModel = new InstallServiceModel();
    List<Item> items = new ArrayList<>();
    Item item;
    installServiceModel.setPackageType("tire");
    item = new Item();
    item.setProductId(getData().get(currentPosition).getPid());// 轮胎pid
    // The count is sent as text, built by concatenating it onto an empty string.
    item.setNum("" + getData().get(currentPosition).getDisplayCount());
    item.setInstallType("");
    item.setPrice(getData().get(currentPosition).getPrice());// 价格
    item.setImage(getData().get(currentPosition).getImageUrl());
    item.setDisplayName(getData().get(currentPosition).getDisplayName());
    String originalPrice = getData().get(currentPosition).getOriginalPrice();
    // An empty or unparsable original price leaves the item's original price unset instead of
    // failing the whole call.
    if (!TextUtils.isEmpty(originalPrice)) {
      try {
        item.setOriginalPrice(Double.parseDouble(originalPrice));
      } catch (Exception e) {
      }
    }
    items.add(item);
    installServiceModel.setItems(items);
    installServiceModels.add(installServiceModel);
    return installServiceModels;
  }

  @Override
  protected void convert(BaseViewHolder holder, TireDetailModel item) {
    // BaseViewHolder.setGone shows the view when the flag is true and makes it GONE otherwise, so
    // the confirm mark appears only on the chosen row.
    holder.setGone(R.id.iv_confirm, holder.getAdapterPosition() == currentPosition);
    holder.setGone(R.id.iv_star, item.isStarProduct());
    holder.setGone(R.id.iv_stockout, item.isStockout());
    holder.setText(R.id.tv_display_name, item.getDisplayName());
    holder.setText(R.id.tv_shuxing, item.getShuXing5());
    holder.setText(R.id.tv_number, String.valueOf(item.getDisplayCount()));
    holder.setText(R.id.tv_distribution, "铺货" + item.getDistribution());
    holder.setText(R.id.tv_waicai, "外采" + item.getExternalPurchase());
    if (item.getDisplayCount() >= maxCount) {
      holder.setImageResource(R.id.iv_add, R.drawable.icon_add_disable);
    } else {
      holder.setImageResource(R.id.iv_add, R.drawable.icon_add_enable);
    }
    // Warehouse text compares stock with the row's count: stock "6" and count 4 gives 有货, stock
    // "3" and count 4 gives 无货; normal verify shops never see it.
    if (!TextUtils.isEmpty(item.getWarehouseStock()) && !CurrentLoginInfo.getInstance()
        .getShopCategory()
        .isNormalVerifyShop()) {
      holder.setText(R.id.tv_dacang, "大仓"
          + (Integer.parseInt(item.getWarehouseStock()) >= item.getDisplayCount() ? "有货" : "无货"));
      holder.setGone(R.id.tv_dacang, true);
    } else {
      holder.setGone(R.id.tv_dacang, false);
    }
    if (CurrentLoginInfo.getInstance().getShopCategory().isNormalVerifyShop()) {
      holder.getView(R.id.tv_waicai).setVisibility(View.GONE);
    } else {
      holder.getView(R.id.tv_waicai).setVisibility(View.VISIBLE);
    }
    if (CurrentLoginInfo.getInstance().getShopCategory().isNormalVerifyShop()) {
      holder.getView(R.id.tv_distribution).setVisibility(View.GONE);
    } else {
      holder.getView(R.id.tv_distribution).setVisibility(View.VISIBLE);
    }
    // The small warehouse label appears only when a capital stock value exists and the shop is not
    // a normal verify shop.
    if (item.getCapitalStock() != null
        && !CurrentLoginInfo.getInstance().getShopCategory().isNormalVerifyShop()) {
      holder.setGone(R.id.qrb_xc_num, true);
      holder.setText(R.id.qrb_xc_num, "小仓"
          + (ObjectUtil.checkNull(item.getCapitalStock()) ? "0" : item.getCapitalStock()));
    } else {
      holder.setGone(R.id.qrb_xc_num, false);
    }
    holder.setText(R.id.tv_price, CommonUtils2.formatPriceWithoutMark(item.getPrice()));

    TextView tvOriginalPrice = holder.getView(R.id.tv_original_price);
    originalPrice(item.getOriginalPrice(), tvOriginalPrice);

    // 图片
    final View view = holder.getView(R.id.iv_tire_img);
    ImageLoaderUtils.INSTANCE.displayIcon(view, item.getImageUrl());
    holder.addOnClickListener(R.id.iv_reduce);
    holder.addOnClickListener(R.id.iv_add);

    // 标签
    final LinearLayout llTabs = holder.getView(R.id.ll_tabs);
    // Rows are recycled, so old tag views must be cleared before adding new ones or tags from
    // earlier items would pile up.
    llTabs.removeAllViews();
    // Product tabs use their own color for text and border on a white background.
    if (item.getCpTabs() != null && item.getCpTabs().size() > 0) {
      for (int i = 0; i < item.getCpTabs().size(); i++) {
        View tagView = createTagView(item.getCpTabs().get(i).getName(),
            item.getCpTabs().get(i).getColor(), null);
        llTabs.addView(tagView);
      }
    }

    List<String> activityTypeList = item.getActivityTypeList();
    if (ObjectUtil.checkNotNull(activityTypeList)) {
      for (String typeName : activityTypeList) {
        // Activity types always use red text and border on a pink background.
        View tagView = createTagView(typeName, "#DF3348", "#FDE4E4");
        llTabs.addView(tagView);
      }
    }

    LinearLayout mProductGiftsLay = holder.getView(R.id.ll_product_gift_lay);
    List<MaintenanceProductGift> productGiftList = item.getProductGiftList();
    ProductGiftLayoutHelper.initProductGiftsLayout(activity, item.getDisplayName(), productGiftList, mProductGiftsLay);
    // 小仓有库存时显示加入购物车
    holder.setGone(R.id.iv_cart, !TextUtils.isEmpty(item.getCapitalStock()) && Integer.parseInt(item.getCapitalStock())>0);
    holder.addOnClickListener(R.id.iv_cart);

  }

  /**
   * Shows a positive price struck through; zero, negative, unparsable values or ones failing
   * ObjectUtil.checkNotNull make the view INVISIBLE, which keeps its space so the row layout does
   * not shift.
   */
  public static void originalPrice(String originalPrice, TextView tvOriginalPrice) {
    if (ObjectUtil.checkNotNull(originalPrice)) {
      try {
        Double aDouble = Double.parseDouble(originalPrice);
        if (aDouble > 0) {
          tvOriginalPrice.setVisibility(View.VISIBLE);
          tvOriginalPrice.setText(CommonUtils2.formatPrice(aDouble));
          tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
          tvOriginalPrice.setVisibility(View.INVISIBLE);
        }
      } catch (Exception e) {
        tvOriginalPrice.setVisibility(View.INVISIBLE);
      }
    } else {
      tvOriginalPrice.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Builds a 9sp tag chip with a 2dp right gap; a null or empty background color falls back to
   * white.
   */
  private View createTagView(String name, String textColor, String bgColor) {
    LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    flp.setMargins(0, 0, DensityUtils2.dip2px(2.0f), 0);
    TextView tvTag = new TextView(ContextHolder.getContext());
    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
    tvTag.setTextColor(Color.parseColor(textColor));
    tvTag.setText(name);
    tvTag.setBackgroundResource(R.drawable.baoyang_tag_bg);
    // The layout background is cast to GradientDrawable so stroke and fill can be set per tag; the
    // stroke width is 2 pixels.
    GradientDrawable drawable = (GradientDrawable) tvTag.getBackground();
    drawable.setStroke(2, Color.parseColor(textColor));
    if (TextUtils.isEmpty(bgColor)) {
      drawable.setColor(Color.parseColor("#FFFFFF"));
    } else {
      drawable.setColor(Color.parseColor(bgColor));
    }
    tvTag.setLayoutParams(flp);
    return tvTag;

  }

}
