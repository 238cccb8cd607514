/*
 * Lists one error entry per row, made of an optional project name and a numbered block of its
 * error situations. When there are no situations the block reads "无". bindErrorItem builds the
 * block line by line.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckErrorDesListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OnlineCheckErrorItemAdapter extends BaseQuickAdapter<OnlineCheckErrorDesListModel, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, OnlineCheckErrorDesListModel onlineCheckErrorDesListModel) {
        bindErrorItem(baseViewHolder, onlineCheckErrorDesListModel);
    }

    OnlineCheckErrorItemAdapter() {
        super(R.layout.item_online_check_error_item_desc);
    }

    protected void bindErrorItem(BaseViewHolder baseViewHolder, OnlineCheckErrorDesListModel onlineCheckErrorDesListModel) {
        baseViewHolder.setText(R.id.tv_error_item_project_name, onlineCheckErrorDesListModel.getDisplayName());
        // The name view is visible only when the display name is non-empty.
        baseViewHolder.setGone(R.id.tv_error_item_project_name, !TextUtils.isEmpty(onlineCheckErrorDesListModel.getDisplayName()));
        if (onlineCheckErrorDesListModel.getErrorSituations().isEmpty()) {
            baseViewHolder.setText(R.id.tv_abnormal_detail, "无");
            return;
        }
        // Numbered list of situations, one per line
        String str = "";
        int number;
        // number is i + 1 and serves both as the entry's label and as the next index. A newline
        // follows every entry except the last, so situations ["a", "b"] produce "1.a\n2.b".
        for (int i = 0; i < onlineCheckErrorDesListModel.getErrorSituations().size(); i = number) {
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            number = i + 1;
            sb.append(number);
            sb.append(".");
            sb.append(onlineCheckErrorDesListModel.getErrorSituations().get(i));
            sb.append(number == onlineCheckErrorDesListModel.getErrorSituations().size() ? "" : "\n");
            str = sb.toString();
        }
        baseViewHolder.setText(R.id.tv_abnormal_detail, str);
    }
}
