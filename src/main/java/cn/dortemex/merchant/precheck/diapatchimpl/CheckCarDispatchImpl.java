/*
 * Tells the dispatch layer which activity class opens the car pre-check main screen, returning
 * PreCheckMainActivityV2.
 */
package cn.dortemex.merchant.precheck.diapatchimpl;

import cn.dortemex.merchant.precheck.activity.PreCheckMainActivityV2;

import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;

public class CheckCarDispatchImpl implements ICheckCarDispatch {

    @Override
    public Class<?> getPreCheckMainClass() {
        return PreCheckMainActivityV2.class;
    }

}
