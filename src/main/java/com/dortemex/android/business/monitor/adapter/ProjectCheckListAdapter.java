/*
 * Binds each check item to a CheckProjectStateItemView. It turns the item's string status code
 * into one of the view's check states and passes that along with the name, tips and local check
 * fields.
 */
package com.dortemex.android.business.monitor.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.model.DeviceCheckItemModel;
import com.dortemex.android.business.monitor.widget.CheckProjectStateItemView;

/**
 * 巡检项目中的检测列表Adapter
 *
 */
public class ProjectCheckListAdapter extends BaseQuickAdapter<DeviceCheckItemModel, BaseViewHolder> {

    public ProjectCheckListAdapter() {
        super(R.layout.business_monitor_item_check_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeviceCheckItemModel item) {
        CheckProjectStateItemView view = helper.getView(R.id.cpsiv);
        String resultCode = item.getCheckStatus();
        CheckProjectStateItemView.CheckState checkState;
        // Status "1" maps to error and "2" to passed; any other code, such as "0" or an empty
        // string, shows as waiting.
        switch (resultCode) {
            case "1":
                checkState = CheckProjectStateItemView.CheckState.CHECK_ERROR;
                break;
            case "2":
                checkState = CheckProjectStateItemView.CheckState.CHECK_RIGHT;
                break;
            default:
                checkState = CheckProjectStateItemView.CheckState.WAIT_CHECK;
                break;
        }
        // All display work happens inside the view; this adapter only picks the state.
        view.initCheckProject(item.getFunctionName(), checkState, item.getTips(), item.getLocalCheckType(), item.isCheckIngLocal());
    }
}
