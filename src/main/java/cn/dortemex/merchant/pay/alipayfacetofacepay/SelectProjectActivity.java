/*
 * Shows a two-level category picker: a left list of group names and a right list of the items in
 * the selected group, with all items fixed in initCategories. Selections are read from the static
 * SELECT_TEXT list, and the confirm button joins it with commas and returns it under "value" with
 * RESULT_OK. Choosing a left entry calls changesecond, which swaps the right list's contents for
 * that group's items. Because SELECT_TEXT is static, its contents persist between openings of this
 * screen within the same process.
 */
package cn.dortemex.merchant.pay.alipayfacetofacepay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.view.CategoryDecoration;
import cn.dortemex.merchant.pay.alipayfacetofacepay.adapter.LeftMenuAdapter;
import cn.dortemex.merchant.pay.alipayfacetofacepay.adapter.RightMenuAdapter;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.lib.util.android.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择店铺类目
 */
public class SelectProjectActivity extends BaseActivity implements LeftMenuAdapter.OnSelectLeftListener {
    /**
     * Static and mutable, so every instance shares it and entries stay until something removes
     * them; the code here only reads it.
     */
    public static List<String> SELECT_TEXT = new ArrayList<>();
    RecyclerView leftRecycler;
    RecyclerView rightRecycler;
    LeftMenuAdapter leftAdapter;
    RightMenuAdapter rightAdapter;
    TitleBarHolder titleBar;
    private ArrayList<String> leftItems = new ArrayList<>();//一级菜单集合
    /**
     * Keys are the left entries, and each maps to that group's right-hand names. changesecond
     * needs a key that exists here, because a missing key returns null and addAll then throws.
     */
    private Map<String, List<String>> categoryMap = new HashMap<>();//一级二级菜单集合
    String firstCategoryKey = "合作安装店";
    String secondCategoryKey = "品牌授权店";
    /**
     * This is the list object passed to RightMenuAdapter's constructor; changesecond refills it in
     * place instead of assigning a new list.
     */
    List<String> rightItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectcategory);

        leftRecycler = findViewById(R.id.leftmenu);
        rightRecycler = findViewById(R.id.rightmenu);
        initTitleBar();

        initCategories();
    }

    //初始化标题栏
    private void initTitleBar() {

        View titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        this.titleBar = new TitleBarHolder(titleBar);

        this.titleBar.titleText.setText("请选择类目");
        this.titleBar.backButton.setVisibility(View.VISIBLE);
        this.titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                UiHelper.finishTransparent(SelectProjectActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.titleBar.rightText.setVisibility(View.VISIBLE);
        this.titleBar.rightText.setText("确认");
        this.titleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                AppLog.i("size2=" + SELECT_TEXT);
                // Example: SELECT_TEXT ["轮胎","美容"] yields "轮胎,美容", a single entry is returned on
                // its own, and an empty list yields "".
                String stringBuilder = "";
                if (SELECT_TEXT.size() > 0) {
                    for (int i = 0; i < SELECT_TEXT.size(); i++) {
                        if (i == SELECT_TEXT.size() - 1) {
                            stringBuilder = stringBuilder + SELECT_TEXT.get(i);
                        } else {
                            stringBuilder = stringBuilder + SELECT_TEXT.get(i) + ",";
                        }

                    }
                }
                intent.putExtra("value", stringBuilder);
                setResult(RESULT_OK, intent);
                SelectProjectActivity.this.finish();
                UiHelper.finishTransparent(SelectProjectActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setTitleBarColor(this.titleBar.titleBarLayout, R.color.th_color_white);
    }

    //初始化选择类目的数据
    private void initCategories() {

        leftItems.add(firstCategoryKey);
        leftItems.add(secondCategoryKey);
        List<String> categoryszyxian = new ArrayList<>();
        categoryszyxian.add("轮胎");
        categoryszyxian.add("保养");
        categoryszyxian.add("美容");
        List<String> categorypprz = new ArrayList<>();
        categorypprz.add("示例工场店");
        categorypprz.add("品牌授权店");
        categoryMap.put(firstCategoryKey, categoryszyxian);
        categoryMap.put(secondCategoryKey, categorypprz);
        // The right list starts with the first group's items, matching the first entry on the
        // left.
        rightItems.addAll(categoryMap.get(firstCategoryKey));

        leftAdapter = new LeftMenuAdapter(this, leftItems);
        leftRecycler.setHasFixedSize(true);
        leftRecycler.setLayoutManager(new LinearLayoutManager(this));
        leftRecycler.setAdapter(leftAdapter);
        leftRecycler.addItemDecoration(new CategoryDecoration(this, DividerItemDecoration.VERTICAL));

        leftAdapter.setOnSelectLeftListener(this);

        rightAdapter = new RightMenuAdapter(this, rightItems);
        rightRecycler.setHasFixedSize(true);
        rightRecycler.setLayoutManager(new LinearLayoutManager(this));
        rightRecycler.setAdapter(rightAdapter);
        rightAdapter.setMaps();

        // "品牌授权店" is both a left key and an item of the second group. If SELECT_TEXT already holds
        // either second-group name, setChanged is called with firstCategoryKey and true.
        if (SELECT_TEXT.contains("示例工场店") || SELECT_TEXT.contains("品牌授权店")) {
            rightAdapter.setChanged(firstCategoryKey, true);
        }
    }

    /**
     * 当左侧选中项改变，右侧显示的数据变化。
     *
     * @param position 左侧选中的item
     * @param result   右侧选中的是否更改
     */
    @Override
    public void changesecond(String position, boolean result) {

        // Clearing and refilling keeps the same list object that was handed to the adapter's
        // constructor, now holding the chosen group's items.
        rightItems.clear();
        rightItems.addAll(categoryMap.get(position));
        AppLog.i("secondlist=" + position + "++++" + rightItems.size() + "++++" + categoryMap.get(position).size());

        rightAdapter.setChanged(position, result);
        rightAdapter.setMaps();
    }


    @Override
    public void userDoInUI(int what, Object ex, HttpRequest2 request, ResponseResult uiMessage) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        UiHelper.finishTransparent(this);
    }
}
