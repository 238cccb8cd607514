/*
 * Shows one row per SubCheckItemModel, and each row holds a nested, non-scrolling list of its
 * check sub-items backed by an OnlineCheckOperateAdapter. Every bind builds a new inner adapter
 * from the row's sub-items and gives it the current flag code. It also wires two kinds of tap: a
 * tap on an item goes to the ChildItemListener, and a tap on an item's knowledge view goes to the
 * CheckItemActionListener passed to the constructor. The flag code and the child listener are read
 * at bind time, so set them before rows are bound.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.ChildItemListener;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.CheckItemActionListener;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.SubCheckItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpacingItemDecoration;

public class OnlineCheckDisplayAdapter extends BaseQuickAdapter<SubCheckItemModel, BaseViewHolder> {
    /**
     * Receives item taps from every inner list; while it is null those taps are ignored.
     */
    private ChildItemListener childItemListener;
    private String flagCode;
    /**
     * Handed to each inner adapter as its callback and also used for knowledge-view taps.
     */
    private CheckItemActionListener knowledgeCallback;

    public void setmFlagCode(String str) {
        this.flagCode = str;
    }

    public void setChildItemListener(ChildItemListener childItemListener) {
        this.childItemListener = childItemListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SubCheckItemModel subCheckItemModel) {
        bindSubCheckItem(baseViewHolder, subCheckItemModel);
    }

    OnlineCheckDisplayAdapter(CheckItemActionListener checkItemActionListener) {
        super(R.layout.item_online_check_display_v3);
        this.knowledgeCallback = checkItemActionListener;
    }

    protected void bindSubCheckItem(BaseViewHolder baseViewHolder, final SubCheckItemModel subCheckItemModel) {
        baseViewHolder.setText(R.id.tv_sub_name, subCheckItemModel.getDisplayName());
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rv_check_items);
        // A row with a null or empty sub-item list clears the adapter and stops here, so a
        // recycled RecyclerView does not keep showing another row's items.
        if (subCheckItemModel.getCheckSubItems() == null || subCheckItemModel.getCheckSubItems().size() <= 0) {
            recyclerView.setAdapter(null);
            return;
        }
        // The inner adapter's parent name joins the row's parent name and display name with a
        // space, so "Brakes" and "Front" give "Brakes Front".
        OnlineCheckOperateAdapter onlineCheckOperateAdapter = new OnlineCheckOperateAdapter(this.knowledgeCallback, subCheckItemModel.getParentName() + " " + subCheckItemModel.getDisplayName(), subCheckItemModel.getCheckSubItems());
        onlineCheckOperateAdapter.setmFlagCode(this.flagCode);
        onlineCheckOperateAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onCheckItemClick(subCheckItemModel, baseQuickAdapter, view, i));
        onlineCheckOperateAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onKnowledgeClick(subCheckItemModel, baseQuickAdapter, view, i));
        // The inner list is laid out inside the outer list, so it must not scroll on its own
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(onlineCheckOperateAdapter);
        // The holder's RecyclerView is reused across binds, so the spacing decoration is added
        // only on the first bind; adding it every time would stack the top spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacingItemDecoration(12.0f, Decoration.TOP));
        }
        onlineCheckOperateAdapter.setNewData(subCheckItemModel.getCheckSubItems());
    }

    private void onCheckItemClick(SubCheckItemModel subCheckItemModel, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ChildItemListener childItemListener = this.childItemListener;
        if (childItemListener != null) {
            // i indexes this row's own sub-item list, which is passed along with the row model.
            childItemListener.onChildItemClick(subCheckItemModel, subCheckItemModel.getCheckSubItems(), i);
        }
    }

    private void onKnowledgeClick(SubCheckItemModel subCheckItemModel, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        CheckItemActionListener checkItemActionListener = this.knowledgeCallback;
        if (checkItemActionListener != null) {
            // Reached through the child click that OnlineCheckOperateAdapter registers on its
            // knowledge view; i is the index of the tapped sub-item.
            checkItemActionListener.goKnowledgePage(subCheckItemModel.getCheckSubItems().get(i).getDocs());
        }
    }
}
