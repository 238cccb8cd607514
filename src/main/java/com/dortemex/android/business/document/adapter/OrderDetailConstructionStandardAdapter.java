/*
 * Binds a mixed list of construction-standard and installation-guide entries into a RecyclerView,
 * with a separate row layout for each type. The constructor maps the two type codes to their
 * layouts. convert reads each item's list type and routes it to the matching bind method. Each
 * bind method fills the text, sizes the picture to the screen width, loads the picture and
 * registers child views whose clicks the owning screen handles. Entries of any other type are only
 * logged.
 */
package com.dortemex.android.business.document.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.business_document.R;
import com.dortemex.android.business.document.model.InstallationGuideListModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;

import java.util.List;

import logging.Logger2;

public class OrderDetailConstructionStandardAdapter extends BaseMultiItemQuickAdapter<InstallationGuideListModel, BaseViewHolder> {

    /**
     * These codes are the keys for the layouts registered in the constructor and also the values
     * the dialog stores on each model with setItemType.
     */
    public final static int TYPE_CONSTRUCTION_STANDARD = 1; // 施工标准
    public final static int TYPE_INSTALLATION_GUIDE = 2; //  安装指引

    public OrderDetailConstructionStandardAdapter(List<InstallationGuideListModel> data) {
        super(data);
        // Registering one layout per code lets the base adapter inflate the matching row for each
        // item's type.
        addItemType(TYPE_CONSTRUCTION_STANDARD, R.layout.business_document_construction_standard_list);
        addItemType(TYPE_INSTALLATION_GUIDE, R.layout.business_document_installation_guide_list);
    }

    /**
     * 动态设置 ImageView 宽度 & 高度
     */
    private void fitImageToScreen(@NonNull ImageView imageView) {
        try {
            // Example: on a 1080 px wide screen where 32 dp converts to 96 px, the picture gets
            // 984 px of width and at most 4920 px of height, five times the width. Within that cap
            // the height wraps the loaded image.
            int screenWidth = ScreenUtils2.getScreenWidth(mContext);
            int adjustedImageWidth = screenWidth - DensityUtils2.dip2px(32f);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = adjustedImageWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(layoutParams);
            imageView.setMaxWidth(adjustedImageWidth);
            imageView.setMaxHeight(adjustedImageWidth * 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 施工标准图片bind
     */
    private void bindConstructionStandard(BaseViewHolder helper, InstallationGuideListModel item) {
        if (item == null) {
            return;
        }
        // Registered child ids fire only the child-click listener that the owner sets on this
        // adapter. This row registers both the container and its picture.
        helper.addOnClickListener(R.id.ll_parent_container); //条目区域点击事件
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView imageView = helper.getView(R.id.iv_titlePic_construction);
        fitImageToScreen(imageView); // 重新计算ImageView宽度
        ImageLoaderUtils.INSTANCE.displayBanner(imageView, item.getTitlePic());
        helper.addOnClickListener(R.id.iv_titlePic_construction);
    }

    /**
     * 文档图片bind
     */
    private void bindInstallationGuide(BaseViewHolder helper, InstallationGuideListModel item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_displayName, item.getDisplayName());
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView imageView = helper.getView(R.id.iv_titlePic);
        fitImageToScreen(imageView); // 重新计算ImageView宽度
        ImageLoaderUtils.INSTANCE.displayBanner(imageView, item.getTitlePic());
        helper.setText(R.id.tv_displayName, item.getDisplayName());
        // The guide picture and the container are the two ids the dialog's click handler branches
        // on.
        helper.addOnClickListener(R.id.iv_titlePic);
        helper.addOnClickListener(R.id.ll_parent_container);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InstallationGuideListModel item) {
        // The row layout was already chosen by the base adapter. A value here that matches neither
        // code is only logged, so the inflated row is left unfilled.
        int itemViewType = item.getListItemType();
        switch (itemViewType) {
            case TYPE_CONSTRUCTION_STANDARD:
                bindConstructionStandard(helper, item);
                break;
            case TYPE_INSTALLATION_GUIDE:
                bindInstallationGuide(helper, item);
                break;
            default:
                Logger2.d("Unexpected value: " + item.getListItemType());
        }
    }
}
