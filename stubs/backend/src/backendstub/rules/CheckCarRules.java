/*
 * Part of the backend stand-in (see BackendServer): the rules of the check-car part (pre-check, comprehensive
 * inspection, construction order, quality check, delivery report, car wash) that need code: a check record made
 * from its template for an arrival, items chosen and photographed, steps that move on, states that are checked.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CheckCarRules {

    private CheckCarRules() {
    }

    // ---------------------------------------------------------------- pre-check (job 12)

    /** The pre-check screen for an arrival of the shop: the one its pre-check was begun on, else the shop's (settings). */
    public static JsonElement preCheckRoute(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonObject answer = new JsonObject();
        JsonObject check = store.findOne("preChecks", "recId", arrival.get("recId").getAsString());
        String route = check != null && check.has("route") ? check.get("route").getAsString()
                : setting(store, request, "preCheckRoute");
        answer.addProperty("routeUrl", route + "?recId=" + arrival.get("recId").getAsString());
        return answer;
    }

    /** The pre-check of an arrival (made from the template on first use), its steps, buttons and car. */
    public static JsonElement preCheckMain(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonObject check = preCheckOf(store, arrival);
        JsonObject answer = new JsonObject();
        answer.add("checkId", check.get("checkId"));
        answer.add("hasSubmitted", check.get("hasSubmitted"));
        answer.add("customerRefuse", check.get("customerRefuse"));
        JsonArray steps = new JsonArray();
        boolean started = false;
        for (JsonElement e : check.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject();
            JsonObject model = new JsonObject();
            for (String key : new String[]{"stepId", "stepDisplayName", "keyName", "mustCheck"}) {
                model.add(key, step.get(key));
            }
            steps.add(model);
            started |= step.get("hasDone").getAsBoolean() && !step.get("doneOnArrival").getAsBoolean();
        }
        answer.add("checkSteps", steps);
        JsonArray buttons = new JsonArray();
        if (!check.get("hasSubmitted").getAsBoolean() && !check.get("customerRefuse").getAsBoolean()) {
            buttons.add(button(started ? 3 : 1, started ? "继续预检" : "开始预检"));
        }
        buttons.add(button(2, "预检报告"));
        answer.add("buttons", buttons);
        answer.add("userAndCarInfo", carInfo(store, arrival));
        return answer;
    }

    /** The steps of a pre-check with whether each is done. */
    public static JsonElement preCheckStructStatus(RecordStore store, RecordStore.Request request) {
        JsonObject check = preCheck(store, request.param("checkId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : check.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject();
            JsonObject model = new JsonObject();
            model.add("stepId", step.get("stepId"));
            model.add("displayName", step.get("stepDisplayName"));
            model.add("keyName", step.get("keyName"));
            model.add("hasDone", step.get("hasDone"));
            list.add(model);
        }
        JsonObject answer = new JsonObject();
        answer.add("structStatusList", list);
        return answer;
    }

    /** The item tree of one step, with what was chosen and photographed so far; its stored icons at this server's address. */
    public static JsonElement preCheckItems(RecordStore store, RecordStore.Request request) {
        JsonObject step = step(preCheck(store, request.param("checkId")), request.param("stepId"));
        JsonElement item = step.has("item") ? step.get("item").deepCopy() : null;
        withIconHost(item);
        return item;
    }

    /** The item's and its children's icons kept among the stored files (/files/…), as the app reaches this server. */
    private static void withIconHost(JsonElement item) {
        if (item == null || !item.isJsonObject()) {
            return;
        }
        JsonElement icon = item.getAsJsonObject().get("itemIcon");
        for (String key : new String[]{"unChosenIconUrl", "chosenIconUrl"}) {
            if (icon != null && icon.isJsonObject() && RecordStore.string(icon.getAsJsonObject().get(key)).startsWith("/files/")) {
                icon.getAsJsonObject().addProperty(key, WebRules.storageHost() + RecordStore.string(icon.getAsJsonObject().get(key)));
            }
        }
        for (JsonElement child : array(item.getAsJsonObject().get("children"))) {
            withIconHost(child);
        }
    }

    /** Keeps the options chosen and the pictures of one item (found by its sv anywhere in the check). */
    public static JsonElement preCheckSaveItem(RecordStore store, RecordStore.Request request) {
        JsonObject check = preCheck(store, request.param("checkId"));
        refuseWhenClosed(check);
        JsonObject item = null;
        for (JsonElement e : check.getAsJsonArray("steps")) {
            item = item != null ? item : findItem(e.getAsJsonObject().get("item"), request.param("itemSv"));
        }
        if (item == null) {
            throw new RecordStore.Refused("检查项不存在");
        }
        JsonArray chosen = array(request.params.get("chooseOptions"));
        for (JsonElement o : array(item.get("options"))) {
            JsonObject option = o.getAsJsonObject();
            JsonObject pick = null;
            for (JsonElement c : chosen) {
                if (RecordStore.string(c.getAsJsonObject().get("optionSv")).equals(RecordStore.string(option.get("optionSv")))) {
                    pick = c.getAsJsonObject();
                }
            }
            option.addProperty("chosen", pick != null);
            if (pick != null && pick.has("textValue")) {
                option.add("textValue", pick.get("textValue"));
            }
        }
        item.add("imgs", array(request.params.get("images")).deepCopy());
        return new JsonPrimitive(true);
    }

    /** Marks a step done; a step with a required item that has no choice is refused. */
    public static JsonElement preCheckCompleteStep(RecordStore store, RecordStore.Request request) {
        JsonObject check = preCheck(store, request.param("checkId"));
        refuseWhenClosed(check);
        JsonObject step = step(check, request.param("stepId"));
        String missing = missingRequired(step.get("item"));
        if (missing != null) {
            throw new RecordStore.Refused("请完成必检项：" + missing);
        }
        step.addProperty("hasDone", true);
        return new JsonPrimitive(true);
    }

    /** Completes the pre-check: every step must be done. */
    public static JsonElement preCheckConfirmReport(RecordStore store, RecordStore.Request request) {
        JsonObject check = preCheck(store, request.param("checkId"));
        refuseWhenClosed(check);
        for (JsonElement e : check.getAsJsonArray("steps")) {
            if (!e.getAsJsonObject().get("hasDone").getAsBoolean()) {
                throw new RecordStore.Refused("请先完成" + RecordStore.string(e.getAsJsonObject().get("stepDisplayName")));
            }
        }
        check.addProperty("hasSubmitted", true);
        check.addProperty("checkRecordStatus", 1);
        check.addProperty("submitTime", now());
        return new JsonPrimitive(true);
    }

    /** Whether the report can be seen: 1 completed, 4 refused by the customer, else the reason. */
    public static JsonElement preCheckRecordStatus(RecordStore store, RecordStore.Request request) {
        JsonObject check = preCheck(store, request.param("checkId"));
        JsonObject answer = new JsonObject();
        answer.add("checkRecordStatus", check.get("checkRecordStatus"));
        int status = check.get("checkRecordStatus").getAsInt();
        answer.addProperty("description", status == 1 || status == 4 ? "" : "预检未完成，暂无预检报告");
        return answer;
    }

    /**
     * The pre-check of an arrival as the earlier pre-check screen shows it: its steps as modules, the customer's
     * confirmation and the report; steps are locked once the customer has signed, the report until every step is done.
     */
    public static JsonElement preCheckMainV1(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonObject check = preCheckOf(store, arrival);
        boolean closed = check.get("hasSubmitted").getAsBoolean() || check.get("customerRefuse").getAsBoolean();
        boolean signed = !RecordStore.string(check.get("customerSignUrl")).isEmpty();
        JsonObject answer = new JsonObject();
        answer.add("checkId", check.get("checkId"));
        answer.add("hasSubmitted", check.get("hasSubmitted"));
        answer.add("customerRefuse", check.get("customerRefuse"));
        if (signed) {
            answer.add("customerSignUrl", check.get("customerSignUrl"));
        }
        JsonArray modules = new JsonArray();
        String undone = null;
        boolean started = false;
        for (JsonElement e : check.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject();
            boolean done = step.get("hasDone").getAsBoolean();
            undone = undone == null && !done ? RecordStore.string(step.get("stepDisplayName")) : undone;
            started |= done && !(step.has("doneOnArrival") && step.get("doneOnArrival").getAsBoolean());
            String key = RecordStore.string(step.get("keyName"));
            modules.add(module(step.get("stepId"), RecordStore.string(step.get("stepDisplayName")),
                    "CarInfo".equals(key) || "CustomerRequires".equals(key) ? "customerDescribe" : "checkList", done,
                    !closed && !signed, closed ? "预检已完成" : "客户已签字确认，检查项不能修改"));
        }
        modules.add(module(JsonNull.INSTANCE, "客户确认", "customerConfirm", signed, undone == null && !closed && !signed,
                signed ? "客户已签字确认" : closed ? "预检已完成" : "请先完成" + undone));
        modules.add(module(JsonNull.INSTANCE, "报告预览", "reportPreview", check.get("hasSubmitted").getAsBoolean(), undone == null,
                "请先完成" + undone));
        answer.add("checkSteps", modules);
        JsonArray buttons = new JsonArray();
        JsonObject refuse = button(0, "客户拒绝检查");
        refuse.addProperty("showOrNot", !closed && !signed);
        refuse.addProperty("canClick", !closed && !signed);
        buttons.add(refuse);
        JsonObject start = button(1, undone == null ? "预检报告" : started ? "继续预检" : "开始预检");
        start.addProperty("showOrNot", !closed);
        start.addProperty("canClick", !closed);
        buttons.add(start);
        answer.add("buttons", buttons);
        answer.add("userAndCarInfo", carInfo(store, arrival));
        return answer;
    }

    /**
     * The question before a pre-check is submitted, by its record: whether the customer has signed and whether
     * abnormal items were found; a submitted or refused pre-check asks nothing.
     */
    public static JsonElement preCheckSubmitProcess(RecordStore store, RecordStore.Request request) {
        JsonObject check = preCheck(store, request.param("checkId"));
        JsonObject answer = new JsonObject();
        if (check.get("hasSubmitted").getAsBoolean() || check.get("customerRefuse").getAsBoolean()) {
            return answer;
        }
        int errors = 0;
        for (JsonElement e : check.getAsJsonArray("steps")) {
            errors += abnormalCount(e.getAsJsonObject().get("item"));
        }
        boolean signed = !RecordStore.string(check.get("customerSignUrl")).isEmpty();
        String found = errors > 0 ? "本次预检发现" + errors + "项异常" : "本次预检未发现异常";
        JsonObject dialog = new JsonObject();
        if (signed) {
            dialog.addProperty("dialogCode", errors > 0 ? "PRE_HAS_ERROR_ITEM_BEFORE_SUBMIT_DIALOG" : "PRE_NO_ERROR_ITEM_BEFORE_SUBMIT_DIALOG");
            dialog.addProperty("title", "客户已签字");
            dialog.addProperty("content", found + (errors > 0 ? "，是否查看报告请客户确认异常项？" : "，是否直接提交并发送报告给客户？"));
        } else {
            dialog.addProperty("dialogCode", errors > 0 ? "PRE_HAS_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG" : "PRE_NO_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG");
            dialog.addProperty("title", "客户未签字");
            dialog.addProperty("content", found + "，是否提交并发送报告给客户？");
        }
        answer.add("dialog", dialog);
        return answer;
    }

    /** Submits a pre-check (every step done), with the customer's signature when one is sent. */
    public static JsonElement preCheckSubmit(RecordStore store, RecordStore.Request request) {
        JsonObject check = preCheck(store, request.param("checkId"));
        refuseWhenClosed(check);
        for (JsonElement e : check.getAsJsonArray("steps")) {
            if (!e.getAsJsonObject().get("hasDone").getAsBoolean()) {
                throw new RecordStore.Refused("请先完成" + RecordStore.string(e.getAsJsonObject().get("stepDisplayName")));
            }
        }
        if (!RecordStore.string(request.params.get("signUrl")).isEmpty()) {
            check.add("customerSignUrl", request.params.get("signUrl"));
        }
        check.addProperty("hasSubmitted", true);
        check.addProperty("checkRecordStatus", 1);
        check.addProperty("submitWay", RecordStore.string(request.params.get("submitWay")));
        check.addProperty("submitTime", now());
        return new JsonPrimitive(true);
    }

    /** The customer's requests of an arrival: the shop's list, each chosen or not, and the remark. */
    public static JsonElement customerRequireDetail(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonArray chosen = array(arrival.get("customerRequireIds"));
        JsonArray requires = new JsonArray();
        for (JsonObject r : store.collection("customerRequireTypes")) {
            JsonObject item = r.deepCopy();
            item.addProperty("choose", chosen.contains(r.get("id")));
            requires.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("customerRequires", requires);
        answer.add("customerRequireRemark", arrival.has("customerRequireRemark") ? arrival.get("customerRequireRemark") : new JsonPrimitive(""));
        return answer;
    }

    /** Chooses (0) or drops (1) a customer request, or keeps the remark (2). */
    public static JsonElement customerRequireUpdate(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        String type = request.param("operateType");
        if ("2".equals(type)) {
            arrival.addProperty("customerRequireRemark", RecordStore.string(request.params.get("customerRequireRemark")));
            return new JsonPrimitive("");
        }
        JsonPrimitive id = new JsonPrimitive(Integer.parseInt(request.param("customerRequireId")));
        if (store.findOne("customerRequireTypes", "id", id.getAsString()) == null) {
            throw new RecordStore.Refused("客户诉求不存在");
        }
        JsonArray chosen = array(arrival.get("customerRequireIds"));
        chosen.remove(id);
        if ("0".equals(type)) {
            chosen.add(id);
        }
        arrival.add("customerRequireIds", chosen);
        return new JsonPrimitive("");
    }

    /** Confirms the customer's requests: the pre-check's customer step is done. */
    public static JsonElement customerRequireConfirm(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        if (array(arrival.get("customerRequireIds")).size() == 0) {
            throw new RecordStore.Refused("请选择客户诉求");
        }
        if (request.param("customerRequireRemark") != null) {
            arrival.addProperty("customerRequireRemark", request.param("customerRequireRemark"));
        }
        JsonObject check = preCheckOf(store, arrival);
        for (JsonElement e : check.getAsJsonArray("steps")) {
            if ("CustomerRequires".equals(RecordStore.string(e.getAsJsonObject().get("keyName")))) {
                e.getAsJsonObject().addProperty("hasDone", true);
            }
        }
        return new JsonPrimitive("");
    }

    // ---------------------------------------------------------------- comprehensive inspection (job 13)

    /** Where the inspection of an arrival goes on: its native list page, or an alert once it is done. */
    public static JsonElement onlineCheckRoute(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        String recId = arrival.get("recId").getAsString();
        JsonObject check = store.findOne("onlineChecks", "recId", recId);
        JsonObject answer = new JsonObject();
        if (check != null && "DONE".equals(RecordStore.string(check.get("state")))) {
            answer.addProperty("type", 1);
            answer.addProperty("alertMessage", "该车辆已完成上检");
            return answer;
        }
        if (check != null && "REFUSED".equals(RecordStore.string(check.get("state")))) {
            answer.addProperty("type", 1);
            answer.addProperty("alertMessage", "客户已拒绝检查");
            return answer;
        }
        answer.addProperty("type", 0);
        answer.addProperty("routeUrl", "/receiveCheck/onlineCheckV2?recId=" + recId
                + (check == null ? "" : "&checkId=" + check.get("checkId").getAsString()));
        return answer;
    }

    /** The arrival's inspection, made from the shop's check items on first use (the must-check items chosen). */
    public static JsonElement onlineCheckCreate(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        String recId = arrival.get("recId").getAsString();
        JsonObject check = store.findOne("onlineChecks", "recId", recId);
        if (check == null) {
            check = new JsonObject();
            check.addProperty("checkId", "OC" + recId);
            check.add("recId", arrival.get("recId"));
            check.add("shopId", arrival.get("shopId"));
            check.addProperty("state", "CHECKING");
            check.add("abnormalItems", new JsonArray());
            JsonArray items = new JsonArray();
            for (JsonObject template : store.where("onlineCheckItems", "shopId", RecordStore.string(arrival.get("shopId")))) {
                JsonObject item = template.deepCopy();
                item.addProperty("checked", item.get("force").getAsBoolean());
                items.add(item);
            }
            check.add("items", items);
            store.insert("onlineChecks", check, "checkId");
        }
        return check.get("checkId");
    }

    /** The inspection's items: the must-check ones, the recommended ones with whether each is chosen, the car. */
    public static JsonElement onlineCheckItemDetail(RecordStore store, RecordStore.Request request) {
        JsonObject check = onlineCheck(store, request.param("onlineCheckId"));
        JsonObject arrival = arrival(store, request, RecordStore.string(check.get("recId")));
        JsonObject answer = new JsonObject();
        answer.add("id", check.get("checkId"));
        // the customer may refuse an inspection not yet checked, where the arrival's record lets them
        answer.addProperty("canRefuse", arrival.has("onlineCheckRefusable") && arrival.get("onlineCheckRefusable").getAsBoolean()
                && "CHECKING".equals(RecordStore.string(check.get("state"))));
        JsonArray force = new JsonArray();
        JsonArray recommend = new JsonArray();
        JsonArray userDefined = new JsonArray();
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            (item.has("userDefine") ? userDefined : item.get("force").getAsBoolean() ? force : recommend).add(item);
        }
        answer.add("forceCheckItemList", force);
        answer.add("recommendCheckItemList", recommend);
        answer.add("customerDescriptionItemList", new JsonArray());
        JsonObject other = new JsonObject();
        other.add("checkPackageList", new JsonArray());
        other.add("checkItemList", userDefined);
        answer.add("otherItem", other);
        answer.add("userAndCarInfo", onlineCheckCar(store, arrival));
        return answer;
    }

    /** The inspection's list page: each chosen item a project to check, with whether it is done. */
    public static JsonElement onlineCheckMainData(RecordStore store, RecordStore.Request request) {
        JsonObject check = onlineCheck(store, request.param("checkId"));
        JsonObject arrival = arrival(store, request, RecordStore.string(check.get("recId")));
        JsonArray projects = new JsonArray();
        boolean allDone = true;
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (!item.get("checked").getAsBoolean()) {
                continue;
            }
            boolean done = onlineCheckProjectDone(item);
            allDone &= done;
            int points = array(item.get("checkPoints")).size();
            int saved = array(item.get("results")).size();
            int errors = 0;
            for (JsonElement r : array(item.get("results"))) {
                JsonObject result = r.getAsJsonObject();
                errors += onlineCheckOption(item, RecordStore.string(result.get("itemId")), RecordStore.string(result.get("optionId")))
                        .get("status").getAsInt() != 0 ? 1 : 0;
            }
            JsonObject project = new JsonObject();
            project.add("displayName", item.get("name"));
            project.add("structId", item.get("id"));
            project.addProperty("checkCount", points);
            project.addProperty("saveCount", saved);
            project.addProperty("undoCount", points - saved);
            project.addProperty("errorCount", errors);
            project.addProperty("hasDone", done);
            project.addProperty("userDefine", item.has("userDefine") && item.get("userDefine").getAsBoolean());
            projects.add(project);
        }
        JsonObject answer = new JsonObject();
        answer.add("checkId", check.get("checkId"));
        answer.addProperty("status", allDone ? "4" : "1");
        answer.addProperty("hasSubmitted", "DONE".equals(RecordStore.string(check.get("state"))));
        answer.addProperty("hasCusSignature", false);
        answer.add("userAndCarInfo", onlineCheckCar(store, arrival));
        answer.add("checkProjectList", projects);
        return answer;
    }

    /** Chooses (optType 1) or drops (0) an item of an inspection in progress; a must-check item stays. */
    public static JsonElement onlineCheckAddItem(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (RecordStore.string(item.get("id")).equals(request.param("itemId"))
                    && RecordStore.string(item.get("type")).equals(request.param("itemType"))) {
                if (item.get("force").getAsBoolean()) {
                    throw new RecordStore.Refused("必检项不可取消");
                }
                item.addProperty("checked", "1".equals(request.param("optType")));
                return new JsonPrimitive(true);
            }
        }
        throw new RecordStore.Refused("检查项不存在");
    }

    /** Chooses or drops every recommended item of the type at once. */
    public static JsonElement onlineCheckBatchAdd(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (!item.get("force").getAsBoolean() && RecordStore.string(item.get("type")).equals(request.param("itemType"))) {
                item.addProperty("checked", "1".equals(request.param("optType")));
            }
        }
        return new JsonPrimitive(true);
    }

    /** A project's check points with their options, the option saved so far chosen (with its photos). */
    public static JsonElement onlineCheckProjectItems(RecordStore store, RecordStore.Request request) {
        JsonObject project = onlineCheckProject(onlineCheck(store, request.param("checkId")), request.param("checkStructId"));
        JsonArray points = new JsonArray();
        for (JsonElement e : array(project.get("checkPoints"))) {
            JsonObject point = e.getAsJsonObject().deepCopy();
            JsonObject result = onlineCheckResult(project, RecordStore.string(point.get("itemId")));
            for (JsonElement o : point.getAsJsonArray("checkItemOptionList")) {
                JsonObject option = o.getAsJsonObject();
                boolean chosen = result != null && RecordStore.string(result.get("optionId")).equals(RecordStore.string(option.get("optionId")));
                option.addProperty("chosen", chosen);
                option.add("errorImageList", chosen ? array(result.get("imageList")) : new JsonArray());
                option.add("smartDeviceCheckResult", chosen ? result.get("smartDeviceCheckResult") : null);
            }
            points.add(point);
        }
        JsonObject answer = new JsonObject();
        answer.add("checkStructName", project.get("name"));
        answer.add("expandItemList", points);
        answer.add("shrinkItemList", new JsonArray());
        return answer;
    }

    /**
     * Keeps a project's chosen options (saveType 1 save, 2 submit: every check point answered); names the next
     * chosen project still to check.
     */
    public static JsonElement onlineCheckSaveItems(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        JsonObject project = onlineCheckProject(check, request.param("checkStructId"));
        JsonArray results = new JsonArray();
        for (JsonElement e : array(request.params.get("checkItemResultList"))) {
            JsonObject sent = e.getAsJsonObject();
            if (onlineCheckOption(project, RecordStore.string(sent.get("itemId")), RecordStore.string(sent.get("optionId"))) == null) {
                throw new RecordStore.Refused("检查项不存在");
            }
            JsonObject result = new JsonObject();
            for (String key : new String[]{"itemId", "optionId", "optionSv", "smartDeviceCheckResult"}) {
                result.add(key, sent.get(key));
            }
            result.add("imageList", array(sent.get("imageList")));
            results.add(result);
        }
        project.add("results", results);
        if ("2".equals(request.param("saveType")) && !onlineCheckProjectDone(project)) {
            throw new RecordStore.Refused("请完成所有检查项");
        }
        JsonObject answer = new JsonObject();
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject next = e.getAsJsonObject();
            if (next != project && next.get("checked").getAsBoolean() && !onlineCheckProjectDone(next)) {
                answer.addProperty("nextStructId", RecordStore.string(next.get("id")));
                answer.add("nextStructDisplayName", next.get("name"));
                answer.addProperty("nextStrutUserDefine", false);
                break;
            }
        }
        return answer;
    }

    /** What the battery check point offers: its battery and other options, the scan while the inspection is open. */
    public static JsonElement onlineCheckBatteryShowConfig(RecordStore store, RecordStore.Request request) {
        JsonObject check = onlineCheck(store, request.param("checkId"));
        JsonObject point = onlineCheckBatteryPoint(check);
        JsonObject answer = new JsonObject();
        answer.addProperty("showBatteryTypeOptionFlag", onlineCheckHasOptionType(point, "STORAGE_BATTERY"));
        answer.addProperty("showNotBatteryTypeOptionFlag", onlineCheckHasOptionType(point, "CHECKBOX"));
        answer.addProperty("scanEnableFlag", "CHECKING".equals(RecordStore.string(check.get("state"))));
        return answer;
    }

    /** Whether the battery option and its values may be edited: only while the inspection is open. */
    public static JsonElement onlineCheckBatteryOptionConfig(RecordStore store, RecordStore.Request request) {
        JsonObject check = onlineCheck(store, request.param("checkId"));
        int editable = "CHECKING".equals(RecordStore.string(check.get("state"))) ? 1 : 0;
        JsonArray configs = new JsonArray();
        for (JsonElement e : array(onlineCheckBatteryPoint(check).get("batteryItems"))) {
            JsonObject config = new JsonObject();
            config.add("optionKey", e.getAsJsonObject().get("optionKey"));
            config.addProperty("editableStatus", editable);
            config.addProperty("photoEditableStatus", editable);
            config.addProperty("needPhoto", 2);
            configs.add(config);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("editableStatus", editable);
        answer.add("optionConfigs", configs);
        return answer;
    }

    /** The values the battery check point's battery option reads (its battery items). */
    public static JsonElement onlineCheckBatteryItems(RecordStore store, RecordStore.Request request) {
        JsonObject answer = new JsonObject();
        answer.add("checkItemOptionList", array(onlineCheckBatteryPoint(onlineCheck(store, request.param("checkId"))).get("batteryItems")).deepCopy());
        return answer;
    }

    /** The inspection's check point with the storage battery option, in its chosen projects. */
    private static JsonObject onlineCheckBatteryPoint(JsonObject check) {
        for (JsonElement e : check.getAsJsonArray("items")) {
            for (JsonElement p : array(e.getAsJsonObject().get("checkPoints"))) {
                JsonObject point = p.getAsJsonObject();
                if (point.has("containStorageBatteryOption") && point.get("containStorageBatteryOption").getAsBoolean()) {
                    return point;
                }
            }
        }
        throw new RecordStore.Refused("没有蓄电池检查项");
    }

    private static boolean onlineCheckHasOptionType(JsonObject point, String type) {
        for (JsonElement o : array(point.get("checkItemOptionList"))) {
            if (type.equals(RecordStore.string(o.getAsJsonObject().get("optionType")))) {
                return true;
            }
        }
        return false;
    }

    /** Whether an option may be changed: only while the inspection is in progress. */
    public static JsonElement onlineCheckCanChange(RecordStore store, RecordStore.Request request) {
        JsonObject answer = new JsonObject();
        boolean open = "CHECKING".equals(RecordStore.string(onlineCheck(store, request.param("checkId")).get("state")));
        answer.addProperty("canChange", open);
        answer.addProperty("cannotChangeMsg", open ? "" : "上检已完成，不可修改");
        return answer;
    }

    /**
     * The inspection's report once every chosen project is checked: its address, whether it is submitted and,
     * until it is, the question whether to submit and send it, with the abnormal count and whether the customer signed
     * (also the earlier list page's 预览).
     */
    public static JsonElement onlineCheckReport(RecordStore store, RecordStore.Request request) {
        JsonObject check = onlineCheck(store, request.param("checkId"));
        int errors = onlineCheckErrors(check).size();
        JsonObject answer = new JsonObject();
        answer.add("checkId", check.get("checkId"));
        answer.addProperty("recId", RecordStore.string(check.get("recId")));
        answer.addProperty("reportUrl", setting(store, request, "onlineCheckReportUrl") + "?checkId=" + RecordStore.string(check.get("checkId")));
        boolean submitted = "DONE".equals(RecordStore.string(check.get("state")));
        answer.addProperty("submitted", submitted);
        if (!submitted) {
            boolean signed = !RecordStore.string(check.get("customerSignUrl")).isEmpty();
            JsonObject dialog = new JsonObject();
            dialog.addProperty("dialogCode", (errors > 0 ? "ONLINE_HAS_ERROR_ITEM" : "ONLINE_NO_ERROR_ITEM") + (signed ? "" : "_NO_SIGN") + "_BEFORE_SUBMIT_DIALOG");
            dialog.addProperty("title", signed ? "客户已签字" : "客户未签字");
            dialog.addProperty("content", (errors > 0 ? "本次检查发现" + errors + "项异常" : "本次检查未发现异常") + "，是否提交并发送报告给客户？");
            answer.add("dialog", dialog);
        }
        return answer;
    }

    /** 上检报告确认's counts for the arrival's inspection: its answered points normal or abnormal, those not answered. */
    public static JsonElement onlineCheckStatistics(RecordStore store, RecordStore.Request request) {
        JsonObject check = store.findOne("onlineChecks", "recId", request.param("recId"));
        if (check == null || !check.has("items")) {
            throw new RecordStore.Refused("上检记录不存在");
        }
        int errors = onlineCheckErrors(check).size();
        int answered = 0;
        int points = 0;
        for (JsonElement e : check.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("checked").getAsBoolean()) {
                answered += array(e.getAsJsonObject().get("results")).size();
                points += array(e.getAsJsonObject().get("checkPoints")).size();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("normal", answered - errors);
        answer.addProperty("abnormal", errors);
        answer.addProperty("noNeed", Math.max(0, points - answered));
        return answer;
    }

    /**
     * Submits the inspection: every chosen project checked; it is done, and its abnormal check points become the
     * abnormal items the quality check's self check answers.
     */
    public static JsonElement onlineCheckSubmit(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        JsonArray abnormal = new JsonArray();
        for (JsonObject[] error : onlineCheckErrors(check)) {
            JsonObject item = new JsonObject();
            item.add("itemId", error[0].get("itemId"));
            item.add("itemName", error[0].get("displayName"));
            item.add("itemSv", error[0].get("itemSv"));
            item.add("errorOptionName", error[1].get("optionContent"));
            item.add("errorOptionSv", error[1].get("optionSv"));
            item.addProperty("itemType", 1);
            item.add("resourceUrls", new JsonArray());
            JsonArray options = new JsonArray();
            options.add(selfCheckOption("未修复", 1));
            options.add(selfCheckOption("已修复", 2));
            item.add("checkOptions", options);
            abnormal.add(item);
        }
        int answered = 0;
        for (JsonElement e : check.getAsJsonArray("items")) {
            answered += array(e.getAsJsonObject().get("results")).size();
        }
        int normal = answered - abnormal.size();
        // an inspection submitted before its projects were on record and then appended to keeps its earlier results
        if (check.has("earlierNormalItemCount")) {
            normal += check.get("earlierNormalItemCount").getAsInt();
            JsonArray all = array(check.get("earlierAbnormalItems")).deepCopy();
            all.addAll(abnormal);
            abnormal = all;
        }
        check.add("abnormalItems", abnormal);
        check.addProperty("normalItemCount", normal);
        check.addProperty("noCheckItemCount", 0);
        check.addProperty("selfCheckState", "OPEN");
        check.addProperty("reportUrl", setting(store, request, "onlineCheckReportUrl") + "?checkId=" + RecordStore.string(check.get("checkId")));
        check.addProperty("state", "DONE");
        return new JsonPrimitive("");
    }

    private static JsonObject selfCheckOption(String name, int value) {
        JsonObject option = new JsonObject();
        option.addProperty("name", name);
        option.addProperty("value", value);
        option.addProperty("selected", false);
        option.addProperty("needPhoto", false);
        return option;
    }

    /** The chosen projects' check points answered with an abnormal option (status other than 0), each with it. */
    private static java.util.List<JsonObject[]> onlineCheckErrors(JsonObject check) {
        java.util.List<JsonObject[]> errors = new java.util.ArrayList<>();
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject project = e.getAsJsonObject();
            if (!project.get("checked").getAsBoolean()) {
                continue;
            }
            if (!onlineCheckProjectDone(project)) {
                throw new RecordStore.Refused("请先完成" + RecordStore.string(project.get("name")));
            }
            for (JsonElement r : array(project.get("results"))) {
                JsonObject result = r.getAsJsonObject();
                JsonObject option = onlineCheckOption(project, RecordStore.string(result.get("itemId")), RecordStore.string(result.get("optionId")));
                if (option.get("status").getAsInt() != 0) {
                    for (JsonElement p : array(project.get("checkPoints"))) {
                        if (RecordStore.string(p.getAsJsonObject().get("itemId")).equals(RecordStore.string(result.get("itemId")))) {
                            errors.add(new JsonObject[]{p.getAsJsonObject(), option});
                        }
                    }
                }
            }
        }
        return errors;
    }

    private static JsonObject onlineCheckProject(JsonObject check, String structId) {
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("checked").getAsBoolean() && RecordStore.string(item.get("id")).equals(structId)) {
                return item;
            }
        }
        throw new RecordStore.Refused("检查项目不存在");
    }

    private static JsonObject onlineCheckResult(JsonObject project, String pointId) {
        for (JsonElement e : array(project.get("results"))) {
            if (RecordStore.string(e.getAsJsonObject().get("itemId")).equals(pointId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject onlineCheckOption(JsonObject project, String pointId, String optionId) {
        for (JsonElement e : array(project.get("checkPoints"))) {
            JsonObject point = e.getAsJsonObject();
            if (RecordStore.string(point.get("itemId")).equals(pointId)) {
                for (JsonElement o : point.getAsJsonArray("checkItemOptionList")) {
                    if (RecordStore.string(o.getAsJsonObject().get("optionId")).equals(optionId)) {
                        return o.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A project is checked once every required check point has a saved option. */
    static boolean onlineCheckProjectDone(JsonObject project) {
        for (JsonElement e : array(project.get("checkPoints"))) {
            JsonObject point = e.getAsJsonObject();
            JsonObject result = onlineCheckResult(project, RecordStore.string(point.get("itemId")));
            if (point.get("required").getAsBoolean() && result == null) {
                return false;
            }
            // an option that needs a photo (needPhoto 1) is answered only with its photo
            JsonObject option = result == null ? null : onlineCheckOption(project, RecordStore.string(result.get("itemId")), RecordStore.string(result.get("optionId")));
            if (option != null && option.has("needPhoto") && option.get("needPhoto").getAsInt() == 1 && array(result.get("imageList")).size() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The inspection's items it may add or drop, by kind, each with whether it is chosen (a must-check one stays); the
     * user-defined kind (9) also offers to add a new one.
     */
    public static JsonElement onlineCheckItemsForAdd(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        JsonArray groups = new JsonArray();
        String[] names = {"必检项目", "推荐项目", "自定义检查项"};
        int[] types = {1, 2, 9};
        for (int kind = 0; kind < types.length; kind++) {
            int type = types[kind];
            JsonArray items = new JsonArray();
            int chosen = 0;
            for (JsonElement e : check.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("type").getAsInt() != type) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("id", item.get("id"));
                row.add("name", item.get("name"));
                row.add("sv", item.get("sv"));
                row.add("type", item.get("type"));
                row.add("description", item.get("recommendTip"));
                row.add("checked", item.get("checked"));
                row.addProperty("enable", !item.get("force").getAsBoolean());
                chosen += item.get("checked").getAsBoolean() ? 1 : 0;
                items.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", names[kind]);
            group.addProperty("type", type);
            group.addProperty("checkCount", chosen);
            group.add("itemList", items);
            groups.add(group);
        }
        return groups;
    }

    /**
     * A user-defined item the inspection adds (title, result, the result word chosen, suggestion, photos): a project
     * of its own, answered already, abnormal when its word says so.
     */
    public static JsonElement onlineCheckCreateDefined(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        JsonObject word = store.findOne("onlineCheckResultWords", "code", RecordStore.string(request.params.get("resultWordCode")));
        String title = RecordStore.string(request.params.get("checkTitle"));
        String checkResult = RecordStore.string(request.params.get("checkResult"));
        if (title.isEmpty() || checkResult.isEmpty() || word == null) {
            throw new RecordStore.Refused("请填写检查标题、检查结果并选择处理标签");
        }
        int id = 900 + check.getAsJsonArray("items").size();
        JsonObject option = new JsonObject();
        option.addProperty("optionId", "U" + id + "-1");
        option.addProperty("optionSv", "user-" + id + "-result");
        option.addProperty("optionContent", checkResult);
        option.addProperty("status", word.get("errorWord").getAsBoolean() ? 3 : 0);
        option.addProperty("optionType", "CHECKBOX");
        option.addProperty("needPhoto", 0);
        option.addProperty("suggestion", request.param("suggestion"));
        option.add("resultWord", word.get("code"));
        JsonArray options = new JsonArray();
        options.add(option);
        JsonObject point = new JsonObject();
        point.addProperty("itemId", "U" + id);
        point.addProperty("itemSv", "user-" + id);
        point.addProperty("displayName", title);
        point.addProperty("required", true);
        point.add("checkItemOptionList", options);
        JsonArray points = new JsonArray();
        points.add(point);
        JsonObject result = new JsonObject();
        result.add("itemId", point.get("itemId"));
        result.add("optionId", option.get("optionId"));
        result.add("optionSv", option.get("optionSv"));
        result.add("imageList", array(request.params.get("images")));
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("type", 9);
        item.addProperty("sv", "user-" + id);
        item.addProperty("name", title);
        item.addProperty("force", false);
        item.addProperty("checked", true);
        item.addProperty("userDefine", true);
        item.add("checkPoints", points);
        item.add("results", results);
        check.getAsJsonArray("items").add(item);
        return new JsonPrimitive(String.valueOf(id));
    }

    /** Edits a user-defined item of the inspection: its title, result, handling tag, suggestion and photos. */
    public static JsonElement onlineCheckModifyDefined(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        JsonObject word = store.findOne("onlineCheckResultWords", "code", RecordStore.string(request.params.get("resultWordCode")));
        String title = RecordStore.string(request.params.get("checkTitle"));
        String checkResult = RecordStore.string(request.params.get("checkResult"));
        if (title.isEmpty() || checkResult.isEmpty() || word == null) {
            throw new RecordStore.Refused("请填写检查标题、检查结果并选择处理标签");
        }
        for (JsonElement e : check.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            // the newer form names the item by id, the earlier one by pkId
            if (item.has("userDefine") && RecordStore.string(item.get("id")).equals(request.param(request.params.has("id") ? "id" : "pkId"))) {
                item.addProperty("name", title);
                JsonObject point = item.getAsJsonArray("checkPoints").get(0).getAsJsonObject();
                point.addProperty("displayName", title);
                JsonObject option = point.getAsJsonArray("checkItemOptionList").get(0).getAsJsonObject();
                option.addProperty("optionContent", checkResult);
                option.addProperty("status", word.get("errorWord").getAsBoolean() ? 3 : 0);
                option.addProperty("suggestion", request.param("suggestion"));
                option.add("resultWord", word.get("code"));
                item.getAsJsonArray("results").get(0).getAsJsonObject().add("imageList", array(request.params.get("images")));
                return new JsonPrimitive(true);
            }
        }
        throw new RecordStore.Refused("检查项不存在");
    }

    /** A user-defined item of an inspection as its edit form reads it. */
    public static JsonElement onlineCheckDefinedDetail(RecordStore store, RecordStore.Request request) {
        for (JsonObject check : store.collection("onlineChecks")) {
            for (JsonElement e : array(check.get("items"))) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("userDefine") && RecordStore.string(item.get("id")).equals(request.param("id"))) {
                    JsonObject option = item.getAsJsonArray("checkPoints").get(0).getAsJsonObject()
                            .getAsJsonArray("checkItemOptionList").get(0).getAsJsonObject();
                    JsonObject answer = new JsonObject();
                    answer.add("id", item.get("id"));
                    answer.add("checkId", check.get("checkId"));
                    answer.add("checkTitle", item.get("name"));
                    answer.add("checkResult", option.get("optionContent"));
                    answer.add("suggestion", option.get("suggestion"));
                    answer.add("resultWordCode", option.get("resultWord"));
                    answer.add("images", array(item.getAsJsonArray("results").get(0).getAsJsonObject().get("imageList")));
                    return answer;
                }
            }
        }
        throw new RecordStore.Refused("检查项不存在");
    }

    /** Whether a quotation may be made for the arrival (开单 from the inspection's projects): an arrival of the shop. */
    public static JsonElement quotationCheckBeforeCreate(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("receiveId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("canCreate", arrival != null);
        return answer;
    }

    /** The phones a refusal can be confirmed from: the arrival's customer. */
    public static JsonElement refusePhones(RecordStore store, RecordStore.Request request) {
        JsonObject owner = carInfo(store, arrival(store, request, RecordStore.string(onlineCheck(store, request.param("checkId")).get("recId"))));
        JsonObject phone = new JsonObject();
        phone.addProperty("type", "OWNER");
        phone.addProperty("desc", "车主 " + owner.get("userName").getAsString() + " " + owner.get("userTel").getAsString());
        phone.add("displayName", phone.get("desc"));
        phone.add("phoneNumber", owner.get("userTel"));
        phone.add("userEncryptTel", owner.get("encryptPhone"));
        JsonArray list = new JsonArray();
        list.add(phone);
        return list;
    }

    /** Sends the customer the refusal code (kept with the inspection; the customer's phone shows it). */
    public static JsonElement refuseSendCode(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        check.addProperty("refuseCode", String.valueOf(100000 + Math.abs(RecordStore.string(check.get("checkId")).hashCode()) % 900000));
        return new JsonPrimitive(true);
    }

    /** The customer's refusal, confirmed by the code sent to them: the inspection ends refused. */
    public static JsonElement refuseCheck(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        if (!check.has("refuseCode") || !RecordStore.string(check.get("refuseCode")).equals(request.param("msgCode"))) {
            throw new RecordStore.Refused("验证码错误");
        }
        check.addProperty("state", "REFUSED");
        return new JsonPrimitive(true);
    }

    /** The code the customer scans to confirm the refusal. */
    public static JsonElement refuseQrCode(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        JsonObject arrival = arrival(store, request, RecordStore.string(check.get("recId")));
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "https://shop.example/h5/onlineCheckRefuse?checkId=" + RecordStore.string(check.get("checkId")));
        answer.add("userTel", carInfo(store, arrival).get("userTel"));
        return answer;
    }

    /** Whether the customer has confirmed the refusal. */
    public static JsonElement refuseConfirmed(RecordStore store, RecordStore.Request request) {
        boolean refused = "REFUSED".equals(RecordStore.string(onlineCheck(store, request.param("checkId")).get("state")));
        JsonObject answer = new JsonObject();
        answer.addProperty("hasRefused", refused);
        answer.addProperty("message", refused ? "客户已确认" : "客户尚未确认");
        return answer;
    }

    static JsonObject onlineCheckCar(RecordStore store, JsonObject arrival) {
        JsonObject car = carInfo(store, arrival);
        String mileage = car.get("totalMileage").getAsString();
        car.addProperty("totalMileage", mileage.isEmpty() ? 0 : (int) Double.parseDouble(mileage));
        car.add("userEncryptTel", car.get("encryptPhone"));
        return car;
    }

    private static JsonObject onlineCheck(RecordStore store, String checkId) {
        JsonObject check = store.findOne("onlineChecks", "checkId", checkId);
        if (check == null || !check.has("items")) {
            throw new RecordStore.Refused("上检记录不存在");
        }
        return check;
    }

    private static JsonObject openOnlineCheck(RecordStore store, String checkId) {
        JsonObject check = onlineCheck(store, checkId);
        if (!"CHECKING".equals(RecordStore.string(check.get("state")))) {
            throw new RecordStore.Refused("上检已完成");
        }
        return check;
    }

    // ---------------------------------------------------------------- the inspection's projects, earlier screen (job 16)

    /*
     * The earlier check screen (a project of the list page that 追加 opens) numbers what it shows: a check point by its
     * project's id and its place in the project (201: 20101, 20102…), an option by its point's number and its place
     * (201011…), a point that may be measured (measure) offering the typed value after its options. Its answers are
     * kept as the inspection's results, as the newer screen keeps them: a typed value as the option its rule gives.
     */

    private static final java.util.Map<String, String> EARLIER_TYPES = java.util.Map.of(
            "CHECKBOX", "checkbox", "STORAGE_BATTERY", "checkbox-scancode-battery");

    /**
     * A chosen project of the inspection (checkId, checkModuleId) as the earlier screen shows it: the project one
     * group, each check point a row of its options (their result word by their status; the typed value's by its rule),
     * the saved answer chosen with its photos; editable while the inspection is open.
     */
    public static JsonElement earlierProjectItems(RecordStore store, RecordStore.Request request) {
        JsonObject check = onlineCheck(store, request.param("checkId"));
        JsonObject project = onlineCheckProject(check, request.param("checkModuleId"));
        boolean open = "CHECKING".equals(RecordStore.string(check.get("state")));
        JsonArray points = array(project.get("checkPoints"));
        JsonArray rows = new JsonArray();
        for (int p = 0; p < points.size(); p++) {
            JsonObject point = points.get(p).getAsJsonObject();
            JsonObject result = onlineCheckResult(project, RecordStore.string(point.get("itemId")));
            String typed = result == null ? "" : RecordStore.string(result.get("textValue"));
            JsonObject saved = result == null ? null : onlineCheckOption(project, RecordStore.string(result.get("itemId")), RecordStore.string(result.get("optionId")));
            JsonArray options = earlierOptions(point);
            JsonArray subItems = new JsonArray();
            for (int o = 0; o < options.size(); o++) {
                JsonObject option = options.get(o).getAsJsonObject();
                JsonObject rule = option.getAsJsonObject("optionRule");
                boolean chosen = rule != null ? !typed.isEmpty()
                        : typed.isEmpty() && result != null && RecordStore.string(result.get("optionId")).equals(RecordStore.string(option.get("optionId")));
                JsonObject sub = new JsonObject();
                sub.addProperty("checkSubItemId", earlierId(project, p) * 10 + o + 1);
                sub.addProperty("checkItemMainId", earlierId(project, p));
                sub.add("prefix", option.get("optionContent"));
                sub.addProperty("optType", rule != null ? "checkbox-input-num" : EARLIER_TYPES.getOrDefault(RecordStore.string(option.get("optionType")), "checkbox"));
                sub.addProperty("checkType", 0);
                sub.addProperty("needPhoto", option.has("needPhoto") && option.get("needPhoto").getAsInt() == 1);
                sub.addProperty("needCompute", rule != null);
                if (rule != null) {
                    JsonObject config = rule.getAsJsonObject("inputNumConfig");
                    sub.add("suffix", config.get("unit"));
                    sub.addProperty("limitMessage", "请输入" + config.get("min").getAsString() + "～" + config.get("max").getAsString());
                }
                JsonArray words = new JsonArray();
                if (rule == null || chosen) {
                    words.add(earlierWord((rule == null ? option : saved).get("status").getAsInt()));
                }
                // a user-defined item's handling tag as its edit form reads it (GOOD_CONDITION as GoodCondition)
                if (option.has("resultWord")) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("code", option.get("resultWord").getAsString().replace("_", ""));
                    words.add(tag);
                }
                sub.add("suggestion", option.get("suggestion"));
                sub.add("resultWords", words);
                sub.addProperty("chosen", chosen);
                sub.addProperty("textValue", rule != null ? typed : "");
                sub.addProperty("edit", open);
                subItems.add(sub);
            }
            JsonObject row = new JsonObject();
            row.addProperty("pkId", earlierId(project, p));
            row.add("displayName", point.get("displayName"));
            row.add("required", point.get("required"));
            row.addProperty("expansion", true);
            row.addProperty("edit", open);
            row.add("errorImages", result == null ? new JsonArray() : array(result.get("imageList")));
            row.add("checkSubItems", subItems);
            rows.add(row);
        }
        JsonObject group = new JsonObject();
        group.add("pkId", project.get("id"));
        group.add("displayName", project.get("name"));
        group.addProperty("edit", open);
        group.add("children", rows);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject answer = new JsonObject();
        answer.add("pkId", project.get("id"));
        answer.add("checkItemName", project.get("name"));
        answer.addProperty("edit", open);
        answer.addProperty("needUserAgree", false);
        answer.add("children", groups);
        return answer;
    }

    /** A value typed on a check point of the store's projects (checkSubItemId, value): the result word its rule gives. */
    public static JsonElement earlierRuleResult(RecordStore store, RecordStore.Request request) {
        JsonObject[] found = null;
        for (JsonObject project : store.where("onlineCheckItems", "shopId", RecordStore.string(request.session.get("shopId")))) {
            found = found != null ? found : earlierOption(project, request.param("checkSubItemId"));
        }
        if (found == null || !found[1].has("optionRule")) {
            throw new RecordStore.Refused("检查项不存在");
        }
        JsonArray words = new JsonArray();
        words.add(earlierWord(ruleStatus(found[1], request.param("value"))));
        JsonObject answer = new JsonObject();
        answer.add("resultWords", words);
        return answer;
    }

    /** An option's knowledge (checkId, checkSubItemId): the documents on record for it. */
    public static JsonElement earlierOptionDocs(RecordStore store, RecordStore.Request request) {
        JsonObject[] found = null;
        for (JsonElement e : onlineCheck(store, request.param("checkId")).getAsJsonArray("items")) {
            found = found != null ? found : earlierOption(e.getAsJsonObject(), request.param("checkSubItemId"));
        }
        if (found == null) {
            throw new RecordStore.Refused("检查项不存在");
        }
        JsonArray docs = new JsonArray();
        for (JsonObject doc : store.where("onlineCheckOptionDocs", "optionSv", RecordStore.string(found[1].get("optionSv")))) {
            JsonObject shown = doc.deepCopy();
            shown.remove("optionSv");
            docs.add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("checkSubItemDocDetailList", docs);
        return answer;
    }

    /**
     * 保存 on the earlier screen (checkId, checkModuleId): the options sent (checkItemResults) become the project's
     * answers, each with its point's photos (checkItemImages); a typed value is kept as the option of its point its
     * rule gives, which needs its photo as the option does. The list page counts the project checked once its required
     * points are answered.
     */
    public static JsonElement earlierSaveItems(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        JsonObject project = onlineCheckProject(check, request.param("checkModuleId"));
        JsonArray results = new JsonArray();
        for (JsonElement e : array(request.params.get("checkItemResults"))) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject[] found = earlierOption(project, RecordStore.string(sent.get("checkSubItemId")));
            if (found == null) {
                throw new RecordStore.Refused("检查项不存在");
            }
            JsonArray images = new JsonArray();
            for (JsonElement i : array(request.params.get("checkItemImages"))) {
                if (RecordStore.string(i.getAsJsonObject().get("checkItemMainId")).equals(RecordStore.string(sent.get("checkItemMainId")))) {
                    images = array(i.getAsJsonObject().get("images"));
                }
            }
            JsonObject option = found[1];
            JsonObject result = new JsonObject();
            if (option.has("optionRule")) {
                int status = ruleStatus(option, RecordStore.string(sent.get("textValue")));
                option = null;
                for (JsonElement o : found[0].getAsJsonArray("checkItemOptionList")) {
                    option = option == null && o.getAsJsonObject().get("status").getAsInt() == status ? o.getAsJsonObject() : option;
                }
                if (option == null || option.get("needPhoto").getAsInt() == 1 && images.size() == 0) {
                    throw new RecordStore.Refused(RecordStore.string(found[0].get("displayName")) + "："
                            + (option == null ? "没有对应的检查结果" : option.get("optionContent").getAsString() + "，请拍照"));
                }
                result.add("textValue", sent.get("textValue"));
            }
            result.add("itemId", found[0].get("itemId"));
            result.add("optionId", option.get("optionId"));
            result.add("optionSv", option.get("optionSv"));
            result.add("imageList", images);
            results.add(result);
        }
        project.add("results", results);
        return new JsonPrimitive("");
    }

    /**
     * The customer's signature on the earlier list page (signatureUrl; type 1 signed on the page, 2 on the report),
     * once every chosen project is checked: kept with the inspection; where abnormal points were found, the page
     * first has the user go over them with the customer.
     */
    public static JsonElement earlierSaveSignature(RecordStore store, RecordStore.Request request) {
        JsonObject check = openOnlineCheck(store, request.param("checkId"));
        String sign = RecordStore.string(request.params.get("signatureUrl"));
        if (sign.isEmpty()) {
            throw new RecordStore.Refused("请客户签字");
        }
        int errors = onlineCheckErrors(check).size();
        check.addProperty("customerSignUrl", sign);
        JsonObject answer = new JsonObject();
        answer.addProperty("prompt", errors > 0);
        answer.addProperty("promptMessage", errors > 0 ? "本次检查发现" + errors + "项异常，请向客户说明" : "");
        return answer;
    }

    /** A user-defined item's one check point is numbered by the item's own id, which its edit form sends back. */
    private static int earlierId(JsonObject project, int point) {
        return project.has("userDefine") ? project.get("id").getAsInt() : project.get("id").getAsInt() * 100 + point + 1;
    }

    /** The point's options as the earlier screen offers them: its options, then its typed value when it is measured. */
    private static JsonArray earlierOptions(JsonObject point) {
        JsonArray options = point.getAsJsonArray("checkItemOptionList").deepCopy();
        if (point.has("measure")) {
            options.add(point.get("measure"));
        }
        return options;
    }

    /** The check point and option of the project the earlier screen numbers so, or null. */
    private static JsonObject[] earlierOption(JsonObject project, String subItemId) {
        JsonArray points = array(project.get("checkPoints"));
        for (int p = 0; p < points.size(); p++) {
            JsonArray options = earlierOptions(points.get(p).getAsJsonObject());
            for (int o = 0; o < options.size(); o++) {
                if (String.valueOf(earlierId(project, p) * 10 + o + 1).equals(subItemId)) {
                    return new JsonObject[]{points.get(p).getAsJsonObject(), options.get(o).getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static JsonObject earlierWord(int status) {
        JsonObject word = new JsonObject();
        word.addProperty("code", status == 0 ? "Normal" : "AbNormal");
        return word;
    }

    /** The status a typed value is given by the rule (0 normal); refused outside the rule's range or not a number. */
    private static int ruleStatus(JsonObject option, String value) {
        JsonObject rule = option.getAsJsonObject("optionRule");
        JsonObject config = rule.getAsJsonObject("inputNumConfig");
        String range = "请输入" + config.get("min").getAsString() + "～" + config.get("max").getAsString() + "之间的数值";
        java.math.BigDecimal number;
        try {
            number = new java.math.BigDecimal(value.trim());
        } catch (RuntimeException e) {
            throw new RecordStore.Refused(range);
        }
        for (JsonElement e : array(rule.get("calculationRuleList"))) {
            JsonObject r = e.getAsJsonObject();
            if (holds(new java.math.BigDecimal(r.get("firstNum").getAsString()), r.get("firstNumSymbol").getAsString(), number)
                    && holds(number, r.get("secondNumSymbol").getAsString(), new java.math.BigDecimal(r.get("secondNum").getAsString()))) {
                return r.get("status").getAsInt();
            }
        }
        throw new RecordStore.Refused(range);
    }

    private static boolean holds(java.math.BigDecimal a, String symbol, java.math.BigDecimal b) {
        int c = a.compareTo(b);
        return "EQ".equals(symbol) ? c == 0 : "LT".equals(symbol) ? c < 0 : "LTE".equals(symbol) ? c <= 0
                : "GT".equals(symbol) ? c > 0 : "GTE".equals(symbol) && c >= 0;
    }

    // ---------------------------------------------------------------- construction order (job 14)

    /** Where the construction of an arrival goes on: its work order's page, or why there is none. */
    public static JsonElement constructionRoute(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        String recId = arrival.get("recId").getAsString();
        JsonObject answer = new JsonObject();
        if (store.findOne("constructionOrders", "receiveId", recId) == null) {
            answer.addProperty("type", 1);
            answer.addProperty("alertMessage", "该车辆还没有派工，暂无施工单");
            return answer;
        }
        answer.addProperty("type", 0);
        answer.addProperty("routeUrl", "/workProcess/main?recId=" + recId + "&reportUrl="
                + java.net.URLEncoder.encode(setting(store, request, "constructionReportUrl") + "?recId=" + recId, java.nio.charset.StandardCharsets.UTF_8));
        return answer;
    }

    /** The work order of an arrival: the car, the technicians, its items (checked or not) and the abnormal items. */
    public static JsonElement constructionMain(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("receiveId"));
        JsonObject order = constructionOrder(store, arrival.get("recId").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("receiveId", arrival.get("recId"));
        answer.add("workProcessId", order.get("workProcessId"));
        answer.add("dispatchTime", order.get("dispatchTime"));
        JsonArray techList = new JsonArray();
        for (JsonElement t : order.getAsJsonArray("technicians")) {
            techList.add(t.getAsJsonObject().get("employeeName"));
        }
        answer.add("techList", techList);
        JsonObject owner = carInfo(store, arrival);
        answer.add("userTel", owner.get("userTel"));
        answer.add("userMaskTel", owner.get("userTel"));
        answer.add("userEncryptTel", owner.get("encryptPhone"));
        JsonObject record = WelcomeRules.car(store, arrival.get("carId"));
        JsonObject car = new JsonObject();
        for (String key : new String[]{"brand", "carPlate", "vehicle", "salesName", "totalMileage", "tid", "nian", "paiLiang"}) {
            car.addProperty(key, RecordStore.string(record == null ? null : record.get(key)));
        }
        car.addProperty("brandIconUrl", RecordStore.string(record == null ? null : record.get("brandUrl")));
        answer.add("carInfo", car);
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject model = new JsonObject();
            for (String key : new String[]{"id", "displayId", "displayName", "checked"}) {
                model.add(key, item.get(key));
            }
            items.add(model);
        }
        answer.add("checkItemList", items);
        JsonArray errors = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("errorItems")) {
            JsonObject model = new JsonObject();
            model.add("id", e.getAsJsonObject().get("id"));
            model.add("checkTitle", e.getAsJsonObject().get("checkTitle"));
            errors.add(model);
        }
        answer.add("errorItemList", errors);
        return answer;
    }

    /** One item of the work order: its steps with their options, and the services and products it fits. */
    public static JsonElement constructionItemDetail(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("receiveId"));
        JsonObject order = constructionOrder(store, arrival.get("recId").getAsString());
        JsonObject item = constructionItem(order, request.param("checkItemId"));
        JsonObject answer = new JsonObject();
        answer.add("displayId", item.get("displayId"));
        answer.add("displayName", item.get("displayName"));
        answer.addProperty("displayDes", RecordStore.string(item.get("displayDes")));
        answer.addProperty("attention", RecordStore.string(item.get("attention")));
        answer.add("workProcessId", order.get("workProcessId"));
        answer.add("children", item.get("steps"));
        answer.add("serviceOrderList", item.get("serviceOrderList"));
        return answer;
    }

    /**
     * Keeps the option chosen in each step of an item (with its photos or text); the item is checked when every
     * step has its option and a photo option has at least its least number of photos.
     */
    public static JsonElement constructionSaveItem(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("receiveId"));
        JsonObject order = constructionOrder(store, arrival.get("recId").getAsString());
        refuseWhenSigned(order);
        JsonObject item = constructionItem(order, request.param("checkItemId"));
        for (JsonElement saved : array(request.params.get("list"))) {
            JsonObject value = saved.getAsJsonObject();
            JsonObject step = null;
            for (JsonElement e : item.getAsJsonArray("steps")) {
                if (RecordStore.string(e.getAsJsonObject().get("displayId")).equals(RecordStore.string(value.get("checkItemId")))) {
                    step = e.getAsJsonObject();
                }
            }
            if (step == null) {
                throw new RecordStore.Refused("施工步骤不存在");
            }
            for (JsonElement o : step.getAsJsonArray("checkSubItemList")) {
                JsonObject option = o.getAsJsonObject();
                boolean chosen = RecordStore.string(option.get("checkSubItemId")).equals(RecordStore.string(value.get("checkSubItemId")));
                option.addProperty("checked", chosen);
                if (chosen && value.has("textValue")) {
                    option.add("textValue", value.get("textValue"));
                }
            }
            if (value.has("imageGroupList")) {
                step.add("imageGroupList", value.get("imageGroupList").deepCopy());
            }
        }
        boolean checked = true;
        for (JsonElement e : item.getAsJsonArray("steps")) {
            checked &= stepDone(e.getAsJsonObject());
        }
        item.addProperty("checked", checked);
        return new JsonPrimitive("");
    }

    /** An abnormal item found during the work: made (id 0) or changed, with the result words chosen. */
    public static JsonElement constructionSaveErrorItem(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonObject order = constructionOrder(store, arrival.get("recId").getAsString());
        refuseWhenSigned(order);
        for (String required : new String[]{"checkTitle", "checkResult", "suggestion"}) {
            if (RecordStore.string(request.params.get(required)).trim().isEmpty()) {
                throw new RecordStore.Refused("请完成必填内容！");
            }
        }
        JsonObject error = "0".equals(request.param("checkItemId")) ? null : constructionErrorItem(store, request.param("checkItemId"));
        if (error == null) {
            long max = 0;
            for (JsonObject o : store.collection("constructionOrders")) {
                for (JsonElement e : o.getAsJsonArray("errorItems")) {
                    max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
                }
            }
            error = new JsonObject();
            error.addProperty("id", max + 1);
            order.getAsJsonArray("errorItems").add(error);
        }
        for (String key : new String[]{"checkTitle", "checkResult", "suggestion"}) {
            error.add(key, request.params.get(key));
        }
        error.add("imageList", array(request.params.get("imageList")).deepCopy());
        error.add("resultWordIdList", array(request.params.get("resultWordIdList")).deepCopy());
        return new JsonPrimitive(true);
    }

    /** An abnormal item with the shop's result words, those chosen marked. */
    public static JsonElement constructionErrorItemDetail(RecordStore store, RecordStore.Request request) {
        JsonObject error = constructionErrorItem(store, request.param("checkItemId"));
        if (error == null) {
            throw new RecordStore.Refused("异常项不存在");
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"checkTitle", "checkResult", "suggestion", "imageList"}) {
            answer.add(key, error.get(key));
        }
        JsonArray chosen = array(error.get("resultWordIdList"));
        JsonArray groups = new JsonArray();
        for (JsonObject g : store.collection("constructionResultWordGroups")) {
            JsonObject group = g.deepCopy();
            for (JsonElement w : array(group.get("resultWordList"))) {
                w.getAsJsonObject().addProperty("checked", chosen.contains(w.getAsJsonObject().get("pkId")));
            }
            groups.add(group);
        }
        answer.add("resultWordGroupList", groups);
        return answer;
    }

    public static JsonElement constructionDeleteErrorItem(RecordStore store, RecordStore.Request request) {
        for (JsonObject order : store.collection("constructionOrders")) {
            JsonArray errors = order.getAsJsonArray("errorItems");
            for (int i = 0; i < errors.size(); i++) {
                if (RecordStore.string(errors.get(i).getAsJsonObject().get("id")).equals(request.param("checkItemId"))) {
                    refuseWhenSigned(order);
                    errors.remove(i);
                    return new JsonPrimitive(true);
                }
            }
        }
        throw new RecordStore.Refused("异常项不存在");
    }

    /**
     * The technician signs the work order off: every item must be checked; abnormal items are told back. The car's
     * quality check then opens.
     */
    public static JsonElement constructionSignature(RecordStore store, RecordStore.Request request) {
        JsonObject order = store.findOne("constructionOrders", "workProcessId", request.param("workProcessId"));
        if (order == null) {
            throw new RecordStore.Refused("施工单不存在");
        }
        refuseWhenSigned(order);
        if (RecordStore.string(request.params.get("signatureUrl")).isEmpty()) {
            throw new RecordStore.Refused("请先签字");
        }
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (!e.getAsJsonObject().get("checked").getAsBoolean()) {
                throw new RecordStore.Refused("请先完成施工项目：" + RecordStore.string(e.getAsJsonObject().get("displayName")));
            }
        }
        openQualityCheck(store, request, order);
        order.add("signatureUrl", request.params.get("signatureUrl"));
        order.addProperty("status", "FINISHED");
        order.addProperty("finishTime", now());
        int errors = order.getAsJsonArray("errorItems").size();
        JsonObject answer = new JsonObject();
        answer.addProperty("existsErrorItem", errors > 0);
        answer.addProperty("msg", errors > 0 ? "施工中发现" + errors + "项异常，请与客户沟通确认" : "");
        return answer;
    }

    /**
     * The work order of an arrival taken into the workshop: the dispatched technicians, and the shop's construction
     * projects of the arrival's service types as its items, none checked yet.
     */
    static void openWorkOrder(RecordStore store, JsonObject arrival, JsonArray technicians) {
        JsonArray items = new JsonArray();
        for (JsonElement type : array(arrival.get("serviceType"))) {
            for (JsonObject project : store.where("constructionProjects", "serviceType", type.getAsString())) {
                JsonObject item = project.deepCopy();
                item.remove("serviceType");
                item.addProperty("id", items.size() + 1);
                item.addProperty("checked", false);
                items.add(item);
            }
        }
        JsonObject order = new JsonObject();
        order.add("receiveId", arrival.get("recId"));
        order.add("shopId", arrival.get("shopId"));
        order.addProperty("workProcessId", "WP" + arrival.get("recId").getAsString());
        order.addProperty("dispatchTime", now().substring(0, 16));
        order.add("technicians", technicians.deepCopy());
        order.addProperty("status", "CONSTRUCTING");
        order.add("items", items);
        order.add("errorItems", new JsonArray());
        store.insert("constructionOrders", order, null);
    }

    /**
     * The quality check of an arrival whose work order is signed off (unless it has one): each item of the work
     * order is a project whose steps are checked (合格 / 不合格) and photographed in the cross check; the cross
     * inspector is the first of the store's staff who neither worked on the car nor signed its work order.
     */
    private static void openQualityCheck(RecordStore store, RecordStore.Request request, JsonObject order) {
        String recId = RecordStore.string(order.get("receiveId"));
        if (store.findOne("qualityChecks", "recId", recId) != null) {
            return;
        }
        java.util.Set<String> worked = new java.util.HashSet<>();
        worked.add(RecordStore.string(request.session.get("employeeId")));
        for (JsonElement t : order.getAsJsonArray("technicians")) {
            worked.add(RecordStore.string(t.getAsJsonObject().get("employeeId")));
        }
        JsonObject inspector = null;
        for (JsonObject employee : store.where("employees", "shopId", RecordStore.string(order.get("shopId")))) {
            if (inspector == null && !worked.contains(RecordStore.string(employee.get("employeeId")))) {
                inspector = new JsonObject();
                inspector.add("employeeId", employee.get("employeeId"));
                inspector.add("employeeName", employee.get("name"));
            }
        }
        if (inspector == null) {
            throw new RecordStore.Refused("门店没有可交叉质检的员工");
        }
        JsonArray structs = new JsonArray();
        JsonArray crossItems = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonArray checks = new JsonArray();
            for (JsonElement st : item.getAsJsonArray("steps")) {
                JsonObject step = st.getAsJsonObject();
                String serial = "W" + step.get("displayId").getAsString();
                JsonObject check = new JsonObject();
                check.addProperty("itemSerialNumber", serial);
                check.add("displayName", step.get("displayName"));
                check.add("checkStandard", step.get("displayDes"));
                check.addProperty("importantQualityCheckItem", "0");
                check.add("standardImages", new JsonArray());
                check.add("images", new JsonArray());
                for (String key : new String[]{"reworkReasonCode", "reworkReasonName", "reworkReasonRemark"}) {
                    check.add(key, JsonNull.INSTANCE);
                }
                check.addProperty("hasDone", false);
                JsonArray options = new JsonArray();
                options.add(qualityOption(serial + "-1", "合格", "Normal"));
                options.add(qualityOption(serial + "-2", "不合格", "AbNormal"));
                check.add("options", options);
                checks.add(check);
            }
            JsonObject struct = new JsonObject();
            struct.add("displayName", item.get("displayName"));
            struct.add("checkItems", checks);
            structs.add(struct);
            JsonObject photo = new JsonObject();
            photo.addProperty("captureType", "pic");
            photo.addProperty("needCapture", true);
            photo.addProperty("captureMinSize", 1);
            photo.addProperty("captureMaxSize", 3);
            photo.addProperty("videoMinSeconds", 0);
            photo.addProperty("videoMaxSeconds", 0);
            JsonObject cross = new JsonObject();
            cross.addProperty("itemSerialNumber", "Y" + item.get("displayId").getAsString());
            cross.add("displayName", item.get("displayName"));
            cross.addProperty("importantQualityCheckItem", "0");
            cross.addProperty("tireFastenCheckFlag", false);
            cross.add("photographConfig", photo);
            cross.add("simpleResources", new JsonArray());
            cross.add("resources", new JsonArray());
            crossItems.add(cross);
        }
        JsonObject quality = new JsonObject();
        quality.addProperty("checkId", "QC" + recId);
        quality.add("recId", order.get("receiveId"));
        quality.add("shopId", order.get("shopId"));
        quality.addProperty("stepId", "quality");
        quality.addProperty("state", "OPEN");
        quality.add("crossInspector", inspector);
        quality.add("checkStructs", structs);
        quality.add("crossItems", crossItems);
        store.insert("qualityChecks", quality, null);
    }

    private static JsonObject qualityOption(String serial, String name, String word) {
        JsonObject option = new JsonObject();
        option.addProperty("optionSerialNumber", serial);
        option.addProperty("displayName", name);
        option.addProperty("optionContent", name);
        JsonArray words = new JsonArray();
        words.add(word);
        option.add("resultWords", words);
        option.addProperty("chosen", false);
        option.addProperty("needPhoto", false);
        option.addProperty("checkType", "0");
        option.addProperty("checkCount", 0);
        return option;
    }

    private static JsonObject constructionOrder(RecordStore store, String recId) {
        JsonObject order = store.findOne("constructionOrders", "receiveId", recId);
        if (order == null) {
            throw new RecordStore.Refused("该车辆还没有派工，暂无施工单");
        }
        return order;
    }

    private static JsonObject constructionItem(JsonObject order, String displayId) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (RecordStore.string(e.getAsJsonObject().get("displayId")).equals(displayId)) {
                return e.getAsJsonObject();
            }
        }
        throw new RecordStore.Refused("施工项目不存在");
    }

    private static JsonObject constructionErrorItem(RecordStore store, String id) {
        for (JsonObject order : store.collection("constructionOrders")) {
            for (JsonElement e : order.getAsJsonArray("errorItems")) {
                if (RecordStore.string(e.getAsJsonObject().get("id")).equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean stepDone(JsonObject step) {
        for (JsonElement o : step.getAsJsonArray("checkSubItemList")) {
            JsonObject option = o.getAsJsonObject();
            if (option.has("checked") && option.get("checked").getAsBoolean()) {
                if (option.has("checkType") && option.get("checkType").getAsInt() == 1) {
                    int photos = 0;
                    for (JsonElement g : array(step.get("imageGroupList"))) {
                        photos += array(g.getAsJsonObject().get("imageList")).size();
                    }
                    return photos >= (option.has("minPhotoNum") ? option.get("minPhotoNum").getAsInt() : 1);
                }
                return option.get("checkType").getAsInt() != 2 || !RecordStore.string(option.get("textValue")).trim().isEmpty();
            }
        }
        return false;
    }

    private static void refuseWhenSigned(JsonObject order) {
        if ("FINISHED".equals(RecordStore.string(order.get("status")))) {
            throw new RecordStore.Refused("施工单已签字完工，不能修改");
        }
    }

    // ---------------------------------------------------------------- quality check (job 15)

    /**
     * Where the quality check of an arrival stands: the self check of the inspection's abnormal items first,
     * then the quality check (again after rework), then waiting for the cross check.
     */
    public static JsonElement qualityCheckProcess(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        String recId = arrival.get("recId").getAsString();
        JsonObject quality = qualityCheck(store, recId);
        JsonObject answer = new JsonObject();
        JsonObject inspection = store.findOne("onlineChecks", "recId", recId);
        if (inspection != null && !"SAVED".equals(RecordStore.string(inspection.get("selfCheckState")))) {
            answer.addProperty("routeUrl", "/checkCar/selfCheck?recId=" + recId);
        } else if ("CROSS".equals(RecordStore.string(quality.get("state"))) && crossInspector(quality, request)) {
            answer.addProperty("routeUrl", "/checkCar/crossQualityCheckMain?recId=" + recId);
        } else if ("CROSS".equals(RecordStore.string(quality.get("state")))) {
            answer.addProperty("routeUrl", "/checkCar/crossQualityCheckWaiting?checkId=" + quality.get("checkId").getAsString());
        } else if ("DONE".equals(RecordStore.string(quality.get("state")))) {
            answer.addProperty("routeUrl", "/checkCar/qualityCheckPreview?checkId=" + quality.get("checkId").getAsString() + "&recId=" + recId);
        } else {
            answer.addProperty("routeUrl", "/receiveCheck/qualityCheck?recId=" + recId);
        }
        return answer;
    }

    /** The abnormal items of the arrival's inspection, with the repair kept for each so far. */
    public static JsonElement selfCheckMain(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonObject inspection = store.findOne("onlineChecks", "recId", arrival.get("recId").getAsString());
        if (inspection == null) {
            throw new RecordStore.Refused("该车辆没有上检记录");
        }
        JsonObject answer = new JsonObject();
        answer.add("onlineCheckId", inspection.get("checkId"));
        answer.add("itemList", inspection.get("abnormalItems"));
        answer.add("repairTypeList", new JsonArray());
        for (JsonObject type : store.collection("repairTypes")) {
            answer.getAsJsonArray("repairTypeList").add(type);
        }
        return answer;
    }

    /** Keeps the repair of each abnormal item; a full save (type 2) needs every item answered. */
    public static JsonElement selfCheckSave(RecordStore store, RecordStore.Request request) {
        JsonObject inspection = store.findOne("onlineChecks", "checkId", request.param("onlineCheckId"));
        if (inspection == null) {
            throw new RecordStore.Refused("上检记录不存在");
        }
        JsonArray saved = array(request.params.get("saveItems"));
        for (JsonElement e : inspection.getAsJsonArray("abnormalItems")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement s : saved) {
                JsonObject value = s.getAsJsonObject();
                if (!RecordStore.string(value.get("errorOptionSv")).equals(RecordStore.string(item.get("errorOptionSv")))) {
                    continue;
                }
                for (JsonElement o : item.getAsJsonArray("checkOptions")) {
                    o.getAsJsonObject().addProperty("selected",
                            RecordStore.string(o.getAsJsonObject().get("value")).equals(RecordStore.string(value.get("checkOptionValue"))));
                }
                for (String key : new String[]{"repairTypeValue", "repairDesc", "resourceUrls"}) {
                    item.add(key, value.has(key) ? value.get(key) : JsonNull.INSTANCE);
                }
                JsonObject type = value.has("repairTypeValue") && !value.get("repairTypeValue").isJsonNull()
                        ? store.findOne("repairTypes", "typeValue", RecordStore.string(value.get("repairTypeValue"))) : null;
                item.add("repairTypeName", type == null ? JsonNull.INSTANCE : type.get("typeName"));
            }
        }
        if ("2".equals(request.param("saveType"))) {
            if (saved.size() < inspection.getAsJsonArray("abnormalItems").size()) {
                throw new RecordStore.Refused("请完成所有检查项");
            }
            inspection.addProperty("selfCheckState", "SAVED");
        }
        return new JsonPrimitive(true);
    }

    /** The quality check of an arrival: the car and its items by project, as chosen so far. */
    public static JsonElement qualityMain(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonObject quality = qualityCheck(store, arrival.get("recId").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("checkId", quality.get("checkId"));
        answer.add("stepId", quality.get("stepId"));
        answer.addProperty("hasBindOrder", true);
        answer.addProperty("tireRotateFlag", false);
        answer.add("userAndCarInfo", carInfo(store, arrival));
        answer.add("checkStructs", quality.get("checkStructs"));
        return answer;
    }

    /**
     * Keeps the options chosen (and rework reasons); a full save of an item with an abnormal option whose reason
     * needs rework sends the car back for rework and says which items, otherwise the check waits for the cross
     * check.
     */
    public static JsonElement qualitySave(RecordStore store, RecordStore.Request request) {
        JsonObject quality = keepQualityResults(store, request);
        JsonArray rework = new JsonArray();
        for (JsonElement p : quality.getAsJsonArray("checkStructs")) {
            for (JsonElement i : p.getAsJsonObject().getAsJsonArray("checkItems")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject reason = store.findOne("qualityReworkReasons", "code", RecordStore.string(item.get("reworkReasonCode")));
                if (abnormalChosen(item) && reason != null && reason.get("needRework").getAsBoolean()) {
                    rework.add(item.get("displayName"));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("saveSuccess", true);
        if (rework.size() > 0) {
            quality.addProperty("state", "REWORK");
            JsonObject record = new JsonObject();
            record.add("checkId", quality.get("checkId"));
            record.add("recId", quality.get("recId"));
            record.add("items", rework);
            record.addProperty("createTime", now());
            store.insert("qualityReworkRecords", record, "id");
            StringBuilder names = new StringBuilder();
            for (JsonElement n : rework) {
                names.append(names.length() == 0 ? "" : "、").append(n.getAsString());
            }
            JsonObject dialog = new JsonObject();
            dialog.addProperty("title", "质检未通过，需返工");
            dialog.addProperty("content", "返工项目：" + names + "。返工完成后请重新质检。");
            JsonArray buttons = new JsonArray();
            JsonObject button = new JsonObject();
            button.addProperty("text", "知道了");
            button.addProperty("code", "refresh");
            buttons.add(button);
            dialog.add("buttons", buttons);
            answer.add("dialogInfo", dialog);
        } else {
            quality.addProperty("state", "CROSS");
            quality.addProperty("submitTime", now());
            // the cross inspector is told of the check anew
            quality.getAsJsonObject("crossInspector").remove("noticeRead");
            quality.getAsJsonObject("crossInspector").addProperty("since", now());
        }
        return answer;
    }

    /** Keeps what was chosen so far, without checking it. */
    public static JsonElement qualityPartialSave(RecordStore store, RecordStore.Request request) {
        keepQualityResults(store, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("saveSuccess", true);
        return answer;
    }

    /** A quality check waiting for its cross check: the car and the inspector it waits for. */
    public static JsonElement qualityWaitCross(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        if (quality == null) {
            throw new RecordStore.Refused("质检单不存在");
        }
        JsonObject arrival = arrival(store, request, quality.get("recId").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("checkId", quality.get("checkId"));
        answer.add("recId", quality.get("recId"));
        answer.add("carInfo", carInfo(store, arrival));
        answer.add("checkPerson", quality.get("crossInspector"));
        answer.add("checkData", new JsonArray());
        answer.addProperty("reassignTech", false);
        return answer;
    }

    /**
     * The cross check of an arrival's quality check for its cross inspector: the car and the items to photograph
     * with the photos kept so far (none once the cross check is done: the screen then offers the report).
     */
    public static JsonElement qualityCrossMain(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonObject quality = qualityCheck(store, arrival.get("recId").getAsString());
        String state = RecordStore.string(quality.get("state"));
        if (!"CROSS".equals(state) && !"DONE".equals(state)) {
            throw new RecordStore.Refused("质检未提交，暂不能交叉质检");
        }
        JsonObject answer = new JsonObject();
        answer.add("checkId", quality.get("checkId"));
        answer.add("recId", quality.get("recId"));
        answer.add("carInfo", carInfo(store, arrival));
        answer.add("checkPerson", quality.get("crossInspector"));
        answer.addProperty("reassignTech", "CROSS".equals(state) && !crossStarted(quality));
        answer.add("checkData", "DONE".equals(state) ? new JsonArray() : array(quality.get("crossItems")));
        return answer;
    }

    /** Keeps the photos of the cross check's items so far. */
    public static JsonElement qualityCrossSave(RecordStore store, RecordStore.Request request) {
        keepCrossPhotos(store, request);
        return new JsonPrimitive(true);
    }

    /** Submits the cross check: every item needs its least number of photos; the check is then done. */
    public static JsonElement qualityCrossSubmit(RecordStore store, RecordStore.Request request) {
        JsonObject quality = keepCrossPhotos(store, request);
        for (JsonElement i : array(quality.get("crossItems"))) {
            JsonObject item = i.getAsJsonObject();
            int least = item.getAsJsonObject("photographConfig").get("captureMinSize").getAsInt();
            if (array(item.get("resources")).size() < least) {
                throw new RecordStore.Refused(RecordStore.string(item.get("displayName")) + "至少需拍摄" + least + "张照片");
            }
        }
        quality.addProperty("state", "DONE");
        quality.addProperty("crossTime", now());
        return new JsonPrimitive(true);
    }

    /** The report can be seen once the cross check is done. */
    public static JsonElement qualityCrossCanPreview(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        return new JsonPrimitive(quality != null && "DONE".equals(RecordStore.string(quality.get("state"))));
    }

    /** The quality report: the items that passed and failed (by the option chosen), and who checked. */
    public static JsonElement qualityResultPreview(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        if (quality == null) {
            throw new RecordStore.Refused("质检单不存在");
        }
        JsonArray passed = new JsonArray();
        JsonArray failed = new JsonArray();
        JsonArray attention = new JsonArray();
        for (JsonElement p : quality.getAsJsonArray("checkStructs")) {
            for (JsonElement i : p.getAsJsonObject().getAsJsonArray("checkItems")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject result = new JsonObject();
                result.add("contentTitle", item.get("displayName"));
                result.addProperty("checkResult", !abnormalChosen(item));
                JsonArray chosen = new JsonArray();
                for (JsonElement o : item.getAsJsonArray("options")) {
                    if (o.getAsJsonObject().has("chosen") && o.getAsJsonObject().get("chosen").getAsBoolean()) {
                        chosen.add(o);
                    }
                }
                result.add("chooseOptions", chosen);
                result.add("reworkReasonName", item.get("reworkReasonName"));
                result.add("reworkReasonRemark", item.get("reworkReasonRemark"));
                (abnormalChosen(item) ? failed : chosenWord(item, "Attention") ? attention : passed).add(result);
            }
        }
        JsonObject arrival = arrival(store, request, quality.get("recId").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("userAndCar", carInfo(store, arrival));
        answer.addProperty("thirdCheckPass", failed.size() == 0 && "DONE".equals(RecordStore.string(quality.get("state"))));
        answer.addProperty("passedItemCount", passed.size());
        answer.add("passedItemList", passed);
        answer.addProperty("failedItemCount", failed.size());
        answer.add("failedItemList", failed);
        answer.addProperty("attentionCount", attention.size());
        answer.add("attentionList", attention);
        answer.add("checkPersonName", quality.getAsJsonObject("crossInspector").get("employeeName"));
        answer.add("customerSignatureUrl", quality.get("customerSignatureUrl"));
        answer.addProperty("showCustomerSignBtn", true);
        return answer;
    }

    /** Submits the quality report of a done check (with the customer's signature when given); it then opens. */
    public static JsonElement qualitySubmit(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        if (quality == null) {
            throw new RecordStore.Refused("质检单不存在");
        }
        JsonObject answer = new JsonObject();
        if (!"DONE".equals(RecordStore.string(quality.get("state")))) {
            answer.addProperty("submitSuccess", false);
            answer.addProperty("toastMessage", "交叉质检未完成，暂不能提交质检报告");
            return answer;
        }
        if (request.params.has("customerSignatureUrl")) {
            quality.add("customerSignatureUrl", request.params.get("customerSignatureUrl"));
        }
        quality.addProperty("reportTime", now());
        answer.addProperty("submitSuccess", true);
        answer.addProperty("reportRouter", "/h5/qualityCheckH5Report");
        return answer;
    }

    /** Keeps the customer's (CUS) or the inspector's signature on the report of a done check. */
    public static JsonElement qualitySaveSign(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        if (quality == null) {
            throw new RecordStore.Refused("质检单不存在");
        }
        if (!"DONE".equals(RecordStore.string(quality.get("state")))) {
            throw new RecordStore.Refused("交叉质检未完成，暂不能签字");
        }
        String signUrl = request.param("signUrl");
        if (signUrl == null || signUrl.isEmpty()) {
            throw new RecordStore.Refused("请签名");
        }
        quality.addProperty("CUS".equals(request.param("signType")) ? "customerSignatureUrl" : "inspectorSignatureUrl", signUrl);
        return new JsonPrimitive(true);
    }

    /**
     * A failed report asks for a new cross check: the failed items are kept as a rework record and go back to
     * the quality check to be checked again (their results cleared), the cross photos start over.
     */
    public static JsonElement qualityApplyCross(RecordStore store, RecordStore.Request request) {
        JsonObject quality = qualityCheck(store, request.param("recId"));
        if (!"DONE".equals(RecordStore.string(quality.get("state")))) {
            throw new RecordStore.Refused("交叉质检未完成，暂不能重新申请");
        }
        JsonArray rework = new JsonArray();
        for (JsonElement p : quality.getAsJsonArray("checkStructs")) {
            for (JsonElement i : p.getAsJsonObject().getAsJsonArray("checkItems")) {
                JsonObject item = i.getAsJsonObject();
                if (abnormalChosen(item)) {
                    rework.add(item.get("displayName"));
                    for (JsonElement o : item.getAsJsonArray("options")) {
                        o.getAsJsonObject().addProperty("chosen", false);
                    }
                    item.addProperty("hasDone", false);
                }
            }
        }
        if (rework.size() == 0) {
            throw new RecordStore.Refused("质检合格，无需重新交叉质检");
        }
        JsonObject record = new JsonObject();
        record.add("checkId", quality.get("checkId"));
        record.add("recId", quality.get("recId"));
        record.add("items", rework);
        record.addProperty("createTime", now());
        store.insert("qualityReworkRecords", record, "id");
        for (JsonElement i : array(quality.get("crossItems"))) {
            i.getAsJsonObject().add("resources", new JsonArray());
        }
        quality.addProperty("state", "REWORK");
        return new JsonPrimitive(true);
    }

    /** The store's staff who may take over a cross check; the one it waits for now cannot be chosen again. */
    public static JsonElement qualityCrossEmployees(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        if (quality == null) {
            throw new RecordStore.Refused("质检单不存在");
        }
        String current = quality.has("crossInspector") ? RecordStore.string(quality.getAsJsonObject("crossInspector").get("employeeId")) : "";
        JsonArray list = new JsonArray();
        for (JsonObject employee : store.where("employees", "shopId", RecordStore.string(request.session.get("shopId")))) {
            JsonObject tech = new JsonObject();
            tech.add("employeeId", employee.get("employeeId"));
            tech.add("employeeName", employee.get("name"));
            tech.add("withDriverLicence", employee.get("driverLicenseExist"));
            boolean inspector = RecordStore.string(employee.get("employeeId")).equals(current);
            tech.addProperty("enable", true);
            tech.addProperty("canChoose", !inspector);
            tech.addProperty("statusName", inspector ? "当前质检员" : "");
            tech.addProperty("tips", inspector ? "已是该车辆的交叉质检员" : "");
            list.add(tech);
        }
        JsonObject answer = new JsonObject();
        answer.add("employeeList", list);
        answer.addProperty("showRoadTestTips", false);
        answer.addProperty("qualificationSwitch", false);
        return answer;
    }

    /** Hands the cross check on to another of the store's staff, before its first photo is kept. */
    public static JsonElement qualityCrossSaveInspector(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        if (quality == null) {
            throw new RecordStore.Refused("质检单不存在");
        }
        if (!"CROSS".equals(RecordStore.string(quality.get("state"))) || crossStarted(quality)) {
            throw new RecordStore.Refused("交叉质检已开始，不能改派");
        }
        JsonObject employee = null;
        for (JsonObject e : store.where("employees", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (RecordStore.string(e.get("employeeId")).equals(request.param("qcId"))) {
                employee = e;
            }
        }
        if (employee == null) {
            throw new RecordStore.Refused("该员工不在本店");
        }
        JsonObject inspector = new JsonObject();
        inspector.add("employeeId", employee.get("employeeId"));
        inspector.add("employeeName", employee.get("name"));
        inspector.addProperty("since", now());
        quality.add("crossInspector", inspector);
        return new JsonPrimitive(true);
    }

    private static JsonObject keepCrossPhotos(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        if (quality == null) {
            throw new RecordStore.Refused("质检单不存在");
        }
        if (!"CROSS".equals(RecordStore.string(quality.get("state")))) {
            throw new RecordStore.Refused("交叉质检已提交");
        }
        if (!crossInspector(quality, request)) {
            throw new RecordStore.Refused("您不是该车辆的交叉质检员");
        }
        for (JsonElement d : array(request.params.get("checkData"))) {
            for (JsonElement i : array(quality.get("crossItems"))) {
                JsonObject item = i.getAsJsonObject();
                if (RecordStore.string(item.get("itemSerialNumber")).equals(RecordStore.string(d.getAsJsonObject().get("itemSerialNumber")))) {
                    item.add("resources", array(d.getAsJsonObject().get("resources")).deepCopy());
                }
            }
        }
        return quality;
    }

    /**
     * The caller's unread messages of the cross-check inbox: each quality check of the caller's store whose cross
     * check waits for the caller and whose notice the caller has not read, with its car (the arrival's) and the
     * items to photograph (the check's); the latest handed over first, as many as the page asks. Its id is the
     * arrival's.
     */
    public static JsonElement crossInspectMessages(RecordStore store, RecordStore.Request request) {
        if ("receiptRefuse".equals(request.param("inboxCode"))) {
            return ThreeCheckRules.refuseMessages(store, request);
        }
        java.util.List<JsonObject> waiting = new java.util.ArrayList<>();
        for (JsonObject quality : store.where("qualityChecks", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ("crossinspection".equals(request.param("inboxCode")) && "CROSS".equals(RecordStore.string(quality.get("state")))
                    && crossInspector(quality, request) && !quality.getAsJsonObject("crossInspector").has("noticeRead")) {
                waiting.add(quality);
            }
        }
        waiting.sort((a, b) -> crossSince(b).compareTo(crossSince(a)));
        String size = request.param("pageSize");
        JsonArray list = new JsonArray();
        for (JsonObject quality : waiting.subList(0, size == null ? waiting.size() : Math.min(waiting.size(), Integer.parseInt(size)))) {
            JsonObject car = carInfo(store, arrival(store, request, quality.get("recId").getAsString()));
            StringBuilder items = new StringBuilder();
            for (JsonElement i : array(quality.get("crossItems"))) {
                items.append(items.length() == 0 ? "" : "、").append(RecordStore.string(i.getAsJsonObject().get("displayName")));
            }
            JsonObject message = new JsonObject();
            message.addProperty("messageId", quality.get("recId").getAsInt());
            message.addProperty("inboxCode", "crossinspection");
            message.addProperty("typeCode", "cross_inspection_task");
            message.addProperty("grade", "normal");
            message.addProperty("title", "您有一辆车待交叉质检");
            message.addProperty("desc", car.get("carPlate").getAsString() + " 待交叉质检");
            message.addProperty("forceText", "");
            message.addProperty("redirectUrl", "/checkCar/qualityCheckTransit?recId=" + quality.get("recId").getAsString());
            message.addProperty("broadcast", false);
            JsonArray params = new JsonArray();
            params.add(keyValue("质检车辆", car.get("carPlate").getAsString() + " " + car.get("vehicle").getAsString()));
            params.add(keyValue("质检内容", items.toString()));
            message.add("customParm", params);
            message.addProperty("showTime", crossSince(quality));
            list.add(message);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", waiting.size());
        return answer;
    }

    /** The caller has read the notice of the cross check waiting for them (the message id is the arrival's). */
    public static JsonElement crossInspectMessageRead(RecordStore store, RecordStore.Request request) {
        JsonObject refusal = ThreeCheckRules.refuseMessage(store, request);
        if (refusal != null) {
            return ThreeCheckRules.refuseMessageRead(refusal, request);
        }
        JsonObject quality = store.findOne("qualityChecks", "recId", request.param("messageId"));
        if (quality == null || !crossInspector(quality, request)) {
            throw new RecordStore.Refused("消息不存在");
        }
        quality.getAsJsonObject("crossInspector").addProperty("noticeRead", true);
        return new JsonPrimitive(true);
    }

    /** When the cross check was handed to its inspector ("" for the seeded ones). */
    private static String crossSince(JsonObject quality) {
        return RecordStore.string(quality.getAsJsonObject("crossInspector").get("since"));
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject pair = new JsonObject();
        pair.addProperty("key", key);
        pair.addProperty("value", value);
        return pair;
    }

    private static boolean crossInspector(JsonObject quality, RecordStore.Request request) {
        return quality.has("crossInspector") && RecordStore.string(quality.getAsJsonObject("crossInspector").get("employeeId"))
                .equals(RecordStore.string(request.session.get("employeeId")));
    }

    private static JsonObject keepQualityResults(RecordStore store, RecordStore.Request request) {
        JsonObject quality = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        if (quality == null) {
            throw new RecordStore.Refused("质检单不存在");
        }
        if ("CROSS".equals(RecordStore.string(quality.get("state")))) {
            throw new RecordStore.Refused("质检已提交，等待交叉质检");
        }
        for (JsonElement r : array(request.params.get("itemResults"))) {
            JsonObject result = r.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement p : quality.getAsJsonArray("checkStructs")) {
                for (JsonElement i : p.getAsJsonObject().getAsJsonArray("checkItems")) {
                    if (RecordStore.string(i.getAsJsonObject().get("itemSerialNumber")).equals(RecordStore.string(result.get("itemSerialNumber")))) {
                        item = i.getAsJsonObject();
                    }
                }
            }
            if (item == null) {
                throw new RecordStore.Refused("质检项不存在");
            }
            JsonArray chosen = array(result.get("chooseOptions"));
            for (JsonElement o : item.getAsJsonArray("options")) {
                boolean pick = false;
                for (JsonElement c : chosen) {
                    pick |= RecordStore.string(c.getAsJsonObject().get("optionSerialNumber"))
                            .equals(RecordStore.string(o.getAsJsonObject().get("optionSerialNumber")));
                }
                o.getAsJsonObject().addProperty("chosen", pick);
            }
            item.add("images", array(result.get("images")).deepCopy());
            JsonObject reason = store.findOne("qualityReworkReasons", "code", RecordStore.string(result.get("reworkReasonCode")));
            item.add("reworkReasonCode", result.has("reworkReasonCode") ? result.get("reworkReasonCode") : JsonNull.INSTANCE);
            item.add("reworkReasonName", reason == null ? JsonNull.INSTANCE : reason.get("name"));
            item.add("reworkReasonRemark", result.has("reworkReasonRemark") ? result.get("reworkReasonRemark") : JsonNull.INSTANCE);
            item.addProperty("hasDone", chosen.size() > 0);
        }
        return quality;
    }

    private static boolean abnormalChosen(JsonObject item) {
        return chosenWord(item, "AbNormal");
    }

    private static boolean chosenWord(JsonObject item, String word) {
        for (JsonElement o : item.getAsJsonArray("options")) {
            JsonObject option = o.getAsJsonObject();
            if (option.has("chosen") && option.get("chosen").getAsBoolean() && array(option.get("resultWords")).contains(new JsonPrimitive(word))) {
                return true;
            }
        }
        return false;
    }

    private static boolean crossStarted(JsonObject quality) {
        for (JsonElement i : array(quality.get("crossItems"))) {
            if (array(i.getAsJsonObject().get("resources")).size() > 0) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject qualityCheck(RecordStore store, String recId) {
        JsonObject quality = store.findOne("qualityChecks", "recId", recId);
        if (quality == null) {
            throw new RecordStore.Refused("该车辆还没有施工完工，暂不能质检");
        }
        return quality;
    }

    /**
     * The reminders a quality check still has to go through (its own records, of the type asked: "quality" when the
     * check opens, "construction" when its inspector is chosen); one answered is not asked again.
     */
    public static JsonElement qualityPopups(RecordStore store, RecordStore.Request request) {
        String checkId = request.param("checkId");
        JsonArray list = new JsonArray();
        if (checkId == null || store.findOne("qualityChecks", "checkId", checkId) == null) {
            return list;
        }
        for (JsonObject popup : store.where("qualityPopups", "checkId", checkId)) {
            boolean answered = popup.has("answer") && !popup.get("answer").isJsonNull();
            if (!answered && RecordStore.string(popup.get("type")).equals(RecordStore.string(request.params.get("type")))) {
                list.add(popup);
            }
        }
        return list;
    }

    /** Keeps the answer to a quality check's reminder: one of the reminder's own buttons, with who and when. */
    public static JsonElement qualitySavePopup(RecordStore store, RecordStore.Request request) {
        JsonObject popup = null;
        for (JsonObject p : store.where("qualityPopups", "checkId", request.param("checkId"))) {
            if (RecordStore.string(p.get("key")).equals(request.param("key"))
                    && RecordStore.string(p.get("type")).equals(request.param("type"))) {
                popup = p;
            }
        }
        if (popup == null) {
            throw new RecordStore.Refused("提醒不存在");
        }
        boolean offered = false;
        for (JsonElement b : array(popup.get("buttons"))) {
            offered |= RecordStore.string(b.getAsJsonObject().get("value")).equals(request.param("value"));
        }
        if (!offered) {
            throw new RecordStore.Refused("请选择提醒中的选项");
        }
        popup.addProperty("answer", request.param("value"));
        popup.add("answeredBy", request.session.get("name"));
        popup.addProperty("answeredAt", now());
        return new JsonPrimitive("");
    }

    // ---------------------------------------------------------------- delivery report, three-check (job 16)

    /**
     * The three checks of an arrival (pre-check, inspection, final quality check), each done or not from its own
     * record, and whether the three-check is signed off (then the delivery report opens).
     */
    public static JsonElement threeCheckList(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        boolean delivered = arrival.has("threeCheckSubmitTime");
        JsonArray checks = threeChecks(store, arrival);
        String signUrl = RecordStore.string(arrival.get("threeCheckSignUrl"));
        for (JsonElement e : checks) {
            if (!signUrl.isEmpty() && e.getAsJsonObject().get("checkStatus").getAsInt() == 1) {
                e.getAsJsonObject().addProperty("signStatus", 2);
                e.getAsJsonObject().addProperty("userSignUrl", signUrl);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("checkList", checks);
        answer.addProperty("signButtonStatus", delivered ? 0 : 1);
        answer.addProperty("showCarDeliveryReportBtn", delivered);
        answer.addProperty("carDeliveryReportUrl", delivered
                ? setting(store, request, "deliveryReportUrl") + "?recId=" + arrival.get("recId").getAsString() : "");
        return answer;
    }

    /**
     * Whether the customer can sign the three checks now, or which are missing and what the user may do: go and
     * finish a missing check; let the customer sign without the pre-check; submit without a signature once the
     * final check is done. The totals are the inspection's items by result, which the sign screen shows.
     */
    public static JsonElement threeCheckSignValid(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        String[] codes = {"firstCheck", "secondCheck", "thirdCheck"};
        JsonArray failItem = new JsonArray();
        StringBuilder missing = new StringBuilder();
        boolean onlyFirstMissing = true;
        boolean finalDone = false;
        for (JsonElement e : threeChecks(store, arrival)) {
            JsonObject check = e.getAsJsonObject();
            int type = check.get("checkType").getAsInt();
            if (check.get("checkStatus").getAsInt() == 1) {
                finalDone |= type == 3;
                continue;
            }
            onlyFirstMissing &= type == 1;
            missing.append(missing.length() == 0 ? "" : "、").append(check.get("checkName").getAsString());
            failItem.add(button(codes[type - 1], "去完成" + check.get("checkName").getAsString()));
        }
        JsonObject answer = new JsonObject();
        JsonObject inspection = store.findOne("onlineChecks", "recId", arrival.get("recId").getAsString());
        JsonArray total = new JsonArray();
        if (inspection != null) {
            total.add(total("normal", "正常", RecordStore.string(inspection.get("normalItemCount"))));
            total.add(total("abnormal", "异常", String.valueOf(inspection.getAsJsonArray("abnormalItems").size())));
            total.add(total("noCheck", "未检", RecordStore.string(inspection.get("noCheckItemCount"))));
        }
        answer.add("totalItemList", total);
        if (failItem.size() == 0) {
            answer.addProperty("status", 10000);
            return answer;
        }
        if (onlyFirstMissing) {
            failItem.add(button("confirm", "忽略预检，客户签字"));
        }
        if (finalDone) {
            failItem.add(button("submit", "不签字，直接提交"));
        }
        answer.addProperty("status", 10001);
        answer.addProperty("failMessage", missing + "未完成，客户暂不能签字确认");
        answer.add("failItem", failItem);
        return answer;
    }

    /**
     * Signs the three checks off (with the customer's signature, or without): the final quality check must be
     * done, and the inspection; the pre-check only unless the user chose to sign without it.
     */
    public static JsonElement threeCheckSubmit(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        boolean ignoreFirst = "1".equals(request.param("ignoreFirstCheck"));
        boolean signed = !RecordStore.string(request.params.get("signUrl")).isEmpty();
        for (JsonElement e : threeChecks(store, arrival)) {
            JsonObject check = e.getAsJsonObject();
            int type = check.get("checkType").getAsInt();
            if (check.get("checkStatus").getAsInt() != 1 && (type != 1 || signed && !ignoreFirst)) {
                throw new RecordStore.Refused(check.get("checkName").getAsString() + "未完成，不能提交三检");
            }
        }
        arrival.add("threeCheckSignUrl", request.params.get("signUrl"));
        arrival.addProperty("threeCheckSubmitTime", now());
        return new JsonPrimitive(true);
    }

    private static JsonObject button(String code, String name) {
        JsonObject button = new JsonObject();
        button.addProperty("buttonCode", code);
        button.addProperty("buttonName", name);
        return button;
    }

    private static JsonObject total(String code, String name, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("itemName", name);
        item.addProperty("itemValue", value);
        return item;
    }

    /** Sends a check's report to the customer's mini program, where the customer confirms it. */
    public static JsonElement pushReportToApplet(RecordStore store, RecordStore.Request request) {
        String checkType = request.param("checkType");
        JsonObject check = null;
        if ("PRE_CHECK".equals(checkType)) {
            check = store.findOne("preChecks", "checkId", request.param("checkId"));
        } else if ("ONLINE_CHECK".equals(checkType)) {
            check = store.findOne("onlineChecks", "checkId", request.param("checkId"));
        } else if ("QUALITY_CHECK".equals(checkType)) {
            check = store.findOne("qualityChecks", "checkId", request.param("checkId"));
        }
        if (check == null) {
            throw new RecordStore.Refused("检查报告不存在");
        }
        JsonObject push = new JsonObject();
        push.add("checkId", check.get("checkId"));
        push.addProperty("checkType", checkType);
        push.add("recId", check.get("recId"));
        push.addProperty("pushTime", now());
        store.insert("reportPushes", push, "id");
        return new JsonPrimitive("");
    }

    static JsonArray threeChecks(RecordStore store, JsonObject arrival) {
        String recId = arrival.get("recId").getAsString();
        JsonArray list = new JsonArray();
        JsonObject pre = store.findOne("preChecks", "recId", recId);
        JsonArray results = new JsonArray();
        if (pre != null && pre.get("hasSubmitted").getAsBoolean()) {
            int done = 0;
            for (JsonElement step : pre.getAsJsonArray("steps")) {
                done += step.getAsJsonObject().get("hasDone").getAsBoolean() ? 1 : 0;
            }
            results.add(total("normal", "已检步骤", String.valueOf(done)));
        }
        list.add(threeCheck(1, "预检", pre, results, "/receiveCheck/newPreCheck?recId=" + recId));
        JsonObject inspection = store.findOne("onlineChecks", "recId", recId);
        results = new JsonArray();
        if (inspection != null && "DONE".equals(RecordStore.string(inspection.get("state")))) {
            results.add(total("normal", "正常", RecordStore.string(inspection.get("normalItemCount"))));
            results.add(total("abnormal", "异常", String.valueOf(inspection.getAsJsonArray("abnormalItems").size())));
            results.add(total("noCheck", "未检", RecordStore.string(inspection.get("noCheckItemCount"))));
        }
        list.add(threeCheck(2, "初检", inspection, results, "/checkCar/onlineCheckTransit?recId=" + recId));
        JsonObject quality = store.findOne("qualityChecks", "recId", recId);
        String state = quality == null ? "" : RecordStore.string(quality.get("state"));
        results = new JsonArray();
        if ("CROSS".equals(state) || "DONE".equals(state)) {
            int qualified = 0;
            int failed = 0;
            for (JsonElement p : quality.getAsJsonArray("checkStructs")) {
                for (JsonElement i : p.getAsJsonObject().getAsJsonArray("checkItems")) {
                    boolean abnormal = abnormalChosen(i.getAsJsonObject());
                    qualified += !abnormal && i.getAsJsonObject().get("hasDone").getAsBoolean() ? 1 : 0;
                    failed += abnormal ? 1 : 0;
                }
            }
            results.add(total("qualified", "合格", String.valueOf(qualified)));
            results.add(total("abnormal", "不合格", String.valueOf(failed)));
        }
        list.add(threeCheck(3, "终检", quality, results, "/checkCar/qualityCheckTransit?recId=" + recId));
        return list;
    }

    /** One check of the three: done when it has results to show. */
    private static JsonObject threeCheck(int type, String name, JsonObject record, JsonArray results, String route) {
        boolean done = results.size() > 0;
        JsonObject check = new JsonObject();
        check.addProperty("checkType", type);
        check.addProperty("checkName", name);
        check.add("checkId", record == null ? JsonNull.INSTANCE : record.get("checkId"));
        check.addProperty("checkStatus", done ? 1 : 0);
        check.addProperty("signStatus", done ? 1 : 0);
        check.addProperty("userIgnore", false);
        check.addProperty("routeToUrl", done ? "" : route);
        check.addProperty("checkReportUrl", record == null || !record.has("reportUrl") ? "" : record.get("reportUrl").getAsString());
        check.add("itemList", results);
        return check;
    }

    // ---------------------------------------------------------------- the arrival's checks and car

    /**
     * The arrival's checks as its detail lists them (预检, 上检, 施工单, 质检), each from its own record: its state in
     * words (status 1 once it is done) and the page that goes on with it.
     */
    public static JsonElement arrivalCheckList(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        String recId = arrival.get("recId").getAsString();
        JsonObject pre = store.findOne("preChecks", "recId", recId);
        JsonObject online = store.findOne("onlineChecks", "recId", recId);
        JsonObject work = store.findOne("constructionOrders", "receiveId", recId);
        JsonObject quality = store.findOne("qualityChecks", "recId", recId);
        String onlineState = online == null ? "" : RecordStore.string(online.get("state"));
        String qualityState = quality == null ? "" : RecordStore.string(quality.get("state"));
        boolean preDone = pre != null && pre.get("hasSubmitted").getAsBoolean();
        boolean workDone = work != null && "FINISHED".equals(RecordStore.string(work.get("status")));
        JsonArray items = new JsonArray();
        items.add(checkItem(1, "预检", pre == null ? null : pre.get("checkId"), preDone,
                pre == null ? "未开始" : pre.get("customerRefuse").getAsBoolean() ? "客户拒绝" : preDone ? "已完成" : "预检中",
                "/receiveCheck/newPreCheck?recId=" + recId));
        items.add(checkItem(2, "上检", online == null ? null : online.get("checkId"), "DONE".equals(onlineState),
                online == null ? "未开始" : "DONE".equals(onlineState) ? "已完成" : "REFUSED".equals(onlineState) ? "客户拒绝" : "检查中",
                "/checkCar/onlineCheckTransit?recId=" + recId));
        items.add(checkItem(4, "施工单", work == null ? null : work.get("workProcessId"), workDone,
                work == null ? "未派工" : workDone ? "已完工" : "施工中", "/checkCar/constructionOrderTransit?recId=" + recId));
        items.add(checkItem(3, "质检", quality == null ? null : quality.get("checkId"), "DONE".equals(qualityState),
                quality == null ? "未开始" : "DONE".equals(qualityState) ? "已完成" : "CROSS".equals(qualityState) ? "待交叉质检"
                        : "REWORK".equals(qualityState) ? "返工中" : "待质检", "/checkCar/qualityCheckTransit?recId=" + recId));
        ThreeCheckRules.addReceiptRow(store, arrival, work, items);
        for (JsonElement item : items) {
            item.getAsJsonObject().add("recId", arrival.get("recId"));
        }
        JsonObject answer = new JsonObject();
        answer.add("checkItems", items);
        return answer;
    }

    private static JsonObject checkItem(int categoryId, String name, JsonElement checkId, boolean done, String state, String route) {
        JsonObject style = new JsonObject();
        style.addProperty("showText", state);
        JsonObject item = new JsonObject();
        item.addProperty("categoryId", categoryId);
        item.addProperty("categoryName", name);
        item.addProperty("checkId", checkId == null ? "" : checkId.getAsString());
        item.addProperty("status", done ? "1" : "0");
        item.add("commonStyleData", style);
        item.addProperty("routeToUrl", route);
        item.addProperty("v4OnlineCheckOpen", false);
        return item;
    }

    /** The arrival's car (its car record) as the check-car pages ask for it by the arrival. */
    public static JsonElement arrivalCarModel(RecordStore store, RecordStore.Request request) {
        JsonObject car = arrivalCar(store, request);
        JsonObject answer = new JsonObject();
        answer.add("brand", car.get("brand"));
        answer.addProperty("Distance", RecordStore.string(car.get("totalMileage")));
        answer.add("Nian", car.get("nian"));
        answer.add("PaiLiang", car.get("paiLiang"));
        answer.add("salesName", car.get("salesName"));
        answer.add("Tid", car.get("tid"));
        answer.add("vehicle", car.get("vehicle"));
        answer.add("VehicleId", car.get("vehicleId"));
        return answer;
    }

    /** The arrival's car and customer (their records) as the inspection's 开单 reads them. */
    public static JsonElement arrivalCarInfo(RecordStore store, RecordStore.Request request) {
        JsonObject arrival = arrival(store, request, request.param("recId"));
        JsonObject car = arrivalCar(store, request);
        JsonObject owner = carInfo(store, arrival);
        JsonObject answer = new JsonObject();
        answer.add("recId", arrival.get("recId"));
        answer.add("shopId", arrival.get("shopId"));
        answer.add("userId", arrival.get("userId"));
        answer.add("inTime", arrival.get("inTime"));
        answer.addProperty("carId", RecordStore.string(car.get("carId")));
        answer.add("carBrand", car.get("brand"));
        answer.add("carBrandUrl", car.get("brandUrl"));
        answer.add("carType", owner.get("carType"));
        for (String key : new String[]{"carPlate", "nian", "paiLiang", "salesName", "tid", "vehicle", "vehicleId"}) {
            answer.add(key, car.get(key));
        }
        answer.addProperty("totalMileage", RecordStore.string(car.get("totalMileage")));
        answer.add("userName", owner.get("userName"));
        answer.add("userTel", owner.get("userTel"));
        answer.add("userEncryptTel", owner.get("encryptPhone"));
        return answer;
    }

    private static JsonObject arrivalCar(RecordStore store, RecordStore.Request request) {
        JsonObject car = WelcomeRules.car(store, arrival(store, request, request.param("recId")).get("carId"));
        if (car == null) {
            throw new RecordStore.Refused("到店车辆不存在");
        }
        return car;
    }

    // ---------------------------------------------------------------- shared

    static JsonObject arrival(RecordStore store, RecordStore.Request request, String recId) {
        JsonObject arrival = store.findOne("receives", "recId", recId);
        if (arrival == null || !RecordStore.string(arrival.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("到店记录不存在");
        }
        return arrival;
    }

    /** A value of the shop's check-car settings. */
    static String setting(RecordStore store, RecordStore.Request request, String key) {
        JsonObject settings = store.findOne("checkcarSettings", "shopId", RecordStore.string(request.session.get("shopId")));
        if (settings == null || !settings.has(key)) {
            throw new RecordStore.Refused("门店未开通该功能");
        }
        return settings.get(key).getAsString();
    }

    /** The arrival's car and customer, from the car and customer records, as the check-car screens read them. */
    static JsonObject carInfo(RecordStore store, JsonObject arrival) {
        JsonObject car = WelcomeRules.car(store, arrival.get("carId"));
        JsonObject user = WelcomeRules.customer(store, arrival.get("userId"));
        car = car == null ? new JsonObject() : car;
        JsonObject info = new JsonObject();
        for (String key : new String[]{"carPlate", "plateNoRegion", "vehicle", "salesName", "totalMileage"}) {
            info.addProperty(key, RecordStore.string(car.get(key)));
        }
        info.addProperty("carType", RecordStore.string(car.get("vehicle")));
        info.addProperty("carBrandUrl", RecordStore.string(car.get("brandUrl")));
        info.addProperty("vehicleAndNian", (RecordStore.string(car.get("vehicle")) + " " + RecordStore.string(car.get("nian"))).trim());
        String tel = user == null ? "" : RecordStore.string(user.get("userTel"));
        info.addProperty("userName", user == null ? "" : RecordStore.string(user.get("userName")));
        info.addProperty("userTel", WelcomeRules.mask(tel));
        info.addProperty("encryptPhone", "enc-" + tel);
        return info;
    }

    private static JsonObject preCheckOf(RecordStore store, JsonObject arrival) {
        String recId = arrival.get("recId").getAsString();
        JsonObject check = store.findOne("preChecks", "recId", recId);
        if (check != null) {
            return check;
        }
        check = new JsonObject();
        check.addProperty("recId", recId);
        check.add("shopId", arrival.get("shopId"));
        check.addProperty("hasSubmitted", false);
        check.addProperty("customerRefuse", false);
        check.addProperty("checkRecordStatus", 0);
        JsonArray steps = new JsonArray();
        for (JsonObject template : store.collection("preCheckSteps")) {
            JsonObject step = template.deepCopy();
            step.addProperty("hasDone", step.get("doneOnArrival").getAsBoolean());
            steps.add(step);
        }
        check.add("steps", steps);
        store.insert("preChecks", check, "checkId");
        check.addProperty("checkId", check.get("checkId").getAsString());
        return check;
    }

    /** A module of the earlier pre-check screen. */
    private static JsonObject module(JsonElement stepId, String name, String type, boolean done, boolean canClick,
                                     String tips) {
        JsonObject module = new JsonObject();
        module.add("stepId", stepId);
        module.addProperty("stepDisplayName", name);
        module.addProperty("type", type);
        module.addProperty("hasDone", done);
        module.addProperty("canClick", canClick);
        module.addProperty("tips", canClick ? "" : tips);
        return module;
    }

    /** How many abnormal options are chosen in an item tree. */
    private static int abnormalCount(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return 0;
        }
        int count = 0;
        for (JsonElement o : array(element.getAsJsonObject().get("options"))) {
            JsonObject option = o.getAsJsonObject();
            boolean chosen = option.has("chosen") && option.get("chosen").getAsBoolean();
            count += chosen && array(option.get("resultWords")).contains(new JsonPrimitive("AbNormal")) ? 1 : 0;
        }
        for (JsonElement child : array(element.getAsJsonObject().get("children"))) {
            count += abnormalCount(child);
        }
        return count;
    }

    private static JsonObject preCheck(RecordStore store, String checkId) {
        JsonObject check = store.findOne("preChecks", "checkId", checkId);
        if (check == null) {
            throw new RecordStore.Refused("预检单不存在");
        }
        return check;
    }

    private static void refuseWhenClosed(JsonObject check) {
        if (check.get("hasSubmitted").getAsBoolean() || check.get("customerRefuse").getAsBoolean()) {
            throw new RecordStore.Refused("预检已完成，不能修改");
        }
    }

    private static JsonObject step(JsonObject check, String stepId) {
        for (JsonElement e : check.getAsJsonArray("steps")) {
            if (RecordStore.string(e.getAsJsonObject().get("stepId")).equals(stepId)) {
                return e.getAsJsonObject();
            }
        }
        throw new RecordStore.Refused("检查步骤不存在");
    }

    private static JsonObject findItem(JsonElement element, String sv) {
        if (element == null || !element.isJsonObject() || sv == null) {
            return null;
        }
        JsonObject item = element.getAsJsonObject();
        if (sv.equals(RecordStore.string(item.get("sv")))) {
            return item;
        }
        for (JsonElement child : array(item.get("children"))) {
            JsonObject found = findItem(child, sv);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The name of the first required item under the item that has no option chosen, or null. */
    private static String missingRequired(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonObject item = element.getAsJsonObject();
        if (item.has("required") && item.get("required").getAsBoolean() && array(item.get("options")).size() > 0) {
            boolean any = false;
            for (JsonElement o : array(item.get("options"))) {
                any |= o.getAsJsonObject().has("chosen") && o.getAsJsonObject().get("chosen").getAsBoolean();
            }
            if (!any) {
                return RecordStore.string(item.get("displayName"));
            }
        }
        for (JsonElement child : array(item.get("children"))) {
            String found = missingRequired(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shop's insurance companies for a pre-check's insurer item; a name typed in the search narrows them. */
    public static JsonElement insuranceCompanies(RecordStore store, RecordStore.Request request) {
        String name = request.param("insuranceCompanyName");
        JsonArray list = new JsonArray();
        for (JsonObject company : store.collection("insuranceCompanies")) {
            if (name == null || name.isEmpty() || RecordStore.string(company.get("insuranceCompanyName")).contains(name)) {
                list.add(company);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- car wash (job 17)

    /** The steps of a wash (order, pre-check, work, acceptance, settlement), each done, in progress or not started. */
    public static JsonElement washNodes(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        JsonObject answer = new JsonObject();
        answer.add("nodeList", wash.get("nodes"));
        answer.add("recordStatus", wash.get("recordStatus"));
        JsonObject current = currentNode(wash);
        answer.add("curNodeKey", current == null ? JsonNull.INSTANCE : current.get("nodeKey"));
        return answer;
    }

    /** Where a step stands; for the pre-check: checking, refused by the customer, or done (its report). */
    public static JsonElement washNodeStatus(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        JsonObject answer = new JsonObject();
        answer.add("nodeStatus", "YJ".equals(request.param("nodeKey")) ? wash.get("preCheckStatus") : JsonNull.INSTANCE);
        return answer;
    }

    /**
     * Finishes the step in progress and starts the next one: the work's clock starts with the work step and stops
     * when it is finished; a finished acceptance is the customer's.
     */
    public static JsonElement washNextStep(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        JsonObject current = currentNode(wash);
        if (current == null || !RecordStore.string(current.get("nodeKey")).equals(request.param("curNodeKey"))) {
            throw new RecordStore.Refused("该步骤已完成，请刷新后重试");
        }
        String key = request.param("curNodeKey");
        current.addProperty("active", 2);
        JsonObject next = null;
        for (JsonElement n : wash.getAsJsonArray("nodes")) {
            if (n.getAsJsonObject().get("order").getAsInt() == current.get("order").getAsInt() + 1) {
                next = n.getAsJsonObject();
            }
        }
        if ("YJ".equals(key) && "PRE_CHECK_CHECKING".equals(RecordStore.string(wash.get("preCheckStatus")))) {
            wash.addProperty("preCheckStatus", "PRE_CHECK_REPORT");
        } else if ("SG".equals(key)) {
            wash.addProperty("workEndTime", System.currentTimeMillis());
        }
        JsonObject answer = new JsonObject();
        if (next != null) {
            next.addProperty("active", 1);
            if ("SG".equals(RecordStore.string(next.get("nodeKey")))) {
                wash.addProperty("workStartTime", System.currentTimeMillis());
            }
            answer.add("nextNodeKey", next.get("nodeKey"));
        } else {
            wash.addProperty("recordStatus", "9Finished");
        }
        return answer;
    }

    /** The car's parts for the wash's pre-check, each normal or abnormal with its photos. */
    public static JsonElement washPreCheckDetail(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("displayName", "外观预检");
        answer.addProperty("showAnimation", false);
        answer.add("children", wash.get("preCheckItems"));
        return answer;
    }

    /** Keeps the option chosen and the photos of one part of the pre-check. */
    public static JsonElement washPreCheckSaveItem(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        if (!"PRE_CHECK_CHECKING".equals(RecordStore.string(wash.get("preCheckStatus")))) {
            throw new RecordStore.Refused("预检已结束，不能修改");
        }
        JsonObject item = null;
        for (JsonElement i : wash.getAsJsonArray("preCheckItems")) {
            if (RecordStore.string(i.getAsJsonObject().get("sv")).equals(request.param("itemSv"))) {
                item = i.getAsJsonObject();
            }
        }
        if (item == null) {
            throw new RecordStore.Refused("预检项不存在");
        }
        for (JsonElement o : item.getAsJsonArray("options")) {
            boolean pick = false;
            for (JsonElement c : array(request.params.get("chooseOptions"))) {
                pick |= RecordStore.string(c.getAsJsonObject().get("optionSv")).equals(RecordStore.string(o.getAsJsonObject().get("optionSv")));
            }
            o.getAsJsonObject().addProperty("chosen", pick);
        }
        item.add("imgs", array(request.params.get("images")).deepCopy());
        return new JsonObject();
    }

    /** The customer refuses the pre-check: it is kept as refused, and the wash moves on. */
    public static JsonElement washPreCheckRefuse(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        if (!"PRE_CHECK_CHECKING".equals(RecordStore.string(wash.get("preCheckStatus")))) {
            throw new RecordStore.Refused("预检已结束");
        }
        wash.addProperty("preCheckStatus", "PRE_CHECK_REFUSE");
        return new JsonObject();
    }

    /** The suggested and the spent work time (seconds), from the work step's start and end. */
    public static JsonElement washWorkTime(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        JsonObject answer = new JsonObject();
        answer.addProperty("suggestTime", wash.get("suggestMinutes").getAsLong() * 60);
        boolean started = wash.has("workStartTime") && !wash.get("workStartTime").isJsonNull();
        boolean ended = wash.has("workEndTime") && !wash.get("workEndTime").isJsonNull();
        long end = ended ? wash.get("workEndTime").getAsLong() : System.currentTimeMillis();
        answer.addProperty("totalTime", started ? (end - wash.get("workStartTime").getAsLong()) / 1000 : 0);
        answer.addProperty("workStatus", ended ? 2 : started ? 1 : 0);
        answer.addProperty("workProgressStatus", ended ? 1 : 0);
        return answer;
    }

    /** What the customer accepts: the wash's photos, waiting for the acceptance or accepted. */
    public static JsonElement washReceiptDetail(RecordStore store, RecordStore.Request request) {
        JsonObject wash = wash(store, request);
        int acceptance = 0;
        for (JsonElement n : wash.getAsJsonArray("nodes")) {
            if ("YS".equals(RecordStore.string(n.getAsJsonObject().get("nodeKey")))) {
                acceptance = n.getAsJsonObject().get("active").getAsInt();
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("title", wash.get("projectName"));
        answer.addProperty("status", acceptance == 2 ? 1 : 0);
        answer.addProperty("statusDesc", acceptance == 2 ? "客户已验收" : acceptance == 1 ? "待客户验收" : "施工未完成");
        answer.add("introduction", wash.get("receiptIntroduction"));
        answer.add("receiptProjectImgItemList", acceptance > 0 ? wash.get("receiptImages") : new JsonArray());
        return answer;
    }

    /** The wash of the request's service, or (when only the arrival is named, as the acceptance asks) the arrival's. */
    private static JsonObject wash(RecordStore store, RecordStore.Request request) {
        String serviceId = request.param("serviceId");
        JsonObject wash = serviceId == null || serviceId.isEmpty()
                ? store.findOne("carWashServices", "recId", request.param("recId"))
                : store.findOne("carWashServices", "serviceId", serviceId);
        if (wash == null || !RecordStore.string(wash.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))
                || !RecordStore.string(wash.get("recId")).equals(request.param("recId"))) {
            throw new RecordStore.Refused("服务单不存在");
        }
        return wash;
    }

    private static JsonObject currentNode(JsonObject wash) {
        for (JsonElement n : wash.getAsJsonArray("nodes")) {
            if (n.getAsJsonObject().get("active").getAsInt() == 1) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject button(int code, String name) {
        JsonObject button = new JsonObject();
        button.addProperty("code", code);
        button.addProperty("buttonName", name);
        return button;
    }

    static JsonArray array(JsonElement value) {
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
