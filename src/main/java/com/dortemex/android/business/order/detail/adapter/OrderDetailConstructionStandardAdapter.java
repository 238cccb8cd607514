/*
 * Binds installation guide models into two row layouts, chosen by each model's list item type.
 * Construction standard rows show a title and a newline-joined list of key points. Installation
 * guide rows show a display name, title, content and banner image. convert dispatches on the type
 * and only logs any other value. Clicks on the row container, and on the banner image for guide
 * rows, are registered so the screen's item child click listener can handle them.
 */
package com.dortemex.android.business.order.detail.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.InstallationGuideListModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import logging.Logger2;

public class OrderDetailConstructionStandardAdapter extends BaseMultiItemQuickAdapter<InstallationGuideListModel, BaseViewHolder> {
    public static final int TYPE_CONSTRUCTION_STANDARD = 1; //施工标准类型
    public static final int TYPE_INSTALLATION_GUIDE = 2;  //安装指南类型


    /**
     * Each type constant is mapped to its own layout, and convert binds only models whose list
     * item type returns one of these two values.
     */
    public OrderDetailConstructionStandardAdapter(List<InstallationGuideListModel> data) {
        super(data);
        addItemType(TYPE_CONSTRUCTION_STANDARD, R.layout.business_order_construction_standard_list);
        addItemType(TYPE_INSTALLATION_GUIDE, R.layout.business_order_installation_guide_list);
    }

    private void bindStandardItem(BaseViewHolder helper,InstallationGuideListModel installationGuideListModel){
        if (installationGuideListModel != null){

            helper.addOnClickListener(R.id.ll_parent_container);

            helper.setText(R.id.tv_title,installationGuideListModel.getTitle());

            List<String> contentList = installationGuideListModel.getKeyContentList();
            // Each key point is concatenated with a trailing newline, so [a, b] becomes a\nb\n; a
            // null or empty list leaves the content text untouched.
            if (contentList != null && contentList.size() >0){
                String tempStr = "";
                for (String content : contentList){
                 tempStr =  StringUtils.join(tempStr,content,"\n");
                }

                helper.setText(R.id.tv_content_list,tempStr);
            }
        }
    }

    private void bindGuideItem(BaseViewHolder helper, InstallationGuideListModel installationGuideListModel){
        if (installationGuideListModel != null){

            helper.setText(R.id.tv_displayName,installationGuideListModel.getDisplayName());
            helper.setText(R.id.tv_title,installationGuideListModel.getTitle());
            helper.setText(R.id.tv_content,installationGuideListModel.getContent());
            ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv_titlePic),installationGuideListModel.getTitlePic());

            helper.setText(R.id.tv_displayName,installationGuideListModel.getDisplayName());

            // The banner image and the whole row register separate child clicks, letting the
            // listener tell an image tap from a row tap.
            helper.addOnClickListener(R.id.iv_titlePic);
            helper.addOnClickListener(R.id.ll_parent_container);


        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, InstallationGuideListModel model) {

        switch (model.getListItemType()) {
            case TYPE_CONSTRUCTION_STANDARD:
                bindStandardItem(baseViewHolder,model);
                break;
            case TYPE_INSTALLATION_GUIDE:
                bindGuideItem(baseViewHolder,model);
                break;
            default:
                Logger2.d("Unexpected value: " + model.getListItemType());
                break;
        }

    }
}
