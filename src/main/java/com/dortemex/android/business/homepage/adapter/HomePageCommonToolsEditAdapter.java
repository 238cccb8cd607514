/*
 * Binds the tiles of a draggable tool grid in edit mode: name, icon, and add or delete icons.
 * These icons are driven by editable, which starts true, and by deleteMode, both set through the
 * setters. Unlike the normal tool adapter it has no icon style lookup and no badge, and it hides
 * the add icon for items already added.
 */
package com.dortemex.android.business.homepage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.touch.DragStartListener;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

public class HomePageCommonToolsEditAdapter extends BaseItemDraggableAdapter<AppModuleInfo, BaseViewHolder> {

    private boolean editable = true;
    private final DragStartListener dragCallback;

    //是否是删除模式
    private boolean deleteMode = false;

    public HomePageCommonToolsEditAdapter(List<AppModuleInfo> dataList, DragStartListener dragCallback) {
        super(R.layout.homepage_item_common_tool_edit, dataList);
        this.dragCallback = dragCallback;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tvName, item.getName());

        if (TextUtils.equals(item.getName(), "全部")) {
            // The "全部" entry uses a bundled drawable resource, while every other item loads its
            // icon from a URL.
            helper.setImageResource(R.id.ivIcon, item.getLocalRes());
        } else {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.ivIcon), item.getIcon());
        }

        if (deleteMode) {
            helper.setVisible(R.id.ivDeleteFun, editable && item.getUserToolType() == 2);
            helper.setGone(R.id.ivAddFun, false);
        } else {
            helper.setGone(R.id.ivDeleteFun, false);
            // In normal mode the add icon shows only when isHasAdd() is false; an item already
            // added keeps an empty INVISIBLE slot instead.
            helper.setVisible(R.id.ivAddFun, editable && !item.isHasAdd());
        }

        //添加删除按钮点击事件，用于增删常用工具
        helper.addOnClickListener(R.id.ivAddFun);
        //添加删除按钮点击事件，用于增删常用工具
        helper.addOnClickListener(R.id.ivDeleteFun);
        //跳转事件
        helper.addOnClickListener(R.id.clTool);
        //长按开始拖拽
        helper.addOnLongClickListener(R.id.clTool);
        helper.setOnLongClickListener(R.id.clTool, (v) -> {
            if (dragCallback != null) {
                dragCallback.startDrag(helper, item);
            }
            // Returning false reports the long press as not consumed; with a null dragCallback,
            // nothing else happens.
            return false;
        });
    }

    /**
     * 设置是否可编辑
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 设置删除模式
     */
    public void setDelete(boolean delete) {
        this.deleteMode = delete;
    }

}
