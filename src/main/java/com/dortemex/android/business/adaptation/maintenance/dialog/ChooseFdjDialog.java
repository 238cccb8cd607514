/*
 * Shows a bottom dialog listing the option values of one maintenance property for a car, and lets
 * the user pick one. newInstance packs the item and the car into a bundle, and bindData reads them
 * back to fill the title, the tips and the list adapter. The adapter reports row taps to click and
 * image taps to jumpBigImg. A pick writes the chosen value into the car, hands the car to the
 * registered callback and closes the dialog. The callback must be set through setNotifyData for
 * the result to reach anyone.
 */
package com.dortemex.android.business.adaptation.maintenance.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.PhotoViewUI;
import com.dortemex.android.business.adaptation.maintenance.adapter.ChooseFdjAdapter;
import com.dortemex.android.business.adaptation.maintenance.floatingView.PropertySelectFloating;
import com.dortemex.android.business.adaptation.maintenance.model.CarModel;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProperty;
import com.dortemex.android.business.adaptation.maintenance.model.SingleProperty;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseFdjDialog extends BaseDialog implements ChooseFdjAdapter.PropertyActionListener {

    /**
     * Car read from the arguments; submitValues changes this instance in place and then passes it
     * on.
     */
    private CarModel carModel;

    /**
     * Receives the updated car and the how-to-choose request; it may stay null.
     */
    private PropertySelectFloating.ChooseCallback listener;

    private Context context;

    private ChooseFdjAdapter adapter;

    private NewMaintenanceItem maintenanceItem;


    /**
     * The confirm click is tracked before the null check, so an empty submit is recorded too. The
     * try keeps a failure while building the label from the item, its property and the car from
     * blocking the submission.
     */
    private void submitValues(SingleProperty singleProperty) {
        //埋点-dialog点击提交按钮
        try {
            SensorBuryData.trackClickElement("special_params_dialog_confirm",
                    "/fit/maintainList", maintenanceItem.getZhName() + " - " + maintenanceItem.getProperty().getTitle() + " - " + carModel.getTid(), "clickelement");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With nothing selected the dialog stays open and only shows a toast.
        if (null == singleProperty) {
            ToastUtil2.getInstance().showShort(context, "请选择一项");
            return;
        }

        // If the property type is exactly "Tid", the chosen key becomes the car's Tid. Otherwise a
        // NewProperty named after the item's property, holding the chosen display value, goes to
        // MaintenanceUtil.getPropertyList together with the car's current properties, and the
        // result replaces them.
        if (TextUtils.equals("Tid", maintenanceItem.getProperty().getType())) {
            carModel.setTid(singleProperty.getKey());
        } else {
            NewProperty property = new NewProperty();
            property.setProperty(maintenanceItem.getProperty().getName());
            property.setPropertyValue(singleProperty.getDisplayValue());
            carModel.setProperties(MaintenanceUtil.getPropertyList(property, carModel.getProperties()));
        }

        // Without a callback the choice is still written into carModel, but the dialog just
        // closes.
        if (null != listener) {
            listener.NotifyCar(carModel);
        }
        dismissAllowingStateLoss();
    }

    /**
     * URLs keep the order of the values, so adapter position n opens image n in the viewer. A row
     * with no image still adds its null entry. Null or empty input returns null.
     */
    private List<String> getImageUrls(List<SingleProperty> values) {
        if (null == values || values.isEmpty()) {
            return null;
        }

        List<String> images = new ArrayList<>();
        for (int index = 0; index < values.size(); index++) {
            images.add(values.get(index).getImageUrl());
        }
        return images;
    }

    public static ChooseFdjDialog newInstance(NewMaintenanceItem maintenanceItem, CarModel car) {
        ChooseFdjDialog dialog = new ChooseFdjDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("newMaintenanceItem", maintenanceItem);
        bundle.putSerializable("car", car);
        // The bundle becomes the dialog's extra data, and the dialog is anchored to the bottom.
        dialog.configs(-1, R.layout.business_adaptation_choose_fdj, -1, -2, LayoutIndexs.Bottom, bundle);
        return dialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder viewHolder) {
        // Keys must match those written in newInstance.
        maintenanceItem = getOtherData().getParcelable("newMaintenanceItem");
        carModel = (CarModel) getOtherData().getSerializable("car");
        if (ObjectUtil.checkNotNull(maintenanceItem) && ObjectUtil.checkNotNull(maintenanceItem.getProperty())) {
            viewHolder.getTextView(R.id.fdj_title).setText(maintenanceItem.getProperty().getTitle());
            viewHolder.getTextView(R.id.choose_tips).setText(maintenanceItem.getProperty().getContent());
        }
        viewHolder.getView(R.id.iv_close).setOnClickListener(view -> {
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Rows come straight from the property's values, and the dialog listens to row actions
        // through this.
        adapter = new ChooseFdjAdapter(maintenanceItem.getProperty().getValues());
        adapter.setPropertyNotify(this);

        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.fdj_list);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1f, Decoration.BOTTOM));
        // Nested scrolling is off and the layout manager refuses vertical scroll, so all rows lay
        // out at full height.
        recyclerView.setNestedScrollingEnabled(false);
        // the list scrolls together with the dialog content
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        View howToChoose = viewHolder.getView(R.id.how_to_choose);
        // The help entry and its divider show only when there is at least one value and the
        // property has a help link. A tap delegates to the callback and leaves the dialog open.
        if (adapter.getData().size() > 0 && ObjectUtil.checkNotNull(maintenanceItem.getProperty()) && ObjectUtil.checkNotNull(maintenanceItem.getProperty().getHelpChooseLink())) {
            howToChoose.setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.line).setVisibility(View.VISIBLE);
            howToChoose.setOnClickListener(view -> {
                if (null != listener) {
                    listener.how2Choose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            howToChoose.setVisibility(View.GONE);
            viewHolder.getView(R.id.line).setVisibility(View.GONE);
        }
    }

    @Override
    public void click(int position) {
        // The adapter exists only after bindData, so taps before that are ignored.
        if (null != adapter) {
            submitValues(adapter.getItem(position));
        }
    }

    @Override
    public void jumpBigImg(int position) {
        // The full image list is sent with the tapped position, so the viewer opens on that
        // value's image. Without images or a context nothing starts.
        List<String> images = getImageUrls(maintenanceItem.getProperty().getValues());
        if (null == images || images.isEmpty() || null == context) {
            return;
        }

        Intent intent = new Intent(context, PhotoViewUI.class);
        intent.putExtra("image", (Serializable) images);
        intent.putExtra("ItemPosition", position);
        context.startActivity(intent);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (null != context) {
            this.context = context;
        } else {
            this.context = getContext();
        }
    }

    public void setNotifyData(PropertySelectFloating.ChooseCallback listener) {
        this.listener = listener;
    }
}
