/*
 * Shows a user's answer in a list row. The category and the title come from the post held in the
 * answer's topic, while the time and the body come from the answer itself. When topic data is
 * missing, both stay empty, and an empty category clears its view instead of filling the formatted
 * template.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpAnswerModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarHelpPostModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.android.ContextHolder;

public class CarHelpAnswerAdapter extends BaseQuickAdapter<CarHelpAnswerModel, BaseViewHolder> {

    public CarHelpAnswerAdapter() {
        super(R.layout.item_car_help_answer);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarHelpAnswerModel item) {
        bindAnswer(helper,item);
    }

    protected void bindAnswer(BaseViewHolder holder,CarHelpAnswerModel answerModel){
        TextView tvCategory = (TextView) holder.getView(R.id.tv_category);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        String category = "";
        String title = "";
        // Both the wrapper and its data are checked for null. The cast requires the topic's data
        // to be a CarHelpPostModel; any other type would throw ClassCastException.
        if(answerModel.getTopic()!=null&&answerModel.getTopic().getData()!=null){
            CarHelpPostModel postModel = (CarHelpPostModel) answerModel.getTopic().getData();
            category = postModel.getCategoryName();
            title = postModel.getTitle();
        }
        // The template car_owner_from_category is passed through Html.fromHtml so its markup is
        // styled. The else branch sets "" explicitly, because a recycled row would otherwise keep
        // the category of the previous item.
        if(!TextUtils.isEmpty(category)){
            tvCategory.setText(Html.fromHtml(ContextHolder.getContext().getString(R.string.car_owner_from_category,category)));
        }else{
            tvCategory.setText("");
        }
        tvTime.setText(answerModel.getTime());
        tvTitle.setText(title);
        tvContent.setText(answerModel.getContent());
    }
}
