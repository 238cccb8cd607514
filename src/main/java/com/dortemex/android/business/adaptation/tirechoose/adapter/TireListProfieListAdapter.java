/*
 * Fills a dialog list with two kinds of TireDetailModel rows: type 0 is a tire product with
 * prices, stock figures and a tag icon, and type 1 is a service fee line read from the item's
 * product list. For tire rows, bindNoVipBcPrice handles the price and the bc box, originalPrice
 * handles the crossed-out original price, and showTags handles the corporate-exclusive icon,
 * answering through a ResultCallback before convert goes on. The shop's isNormalVerifyShop result
 * decides whether the distribution, external purchase, allot and small warehouse figures appear at
 * all.
 */
package com.dortemex.android.business.adaptation.tirechoose.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.maintenance.util.span.SpannableBuilder;
import com.dortemex.android.business.adaptation.request.ProductTimeHelper;
import com.dortemex.android.business.adaptation.tirechoose.model.TireDetailModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;

import java.util.List;

import logging.Logger2;

/**
 * Description 轮胎列表弹框
 */
public class TireListProfieListAdapter extends BaseMultiItemQuickAdapter<TireDetailModel, BaseViewHolder> {
    /**
     * Created on the first tap of any small warehouse time button and then reused by every row of
     * this adapter.
     */
    private ProductTimeHelper timeHelper;

