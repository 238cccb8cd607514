/*
 * Part of the backend stand-in (see BackendServer): the reception part's rules beside WelcomeRules, for what
 * the reservation, pick-up / delivery and welcome screens offer from the records (data/reception.json).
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

public final class ReceptionRules {

    private ReceptionRules() {
    }

    // ---------------------------------------------------------------- reservations and the customer's orders
    // A reservation keeps the numbers of the orders it is made for ("orderIds"). A customer's order may be
    // reserved while it is paid and not yet in an arrival (no recId), and by one open reservation at a time.

    /** The reservation type that a film order needs (the code's pasteFilmTypeKey). */
    static final String PASTE_FILM = "PasteFilm";

    /** The detail's order sections: its reserved orders, the customer's orders still to reserve, whether they can change. */
    static void addReserveOrders(RecordStore store, JsonObject r, JsonObject detail, boolean editable) {
        List<JsonObject> reserved = new ArrayList<>();
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject order : reservableOrders(store, r.get("userId"), r)) {
            (orderIds(r).contains(RecordStore.string(order.get("orderNo"))) ? reserved : waiting).add(order);
        }
        detail.addProperty("showOrder", r.has("userId") && !(reserved.isEmpty() && waiting.isEmpty()));
        detail.addProperty("canEditOrder", editable);
        detail.add("reserveOrder", orderList(store, reserved));
        detail.add("waitingReservedOrder", orderList(store, waiting));
        detail.add("waitingReservedTireTakeOrder", orderList(store, new ArrayList<>()));
    }

    /** The customer's orders no open reservation holds yet, as the order sections read them. */
    static JsonObject waitingOrders(RecordStore store, JsonElement userId) {
        return orderList(store, userId == null ? new ArrayList<>() : reservableOrders(store, userId, null));
    }

    /**
     * Checks the orders a new or changed reservation is made for against the records: an order the customer
     * does not have, or one another open reservation holds, is refused; a film order needs the film type
     * (status 10003 with 贴膜); goods that reach the shop after the reserved day need another time (status 10001
     * with 修改时间). Answers the status the code reads, or null when the orders fit.
     */
    static JsonObject checkReserveOrders(RecordStore store, RecordStore.Request request, JsonObject r, JsonElement userId,
                                         String reserveType, String time) {
        List<String> chosen = chosenOrders(request);
        List<JsonObject> orders = new ArrayList<>();
        for (String orderNo : chosen) {
            JsonObject found = null;
            for (JsonObject order : reservableOrders(store, userId, r)) {
                found = orderNo.equals(RecordStore.string(order.get("orderNo"))) ? order : found;
            }
            if (found == null) {
                throw new RecordStore.Refused("订单" + orderNo + "不能预约");
            }
            orders.add(found);
        }
        for (JsonObject order : orders) {
            if ("贴膜".equals(RecordStore.string(order.get("orderType"))) && !PASTE_FILM.equals(reserveType)) {
                JsonObject answer = operate(10003, "订单含贴膜服务", "订单" + RecordStore.string(order.get("orderNo"))
                        + "为贴膜订单，请选择贴膜预约类型", button("贴膜", "RESERVE_PASTE_FILM"), button("取消", "CANCEL"));
                answer.addProperty("popupType", "dialog");
                return answer;
            }
        }
        for (JsonObject order : orders) {
            String arrives = goodsArriveDate(order);
            if (!arrives.isEmpty() && time.substring(0, 10).compareTo(arrives) < 0) {
                return operate(10001, "商品尚未到店", "订单" + RecordStore.string(order.get("orderNo")) + "的商品预计"
                        + arrives + "到店，请修改预约时间", button("修改时间", "MODIFY_RESERVE_TIME"), button("知道了", "CANCEL"));
            }
        }
        return null;
    }

    /** The order numbers the request chose (orderIds), as the records keep them. */
    static List<String> chosenOrders(RecordStore.Request request) {
        List<String> chosen = new ArrayList<>();
        JsonElement ids = request.params.get("orderIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                chosen.add(RecordStore.string(id));
            }
        }
        return chosen;
    }

    /** Keeps the chosen orders on the reservation; answers the history lines of what changed. */
    static List<String> keepOrders(JsonObject r, List<String> chosen) {
        List<String> before = orderIds(r);
        List<String> lines = new ArrayList<>();
        for (String orderNo : chosen) {
            if (!before.contains(orderNo)) {
                lines.add("预约订单：" + orderNo);
            }
        }
        for (String orderNo : before) {
            if (!chosen.contains(orderNo)) {
                lines.add("取消预约订单：" + orderNo);
            }
        }
        JsonArray ids = new JsonArray();
        chosen.forEach(ids::add);
        r.add("orderIds", ids);
        return lines;
    }

    /** The reasons a reservation is cancelled for, as the arrival list's 取消预约 offers them. */
    public static JsonElement reserveCancelReasons(RecordStore store, RecordStore.Request request) {
        JsonArray reasons = new JsonArray();
        for (JsonObject reason : store.collection("reserveCancelReasons")) {
            reasons.add(reason.deepCopy());
        }
        return reasons;
    }

    /**
     * 取消预约 from the arrival list: the store's reservation is cancelled with its reason; the customer who came
     * for it and still waits leaves the queue with it (his arrival closed, the reason kept).
     */
    public static JsonElement arrivalReserveCancel(RecordStore store, RecordStore.Request request) {
        JsonObject r = store.findOne("reservations", "reserveId", request.param("reserveId"));
        if (r == null || !RecordStore.string(r.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("预约不存在");
        }
        if ("3Closed".equals(RecordStore.string(r.get("status")))) {
            throw new RecordStore.Refused("预约已取消，不能重复取消");
        }
        String remark = RecordStore.string(request.params.get("remark"));
        JsonObject arrival = r.has("receiveId") ? store.findOne("receives", "recId", RecordStore.string(r.get("receiveId"))) : null;
        if (arrival != null) {
            if (!"0New".equals(RecordStore.string(arrival.get("status")))) {
                throw new RecordStore.Refused("车辆已接车，不能取消预约");
            }
            arrival.addProperty("status", "3Closed");
            arrival.addProperty("cancelReason", "取消预约：" + remark);
        }
        r.addProperty("status", "3Closed");
        record(r, "取消预约", request.session.get("name"), List.of("取消原因：" + remark));
        return new JsonPrimitive(true);
    }

    /** Adds a row to the reservation's history, in the fields the history list reads. */
    static void record(JsonObject r, String optType, JsonElement operator, List<String> detail) {
        JsonObject step = new JsonObject();
        step.addProperty("optType", optType);
        step.add("operator", operator);
        step.addProperty("optTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonArray lines = new JsonArray();
        detail.forEach(lines::add);
        step.add("detail", lines);
        if (!r.has("history")) {
            r.add("history", new JsonArray());
        }
        r.getAsJsonArray("history").add(step);
    }

    private static List<String> orderIds(JsonObject r) {
        List<String> ids = new ArrayList<>();
        if (r != null && r.has("orderIds") && r.get("orderIds").isJsonArray()) {
            for (JsonElement id : r.getAsJsonArray("orderIds")) {
                ids.add(RecordStore.string(id));
            }
        }
        return ids;
    }

    /** The customer's paid orders not yet in an arrival that no open reservation but r holds. */
    private static List<JsonObject> reservableOrders(RecordStore store, JsonElement userId, JsonObject r) {
        List<JsonObject> found = new ArrayList<>();
        if (userId == null || userId.isJsonNull()) {
            return found;
        }
        List<String> held = new ArrayList<>();
        for (JsonObject other : store.collection("reservations")) {
            if (other != r && !"3Closed".equals(RecordStore.string(other.get("status")))) {
                held.addAll(orderIds(other));
            }
        }
        for (JsonObject order : store.where("customerOrders", "userId", RecordStore.string(userId))) {
            if ("Paid".equals(RecordStore.string(order.get("status"))) && RecordStore.string(order.get("recId")).isEmpty()
                    && !order.has("washMachine") && !held.contains(RecordStore.string(order.get("orderNo")))) {
                found.add(order);
            }
        }
        return found;
    }

    private static JsonObject orderList(RecordStore store, List<JsonObject> orders) {
        JsonArray list = new JsonArray();
        double amount = 0;
        for (JsonObject order : orders) {
            JsonObject row = new JsonObject();
            row.add("orderNo", order.get("orderNo"));
            row.add("orderAmount", order.get("sumMoney"));
            JsonObject car = WelcomeRules.car(store, order.get("carId"));
            row.addProperty("carType", car == null ? "" : RecordStore.string(car.get("vehicle")) + " " + RecordStore.string(car.get("salesName")));
            JsonArray products = new JsonArray();
            JsonObject product = new JsonObject();
            product.add("name", order.has("productName") ? order.get("productName") : order.get("orderType"));
            product.addProperty("count", RecordStore.string(order.get("sumNum")));
            products.add(product);
            row.add("productList", products);
            row.addProperty("canBind", true);
            row.add("tags", new JsonArray());
            row.addProperty("currency", "");
            list.add(row);
            try {
                amount += Double.parseDouble(RecordStore.string(order.get("sumMoney")));
            } catch (NumberFormatException ignored) {
                // an order without an amount adds nothing
            }
        }
        JsonObject section = new JsonObject();
        section.addProperty("orderCount", "共" + orders.size() + "单");
        section.addProperty("orderAmount", String.format("%.2f", amount));
        section.addProperty("currency", "");
        section.add("waitingReservedList", list);
        return section;
    }

    /** The day the order's goods reach the shop: goodsArriveInDays after the day the backend runs; "" if in stock. */
    private static String goodsArriveDate(JsonObject order) {
        if (!order.has("goodsArriveInDays")) {
            return "";
        }
        return java.time.LocalDate.now().plusDays(order.get("goodsArriveInDays").getAsInt()).toString();
    }

    private static JsonObject operate(int status, String title, String content, JsonObject... buttons) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("title", title);
        answer.addProperty("content", content);
        JsonArray list = new JsonArray();
        for (JsonObject b : buttons) {
            list.add(b);
        }
        answer.add("bottomOperationButtons", list);
        return answer;
    }

    private static JsonObject button(String name, String code) {
        JsonObject button = new JsonObject();
        button.addProperty("buttonName", name);
        button.addProperty("functionCode", code);
        return button;
    }

    // ---------------------------------------------------------------- the customer's rights

    /** The customer's rights (vipRights), by the card that gives them (vipCards). */
    static JsonArray userPermission(RecordStore store, JsonElement userId) {
        JsonArray cards = new JsonArray();
        for (JsonObject card : store.collection("vipCards")) {
            JsonArray rights = new JsonArray();
            for (JsonObject right : store.where("vipRights", "userId", RecordStore.string(userId))) {
                if (card.get("vipType").equals(right.get("vipType"))) {
                    JsonObject detail = new JsonObject();
                    detail.add("name", right.get("name"));
                    detail.add("description", right.get("description"));
                    detail.add("lightImage", right.get("lightImage"));
                    rights.add(detail);
                }
            }
            if (rights.size() > 0) {
                JsonObject model = new JsonObject();
                model.add("description", card.get("name"));
                model.add("memberCardId", card.get("memberCardId"));
                model.add("permissionDetails", rights);
                cards.add(model);
            }
        }
        return cards;
    }

    // ---------------------------------------------------------------- picking up and delivering cars
    // The step's buttons (takeSendSteps) are fitted to the task: a pick-up farther than the shop's range
    // cannot be accepted; a car at the shop has its arrival created, then seen and pre-checked; the times are
    // changed while the car is not on its way; a task's driver is the technician chosen for it.

    /** The buttons the task's step offers the task as it is now. */
    static JsonArray takeSendButtons(RecordStore store, RecordStore.Request request, JsonObject task, JsonObject step) {
        JsonArray buttons = new JsonArray();
        JsonObject arrival = taskArrival(store, task);
        for (JsonElement b : step.getAsJsonArray("buttons")) {
            JsonObject button = b.getAsJsonObject().deepCopy();
            String code = RecordStore.string(button.get("code"));
            if ("ACCEPT".equals(code) && outOfRange(store, request, task)) {
                button.addProperty("code", "CAN_NOT_ACCEPT");
                button.addProperty("name", "不能接单");
                button.addProperty("dialogMsg", "该任务距门店" + RecordStore.string(task.get("distanceToShop")) + "公里，超出门店取送车范围（"
                        + RecordStore.string(serviceArea(store, request).get("rangeKm")) + "公里），不能接单");
                button.remove("status");
            }
            if ("CREATE_RECEIVE".equals(code) && arrival != null
                    || ("SEE_RECEIVE".equals(code) || "DO_FIRST_CHECK".equals(code)) && arrival == null
                    || "EDIT_TIME".equals(code) && pairedTask(store, request, task) == null) {
                continue;
            }
            buttons.add(button);
        }
        return buttons;
    }

    /** After a step's button moved the task: keeps the technician chosen for taking or sending the car. */
    static void takeSendOperated(RecordStore store, JsonObject task, JsonObject button, RecordStore.Request request) {
        if ("AT_SHOP".equals(RecordStore.string(button.get("status")))) {
            task.addProperty("atShopTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        }
        if (!needsTechnician(button)) {
            return;
        }
        JsonObject driver = new JsonObject();
        JsonElement extend = request.params.get("parameterExtend");
        if (extend != null && extend.isJsonArray()) {
            for (JsonElement e : extend.getAsJsonArray()) {
                driver.add(RecordStore.string(e.getAsJsonObject().get("name")), e.getAsJsonObject().get("value"));
            }
        }
        JsonObject tech = store.findOne("dispatchTechnicians", "employeeId", RecordStore.string(driver.get("techUserId")));
        if (tech == null || !"on".equals(RecordStore.string(tech.get("duty")))) {
            throw new RecordStore.Refused("请选择在岗技师");
        }
        task.add("techUserId", tech.get("employeeId"));
    }

    /** Whether the button needs the technician (the step's TAKE_CAR / SEND_CAR). */
    static boolean needsTechnician(JsonObject button) {
        String code = RecordStore.string(button.get("code"));
        return "TAKE_CAR".equals(code) || "SEND_CAR".equals(code);
    }

    /** The detail's timeline (taskPoints), the drivers and the arrival the task's car came in with. */
    static void addTaskDetail(RecordStore store, RecordStore.Request request, JsonObject task, JsonObject card) {
        JsonObject pair = pairedTask(store, request, task);
        JsonArray points = new JsonArray();
        for (JsonObject t : pair == null ? List.of(task) : List.of(task, pair)) {
            JsonObject point = new JsonObject();
            point.addProperty("name", t.get("taskType").getAsInt() == 1 ? "上门取车时间" : "送车上门时间");
            point.addProperty("value", taskTime(t));
            point.add("taskId", task.get("taskId"));
            point.addProperty("showEdit", pair != null && timeEditable(store, task) && timeEditable(store, pair));
            points.add(point);
        }
        card.add("taskPoints", points);
        for (JsonObject t : pair == null ? List.of(task) : List.of(task, pair)) {
            JsonObject tech = t.has("techUserId") ? store.findOne("dispatchTechnicians", "employeeId", RecordStore.string(t.get("techUserId"))) : null;
            if (tech != null) {
                JsonObject driver = new JsonObject();
                driver.add("name", tech.get("employeeName"));
                driver.add("phone", tech.get("mobile"));
                driver.addProperty("typeName", t.get("taskType").getAsInt() == 1 ? "取车技师" : "送车技师");
                card.add(t.get("taskType").getAsInt() == 1 ? "takeUser" : "sendUser", driver);
            }
        }
        JsonObject arrival = taskArrival(store, task);
        if (arrival != null) {
            JsonObject rec = new JsonObject();
            rec.addProperty("recId", RecordStore.string(arrival.get("recId")));
            rec.add("taskId", task.get("taskId"));
            rec.add("statusName", arrival.has("statusName") ? arrival.get("statusName") : arrival.get("status"));
            card.add("recInfo", rec);
        }
    }

    /**
     * A card on the board shows one or two buttons (the card lays out no more): the step's first and 详情, which
     * opens the task's detail (its timeline, drivers, arrival). The detail screen offers all of the step's buttons.
     */
    static void addBoardButtons(JsonObject task, JsonObject card) {
        JsonArray buttons = card.getAsJsonArray("buttons");
        while (buttons.size() > 1) {
            buttons.remove(buttons.size() - 1);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("code", "DETAIL");
        detail.addProperty("name", "详情");
        detail.add("taskId", task.get("taskId"));
        card.getAsJsonArray("buttons").add(detail);
    }

    /** The times of the task and the one paired with it (the pick-up, type 2 here, and the delivery, type 3). */
    public static JsonElement takeSendTimes(RecordStore store, RecordStore.Request request) {
        JsonObject task = takeSendTask(store, request, request.param("taskId"));
        JsonObject pair = pairedTask(store, request, task);
        if (pair == null) {
            throw new RecordStore.Refused("该任务没有对应的取车或送车任务");
        }
        JsonArray times = new JsonArray();
        for (JsonObject t : List.of(task, pair)) {
            JsonObject time = new JsonObject();
            time.addProperty("taskId", RecordStore.string(t.get("taskId")));
            time.addProperty("taskType", t.get("taskType").getAsInt() == 1 ? 2 : 3);
            time.add("status", store.findOne("takeSendSteps", "status", RecordStore.string(t.get("status"))).get("name"));
            time.addProperty("time", taskTime(t));
            time.addProperty("edit", timeEditable(store, t));
            times.add(time);
        }
        return times;
    }

    /**
     * The shop's hours over the next three days for taking (type take) or delivering (type send) the task's car:
     * an hour already given to another of the shop's tasks of the same kind is busy; a delivery starts after the pick-up.
     */
    public static JsonElement takeSendTimeOptions(RecordStore store, RecordStore.Request request) {
        JsonObject task = takeSendTask(store, request, request.param("taskId"));
        int kind = "send".equals(request.param("type")) ? 2 : 1;
        String after = WelcomeRules.nonNull(request.param("startTime"));
        JsonArray days = new JsonArray();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (int i = 0; i < 3; i++) {
            java.time.LocalDate day = today.plusDays(i);
            JsonArray periods = new JsonArray();
            for (JsonElement h : WelcomeRules.setting(store, request, "reserveHours").getAsJsonArray()) {
                String hour = h.getAsString();
                String at = day + " " + hour;
                boolean busy = false;
                for (JsonObject other : takeSendTasks(store, request)) {
                    busy |= other != task && other.get("taskType").getAsInt() == kind && at.equals(taskTime(other));
                }
                JsonObject period = new JsonObject();
                period.addProperty("startTime", hour);
                period.addProperty("endTime", String.format("%02d:00", Integer.parseInt(hour.substring(0, 2)) + 1));
                boolean past = at.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) <= 0;
                period.addProperty("busyType", busy || past || at.compareTo(after) <= 0 && !after.isEmpty() ? 1 : 0);
                periods.add(period);
            }
            JsonObject date = new JsonObject();
            date.addProperty("yearDate", day.toString());
            date.addProperty("weekDay", "周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1));
            date.add("timePeriodList", periods);
            days.add(date);
        }
        return days;
    }

    /** Moves the pick-up and the delivery to the times chosen: each while it can still change, the delivery after the pick-up. */
    public static JsonElement takeSendUpdateTimes(RecordStore store, RecordStore.Request request) {
        JsonObject take = takeSendTask(store, request, request.param("takeTaskId"));
        JsonObject send = takeSendTask(store, request, request.param("sendTaskId"));
        if (pairedTask(store, request, take) != send) {
            throw new RecordStore.Refused("取车和送车任务不对应");
        }
        String takeTime = WelcomeRules.nonNull(request.param("takeTime"));
        String sendTime = WelcomeRules.nonNull(request.param("sendTime"));
        if (!takeTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") || !sendTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
            throw new RecordStore.Refused("请选取上门取送车时间");
        }
        if (sendTime.compareTo(takeTime) <= 0) {
            throw new RecordStore.Refused("送车时间不得早于取车时间");
        }
        for (JsonObject t : List.of(take, send)) {
            String wanted = t == take ? takeTime : sendTime;
            if (!wanted.equals(taskTime(t)) && !timeEditable(store, t)) {
                throw new RecordStore.Refused("车辆已在路上，不能修改时间");
            }
        }
        take.addProperty("date", takeTime.substring(0, 10));
        take.addProperty("hour", takeTime.substring(11));
        send.addProperty("date", sendTime.substring(0, 10));
        send.addProperty("hour", sendTime.substring(11));
        return new JsonPrimitive(true);
    }

    /**
     * Ends the pick-up with the arrival its car came in with: none yet is refused (the screen then creates it),
     * one still open answers false, a finished one binds it.
     */
    public static JsonElement finishTakeAndBindArrival(RecordStore store, RecordStore.Request request) {
        JsonObject task = takeSendTask(store, request, request.param("taskId"));
        JsonObject arrival = taskArrival(store, task);
        if (arrival == null) {
            throw new RecordStore.Refused("该任务还没有到店记录");
        }
        return new JsonPrimitive(List.of("9Finished", "3Closed").contains(RecordStore.string(arrival.get("status"))));
    }

    /** The shop's technicians on duty who can take or deliver the task's car, and what each is doing. */
    public static JsonElement takeSendTechnicians(RecordStore store, RecordStore.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject tech : store.where("dispatchTechnicians", "shopId", RecordStore.string(request.session.get("shopId")))) {
            String doing = "空闲";
            for (JsonObject t : takeSendTasks(store, request)) {
                if (RecordStore.string(tech.get("employeeId")).equals(RecordStore.string(t.get("techUserId")))
                        && "START".equals(RecordStore.string(store.findOne("takeSendSteps", "status", RecordStore.string(t.get("status"))).get("queue")))) {
                    doing = (t.get("taskType").getAsInt() == 1 ? "取车中 " : "送车中 ") + RecordStore.string(t.get("bizId"));
                }
            }
            boolean onDuty = "on".equals(RecordStore.string(tech.get("duty")));
            JsonObject row = new JsonObject();
            row.add("employeeId", tech.get("employeeId"));
            row.add("employeeName", tech.get("employeeName"));
            row.add("mobile", tech.get("mobile"));
            row.addProperty("editable", onDuty);
            row.addProperty("canSelect", onDuty);
            row.addProperty("workStatusName", onDuty ? doing : "不在岗");
            if (!onDuty) {
                row.addProperty("tips", RecordStore.string(tech.get("employeeName")) + "不在岗，不能派去取送车");
            }
            row.add("tags", new JsonArray());
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("employeeList", list);
        return answer;
    }

    private static boolean outOfRange(RecordStore store, RecordStore.Request request, JsonObject task) {
        JsonObject area = serviceArea(store, request);
        return area != null && Double.parseDouble(RecordStore.string(task.get("distanceToShop"))) > area.get("rangeKm").getAsDouble();
    }

    /** How far from the shop its technicians take and deliver cars (takeSendAreas). */
    private static JsonObject serviceArea(RecordStore store, RecordStore.Request request) {
        return store.findOne("takeSendAreas", "shopId", RecordStore.string(request.session.get("shopId")));
    }

    /** A time can change while the car is not on its way: a pick-up until a technician has set off, a delivery until it leaves. */
    private static boolean timeEditable(RecordStore store, JsonObject task) {
        return List.of("WAIT_ACCEPT", "ACCEPTED", "WAIT_SEND").contains(RecordStore.string(task.get("status")));
    }

    private static String taskTime(JsonObject task) {
        return RecordStore.string(task.get("date")) + " " + RecordStore.string(task.get("hour"));
    }

    /** The pick-up and the delivery of one car for one customer (the same pairNo). */
    private static JsonObject pairedTask(RecordStore store, RecordStore.Request request, JsonObject task) {
        if (!task.has("pairNo")) {
            return null;
        }
        for (JsonObject other : takeSendTasks(store, request)) {
            if (other != task && task.get("pairNo").equals(other.get("pairNo"))) {
                return other;
            }
        }
        return null;
    }

    /** The arrival its pick-up brought the car in for: registered for the car once it was at the shop. */
    private static JsonObject taskArrival(RecordStore store, JsonObject task) {
        if (task.get("taskType").getAsInt() != 1 || !task.has("atShopTime")) {
            return null;
        }
        for (JsonObject arrival : store.where("receives", "carId", RecordStore.string(task.get("carId")))) {
            String registered = RecordStore.string(arrival.get("inDate")) + " " + RecordStore.string(arrival.get("inTime"));
            if (registered.compareTo(RecordStore.string(task.get("atShopTime"))) >= 0) {
                return arrival;
            }
        }
        return null;
    }

    private static List<JsonObject> takeSendTasks(RecordStore store, RecordStore.Request request) {
        List<JsonObject> tasks = store.where("takeSendTasks", "shopId", RecordStore.string(request.session.get("shopId")));
        for (JsonObject task : tasks) {
            if (!task.has("date")) {
                task.addProperty("date", WelcomeRules.today());
            }
        }
        return tasks;
    }

    private static JsonObject takeSendTask(RecordStore store, RecordStore.Request request, String taskId) {
        for (JsonObject task : takeSendTasks(store, request)) {
            if (RecordStore.string(task.get("taskId")).equals(taskId)) {
                return task;
            }
        }
        throw new RecordStore.Refused("任务不存在");
    }
}
