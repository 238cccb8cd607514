/*
 * Lets the user pick product names in a bottom window and returns the picked ones to the caller.
 * The previous selection arrives in the checkedProduceList extra, and the names come from a remote
 * request. When a fetched name matches a previously picked Produce, that same object is reused, so
 * it stays selected and can be removed from checkedProduces again. Tapping a row flips its checked
 * flag and adds it to or removes it from checkedProduces. Confirming returns that list as
 * checkList with RESULT_OK.
 */
package cn.dortemex.merchant.qipeilongv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.adapter.SelectProduceAdapter;
import cn.dortemex.merchant.qipeilongv2.model.Produce;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectProducesActivity extends BaseV2Activity {

    private ImageView closeButton;
    private QMUIRoundButton confirmButton;

    /**
     * Holds the rows shown by the adapter, filled by getProduces.
     */
    ArrayList<Produce> produces;
    SelectProduceAdapter adapter;
    /**
     * Holds the current selection and is sent back unchanged in structure on confirm. It can be
     * null when the extra is absent, and getProduces checks for that.
     */
    ArrayList<Produce> checkedProduces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_select_goods);
        // Read before the views are built and before the request, because getProduces matches
        // names against it.
        checkedProduces = (ArrayList<Produce>) getIntent().getExtras().get("checkedProduceList");
        initViews();
        getProduces();
    }

    /**
     * 设置view位置
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        // The window is anchored to the bottom at full width. The height is 70% of the screen
        // minus the status bar, using integer math: a 2000 px screen with an 80 px bar gives 1920
        // * 7 / 10 = 1344.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ScreenUtils2.getScreenWidth(this);
        layoutParams.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 7 / 10;
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.btn_confirm);
        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FlowLayoutManager(true));
        produces = new ArrayList<>();
        adapter = new SelectProduceAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(produces);
        // produces is still empty at this point, so the empty view is turned on.
        adapter.isUseEmpty(adapter.getData().isEmpty());
        adapter.setOnItemClickListener(this::toggleSelection);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    /**
     * 点击关闭
     */
    private void onCloseClick(View v) {
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击确定
     */
    private void onConfirmClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("checkList", checkedProduces);
        setResult(RESULT_OK, intent);
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void toggleSelection(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            QMUIRoundButton button = view.findViewById(R.id.bt_type);
            // The button's enabled state stands for the current selection. An enabled button means
            // the row was checked, so this tap unchecks it and removes it from checkedProduces.
            if (button.isEnabled()) {
                produces.get(position).setChecked(false);
                checkedProduces.remove(produces.get(position));
            } else {
                produces.get(position).setChecked(true);
                checkedProduces.add(produces.get(position));
            }
            adapter.notifyItemChanged(position);
            // Inverts the enabled state so that the next tap takes the other branch.
            button.setEnabled(!button.isEnabled() ? true : false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品选项
     */
    public void getProduces() {
        JSONObject postData = new JSONObject();
        // The request body is an empty JSON object.
        doPostJsonRequest(getApi(HostUtil.getQPLHost(), R.string.API_QPL_GetFullCars), "postData", postData, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                org.json.JSONObject json = response.getJsonObject();
                if (null != json) {
                    List<String> list = JSONArray.parseArray(json.optString("shopFullCarNames"), String.class);
                    if (null != list && list.size() > 0) {
                        for (String str : list) {
                            // A name matching a previously checked Produce reuses that object. Any
                            // other name gets a new unchecked Produce. A duplicate name in the
                            // response adds a duplicate row.
                            if (checkedProduces != null && checkedProduces.size() > 0) {
                                boolean hasCheck = false;
                                for (Produce produce :
                                        checkedProduces) {
                                    if (str != null && str.equals(produce.getName())) {
                                        hasCheck = true;
                                        produces.add(produce);
                                        break;
                                    }
                                }
                                if (!hasCheck) {
                                    produces.add(new Produce(str, false));
                                }
                            } else {
                                produces.add(new Produce(str, false));
                            }

                        }
                        // The adapter is refreshed only when at least one name was returned.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failed(int code, String message) {
                // On failure no rows are added; the server message is shown as a toast.
                showToast(message);
            }

        });
    }
}
