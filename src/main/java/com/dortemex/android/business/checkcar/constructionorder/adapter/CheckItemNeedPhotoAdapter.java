/*
 * Renders each inspection group as a title plus a non-scrolling four-column grid of its photos,
 * built by a nested ConstructionItemImgAdapter. If a group has fewer than ten photos, a
 * placeholder tile with type "10000" is appended to act as the "take photo" button. Clicks on that
 * tile, on a photo, on a delete icon or on the example link are all forwarded to the
 * ConstructionOrderListener, together with this adapter's parentIndex. setOperation must be called
 * before any row is clicked, and setParentIndex should identify this group list's position in its
 * parent.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

import app.construction.callback.ConstructionOrderListener;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionGroupModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionImgModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionOrderImg;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class CheckItemNeedPhotoAdapter extends BaseQuickAdapter<ConstructionGroupModel, BaseViewHolder> {

    /**
     * Receives every user action from the rows. It is supplied from outside through setOperation.
     */
    private ConstructionOrderListener operation;
    /**
     * Index of this adapter within its parent list. It is passed back to the listener so the
     * caller knows which section to update.
     */
    private int parentIndex;
    public CheckItemNeedPhotoAdapter() {
        super(R.layout.item_construction_order_check_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionGroupModel item) {
        helper.setText(R.id.tv_name, item.getGroupName());
        RecyclerView rvPhotos = helper.getView(R.id.rv_photos);
        // Four columns share the screen width minus 56dp. For example, on a 1080px screen at
        // density 3, 56dp is 168px, so each tile is (1080 - 168) / 4 = 228px square.
        int photoSize=(ScreenUtils2.getScreenWidth(ContextHolder.getContext())-(DensityUtils2.dp2px(ContextHolder.getContext(),56.0F)))/4;
        // Delete icons are enabled, and the vertical margin is zero so that grid rows sit close
        // together.
        final ConstructionItemImgAdapter imgAdapter = new ConstructionItemImgAdapter(photoSize, true, 0);
        rvPhotos.setLayoutManager(new GridLayoutManager(ContextHolder.getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false; // 禁止滚动
            }
        });
        // A new list is built on every bind. It is the same instance handed to imgAdapter below
        // and passed to the click handlers, so the listener sees exactly what is displayed.
        final List<ConstructionOrderImg> orderImgs = buildImageList(item.getImageList());

        imgAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onPhotoDelete(orderImgs, item, imgAdapter, adapter, view, position);
        });
        int tvExample = R.id.tv_example;
        // The example link is visible only when the group has an example image URL.
        helper.setGone(tvExample, !TextUtils.isEmpty(item.getExampleImageUrl()));
        helper.getView(tvExample).setOnClickListener(view -> onExampleClick(item, view));
        imgAdapter.setOnItemClickListener((adapter, view, position) -> {
            onPhotoItemClick(orderImgs, item, adapter, view, position);
        });
        rvPhotos.setAdapter(imgAdapter);
        imgAdapter.setNewData(orderImgs);

    }
    private List<ConstructionOrderImg> buildImageList(List<ConstructionImgModel> orderImgs) {
        List<ConstructionOrderImg> imgs = new ArrayList<>();
        for (ConstructionImgModel forBean : orderImgs) {
            imgs.add(new ConstructionOrderImg(forBean.getImageUrl(), ""));
        }
        // Caps the grid at ten real photos. With ten or more there is no placeholder, so no more
        // photos can be taken. With zero photos, the placeholder is the only tile.
        if (imgs.size() < 10) {
            imgs.add(new ConstructionOrderImg("", "10000"));
        }
        return imgs;
    }
    private void onPhotoDelete(List<ConstructionOrderImg> orderImgs, ConstructionGroupModel item, ConstructionItemImgAdapter imgAdapter, BaseQuickAdapter adapter, View view, int position) {
        // position indexes orderImgs, which includes the placeholder. Only real photos show a
        // delete icon, so position always points to a photo.
        operation.dialogConfirmDelete(orderImgs, position, parentIndex, item, imgAdapter);
    }
    @SensorsDataInstrumented
    private void onExampleClick(ConstructionGroupModel item, View view) {
        List<ConstructionOrderImg> exampleImageList = new ArrayList<>();
        exampleImageList.add(new ConstructionOrderImg(item.getExampleImageUrl(), ""));
        // Wraps the single example image in a one-element list so it can use the same preview call
        // as the photos, starting at index 0.
        operation.previewPic(exampleImageList, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPhotoItemClick(List<ConstructionOrderImg> orderImgs, ConstructionGroupModel item, BaseQuickAdapter adapter, View view, int position) {
        // 拍照占位项
        if (TextUtils.equals(orderImgs.get(position).getType(), "10000")) {
            // The placeholder starts a capture for this group and section instead of opening a
            // preview.
            operation.takePhoto(item, parentIndex);
        } else {
            // 点击预览大图
            operation.previewPic(orderImgs, position);
        }
    }

    public ConstructionOrderListener getOperation() {
        return operation;
    }

    public void setOperation(ConstructionOrderListener operation) {
        this.operation = operation;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }
}
