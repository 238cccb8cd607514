/*
 * Lets the user compose a tire size from three dependent wheels: width, aspect ratio and rim
 * diameter. On creation the views and title bar are set up and the option tree is fetched; only a
 * successful, non-empty response fills the wheels, the width wheel with every entry in server
 * order. Changing the width rebuilds the aspect and rim wheels, changing the aspect rebuilds only
 * the rim wheel, and each rebuild selects the first entry. The finish button joins the three
 * current choices into a string such as "205/55R16" and returns it under the "tire" extra with
 * RESULT_OK.
 */
package com.dortemex.android.business.selectcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.selectcar.model.diyTireSize.AspectRatioTypeListModel;
import com.dortemex.android.business.selectcar.model.diyTireSize.DIYTireSizeOptionalModel;
import com.dortemex.android.business.selectcar.model.diyTireSize.OptionTireSizeListModel;
import com.dortemex.android.business.widget.tirescalewheelview.OnWheelChangedListener;
import com.dortemex.android.business.widget.tirescalewheelview.TireScaleWheelView;
import com.dortemex.android.business.widget.tirescalewheelview.WheelArrayAdapter;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger2;

@Route(path = "/selectCar/diyTireSize")
public class DIYTireSizeActivity extends TuhuShopBaseActivity {
    /**
     * Shared selection state: widthArray backs the width wheel, aspectRatios and rimList hold the
     * options the other two wheels currently show, and rimArray is the array copy given to the rim
     * adapter.
     */
    private String[] widthArray, rimArray;
    TireScaleWheelView widthWheel, aspectWheel, diameterWheel;
    View titleBarView;
    /**
     * The server's option tree: each entry is one width with its aspect ratios, and each aspect
     * ratio has its own rim list.
     */
    private List<OptionTireSizeListModel> optionTireSizeList;
    List<String> aspectRatios = new ArrayList<>();
    List<String> rimList = new ArrayList<>();
    private final String tag = "DIYTireSizeActivity";

