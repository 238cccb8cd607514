/*
 * Validation helpers for employee editing pages, reached through one lazily created shared
 * instance. An empty or "-1" access value marks the add-new-employee case, and the save check
 * builds on that test. A third helper compares two year-month strings.
 */
package employee.util;

import android.text.TextUtils;

import com.dortemex.android.business.employee.information.model.WorkTypeModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EmployeeValidator {
    private static EmployeeValidator instance;

    public static EmployeeValidator instance() {
        if (instance == null) {
            instance = new EmployeeValidator();
        }
        return instance;
    }

    /*
        标识页面(用户)是否由新建而添加(增加)人员而来
     */
    public boolean isAddEmployeeAccess(String access) {
        return TextUtils.isEmpty(access) || TextUtils.equals(access, "-1");
    }

    /*
        判断是否显示保存按钮 true 保存按钮为可用，false为不可用
     */
    public boolean isSave(String access, WorkTypeModel workTypeModel) {
        // Saving needs all four conditions: a non-add access value, a model, no work types (null
        // or empty list) and a non-empty name; for example, access "5" with a named model and an
        // empty list gives true, while access "-1" always gives false.
        return !instance().isAddEmployeeAccess(access)
                && workTypeModel != null
                && (workTypeModel.getWorkTypes() == null || workTypeModel.getWorkTypes().size() == 0)
                && !TextUtils.isEmpty(workTypeModel.getName());
    }

    /*
        判断两个日期的大小 如果date1小于date2 返回false  大于或等于返回true
     */
    public boolean whichDateIsBigger(String date1, String date2) {
        // Only year and month are parsed, so days are ignored; equal months return true, and
        // unparseable input returns false before any comparison.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(date1);
            dt2 = sdf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        boolean flag = false;
        if (dt1.getTime() >= dt2.getTime()) {
            flag = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            flag = false;
        }
        return flag;
    }
}
