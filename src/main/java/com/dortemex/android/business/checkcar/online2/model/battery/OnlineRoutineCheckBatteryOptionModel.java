/*
 * Wraps a list of battery check options and derives group-level flags from it. getEditSate and
 * getNeedPhoto each scan the list, return true on the first option meeting their condition, and
 * return false when the list is absent or no option matches.
 */
package com.dortemex.android.business.checkcar.online2.model.battery;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineRoutineCheckBatteryOptionModel implements Serializable {

    private ArrayList<CheckItemOptionList> checkItemOptionList;

    public ArrayList<CheckItemOptionList> getCheckItemOptionList() {
        return checkItemOptionList;
    }

    /**
     * 某一项下option，某一项可编辑 那么都可编辑
     */
    public boolean getEditSate() {
        // A list ObjectUtil.checkNotNull rejects yields false, as does an empty list, since the
        // loop never runs.
        if (ObjectUtil.checkNotNull(checkItemOptionList)) {
            for (CheckItemOptionList optionList : checkItemOptionList) {
                if (optionList.isOptionEditable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 任一选项的needPhoto不为2时返回true
     */
    public boolean getNeedPhoto() {
        if (ObjectUtil.checkNotNull(checkItemOptionList)) {

            for (CheckItemOptionList optionList : checkItemOptionList
                    ) {
                // Options default needPhoto to 2, so a list of options that never had it changed
                // returns false.
                if (optionList.getNeedPhoto() != 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setCheckItemOptionList(ArrayList<CheckItemOptionList> checkItemOptionList) {
        this.checkItemOptionList = checkItemOptionList;
    }


}
