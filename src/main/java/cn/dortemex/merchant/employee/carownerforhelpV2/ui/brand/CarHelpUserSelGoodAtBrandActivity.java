/*
 * Lets the user pick up to three brands they are good at from a pinyin-sorted brand list with an
 * A–Z side bar, then saves the choice. The current selection arrives in the "data" intent extra
 * and is shown in a three-column grid. Once the brand list loads, matching brands are flagged, and
 * each selected item's positionTag is set to its index in the sorted list. Tapping a row toggles
 * it in or out of selectedBrands. The grid's delete button uses positionTag to unflag the matching
 * row, so allBrands, selectedBrands and the flags have to change together. Saving posts the
 * selection and hands it back to the caller.
 */
package cn.dortemex.merchant.employee.carownerforhelpV2.ui.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.carownerforhelpV2.BrandPinyinComparator;
import cn.dortemex.merchant.employee.carownerforhelpV2.adapter.CarBrandListAdapter;
import cn.dortemex.merchant.employee.carownerforhelpV2.adapter.CarHelpSelectedCarBrandAdapter;
import cn.dortemex.merchant.employee.model.carownerforhelp.CarBrandSimpleModel;
import cn.dortemex.merchant.employee.model.carownerforhelp.base.CarHelpBasePaginationList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.GridSpacingItemDecoration;
import com.dortemex.android.lib.widget.view.SideBar;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择擅长品牌
 */
public class CarHelpUserSelGoodAtBrandActivity extends BaseV2Activity implements SectionIndexer {
    //品牌列表
    private SideBar                         sideBar;
    /**
     * The label above the grid; requestHasGuide updates it after every change to the selection.
     */
    private TextView                        hintView;
    private ListView                        brandListView;
    private CarBrandListAdapter             brandListAdapter;
    private RecyclerView                    selectedRecyclerView;
    private CarHelpSelectedCarBrandAdapter  selectedBrandAdapter;

