/*
 * Lets the user pick extra check packages for an online check and submit them. onCreate reads
 * checkId, recId, needRefuse and two item lists from the intent. When both lists count as empty
 * for ObjectUtil.checkNull, loadSuggestItems fetches them and then builds the screen; otherwise
 * initViews runs at once. Taps toggle each item's choose flag, and the add button posts the chosen
 * package ids. The cancel button either asks the server which page to open next or just closes.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.carownerforhelpV2.ui.GridSpacingItemDecoration;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter.OnlineCheckAddOtherAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter.OnlineCheckAddedAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckAddItem;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckAddModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineCheckAddedActivity extends BaseV2Activity {

    /**
     * Package-private so the injector can assign them; recId is passed on to whichever screen
     * opens next, reportUrl only to the report screen.
     */
    String recId;
    String reportUrl;

    private RecyclerView suggestRecycler;
    private RecyclerView otherRecycler;

    private OnlineCheckAddedAdapter suggestAdapter;
    private OnlineCheckAddOtherAdapter otherAdapter;

    private QMUIRoundButton addButton;
    private QMUIRoundButton cancelButton;

    private View lineView;

    /**
     * Sent in every request this screen makes; it stays 0 when no "checkId" extra is supplied.
     */
    private int checkId;
    /**
     * Read with a default of true, so a caller must pass false explicitly to make cancel close
     * without contacting the server.
     */
    private boolean needRefuse;

    /**
     * Both come from intent extras or the server response; click handlers index into them by
     * adapter position, so their order must match the rows shown.
     */
    private List<OnlineCheckAddItem> otherItems;
    private List<OnlineCheckAddItem> suggestItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_added);
        Router.inject(this);
        initTitleBar();
        // Falls back to the "checkId" extra when nothing has set the id yet; a missing extra
        // leaves it at 0.
        if (checkId == 0) {
            checkId = getIntent().getIntExtra("checkId", 0);
        }
        needRefuse = getIntent().getBooleanExtra("needRefuse",true);
        // Covers the case where injection left recId null or empty by reading the extra directly.
        if (TextUtils.isEmpty(recId)) {
            recId = getIntent().getStringExtra("recId");
        }
        // Unchecked casts: each extra must be a serialized List of OnlineCheckAddItem, or is null
        // when absent.
        otherItems = (List<OnlineCheckAddItem>) getIntent().getSerializableExtra("others");
        suggestItems = (List<OnlineCheckAddItem>) getIntent().getSerializableExtra("suggests");

        // Items are fetched only when ObjectUtil.checkNull holds for both lists. If either list
        // has content, the screen is built from the extras alone.
        if (ObjectUtil.checkNull(suggestItems) && ObjectUtil.checkNull(otherItems)){
            loadSuggestItems();
        }else {
            initViews();
        }

    }

    /**
     * The back button closes this screen through finishTransparent without any server call, unlike
     * cancel when needRefuse is set.
     */
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBarRef);
        titleBarHolder.titleView.setText("新增上检项");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Must run only after suggestItems and otherItems are assigned, since it hands them to the
     * adapters and uses suggestItems to decide whether the divider shows.
     */
    private void initViews() {
        suggestRecycler = findViewById(R.id.recycler_suggest);
        otherRecycler = findViewById(R.id.recycler_other);
        suggestRecycler.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.TOP));
        // Vertical scrolling is turned off on both lists so neither list scrolls on its own.
        suggestRecycler.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        suggestAdapter = new OnlineCheckAddedAdapter();
        suggestAdapter.setOnItemClickListener(this::onSuggestItemClick);
        suggestRecycler.setAdapter(suggestAdapter);
        suggestAdapter.setNewData(suggestItems);

        // Other items are laid out in two columns, with 8dp spacing converted to pixels.
        otherRecycler.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils2.dip2px(8.0F), false));
        otherRecycler.setLayoutManager(new GridLayoutManager(this, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        otherAdapter = new OnlineCheckAddOtherAdapter();
        otherAdapter.setOnItemClickListener(this::onOtherItemClick);
        otherRecycler.setAdapter(otherAdapter);
        otherAdapter.setNewData(otherItems);

        cancelButton = findViewById(R.id.qrb_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        addButton = findViewById(R.id.qrb_add);
        addButton.setOnClickListener(this::onAddClick);

        lineView = findViewById(R.id.line);
        // The divider shows only when there is at least one suggestion; null and empty both hide
        // it.
        if (suggestItems == null || suggestItems.size() == 0){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Flips the tapped suggestion's choose flag and redraws just that row; submitSelected later
     * reads these flags.
     */
    private void onSuggestItemClick(BaseQuickAdapter adapter, View view, int position) {
        suggestItems.get(position).setChoose(!suggestItems.get(position).isChoose());
        suggestAdapter.notifyItemChanged(position);
    }

    /**
     * Tapping an "other" item toggles it. A second tap deselects it.
     */
    private void onOtherItemClick(BaseQuickAdapter adapter, View view, int position) {
        otherItems.get(position).setChoose(!otherItems.get(position).isChoose());
        otherAdapter.notifyItemChanged(position);
    }

    /**
     * With needRefuse the server decides the next page through checkNotYetAdded; without it the
     * screen just closes.
     */
    private void onCancelClick(View view){
        if (needRefuse){
            checkNotYetAdded();
        }else {
            finishTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onAddClick(View view){
        submitSelected();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Collects the packageId of every chosen item, other items first and then suggestions. For
     * example, a chosen other item A plus a chosen suggestion B gives packageIds [A, B]. With
     * nothing chosen it shows a toast and sends no request.
     */
    private void submitSelected(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId",checkId);
        List<Object> ids = new ArrayList<>();
        for (OnlineCheckAddItem addItem : otherAdapter.getData()){
            if (addItem.isChoose()){
                ids.add(addItem.getPackageId());
            }
        }
        for (OnlineCheckAddItem addItem : suggestAdapter.getData()){
            if (addItem.isChoose()){
                ids.add(addItem.getPackageId());
            }
        }
        if (ids.size() == 0){
            showToast("请至少选择一个项目");
            return;
        }
        jsonObject.put("packageIds",ids);
        // On success the main online-check screen opens with recId and this screen finishes; on
        // failure the message is shown and the user stays here.
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.add_suggest_package), jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                showToast("保存成功！");
                Intent intent = new Intent(OnlineCheckAddedActivity.this, OnlineCheckMainActivity.class);
                intent.putExtra("recId", recId);
                startActivity(intent);
                openTransparent();
                finish();
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);

            }
        });
    }

    /**
     * Posts only checkId and routes by the "page" field in the response data. "Index" opens the
     * main screen. "Report" opens the detail screen as a non-preview, with isNeedCusSign false and
     * the reportUrl. Any other value leaves this screen open.
     */
    private void checkNotYetAdded(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId",checkId);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.not_yet_add_sug_pkg), jsonObject, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                String page = netResponse.responseJson.optJSONObject("data").optString("page");
                if (TextUtils.equals("Index", page)){
                    Intent intent = new Intent(OnlineCheckAddedActivity.this, OnlineCheckMainActivity.class);
                    intent.putExtra("recId", recId);
                    startActivity(intent);
                    openTransparent();
                    finish();
                }else if (TextUtils.equals("Report", page)){
                    Intent intent = new Intent(OnlineCheckAddedActivity.this, OnlineCheckDetailActivity.class);
                    intent.putExtra("recId", recId);
                    intent.putExtra("isNeedCusSign", false);
                    intent.putExtra("CheckId", checkId);
                    intent.putExtra("isPreview", false);
                    intent.putExtra("reportUrl", reportUrl);
                    startActivity(intent);
                    openTransparent();
                    finish();
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);

            }
        });
    }

    /**
     * Requests package suggestions with way=APPEND. Views are built only when the parsed model is
     * non-null and its code is "SUGGEST". Otherwise, as on failure, initViews is skipped and the
     * lists and buttons get no adapters or listeners.
     */
    private void loadSuggestItems(){
        Map<String,String> params = new HashMap<>();
        params.put("checkId", String.valueOf(checkId));
        params.put("way","APPEND");
        doGetFormRequest(AppConfig.getShopGateWayHost() + getString(R.string.suggest_package), params, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                OnlineCheckAddModel model = JSONObject.parseObject(netResponse.getStringValue(), OnlineCheckAddModel.class);
                if (model != null && TextUtils.equals(model.getCode(), "SUGGEST")){
                    otherItems = model.getOtherItems();
                    suggestItems = model.getSuggestItems();
                    initViews();
                }
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);

            }
        });
    }
}
