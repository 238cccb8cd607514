/*
 * Lets the user review and edit a 17-character VIN in a grid of one-character cells, then either
 * confirm it or look up matching vehicles by it. The VIN from the launch intent is split into
 * vinChars, which backs the grid adapter. The custom keyboard writes into the cell at
 * currentIndex, and delete clears cells backward from there. needSearch decides whether the screen
 * shows the search button and result list or the confirm button and keyboard. The outcome goes
 * back to the caller through setResult, and on back or confirm also as a VehicleInfo event on the
 * default EventBus.
 */
package com.dortemex.android.business.vincode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.kernal.smartvision.activity.SmartvisionCameraActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.selectcar.R;
import com.dortemex.android.business.vincode.model.VinSearchItemModel;
import com.dortemex.android.business.vincode.model.VinSearchResultModel;
import com.dortemex.android.business.widget.KeyBoardView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import event.VehicleInfo;

import org.greenrobot.eventbus.EventBus;

import logging.Logger2;

@Route(path = "/selectCar/WelcomingVinSearch")
public class WelcomingVINSearchActivity extends TuhuShopBaseActivity {
    /**
     * vinCode starts as the VIN from the intent and is overwritten by the joined grid text on
     * confirm; vinImg is passed back unchanged.
     */
    private String vinCode, vinImg, plateNoRegion;
    /**
     * Sets the number of grid cells and the length that triggers an automatic search; fillVinChars
     * pads to a literal 17, so the two must change together.
     */
    private int vinLength = 17;
    LinearLayout searchArea;
    /**
     * Defaults to true when the launching intent does not carry the extra.
     */
    private boolean needSearch;

    private View titleBarView;
    private ImageView deleteView;
    private TextView closeKeyboardView;
    private TextView searchView;
    private TextView confirmView;
    private KeyBoardView keyBoard;
    private GridView vinGridView;
    private ListView searchResultListView;
    private LinearLayout keyboardLayout;

    /**
     * The success callback replaces this list wholesale, so the result adapter reads the field on
     * every call instead of keeping its own reference.
     */
    private List<VinSearchItemModel> vinSearchItems = new ArrayList<>();