    private BrandPinyinComparator pinyinComparator;
    /**
     * Starts empty and is replaced wholesale when brands load; positionTag values are indexes into
     * this list.
     */
    private List<CarBrandSimpleModel>       allBrands       = new ArrayList<>();
    /**
     * Kept non-null from onCreate on. Row taps stop adding once it holds three entries.
     */
    private List<CarBrandSimpleModel>       selectedBrands;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_help_user_sel_good_at_brand);
        pinyinComparator = new BrandPinyinComparator();
        // An unchecked cast; if the extra is absent, the list becomes empty so later add calls
        // still work.
        selectedBrands = (List<CarBrandSimpleModel>) getIntent().getSerializableExtra("data");
        if (selectedBrands == null) {
            selectedBrands = new ArrayList<>();
        }
        //初始化View，添加ListView适配器
        checkGuideIfNeeded();
        //设置监听
        bindListeners();
        //设置标题栏
        initTitleBar();
        //加载品牌信息
        loadBrands();
    }

    private void checkGuideIfNeeded() {
        sideBar = findViewById(R.id.sidrbar);
        TextView dialog = findViewById(R.id.dialog);
        brandListView = findViewById(R.id.country_lvcountry);

        selectedRecyclerView = findViewById(R.id.iv_selected_brand);
        selectedRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        selectedRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 0, false));
        hintView = findViewById(R.id.tv_hint);
        sideBar.setTextView(dialog);
        // The adapter starts on the empty allBrands; loadBrands later hands it the fetched list.
        brandListAdapter = new CarBrandListAdapter(this, allBrands);
        brandListView.setAdapter(brandListAdapter);

        selectedBrandAdapter = new CarHelpSelectedCarBrandAdapter();//设置Adapter
        // The grid is fed selectedBrands; later code mutates that list and then only calls
        // notifyDataSetChanged.
        selectedBrandAdapter.setNewData(selectedBrands);
        selectedRecyclerView.setAdapter(selectedBrandAdapter);
        selectedBrandAdapter.bindToRecyclerView(selectedRecyclerView);
        requestHasGuide();
    }

    /**
     * Text and visibility follow the count. With 0 brands it shows "none selected yet"; with 1 it
     * shows the "selected brands" label; with 2 or 3 the label is hidden.
     */
    private void requestHasGuide() {
        if (selectedBrands == null || selectedBrands.size() == 0) {
            hintView.setText("暂未选择擅长品牌");
        } else {
            hintView.setText("已选择的品牌");
        }
        if (selectedBrands == null || selectedBrands.size() < 2) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载品牌信息
     */
    @SuppressWarnings("unchecked")
    private void loadBrands() {
        // Null params means a plain request for all brands. On failure only the message is shown
        // and the list stays empty.
        doGetFormRequest(getApi(ApiUrlProvider.getCarHelpHost(), R.string.API_Model_Brand), null, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                Type type = new TypeReference<CarHelpBasePaginationList<CarBrandSimpleModel>>() {
                }.getType();
                CarHelpBasePaginationList<CarBrandSimpleModel> list = JSON.parseObject(response.content.toString(), type);
                if (null != list) {
                    List<CarBrandSimpleModel> newList = list.getData();
                    if (newList != null) {
                        allBrands = newList;
                        // 根据a-z进行排序源数据
                        Collections.sort(allBrands, pinyinComparator);
                        // Sorting comes first because positionTag stores indexes into the sorted
                        // order. For example, a selected brand found at sorted index 5 flags
                        // allBrands[5] and gets positionTag 5.
                        if (selectedBrands != null && selectedBrands.size() > 0) {
                            for (int i = 0, len = selectedBrands.size(); i < len; i++) {
                                CarBrandSimpleModel selectedBrand = selectedBrands.get(i);
                                // indexOf matches via CarBrandSimpleModel.equals, so an
                                // intent-supplied item can match a separately fetched entry.
                                // Unmatched items keep whatever positionTag they had.
                                int index = allBrands.indexOf(selectedBrand);
                                if (index > -1) {
                                    allBrands.get(index).setIsGoodAtBrand(true);
                                    selectedBrand.setPositionTag(index);
                                }
                            }
                        }
                        brandListAdapter.updateListView(allBrands);
                        requestHasGuide();
                    }
                }
            }

            @Override
            public void failed(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 保存
     */
    private void saveBrands() {
        // Builds a JSON object mapping each brand id, as a string key, to its name; an empty
        // selection sends "{}".
        JSONObject obj = new JSONObject();
        if (selectedBrands != null && selectedBrands.size() > 0) {
            for (CarBrandSimpleModel model : selectedBrands) {
                obj.put(model.getId() + "", model.getName());
            }
        }

        RequestParams params = new RequestParams();
        // The JSON text travels as a query-string parameter even though the request is a POST.
        params.addQueryStringParameter("brands", obj.toJSONString());
        doPostRequest(getApi(ApiUrlProvider.getCarHelpHost(), R.string.API_Update_Tech_Info), params, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {

                showToast("保存成功");
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) selectedBrands);
                // -1 is Activity.RESULT_OK. The caller gets the updated list back under the same
                // "data" key it passed in.
                setResult(-1, intent);
                finishTransparent();
            }

            @Override
            public void failed(int errorCode, String msg) {
                showToast(msg);
            }
        });
    }

    private void initTitleBar() {
        View headerView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBarHolder = new MessageInboxViewHolder(headerView);
        titleBarHolder.titleView.setVisibility(View.VISIBLE);
        titleBarHolder.titleView.setText("擅长品牌");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);

        titleBarHolder.rightView.setText("保存");
        titleBarHolder.rightView.setVisibility(View.VISIBLE);
        titleBarHolder.rightView.setOnClickListener(this::onSaveClick);
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSaveClick(View view) {
        saveBrands();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void bindListeners() {
        sideBar.setOnTouchingLetterChangedListener(this::trackTab);
        brandListView.setOnItemClickListener(this::onListItemClick);
        selectedBrandAdapter.setOnItemChildClickListener(this::onSelectedItemChildClick);
    }

    private void trackTab(String s) {
        //该字母首次出现的位置
        int position = brandListAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            brandListView.setSelection(position);
        }

        SensorsDataAutoTrackHelper.trackTabHost(s);
    }

    private void onListItemClick(AdapterView adapterView, View view, int position, long id) {
        CarBrandSimpleModel model = (CarBrandSimpleModel) brandListAdapter.getItem(position);
        // The three-brand limit applies only to additions; a selected brand can always be
        // deselected.
        if (!model.isGoodAtBrand()) {
            if (selectedBrands != null && selectedBrands.size() >= 3) {
                showToast("最多只能选择三个品牌！");
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                return;
            }
        }
        if (model.isGoodAtBrand()) {
            if (selectedBrands != null && selectedBrands.size() > 0) {
                model.setPositionTag(-1);
                // remove matches by equals, so the selected entry goes even if it is a separate
                // instance, such as one that came from the intent.
                selectedBrands.remove(model);
            }
        } else {
            // The row position is kept so a delete from the grid can find this entry in allBrands
            // again.
            model.setPositionTag(position);
            selectedBrands.add(model);
        }
        // The flag is flipped only after the list change, so both branches above read the old
        // state.
        model.setIsGoodAtBrand(!model.isGoodAtBrand());
        brandListAdapter.notifyDataSetChanged();
        AppLog.e("选择品牌：", ((CarBrandSimpleModel) brandListAdapter.getItem(position)).getName());
        requestHasGuide();
        selectedBrandAdapter.notifyDataSetChanged();

        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    private void onSelectedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_del) {
            // A positionTag of -1 (deselected or never matched), or one past the end of allBrands,
            // skips unflagging; the item is still removed from the grid.
            int index = selectedBrands.get(position).getPositionTag();
            if (index > -1 && allBrands != null && allBrands.size() > index) {
                allBrands.get(index).setIsGoodAtBrand(false);
                brandListAdapter.notifyDataSetChanged();
            }
            selectedBrands.remove(position);
            selectedBrandAdapter.notifyDataSetChanged();
            requestHasGuide();
        }
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; only the two position lookups are implemented.
        return null;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        // Returns the character code of the first sort letter as the section number; sort letters
        // starting with "A" give 65.
        return allBrands.get(arg0).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first brand whose uppercased first sort letter equals
        // section, or -1 if none does. Section 67 ('C') returns the index of the first C brand.
        for (int i = 0; i < allBrands.size(); i++) {
            String sortStr = allBrands.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key-down the screen closes with the transparent finish, and the event is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

}
