/*
 * Part of the backend stand-in (see BackendServer): the three checks and the customer's acceptance of the work
 * (三检与验收确认, job 16) that need code. An arrival whose work order is dispatched is accepted by its customer once
 * its checks are done: invited to confirm in WeChat, by a text message, or signing on site. The acceptance of an
 * arrival is its record in "receipts"; what a customer answers outside the app is on record in "receiptAnswers"
 * (a refusal gives the store a message over its screens, kept in "messages"). Also the report of an inspection as
 * the earlier report screen reaches it (追加 and its 保存, the list page that goes on to, 提交检测报告) and the phones a
 * check's confirmation goes to.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class ThreeCheckRules {

    private static final String ROUTE = "/businessCheckCar/threeCheckAndReceiptConfirm?recId=";
    private static final String[] NAMES = {"预检", "上检", "质检"};
    private static final String[] CODES = {"firstCheck", "secondCheck", "thirdCheck"};

    private ThreeCheckRules() {
    }

    // ---------------------------------------------------------------- the arrival's check list

    /** The arrival's row 三检与验收确认 (categoryId 15) once its work order is dispatched, with its acceptance in words. */
    static void addReceiptRow(RecordStore store, JsonObject arrival, JsonObject workOrder, JsonArray items) {
        if (workOrder == null) {
            return;
        }
        JsonObject receipt = store.findOne("receipts", "recId", RecordStore.string(arrival.get("recId")));
        int status = receipt == null ? 0 : receipt.get("status").getAsInt();
        JsonObject style = new JsonObject();
        style.addProperty("showText", status == 1 ? "已验收" : status == 2 ? "客户不满意"
                : receipt != null && receipt.has("invitedTime") ? "待客户确认" : "待验收");
        JsonObject item = new JsonObject();
        item.addProperty("categoryId", 15);
        item.addProperty("categoryName", "三检与验收确认");
        item.addProperty("checkId", "");
        item.addProperty("status", status == 1 ? "1" : "0");
        item.add("commonStyleData", style);
        item.addProperty("routeToUrl", ROUTE + RecordStore.string(arrival.get("recId")));
        item.addProperty("v4OnlineCheckOpen", false);
        items.add(item);
    }

    // ---------------------------------------------------------------- 三检与验收确认

    /**
     * The screen's checks (预检 1, 上检 2, 质检 3), each done or not from its own record: 去检测 while not done, its
     * report once done; the acceptance card (its state: 0 not yet, 1 accepted, 2 refused with the customer's reason;
     * the work order's projects, the customer's signature);
     * 合并确认 until accepted, then the delivery report.
     */
    public static JsonElement receiptCheckList(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject receipt = receipt(store, arrival);
        boolean accepted = receipt.get("status").getAsInt() == 1;
        JsonObject card = new JsonObject();
        card.addProperty("status", receipt.get("status").getAsInt());
        card.add("refuseReason", receipt.get("refuseReason"));
        card.addProperty("userSignUrl", RecordStore.string(receipt.get("userSignUrl")));
        JsonArray projects = new JsonArray();
        for (String title : projects(store, arrival)) {
            JsonObject project = new JsonObject();
            project.addProperty("title", title);
            projects.add(project);
        }
        card.add("receiptProjectList", projects);
        JsonObject answer = new JsonObject();
        answer.add("checkList", checks(store, arrival));
        answer.add("receiptCheck", card);
        answer.addProperty("showSubmitBtn", !accepted);
        answer.addProperty("reportUrl", accepted ? CheckCarRules.setting(store, request, "deliveryReportUrl") + "?recId="
                + RecordStore.string(arrival.get("recId")) : "");
        return answer;
    }

    /**
     * 合并确认: status 1 once the three checks are done, with whether the store has the customer sign at once
     * (directSign) or invites them through the guide; else status 0, the checks not done and what the user may do:
     * a missing pre-check may be passed over (仍要确认), a missing inspection or quality check must be done first.
     */
    public static JsonElement receiptValid(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        refuseWhenAccepted(receipt(store, arrival));
        JsonObject answer = new JsonObject();
        answer.addProperty("directSign", directSign(store, request));
        List<JsonObject> missing = missing(store, arrival);
        if (missing.isEmpty()) {
            answer.addProperty("status", 1);
            return answer;
        }
        StringBuilder names = new StringBuilder();
        JsonObject required = null;
        for (JsonObject check : missing) {
            names.append(names.length() == 0 ? "" : "、").append(check.get("checkName").getAsString());
            required = required == null && check.get("checkType").getAsInt() != 1 ? check : required;
        }
        JsonArray items = new JsonArray();
        if (required == null) {
            answer.addProperty("failMessage", "预检未完成，是否仍要确认验收？");
            items.add(failItem("confirm", "预检未完仍要确认", false, null));
            items.add(failItem("cancel", "暂不确认", true, null));
        } else {
            int type = required.get("checkType").getAsInt();
            answer.addProperty("failMessage", names + "未完成，客户暂不能验收");
            items.add(failItem("cancel", "取消", false, null));
            items.add(failItem(CODES[type - 1], "去完成" + NAMES[type - 1], true, required.get("routeToUrl").getAsString()));
        }
        answer.addProperty("status", 0);
        answer.add("failItem", items);
        return answer;
    }

    /** 验收指引: the store's acceptance standards by kind of work (保养, 轮胎, 洗车美容), each with its standard pictures. */
    public static JsonElement receiptGuide(RecordStore store, RecordStore.Request request) {
        List<String> codes = new ArrayList<>();
        JsonArray guide = new JsonArray();
        for (JsonObject standard : store.where("receiptStandards", "shopId", RecordStore.string(request.session.get("shopId")))) {
            String code = standard.get("code").getAsString();
            if (!codes.contains(code)) {
                codes.add(code);
                JsonObject kind = new JsonObject();
                kind.addProperty("code", code);
                kind.add("itemList", new JsonArray());
                guide.add(kind);
            }
            JsonArray pictures = new JsonArray();
            for (JsonElement p : CheckCarRules.array(standard.get("pictures"))) {
                JsonObject picture = new JsonObject();
                String url = WebRules.storageHost() + p.getAsJsonObject().get("file").getAsString();
                picture.addProperty("imgUrl", url);
                picture.addProperty("bigImgUrl", url);
                picture.add("label", p.getAsJsonObject().get("label"));
                pictures.add(picture);
            }
            JsonObject item = new JsonObject();
            item.add("content", standard.get("content"));
            item.add("imgItemList", pictures);
            guide.get(codes.indexOf(code)).getAsJsonObject().getAsJsonArray("itemList").add(item);
        }
        return guide;
    }

    /**
     * 邀请客户验收: the invitation is kept (the customer confirms in WeChat, outside the app); a customer whose answer is
     * on record gives it now.
     */
    public static JsonElement inviteCustomer(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject receipt = receipt(store, arrival);
        refuseWhenAccepted(receipt);
        refuseWhenRequiredMissing(store, arrival, "邀请客户验收");
        receipt.addProperty("invitedTime", CheckCarRules.now());
        receipt.addProperty("invitedBy", RecordStore.string(request.session.get("name")));
        customerAnswers(store, arrival, receipt);
        return new JsonPrimitive(true);
    }

    /** 直接确认验收: accepted without the customer's signature, once the inspection and the quality check are done. */
    public static JsonElement directSubmit(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject receipt = receipt(store, arrival);
        refuseWhenAccepted(receipt);
        refuseWhenRequiredMissing(store, arrival, "确认验收");
        accept(receipt, "direct", "");
        return new JsonPrimitive(true);
    }

    /** The customer signs on site (合并确认（客户签字）): the signature is kept and the work is accepted. */
    public static JsonElement submitSignature(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject receipt = receipt(store, arrival);
        refuseWhenAccepted(receipt);
        String sign = RecordStore.string(request.params.get("signUrl"));
        if (sign.isEmpty()) {
            throw new RecordStore.Refused("请客户签字");
        }
        refuseWhenRequiredMissing(store, arrival, "签字验收");
        accept(receipt, "sign", sign);
        return new JsonPrimitive(true);
    }

    /** 发送短信: the phones of the arrival's customer that the acceptance's link may go to. */
    public static JsonElement receiptPhones(RecordStore store, RecordStore.Request request) {
        return phones(customer(store, CheckCarRules.arrival(store, request, request.param("recId"))));
    }

    /** Sends the acceptance's link to one of the customer's phones; the customer answers outside the app. */
    public static JsonElement sendReceiptMessage(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject receipt = receipt(store, arrival);
        refuseWhenAccepted(receipt);
        String phone = customersPhone(store, arrival, request.param("phone"));
        JsonObject sms = new JsonObject();
        sms.add("recId", arrival.get("recId"));
        sms.addProperty("phone", phone);
        sms.addProperty("kind", "RECEIPT");
        sms.addProperty("sentTime", CheckCarRules.now());
        store.insert("confirmMessages", sms, "id");
        customerAnswers(store, arrival, receipt);
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- a check's confirmation by text message

    /** 扫码确认 / 短信确认 of a check (预检, 上检, 质检): the phones of the customer of the check's arrival. */
    public static JsonElement checkPhones(RecordStore store, RecordStore.Request request) {
        return phones(customer(store, checkArrival(store, request)));
    }

    /** Sends the check's confirmation link to one of its customer's phones. */
    public static JsonElement sendCheckUrl(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = checkArrival(store, request);
        String phone = customersPhone(store, arrival, request.param("phone"));
        JsonObject sms = new JsonObject();
        sms.add("recId", arrival.get("recId"));
        sms.addProperty("phone", phone);
        sms.addProperty("kind", request.param("checkType"));
        sms.addProperty("checkId", request.param("checkId"));
        sms.addProperty("sentTime", CheckCarRules.now());
        store.insert("confirmMessages", sms, "id");
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- the inspection's report (earlier screen)

    /**
     * 追加 on the inspection's report: the store's check projects the inspection has not chosen (a must-check one is
     * always in it), those recommended for the car (with their reason) offered first (SUGGEST); none left: refused.
     */
    public static JsonElement suggestPackages(RecordStore store, RecordStore.Request request) {
        JsonObject check = inspection(store, request.param("checkId"));
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : CheckCarRules.array(check.get("items"))) {
            if (e.getAsJsonObject().get("checked").getAsBoolean()) {
                chosen.add(RecordStore.string(e.getAsJsonObject().get("id")));
            }
        }
        JsonArray suggest = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonObject item : store.where("onlineCheckItems", "shopId", RecordStore.string(check.get("shopId")))) {
            if (chosen.contains(RecordStore.string(item.get("id"))) || item.get("force").getAsBoolean()) {
                continue;
            }
            String tip = RecordStore.string(item.get("recommendTip"));
            JsonObject pkg = new JsonObject();
            pkg.addProperty("packageId", RecordStore.string(item.get("id")));
            pkg.add("packageName", item.get("name"));
            pkg.addProperty("totalItemCount", CheckCarRules.array(item.get("checkPoints")).size());
            pkg.addProperty("labelMsg", tip);
            pkg.addProperty("choose", false);
            (tip.isEmpty() ? other : suggest).add(pkg);
        }
        if (suggest.size() + other.size() == 0) {
            throw new RecordStore.Refused("没有可追加的检查项目");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "SUGGEST");
        answer.add("suggestItems", suggest);
        answer.add("otherItems", other);
        return answer;
    }

    /**
     * 追加's 保存: the chosen projects (packageIds) become projects of the inspection to check. Each must be one the
     * inspection does not have yet (a must-check one it always has) among the store's check projects. A submitted
     * inspection is open again for them (the app goes on to its list page), with the note that they were appended;
     * one submitted before its projects were on record keeps its earlier results for the next submission. Refused for
     * an inspection the customer refused or an arrival that has ended.
     */
    public static JsonElement appendPackages(RecordStore store, RecordStore.Request request) {
        JsonObject check = inspection(store, request.param("checkId"));
        JsonObject arrival = CheckCarRules.arrival(store, request, RecordStore.string(check.get("recId")));
        if (List.of("9Finished", "3Closed").contains(RecordStore.string(arrival.get("status")))) {
            throw new RecordStore.Refused("到店记录已结束，不能追加检查项目");
        }
        if ("REFUSED".equals(RecordStore.string(check.get("state")))) {
            throw new RecordStore.Refused("客户已拒绝检查");
        }
        JsonArray ids = CheckCarRules.array(request.params.get("packageIds"));
        if (ids.size() == 0) {
            throw new RecordStore.Refused("请至少选择一个项目");
        }
        List<JsonObject> projects = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject project = null;
            for (JsonObject item : store.where("onlineCheckItems", "shopId", RecordStore.string(check.get("shopId")))) {
                project = RecordStore.string(item.get("id")).equals(RecordStore.string(id)) ? item : project;
            }
            if (project == null) {
                throw new RecordStore.Refused("检查项不存在");
            }
            if (project.get("force").getAsBoolean() || chosen(check, project) != null) {
                throw new RecordStore.Refused("该检查项已添加");
            }
            projects.add(project);
        }
        if (!check.has("items")) {
            check.addProperty("earlierNormalItemCount", check.has("normalItemCount") ? check.get("normalItemCount").getAsInt() : 0);
            check.add("earlierAbnormalItems", CheckCarRules.array(check.get("abnormalItems")).deepCopy());
            check.add("items", new JsonArray());
        }
        for (JsonObject project : projects) {
            choose(check, project);
        }
        if ("DONE".equals(RecordStore.string(check.get("state")))) {
            check.addProperty("state", "CHECKING");
            check.addProperty("appended", true);
        }
        return new JsonPrimitive(true);
    }

    /**
     * The inspection's list page in its earlier form (where 追加's 保存 goes): the chosen projects, each with whether it
     * is checked and its abnormal count, then the store's other projects to add; a tap on one of those sends it in
     * packageIds, and it becomes a project of the open inspection. Appended projects carry the page's note.
     */
    public static JsonElement earlierCheckPage(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = CheckCarRules.arrival(store, request, request.param("recId"));
        JsonObject check = store.findOne("onlineChecks", "recId", RecordStore.string(arrival.get("recId")));
        if (check == null) {
            throw new RecordStore.Refused("该车辆没有上检记录");
        }
        String state = RecordStore.string(check.get("state"));
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject item : store.where("onlineCheckItems", "shopId", RecordStore.string(check.get("shopId")))) {
            if (!item.get("force").getAsBoolean() && chosen(check, item) == null) {
                others.add(item);
            }
        }
        for (JsonElement id : CheckCarRules.array(request.params.get("packageIds"))) {
            for (JsonObject item : new ArrayList<>(others)) {
                if ("CHECKING".equals(state) && RecordStore.string(item.get("id")).equals(RecordStore.string(id))) {
                    if (!check.has("items")) {
                        check.add("items", new JsonArray());
                    }
                    choose(check, item);
                    others.remove(item);
                }
            }
        }
        JsonArray projects = new JsonArray();
        for (JsonElement e : CheckCarRules.array(check.get("items"))) {
            JsonObject item = e.getAsJsonObject();
            if (!item.get("checked").getAsBoolean()) {
                continue;
            }
            int errors = 0;
            for (JsonElement r : CheckCarRules.array(item.get("results"))) {
                JsonObject option = CheckCarRules.onlineCheckOption(item, RecordStore.string(r.getAsJsonObject().get("itemId")),
                        RecordStore.string(r.getAsJsonObject().get("optionId")));
                errors += option != null && option.get("status").getAsInt() != 0 ? 1 : 0;
            }
            JsonObject project = new JsonObject();
            project.add("pkId", item.get("id"));
            project.add("displayName", item.get("name"));
            // a user-defined item opens its project page in the page's hand-made edit
            project.addProperty("flagCode", item.has("userDefine") ? "SECOND_CHECK_USER_DEFINED_FIRST_LEVEL" : RecordStore.string(item.get("sv")));
            project.add("isRequire", item.get("force"));
            project.addProperty("errorCount", errors);
            project.addProperty("hasDone", CheckCarRules.onlineCheckProjectDone(item));
            projects.add(project);
        }
        JsonArray second = new JsonArray();
        for (JsonObject item : others) {
            JsonObject pkg = new JsonObject();
            pkg.add("pkid", item.get("id"));
            pkg.add("name", item.get("name"));
            pkg.addProperty("checkItemCount", CheckCarRules.array(item.get("checkPoints")).size());
            pkg.addProperty("isDIY", false);
            second.add(pkg);
        }
        String sign = RecordStore.string(check.get("customerSignUrl"));
        JsonObject answer = new JsonObject();
        answer.add("checkId", check.get("checkId"));
        answer.add("checkProject", projects);
        answer.add("checkSecondPackage", second);
        answer.addProperty("hasCusSignature", !sign.isEmpty());
        answer.addProperty("hasTechSignature", false);
        answer.addProperty("hasErrorPrice", false);
        if ("REFUSED".equals(state)) {
            answer.addProperty("dialogMsg", "客户已拒绝检查");
        }
        answer.addProperty("hasSubmitted", "DONE".equals(state));
        answer.add("userAndCarInfo", CheckCarRules.onlineCheckCar(store, arrival));
        answer.addProperty("needShowSuggestPackages", false);
        answer.addProperty("showAppendTag", check.has("appended") && check.get("appended").getAsBoolean());
        answer.addProperty("showCusSign", "CHECKING".equals(state));
        return answer;
    }

    /** The inspection's record of the store's project, when it has one that is chosen. */
    private static JsonObject chosen(JsonObject check, JsonObject project) {
        for (JsonElement e : CheckCarRules.array(check.get("items"))) {
            JsonObject item = e.getAsJsonObject();
            if (RecordStore.string(item.get("id")).equals(RecordStore.string(project.get("id")))
                    && item.get("checked").getAsBoolean()) {
                return item;
            }
        }
        return null;
    }

    /** Makes the store's project one the inspection checks: its record chosen, or a copy of the project added. */
    private static void choose(JsonObject check, JsonObject project) {
        for (JsonElement e : check.getAsJsonArray("items")) {
            if (RecordStore.string(e.getAsJsonObject().get("id")).equals(RecordStore.string(project.get("id")))) {
                e.getAsJsonObject().addProperty("checked", true);
                return;
            }
        }
        JsonObject item = project.deepCopy();
        item.addProperty("checked", true);
        check.getAsJsonArray("items").add(item);
    }

    /** 提交检测报告: submits the inspection as its own list page does; a submitted one is not submitted again. */
    public static JsonElement submitInspection(RecordStore store, RecordStore.Request request) {
        JsonObject check = inspection(store, request.param("checkId"));
        if ("DONE".equals(RecordStore.string(check.get("state")))) {
            throw new RecordStore.Refused("上检报告已提交，无需重复提交");
        }
        return CheckCarRules.onlineCheckSubmit(store, request);
    }

    // ---------------------------------------------------------------- the customer's refusal message

    /** The caller's unread messages of the acceptance refusals (inbox receiptRefuse), the latest first. */
    static JsonElement refuseMessages(RecordStore store, RecordStore.Request request) {
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject message : store.where("messages", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ("receiptRefuse".equals(RecordStore.string(message.get("inboxCode"))) && !readBy(message, request)) {
                unread.add(message);
            }
        }
        unread.sort((a, b) -> RecordStore.string(b.get("showTime")).compareTo(RecordStore.string(a.get("showTime"))));
        String size = request.param("pageSize");
        JsonArray list = new JsonArray();
        for (JsonObject message : unread.subList(0, size == null ? unread.size() : Math.min(unread.size(), Integer.parseInt(size)))) {
            JsonObject shown = message.deepCopy();
            shown.remove("readBy");
            shown.remove("shopId");
            list.add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", unread.size());
        return answer;
    }

    /** The refusal message of the store with the asked id, or null when the id is another's. */
    static JsonObject refuseMessage(RecordStore store, RecordStore.Request request) {
        for (JsonObject message : store.where("messages", "messageId", request.param("messageId"))) {
            if ("receiptRefuse".equals(RecordStore.string(message.get("inboxCode")))
                    && RecordStore.string(message.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                return message;
            }
        }
        return null;
    }

    /** The caller has read the refusal message: it is not shown to them again. */
    static JsonElement refuseMessageRead(JsonObject message, RecordStore.Request request) {
        if (!readBy(message, request)) {
            message.getAsJsonArray("readBy").add(request.session.get("userId").getAsLong());
        }
        return new JsonPrimitive(true);
    }

    // ---------------------------------------------------------------- shared

    /** The arrival's acceptance, made on first use (not yet accepted). */
    private static JsonObject receipt(RecordStore store, JsonObject arrival) {
        JsonObject receipt = store.findOne("receipts", "recId", RecordStore.string(arrival.get("recId")));
        if (receipt == null) {
            receipt = new JsonObject();
            receipt.add("recId", arrival.get("recId"));
            receipt.add("shopId", arrival.get("shopId"));
            receipt.addProperty("status", 0);
            store.insert("receipts", receipt, null);
        }
        return receipt;
    }

    private static void accept(JsonObject receipt, String way, String sign) {
        receipt.addProperty("status", 1);
        receipt.addProperty("way", way);
        receipt.addProperty("userSignUrl", sign);
        receipt.addProperty("acceptTime", CheckCarRules.now());
    }

    private static void refuseWhenAccepted(JsonObject receipt) {
        if (receipt.get("status").getAsInt() == 1) {
            throw new RecordStore.Refused("客户已验收");
        }
    }

    /** The customer accepts only the work of an arrival whose inspection and quality check are done. */
    private static void refuseWhenRequiredMissing(RecordStore store, JsonObject arrival, String what) {
        for (JsonObject check : missing(store, arrival)) {
            if (check.get("checkType").getAsInt() != 1) {
                throw new RecordStore.Refused(check.get("checkName").getAsString() + "未完成，不能" + what);
            }
        }
    }

    /** The store has the customer sign at once (true) or invites them through the guide. */
    private static boolean directSign(RecordStore store, RecordStore.Request request) {
        JsonObject settings = store.findOne("receiptSettings", "shopId", RecordStore.string(request.session.get("shopId")));
        return settings != null && settings.get("directSign").getAsBoolean();
    }

    /** The three checks as this screen shows them: its names, 去检测 while not done, the report's address once done. */
    private static JsonArray checks(RecordStore store, JsonObject arrival) {
        JsonArray checks = new JsonArray();
        for (JsonElement e : CheckCarRules.threeChecks(store, arrival)) {
            JsonObject check = e.getAsJsonObject().deepCopy();
            int type = check.get("checkType").getAsInt();
            check.addProperty("checkName", NAMES[type - 1]);
            if (type == 1 && check.get("checkStatus").getAsInt() == 1) {
                // a done pre-check's report entry shows with its address as its route
                check.add("routeToUrl", check.get("checkReportUrl"));
            }
            checks.add(check);
        }
        return checks;
    }

    /** The checks not done, each with the page that goes on with it (its route). */
    private static List<JsonObject> missing(RecordStore store, JsonObject arrival) {
        List<JsonObject> missing = new ArrayList<>();
        for (JsonElement e : checks(store, arrival)) {
            JsonObject check = e.getAsJsonObject();
            if (check.get("checkStatus").getAsInt() != 1) {
                missing.add(check);
            }
        }
        return missing;
    }

    /** The titles of the work order's projects. */
    private static List<String> projects(RecordStore store, JsonObject arrival) {
        List<String> titles = new ArrayList<>();
        JsonObject work = store.findOne("constructionOrders", "receiveId", RecordStore.string(arrival.get("recId")));
        for (JsonElement e : work == null ? new JsonArray() : CheckCarRules.array(work.get("items"))) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has("checked") || item.get("checked").getAsBoolean()) {
                titles.add(RecordStore.string(item.get("displayName")));
            }
        }
        return titles;
    }

    /**
     * What the customer answers outside the app, when it is on record: a refusal is kept once and gives the store a
     * message over its screens (稍后处理 / 去处理), with the car and the customer's reason.
     */
    private static void customerAnswers(RecordStore store, JsonObject arrival, JsonObject receipt) {
        JsonObject answer = store.findOne("receiptAnswers", "recId", RecordStore.string(arrival.get("recId")));
        if (answer == null || !"refuse".equals(RecordStore.string(answer.get("answer"))) || receipt.get("status").getAsInt() == 2) {
            return;
        }
        receipt.addProperty("status", 2);
        receipt.add("refuseReason", answer.get("reason"));
        JsonObject car = CheckCarRules.carInfo(store, arrival);
        JsonObject message = new JsonObject();
        message.add("shopId", arrival.get("shopId"));
        message.addProperty("inboxCode", "receiptRefuse");
        message.addProperty("typeCode", "receiptFail");
        message.addProperty("grade", "normal");
        message.addProperty("title", "客户对本次服务不满意，未确认验收");
        message.addProperty("desc", car.get("carPlate").getAsString() + " 客户拒绝验收");
        message.addProperty("forceText", "");
        message.addProperty("redirectUrl", ROUTE + RecordStore.string(arrival.get("recId")));
        message.addProperty("broadcast", false);
        message.addProperty("screen", true);
        JsonArray params = new JsonArray();
        params.add(keyValue("验收车辆", car.get("carPlate").getAsString() + " " + car.get("vehicle").getAsString()));
        params.add(keyValue("不满意原因", RecordStore.string(answer.get("reason"))));
        message.add("customParm", params);
        message.addProperty("showTime", CheckCarRules.now());
        message.add("readBy", new JsonArray());
        store.insert("messages", message, "messageId");
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("key", key);
        pair.addProperty("value", value);
        return pair;
    }

    private static boolean readBy(JsonObject message, RecordStore.Request request) {
        JsonElement user = request.session.get("userId");
        return user != null && CheckCarRules.array(message.get("readBy")).contains(new JsonPrimitive(user.getAsLong()));
    }

    private static JsonObject failItem(String code, String name, boolean highlight, String route) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("itemName", name);
        item.addProperty("highlight", highlight);
        if (route != null) {
            item.addProperty("routeToUrl", route);
        }
        return item;
    }

    private static JsonObject customer(RecordStore store, JsonObject arrival) {
        JsonObject customer = WelcomeRules.customer(store, arrival.get("userId"));
        if (customer == null) {
            throw new RecordStore.Refused("客户不存在");
        }
        return customer;
    }

    /** The customer's phones: the owner's mobile, shown masked. */
    private static JsonArray phones(JsonObject customer) {
        String tel = RecordStore.string(customer.get("userTel"));
        JsonObject phone = new JsonObject();
        phone.addProperty("desc", "车主 " + RecordStore.string(customer.get("userName")));
        phone.addProperty("phoneNumber", tel);
        phone.addProperty("userMaskTel", tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel);
        JsonArray list = new JsonArray();
        list.add(phone);
        return list;
    }

    /** The asked phone, which must be one of the arrival's customer's. */
    private static String customersPhone(RecordStore store, JsonObject arrival, String phone) {
        for (JsonElement e : phones(customer(store, arrival))) {
            if (RecordStore.string(e.getAsJsonObject().get("phoneNumber")).equals(phone)) {
                return phone;
            }
        }
        throw new RecordStore.Refused("请选择客户的手机号");
    }

    /** The arrival of the asked check (checkType PRE_CHECK, ONLINE_CHECK or QUALITY_CHECK, by checkId), the caller's store's. */
    private static JsonObject checkArrival(RecordStore store, RecordStore.Request request) {
        String type = RecordStore.string(request.params.get("checkType"));
        String collection = "PRE_CHECK".equals(type) ? "preChecks" : "ONLINE_CHECK".equals(type) ? "onlineChecks"
                : "QUALITY_CHECK".equals(type) ? "qualityChecks" : null;
        JsonObject check = collection == null ? null : store.findOne(collection, "checkId", request.param("checkId"));
        if (check == null) {
            throw new RecordStore.Refused("检测单不存在");
        }
        return CheckCarRules.arrival(store, request, RecordStore.string(check.get("recId")));
    }

    private static JsonObject inspection(RecordStore store, String checkId) {
        JsonObject check = store.findOne("onlineChecks", "checkId", checkId);
        if (check == null) {
            throw new RecordStore.Refused("上检记录不存在");
        }
        return check;
    }
}