    /**
     * Each item's type picks one of these two layouts; convert fills only types 0 and 1.
     */
    public TireListProfieListAdapter(List<TireDetailModel> data) {
        super(data);
        addItemType(0, R.layout.business_adaptaion_item_choose_tire_profile_dialog);
        addItemType(1, R.layout.business_adaptaion_item_service_fee);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final TireDetailModel item) {
        if (holder.getItemViewType() == 0) {
            ImageView ccIcon = holder.getView(R.id.iv_baictpd_cc_icon);
            if (item.isChecked()) {
                //已经选择了
                holder.setImageResource(R.id.iv_confirm, R.drawable.business_adaptation_select_single);
            } else {
                //未选择
                holder.setImageResource(R.id.iv_confirm, R.drawable.business_adaptation_no_select_single);
            }
            holder.setVisible(R.id.iv_star, item.isStarProduct());
            holder.setText(R.id.purchase_count, "x" + item.getDisplayCount());
            holder.setVisible(R.id.iv_stockout, item.isStockout());
            holder.setText(R.id.tv_display_name, item.getDisplayName());

            if (ObjectUtil.checkNotNull(item.getShuXing5())) {
                holder.getView(R.id.tv_shuxing).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_shuxing, item.getShuXing5());
            } else {
                holder.getView(R.id.tv_shuxing).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_distribution, "铺货" + item.getDistribution());
            holder.setText(R.id.tv_waicai, "外采" + item.getExternalPurchase());
            holder.setText(R.id.tv_allot, "调拨" + item.getAllotStock());
            // Any currency other than "HKD", including none, shows the yuan sign.
            String symbol = "¥";
            if ("HKD".equals(item.getCurrency())) {
                symbol = "HK$";
            }
            holder.setText(R.id.price_flag, symbol);
            // Passes the formatted item price and the two-decimal bc price; bindNoVipBcPrice uses
            // both to decide whether the bc box stays visible.
            bindNoVipBcPrice(holder, MaintenanceUtil.formateNum(item.getPrice()), item.getNoVipBcContent(), FormatUtils.keepTwoDecimals(item.getNoVipBcPrice()), item.getIsNoVipShowBc(), null);

            // When this is true, the three stock source labels are hidden and the small warehouse
            // block below is skipped.
            boolean isVip = THServiceManager.get(ILoginDispatch.class).isNormalVerifyShop();
            // bigWareHouse fills the large warehouse label from the warehouse stock and the
            // display count.
            PackageTypeConfig.bigWareHouse((TextView) holder.getView(R.id.tv_dacang), item.getWarehouseStock(), item.getDisplayCount() + "", null);
            holder.getView(R.id.tv_waicai).setVisibility(isVip ? View.GONE : View.VISIBLE);
            holder.getView(R.id.tv_allot).setVisibility(isVip ? View.GONE : View.VISIBLE);
            holder.getView(R.id.tv_distribution).setVisibility(isVip ? View.GONE : View.VISIBLE);

            // Small warehouse figures appear only when a capital stock value exists and the shop
            // check above is false. Otherwise the count, the time button, the time text and its
            // arrow are all hidden.
            if (item.getCapitalStock() != null && !isVip) {
                holder.setVisible(R.id.qrb_xc_num, true);
                holder.setText(R.id.qrb_xc_num, "小仓" + (ObjectUtil.checkNull(item.getCapitalStock()) ? "0" : item.getCapitalStock()));
                try {
                    ImageView iv_icon_sanjiao = holder.itemView.findViewById(R.id.iv_icon_sanjiao);
                    TextView tv_sx_show = holder.itemView.findViewById(R.id.tv_sx_show);
                    final THTextView tv_sx = holder.itemView.findViewById(R.id.tv_sx);
                    // Capital stock is a string parsed here, and text that is not an integer lands
                    // in the outer catch, which hides the three time views. Stock above zero with
                    // no distribution shows the expected arrival text. Stock above zero with some
                    // distribution shows a button that fetches the time on tap. Anything else
                    // hides all three.
                    if (Integer.parseInt(item.getCapitalStock()) > 0 && item.getDistribution() == 0) {
                        tv_sx.setVisibility(View.GONE);
                        if (item.getSmallWarehouseTime() != null) {
                            try {
                                // A missing or non-numeric arrival time hides the text and its
                                // arrow.
                                tv_sx_show.setText(ProductTimeHelper.getShowText(Integer.parseInt(item.getSmallWarehouseTime().getExpectedArrivedTime())));
                                tv_sx_show.setVisibility(View.VISIBLE);
                                iv_icon_sanjiao.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                tv_sx_show.setVisibility(View.GONE);
                                iv_icon_sanjiao.setVisibility(View.GONE);
                            }
                        } else {
                            tv_sx_show.setVisibility(View.GONE);
                            iv_icon_sanjiao.setVisibility(View.GONE);
                        }
                    } else if (Integer.parseInt(item.getCapitalStock()) > 0 && item.getDistribution() > 0) {
                        iv_icon_sanjiao.setVisibility(View.GONE);
                        tv_sx_show.setVisibility(View.GONE);
                        tv_sx.setVisibility(View.VISIBLE);
                        // The listener captures this row's item and button, and each bind replaces
                        // it, so a recycled row always queries its current item.
                        tv_sx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                if (timeHelper == null) {
                                    timeHelper = new ProductTimeHelper();
                                }
                                try {
                                    // A missing time object or an unparsable value is only logged,
                                    // and no request is made.
                                    int timecout = Integer.parseInt(item.getSmallWarehouseTime().getExpectedArrivedTime());
                                    timeHelper.getProductTime(tv_sx, timecout);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        iv_icon_sanjiao.setVisibility(View.GONE);
                        tv_sx_show.setVisibility(View.GONE);
                        tv_sx.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                    holder.getView(R.id.iv_icon_sanjiao).setVisibility(View.GONE);
                    holder.getView(R.id.tv_sx_show).setVisibility(View.GONE);
                    holder.getView(R.id.tv_sx).setVisibility(View.GONE);
                }

            } else {
                holder.setVisible(R.id.qrb_xc_num, false);
                holder.setVisible(R.id.tv_sx, false);
                holder.getView(R.id.tv_sx_show).setVisibility(View.GONE);
                holder.getView(R.id.iv_icon_sanjiao).setVisibility(View.GONE);
            }

            // The main price goes through setPriceText at size 14, while the currency symbol sits
            // separately in price_flag.
            holder.setText(R.id.tv_price, PackageTypeConfig.setPriceText(FormatUtils.formatPriceWithoutMark(item.getPrice()), 14));
            TextView tv_original_price = holder.getView(R.id.tv_original_price);
            originalPrice(item.getOriginalPrice(), tv_original_price, symbol);


            ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_tire_img), item.getImageUrl());


            final ImageView finalCcIcon = ccIcon;
            // showTags calls back before returning, so the icon state is final when convert ends.
            showTags(item, new ResultCallback<MaintenanceUtil.TagType>() {
                @Override
                public void onFail(String msg) {
                    finalCcIcon.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(MaintenanceUtil.TagType tagType) {
                    if (tagType == MaintenanceUtil.TagType.CORPORATEEXCLUSIVE) {
                        finalCcIcon.setVisibility(View.VISIBLE);
                    } else {
                        finalCcIcon.setVisibility(View.GONE);
                    }
                }
            });
        } else if (holder.getItemViewType() == 1) {
            ImageView img_service = holder.itemView.findViewById(R.id.img_service);
            TextView tv_display_name = holder.itemView.findViewById(R.id.tv_display_name);
            THTextView p_price = holder.itemView.findViewById(R.id.p_price);
            TextView p_num = holder.itemView.findViewById(R.id.p_num);
            // Nothing in the service row is written when the product list fails this check; inside
            // it, each field is written only when its value is present.
            if (ObjectUtil.checkNotNull(item.getProductList())) {
                if (ObjectUtil.checkNotNull(item.getProductList().getPrice()))
                    p_price.setText(PackageTypeConfig.setPriceText(FormatUtils.formatPriceWithoutMark(item.getProductList().getPrice() + ""), 14));
                if (ObjectUtil.checkNotNull(item.getProductList().getImage())) {
                    ImageLoader.getInstance(mContext).url(item.getProductList().getImage()).into(img_service);
                }
                p_num.setText("x" + item.getProductList().getNum());
                if (ObjectUtil.checkNotNull(item.getProductList().getSkuName()))
                    tv_display_name.setText(item.getProductList().getSkuName());

                // Same currency rule as the tire row, read from the product list's own currency.
                String symbol = "¥";
                if ("HKD".equals(item.getProductList().getCurrency())) {
                    symbol = "HK$";
                }
                holder.setText(R.id.tv_baisf_price_unit, symbol);
                // originalPrice parses this text again and hides the view for values of zero or
                // below.
                if (ObjectUtil.checkNotNull(item.getProductList().getOriginalPrice())) {
                    TextView tv_chang_original_price = holder.getView(R.id.tv_chang_original_price);
                    originalPrice(item.getProductList().getOriginalPrice().toString(), tv_chang_original_price, symbol);
                } else {
                    holder.getView(R.id.tv_chang_original_price).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the bc box text as bcContent followed by the bc price and sizes the two parts apart.
     * The ranges are "start-end" strings counted from 1: for example, content of 4 characters and
     * price "12.50" give "1-4" at size 11 and "5-9" at size 15. When bcisShow is false the box is
     * simply hidden.
     */
    private void bindNoVipBcPrice(@NonNull BaseViewHolder holder, String price, String bcContent, String bcpriceString, boolean bcisShow, View.OnClickListener listener) {
        JKRoundTextView getCardDes = holder.getView(R.id.get_card_des);
        if (bcisShow) {
            getCardDes.setVisibility(View.VISIBLE);
            if (ObjectUtil.checkNotNull(bcContent) && ObjectUtil.checkNotNull(bcpriceString)) {
                String str = bcContent + bcpriceString;
                int contentLength = bcContent.length();
                int totalLength = str.length();
                String contentRange = "1" + "-" + contentLength;
                String priceRange = (contentLength + 1) + "-" + totalLength;
                LogUtil.d(str + ":" + bcContent.length() + ":" + str.length());
                SpannableBuilder.with("bcVipPrice", str)
                        .decorate(new SpannableBuilder.SpanConfig().setRange(contentRange).setSize(11).setType(6))
                        .decorate(new SpannableBuilder.SpanConfig().setRange(priceRange).setSize(15).setType(6))
                        .into(getCardDes);
            }
        } else {
            getCardDes.setVisibility(View.GONE);
        }
        // Both sides are scaled by 100 alike, so this is a plain comparison: price 98.00 against
        // bc 100.00 hides the box, while 120.00 keeps it.
        if (bcisShow && ObjectUtil.checkNotNull(price) && Double.valueOf(price) * 100 <= Double.valueOf(bcpriceString) * 100) {
            //普车价格不高于会员价格时框框不显示
            getCardDes.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the original price only when it parses to a number above zero, prefixed with the given
     * symbol and struck through; for example, "199" with "¥" shows the formatted 199 after "¥".
     * setFlags replaces the paint flags with anti-aliasing plus strike-through. Text failing
     * checkNotNull hides the view. A parse failure also hides it and is reported to the usability
     * tracker when one is registered.
     */
    public static void originalPrice(String original_price, TextView tv_original_price, String symbol) {
        if (ObjectUtil.checkNotNull(original_price)) {
            try {
                Double originalPriceD = Double.parseDouble(original_price);
                if (originalPriceD > 0) {
                    tv_original_price.setVisibility(View.VISIBLE);
                    tv_original_price.setText(symbol + FormatUtils.formatPriceWithZero(originalPriceD));
                    tv_original_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_original_price.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                tv_original_price.setVisibility(View.GONE);
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        } else {
            tv_original_price.setVisibility(View.GONE);
        }

    }

    /**
     * Answers through the callback before returning. A model failing checkNull, or tag type 0,
     * fails; type 300 succeeds with CORPORATEEXCLUSIVE; every other type fails. Callers therefore
     * treat onFail as "no tag to show".
     */
    public void showTags(TireDetailModel tireDetailModel, ResultCallback<MaintenanceUtil.TagType> resultCallback) {
        //如果传的参数为null则返回Fail
        if (ObjectUtil.checkNull(tireDetailModel) || tireDetailModel.getTagType() == 0) {
            resultCallback.onFail("参数为空");
            return;
        }

        int tagType = tireDetailModel.getTagType();
        if (tagType == 300)//对公专享
        {
            resultCallback.onSuccess(MaintenanceUtil.TagType.CORPORATEEXCLUSIVE);
        } else
            resultCallback.onFail("不支持的tag类型");
    }
}
