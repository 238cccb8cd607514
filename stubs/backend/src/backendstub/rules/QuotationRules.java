/*
 * Part of the backend stand-in (see BackendServer): the rules of the quotation part that need code. A quotation
 * (offer sheet) keeps its product and service lines with prices in fen; its amounts are summed from the lines, its
 * state moves draft → saved → submitted → confirmed by the customer → ordered, and only a draft or saved one takes
 * changes; a confirmed one becomes an order of the order part's "orders" collection.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class QuotationRules {

    static final String SHEETS = "offerSheets";
    static final int DRAFT = 0;
    static final int SAVED = 2;
    static final int SUBMITTED = 5;
    static final int CONFIRMED = 6;
    static final int REFUSED = 7;
    static final int ORDERED = 100;

    private QuotationRules() {
    }

    /** The store's quotations, newest first, of one arrival record when receiveId is sent; one page. */
    public static JsonElement sheetList(RecordStore store, RecordStore.Request request) {
        String receiveId = request.param("receiveId");
        List<JsonObject> sheets = new ArrayList<>();
        for (JsonObject sheet : store.where(SHEETS, "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (receiveId == null || receiveId.equals(RecordStore.string(sheet.get("recordId")))) {
                sheets.add(0, sheet);
            }
        }
        int size = Math.max(1, PurchaseRules.parse(request.param("pageSize"), 20));
        int page = Math.max(1, PurchaseRules.parse(request.param("page"), 1));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < sheets.size() && i < page * size; i++) {
            JsonObject sheet = sheets.get(i);
            JsonObject row = new JsonObject();
            row.add("id", sheet.get("id"));
            row.add("offerSheetStatus", sheet.get("status"));
            row.addProperty("totalAmount", total(sheet, null));
            row.addProperty("createdTimeStr", format(sheet.get("createdTime").getAsLong()));
            row.add("createdUser", sheet.get("createdUser"));
            JsonArray orderIds = new JsonArray();
            if (sheet.has("orderNo")) {
                orderIds.add(RecordStore.string(sheet.get("orderNo")).replace("TH", ""));
            }
            row.add("orderIds", orderIds);
            row.add("items", names(sheet, "product"));
            row.add("services", names(sheet, "service"));
            results.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("total", sheets.size());
        return answer;
    }

    /** The knowledge tags of each asked project code or package type ("tableLine"), keyed by it; codes without tags are left out. */
    public static JsonElement tagDocs(RecordStore store, RecordStore.Request request) {
        JsonObject answer = new JsonObject();
        JsonElement asked = request.params.get("tableLine");
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement code : asked.getAsJsonArray()) {
                JsonArray tags = new JsonArray();
                for (JsonObject tag : store.where("knowledgeTags", "tag", RecordStore.string(code))) {
                    JsonObject shown = tag.deepCopy();
                    shown.remove("tag");
                    tags.add(shown);
                }
                if (tags.size() > 0) {
                    answer.add(RecordStore.string(code), tags);
                }
            }
        }
        return answer;
    }

    /** A new draft quotation for the customer's car; the answer is its id. */
    public static JsonElement createSheet(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = new JsonObject();
        sheet.add("shopId", request.session.get("shopId"));
        sheet.addProperty("recordId", request.param("recordId"));
        sheet.addProperty("userId", request.param("userId"));
        sheet.addProperty("carId", request.param("carId"));
        sheet.addProperty("installType", request.param("installType"));
        sheet.addProperty("status", DRAFT);
        sheet.addProperty("createdTime", System.currentTimeMillis());
        sheet.add("createdUser", request.session.get("name"));
        JsonObject car = store.findOne("quotationCars", "carId", request.param("carId"));
        if (car == null && store.findOne("cars", "carId", request.param("carId")) != null) {
            // A car of the arrival records: its brand is kept as "F - 丰田".
            car = store.findOne("cars", "carId", request.param("carId")).deepCopy();
            String brand = RecordStore.string(car.get("brand"));
            car.addProperty("carBrand", brand.substring(brand.indexOf(" - ") + (brand.contains(" - ") ? 3 : 0)));
        }
        sheet.add("carInfo", car == null ? new JsonObject() : car.deepCopy());
        sheet.add("lines", new JsonArray());
        store.insert(SHEETS, sheet, "id");
        // Products chosen before the quotation existed (the car's maintenance packages) come in with it.
        JsonObject chosen = request.params.has("offerSheetItems") && request.params.get("offerSheetItems").isJsonObject()
                ? request.params.getAsJsonObject("offerSheetItems") : new JsonObject();
        for (JsonElement e : PurchaseRules.array(chosen, "offerSheetProducts")) {
            addLine(store, sheet, "product", e.getAsJsonObject(), Math.max(1, PurchaseRules.parse(RecordStore.string(e.getAsJsonObject().get("num")), 1)));
        }
        sheet.addProperty("offerOrderNo", "BJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + sheet.get("id").getAsString());
        return sheet.get("id");
    }

    /** A quotation as the detail screen reads it: lines and amounts in fen, the state's name and buttons. */
    public static JsonElement sheetDetail(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, firstParam(request, "offerSheetId", "offerOrderId"));
        int status = sheet.get("status").getAsInt();
        JsonObject detail = new JsonObject();
        detail.add("offerOrderId", sheet.get("id"));
        detail.add("offerOrderNo", sheet.get("offerOrderNo"));
        detail.addProperty("status", status);
        detail.addProperty("statusName", statusName(status));
        detail.addProperty("readOnly", status != DRAFT && status != SAVED);
        detail.add("userId", sheet.get("userId"));
        detail.add("recordId", sheet.get("recordId"));
        detail.add("createdTime", sheet.get("createdTime"));
        detail.addProperty("validDate", sheet.get("createdTime").getAsLong() + 7L * 24 * 3600 * 1000);
        detail.add("createdUser", sheet.get("createdUser"));
        detail.add("carInfo", sheet.get("carInfo"));
        detail.add("installType", sheet.get("installType"));
        detail.add("confirmTime", sheet.get("confirmTime"));
        detail.addProperty("customerOfferOrderUrl", "https://quote.example/offer-sheet/" + sheet.get("offerOrderNo").getAsString());
        JsonArray products = lines(sheet, "product", false);
        JsonArray services = lines(sheet, "service", false);
        detail.add("productList", products);
        detail.add("serviceList", services);
        detail.addProperty("productAmount", total(sheet, "product"));
        detail.addProperty("serviceAmount", total(sheet, "service"));
        detail.addProperty("totalAmount", total(sheet, null));
        detail.addProperty("promotionMoney", 0);
        detail.add("refuseReason", sheet.get("refuseReason"));
        if (sheet.has("orderNo")) {
            JsonArray orders = new JsonArray();
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", RecordStore.string(sheet.get("orderNo")));
            order.addProperty("orderId", RecordStore.string(sheet.get("orderNo")).replace("TH", ""));
            orders.add(order);
            detail.add("orderIds", orders);
        }
        detail.add("buttonList", buttons(store, sheet));
        // The arrival's check findings: to be solved while the quotation is open, left for next time once it is not.
        detail.add(isEditable(sheet) ? "secondCheckErrorItems" : "nextSuggestItems", checkErrorItems(store, sheet));
        return detail;
    }

    /** Links lines to the arrival's check findings ("a;b" of their serial numbers) while the quotation is open. */
    public static JsonElement connectException(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = editable(store, request, request.param("id"));
        java.util.Set<String> serials = new java.util.HashSet<>();
        checkErrorItems(store, sheet).forEach(e -> serials.add(RecordStore.string(e.getAsJsonObject().get("serialNumber"))));
        synchronized (store) {
            for (JsonElement e : PurchaseRules.array(request.params, "items")) {
                JsonObject item = e.getAsJsonObject();
                String linked = RecordStore.string(item.get("exceptionItemId"));
                for (String serial : linked == null ? new String[0] : linked.split(";")) {
                    if (!serial.isEmpty() && !serials.contains(serial)) {
                        throw new RecordStore.Refused("该车检结果中没有这个异常项");
                    }
                }
                lineById(sheet, RecordStore.string(item.get("offerOrderItemId"))).addProperty("exceptionItemId", linked == null ? "" : linked);
            }
        }
        return new JsonPrimitive("true");
    }

    /**
     * The abnormal items of the arrival's online check not repaired yet; once the quotation is not open, only those
     * no line solves. A finding's option holds the option chosen and, as its explanation, the remark its self check
     * wrote (none yet: none).
     */
    private static JsonArray checkErrorItems(RecordStore store, JsonObject sheet) {
        JsonArray items = new JsonArray();
        JsonObject check = store.findOne("onlineChecks", "recId", RecordStore.string(sheet.get("recordId")));
        if (check == null) {
            return items;
        }
        java.util.Set<String> solved = new java.util.HashSet<>();
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            String linked = RecordStore.string(l.getAsJsonObject().get("exceptionItemId"));
            solved.addAll(java.util.Arrays.asList(linked == null ? new String[0] : linked.split(";")));
        }
        for (JsonElement e : PurchaseRules.array(check, "abnormalItems")) {
            JsonObject abnormal = e.getAsJsonObject();
            boolean repaired = false;
            for (JsonElement o : PurchaseRules.array(abnormal, "checkOptions")) {
                repaired |= o.getAsJsonObject().get("value").getAsInt() == 2 && o.getAsJsonObject().get("selected").getAsBoolean();
            }
            String serial = RecordStore.string(abnormal.get("itemId"));
            if (repaired || !isEditable(sheet) && solved.contains(serial)) {
                continue;
            }
            JsonObject option = new JsonObject();
            option.add("serialNumber", abnormal.get("errorOptionSv"));
            option.add("optionContent", abnormal.get("errorOptionName"));
            option.add("errorExplanation", abnormal.get("repairDesc"));
            option.addProperty("resultWord", "Urgency");
            option.add("images", abnormal.get("resourceUrls"));
            JsonArray options = new JsonArray();
            options.add(option);
            JsonObject item = new JsonObject();
            item.addProperty("serialNumber", serial);
            item.add("displayName", abnormal.get("itemName"));
            item.addProperty("resultWord", "Urgency");
            item.add("offerOrderId", sheet.get("id"));
            item.add("options", options);
            items.add(item);
        }
        return items;
    }

    /** The same quotation for the older screens: amounts in yuan, lines in the older field names. */
    public static JsonElement sheetDetailInYuan(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, request.param("offerSheetId"));
        int status = sheet.get("status").getAsInt();
        JsonObject detail = new JsonObject();
        detail.add("offerSheetId", sheet.get("id"));
        detail.add("offerSheetNo", sheet.get("offerOrderNo"));
        detail.addProperty("offerSheetStatus", status);
        detail.addProperty("statusName", statusName(status));
        detail.add("userId", sheet.get("userId"));
        detail.add("recordId", sheet.get("recordId"));
        detail.addProperty("createdTime", format(sheet.get("createdTime").getAsLong()));
        detail.add("createdUser", sheet.get("createdUser"));
        detail.add("carInfo", sheet.get("carInfo"));
        detail.add("productList", lines(sheet, "product", true));
        detail.add("serviceList", lines(sheet, "service", true));
        detail.addProperty("productAmount", yuan(total(sheet, "product")));
        detail.addProperty("serviceAmount", yuan(total(sheet, "service")));
        detail.addProperty("totalAmount", yuan(total(sheet, null)));
        detail.addProperty("promotionMoney", 0);
        // No coupon is applied to a quotation here: null, which the detail reads as "query the customer's coupons".
        detail.add("coupons", JsonNull.INSTANCE);
        return detail;
    }

    /** Products and services of the catalogue found by name or code, one page. */
    public static JsonElement searchProducts(RecordStore store, RecordStore.Request request) {
        String keyword = firstParam(request, "keyword", "keywords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : store.collection("quotationCatalog")) {
            if (PurchaseRules.isEmpty(keyword) || RecordStore.string(item.get("name")).contains(keyword)
                    || RecordStore.string(item.get("pid")).contains(keyword)) {
                found.add(item);
            }
        }
        int size = Math.max(1, PurchaseRules.parse(request.param("pageSize"), 20));
        int page = Math.max(1, PurchaseRules.parse(firstParam(request, "page", "pageIndex"), 1));
        JsonArray results = RecordStore.toArray(found.subList(Math.min(found.size(), (page - 1) * size),
                Math.min(found.size(), page * size)));
        JsonObject answer = new JsonObject();
        answer.addProperty("total", found.size());
        answer.addProperty("totalCount", found.size());
        answer.add("results", results);
        answer.add("selectProductList", results);
        return answer;
    }

    /**
     * The price of a product at the count asked (productList's pid and num): its store price as the original, and
     * its activity's price while the count stays within the activity's limit (priceType 13, with the limit's tip);
     * beyond it, the store price alone.
     */
    public static JsonElement activityPrices(RecordStore store, RecordStore.Request request) {
        JsonArray prices = new JsonArray();
        for (JsonElement e : PurchaseRules.array(request.params, "productList")) {
            JsonObject asked = e.getAsJsonObject();
            JsonObject item = store.findOne("quotationCatalog", "pid", RecordStore.string(asked.get("pid")));
            if (item == null) {
                throw new RecordStore.Refused("商品不存在");
            }
            int num = PurchaseRules.parse(RecordStore.string(asked.get("num")), 1);
            JsonObject price = new JsonObject();
            price.addProperty("originalPrice", item.get("price").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
            JsonObject activity = item.has("activity") ? item.getAsJsonObject("activity") : null;
            if (activity != null) {
                int limit = activity.get("limit").getAsInt();
                price.addProperty("productLimit", limit);
                price.addProperty("productLimitTip", "活动价每单限购" + limit + "件");
                if (num <= limit) {
                    price.add("activityPrice", activity.get("price"));
                    price.addProperty("priceType", "13");
                }
            }
            prices.add(price);
        }
        return prices;
    }

    /**
     * The customers with the mobile number asked (userTel), each with their cars, tags and rights and the newest
     * open arrival of theirs at this store; none for a number no customer has.
     */
    public static JsonElement usersByMobile(RecordStore store, RecordStore.Request request) {
        JsonArray users = new JsonArray();
        for (JsonObject user : store.where("customers", "userTel", request.param("userTel"))) {
            String userId = RecordStore.string(user.get("userId"));
            JsonObject detail = new JsonObject();
            detail.add("userId", user.get("userId"));
            detail.add("userName", user.get("userName"));
            detail.add("mobile", user.get("userTel"));
            detail.add("userTag", user.has("userTag") ? user.get("userTag") : new JsonArray());
            detail.add("vehicles", RecordStore.toArray(store.where("cars", "userId", userId)));
            detail.add("userPermission", ReceptionRules.userPermission(store, user.get("userId")));
            long nearest = 0;
            for (JsonObject arrival : store.where("receives", "userId", userId)) {
                String status = RecordStore.string(arrival.get("status"));
                if (RecordStore.string(arrival.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))
                        && !arrival.has("onsite") && !status.equals("9Finished") && !status.equals("3Closed")) {
                    nearest = Math.max(nearest, arrival.get("recId").getAsLong());
                }
            }
            detail.addProperty("nearestRecId", nearest);
            users.add(detail);
        }
        return users;
    }

    /** The install services a product takes on this car: those its catalogue entry names. */
    public static JsonElement installServices(RecordStore store, RecordStore.Request request) {
        JsonArray adapterServices = new JsonArray();
        JsonElement products = request.params.get("productInfoList");
        for (JsonElement p : products == null || !products.isJsonArray() ? new JsonArray() : products.getAsJsonArray()) {
            JsonObject product = p.getAsJsonObject();
            JsonObject item = store.findOne("quotationCatalog", "pid", RecordStore.string(product.get("skuId")));
            if (item == null || !item.has("installServices")) {
                continue;
            }
            JsonObject service = new JsonObject();
            service.add("skuId", product.get("skuId"));
            service.add("skuName", product.get("skuName"));
            service.add("num", product.get("num"));
            service.addProperty("singleChoice", true);
            service.addProperty("uniqueId", RecordStore.string(product.get("skuId")));
            service.add("serviceInfoList", item.get("installServices"));
            adapterServices.add(service);
        }
        JsonObject answer = new JsonObject();
        answer.add("adapterServices", adapterServices);
        return answer;
    }

    /**
     * The arrival's open check findings each posted product is named for (the finding's item in the product's name);
     * products without any are left out.
     */
    public static JsonElement fitExceptions(RecordStore store, RecordStore.Request request) {
        // The findings as a new quotation of the arrival would show them.
        JsonObject arrival = new JsonObject();
        arrival.addProperty("recordId", request.param("receiveId"));
        arrival.addProperty("status", DRAFT);
        arrival.add("lines", new JsonArray());
        JsonArray findings = checkErrorItems(store, arrival);
        JsonArray answer = new JsonArray();
        JsonElement skus = request.params.get("skus");
        for (JsonElement s : skus == null || !skus.isJsonArray() ? new JsonArray() : skus.getAsJsonArray()) {
            JsonObject sku = s.getAsJsonObject();
            JsonArray named = new JsonArray();
            for (JsonElement f : findings) {
                if (RecordStore.string(sku.get("skuName")).contains(RecordStore.string(f.getAsJsonObject().get("displayName")))) {
                    named.add(f);
                }
            }
            if (!named.isEmpty()) {
                JsonObject product = sku.deepCopy();
                product.add("abnormalItems", named);
                answer.add(product);
            }
        }
        return answer;
    }

    /** Adds the posted products and services to an editable quotation; a product already on it gains quantity. */
    public static JsonElement addLines(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = editable(store, request, request.param("offerSheetId"));
        JsonElement items = request.params.get("offerSheetItems");
        JsonObject posted = items == null || items.isJsonNull() ? new JsonObject()
                : items.isJsonObject() ? items.getAsJsonObject() : JsonParser.parseString(items.getAsString()).getAsJsonObject();
        int added = 0;
        synchronized (store) {
            for (String kind : new String[]{"product", "service"}) {
                JsonArray lines = PurchaseRules.array(posted, "product".equals(kind) ? "offerSheetProducts" : "offerSheetServices");
                for (JsonElement l : lines) {
                    JsonObject line = l.getAsJsonObject();
                    int num = Math.max(1, PurchaseRules.parse(RecordStore.string(line.get("num")), 1));
                    JsonObject existing = line(sheet, RecordStore.string(line.get("pid")), kind);
                    if (existing != null && "product".equals(kind)) {
                        existing.addProperty("num", existing.get("num").getAsInt() + num);
                    } else {
                        addLine(store, sheet, kind, line, num);
                    }
                    installService(store, sheet, line);
                    added++;
                }
            }
        }
        if (added == 0) {
            throw new RecordStore.Refused("请选择要添加的商品或服务");
        }
        return new JsonPrimitive("true");
    }

    /** A line's quantity and price; the sheet's amounts follow. */
    public static JsonElement updateLine(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = editable(store, request, request.param("offerSheetId"));
        JsonObject line = lineById(sheet, request.param("id"));
        int num = PurchaseRules.parse(request.param("num"), 0);
        if (num < 1) {
            throw new RecordStore.Refused("数量至少为1");
        }
        synchronized (store) {
            line.addProperty("num", num);
            if (!PurchaseRules.isEmpty(request.param("price"))) {
                line.addProperty("price", fen(PurchaseRules.money(request.param("price"), "请输入正确的金额")));
            }
            if (!PurchaseRules.isEmpty(request.param("cost"))) {
                line.addProperty("cost", fen(PurchaseRules.money(request.param("cost"), "请输入正确的成本")));
            }
        }
        return new JsonPrimitive("true");
    }

    public static JsonElement deleteLine(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = editable(store, request, request.param("offerSheetId"));
        JsonObject line = lineById(sheet, request.param("id"));
        synchronized (store) {
            sheet.getAsJsonArray("lines").remove(line);
        }
        return new JsonPrimitive("true");
    }

    /**
     * What the quotation's edit popup may change: the price and quantity of a line that is still editable, its price
     * only where the catalogue lets the store set it (a product on an activity keeps the activity's price).
     */
    public static JsonElement lineModifiable(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, request.param("offerSheetId"));
        boolean editable = isEditable(sheet);
        String pid = null;
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            if (RecordStore.string(l.getAsJsonObject().get("id")).equals(request.param("id"))) {
                pid = RecordStore.string(l.getAsJsonObject().get("pid"));
            }
        }
        JsonElement newItem = request.params.get("newItem");
        if (pid == null && newItem != null && newItem.isJsonObject()) {
            pid = RecordStore.string(newItem.getAsJsonObject().get("skuId"));
        }
        JsonObject item = pid == null ? null : store.findOne("quotationCatalog", "pid", pid);
        boolean priced = item != null && item.has("modifyPrice") && !item.get("modifyPrice").getAsBoolean();
        JsonObject answer = new JsonObject();
        answer.addProperty("modifyPrice", editable && !priced);
        answer.addProperty("modifyNum", editable);
        answer.addProperty("modifyCost", false);
        answer.addProperty("maxNum", 0);
        answer.addProperty("onSale", item != null && item.has("onSale") && item.get("onSale").getAsBoolean());
        JsonArray buttons = new JsonArray();
        buttons.add(button("CANCEL", "取消", false));
        if (editable) {
            buttons.add(button(PurchaseRules.isEmpty(request.param("id")) ? "CONFIRM_ADD" : "CONFIRM", "确定", true));
        }
        answer.add("buttonList", buttons);
        return answer;
    }

    public static JsonElement save(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = editable(store, request, request.param("offerSheetId"));
        sheet.addProperty("status", SAVED);
        return new JsonPrimitive(true);
    }

    /** Submits an editable quotation that has lines: it waits for the customer. */
    public static JsonElement submit(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = editable(store, request, request.param("offerSheetId"));
        if (sheet.getAsJsonArray("lines").isEmpty()) {
            throw new RecordStore.Refused("请先添加商品或服务");
        }
        sheet.addProperty("status", SUBMITTED);
        sheet.addProperty("submittedBefore", true);
        return new JsonPrimitive(true);
    }

    /** 复制: a new draft of the same arrival with the quotation's lines, unless the arrival already has one being edited. */
    public static JsonElement copy(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, request.param("offerSheetId"));
        for (JsonObject other : store.where(SHEETS, "recordId", RecordStore.string(sheet.get("recordId")))) {
            if (isEditable(other) && RecordStore.string(other.get("shopId")).equals(RecordStore.string(sheet.get("shopId")))) {
                throw new RecordStore.Refused("该接车单已有未提交的报价单" + RecordStore.string(other.get("offerOrderNo")) + "，请先提交或删除");
            }
        }
        JsonObject copy = new JsonObject();
        for (String field : new String[]{"shopId", "recordId", "userId", "carId", "installType", "carInfo"}) {
            copy.add(field, sheet.get(field) == null ? JsonNull.INSTANCE : sheet.get(field).deepCopy());
        }
        copy.addProperty("status", DRAFT);
        copy.addProperty("createdTime", System.currentTimeMillis());
        copy.add("createdUser", request.session.get("name"));
        copy.add("lines", new JsonArray());
        store.insert(SHEETS, copy, "id");
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject posted = new JsonObject();
            posted.add("pid", line.get("pid"));
            posted.add("productName", line.get("productName"));
            posted.addProperty("price", yuan(line.get("price").getAsLong()));
            addLine(store, copy, RecordStore.string(line.get("kind")), posted, line.get("num").getAsInt());
        }
        copy.addProperty("offerOrderNo", "BJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + copy.get("id").getAsString());
        copy.add("copiedFrom", sheet.get("offerOrderNo"));
        JsonObject answer = new JsonObject();
        answer.add("newOfferSheetId", copy.get("id"));
        return answer;
    }

    /** 重新编辑: a quotation waiting for or refused by its customer is taken back to be edited (then 重新提交). */
    public static JsonElement reEdit(RecordStore store, RecordStore.Request request) {
        // The app puts the id into the path before "/reEdit": the string's path ends in "?offerSheetId=".
        String id = RecordStore.string(request.params.get("offerSheetId")).replace("/reEdit", "");
        JsonObject sheet = sheet(store, request, id);
        int status = sheet.get("status").getAsInt();
        if (status != SUBMITTED && status != REFUSED) {
            throw new RecordStore.Refused("报价单" + statusName(status) + "，不能重新编辑");
        }
        sheet.addProperty("status", SAVED);
        sheet.remove("refuseReason");
        return new JsonPrimitive(true);
    }

    /** 快捷上检: the arrival's checked items the quotation holds go to the online check; the answer opens the arrival's check. */
    public static JsonElement quickCheck(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = editable(store, request, request.param("offerSheetId"));
        JsonArray pids = new JsonArray();
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            pids.add(l.getAsJsonObject().get("pid"));
        }
        if (pids.isEmpty()) {
            throw new RecordStore.Refused("请先添加商品或服务");
        }
        sheet.addProperty("checkSent", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("checkId", RecordStore.string(sheet.get("recordId")));
        answer.add("servicePidList", pids);
        answer.addProperty("grayRelease", false);
        return answer;
    }

    /**
     * Before 配件采购: the quotation's products whose purchase offer is gone (one taken from an inquiry: its offer line
     * no longer among its inquiry's offers; any other: no longer in the catalogue), or none.
     */
    public static JsonElement enquiryInvalid(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, request.param("offerSheetId"));
        JsonArray gone = new JsonArray();
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            boolean offered = line.has("sourceItemRelationId")
                    ? offerLine(store, RecordStore.string(line.get("sourceRelationId")), RecordStore.string(line.get("sourceItemRelationId")))
                    : store.findOne("quotationCatalog", "pid", RecordStore.string(line.get("pid"))) != null;
            if ("product".equals(RecordStore.string(line.get("kind"))) && !offered) {
                gone.add(line.get("productName"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("productList", gone.isEmpty() ? JsonNull.INSTANCE : gone);
        return answer;
    }

    /** Whether the store's inquiry still holds the offer line (by the inquiry's number and the line's id). */
    private static boolean offerLine(RecordStore store, String inquiryNo, String itemId) {
        JsonObject inquiry = store.findOne("qplInquiries", "inquiryNo", inquiryNo);
        for (JsonElement quote : inquiry == null ? new JsonArray() : PurchaseRules.array(inquiry, "quotes")) {
            for (JsonElement item : PurchaseRules.array(quote.getAsJsonObject(), "quoteItemList")) {
                if (RecordStore.string(item.getAsJsonObject().get("id")).equals(itemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static JsonElement delete(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, request.param("offerSheetId"));
        int status = sheet.get("status").getAsInt();
        if (status == SUBMITTED || status == CONFIRMED || status == ORDERED) {
            throw new RecordStore.Refused("报价单已提交，不能删除");
        }
        synchronized (store) {
            store.collection(SHEETS).remove(sheet);
        }
        return new JsonPrimitive(true);
    }

    /** Before submitting: the items the arrival's check found that the quotation does not hold yet. */
    public static JsonElement checkItems(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, request.param("offerSheetId"));
        List<String> missing = new ArrayList<>();
        for (JsonObject item : store.where("receiveCheckItems", "recId", request.param("recId"))) {
            if (line(sheet, RecordStore.string(item.get("pid")), "product") == null
                    && line(sheet, RecordStore.string(item.get("pid")), "service") == null) {
                missing.add(RecordStore.string(item.get("name")));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("missing", !missing.isEmpty());
        answer.addProperty("checkTips", missing.isEmpty() ? "" : "检查发现的项目未报价：" + String.join("、", missing));
        return answer;
    }

    /** The ways a submitted quotation can reach its customer. */
    public static JsonElement confirmWays(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, request.param("offerSheetId"));
        if (sheet.get("status").getAsInt() != SUBMITTED) {
            throw new RecordStore.Refused("报价单提交后才能发起客户确认");
        }
        JsonArray types = new JsonArray();
        types.add(pushType(2, "客户当面签字确认"));
        types.add(pushType(3, "通过短信发送客户"));
        types.add(pushType(4, "客户扫码确认"));
        JsonObject answer = new JsonObject();
        answer.add("pushTypes", types);
        answer.add("confirmTypes", types);
        answer.add("tips", new JsonArray());
        return answer;
    }

    /** Sends a submitted quotation to its customer's phone (SMS or mini program); the push is kept. */
    public static JsonElement pushToCustomer(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, firstParam(request, "offerSheetId", "quoteSheetId"));
        if (sheet.get("status").getAsInt() != SUBMITTED) {
            throw new RecordStore.Refused("报价单提交后才能发送给客户");
        }
        String mobile = RecordStore.string(sheet.getAsJsonObject("carInfo").get("userTel"));
        if (mobile.isEmpty()) {
            throw new RecordStore.Refused("客户没有手机号，无法发送");
        }
        JsonObject push = new JsonObject();
        push.add("offerSheetId", sheet.get("id"));
        push.addProperty("pushType", firstParam(request, "pushType", "confirmTypes"));
        push.addProperty("mobile", mobile);
        push.addProperty("time", System.currentTimeMillis());
        store.insert("quotationPushes", push, "id");
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("mobile", mobile);
        return answer;
    }

    /** What the customer signs: the submitted quotations of the same arrival as this one. */
    public static JsonElement signList(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = sheet(store, request, request.param("offerSheetId"));
        JsonArray batch = new JsonArray();
        long total = 0;
        for (JsonObject other : store.where(SHEETS, "shopId", RecordStore.string(request.session.get("shopId")))) {
            boolean same = other == sheet || (!RecordStore.string(sheet.get("recordId")).isEmpty()
                    && RecordStore.string(sheet.get("recordId")).equals(RecordStore.string(other.get("recordId"))));
            if (same && other.get("status").getAsInt() == SUBMITTED) {
                JsonObject item = new JsonObject();
                item.addProperty("offerSheetId", RecordStore.string(other.get("id")));
                item.addProperty("quoteSheetId", RecordStore.string(other.get("id")));
                List<String> names = new ArrayList<>();
                for (JsonElement l : other.getAsJsonArray("lines")) {
                    names.add(RecordStore.string(l.getAsJsonObject().get("productName")));
                }
                item.addProperty("productDescribe", String.join("、", names));
                item.addProperty("submitTime", format(other.get("createdTime").getAsLong()));
                item.addProperty("price", yuan(total(other, null)));
                item.addProperty("selected", true);
                batch.add(item);
                total += total(other, null);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalNum", batch.size());
        answer.addProperty("totalPrice", yuan(total));
        answer.add("batchSignList", batch);
        answer.addProperty("needDelegate", false);
        answer.addProperty("confirmOfferTips", "客户签字后，报价单即生效");
        return answer;
    }

    /** Whether the customer may sign now: every quotation to sign must be submitted. */
    public static JsonElement signTips(RecordStore store, RecordStore.Request request) {
        boolean ready = true;
        for (JsonElement id : PurchaseRules.array(request.params, "quoteSheetIds")) {
            ready &= sheet(store, request, RecordStore.string(id)).get("status").getAsInt() == SUBMITTED;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("canConfirm", ready);
        answer.addProperty("title", "提示");
        answer.addProperty("content", ready ? "" : "报价单尚未提交，客户不能签字");
        return answer;
    }

    /** The customer signs submitted quotations (one, or a batch under offerSheetIds): they are confirmed. */
    public static JsonElement customerSign(RecordStore store, RecordStore.Request request) {
        String signUrl = firstParam(request, "signUrl", "signImage");
        if (PurchaseRules.isEmpty(signUrl)) {
            throw new RecordStore.Refused("请客户签字");
        }
        List<String> ids = new ArrayList<>();
        JsonElement batch = request.params.get("offerSheetIds");
        if (batch != null && batch.isJsonArray()) {
            for (JsonElement id : batch.getAsJsonArray()) {
                ids.add(RecordStore.string(id));
            }
        } else {
            ids.add(firstParam(request, "offerSheetId", "quoteSheetId"));
        }
        List<JsonObject> sheets = new ArrayList<>();
        for (String id : ids) {
            JsonObject sheet = sheet(store, request, id);
            if (sheet.get("status").getAsInt() != SUBMITTED) {
                throw new RecordStore.Refused("报价单当前状态不能确认");
            }
            sheets.add(sheet);
        }
        for (JsonObject sheet : sheets) {
            sheet.addProperty("status", CONFIRMED);
            sheet.addProperty("confirmTime", System.currentTimeMillis());
            sheet.addProperty("signUrl", signUrl);
        }
        return new JsonPrimitive(true);
    }

    /** Before a confirmed quotation becomes an order: its products the store holds fewer of than quoted want a purchase. */
    public static JsonElement checkToOrder(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = confirmed(store, request, request.param("offerSheetId"));
        JsonArray purchases = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : sheet.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = store.findOne("quotationCatalog", "pid", RecordStore.string(line.get("pid")));
            int stock = item == null || !item.has("shopStockNum") ? 0 : item.get("shopStockNum").getAsInt();
            if ("product".equals(RecordStore.string(line.get("kind"))) && line.get("num").getAsInt() > stock) {
                JsonObject purchase = new JsonObject();
                purchase.add("pid", line.get("pid"));
                purchase.add("productName", line.get("productName"));
                purchase.addProperty("num", line.get("num").getAsInt() - stock);
                purchases.add(purchase);
                names.add(RecordStore.string(line.get("productName")) + "（库存" + stock + "）");
            }
        }
        JsonObject answer = new JsonObject();
        // A shortage asks for a purchase first; the confirmed quotation may still become an order.
        answer.addProperty("canCreateOrder", true);
        answer.addProperty("msg", names.isEmpty() ? null : "门店库存不足：" + String.join("、", names));
        answer.add("needCreatePurchaseItems", purchases.isEmpty() ? JsonNull.INSTANCE : purchases);
        return answer;
    }

    /** A confirmed quotation becomes an order of the store (its lines the order's items, to install); the answer is its number. */
    public static JsonElement createOrder(RecordStore store, RecordStore.Request request) {
        JsonObject sheet = confirmed(store, request, request.param("objectId"));
        JsonObject car = sheet.getAsJsonObject("carInfo");
        JsonObject known = store.findOne("customers", "userId", RecordStore.string(sheet.get("userId")));
        JsonObject customer = new JsonObject();
        customer.add("userId", sheet.get("userId"));
        customer.addProperty("userName", known == null ? "" : RecordStore.string(known.get("userName")));
        customer.addProperty("userTel", car.has("userTel") ? RecordStore.string(car.get("userTel"))
                : known == null ? "" : RecordStore.string(known.get("userTel")));
        customer.add("carPlate", car.get("carPlate"));
        customer.addProperty("vehicle", (RecordStore.string(car.get("carBrand")) + " " + RecordStore.string(car.get("vehicle"))).trim());
        JsonArray items = new JsonArray();
        for (JsonElement e : sheet.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            boolean service = "service".equals(RecordStore.string(line.get("kind")));
            JsonObject product = store.findOne("quotationCatalog", "pid", RecordStore.string(line.get("pid")));
            JsonObject item = new JsonObject();
            item.addProperty("orderItemId", String.valueOf(items.size() + 1));
            item.add("skuId", line.get("pid"));
            item.add("name", line.get("productName"));
            item.addProperty("category", service ? "Service" : product == null ? "" : RecordStore.string(product.get("category")));
            item.add("price", line.get("price"));
            item.add("num", line.get("num"));
            item.addProperty("isService", service);
            items.add(item);
        }
        JsonObject order = insertOrder(store, request, sheet.get("recordId"), customer, items);
        order.add("offerSheetId", sheet.get("id"));
        sheet.addProperty("status", ORDERED);
        sheet.add("orderNo", order.get("orderNo"));
        return order.get("orderNo");
    }

    /** An order of the store in the order part's plain form, to install; it gets its id and its number TH+id. */
    private static JsonObject insertOrder(RecordStore store, RecordStore.Request request, JsonElement recId, JsonObject customer, JsonArray items) {
        JsonObject order = new JsonObject();
        order.add("shopId", request.session.get("shopId"));
        order.addProperty("state", "toInstall");
        order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.add("recId", recId);
        order.add("customer", customer);
        order.add("items", items);
        store.insert("orders", order, "orderId");
        order.addProperty("orderId", RecordStore.string(order.get("orderId")));
        order.addProperty("orderNo", "TH" + order.get("orderId").getAsString());
        return order;
    }

    /** The arrival's car (welcome part's receives and cars), or an empty object. */
    private static JsonObject arrivalCar(RecordStore store, String recId) {
        JsonObject receive = store.findOne("receives", "recId", recId);
        JsonObject car = receive == null ? null : store.findOne("cars", "carId", RecordStore.string(receive.get("carId")));
        return car == null ? new JsonObject() : car;
    }

    /** Before the car fit's order is created: the name and plate to confirm first when the customer or the arrival's car lacks them. */
    public static JsonElement beforeFitOrder(RecordStore store, RecordStore.Request request) {
        String plate = RecordStore.string(arrivalCar(store, request.param("recId")).get("carPlate"));
        String name = request.param("userName");
        JsonObject answer = new JsonObject();
        answer.addProperty("needConfirm", PurchaseRules.isEmpty(name) || PurchaseRules.isEmpty(plate));
        answer.addProperty("userName", name);
        answer.addProperty("carPlateNumber", plate);
        return answer;
    }

    /** The car fit's order: the chosen products at the catalogue's price and the chosen counts; the answer is its number. */
    public static JsonElement createFitOrder(RecordStore store, RecordStore.Request request) {
        JsonArray lines = request.params.has("orderList") && request.params.get("orderList").isJsonArray()
                ? request.params.getAsJsonArray("orderList") : new JsonArray();
        if (lines.size() == 0) {
            throw new RecordStore.Refused("请选择商品");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = store.findOne("quotationCatalog", "pid", RecordStore.string(line.get("pid")));
            product = product != null ? product : OrderRules.washCatalogProduct(store, request, RecordStore.string(line.get("pid")));
            int num = PurchaseRules.isEmpty(RecordStore.string(line.get("num"))) ? 0 : Integer.parseInt(RecordStore.string(line.get("num")));
            if (product == null || num < 1) {
                throw new RecordStore.Refused("商品不存在或数量有误：" + RecordStore.string(line.get("name")));
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderItemId", String.valueOf(items.size() + 1));
            item.add("skuId", product.get("pid"));
            item.add("name", product.get("name"));
            item.add("category", product.get("category"));
            item.addProperty("price", fen(product.get("price").getAsBigDecimal()));
            item.addProperty("num", num);
            item.addProperty("isService", false);
            items.add(item);
        }
        String recId = request.param("recId");
        JsonObject car = arrivalCar(store, recId);
        JsonObject customer = new JsonObject();
        customer.addProperty("userId", request.param("userId"));
        customer.addProperty("userName", request.param("userName"));
        customer.addProperty("userTel", request.param("userTel"));
        customer.addProperty("carPlate", PurchaseRules.isEmpty(request.param("carPlateNumber"))
                ? RecordStore.string(car.get("carPlate")) : request.param("carPlateNumber"));
        customer.addProperty("vehicle", RecordStore.string(car.get("vehicle")));
        JsonObject order = insertOrder(store, request, PurchaseRules.isEmpty(recId) ? JsonNull.INSTANCE : new JsonPrimitive(recId), customer, items);
        OrderRules.washOrderCreated(store, request, order);
        // The customer's orders (welcome part), where the confirm screen then binds the order to the arrival.
        long sum = 0;
        int count = 0;
        for (JsonElement e : items) {
            sum += e.getAsJsonObject().get("price").getAsLong() * e.getAsJsonObject().get("num").getAsInt();
            count += e.getAsJsonObject().get("num").getAsInt();
        }
        JsonObject customerOrder = new JsonObject();
        customerOrder.add("orderId", order.get("orderNo"));
        customerOrder.add("orderNo", order.get("orderNo"));
        customerOrder.add("shopId", request.session.get("shopId"));
        customerOrder.add("userId", customer.get("userId"));
        customerOrder.add("carId", car.get("carId"));
        customerOrder.addProperty("orderType", request.param("orderType"));
        customerOrder.addProperty("orderChannel", "门店");
        customerOrder.addProperty("status", "toInstall");
        customerOrder.addProperty("statusDisplay", "待安装");
        customerOrder.addProperty("sumNum", String.valueOf(count));
        customerOrder.addProperty("sumMoney", BigDecimal.valueOf(sum).movePointLeft(2).toPlainString());
        store.insert("customerOrders", customerOrder, null);
        return order.get("orderNo");
    }

    /** A notice for the quotation list: how many of the car's quotations still wait for the customer. */
    public static JsonElement tips(RecordStore store, RecordStore.Request request) {
        String recordId = firstParam(request, "recordId", "receiveId");
        int waiting = 0;
        for (JsonObject sheet : store.where(SHEETS, "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (sheet.get("status").getAsInt() == SUBMITTED
                    && (PurchaseRules.isEmpty(recordId) || recordId.equals(RecordStore.string(sheet.get("recordId"))))) {
                waiting++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", waiting == 0 ? "" : "有" + waiting + "张报价单待客户确认");
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    /** Quotations of the arrival record (or the customer) in the states asked for, that products may still join. */
    public static JsonElement waitingSheets(RecordStore store, RecordStore.Request request) {
        List<String> states = new ArrayList<>();
        for (JsonElement c : PurchaseRules.array(request.params, "filterConditions")) {
            if ("offerSheetStatus".equals(RecordStore.string(c.getAsJsonObject().get("conditionKey")))) {
                PurchaseRules.array(c.getAsJsonObject(), "conditionVal").forEach(v -> states.add(RecordStore.string(v)));
            }
        }
        String recordId = request.param("recordId");
        String userId = request.param("userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sheet : store.where(SHEETS, "shopId", RecordStore.string(request.session.get("shopId")))) {
            boolean ofRecord = recordId != null ? recordId.equals(RecordStore.string(sheet.get("recordId")))
                    : userId == null || userId.equals(RecordStore.string(sheet.get("userId")));
            if (ofRecord && (states.isEmpty() || states.contains(RecordStore.string(sheet.get("status"))))) {
                JsonObject row = new JsonObject();
                row.add("offerSheetId", sheet.get("id"));
                row.add("offerSheetNo", sheet.get("offerOrderNo"));
                row.add("offerSheetStatus", sheet.get("status"));
                row.addProperty("statusName", statusName(sheet.get("status").getAsInt()));
                row.addProperty("totalAmount", BigDecimal.valueOf(yuan(total(sheet, null))).setScale(2, RoundingMode.HALF_UP).toPlainString());
                row.addProperty("createdTime", format(sheet.get("createdTime").getAsLong()));
                JsonArray items = new JsonArray();
                for (JsonElement l : sheet.getAsJsonArray("lines")) {
                    JsonObject item = new JsonObject();
                    item.add("skuName", l.getAsJsonObject().get("productName"));
                    items.add(item);
                }
                row.add("offerSheetItems", items);
                rows.add(0, row);
            }
        }
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("offerSheetList", list);
        return answer;
    }

    /**
     * The maintenance packages that fit the car, grouped by category, each product priced from the catalogue; the
     * recommended packages, and the one the user picked, come chosen.
     */
    public static JsonElement maintenanceIndex(RecordStore store, RecordStore.Request request) {
        JsonObject car = request.params.has("carInfo") && request.params.get("carInfo").isJsonObject()
                ? request.params.getAsJsonObject("carInfo") : new JsonObject();
        String vehicleId = RecordStore.string(car.get("vehicleId"));
        String picked = request.param("packageType");
        JsonArray reload = new JsonArray();
        java.util.Map<String, JsonObject> categories = new java.util.LinkedHashMap<>();
        for (JsonObject pack : store.collection("fitPackages")) {
            if (!PurchaseRules.array(pack, "vehicleIds").contains(new JsonPrimitive(vehicleId))) {
                continue;
            }
            String name = RecordStore.string(pack.get("categoryName"));
            JsonObject category = categories.computeIfAbsent(name, n -> {
                JsonObject c = new JsonObject();
                c.addProperty("categoryName", n);
                c.add("categoryType", pack.get("categoryType"));
                c.add("items", new JsonArray());
                return c;
            });
            JsonObject item = new JsonObject();
            item.add("packageType", pack.get("packageType"));
            item.add("zhName", pack.get("zhName"));
            item.addProperty("isDefaultExpand", pack.get("recommended").getAsBoolean()
                    || RecordStore.string(pack.get("packageType")).equals(picked));
            // a package that opens collapsed loads its products for the car when it is opened (expandbaoyangpackagev3)
            if (!item.get("isDefaultExpand").getAsBoolean()) {
                reload.add(pack.get("packageType"));
            }
            item.add("currentInstallType", pack.get("installType"));
            JsonArray items = fitItems(store, pack);
            item.add("items", items);
            category.getAsJsonArray("items").add(item);
        }
        JsonObject project = new JsonObject();
        project.addProperty("projectType", "baoyang");
        project.addProperty("displayName", "保养");
        JsonArray grouped = new JsonArray();
        categories.values().forEach(grouped::add);
        project.add("categories", grouped);
        JsonArray projects = new JsonArray();
        JsonObject type = new JsonObject();
        type.addProperty("projectName", "baoyang");
        type.addProperty("displayName", "保养");
        JsonArray baoYangProjects = new JsonArray();
        baoYangProjects.add(project);
        type.add("baoYangProjects", baoYangProjects);
        projects.add(type);
        JsonObject answer = new JsonObject();
        answer.add("projects", projects);
        answer.add("needReloadPackage", reload);
        return answer;
    }

    /** A package's items fitted to the car, each with its catalogue product (price, stock, the battery's supplier). */
    static JsonArray fitItems(RecordStore store, JsonObject pack) {
        JsonArray items = new JsonArray();
        for (JsonElement e : PurchaseRules.array(pack, "items")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject product = store.findOne("quotationCatalog", "pid", RecordStore.string(part.get("pid")));
            if (product == null) {
                continue;
            }
            JsonObject shown = fitProduct(store, product, RecordStore.string(part.get("count")));
            JsonArray products = new JsonArray();
            products.add(shown);
            JsonObject maintenanceItem = new JsonObject();
            maintenanceItem.add("baoYangType", part.get("baoYangType"));
            maintenanceItem.add("zhName", part.get("zhName"));
            maintenanceItem.addProperty("resultType", "Product");
            maintenanceItem.add("products", products);
            items.add(maintenanceItem);
        }
        return items;
    }

    /**
     * A catalogue product as the fit's lists show it, at the count given: its count may be changed and it may be
     * removed, and it may be changed for another while the catalogue holds another of its kind.
     */
    static JsonObject fitProduct(RecordStore store, JsonObject product, String count) {
        JsonObject shown = new JsonObject();
        JsonObject power = new JsonObject();
        power.addProperty("modify", true);
        power.addProperty("delete", true);
        power.addProperty("replace", store.where("quotationCatalog", "category", RecordStore.string(product.get("category"))).size() > 1);
        shown.add("operationPower", power);
        shown.add("pid", product.get("pid"));
        shown.add("displayName", product.get("name"));
        shown.add("brand", product.get("brand"));
        shown.addProperty("price", product.get("price").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
        shown.addProperty("count", count);
        shown.add("shopStock", product.get("shopStockNum"));
        // the purchase warehouse's stock: a product it holds can be put in the purchase cart
        int warehouse = product.has("warehouseStockNum") ? product.get("warehouseStockNum").getAsInt() : 0;
        shown.addProperty("capitalStock", String.valueOf(warehouse));
        shown.addProperty("showCart", warehouse > 0);
        // a battery its supplier sends straight to the store: bought with 立即采购
        if (product.has("batterySupplier")) {
            JsonObject supplier = product.getAsJsonObject("batterySupplier");
            shown.addProperty("showBatterySupplier", true);
            shown.addProperty("supplierCopyWriter", RecordStore.string(supplier.get("vendorName")) + "供货，" + RecordStore.string(supplier.get("purchaseModetext")));
            shown.addProperty("telNumCopyWriter", "供应商电话：" + RecordStore.string(supplier.get("vendorTel")));
        }
        return shown;
    }

    /** The whole-car parts fit: the products of the packages fitted to the car (by vehicleId), one category a package. */
    public static JsonElement partsIndex(RecordStore store, RecordStore.Request request) {
        JsonObject car = request.params.has("vehicle") && request.params.get("vehicle").isJsonObject()
                ? request.params.getAsJsonObject("vehicle") : new JsonObject();
        String vehicleId = RecordStore.string(car.get("vehicleId"));
        JsonObject power = new JsonObject();
        power.addProperty("modify", true);
        JsonArray categories = new JsonArray();
        for (JsonObject pack : store.collection("fitPackages")) {
            if (!PurchaseRules.array(pack, "vehicleIds").contains(new JsonPrimitive(vehicleId))) {
                continue;
            }
            JsonArray products = new JsonArray();
            for (JsonElement e : PurchaseRules.array(pack, "items")) {
                JsonObject part = e.getAsJsonObject();
                JsonObject product = store.findOne("quotationCatalog", "pid", RecordStore.string(part.get("pid")));
                if (product == null) {
                    continue;
                }
                JsonObject shown = new JsonObject();
                shown.add("pid", product.get("pid"));
                shown.add("displayName", product.get("name"));
                shown.add("brand", product.get("brand"));
                shown.add("price", product.get("price"));
                shown.add("count", part.get("count"));
                shown.addProperty("shopStock", RecordStore.string(product.get("shopStockNum")));
                shown.add("partType", part.get("baoYangType"));
                shown.add("operationPower", power);
                products.add(shown);
            }
            JsonObject category = new JsonObject();
            category.add("category", pack.get("packageType"));
            category.add("categoryName", pack.get("zhName"));
            category.add("defaultExpand", pack.get("recommended"));
            category.add("operationPower", power);
            category.add("productList", products);
            categories.add(category);
        }
        JsonObject answer = new JsonObject();
        answer.add("categoryList", categories);
        return answer;
    }

    /** The car's tire size, front and rear, from the store's cars by tid. */
    public static JsonElement tireSize(RecordStore store, RecordStore.Request request) {
        JsonObject car = store.findOne("cars", "tid", request.param("tid"));
        if (car == null) {
            car = store.findOne("quotationCars", "tid", request.param("tid"));
        }
        if (car == null) {
            throw new RecordStore.Refused("未找到车型的轮胎规格");
        }
        JsonObject size = new JsonObject();
        size.add("frontTireSize", car.get("tireSize"));
        size.add("rearTireSize", car.get("tireSize"));
        size.addProperty("sameSize", true);
        return size;
    }

    /** The filters of the tires of one size: brands, each brand's patterns (type 25), seasons. */
    public static JsonElement tireFilters(RecordStore store, RecordStore.Request request) {
        java.util.Map<String, java.util.Set<String>> patterns = new java.util.LinkedHashMap<>();
        java.util.Set<String> seasons = new java.util.LinkedHashSet<>();
        for (JsonObject tire : tires(store, request.param("carParameters"))) {
            patterns.computeIfAbsent(RecordStore.string(tire.get("brand")), b -> new java.util.LinkedHashSet<>())
                    .add(RecordStore.string(tire.get("pattern")));
            seasons.add(RecordStore.string(tire.get("season")));
        }
        JsonArray filters = new JsonArray();
        filters.add(filter("1", patterns.keySet(), null));
        filters.add(filter("25", patterns.keySet(), patterns));
        filters.add(filter("3", seasons, null));
        JsonObject answer = new JsonObject();
        answer.add("filterList", filters);
        return answer;
    }

    private static JsonObject filter(String type, java.util.Set<String> values, java.util.Map<String, java.util.Set<String>> subValues) {
        JsonArray list = new JsonArray();
        for (String v : values) {
            JsonObject value = new JsonObject();
            value.addProperty("filterValue", v);
            if (subValues != null) {
                JsonArray subs = new JsonArray();
                for (String sub : subValues.get(v)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("subFilterValue", sub);
                    subs.add(o);
                }
                value.add("subFilterValue", subs);
            }
            list.add(value);
        }
        JsonObject filter = new JsonObject();
        filter.addProperty("filterType", type);
        filter.add("filterValueList", list);
        return filter;
    }

    /**
     * One page of the tires of the car's size that pass the chosen filters (brand 1, season 3, pattern 25 under its
     * brand), in the chosen order (1 sales, 5 price rising, 6 price falling), four to a car.
     */
    public static JsonElement tireList(RecordStore store, RecordStore.Request request) {
        JsonObject param = request.params.has("tireAdapterFilterParam") ? request.params.getAsJsonObject("tireAdapterFilterParam") : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject tire : tires(store, RecordStore.string(param.get("carParameters")))) {
            boolean passes = true;
            JsonObject filterSet = param.has("filter") && param.get("filter").isJsonObject() ? param.getAsJsonObject("filter") : new JsonObject();
            for (JsonElement f : PurchaseRules.array(filterSet, "filterList")) {
                String type = RecordStore.string(f.getAsJsonObject().get("filterType"));
                String field = "1".equals(type) ? "brand" : "3".equals(type) ? "season" : "25".equals(type) ? "brand" : null;
                boolean any = field == null;
                for (JsonElement v : PurchaseRules.array(f.getAsJsonObject(), "filterValueList")) {
                    JsonObject value = v.getAsJsonObject();
                    boolean match = field != null && RecordStore.string(value.get("filterValue")).equals(RecordStore.string(tire.get(field)));
                    if (match && "25".equals(type)) {
                        match = false;
                        for (JsonElement sub : PurchaseRules.array(value, "subFilterValueList")) {
                            match |= RecordStore.string(sub.getAsJsonObject().get("subFilterValue")).equals(RecordStore.string(tire.get("pattern")));
                        }
                    }
                    any |= match;
                }
                passes &= any;
            }
            if (passes) {
                found.add(tire);
            }
        }
        int order = PurchaseRules.parse(RecordStore.string(param.get("orderType")), 0);
        if (order == 1) {
            found.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
        } else if (order == 5 || order == 6) {
            found.sort((a, b) -> (order == 5 ? 1 : -1) * a.get("price").getAsBigDecimal().compareTo(b.get("price").getAsBigDecimal()));
        }
        int size = Math.max(1, PurchaseRules.parse(request.param("pageSize"), 10));
        int page = Math.max(1, PurchaseRules.parse(request.param("page"), 1));
        boolean blackCard = hasBlackCard(store, request.param("userId"));
        JsonArray results = new JsonArray();
        for (JsonObject tire : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            JsonObject result = new JsonObject();
            result.add("skuId", tire.get("pid"));
            result.add("skuName", tire.get("name"));
            result.add("price", tire.get("price"));
            result.addProperty("currency", "CNY");
            result.addProperty("num", 4);
            result.add("image", tire.get("image"));
            result.addProperty("stockOutStatus", tire.get("shopStockNum").getAsInt() > 0 ? 0 : 1);
            JsonObject stock = new JsonObject();
            stock.add("shopStock", tire.get("shopStockNum"));
            stock.add("distribution", tire.get("shopStockNum"));
            result.add("stockInfo", stock);
            result.add("priceInfoList", originalPrice(tire));
            JsonObject cardTip = blackCard ? null : blackCardTip(store, tire);
            if (cardTip != null) {
                JsonArray tags = new JsonArray();
                tags.add(cardTip);
                JsonObject tagInfo = new JsonObject();
                tagInfo.add("commonTagList", tags);
                result.add("tagInfo", tagInfo);
            }
            results.add(result);
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentIndex", page);
        data.addProperty("pageCount", (found.size() + size - 1) / size);
        data.addProperty("total", found.size());
        data.add("results", results);
        return data;
    }

    /** Whether the customer (by user id) holds the black card (the card among the customer's tags). */
    private static boolean hasBlackCard(RecordStore store, String userId) {
        JsonObject customer = userId == null ? null : store.findOne("customers", "userId", userId);
        if (customer != null) {
            for (JsonElement tag : PurchaseRules.array(customer, "userTag")) {
                if ("BlackCard".equals(RecordStore.string(tag))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For a customer without the black card, the tire's card price as the list's tip (tag 203: what the card's price
     * is, and the card's page that 立即开卡 opens), when the catalogue gives the tire one below its store price; null
     * otherwise.
     */
    private static JsonObject blackCardTip(RecordStore store, JsonObject tire) {
        if (!tire.has("blackCardPrice") || tire.get("blackCardPrice").getAsBigDecimal().compareTo(tire.get("price").getAsBigDecimal()) >= 0) {
            return null;
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("tagType", 203);
        tag.addProperty("context", "黑卡会员价¥");
        tag.addProperty("price", tire.get("blackCardPrice").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
        // 立即开卡 opens the card's page: a stored file (memberCards), at the app's host
        JsonObject card = store.findOne("memberCards", "vipType", "BlackCard");
        if (card != null && RecordStore.string(card.get("openPage")).startsWith("/files/")) {
            tag.addProperty("url", WebRules.storageHost() + RecordStore.string(card.get("openPage")));
        }
        return tag;
    }

    /** The price of each posted tire for its quantity: the store's unit price, with its list price (type 7). */
    public static JsonElement tirePrices(RecordStore store, RecordStore.Request request) {
        JsonArray prices = new JsonArray();
        for (JsonElement e : PurchaseRules.array(request.params, "productList")) {
            JsonObject tire = store.findOne("quotationCatalog", "pid", RecordStore.string(e.getAsJsonObject().get("skuId")));
            if (tire == null) {
                throw new RecordStore.Refused("商品不存在");
            }
            JsonObject price = new JsonObject();
            price.addProperty("price", tire.get("price").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
            price.add("priceInfoList", originalPrice(tire));
            price.add("activityTypeList", new JsonArray());
            prices.add(price);
        }
        return prices;
    }

    private static JsonArray originalPrice(JsonObject tire) {
        JsonArray list = new JsonArray();
        if (tire.has("suggestPrice")) {
            JsonObject original = new JsonObject();
            original.add("price", tire.get("suggestPrice"));
            original.addProperty("priceType", 7);
            list.add(original);
        }
        return list;
    }

    /** The catalogue's tires of one size ("205/55 R16" and "205/55R16" are the same size). */
    private static List<JsonObject> tires(RecordStore store, String size) {
        String wanted = size == null ? "" : size.replace(" ", "");
        List<JsonObject> tires = new ArrayList<>();
        for (JsonObject item : store.where("quotationCatalog", "category", "轮胎")) {
            if (RecordStore.string(item.get("size")).replace(" ", "").equalsIgnoreCase(wanted)) {
                tires.add(item);
            }
        }
        return tires;
    }

    static JsonObject sheet(RecordStore store, RecordStore.Request request, String id) {
        JsonObject sheet = store.findOne(SHEETS, "id", id);
        if (sheet == null || !RecordStore.string(sheet.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("报价单不存在");
        }
        return sheet;
    }

    private static JsonObject confirmed(RecordStore store, RecordStore.Request request, String id) {
        JsonObject sheet = sheet(store, request, id);
        int status = sheet.get("status").getAsInt();
        if (status == ORDERED) {
            throw new RecordStore.Refused("报价单已生成订单");
        }
        if (status != CONFIRMED) {
            throw new RecordStore.Refused("客户尚未确认报价单，不能生成订单");
        }
        return sheet;
    }

    private static JsonObject editable(RecordStore store, RecordStore.Request request, String id) {
        JsonObject sheet = sheet(store, request, id);
        if (!isEditable(sheet)) {
            throw new RecordStore.Refused("报价单已提交，不能修改");
        }
        return sheet;
    }

    private static boolean isEditable(JsonObject sheet) {
        int status = sheet.get("status").getAsInt();
        return status == DRAFT || status == SAVED;
    }

    private static void addLine(RecordStore store, JsonObject sheet, String kind, JsonObject posted, int num) {
        JsonObject catalogue = store.findOne("quotationCatalog", "pid", RecordStore.string(posted.get("pid")));
        long price = PurchaseRules.isEmpty(RecordStore.string(posted.get("price")))
                ? (catalogue == null ? 0 : fen(catalogue.get("price").getAsBigDecimal()))
                : fen(PurchaseRules.money(RecordStore.string(posted.get("price")), "请输入正确的金额"));
        long id = 0;
        for (JsonObject s : store.collection(SHEETS)) {
            for (JsonElement l : s.getAsJsonArray("lines")) {
                id = Math.max(id, l.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("id", id + 1);
        line.addProperty("kind", kind);
        line.add("pid", posted.get("pid"));
        line.addProperty("productName", RecordStore.string(posted.get("productName")));
        line.addProperty("num", num);
        line.addProperty("price", price);
        line.addProperty("originalPrice", catalogue == null ? price : fen(catalogue.get("price").getAsBigDecimal()));
        line.addProperty("cost", PurchaseRules.isEmpty(RecordStore.string(posted.get("cost"))) ? 0
                : fen(PurchaseRules.money(RecordStore.string(posted.get("cost")), "请输入正确的成本")));
        line.add("brand", catalogue == null ? JsonNull.INSTANCE : catalogue.get("brand"));
        line.add("productPicture", catalogue == null ? JsonNull.INSTANCE : catalogue.get("image"));
        // Where an imported line came from: the inquiry and its offer line (从询价导入), or the purchase order (从采购单导入).
        for (String source : new String[]{"sourceRelationId", "sourceItemRelationId"}) {
            if (posted.has(source)) {
                line.add(source, posted.get(source));
            }
        }
        sheet.getAsJsonArray("lines").add(line);
    }

    /** A product added with its chosen install service brings that service's line, once per quotation. */
    private static void installService(RecordStore store, JsonObject sheet, JsonObject product) {
        String installType = RecordStore.string(product.get("skuInstallType"));
        JsonObject item = store.findOne("quotationCatalog", "pid", RecordStore.string(product.get("pid")));
        if (installType.isEmpty() || item == null) {
            return;
        }
        for (JsonElement s : PurchaseRules.array(item, "installServices")) {
            JsonObject service = s.getAsJsonObject();
            String pid = RecordStore.string(service.get("serviceSkuId"));
            if (installType.equals(RecordStore.string(service.get("installType"))) && line(sheet, pid, "service") == null) {
                JsonObject posted = new JsonObject();
                posted.addProperty("pid", pid);
                posted.add("productName", store.findOne("quotationCatalog", "pid", pid).get("name"));
                addLine(store, sheet, "service", posted, 1);
            }
        }
    }

    private static JsonObject line(JsonObject sheet, String pid, String kind) {
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            if (kind.equals(RecordStore.string(line.get("kind"))) && pid.equals(RecordStore.string(line.get("pid")))) {
                return line;
            }
        }
        return null;
    }

    private static JsonObject lineById(JsonObject sheet, String id) {
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            if (RecordStore.string(l.getAsJsonObject().get("id")).equals(id)) {
                return l.getAsJsonObject();
            }
        }
        throw new RecordStore.Refused("报价单中没有这个项目");
    }

    /** The lines of one kind as the detail reads them; inYuan for the older screens. */
    private static JsonArray lines(JsonObject sheet, String kind, boolean inYuan) {
        boolean editable = isEditable(sheet);
        JsonArray out = new JsonArray();
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            if (!kind.equals(RecordStore.string(line.get("kind")))) {
                continue;
            }
            JsonObject shown = line.deepCopy();
            shown.remove("kind");
            shown.addProperty("type", "product".equals(kind) ? 1 : 2);
            shown.addProperty("productType", "product".equals(kind) ? 1 : 2);
            // the detail puts lines of one cardId into one group: each line is its own
            shown.addProperty("cardId", RecordStore.string(line.get("id")));
            shown.addProperty("canEdit", editable);
            shown.addProperty("canDelete", editable);
            shown.add("offerSheetNo", sheet.get("offerOrderNo"));
            if (inYuan) {
                for (String money : new String[]{"price", "originalPrice", "cost"}) {
                    shown.addProperty(money, yuan(line.get(money).getAsLong()));
                }
            }
            out.add(shown);
        }
        return out;
    }

    /** The sum of price × quantity over the lines of one kind (null: all), in fen. */
    static long total(JsonObject sheet, String kind) {
        long total = 0;
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            if (kind == null || kind.equals(RecordStore.string(line.get("kind")))) {
                total += line.get("price").getAsLong() * line.get("num").getAsInt();
            }
        }
        return total;
    }

    private static JsonArray names(JsonObject sheet, String kind) {
        JsonArray names = new JsonArray();
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            if (kind.equals(RecordStore.string(line.get("kind")))) {
                JsonObject name = new JsonObject();
                name.add("productName", line.get("productName"));
                name.add("image", line.get("productPicture"));
                names.add(name);
            }
        }
        return names;
    }

    /** The buttons of the quotation's state (the detail lays out one or two; 快捷上检 shows as its bar). */
    private static JsonArray buttons(RecordStore store, JsonObject sheet) {
        int status = sheet.get("status").getAsInt();
        boolean hasLines = !sheet.getAsJsonArray("lines").isEmpty();
        JsonArray buttons = new JsonArray();
        switch (status) {
            case DRAFT:
            case SAVED:
                if (hasLines && !sheet.has("checkSent") && !store.where("receiveCheckItems", "recId", RecordStore.string(sheet.get("recordId"))).isEmpty()) {
                    buttons.add(button("QUICKCHECK", "快捷上检", false));
                }
                boolean again = sheet.has("submittedBefore");
                buttons.add(button(again ? "RESUBMIT" : "SUBMIT", again ? "重新提交" : "提交报价", true));
                // A saved quotation needs no second 保存: in its place, what the store has for its car to import.
                JsonObject importing = status == SAVED && hasLines ? importButton(store, sheet) : null;
                buttons.add(importing != null ? importing : hasLines ? button("SAVE", "保存", false)
                        : status == DRAFT && !again ? button("CANCEL", "取消", false) : button("DELETE", "删除", false));
                break;
            case SUBMITTED:
                buttons.add(button("CONFIRM_SIGNATURE", "客户确认", true));
                buttons.add(button("REEDIT", "重新编辑", false));
                break;
            case REFUSED:
                buttons.add(button("REEDIT", "重新编辑", true));
                buttons.add(button("COPY", "复制", false));
                break;
            case CONFIRMED:
                buttons.add(button("CREATE_ORDER", "生成订单", true));
                if (shortage(store, sheet)) {
                    buttons.add(button("QPL_PURCHASE", "配件采购", false));
                } else {
                    JsonObject none = button("NOT_ENQUIRY", "无需询价", false);
                    none.addProperty("tip", "报价单的商品门店库存充足，无需询价采购");
                    buttons.add(none);
                }
                break;
            case ORDERED:
                buttons.add(button("VIEW_ORDER", "查看订单", true));
                buttons.add(button("COPY", "复制", false));
                break;
            default:
                buttons.add(button("RETURN", "返回", true));
                break;
        }
        return buttons;
    }

    /**
     * 从询价导入, when an inquiry of the store for the quotation's car (by VIN) that still takes offers has an offer
     * line not on the quotation; else 从采购单导入, when a purchase order of the car, not cancelled, is not on it.
     */
    private static JsonObject importButton(RecordStore store, JsonObject sheet) {
        String vin = RecordStore.string(sheet.getAsJsonObject("carInfo").get("vinCode"));
        java.util.Set<String> imported = new java.util.HashSet<>();
        java.util.Set<String> purchases = new java.util.HashSet<>();
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            imported.add(RecordStore.string(l.getAsJsonObject().get("sourceItemRelationId")));
            purchases.add(RecordStore.string(l.getAsJsonObject().get("sourceRelationId")));
        }
        for (JsonObject inquiry : store.where("qplInquiries", "shopId", RecordStore.string(sheet.get("shopId")))) {
            if (vin.isEmpty() || !vin.equals(RecordStore.string(inquiry.get("vinCode"))) || !"NOT_QUOTED".equals(RecordStore.string(inquiry.get("status")))) {
                continue;
            }
            for (JsonElement quote : PurchaseRules.array(inquiry, "quotes")) {
                for (JsonElement item : PurchaseRules.array(quote.getAsJsonObject(), "quoteItemList")) {
                    if (!imported.contains(RecordStore.string(item.getAsJsonObject().get("id")))) {
                        return button("IMPORT_FROM_INQUIRY", "从询价导入", false);
                    }
                }
            }
        }
        for (JsonObject order : store.where("qplPurchases", "shopId", RecordStore.string(sheet.get("shopId")))) {
            if (!vin.isEmpty() && vin.equals(PurchaseRules.vinOf(order)) && !"cancel".equals(RecordStore.string(order.get("status")))
                    && !purchases.contains(RecordStore.string(order.get("pkId")))) {
                return button("IMPORT_FROM_PURCHASE", "从采购单导入", false);
            }
        }
        return null;
    }

    /** Whether a product line needs more than the store's stock. */
    private static boolean shortage(RecordStore store, JsonObject sheet) {
        for (JsonElement l : sheet.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject item = store.findOne("quotationCatalog", "pid", RecordStore.string(line.get("pid")));
            int stock = item == null || !item.has("shopStockNum") ? 0 : item.get("shopStockNum").getAsInt();
            if ("product".equals(RecordStore.string(line.get("kind"))) && line.get("num").getAsInt() > stock) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject button(String code, String description, boolean importance) {
        JsonObject button = new JsonObject();
        button.addProperty("code", code);
        button.addProperty("description", description);
        button.addProperty("importance", importance);
        button.addProperty("displayStatus", 1);
        return button;
    }

    private static JsonObject pushType(int type, String name) {
        JsonObject pushType = new JsonObject();
        pushType.addProperty("type", type);
        pushType.addProperty("typeName", name);
        return pushType;
    }

    static String statusName(int status) {
        switch (status) {
            case DRAFT:
                return "草稿";
            case SAVED:
                return "已保存";
            case SUBMITTED:
                return "待客户确认";
            case CONFIRMED:
                return "客户已确认";
            case REFUSED:
                return "客户已拒绝";
            case ORDERED:
                return "已生成订单";
            default:
                return "已结束";
        }
    }

    private static String firstParam(RecordStore.Request request, String... names) {
        for (String name : names) {
            if (!PurchaseRules.isEmpty(request.param(name))) {
                return request.param(name);
            }
        }
        return null;
    }

    static long fen(BigDecimal yuan) {
        return yuan.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    static double yuan(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).doubleValue();
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