    /**
     * Backs the result list; each row shows the item's vehicle, nian and sales name joined by
     * single spaces, with the row's arrow icon hidden.
     */
    private BaseAdapter searchResultAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return vinSearchItems.size();
        }

        @Override
        public Object getItem(int position) {
            return vinSearchItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row only when none is recycled and caches its two views in the tag, so
            // reused rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(WelcomingVINSearchActivity.this).inflate(R.layout.item_label_with_right_arrow, null);
                holder.label = (TextView) convertView.findViewById(R.id.tv_item);
                holder.arrow = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.arrow.setVisibility(View.GONE);
            holder.label.setText( vinSearchItems.get(position).getVehicle() + " " + vinSearchItems.get(position).getNian() + " " + vinSearchItems.get(position).getSalesName());

            return convertView;
        }
    };

    private List<String> vinChars = new ArrayList<>();
    /**
     * Backs the VIN grid. Its count is fixed at vinLength, so vinChars must hold at least that
     * many entries, which fillVinChars ensures before the adapter is attached.
     */
    private BaseAdapter vinAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return vinLength;
        }

        @Override
        public Object getItem(int position) {
            return vinChars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh cell on every call and ignores convertView; only the cell at
            // currentIndex gets the focus background.
            TextView view = new TextView(WelcomingVINSearchActivity.this);
            if (position == currentIndex) {
                view.setBackgroundResource(R.drawable.verification_edit_bg_focus);
            }else {
                view.setBackgroundResource(R.drawable.verification_edit_bg_normal);
            }
            InputFilter[] filters = {new InputFilter.LengthFilter(1)};
            view.setText(String.valueOf(vinChars.get(position)));
            view.setTextSize(12);
            view.setTextColor(ContextCompat.getColor(WelcomingVINSearchActivity.this, R.color.th_color_gray_33));
            view.setGravity(Gravity.CENTER);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(DensityUtils2.dip2px(20), DensityUtils2.dip2px(30));
            view.setLayoutParams(layoutParams);
            view.setInputType(InputType.TYPE_CLASS_TEXT);
            view.setFilters(filters);
            return view;
        }
    };
    /**
     * Cell that receives the next key. It runs from 0 to vinLength - 1 and drops to -1 once the
     * first cell has been deleted.
     */
    private int currentIndex = 0;

    /**
     * Posts event code 0 with the VIN as it stands, which is the intent value unless confirm has
     * replaced it.
     */
    private void finishWithResult() {
        EventBus.getDefault().post(new VehicleInfo(0, null, vinCode, vinImg));
        finishTransparent();
    }

    /**
     * Joins with ";" after each item, then trims the last one: ["A","B"] gives "A;B;" and then
     * "A;B". An empty list stays "".
     */
    private String joinWithSemicolon(List<String> list) {
        Iterator iterator = list.iterator();
        String result = "";
        while (iterator.hasNext()) {
            result = result + (String) iterator.next() + ";";
        }

        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vin);

        initIntentData();

        initTitleBar();

        initView();
    }

    /**
     * Missing keys fall back to "" for the strings and true for needSearch.
     */
    private void initIntentData() {
        vinCode = getIntent().getExtras().getString("vinCode", "");
        vinImg = getIntent().getExtras().getString("vinImg", "");
        plateNoRegion = getIntent().getExtras().getString("plateNoRegion", "");
        needSearch = getIntent().getBooleanExtra("needSearch", true);
    }

    private void initTitleBar() {
        titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText("VIN查询");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> onBackClick(view));

        titleBarViews.tvText.setText("重新扫描");
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setOnClickListener(view -> onRescanClick(view));

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        deleteView = findViewById(R.id.iv_delete);

        confirmView = findViewById(R.id.tv_confirm);

        searchView = findViewById(R.id.tv_search);

        closeKeyboardView = findViewById(R.id.close_keyboard);

        keyBoard = findViewById(R.id.keyboard);

        vinGridView = findViewById(R.id.gv_vin);

        searchResultListView = findViewById(R.id.lv_search_result);

        searchArea = findViewById(R.id.ll_search_area);

        keyboardLayout = findViewById(R.id.ll_keyboard);

        // Search mode starts with the keyboard hidden and shows the search button; edit mode opens
        // the keyboard and shows confirm.
        if (needSearch) {
            keyboardLayout.setVisibility(View.GONE);
            searchArea.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.GONE);
        } else {
            keyboardLayout.setVisibility(View.VISIBLE);
            searchArea.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            confirmView.setVisibility(View.VISIBLE);
        }

        fillVinChars();
        vinGridView.setAdapter(vinAdapter);
        vinGridView.setOnItemClickListener((adapterView, view, i, l) -> onVinCharItemClick(adapterView, view, i, l));
        // Searches at once only when the VIN handed in already has exactly 17 characters.
        if (vinCode.length() == vinLength) {
            if (needSearch) {
                searchVehicles(vinCode);
            }
        }

        searchResultListView.setAdapter(searchResultAdapter);
        keyBoard.setOnItemClickListener(s -> onKeyInput(s));
        deleteView.setOnClickListener(view -> onDeleteClick(view));
        confirmView.setOnClickListener(view -> onConfirmClick(view));
        searchView.setOnClickListener(view -> onSearchClick(view));
        closeKeyboardView.setOnClickListener(view -> onCloseKeyboardClick(view));
        searchResultListView.setOnItemClickListener((adapterView, view, i, l) -> onSearchResultClick(adapterView, view, i, l));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. The event is posted before super handles the key, so the
        // listener still gets the VIN when the screen closes.
        if (event.getKeyCode() == 4) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finishWithResult();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRescanClick(View view) {
        startActivity(new Intent(this, SmartvisionCameraActivity.class));
        openTransparent();
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onVinCharItemClick(AdapterView adapterView, View view, int i, long l) {
        currentIndex = i;
        vinAdapter.notifyDataSetChanged();
        keyboardLayout.setVisibility(View.VISIBLE);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    /**
     * Writes the key into the current cell and moves forward, but stays on the last cell. At index
     * 16, typing "X" sets cell 16 to "X" and the index stays 16, so further keys overwrite that
     * cell.
     */
    private void onKeyInput(String s) {

        Logger2.e(s);

        if (currentIndex < vinLength) {
            vinChars.set(currentIndex, s);
            if (currentIndex != vinLength - 1) {
                currentIndex++;
            }
            vinAdapter.notifyDataSetChanged();
        }

        // Keeps currentIndex inside the grid if it ever equals vinLength.
        if (currentIndex == vinLength) {
            currentIndex--;
        }
    }

    @SensorsDataInstrumented
    private void onDeleteClick(View view) {
        if (currentIndex >= 0) {
            vinChars.set(currentIndex, "");
            currentIndex--;
            vinAdapter.notifyDataSetChanged();
        }

        if (currentIndex < 0) {
            keyboardLayout.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        vinCode = getVINString();
        if (vinCode != null && vinCode.trim().length() > 10) {
            EventBus.getDefault().post(new VehicleInfo(2, null, vinCode, vinImg));
            Intent intent = new Intent();
            intent.putExtra("vin", vinCode);
            intent.putExtra("vinImg", vinImg);
            setResult(Activity.RESULT_OK, intent);
            finishTransparent();
        } else {
            showMsgDialog("提示", "VIN长度少于10位！");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        keyboardLayout.setVisibility(View.GONE);
        searchVehicles(getVINString());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseKeyboardClick(View view) {
        keyboardLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSearchResultClick(AdapterView adapterView, View view, int i, long l) {
        VinSearchItemModel itemModel = vinSearchItems.get(i);
        CarBrandModel carBrandModel = new CarBrandModel();
        carBrandModel.setBrand(itemModel.getBrand());
        carBrandModel.setSalesName(itemModel.getSalesName());
        carBrandModel.setNian(itemModel.getNian());
        carBrandModel.setVehicleId(itemModel.getVehicleId());
        carBrandModel.setTID(itemModel.getTid());
        carBrandModel.setVehicle(itemModel.getVehicle());
        carBrandModel.setPaiLiang(itemModel.getPaiLiang());
        carBrandModel.setTires(itemModel.getTireSize());

        Intent carIntent = new Intent();
        carIntent.putExtra("carBrandModels", carBrandModel);
        carIntent.putExtra("isScan", true);
        carIntent.putExtra("vin", getVINString());
        setResult(Activity.RESULT_OK, carIntent);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
    }

    /**
     * Each character becomes a one-character string, and String.valueOf of a char is never empty,
     * so every character is kept. The list is then padded with "" up to 17 entries. A VIN longer
     * than 17 keeps all its characters, but the grid shows only the first 17.
     */
    private void fillVinChars() {
        for (char c : vinCode.toCharArray()) {
            Character character = c;
            if (!TextUtils.isEmpty(String.valueOf(character))) {
                vinChars.add(String.valueOf(character));
            }
        }

        while (vinChars.size() < 17) {
            vinChars.add(vinChars.size(), "");
        }
    }

    /**
     * Joins every cell in order. Empty cells vanish, so cells "A", "", "B" give "AB" and the gaps
     * between filled cells are lost.
     */
    public String getVINString() {
        String result = "";
        for (String c : vinChars) {
            result += c;
        }
        return result;
    }

    /**
     * Sends a GET to the shop gateway's vehicles-by-VIN endpoint with vinCode as the only
     * parameter. On failure it shows the server message and clears the old results. On success it
     * swaps in the returned list and shows a toast when that list is empty.
     */
    private void searchVehicles(String vinCode) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("vinCode", vinCode);

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_selectcar_vehicles_by_vin))
                .params(paramMap)
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<VinSearchResultModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                        vinSearchItems.clear();
                        searchResultAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void success(VinSearchResultModel vinSearchResultModel) {
                        vinSearchItems = vinSearchResultModel.getData();
                        if (vinSearchItems.isEmpty()) {
                            showToast("未搜索到相关车型");
                        }

                        searchResultAdapter.notifyDataSetChanged();
                    }
                })
                .dynamicParam(true)
                .build().get();
    }

    /**
     * Holds a result row's label and arrow views so a recycled row can be refilled without looking
     * them up again.
     */
    class ViewHolder {
        TextView label;
        ImageView arrow;
    }
}
