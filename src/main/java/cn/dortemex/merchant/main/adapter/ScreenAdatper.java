/*
 * Binds ScreenBean entries into pay_screen_list_item rows. Each row shows a file name, a tag
 * image, and a delete icon whose visibility follows the public showDelete flag.
 */
package cn.dortemex.merchant.main.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.setting.model.ScreenBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ScreenAdatper extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ScreenBean item) {
        bindScreen(helper,item);
    }

    public ScreenAdatper() {
        super(R.layout.pay_screen_list_item);
    }

    protected void bindScreen(BaseViewHolder helper,ScreenBean item){
        helper.setText(R.id.tv_name,item.getFilename());
        // Tags 1111, 2222 and 3333 each pick one drawable; any other tag sets no image in this
        // method.
        if(item.getTag() == 1111){
            helper.setImageResource(R.id.iv_tag,R.drawable.pay_success);
        }else if(item.getTag() ==2222){
            helper.setImageResource(R.id.iv_tag,R.drawable.pay_faile);
        }else if(item.getTag() == 3333){
            helper.setImageResource(R.id.iv_tag,R.drawable.pay_unknow);
        }

        if(showDelete){
            helper.setGone(R.id.iv_del,true);
        }else {
            helper.setGone(R.id.iv_del,false);
        }
    }

    /**
     * The flag is read on every bind, so after it changes the list must be notified before the
     * delete icons show or hide.
     */
    public boolean showDelete;

}
