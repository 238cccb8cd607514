/*
 * Shows the customer phone entries handed over in the launching intent, lets the user pick exactly
 * one, and greets the customer by that phone through the inherited doGreetByTel. onCreate reads
 * the extras first, so initView binds the adapter to the list that arrived. Tapping a row stores
 * its position in the shared selectedIndex, rebinds every row, and refreshes the OK button. The OK
 * handler reads the same index back out of userTelResults. A list with a single entry is
 * preselected, so the button starts out enabled.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeGreetUserInfoModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.InertCheckBox;

import java.util.ArrayList;
import java.util.List;

public class WelcomingCustomerPhoneListActivity extends WelcomeBaseActivity {
    private THButton okButton;
    /**
     * Starts empty so the adapter and the size checks have a list even when the intent carries no
     * extras.
     */
    private List<WelcomeGreetUserInfoModel> userTelResults = new ArrayList<>();
    /**
     * Read from the extras with a default of 0 and passed unchanged to doGreetByTel.
     */
    private int searchType;
    /**
     * Index into userTelResults of the chosen row; -1 means nothing is chosen yet.
     */
    private int selectedIndex = -1;


    /**
     * Sets both the button's own enable flag and the View enabled state, so its look and its
     * clickability agree. Any negative index, including -1, disables it.
     */
    private void updateButtonState() {
        if (selectedIndex < 0) {
            okButton.setButtonEnable(false);
            okButton.setEnabled(false);
        } else {
            okButton.setButtonEnable(true);
            okButton.setEnabled(true);
        }
    }

    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            try {
                searchType = getIntent().getExtras().getInt("searchType", 0);
                // Only List is checked at runtime by this cast. A value of another type throws and
                // is caught, which leaves the empty default list, while searchType keeps the value
                // already read.
                userTelResults = (List<WelcomeGreetUserInfoModel>) getIntent().getExtras().getSerializable("userTelResult");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initTitleBar() {
        View mTitleArea = findViewById(R.id.view_title_bar_ref);
        final TitleBarViews titleBarViews = new TitleBarViews(mTitleArea);
        titleBarViews.titleView.setText("请选择顾客手机号");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        okButton = findViewById(R.id.btn_awcpl_ok);
        RecyclerView rvList = findViewById(R.id.rv_awcpl_list);
        rvList.setLayoutManager(new LinearLayoutManager(WelcomingCustomerPhoneListActivity.this));
        PhoneListAdapter adapter = new PhoneListAdapter();
        adapter.setNewData(userTelResults);
        rvList.setAdapter(adapter);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The bounds check still guards the list even though the button is disabled while
                // the index is -1.
                if (selectedIndex >= 0 && selectedIndex < userTelResults.size()) {
                    WelcomeGreetUserInfoModel model = userTelResults.get(selectedIndex);
                    // Prefers the encrypted number when ObjectUtil.checkNotNull accepts it and
                    // otherwise falls back to the plain mobile; the masked form is always passed
                    // alongside.
                    doGreetByTel("", ObjectUtil.checkNotNull(model.getUserEncryptTel()) ? model.getUserEncryptTel() : model.getMobile(), model.getMobileMask(), "", searchType, true, null);
                } else {
                    showToast("请选择一个手机号");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openTransparent();
        setContentView(R.layout.activity_welcoming_customer_phone_list);
        initIntentData();
        initTitleBar();
        initView();
        // With exactly one entry, the index becomes 0, so the row binds as checked and the button
        // is enabled without a tap. With two or more entries it stays -1 and the button stays
        // disabled.
        if (ObjectUtil.checkNotNull(userTelResults) && userTelResults.size() == 1) {
            selectedIndex = 0;
        }
        updateButtonState();
    }

    /**
     * Binds each entry to a row with its masked number, an optional name line, a detail icon and a
     * checkbox. It reads and writes the activity's selectedIndex.
     */
    private class PhoneListAdapter extends BaseQuickAdapter<WelcomeGreetUserInfoModel, BaseViewHolder> {

        private PhoneListAdapter() {
            super(R.layout.item_welcoming_order_phone_and_channel);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final WelcomeGreetUserInfoModel item) {
            String userName = item.getUserName();
            String mobileMask = item.getMobileMask();

            // A mask M and a name N display as "M", a line break, then "N". With no name only the
            // mask is shown.
            if (ObjectUtil.checkNotNull(userName)) {
                mobileMask = mobileMask + "\n" + userName;
            }

            helper.setText(R.id.tv_phone, mobileMask);
            InertCheckBox checkBox = helper.getView(R.id.cb_select_phone);
            helper.getView(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSingleUserDetail(item, view);
                }
            });
            helper.getView(R.id.rl_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return -1 for a row that is being removed, and that
                    // simply clears the selection.
                    selectedIndex = helper.getAdapterPosition();
                    // Rebinding every row lets the previously checked row clear its checkbox.
                    notifyDataSetChanged();
                    updateButtonState();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The checked state is derived from selectedIndex on every bind, because recycled row
            // views would otherwise keep a stale check.
            checkBox.setChecked(selectedIndex == helper.getAdapterPosition());
        }


        @SensorsDataInstrumented
        private void openSingleUserDetail(WelcomeGreetUserInfoModel model, View callView) {
            Intent intent = new Intent(WelcomingCustomerPhoneListActivity.this, WelcomeSearchSingleUserResultActivity.class);
            // The entry goes into the extra as a Serializable, which the intent's getSerializable
            // read already relies on.
            intent.putExtra("userInfo", model);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(callView);
        }
    }
}
