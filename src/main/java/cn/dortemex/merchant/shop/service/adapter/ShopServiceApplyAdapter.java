/*
 * Binds each ServiceCondition to a row that shows its 1-based number and condition text. When the
 * condition has images, the row also gets a nested four-column grid, backed by a new
 * ShopServiceApplyImgAdapter for that row. Taps inside the grid go to one OnChildItemClickListener
 * with the row position, the image position and a code: the delete-icon id for delete taps, 0 for
 * taps on the image itself. The editable flag is read each time a row is bound, while the listener
 * is read only when a tap happens.
 */
package cn.dortemex.merchant.shop.service.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.service.model.ServiceCondition;
import cn.dortemex.merchant.shop.service.model.ShopServiceApplyImg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.platform.tool.photo.OnChildItemClickListener;

/**
 * Description：审核条件
 */
public class ShopServiceApplyAdapter extends BaseQuickAdapter<ServiceCondition, BaseViewHolder> {

    /**
     * 是否可编辑
     */
    private boolean editable;

    /**
     * 每个图片的宽高
     */
    private int imageSize;

    /**
     * 回调函数
     */
    private OnChildItemClickListener serviceInterface;

    private ShopServiceApplyImg img;


    /**
     * Already-bound rows keep the old value until they are bound again, because the flag only
     * takes effect when a row's inner adapter is built.
     */
    public void setEditAble(boolean editable) {
        this.editable = editable;
    }

    /**
     * 设置回调
     */
    public void setServiceInterface(OnChildItemClickListener serviceInterface) {
        this.serviceInterface = serviceInterface;
    }

    /**
     * imageSize is passed to every inner adapter, where it becomes the pixel width and height of
     * each image cell.
     */
    public ShopServiceApplyAdapter(int imageSize, ShopServiceApplyImg img) {
        super(R.layout.item_shop_service_apply);
        this.imageSize = imageSize;
        this.img = img;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCondition item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ServiceCondition serviceCondition) {
        // The adapter position is 0-based, so the third row with condition text X reads "3.X".
        holder.setText(R.id.tv_type, (holder.getAdapterPosition() + 1) + ("." + serviceCondition.getAuditCondition()));
        NestedRecycleView recyclerView =
                holder.getView(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        if (serviceCondition.getServiceConditionImgList() != null
                && serviceCondition.getServiceConditionImgList().size() > 0) {
            // A new inner adapter is built on every bind, so a recycled row never keeps another
            // condition's images or click handlers.
            ShopServiceApplyImgAdapter recyclevViewAdapter =
                    new ShopServiceApplyImgAdapter(imageSize, editable);
            recyclevViewAdapter.setNewData(serviceCondition.getServiceConditionImgList());
            if (editable) {
                // Delete taps are wired only when editable; the inner adapter also registers the
                // delete icon as a child-click target only when deletable.
                recyclevViewAdapter.setOnItemChildClickListener(
                        (adapter, view, position) -> {
                            onDeleteClick(holder, adapter, view, position);
                        });
            }
            recyclevViewAdapter.setOnItemClickListener(
                    (adapter, view, position) -> {
                        onPhotoClick(holder, adapter, view, position);
                    });
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setNestedScrollingEnabled(false);
            // Four columns per row: five images lay out as a row of 4 and a row of 1.
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
            recyclerView.setAdapter(recyclevViewAdapter);
        } else {
            // Covers both a null list and an empty list; GONE leaves no blank space in the row.
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The row position is read when the tap happens, so it matches the row's current place in the
     * list; the icon id tells the listener this was a delete.
     */
    private void onDeleteClick(
            BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        if (serviceInterface != null) {
            serviceInterface.onChildItemClick(
                    helper.getAdapterPosition(), position, R.id.iv_del_photo);
        }
    }

    /**
     * Third argument 0 marks a tap on the image rather than on the delete icon.
     */
    private void onPhotoClick(
            BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        if (serviceInterface != null) {
            serviceInterface.onChildItemClick(helper.getAdapterPosition(), position, 0);
        }
    }
}
