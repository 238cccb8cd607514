/*
 * Shows a shop's inventory task products in a ListView, with an empty-state view, and lets the
 * user set each product's available quantity in a dialog opened by tapping a row. On confirm the
 * dialog writes the number into the item, removes that item from the shared list, refreshes the
 * adapter and passes the item to the listener given through setInventoryChangeListener, so that
 * listener must be set before the user can confirm. The list created in initData is shared with
 * the adapter and afterwards only changed in place, so both refreshAdapter and the confirm step
 * reach the screen through notifyDataSetChanged.
 */
package com.dortemex.android.business.shop.shop.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.ShopInventoryTaskProAdapter;
import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.KeyboardUtils2;

import java.util.ArrayList;
import java.util.List;

import app.inventory.InventoryTaskListener;

import logging.Logger2;

public class ShopNoInventoryTaskFragment extends BaseFragment2 {

    /**
     * Inflated in onCreateView; initView looks up the list and empty view inside it, so it must
     * exist before onViewCreated runs.
     */
    private View rootView;
    private InventoryTaskListener inventoryChangeListener;
    /**
     * Created once in initData and handed to the adapter; later changes clear, add or remove in
     * place, because assigning a new list would leave the adapter showing the old one.
     */
    private List<ShopInventoryTaskPro> taskList;


    private ListView listView;
    private ShopInventoryTaskProAdapter adapter;

    /**
     * Runs from the delayed post at the end of showUpdateDialog, after the dialog's EditText has
     * requested focus.
     */
    private void showKeyboard(final EditText editText) {
        KeyboardUtils2.openKeybord(editText, getActivity());

    }

    private void initData() {
        taskList = new ArrayList<ShopInventoryTaskPro>();
        // Adapter and fragment hold the same list object, so notifyDataSetChanged is enough after
        // any in-place change.
        adapter = new ShopInventoryTaskProAdapter(getActivity(), taskList);
        listView.setAdapter(adapter);
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        // While the adapter has no items the ListView hides itself and shows tv_noData instead.
        listView.setEmptyView(rootView.findViewById(R.id.tv_noData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads from the adapter, which is backed by taskList, so the
                // dialog edits the same object that sits in the list.
                ShopInventoryTaskPro abc = (ShopInventoryTaskPro) parent.getItemAtPosition(position);
                showUpdateDialog(abc);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void showUpdateDialog(final ShopInventoryTaskPro in) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        // AlertDialog marks its window as not taking the input method when its own content has no
        // text field; clearing both flags lets the EditText from the custom layout receive
        // keyboard input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // AlertDialog installs its own layout when first shown, so the quantity layout is set
        // after show() to replace it rather than be overwritten by it.
        window.setContentView(R.layout.dialog_update_item_num);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width, truncated to int: on a 1080-pixel-wide screen
        // that is 864.
        params.width = (int) (ScreenUtils2.getScreenWidth(getActivity()) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        TextView tv_pid = (TextView) window.findViewById(R.id.pid);
        TextView tv_name = (TextView) window.findViewById(R.id.name);
        tv_pid.setText(in.getPID());
        tv_name.setText(in.getName());

        final TextView tv_jian = (TextView) window.findViewById(R.id.jian);
        final TextView tv_jia = (TextView) window.findViewById(R.id.jia);
        final EditText numberEdit = (EditText) window.findViewById(R.id.number);
        // Only the integer part of the stored quantity is shown; with no stored quantity the field
        // starts empty, and the minus, plus and confirm handlers all return early until something
        // is typed.
        if (in.getAvailableQuantity() != null) {
            numberEdit.setText(String.valueOf(in.getAvailableQuantity().intValue()));
        }
        tv_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if (TextUtils.isEmpty(numberEdit.getText().toString())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int number = Integer.valueOf(numberEdit.getText().toString());
                // The minus button never goes below 1: "3" becomes "2", "1" stays "1", and a typed
                // 0 is left as it is.
                if (number > 1) {
                    number--;
                    numberEdit.setText("" + number);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TextUtils.isEmpty(numberEdit.getText().toString())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int number = Integer.valueOf(numberEdit.getText().toString());
                // The plus button has no upper bound.
                number++;
                numberEdit.setText("" + number);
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
                // Zero is accepted as a quantity; a negative number leaves the dialog open with
                // nothing saved.
                if (number >= 0) {
                    in.setAvailableQuantity(number);
                    // Removing the confirmed item from the shared list takes it off screen once
                    // the adapter is notified on the next line.
                    taskList.remove(in);
                    adapter.notifyDataSetChanged();
                    // The listener gets the item after its quantity was set, so it sees the new
                    // value.
                    inventoryChangeListener.onChange(in);
                    KeyboardUtils2.closeKeybord(numberEdit, getActivity());
                    dialog.dismiss();

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Focus is requested at once, but the keyboard opens 300 ms later so the request runs
        // after the dialog window has been shown and can take input.
        numberEdit.setFocusable(true);
        numberEdit.setFocusableInTouchMode(true);
        numberEdit.requestFocus();
        numberEdit.postDelayed(() -> ShopNoInventoryTaskFragment.this.showKeyboard(numberEdit), 300);
    }

    /**
     * Returns the live list shared with the adapter, not a copy; a caller's changes appear after
     * the next notifyDataSetChanged.
     */
    public List<ShopInventoryTaskPro> getShopInventoryTaskProList() {
        return taskList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_shop_no_inventory_task_datails, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since initData sets the adapter on the listView that initView
        // looks up.
        initView();
        initData();
    }

    /**
     * Copies the given items into the existing list instead of replacing it, keeping the adapter's
     * reference valid. Called before onViewCreated, taskList and adapter are still null, so only
     * the size is logged and the items are dropped; the argument must be non-null because its size
     * is read first.
     */
    public void refreshAdapter(List<ShopInventoryTaskPro> list) {
        Logger2.i("adapter=" + list.size());
        if (this.taskList != null) {
            this.taskList.clear();
            this.taskList.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void setInventoryChangeListener(InventoryTaskListener inventoryChangeListener) {
        this.inventoryChangeListener = inventoryChangeListener;
    }
}
