/*
 * Renders each customer search result with a name line followed by card icons, a masked phone view
 * and two nested lists for vehicles and VIP rights. Every bind creates fresh nested adapters and
 * fills them from the item. Taps on a vehicle row are forwarded to the user block, which is
 * registered as a child click, so the screen sees one click type for both. Calling the customer
 * goes through a virtual number lookup that runs only when the context is a FragmentActivity.
 */
package com.dortemex.android.business.welcome.welcoming.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.CustomerVIPRightListModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeQueryUserDetail;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.textstyle.IconSpan;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import java.util.List;

/**
 * 迎客搜索的用户信息列表
 */
public class WelcomeSearchUserResultAdapter extends BaseQuickAdapter<WelcomeQueryUserDetail, BaseViewHolder> {

    public WelcomeSearchUserResultAdapter() {
        super(R.layout.item_welcome_search_user_result);
    }

    /**
     * Appends one inline icon per recognized tag to the builder; the tag list must be non-null
     * since size() is called on it.
     */
    private void appendCardTagIcons(Context context, @NonNull SpannableStringBuilder spannableStringBuilder, List<String> tag) {
        for (int index = 0; index < tag.size(); index++) {
            String iconUrl = tag.get(index);
            Drawable drawable = null;
            // Tags other than the three known ones leave drawable null and are skipped, adding no
            // text.
            switch (iconUrl) {
                case "BlackCard": {
                    // 黑卡
                    drawable = ContextCompat.getDrawable(context, R.drawable.icon_black_card_vip);
                    break;
                }
                case "AmberCard": {
                    // 琥珀卡
                    drawable = ContextCompat.getDrawable(context, R.drawable.icon_amber_card_vip);
                    break;
                }
                case "SVip": {
                    // 超级会员
                    drawable = ContextCompat.getDrawable(context, R.drawable.welcome_icon_super_vip);
                    break;
                }
            }
            if (drawable != null) {
                // 如果不是第一个, icon添加到之前加一段空格
                if (index > 0) spannableStringBuilder.append(" ");
                spannableStringBuilder.append("[icon]");
                // The drawable must have bounds before the span can measure and draw it; here it
                // keeps its intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                IconSpan imageSpan = new IconSpan(drawable, 1);
                // The span covers the last 6 characters, exactly the "[icon]" placeholder just
                // appended, so the placeholder text is replaced visually by the drawable.
                spannableStringBuilder.setSpan(imageSpan, spannableStringBuilder.length() - 6, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WelcomeQueryUserDetail item) {

        RecyclerView rvCar = helper.getView(R.id.rv_car);
        LinearLayout llUser = helper.getView(R.id.ll_user);
        helper.addOnClickListener(R.id.ll_user);
        // Vertical scrolling is turned off so the nested list lays out fully inside the outer row
        // and the outer list handles all scrolling.
        rvCar.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new adapter is built on every bind, so no vehicle data carries over between recycled
        // rows.
        WelcomeSearchUserCarAdapter carAdapter = new WelcomeSearchUserCarAdapter();
        rvCar.setAdapter(carAdapter);
        // Tapping a vehicle row simulates a click on the user block, reusing its registered child
        // click.
        carAdapter.setOnItemClickListener((adapter, view, position) -> llUser.performClick());

        RecyclerView rvRights = helper.getView(R.id.rv_rights);
        rvRights.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        BaseQuickAdapter<CustomerVIPRightListModel, BaseViewHolder> rightsAdapter = new WelcomeSearchUserRightsAdapter();
        rvRights.setAdapter(rightsAdapter);

        // With a null item the nested lists stay empty and the name and phone views keep whatever
        // they showed before.
        if (item != null) {
            if (ObjectUtil.checkNotNull(item.getUserTag())) {
                // The trailing space separates the name from the first icon.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getUserName() + " ");
                appendCardTagIcons(mContext, spannableStringBuilder, item.getUserTag());
                helper.setText(R.id.tv_customer_name, spannableStringBuilder);
            } else {
                helper.setText(R.id.tv_customer_name, item.getUserName());
            }
            HidePhoneView hpvUserTel = helper.getView(R.id.hpvUserTel);
            hpvUserTel.setPhoneNo(item.getMobile());
            hpvUserTel.setCusUserId(item.getUserId());
            hpvUserTel.isOrderDetail(true);
            hpvUserTel.setCallPhoneListener(() -> callUserPhone(item));
            hpvUserTel.setPageName("迎客搜索");
            carAdapter.setNewData(item.getVehicles());
            rightsAdapter.setNewData(item.getUserPermission());
        }
    }

    /**
     * For any context that is not a FragmentActivity, the call does nothing.
     */
    private void callUserPhone(WelcomeQueryUserDetail item) {
        if (mContext instanceof FragmentActivity) {
            new PrivateNumberUtil().getVirtualNumByDecrypt((FragmentActivity) mContext, item.getMobile(), "arrivalRecord",
                    3);
        }
    }
}
