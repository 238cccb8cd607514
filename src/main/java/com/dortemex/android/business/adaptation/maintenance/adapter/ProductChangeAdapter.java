/*
 * Binds NewProduct items into rows of a RecyclerView on the change-product screen. Each row shows
 * the PID with copy actions, image and prices, tags, stock from the shop, the small warehouse and
 * the big warehouse, coupons, gifts, route links, an alternate price and an activity countdown.
 * onNewCreateViewHolder inflates one layout for a single view type, and onNewBindViewHolder fills
 * it from dataList, which the base class holds. Binding reads tips, tipPosition, count and the
 * ProductItemListener, so callers set these first. Countdown timers live in the static countDowns
 * map keyed by holder hash code, so a rebound holder stops its earlier timer first, and clicks go
 * to the listener or service and are then reported to SensorsDataAutoTrackHelper.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gift.GiftLayoutHelper;
import app.gift.GiftViews;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.ChangeProductActivity;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.OilTip;
import com.dortemex.android.business.adaptation.maintenance.model.RouteList;
import com.dortemex.android.business.adaptation.maintenance.model.SingleGift;
import com.dortemex.android.business.adaptation.maintenance.util.ActivityCountDown;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.widget.adapter.BaseProductAdapter;
import com.dortemex.android.business.adaptation.maintenance.widget.adapter.ProductAdapterBase;
import com.dortemex.android.business.adaptation.request.ProductTimeHelper;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;
import com.dortemex.android.business.adaptation.maintenance.util.CouponLayoutHelper;

import java.util.List;

import logging.Logger2;

public class ProductChangeAdapter extends BaseProductAdapter<NewProduct> {

    /**
     * Static, so one map is shared by every adapter instance and outlives any single list. Keys
     * are ProductViewHolder.hashCode() values. Entries leave the map only when cancelAllCountDowns
     * clears it; cancelLastCountDown stops a timer but leaves its entry in place.
     */
    public static final SparseArray<ActivityCountDown> countDowns = new SparseArray<ActivityCountDown>();

    /**
     * The activity handed to the constructor. openWebPage checks that it is a
     * ChangeProductActivity before casting it back to Activity.
     */
    private Context context;

    private LayoutInflater inflater;

    private String sourceTag;

    /**
     * Text and colours for the banner on adapted and non-adapted rows. While it is null, or while
     * the needed entry is null, the banner stays hidden.
     */
    private OilTip tips;

    private ProductItemListener itemListener;

    /**
     * Quantity compared with big-warehouse stock and shop stock when choosing whether
     * bigWarehouseText shows. It is set by setCount and stays 0 until then.
     */
    private int count;

    /**
     * Row index that shows NOT_ADAPTER_TIP. setTipPositionAdaption computes it, and it defaults to
     * 0.
     */
    private int tipPosition;
    /**
     * Created lazily on the first sxText click, then reused for every later click on any row.
     */
    private ProductTimeHelper request;

    /**
     * The activity is both the context for inflation, image loading and toasts and the activity
     * for UiHelper.copy. The inflater is built once here and reused by each onNewCreateViewHolder
     * call.
     */
    public ProductChangeAdapter(Activity activity, ProductAdapterBase.AdapterActionListener actionListener, String sourceTag) {
        super(activity, actionListener);
        this.context = activity;
        this.sourceTag = sourceTag;
        inflater = LayoutInflater.from(context);
    }


    @SensorsDataInstrumented
    private void copyPidWithToast(final String pid, View v) {
        UiHelper.copy(activity, pid, "复制成功", (context, content) -> showToastMessage(context, content));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void showToastMessage(Context context, String content) {
        ToastUtil2.getInstance().showCommonToast(context, content);
    }

    /**
     * 在价格标题左侧显示标识图标
     */
    private void addBcFlag(TextView priceTitle) {
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the drawable's
        // own bounds, so the flag must be sized here: 33 by 13 dp, with a 4 dp gap before the
        // price text.
        Drawable bcFlag = ContextHolder.getContext().getDrawable(R.drawable.business_adaptaion_icon_bc_flag);
        bcFlag.setBounds(0, 0, DensityUtils2.dp2px(ContextHolder.getContext(), 33), DensityUtils2.dp2px(ContextHolder.getContext(), 13));
        priceTitle.setCompoundDrawables(bcFlag, null, null, null);
        priceTitle.setCompoundDrawablePadding(DensityUtils2.dp2px(ContextHolder.getContext(), 4));
    }

    /**
     * Inflates the popup layout anchored to target with offsets 64 and 5 and gravity 10, then puts
     * the tip into tv_tip.
     */
    private void showPopupTip(Context context, String tip, View target) {
        PopupBuilder.create(context)
                .setLayoutId(R.layout.business_adaptation_popup_view)
                .setTarget(target)
                .setOffsetX(64)
                .setOffsetY(5)
                .setGravity(10)
                .build()
                .show(R.id.tv_tip, tip);
    }

    /**
     * Rows are recycled, so a row without a pid clears the old listeners. Otherwise tapping copy
     * would copy the pid of the row this view showed before.
     */
    private void bindPidRow(final RecyclerView.ViewHolder holder, String pid) {
        // Rows with a null or empty pid have the PID text and copy actions cleared.
        if (ObjectUtil.checkNull(pid)) {
            ((TextView) holder.itemView.findViewById(R.id.product_id_show)).setText("");
            holder.itemView.findViewById(R.id.copy_icon).setOnClickListener(null);
            holder.itemView.findViewById(R.id.copy_btn).setOnClickListener(null);
            return;
        }
        TextView productIdShow = holder.itemView.findViewById(R.id.product_id_show);
        ImageView copyIcon = holder.itemView.findViewById(R.id.copy_icon);
        TextView copyBtn = holder.itemView.findViewById(R.id.copy_btn);
        // The icon and the text button copy the same pid. They reach the toast through two
        // separate helpers that do the same thing.
        copyIcon.setOnClickListener(v -> copyPid(pid, v));
        copyBtn.setOnClickListener(v -> copyPidWithToast(pid, v));
        productIdShow.setText("商品PID " + pid);

    }

    private static void showCommonToast2(Context context, String content) {
        ToastUtil2.getInstance().showCommonToast(context, content);
    }

    @Override
    public void onNewBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only ProductViewHolder rows are bound here. Any other holder type the base class creates
        // is left untouched.
        if (!(holder instanceof ProductViewHolder)) {
            return;
        }

        final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        // Sections below are bound in order, and some are set twice. shoppingLayout and
        // bigWarehouseText get an early value and are then recomputed by later stock rules, so
        // moving a block can change what shows.
        final NewProduct product = dataList.get(position);
        if (ObjectUtil.checkNotNull(product)) {
            bindPidRow(holder, product.getPid());
        }
        productViewHolder.setmItemId(product.getPid());
        // Sends the pid as a click-element event for the change-product page each time a row is
        // bound, not only when it is tapped.
        SensorBuryData.trackClickElement("product_id", "/fit/changeProduct",
                product.getPid(), "");

        Glide.with(context).load(product.getImage()).into(productViewHolder.productPic);
        //原价逻辑
        MaintenanceUtil.originalPrice(product.getOriginalPrice(), product.getPrice(), productViewHolder.originalPrice, product.getCurrency());

        //当前商品适配并且为第一条时 判断是否有文案
        if (position == 0 && product.isAdaptation()) {
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse. The banner colours come straight from the tip model.
            if (tips != null && tips.getADAPTER_TIP() != null) {
                productViewHolder.resumeText.setVisibility(View.VISIBLE);
                productViewHolder.resumeText.setText(tips.getADAPTER_TIP().getContent());
                productViewHolder.resumeText.setTextColor(Color.parseColor(tips.getADAPTER_TIP().getContentColor()));
                productViewHolder.resumeText.setBackgroundColor(Color.parseColor(tips.getADAPTER_TIP().getBackgroundColor()));
                productViewHolder.resumeText.setAlpha(tips.getADAPTER_TIP().getBgTransparent());
            } else {
                productViewHolder.resumeText.setVisibility(View.GONE);
            }
        } else if (position == tipPosition && !product.isAdaptation()) {//其他适配不匹配时
            if (tips != null && tips.getNOT_ADAPTER_TIP() != null) {
                productViewHolder.resumeText.setVisibility(View.VISIBLE);
                productViewHolder.resumeText.setText(tips.getNOT_ADAPTER_TIP().getContent());
                productViewHolder.resumeText.setTextColor(Color.parseColor(tips.getNOT_ADAPTER_TIP().getContentColor()));
                productViewHolder.resumeText.setBackgroundColor(Color.parseColor(tips.getNOT_ADAPTER_TIP().getBackgroundColor()));
                productViewHolder.resumeText.setAlpha(tips.getNOT_ADAPTER_TIP().getBgTransparent());
            } else {
                productViewHolder.resumeText.setVisibility(View.GONE);
            }
        } else {
            // Hidden explicitly because a recycled holder may still show the banner from another
            // row.
            productViewHolder.resumeText.setVisibility(View.GONE);
        }

        // Compound drawables persist on recycled views, so rows without a member tag clear the
        // flag instead of leaving it unset.
        if (product.getMemberTag() != null) {
            addBcFlag(productViewHolder.priceTitle);
        } else {
            clearDrawables(productViewHolder.priceTitle);
        }
        // A CORPORATEEXCLUSIVE tag shows bpciIcon and hides the countdown. Any other tag type, or
        // a failure, shows the countdown when the activity countdown is positive. If showTags
        // calls back before returning, callback is still the timer from the holder's earlier
        // binding, because the new one is assigned further down.
        MaintenanceUtil.showTags(product, new ResultCallback<MaintenanceUtil.TagType>() {
            @Override
            public void onSuccess(MaintenanceUtil.TagType o) {
                if (o == MaintenanceUtil.TagType.CORPORATEEXCLUSIVE) {
                    productViewHolder.bpciIcon.setVisibility(View.VISIBLE);
                } else {
                    productViewHolder.bpciIcon.setVisibility(View.GONE);
                }
                if (product != null && ObjectUtil.checkNotNull(product.getActivityCountDown()) && product.getActivityCountDown() > 0 && o != MaintenanceUtil.TagType.CORPORATEEXCLUSIVE) {
                    productViewHolder.countDownLayout.setVisibility(View.VISIBLE);
                    if (productViewHolder.callback != null) {
                        productViewHolder.callback.start();
                    }
                } else {
                    productViewHolder.countDownLayout.setVisibility(View.GONE);
                    if (productViewHolder.callback != null) {
                        productViewHolder.callback.stop();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (product != null && ObjectUtil.checkNotNull(product.getActivityCountDown()) && product.getActivityCountDown() > 0) {
                    productViewHolder.countDownLayout.setVisibility(View.VISIBLE);
                    if (productViewHolder.callback != null) {
                        productViewHolder.callback.start();
                    }
                } else {
                    productViewHolder.countDownLayout.setVisibility(View.GONE);
                    if (productViewHolder.callback != null) {
                        productViewHolder.callback.stop();
                    }
                }
                productViewHolder.bpciIcon.setVisibility(View.GONE);
            }
        });

        if (ObjectUtil.checkNotNull(product)) {
            // The factory tag is drawn as a small bordered label in the tag colour on a white
            // fill. The product name is then indented by createTitleSpan so its first line starts
            // after the label.
            if (product.getFactoryTag() != null) {
                productViewHolder.factoryTag.setText(product.getFactoryTag().getTag());
                productViewHolder.factoryTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);// 设置大小单位
                productViewHolder.factoryTag.setTextColor(Color.parseColor(product.getFactoryTag().getTagColor()));

                productViewHolder.factoryTag.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);

                // mutate() gives this view its own copy of the background state. Changing stroke
                // and fill therefore does not alter other views built from the same drawable
                // resource.
                GradientDrawable drawable = (GradientDrawable) productViewHolder.factoryTag.getBackground().mutate();
                drawable.setStroke(1, Color.parseColor(product.getFactoryTag().getTagColor())); // 设置边框宽度和颜色
                drawable.setColor(Color.parseColor("#FFFFFF"));

                productViewHolder.factoryTag.setVisibility(View.VISIBLE);
                SpannableString spannableString = createTitleSpan(context, product.getFactoryTag().getTag(), product.getDisplayName());
                if (ObjectUtil.checkNotNull(spannableString))
                    productViewHolder.productNameText.setText(spannableString);
                else
                    productViewHolder.productNameText.setText("");

                productViewHolder.factoryTag.setText(product.getFactoryTag().getTag());

            } else {
                productViewHolder.factoryTag.setVisibility(View.GONE);
                productViewHolder.productNameText.setText(ObjectUtil.checkNotNull(product.getDisplayName()) ? product.getDisplayName() : "");
            }
        }
        // Tag views are rebuilt on every bind. The layout's children are removed first because a
        // recycled row still holds the previous product's tags.
        List<MaintenanceTag> tags = product.getTags();

        if (ObjectUtil.checkNotNull(tags)) {
            productViewHolder.tagLayout.setVisibility(View.VISIBLE);
            productViewHolder.tagLayout.removeAllViews();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // setMargins takes pixels, so the 10 px right gap is the same in pixels on every
            // screen density. The one params object is shared by every tag view added in the loop.
            params.setMargins(0, 0, 10, 0);

            for (int i = 0; i < tags.size(); i++) {
                MaintenanceTag tag = tags.get(i);
                String tagText = tag.getTag();
                String tagColor = tag.getTagColor();
                // Tags whose text is exactly one of these two values are skipped and get no view.
                if (TextUtils.equals("赠品", tagText) || TextUtils.equals("赠", tagText)) {
                    continue;
                }
                TextView textView = new TextView(context);
                textView.setText(tagText);
                // 设置大小单位
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
                textView.setTextColor(Color.parseColor(tagColor));

                textView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);

                GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
                String tagBackGroundColor = tag.getTagBackGroundColor();
                // With no tag background colour, the fill becomes white and the border uses the
                // tag text colour. Otherwise the background colour serves as both border and fill.
                // Example: tagColor "#FF5500" with a null background gives a 2 px #FF5500 border
                // on white.
                try {
                    if (ObjectUtil.checkNull(tagBackGroundColor)) {
                        tagBackGroundColor = "#FFFFFF";
                        drawable.setStroke(2, Color.parseColor(tagColor)); // 设置边框宽度和颜色
                    } else {
                        drawable.setStroke(2, Color.parseColor(tagBackGroundColor)); // 设置边框宽度和颜色
                    }

                } catch (NumberFormatException e) {
                    // The catch covers NumberFormatException, which Color.parseColor raises for
                    // malformed hex digits, and falls back to a white border.
                    drawable.setStroke(2, Color.parseColor("#FFFFFF")); // 设置边框宽度和颜色
                }

                // Uses tagBackGroundColor after the white default may have been substituted above,
                // so a missing value still gives a fill.
                drawable.setColor(Color.parseColor(tagBackGroundColor));

                textView.setLayoutParams(params);

                productViewHolder.tagLayout.addView(textView);
            }
        } else {
            productViewHolder.tagLayout.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the symbol's space, so the price column stays aligned
        // when the price is missing.
        productViewHolder.priceTitle.setVisibility(ObjectUtil.checkNull(product.getPrice()) ? View.INVISIBLE : View.VISIBLE);
        productViewHolder.changePrice.setText(PackageTypeConfig.setPriceText(MaintenanceUtil.formateNum(product.getPrice()), 14));//当前价格
        // Only the exact currency "HKD" gets HK$. Any other value, including null, shows ¥.
        if ("HKD".equals(product.getCurrency())) {
            productViewHolder.priceTitle.setText("HK$");
        } else {
            productViewHolder.priceTitle.setText("¥");
        }

        productViewHolder.starIcon.setVisibility(product.isStarProduct() ? View.VISIBLE : View.GONE);
        // First pass for the cart button. The stock rule further down sets shoppingLayout again
        // and decides its final visibility.
        productViewHolder.shoppingLayout.setVisibility(product.getShowCart() ? View.VISIBLE : View.GONE);

        productViewHolder.shoppingLayout.setOnClickListener(v -> addToCart(product, v));

        // Both battery views follow the same flag, but their texts and the button listener are set
        // on every row whatever the flag says.
        productViewHolder.batteryPurchaseLayout.setVisibility(product.isShowBatterySupplier() ? View.VISIBLE : View.GONE);
        productViewHolder.supplierContact.setVisibility(product.isShowBatterySupplier() ? View.VISIBLE : View.GONE);
        productViewHolder.batterySupplierCopy.setText(product.getSupplierCopyWriter());
        productViewHolder.supplierContact.setText(product.getTelNumCopyWriter());
        productViewHolder.batteryPurchaseButton.setOnClickListener(v -> startBatteryTask(product, v));

        // The value is concatenated as is, so a null shop stock produces the word null after the
        // prefix.
        productViewHolder.shopNumText.setText("门店 " + product.getShopStock());

        //小仓库存
        try{
            productViewHolder.capitalStockText.setText("小仓 " + product.getCapitalStock());
            productViewHolder.capitalStockText1.setText("小仓 " + product.getCapitalStock());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The small-warehouse layout is used only when capital stock is a non-empty, non-negative
        // integer and an arrival time exists. Example: capital "3" with shop "5" shows the
        // tappable sxText. Capital "3" with shop "0" shows capitalStockText1 with the arrival
        // text. Capital "0" shows plain capitalStockText.
        if (!TextUtils.isEmpty(product.getCapitalStock()) && Integer.parseInt(product.getCapitalStock()) >= 0 && product.getSmallWarehouseTime() != null){
            try {
                if (Integer.parseInt(product.getCapitalStock()) > 0 && !"0".equals(product.getShopStock())){
                    productViewHolder.sanjiaoIcon.setVisibility(View.GONE);
                    productViewHolder.sxShowText.setVisibility(View.GONE);
                    productViewHolder.capitalStockText1.setVisibility(View.GONE);
                    productViewHolder.sxShowText1.setVisibility(View.GONE);
                    productViewHolder.sanjiaoIcon1.setVisibility(View.GONE);
                    productViewHolder.lineView1.setVisibility(View.VISIBLE);
                    productViewHolder.sxText.setVisibility(View.VISIBLE);
                    productViewHolder.capitalStockText.setVisibility(View.VISIBLE);
                    // On tap, the expected arrival time is parsed as an integer and handed to
                    // ProductTimeHelper. That helper writes its result into sxText. A parse
                    // failure is only printed.
                    productViewHolder.sxText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            try {
                                if (request == null){
                                    request = new ProductTimeHelper();
                                }
                                Integer s = Integer.parseInt(product.getSmallWarehouseTime().getExpectedArrivedTime());
                                request.getProductTime(productViewHolder.sxText,s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    productViewHolder.sanjiaoIcon.setVisibility(View.GONE);
                    productViewHolder.sxShowText.setVisibility(View.GONE);
                }else if (Integer.parseInt(product.getCapitalStock()) > 0 && "0".equals(product.getShopStock())){
                    productViewHolder.sxText.setVisibility(View.GONE);
                    productViewHolder.sxShowText.setVisibility(View.GONE);
                    productViewHolder.sanjiaoIcon.setVisibility(View.GONE);
                    try {
                        if (product.getSmallWarehouseTime() != null){
                            productViewHolder.capitalStockText1.setVisibility(View.VISIBLE);
                            productViewHolder.lineView1.setVisibility(View.GONE);
                            productViewHolder.capitalStockText.setVisibility(View.GONE);
                            Integer s = Integer.parseInt(product.getSmallWarehouseTime().getExpectedArrivedTime());
                            // The arrival text is computed at bind time here, unlike the first
                            // branch, which fetches it only when tapped.
                            String showText = ProductTimeHelper.getShowText(s);
                            productViewHolder.sxShowText1.setText(showText);
                            productViewHolder.sxShowText1.setVisibility(View.VISIBLE);
                            productViewHolder.sanjiaoIcon1.setVisibility(View.VISIBLE);
                        }else {
                            productViewHolder.sxShowText.setVisibility(View.GONE);
                            productViewHolder.sanjiaoIcon.setVisibility(View.GONE);
                            productViewHolder.capitalStockText.setVisibility(View.VISIBLE);
                            productViewHolder.capitalStockText1.setVisibility(View.GONE);
                        }
                    }catch (Exception exception){
                        exception.printStackTrace();
                        productViewHolder.sxShowText.setVisibility(View.GONE);
                        productViewHolder.sanjiaoIcon.setVisibility(View.GONE);
                        productViewHolder.capitalStockText.setVisibility(View.VISIBLE);
                        productViewHolder.capitalStockText1.setVisibility(View.GONE);
                    }
                }else {
                    productViewHolder.lineView1.setVisibility(View.VISIBLE);
                    productViewHolder.capitalStockText1.setVisibility(View.GONE);
                    productViewHolder.sxShowText1.setVisibility(View.GONE);
                    productViewHolder.sanjiaoIcon1.setVisibility(View.GONE);
                    productViewHolder.sanjiaoIcon.setVisibility(View.GONE);
                    productViewHolder.sxShowText.setVisibility(View.GONE);
                    productViewHolder.sxText.setVisibility(View.GONE);
                    productViewHolder.capitalStockText.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                Logger2.e(e.getMessage());
            }
        }else {
            productViewHolder.capitalStockText.setVisibility(View.VISIBLE);
            productViewHolder.capitalStockText1.setVisibility(View.GONE);
            productViewHolder.sxText.setVisibility(View.GONE);
            productViewHolder.sxShowText1.setVisibility(View.GONE);
            productViewHolder.sanjiaoIcon1.setVisibility(View.GONE);
            productViewHolder.sanjiaoIcon.setVisibility(View.GONE);
            productViewHolder.sxShowText.setVisibility(View.GONE);
            productViewHolder.lineView1.setVisibility(View.VISIBLE);

        }
        // First pass: when big-warehouse stock is empty or below count, the text is set to the
        // out-of-stock label. The visibility set here is then overwritten by the shop-stock rule
        // below.
        if (!TextUtils.isEmpty(product.getWareHouseStock()) && Double.parseDouble(product.getWareHouseStock()) >= count) {

            productViewHolder.bigWarehouseText.setVisibility(View.VISIBLE);
            productViewHolder.bigWarehouseText.setVisibility(View.GONE);
        } else {
            productViewHolder.bigWarehouseText.setVisibility(View.VISIBLE);
            productViewHolder.bigWarehouseText.setText("大仓 无货");
        }
        // This flag from the business service hides the shop count and both small-warehouse texts.
        // It also hides the big-warehouse text and makes the cart rule further down take its first
        // branch.
        boolean normalxianxia = THServiceManager.get(IBusinessAdaptationService.class).isNormalVerifyShop();
        if (product.getShopStock() != null) {
            // Example: count 4, shop "2", big warehouse "10" and the flag false shows
            // bigWarehouseText. With big warehouse "0" or empty, it is hidden. With shop "4" or
            // more, it is hidden whatever the warehouse holds.
            if (count > Double.parseDouble(product.getShopStock())) {
                if (TextUtils.isEmpty(product.getWareHouseStock()) || Double.parseDouble(product.getWareHouseStock()) <= 0) {
                    productViewHolder.bigWarehouseText.setVisibility(android.view.View.GONE);
                } else {
                    productViewHolder.bigWarehouseText.setVisibility(normalxianxia ? View.GONE : View.VISIBLE);
                }
            } else {
                productViewHolder.bigWarehouseText.setVisibility(android.view.View.GONE);
            }
            productViewHolder.shopNumText.setVisibility(normalxianxia ? View.GONE : View.VISIBLE);
            if (normalxianxia) {
                productViewHolder.capitalStockText.setVisibility(View.GONE);
                productViewHolder.capitalStockText1.setVisibility(View.GONE);
            }
        } else {
            productViewHolder.shopNumText.setVisibility(android.view.View.GONE);
            productViewHolder.bigWarehouseText.setVisibility(android.view.View.GONE);
            productViewHolder.capitalStockText.setVisibility(View.GONE);
            productViewHolder.capitalStockText1.setVisibility(View.GONE);

        }

        // Must run after every stock visibility decision above. The stock header shows only when
        // the shop, big-warehouse or plain small-warehouse text is visible; capitalStockText1 is
        // not part of this check.
        if (productViewHolder.shopNumText.getVisibility() == View.VISIBLE
                || productViewHolder.bigWarehouseText.getVisibility() == View.VISIBLE
                || productViewHolder.capitalStockText.getVisibility() == View.VISIBLE
        ) {
            productViewHolder.stockCondition.setVisibility(View.VISIBLE);
        } else {
            productViewHolder.stockCondition.setVisibility(View.GONE);
        }

        CouponLayoutHelper.initProductCouponLayout(context, product.getShopCoupons(), productViewHolder.couponLayout);
        // The stored flag, false by default, chooses between the gift-activity layout built from
        // getGiftActivityList and the single-gift layout built from getGifts. Both write into the
        // same giftLayout.
        if (MmkvStore.getBoolean(context, "switch-giveaway-activity-key", false)){
            List<GiftActivityModel> giftActivityModels = product.getGiftActivityList();
            GiftLayoutHelper.initGiftsLayout(context, product.getDisplayName(), giftActivityModels, productViewHolder.giftLayout);
        }else {
            List<SingleGift> gifts = product.getGifts();
            GiftViews.initGiftsLayout(context, gifts, productViewHolder.giftLayout);
        }

        // The position is captured when the row is bound and is what onItemClick receives.
        productViewHolder.itemLayout.setOnClickListener(v -> notifyItemClick(position, v));
        // True when shop stock is null or a non-empty value other than "0", when the same holds
        // for capital stock, or when the service flag is set. The cart then shows only if capital
        // stock is non-empty and not "0". Example: shop "5" and capital "0" hide both the cart and
        // the shortage button. Shop "0", capital "0" and the flag false show the shortage button.
        if (((product.getShopStock() == null && !TextUtils.equals(product.getShopStock(), "null")) || (!TextUtils.isEmpty(product.getShopStock()) && !TextUtils.equals("0", product.getShopStock())))
                || ((product.getCapitalStock() == null && !TextUtils.equals(product.getCapitalStock(), "null")) || (!TextUtils.isEmpty(product.getCapitalStock()) && !TextUtils.equals("0", product.getCapitalStock())))
                || normalxianxia) {
            if (!TextUtils.isEmpty(product.getCapitalStock()) && !"0".equals(product.getCapitalStock())) {
                productViewHolder.shoppingLayout.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.shoppingLayout.setVisibility(View.GONE);
            }
            productViewHolder.shortageRegister.setVisibility(View.GONE);
        } else {
            productViewHolder.shortageRegister.setVisibility(View.VISIBLE);
            productViewHolder.shoppingLayout.setVisibility(View.GONE);
            productViewHolder.shortageRegister.setOnClickListener(v -> notifyShortageRegistration(product, v));
        }
        // Stops whatever timer this holder started for an earlier row before a new one may start.
        // Without this, two timers could keep writing into the same countdownText.
        cancelLastCountDown(productViewHolder.hashCode());
        if (ObjectUtil.checkNotNull(product.getActivityCountDown()) && product.getActivityCountDown() > 0) {
            // Built from the product's remaining countdown value and the format string. The timer
            // writes the formatted text into countdownText.
            productViewHolder.callback = new ActivityCountDown(productViewHolder.countdownText, "还剩 %s", product.getActivityCountDown(), 1);
            productViewHolder.callback.setCountdownListener(new ActivityCountDown.CountdownListener() {
                @Override public void onStart() { }

                @Override public void onUpdate(long leftSeconds) {
                    // Writes the remaining seconds back into the product. When the product is
                    // bound again, its new timer starts from what is left rather than the original
                    // value.
                    product.setActivityCountDown(leftSeconds);
                }

                @Override public void onFinish() { }
            });
            // put replaces this holder's previous entry, so the map holds at most one timer per
            // holder hash code.
            if (countDowns != null)
                countDowns.put(productViewHolder.hashCode(), productViewHolder.callback);
        }

        if(ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getSellingDescription()) ){
            productViewHolder.productSuggestion.setVisibility(View.VISIBLE);
            productViewHolder.productSuggestion.setText(product.getSellingDescription());
        } else {
            productViewHolder.productSuggestion.setVisibility(View.GONE);
            productViewHolder.productSuggestion.setText("");
        }

        if(ObjectUtil.checkNotNull(product)){
            List<RouteList> routeList = product.getRouteList();
            // Link tags are rebuilt on every bind. A tag gets an arrow only when its url is
            // non-empty, and tapping it opens the url through openWebPage.
            if(ObjectUtil.checkNotNull(routeList)){
                productViewHolder.linkFlowLayout.removeAllViews();
                productViewHolder.linkFlowLayout.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // An 8 px right gap between link tags, in pixels as with the tag row above.
                params.setMargins(0, 0, 8, 0);
                for(int i =0; i < routeList.size(); i++) {
                    String url = routeList.get(i).getUrl();
                    String title = routeList.get(i).getTitle();
                    JKRoundTextView tag = createRouteTag(context, title, ObjectUtil.checkNotNull(url));
                    tag.setText(title);
                    tag.setOnClickListener(v -> openWebPage(url, v));
                    productViewHolder.linkFlowLayout.addView(tag, params);
                }
            } else {
                productViewHolder.linkFlowLayout.setVisibility(View.GONE);
            }
        }

        // takePrice is either a price or "price,tip". If the price part differs from getPrice, it
        // shows as an alternate price. With a comma, the phone icon shows the tip in a popup.
        // Example: "88.00,tip" against "99.00" shows 88.00 and the icon. "99.00,tip" hides
        // everything.
        if (ObjectUtil.checkNull(product.getTakePrice())) {
            productViewHolder.redTigerPrice.setVisibility(View.GONE);
            productViewHolder.description.setVisibility(View.GONE);
            productViewHolder.tellIcon.setVisibility(View.GONE);
            productViewHolder.unitText.setVisibility(View.GONE);
        } else {
            //先判断支持打电话改价格
            if (product.getTakePrice().contains(",")) {
                //打电话改价格
                if (ObjectUtil.checkNotNull(product.getTakePrice().split(",")[0])&&ObjectUtil.checkNotNull(product.getPrice())) {
                    productViewHolder.tellIcon.setOnClickListener(v -> showTakePrice(product, productViewHolder, v));
                    //先判断后台传过来的价格是否等于价格的接口的
                    if (Double.valueOf(product.getTakePrice().split(",")[0]) * 100 != Double.valueOf(product.getPrice()) * 100) {
                        productViewHolder.redTigerPrice.setText(product.getTakePrice().split(",")[0]);
                        productViewHolder.redTigerPrice.setVisibility(View.VISIBLE);
                        productViewHolder.description.setVisibility(View.VISIBLE);
                        productViewHolder.tellIcon.setVisibility(View.VISIBLE);
                        productViewHolder.unitText.setVisibility(View.VISIBLE);

                    } else {
                        productViewHolder.redTigerPrice.setVisibility(View.GONE);
                        productViewHolder.description.setVisibility(View.GONE);
                        productViewHolder.tellIcon.setVisibility(View.GONE);
                        productViewHolder.unitText.setVisibility(View.GONE);
                    }

                } else {
                    productViewHolder.redTigerPrice.setVisibility(View.GONE);
                    productViewHolder.description.setVisibility(View.GONE);
                    productViewHolder.tellIcon.setVisibility(View.GONE);
                    productViewHolder.unitText.setVisibility(View.GONE);
                }
            } else {
                //不需要打电话改价格
                if (ObjectUtil.checkNotNull(product.getTakePrice())&&ObjectUtil.checkNotNull(product.getPrice())) {
                    //先判断后台传过来的价格是否等于价格的接口的
                    if (Double.valueOf(product.getTakePrice()) * 100 != Double.valueOf(product.getPrice()) * 100) {
                        productViewHolder.redTigerPrice.setText(product.getTakePrice());
                        productViewHolder.redTigerPrice.setVisibility(View.VISIBLE);
                        productViewHolder.description.setVisibility(View.VISIBLE);
                        productViewHolder.tellIcon.setVisibility(View.GONE);
                        productViewHolder.unitText.setVisibility(View.VISIBLE);
                    } else {
                        productViewHolder.redTigerPrice.setVisibility(View.GONE);
                        productViewHolder.description.setVisibility(View.GONE);
                        productViewHolder.tellIcon.setVisibility(View.GONE);
                        productViewHolder.unitText.setVisibility(View.GONE);
                    }
                } else {
                    productViewHolder.redTigerPrice.setVisibility(View.GONE);
                    productViewHolder.description.setVisibility(View.GONE);
                    productViewHolder.tellIcon.setVisibility(View.GONE);
                    productViewHolder.unitText.setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public RecyclerView.ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; RecyclerView attaches the row itself.
        return new ProductViewHolder(inflater.inflate(R.layout.by_product_change_item, parent, false));
    }

    @Override
    public int getNewItemCount() {
        return dataList.size();
    }

    @Override
    public int getNewItemViewType(int position) {
        // A single view type, so every holder is a ProductViewHolder built from the same layout.
        return 0;
    }

    /**
     * Tips are read only during binding. Setting them after rows are shown has no effect until
     * those rows are bound again.
     */
    public void setTips(OilTip tips) {
        this.tips = tips;
    }

    public OilTip getTips() {
        return tips;
    }

    /**
     * Like tips, the count is read only at bind time, so already visible rows keep their old stock
     * display until rebound.
     */
    public void setCount(int tireActivityCount) {
        count = tireActivityCount;
    }

    /**
     * Stops every stored timer, skipping null entries, and then empties the shared map. It is
     * static, so it also affects timers started by any other instance of this adapter.
     */
    public static void cancelAllCountDowns() {
        if (countDowns != null) {
            for (int i = 0; i < countDowns.size(); i++) {
                if (countDowns.valueAt(i) != null) {
                    countDowns.valueAt(i).stop();
                }
            }
            countDowns.clear();
        }
    }

    /**
     * Stops the timer but keeps the entry. The next put for the same key replaces it, or
     * cancelAllCountDowns clears it.
     */
    public static void cancelLastCountDown(int key) {
        if (countDowns.get(key) != null) {
            countDowns.get(key).stop();
        }
    }

    /**
     * Rounded link label with a light fill, a thin border and blue text. Padding is in pixels. The
     * right padding grows from 8 to 16 when the arrow drawable is added for a usable url.
     * setTextSize(10) uses sp, the default unit.
     */
    private JKRoundTextView createRouteTag(Context context, String text, boolean isUrlValid) {
        JKRoundTextView roundTextView = new JKRoundTextView(context);

        //设置背景圆角
        roundTextView.getDelegate().setStrokeColor(Color.parseColor("#A3B6F0"));
        roundTextView.getDelegate().setStrokeWidth(1);
        roundTextView.getDelegate().setCornerRadius(2);
        roundTextView.getDelegate().setBackgroundColor(Color.parseColor("#F4F5F7"));
        roundTextView.setTextColor(Color.parseColor("#345dde"));

        if (isUrlValid) {
            roundTextView.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextHolder.getContext().getDrawable(R.drawable.business_adaptation_arrow_right),null);
            roundTextView.setCompoundDrawablePadding(DensityUtils2.dp2px(ContextHolder.getContext(), 4));
            roundTextView.setPadding(8,4,16,4);
        } else {
            roundTextView.setPadding(8,4,8,4);
        }

        //设置文本
        roundTextView.setText(text);
        roundTextView.setTextSize(10);

        return roundTextView;
    }

    /**
     * 首行缩进
     */
    private SpannableString createTitleSpan(Context context, String factoryName, String title) {
        // A null or empty title returns null, and the caller then clears productNameText.
        if (ObjectUtil.checkNull(title))
            return null;

        // Indents only the first line of the title by an estimate of the tag label's width. The
        // estimate is the tag's character count times the text_size_9 dimension in pixels, plus 8
        // dp. Example: if text_size_9 resolves to 27 px and 8 dp is 24 px, a two-character tag
        // gives 2 × 27 + 24 = 78 px. Later lines are not indented.
        SpannableString spannableString = new SpannableString(title);
        if (ObjectUtil.checkNotNull(factoryName)) {
            float fontSize = context.getResources().getDimension(R.dimen.text_size_9);
            int padding = (int) (factoryName.length() * fontSize + DensityUtils2.dip2px(8));
            LeadingMarginSpan.Standard leadingMarginSpan = new LeadingMarginSpan.Standard(padding, 0);
            // The span covers the whole title. Because LeadingMarginSpan is a paragraph style,
            // only the first line of each paragraph gets the indent.
            spannableString.setSpan(leadingMarginSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void clearDrawables(TextView priceTitle) {
        priceTitle.setCompoundDrawables(null, null, null, null);
    }

    public void setTipPositionAdaption(List<NewProduct> newProducts) {
        // Reads element 0, so an empty list throws IndexOutOfBoundsException. If every product is
        // adapted, the loop finds nothing and tipPosition keeps its previous value.
        if (newProducts.get(0).isAdaptation()) {
            int size = newProducts.size();
            for (int i = 0; i < size; i++) {
                if (!newProducts.get(i).isAdaptation()) {
                    tipPosition = i;
                    break;
                }
            }
        } else {
            tipPosition = 0;
        }

    }

    @SensorsDataInstrumented
    private void addToCart(NewProduct product, View v) {
        // Needs setOnItemClickedListener to have been called. This handler, like the battery and
        // shortage handlers, calls itemListener directly.
        itemListener.addShoppingCart(product);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void startBatteryTask(NewProduct product,View view) {
        // Passes the pid and display name with false as the last argument.
        itemListener.createBatteryTask(product.getPid(), product.getDisplayName(), false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void notifyItemClick(int position,View v) {
        // The only handler that checks for a missing listener; the tap is still reported when the
        // listener is absent.
        if (itemListener != null)
            itemListener.onItemClick(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void notifyShortageRegistration(NewProduct product,View v) {
        itemListener.shortageGoodsRegistrationClick(product.getPid());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openWebPage(String url,View v) {
        // Opens the url only when it is non-empty, the context is a ChangeProductActivity and the
        // service is present. The click is tracked in every case.
        if (ObjectUtil.checkNotNull(url) && context instanceof ChangeProductActivity) {
            IBusinessAdaptationService service = THServiceManager.get(IBusinessAdaptationService.class);
            if (service != null)
                service.goWebActivity((Activity)context, url, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void showTakePrice(NewProduct product, ProductViewHolder productViewHolder,View v) {
        // split with limit -1 keeps trailing empty strings, so "88," gives an empty tip rather
        // than an out-of-range index. The listener is attached only when takePrice contains a
        // comma.
        showPopupTip(context, product.getTakePrice().split(",", -1)[1], productViewHolder.tellIcon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void copyPid(String pid,View v) {
        UiHelper.copy(activity, pid, "复制成功", (context, content) -> showCommonToast2(context, content));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces any earlier listener. Every click handler reads this field when the tap happens,
     * not when the row is bound.
     */
    public void setOnItemClickedListener(ProductItemListener listener) {
        itemListener = listener;
    }

    /**
     * Callbacks the adapter forwards from row clicks: add to cart, shortage registration, item tap
     * by list position, and battery task creation.
     */
    public interface ProductItemListener {
        void addShoppingCart(NewProduct product);

        void shortageGoodsRegistrationClick(String pid);

        void onItemClick(int listPosition);

        void createBatteryTask(String pid, String defaultContent, boolean autoFunderiser);
    }
}
