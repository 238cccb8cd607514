/*
 * Shows search results grouped by kind, one outer row per SelectItemModel, and each row holds its
 * own nested list backed by a CheckCarSubSearchResultAdapter. The model's type picks the row
 * heading and the "more" label. The keyword, the AddItemListener and readMore are read when a row
 * is bound, so they need to be set before binding. Tapping an inner entry either shows a toast,
 * when the entry is already checked, or passes the entry's type, id and sv to the listener. While
 * readMore is false, a group of more than three entries shows only its first three, together with
 * the "more" view.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.SelectItemModel;
import com.dortemex.android.business.checkcar.view.CheckCarDividerDecoration;
import com.dortemex.android.lib.util.ToastUtil2;

public class CheckCarSearchResultAdapter extends BaseQuickAdapter<SelectItemModel, BaseViewHolder> {
    SaveSearchHistoryListener saveSearchHistoryListener;
    /**
     * Passed to every inner adapter on bind so the matches in names and descriptions get colored.
     */
    String keyword;
    AddItemListener         searchAddItemListener; //添加检查项接口
    /**
     * When true, every entry of every group is shown and the "more" view is hidden. Rows that are
     * already bound keep their old state until they are bound again.
     */
    boolean                 readMore = false;

    public CheckCarSearchResultAdapter() {
        super(R.layout.business_checkcar_item_sub_search_result);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SelectItemModel model) {
        TextView           tv_title = holder.getView(R.id.tv_sub_search_result_title);
        final TextView     tv_more  = holder.getView(R.id.tv_sub_search_result_more);
        // A type other than 1, 2 or 3 leaves both texts as the layout or an earlier bind of this
        // recycled view set them.
        int type           = model.type;
        if (type == 1) {
            tv_title.setText("选项");
            tv_more.setText("查看更多选项结果");
        } else if (type == 2) {
            tv_title.setText("检查项");
            tv_more.setText("查看更多检查项结果");
        } else if (type == 3) {
            tv_title.setText("检查包");
            tv_more.setText("查看更多检查包结果");
        }
        RecyclerView                rv              = holder.getView(R.id.rv_sub_search_result);
        LinearLayoutManager         linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        // A fresh inner adapter is made on each bind, so the inner list always reflects this model
        // and the keyword held at bind time.
        final CheckCarSubSearchResultAdapter adapter = new CheckCarSubSearchResultAdapter();
        rv.setAdapter(adapter);
        adapter.setSpannableString(keyword);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The inner position indexes model.itemList directly. This holds because the inner
                // data is either the whole list or its leading slice, in the same order.
                SelectItemModel.ItemList itemList = model.itemList.get(position);
                if (itemList.checked) {
                    ToastUtil2.getInstance().show(mContext, "该检查项已添加", Toast.LENGTH_SHORT);
                } else {
                    // The listener gets the entry's sv as its name argument.
                    searchAddItemListener.onAddItem(itemList.type, itemList.id, itemList.sv);
                }
            }
        });
        // A recycled row's RecyclerView keeps the decorations it already has. Without this check,
        // every rebind would stack one more divider.
        if (rv.getItemDecorationCount() == 0) {
            RecyclerView.ItemDecoration itemDecoration = new CheckCarDividerDecoration(
                    mContext,
                    LinearLayoutManager.VERTICAL
            );
            ((CheckCarDividerDecoration) itemDecoration).setShowLastDivider(true);

            ((CheckCarDividerDecoration) itemDecoration).setDrawable(mContext.getResources().getColor(R.color.th_color_F1F2F5), 1);
            rv.addItemDecoration(itemDecoration);
        }

        // Example: with 5 entries and readMore false, entries 0 to 2 are shown along with "more".
        // With 3 entries, or with readMore true, all of them are shown and "more" is hidden.
        if (model.itemList.size() > 3 && !readMore) {
            adapter.setVisibleItems(model.itemList, 3);
            tv_more.setVisibility(View.VISIBLE);
        } else {
            adapter.setNewData(model.itemList);
            tv_more.setVisibility(View.GONE);
        }
        // A tap on "more" reaches the outer adapter's child-click listener and is not handled
        // here.
        holder.addOnClickListener(R.id.tv_sub_search_result_more);
    }

    public void setSpannableString(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchAddItemListener(AddItemListener searchAddItemListener) {
        this.searchAddItemListener = searchAddItemListener;
    }

    public interface AddItemListener {
        void onAddItem(int type, int id, String name);
    }

    public void setSaveSearchHistoryListener(SaveSearchHistoryListener saveSearchHistoryListener) {
        this.saveSearchHistoryListener = saveSearchHistoryListener;
    }

    public interface SaveSearchHistoryListener {
        void onSaveSearchHistory();
    }

    public void setReadMore(boolean readMore) {
        this.readMore = readMore;
    }
}
