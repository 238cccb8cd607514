/*
 * Dialog shown at the bottom of the screen where the user picks free service items to give away on
 * an order, adjusts each item's quantity, and can add one custom item by typing its name. setData
 * must supply the host activity and the item list before binding, because bindData wires every
 * view and hands the list to the adapter. Row clicks change the models directly. Each selection
 * change recomputes submitEnabled, which tints the submit button and gates submit. submit gathers
 * the checked items plus the optional custom item, passes them to the callback, and closes the
 * dialog.
 */
package com.dortemex.android.business.order.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;
import com.dortemex.android.business.order.dialog.adapter.OrderFreeProItemListAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.widget.InertCheckBox;

import java.util.ArrayList;
import java.util.List;


/**
 * 免费单：选择赠送的免费服务项目
 */
public class GiftConfigDialog extends BaseDialog {

    private Button submitButton;

    private OrderFreeProItemListAdapter giftAdapter;
    private Activity hostActivity;
    private List<OrderFreeProGiftConfigModel> giftConfigs;
    /**
     * Whether the custom free-text item is included. toggleCustomSelect flips it, and the check
     * box mirrors it.
     */
    private boolean customSelected = false;
    /**
     * Cached result of updateSubmitButton. submit returns early while it is false, so it must be
     * recomputed after every selection change.
     */
    private boolean submitEnabled = false;

    private GiftSelectCallBack callBackListener;

