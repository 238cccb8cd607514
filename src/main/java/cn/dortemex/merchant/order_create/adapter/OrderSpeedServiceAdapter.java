/*
 * Lays out quick-service options as half-width tiles, each showing the name, a two-decimal price,
 * a gift badge for zero-priced items and a checked or unchecked look taken from the item's check
 * status. Prices go through parsePrice and decimalFormat before display. Tapping a tile hands the
 * item to itemClickListener, which the constructor sets and setOnItemClickListener can replace.
 */
package cn.dortemex.merchant.order_create.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.model.SpeedyServiceListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OrderSpeedServiceAdapter extends BaseQuickAdapter<SpeedyServiceListModel, BaseViewHolder> {

    private OnServiceItemClickListener itemClickListener;
    /**
     * At least one integer digit, exactly two decimals and no grouping; Locale.US forces a dot
     * separator so the formatted text can be parsed back with Double.parseDouble. For example "5"
     * becomes "5.00".
     */
    private DecimalFormat decimalFormat=new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));

    public OrderSpeedServiceAdapter(OnServiceItemClickListener itemClickListener) {
        super(R.layout.activity_order_headrecycler_view_item);
        this.itemClickListener = itemClickListener;

    }

    @Override
    protected void convert(BaseViewHolder helper, SpeedyServiceListModel item) {
        bindServiceItem(helper, item);
    }

    /**
     * 绑定快速服务的Item
     */
    protected void bindServiceItem(BaseViewHolder helper, SpeedyServiceListModel item) {
        String pid = item.getPid();
        String name = item.getName();
        String oPrice = item.getPrice();
        RelativeLayout relativeLayout = helper.getView(R.id.OrderHeadLeft);
        // In this library setGone(id, true) makes a view visible and false hides it, so each row
        // uses only the left tile.
        helper.setGone(R.id.OrderHeadLeft, true);
        helper.setGone(R.id.OrderHeadRight, false);
        ImageView ivGift=helper.getView(R.id.Order_Spread_Off_zeng_Right);
        ivGift.setVisibility(View.GONE);
        helper.setBackgroundRes(R.id.Order_Spread_Off_Left, item.isCheckStatus() ? R.drawable.order_checkon2 : R.drawable.order_checkoff);
        TextView titleView = helper.getView(R.id.Order_Left_Title_Top);
        titleView.setText(name + "");
        // A null or non-numeric price counts as 0.
        String price=decimalFormat.format(parsePrice(oPrice));
        // The rounded text is compared, so a price that formats to "0.00" also shows the gift
        // badge.
        if(Double.parseDouble(price)==0){
            ivGift.setVisibility(View.VISIBLE);
        }else{
            ivGift.setVisibility(View.GONE);
        }
        TextView priceView = helper.getView(R.id.Order_Left_Price_Top);
        // price is already the rounded text, so "12.5" is shown as ¥12.50.
        double sum = parsePrice(price);
        double totalPrice = 0;
        totalPrice += sum;
        priceView.setText("¥" + decimalFormat.format(totalPrice));
        ImageView img = helper.getView(R.id.Order_Head_Img_Left);
        img.setVisibility(View.VISIBLE);
        if (item.isCheckStatus()) {
            titleView.setTextColor(Color.parseColor("#333333"));
            priceView.setTextColor(Color.parseColor("#df3448"));
        } else {
            titleView.setTextColor(Color.parseColor("#999999"));
            priceView.setTextColor(Color.parseColor("#999999"));
        }
        priceView.setVisibility(View.VISIBLE);
        if (name.contains("四轮定位")) {
            img.setImageResource(item.isCheckStatus() ? R.drawable.order_silun1 : R.drawable.order_silun);
        } else {
            img.setVisibility(View.GONE);
        }
        // Width is half of the screen width less 35dp, then less 3dp for the right margin; if
        // getWidth returns 1080 and dip2px gives 105 and 9, that is 975 / 2 = 487 by integer
        // division, minus 9, so 478 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((DensityUtils2.getWidth(mContext) - DensityUtils2.dip2px(35)) / 2 - DensityUtils2.dip2px(3), DensityUtils2.dip2px(76));
        layoutParams.setMargins(0, 0, DensityUtils2.dip2px(3), 0);
        relativeLayout.setLayoutParams(layoutParams);
        // The field is read at tap time, so a listener set later also serves rows already bound.
        relativeLayout.setOnClickListener(view -> {
            if (null != itemClickListener) {
                itemClickListener.onRclViewOnItemItemClick(item);
            }
        });
        // Layout_kon is shown only under the last row.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            helper.setGone(R.id.Layout_kon, true);
        } else {
            helper.setGone(R.id.Layout_kon, false);
        }
    }

    public interface OnServiceItemClickListener {
        void onRclViewOnItemItemClick(SpeedyServiceListModel item);
    }

    /**
     * Set item click listener
     */
    public void setOnItemClickListener(OnServiceItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Double.parseDouble throws for null and for non-numeric text; the exception is caught and
     * printed, so such input yields 0.
     */
    private Double parsePrice(String price) {
        double sum = 0;
        try {
            sum = Double.parseDouble(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

}
