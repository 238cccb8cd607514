/*
 * Binds the tiles of a draggable tool grid: name, icon, an ask-for-leave badge on one tool, and
 * add or delete icons whose visibility depends on the flags set through setEditable and setDelete.
 * convert reads those flags, so a change shows only on rows bound after it. Clicks on the tile and
 * on the add and delete icons go to the adapter's child-click listener. A long press on the tile
 * hands the holder and item to dragCallback when one was supplied.
 */
package com.dortemex.android.business.homepage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.touch.DragStartListener;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomeThemeIconStyleModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

public class HomePageCommonToolsAdapter extends BaseItemDraggableAdapter<AppModuleInfo, BaseViewHolder> {

    private boolean editable = false;
    private final DragStartListener dragCallback;
    /**
     * Only the value 1 uses HomeModuleManager's icon style config; the group adapter passes 2.
     */
    private int styleType;

    private boolean showAskForLeave;

    //是否是删除模式
    private boolean deleteMode = false;

    public HomePageCommonToolsAdapter(List<AppModuleInfo> dataList, DragStartListener dragCallback, int styleType, boolean showAskForLeave) {
        super(R.layout.homepage_item_common_tool, dataList);
        this.dragCallback = dragCallback;
        this.styleType = styleType;
        this.showAskForLeave = showAskForLeave;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tvName, item.getName());

        List<HomeThemeIconStyleModel> iconStyleConfig = HomeModuleManager.getInstance().getIconStyleConfig();
        // With style 1 the icon URL comes from the config entry at this row's adapter position,
        // not from the item. For example, position 3 uses entry 3, while a position at or past the
        // config size falls back to the item's own icon.
        if (ObjectUtil.checkNotNull(iconStyleConfig) && helper.getAdapterPosition() < iconStyleConfig.size() && styleType == 1) {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.ivIcon), iconStyleConfig.get(helper.getAdapterPosition()).getIconUrl());
        } else {
            if (TextUtils.equals(item.getName(), "全部")) {
                helper.setImageResource(R.id.ivIcon, item.getLocalRes());
            } else {
                ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.ivIcon), item.getIcon());
            }
        }
        if (TextUtils.equals(item.getCode(), "shop_function_employee_manage")) {
            // The badge shows only on the tool with code "shop_function_employee_manage", and only
            // if showAskForLeave was true when the adapter was built.
            helper.setGone(R.id.bv_ask_for_leave, showAskForLeave);
        } else {
            helper.setGone(R.id.bv_ask_for_leave, false);
        }

        if (deleteMode) {
            // setVisible leaves the icon INVISIBLE rather than GONE, so the tile keeps its layout,
            // and only tools with userToolType 2 can show a delete icon.
            helper.setVisible(R.id.ivDeleteFun, editable && item.getUserToolType() == 2);
            helper.setGone(R.id.ivAddFun, false);
        } else {
            helper.setGone(R.id.ivDeleteFun, false);
            helper.setVisible(R.id.ivAddFun, editable);
        }

        //添加删除按钮点击事件，用于增删常用工具
        helper.addOnClickListener(R.id.ivAddFun);
        helper.addOnClickListener(R.id.ivDeleteFun);
        //跳转事件
        helper.addOnClickListener(R.id.clTool);
        //长按开始拖拽
        helper.addOnLongClickListener(R.id.clTool);
        helper.setOnLongClickListener(R.id.clTool, (v) -> {
            if (dragCallback != null) {
                dragCallback.startDrag(helper, item);
            }
            // Returning false reports the long press as not consumed.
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
