/*
 * Binds tire product rows for a RecyclerView list built on BaseQuickAdapter, where each row shows
 * price, stock, tags and gifts for one TireDetailModel, and one row at a time can be selected
 * through currentPosition. convert fills every row view from its model, reading the giveaway
 * switch from MmkvStore and the shop flag from IBusinessAdaptationService on every bind. Reduce,
 * add and cart taps are only registered as child clicks here, so whoever owns the list handles
 * them; allot, open-card, take-price tip and copy taps are handled inside the adapter. The allot
 * path asks the hosting TireListActivityV2 for nearby shops, shows them in a bottom popup, and
 * submits a transfer for the checked shop back through the same activity. getTireInstallService
 * turns the selected row into the install-service payload, so currentPosition must point at a
 * valid row before it is called.
 */
package com.dortemex.android.business.adaptation.tirechoose.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.Item;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceProductGift;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.NumberParser;
import com.dortemex.android.business.adaptation.maintenance.util.PriceUnitUtil;
import com.dortemex.android.business.adaptation.maintenance.util.span.SpannableBuilder;
import com.dortemex.android.business.adaptation.maintenance.widget.GiftItemDecoration;
import com.dortemex.android.business.adaptation.request.ProductTimeHelper;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.tirechoose.TireListActivityV2;
import com.dortemex.android.business.adaptation.tirechoose.model.NearByShopInfo;
import com.dortemex.android.business.adaptation.tirechoose.model.TireDetailModel;
import com.dortemex.android.business.adaptation.tirechoose.model.TireTabModel;
import com.dortemex.android.business.adaptation.widget.flowlayout.JKFlowLayout;
import com.dortemex.android.business.adaptation.widget.pop.PopupBuilder;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.gift.GiftLayoutHelper;
import app.gift.GiftViews;
import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The allot and transfer flows cast mContext to TireListActivityV2, so they only run when the
 * adapter is attached inside that activity.
 */
public class TireListAdapterV2 extends BaseQuickAdapter<TireDetailModel, BaseViewHolder> {
    /**
     * Used for the giveaway switch lookup, both gift layout helpers, the divider in the allot
     * popup and opening the card web page.
     */
    private Activity activity;

    /**
     * Upper bound on a row's display count; it only switches the add icon to its disabled image,
     * the add tap itself stays registered.
     */
    private int maxQuantity;

    /**
     * Every row inflates item_choose_tire; the holder view ids used in convert all come from that
     * layout.
     */
    public TireListAdapterV2(Activity activity, int maxQuantity) {
        super(R.layout.item_choose_tire);
        this.activity = activity;
        this.maxQuantity = maxQuantity;
    }

    /**
     * Created lazily on the first tap of a time label and then shared by every row, so it is not
     * tied to one item.
     */
    private ProductTimeHelper productTimeRequest;

    /**
     * Adapter position of the selected row; -1 means nothing is selected, and convert compares
     * each holder's position against it.
     */
    private int currentPosition = -1;

