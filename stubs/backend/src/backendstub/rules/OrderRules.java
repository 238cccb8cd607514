/*
 * Part of the backend stand-in (see BackendServer): the order part's rules that need code. Orders are kept in the
 * "orders" collection in one plain form (state, customer, items with prices in cents, payment, technicians); the
 * rules compute from it the list rows, the detail, the buttons an order's state offers, the amounts to pay, and
 * move an order on when the shop acts on it.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class OrderRules {

    private OrderRules() {
    }

    /** What each state shows: the list tab (businessType) it belongs to and its name (an order being installed: 施工中). */
    private static final String[][] STATES = {
            {"toReceive", "3", "待收货"},
            {"toInstall", "2", "待安装"},
            {"done", "4", "已完成"},
            {"cancelled", "5", "已取消"},
            {"closed", "6", "已关闭"},
    };

    private static String[] state(JsonObject order) {
        String s = RecordStore.string(order.get("state"));
        if ("toInstall".equals(s) && order.has("installingSince")) {
            return new String[]{s, "2", "施工中"};
        }
        for (String[] state : STATES) {
            if (state[0].equals(s)) {
                return state;
            }
        }
        throw new IllegalStateException("order state " + s);
    }

    // ---------------------------------------------------------------- reading orders

    static List<JsonObject> shopOrders(RecordStore store, RecordStore.Request request) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        List<JsonObject> orders = new ArrayList<>(store.where("orders", "shopId", shopId));
        orders.sort(Comparator.comparing((JsonObject o) -> RecordStore.string(o.get("orderTime"))).reversed());
        return orders;
    }

    /** The order named by orderId (with or without its "TH") or orderNo, of the caller's store. */
    static JsonObject order(RecordStore store, RecordStore.Request request) {
        String id = request.param("orderId");
        if (id == null) {
            id = request.param("orderNo");
        }
        if (id != null) {
            id = id.replace("TH", "");
            for (JsonObject order : shopOrders(store, request)) {
                if (id.equals(RecordStore.string(order.get("orderId")))) {
                    return order;
                }
            }
        }
        throw new RecordStore.Refused("订单不存在");
    }

    /** Sum of the items' price × num, in cents. */
    static long sumCents(JsonObject order) {
        long sum = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            sum += item.get("price").getAsLong() * item.get("num").getAsLong();
        }
        return sum;
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static int count(JsonObject order, boolean service) {
        int n = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("isService").getAsBoolean() == service) {
                n += item.get("num").getAsInt();
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- list and search

    /**
     * A page of the store's orders of one list tab (businessType: 1, 7 and the number look-up 50 all, 12 the orders
     * taken through the U store, 8 and 9 the code-order list's 全部 and 待服务: the orders bought with a service code,
     * all or those still to be served, else the tab of the state), narrowed by order number, phone or product name
     * when the search sends one, and to the 马上装 orders when its filter (extend.isInstallNow) is sent.
     */
    public static JsonElement pagedOrders(RecordStore store, RecordStore.Request request) {
        String businessType = request.param("businessType");
        String orderNo = request.param("orderNo");
        String userTel = request.param("userTel");
        String productName = null;
        JsonElement extend = request.params.get("generalOrderExtendRequest");
        if (extend != null && extend.isJsonObject() && extend.getAsJsonObject().has("productName")) {
            productName = RecordStore.string(extend.getAsJsonObject().get("productName"));
        }
        JsonElement filter = request.params.get("extend");
        boolean installNow = filter != null && filter.isJsonObject() && filter.getAsJsonObject().has("isInstallNow")
                && filter.getAsJsonObject().get("isInstallNow").getAsBoolean();
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject order : shopOrders(store, request)) {
            boolean uStore = order.has("uStore") && order.get("uStore").getAsBoolean();
            boolean codeOrder = order.has("serviceCode");
            if ("12".equals(businessType) ? !uStore
                    : "8".equals(businessType) ? !codeOrder
                    : "9".equals(businessType) ? !codeOrder || !"toInstall".equals(state(order)[0])
                    : businessType != null
                    && !List.of("1", "7", "50").contains(businessType) && !businessType.equals(state(order)[1])) {
                continue;
            }
            if (orderNo != null && !orderNo.equals(RecordStore.string(order.get("orderNo")))) {
                continue;
            }
            if (userTel != null && !RecordStore.string(order.getAsJsonObject("customer").get("userTel")).contains(userTel)) {
                continue;
            }
            if (productName != null && !hasProduct(order, productName)) {
                continue;
            }
            if (installNow && !isInstallNow(order)) {
                continue;
            }
            matched.add(order);
        }
        int page = Math.max(1, intParam(request, "page", 1));
        int size = Math.max(1, intParam(request, "size", 10));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < matched.size() && i < page * size; i++) {
            results.add(listRow(store, matched.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", matched.size());
        answer.add("results", results);
        return answer;
    }

    /** An order the customer placed to be installed at once (马上装). */
    private static boolean isInstallNow(JsonObject order) {
        return order.has("isInstallNow") && order.get("isInstallNow").getAsBoolean();
    }

    private static boolean hasProduct(JsonObject order, String name) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (RecordStore.string(e.getAsJsonObject().get("name")).contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject listRow(RecordStore store, JsonObject order) {
        JsonObject base = new JsonObject();
        base.add("orderId", order.get("orderId"));
        base.add("orderNo", order.get("orderNo"));
        base.addProperty("status", state(order)[0]);
        base.add("orderDatetime", order.get("orderTime"));
        base.addProperty("sumMoney", yuan(sumCents(order)));
        base.addProperty("currency", "CNY");
        JsonObject extendInfo = new JsonObject();
        extendInfo.addProperty("totalItemCount", String.valueOf(count(order, false) + count(order, true)));
        extendInfo.addProperty("showStatusValue", state(order)[2]);
        extendInfo.add("orderDatetime", order.get("orderTime"));
        extendInfo.addProperty("isShopWareHouse", false);
        // what the store is settled for the order (the code-order list's amount), as its settlement computes it
        extendInfo.addProperty("settlementMoney", yuan(sumCents(order) - serviceFeeCents(store, order)));
        base.add("orderExtendInfo", extendInfo);
        JsonObject users = new JsonObject();
        users.add("userName", order.getAsJsonObject("customer").get("userName"));
        users.add("userTel", order.getAsJsonObject("customer").get("userTel"));
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("orderItemId", item.get("orderItemId"));
            row.add("name", item.get("name"));
            row.add("num", item.get("num"));
            row.addProperty("price", yuan(item.get("price").getAsLong()));
            row.add("category", item.get("category"));
            row.add("skuId", item.get("skuId"));
            row.addProperty("productImage", "");
            items.add(row);
        }
        JsonObject delivery = new JsonObject();
        if (order.has("deliveryCode")) {
            // none where the order has none: the list reads the key as text, where a null prints "null"
            delivery.add("deliveryCode", order.get("deliveryCode"));
        }
        delivery.addProperty("installShop", "");
        JsonObject row = new JsonObject();
        row.add("orderBase", base);
        row.add("orderUsers", users);
        row.add("orderItems", items);
        row.add("orderDelivery", delivery);
        if (isInstallNow(order)) {
            // the row's tag (its first one is shown)
            JsonObject tag = new JsonObject();
            tag.addProperty("code", "installNow");
            tag.addProperty("text", "马上装");
            tag.addProperty("color", "#DF3348");
            JsonObject orderExtend = new JsonObject();
            orderExtend.add("tagList", new JsonArray());
            orderExtend.getAsJsonArray("tagList").add(tag);
            row.add("orderExtend", orderExtend);
        }
        return row;
    }

    /**
     * The order list's 退款 tab: a page (pageNum, pageSize) of the store's paid orders with an after-sale refund, those
     * whose account is in the asked check state (orderCheckStatus: UnCheck until the store checks it, CheckRight once
     * it has), each with its refund's id and the amount refunded (settlementSumMoney, yuan).
     */
    public static JsonElement refundOrders(RecordStore store, RecordStore.Request request) {
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject order : shopOrders(store, request)) {
            String checkStatus = order.has("check") ? "CheckRight" : "UnCheck";
            if (order.has("afterSale") && paid(order) && checkStatus.equals(request.param("orderCheckStatus"))) {
                matched.add(order);
            }
        }
        int page = Math.max(1, intParam(request, "pageNum", 1));
        int size = Math.max(1, intParam(request, "pageSize", 10));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < matched.size() && i < page * size; i++) {
            JsonObject order = matched.get(i);
            JsonObject payment = order.getAsJsonObject("payment");
            JsonObject afterSale = order.getAsJsonObject("afterSale");
            JsonObject row = new JsonObject();
            row.add("orderId", order.get("orderId"));
            row.add("orderNo", order.get("orderNo"));
            row.addProperty("orderType", "store".equals(RecordStore.string(payment.get("channel"))) ? "门店订单" : "线上订单");
            row.add("installDatetime", payment.get("paidAt"));
            row.addProperty("checkMark", order.has("check") ? "已对账" : "未对账");
            row.add("checkDateTime", order.has("check") ? order.getAsJsonObject("check").get("time") : text(""));
            row.addProperty("sumMoney", sumCents(order) / 100.0);
            row.addProperty("settlementSumMoney", afterSale.get("refundCents").getAsLong() / 100.0);
            row.add("afterSaleId", afterSale.get("afterSaleId"));
            results.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", matched.size());
        answer.addProperty("currentIndex", page);
        answer.addProperty("pageCount", (matched.size() + size - 1) / size);
        answer.add("results", results);
        return answer;
    }

    // ---------------------------------------------------------------- detail

    /** The detail of one order, in the sections the detail screen reads; amounts in cents. */
    public static JsonElement orderDetail(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        String[] state = state(order);
        JsonObject detail = new JsonObject();
        JsonObject base = new JsonObject();
        base.add("orderId", order.get("orderId"));
        base.add("orderNo", order.get("orderNo"));
        base.add("orderCreateTimeStr", order.get("orderTime"));
        base.add("orderCreateTime", order.get("orderTime"));
        base.addProperty("status", state[0]);
        base.addProperty("statusName", state[2]);
        base.addProperty("showStatus", Integer.parseInt(state[1]) * 10);
        base.addProperty("showStatusName", state[2]);
        base.addProperty("orderChannel", "门店");
        base.addProperty("orderType", "Normal");
        base.add("remark", order.has("remark") ? order.get("remark") : JsonNull.INSTANCE);
        base.addProperty("orderProductType", "Tire");
        detail.add("orderBase", base);

        JsonObject statistics = new JsonObject();
        statistics.addProperty("totalCount", count(order, false) + count(order, true));
        statistics.addProperty("totalProductCount", String.valueOf(count(order, false)));
        statistics.addProperty("totalServiceCount", String.valueOf(count(order, true)));
        long products = 0;
        long services = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            long total = item.get("price").getAsLong() * item.get("num").getAsLong();
            if (item.get("isService").getAsBoolean()) {
                services += total;
            } else {
                products += total;
            }
        }
        statistics.addProperty("sumMoney", String.valueOf(products + services));
        statistics.addProperty("productSumMoney", String.valueOf(products));
        statistics.addProperty("serviceSumMoney", String.valueOf(services));
        statistics.addProperty("shippingMoney", "0");
        statistics.addProperty("promotionMoney", "0");
        detail.add("orderStatistics", statistics);

        JsonObject customer = order.getAsJsonObject("customer");
        JsonObject buyer = new JsonObject();
        buyer.add("userId", customer.get("userId"));
        buyer.add("userName", customer.get("userName"));
        buyer.add("userTel", customer.get("userTel"));
        buyer.addProperty("maskUserTel", mask(RecordStore.string(customer.get("userTel"))));
        detail.add("orderBuyer", buyer);
        JsonObject car = new JsonObject();
        car.add("plateNumber", customer.get("carPlate"));
        car.add("vehicle", customer.get("vehicle"));
        detail.add("orderCar", car);

        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("orderItemId", item.get("orderItemId"));
            row.add("skuId", item.get("skuId"));
            row.add("name", item.get("name"));
            row.add("category", item.get("category"));
            row.addProperty("skuImage", "");
            row.addProperty("price", String.valueOf(item.get("price").getAsLong()));
            row.addProperty("num", String.valueOf(item.get("num").getAsLong()));
            row.addProperty("totalPrice", String.valueOf(item.get("price").getAsLong() * item.get("num").getAsLong()));
            row.add("isService", item.get("isService"));
            items.add(row);
        }
        detail.add("orderItems", items);

        JsonObject payment = new JsonObject();
        JsonElement paid = order.get("payment");
        boolean isPaid = paid != null && paid.isJsonObject();
        payment.addProperty("status", isPaid ? "Paid" : "NotPaid");
        payment.add("method", isPaid ? paid.getAsJsonObject().get("method") : JsonNull.INSTANCE);
        payment.add("methodName", isPaid ? paid.getAsJsonObject().get("methodName") : JsonNull.INSTANCE);
        detail.add("orderPayment", payment);
        detail.add("technicians", order.has("technicians") ? order.get("technicians") : new JsonArray());

        JsonObject delivery = new JsonObject();
        delivery.addProperty("installShop", "");
        delivery.add("installShopId", order.get("shopId"));
        delivery.add("logisticsNos", order.has("deliveryCode") ? order.get("deliveryCode") : JsonNull.INSTANCE);
        detail.add("orderDelivery", delivery);
        if (order.has("recId")) {
            JsonObject receive = new JsonObject();
            receive.add("recId", order.get("recId"));
            detail.add("orderShopReceive", receive);
        }
        JsonObject extend = new JsonObject();
        extend.addProperty("orderCreateType", "门店开单");
        extend.addProperty("isPrivacyProtection", false);
        detail.add("orderExtend", extend);
        return detail;
    }

    private static String mask(String tel) {
        return tel.length() < 7 ? tel : tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
    }

    /** The operations the order's state offers, as the detail's button bar shows them. */
    public static JsonElement orderButtons(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        JsonArray operations = new JsonArray();
        switch (state(order)[0]) {
            case "toReceive":
                operations.add(operation("ConfirmReceived", "确认收货"));
                operations.add(operation("CancelOrder", "取消订单"));
                break;
            case "toInstall":
                boolean dispatched = order.has("technicians") && order.getAsJsonArray("technicians").size() > 0;
                operations.add(operation(dispatched ? "EditJobSubmission" : "JobSubmission", dispatched ? "修改派工" : "派工"));
                operations.add(operation("CollectingBillForInstall", "收款安装"));
                operations.add(operation("CancelOrder", "取消订单"));
                break;
            default:
                break;
        }
        JsonObject answer = new JsonObject();
        answer.add("OrderOprations", operations);
        answer.add("OrderEmployeeInfos", new JsonArray());
        answer.addProperty("IsShowShopReserve", false);
        return answer;
    }

    private static JsonObject operation(String code, String description) {
        JsonObject operation = new JsonObject();
        operation.addProperty("Code", code);
        operation.addProperty("Description", description);
        operation.addProperty("IsImportance", false);
        operation.addProperty("OpStatus", "1");
        return operation;
    }

    // ---------------------------------------------------------------- receiving by scan

    /** The order of the caller's store whose number (with or without "TH") or waybill code is the code. */
    static JsonObject orderByCode(RecordStore store, RecordStore.Request request, String code) {
        if (code != null && !code.trim().isEmpty()) {
            String c = code.trim().toUpperCase();
            for (JsonObject order : shopOrders(store, request)) {
                String no = RecordStore.string(order.get("orderNo"));
                if (c.equals(no) || ("TH" + c).equals(no) || c.equals(RecordStore.string(order.get("deliveryCode")))) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The store's battery purchase task one of whose batteries has the serial as its code (真伪验证); null if none. */
    static JsonObject batteryTaskBySerial(RecordStore store, RecordStore.Request request, String code) {
        String c = code == null ? "" : code.trim();
        for (JsonObject task : store.where("batteryPurchases", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (task.has("serialNos") && task.getAsJsonArray("serialNos").contains(new com.google.gson.JsonPrimitive(c))) {
                return task;
            }
        }
        return null;
    }

    /** The page a battery task's serial leads to: the task's detail, where it is received. */
    private static JsonObject batteryDetail(JsonObject task) {
        JsonObject answer = new JsonObject();
        answer.addProperty("redirectPageType", "BATTERY_DETAIL");
        answer.addProperty("orderType", "BATTERY_ORDER");
        JsonArray nos = new JsonArray();
        nos.add(task.get("poId"));
        answer.add("orderNoList", nos);
        return answer;
    }

    /** A typed battery serial (postData.code): the store's battery task it belongs to; a serial of none is refused. */
    public static JsonElement batterySerialOrder(RecordStore store, RecordStore.Request request) {
        JsonObject postData = request.params.has("postData") && request.params.get("postData").isJsonObject()
                ? request.params.getAsJsonObject("postData") : new JsonObject();
        JsonObject task = batteryTaskBySerial(store, request, RecordStore.string(postData.get("code")));
        if (task == null) {
            throw new RecordStore.Refused("未查询到相关订单");
        }
        return batteryDetail(task);
    }

    /**
     * A scanned code: the page it leads to, for an order of the store or the serial of one of its battery tasks; an
     * unknown code is refused.
     */
    public static JsonElement sweepCode(RecordStore store, RecordStore.Request request) {
        JsonObject order = orderByCode(store, request, request.param("sweepCode"));
        JsonObject battery = order != null ? null : batteryTaskBySerial(store, request, request.param("sweepCode"));
        if (battery != null) {
            return batteryDetail(battery);
        }
        if (order == null) {
            throw new RecordStore.Refused("未识别的单号：" + request.param("sweepCode"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("redirectPageType", "TUHU_ORDER_DETAIL");
        answer.addProperty("orderType", "TUHU_ORDER");
        JsonArray nos = new JsonArray();
        nos.add(order.get("orderNo"));
        answer.add("orderNoList", nos);
        return answer;
    }

    /**
     * Receiving an order by its number or waybill code: an order on its way to the store is signed for (kept in
     * the sign log, and it waits for installing); one signed before says so; another state or code is not received.
     */
    public static JsonElement scanOrderForReceive(RecordStore store, RecordStore.Request request) {
        JsonObject order = orderByCode(store, request, request.param("scanIn"));
        JsonObject answer = new JsonObject();
        if (order == null) {
            answer.addProperty("message", "未查询到该订单，请核对单号");
            return answer;
        }
        answer.add("orderNo", order.get("orderNo"));
        if (order.has("signedAt")) {
            answer.addProperty("message", "0");
            answer.addProperty("orderShopType", "2");
        } else if ("toReceive".equals(state(order)[0])) {
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            order.addProperty("signedAt", now);
            order.addProperty("state", "toInstall");
            JsonObject log = new JsonObject();
            log.add("shopId", order.get("shopId"));
            log.add("orderNo", order.get("orderNo"));
            log.add("userName", request.session.get("name"));
            log.addProperty("signDateTime", now);
            log.addProperty("remark", "扫码收货：" + request.param("scanIn"));
            store.insert("orderSignLogs", log, null);
            answer.addProperty("message", "0");
            answer.addProperty("orderShopType", "1");
        } else {
            answer.addProperty("message", "订单" + state(order)[2] + "，不能收货");
        }
        return answer;
    }

    /** The store's orders signed for today. */
    public static JsonElement todaySignLogs(RecordStore store, RecordStore.Request request) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JsonArray logs = new JsonArray();
        for (JsonObject log : store.where("orderSignLogs", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (RecordStore.string(log.get("signDateTime")).startsWith(today)) {
                logs.add(log);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("receiptedNum", logs.size());
        answer.add("signLogs", logs);
        return answer;
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * The store's technicians for a dispatch, those already on the order (the first of orderIdList) checked and
     * listed in operationList in their order; a technician off duty cannot be chosen.
     */
    public static JsonElement dispatchTechnicians(RecordStore store, RecordStore.Request request) {
        List<String> assigned = new ArrayList<>();
        JsonElement ids = request.params.get("orderIdList");
        if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0) {
            JsonObject order = orderById(store, request, RecordStore.string(ids.getAsJsonArray().get(0)));
            if (order != null && order.has("technicians")) {
                for (JsonElement t : order.getAsJsonArray("technicians")) {
                    assigned.add(RecordStore.string(t.getAsJsonObject().get("employeeId")));
                }
            }
        }
        boolean roadTest = false;
        if (ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0) {
            JsonObject order = orderById(store, request, RecordStore.string(ids.getAsJsonArray().get(0)));
            for (JsonElement e : order == null ? new JsonArray() : order.getAsJsonArray("items")) {
                roadTest |= e.getAsJsonObject().has("roadTest") && e.getAsJsonObject().get("roadTest").getAsBoolean();
            }
        }
        JsonArray employees = new JsonArray();
        JsonArray operationList = new JsonArray();
        for (JsonObject tech : store.where("dispatchTechnicians", "shopId", RecordStore.string(request.session.get("shopId")))) {
            JsonObject employee = tech.deepCopy();
            // a service with a road test needs a main technician with a driving licence on record; the caller
            // without one is offered to hand his own in (the licence screen is the logged-in employee's)
            employee.addProperty("hasDriverLicence", tech.has("drivingLicence"));
            employee.addProperty("showJumpDriverLicence", roadTest && !tech.has("drivingLicence")
                    && RecordStore.string(tech.get("employeeId")).equals(RecordStore.string(request.session.get("employeeId"))));
            boolean onDuty = !"off".equals(RecordStore.string(tech.get("duty")));
            employee.addProperty("editable", onDuty);
            employee.addProperty("isCanSelect", onDuty);
            employee.addProperty("workStatusName", onDuty ? "在岗" : "休假");
            employee.addProperty("tips", onDuty ? "" : RecordStore.string(tech.get("employeeName")) + "今日休假，不能派工");
            employee.addProperty("popupType", 1);
            employee.addProperty("checked", assigned.contains(RecordStore.string(tech.get("employeeId"))));
            employees.add(employee);
        }
        for (String id : assigned) {
            operationList.add(Integer.parseInt(id));
        }
        JsonObject answer = new JsonObject();
        answer.add("employeeList", employees);
        answer.add("operationList", operationList);
        answer.addProperty("checkDriverLicence", roadTest);
        return answer;
    }

    private static JsonObject orderById(RecordStore store, RecordStore.Request request, String orderId) {
        for (JsonObject order : shopOrders(store, request)) {
            if (RecordStore.string(order.get("orderId")).equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /**
     * Puts the chosen technicians (the first is the major one) on the order, or on each order of orderIdList, and
     * on the work order of each order's arrival (made if the arrival has none yet).
     */
    public static JsonElement dispatchOrder(RecordStore store, RecordStore.Request request) {
        JsonArray technicians = technicians(store, request);
        List<String> orderIds = new ArrayList<>();
        JsonElement ids = request.params.get("orderIdList");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                orderIds.add(RecordStore.string(id));
            }
        } else {
            orderIds.add(request.param("orderId"));
        }
        List<JsonObject> orders = new ArrayList<>();
        for (String orderId : orderIds) {
            JsonObject order = orderById(store, request, orderId == null ? null : orderId.replace("TH", ""));
            if (order == null) {
                throw new RecordStore.Refused("订单不存在");
            }
            if (!"toInstall".equals(state(order)[0])) {
                throw new RecordStore.Refused("订单" + state(order)[2] + "，不能派工");
            }
            orders.add(order);
        }
        for (JsonObject order : orders) {
            order.add("technicians", technicians.deepCopy());
            JsonObject arrival = arrivalOf(store, request, order);
            if (arrival != null) {
                JsonObject work = store.findOne("constructionOrders", "receiveId", RecordStore.string(arrival.get("recId")));
                if (work == null) {
                    CheckCarRules.openWorkOrder(store, arrival, technicians);
                } else {
                    work.add("technicians", technicians.deepCopy());
                }
            }
        }
        return new JsonPrimitive(true);
    }

    /** The arrival in work an order is bound to (else its customer's, in the store); null if none. */
    private static JsonObject arrivalOf(RecordStore store, RecordStore.Request request, JsonObject order) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        String recId = RecordStore.string(order.get("recId"));
        String userId = order.has("customer") ? RecordStore.string(order.getAsJsonObject("customer").get("userId")) : "";
        for (JsonObject r : store.where("receives", "shopId", shopId)) {
            String status = RecordStore.string(r.get("status"));
            boolean ours = recId.isEmpty() ? userId.equals(RecordStore.string(r.get("userId"))) : recId.equals(RecordStore.string(r.get("recId")));
            if (ours && ("4Working".equals(status) || "5Pause".equals(status))) {
                return r;
            }
        }
        return null;
    }

    /**
     * The technicians of the request's employeeList (the first is the major one): each of the shop and on duty, with
     * the time of the dispatch (dispatchedAt).
     */
    static JsonArray technicians(RecordStore store, RecordStore.Request request) {
        JsonElement list = request.params.get("employeeList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new RecordStore.Refused("请至少选择一位技师");
        }
        JsonArray technicians = new JsonArray();
        String shopId = RecordStore.string(request.session.get("shopId"));
        for (JsonElement e : list.getAsJsonArray()) {
            String id = RecordStore.string(e.getAsJsonObject().get("employeeId"));
            JsonObject tech = null;
            for (JsonObject t : store.where("dispatchTechnicians", "employeeId", id)) {
                if (shopId.equals(RecordStore.string(t.get("shopId")))) {
                    tech = t;
                }
            }
            if (tech == null || "off".equals(RecordStore.string(tech.get("duty")))) {
                throw new RecordStore.Refused("技师不能派工：" + RecordStore.string(e.getAsJsonObject().get("employeeName")));
            }
            JsonObject technician = new JsonObject();
            technician.add("employeeId", tech.get("employeeId"));
            technician.add("employeeName", tech.get("employeeName"));
            technician.addProperty("type", technicians.size() == 0 ? 1 : 2);
            technician.addProperty("dispatchedAt", CheckCarRules.now());
            technicians.add(technician);
        }
        return technicians;
    }

    // ---------------------------------------------------------------- returns

    /** The store's return tasks of one state (taskType 1 to 4), or all of them for the record (5). */
    public static JsonElement orderBacks(RecordStore store, RecordStore.Request request) {
        String taskType = request.param("taskType");
        JsonArray results = new JsonArray();
        for (JsonObject back : store.where("orderBacks", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ("5".equals(taskType) || RecordStore.string(back.get("taskType")).equals(taskType)) {
                JsonObject row = back.deepCopy();
                row.remove("products");
                row.remove("pictures");
                // the rows convert the cancel time only in the form "/Date(millis)/"
                row.addProperty("orderCancelTime", serverDate(RecordStore.string(back.get("orderCancelTime"))));
                results.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }

    /** A record's "yyyy-MM-dd HH:mm:ss" as the older screens' "/Date(millis)/" (empty stays empty). */
    static String serverDate(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        try {
            return "/Date(" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() + ")/";
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("date " + time);
        }
    }

    private static JsonObject orderBack(RecordStore store, RecordStore.Request request, String taskId) {
        for (JsonObject back : store.where("orderBacks", "orderBackTaskId", taskId)) {
            if (RecordStore.string(back.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                return back;
            }
        }
        throw new RecordStore.Refused("退回任务不存在");
    }

    /** A return task's products and proof pictures; proof can be added until the goods are taken away. */
    public static JsonElement orderBackDetail(RecordStore store, RecordStore.Request request) {
        JsonObject back = orderBack(store, request, request.param("orderBackTaskId"));
        JsonObject answer = new JsonObject();
        answer.add("orderBackProducts", back.get("products"));
        answer.add("orderBackImageDetails", back.has("pictures") ? back.get("pictures") : new JsonArray());
        answer.add("afterSaleOrderNoStr", back.get("afterSaleOrderNoStr"));
        answer.addProperty("couldUploadImage", List.of("1", "3").contains(RecordStore.string(back.get("taskType"))));
        return answer;
    }

    /** Asks a courier to fetch a return that may go back; once asked, it is not asked again. */
    public static JsonElement callDelivery(RecordStore store, RecordStore.Request request) {
        JsonObject back = orderBack(store, request, request.param("orderBackTaskPoolId"));
        if (!"1".equals(RecordStore.string(back.get("taskType")))) {
            throw new RecordStore.Refused("该订单当前不能呼叫取件");
        }
        if (back.get("callDeliveryFlag").getAsInt() != 0) {
            throw new RecordStore.Refused("已呼叫取件，请勿重复呼叫");
        }
        back.addProperty("callDeliveryFlag", 1);
        return new JsonPrimitive(true);
    }

    /** Keeps uploaded proof pictures on their return task (orderId carries the task id). */
    public static JsonElement saveOrderBackPictures(RecordStore store, RecordStore.Request request) {
        JsonElement details = request.params.get("picDetails");
        if (details == null || !details.isJsonArray() || details.getAsJsonArray().size() == 0) {
            throw new RecordStore.Refused("请上传图片");
        }
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (JsonElement e : details.getAsJsonArray()) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject back = orderBack(store, request, RecordStore.string(detail.get("orderId")));
            if (!back.has("pictures")) {
                back.add("pictures", new JsonArray());
            }
            JsonArray pictures = back.getAsJsonArray("pictures");
            String type = RecordStore.string(detail.get("uploadType"));
            JsonObject picture = new JsonObject();
            picture.addProperty("pkid", nextPictureId(store));
            picture.add("picUrl", detail.get("picUrl"));
            picture.addProperty("uploadTypeStr", uploadTypeName(store, type));
            picture.add("creator", request.session.get("name"));
            picture.addProperty("createTime", now);
            picture.add("remark", detail.get("remark"));
            pictures.add(picture.deepCopy());
        }
        return new JsonPrimitive(true);
    }

    private static int nextPictureId(RecordStore store) {
        int max = 0;
        for (JsonObject back : store.collection("orderBacks")) {
            if (back.has("pictures")) {
                for (JsonElement p : back.getAsJsonArray("pictures")) {
                    max = Math.max(max, p.getAsJsonObject().get("pkid").getAsInt());
                }
            }
        }
        return max + 1;
    }

    private static String uploadTypeName(RecordStore store, String code) {
        JsonObject type = store.findOne("orderBackPictureTypes", "code", code);
        if (type == null) {
            throw new RecordStore.Refused("请选择图片类型");
        }
        return RecordStore.string(type.get("name"));
    }

    // ---------------------------------------------------------------- returns: after-sale goods, courier, pick-up

    /** 全部留用: the store keeps the goods of the after-sale order, which ends there. */
    public static JsonElement asnRemainAll(RecordStore store, RecordStore.Request request) {
        return decideAsn(store, request, true);
    }

    /** 不留用: the store does not keep the goods; they go back (the after-sale order moves on to 商家同意). */
    public static JsonElement asnNoRemain(RecordStore store, RecordStore.Request request) {
        return decideAsn(store, request, false);
    }

    private static JsonElement decideAsn(RecordStore store, RecordStore.Request request, boolean remain) {
        JsonObject asn = null;
        for (JsonObject a : store.where("orderAsns", "asnId", request.param("asnId"))) {
            if (RecordStore.string(a.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                asn = a;
            }
        }
        if (asn == null) {
            throw new RecordStore.Refused("售后单不存在");
        }
        if (!"1".equals(RecordStore.string(asn.get("status")))) {
            throw new RecordStore.Refused("售后单已处理（" + RecordStore.string(asn.get("cnStatus")) + "），不能重复操作");
        }
        for (JsonElement e : asn.getAsJsonArray("productInfos")) {
            JsonObject product = e.getAsJsonObject();
            int received = product.get("actualReceiptedNum").getAsInt();
            product.addProperty("remainingNum", remain ? received : 0);
            product.addProperty("noRemainNum", remain ? 0 : received);
            product.addProperty("productStatus", remain ? "已留用" : "不留用");
        }
        asn.addProperty("status", remain ? "3" : "2");
        asn.addProperty("cnStatus", remain ? "已留用" : "不留用");
        return new JsonPrimitive(true);
    }

    /** Whether a return task still takes proof pictures: until its goods are sent or taken back. */
    private static boolean takesPictures(JsonObject back) {
        return List.of("1", "3").contains(RecordStore.string(back.get("taskType")));
    }

    /** A return task of the caller's store as the return screens list it: its goods, and whether it takes photos. */
    private static JsonObject returnTaskRow(JsonObject back) {
        JsonObject row = back.deepCopy();
        row.remove("products");
        row.remove("pictures");
        row.addProperty("orderBackTaskId", RecordStore.string(back.get("orderBackTaskId")));
        row.add("orderBackProducts", back.get("products"));
        row.addProperty("couldUploadImage", takesPictures(back));
        return row;
    }

    /** A picture of a return task as the return screens read it (uploadType: the kind's code). */
    private static JsonObject pictureRow(RecordStore store, JsonObject back, JsonObject picture) {
        JsonObject row = picture.deepCopy();
        if (!row.has("uploadType")) {
            JsonObject type = store.findOne("orderBackPictureTypes", "name", RecordStore.string(picture.get("uploadTypeStr")));
            row.add("uploadType", type == null ? new JsonPrimitive(0) : type.get("code"));
        }
        row.add("creatTime", picture.get("createTime"));
        row.add("orderId", back.get("orderId"));
        row.add("shopId", back.get("shopId"));
        return row;
    }

    /** The proof pictures of a return task, found by its id or else by its order (orderId without "TH"). */
    public static JsonElement orderBackPictures(RecordStore store, RecordStore.Request request) {
        String taskId = request.param("orderBackTaskId");
        JsonObject back = null;
        if (taskId != null && !taskId.isEmpty()) {
            back = orderBack(store, request, taskId);
        } else {
            String orderId = String.valueOf(request.param("orderId")).replace("TH", "");
            for (JsonObject b : store.where("orderBacks", "orderId", orderId)) {
                if (RecordStore.string(b.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                    back = b;
                }
            }
            if (back == null) {
                throw new RecordStore.Refused("退回任务不存在");
            }
        }
        JsonArray pictures = new JsonArray();
        for (JsonElement p : back.has("pictures") ? back.getAsJsonArray("pictures") : new JsonArray()) {
            pictures.add(pictureRow(store, back, p.getAsJsonObject()));
        }
        return pictures;
    }

    /** Adds proof pictures (info: [{uploadType, picUrl, orderId}]) to the store's return tasks, three of a kind at most. */
    public static JsonElement insertOrderBackPictures(RecordStore store, RecordStore.Request request) {
        JsonElement info = request.params.get("info");
        JsonArray pictures = info == null ? new JsonArray()
                : info.isJsonArray() ? info.getAsJsonArray() : com.google.gson.JsonParser.parseString(info.getAsString()).getAsJsonArray();
        if (pictures.size() == 0) {
            throw new RecordStore.Refused("请上传图片");
        }
        for (JsonElement e : pictures) {
            JsonObject detail = e.getAsJsonObject();
            if (RecordStore.string(detail.get("picUrl")).isEmpty()) {
                throw new RecordStore.Refused("请上传图片");
            }
            JsonObject back = null;
            for (JsonObject b : store.where("orderBacks", "orderId", RecordStore.string(detail.get("orderId")).replace("TH", ""))) {
                if (RecordStore.string(b.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                    back = b;
                }
            }
            if (back == null) {
                throw new RecordStore.Refused("退回任务不存在");
            }
            if (!takesPictures(back)) {
                throw new RecordStore.Refused("订单" + RecordStore.string(back.get("orderNo")) + back.get("orderBackTaskStatus").getAsString() + "，不能再上传照片");
            }
            String type = RecordStore.string(detail.get("uploadType"));
            int same = 0;
            for (JsonElement p : back.getAsJsonArray("pictures")) {
                same += type.equals(RecordStore.string(pictureRow(store, back, p.getAsJsonObject()).get("uploadType"))) ? 1 : 0;
            }
            if (same >= 3) {
                throw new RecordStore.Refused(uploadTypeName(store, type) + "最多上传三张");
            }
            JsonObject picture = new JsonObject();
            picture.addProperty("pkid", nextPictureId(store));
            picture.add("picUrl", detail.get("picUrl"));
            picture.addProperty("uploadType", Integer.parseInt(type));
            picture.addProperty("uploadTypeStr", uploadTypeName(store, type));
            picture.add("creator", request.session.get("name"));
            picture.addProperty("createTime", CheckCarRules.now());
            picture.addProperty("remark", "");
            back.getAsJsonArray("pictures").add(picture);
        }
        return new JsonPrimitive(true);
    }

    /** Deletes proof pictures of the store's return tasks (orderBackPictureId, or PKIDs joined by commas). */
    public static JsonElement deleteOrderBackPicture(RecordStore store, RecordStore.Request request) {
        String ids = request.param("orderBackPictureId") != null ? request.param("orderBackPictureId") : String.valueOf(request.param("PKIDs"));
        for (String id : ids.split(",")) {
            JsonObject owner = null;
            JsonElement found = null;
            for (JsonObject back : store.where("orderBacks", "shopId", RecordStore.string(request.session.get("shopId")))) {
                for (JsonElement p : back.has("pictures") ? back.getAsJsonArray("pictures") : new JsonArray()) {
                    if (id.trim().equals(RecordStore.string(p.getAsJsonObject().get("pkid")))) {
                        owner = back;
                        found = p;
                    }
                }
            }
            if (found == null) {
                throw new RecordStore.Refused("图片不存在或已删除");
            }
            if (!takesPictures(owner)) {
                throw new RecordStore.Refused("订单" + RecordStore.string(owner.get("orderNo")) + owner.get("orderBackTaskStatus").getAsString() + "，不能删除照片");
            }
            owner.getAsJsonArray("pictures").remove(found);
        }
        return new JsonPrimitive(true);
    }

    /** A courier's waybill for a return: a company, a number of 8 to 20 letters and digits, not used for another return. */
    private static void checkWaybill(RecordStore store, String company, String code) {
        if (company == null || company.trim().isEmpty()) {
            throw new RecordStore.Refused("请先选择快递公司！");
        }
        if (code == null || !code.trim().matches("[A-Za-z0-9]{8,20}")) {
            throw new RecordStore.Refused("快递单号格式不正确，请核对");
        }
        for (JsonObject sent : store.where("orderBackDeliveries", "deliveryCode", code.trim())) {
            if (company.trim().equals(RecordStore.string(sent.get("deliveryCompany")))) {
                throw new RecordStore.Refused("快递单号" + code.trim() + "已用于其他退回，请核对");
            }
        }
    }

    /** 快递信息 → 绑定: the waybill is checked before the orders are chosen. */
    public static JsonElement checkDeliveryCode(RecordStore store, RecordStore.Request request) {
        checkWaybill(store, request.param("company"), request.param("code"));
        return new JsonPrimitive(true);
    }

    /** The store's returns that may go back by courier (可退回), a page at a time; "" when there are none. */
    public static JsonElement courierReturnTasks(RecordStore store, RecordStore.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonObject back : store.where("orderBacks", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ("1".equals(RecordStore.string(back.get("taskType")))) {
                rows.add(returnTaskRow(back));
            }
        }
        int size = intParam(request, "pageSize", 20);
        int from = (Math.max(1, intParam(request, "pageIndex", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", page.size() == 0 ? new JsonPrimitive("") : page);
        answer.addProperty("total", rows.size());
        return answer;
    }

    /** 快递信息 → 确定: each waybill sends back the returns bound to it (已退回); all are checked before any is sent. */
    public static JsonElement returnByCourier(RecordStore store, RecordStore.Request request) {
        JsonElement infos = request.params.get("deliveryOrderReturnInfos");
        if (infos == null || !infos.isJsonArray() || infos.getAsJsonArray().size() == 0) {
            throw new RecordStore.Refused("请添加快递号！");
        }
        List<JsonObject[]> sends = new ArrayList<>();
        for (JsonElement e : infos.getAsJsonArray()) {
            JsonObject info = e.getAsJsonObject();
            String code = RecordStore.string(info.get("deliveryCode"));
            checkWaybill(store, RecordStore.string(info.get("deliveryCompany")), code);
            JsonObject tasks = info.has("returnTaskIdOrderIds") && info.get("returnTaskIdOrderIds").isJsonObject()
                    ? info.getAsJsonObject("returnTaskIdOrderIds") : new JsonObject();
            if (tasks.size() == 0) {
                throw new RecordStore.Refused("快递" + code + "没有绑定订单号，请绑定！");
            }
            for (String taskId : tasks.keySet()) {
                JsonObject back = orderBack(store, request, taskId);
                if (!"1".equals(RecordStore.string(back.get("taskType")))) {
                    throw new RecordStore.Refused("订单" + RecordStore.string(back.get("orderNo")) + back.get("orderBackTaskStatus").getAsString() + "，不能退回");
                }
                sends.add(new JsonObject[]{info, back});
            }
        }
        for (JsonObject[] send : sends) {
            send[1].addProperty("taskType", "2");
            send[1].addProperty("orderBackTaskStatus", "已退回");
            send[1].addProperty("orderBackTaskReturnTime", CheckCarRules.now());
            send[1].add("deliveryCompany", send[0].get("deliveryCompany"));
            send[1].add("deliveryCode", send[0].get("deliveryCode"));
        }
        for (JsonElement e : infos.getAsJsonArray()) {
            JsonObject info = e.getAsJsonObject();
            JsonObject sent = new JsonObject();
            sent.add("shopId", request.session.get("shopId"));
            sent.add("deliveryCompany", info.get("deliveryCompany"));
            sent.add("deliveryCode", info.get("deliveryCode"));
            sent.add("deliveryMoney", info.get("deliveryMoney"));
            JsonArray taskIds = new JsonArray();
            info.getAsJsonObject("returnTaskIdOrderIds").keySet().forEach(taskIds::add);
            sent.add("orderBackTaskIds", taskIds);
            sent.addProperty("remark", RecordStore.string(request.params.get("remark")));
            sent.addProperty("createTime", CheckCarRules.now());
            store.insert("orderBackDeliveries", sent, null);
        }
        return new JsonPrimitive(true);
    }

    /** The store's pick-up that a driver's code (return number-task number) names; refused when none does. */
    private static JsonObject pickUp(RecordStore store, RecordStore.Request request) {
        String code = String.valueOf(request.param("pickUpCode"));
        int dash = code.indexOf('-');
        String returnNo = dash < 0 ? code : code.substring(0, dash);
        String taskNo = dash < 0 ? "" : code.substring(dash + 1);
        for (JsonObject p : store.where("orderBackPickUps", "returnNo", returnNo.trim())) {
            if (taskNo.trim().equals(RecordStore.string(p.get("taskNo")))
                    && RecordStore.string(p.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                return p;
            }
        }
        throw new RecordStore.Refused("退回单号或任务编号有误，请核对");
    }

    /** 返件列表 → 绑定: the returns of the driver's pick-up still waiting to be taken back (待取回). */
    public static JsonElement pickUpReturnTasks(RecordStore store, RecordStore.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : pickUp(store, request).getAsJsonArray("orderBackTaskIds")) {
            JsonObject back = orderBack(store, request, id.getAsString());
            if ("3".equals(RecordStore.string(back.get("taskType")))) {
                rows.add(returnTaskRow(back));
            }
        }
        return rows;
    }

    /** 返件列表 → 确定: the chosen returns are handed to the driver (已取回). */
    public static JsonElement returnByPickUp(RecordStore store, RecordStore.Request request) {
        JsonElement chosen = request.params.get("orderBackTaskIds");
        if (chosen == null || !chosen.isJsonArray() || chosen.getAsJsonArray().size() == 0) {
            throw new RecordStore.Refused("请选择需要退回的订单！");
        }
        List<JsonObject> backs = new ArrayList<>();
        for (JsonElement e : chosen.getAsJsonArray()) {
            JsonObject back = orderBack(store, request, RecordStore.string(e.getAsJsonObject().get("orderBackTaskId")));
            if (!"3".equals(RecordStore.string(back.get("taskType")))) {
                throw new RecordStore.Refused("订单" + RecordStore.string(back.get("orderNo")) + back.get("orderBackTaskStatus").getAsString() + "，不能交给司机取回");
            }
            backs.add(back);
        }
        for (JsonObject back : backs) {
            back.addProperty("taskType", "4");
            back.addProperty("orderBackTaskStatus", "已取回");
            back.addProperty("orderBackTaskRetrieveTime", CheckCarRules.now());
            back.addProperty("remark", RecordStore.string(request.params.get("remark")));
        }
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- taking payment

    private static boolean paid(JsonObject order) {
        return order.has("payment") && order.get("payment").isJsonObject();
    }

    /** One order as the cash register lists it, amounts in yuan, or in cents for the newer register. */
    private static JsonObject payRow(JsonObject order, boolean origin, boolean cents) {
        JsonObject row = new JsonObject();
        row.add("orderId", order.get("orderId"));
        row.add("orderNo", order.get("orderNo"));
        long sum = sumCents(order);
        row.addProperty("sumMoney", cents ? (Number) sum : (Number) (sum / 100.0));
        row.addProperty("sumPaid", paid(order) ? (cents ? (Number) sum : (Number) (sum / 100.0)) : 0);
        row.addProperty("shippingMoney", 0);
        row.addProperty("promotionMoney", 0);
        row.addProperty("currency", "CNY");
        row.addProperty("checked", origin);
        row.addProperty("payMothed", paid(order) ? RecordStore.string(order.getAsJsonObject("payment").get("methodName")) : "");
        row.add("userTel", order.getAsJsonObject("customer").get("userTel"));
        row.add("userID", order.getAsJsonObject("customer").get("userId"));
        JsonArray products = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = new JsonObject();
            product.add("name", item.get("name"));
            product.add("PID", item.get("skuId"));
            long price = item.get("price").getAsLong();
            product.addProperty("displayPrice", cents ? String.valueOf(price) : yuan(price));
            product.addProperty("displayNum", String.valueOf(item.get("num").getAsLong()));
            product.addProperty("displayUnit", "件");
            long total = price * item.get("num").getAsLong();
            if (cents) {
                product.addProperty("totalPrice", total);
            } else {
                product.addProperty("totalPrice", yuan(total));
            }
            product.addProperty("currency", "CNY");
            products.add(product);
        }
        row.add("productList", products);
        return row;
    }

    /**
     * The cash register of an order: the order with the store's other orders waiting to be paid and installed that
     * may be paid together, those of the same arrival record first, then those of the same customer; the button the
     * order's payment calls for: pay, confirm the install of a paid order, or check the install code of an order
     * the customer paid online.
     */
    public static JsonElement payDetail(RecordStore store, RecordStore.Request request) {
        return payDetail(store, request, false);
    }

    /** The same register with amounts in cents. */
    public static JsonElement payDetailInCents(RecordStore store, RecordStore.Request request) {
        return payDetail(store, request, true);
    }

    private static JsonElement payDetail(RecordStore store, RecordStore.Request request, boolean cents) {
        JsonObject origin = order(store, request);
        if (!"toInstall".equals(state(origin)[0])) {
            throw new RecordStore.Refused("订单" + state(origin)[2] + "，无需收款");
        }
        JsonArray byReceive = new JsonArray();
        JsonArray byUser = new JsonArray();
        String recId = RecordStore.string(origin.get("recId"));
        String userId = RecordStore.string(origin.getAsJsonObject("customer").get("userId"));
        for (JsonObject order : shopOrders(store, request)) {
            boolean isOrigin = order == origin;
            if (!isOrigin && (!"toInstall".equals(state(order)[0]) || paid(order) != paid(origin))) {
                continue;
            }
            if (!recId.isEmpty() && recId.equals(RecordStore.string(order.get("recId")))) {
                byReceive.add(payRow(order, isOrigin, cents));
            } else if (isOrigin || userId.equals(RecordStore.string(order.getAsJsonObject("customer").get("userId")))) {
                byUser.add(payRow(order, isOrigin, cents));
            }
        }
        JsonArray buttons = new JsonArray();
        if (!paid(origin)) {
            buttons.add("PAY");
        } else if ("photo".equals(RecordStore.string(origin.get("installProof")))) {
            // an order whose install is proven by photos: taken once (拍照证实), then edited while it waits
            buttons.add(origin.has("installPhotos") ? "EDITPHOTO" : "PHOTO");
        } else if (origin.getAsJsonObject("payment").has("installCode")) {
            buttons.add("CHECKPWD");
        } else {
            buttons.add("INSTALL");
        }
        JsonObject answer = new JsonObject();
        answer.add("combineReceiveOrderList", byReceive);
        answer.add("combineUserOrderList", byUser);
        answer.add("buttonCodes", buttons);
        return answer;
    }

    private static List<JsonObject> ordersOf(RecordStore store, RecordStore.Request request, String param) {
        List<JsonObject> orders = new ArrayList<>();
        JsonElement ids = request.params.get(param);
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject order = orderById(store, request, RecordStore.string(id).replace("TH", ""));
                if (order == null) {
                    throw new RecordStore.Refused("订单不存在：" + RecordStore.string(id));
                }
                orders.add(order);
            }
        }
        if (orders.isEmpty()) {
            throw new RecordStore.Refused("请选择订单");
        }
        return orders;
    }

    /**
     * The check before collecting: orders that cannot be paid are named (resultStatus 2); paid ones only need their
     * install confirmed (5); otherwise the unpaid ones are to be paid (1).
     */
    public static JsonElement checkBeforePay(RecordStore store, RecordStore.Request request) {
        JsonArray refused = new JsonArray();
        JsonArray needPay = new JsonArray();
        for (JsonObject order : ordersOf(store, request, "orderIds")) {
            if (!"toInstall".equals(state(order)[0])) {
                JsonObject message = new JsonObject();
                message.add("orderNo", order.get("orderNo"));
                message.addProperty("returnMessage", "订单" + state(order)[2] + "，不能收款");
                refused.add(message);
            } else if (!paid(order)) {
                needPay.add(order.get("orderId"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultStatus", refused.size() > 0 ? 2 : needPay.size() == 0 ? 5 : 1);
        answer.add("ReturnMessageArrList", refused);
        answer.add("AlertRemindMessageArrList", new JsonArray());
        answer.add("needPayOrderIds", needPay);
        return answer;
    }

    /**
     * A cashier ticket for unpaid orders: the amount is their sum; the cashier itself is the payment service's page,
     * outside this backend, so the ticket is only kept, waiting.
     */
    public static JsonElement payToken(RecordStore store, RecordStore.Request request) {
        long cents = 0;
        JsonArray orderIds = new JsonArray();
        for (JsonObject order : ordersOf(store, request, "orderIds")) {
            if (paid(order) || !"toInstall".equals(state(order)[0])) {
                throw new RecordStore.Refused("订单" + RecordStore.string(order.get("orderNo")) + "无需收款");
            }
            cents += sumCents(order);
            orderIds.add(order.get("orderId"));
        }
        JsonObject ticket = new JsonObject();
        ticket.add("orderIds", orderIds);
        ticket.addProperty("amount", cents);
        ticket.add("paymentType", request.params.get("paymentType"));
        ticket.addProperty("status", "WAITING");
        store.insert("payTickets", ticket, "ticketId");
        JsonObject answer = new JsonObject();
        answer.addProperty("cashierUrl", "https://cashier.example/pay?ticket=" + RecordStore.string(ticket.get("ticketId")));
        answer.addProperty("sumMoney", yuan(cents));
        return answer;
    }

    /** The older cashier ticket (the batch register's): OrderIdList and PaymentType, answered as Url and SumMoney. */
    public static JsonElement payTokenV3(RecordStore store, RecordStore.Request request) {
        request.params.add("orderIds", request.params.get("OrderIdList"));
        request.params.add("paymentType", request.params.get("PaymentType"));
        JsonObject ticket = payToken(store, request).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.add("Url", ticket.get("cashierUrl"));
        answer.add("SumMoney", ticket.get("sumMoney"));
        return answer;
    }

    /** The older payment check of one order (OrderNo), answered as payTradeInfo answers it. */
    public static JsonElement payTradeStatusV3(RecordStore store, RecordStore.Request request) {
        request.params.add("orderNo", request.params.get("OrderNo"));
        return payTradeInfo(store, request);
    }

    /** Whether the order is paid, as the backend recorded it; the amount in cents. */
    public static JsonElement payTradeInfo(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("Money", sumCents(order));
        answer.addProperty("currency", "CNY");
        if (paid(order)) {
            JsonObject payment = order.getAsJsonObject("payment");
            answer.addProperty("IsPaySuccess", true);
            answer.add("PayChannel", payment.get("methodName"));
            answer.add("payMethod", payment.get("methodName"));
            answer.add("TradeTime", payment.get("paidAt"));
            answer.addProperty("RefNo", "PAY" + RecordStore.string(order.get("orderId")));
        } else {
            answer.addProperty("IsPaySuccess", false);
            answer.addProperty("KeepWaiting", false);
            answer.addProperty("ErrorMessage", "未查询到该订单的支付记录");
        }
        return answer;
    }

    /** The install code the customer got with an online payment, checked against the order's. */
    public static JsonElement checkInstallCode(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        JsonElement code = paid(order) ? order.getAsJsonObject("payment").get("installCode") : null;
        if (code == null || !RecordStore.string(code).equals(request.param("InstallCode"))) {
            throw new RecordStore.Refused("安装码错误，请向客户核对");
        }
        return new JsonPrimitive(true);
    }

    /** Confirms the install of paid orders: each is done. */
    public static JsonElement installOrders(RecordStore store, RecordStore.Request request) {
        List<JsonObject> orders = ordersOf(store, request, "orderIds");
        for (JsonObject order : orders) {
            if (!paid(order)) {
                throw new RecordStore.Refused("订单" + RecordStore.string(order.get("orderNo")) + "未支付，不能确认安装");
            }
            if (!"toInstall".equals(state(order)[0])) {
                throw new RecordStore.Refused("订单" + RecordStore.string(order.get("orderNo")) + state(order)[2]);
            }
        }
        JsonArray done = new JsonArray();
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (JsonObject order : orders) {
            order.addProperty("state", "done");
            order.addProperty("installedAt", now);
            done.add(order.get("orderId"));
        }
        JsonObject answer = new JsonObject();
        answer.add("baseOrderIds", done);
        answer.add("consignOrderIds", new JsonArray());
        return answer;
    }

    /** The WeCom card of the order's major technician, for the customer to scan after the install. */
    public static JsonElement technicianQrCode(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        JsonArray technicians = order.has("technicians") ? order.getAsJsonArray("technicians") : new JsonArray();
        if (technicians.size() == 0) {
            throw new RecordStore.Refused("该订单未派工，暂无技师企微码");
        }
        String employeeId = RecordStore.string(technicians.get(0).getAsJsonObject().get("employeeId"));
        JsonObject tech = store.findOne("dispatchTechnicians", "employeeId", employeeId);
        JsonObject answer = new JsonObject();
        answer.add("name", tech.get("employeeName"));
        answer.add("qrCode", tech.get("qrCode"));
        return answer;
    }

    /** The pre-payment of an arrival record, as the payment service reported it; none recorded is not paid. */
    public static JsonElement prePayResult(RecordStore store, RecordStore.Request request) {
        for (JsonObject payment : store.where("orderPrePayments", "recId", request.param("recId"))) {
            if (RecordStore.string(payment.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                JsonObject answer = payment.deepCopy();
                answer.addProperty("payFinish", true);
                answer.addProperty("payStatusName", "支付成功");
                return answer;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payFinish", false);
        answer.addProperty("payStatusName", "未查询到预付款支付记录");
        return answer;
    }

    // ---------------------------------------------------------------- installing

    /**
     * The customer's orders of the store that wait to be installed (by the arrival record, the customer or the
     * order the screen was opened from), with their services and technicians.
     */
    public static JsonElement installCandidates(RecordStore store, RecordStore.Request request) {
        String userId = request.param("userId");
        if (request.param("orderId") != null) {
            JsonObject from = orderById(store, request, request.param("orderId").replace("TH", ""));
            if (from != null) {
                userId = RecordStore.string(from.getAsJsonObject("customer").get("userId"));
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject order : shopOrders(store, request)) {
            boolean sameCustomer = RecordStore.string(order.getAsJsonObject("customer").get("userId")).equals(userId)
                    || (request.param("recId") != null && request.param("recId").equals(RecordStore.string(order.get("recId"))));
            if (!sameCustomer || !"toInstall".equals(state(order)[0]) || order.has("installingSince")) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("orderId", order.get("orderId"));
            row.add("orderNo", order.get("orderNo"));
            row.addProperty("orderType", "OnSite");
            row.add("msg", new JsonArray());
            JsonArray services = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject service = new JsonObject();
                service.add("Name", e.getAsJsonObject().get("name"));
                service.add("OrderNo", order.get("orderNo"));
                services.add(service);
            }
            row.add("orderServiceLists", services);
            JsonArray technicians = new JsonArray();
            if (order.has("technicians")) {
                for (JsonElement t : order.getAsJsonArray("technicians")) {
                    JsonObject technician = new JsonObject();
                    technician.add("EmployeeId", t.getAsJsonObject().get("employeeId"));
                    technician.add("EmployeeName", t.getAsJsonObject().get("employeeName"));
                    technicians.add(technician);
                }
            }
            row.add("technicians", technicians);
            row.add("laborerIds", new JsonArray());
            rows.add(row);
        }
        return rows;
    }

    /** Starts the install of the chosen orders (OrderNos, comma separated): they are being installed. */
    public static JsonElement startInstalling(RecordStore store, RecordStore.Request request) {
        List<JsonObject> orders = new ArrayList<>();
        for (String no : RecordStore.string(request.params.get("OrderNos")).split(",")) {
            if (no.trim().isEmpty()) {
                continue;
            }
            JsonObject order = orderById(store, request, no.trim().replace("TH", ""));
            if (order == null || !"toInstall".equals(state(order)[0])) {
                throw new RecordStore.Refused("订单" + no.trim() + "不能开始安装");
            }
            orders.add(order);
        }
        if (orders.isEmpty()) {
            throw new RecordStore.Refused("请选择订单");
        }
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (JsonObject order : orders) {
            order.addProperty("installingSince", now);
        }
        return new JsonPrimitive(true);
    }

    /** How many orders taken through the U store wait to be paid; the home order tab shows them when there are. */
    public static JsonElement uStoreUnpaidCount(RecordStore store, RecordStore.Request request) {
        int count = 0;
        for (JsonObject order : shopOrders(store, request)) {
            if (order.has("uStore") && order.get("uStore").getAsBoolean() && !paid(order)
                    && "toInstall".equals(state(order)[0])) {
                count++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("show", count > 0);
        answer.addProperty("count", count);
        return answer;
    }

    // ---------------------------------------------------------------- battery warranty

    /**
     * Activates the warranty of a battery the order sold: the car's VIN and use are required, the battery's serial
     * number is activated once, and the warranty runs from today for the months the product gives.
     */
    public static JsonElement createBatteryWarranty(RecordStore store, RecordStore.Request request) {
        if (request.param("vehicleUse") == null || request.param("vehicleUse").isEmpty()) {
            throw new RecordStore.Refused("请选择车辆用途");
        }
        String vin = request.param("vinCode");
        if (vin == null || vin.trim().length() != 17) {
            throw new RecordStore.Refused("请输入17位车架号");
        }
        String serialNo = request.param("serialNo");
        if (serialNo == null || serialNo.isEmpty()) {
            throw new RecordStore.Refused("缺少电瓶序列号");
        }
        JsonObject order = order(store, request);
        JsonObject battery = null;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (RecordStore.string(item.get("skuId")).equals(request.param("skuId")) && item.has("warrantyMonths")) {
                battery = item;
            }
        }
        if (battery == null) {
            throw new RecordStore.Refused("该商品不支持电瓶质保");
        }
        if (store.findOne("batteryWarranties", "serialNo", serialNo) != null) {
            throw new RecordStore.Refused("该电瓶已激活质保");
        }
        java.time.LocalDate start = java.time.LocalDate.now();
        JsonObject warranty = new JsonObject();
        warranty.add("orderId", order.get("orderId"));
        warranty.addProperty("serialNo", serialNo);
        warranty.addProperty("vinCode", vin.trim().toUpperCase());
        warranty.addProperty("vehicleUse", request.param("vehicleUse"));
        warranty.addProperty("startDate", start.toString());
        warranty.addProperty("expireDate", start.plusMonths(battery.get("warrantyMonths").getAsLong()).toString());
        store.insert("batteryWarranties", warranty, null);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "质保激活成功");
        answer.add("startDate", warranty.get("startDate"));
        answer.add("expireDate", warranty.get("expireDate"));
        answer.addProperty("remark", "电瓶质保有效期：" + warranty.get("startDate").getAsString() + " 至 "
                + warranty.get("expireDate").getAsString());
        return answer;
    }

    // ---------------------------------------------------------------- settlement and the store's account check

    /**
     * A done order's settlement: the platform took the customer's payment for the store; it keeps its service fee
     * (the store's terms, a percentage of what was paid) and pays the rest back. The store's check of it, if made.
     */
    public static JsonElement orderCheckInfo(RecordStore store, RecordStore.Request request) {
        JsonObject order = settledOrder(store, request);
        JsonObject payment = order.getAsJsonObject("payment");
        long total = sumCents(order);
        long install = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("isService").getAsBoolean()) {
                install += item.get("price").getAsLong() * item.get("num").getAsLong();
            }
        }
        long fee = serviceFeeCents(store, order);
        JsonObject info = new JsonObject();
        info.add("orderNo", order.get("orderNo"));
        boolean online = !"store".equals(RecordStore.string(payment.get("channel")));
        info.addProperty("onLineOrder", online);
        info.addProperty("orderType", online ? "线上订单" : "门店订单");
        long qplCost = qplCostCents(order);
        info.addProperty("canShowQplCost", order.has("qplParts"));
        info.addProperty("qplOutPurchaseCost", yuan(qplCost));
        if (!online) {
            // a store order: what the store's parts cost it and what is left to it
            info.addProperty("distributionCost", yuan(qplCost));
            info.addProperty("distributionGrossProfit", yuan(total - install - qplCost));
            info.addProperty("outPurchaseCost", yuan(0));
            info.addProperty("outPurchaseGrossProfit", yuan(0));
            info.addProperty("outPurchaseServiceFee", yuan(0));
            info.addProperty("deductionOtherAmt", yuan(0));
            info.addProperty("compensationAmt", yuan(0));
            info.addProperty("deductionServiceAmt", yuan(fee));
        }
        info.add("payMethod", payment.get("methodName"));
        info.add("installDatetime", payment.get("paidAt"));
        info.add("tranRefNum", payment.has("refNo") ? payment.get("refNo") : JsonNull.INSTANCE);
        info.addProperty("sumMoney", yuan(total));
        info.addProperty("cashAmtForOnLineOrder", yuan(total));
        info.addProperty("installFeeAmtOnLineOrder", yuan(install));
        info.addProperty("serviceFeeAmtOnLineOrder", yuan(fee));
        info.addProperty("serviceFeeAmt", yuan(fee));
        info.addProperty("deductionOtherAmtOnLineOrder", yuan(0));
        info.addProperty("settlementSummoney", yuan(total - fee));
        JsonObject check = order.has("check") ? order.getAsJsonObject("check") : null;
        info.addProperty("checkStatus", check == null ? 0 : 1);
        if (check != null) {
            info.add("checkComment", check.get("comment"));
            info.add("checkDateTime", check.get("time"));
        }
        return info;
    }

    /** The platform's service fee on the order: the store's terms, a percentage of the order's sum. */
    private static long serviceFeeCents(RecordStore store, JsonObject order) {
        JsonObject shop = store.findOne("orderShopBasics", "shopId", RecordStore.string(order.get("shopId")));
        return sumCents(order) * (shop == null || !shop.has("serviceFeePercent") ? 0 : shop.get("serviceFeePercent").getAsLong()) / 100;
    }

    private static JsonObject settledOrder(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        if (!"done".equals(state(order)[0]) || !paid(order)) {
            throw new RecordStore.Refused("订单未完成，暂无对账单");
        }
        return order;
    }

    /** The kind of account the order is settled in: orders the customer paid through the platform are online. */
    public static JsonElement orderCommissionInfo(RecordStore store, RecordStore.Request request) {
        JsonObject answer = new JsonObject();
        JsonObject order = order(store, request);
        boolean online = paid(order) && !"store".equals(RecordStore.string(order.getAsJsonObject("payment").get("channel")));
        answer.addProperty("reconciliationType", online ? "线上订单" : "门店订单");
        return answer;
    }

    /** The store confirms a done order's settlement, with its opinion; an order is checked once. */
    public static JsonElement confirmAccountCheck(RecordStore store, RecordStore.Request request) {
        JsonObject order = settledOrder(store, request);
        if (order.has("check")) {
            throw new RecordStore.Refused("该订单已核对");
        }
        JsonObject check = new JsonObject();
        check.addProperty("comment", request.param("orderBillComment"));
        check.addProperty("metathesisNum", intParam(request, "metathesisNum", 0));
        check.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.add("check", check);
        return new JsonPrimitive("核对成功");
    }

    // ---------------------------------------------------------------- tire storage

    /** The customer's signature confirms that the order's tires are stored at the shop; an order is confirmed once. */
    public static JsonElement storageCommit(RecordStore store, RecordStore.Request request) {
        String sign = request.param("userSignUrl");
        if (sign == null || sign.isEmpty()) {
            throw new RecordStore.Refused("请客户签字");
        }
        JsonObject order = order(store, request);
        if (order.has("tireStorage")) {
            throw new RecordStore.Refused("该订单已确认存胎");
        }
        JsonObject storage = new JsonObject();
        storage.addProperty("userSignUrl", sign);
        storage.addProperty("signedAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.add("tireStorage", storage);
        return new JsonPrimitive("存胎确认成功");
    }

    // ---------------------------------------------------------------- insurance photos

    /** An insurance order's photo kinds with the photos kept for it, its split (related) orders, and whether it may still be edited. */
    public static JsonElement insurancePictures(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        JsonObject insurance = order.getAsJsonObject("insurance");
        if (insurance == null) {
            throw new RecordStore.Refused("该订单不是保险订单");
        }
        JsonArray related = new JsonArray();
        for (JsonElement id : insurance.getAsJsonArray("relatedOrderIds")) {
            JsonObject other = orderById(store, request, RecordStore.string(id));
            if (other != null) {
                JsonObject row = new JsonObject();
                row.add("orderId", other.get("orderId"));
                row.add("orderNo", other.get("orderNo"));
                related.add(row);
            }
        }
        JsonArray pictures = new JsonArray();
        for (JsonObject kind : store.collection("insurancePictureKinds")) {
            JsonObject row = kind.deepCopy();
            JsonObject kept = insurance.has("pictures") ? insurance.getAsJsonObject("pictures").getAsJsonObject(RecordStore.string(kind.get("code"))) : null;
            row.addProperty("url", kept == null ? "" : RecordStore.string(kept.get("url")));
            row.addProperty("exception", kept == null ? 0 : kept.get("exception").getAsInt());
            pictures.add(row);
        }
        String state = RecordStore.string(order.get("state"));
        JsonObject answer = new JsonObject();
        answer.add("orderList", related);
        answer.addProperty("editFlag", !state.equals("cancelled") && !state.equals("closed"));
        answer.add("insurancePictureList", pictures);
        answer.addProperty("waterMarks", insurance.get("waterMarks").toString());
        return answer;
    }

    /** The watermark's texts the order asked for (waterMarks), from the store's name and address and the time now. */
    public static JsonElement insuranceWaterMark(RecordStore store, RecordStore.Request request) {
        JsonObject shop = store.findOne("orderShopBasics", "shopId", RecordStore.string(request.session.get("shopId")));
        JsonElement marks = request.params.get("waterMarks");
        String asked = marks == null ? "" : marks.toString();
        java.util.Date now = new java.util.Date();
        JsonObject answer = new JsonObject();
        if (asked.contains("\"date\"")) {
            answer.addProperty("waterMarkDate", new java.text.SimpleDateFormat("HH:mm").format(now));
            answer.addProperty("waterMarkYearMonthDay", new java.text.SimpleDateFormat("yyyy-MM-dd").format(now));
        }
        if (asked.contains("\"shopName\"")) {
            answer.add("shopName", shop.get("shopName"));
        }
        if (asked.contains("\"shopAddress\"")) {
            answer.add("waterMarkShopAddress", shop.get("address"));
        }
        return answer;
    }

    /** Keeps the photos on the order and on each related order (orderIdList); a required kind without a photo is refused. */
    public static JsonElement saveInsurancePictures(RecordStore store, RecordStore.Request request) {
        JsonObject pictures = new JsonObject();
        for (JsonElement e : request.params.getAsJsonArray("insurancePictureBO")) {
            JsonObject picture = e.getAsJsonObject();
            String url = RecordStore.string(picture.get("url"));
            if (url.isEmpty()) {
                if (intParam(picture, "isRequired") == 1) {
                    throw new RecordStore.Refused("照片未全部上传");
                }
                continue;
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("url", url);
            kept.addProperty("exception", intParam(picture, "exception"));
            pictures.add(RecordStore.string(picture.get("code")), kept);
        }
        for (JsonElement id : request.params.getAsJsonArray("orderIdList")) {
            JsonObject order = orderById(store, request, RecordStore.string(id));
            if (order == null) {
                throw new RecordStore.Refused("订单不存在");
            }
            JsonObject insurance = order.has("insurance") ? order.getAsJsonObject("insurance") : new JsonObject();
            insurance.add("pictures", pictures);
            order.add("insurance", insurance);
        }
        return new JsonPrimitive("保存成功");
    }

    // ---------------------------------------------------------------- the car wash's orders (接单, 结算)

    /** The wash of the arrival (recId, and serviceId when sent) in the caller's store: the check-car part's record. */
    private static JsonObject wash(RecordStore store, RecordStore.Request request) {
        String serviceId = request.param("serviceId");
        for (JsonObject wash : store.where("carWashServices", "recId", request.param("recId"))) {
            if (RecordStore.string(wash.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))
                    && (serviceId == null || serviceId.isEmpty() || serviceId.equals(RecordStore.string(wash.get("serviceId"))))) {
                return wash;
            }
        }
        throw new RecordStore.Refused("服务单不存在");
    }

    private static int washNode(JsonObject wash, String key) {
        for (JsonElement n : wash.getAsJsonArray("nodes")) {
            if (key.equals(RecordStore.string(n.getAsJsonObject().get("nodeKey")))) {
                return n.getAsJsonObject().get("active").getAsInt();
            }
        }
        return 0;
    }

    /** The orders bound to the arrival's wash (check-car's carWashOrders), as the order part keeps them. */
    private static List<JsonObject> washOrders(RecordStore store, RecordStore.Request request) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject bound : store.where("carWashOrders", "recId", request.param("recId"))) {
            JsonObject order = orderById(store, request, RecordStore.string(bound.get("orderId")));
            if (bound.get("bind").getAsBoolean() && order != null) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * The wash's settlement: its bound orders, paid and unpaid apart, each with its sum (yuan), products and
     * technicians; the button its orders call for: collect the unpaid ones, install the paid ones, or finish the wash.
     */
    public static JsonElement washPayOrders(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        JsonArray paid = new JsonArray();
        JsonArray unpaid = new JsonArray();
        JsonArray unpaidIds = new JsonArray();
        long paidCents = 0;
        boolean installed = true;
        for (JsonObject order : washOrders(store, request)) {
            JsonObject row = new JsonObject();
            row.add("orderId", order.get("orderId"));
            row.add("orderNo", order.get("orderNo"));
            row.addProperty("payStatus", paid(order) ? "已支付" : "待支付");
            row.addProperty("sumMoney", yuan(sumCents(order)));
            row.addProperty("installed", "done".equals(state(order)[0]));
            row.addProperty("bind", "true");
            JsonArray products = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject product = new JsonObject();
                product.add("name", e.getAsJsonObject().get("name"));
                product.addProperty("size", e.getAsJsonObject().get("num").getAsString());
                products.add(product);
            }
            row.add("productList", products);
            JsonArray employees = new JsonArray();
            for (JsonElement t : order.has("technicians") ? order.getAsJsonArray("technicians") : new JsonArray()) {
                employees.add(t.getAsJsonObject().get("employeeName"));
            }
            row.add("employeeList", employees);
            if (paid(order)) {
                paid.add(row);
                paidCents += sumCents(order);
                installed &= "done".equals(state(order)[0]);
            } else {
                unpaid.add(row);
                unpaidIds.add(order.get("orderId"));
            }
        }
        JsonObject button = new JsonObject();
        if (unpaid.size() > 0) {
            button.addProperty("functionCode", "GO_PAY");
            button.addProperty("buttonName", "去收款");
        } else if (!installed) {
            button.addProperty("functionCode", "GO_INSTALL");
            button.addProperty("buttonName", "去安装");
        } else {
            button.addProperty("functionCode", "GO_FINISH");
            button.addProperty("buttonName", "完工交车");
        }
        JsonObject answer = new JsonObject();
        answer.add("payOrderInfos", paid);
        answer.add("unPayOrderInfos", unpaid);
        answer.add("unPayOrderIds", unpaidIds);
        answer.add("status", wash.get("recordStatus"));
        answer.add("allPayPrompt", unpaid.size() == 0 && paid.size() > 0 ? text("订单已全部支付，合计" + yuan(paidCents) + "元") : JsonNull.INSTANCE);
        answer.add("button", button);
        return answer;
    }

    /** Whether the wash may be settled now: once its work is finished; else the prompt the app shows (none: null). */
    public static JsonElement washCheckNode(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        if (washNode(wash, "SG") == 2) {
            return JsonNull.INSTANCE;
        }
        JsonObject close = new JsonObject();
        close.addProperty("operate", "REFRESH");
        close.addProperty("text", "我知道了");
        // 去施工: the wash opened again at its work step
        JsonObject work = new JsonObject();
        work.addProperty("operate", "URL_OPERATE");
        work.addProperty("text", "去施工");
        work.addProperty("url", "/checkCar/carWashMain?recId=" + RecordStore.string(wash.get("recId"))
                + "&serviceId=" + RecordStore.string(wash.get("serviceId")) + "&nodeKey=SG");
        JsonArray operates = new JsonArray();
        operates.add(close);
        operates.add(work);
        JsonObject prompt = new JsonObject();
        prompt.addProperty("title", "暂不能结算");
        prompt.addProperty("text", "洗车施工未完成，请完成施工后再结算");
        prompt.add("operateList", operates);
        return prompt;
    }

    /**
     * Finishes the wash and hands the car back: every step done, its orders in the store's beauty service history;
     * refused while the work is not done or a bound order is unpaid.
     */
    public static JsonElement washFinish(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        if ("9Finished".equals(RecordStore.string(wash.get("recordStatus")))) {
            throw new RecordStore.Refused("洗车服务已完成");
        }
        if (washNode(wash, "SG") != 2) {
            throw new RecordStore.Refused("洗车施工未完成，不能完工");
        }
        for (JsonObject order : washOrders(store, request)) {
            if (!paid(order)) {
                throw new RecordStore.Refused("订单" + RecordStore.string(order.get("orderNo")) + "未支付，不能完工");
            }
        }
        for (JsonElement n : wash.getAsJsonArray("nodes")) {
            n.getAsJsonObject().addProperty("active", 2);
        }
        wash.addProperty("recordStatus", "9Finished");
        // the finished wash's orders join the store's beauty service history (check-car's beautyOrders)
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (JsonObject order : washOrders(store, request)) {
            JsonObject history = new JsonObject();
            history.add("shopId", order.get("shopId"));
            history.add("PKID", order.get("orderId"));
            history.add("OrderNo", order.get("orderNo"));
            history.add("CodeType", wash.get("projectName"));
            history.add("OrderDatetime", order.get("orderTime"));
            history.addProperty("InstallDatetime", now);
            history.addProperty("Cost", yuan(sumCents(order)));
            history.addProperty("UserTel", mask(RecordStore.string(order.getAsJsonObject("customer").get("userTel"))));
            history.add("Name", order.getAsJsonObject("customer").get("userName"));
            store.insert("beautyOrders", history, null);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("operationResult", true);
        return answer;
    }

    /** Binds an order of the store to the wash (接单): it shows, bound, in the wash's order list. */
    public static JsonElement washBindOrder(RecordStore store, RecordStore.Request request) {
        JsonObject wash = washToChange(store, request);
        JsonObject order = orderById(store, request, String.valueOf(request.param("orderId")).replace("TH", ""));
        if (order == null) {
            throw new RecordStore.Refused("订单不存在");
        }
        if (!"toInstall".equals(state(order)[0])) {
            throw new RecordStore.Refused("订单" + state(order)[2] + "，不能关联");
        }
        JsonObject bound = washOrder(store, request.param("recId"), request.param("orderId"));
        if (bound == null) {
            bound = new JsonObject();
            bound.add("recId", wash.get("recId"));
            bound.add("shopId", wash.get("shopId"));
            bound.add("orderId", order.get("orderId"));
            bound.add("orderNo", order.get("orderNo"));
            bound.addProperty("canOperator", true);
            bound.add("productList", new JsonArray());
            bound.add("tags", new JsonArray());
            bound.add("notices", new JsonArray());
            bound.add("employeeList", new JsonArray());
            bound.addProperty("showDispatchBtn", false);
            store.insert("carWashOrders", bound, null);
        }
        bound.addProperty("payStatus", paid(order) ? "已支付" : "待支付");
        bound.addProperty("bind", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /** Takes an order off the wash (接单): it stays in the list, unbound, and leaves the settlement. */
    public static JsonElement washUnbindOrder(RecordStore store, RecordStore.Request request) {
        washToChange(store, request);
        JsonObject bound = washOrder(store, request.param("recId"), request.param("orderId"));
        if (bound == null || !bound.get("bind").getAsBoolean()) {
            throw new RecordStore.Refused("订单未关联该洗车服务");
        }
        bound.addProperty("bind", false);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /**
     * The store's orders a wash may take (接单 → 关联订单), found by order number, customer phone or plate, a page at
     * a time: one waiting to install and not yet bound to this arrival can be bound, else the reason why not.
     */
    public static JsonElement washBindSearch(RecordStore store, RecordStore.Request request) {
        String type = request.param("searchType");
        String value = String.valueOf(request.param("searchValue")).replace("TH", "");
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject order : shopOrders(store, request)) {
            JsonObject customer = order.getAsJsonObject("customer");
            JsonElement field = "USER_TEL".equals(type) ? customer.get("userTel")
                    : "CAR_PLATE".equals(type) ? customer.get("carPlate") : order.get("orderId");
            if (value.equals(RecordStore.string(field))) {
                matched.add(order);
            }
        }
        int page = Math.max(1, intParam(request, "pageIndex", 1));
        int size = Math.max(1, intParam(request, "pageSize", 10));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < matched.size() && i < page * size; i++) {
            JsonObject order = matched.get(i);
            JsonObject bound = washOrder(store, request.param("recId"), RecordStore.string(order.get("orderId")));
            boolean taken = bound != null && bound.get("bind").getAsBoolean();
            JsonObject row = new JsonObject();
            row.add("orderId", order.get("orderId"));
            row.add("orderNo", order.get("orderNo"));
            row.addProperty("statusDisplay", state(order)[2]);
            // the row reads "channel type", then the delivery and the dispatch as the order's record has them
            boolean uStore = order.has("uStore") && order.get("uStore").getAsBoolean();
            row.addProperty("orderChannel", uStore ? "U门店" : "门店");
            row.addProperty("orderType", CATEGORIES.getOrDefault(
                    RecordStore.string(order.getAsJsonArray("items").get(0).getAsJsonObject().get("category")), "服务") + "订单");
            row.addProperty("deliveryStatusDisplay", "toReceive".equals(state(order)[0]) ? "待收货" : "已收货");
            boolean dispatched = order.has("technicians") && order.getAsJsonArray("technicians").size() > 0;
            row.addProperty("dispatchStatus", dispatched ? 1 : 0);
            row.addProperty("dispatchStatusDisplay", dispatched ? "已派工" : "未派工");
            row.addProperty("canBind", !taken && "toInstall".equals(state(order)[0]));
            row.addProperty("cannotBindReason", taken ? "已关联" : "订单" + state(order)[2]);
            JsonArray products = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject product = new JsonObject();
                product.add("name", e.getAsJsonObject().get("name"));
                products.add(product);
            }
            row.add("productList", products);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalCount", matched.size());
        answer.add("currentPageData", rows);
        return answer;
    }

    private static final java.util.Map<String, String> CATEGORIES = java.util.Map.of(
            "Tires", "轮胎", "Oil", "保养", "Battery", "蓄电池", "Parts", "配件", "Beauty", "美容");

    /**
     * The store's daily technician task: orders completed and paid today against the store's daily target; the
     * reward page pops up only where the store's record turns it on (sysPop).
     */
    public static JsonElement techTaskFinishStatus(RecordStore store, RecordStore.Request request) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        int finished = 0;
        for (JsonObject order : store.where("orders", "shopId", shopId)) {
            if (paid(order) && RecordStore.string(order.getAsJsonObject("payment").get("paidAt")).startsWith(today)) {
                finished++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("finishCount", finished);
        answer.addProperty("finishStatus", 0);
        answer.addProperty("sysPop", 0);
        for (JsonObject target : store.where("techTaskTargets", "shopId", shopId)) {
            answer.addProperty("finishStatus", finished >= intParam(target, "dailyOrders") ? 1 : 0);
            answer.addProperty("sysPop", intParam(target, "sysPop"));
        }
        return answer;
    }

    private static JsonObject washToChange(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        if ("9Finished".equals(RecordStore.string(wash.get("recordStatus")))) {
            throw new RecordStore.Refused("洗车服务已完成，不能修改关联订单");
        }
        return wash;
    }

    private static JsonObject washOrder(RecordStore store, String recId, String orderId) {
        for (JsonObject bound : store.where("carWashOrders", "recId", recId)) {
            if (RecordStore.string(bound.get("orderId")).equals(String.valueOf(orderId).replace("TH", ""))) {
                return bound;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the wash's 新建订单 and the beauty history's detail

    /**
     * Whether an order may be made for the arrival (洗车 → 新建订单, 确认建单, 验码核销): not once the arrival or its
     * wash is over; else the reason the app shows.
     */
    public static JsonElement washJudgeOrderCreate(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        String refused = null;
        if (List.of("9Finished", "3Closed").contains(RecordStore.string(arrival.get("status")))) {
            refused = "到店记录已结束，不能新建订单";
        }
        for (JsonObject wash : store.where("carWashServices", "recId", RecordStore.string(arrival.get("recId")))) {
            if ("9Finished".equals(RecordStore.string(wash.get("recordStatus")))) {
                refused = "洗车服务已完成，不能新建订单";
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", refused == null);
        answer.addProperty("message", refused == null ? "" : refused);
        return answer;
    }

    /** The arrival's customer and car (welcome part's records), as the wash's new order fills them in. */
    public static JsonElement arrivalCustomer(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject car = WelcomeRules.car(store, arrival.get("carId"));
        JsonObject customer = WelcomeRules.customer(store, arrival.get("userId"));
        car = car == null ? new JsonObject() : car;
        customer = customer == null ? new JsonObject() : customer;
        JsonObject answer = new JsonObject();
        answer.addProperty("recId", RecordStore.string(arrival.get("recId")));
        answer.addProperty("shopId", RecordStore.string(arrival.get("shopId")));
        answer.addProperty("status", RecordStore.string(arrival.get("status")));
        answer.addProperty("inTime", RecordStore.string(arrival.get("inTime")));
        answer.addProperty("userId", RecordStore.string(customer.get("userId")));
        answer.addProperty("userName", RecordStore.string(customer.get("userName")));
        answer.addProperty("userTel", RecordStore.string(customer.get("userTel")));
        answer.addProperty("userTelCry", "enc-" + RecordStore.string(customer.get("userTel")));
        answer.addProperty("userType", RecordStore.string(customer.get("userType")));
        answer.addProperty("carId", RecordStore.string(car.get("carId")));
        answer.addProperty("carBrand", RecordStore.string(car.get("brand")));
        answer.addProperty("carBrandUrl", RecordStore.string(car.get("brandUrl")));
        for (String key : new String[]{"carPlate", "vehicle", "vehicleId", "nian", "paiLiang", "salesName", "tid", "totalMileage", "vinCode"}) {
            answer.addProperty(key, RecordStore.string(car.get(key)));
        }
        return answer;
    }

    /** The store's wash and beauty services a wash order may hold (洗美服务), searched by name (keyword); prices in cents. */
    public static JsonElement washBeautyProducts(RecordStore store, RecordStore.Request request) {
        CheckCarRules.arrival(store, request, request.param("recId"));
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
        JsonArray rows = new JsonArray();
        for (JsonObject product : store.where("washBeautyProducts", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (!RecordStore.string(product.get("name")).contains(keyword)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("pid", product.get("pid"));
            row.add("productName", product.get("name"));
            row.addProperty("price", product.get("price").getAsBigDecimal().movePointRight(2).intValue());
            for (String key : new String[]{"adaptiveCar", "dayLimit", "description", "activityId", "activityName", "activityTitle", "salesStrategyType"}) {
                row.addProperty(key, RecordStore.string(product.get(key)));
            }
            row.addProperty("image", "");
            rows.add(row);
        }
        return rows;
    }

    /**
     * The store's free services a wash order may hold (免费服务), prices in cents. Asked with a scene and an arrival
     * (the newer request), a service that needs a kind of service the arrival lacks cannot be chosen.
     */
    public static JsonElement freeProjectGifts(RecordStore store, RecordStore.Request request) {
        String scene = request.param("scene");
        JsonArray services = null;
        if (request.param("recId") != null) {
            JsonElement types = CheckCarRules.arrival(store, request, request.param("recId")).get("serviceType");
            services = types != null && types.isJsonArray() ? types.getAsJsonArray() : new JsonArray();
        }
        JsonArray rows = new JsonArray();
        for (JsonObject gift : store.where("freeProjectGifts", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (scene != null && !gift.getAsJsonArray("scenes").contains(new JsonPrimitive(scene))) {
                continue;
            }
            boolean canUse = services == null || !gift.has("serviceType") || services.contains(gift.get("serviceType"));
            JsonObject row = new JsonObject();
            row.add("serviceId", gift.get("pid"));
            row.add("serviceName", gift.get("name"));
            row.add("categoryName", gift.get("category"));
            row.addProperty("num", 1);
            row.addProperty("price", gift.get("price").getAsBigDecimal().movePointRight(2).doubleValue());
            row.addProperty("canUse", canUse);
            JsonObject extend = new JsonObject();
            extend.addProperty("useCondition", RecordStore.string(gift.get("useCondition")));
            extend.addProperty("notUseTagText", canUse ? "" : "不可用");
            row.add("extend", extend);
            rows.add(row);
        }
        return rows;
    }

    /** A wash or free service of the caller's store, as the order catalogue keeps a product (name, price in yuan); else null. */
    public static JsonObject washCatalogProduct(RecordStore store, RecordStore.Request request, String pid) {
        for (String collection : new String[]{"washBeautyProducts", "freeProjectGifts"}) {
            for (JsonObject product : store.where(collection, "pid", pid)) {
                if (RecordStore.string(product.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * An order made on a wash (its new order's channels: beautyGroup for wash and beauty services, freeGift for free
     * ones alone) is bound to the arrival's wash at once, unpaid, as 接单 lists it.
     */
    public static void washOrderCreated(RecordStore store, RecordStore.Request request, JsonObject order) {
        if (!List.of("beautyGroup", "freeGift").contains(String.valueOf(request.param("channelType")))) {
            return;
        }
        for (JsonObject wash : store.where("carWashServices", "recId", request.param("recId"))) {
            if (!RecordStore.string(wash.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                continue;
            }
            JsonArray products = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject product = new JsonObject();
                product.add("name", e.getAsJsonObject().get("name"));
                product.addProperty("size", e.getAsJsonObject().get("num").getAsString());
                products.add(product);
            }
            JsonObject bound = new JsonObject();
            bound.add("recId", wash.get("recId"));
            bound.add("shopId", wash.get("shopId"));
            bound.add("orderId", order.get("orderId"));
            bound.add("orderNo", order.get("orderNo"));
            bound.addProperty("payStatus", "待支付");
            bound.addProperty("bind", true);
            bound.addProperty("canOperator", true);
            bound.add("productList", products);
            bound.add("tags", new JsonArray());
            bound.add("notices", new JsonArray());
            bound.add("employeeList", new JsonArray());
            bound.addProperty("showDispatchBtn", false);
            store.insert("carWashOrders", bound, null);
        }
    }

    /**
     * Who took an order of the store's beauty history or orders (orderId without "TH"): its sales (type 0) and
     * technicians (type 1), from the dispatch records and the order's technicians.
     */
    public static JsonElement orderDispatchEmployees(RecordStore store, RecordStore.Request request) {
        String orderId = String.valueOf(request.param("orderId")).replace("TH", "");
        String shopId = RecordStore.string(request.session.get("shopId"));
        boolean known = false;
        for (JsonObject beauty : store.where("beautyOrders", "shopId", shopId)) {
            known |= orderId.equals(RecordStore.string(beauty.get("PKID")))
                    || orderId.equals(RecordStore.string(beauty.get("OrderNo")).replace("TH", ""));
        }
        JsonObject order = orderById(store, request, orderId);
        if (!known && order == null) {
            throw new RecordStore.Refused("订单不存在");
        }
        JsonArray employees = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject taken : store.where("orderDispatchEmployees", "orderId", orderId)) {
            if (shopId.equals(RecordStore.string(taken.get("shopId")))) {
                JsonObject row = new JsonObject();
                row.add("type", taken.get("type"));
                row.add("employeeName", taken.get("employeeName"));
                employees.add(row);
                names.add(taken.get("type").getAsInt() + RecordStore.string(taken.get("employeeName")));
            }
        }
        for (JsonElement t : order != null && order.has("technicians") ? order.getAsJsonArray("technicians") : new JsonArray()) {
            String name = RecordStore.string(t.getAsJsonObject().get("employeeName"));
            if (!names.contains("1" + name)) {
                JsonObject row = new JsonObject();
                row.addProperty("type", 1);
                row.addProperty("employeeName", name);
                employees.add(row);
            }
        }
        return employees;
    }

    // ---------------------------------------------------------------- parts cost and install photos

    /** What the order's parts bought through parts purchase ("qplParts") cost the store, in cents. */
    private static long qplCostCents(JsonObject order) {
        long sum = 0;
        if (order.has("qplParts")) {
            for (JsonElement e : order.getAsJsonArray("qplParts")) {
                sum += e.getAsJsonObject().get("price").getAsLong() * e.getAsJsonObject().get("num").getAsLong();
            }
        }
        return sum;
    }

    /** The settlement's 配件成本: each part bought for the order, with the total. */
    public static JsonElement qplPriceDetail(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        JsonArray details = new JsonArray();
        if (order.has("qplParts")) {
            for (JsonElement e : order.getAsJsonArray("qplParts")) {
                JsonObject part = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("goodName", part.get("name"));
                row.addProperty("goodNum", RecordStore.string(part.get("num")));
                row.addProperty("goodPrice", yuan(part.get("price").getAsLong()));
                row.add("shopBuyId", part.get("purchaseNo"));
                details.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("details", details);
        answer.addProperty("totalMoney", yuan(qplCostCents(order)));
        return answer;
    }

    /** The order (OrderNo) whose install is proven by photos, of the caller's store. */
    private static JsonObject photoOrder(RecordStore store, RecordStore.Request request) {
        JsonObject order = orderById(store, request, String.valueOf(request.param("OrderNo")).replace("TH", ""));
        if (order == null || !"photo".equals(RecordStore.string(order.get("installProof")))) {
            throw new RecordStore.Refused("该订单无需拍照证实");
        }
        return order;
    }

    /** The install photos handed in for the order: the car's plate, where it stands and up to three pictures. */
    public static JsonElement installPhotos(RecordStore store, RecordStore.Request request) {
        JsonObject order = photoOrder(store, request);
        if (!order.has("installPhotos")) {
            throw new RecordStore.Refused("该订单尚未拍照证实");
        }
        JsonObject photos = order.getAsJsonObject("installPhotos");
        JsonObject answer = new JsonObject();
        answer.add("orderNo", order.get("orderNo"));
        answer.add("shopCarPlate", photos.get("carPlate"));
        answer.add("shopCarPosition", photos.get("position"));
        JsonArray images = photos.getAsJsonArray("images");
        for (int i = 0; i < 3; i++) {
            answer.add("imgUrl" + (i + 1), i < images.size() ? images.get(i) : new JsonPrimitive(""));
        }
        answer.add("lastUpdateTime", photos.get("time"));
        return answer;
    }

    /** Hands in (or, once handed in, replaces) the order's install photos; at least one picture and the plate. */
    public static JsonElement saveInstallPhotos(RecordStore store, RecordStore.Request request) {
        JsonObject order = photoOrder(store, request);
        boolean update = request.path.endsWith("Update");
        if (update != order.has("installPhotos")) {
            throw new RecordStore.Refused(update ? "该订单尚未拍照证实" : "该订单已拍照证实，请编辑");
        }
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            String url = request.param("imgUrl" + i);
            if (url != null && !url.isEmpty()) {
                images.add(url);
            }
        }
        if (images.size() == 0) {
            throw new RecordStore.Refused("请至少上传一张照片！");
        }
        if (request.param("ShopCarPlate") == null || request.param("ShopCarPlate").isEmpty()) {
            throw new RecordStore.Refused("请输入车牌号！");
        }
        JsonObject photos = new JsonObject();
        photos.addProperty("carPlate", request.param("ShopCarPlate"));
        photos.addProperty("position", request.param("ShopCarPosition"));
        photos.add("images", images);
        photos.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.add("installPhotos", photos);
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- service codes

    /** The store's order bought with the service code (the order's "serviceCode"); null when the code has none. */
    static JsonObject serviceCodeOrder(RecordStore store, RecordStore.Request request, String serviceCode) {
        for (JsonObject order : shopOrders(store, request)) {
            if (serviceCode != null && serviceCode.equals(RecordStore.string(order.get("serviceCode")))) {
                return order;
            }
        }
        return null;
    }

    /**
     * What a verified code's answer holds from its order (WelcomeRules.verifyServiceCode hands it on): the order bought
     * with the code, and for an order with tyres the dialog whose buttons lead to the tyres' photos (Photograph: the
     * order detail) and to taking the tyres in (TireTake: the service orders).
     */
    public static void verifiedServiceCode(RecordStore store, RecordStore.Request request, JsonObject code, JsonObject answer) {
        JsonObject order = serviceCodeOrder(store, request, RecordStore.string(code.get("serviceCode")));
        if (order == null) {
            return;
        }
        answer.add("orderId", order.get("orderId"));
        int tyres = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if ("Tires".equals(RecordStore.string(item.get("category")))) {
                tyres += item.get("num").getAsInt();
            }
        }
        if (tyres > 0) {
            JsonObject dialog = new JsonObject();
            dialog.addProperty("Title", "验码成功");
            dialog.addProperty("Message", "订单" + RecordStore.string(order.get("orderNo")) + "含轮胎" + tyres + "条，请先拍照留证再取胎施工");
            JsonArray buttons = new JsonArray();
            buttons.add(serviceCodeButton("去拍照", "Photograph"));
            buttons.add(serviceCodeButton("去取胎", "TireTake"));
            dialog.add("Buttons", buttons);
            answer.add("dialogModel", dialog);
        }
    }

    private static JsonObject serviceCodeButton(String name, String targetPage) {
        JsonObject button = new JsonObject();
        button.addProperty("Name", name);
        button.addProperty("TargetPage", targetPage);
        return button;
    }

    /**
     * After a code's order is verified: the stand-in dispatches no one by itself, so an order with no technicians
     * asks for a manual dispatch, and one already dispatched needs none.
     */
    public static JsonElement autoDispatchOrder(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request);
        boolean dispatched = order.has("technicians") && order.getAsJsonArray("technicians").size() > 0;
        JsonObject answer = new JsonObject();
        answer.addProperty("success", dispatched);
        answer.addProperty("manualDispatch", !dispatched);
        return answer;
    }

    private static int intParam(JsonObject record, String name) {
        JsonElement v = record.get(name);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    static int intParam(RecordStore.Request request, String name, int fallback) {
        try {
            String v = request.param(name);
            return v == null ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }
}
