/*
 * Registers the "tech" group's routes into a path-to-RouteMeta map supplied by the caller. Each
 * route binds a path key to one activity class. Some routes also declare the extras their target
 * reads, as a map from extra name to an integer type code. The map is only written here, never
 * read or cleared, so loadInto adds to whatever entries it already holds.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.employee.information.ShopEmployeeConductRecordActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeConductRecordDetailActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeExperienceActivity;
import com.dortemex.android.business.employee.information.ShopEmployeeJobRoleActivity;
import com.dortemex.android.business.employee.information.ShopTechPhoneEditVerifyActivity;
import com.dortemex.android.business.employee.personal.ShopEmployeeDrivingLicenseCertificationActivity;
import com.dortemex.android.business.employee.personal.ShopEmployeeEditEmergencyContactActivity;
import com.dortemex.android.business.employee.personal.ShopEmployeeLowVoltageCertificationActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$tech implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null in place of a map means the route declares no extras. Every route in this group
    // passes the same two final arguments.
    atlas.put("/tech/add_emergency_contact", RouteMeta.build(RouteType.ACTIVITY, ShopEmployeeEditEmergencyContactActivity.class, "/tech/add_emergency_contact", "tech", null, -1, Integer.MIN_VALUE));
    atlas.put("/tech/edit_tech_phone", RouteMeta.build(RouteType.ACTIVITY, ShopTechPhoneEditVerifyActivity.class, "/tech/edit_tech_phone", "tech", null, -1, Integer.MIN_VALUE));
    // The map key keeps its mixed case, but the path stored in RouteMeta is lowercased:
    // "/tech/employeeWorkRole" becomes "/tech/employeeworkrole". Putting a key that is already
    // present replaces the earlier entry.
    atlas.put("/tech/employeeWorkRole", RouteMeta.build(RouteType.ACTIVITY, ShopEmployeeJobRoleActivity.class, "/tech/employeeworkrole", "tech", null, -1, Integer.MIN_VALUE));
    // The same extra name can carry different codes on different routes. "techId" has code 3 here
    // and on the next route, but 8 on the two licence-upload routes, so callers must pass the
    // value form each destination declares.
    atlas.put("/tech/new_AddEmployeePunishHistoryVC", RouteMeta.build(RouteType.ACTIVITY, ShopEmployeeConductRecordDetailActivity.class, "/tech/new_addemployeepunishhistoryvc", "tech", new HashMap<String, Integer>() {{put("pkid", 3); put("techId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/tech/new_employeePunishHistoryVC", RouteMeta.build(RouteType.ACTIVITY, ShopEmployeeConductRecordActivity.class, "/tech/new_employeepunishhistoryvc", "tech", new HashMap<String, Integer>() {{put("employeeName", 8); put("phoneNo", 8); put("techId", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/tech/new_employeeWorkHistoryVC", RouteMeta.build(RouteType.ACTIVITY, ShopEmployeeExperienceActivity.class, "/tech/new_employeeworkhistoryvc", "tech", new HashMap<String, Integer>() {{put("employeeName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/tech/upload_driving_license", RouteMeta.build(RouteType.ACTIVITY, ShopEmployeeDrivingLicenseCertificationActivity.class, "/tech/upload_driving_license", "tech", new HashMap<String, Integer>() {{put("name", 8); put("employeeId", 8); put("idNumber", 8); put("techIdSignature", 8); put("loadNetDrivingLicense", 0); put("techId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/tech/upload_voltage_license", RouteMeta.build(RouteType.ACTIVITY, ShopEmployeeLowVoltageCertificationActivity.class, "/tech/upload_voltage_license", "tech", new HashMap<String, Integer>() {{put("isNeedHiddenEditButton", 0); put("techIdSignature", 8); put("techId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
