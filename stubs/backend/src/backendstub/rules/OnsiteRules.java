/*
 * Rules of the backend stand-in for a store's on-site records (arrival records marked onsite, the battery service's
 * second tab of the arrival list, data/onsite.json): their queues, cards and detail, and the operations that move a record through its states
 * (500 new, 510 accepted, 520 departed, 530 working, 540 finished, 541 rejected).
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class OnsiteRules {

    private OnsiteRules() {
    }

    // ---------------------------------------------------------------- queues and cards

    /** The on-site queues (the arrival list's second tab) with the count of the shop's records in each. */
    public static JsonElement recordTab(RecordStore store, RecordStore.Request request) {
        List<JsonObject> records = recordsOf(store, request);
        JsonArray queues = new JsonArray();
        for (JsonObject queue : store.collection("onsiteQueues")) {
            int count = 0;
            for (JsonObject r : records) {
                count += inQueue(queue, r) ? 1 : 0;
            }
            JsonObject info = new JsonObject();
            info.add("key", queue.get("key"));
            info.add("name", queue.get("name"));
            info.addProperty("count", count);
            info.addProperty("showCount", String.valueOf(count));
            queues.add(info);
        }
        JsonObject tab = new JsonObject();
        tab.addProperty("headerTitle", "电瓶上门装");
        tab.add("queryInfo", queues);
        tab.addProperty("redDotNum", "0");
        return tab;
    }

    /** The badge of the battery tab (answered with the arrival tab's queues): the new on-site records not yet looked at. */
    public static String redDotNum(RecordStore store, RecordStore.Request request) {
        int count = 0;
        for (JsonObject r : recordsOf(store, request)) {
            count += "500".equals(RecordStore.string(r.get("status"))) && !r.has("seen") ? 1 : 0;
        }
        return String.valueOf(count);
    }

    /** The battery tab opened: its new records are looked at, the badge goes. */
    public static JsonElement updateRedDot(RecordStore store, RecordStore.Request request) {
        synchronized (store) {
            for (JsonObject r : recordsOf(store, request)) {
                r.addProperty("seen", true);
            }
        }
        return new JsonPrimitive(true);
    }

    /** The cards of one on-site queue, newest first, with the operations the card handles in the record's state. */
    public static JsonElement recordList(RecordStore store, RecordStore.Request request) {
        String queueKey = request.param("queueKey");
        JsonObject queue = store.findOne("onsiteQueues", "key", queueKey == null ? "ToAccept" : queueKey);
        JsonArray cards = new JsonArray();
        JsonArray ids = new JsonArray();
        List<JsonObject> records = recordsOf(store, request);
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i);
            if (queue == null || inQueue(queue, r)) {
                JsonObject card = new JsonObject();
                card.add("baseInfo", baseInfo(store, r));
                JsonArray buttons = new JsonArray();
                JsonArray more = new JsonArray();
                for (String[] op : operations(r)) {
                    // the card handles all but 完工 and 更改技师, which only the detail offers
                    if (!"FINISHED".equals(op[0]) && !"MODIFY_TECH".equals(op[0])) {
                        JsonObject button = new JsonObject();
                        button.addProperty("functionCode", op[0]);
                        button.addProperty("displayName", op[1]);
                        button.addProperty("enable", true);
                        button.addProperty("importance", op[2] == null);
                        (op[2] == null ? buttons : more).add(button);
                    }
                }
                JsonObject addRemark = new JsonObject();
                addRemark.addProperty("functionCode", "ADD_REMARK");
                addRemark.addProperty("displayName", "添加备注");
                addRemark.addProperty("enable", true);
                addRemark.addProperty("importance", false);
                more.add(addRemark);
                card.add("bottomButtons", buttons);
                card.add("moreButtons", more);
                cards.add(card);
                ids.add(RecordStore.string(r.get("recId")));
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("acceptType", acceptType(request));
        list.add("receives", cards);
        list.add("bizIds", ids);
        list.addProperty("totalCount", cards.size());
        list.addProperty("pageSize", Math.max(20, cards.size()));
        return list;
    }

    /** The detail of an on-site record (the arrival detail's answer with its onsiteRecordDetail); null for any other record. */
    public static JsonElement receiveDetail(RecordStore store, RecordStore.Request request) {
        JsonObject r = onsiteRecord(store, request.param("recId"));
        if (r == null) {
            return null;
        }
        JsonObject user = WelcomeRules.customer(store, r.get("userId"));
        JsonObject car = WelcomeRules.car(store, r.get("carId"));
        boolean open = Integer.parseInt(RecordStore.string(r.get("status"))) < 540;
        JsonObject main = new JsonObject();
        main.add("status", r.get("status"));
        main.add("inTime", r.get("createTime"));
        main.addProperty("createBy", "");
        main.add("createByAndInTime", r.get("createTime"));
        main.addProperty("receiveType", 0);
        main.addProperty("userType", "1普通");
        main.add("userProfile", new JsonArray());
        main.addProperty("narration", "");
        main.addProperty("lock", !open);
        main.addProperty("lockMessage", open ? "" : "上门服务已结束");
        JsonObject userInfo = new JsonObject();
        if (user != null) {
            userInfo.add("userId", user.get("userId"));
            userInfo.add("userName", user.get("userName"));
            userInfo.add("userTel", user.get("userTel"));
            userInfo.addProperty("userMaskTel", WelcomeRules.mask(RecordStore.string(user.get("userTel"))));
        }
        JsonObject carInfo = car == null ? new JsonObject() : car.deepCopy();
        carInfo.add("carType", carInfo.get("vehicle"));
        JsonObject onsite = new JsonObject();
        onsite.add("orderId", r.get("orderId"));
        onsite.addProperty("techName", techName(r));
        onsite.add("address", r.get("address"));
        onsite.add("addressShow", r.get("addressShow"));
        onsite.add("expectDate", r.get("expectDate"));
        onsite.add("expectTime", r.get("expectTime"));
        onsite.addProperty("expectDesc", "");
        onsite.addProperty("acceptType", acceptType(request));
        onsite.addProperty("isTodayOrder", WelcomeRules.today().equals(RecordStore.string(r.get("expectDate"))));
        onsite.add("serviceName", r.get("serviceName"));
        onsite.addProperty("serviceFlowMsg", flowMessage(RecordStore.string(r.get("status"))));
        onsite.addProperty("serviceFlowUrl", "");
        onsite.add("remarkList", r.getAsJsonArray("remarkList").size() == 0 ? null : r.get("remarkList"));
        JsonArray bottom = new JsonArray();
        for (String[] op : operations(r)) {
            JsonObject option = new JsonObject();
            option.addProperty("functionCode", op[0]);
            option.addProperty("displayName", op[1]);
            option.addProperty("optionStatus", "usable");
            option.addProperty("disableMessage", "");
            option.addProperty("folded", op[2] != null);
            bottom.add(option);
        }
        JsonObject detail = new JsonObject();
        detail.add("shopReceiveMain", main);
        detail.add("userInfo", userInfo);
        detail.add("carInfo", carInfo);
        detail.add("relationOrderIds", new JsonArray());
        detail.addProperty("bayNumberEditOrder", false);
        detail.addProperty("bayNumberEditCarModel", false);
        detail.addProperty("workPlace", "上门服务");
        detail.add("onsiteRecordDetail", onsite);
        detail.add("middleOperationIcon", new JsonArray());
        detail.add("bottomOperationButton", bottom);
        detail.add("maintainImage", new JsonArray());
        return detail;
    }

    /**
     * The operations of a record's state, {code, name, folded or null}: new, 接单 and 拒绝接待; accepted, 出发 (a
     * Flutter page), 到达, 更改技师 and 拒绝接待; departed, 到达 and 更改技师; working, 完工; over, none.
     */
    private static List<String[]> operations(JsonObject r) {
        List<String[]> ops = new ArrayList<>();
        switch (RecordStore.string(r.get("status"))) {
            case "500":
                ops.add(new String[]{"ACCEPT_ORDER", "接单", null});
                ops.add(new String[]{"SUBMIT_REJECT", "拒绝接待", "folded"});
                break;
            case "510":
                ops.add(new String[]{"DEPARTURE", "出发", null});
                ops.add(new String[]{"ARRIVED", "到达", null});
                ops.add(new String[]{"MODIFY_TECH", "更改技师", null});
                ops.add(new String[]{"SUBMIT_REJECT", "拒绝接待", "folded"});
                break;
            case "520":
                ops.add(new String[]{"ARRIVED", "到达", null});
                ops.add(new String[]{"MODIFY_TECH", "更改技师", null});
                break;
            case "530":
                ops.add(new String[]{"FINISHED", "完工", null});
                break;
            default:
                break;
        }
        return ops;
    }

    // ---------------------------------------------------------------- operations

    /** 接单: a new record is accepted, by the technicians chosen (a manager's) or by the technician who asks. */
    public static JsonElement acceptOrder(RecordStore store, RecordStore.Request request) {
        JsonObject r = record(store, request, "500", "该上门服务已被接单");
        JsonArray technicians = technicians(store, request);
        if (technicians.size() == 0) {
            JsonObject tech = store.findOne("dispatchTechnicians", "employeeId", RecordStore.string(request.session.get("employeeId")));
            if (tech == null) {
                throw new RecordStore.Refused("请选择接单技师");
            }
            technicians.add(technician(tech));
        }
        r.add("technicians", technicians);
        return move(store, r, "510");
    }

    /** 出发 (after the Flutter page): the accepted record's technician sets out. */
    public static JsonElement depart(RecordStore store, RecordStore.Request request) {
        JsonObject r = record(store, request, "510", "当前状态不能出发");
        return move(store, r, "520");
    }

    /** 到达: the technician is at the customer's car, accepted or on the way; the service starts. */
    public static JsonElement arrive(RecordStore store, RecordStore.Request request) {
        JsonObject r = record(store, request, "510,520", "当前状态不能到达");
        r.addProperty("arriveTime", now());
        r.addProperty("latitude", RecordStore.string(request.params.get("latitude")));
        r.addProperty("longitude", RecordStore.string(request.params.get("longitude")));
        return move(store, r, "530");
    }

    /** 完工: the service in work is finished. */
    public static JsonElement finishOrder(RecordStore store, RecordStore.Request request) {
        JsonObject r = record(store, request, "530", "技师未到达，不能完工");
        r.addProperty("finishTime", now());
        return move(store, r, "540");
    }

    /** 拒绝接待 with a reason of the list: a record not yet on its way is rejected. */
    public static JsonElement submitFeedback(RecordStore store, RecordStore.Request request) {
        JsonObject r = record(store, request, "500,510", "技师已出发，不能拒绝接待");
        String code = request.param("feedbackCode");
        if (store.findOne("onsiteFeedbackReasons", "feedbackCode", code) == null) {
            throw new RecordStore.Refused("请选择原因");
        }
        r.addProperty("feedbackCode", code);
        return move(store, r, "541");
    }

    /** 添加备注: the remark is kept first in the record's remarks with who wrote it; the answer is its time in seconds. */
    public static JsonElement submitRemark(RecordStore store, RecordStore.Request request) {
        JsonObject r = record(store, request, "500,510,520,530,540,541,542", "");
        String text = request.param("remark");
        if (text == null || text.trim().isEmpty()) {
            throw new RecordStore.Refused("备注内容不能为空");
        }
        Date now = new Date();
        JsonObject remark = new JsonObject();
        remark.addProperty("remarkTime", new SimpleDateFormat("HH:mm yyyy-MM-dd").format(now));
        remark.addProperty("remark", text);
        remark.addProperty("employeeName", RecordStore.string(request.session.get("name")));
        remark.addProperty("employeeId", RecordStore.string(request.session.get("employeeId")));
        synchronized (store) {
            JsonArray remarks = new JsonArray();
            remarks.add(remark);
            remarks.addAll(r.getAsJsonArray("remarkList"));
            r.add("remarkList", remarks);
        }
        return new JsonPrimitive(String.valueOf(now.getTime() / 1000));
    }

    /** The store's technicians on duty for 接单 or 更改技师, those on the record checked (operationList). */
    public static JsonElement availableTechnicians(RecordStore store, RecordStore.Request request) {
        JsonObject r = null;
        for (JsonObject o : store.where("receives", "orderId", request.param("orderId"))) {
            r = o.has("onsite") ? o : r;
        }
        List<String> assigned = new ArrayList<>();
        if (r != null) {
            for (JsonElement t : r.getAsJsonArray("technicians")) {
                assigned.add(RecordStore.string(t.getAsJsonObject().get("employeeId")));
            }
        }
        JsonArray employees = new JsonArray();
        JsonArray operationList = new JsonArray();
        for (JsonObject tech : store.where("dispatchTechnicians", "shopId", RecordStore.string(request.session.get("shopId")))) {
            boolean onDuty = !"off".equals(RecordStore.string(tech.get("duty")));
            JsonObject employee = tech.deepCopy();
            employee.addProperty("editable", onDuty);
            employee.addProperty("isCanSelect", onDuty);
            employee.addProperty("workStatusName", onDuty ? "在岗" : "休假");
            employee.addProperty("tips", onDuty ? "" : RecordStore.string(tech.get("employeeName")) + "今日休假，不能接单");
            employee.addProperty("checked", assigned.contains(RecordStore.string(tech.get("employeeId"))));
            employees.add(employee);
        }
        for (String id : assigned) {
            operationList.add(Integer.parseInt(id));
        }
        JsonObject answer = new JsonObject();
        answer.add("employeeList", employees);
        answer.add("operationList", operationList);
        return answer;
    }

    /** 更改技师: an accepted record, not yet arrived, gets the technicians chosen. */
    public static JsonElement changeTechnicians(RecordStore store, RecordStore.Request request) {
        JsonObject r = record(store, request, "510,520", "技师已到达，不能更改技师");
        JsonArray technicians = technicians(store, request);
        if (technicians.size() == 0) {
            throw new RecordStore.Refused("请至少选择一位技师");
        }
        r.add("technicians", technicians);
        return new JsonPrimitive(queueKey(store, RecordStore.string(r.get("status"))));
    }

    // ---------------------------------------------------------------- helpers

    /** The shop's on-site records (the arrival records marked onsite), in their order; a search keeps those it finds. */
    private static List<JsonObject> recordsOf(RecordStore store, RecordStore.Request request) {
        JsonElement condition = request.params.get("searchCondition");
        String keyword = condition != null && condition.isJsonObject()
                && "Search".equals(RecordStore.string(condition.getAsJsonObject().get("type")))
                ? RecordStore.string(condition.getAsJsonObject().get("value")) : null;
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : store.where("receives", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (r.has("onsite") && (keyword == null || found(store, r, keyword))) {
                records.add(r);
            }
        }
        return records;
    }

    /** Whether the keyword is the record's number or part of its plate, customer's name or mobile. */
    private static boolean found(RecordStore store, JsonObject r, String keyword) {
        JsonObject user = WelcomeRules.customer(store, r.get("userId"));
        JsonObject car = WelcomeRules.car(store, r.get("carId"));
        return !keyword.isEmpty() && (RecordStore.string(r.get("recId")).equals(keyword)
                || car != null && RecordStore.string(car.get("carPlate")).contains(keyword)
                || user != null && (RecordStore.string(user.get("userName")).contains(keyword)
                || RecordStore.string(user.get("userTel")).contains(keyword)));
    }

    /** The on-site record of the id; null for an arrival of the shop's own. */
    private static JsonObject onsiteRecord(RecordStore store, String recId) {
        JsonObject r = store.findOne("receives", "recId", recId);
        return r != null && r.has("onsite") ? r : null;
    }

    private static boolean inQueue(JsonObject queue, JsonObject r) {
        return queue.getAsJsonArray("statuses").contains(r.get("status"));
    }

    /** The record the request names, of the shop, in one of the states (comma-separated); refused otherwise. */
    private static JsonObject record(RecordStore store, RecordStore.Request request, String states, String refusal) {
        JsonObject r = onsiteRecord(store, request.param("recId"));
        if (r == null || !RecordStore.string(r.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("上门服务记录不存在");
        }
        if (!("," + states + ",").contains("," + RecordStore.string(r.get("status")) + ",")) {
            throw new RecordStore.Refused(refusal);
        }
        return r;
    }

    /** Moves the record to the state; the answer is the queue key the record is now in. */
    private static JsonElement move(RecordStore store, JsonObject r, String status) {
        synchronized (store) {
            r.addProperty("status", status);
        }
        return new JsonPrimitive(queueKey(store, status));
    }

    private static String queueKey(RecordStore store, String status) {
        for (JsonObject queue : store.collection("onsiteQueues")) {
            if (queue.getAsJsonArray("statuses").contains(new JsonPrimitive(status))) {
                return RecordStore.string(queue.get("key"));
            }
        }
        return "";
    }

    /** The technicians the request chose (employeeList), each one of the shop's. */
    private static JsonArray technicians(RecordStore store, RecordStore.Request request) {
        JsonArray chosen = new JsonArray();
        JsonElement list = request.params.get("employeeList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String id = RecordStore.string(e.getAsJsonObject().get("employeeId"));
                JsonObject tech = store.findOne("dispatchTechnicians", "employeeId", id);
                if (tech == null || !RecordStore.string(tech.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                    throw new RecordStore.Refused("技师不属于本门店");
                }
                chosen.add(technician(tech));
            }
        }
        return chosen;
    }

    private static JsonObject technician(JsonObject tech) {
        JsonObject t = new JsonObject();
        t.add("employeeId", tech.get("employeeId"));
        t.add("employeeName", tech.get("employeeName"));
        return t;
    }

    private static String techName(JsonObject r) {
        StringBuilder names = new StringBuilder();
        for (JsonElement t : r.getAsJsonArray("technicians")) {
            names.append(names.length() == 0 ? "" : "、").append(RecordStore.string(t.getAsJsonObject().get("employeeName")));
        }
        return names.toString();
    }

    /** 技师可见工单 (1) for a technician, who accepts himself; 经理可见工单 (2) for a manager, who chooses technicians. */
    private static String acceptType(RecordStore.Request request) {
        return "0".equals(RecordStore.string(request.session.get("techId"))) ? "2" : "1";
    }

    private static JsonObject baseInfo(RecordStore store, JsonObject r) {
        JsonObject user = WelcomeRules.customer(store, r.get("userId"));
        JsonObject car = WelcomeRules.car(store, r.get("carId"));
        JsonObject base = new JsonObject();
        base.addProperty("recId", RecordStore.string(r.get("recId")));
        base.add("orderId", r.get("orderId"));
        base.add("shopId", r.get("shopId"));
        base.add("recStatus", r.get("status"));
        base.addProperty("showDetail", true);
        base.add("userId", r.get("userId"));
        base.add("carId", r.get("carId"));
        if (user != null) {
            base.add("userName", user.get("userName"));
            base.add("userTel", user.get("userTel"));
        }
        if (car != null) {
            base.add("carPlate", car.get("carPlate"));
            base.add("carType", car.get("vehicle"));
            base.add("carBrandUrl", car.get("brandUrl"));
        }
        base.add("serviceName", r.get("serviceName"));
        base.addProperty("techName", techName(r));
        base.add("address", r.get("address"));
        base.add("addressShow", r.get("addressShow"));
        base.add("expectDate", r.get("expectDate"));
        base.add("expectTime", r.get("expectTime"));
        base.addProperty("isTodayOrder", WelcomeRules.today().equals(RecordStore.string(r.get("expectDate"))));
        base.addProperty("arriveTime", r.has("arriveTime") ? RecordStore.string(r.get("arriveTime")) : "");
        base.addProperty("statusDesc", "530".equals(RecordStore.string(r.get("status"))) ? "服务中" : "");
        JsonArray remarks = r.getAsJsonArray("remarkList");
        base.addProperty("remark", remarks.size() == 0 ? "" : RecordStore.string(remarks.get(0).getAsJsonObject().get("remark")));
        return base;
    }

    /** The notice bar of the detail: what the state asks of the technician. */
    private static String flowMessage(String status) {
        switch (status) {
            case "500":
                return "新的上门服务，请尽快接单";
            case "510":
                return "已接单，请按预约时间出发";
            case "520":
                return "技师已出发，到达后请点击到达";
            case "530":
                return "服务中，完成后请点击完工";
            default:
                return "上门服务已结束";
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
