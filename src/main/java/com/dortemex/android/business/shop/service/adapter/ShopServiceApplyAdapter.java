/*
 * Renders a list of ServiceAuditInfo rows, each with a numbered condition label and, when the row
 * has images, a nested four-column grid driven by a new ShopServiceApplyImgAdapter. Taps inside a
 * nested grid are forwarded to one ChildItemClickInterface as the outer row position, the inner
 * image position and a third value that tells a delete tap from a plain tap. setEditAble and
 * setServiceInterface should be called before rows are bound, because convert reads the edit flag
 * when it builds each nested adapter and the click handlers read the listener when a tap happens.
 */
package com.dortemex.android.business.shop.service.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.service.model.ServiceAuditInfo;
import com.dortemex.android.business.shop.service.model.ShopServiceApplyImg;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.platform.tool.inter.ChildItemClickInterface;

/**
 * 申请类目的适配器
 */
public class ShopServiceApplyAdapter extends BaseQuickAdapter<ServiceAuditInfo, BaseViewHolder> {
    private ShopServiceApplyImg applyImg;
    private ChildItemClickInterface childClickListener;
    /**
     * Read only inside convert, so a change affects only rows bound after it.
     */
    private boolean editAble;
    /**
     * Side length in pixels handed to every nested image adapter.
     */
    private int imageSize;

    public ShopServiceApplyAdapter(int size, ShopServiceApplyImg shopServiceApplyImg) {
        super(R.layout.item_shop_service_apply);
        this.imageSize = size;
        this.applyImg = shopServiceApplyImg;
    }

    /**
     * 删除时触发
     */
    private void onDeleteClick(BaseViewHolder helper,BaseQuickAdapter adapter, View view, final int position) {
        if (childClickListener != null) {
            // Row position is read from the holder at click time; the third argument is the delete
            // view's id, so the receiver can tell this from a plain tap.
            childClickListener.onChildItemClick(helper.getAdapterPosition(), position,R.id.iv_del_photo);
        }
    }

    /**
     * item Click
     */
    private void onItemClick(BaseViewHolder helper,BaseQuickAdapter adapter, View view, final int position) {
        if (childClickListener != null) {
            // A third argument of 0 marks a plain image tap rather than a delete.
            childClickListener.onChildItemClick(helper.getAdapterPosition(), position,0);
        }
    }

    /**
     * 绑定数据
     */
    @Override
    protected void convert(BaseViewHolder helper, ServiceAuditInfo item) {

        // The label is 1-based: the row at position 2 with condition "X" shows "3.X".
        helper.setText(R.id.tv_type, String.valueOf(helper.getAdapterPosition() + 1) + "." + item.getAuditCondition());

        NestedRecycleView mRecyclerView = helper.getView(R.id.recyclerView);

        //加载服务类目条件的图片
        if (item.getServiceConditionImgList() != null && item.getServiceConditionImgList().size() > 0) {

            // A new nested adapter is built on every bind, so a recycled row never keeps the
            // previous row's images or listeners.
            ShopServiceApplyImgAdapter imgAdapter = new ShopServiceApplyImgAdapter(imageSize, editAble);

            imgAdapter.setNewData(item.getServiceConditionImgList());
            // The delete listener is attached only in edit mode, which matches the image adapter
            // registering the delete icon as clickable only when editable.
            if (editAble) {
                imgAdapter.setOnItemChildClickListener((adapter, view, position) -> onDeleteClick(helper, adapter, view,position));
            }

            imgAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(helper, adapter, view,position));

            mRecyclerView.setVisibility(View.VISIBLE);

            // 设置滑动冲突
            mRecyclerView.setNestedScrollingEnabled(false);

            mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 4));
            mRecyclerView.setAdapter(imgAdapter);
        } else {
            // A null or empty image list hides the grid entirely.
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void setEditAble(boolean isEditable) {
        this.editAble = isEditable;
    }

    // 设置子级接口的回调
    public void setServiceInterface(ChildItemClickInterface childClickInterface) {
        this.childClickListener = childClickInterface;
    }
}
