/*
 * Binds each ScreenBean to a list row: its file name fills tv_name, its tag picks a status icon
 * for iv_tag, and the public showDeleteButton flag is passed to setGone for iv_del.
 */
package com.dortemex.android.business.pay.setting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.pay.R;
import com.dortemex.android.business.pay.model.ScreenBean;

public class ScreenAdatper extends BaseQuickAdapter<ScreenBean, BaseViewHolder> {

    public boolean showDeleteButton;

    public ScreenAdatper() {
        super(R.layout.pay_screen_list_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, ScreenBean item) {
        helper.setText(R.id.tv_name, item.getFilename());

        // Tag values other than these three set no image on iv_tag.
        if(item.getTag()==1111){  //成功
            helper.setImageResource(R.id.iv_tag, R.drawable.pay_success);
        }else if(item.getTag()==2222){  //失败
            helper.setImageResource(R.id.iv_tag, R.drawable.pay_faile);
        }else if(item.getTag()==3333){  //未知
            helper.setImageResource(R.id.iv_tag, R.drawable.pay_unknow);
        }

        // The flag is only read during binding, so rows already on screen reflect a change only
        // after they are rebound.
        if(showDeleteButton){
            helper.setGone(R.id.iv_del,true);
        }else{
            helper.setGone(R.id.iv_del,false);
        }
    }


}
