package cn.dortemex.merchant.message.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.KeyValueModel;
import com.dortemex.android.business.base.model.message.MessageInboxMessageModel;

import java.util.List;

/**
 * 消息详情列表
 *
 */

public class MessageInboxMessageListAdapter extends BaseQuickAdapter<MessageInboxMessageModel, BaseViewHolder> {

    private Typeface iconTypeface;

    @Override
    protected void convert(BaseViewHolder helper, MessageInboxMessageModel data) {
        convertMessage(helper,data);
    }

    public MessageInboxMessageListAdapter(Context context) {
        super(R.layout.item_message_center_content);
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
    }

    protected void convertMessage (BaseViewHolder helper, MessageInboxMessageModel data){
        helper.setGone(R.id.space,helper.getAdapterPosition()==0);
        helper.setText(R.id.tv_time,data.getShowTime());

        String title = data.getTitle();
        helper.setGone(R.id.tv_title,!TextUtils.isEmpty(title));
        helper.setText(R.id.tv_title, title);

        String desc = data.getDesc();
        helper.setGone(R.id.tv_content,!TextUtils.isEmpty(desc));
        helper.setText(R.id.tv_content, desc);

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        List<KeyValueModel> customParm = data.getCustomParm();
        if(null != customParm && customParm.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            MessageExtraParamListAdapter adapter = new MessageExtraParamListAdapter();
            adapter.setNewData(customParm);
            recyclerView.setAdapter(adapter);
        }else{
            recyclerView.setVisibility(View.GONE);
        }

        boolean hasRedirect = !TextUtils.isEmpty(data.getRedirectUrl());
        helper.setGone(R.id.ll_see_detail,hasRedirect)
                .setGone(R.id.line,hasRedirect);

        helper.setTypeface(R.id.tv_right,iconTypeface);
        helper.addOnClickListener(R.id.ll_see_detail);
    }
}
