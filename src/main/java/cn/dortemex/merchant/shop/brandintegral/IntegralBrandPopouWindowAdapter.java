/*
 * Lists brands in a selector popup and marks the one whose brandID matches the held brand as
 * chosen, with the highlight color and an "on" radio image. Every other row gets the gray color
 * and an "off" image. setBrand must be called before rows bind, because binding reads
 * brand.getBrandID(); after that, a new selection shows only once the rows rebind.
 */
package cn.dortemex.merchant.shop.brandintegral;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralBrandPopouWindowAdapter extends BaseQuickAdapter<IntegralBrand,BaseViewHolder> {

    public IntegralBrand getBrand() {
        return brand;
    }

    public void setBrand(IntegralBrand brand) {
        this.brand = brand;
    }

    /**
     * Compared by brandID, not by object identity, so a different instance with the same id counts
     * as selected.
     */
    private IntegralBrand brand;

    public IntegralBrandPopouWindowAdapter(List<IntegralBrand> data ) {
        super(R.layout.item_shop_brand_change_popouwindow,data);
    }

    @Override
    protected void convert(final BaseViewHolder helper,  IntegralBrand item) {
        bindBrandItem(helper,item);
    }

    /**
     * 绑定列表单条内容.
     */
    protected void bindBrandItem(final BaseViewHolder helper,final IntegralBrand item){
        helper.setText(R.id.tv_item,item.getBrandSimpleName());

        // For example, if the held brand has id 5, only the rows whose brandID is 5 are marked on.
        if (item.getBrandID()==brand.getBrandID()){
            helper.setTextColor(R.id.tv_item,helper.getConvertView().getResources().getColor(R.color.th_lanhu_head_colors));
            helper.setImageResource(R.id.iv_item,R.drawable.platform_dialog_radio_btn_on);
        }else{
            helper.setTextColor(R.id.tv_item,helper.getConvertView().getResources().getColor(R.color.th_color_696969));
            helper.setImageResource(R.id.iv_item,R.drawable.platform_dialog_radio_btn_off);
        }

    }


}