    /**
     * True when the custom item is selected or any model in giftConfigs is checked; for example,
     * one checked item out of three is enough. The button background switches between the two
     * drawables to match.
     */
    private void updateSubmitButton() {
        submitEnabled = false;
        if (customSelected) {
            submitEnabled = true;
        }
        for (OrderFreeProGiftConfigModel config : giftConfigs) {
            if (config.isChecked()) {
                submitEnabled = true;
            }
        }
        if (submitEnabled) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_can_add_project_submit));
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.bg_btn_add_project_submit));
        }
    }

    private void setUpViews(ViewHolder holder) {
        holder.setClickListener(R.id.tv_close, v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        submitButton = (Button) holder.getView(R.id.btn_add_project);
        RecyclerView freeProjectList = (RecyclerView) holder.getView(R.id.rv_free_project);
        // Vertical scrolling of this list is turned off in its layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        freeProjectList.setLayoutManager(layoutManager);
        TextView tv_custom = (TextView) holder.getView(R.id.tv_custom_Name);
        EditText et_content = (EditText) holder.getView(R.id.et_input_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the typed length against 20: "abc" gives 3/20, and an emptied box gives 0/20.
            // The watcher only displays the count and does not shorten the text.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    int length = s.length();
                    holder.setText(R.id.tv_input_char_tip, String.format("%s/20", length));
                } else {
                    holder.setText(R.id.tv_input_char_tip, String.format("%s/20", 0));
                }
            }
        });
        InertCheckBox iv_custom_select = (InertCheckBox) holder.getView(R.id.iv_custom_select_box);
        // Tapping the custom row toggles the custom item. The submit button runs submit, which
        // does nothing while submitEnabled is false.
        holder.setClickListener(R.id.view_custom_select, v -> toggleCustomSelect(tv_custom, et_content, iv_custom_select, v));
        holder.setClickListener(R.id.btn_add_project, v -> submit(et_content, v));
        //商品列表
        giftAdapter = new OrderFreeProItemListAdapter();
        // The content area toggles the item. The minus button lowers the quantity but never below
        // 1: 2 becomes 1, while 1 stays 1 and shows a toast. The plus button raises it with no
        // limit. Every click then recomputes the submit state and redraws the whole list.
        giftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderFreeProGiftConfigModel orderProductModel = (OrderFreeProGiftConfigModel) adapter.getData().get(position);
                int quantity = orderProductModel.getNum();

                int id = view.getId();
                if (id == R.id.cl_content) {
                    orderProductModel.setChecked(!orderProductModel.isChecked());
                } else if (id == R.id.tv_cut) {
                    if (quantity > 1) {
                        quantity = quantity - 1;
                        orderProductModel.setNum(quantity);
                    } else {
                        ToastUtil2.getInstance().showShort(hostActivity, "商品数量不可小于1");
                    }
                } else if (id == R.id.tv_add) {
                    quantity = quantity + 1;
                    orderProductModel.setNum(quantity);
                }
                updateSubmitButton();
                giftAdapter.notifyDataSetChanged();
            }
        });
        // Lets the adapter write a new quantity for a row into giftConfigs. A null list, a
        // position at or past the end, or a null entry is ignored.
        giftAdapter.setListener(new NumUpdateListener() {
            @Override
            public void update(int position, int num) {
                if (giftConfigs == null) {
                    return;
                }
                if (position >= giftConfigs.size()) {
                    return;
                }
                if (null != giftConfigs.get(position)) {
                    giftConfigs.get(position).setNum(num);
                }
            }
        });
        // The adapter gets giftConfigs from setData, so setData must have run before this point.
        freeProjectList.setAdapter(giftAdapter);
        giftAdapter.setNewData(giftConfigs);

    }

    /**
     * Selecting gives the name label the blue-coded colour and focuses the text box; deselecting
     * restores the other colour. The submit state is recomputed before the check box is synced to
     * customSelected.
     */
    @SensorsDataInstrumented
    private void toggleCustomSelect(TextView tv_custom, EditText et_content, InertCheckBox iv_custom_select, View v) {
        customSelected = !customSelected;
        if (customSelected) {
            tv_custom.setTextColor(ContextCompat.getColor(hostActivity, R.color.tuHu_color_305DF0));
            et_content.requestFocus();
        } else {
            tv_custom.setTextColor(ContextCompat.getColor(hostActivity, R.color.tuHu_color_363D4D));
        }
        updateSubmitButton();
        iv_custom_select.setChecked(customSelected);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Collects the checked rows from the adapter's data. When the custom item is selected, it
     * appends one extra model that is checked, priced 0, with quantity 1 and the trimmed typed
     * name, which may be empty. That extra model takes the service id of the last row in the list,
     * checked or not, and uses the fixed default only when the list is empty. A non-empty result
     * goes to the callback and closes the dialog; an empty one shows a toast and keeps the dialog
     * open.
     */
    @SensorsDataInstrumented
    private void submit(EditText et_content, View v) {
        if (!submitEnabled) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        List<OrderFreeProGiftConfigModel> data = giftAdapter.getData();
        List<OrderFreeProGiftConfigModel> result = new ArrayList<>();
        String serviceNo = "FU-MFZZFW|1";
        for (OrderFreeProGiftConfigModel configModel : data) {
            serviceNo = configModel.getServiceId();
            if (configModel.isChecked()) {
                result.add(configModel);
            }
        }

        if (customSelected) {
            String customServiceName = et_content.getText().toString().trim();
            OrderFreeProGiftConfigModel model = new OrderFreeProGiftConfigModel();
            model.setChecked(true);
            model.setCategoryName("免费服务");
            model.setServiceId(serviceNo);
            model.setPrice(0.0);
            model.setNum(1);
            model.setServiceName(customServiceName);
            result.add(model);
        }

        if (result.size() == 0) {
            ToastUtil2.getInstance().showShort(hostActivity, "请选择您要添加的免费项目");
        } else {
            callBackListener.CallBack(result);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the dialog at the bottom with the gift layout and a height of half the screen height;
     * for example, a 1600 px screen gives 800.
     */
    public static GiftConfigDialog newInstance() {
        GiftConfigDialog dialog = new GiftConfigDialog();
        int width = -1;
        int layoutResId = R.layout.business_order_dialog_gift_config;
        int theme = -1;
        int height = (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.5);
        LayoutIndexs index = LayoutIndexs.Bottom;
        dialog.configs(theme,layoutResId,width,height,index,null);
        return dialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        setUpViews(holder);
    }

    /**
     * submit calls this callback without a check once it has items to return, so set it before the
     * user can submit.
     */
    public void setCallBackListener(GiftSelectCallBack callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Must be called before the dialog binds, because setUpViews uses both the host activity and
     * the list.
     */
    public void setData(Activity context, List<OrderFreeProGiftConfigModel> giftConfigs) {
        this.hostActivity = context;
        this.giftConfigs = giftConfigs;
    }
}
