/*
 * Base for order screens that route dispatch outcomes to two hooks. A CODE_DISPATCH_ORDER result
 * calls finishDispatch on RESULT_OK and skipDispatch on RESULT_CANCELED, and the employee dialog's
 * callback also calls finishDispatch. Both hooks are empty here and can be overridden.
 */
package com.dortemex.android.business.order.detail;

import android.content.Intent;
import android.view.KeyEvent;

import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.employeeDispatch.DispatchEmployeeDialog;
import com.dortemex.android.business.order.employeeDispatch.listener.DispatchEmployeeCallback;
import com.dortemex.android.business.order.employeeDispatch.listener.dispatchEmployeeCallbackData;

public abstract class OtherOrderBaseActivity extends TuhuShopBaseActivity {

    /**
     * Request code for starting dispatch for a result; results for other codes are ignored here.
     */
    public static final int CODE_DISPATCH_ORDER = 1001;
    /**
     * Order number passed to the employee dialog; empty until it is set.
     */
    public String orderNo = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_DISPATCH_ORDER:
                    finishDispatch();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_DISPATCH_ORDER:
                    skipDispatch();
                    break;
                default:
                    break;
            }
        }
    }

    public void finishDispatch () {

    }

    public void skipDispatch () {

    }

    /**
     * Back press calls finishTransparent, and the event still goes on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the employee dialog for orderNo with 0 and false; any callback, whatever its data,
     * ends in finishDispatch.
     */
    public void showSelectEmployee () {
        DispatchEmployeeDialog dispatchEmployeeDialog = DispatchEmployeeDialog.newInstance();
        dispatchEmployeeDialog.setData(this, 0, false, orderNo);
        dispatchEmployeeDialog.setEmployeeDispatchListener(new DispatchEmployeeCallback() {
            @Override
            public void callback(dispatchEmployeeCallbackData data) {
                OtherOrderBaseActivity.this.finishDispatch();
            }
        });
        dispatchEmployeeDialog.show();
    }
}
