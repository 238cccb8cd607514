/*
 * Binds one RankingItem per row of a monthly points ranking, showing its rank, its adjustment sum
 * and a name. The name comes from the owner or the shop, depending on the owner type. An
 * employee-name column is shown only when the logged-in user is an employee.
 */
package cn.dortemex.merchant.shop.brandintegral;

import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.login.manager.LoginManager;

public class BrandIntegralRandkingOfMonthAdapter extends BaseQuickAdapter<RankingItem,BaseViewHolder> {

    public BrandIntegralRandkingOfMonthAdapter() {
        super(R.layout.item_shop_brand_integral_ranking);
    }

    @Override
    protected void convert(final BaseViewHolder helper,  RankingItem item) {
        bindRanking(helper,item);
    }

    /**
     * 绑定列表单条内容.
     */
    protected void bindRanking(final BaseViewHolder helper,final RankingItem item){

        // TextUtils.isEmpty treats both null and "" as empty, so either one shows "--".
        if (LoginManager.getInstance().isEmployeeLogin()){
            String name=TextUtils.isEmpty(item.getOwnerName())?"--":item.getOwnerName();
            helper.setText(R.id.tv_employee_name,name);
            helper.getView(R.id.tv_employee_name).setVisibility(View.VISIBLE);
        }else{
            // The column still gets "--" but is set to GONE, so for non-employee logins it takes
            // no space.
            helper.setText(R.id.tv_employee_name,"--");
            helper.getView(R.id.tv_employee_name).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_ranking,""+item.getRank());
        helper.setText(R.id.tv_total,""+item.getAdjustmentSum());

        // Calling equals on the literal means a null owner type falls to the else branch; for
        // example, "Shop" shows the owner name, while null or any other value shows the shop name.
        String ownType="Shop";
        if (ownType.equals(item.getOwnType())){
            helper.setText(R.id.tv_name,item.getOwnerName());
        }else {
            helper.setText(R.id.tv_name,item.getShopName());
        }

    }
}
