/*
 * Binds each customer description row: the description text, a tinted "relate check item" link,
 * and a nested flow-layout list of that description's check items followed by its check packages.
 * Taps in the nested list are handled here. The inquiry icon shows a dialog listing a package's
 * sub-items. The delete icon asks OnlineCheckHelper.saveItem to remove the entry and drops it from
 * the list only on success. The edit icon opens the customised item detail. Call setCheckId and
 * setRecId before binding, because the delete and edit handlers pass these values on.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.MutableCustomerDescriptionItem;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckItemDetailModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.config.MsgConfig;
import com.dortemex.android.platform.dialog.config.TitleConfig;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

public class CheckCarCustomDescriptionAdapter extends BaseQuickAdapter<OnlineCheckItemDetailModel.CustomerDescriptionItemList, BaseViewHolder> {

    /**
     * Passed to saveItem and getCustomizedCheckItemDetail; null if setCheckId was never called.
     */
    private String checkId;
    /**
     * Only the edit handler uses this; it is null if setRecId was never called.
     */
    private String recId;

    public CheckCarCustomDescriptionAdapter() {
        super(R.layout.business_checkcar_layout_custom_description);
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OnlineCheckItemDetailModel.CustomerDescriptionItemList item) {
        // Items come first, then packages. Inner adapter positions index this combined list, so
        // checkItemList.get(position) is the tapped entry. Both source lists must be non-null,
        // since addAll throws NullPointerException on null. Removals below change only this copy,
        // not item.checkItemList or item.checkPackageList.
        final List<MutableCustomerDescriptionItem> checkItemList = new ArrayList<>();
        checkItemList.addAll(item.checkItemList);
        checkItemList.addAll(item.checkPackageList);

        helper.setText(R.id.tv_custom_description, item.description);
        // Forwards taps on the relate link to whatever OnItemChildClickListener is set on this
        // outer adapter.
        helper.addOnClickListener(R.id.tv_relate_check_item);

        //设置关联检查项文字颜色。
        helper.setTextColor(
                R.id.tv_relate_check_item,
                Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));

        TextView tvRelateCheckItem = helper.getView(R.id.tv_relate_check_item);
        // Channel 1 and channel 0 each get their own add icon; other channels keep whatever
        // drawable the layout defines.
        if (CheckCarConfig.getInstance().getAppChannel() == 1) {
            Drawable drawable = mContext.getDrawable(R.drawable.icon_add_custom_description_check_item);
            tvRelateCheckItem.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            Drawable drawable = mContext.getDrawable(R.drawable.icon_add_custom_description_check_item_zq);
            tvRelateCheckItem.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Each bind creates a new layout manager and inner adapter, so a recycled row never keeps
        // the previous row's list or listener.
        FlowLayoutManagerV2 layoutManagerV2 = new FlowLayoutManagerV2();
        RecyclerView recyclerView = helper.getView(R.id.rv_custom_description_check_item);
        recyclerView.setLayoutManager(layoutManagerV2);

        final CheckCarCustomDescriptionItemAdapter itemAdapter = new CheckCarCustomDescriptionItemAdapter();
        itemAdapter.setNewData(checkItemList);
        itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Joins the package's sub-items with newlines and puts no newline after the last
                // one. Example: ["A","B","C"] gives "A\nB\nC"; an empty list gives an empty
                // message.
                if (view.getId() == R.id.iv_inquiry_custom_description_check_item) {
                    SensorBuryData.trackClickElement("view_package_detail_click",
                            "/onlineCheckV2/checkList",
                            "上检清单页 - 检查包 - 检查项详情列表",
                            "clickelement");
                    //查看检查包详情
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < checkItemList.get(position).checkItemList.size(); i++) {
                        sb.append(checkItemList.get(position).checkItemList.get(i));
                        if (i == checkItemList.get(position).checkItemList.size() - 1) {
                            break;
                        }
                        sb.append("\n");
                    }

                    // The dialog is shown only when the adapter's context is an Activity;
                    // otherwise the tap is tracked but nothing appears.
                    if (mContext instanceof Activity) {
                        THCommonDialog thCommonDialog = THCommonDialog.newInstance()
                                .setTitle(checkItemList.get(position).name)
                                .setMsg(sb.toString())
                                .setPositiveButton("知道了", new THCommonDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(BaseDialog baseDialog) {
                                        baseDialog.dismiss();
                                    }
                                }).setCancel(true);
                        thCommonDialog.setMsgConfig(new MsgConfig() {
                            @Override
                            public int color() {
                                //必须定义颜色
                                return mContext.getResources().getColor(R.color.black);
                            }

                            @Override
                            public int align() {
                                //左对齐
                                return 5;
                            }

                            @Override
                            public int size() {
                                //必须定义字体大小,单位sp
                                return 14;
                            }
                        });
                        thCommonDialog.setTitleConfig(new TitleConfig() {
                            @Override
                            public int color() {
                                //标题文字颜色
                                return mContext.getResources().getColor(R.color.black);
                            }

                            @Override
                            public int align() {
                                //标题居中
                                return 4;
                            }

                            @Override
                            public int size() {
                                //标题字号，单位SP
                                return 16;
                            }
                        });
                        thCommonDialog.show();
                    }
                } else if (view.getId() == R.id.iv_delete_custom_description_check_item) {
                    SensorBuryData.trackClickElement("delete_check_item_click",
                            "/onlineCheckV2/checkList",
                            "上检清单页 - 删除检查项",
                            "clickelement");
                    //删除检查
                    MutableCustomerDescriptionItem checkItem = checkItemList.get(position);

                    if (mContext instanceof Activity) {
                        // The callback reports whether removal succeeded. Only on true are the
                        // list and the inner adapter changed; on false the entry stays visible.
                        OnlineCheckHelper
                                .getInstance()
                                .saveItem(
                                        (Activity) mContext,
                                        0,
                                        checkItem.type,
                                        checkItem.id,
                                        checkItem.sv,
                                        checkId,
                                        "" + item.id,
                                        1,
                                        isRemove -> {
                                            if (isRemove) {
                                                SensorBuryData.trackClickElement("delete_check_item_click",
                                                        "/onlineCheckV2/checkList",
                                                        "上检清单页 - 删除检查项",
                                                        "clickelement");
                                                // After the removal, the rows that shifted are
                                                // rebound so that their positions, which the click
                                                // handlers use, stay current. Example: with 4
                                                // entries, removing position 1 leaves 3, and
                                                // notifyItemRangeChanged(1, 2) rebinds positions 1
                                                // and 2. Removing the last entry gives position ==
                                                // size, so no range update is needed.
                                                checkItemList.remove(position);
                                                itemAdapter.notifyItemRemoved(position);
                                                if (position != checkItemList.size()) {
                                                    itemAdapter.notifyItemRangeChanged(position, checkItemList.size() - position);
                                                }
                                            }
                                        }
                                );
                    }

                } else if (view.getId() == R.id.iv_edit_custom_description_check_item) {
                    //编辑检查项
                    SensorBuryData.trackClickElement("edit_check_click",
                            "/onlineCheckV2/checkList",
                            "上检清单页 - 编辑检查项",
                            "clickelement");
                    // mContext is cast without an instanceof check, so the edit tap throws
                    // ClassCastException unless the context is a TuhuShopBaseActivity.
                    OnlineCheckHelper.getInstance().getCustomizedCheckItemDetail(
                            (TuhuShopBaseActivity) mContext,
                            checkItemList.get(position).id + "",
                            checkId,
                            recId
                    );
                }
            }
        });
        // The adapter is attached only after its data and listener are set, so the first layout
        // already has both.
        recyclerView.setAdapter(itemAdapter);
    }
}