    /**
     * Rows are recycled, so most branches below set both the shown and the hidden state of a view;
     * a branch that sets neither leaves whatever the previous item bound.
     */
    @Override
    protected void convert(BaseViewHolder helper, TireDetailModel item) {
        // Both icons are set explicitly so a recycled row that was selected before does not keep
        // the selected image. Changing currentPosition needs a rebind of the old and new rows to
        // update the icons.
        if (helper.getAdapterPosition() == currentPosition) {
            helper.setImageResource(R.id.iv_confirm, R.drawable.business_adaptation_select_single);
        } else {
            helper.setImageResource(R.id.iv_confirm, R.drawable.business_adaptation_no_select_single);
        }

        // Only rows with a product id get the id text and copy buttons bound; bindProductId also
        // returns early on an empty id.
        if (ObjectUtil.checkNotNull(item)) {
            bindProductId(helper, item.getPid());
        }

        // setGone with true shows the view and with false hides it, so the star and sold-out marks
        // follow the two model flags directly.
        helper.setGone(R.id.iv_star, item.isStarProduct());

        helper.setGone(R.id.iv_stockout, item.isStockout()); //售罄

        // An empty display name leaves the name text as it was on the recycled row.
        if (ObjectUtil.checkNotNull(item.getDisplayName())) {
            helper.setText(R.id.tv_display_name, item.getDisplayName());
        }
        // The count is a number in the model and is turned into text here; the same count string
        // is passed to updateStockViews to judge stock.
        helper.setText(R.id.tv_number, String.valueOf(item.getDisplayCount()));

        // Labels are fixed text; only the numbers come from the item, appended to an empty string
        // to turn them into text.
        helper.setText(R.id.tv_distribution, "铺货");
        helper.setText(R.id.tv_distribution_num, item.getDistribution() + "");

        helper.setText(R.id.tv_waicai, "外采");
        helper.setText(R.id.tv_waicai_num, item.getExternalPurchase() + "");

        // The listener is replaced on each bind so it always captures the item currently shown in
        // this row.
        helper.getView(R.id.tv_allot).setOnClickListener((v) -> {
            onAllotClick(item, v);
        });

        // showTags answers synchronously: a known tag code styles the price flag, while a null
        // item or zero code hides the corporate icon and clears the price-flag icon and margin.
        showTags(item, new ResultCallback<MaintenanceUtil.TagType>() {

            @Override
            public void onSuccess(MaintenanceUtil.TagType result) {
                applyTagIcon(helper.itemView, result);
            }

            @Override
            public void onFail(String msg) {
                ImageView ivIctCcIcon = helper.itemView.findViewById(R.id.iv_ict_cc_icon);
                ivIctCcIcon.setVisibility(View.GONE);
                clearPriceFlagStyle(helper.itemView);
            }
        });

        // Example: with maxQuantity 4, a count of 4 or more shows the disabled add icon, and 3
        // shows the enabled one.
        if (item.getDisplayCount() >= maxQuantity) {
            helper.setImageResource(R.id.iv_add, R.drawable.business_adaptation_icon_add_disable);
        } else {
            helper.setImageResource(R.id.iv_add, R.drawable.business_adaptation_icon_add_enable);
        }
        // When this flag is true the outsourced, allot and distribution views are hidden, and the
        // small-warehouse block below is hidden as well.
        boolean smallWarehouseEnabled = THServiceManager.get(IBusinessAdaptationService.class)
            .isNormalVerifyShop();

        // Shows the big-warehouse stock state, comparing the warehouse stock with the display
        // count.
        updateStockViews((TextView) helper.getView(R.id.tv_dacang),
            (TextView) helper.getView(R.id.tv_dacang_num),
            helper.getView(R.id.v_dacang_line),
            item.getWarehouseStock(), item.getDisplayCount() + "");

        // Each view of the outsourced, allot and distribution group is switched on the same flag,
        // so the group is always all shown or all hidden.
        helper.getView(R.id.tv_waicai).setVisibility(smallWarehouseEnabled ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_waicai_num)
            .setVisibility(smallWarehouseEnabled ? View.GONE : View.VISIBLE);
        helper.getView(R.id.v_waicai_line).setVisibility(smallWarehouseEnabled ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_allot).setVisibility(smallWarehouseEnabled ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_distribution).setVisibility(smallWarehouseEnabled ? View.GONE : View.VISIBLE);
        helper.getView(R.id.tv_distribution_num).setVisibility(smallWarehouseEnabled ? View.GONE : View.VISIBLE);
        helper.getView(R.id.v_distribution_line).setVisibility(smallWarehouseEnabled ? View.GONE : View.VISIBLE);

        // The small-warehouse label, number and time views show only when the item carries a
        // small-warehouse stock value and the shop flag is off.
        if (item.getCapitalStock() == null || smallWarehouseEnabled) {
            helper.setGone(R.id.tv_xc, false);
            helper.setGone(R.id.tv_sx, false);
            helper.setGone(R.id.tv_xc_num, false);
            helper.setGone(R.id.tv_sx_show, false);
            helper.setGone(R.id.iv_icon_sanjiao, false);
        } else {
            helper.setGone(R.id.tv_xc, true);
            helper.setGone(R.id.tv_xc_num, true);
            helper.setText(R.id.tv_xc, "小仓");
            // checkNull is false in this branch only when the value is non-null, so "0" shows for
            // an empty stock string.
            helper.setText(R.id.tv_xc_num,
                ObjectUtil.checkNull(item.getCapitalStock()) ? "0" : item.getCapitalStock());

            // If the stock text is not an integer, parseInt throws and the catch below only logs
            // it, leaving the time views as the recycled row had them.
            try {
                // Three cases follow: stock above zero with no distribution shows the arrival time
                // inline, stock above zero with distribution shows a tappable time label, and any
                // other stock hides all three time views.
                ImageView iv_icon_sanjiao = helper.itemView.findViewById(R.id.iv_icon_sanjiao);
                TextView tv_sx_show = helper.itemView.findViewById(R.id.tv_sx_show);
                THTextView tv_sx = helper.itemView.findViewById(R.id.tv_sx);
                //库存大于0可展示时效文案
                if (Integer.parseInt(item.getCapitalStock()) > 0 && item.getDistribution() == 0) {
                    tv_sx.setVisibility(View.GONE);
                    // The inline text is built by ProductTimeHelper.getShowText from the expected
                    // arrival time parsed as an int.
                    if (item.getSmallWarehouseTime() != null) {
                        try {
                            int time = Integer.parseInt(item.getSmallWarehouseTime().getExpectedArrivedTime());
                            tv_sx_show.setText(ProductTimeHelper.getShowText(time));
                            tv_sx_show.setVisibility(View.VISIBLE);
                            iv_icon_sanjiao.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            // A missing or non-numeric arrival time hides both the inline text and
                            // its triangle icon instead of showing a partial label.
                            tv_sx_show.setVisibility(View.GONE);
                            iv_icon_sanjiao.setVisibility(View.GONE);
                        }

                    } else {
                        tv_sx_show.setVisibility(View.GONE);
                        iv_icon_sanjiao.setVisibility(View.GONE);
                    }
                } else if (Integer.parseInt(item.getCapitalStock()) > 0 && item.getDistribution() > 0) {
                    // With distribution present the inline text and triangle are hidden and only
                    // the tappable label is shown, so the time is fetched on demand.
                    iv_icon_sanjiao.setVisibility(View.GONE);
                    tv_sx_show.setVisibility(View.GONE);
                    if (item.getSmallWarehouseTime() != null) {
                        tv_sx.setVisibility(View.VISIBLE);
                        tv_sx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {

                                // The helper is created on first tap and reused for later taps
                                // from any row.
                                if (productTimeRequest == null) {
                                    productTimeRequest = new ProductTimeHelper();
                                }
                                try {
                                    // A non-numeric arrival time throws here and is only printed,
                                    // so the tap then does nothing beyond the click tracking.
                                    int time = Integer.parseInt(item.getSmallWarehouseTime().getExpectedArrivedTime());
                                    productTimeRequest.getProductTime(tv_sx, time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    } else {
                        tv_sx.setVisibility(View.GONE);
                    }
                } else {
                    // Stock of zero or below hides all three time views.
                    iv_icon_sanjiao.setVisibility(View.GONE);
                    tv_sx_show.setVisibility(View.GONE);
                    tv_sx.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }

        }

        //价格
        helper.setText(R.id.tv_price, PackageTypeConfig.setPriceText(FormatUtils.formatPriceWithoutMark(
            item.getPrice()), 14));

        //原价
        originalPrice(item.getOriginalPrice(), item.getPrice(),
            (TextView) helper.getView(R.id.tv_original_price),
            item.getCurrency());

        //非黑卡提示文案
        bindNoVipBcTips(helper, FormatUtils.formatPriceWithoutMark(item.getPrice()),
            item.getNoVipBcContent(),
            FormatUtils.keepTwoDecimals(item.getNoVipBcPrice()), item.getIsNoVipShowBc(),
            item.getDiscountType(), v -> {
                // Tapping the non-member tips layout reports the open-card click and opens the
                // card URL of this item.
                onOpenCardClick(item, v);
            }
        );

        // Loads the tire picture into the row image through the shared image loader.
        ImageLoaderUtils.INSTANCE.displayIcon((ImageView) helper.getView(R.id.iv_tire_img),
            item.getImageUrl());

        // These only mark the views as child-click sources; the adapter's child-click listener,
        // set elsewhere, decides what reduce and add do.
        helper.addOnClickListener(R.id.iv_reduce);
        helper.addOnClickListener(R.id.iv_add);

        // The tag container is cleared before adding so tags from the recycled row's previous item
        // do not stack up.
        JKFlowLayout flowView = helper.getView(R.id.ll_tabs);
        flowView.removeAllViews();

        // Product tags use their own text color and background color; createTagView returns null
        // for a tag without a name or color, which is skipped.
        if (item.getCpTabs() != null && item.getCpTabs().size() > 0) {
            for (int i = 0; i < item.getCpTabs().size(); i++) {
                View view = createTagView(item.getCpTabs().get(i).getName(),
                    item.getCpTabs().get(i).getColor(),
                    item.getCpTabs().get(i).getTagBackGroundColor());
                if (view != null) {
                    flowView.addView(view);
                }
            }
        }

        // Activity tags all use the same red text on a light red background, and are added after
        // the product tags.
        List<String> activityTypeList = item.getActivityTypeList();
        if (ObjectUtil.checkNotNull(activityTypeList)) {
            for (String actString : activityTypeList) {
                View view = createTagView(actString, "#DF3348", "#FDE4E4");
                if (view != null) {
                    flowView.addView(view);
                }
            }
        }
        // The stored switch, defaulting to false, picks which gift model list and which helper
        // build the gift area.
        boolean giveawayActivitySwitch = MmkvStore.getBoolean(activity, "switch-giveaway-activity-key",
            false);
        if (giveawayActivitySwitch) {
            List<GiftActivityModel> productGiftList = item.getGiftActivityList();
            LinearLayout ll_product_gift_lay = helper.getView(R.id.ll_product_gift_lay);
            // The switched-on path lays out the item's gift activity list through
            // GiftLayoutHelper.
            GiftLayoutHelper.initProductGiftsLayout(activity, item.getDisplayName(), productGiftList, ll_product_gift_lay);
        } else {
            List<MaintenanceProductGift> productGiftList = item.getProductGiftList();
            LinearLayout ll_product_gift_lay = helper.getView(R.id.ll_product_gift_lay);
            // The switched-off path lays out the older product gift list through GiftViews into
            // the same container.
            GiftViews.initProductGiftsLayout(activity, item.getDisplayName(), productGiftList, ll_product_gift_lay);
        }

        //小仓大于0 显示购物车按钮
        boolean cartVisible = false;
        // Empty stock leaves the cart hidden; non-numeric stock throws, is logged, and also leaves
        // the cart hidden. Example: "3" shows it, "0" hides it.
        try {
            cartVisible = !TextUtils.isEmpty(item.getCapitalStock()) && Integer.parseInt(item.getCapitalStock()) > 0;
        } catch (NumberFormatException e) {
            LogUtil.e(e.getMessage());
        }
        // The cart tap, like reduce and add, is handled by whoever listens for child clicks.
        helper.setGone(R.id.iv_cart, cartVisible);
        helper.addOnClickListener(R.id.iv_cart);

        // Both unit views get the currency unit of the item, so a row in another currency changes
        // both symbols together.
        PriceUnitUtil.setPriceUnit(helper.itemView.findViewById(R.id.unit2), item.getCurrency());
        PriceUnitUtil.setPriceUnit(helper.itemView.findViewById(R.id.price_flag), item.getCurrency());

        //虎皇价处理
        if (ObjectUtil.checkNull(item.getTakePrice())) {
            // A take price is hidden with its description, tip trigger and unit when the item has
            // none.
            helper.setGone(R.id.red_tiger_price, false);
            helper.setGone(R.id.des, false);
            helper.setGone(R.id.tell, false);
            helper.setGone(R.id.unit2, false);
        } else if (item.getTakePrice().contains(",")) {//抓取价
            // The take price views are hidden when the first part or the item price is empty.
            if (ObjectUtil.checkNotNull(item.getTakePrice().split(",")[0]) &&
                ObjectUtil.checkNotNull(item.getPrice())) {
                // The tip listener is set whenever both values exist, even if the views below end
                // up hidden.
                helper.getView(R.id.tell).setOnClickListener(view -> {
                    onTellClick(item, helper, view);
                });
                // The take price is shown only when it differs from the item price. Example: take
                // price "89,tip" and price "99" give 8900 and 9900, so "89" is shown with its tip
                // trigger; "99,tip" would hide them.
                if (Double.valueOf(item.getTakePrice().split(",")[0]) * 100 != Double.valueOf(
                    item.getPrice()) * 100) {
                    helper.setText(R.id.red_tiger_price,
                        item.getTakePrice().split(",")[0]);
                    helper.setGone(R.id.red_tiger_price, true);
                    helper.setGone(R.id.des, true);
                    // The tip trigger appears only for the comma form, because only that form
                    // carries tip text after the comma.
                    helper.setGone(R.id.tell, true);//抓取价描述
                    helper.setGone(R.id.unit2, true);
                } else {
                    helper.setGone(R.id.red_tiger_price, false);
                    helper.setGone(R.id.des, false);
                    helper.setGone(R.id.tell, false);
                    helper.setGone(R.id.unit2, false);
                }
            } else {
                // A take price like ",tip", whose part before the comma is empty, or an empty item
                // price hides all four views.
                helper.setGone(R.id.red_tiger_price, false);
                helper.setGone(R.id.des, false);
                helper.setGone(R.id.tell, false);
                helper.setGone(R.id.unit2, false);
            }
        } else {
            // The plain form has no tip text. If the item price is empty, neither branch runs and
            // the four views keep their earlier state.
            if (ObjectUtil.checkNotNull(item.getTakePrice()) && ObjectUtil.checkNotNull(item.getPrice())) {
                if (Double.valueOf(item.getTakePrice()) * 100 != Double.valueOf(item.getPrice()) * 100) {
                    helper.setText(R.id.red_tiger_price,
                        item.getTakePrice());
                    helper.setGone(R.id.red_tiger_price, true);
                    helper.setGone(R.id.des, true);
                    // Here the take price and its description show without the tip trigger.
                    helper.setGone(R.id.tell, false);//抓取价描述
                    helper.setGone(R.id.unit2, true);
                } else {
                    helper.setGone(R.id.red_tiger_price, false);
                    helper.setGone(R.id.des, false);
                    helper.setGone(R.id.tell, false);
                    helper.setGone(R.id.unit2, false);
                }
            }
        }
    }

    /**
     * Picks the big-warehouse label from stock and count: empty stock hides the three views, "0"
     * shows out of stock, stock at or above the count shows in stock, and stock between zero and
     * the count shows insufficient stock.
     */
    private void updateStockViews(TextView tvDacang, TextView tvDacangNum, View vDacangLine,
                                  String warehouseStock, String displayCount) {
        if (ObjectUtil.checkNull(warehouseStock)) {
            tvDacang.setVisibility(View.GONE);
            tvDacangNum.setVisibility(View.GONE);
            vDacangLine.setVisibility(View.GONE);
        } else if (ObjectUtil.checkNotNull(warehouseStock) &&
            NumberParser.stringToInt(warehouseStock) == 0) {
            tvDacang.setText("大仓");
            tvDacangNum.setText("无货");
            tvDacang.setVisibility(View.VISIBLE);
            tvDacangNum.setVisibility(View.VISIBLE);
            vDacangLine.setVisibility(View.VISIBLE);
        } else {
            // convert always passes the count as text, so this check only matters for other
            // callers.
            if (ObjectUtil.checkNotNull(displayCount)) {
                if (NumberParser.stringToInt(warehouseStock) >= NumberParser.stringToInt(
                        displayCount)) {
                    // Example: stock "5" and count "2" give 5 >= 2, shown as in stock.
                    tvDacang.setText("大仓");
                    tvDacangNum.setText("有货");
                    tvDacang.setVisibility(View.VISIBLE);
                    tvDacangNum.setVisibility(View.VISIBLE);
                    vDacangLine.setVisibility(View.VISIBLE);
                } else if (NumberParser.stringToInt(warehouseStock) > 0 &&
                    NumberParser.stringToInt(warehouseStock) < NumberParser.stringToInt(
                        displayCount)) {
                    // Example: stock "1" and count "4" give 0 < 1 < 4, shown as insufficient
                    // stock. Negative stock matches no branch and leaves the views unchanged.
                    tvDacang.setText("大仓");
                    tvDacangNum.setText("库存不足");
                    tvDacang.setVisibility(View.VISIBLE);
                    tvDacangNum.setVisibility(View.VISIBLE);
                    vDacangLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds one small tag label; it returns null when the text or color is empty so callers can
     * skip it.
     */
    private View createTagView(String content, String color, String bgColor) {
        if (ObjectUtil.checkNull(content) || ObjectUtil.checkNull(color)) {
            return null;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        // The label uses the application context from ContextHolder, with text fixed at 9sp.
        TextView tagView = new TextView(ContextHolder.getContext());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
        tagView.setTextColor(Color.parseColor(color));
        tagView.setText(content);
        tagView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
        // mutate gives this label its own copy of the shared background, so setting stroke and
        // fill here does not recolor other tags using the same resource.
        GradientDrawable myGrad = (GradientDrawable) tagView.getBackground().mutate();
        // The border is 2 pixels in the text color; Color.parseColor throws for a string it cannot
        // read, for the text color as well as here.
        myGrad.setStroke(2, Color.parseColor(color));
        // An empty background color falls back to a white fill.
        if (TextUtils.isEmpty(bgColor)) {
            myGrad.setColor(Color.parseColor("#FFFFFF"));
        } else {
            myGrad.setColor(Color.parseColor(bgColor));
        }
        tagView.setLayoutParams(params);

        return tagView;
    }

    /**
     * Returns -1 while no row is selected.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only stores the position; the caller must refresh the rows for the selection icons to
     * change.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Returns a one-element list holding a "tire" package with one item built from the selected
     * row, copying id, count as text, price, image and name.
     */
    public ArrayList<InstallServiceModel> getTireInstallService() {
        ArrayList<InstallServiceModel> tireInstallService = new ArrayList<>();
        InstallServiceModel installServiceModel = new InstallServiceModel();
        List<Item> items = new ArrayList<>();
        installServiceModel.setPackageType("tire");
        Item item = new Item();
        // currentPosition must be a valid index into the data; -1 makes getData().get throw.
        item.setProductId(getData().get(currentPosition).getPid());
        item.setNum(getData().get(currentPosition).getDisplayCount() + "");
        // The install type is left null for tire items.
        item.setInstallType(null);
        item.setPrice(getData().get(currentPosition).getPrice());
        item.setImage(getData().get(currentPosition).getImageUrl());
        item.setDisplayName(getData().get(currentPosition).getDisplayName());
        String originalPrice = getData().get(currentPosition).getOriginalPrice();
        // The original price is optional; an empty value leaves it unset on the item.
        if (!TextUtils.isEmpty(originalPrice)) {
            try {
                item.setOriginalPrice(NumberParser.stringToDouble(originalPrice));
            } catch (Exception e) {
                // A parse failure is reported to the usability tracker when one is registered, and
                // the item is returned without an original price.
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
        items.add(item);
        installServiceModel.setItems(items);
        tireInstallService.add(installServiceModel);
        return tireInstallService;
    }

    /**
     * Lets the transfer request tell the allot popup that it finished; the popup is dismissed on
     * both outcomes.
     */
    private interface SubmitCallback {
        void failureCallBack();

        void successCallBack();
    }

    /**
     * Maps the item's tag code to a tag type and reports it through the callback: 201 is black
     * card, 202 super member, 300 corporate exclusive.
     */
    public void showTags(TireDetailModel item,
                         ResultCallback<MaintenanceUtil.TagType> tagTypeResultCallback) {
        if (ObjectUtil.checkNull(item)) {
            tagTypeResultCallback.onFail("参数为空");
            return;
        }

        // A zero code is treated like a missing item and reported as a failure with the same
        // message.
        if (item.getTagType() == 0) {
            tagTypeResultCallback.onFail("参数为空");
            return;
        }

        // Any other nonzero code calls neither callback, so no styling is applied or cleared for
        // it.
        switch (item.getTagType()) {
            case 201:
                tagTypeResultCallback.onSuccess(MaintenanceUtil.TagType.BLACKCARD);
                break;
            case 202:
                tagTypeResultCallback.onSuccess(MaintenanceUtil.TagType.SUPERVIP);
                break;
            case 300:
                tagTypeResultCallback.onSuccess(MaintenanceUtil.TagType.CORPORATEEXCLUSIVE);
                break;
            default:
        }
    }

    /**
     * Removes the left icon of the price flag and zeroes the original-price margins; applyTagIcon
     * relies on this as its starting state.
     */
    private void clearPriceFlagStyle(View view) {
        THTextView tvPriceFlag = view.findViewById(R.id.price_flag);
        THTextView tvOriginalPrice = view.findViewById(R.id.tv_original_price);
        tvPriceFlag.setCompoundDrawables(null, null, null, null);
        LinearLayout.LayoutParams layoutParams =
            (LinearLayout.LayoutParams) tvOriginalPrice.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        tvOriginalPrice.setLayoutParams(layoutParams);
    }

    /**
     * Starts from a reset row, so switching tag types on a recycled row never leaves the previous
     * icon or margin behind.
     */
    private void applyTagIcon(View view, MaintenanceUtil.TagType tagType) {
        view.findViewById(R.id.iv_ict_cc_icon).setVisibility(View.GONE);
        clearPriceFlagStyle(view);
        if (tagType == MaintenanceUtil.TagType.BLACKCARD) {
            THTextView tvPriceFlag = view.findViewById(R.id.price_flag);
            THTextView tvOriginalPrice = view.findViewById(R.id.tv_original_price);
            Drawable drawable =
                mContext.getDrawable(R.drawable.business_adaptaion_icon_bc_flag);
            // setCompoundDrawables uses the drawable's own bounds, so the 33 by 13 dp size must be
            // set before it is attached.
            drawable.setBounds(0, 0, DensityUtils2.dp2px(mContext, 33),
                DensityUtils2.dp2px(mContext, 13));
            tvPriceFlag.setCompoundDrawables(drawable, null, null,
                null);
            tvPriceFlag.setCompoundDrawablePadding(DensityUtils2.dp2px(mContext, 4));
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) tvOriginalPrice.getLayoutParams();
            // The original price is pushed right by 45 dp while the icon sits next to the price
            // flag.
            layoutParams.setMargins(DensityUtils2.dp2px(
                mContext, 45), 0, 0, 0);
            tvOriginalPrice.setLayoutParams(layoutParams);
        } else if (tagType == MaintenanceUtil.TagType.SUPERVIP) {
            THTextView tvPriceFlag = view.findViewById(R.id.price_flag);
            THTextView tvOriginalPrice = view.findViewById(R.id.tv_original_price);
            // Super member uses the same size, padding and margin as black card, only the icon
            // differs.
            Drawable drawable =
                mContext.getDrawable(R.drawable.business_adaptation_super_vip_icon);
            drawable.setBounds(0, 0, DensityUtils2.dp2px(mContext, 33),
                DensityUtils2.dp2px(mContext, 13));
            tvPriceFlag.setCompoundDrawables(drawable, null, null,
                null);
            tvPriceFlag.setCompoundDrawablePadding(DensityUtils2.dp2px(mContext, 4));
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) tvOriginalPrice.getLayoutParams();
            layoutParams.setMargins(DensityUtils2.dp2px(
                mContext, 45), 0, 0, 0);
            tvOriginalPrice.setLayoutParams(layoutParams);
        } else if (tagType == MaintenanceUtil.TagType.CORPORATEEXCLUSIVE) {
            // Corporate exclusive shows its own icon and keeps the price flag cleared.
            ImageView iv_ict_cc_icon = view.findViewById(R.id.iv_ict_cc_icon);
            iv_ict_cc_icon.setVisibility(View.VISIBLE);
        } else {
            ImageView iv_ict_cc_icon = view.findViewById(R.id.iv_ict_cc_icon);
            iv_ict_cc_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the original price struck through when it differs from the price. Currency "HKD"
     * prefixes "HK$"; any other value, including null, prefixes "¥". Example: "199" and "159" show
     * the formatted 199 with the prefix.
     */
    public static void originalPrice(String originalPrice, String price, TextView tvView,
                                     String currencyMark) {
        String priceSuffix;
        if ("HKD".equals(currencyMark)) {
            priceSuffix = "HK$";
        } else {
            priceSuffix = "¥";
        }

        if (ObjectUtil.checkNotNull(originalPrice) && ObjectUtil.checkNotNull(price)) {
            try {
                Double originalValue = NumberParser.stringToDouble(originalPrice);
                Double priceValue = NumberParser.stringToDouble(price);
                // Both values go into BigDecimal before comparing; a null value or a non-finite
                // double throws inside this try and lands in the catch.
                if (new BigDecimal(originalValue).compareTo(new BigDecimal(priceValue)) != 0) {
                    tvView.setVisibility(View.VISIBLE);
                    tvView.setText(priceSuffix + PackageTypeConfig.setPriceText(
                        FormatUtils.formatPriceWithoutMark(originalValue)));
                    // Setting the paint flags replaces the existing ones, so anti-aliasing is
                    // added back together with the strike-through.
                    tvView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                        | Paint.ANTI_ALIAS_FLAG);
                } else {
                    // Equal prices hide the view and remove its space, so "159" against "159"
                    // shows nothing.
                    tvView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A parse or compare failure hides the view and is reported when a usability
                // tracker is registered.
                tvView.setVisibility(View.GONE);
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        } else {
            // With either value missing the view stays in the layout but invisible, unlike the
            // GONE cases above.
            tvView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the transfer popup for one row: it fetches nearby shops for the product and count,
     * lets the user pick one shop and call its contacts, and submits a transfer for the picked
     * shop.
     */
    @SensorsDataInstrumented
    private void onAllotClick(TireDetailModel item, View view) {
        Context mContext = this.mContext;

        // Nothing is requested unless the adapter's context is TireListActivityV2 and the item has
        // a product id; the click is still tracked below.
        if (mContext != null && mContext instanceof TireListActivityV2 &&
            ObjectUtil.checkNotNull(item.getPid())) {
            ((TireListActivityV2) mContext).getNearbyShopInfo(item.getPid(),
                item.getDisplayCount(), new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String info) {
                        // An empty response body shows no popup and no message.
                        if (ObjectUtil.checkNotNull(info)) {

                            // The body is a JSON object whose "nearByShopInfos" field holds the
                            // shop array parsed into NearByShopInfo items.
                            JSONObject jsonObject = JSON.parseObject(info);
                            String nearByShopInfos = jsonObject.getString("nearByShopInfos");

                            List<NearByShopInfo> shopInfos = JSON.parseArray(nearByShopInfos,
                                NearByShopInfo.class);

                            // Both header buttons simply close the popup.
                            final BottomPopup popup = new BottomPopup();
                            popup.setTitleText("选择调拨门店及数量");

                            popup.setLeftBtnClick((v) -> {
                                popup.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                            popup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
                            popup.setRightBtnClick((v) -> {
                                popup.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });

                            // The popup content holds the shop list, an empty-state view and the
                            // cancel and submit buttons.
                            View shopInfoView = LayoutInflater.from(mContext).inflate(R.layout.business_adaptation_layout_nearby_shop_info, null);
                            RecyclerView nearShopInfoRv = shopInfoView.findViewById(R.id.rv_nearby_shop_info);
                            View noInfoView = shopInfoView.findViewById(R.id.tv_empty_view);
                            // An empty or missing shop list shows the empty view in place of the
                            // list.
                            if (shopInfos == null || shopInfos.size() == 0) {
                                noInfoView.setVisibility(View.VISIBLE);
                                nearShopInfoRv.setVisibility(View.GONE);
                            } else {
                                noInfoView.setVisibility(View.GONE);
                                nearShopInfoRv.setVisibility(View.VISIBLE);
                            }
                            // 设置布局管理器
                            nearShopInfoRv.setLayoutManager(new LinearLayoutManager(mContext));
                            // 添加 分割线
                            GiftItemDecoration giftItemDecoration = new GiftItemDecoration(activity, 1);
                            // The divider is also drawn after the last shop.
                            giftItemDecoration.setShowLastDivider(true);
                            giftItemDecoration.setDrawable(mContext.getResources().getColor(R.color.gray50), 12);
                            nearShopInfoRv.addItemDecoration(giftItemDecoration);

                            // The adapter shares the parsed shop list, so the checked flags
                            // changed below are the same objects the submit loop reads.
                            NearByShopInfoAdapter nearByShopInfoAdapter = new NearByShopInfoAdapter();
                            nearByShopInfoAdapter.setNewData(shopInfos);

                            // Each shop starts with the row's current count as its transfer
                            // quantity.
                            if (shopInfos != null) {
                                for (NearByShopInfo s : shopInfos) {
                                    s.setSelectedQuantity(item.getDisplayCount());
                                }
                            }

                            nearShopInfoRv.setAdapter(nearByShopInfoAdapter);
                            // Tapping a shop clears every checked flag and checks only that one,
                            // so at most one shop is selected.
                            nearByShopInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                    for (int i = 0; i < shopInfos.size(); i++) {
                                        shopInfos.get(i).setChecked(false);
                                    }
                                    shopInfos.get(position).setChecked(true);
                                    nearByShopInfoAdapter.notifyDataSetChanged();
                                }
                            });

                            nearByShopInfoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view,
                                                             int position) {
                                    // The director contact needs a phone number; without one the
                                    // tap does nothing.
                                    if (view.getId() == R.id.ll_nearby_contact_director) {
                                        if (shopInfos == null) {
                                            return;
                                        }
                                        if (shopInfos.get(position) == null) {
                                            return;
                                        }
                                        if (shopInfos.get(position).getSuperintendentPhone() == null) {
                                            return;
                                        }
                                        // A confirm dialog shows the number; confirming closes it
                                        // and calls the number, cancelling only closes it.
                                        THDialogHelper.showDialog((TireListActivityV2) mContext, "",
                                            shopInfos.get(position).getSuperintendentPhone(), true, "拨打电话", new THCommonDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(BaseDialog dialog) {
                                                    dialog.dismiss();
                                                    UiHelper.doCall((TireListActivityV2) mContext, shopInfos.get(position).getSuperintendentPhone());
                                                }
                                            }, "取消", new THCommonDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(BaseDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    } else if (view.getId() == R.id.ll_nearby_contact_shop) {
                                        if (shopInfos == null) {
                                            return;
                                        }
                                        if (shopInfos.get(position) == null) {
                                            return;
                                        }
                                        // The shop contact works the same way with the shop's
                                        // external phone.
                                        if (shopInfos.get(position).getExternalPhone() == null) {
                                            return;
                                        }
                                        THDialogHelper.showDialog((TireListActivityV2) mContext, "",
                                            shopInfos.get(position).getExternalPhone(), true, "拨打电话",
                                            new THCommonDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(BaseDialog dialog) {
                                                    dialog.dismiss();
                                                    UiHelper.doCall((TireListActivityV2) mContext,
                                                        shopInfos.get(position).getExternalPhone());
                                                }
                                            }, "取消", new THCommonDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(BaseDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    } else if (view.getId() == R.id.thr_nearby_shop) {
                                        // Tapping the shop's own child view selects it the same
                                        // way as tapping the row.
                                        for (int i = 0; i < shopInfos.size(); i++) {
                                            shopInfos.get(i).setChecked(false);
                                        }
                                        shopInfos.get(position).setChecked(true);
                                        nearByShopInfoAdapter.notifyDataSetChanged();
                                    }
                                }
                            });

                            // The content view is set before show so the popup opens with it.
                            popup.setCustomView(shopInfoView);

                            popup.show((TireListActivityV2) mContext);
                            // These buttons live inside the content view, so they are looked up
                            // there, not in the popup header.
                            TextView btnCancel =
                                (TextView) shopInfoView.findViewById(R.id.tv_nearby_cancel);
                            TextView btnSubmit =
                                (TextView) shopInfoView.findViewById(R.id.tv_nearby_submit);

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    popup.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                            btnSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {

                                    // Only the first checked shop is submitted; the loop returns
                                    // right after starting the request.
                                    for (int i = 0; shopInfos != null && i < shopInfos.size(); i++) {
                                        if (shopInfos.get(i).isChecked()) {
                                            requestUpgradeSubmit(shopInfos.get(i),
                                                item.getDisplayName(), new SubmitCallback() {
                                                    @Override
                                                    public void successCallBack() {
                                                        popup.dismiss();
                                                    }

                                                    @Override
                                                    public void failureCallBack() {
                                                        popup.dismiss();
                                                    }
                                                });
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            // Returning here skips the reminder toast below, which
                                            // only shows when no shop is checked.
                                            return;
                                        }
                                    }

                                    ToastUtil2.getInstance().showShort(mContext,
                                        "请选择申请调拨门店");
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                        }
                    }

                    @Override
                    public void failed(int code, String errorMsg, String data) {
                        // A failed shop request shows the server message and opens no popup.
                        ToastUtil2.getInstance().showShort(mContext, errorMsg);
                    }
                });
        }
        // The click is tracked whether or not a request was made.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reports the open-card click with the product id when present, then opens the item's card
     * URL.
     */
    @SensorsDataInstrumented
    private void onOpenCardClick(TireDetailModel item, View v) {
        if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getPid())) {
            SensorBuryData.trackClickElement("product_id", "Immediately_open_a_black_card",
                item.getPid(), "");
        }
        // The URL is opened even when the product id was missing; only the tracking needs the id.
        openNoVipBcUrl(item.getNoVipBcUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * split with limit -1 keeps a trailing empty part, so "89," yields an empty tip instead of a
     * missing second element.
     */
    @SensorsDataInstrumented
    private void onTellClick(TireDetailModel item, BaseViewHolder helper, View view) {
        showTipPopup(mContext, item.getTakePrice().split(",", -1)[1], helper.getView(R.id.tell));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the copy message passed in by UiHelper.copy as a common toast.
     */
    private static void showCopyToast(Context context, String commonCopyContent) {
        ToastUtil2.getInstance().showCommonToast(context, commonCopyContent);
    }

    /**
     * Copy from the icon: puts the product id on the clipboard and shows the success text.
     */
    @SensorsDataInstrumented
    private void onCopyClick(String productID, View view) {
        UiHelper.copy(mContext, productID, "复制成功",
            TireListAdapterV2::showCopyToast);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same toast as showCopyToast, used by the copy button.
     */
    private static void showCopyToastAlt(Context context, String commonCopyContent) {
        ToastUtil2.getInstance().showCommonToast(context, commonCopyContent);
    }

    /**
     * Copy from the text button; it copies the same id with the same message as the icon.
     */
    @SensorsDataInstrumented
    private void onCopyPidClick(String productID, View view) {
        UiHelper.copy(mContext, productID, "复制成功",
            TireListAdapterV2::showCopyToastAlt);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows or hides the non-member card tip for a row, styles its button by discount type, and
     * sets the tip text with two span ranges.
     */
    private void bindNoVipBcTips(BaseViewHolder helper, String price, String noVipBcContent,
                                 String noVipBcPrice,
                                 boolean isNoVipShowBc, int discountFlag, View.OnClickListener onClickListener) {
        View noVipBcTipsLayout = helper.getView(R.id.non_bc_vip_tips_layout);
        if (isNoVipShowBc) {
            noVipBcTipsLayout.setVisibility(View.VISIBLE);
            JKRoundTextView tvGetCardDes = helper.getView(R.id.get_card_des);
            RelativeLayout.LayoutParams tvGetCardDesLayoutParams =
                (RelativeLayout.LayoutParams) tvGetCardDes.getLayoutParams();
            // The description's right margin is set directly on its params; both styles below
            // share this value.
            tvGetCardDesLayoutParams.rightMargin = -1;
            JKRoundTextView tvGetCard = helper.getView(R.id.get_card);
            // Discount type 0 uses the dark style with "立即开卡"; any other value uses the gold
            // gradient with "立即开通".
            if (0 == discountFlag) {
                tvGetCardDes.getDelegate().setStrokeWidth(1);
                tvGetCard.setText("立即开卡");
                tvGetCard.setTextColor(Color.parseColor("#EED0BD"));
                tvGetCard.getDelegate().setGradientColors(new int[]{Color.parseColor("#353435"),
                    Color.parseColor("#353435"), Color.parseColor("#353435")});
                tvGetCardDes.getDelegate().setStrokeColor(Color.parseColor("#333333"));
            } else {
                tvGetCardDes.getDelegate().setStrokeColor(Color.parseColor("#F6DAA8"));
                tvGetCardDes.getDelegate().setStrokeWidth(1);
                tvGetCard.setText("立即开通");
                tvGetCard.setTextColor(Color.parseColor("#733700"));
                tvGetCard.getDelegate().setGradientColors(new int[]{Color.parseColor("#F2C98F"),
                    Color.parseColor("#F4D29C"), Color.parseColor("#F6DAA9")});
            }
            // The whole tips layout is the click target, not only the button.
            if (onClickListener != null) {
                noVipBcTipsLayout.setOnClickListener(onClickListener);
            }
            // Example: content "开卡省" (length 3) and price "12.00" give "开卡省12.00" of length 8,
            // ranges "1-3" sized 10 and "4-8" sized 13.
            if (ObjectUtil.checkNotNull(noVipBcContent) && ObjectUtil.checkNotNull(noVipBcPrice)) {
                String des = noVipBcContent + noVipBcPrice;
                final int firstRangeEnd = noVipBcContent.length();
                final int secondRangeStart = firstRangeEnd + 1;
                final int secondRangeEnd = des.length();
                final String firstRange = "1-" + firstRangeEnd;
                final String secondRange = secondRangeStart + "-" + secondRangeEnd;
                LogUtil.d(des + ":" + noVipBcContent.length() + ":" + des.length());
                SpannableBuilder.with("bcVipPrice", des)
                    .decorate(new SpannableBuilder.SpanConfig()
                        .setRange(firstRange)
                        .setSize(10)
                        .setType(6))
                    .decorate(new SpannableBuilder.SpanConfig()
                        .setRange(secondRange)
                        .setSize(13)
                        .setType(6))
                    .into(tvGetCardDes);
            }
        } else {
            // With the flag off the layout is hidden and its text is left as it was.
            noVipBcTipsLayout.setVisibility(View.GONE);
        }

        // Even when enabled, the tip is hidden if the price is not above the card price. Example:
        // 99.00 against 89.00 keeps it, 89.00 against 89.00 hides it.
        if (isNoVipShowBc) {
            if (ObjectUtil.checkNotNull(price) && Double.valueOf(price) * 100 <= Double.valueOf(
                noVipBcPrice) * 100) {
                noVipBcTipsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty URL or an unregistered business service does nothing; otherwise the page opens in a
     * web activity from this adapter's activity.
     */
    private void openNoVipBcUrl(String url) {
        if (ObjectUtil.checkNotNull(url)) {
            IBusinessAdaptationService busService =
                THServiceManager.get(IBusinessAdaptationService.class);
            if (busService != null) {
                busService.goWebActivity(activity, url, true);
            }
        }
    }

    /**
     * Shows the tip text in the popup layout's tv_tip view, anchored to the given target view with
     * fixed offsets and gravity.
     */
    private void showTipPopup(Context context, String tipContent, View target) {
        PopupBuilder.create(context)
            .setLayoutId(R.layout.business_adaptation_popup_view)
            .setTarget(target)
            .setOffsetX(64)
            .setOffsetY(5)
            .setGravity(10)
            .build()
            .show(R.id.tv_tip, tipContent);
    }

    /**
     * Shows "商品PID " followed by the id and wires both copy controls to that id.
     */
    private void bindProductId(BaseViewHolder helper, String productId) {
        if (ObjectUtil.checkNull(productId)) {
            return;
        }
        TextView tvProductId = helper.getView(R.id.product_id_show);
        // The id text is capped at 120 dp wide so long ids do not push other row content.
        tvProductId.setMaxWidth(DensityUtils2.dp2px(mContext, 120));
        ImageView ivProductIdCopy = helper.getView(R.id.copy_icon);
        TextView tvProductIdCopy = helper.getView(R.id.copy_btn);
        ivProductIdCopy.setOnClickListener((v) -> {
            onCopyClick(productId, v);
        });
        tvProductIdCopy.setOnClickListener((v) -> {
            onCopyPidClick(productId, v);
        });
        helper.setText(R.id.product_id_show, "商品PID " + productId);
    }

    /**
     * Sends the transfer for the chosen shop through the hosting activity, then shows a result
     * toast and tells the popup through the callback.
     */
    private void requestUpgradeSubmit(NearByShopInfo shopInfo, String productName,
                                      SubmitCallback callback) {
        ((TireListActivityV2) mContext).getUpgradeSubmit(shopInfo, productName, new THHttpPlatFormResponse<String>() {

            @Override
            public void success(String s) {
                // On success the toast points to where the created transfer order can be viewed,
                // then the popup is closed.
                ToastUtil2.getInstance().showShort(mContext, "若要查看调拨单请前往PC端-【库存】-【调拨】-【调拨单列表】。");
                callback.successCallBack();

            }

            @Override
            public void failed(int code, String errorMsg, String responseExtraString) {
                // On failure the server message is appended to a fixed prefix, and the popup is
                // closed as well.
                ToastUtil2.getInstance().showShort(mContext, String.format("%s%s", "创建调拨单失败，失败原因：", errorMsg));
                callback.failureCallBack();
            }
        });
    }
}
