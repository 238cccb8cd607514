/*
 * Confirm-button handler for the type 1 dispatch dialog. It dismisses the dialog, serialises the
 * employee list to a JSON string with fastjson, and asks IBusinessWelcomeService to dispatch those
 * employees to the original order. Activity, order id and result callback come from the
 * DispatchCheckResponse that created it, so the outcome reaches that same caller.
 */
package com.dortemex.android.business.welcome.util;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.welcome.welcoming.model.EmployeeListInfoModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.List;

class DispatchConfirmListener implements THDialogBuilder.DialogButtonClickListener {
    DispatchConfirmListener(DispatchCheckResponse response, List<EmployeeListInfoModel> employeeList) {
        this.response= response;
        this.employeeList= employeeList;
    }

    final DispatchCheckResponse response;
    final List<EmployeeListInfoModel> employeeList;

    @Override
    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel model) {
        dialog.dismiss();
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        String employees= JSON.toJSONString(employeeList);
        service.dispatchToOrder(response.activity, employees, response.orderId, response.callback);
    }
}
