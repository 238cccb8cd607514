/*
 * Shows the product lines of an inventory count task. Each line's quantity can be corrected in a
 * dialog, and each edit is written to a local ORMLite table before all lines are uploaded to the
 * shop API. onCreateView inflates the layout, then onViewCreated wires the list and creates the
 * backing list and adapter, so addShopInventoryTaskPro, refreshAdapter and save depend on that
 * having run. The host's SaveListener is told false after any local edit or failed upload and true
 * after a successful one. Ending the count deletes the task's local rows, found by pkid, and
 * finishes the activity.
 */
package com.dortemex.android.business.shop.shop.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.ShopInventoryTaskDetailsPreviewActivity;
import com.dortemex.android.business.shop.shop.adapter.ShopInventoryTaskProAdapter;
import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import app.db.ShopInventoryTaskDao;
import app.inventory.SaveListener;
import logging.Logger2;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryTaskDetailsFragment extends BaseFragment2 implements View.OnClickListener {

    private ShopInventoryTaskProAdapter adapter;
    /**
     * The same list object is held by the adapter, so it is only ever changed in place, never
     * reassigned after initData.
     */
    private List<ShopInventoryTaskPro> tasks;
    private ListView listView;
    private View rootView;
    //保存的回调
    private SaveListener saveListener;
    /**
     * Task id used to find the local rows to delete when the count ends.
     */
    private String pkid;
    //用于，是否需要结束盘点
    private int saveFlag;

    /**
     * Must run after initView because it attaches the adapter to listView.
     */
    private void initData() {
        tasks = new ArrayList<>();
        adapter = new ShopInventoryTaskProAdapter(getActivity(), tasks);
        listView.setAdapter(adapter);
    }

    private void initView() {
        listView = rootView.findViewById(R.id.listView);
        // tv_noData is shown while tasks is empty.
        listView.setEmptyView(rootView.findViewById(R.id.tv_noData));
        rootView.findViewById(R.id.preview).setOnClickListener(this);
        rootView.findViewById(R.id.save).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopInventoryTaskPro item = (ShopInventoryTaskPro) parent.getItemAtPosition(position);
                showUpdateDialog(item);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }


    /**
     * The dialog is shown before its window is used, and setContentView then replaces the default
     * content. Clearing the focus flags lets the EditText inside the AlertDialog receive the soft
     * keyboard.
     */
    private void showUpdateDialog(ShopInventoryTaskPro pro) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.dialog_update_item_num);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The dialog takes 80% of the screen width; for a 1080 px screen that is 864 px.
        layoutParams.width = (int) (ScreenUtils2.getScreenWidth(getActivity()) * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        TextView pid = window.findViewById(R.id.pid);
        TextView name = window.findViewById(R.id.name);

        pid.setText(pro.getPID());
        name.setText(pro.getName());

        TextView tvJian = window.findViewById(R.id.jian);
        TextView tvJia = window.findViewById(R.id.jia);
        EditText numberEdit = window.findViewById(R.id.number);
        // A null quantity leaves the field empty, and plus and minus then do nothing until a
        // number is typed.
        if (pro.getAvailableQuantity() != null) {
            numberEdit.setText(pro.getAvailableQuantity() + "");
        }

        tvJian.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TextUtils.isEmpty(numberEdit.getText().toString())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int number = Integer.valueOf(numberEdit.getText().toString());
                // Minus stops at 1: 2 becomes 1, and 1 stays 1. A 0 can only be typed in.
                if (number > 1) {
                    number--;
                    numberEdit.setText(number + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvJia.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TextUtils.isEmpty(numberEdit.getText().toString())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int number = Integer.valueOf(numberEdit.getText().toString());
                // Plus has no upper limit here.
                number++;
                numberEdit.setText(number + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        window.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TextUtils.isEmpty(numberEdit.getText().toString())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int number = Integer.valueOf(numberEdit.getText().toString());
                // Confirm accepts 0 or more; a negative number leaves the dialog open. The row and
                // list are updated before the dialog is dismissed and the line is written locally.
                if (number >= 0) {
                    pro.setAvailableQuantity(number);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    saveProToDatabase(pro);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //让EditText获得焦点，并弹出键盘
        numberEdit.setFocusable(true);
        numberEdit.setFocusableInTouchMode(true);
        numberEdit.requestFocus();
        // The request is delayed 300 ms so the keyboard is asked for after the dialog window has
        // taken focus.
        numberEdit.postDelayed(() -> showKeyboard(numberEdit), 300);
    }

    /**
     * 保存数据到数据库
     *
     * @param pro
     */
    private void saveProToDatabase(ShopInventoryTaskPro pro) {
        // Marks the task unsaved before writing; if the write throws, the error is only printed
        // and the listener stays at false.
        saveListener.onIsSave(false);
        try {
            // createOrUpdate inserts the row or updates the existing one with the same id.
            ShopInventoryTaskDao.getInstance().getDAO().createOrUpdate(pro);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void showKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }

    /**
     * 打开预览页面
     */
    private void openPreview() {
        Intent intent = new Intent(getActivity(), ShopInventoryTaskDetailsPreviewActivity.class);
        // tasks is always the ArrayList created in initData, so the Serializable cast holds for
        // the list itself.
        intent.putExtra("shopInventoryTaskProList", (Serializable) tasks);
        startActivity(intent);
    }

    /**
     * 动态添加实体
     *
     * @param shopInventoryTaskPro
     */
    public void addShopInventoryTaskPro(ShopInventoryTaskPro shopInventoryTaskPro) {
        // Inserting at index 0 puts the newest addition at the top of the list.
        tasks.add(0, shopInventoryTaskPro);

        adapter.notifyDataSetChanged();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Preview opens the preview screen. Save asks whether to end the count: "No" uploads and
        // stays open (save(0)), and "Yes" uploads and ends the count (save(1)).
        int id = v.getId();
        if (id == R.id.preview) {
            openPreview();
        } else if (id == R.id.save) {
            new CustomAlertDialog(getActivity()).builder()
                    .setTitle("是否结束盘点并保存？")
                    .setCancelable(true)
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            save(0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            save(1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_inventory_task_datails, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * Replaces the contents in place; before onViewCreated both fields are null, and the given
     * list is dropped.
     */
    public void refreshAdapter(List<ShopInventoryTaskPro> detaisList) {
        if (tasks != null) {
            tasks.clear();
            tasks.addAll(detaisList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * saveFlag is recorded even for an empty list, which then returns without a request or a
     * listener call.
     */
    public void save(final int flag) {
        saveFlag = flag;
        if (tasks.size() == 0) {
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        // shopId is added only when the service is registered; otherwise the request goes out
        // without it.
        IBusinessShopService service = THServiceManager.get(IBusinessShopService.class);
        if (service != null) {
            params.put("shopId", service.getShopId());
        }
        JSONArray jsonArray = new JSONArray();
        // Each line becomes one JSON object. PKID "a1" with quantity 5 gives
        // {"PKID":"a1","AvailableQuantity":"5"}; a null quantity becomes the string "null".
        for (int i = 0; i < tasks.size(); i++) {
            ShopInventoryTaskPro pro = tasks.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("PKID", pro.getPKID());
            map.put("AvailableQuantity", pro.getAvailableQuantity() + "");
            jsonArray.put(new JSONObject(map));
        }
        Logger2.e("jsonArray.toString()===============" + jsonArray.toString());
        params.put("allInfo", jsonArray.toString());

        // The endpoint is built from the shop base URL and a string resource.
        String api = this.getApi(UrlConfig.getShopBaseUrl(), R.string.API_UpdateInventoryTaskPro);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                        showToast("保存成功");

                        saveListener.onIsSave(true);
                        // Only flag 1 ends the count: it deletes the local rows whose
                        // ShopInventoryTaskID equals pkid and then finishes the activity. If the
                        // query or delete throws, the activity stays open.
                        if (flag == 1) {
                            try {
                                List<ShopInventoryTaskPro> inventoryTaskProList = ShopInventoryTaskDao.getInstance().getDAO().queryBuilder().where().eq("ShopInventoryTaskID", pkid).query();
                                ShopInventoryTaskDao.getInstance().getDAO().delete(inventoryTaskProList);

                                //退出盘点
                                getActivity().finish();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Failures show a message and tell the listener the task is still unsaved.
                    @Override
                    public void failed(int statusCode, String message, String data) {
                        showToast(TextUtils.isEmpty(message) ? "保存失败" : message);
                        saveListener.onIsSave(false);
                    }
                }).build()
                .postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));

    }

    /**
     * The host must set this before any edit or save, because saveProToDatabase and both upload
     * callbacks call it directly.
     */
    public void setInventorySaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * Needed only when the count ends, to delete this task's local rows.
     */
    public void setPkid(String pkid) {
        this.pkid = pkid;
    }
}
