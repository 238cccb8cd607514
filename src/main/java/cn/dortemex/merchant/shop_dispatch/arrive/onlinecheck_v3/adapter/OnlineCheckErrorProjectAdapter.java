/*
 * Binds each OnlineCheckItemOfferPriceModel into an abnormal-item card with its name, a checkbox
 * set from isCheck, an optional photo row and a nested list of error descriptions. The photo row
 * opens a read-only preview screen. For the nested list, each bind creates a fresh layout manager
 * and a fresh OnlineCheckErrorItemAdapter and feeds it the model's error description list. The
 * preview is started from mContext, with the image list, item name, read-only flag and image base
 * URL passed as intent extras.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.web.tool.OnlineCheckAbnormalPicPreviewActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckItemOfferPriceModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class OnlineCheckErrorProjectAdapter extends BaseQuickAdapter<OnlineCheckItemOfferPriceModel, BaseViewHolder> {
    public OnlineCheckErrorProjectAdapter() {
        super(R.layout.item_online_check_abnormal);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OnlineCheckItemOfferPriceModel onlineCheckItemOfferPriceModel) {
        bindErrorProject(baseViewHolder, onlineCheckItemOfferPriceModel);
    }

    protected void bindErrorProject(BaseViewHolder baseViewHolder, final OnlineCheckItemOfferPriceModel onlineCheckItemOfferPriceModel) {
        baseViewHolder.setText(R.id.tv_item_desc, onlineCheckItemOfferPriceModel.getDisplayName());
        baseViewHolder.setChecked(R.id.cb_check, onlineCheckItemOfferPriceModel.isCheck());
        // The photo row is GONE when there are no images. Otherwise it is VISIBLE, shows
        // the count as e.g. "3张", and opens the preview on click.
        if (onlineCheckItemOfferPriceModel.getErrorImages() == null || onlineCheckItemOfferPriceModel.getErrorImages().isEmpty()) {
            baseViewHolder.getView(R.id.ll_photo).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.ll_photo).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_photo_num, onlineCheckItemOfferPriceModel.getErrorImages().size() + "张");
            // The listener captures this bind's model, and each rebind replaces it, so a recycled
            // card opens its current item's images.
            baseViewHolder.getView(R.id.ll_photo).setOnClickListener(view -> openPicPreview(onlineCheckItemOfferPriceModel, view));
        }
        RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_error_project);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // A new inner adapter per bind means the nested list always shows this model's
        // descriptions, never those of the card's last item.
        OnlineCheckErrorItemAdapter onlineCheckErrorItemAdapter = new OnlineCheckErrorItemAdapter();
        recyclerView.setAdapter(onlineCheckErrorItemAdapter);
        onlineCheckErrorItemAdapter.setNewData(onlineCheckItemOfferPriceModel.getErrorDesList());
    }

    private void openPicPreview(OnlineCheckItemOfferPriceModel onlineCheckItemOfferPriceModel, View view) {
        Intent intent = new Intent(this.mContext, OnlineCheckAbnormalPicPreviewActivity.class);
        // putStringArrayListExtra takes an ArrayList, so the image list must be an ArrayList at
        // runtime or this cast throws.
        intent.putStringArrayListExtra("picList", (ArrayList) onlineCheckItemOfferPriceModel.getErrorImages());
        intent.putExtra("checkItemName", onlineCheckItemOfferPriceModel.getDisplayName());
        intent.putExtra("isReadOnly", true);
        // The base URL is passed along with the image list, and the preview screen reads both.
        intent.putExtra("baseUrl", onlineCheckItemOfferPriceModel.getImageBaseUrl());
        this.mContext.startActivity(intent);
    }
}
