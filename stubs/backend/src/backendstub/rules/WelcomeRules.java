/*
 * Rules of the backend stand-in for welcoming customers, arrival records, customers and cars, choosing a car
 * and service codes (data/welcome.json): the answers that are composed from several collections or that move a
 * record's state on.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class WelcomeRules {

    private WelcomeRules() {
    }

    // ---------------------------------------------------------------- arrival records

    /** The queues of the arrival list with the count of the shop's records of the day (or search) in each. */
    public static JsonElement receiveRecordTab(RecordStore store, RecordStore.Request request) {
        if ("1".equals(request.param("recordType"))) {
            return OnsiteRules.recordTab(store, request);
        }
        List<JsonObject> records = receivesOf(store, request);
        JsonArray queues = new JsonArray();
        for (JsonObject queue : store.collection("receiveQueues")) {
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
        tab.addProperty("headerTitle", headerTitle(request));
        tab.add("queryInfo", queues);
        tab.addProperty("redDotNum", OnsiteRules.redDotNum(store, request));
        return tab;
    }

    /** The arrival cards of one queue, newest first. */
    public static JsonElement receiveRecordList(RecordStore store, RecordStore.Request request) {
        String queueKey = request.param("queueKey");
        JsonObject queue = queueKey == null ? null : store.findOne("receiveQueues", "key", queueKey);
        JsonArray cards = new JsonArray();
        JsonArray ids = new JsonArray();
        List<JsonObject> records = receivesOf(store, request);
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i);
            if (queue == null || inQueue(queue, r)) {
                cards.add(card(store, r));
                ids.add(RecordStore.string(r.get("recId")));
            }
        }
        JsonObject list = new JsonObject();
        list.add("receives", cards);
        list.add("bizIds", ids);
        list.addProperty("totalCount", cards.size());
        list.addProperty("pageSize", Math.max(20, cards.size()));
        list.addProperty("headerTitle", headerTitle(request));
        return list;
    }

    /** The detail of one arrival record: the record, its customer and car. */
    public static JsonElement receiveDetail(RecordStore store, RecordStore.Request request) {
        JsonElement onsite = OnsiteRules.receiveDetail(store, request);
        if (onsite != null) {
            return onsite;
        }
        JsonObject r = receive(store, request.param("recId"));
        JsonObject user = customer(store, r.get("userId"));
        JsonObject car = car(store, r.get("carId"));
        JsonObject main = new JsonObject();
        main.add("status", r.get("status"));
        main.add("inTime", r.get("inTime"));
        main.add("createBy", r.get("receiveBy"));
        main.addProperty("createByAndInTime", RecordStore.string(r.get("receiveBy")) + " " + RecordStore.string(r.get("inTime")));
        main.addProperty("receiveType", 0);
        main.addProperty("userType", user != null && user.has("userType") && user.get("userType").getAsInt() == 1 ? "2大客户" : "1普通");
        main.add("userProfile", user != null && user.has("userTag") ? user.get("userTag") : new JsonArray());
        JsonObject detail = new JsonObject();
        detail.add("shopReceiveMain", main);
        detail.add("userInfo", userInfo(user));
        JsonObject carInfo = car == null ? new JsonObject() : car.deepCopy();
        carInfo.add("carType", carInfo.get("vehicle"));
        detail.add("carInfo", carInfo);
        detail.add("relationOrderIds", orderIdsOf(store, r));
        boolean open = isOpen(store, r);
        detail.addProperty("bayNumberEditOrder", open);
        detail.addProperty("bayNumberEditCarModel", open);
        main.addProperty("narration", "");
        main.addProperty("lock", !open);
        main.addProperty("lockMessage", open ? "" : "到店记录已结束，不能关联订单");
        detail.add("middleOperationIcon", open ? icons() : new JsonArray());
        detail.add("bottomOperationButton", operations(store, r));
        detail.add("maintainImage", r.has("maintainImage") ? r.get("maintainImage") : new JsonArray());
        return detail;
    }

    /** The newer detail of one of the shop's arrivals (到店详情, its route opened as a link): its state, car and customer. */
    public static JsonElement arriveShopDetail(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject user = customer(store, r.get("userId"));
        JsonObject base = new JsonObject();
        base.add("status", r.get("status"));
        base.add("closedReason", r.get("cancelReason"));
        base.add("pauseReason", r.get("pauseReason"));
        JsonObject userInfo = new JsonObject();
        if (user != null) {
            userInfo.addProperty("userId", RecordStore.string(user.get("userId")));
            userInfo.add("userName", user.get("userName"));
            userInfo.add("userTags", user.get("userTag"));
        }
        JsonObject detail = new JsonObject();
        detail.add("baseInfo", base);
        detail.add("carInfo", car(store, r.get("carId")));
        detail.add("userInfo", userInfo);
        return detail;
    }

    /**
     * The orders bound to one of the shop's arrivals, for its newer detail's order card: each with its pay state, the
     * technicians of the arrival's work order (none until it is dispatched) and its products as the order holds them.
     */
    public static JsonElement arriveShopDetailNodes(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject work = store.findOne("constructionOrders", "receiveId", RecordStore.string(r.get("recId")));
        JsonArray employees = new JsonArray();
        for (JsonElement t : work != null && work.has("technicians") ? work.getAsJsonArray("technicians") : new JsonArray()) {
            employees.add(t.getAsJsonObject().get("employeeName"));
        }
        JsonArray orders = new JsonArray();
        for (JsonObject order : store.where("customerOrders", "recId", RecordStore.string(r.get("recId")))) {
            JsonObject info = new JsonObject();
            info.add("orderId", order.get("orderId"));
            info.add("orderNo", order.get("orderNo"));
            info.add("payStatus", order.get("statusDisplay"));
            info.addProperty("bind", true);
            info.addProperty("dispatchStatus", employees.size() > 0 ? "1" : "0");
            info.add("employeeList", employees.deepCopy());
            JsonObject product = new JsonObject();
            product.add("name", order.has("productName") ? order.get("productName") : order.get("orderType"));
            product.add("size", order.get("sumNum"));
            JsonArray products = new JsonArray();
            products.add(product);
            info.add("productList", products);
            orders.add(info);
        }
        JsonObject nodes = new JsonObject();
        nodes.add("orderInfo", orders);
        return nodes;
    }

    // ---------------------------------------------------------------- an arrival's own operations

    /** The common functions of an open arrival (the icon row of its detail). */
    private static JsonArray icons() {
        JsonArray icons = new JsonArray();
        String[][] codes = {{"ServiceCode", "验码"}, {"PurchaseQuote", "外采报价"}, {"BaoYangSuggest", "保养建议"},
                {"InsurancePhoto", "保险拍照"}, {"AdaptationQuery", "适配查询"}, {"VehiclePartEnquiryV2", "汽车件查询"},
                {"isTechnicalSupport", "技术支持"}, {"CreateOrder", "新建订单"}};
        for (String[] code : codes) {
            icons.add(option(code[0], code[1], null, false));
        }
        return icons;
    }

    /**
     * The operations an arrival's state offers at the foot of its detail: waiting, 未消费离店 and 预付款; in work, the two
     * completions (refused while the work order is not signed off), 批量派工, 我已完工 until the technicians said so,
     * 暂停; paused, 取消暂停; done and not delivered, 完工交车 and 取消完工; closed, none.
     */
    private static JsonArray operations(RecordStore store, JsonObject r) {
        JsonArray operations = new JsonArray();
        String refused = workOrderRefusal(store, r);
        switch (RecordStore.string(r.get("status"))) {
            case "0New":
                operations.add(option("LEAVE_WITHOUT_CONSUME", "未消费离店", null, false));
                operations.add(option("Prepayment", "预付款", null, false));
                break;
            case "4Working":
                operations.add(option("COMPLETE_WITH_DELIVERY", "完工交车", refused, false));
                operations.add(option("COMPLETE_WITHOUT_DELIVERY", "完工未交车", refused, false));
                operations.add(option("BulkDispatchOrders", "批量派工", null, false));
                if (!r.has("techFinished") || !r.get("techFinished").getAsBoolean()) {
                    operations.add(option("MyFinished", "我已完工", null, true));
                }
                operations.add(option("PAUSE", "暂停", null, true));
                break;
            case "5Pause":
                operations.add(option("RESTART", "取消暂停", null, false));
                break;
            case "6Nondelivery":
                operations.add(option("COMPLETE_WITH_DELIVERY", "完工交车", refused, false));
                operations.add(option("CANCEL_COMPLETE", "取消完工", null, false));
                break;
            default:
                break;
        }
        return operations;
    }

    private static JsonObject option(String code, String name, String disableMessage, boolean folded) {
        JsonObject option = new JsonObject();
        option.addProperty("functionCode", code);
        option.addProperty("displayName", name);
        option.addProperty("optionStatus", disableMessage == null ? "usable" : "disable");
        option.addProperty("disableMessage", disableMessage == null ? "" : disableMessage);
        option.addProperty("folded", folded);
        return option;
    }

    /** Why the arrival cannot be completed yet for its work order (none, or not signed off); null when it can. */
    private static String workOrderRefusal(RecordStore store, JsonObject r) {
        JsonObject work = store.findOne("constructionOrders", "receiveId", RecordStore.string(r.get("recId")));
        if (work == null) {
            return "车辆还未派工，不能完工";
        }
        return "FINISHED".equals(RecordStore.string(work.get("status"))) ? null : "施工单未完工签字，不能完工";
    }

    /** The reasons a customer leaves without consuming (the shop's list; 其他 is the screen's own). */
    public static JsonElement buttonCodeReasons(RecordStore store, RecordStore.Request request) {
        JsonArray reasons = new JsonArray();
        for (JsonObject reason : store.where("receiveButtonReasons", "functionCode", request.param("functionCode"))) {
            reasons.add(reason.get("reason"));
        }
        return reasons;
    }

    /**
     * An operation on an arrival's state (未消费离店, the completions, 取消完工, 取消暂停): the arrival moves to its new
     * status and the answer names the queue it is now in. A completion waits for the work order's sign-off and the
     * quality check: without the check done the answer prompts with the way to it.
     */
    public static JsonElement receiveOperation(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        String operation = nonNull(request.param("operation"));
        String status = RecordStore.string(r.get("status"));
        String next;
        switch (operation) {
            case "LEAVE_WITHOUT_CONSUME":
                requireStatus(status, "0New");
                String reason = extParam(request, "CancelReason");
                String custom = extParam(request, "CustomCancelReason");
                if (reason.isEmpty() && custom.isEmpty()) {
                    throw new RecordStore.Refused("请选择客户离店理由");
                }
                r.addProperty("cancelReason", reason.isEmpty() ? custom : reason);
                next = "3Closed";
                break;
            case "COMPLETE_WITHOUT_DELIVERY":
            case "COMPLETE_WITH_DELIVERY":
                requireStatus(status, "COMPLETE_WITH_DELIVERY".equals(operation) ? "4Working|6Nondelivery" : "4Working");
                String refused = workOrderRefusal(store, r);
                if (refused != null) {
                    throw new RecordStore.Refused(refused);
                }
                JsonObject quality = store.findOne("qualityChecks", "recId", RecordStore.string(r.get("recId")));
                if (quality == null || !"DONE".equals(RecordStore.string(quality.get("state")))) {
                    return qualityPrompt(r);
                }
                next = "COMPLETE_WITH_DELIVERY".equals(operation) ? "9Finished" : "6Nondelivery";
                break;
            case "CANCEL_COMPLETE":
                requireStatus(status, "6Nondelivery");
                next = "4Working";
                break;
            case "RESTART":
            case "CAR_WASH_RESTART":
                requireStatus(status, "5Pause");
                next = "4Working";
                break;
            default:
                throw new RecordStore.Refused("该到店记录不支持此操作");
        }
        r.addProperty("status", next);
        JsonObject answer = new JsonObject();
        answer.addProperty("operationResult", true);
        answer.add("queueKey", queueOf(store, r).get("key"));
        answer.addProperty("tagKey", "");
        return answer;
    }

    private static JsonObject qualityPrompt(JsonObject r) {
        JsonArray text = new JsonArray();
        text.add("车辆质检还未完成，完成质检后才能完工");
        JsonArray operates = new JsonArray();
        JsonObject later = new JsonObject();
        later.addProperty("operate", "REFRESH");
        later.addProperty("text", "稍后再说");
        operates.add(later);
        JsonObject check = new JsonObject();
        check.addProperty("operate", "TO_QUALITY_CHECK");
        check.addProperty("text", "去质检");
        check.addProperty("url", "/checkCar/qualityCheckTransit?recId=" + RecordStore.string(r.get("recId")));
        operates.add(check);
        JsonObject prompt = new JsonObject();
        prompt.addProperty("title", "质检未完成");
        prompt.add("text", text);
        prompt.add("operateList", operates);
        JsonObject answer = new JsonObject();
        answer.addProperty("operationResult", false);
        answer.add("promptDialog", prompt);
        return answer;
    }

    private static void requireStatus(String status, String allowed) {
        for (String s : allowed.split("\\|")) {
            if (s.equals(status)) {
                return;
            }
        }
        throw new RecordStore.Refused("到店记录状态已变化，请刷新后重试");
    }

    private static String extParam(RecordStore.Request request, String key) {
        JsonElement ext = request.params.get("extParams");
        for (JsonElement e : ext != null && ext.isJsonArray() ? ext.getAsJsonArray() : new JsonArray()) {
            if (e.isJsonObject() && key.equals(RecordStore.string(e.getAsJsonObject().get("key")))) {
                return RecordStore.string(e.getAsJsonObject().get("value")).trim();
            }
        }
        return "";
    }

    private static JsonObject queueOf(RecordStore store, JsonObject r) {
        for (JsonObject queue : store.collection("receiveQueues")) {
            if (inQueue(queue, r)) {
                return queue;
            }
        }
        return store.collection("receiveQueues").get(0);
    }

    /**
     * Whether a service code can be verified for the arrival (验码): while it is open, and unless every order bound
     * to it is already settled by a verified code; otherwise the dialog says why.
     */
    public static JsonElement canBindOrder(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        String refused = null;
        if (!isOpen(store, r) || RecordStore.string(r.get("status")).contains("Closed")) {
            refused = "到店记录已结束，不能扫码核销";
        } else {
            List<JsonObject> orders = store.where("customerOrders", "recId", RecordStore.string(r.get("recId")));
            boolean allVerified = !orders.isEmpty();
            for (JsonObject order : orders) {
                allVerified &= order.has("serviceCode");
            }
            refused = allVerified ? "该到店记录的订单均已核销，无需再次核销" : null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("canBind", refused == null);
        if (refused != null) {
            JsonObject dialog = new JsonObject();
            dialog.addProperty("text", refused);
            dialog.addProperty("buttonText", "知道了");
            answer.add("dialog", dialog);
        }
        return answer;
    }

    /** Whether the car model (tid) is one the shop's car styles know, so parts can be asked for it (汽车件查询). */
    public static JsonElement checkTidValid(RecordStore store, RecordStore.Request request) {
        String tid = nonNull(request.param("tid"));
        return new JsonPrimitive(!tid.isEmpty() && store.findOne("carStyles", "tid", tid) != null);
    }

    /**
     * The kinds of order the arrival's car can get (新建订单): the shop's order channels; those that need the car's
     * model are closed while the arrival's car has none, with the reason.
     */
    public static JsonElement orderEntrances(RecordStore store, RecordStore.Request request) {
        JsonObject r = receive(store, request.param("receiveId"));
        JsonObject car = car(store, r.get("carId"));
        boolean modelKnown = car != null && !RecordStore.string(car.get("tid")).isEmpty()
                && store.findOne("carStyles", "tid", RecordStore.string(car.get("tid"))) != null;
        JsonArray channels = new JsonArray();
        for (JsonObject entrance : store.collection("orderEntrances")) {
            JsonObject channel = entrance.deepCopy();
            boolean needsModel = channel.has("needsModel") && channel.remove("needsModel").getAsBoolean();
            boolean enable = !needsModel || modelKnown;
            channel.addProperty("enable", enable);
            JsonArray reasons = new JsonArray();
            if (!enable) {
                JsonObject reason = new JsonObject();
                reason.addProperty("code", "CarModelMissing");
                reason.addProperty("displayName", "车型信息不完整，请先完善车型");
                reasons.add(reason);
            }
            channel.add("disableReasons", reasons);
            channels.add(channel);
        }
        return channels;
    }

    /** 预付款: a pre-payment of the amount asked is made for the waiting or working arrival, unpaid until the cashier. */
    public static JsonElement prePaymentCreate(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        if (!isOpen(store, r) || RecordStore.string(r.get("status")).contains("Closed")) {
            throw new RecordStore.Refused("到店记录已结束，不能预付款");
        }
        double amount;
        try {
            amount = Double.parseDouble(nonNull(request.param("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new RecordStore.Refused("请输入预付金额");
        }
        JsonObject payment = new JsonObject();
        payment.add("recId", r.get("recId"));
        payment.add("shopId", r.get("shopId"));
        payment.addProperty("amount", String.format("%.2f", amount));
        payment.addProperty("status", "Unpaid");
        payment.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert("receivePrePayments", payment, "paymentId");
        return new JsonPrimitive(true);
    }

    /** The cashier's page for the arrival's latest unpaid pre-payment, by the way the customer pays. */
    public static JsonElement prePaymentToken(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject unpaid = null;
        for (JsonObject payment : store.where("receivePrePayments", "recId", RecordStore.string(r.get("recId")))) {
            unpaid = "Unpaid".equals(RecordStore.string(payment.get("status"))) ? payment : unpaid;
        }
        if (unpaid == null) {
            throw new RecordStore.Refused("请先创建预付单");
        }
        unpaid.addProperty("paymentType", nonNull(request.param("paymentType")));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "https://cashier.example/prepay?paymentId=" + RecordStore.string(unpaid.get("paymentId")));
        answer.add("amount", unpaid.get("amount"));
        return answer;
    }

    /** The arrival's paid pre-payment (the latest Paid or Refunding one) as its detail shows it; none paid is null. */
    public static JsonElement prePaymentInfo(RecordStore store, RecordStore.Request request) {
        JsonObject paid = paidPrePayment(store, CheckCarRules.arrival(store, request, request.param("recId")));
        if (paid == null) {
            return JsonNull.INSTANCE;
        }
        boolean refunding = "Refunding".equals(RecordStore.string(paid.get("status")));
        JsonObject answer = new JsonObject();
        answer.addProperty("prepaymentId", RecordStore.string(paid.get("paymentId")));
        answer.add("prepayAmount", paid.get("amount"));
        answer.add("prepayInstructionId", paid.get("instructionId"));
        answer.add("prepayTime", paid.get("payTime"));
        answer.addProperty("refundMsg", refunding ? "退款中" : "");
        answer.addProperty("displayRefundButton", !refunding);
        return answer;
    }

    /** 发送验证码 for a pre-payment refund: the code (shop.json's smsSettings) is kept for the arrival's customer's mobile. */
    public static JsonElement prePaymentSendSms(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        if (paidPrePayment(store, r) == null) {
            throw new RecordStore.Refused("没有可退款的预付款");
        }
        String mobile = RecordStore.string(customer(store, r.get("userId")).get("userTel"));
        synchronized (store) {
            JsonObject sent = store.findOne("sentSmsCodes", "mobile", mobile);
            if (sent == null) {
                sent = new JsonObject();
                sent.addProperty("mobile", mobile);
                store.insert("sentSmsCodes", sent, "id");
            }
            sent.add("code", store.collection("smsSettings").get(0).get("code"));
        }
        return new JsonPrimitive("success");
    }

    /**
     * 申请退款: the paid pre-payment ("prepaymentId") of the arrival is refunded to the account given ("accountName",
     * "accountNo") once the code sent to the customer ("verificationCode") matches; it is then 退款中.
     */
    public static JsonElement prePaymentRefund(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject paid = paidPrePayment(store, r);
        if (paid == null || !RecordStore.string(paid.get("paymentId")).equals(request.param("prepaymentId"))
                || "Refunding".equals(RecordStore.string(paid.get("status")))) {
            throw new RecordStore.Refused("没有可退款的预付款");
        }
        String mobile = RecordStore.string(customer(store, r.get("userId")).get("userTel"));
        JsonObject sent = store.findOne("sentSmsCodes", "mobile", mobile);
        if (sent == null || !RecordStore.string(sent.get("code")).equals(request.param("verificationCode"))) {
            throw new RecordStore.Refused("验证码错误");
        }
        synchronized (store) {
            store.collection("sentSmsCodes").remove(sent);
            paid.addProperty("status", "Refunding");
            paid.addProperty("refundAccountName", nonNull(request.param("accountName")));
            paid.addProperty("refundAccountNo", nonNull(request.param("accountNo")));
        }
        return new JsonPrimitive("success");
    }

    private static JsonObject paidPrePayment(RecordStore store, JsonObject r) {
        JsonObject paid = null;
        for (JsonObject payment : store.where("receivePrePayments", "recId", RecordStore.string(r.get("recId")))) {
            String status = RecordStore.string(payment.get("status"));
            paid = "Paid".equals(status) || "Refunding".equals(status) ? payment : paid;
        }
        return paid;
    }

    /** 保险拍照: the arrival keeps the pictures sent (its maintainImage, shown when its detail loads again). */
    public static JsonElement savePictures(RecordStore store, RecordStore.Request request) {
        JsonElement info = com.google.gson.JsonParser.parseString(nonNull(request.param("pictureInformation")));
        if (!info.isJsonObject()) {
            throw new RecordStore.Refused("请先拍照");
        }
        JsonObject r = CheckCarRules.arrival(store, request, RecordStore.string(info.getAsJsonObject().get("RecId")));
        JsonArray kept = new JsonArray();
        JsonElement images = info.getAsJsonObject().get("MaintainImage");
        for (JsonElement image : images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray()) {
            if (image.isJsonObject() && !RecordStore.string(image.getAsJsonObject().get("Url")).isEmpty()) {
                JsonObject picture = image.getAsJsonObject().deepCopy();
                String pkid = RecordStore.string(picture.get("PKID"));
                if (pkid.isEmpty() || pkid.startsWith("-")) {
                    picture.addProperty("PKID", RecordStore.string(r.get("recId")) + RecordStore.string(picture.get("ImageType")));
                }
                kept.add(picture);
            }
        }
        if (kept.size() == 0) {
            throw new RecordStore.Refused("请先拍照");
        }
        r.add("maintainImage", kept);
        return new JsonPrimitive(true);
    }

    /** 我已完工: the technicians say the arrival's work is done (kept on the arrival; its work order stays as it is). */
    public static JsonElement finishWork(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        requireStatus(RecordStore.string(r.get("status")), "4Working");
        r.addProperty("techFinished", true);
        return new JsonPrimitive(true);
    }

    /**
     * 适配查询's history: the car models the shop looked up (each a car of the data, or the model a maintenance fit
     * kept), newest first, in the car's own form with its history id and its line of text.
     */
    public static JsonElement adaptationHistory(RecordStore store, RecordStore.Request request) {
        List<JsonObject> kept = store.where("adaptationHistory", "shopId", RecordStore.string(request.session.get("shopId")));
        JsonArray models = new JsonArray();
        for (int i = kept.size() - 1; i >= 0; i--) {
            JsonObject entry = kept.get(i);
            JsonObject car = entry.has("carId") ? car(store, entry.get("carId")) : null;
            JsonObject model = car != null ? car.deepCopy() : entry.deepCopy();
            model.addProperty("historyId", RecordStore.string(entry.get("historyId")));
            model.addProperty("carType", (RecordStore.string(model.get("vehicle")) + " " + RecordStore.string(model.get("paiLiang"))
                    + " " + RecordStore.string(model.get("nian"))).trim());
            models.add(model);
        }
        return models;
    }

    /** A car model the maintenance fit looked up is kept in the shop's 适配查询 history (the same model once). */
    public static JsonElement addAdaptationHistory(RecordStore store, RecordStore.Request request) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        String tid = nonNull(request.param("tid"));
        for (JsonObject entry : new ArrayList<>(store.where("adaptationHistory", "shopId", shopId))) {
            JsonObject car = entry.has("carId") ? car(store, entry.get("carId")) : entry;
            if (!tid.isEmpty() && car != null && tid.equals(RecordStore.string(car.get("tid")))) {
                store.collection("adaptationHistory").remove(entry);
            }
        }
        JsonObject entry = new JsonObject();
        entry.add("shopId", request.session.get("shopId"));
        for (String field : new String[]{"brand", "paiLiang", "vehicleId", "vehicle", "nian", "tid", "salesName", "brandUrl"}) {
            entry.addProperty(field, nonNull(request.param(field)));
        }
        store.insert("adaptationHistory", entry, "historyId");
        return new JsonPrimitive("true");
    }

    /** Removes one model from the shop's 适配查询 history, or all of them when no history id is named. */
    public static JsonElement deleteAdaptationHistory(RecordStore store, RecordStore.Request request) {
        String historyId = request.param("historyId");
        for (JsonObject entry : new ArrayList<>(store.where("adaptationHistory", "shopId", RecordStore.string(request.session.get("shopId"))))) {
            if (historyId == null || historyId.equals(RecordStore.string(entry.get("historyId")))) {
                store.collection("adaptationHistory").remove(entry);
            }
        }
        return new JsonPrimitive(true);
    }

    /** The customer's orders in the shop: those free or bound to this arrival can be bound or unbound. */
    public static JsonElement listForBind(RecordStore store, RecordStore.Request request) {
        JsonObject r = receive(store, request.param("recId"));
        JsonArray enable = new JsonArray();
        JsonArray unable = new JsonArray();
        for (JsonObject order : store.where("customerOrders", "userId", RecordStore.string(r.get("userId")))) {
            if (!RecordStore.string(order.get("shopId")).equals(RecordStore.string(r.get("shopId")))) {
                continue;
            }
            JsonObject row = order.deepCopy();
            String boundTo = RecordStore.string(order.get("recId"));
            row.addProperty("bind", boundTo.equals(RecordStore.string(r.get("recId"))));
            (boundTo.isEmpty() || row.get("bind").getAsBoolean() ? enable : unable).add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("enableBindList", enable);
        answer.add("unableBindList", unable);
        return answer;
    }

    /** Whether the record's customer has orders from the shop's wash machine. */
    public static JsonElement hasWashMachineOrders(RecordStore store, RecordStore.Request request) {
        JsonObject orders = machineOrders(store, request);
        return new JsonPrimitive(orders.getAsJsonArray("enableBindList").size() + orders.getAsJsonArray("unableBindList").size() > 0);
    }

    /** The record's customer's wash-machine orders: those free or bound here can be bound, the others not. */
    public static JsonElement washMachineOrders(RecordStore store, RecordStore.Request request) {
        return machineOrders(store, request);
    }

    private static JsonObject machineOrders(RecordStore store, RecordStore.Request request) {
        JsonObject all = listForBind(store, request).getAsJsonObject();
        for (String list : new String[]{"enableBindList", "unableBindList"}) {
            JsonArray machine = new JsonArray();
            for (JsonElement order : all.getAsJsonArray(list)) {
                if (order.getAsJsonObject().has("washMachine") && order.getAsJsonObject().get("washMachine").getAsBoolean()) {
                    machine.add(order);
                }
            }
            all.add(list, machine);
        }
        return all;
    }

    /**
     * Starts the stock task of the shop's order whose stock waits to be prepared (orderStockStatus 1): the order
     * moves on to 2 (备货中); any other order answers createSuccess false with the reason.
     */
    public static JsonElement createOrderStockTask(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request.param("orderId"));
        JsonObject answer = new JsonObject();
        if (!RecordStore.string(order.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))
                || !order.has("orderStockStatus") || order.get("orderStockStatus").getAsInt() != 1) {
            answer.addProperty("createSuccess", false);
            answer.addProperty("message", "该订单无需发起备货任务");
            return answer;
        }
        order.addProperty("orderStockStatus", 2);
        order.addProperty("orderStockStatusDisplay", "备货中");
        order.addProperty("orderStockEnable", false);
        answer.addProperty("createSuccess", true);
        answer.add("status", order.get("orderStockStatus"));
        answer.add("statusValue", order.get("orderStockStatusDisplay"));
        return answer;
    }

    /** Binds the customer's order to the open arrival record. */
    public static JsonElement bindOrder(RecordStore store, RecordStore.Request request) {
        JsonObject r = receive(store, request.param("recId"));
        JsonObject order = order(store, request.param("orderId"));
        if (!isOpen(store, r)) {
            throw new RecordStore.Refused("到店记录已结束，不能关联订单");
        }
        if (!RecordStore.string(order.get("userId")).equals(RecordStore.string(r.get("userId")))) {
            throw new RecordStore.Refused("订单不属于该客户");
        }
        String boundTo = RecordStore.string(order.get("recId"));
        if (!boundTo.isEmpty() && !boundTo.equals(RecordStore.string(r.get("recId")))) {
            throw new RecordStore.Refused("订单已关联其他到店记录");
        }
        order.addProperty("recId", RecordStore.string(r.get("recId")));
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        return answer;
    }

    /** Takes the order off the arrival record it is bound to. */
    public static JsonElement unbindOrder(RecordStore store, RecordStore.Request request) {
        JsonObject order = order(store, request.param("orderId"));
        if (!RecordStore.string(order.get("recId")).equals(nonNull(request.param("recId")))) {
            throw new RecordStore.Refused("订单未关联该到店记录");
        }
        order.remove("recId");
        return new JsonObject();
    }

    /** What the create screen offers: the customer, the customer's cars, the service and bay types. */
    public static JsonElement receiveConfig(RecordStore store, RecordStore.Request request) {
        JsonObject user = customer(store, new JsonPrimitive(nonNull(request.param("userId"))));
        if (user == null) {
            throw new RecordStore.Refused("客户不存在");
        }
        JsonObject config = new JsonObject();
        config.add("userInfo", customerModel(user));
        JsonArray cars = new JsonArray();
        for (JsonObject car : store.where("cars", "userId", RecordStore.string(user.get("userId")))) {
            JsonObject choice = car.deepCopy();
            choice.addProperty("checked", cars.size() == 0);
            cars.add(choice);
        }
        config.add("vehicleInfoList", cars);
        config.add("serviceTypeConfig", choices(store.collection("serviceTypes"), "serviceTypeList"));
        config.add("bayNumberTypeConfig", choices(store.collection("bayNumberTypes"), "bayNumberTypeList"));
        config.addProperty("beHomeService", false);
        return config;
    }

    /** Registers an arrival of the customer's car in the caller's shop; it joins the first queue. */
    public static JsonElement receiveCreate(RecordStore store, RecordStore.Request request) {
        JsonObject user = customer(store, new JsonPrimitive(nonNull(request.param("userId"))));
        JsonObject car = car(store, new JsonPrimitive(nonNull(request.param("carId"))));
        if (user == null || car == null || !RecordStore.string(car.get("userId")).equals(RecordStore.string(user.get("userId")))) {
            throw new RecordStore.Refused("请选择客户的车辆");
        }
        JsonObject queue = store.collection("receiveQueues").get(0);
        JsonObject r = new JsonObject();
        r.add("shopId", request.session.get("shopId"));
        r.add("userId", user.get("userId"));
        r.add("carId", car.get("carId"));
        r.add("status", queue.getAsJsonArray("statuses").get(0));
        r.addProperty("inDate", today());
        r.addProperty("inTime", new SimpleDateFormat("HH:mm").format(new Date()));
        r.add("receiveBy", request.session.get("name"));
        r.add("serviceType", request.params.get("serviceType"));
        r.add("bayNumberTypeList", request.params.get("bayNumberTypeList"));
        // an insurance repair (车险维修) names its insurer and the accident's number
        for (String field : new String[]{"insuranceCompanyId", "insuranceCompanyName", "insuranceAccidentNum"}) {
            if (!nonNull(request.param(field)).isEmpty()) {
                r.add(field, request.params.get(field));
            }
        }
        r.addProperty("valuablesAlert", false);
        // the screen sends 0 for a mileage left empty: the car keeps the one it has
        String mileage = RecordStore.string(request.params.get("totalMileage"));
        if (!mileage.isEmpty() && !"0".equals(mileage)) {
            car.add("totalMileage", request.params.get("totalMileage"));
        }
        store.insert("receives", r, "recId");
        // the customer came for a reservation: it is kept as arrived, with its arrival record
        JsonElement reserveIds = request.params.get("reserveIdList");
        for (JsonElement reserveId : reserveIds != null && reserveIds.isJsonArray() ? reserveIds.getAsJsonArray() : new JsonArray()) {
            for (JsonObject reserve : reservationsOf(store, request)) {
                if (RecordStore.string(reserve.get("reserveId")).equals(reserveId.getAsString()) && isReserveOpen(reserve)) {
                    reserve.addProperty("status", "9Finished");
                    reserve.addProperty("receiveId", RecordStore.string(r.get("recId")));
                }
            }
        }
        JsonObject dialog = new JsonObject();
        dialog.addProperty("title", "创建成功");
        dialog.addProperty("msg", RecordStore.string(car.get("carPlate")) + " 已加入" + RecordStore.string(queue.get("name")));
        dialog.addProperty("btnName", "我知道了");
        JsonObject answer = new JsonObject();
        answer.addProperty("recId", RecordStore.string(r.get("recId")));
        answer.add("dashboardQueue", queue.get("key"));
        answer.add("dialog", dialog);
        return answer;
    }

    /**
     * Whether taking the car of the bay number asked crosses the queue (2: an arrival of the shop's first queue with
     * an earlier bay number waits), else 1; without a bay number (the shop's arrivals carry none) nothing is crossed.
     */
    public static JsonElement lineFirstBayNumber(RecordStore store, RecordStore.Request request) {
        String asked = request.param("bayNumberId");
        for (JsonObject r : store.where("receives", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (asked != null && r.has("bayNumberId") && inQueue(store.collection("receiveQueues").get(0), r)
                    && r.get("bayNumberId").getAsLong() < Long.parseLong(asked)) {
                return new JsonPrimitive(2);
            }
        }
        return new JsonPrimitive(1);
    }

    /**
     * Before a waiting car is taken into the workshop: it must still wait in the first queue; its bound orders. A
     * wash-only arrival asks first (the wash receive dialog), and lists its customer's wash-machine orders not bound
     * yet, to verify before the car is taken (the tip); a user who is himself a technician on duty of the store is
     * asked whether he takes the car (the self-receive flow).
     */
    public static JsonElement checkBeforeReceive(RecordStore store, RecordStore.Request request) {
        JsonObject r = waitingReceive(store, request, request.param("recId"));
        JsonArray orders = new JsonArray();
        for (JsonObject order : store.where("customerOrders", "recId", RecordStore.string(r.get("recId")))) {
            orders.add(orderInfo(order));
        }
        JsonArray types = r.has("serviceType") ? r.getAsJsonArray("serviceType") : new JsonArray();
        boolean washOnly = types.size() > 0;
        for (JsonElement type : types) {
            washOnly &= "洗车".equals(RecordStore.string(type));
        }
        JsonArray washOrders = new JsonArray();
        if (washOnly) {
            for (JsonObject order : store.where("customerOrders", "userId", RecordStore.string(r.get("userId")))) {
                if (order.has("washMachine") && order.get("washMachine").getAsBoolean() && !order.has("recId")
                        && RecordStore.string(order.get("shopId")).equals(RecordStore.string(r.get("shopId")))) {
                    washOrders.add(orderInfo(order));
                }
            }
        }
        JsonObject car = car(store, r.get("carId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("showDialog", washOnly);
        answer.addProperty("message", washOnly ? (car == null ? "" : RecordStore.string(car.get("carPlate")) + " ")
                + "本次只做洗车，接车后车辆进入施工中" : "");
        answer.addProperty("showTip", washOrders.size() > 0);
        answer.addProperty("tip", washOrders.size() > 0 ? "客户有" + washOrders.size() + "笔洗车机订单未关联，可先验码再接车" : "");
        JsonObject self = selfTechnician(store, request);
        answer.addProperty("showSelectSelfDialog", self != null);
        if (self != null) {
            answer.add("employeeInfo", self);
        }
        answer.addProperty("useNewReceiveUrl", false);
        answer.add("orderInfoList", washOrders.size() > 0 ? washOrders : orders);
        return answer;
    }

    private static JsonObject orderInfo(JsonObject order) {
        JsonObject info = new JsonObject();
        info.add("orderId", order.get("orderId"));
        info.add("orderNo", order.get("orderNo"));
        info.add("pidInfo", order.has("productName") ? order.get("productName") : order.get("orderType"));
        return info;
    }

    /** The logged-in user as a technician on duty of his store, or null. */
    private static JsonObject selfTechnician(RecordStore store, RecordStore.Request request) {
        String self = RecordStore.string(request.session.get("employeeId"));
        for (JsonObject t : store.where("dispatchTechnicians", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (self.equals(RecordStore.string(t.get("employeeId"))) && "on".equals(RecordStore.string(t.get("duty")))) {
                JsonObject employee = new JsonObject();
                employee.addProperty("employeeId", RecordStore.string(t.get("employeeId")));
                employee.add("employeeName", t.get("employeeName"));
                return employee;
            }
        }
        return null;
    }

    /**
     * Takes a waiting car into the workshop (接车派工): the chosen technicians (on duty, of the shop) take it, the
     * arrival moves on to the second queue and its work order is made; the answer names the queue it is now in.
     */
    public static JsonElement dispatchToReceive(RecordStore store, RecordStore.Request request) {
        JsonObject r = waitingReceive(store, request, request.param("receiveId"));
        JsonArray technicians = OrderRules.technicians(store, request);
        JsonObject queue = store.collection("receiveQueues").get(1);
        r.add("status", queue.getAsJsonArray("statuses").get(0));
        CheckCarRules.openWorkOrder(store, r, technicians);
        JsonObject answer = new JsonObject();
        answer.add("queueKey", queue.get("key"));
        answer.addProperty("tagKey", nonNull(request.param("bayNumberType")));
        answer.addProperty("tips", "");
        return answer;
    }

    private static JsonObject waitingReceive(RecordStore store, RecordStore.Request request, String recId) {
        JsonObject r = CheckCarRules.arrival(store, request, recId);
        if (!inQueue(store.collection("receiveQueues").get(0), r)) {
            throw new RecordStore.Refused("该车辆已接车");
        }
        return r;
    }

    /** The car of an arrival record. */
    public static JsonElement receiveCarInfo(RecordStore store, RecordStore.Request request) {
        JsonObject answer = new JsonObject();
        answer.add("carInfo", car(store, receive(store, request.param("recId")).get("carId")));
        return answer;
    }

    /** The car of an arrival ("recId") as the car page reads it. */
    public static JsonElement arrivalCar(RecordStore store, RecordStore.Request request) {
        JsonObject car = car(store, receive(store, request.param("recId")).get("carId"));
        if (car == null) {
            throw new RecordStore.Refused("到店车辆不存在");
        }
        return car;
    }

    /** Whether the arrival's plate or mileage still waits to be confirmed (the arrival's flags; unset: no). */
    public static JsonElement arrivalCarConfirm(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = receive(store, request.param("recId"));
        JsonObject answer = new JsonObject();
        for (String flag : new String[]{"needConfirmCarPlate", "needConfirmMileage"}) {
            answer.addProperty(flag, arrival.has(flag) && arrival.get(flag).getAsBoolean());
        }
        return answer;
    }

    // ---------------------------------------------------------------- customers and cars

    /**
     * Adds a car to the customer, or changes the car the request names; the plate may belong to one car of
     * the customer only. Answers the car's id.
     */
    public static JsonElement saveCar(RecordStore store, RecordStore.Request request) {
        String plate = nonNull(request.param("carNumber")).trim();
        if (plate.isEmpty()) {
            throw new RecordStore.Refused("请输入车牌号");
        }
        if (customer(store, request.params.get("userId")) == null) {
            throw new RecordStore.Refused("客户不存在");
        }
        String carId = request.param("carId");
        JsonObject car = carId == null || carId.isEmpty() ? null : car(store, request.params.get("carId"));
        for (JsonObject other : store.where("cars", "userId", request.param("userId"))) {
            if (other != car && plate.equals(RecordStore.string(other.get("carPlate")))) {
                throw new RecordStore.Refused("客户已有车牌为" + plate + "的车辆");
            }
        }
        if (car == null) {
            car = new JsonObject();
            car.add("userId", request.params.get("userId"));
        }
        for (String field : new String[]{"brand", "vehicle", "vehicleId", "salesName", "nian", "paiLiang", "tid",
                "tireSizeForSingle", "engineNo", "plateNoRegion", "totalMileage"}) {
            if (request.params.has(field) && !request.params.get(field).isJsonNull()) {
                car.add(field, request.params.get(field));
            }
        }
        car.addProperty("carPlate", plate);
        car.addProperty("carNumber", plate);
        if (request.params.has("carFrameNumber")) {
            car.add("vinCode", request.params.get("carFrameNumber"));
            car.add("carFrameNumber", request.params.get("carFrameNumber"));
        }
        if (!car.has("carId")) {
            store.insert("cars", car, "carId");
        }
        return new JsonPrimitive(RecordStore.string(car.get("carId")));
    }

    /** The customer's cars of the model about to be added, to merge into instead of adding another. */
    public static JsonElement duplicateCars(RecordStore store, RecordStore.Request request) {
        String vehicleId = nonNull(request.param("vehicleId"));
        JsonArray same = new JsonArray();
        for (JsonObject car : store.where("cars", "userId", request.param("userId"))) {
            if (!vehicleId.isEmpty() && vehicleId.equals(RecordStore.string(car.get("vehicleId")))) {
                JsonObject info = new JsonObject();
                for (String field : new String[]{"carId", "userId", "carPlate", "brand", "vehicle", "vehicleId",
                        "salesName", "tid", "vinCode", "carFrameNumber", "engineNo", "totalMileage", "tireSizeForSingle"}) {
                    if (car.has(field)) {
                        info.add(field, car.get(field));
                    }
                }
                info.add("logoUrl", car.get("brandUrl"));
                info.add("productionYear", car.get("nian"));
                info.add("engineDisplacement", car.get("paiLiang"));
                same.add(info);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("duplicate", same.size() > 0);
        answer.addProperty("message", same.size() > 0 ? "该客户已有同款车辆，可合并到已有车辆" : "");
        answer.add("userCarInfoList", same);
        return answer;
    }

    /** Reads the VIN on an uploaded picture: the picture must be stored; no engine reads it, so none is found. */
    public static JsonElement vinPicOcr(RecordStore store, RecordStore.Request request) {
        String url = request.param("picUrl");
        if (url == null || store.findOne(WebRules.UPLOADS, "url", url) == null) {
            throw new RecordStore.Refused("图片不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("vin", "");
        answer.addProperty("thirdRsp", "未识别到VIN码");
        return answer;
    }

    /**
     * Takes the customer's car off the records; a car of another customer is not found, and a car whose arrival is
     * still open (not left the shop) stays.
     */
    public static JsonElement deleteCar(RecordStore store, RecordStore.Request request) {
        JsonObject car = car(store, request.params.get("carId"));
        if (car == null || !RecordStore.string(car.get("userId")).equals(nonNull(request.param("userId")))) {
            throw new RecordStore.Refused("车辆不存在");
        }
        for (JsonObject r : store.where("receives", "carId", RecordStore.string(car.get("carId")))) {
            if (isOpen(store, r)) {
                throw new RecordStore.Refused("该车辆有未完成的到店记录，不能删除");
            }
        }
        synchronized (store) {
            store.collection("cars").remove(car);
        }
        return new JsonPrimitive(RecordStore.string(car.get("carId")));
    }

    /** The customer with the customer's cars, the car asked for (else the first) checked. */
    public static JsonElement customerDetail(RecordStore store, RecordStore.Request request) {
        JsonObject user = customer(store, new JsonPrimitive(nonNull(request.param("userId"))));
        if (user == null) {
            throw new RecordStore.Refused("客户不存在");
        }
        JsonObject model = new JsonObject();
        model.add("UserID", user.get("userId"));
        model.add("UserName", user.get("userName"));
        model.add("UserTel", user.get("userTel"));
        model.add("userType", user.get("userType"));
        List<JsonObject> owned = store.where("cars", "userId", RecordStore.string(user.get("userId")));
        boolean asked = false;
        for (JsonObject car : owned) {
            asked |= RecordStore.string(car.get("carId")).equals(request.param("carId"));
        }
        JsonArray cars = new JsonArray();
        for (JsonObject car : owned) {
            JsonObject choice = car.deepCopy();
            choice.addProperty("checked", asked ? RecordStore.string(car.get("carId")).equals(request.param("carId")) : cars.size() == 0);
            cars.add(choice);
        }
        JsonObject answer = new JsonObject();
        answer.add("userModel", model);
        answer.add("vehicleList", cars);
        return answer;
    }

    // ---------------------------------------------------------------- calling a customer (virtual numbers)
    // A shop with a virtual-number service (virtualNumberServices) has its staff call customers' mainland mobiles
    // through one of its relay numbers, bound to the customer's mobile for the call's time (virtualNumberBindings);
    // its staff first pass the service's real-name check (virtualNumberAuths). Encrypted mobiles are "enc-" and the
    // mobile, as the check-car screens hand them out.

    /** Whether the caller passed the real-name check the shop's virtual numbers need; else the check's page. */
    public static JsonElement virtualNumberAuth(RecordStore store, RecordStore.Request request) {
        JsonObject service = virtualNumberService(store, request);
        String employeeId = RecordStore.string(request.session.get("employeeId"));
        JsonObject auth = store.findOne("virtualNumberAuths", "employeeId", employeeId);
        boolean passed = service == null || auth != null && auth.get("authResult").getAsBoolean();
        JsonObject answer = new JsonObject();
        answer.addProperty("authResult", passed);
        answer.addProperty("consentResult", service == null || auth != null && auth.has("consentResult") && auth.get("consentResult").getAsBoolean());
        if (!passed) {
            answer.addProperty("authURL", RecordStore.string(service.get("authPage")) + "?employeeId=" + employeeId);
        }
        return answer;
    }

    /** The arrival customer's mobile to copy (needRealMobile), or the number to call: a relay number or the mobile. */
    public static JsonElement receiveUserVirtualMobile(RecordStore store, RecordStore.Request request) {
        JsonObject r = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject user = customer(store, r.get("userId"));
        if (user == null || !RecordStore.string(user.get("userId")).equals(nonNull(request.param("userId")))) {
            throw new RecordStore.Refused("客户不存在");
        }
        String mobile = RecordStore.string(user.get("userTel"));
        JsonObject binding = "true".equals(request.param("needRealMobile")) ? null : bindRelay(store, request, mobile, "arrivalRecord");
        JsonObject answer = new JsonObject();
        answer.addProperty("virtual", binding != null);
        answer.addProperty("mobile", binding == null ? mobile : RecordStore.string(binding.get("relayNumber")));
        answer.addProperty("duration", binding == null ? 0 : binding.get("seconds").getAsInt());
        return answer;
    }

    /** The number to call a mobile (given as it is, or encrypted) by: a relay number of the shop, or the mobile. */
    public static JsonElement virtualNumberOf(RecordStore store, RecordStore.Request request) {
        String encrypted = request.param("encryptMobile");
        String mobile = encrypted == null ? nonNull(request.param("decryptMobile")).trim() : decryptMobile(encrypted);
        if (mobile == null) {
            throw new RecordStore.Refused("手机号解密失败");
        }
        if (mobile.isEmpty()) {
            throw new RecordStore.Refused("手机号不能为空");
        }
        JsonObject binding = bindRelay(store, request, mobile, nonNull(request.param("channelId")));
        JsonObject answer = new JsonObject();
        answer.addProperty("isVirtual", binding != null);
        answer.addProperty("privateNumber", binding == null ? mobile : RecordStore.string(binding.get("relayNumber")));
        answer.addProperty("duration", binding == null ? "0" : RecordStore.string(binding.get("seconds")));
        return answer;
    }

    static String encryptMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? "" : "enc-" + mobile;
    }

    private static String decryptMobile(String encrypted) {
        return encrypted.startsWith("enc-") ? encrypted.substring(4) : null;
    }

    private static JsonObject virtualNumberService(RecordStore store, RecordStore.Request request) {
        return store.findOne("virtualNumberServices", "shopId", RecordStore.string(request.session.get("shopId")));
    }

    /**
     * Binds a relay number of the caller's shop to the mainland mobile for a call: the caller's binding to it goes
     * on, else a relay not bound to another mobile now; null where the shop has no service or the mobile is not a
     * mainland one (a Hong Kong or Macau number is called as it is). All relays busy: refused.
     */
    private static JsonObject bindRelay(RecordStore store, RecordStore.Request request, String mobile, String channel) {
        JsonObject service = virtualNumberService(store, request);
        if (service == null || !mobile.matches("1\\d{10}")) {
            return null;
        }
        long now = System.currentTimeMillis();
        String caller = RecordStore.string(request.session.get("employeeId"));
        String relay = null;
        synchronized (store) {
            List<String> busy = new ArrayList<>();
            for (JsonObject b : store.where("virtualNumberBindings", "shopId", RecordStore.string(service.get("shopId")))) {
                if (b.get("until").getAsLong() > now) {
                    if (mobile.equals(RecordStore.string(b.get("mobile"))) && caller.equals(RecordStore.string(b.get("employeeId")))) {
                        relay = RecordStore.string(b.get("relayNumber"));
                    } else {
                        busy.add(RecordStore.string(b.get("relayNumber")));
                    }
                }
            }
            for (JsonElement number : service.getAsJsonArray("relayNumbers")) {
                if (relay == null && !busy.contains(number.getAsString())) {
                    relay = number.getAsString();
                }
            }
            if (relay == null) {
                throw new RecordStore.Refused("虚拟号繁忙，请稍后再试");
            }
            int seconds = service.get("callSeconds").getAsInt();
            JsonObject binding = new JsonObject();
            binding.add("shopId", service.get("shopId"));
            binding.addProperty("relayNumber", relay);
            binding.addProperty("mobile", mobile);
            binding.addProperty("employeeId", caller);
            binding.addProperty("channel", channel);
            binding.addProperty("seconds", seconds);
            binding.addProperty("until", now + seconds * 1000L);
            store.insert("virtualNumberBindings", binding, null);
            return binding;
        }
    }

    // ---------------------------------------------------------------- welcoming

    /** The customers whose car carries the plate. */
    public static JsonElement greetByCarPlate(RecordStore store, RecordStore.Request request) {
        String region = nonNull(request.param("plateNoRegion"));
        JsonArray users = new JsonArray();
        for (JsonObject car : store.where("cars", "carPlate", request.param("carPlate"))) {
            JsonObject user = customer(store, car.get("userId"));
            if (user != null && region.equals(RecordStore.string(car.get("plateNoRegion")))) {
                users.add(greetUser(store, request, user));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("overflow", false);
        answer.add("users", users);
        return answer;
    }

    /** The customer of the shop's order with the number; none (no list) for an unknown order. */
    public static JsonElement greetByOrder(RecordStore store, RecordStore.Request request) {
        for (JsonObject order : store.where("customerOrders", "shopId", RecordStore.string(request.session.get("shopId")))) {
            JsonObject user = customer(store, order.get("userId"));
            if (user != null && RecordStore.string(order.get("orderNo")).equals(request.param("orderId"))) {
                JsonArray users = new JsonArray();
                users.add(greetUser(store, request, user));
                return users;
            }
        }
        return JsonNull.INSTANCE;
    }

    /** The customer with the mobile number; an unknown number needs the customer's SMS code first. */
    public static JsonElement greetByTel(RecordStore store, RecordStore.Request request) {
        JsonObject user = customerByTel(store, request);
        JsonObject answer = new JsonObject();
        if (user != null) {
            answer.addProperty("needVerify", false);
            answer.add("userInfo", greetUser(store, request, user));
            return answer;
        }
        String code = request.param("verifyCode");
        if (code == null) {
            answer.addProperty("needVerify", true);
            return answer;
        }
        JsonObject sent = store.findOne("verifyCodes", "phoneNumber", request.param("userTel"));
        if (sent == null || !code.equals(RecordStore.string(sent.get("code")))) {
            throw new RecordStore.Refused("验证码不正确");
        }
        answer.addProperty("needVerify", false);
        return answer;
    }

    /** Whether the mobile number is a new customer, else the customer. */
    public static JsonElement verifyCustomer(RecordStore store, RecordStore.Request request) {
        JsonObject user = customerByTel(store, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("newCustomer", user == null);
        if (user != null) {
            answer.add("userInfo", greetUser(store, request, user));
        }
        return answer;
    }

    /**
     * The customer with the number of the request's region (mobileCountryCode): the records keep a mainland (86)
     * number as it is, another region's with its code before it (852 91234567 as 85291234567).
     */
    private static JsonObject customerByTel(RecordStore store, RecordStore.Request request) {
        String code = nonNull(request.param("mobileCountryCode"));
        String tel = nonNull(request.param("userTel"));
        return store.findOne("customers", "userTel", code.isEmpty() || code.equals("86") ? tel : code + tel);
    }

    /** Big customers (userType 1) whose car carries the plate, with their cars. */
    public static JsonElement vipUsersByPlate(RecordStore store, RecordStore.Request request) {
        JsonArray users = new JsonArray();
        for (JsonObject car : store.where("cars", "carPlate", request.param("carPlate"))) {
            JsonObject user = customer(store, car.get("userId"));
            if (user != null && RecordStore.string(user.get("userType")).equals("1")) {
                JsonObject detail = new JsonObject();
                detail.add("userId", user.get("userId"));
                detail.add("userName", user.get("userName"));
                detail.add("mobile", user.get("userTel"));
                detail.add("userTag", user.has("userTag") ? user.get("userTag") : new JsonArray());
                detail.add("vehicles", RecordStore.toArray(store.where("cars", "userId", RecordStore.string(user.get("userId")))));
                detail.add("userPermission", ReceptionRules.userPermission(store, user.get("userId")));
                users.add(detail);
            }
        }
        return users;
    }

    /** The customers whose car carries the plate, by mobile. */
    public static JsonElement mobilesByPlate(RecordStore store, RecordStore.Request request) {
        JsonArray users = new JsonArray();
        for (JsonObject car : store.where("cars", "carPlate", request.param("carPlate"))) {
            JsonObject user = customer(store, car.get("userId"));
            if (user != null) {
                JsonObject info = new JsonObject();
                info.add("userId", user.get("userId"));
                info.add("carId", car.get("carId"));
                info.add("carPlate", car.get("carPlate"));
                info.add("mobile", user.get("userTel"));
                info.addProperty("userMaskTel", mask(RecordStore.string(user.get("userTel"))));
                info.add("userName", user.get("userName"));
                users.add(info);
            }
        }
        return users;
    }

    /** Records a welcome of the customer's car at the shop, waiting for the customer's confirmation. */
    public static JsonElement createWelcome(RecordStore store, RecordStore.Request request) {
        JsonElement carInfo = request.params.get("carInfo");
        if (carInfo == null || !carInfo.isJsonObject() || nonNull(RecordStore.string(carInfo.getAsJsonObject().get("carPlate"))).isEmpty()) {
            throw new RecordStore.Refused("请选择车辆");
        }
        String tel = nonNull(request.param("userTel"));
        // a mainland number, or the Hong Kong/Macau screen's: the region code and 8 digits
        if (!tel.matches("1\\d{10}|85[23]\\d{8}")) {
            throw new RecordStore.Refused("请输入正确的手机号");
        }
        JsonObject car = carInfo.getAsJsonObject();
        JsonObject welcome = new JsonObject();
        welcome.add("shopId", request.session.get("shopId"));
        welcome.add("userId", request.params.get("userId"));
        welcome.addProperty("userTel", tel);
        for (String field : new String[]{"carPlate", "brand", "vehicle", "salesName", "brandUrl"}) {
            welcome.add(field, car.get(field));
        }
        // a car chosen by brand and series alone names no style: the style of its model id if known, else none
        if (RecordStore.string(car.get("salesName")).isEmpty()) {
            JsonObject style = store.findOne("carStyles", "tid", RecordStore.string(car.get("tid")));
            welcome.addProperty("salesName", style == null ? "" : RecordStore.string(style.get("salesName")));
        }
        welcome.add("bayNumberTypeList", request.params.get("bayNumberTypeList"));
        welcome.addProperty("status", 0);
        welcome.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.insert("welcomes", welcome, "welcomeId");
        JsonObject answer = new JsonObject();
        answer.add("welcomeId", welcome.get("welcomeId"));
        return answer;
    }

    /**
     * The shop's welcomes by status (0 waiting for the customer's confirmation, 1 confirmed, 2 cancelled): every
     * status with its count, the chosen one with its page of rows.
     */
    public static JsonElement welcomeList(RecordStore store, RecordStore.Request request) {
        int chosen = Integer.parseInt(request.param("status") == null ? "0" : request.param("status"));
        int page = Integer.parseInt(request.param("currentPage") == null ? "1" : request.param("currentPage"));
        int size = Integer.parseInt(request.param("pageSize") == null ? "20" : request.param("pageSize"));
        JsonArray tabs = new JsonArray();
        for (int status = 0; status < 3; status++) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : store.where("welcomes", "shopId", RecordStore.string(request.session.get("shopId")))) {
                if (w.get("status").getAsInt() == status) {
                    rows.add(w);
                }
            }
            JsonObject tab = new JsonObject();
            tab.addProperty("status", status);
            tab.addProperty("count", rows.size());
            tab.addProperty("showCount", String.valueOf(rows.size()));
            tab.addProperty("chosen", status == chosen);
            if (status == chosen) {
                tab.add("list", welcomePage(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)), rows.size()));
            }
            tabs.add(tab);
        }
        JsonObject answer = new JsonObject();
        answer.add("statusInfoList", tabs);
        return answer;
    }

    /** The shop's welcomes whose plate holds the search text. */
    public static JsonElement searchWelcomes(RecordStore store, RecordStore.Request request) {
        String text = nonNull(request.param("value")).trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : store.where("welcomes", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (!text.isEmpty() && RecordStore.string(w.get("carPlate")).contains(text)) {
                rows.add(w);
            }
        }
        return welcomePage(rows, rows.size());
    }

    /** A welcome of the shop with its car (the car record of its plate adds the VIN) and its bay types' names. */
    public static JsonElement welcomeDetail(RecordStore store, RecordStore.Request request) {
        for (JsonObject w : store.where("welcomes", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (RecordStore.string(w.get("welcomeId")).equals(request.param("welcomeId"))) {
                JsonObject detail = w.deepCopy();
                JsonObject carInfo = new JsonObject();
                JsonObject car = store.findOne("cars", "carPlate", RecordStore.string(w.get("carPlate")));
                for (String field : new String[]{"carPlate", "brand", "vehicle", "salesName"}) {
                    carInfo.add(field, w.get(field));
                }
                carInfo.add("logoUrl", w.get("brandUrl"));
                carInfo.add("vin", car == null ? JsonNull.INSTANCE : car.get("vinCode"));
                detail.add("carInfo", carInfo);
                JsonArray bayNames = new JsonArray();
                JsonElement bays = w.get("bayNumberTypeList");
                for (JsonElement bay : bays != null && bays.isJsonArray() ? bays.getAsJsonArray() : new JsonArray()) {
                    JsonObject type = store.findOne("bayNumberTypes", "bayNumberType", RecordStore.string(bay));
                    bayNames.add(type == null ? bay : type.get("bayNumberName"));
                }
                detail.add("bayNumberTypeDescList", bayNames);
                return detail;
            }
        }
        throw new RecordStore.Refused("迎客記錄不存在");
    }

    /** Cancels a welcome still waiting for the customer. */
    public static JsonElement cancelWelcome(RecordStore store, RecordStore.Request request) {
        JsonObject w = openWelcome(store, request);
        w.addProperty("status", 2);
        w.addProperty("cancelTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return new JsonObject();
    }

    /** Sends the confirmation SMS of a welcome still waiting for the customer to the customer's phone. */
    public static JsonElement sendWelcomeSms(RecordStore store, RecordStore.Request request) {
        JsonObject w = openWelcome(store, request);
        w.add("smsSentTo", w.get("userTel"));
        return new JsonPrimitive(RecordStore.string(w.get("userTel")));
    }

    /** The page the customer opens (its QR code, or the SMS link) to confirm a welcome or follow its progress. */
    public static JsonElement welcomeConfirmRecord(RecordStore store, RecordStore.Request request) {
        for (JsonObject w : store.where("welcomes", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (RecordStore.string(w.get("welcomeId")).equals(request.param("welcomeId"))) {
                JsonObject record = new JsonObject();
                record.addProperty("url", RecordStore.string(setting(store, request, "welcomeConfirmPage")) + "?welcomeId="
                        + RecordStore.string(w.get("welcomeId")));
                return record;
            }
        }
        throw new RecordStore.Refused("迎客記錄不存在");
    }

    private static JsonObject openWelcome(RecordStore store, RecordStore.Request request) {
        for (JsonObject w : store.where("welcomes", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (RecordStore.string(w.get("welcomeId")).equals(request.param("welcomeId"))) {
                if (w.get("status").getAsInt() != 0) {
                    throw new RecordStore.Refused("迎客記錄已確認或已取消");
                }
                return w;
            }
        }
        throw new RecordStore.Refused("迎客記錄不存在");
    }

    private static JsonObject welcomePage(List<JsonObject> rows, int total) {
        JsonArray results = new JsonArray();
        for (JsonObject w : rows) {
            JsonObject row = w.deepCopy();
            boolean waiting = w.get("status").getAsInt() == 0;
            row.addProperty("showCancelButton", waiting);
            row.addProperty("showInviteUserConfirmButton", waiting);
            results.add(row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", total);
        list.add("results", results);
        list.addProperty("hasNext", false);
        return list;
    }

    /** Sends the customer a code (kept for the number, the shop's code of the data file). */
    public static JsonElement sendVerifyCode(RecordStore store, RecordStore.Request request) {
        String phone = request.param("phoneNumber");
        if (phone == null || phone.isEmpty()) {
            throw new RecordStore.Refused("请输入手机号");
        }
        JsonObject sent = store.findOne("verifyCodes", "phoneNumber", phone);
        if (sent == null) {
            sent = new JsonObject();
            sent.addProperty("phoneNumber", phone);
            store.insert("verifyCodes", sent, null);
        }
        sent.add("code", setting(store, request, "smsCode"));
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- picking up and delivering cars
    // A task's status names its step (collection takeSendSteps): the queue it shows in, the name and the
    // buttons, each with the status it moves the task to.

    /**
     * The task board of a day: the queues (takeSendQueues, the keys the app switches on) with the chosen one's
     * tasks, of the type asked (taskType: 1 pick-up, 2 delivery; none, all), grouped by hour. Each queue offers the
     * types it lists (takeSendTaskTypes: "" 全部, 1 取车, 2 送车), the asked one chosen; toConfirmCount is the day's
     * tasks waiting for the shop's confirmation (the queue TO_CONFIRM).
     */
    public static JsonElement takeSendDashboard(RecordStore store, RecordStore.Request request) {
        String date = request.param("date") == null || request.param("date").isEmpty() ? today() : request.param("date");
        String queue = request.param("queue");
        if (queue == null || queue.isEmpty()) {
            queue = RecordStore.string(store.collection("takeSendQueues").get(0).get("key"));
        }
        String type = nonNull(request.param("taskType"));
        List<JsonObject> tasks = new ArrayList<>();
        int toConfirm = 0;
        for (JsonObject task : tasksOf(store, request)) {
            if (date.equals(RecordStore.string(task.get("date")))) {
                String inQueue = RecordStore.string(step(store, task).get("queue"));
                toConfirm += "TO_CONFIRM".equals(inQueue) ? 1 : 0;
                if (queue.equals(inQueue) && (type.isEmpty() || type.equals(RecordStore.string(task.get("taskType"))))) {
                    tasks.add(task);
                }
            }
        }
        JsonArray queues = new JsonArray();
        for (JsonObject q : store.collection("takeSendQueues")) {
            boolean asked = queue.equals(RecordStore.string(q.get("key")));
            JsonObject info = new JsonObject();
            info.add("key", q.get("key"));
            info.add("name", q.get("name"));
            info.addProperty("date", date);
            info.addProperty("chosen", asked);
            JsonArray types = new JsonArray();
            for (JsonElement key : q.getAsJsonArray("types")) {
                JsonObject t = store.findOne("takeSendTaskTypes", "type", key.getAsString()).deepCopy();
                t.addProperty("chosen", key.getAsString().equals(asked ? type : ""));
                types.add(t);
            }
            info.add("types", types);
            queues.add(info);
        }
        tasks.sort((a, b) -> RecordStore.string(a.get("hour")).compareTo(RecordStore.string(b.get("hour"))));
        JsonArray groups = new JsonArray();
        for (JsonObject task : tasks) {
            JsonObject last = groups.size() == 0 ? null : groups.get(groups.size() - 1).getAsJsonObject();
            if (last == null || !last.get("hour").equals(task.get("hour"))) {
                last = new JsonObject();
                last.add("hour", task.get("hour"));
                last.add("cards", new JsonArray());
                groups.add(last);
            }
            JsonObject card = taskCard(store, request, task);
            ReceptionRules.addBoardButtons(task, card);
            last.getAsJsonArray("cards").add(card);
        }
        JsonObject board = new JsonObject();
        board.add("servicePhone", setting(store, request, "servicePhone"));
        board.addProperty("toConfirmCount", toConfirm);
        board.add("queryInfo", queues);
        board.add("cardsGroup", groups);
        return board;
    }

    /** One task with its customer, address, step and buttons. */
    public static JsonElement takeSendDetail(RecordStore store, RecordStore.Request request) {
        JsonObject task = task(store, request);
        JsonObject card = taskCard(store, request, task);
        ReceptionRules.addTaskDetail(store, request, task, card);
        return card;
    }

    /** Moves the task to the status of one of its step's buttons; any other status is refused. */
    public static JsonElement takeSendOperate(RecordStore store, RecordStore.Request request) {
        JsonObject task = task(store, request);
        String status = request.param("statusCode");
        for (JsonElement button : ReceptionRules.takeSendButtons(store, request, task, step(store, task))) {
            if (RecordStore.string(button.getAsJsonObject().get("status")).equals(status)) {
                ReceptionRules.takeSendOperated(store, task, button.getAsJsonObject(), request);
                task.addProperty("status", status);
                return new JsonPrimitive(RecordStore.string(task.get("taskId")));
            }
        }
        throw new RecordStore.Refused("任务状态已变化，请刷新后重试");
    }

    /** The phones a delivered car's hand-over can be confirmed from: the task's customer's. */
    public static JsonElement deliveryConfirmPhones(RecordStore store, RecordStore.Request request) {
        JsonObject user = customer(store, task(store, request).get("userId"));
        JsonArray phones = new JsonArray();
        if (user != null) {
            JsonObject phone = new JsonObject();
            phone.add("phoneNumber", user.get("userTel"));
            phone.addProperty("userMaskTel", mask(RecordStore.string(user.get("userTel"))));
            phone.addProperty("desc", "车主");
            phones.add(phone);
        }
        return phones;
    }

    /**
     * Sends the hand-over confirmation link to one of the customer's phones: only while the car is being
     * delivered; the task then waits for the customer's confirmation.
     */
    public static JsonElement deliveryConfirmSend(RecordStore store, RecordStore.Request request) {
        JsonObject task = task(store, request);
        JsonObject user = customer(store, task.get("userId"));
        if (user == null || !RecordStore.string(user.get("userTel")).equals(request.param("sendPhone"))) {
            throw new RecordStore.Refused("请选择客户手机号");
        }
        String next = null;
        for (JsonElement button : step(store, task).getAsJsonArray("buttons")) {
            if ("CONFIRM_DELIVER_CAR_TO_USER".equals(RecordStore.string(button.getAsJsonObject().get("code")))) {
                next = RecordStore.string(button.getAsJsonObject().get("status"));
            }
        }
        if (next == null) {
            throw new RecordStore.Refused("任务状态已变化，请刷新后重试");
        }
        task.addProperty("status", next);
        task.add("confirmSentTo", user.get("userTel"));
        return new JsonPrimitive(true);
    }

    /** The week around the date, each day saying whether the shop has tasks then. */
    public static JsonElement takeSendCalendar(RecordStore store, RecordStore.Request request) {
        java.time.LocalDate day = java.time.LocalDate.parse(
                request.param("date") == null || request.param("date").isEmpty() ? today() : request.param("date"));
        // the week the app lays out starts on Sunday (its strip names position 0 日)
        java.time.LocalDate sunday = day.minusDays(day.getDayOfWeek().getValue() % 7);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            String date = sunday.plusDays(i).toString();
            boolean hasTask = false;
            for (JsonObject task : tasksOf(store, request)) {
                hasTask |= date.equals(RecordStore.string(task.get("date")));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", date);
            entry.addProperty("hasTask", hasTask);
            days.add(entry);
        }
        JsonObject calendar = new JsonObject();
        calendar.add("dateList", days);
        calendar.addProperty("hasNext", true);
        calendar.addProperty("hasPrevious", true);
        return calendar;
    }

    private static List<JsonObject> tasksOf(RecordStore store, RecordStore.Request request) {
        List<JsonObject> tasks = store.where("takeSendTasks", "shopId", RecordStore.string(request.session.get("shopId")));
        for (JsonObject task : tasks) {
            if (!task.has("date")) {
                // seeded tasks are those of the day the backend starts on
                task.addProperty("date", today());
            }
        }
        return tasks;
    }

    private static JsonObject task(RecordStore store, RecordStore.Request request) {
        for (JsonObject task : tasksOf(store, request)) {
            if (RecordStore.string(task.get("taskId")).equals(request.param("taskId"))) {
                return task;
            }
        }
        throw new RecordStore.Refused("任务不存在");
    }

    private static JsonObject step(RecordStore store, JsonObject task) {
        return store.findOne("takeSendSteps", "status", RecordStore.string(task.get("status")));
    }

    private static JsonObject taskCard(RecordStore store, RecordStore.Request request, JsonObject task) {
        JsonObject step = step(store, task);
        JsonObject user = customer(store, task.get("userId"));
        JsonObject car = car(store, task.get("carId"));
        JsonObject customer = new JsonObject();
        customer.add("userId", task.get("userId"));
        if (user != null) {
            customer.add("name", user.get("userName"));
            customer.add("userTel", user.get("userTel"));
        }
        if (car != null) {
            customer.addProperty("carInfo", RecordStore.string(car.get("carPlate")) + " " + RecordStore.string(car.get("vehicle")));
        }
        JsonObject place = new JsonObject();
        place.add("address", task.get("address"));
        place.add("distanceToShop", task.get("distanceToShop"));
        place.add("estimateUseTime", task.get("estimateUseTime"));
        JsonArray buttons = new JsonArray();
        for (JsonElement b : ReceptionRules.takeSendButtons(store, request, task, step)) {
            JsonObject button = b.getAsJsonObject().deepCopy();
            button.add("taskId", task.get("taskId"));
            buttons.add(button);
        }
        JsonObject card = new JsonObject();
        card.add("taskId", task.get("taskId"));
        card.add("bizId", task.get("bizId"));
        card.add("taskType", task.get("taskType"));
        card.add("customerInfo", customer);
        card.add(task.get("taskType").getAsInt() == 1 ? "takeTask" : "sendTask", place);
        card.add("buttons", buttons);
        card.add("bottomText", step.get("name"));
        card.add("status", task.get("status"));
        return card;
    }

    // ---------------------------------------------------------------- reservations
    // A reservation is open until it is cancelled; seeded ones without a date are for the day the backend
    // starts on.

    /** The day's reservations by hour, with the count of each reservation type. */
    public static JsonElement reserveList(RecordStore store, RecordStore.Request request) {
        String day = request.param("startDate") == null ? today() : request.param("startDate");
        String type = request.param("reserveTypeCode");
        List<JsonObject> ofDay = new ArrayList<>();
        for (JsonObject r : reservationsOf(store, request)) {
            if (day.equals(RecordStore.string(r.get("reserveDate"))) && isReserveOpen(r)) {
                ofDay.add(r);
            }
        }
        JsonArray choices = new JsonArray();
        choices.add(choice("", "全部", ofDay.size(), type == null || type.isEmpty()));
        for (JsonObject t : store.collection("reserveTypes")) {
            int count = 0;
            for (JsonObject r : ofDay) {
                count += t.get("key").equals(r.get("reserveType")) ? 1 : 0;
            }
            choices.add(choice(RecordStore.string(t.get("key")), RecordStore.string(t.get("value")), count,
                    RecordStore.string(t.get("key")).equals(type)));
        }
        ofDay.sort((a, b) -> RecordStore.string(a.get("hour")).compareTo(RecordStore.string(b.get("hour"))));
        JsonArray hours = new JsonArray();
        for (JsonObject r : ofDay) {
            if (type != null && !type.isEmpty() && !type.equals(RecordStore.string(r.get("reserveType")))) {
                continue;
            }
            JsonObject last = hours.size() == 0 ? null : hours.get(hours.size() - 1).getAsJsonObject();
            if (last == null || !last.get("hour").equals(r.get("hour"))) {
                last = new JsonObject();
                last.add("hour", r.get("hour"));
                last.add("items", new JsonArray());
                hours.add(last);
            }
            last.getAsJsonArray("items").add(reserveRow(r));
            last.addProperty("total", last.getAsJsonArray("items").size() + "辆");
        }
        java.time.LocalDate date = java.time.LocalDate.parse(day);
        JsonObject dayInfo = new JsonObject();
        dayInfo.addProperty("monthTitle", date.getMonthValue() + "月" + date.getDayOfMonth() + "日");
        dayInfo.addProperty("weekTitle", "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1));
        dayInfo.addProperty("todayString", day);
        dayInfo.addProperty("nextDay", 3);
        dayInfo.add("positionHour", hours.size() == 0 ? JsonNull.INSTANCE : hours.get(0).getAsJsonObject().get("hour"));
        JsonObject list = new JsonObject();
        list.add("dayInfo", dayInfo);
        list.add("ReserveList", hours);
        list.add("chooseItems", choices);
        return list;
    }

    /** One reservation with its customer, car, services and what can still be done with it. */
    public static JsonElement reserveDetail(RecordStore store, RecordStore.Request request) {
        JsonObject r = reservation(store, request);
        JsonObject detail = reserveRow(r);
        JsonObject car = new JsonObject();
        car.add("carPlate", r.get("carPlate"));
        car.add("carType", r.get("carType"));
        car.add("carVehicle", r.get("carType"));
        detail.add("carInfo", car);
        detail.add("userId", r.get("userId"));
        detail.addProperty("userMaskTel", mask(RecordStore.string(r.get("phone"))));
        detail.addProperty("encryptPhone", encryptMobile(RecordStore.string(r.get("phone"))));
        detail.add("reserveType", r.get("reserveType"));
        detail.add("reserveTypeDesc", r.get("reserveTypeName"));
        detail.add("submitTime", r.get("submitTime"));
        detail.add("remark", r.get("remark"));
        detail.add("reserveStatus", r.get("status"));
        detail.add("techId", r.get("techId"));
        detail.add("services", r.has("services") ? r.get("services") : new JsonArray());
        detail.addProperty("showCancelBtn", isReserveOpen(r) && !isArrived(r));
        detail.addProperty("showCreateReceiveBtn", isReserveOpen(r) && !isArrived(r) && r.has("userId"));
        detail.addProperty("userType", "0");
        detail.add("receiveId", r.get("receiveId"));
        detail.add("historyProcessList", r.has("history") ? r.get("history") : new JsonArray());
        detail.addProperty("newCustomer", !r.has("userId"));
        ReceptionRules.addReserveOrders(store, r, detail, isReserveOpen(r) && !isArrived(r));
        return detail;
    }

    /** Cancels an open reservation, keeping the reason in its history. */
    public static JsonElement reserveCancel(RecordStore store, RecordStore.Request request) {
        JsonObject r = reservation(store, request);
        if (!isReserveOpen(r)) {
            throw new RecordStore.Refused("预约已取消，不能重复取消");
        }
        if (isArrived(r)) {
            throw new RecordStore.Refused("此预约已到店，不可编辑");
        }
        r.addProperty("status", "3Closed");
        ReceptionRules.record(r, "取消预约", request.session.get("name"), List.of("取消原因：" + nonNull(request.param("remark"))));
        return new JsonPrimitive(true);
    }

    /** The shop's open reservations whose phone, plate or customer name holds the search text. */
    public static JsonElement reserveSearch(RecordStore store, RecordStore.Request request) {
        String text = nonNull(request.param("searchContent")).trim();
        JsonArray found = new JsonArray();
        for (JsonObject r : reservationsOf(store, request)) {
            if (!text.isEmpty() && isReserveOpen(r) && (RecordStore.string(r.get("phone")).contains(text)
                    || RecordStore.string(r.get("carPlate")).contains(text) || RecordStore.string(r.get("userName")).contains(text))) {
                found.add(reserveRow(r));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("reserveList", found);
        return answer;
    }

    /** After a phone search: a new customer, a customer with an open reservation, or one without. */
    public static JsonElement reserveActionAfterSearch(RecordStore store, RecordStore.Request request) {
        String phone = nonNull(request.param("phone")).trim();
        if (!phone.matches("1\\d{10}")) {
            throw new RecordStore.Refused("请输入正确的手机号");
        }
        String action = store.findOne("customers", "userTel", phone) == null ? "New" : "OldWithOutReserve";
        for (JsonObject r : reservationsOf(store, request)) {
            if (phone.equals(RecordStore.string(r.get("phone"))) && isReserveOpen(r)) {
                action = "OldWithReserve";
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("actionCode", action);
        return answer;
    }

    /** The shop's customers waiting to be invited to a reservation, of the chosen status, with the status filters. */
    public static JsonElement waitReserveList(RecordStore store, RecordStore.Request request) {
        String status = nonNull(request.param("waitReserveStatus"));
        JsonArray found = new JsonArray();
        for (JsonObject w : store.where("waitReserves", "shopId", RecordStore.string(request.session.get("shopId")))) {
            boolean homeService = w.has("homeService") && w.get("homeService").getAsBoolean();
            boolean delayed = RecordStore.string(w.get("delayedUntil")).compareTo(today()) > 0;
            if (!delayed && status.equals(RecordStore.string(w.get("waitReserveStatus"))) && (homeService || !"true".equals(request.param("onlyHomeService")))) {
                found.add(w);
            }
        }
        JsonArray options = new JsonArray();
        for (JsonObject o : store.collection("waitReserveOptions")) {
            JsonObject option = o.deepCopy();
            option.addProperty("status", status.equals(RecordStore.string(o.get("value"))));
            options.add(option);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", found.size());
        answer.add("datas", request.param("pageNum") == null || "1".equals(request.param("pageNum")) ? found : new JsonArray());
        answer.add("optionList", options);
        return answer;
    }

    /**
     * The cars of the reservation's customer (by id, else by the phone) to choose from; a customer who never came to
     * the shop (no arrival record of it) is new.
     */
    public static JsonElement reserveUserCars(RecordStore store, RecordStore.Request request) {
        String userId = nonNull(request.param("userId"));
        JsonObject user = userId.isEmpty() ? store.findOne("customers", "userTel", nonNull(request.param("phone")).trim())
                : customer(store, new JsonPrimitive(userId));
        if (user == null) {
            throw new RecordStore.Refused("客户不存在");
        }
        JsonArray cars = new JsonArray();
        for (JsonObject car : store.where("cars", "userId", RecordStore.string(user.get("userId")))) {
            JsonObject info = new JsonObject();
            info.addProperty("carId", RecordStore.string(car.get("carId")));
            info.add("carPlate", car.get("carPlate"));
            info.add("carBrand", car.get("vehicle"));
            info.add("carBrandUrl", car.get("brandUrl"));
            info.add("carVehicle", car.get("vehicle"));
            info.add("carType", car.get("salesName"));
            cars.add(info);
        }
        boolean visited = false;
        for (JsonObject r : store.where("receives", "userId", RecordStore.string(user.get("userId")))) {
            visited |= RecordStore.string(r.get("shopId")).equals(RecordStore.string(request.session.get("shopId")));
        }
        JsonObject answer = new JsonObject();
        answer.add("carInfoList", cars);
        answer.addProperty("newCustomer", !visited);
        return answer;
    }

    /** The phone's customer as the new reservation starts: name, masked phone and first car. */
    public static JsonElement reserveCustomer(RecordStore store, RecordStore.Request request) {
        return reserveCustomerOf(store, nonNull(request.param("phone")).trim());
    }

    private static JsonObject reserveCustomerOf(RecordStore store, String phone) {
        JsonObject user = store.findOne("customers", "userTel", phone);
        JsonObject info = new JsonObject();
        info.addProperty("phone", phone);
        info.addProperty("userMaskTel", mask(phone));
        info.addProperty("channel", "门店");
        info.addProperty("newCustomer", user == null);
        JsonObject car = new JsonObject();
        if (user != null) {
            info.addProperty("userId", RecordStore.string(user.get("userId")));
            info.add("userName", user.get("userName"));
            List<JsonObject> cars = store.where("cars", "userId", RecordStore.string(user.get("userId")));
            if (!cars.isEmpty()) {
                car.addProperty("carId", RecordStore.string(cars.get(0).get("carId")));
                car.add("carPlate", cars.get(0).get("carPlate"));
                car.add("carBrand", cars.get(0).get("brand"));
                car.add("carVehicle", cars.get(0).get("vehicle"));
                car.add("carType", cars.get(0).get("salesName"));
            }
        }
        info.add("userCarList", car);
        info.add("waitingReservedOrder", ReceptionRules.waitingOrders(store, user == null ? null : user.get("userId")));
        return info;
    }

    /** A customer waiting to be invited: the phone's customer and car, where the work is done, the task's history. */
    public static JsonElement waitReserveDetail(RecordStore store, RecordStore.Request request) {
        JsonObject task = waitReserve(store, request);
        JsonObject info = reserveCustomerOf(store, RecordStore.string(task.get("phone")));
        info.add("userName", task.get("userName"));
        info.add("userCar", info.remove("userCarList"));
        info.addProperty("workPlace", task.has("homeService") && task.get("homeService").getAsBoolean() ? "home" : "shop");
        JsonObject tireTake = new JsonObject();
        tireTake.add("waitingReservedList", new JsonArray());
        info.add("waitingReservedTireTakeOrder", tireTake);
        info.add("historyProcessList", task.has("history") ? task.get("history") : new JsonArray());
        return info;
    }

    /** How long inviting the customer may be put off: an option is open while it ends before the task's latest date. */
    public static JsonElement waitReserveDelayOptions(RecordStore store, RecordStore.Request request) {
        String latest = latestReserveDate(waitReserve(store, request));
        JsonArray options = new JsonArray();
        for (JsonObject o : store.collection("waitReserveDelayOptions")) {
            JsonObject option = o.deepCopy();
            option.addProperty("Enable", delayEnd(o.get("Value").getAsInt()).compareTo(latest) <= 0);
            options.add(option);
        }
        JsonObject answer = new JsonObject();
        answer.add("delayOptions", options);
        answer.addProperty("latestReserveDate", latest);
        return answer;
    }

    /** Puts off inviting a waiting customer by an open option's days: the task leaves the list until then. */
    public static JsonElement waitReserveDelay(RecordStore store, RecordStore.Request request) {
        JsonObject task = waitReserve(store, request);
        if (!"available".equals(RecordStore.string(task.get("waitReserveStatus")))) {
            throw new RecordStore.Refused("该客户已邀约");
        }
        int days = Integer.parseInt(nonNull(request.param("delayDays")));
        if (store.findOne("waitReserveDelayOptions", "Value", String.valueOf(days)) == null
                || delayEnd(days).compareTo(latestReserveDate(task)) > 0) {
            throw new RecordStore.Refused("请选择暂不邀约选项");
        }
        task.addProperty("delayedUntil", delayEnd(days));
        ReceptionRules.record(task, "暂不邀约", request.session.get("name"), List.of("再邀约日期：" + delayEnd(days)));
        return new JsonPrimitive(delayEnd(days));
    }

    /** The shop's employees a reservation can be given to, by post. */
    public static JsonElement reserveTechnicians(RecordStore store, RecordStore.Request request) {
        JsonArray types = new JsonArray();
        for (JsonObject employee : store.where("employees", "shopId", RecordStore.string(request.session.get("shopId")))) {
            JsonObject type = null;
            for (JsonElement t : types) {
                type = t.getAsJsonObject().get("type").equals(employee.get("postInfo")) ? t.getAsJsonObject() : type;
            }
            if (type == null) {
                type = new JsonObject();
                type.add("type", employee.get("postInfo"));
                type.add("techList", new JsonArray());
                types.add(type);
            }
            JsonObject tech = new JsonObject();
            tech.add("id", employee.get("employeeId"));
            tech.add("name", employee.get("name"));
            type.getAsJsonArray("techList").add(tech);
        }
        return types;
    }

    private static JsonObject waitReserve(RecordStore store, RecordStore.Request request) {
        for (JsonObject w : store.where("waitReserves", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (RecordStore.string(w.get("taskId")).equals(request.param("taskId"))) {
                return w;
            }
        }
        throw new RecordStore.Refused("待邀约任务不存在");
    }

    /** The last day the task's work may be booked for: its days to install, counted from the day the backend starts. */
    private static String latestReserveDate(JsonObject task) {
        return delayEnd(task.get("installWithinDays").getAsInt());
    }

    private static String delayEnd(int days) {
        return java.time.LocalDate.parse(today()).plusDays(days).toString();
    }

    /**
     * The next three days' reservation slots of the shop (its reserve hours), each with the open reservations
     * it holds; a full slot or one already past cannot be chosen.
     */
    public static JsonElement reserveDates(RecordStore store, RecordStore.Request request) {
        int capacity = setting(store, request, "reserveSlotCapacity").getAsInt();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        List<JsonObject> reservations = reservationsOf(store, request);
        JsonArray days = new JsonArray();
        for (int d = 0; d < 3; d++) {
            java.time.LocalDate date = java.time.LocalDate.parse(today()).plusDays(d);
            JsonArray items = new JsonArray();
            boolean full = true;
            for (JsonElement hour : setting(store, request, "reserveHours").getAsJsonArray()) {
                String time = date + " " + hour.getAsString();
                int reserved = 0;
                for (JsonObject r : reservations) {
                    reserved += isReserveOpen(r) && time.equals(RecordStore.string(r.get("reserveTime"))) ? 1 : 0;
                }
                JsonObject slot = new JsonObject();
                slot.add("DatePart", hour);
                slot.addProperty("DateTimePart", time);
                slot.addProperty("enableNum", capacity);
                slot.addProperty("reservedNum", reserved);
                slot.addProperty("enable", reserved < capacity && time.compareTo(now) > 0);
                full &= !slot.get("enable").getAsBoolean();
                items.add(slot);
            }
            JsonObject day = new JsonObject();
            day.addProperty("MonthTitle", date.getMonthValue() + "月" + date.getDayOfMonth() + "日");
            day.add("Items", items);
            day.addProperty("fullReserve", full);
            days.add(day);
        }
        JsonObject answer = new JsonObject();
        answer.add("reserveDateList", days);
        return answer;
    }

    /** Makes a reservation of the shop for the phone's customer (or a new customer) at the chosen time. */
    public static JsonElement reserveCreate(RecordStore store, RecordStore.Request request) {
        String time = nonNull(request.param("reserveTime"));
        JsonObject type = store.findOne("reserveTypes", "key", request.param("reserveType"));
        if (type == null) {
            throw new RecordStore.Refused("请选择预约类型");
        }
        if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*")) {
            throw new RecordStore.Refused("请选择预约时间");
        }
        JsonObject r = new JsonObject();
        r.add("shopId", request.session.get("shopId"));
        setReserveChoices(store, request, r, type, time);
        JsonObject user = store.findOne("customers", "userTel", request.param("phone"));
        if (user != null) {
            r.add("userId", user.get("userId"));
        }
        JsonObject orderCheck = ReceptionRules.checkReserveOrders(store, request, null, r.get("userId"), request.param("reserveType"), time);
        if (orderCheck != null) {
            return orderCheck;
        }
        r.add("userName", request.params.get("userName"));
        r.add("phone", request.params.get("phone"));
        JsonElement carInfo = request.params.get("carInfo");
        if (carInfo != null && carInfo.isJsonObject()) {
            // a known car is named by its id, another by its plate and vehicle
            JsonObject car = carInfo.getAsJsonObject().has("carId") ? car(store, carInfo.getAsJsonObject().get("carId")) : null;
            JsonObject given = car != null ? car : carInfo.getAsJsonObject();
            r.add("carPlate", car != null ? car.get("carPlate") : given.get("carNumber"));
            r.add("carType", given.get("vehicle"));
        }
        // a new reservation names no waiting task ("0"); one made from the wait-invite list names it
        String taskId = nonNull(request.param("taskId"));
        JsonObject task = taskId.isEmpty() || "0".equals(taskId) ? null : waitReserve(store, request);
        if (task != null && !"available".equals(RecordStore.string(task.get("waitReserveStatus")))) {
            throw new RecordStore.Refused("该客户已邀约");
        }
        if (task != null) {
            task.addProperty("waitReserveStatus", "invited");
        }
        r.addProperty("channel", "门店");
        r.addProperty("status", "1Reserved");
        r.addProperty("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.insert("reservations", r, "reserveId");
        List<String> made = new ArrayList<>(List.of("预约时间：" + time.substring(0, 16)));
        made.addAll(ReceptionRules.keepOrders(r, ReceptionRules.chosenOrders(request)));
        ReceptionRules.record(r, "创建预约", request.session.get("name"), made);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 10000);
        answer.addProperty("reserveId", RecordStore.string(r.get("reserveId")));
        return answer;
    }

    /** Changes an open reservation's type, time (a slot with room), services, remark and address. */
    public static JsonElement reserveModify(RecordStore store, RecordStore.Request request) {
        JsonObject r = reservation(store, request);
        if (!isReserveOpen(r)) {
            throw new RecordStore.Refused("预约已取消，不能修改");
        }
        if (isArrived(r)) {
            throw new RecordStore.Refused("此预约已到店，不可编辑");
        }
        JsonObject type = store.findOne("reserveTypes", "key", request.param("reserveType"));
        String time = nonNull(request.param("reserveTime"));
        if (type == null || !time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*")) {
            throw new RecordStore.Refused("请选择预约类型和时间");
        }
        JsonObject orderCheck = ReceptionRules.checkReserveOrders(store, request, r, r.get("userId"), request.param("reserveType"), time);
        if (orderCheck != null) {
            return orderCheck;
        }
        JsonElement techBefore = r.get("techId");
        String timeBefore = RecordStore.string(r.get("reserveTime"));
        setReserveChoices(store, request, r, type, time);
        List<String> changed = new ArrayList<>(ReceptionRules.keepOrders(r, ReceptionRules.chosenOrders(request)));
        if (!timeBefore.equals(RecordStore.string(r.get("reserveTime")))) {
            changed.add(0, "预约时间：" + timeBefore + " → " + RecordStore.string(r.get("reserveTime")));
        }
        ReceptionRules.record(r, "修改预约", request.session.get("name"), changed);
        if (!r.get("techId").equals(techBefore)) {
            // a changed technician keeps the reason the shop gave for the change
            r.add("modifyTechReason", request.params.get("modifyTechReason"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 10000);
        return answer;
    }

    /** Puts the request's type, time, services, remark and address on the reservation; a full slot is refused. */
    private static void setReserveChoices(RecordStore store, RecordStore.Request request, JsonObject r, JsonObject type, String time) {
        int reserved = 0;
        for (JsonObject open : reservationsOf(store, request)) {
            reserved += open != r && isReserveOpen(open) && time.startsWith(RecordStore.string(open.get("reserveTime"))) ? 1 : 0;
        }
        if (reserved >= setting(store, request, "reserveSlotCapacity").getAsInt()) {
            throw new RecordStore.Refused("该时段已约满，请选择其他时间");
        }
        JsonArray services = new JsonArray();
        JsonElement serviceTypes = request.params.get("serviceTypes");
        for (JsonElement key : serviceTypes != null && serviceTypes.isJsonArray() ? serviceTypes.getAsJsonArray() : new JsonArray()) {
            JsonObject service = store.findOne("reserveServiceTypes", "Key", key.getAsString());
            if (service != null) {
                services.add(service);
            }
        }
        r.add("services", services);
        r.add("reserveType", type.get("key"));
        r.add("reserveTypeName", type.get("value"));
        r.addProperty("reserveDate", time.substring(0, 10));
        r.addProperty("hour", time.substring(11, 16));
        r.addProperty("reserveTime", time.substring(0, 16));
        r.add("remark", request.params.get("remark"));
        r.add("workAddress", request.params.get("workAddress"));
        String techId = nonNull(request.param("techId"));
        JsonObject tech = techId.isEmpty() || "0".equals(techId) ? null : store.findOne("employees", "employeeId", techId);
        if (tech == null && !techId.isEmpty() && !"0".equals(techId)
                || tech != null && !RecordStore.string(tech.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("技师不存在");
        }
        r.addProperty("techId", tech == null ? 0 : tech.get("employeeId").getAsInt());
        r.add("technicalName", tech == null ? request.params.get("techName") : tech.get("name"));
    }

    private static List<JsonObject> reservationsOf(RecordStore store, RecordStore.Request request) {
        List<JsonObject> found = store.where("reservations", "shopId", RecordStore.string(request.session.get("shopId")));
        for (JsonObject r : found) {
            if (!r.has("reserveDate")) {
                r.addProperty("reserveDate", today());
                r.addProperty("reserveTime", today() + " " + RecordStore.string(r.get("hour")));
            }
        }
        return found;
    }

    private static JsonObject reservation(RecordStore store, RecordStore.Request request) {
        for (JsonObject r : reservationsOf(store, request)) {
            if (RecordStore.string(r.get("reserveId")).equals(request.param("reserveId"))) {
                return r;
            }
        }
        throw new RecordStore.Refused("预约不存在");
    }

    private static boolean isArrived(JsonObject r) {
        return "9Finished".equals(RecordStore.string(r.get("status")));
    }

    private static boolean isReserveOpen(JsonObject r) {
        return !"3Closed".equals(RecordStore.string(r.get("status")));
    }

    private static JsonObject reserveRow(JsonObject r) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"reserveId", "userName", "phone", "carPlate", "carType", "channel",
                "reserveTime", "reserveTypeName", "technicalName", "workAddress"}) {
            row.add(field, r.get(field));
        }
        StringBuilder services = new StringBuilder();
        for (JsonElement service : r.has("services") ? r.getAsJsonArray("services") : new JsonArray()) {
            services.append(services.length() == 0 ? "" : "、").append(RecordStore.string(service.getAsJsonObject().get("Value")));
        }
        row.addProperty("services", services.toString());
        row.addProperty("reserveId", RecordStore.string(r.get("reserveId")));
        JsonArray tags = new JsonArray();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        if (isReserveOpen(r) && RecordStore.string(r.get("reserveTime")).compareTo(now) < 0) {
            JsonObject overdue = new JsonObject();
            overdue.addProperty("Code", "Overdue");
            overdue.addProperty("Name", "已逾期");
            tags.add(overdue);
        }
        row.add("tags", tags);
        row.addProperty("AlreadyArrived", isArrived(r));
        return row;
    }

    private static JsonObject choice(String code, String name, int count, boolean chosen) {
        JsonObject choice = new JsonObject();
        choice.addProperty("code", code);
        choice.addProperty("name", name);
        choice.addProperty("carCount", String.valueOf(count));
        choice.addProperty("chosen", chosen);
        return choice;
    }

    // ---------------------------------------------------------------- choosing a car
    // The options of each step (displacement, year, style, tire sizes) are the distinct values of the car
    // styles that match the steps chosen before; a VIN names the styles whose VIN prefix it starts with.

    public static JsonElement paiLiangs(RecordStore store, RecordStore.Request request) {
        return wrap("paiLiangs", distinct(styles(store, request), "paiLiang"));
    }

    public static JsonElement manufactureYears(RecordStore store, RecordStore.Request request) {
        return wrap("manufactureYears", distinct(styles(store, request), "nian"));
    }

    public static JsonElement carStyles(RecordStore store, RecordStore.Request request) {
        JsonArray infos = new JsonArray();
        for (JsonObject style : styles(store, request)) {
            JsonObject info = new JsonObject();
            info.add("tid", style.get("tid"));
            info.add("salesName", style.get("salesName"));
            infos.add(info);
        }
        return wrap("carStyleInfos", infos);
    }

    public static JsonElement tireSizes(RecordStore store, RecordStore.Request request) {
        JsonArray tires = new JsonArray();
        for (JsonObject style : styles(store, request)) {
            for (JsonElement size : style.getAsJsonArray("tireSizes")) {
                JsonObject tire = new JsonObject();
                tire.add("tireSize", size);
                if (tires.size() == 0) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("tag", "原配");
                    tire.add("tag", tag);
                }
                tires.add(tire);
            }
        }
        return tires;
    }

    /**
     * The tire sizes to pick one by hand (自选规格): every size the car styles fit and the tire catalogue sells,
     * as widths, each with its aspect ratios, each with its rims.
     */
    public static JsonElement tireSizeOptions(RecordStore store, RecordStore.Request request) {
        List<String> sizes = new ArrayList<>();
        for (JsonObject style : store.collection("carStyles")) {
            for (JsonElement size : style.getAsJsonArray("tireSizes")) {
                sizes.add(size.getAsString());
            }
        }
        for (JsonObject product : store.where("quotationCatalog", "category", "轮胎")) {
            sizes.add(RecordStore.string(product.get("size")));
        }
        java.util.TreeMap<String, java.util.TreeMap<String, java.util.TreeSet<String>>> widths = new java.util.TreeMap<>();
        java.util.regex.Pattern format = java.util.regex.Pattern.compile("(\\d{3})/(\\d{2})\\s*Z?R(\\d{2})");
        for (String size : sizes) {
            java.util.regex.Matcher m = format.matcher(size);
            if (m.matches()) {
                widths.computeIfAbsent(m.group(1), w -> new java.util.TreeMap<>())
                        .computeIfAbsent(m.group(2), a -> new java.util.TreeSet<>()).add(m.group(3));
            }
        }
        JsonArray options = new JsonArray();
        widths.forEach((width, ratios) -> {
            JsonArray ratioList = new JsonArray();
            ratios.forEach((ratio, rims) -> {
                JsonObject r = new JsonObject();
                r.addProperty("aspectRatio", ratio);
                JsonArray rimList = new JsonArray();
                rims.forEach(rimList::add);
                r.add("rimList", rimList);
                ratioList.add(r);
            });
            JsonObject option = new JsonObject();
            option.addProperty("width", width);
            option.add("aspectRatioTypeList", ratioList);
            options.add(option);
        });
        JsonObject answer = new JsonObject();
        answer.add("optionTireSizeList", options);
        return answer;
    }

    /** The car styles whose VIN prefix (maker and model part) the VIN starts with. */
    public static JsonElement vehiclesByVin(RecordStore store, RecordStore.Request request) {
        String vin = request.param("vinCode") == null ? "" : request.param("vinCode").trim().toUpperCase();
        if (vin.length() != 17) {
            throw new RecordStore.Refused("请输入17位VIN码");
        }
        JsonArray vehicles = new JsonArray();
        for (JsonObject style : store.collection("carStyles")) {
            if (style.getAsJsonArray("vinPrefixes").contains(new JsonPrimitive(vin.substring(0, 8)))) {
                JsonObject vehicle = style.deepCopy();
                vehicle.add("tireSize", style.get("tireSizes"));
                vehicles.add(vehicle);
            }
        }
        return vehicles;
    }

    /** The styles matching the request's vehicle, displacement, year and style, those given. */
    private static List<JsonObject> styles(RecordStore store, RecordStore.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject style : store.collection("carStyles")) {
            if (same(style, "vehicleId", request.param("vehicleId")) && same(style, "paiLiang", request.param("paiLiang"))
                    && same(style, "nian", request.param("manufactureYear")) && same(style, "tid", request.param("tid"))) {
                found.add(style);
            }
        }
        return found;
    }

    private static boolean same(JsonObject style, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(RecordStore.string(style.get(field)));
    }

    private static JsonArray distinct(List<JsonObject> styles, String field) {
        JsonArray values = new JsonArray();
        for (JsonObject style : styles) {
            if (!values.contains(style.get(field))) {
                values.add(style.get(field));
            }
        }
        return values;
    }

    private static JsonObject wrap(String name, JsonArray values) {
        JsonObject answer = new JsonObject();
        answer.add(name, values);
        return answer;
    }

    // ---------------------------------------------------------------- service codes

    /** The channel that issued the code, when the code is one of the shop's; none for an unknown code. */
    public static JsonElement serviceCodeSource(RecordStore store, RecordStore.Request request) {
        JsonArray sources = new JsonArray();
        JsonObject code = store.findOne("serviceCodes", "serviceCode", request.param("serviceCode"));
        if (code != null && RecordStore.string(code.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            JsonObject channel = store.findOne("serviceCodeChannels", "code", RecordStore.string(code.get("code")));
            JsonObject source = channel == null ? new JsonObject() : channel.deepCopy();
            source.add("code", code.get("code"));
            source.add("serviceCode", code.get("serviceCode"));
            sources.add(source);
        }
        return sources;
    }

    /** The code's service, while it is unused. */
    public static JsonElement serviceCodeInfo(RecordStore store, RecordStore.Request request) {
        return usableCode(store, request, request.param("inputText"));
    }

    /** Uses the code once: it is marked used and cannot be verified again. */
    public static JsonElement verifyServiceCode(RecordStore store, RecordStore.Request request) {
        JsonObject code = usableCode(store, request, request.param("inputText"));
        code.addProperty("status", "Used");
        code.addProperty("statusName", "已使用");
        code.addProperty("usedTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        code.add("usedBy", request.session.get("name"));
        if (request.params.has("recId")) {
            code.add("recId", request.params.get("recId"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        answer.add("orderId", code.get("orderId"));
        OrderRules.verifiedServiceCode(store, request, code, answer);
        return answer;
    }

    /** The shop's used codes, the latest first. */
    public static JsonElement serviceCodeHistory(RecordStore store, RecordStore.Request request) {
        List<JsonObject> used = new ArrayList<>();
        for (JsonObject code : store.where("serviceCodes", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ("Used".equals(RecordStore.string(code.get("status")))) {
                used.add(code);
            }
        }
        used.sort((a, b) -> RecordStore.string(b.get("usedTime")).compareTo(RecordStore.string(a.get("usedTime"))));
        JsonObject answer = new JsonObject();
        answer.add("results", RecordStore.toArray(used));
        answer.addProperty("total", used.size());
        return request.path.endsWith("-new") ? answer : answer.get("results");
    }

    private static JsonObject usableCode(RecordStore store, RecordStore.Request request, String serviceCode) {
        JsonObject code = store.findOne("serviceCodes", "serviceCode", serviceCode == null ? null : serviceCode.trim());
        if (code == null || !RecordStore.string(code.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("服务码不存在，请核对后重新输入");
        }
        if ("Used".equals(RecordStore.string(code.get("status")))) {
            throw new RecordStore.Refused("该服务码已于" + RecordStore.string(code.get("usedTime")) + "核销，不能重复使用");
        }
        return code;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject greetUser(RecordStore store, RecordStore.Request request, JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("userId", user.get("userId"));
        info.add("userName", user.get("userName"));
        info.add("mobile", user.get("userTel"));
        info.addProperty("mobileMask", mask(RecordStore.string(user.get("userTel"))));
        long latest = 0;
        for (JsonObject r : receivesOf(store, request.session, null, null)) {
            if (RecordStore.string(r.get("userId")).equals(RecordStore.string(user.get("userId"))) && isOpen(store, r)) {
                latest = Math.max(latest, r.get("recId").getAsLong());
            }
        }
        info.addProperty("latestRecId", latest);
        return info;
    }

    /** An arrival is open while it is in one of the queues before the last (not yet gone). */
    private static boolean isOpen(RecordStore store, JsonObject r) {
        List<JsonObject> queues = store.collection("receiveQueues");
        return !inQueue(queues.get(queues.size() - 1), r);
    }

    private static JsonObject card(RecordStore store, JsonObject r) {
        JsonObject user = customer(store, r.get("userId"));
        JsonObject car = car(store, r.get("carId"));
        JsonObject simple = new JsonObject();
        simple.add("recId", new JsonPrimitive(RecordStore.string(r.get("recId"))));
        simple.add("userId", r.get("userId"));
        simple.add("carId", r.get("carId"));
        simple.add("inTime", r.get("inTime"));
        simple.add("recStatus", r.get("status"));
        simple.addProperty("showDetail", true);
        JsonObject reserve = reservationOf(store, r);
        if (reserve != null) {
            simple.addProperty("reserveId", RecordStore.string(reserve.get("reserveId")));
        }
        if (car != null) {
            simple.add("carPlate", car.get("carPlate"));
            simple.add("plateNoRegion", car.get("plateNoRegion"));
            simple.add("carType", car.get("vehicle"));
            simple.add("carBrandUrl", car.get("brandUrl"));
        }
        if (user != null) {
            simple.add("userName", user.get("userName"));
            simple.add("userTel", user.get("userTel"));
            simple.add("mobile", user.get("userTel"));
        }
        JsonObject ext = new JsonObject();
        ext.addProperty("showRecId", RecordStore.string(r.get("recId")));
        ext.add("serviceType", r.get("serviceType"));
        ext.addProperty("orderCount", orderIdsOf(store, r).size());
        JsonObject card = new JsonObject();
        card.add("simpleInfo", simple);
        card.add("extInfo", ext);
        if (inQueue(store.collection("receiveQueues").get(0), r)) {
            // a waiting car is taken into the workshop from its card; in a store that checks a car before it
            // takes it in, its pre-check comes first (预检) until it is submitted
            JsonObject shop = store.findOne("shopSettings", "shopId", RecordStore.string(r.get("shopId")));
            JsonObject pre = store.findOne("preChecks", "recId", RecordStore.string(r.get("recId")));
            boolean checkFirst = shop != null && shop.has("preCheckBeforeReceive") && shop.get("preCheckBeforeReceive").getAsBoolean()
                    && (pre == null || !pre.has("hasSubmitted") || !pre.get("hasSubmitted").getAsBoolean());
            JsonObject receive = new JsonObject();
            receive.addProperty("displayName", checkFirst ? "预检" : "接车施工");
            receive.addProperty("functionCode", checkFirst ? "FIRST_CHECK" : "RECEIVE_WORK");
            receive.addProperty("optionStatus", "SHOW");
            receive.addProperty("nextCanDispatch", !checkFirst);
            card.add("bottomButton", receive);
        }
        card.add("operationButtons", cardOperations(store, r));
        return card;
    }

    /**
     * The card's 更多 by the arrival's state: its pre-check (预检 until it is submitted, then 预检报告), and while it
     * waits 取消排号, 未消费离店 and, when it came for a reservation, 取消预约; its orders (查看订单) once it is taken in.
     */
    private static JsonArray cardOperations(RecordStore store, JsonObject r) {
        JsonArray operations = new JsonArray();
        String recId = RecordStore.string(r.get("recId"));
        String status = RecordStore.string(r.get("status"));
        boolean closed = !isOpen(store, r) || status.contains("Closed");
        JsonObject pre = store.findOne("preChecks", "recId", recId);
        if (pre != null && pre.has("hasSubmitted") && pre.get("hasSubmitted").getAsBoolean()) {
            JsonObject report = cardOperation("FIRST_CHECK_REPORT", "预检报告");
            report.addProperty("router", "/receiveCheck/newPreCheck?recId=" + recId);
            operations.add(report);
        } else if (!closed) {
            operations.add(cardOperation("FIRST_CHECK", "预检"));
        }
        if ("0New".equals(status)) {
            operations.add(cardOperation("CANCEL_BAY_NUMBER", "取消排号"));
            operations.add(cardOperation("LEAVE_WITHOUT_CONSUME", "未消费离店"));
            JsonObject reserve = reservationOf(store, r);
            if (reserve != null && !"3Closed".equals(RecordStore.string(reserve.get("status")))) {
                operations.add(cardOperation("CANCEL_RESERVE", "取消预约"));
            }
        } else if (!status.contains("Closed")) {
            operations.add(cardOperation("CHECK_ORDER", "查看订单"));
        }
        return operations;
    }

    /** The reservation the customer came for with this arrival, or null. */
    private static JsonObject reservationOf(RecordStore store, JsonObject r) {
        return store.findOne("reservations", "receiveId", RecordStore.string(r.get("recId")));
    }

    private static JsonObject cardOperation(String code, String name) {
        JsonObject operation = new JsonObject();
        operation.addProperty("functionCode", code);
        operation.addProperty("displayName", name);
        operation.addProperty("optionStatus", "SHOW");
        return operation;
    }

    /**
     * Before a waiting arrival's queue number is given up (取消排号): with orders bound it asks to confirm; without
     * any the customer leaves without consuming, so a reason is asked for.
     */
    public static JsonElement checkBeforeCancelBay(RecordStore store, RecordStore.Request request) {
        JsonObject r = waitingReceive(store, request, request.param("recId"));
        int orders = orderIdsOf(store, r).size();
        JsonObject answer = new JsonObject();
        answer.addProperty("goPage", orders > 0 ? "SHOW_DIALOG" : "LEAVE_WITHOUT_CONSUME");
        answer.addProperty("message", orders > 0 ? "该车辆已关联" + orders + "个订单，取消排号后车辆离开排队，订单保留" : "");
        return answer;
    }

    /** Gives up a waiting arrival's queue number: it leaves the queue (closed), its orders stay bound to it. */
    public static JsonElement cancelBayNumber(RecordStore store, RecordStore.Request request) {
        JsonObject r = waitingReceive(store, request, request.param("recId"));
        r.addProperty("status", "3Closed");
        r.addProperty("cancelReason", "取消排号");
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "SUCCESS");
        return answer;
    }

    private static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        if (user != null) {
            info.add("userId", user.get("userId"));
            info.add("userName", user.get("userName"));
            info.add("userTel", user.get("userTel"));
            info.addProperty("userMaskTel", mask(RecordStore.string(user.get("userTel"))));
        }
        return info;
    }

    private static JsonObject customerModel(JsonObject user) {
        JsonObject model = new JsonObject();
        model.add("UserID", user.get("userId"));
        model.add("UserName", user.get("userName"));
        model.add("UserTel", user.get("userTel"));
        model.addProperty("userMaskTel", mask(RecordStore.string(user.get("userTel"))));
        model.add("userType", user.has("userType") ? user.get("userType") : new JsonPrimitive(0));
        return model;
    }

    /** A choice list of the create screen: every entry offered, the first one checked. */
    private static JsonObject choices(List<JsonObject> entries, String listName) {
        JsonArray list = new JsonArray();
        for (JsonObject e : entries) {
            JsonObject choice = e.deepCopy();
            choice.addProperty("checked", list.size() == 0);
            list.add(choice);
        }
        JsonObject config = new JsonObject();
        config.addProperty("editable", true);
        config.add(listName, list);
        return config;
    }

    /**
     * The caller's shop's arrivals of the request's day ("Date" condition) or matching its keyword
     * ("Search": plate, mobile or customer name).
     */
    private static List<JsonObject> receivesOf(RecordStore store, RecordStore.Request request) {
        JsonElement condition = request.params.get("searchCondition");
        String type = null;
        String value = null;
        if (condition != null && condition.isJsonObject()) {
            type = RecordStore.string(condition.getAsJsonObject().get("type"));
            value = RecordStore.string(condition.getAsJsonObject().get("value"));
        }
        return receivesOf(store, request.session, type, value);
    }

    private static List<JsonObject> receivesOf(RecordStore store, JsonObject session, String type, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.where("receives", "shopId", RecordStore.string(session.get("shopId")))) {
            if (!r.has("inDate")) {
                // seeded arrivals are those of the day the backend starts on
                r.addProperty("inDate", today());
            }
            if ("Date".equals(type) && value != null && !value.isEmpty()
                    && !value.equals(RecordStore.string(r.get("inDate")))) {
                continue;
            }
            if ("Search".equals(type) && !matches(store, r, value)) {
                continue;
            }
            found.add(r);
        }
        return found;
    }

    private static boolean matches(RecordStore store, JsonObject r, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return false;
        }
        JsonObject user = customer(store, r.get("userId"));
        JsonObject car = car(store, r.get("carId"));
        return RecordStore.string(r.get("recId")).equals(keyword)
                || (car != null && RecordStore.string(car.get("carPlate")).contains(keyword))
                || (user != null && (RecordStore.string(user.get("userTel")).contains(keyword)
                || RecordStore.string(user.get("userName")).contains(keyword)));
    }

    private static boolean inQueue(JsonObject queue, JsonObject r) {
        return queue.getAsJsonArray("statuses").contains(r.get("status"));
    }

    private static String headerTitle(RecordStore.Request request) {
        JsonElement condition = request.params.get("searchCondition");
        String day = condition != null && condition.isJsonObject()
                ? RecordStore.string(condition.getAsJsonObject().get("value")) : "";
        return day.isEmpty() || day.equals(today()) ? "今日" : day;
    }

    /** The wiper documents (serviceDocs of kind "wiper") of the services asked: their hot name and wiper names. */
    public static JsonElement wiperDocs(RecordStore store, RecordStore.Request request) {
        JsonArray docs = new JsonArray();
        JsonArray wiperNames = new JsonArray();
        JsonElement hotName = JsonNull.INSTANCE;
        for (JsonObject doc : docsOf(store, request, "wiper")) {
            docs.add(doc);
            hotName = hotName.isJsonNull() ? doc.get("hotName") : hotName;
            wiperNames.add(doc.get("screenWiperName"));
        }
        JsonObject answer = new JsonObject();
        answer.add("hotName", hotName);
        answer.add("docs", docs);
        answer.add("screenWiperName", wiperNames);
        return answer;
    }

    /** The documents to read before serving (serviceDocs of kind "remind") of the services asked. */
    public static JsonElement remindDocs(RecordStore store, RecordStore.Request request) {
        JsonObject answer = new JsonObject();
        answer.add("orderRemindDocResponseList", RecordStore.toArray(docsOf(store, request, "remind")));
        return answer;
    }

    private static List<JsonObject> docsOf(RecordStore store, RecordStore.Request request, String kind) {
        JsonElement pids = request.params.get("pids");
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement pid : pids != null && pids.isJsonArray() ? pids.getAsJsonArray() : new JsonArray()) {
            for (JsonObject doc : store.where("serviceDocs", "pid", RecordStore.string(pid))) {
                if (kind.equals(RecordStore.string(doc.get("kind")))) {
                    docs.add(doc);
                }
            }
        }
        return docs;
    }

    /** The shop's messages shown over the screen (flag "screen") that the user has not read yet. */
    public static JsonElement screenMessages(RecordStore store, RecordStore.Request request) {
        JsonArray list = new JsonArray();
        JsonElement user = request.session.get("userId");
        for (JsonObject message : store.where("messages", "shopId", RecordStore.string(request.session.get("shopId")))) {
            JsonElement readBy = message.get("readBy");
            boolean read = user != null && readBy != null && readBy.isJsonArray()
                    && readBy.getAsJsonArray().contains(new JsonPrimitive(user.getAsLong()));
            if (message.has("screen") && message.get("screen").getAsBoolean() && !read) {
                list.add(message);
            }
        }
        return list;
    }

    static JsonObject receive(RecordStore store, String recId) {
        JsonObject r = store.findOne("receives", "recId", recId);
        if (r == null) {
            throw new RecordStore.Refused("到店记录不存在");
        }
        return r;
    }

    private static JsonArray orderIdsOf(RecordStore store, JsonObject r) {
        JsonArray ids = new JsonArray();
        for (JsonObject order : store.where("customerOrders", "recId", RecordStore.string(r.get("recId")))) {
            ids.add(order.get("orderId"));
        }
        return ids;
    }

    static JsonObject order(RecordStore store, String orderId) {
        JsonObject order = store.findOne("customerOrders", "orderId", orderId);
        if (order == null) {
            throw new RecordStore.Refused("订单不存在");
        }
        return order;
    }

    static JsonObject customer(RecordStore store, JsonElement userId) {
        return store.findOne("customers", "userId", RecordStore.string(userId));
    }

    static JsonObject car(RecordStore store, JsonElement carId) {
        return store.findOne("cars", "carId", RecordStore.string(carId));
    }

    /** A setting of the caller's shop (collection shopSettings). */
    static JsonElement setting(RecordStore store, RecordStore.Request request, String name) {
        JsonObject settings = store.findOne("shopSettings", "shopId", RecordStore.string(request.session.get("shopId")));
        return settings == null || !settings.has(name) ? JsonNull.INSTANCE : settings.get(name);
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    static String nonNull(String s) {
        return s == null ? "" : s;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