    /**
     * 初始化轮胎规格数据
     */
    private void requestTireSizeData() {
        // Posts to the gateway host joined with a path from string resources; a failure shows the
        // server's message as a toast and leaves the wheels unfilled.
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_selectcar_get_tire_size))
                .loading(true)
                .response(new THHttpPlatFormResponse<DIYTireSizeOptionalModel>() {
                    @Override
                    public void failed(int statusCode, String message, String exception) {
                        ToastUtil2.getInstance().showShort(DIYTireSizeActivity.this, message);
                    }

                    @Override
                    public void success(DIYTireSizeOptionalModel data) {
                        // A null result or an empty list leaves the wheels without adapters.
                        if (data != null && !data.getOptionTireSizeList().isEmpty()) {
                            optionTireSizeList = data.getOptionTireSizeList();
                            initWheelViewData();
                        }
                    }
                })
                .build()
                .postBody();
    }

    /**
     * 根据选中的宽度刷新扁平比和直径数据
     */

    private void refreshScaleAndRimWheels() {
        //当前选中的宽度
        int currentWidth = widthWheel.getCurrentItem();
        // The width wheel's index picks the string from widthArray; the aspect list is cleared and
        // refilled in place, so the finish handler reads the same list the wheel shows.
        String currentTireWidth = widthArray[currentWidth];
        //先清空原来的数据
        if (aspectRatios != null) {
            aspectRatios.clear();
        }
        if (!TextUtils.isEmpty(currentTireWidth)) {
            loadAspectRatios(currentTireWidth);
        }
        // With no aspect ratios for this width the array is empty, currentAspectRatio is null and
        // the rim lookup is skipped, so rimList keeps the list from the previous selection.
        String[] scaleArray = aspectRatios.toArray(new String[aspectRatios.size()]);
        //默认选中
        aspectWheel.setAdapter(new WheelArrayAdapter<String>(scaleArray));
        aspectWheel.setCurrentItem(0);
        String currentAspectRatio = scaleArray.length > 0 ? scaleArray[0] : null;

        if (!TextUtils.isEmpty(currentTireWidth) && !TextUtils.isEmpty(currentAspectRatio)) {
            loadRimList(currentTireWidth, currentAspectRatio);
        }
        // The rim wheel is rebuilt from whatever rimList now holds and reset to its first entry.
        rimArray = rimList.toArray(new String[rimList.size()]);
        diameterWheel.setAdapter(new WheelArrayAdapter<String>(rimArray));
        diameterWheel.setCurrentItem(0);
    }


    /**
     * Walks the tree for the first entry with this width, then its first aspect ratio equal to the
     * given one; the labeled break leaves both loops at that match. rimList is replaced only on a
     * match, with an empty list when the model has none, and is sorted as strings, so "9" comes
     * after "10".
     */
    private void loadRimList(String currentTireWidth, String currentAspectRatio) {
        Logger2.e(tag, String.format("轮胎自选规格-选中宽 currentTireWidth: %s 选中扁平比：%s", currentTireWidth, currentAspectRatio));
        loop:
        for (OptionTireSizeListModel optionTireSizeListModel : optionTireSizeList) {
            if (currentTireWidth.equals(optionTireSizeListModel.getWidth())) {
                for (AspectRatioTypeListModel aspectRatioTypeListModel : optionTireSizeListModel.getAspectRatioTypeList()) {
                    if (aspectRatioTypeListModel.getAspectRatio().equals(currentAspectRatio)) {
                        rimList = aspectRatioTypeListModel.getRimList() != null ? aspectRatioTypeListModel.getRimList() : new ArrayList<String>();
                        if (null != rimList && !rimList.isEmpty()) {
                            Collections.sort(rimList);
                        }
                        break loop;
                    }
                }
            }
        }
    }

    /**
     * Appends, in tree order, the aspect ratios of the first entry whose width matches, then sorts
     * them as strings; the caller clears the list first, and a later entry with the same width is
     * never read.
     */
    private void loadAspectRatios(String currentTireWidth) {
        Logger2.e(tag, "轮胎自选规格-选中宽 currentTireWidth:" + currentTireWidth);
        for (OptionTireSizeListModel optionTireSizeListModel : optionTireSizeList) {
            if (currentTireWidth.equals(optionTireSizeListModel.getWidth())) {
                for (AspectRatioTypeListModel aspectRatioTypeListModel : optionTireSizeListModel.getAspectRatioTypeList()) {
                    aspectRatios.add(aspectRatioTypeListModel.getAspectRatio());
                }
                if (null != aspectRatios && !aspectRatios.isEmpty()) {
                    Collections.sort(aspectRatios);
                }
                break;
            }
        }
    }

    /**
     * Back and finish both close the screen through finish and UiHelper.finishTransparent; only
     * the finish button sets a result.
     */
    private void initTitleBar() {
        TitleBarViews titleBar = new TitleBarViews(titleBarView);
        titleBar.titleView.setText("自选规格");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                UiHelper.finishTransparent(DIYTireSizeActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.tvText.setText("完成");
        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If any of the three sources fails ObjectUtil.checkNull, the click is still
                // tracked but no result is set and the screen stays open.
                if (ObjectUtil.checkNull(widthArray) || ObjectUtil.checkNull(aspectRatios) || ObjectUtil.checkNull(rimList)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int currentTireWidthIndex = widthWheel.getCurrentItem();
                // Each wheel index is read against the list that wheel was last built from: width
                // "205", aspect "55" and rim "16" join into "205/55R16".
                String currentTireWidth = widthArray[currentTireWidthIndex];
                int currentAspectRatioIndex = aspectWheel.getCurrentItem();
                String currentAspectRatio = aspectRatios.get(currentAspectRatioIndex);
                int currentRimIndex = diameterWheel.getCurrentItem();
                String currentRim = rimList.get(currentRimIndex);
                String tireStr = currentTireWidth + "/" + currentAspectRatio + "R" + currentRim;
                Logger2.e("tire:", tireStr);
                Intent intent = new Intent();
                intent.putExtra("tire", tireStr);
                setResult(RESULT_OK, intent);

                finish();
                UiHelper.finishTransparent(DIYTireSizeActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TitleBarHelper.setTitleBarColor(this, titleBar.statusBarView, R.color.white, true);
    }


    private void initView() {
        titleBarView = findViewById(R.id.view_title_bar_ref);
        widthWheel = findViewById(R.id.wheel_width);
        aspectWheel = findViewById(R.id.wheel_scale);
        diameterWheel = findViewById(R.id.wheel_diameter);
    }

    /**
     * Called once per successful response and relies on initView having found the wheels. Widths
     * keep server order, unsorted, and the first is preselected before the dependent wheels are
     * built.
     */
    public void initWheelViewData() {
        List<String> tireWidthList = new ArrayList<>();
        for (int i = 0; i < optionTireSizeList.size(); i++) {
            tireWidthList.add(optionTireSizeList.get(i).getWidth());
        }
        widthArray = tireWidthList.toArray(new String[tireWidthList.size()]);
        widthWheel.setAdapter(new WheelArrayAdapter<String>(widthArray));
        widthWheel.setCurrentItem(0);
        refreshScaleAndRimWheels();
        widthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(TireScaleWheelView wheel, int oldValue, int newValue) {
                refreshScaleAndRimWheels();
            }
        });
        //扁平比
        aspectWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(TireScaleWheelView wheel, int oldValue, int newValue) {
                // An aspect change keeps the width and reloads only the rims; an index beyond
                // aspectRatios skips the lookup, and the rim wheel is rebuilt from the current
                // rimList either way.
                int currentWidth = widthWheel.getCurrentItem();
                String currentTireWidth = widthArray[currentWidth];
                int rimit = aspectWheel.getCurrentItem();
                if (rimit < aspectRatios.size()) {
                    String currentAspectRatio = aspectRatios.get(rimit);
                    if (!TextUtils.isEmpty(currentTireWidth) && !TextUtils.isEmpty(currentAspectRatio)) {
                        loadRimList(currentTireWidth, currentAspectRatio);
                    }
                }
                int size = rimList.size();
                rimArray = rimList.toArray(new String[size]);
                diameterWheel.setAdapter(new WheelArrayAdapter<String>(rimArray));
                diameterWheel.setCurrentItem(0);
            }
        });
        diameterWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(TireScaleWheelView wheel, int oldValue, int newValue) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_tire_size);
        initView();
        initTitleBar();
        requestTireSizeData();
    }

    /**
     * The back key closes the screen the same way as the title bar's back button, and the event is
     * still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //统一处理返回按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            UiHelper.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
