/*
 * Part of the backend stand-in (see BackendServer): the rules of the purchase part (external sourcing,
 * battery purchase, parts purchase) that need code: a price worked out from a category's markup, totals
 * summed over lines, a purchase moving from one state to the next.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PurchaseRules {

    private PurchaseRules() {
    }

    /**
     * The advised retail price of an externally sourced part: cost plus freight, marked up by the rate of its
     * category; the query is kept in the shop's history.
     */
    public static JsonElement adviceSalesPrice(RecordStore store, RecordStore.Request request) {
        JsonObject category = store.findOne("emCategories", "categoryCode", request.param("categoryCode"));
        if (category == null) {
            throw new RecordStore.Refused("请选择配件品类");
        }
        BigDecimal cost = money(request.param("cost"), "请输入正确的成本价");
        BigDecimal freight = isEmpty(request.param("freight")) ? BigDecimal.ZERO : money(request.param("freight"), "请输入正确的运费");
        BigDecimal rate = category.get("markupRate").getAsBigDecimal();
        BigDecimal price = cost.add(freight).multiply(BigDecimal.ONE.add(rate.movePointLeft(2))).setScale(2, RoundingMode.HALF_UP);

        JsonObject history = new JsonObject();
        for (String key : new String[]{"brand", "categoryCode", "categoryIds", "displayName", "cost", "freight", "paiLiang", "tid"}) {
            history.addProperty(key, request.param(key));
        }
        history.addProperty("adviceMarkupRate", rate.toPlainString());
        history.addProperty("adviceSalesPrice", price.toPlainString());
        history.addProperty("displayTitle", request.param("brand") + " " + request.param("displayName") + " ¥" + price.toPlainString());
        history.add("shopId", request.session.get("shopId"));
        history.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        store.insert("emHistory", history, "id");

        JsonObject answer = new JsonObject();
        answer.addProperty("adviceMarkupRate", rate.toPlainString());
        answer.addProperty("adviceSalesPrice", price.toPlainString());
        return answer;
    }

    /**
     * The store's battery purchase tasks: all of the store (display SHOP) or those its user created (USER), of one
     * purchase mode (-1 for all), found by task number or product name; one page with its page count.
     */
    public static JsonElement batteryList(RecordStore store, RecordStore.Request request) {
        String mode = request.param("purchaseMode");
        String keyword = request.param("poIdName");
        boolean mine = "USER".equals(request.param("display"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject task : store.where("batteryPurchases", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (mode != null && !"-1".equals(mode) && !mode.equals(RecordStore.string(task.get("purchaseMode")))) {
                continue;
            }
            if (mine && !RecordStore.string(request.session.get("userId")).equals(RecordStore.string(task.get("createUserId")))) {
                continue;
            }
            if (!isEmpty(keyword) && !RecordStore.string(task.get("poId")).contains(keyword)
                    && !RecordStore.string(task.get("name")).contains(keyword)) {
                continue;
            }
            found.add(task);
        }
        int size = Math.max(1, parse(request.param("pageSize"), 10));
        int pageNum = Math.max(1, parse(request.param("pageNum"), 1));
        JsonObject page = new JsonObject();
        page.addProperty("curPage", pageNum);
        page.addProperty("maxPage", Math.max(1, (found.size() + size - 1) / size));
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", found.size());
        JsonObject answer = new JsonObject();
        answer.add("page", page);
        int from = Math.min(found.size(), (pageNum - 1) * size);
        answer.add("rows", RecordStore.toArray(found.subList(from, Math.min(found.size(), from + size))));
        return answer;
    }

    /** A battery task with its amounts summed and the buttons its state allows. */
    public static JsonElement batteryInfo(RecordStore store, RecordStore.Request request) {
        JsonObject task = batteryTask(store, request);
        JsonObject info = task.deepCopy();
        BigDecimal productMoney = money(RecordStore.string(task.get("price")), "价格有误")
                .multiply(new BigDecimal(RecordStore.string(task.get("num"))));
        BigDecimal freight = decimal(task.get("freight"));
        BigDecimal discount = decimal(task.get("discount"));
        info.addProperty("productMoney", productMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
        info.addProperty("totalPrice", productMoney.add(freight).setScale(2, RoundingMode.HALF_UP).toPlainString());
        info.addProperty("totalMoney", productMoney.add(freight).subtract(discount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonArray buttons = new JsonArray();
        if (BATTERY_WAITING.equals(RecordStore.string(task.get("inStockStatus")))) {
            // A battery whose make is verified by its code is received by scanning it (真伪验证): "receive".
            boolean verified = task.has("needQrCode") && task.get("needQrCode").getAsBoolean();
            buttons.add(button(verified ? "receive" : "inStock", "接受入库", true));
            buttons.add(button("cancel", "取消任务", false));
        } else {
            buttons.add(button("return", "返回", true));
        }
        // A task's delivery problem is reported (while it waits) or looked at (once reported) in the supplier's web page.
        if (task.has("exceptionNo")) {
            JsonObject view = button("viewException", "查看异常", false);
            view.addProperty("url", "https://shoph5.example/battery/exception/detail?exceptionNo=" + RecordStore.string(task.get("exceptionNo")));
            buttons.add(view);
        } else if (BATTERY_WAITING.equals(RecordStore.string(task.get("inStockStatus")))) {
            JsonObject report = button("reportException", "异常上报", false);
            report.addProperty("url", "https://shoph5.example/battery/exception/report?poId=" + RecordStore.string(task.get("poId")));
            buttons.add(report);
        }
        info.add("buttonList", buttons);
        return info;
    }

    /** Takes a waiting battery task into stock: all of its quantity arrives. */
    public static JsonElement batteryInStock(RecordStore store, RecordStore.Request request) {
        JsonObject task = batteryTask(store, request);
        synchronized (store) {
            if (!BATTERY_WAITING.equals(RecordStore.string(task.get("inStockStatus")))) {
                throw new RecordStore.Refused("该任务当前不能入库");
            }
            // a battery verified by its code (真伪验证) comes in with the serial scanned or typed: one of the task's
            boolean verified = task.has("needQrCode") && task.get("needQrCode").getAsBoolean();
            if (verified && OrderRules.batteryTaskBySerial(store, request, request.param("sweepCode")) != task) {
                throw new RecordStore.Refused("此蓄电池产品需要进行真伪验证，请前往示例App首页扫码进行验真收货");
            }
            task.add("inStockedNum", task.get("num"));
            task.addProperty("inStockStatus", "已入库");
            task.add("updatedBy", request.session.get("name"));
            task.addProperty("updatedTime", now());
        }
        return new com.google.gson.JsonPrimitive(true);
    }

    /** Cancels a battery task that has not arrived yet. */
    public static JsonElement batteryCancel(RecordStore store, RecordStore.Request request) {
        JsonObject task = batteryTask(store, request);
        synchronized (store) {
            if (!BATTERY_WAITING.equals(RecordStore.string(task.get("inStockStatus")))) {
                throw new RecordStore.Refused("该任务当前不能取消");
            }
            task.addProperty("inStockStatus", "已取消");
            task.add("updatedBy", request.session.get("name"));
            task.addProperty("updatedTime", now());
        }
        return com.google.gson.JsonNull.INSTANCE;
    }

    private static final String BATTERY_WAITING = "待入库";

    private static JsonObject batteryTask(RecordStore store, RecordStore.Request request) {
        JsonObject task = store.findOne("batteryPurchases", "poId", request.param("poId"));
        if (task == null || !RecordStore.string(task.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("采购任务不存在");
        }
        return task;
    }

    private static JsonObject button(String code, String description, boolean importance) {
        JsonObject button = new JsonObject();
        button.addProperty("code", code);
        button.addProperty("description", description);
        button.addProperty("importance", importance);
        return button;
    }

    // ---------------------------------------------------------------- parts purchase orders

    private static final String PURCHASES = "qplPurchases";

    /**
     * The store's purchase orders of one state (all), of the purchasers asked (-1: all), of one car when a VIN is given,
     * newest first, with their totals and the actions the state allows; for a customer's quotation
     * ("OrderQuoteForCustom") its orders not cancelled offer 加入报价单.
     */
    public static JsonElement purchaseList(RecordStore store, RecordStore.Request request) {
        String state = request.param("inStockType");
        String vin = request.param("vinCode");
        boolean forQuotation = "OrderQuoteForCustom".equals(request.param("sourceType"));
        JsonArray persons = array(request.params, "purPersonIds");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : store.where(PURCHASES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ((isEmpty(state) || "all".equals(state) || state.equals(RecordStore.string(order.get("status"))))
                    && (persons.isEmpty() || persons.contains(new com.google.gson.JsonPrimitive(-1)) || persons.contains(order.get("purPersonId")))
                    && (isEmpty(vin) || vin.equals(vinOf(order)))) {
                found.add(0, order);
            }
        }
        int size = Math.max(1, parse(request.param("pageSize"), 10));
        int page = Math.max(1, parse(request.param("pageIndex"), 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject order = found.get(i);
            JsonObject row = order.deepCopy();
            row.addProperty("purStatus", RecordStore.string(order.get("status")));
            row.addProperty("purStatusName", purchaseStatusName(RecordStore.string(order.get("status"))));
            row.add("itemList", order.get("items"));
            row.addProperty("totalNum", String.valueOf(purchaseCount(order)));
            row.addProperty("totalPrice", purchaseTotal(order).toPlainString());
            row.addProperty("displayTime", RecordStore.string(order.get("purDate")));
            JsonArray quoting = new JsonArray();
            if (!"cancel".equals(RecordStore.string(order.get("status")))) {
                quoting.add(button("addQplQuoteForCustom", "加入报价单", true));
            }
            row.add("buttonList", forQuotation ? quoting : purchaseButtons(store, order, true));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", rows);
        return answer;
    }

    /** The VIN of the car a purchase order is for ("" when none). */
    static String vinOf(JsonObject order) {
        return order.has("carInfo") ? RecordStore.string(order.getAsJsonObject("carInfo").get("vinCode")) : "";
    }

    /** How many of the store's purchase orders wait in each state. */
    public static JsonElement purchaseCounts(RecordStore store, RecordStore.Request request) {
        JsonObject counts = new JsonObject();
        for (String key : new String[]{"pendingPaymentNum", "toDeliveryNum", "toInStockNum", "returnIngNum"}) {
            counts.addProperty(key, 0);
        }
        for (JsonObject order : store.where(PURCHASES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            String key = RecordStore.string(order.get("status")) + "Num";
            if (counts.has(key)) {
                counts.addProperty(key, counts.get(key).getAsInt() + 1);
            }
        }
        return counts;
    }

    /** How many of the store's inquiries wait for offers, and how many have them. */
    public static JsonElement inquiryCounts(RecordStore store, RecordStore.Request request) {
        int pending = 0;
        int quoted = 0;
        for (JsonObject inquiry : store.where("qplInquiries", "shopId", RecordStore.string(request.session.get("shopId")))) {
            pending += "NOT_QUOTED".equals(RecordStore.string(inquiry.get("status"))) ? 1 : 0;
            quoted += "QUOTED".equals(RecordStore.string(inquiry.get("status"))) ? 1 : 0;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("pendingQuoteNum", pending);
        counts.addProperty("quoteNum", quoted);
        return counts;
    }

    // ---------------------------------------------------------------- inquiries and the suppliers' offers

    private static final String INQUIRIES = "qplInquiries";

    /** The store's inquiries whose number, car or parts hold the key word, newest first, one page. */
    public static JsonElement inquirySearch(RecordStore store, RecordStore.Request request) {
        String word = request.param("keyWord") == null ? "" : request.param("keyWord").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject inquiry : store.where(INQUIRIES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            StringBuilder text = new StringBuilder();
            for (String key : new String[]{"inquiryNo", "carNo", "vinCode", "carType"}) {
                text.append(RecordStore.string(inquiry.get(key))).append(' ');
            }
            for (JsonElement item : array(inquiry, "goodsItemList")) {
                text.append(RecordStore.string(item.getAsJsonObject().get("itemName"))).append(' ');
            }
            if (text.toString().contains(word)) {
                found.add(0, inquiry);
            }
        }
        return inquiryPage(found, parse(request.param("pageSize"), 10), parse(request.param("pageNo"), 1));
    }

    /** The store's inquiries of a state (inquiryOrderStatus 0 all, 1 waiting, 2 offered, 3 closed), of one car when a VIN is given, newest first, one page. */
    public static JsonElement inquiryList(RecordStore store, RecordStore.Request request) {
        int state = parse(request.param("inquiryOrderStatus"), 0);
        String vin = request.param("vinCode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject inquiry : store.where(INQUIRIES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            if ((state == 0 || inquiryStatus(inquiry) == state - 1)
                    && (vin == null || vin.isEmpty() || vin.equals(RecordStore.string(inquiry.get("vinCode"))))) {
                found.add(0, inquiry);
            }
        }
        return inquiryPage(found, parse(request.param("pageSize"), 10), parse(request.param("pageIndex"), 1));
    }

    /** The older list's rows of the store's inquiries of a status (-1 all; 0 waiting, 1 offered, 4 closed), newest first. */
    public static JsonElement olderInquiryList(RecordStore store, RecordStore.Request request) {
        int wanted = parse(request.param("status"), -1);
        JsonArray rows = new JsonArray();
        for (JsonObject inquiry : store.where(INQUIRIES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            int status = new int[]{0, 1, 4}[inquiryStatus(inquiry)];
            if (wanted == -1 || wanted == status) {
                JsonObject row = new JsonObject();
                row.addProperty("Status", status);
                row.addProperty("StatusName", new String[]{"待报价", "已报价", "已关闭"}[inquiryStatus(inquiry)]);
                row.add("InquiryUid", inquiry.get("enquiryId"));
                row.add("InquiryNo", inquiry.get("inquiryNo"));
                row.add("ListDisplayDanHao", inquiry.get("inquiryNo"));
                row.addProperty("ListDisplayTime", RecordStore.string(inquiry.get("enquiryTime")) + ":00");
                row.add("CarPlateNumber", inquiry.get("carNo"));
                row.add("VINcode", inquiry.get("vinCode"));
                rows.add(row);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newestFirst.add(rows.get(i));
        }
        return newestFirst;
    }

    private static JsonElement inquiryPage(List<JsonObject> found, int pageSize, int pageNo) {
        int size = Math.max(1, pageSize);
        int page = Math.max(1, pageNo);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            JsonObject inquiry = found.get(i);
            JsonObject row = inquiryInfo(inquiry);
            row.addProperty("enquiryStatusDesc", new String[]{"待报价", "已报价", "已关闭"}[inquiryStatus(inquiry)]);
            row.add("itemList", inquiry.get("goodsItemList"));
            row.addProperty("quoteNum", array(inquiry, "quotes").size());
            row.addProperty("cancelInquiryButton", inquiryStatus(inquiry) != 2);
            rows.add(row);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalCount", found.size());
        JsonObject answer = new JsonObject();
        answer.add("page", pageInfo);
        answer.add("rows", rows);
        return answer;
    }

    /** One inquiry of the store: its car and the parts asked for. */
    public static JsonElement inquiryDetail(RecordStore store, RecordStore.Request request) {
        return inquiryInfo(inquiry(store, request, "enquiryId", request.param("inquiryId")));
    }

    /** The offers the suppliers made on an inquiry, with the actions its state allows. */
    public static JsonElement quotesDetail(RecordStore store, RecordStore.Request request) {
        JsonObject inquiry = inquiry(store, request, "inquiryNo", request.param("enquiryNo"));
        JsonArray buttons = new JsonArray();
        if (inquiryStatus(inquiry) != 2) {
            buttons.add(button("qplQuoteCloseEnquiry", "关闭询价", false));
        }
        if (inquiryStatus(inquiry) == 1) {
            buttons.add(button("qplQuoteGoPay", "去结算", true));
        }
        JsonObject answer = new JsonObject();
        answer.add("inquiryInfo", inquiryInfo(inquiry));
        answer.add("quotes", array(inquiry, "quotes"));
        answer.add("buttons", buttons);
        return answer;
    }

    /**
     * 配件采购 from a quotation: for each inquiry its lines came from (enquiryNoInfo: the inquiry's number and the
     * offer lines taken, quoteItemIds), the inquiry and its offers holding those lines, each offer with those lines
     * only; an inquiry the store does not have is left out.
     */
    public static JsonElement quotesByInquiries(RecordStore store, RecordStore.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : array(request.params, "enquiryNoInfo")) {
            JsonObject asked = e.getAsJsonObject();
            JsonObject inquiry = null;
            for (JsonObject i : store.where(INQUIRIES, "inquiryNo", RecordStore.string(asked.get("enquiryNo")))) {
                if (RecordStore.string(i.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                    inquiry = i;
                }
            }
            JsonArray taken = array(asked, "quoteItemIds");
            if (inquiry == null) {
                continue;
            }
            JsonArray quotes = new JsonArray();
            for (JsonElement q : array(inquiry, "quotes")) {
                JsonObject quote = q.getAsJsonObject().deepCopy();
                JsonArray items = new JsonArray();
                for (JsonElement item : array(quote, "quoteItemList")) {
                    if (taken.contains(new com.google.gson.JsonPrimitive(item.getAsJsonObject().get("id").getAsInt()))) {
                        items.add(item);
                    }
                }
                if (!items.isEmpty()) {
                    quote.add("quoteItemList", items);
                    quotes.add(quote);
                }
            }
            JsonObject order = new JsonObject();
            order.add("inquiryInfo", inquiryInfo(inquiry));
            order.add("quotes", quotes);
            answer.add(order);
        }
        return answer;
    }

    /** Closes an inquiry that is still open, for the reason given. */
    public static JsonElement cancelInquiry(RecordStore store, RecordStore.Request request) {
        JsonObject inquiry = inquiry(store, request, "enquiryId", request.param("enquiryId"));
        if (inquiryStatus(inquiry) == 2) {
            throw new RecordStore.Refused("询价单已关闭");
        }
        inquiry.addProperty("status", "CLOSE");
        inquiry.addProperty("closedReason", request.param("closedReason"));
        return new com.google.gson.JsonPrimitive(RecordStore.string(inquiry.get("inquiryNo")));
    }

    /** The freight of the chosen offer lines: each supplier that delivers one of them charges its freight once. */
    public static JsonElement quoteFreight(RecordStore store, RecordStore.Request request) {
        List<JsonObject> quotes = new ArrayList<>();
        for (JsonElement line : array(request.params, "quoteItems")) {
            JsonObject quote = quoteOfItem(store, request, RecordStore.string(line.getAsJsonObject().get("quoteItemId")))[0];
            if (!quotes.contains(quote)) {
                quotes.add(quote);
            }
        }
        BigDecimal freight = BigDecimal.ZERO;
        JsonArray details = new JsonArray();
        for (JsonObject quote : quotes) {
            freight = freight.add(decimal(quote.get("freight")));
            JsonObject detail = new JsonObject();
            detail.add("groupName", quote.get("traderName"));
            detail.addProperty("groupSuccess", true);
            detail.add("deliveryFee", quote.get("freight"));
            detail.add("deliveryFeeDesc", quote.get("deliveryTypeName"));
            details.add(detail);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("deliveryOriginAmount", freight);
        answer.add("deliveryFeeDetailList", details);
        answer.addProperty("display", !quotes.isEmpty());
        return answer;
    }

    /**
     * The free-delivery line of the ticked lines: their amount (cart lines at their purchase price, offer lines
     * at the offered price) against the platform's free-delivery threshold, and what is still missing.
     */
    public static JsonElement freeDeliveryDes(RecordStore store, RecordStore.Request request) {
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : array(request.params, "productInfoList")) {
            JsonObject line = e.getAsJsonObject();
            amount = amount.add(decimal(line.get("listPrice")).multiply(decimal(line.get("productCount"))));
        }
        for (JsonElement e : array(request.params, "quoteItems")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = quoteOfItem(store, request, RecordStore.string(line.get("quoteItemId")))[1];
            amount = amount.add(decimal(item.get("itemSellPrice")).multiply(decimal(line.get("amount"))));
        }
        JsonObject rule = store.findOne("qplFreeDeliveryRules", "platformType", request.param("platformType"));
        JsonObject answer = new JsonObject();
        answer.addProperty("display", rule != null);
        if (rule != null) {
            BigDecimal threshold = decimal(rule.get("freeDeliveryAmount"));
            BigDecimal missing = threshold.subtract(amount);
            answer.addProperty("freeDelivery", missing.signum() <= 0);
            answer.addProperty("freeDeliveryDesc", "满" + threshold.setScale(2, RoundingMode.HALF_UP) + "元免配送费");
            answer.addProperty("freeDeliveryMissingAmountDesc", missing.signum() <= 0 ? "已免配送费"
                    : "还差" + missing.setScale(2, RoundingMode.HALF_UP) + "元免配送费");
            answer.add("deliveryDiscountDesc", rule.get("deliveryDiscountDesc"));
        }
        return answer;
    }

    /**
     * Whether the chosen offer lines can be settled: a line of an offer past its validity is refused; lines of
     * more than one supplier are allowed once the user agrees to one purchase order a supplier.
     */
    public static JsonElement quoteCheck(RecordStore store, RecordStore.Request request) {
        List<String> traders = new ArrayList<>();
        String now = now();
        for (JsonElement id : array(request.params, "quoteItemIds")) {
            JsonObject quote = quoteOfItem(store, request, RecordStore.string(id))[0];
            if (RecordStore.string(quote.get("quoteFailTime")).compareTo(now) < 0) {
                throw new RecordStore.Refused(RecordStore.string(quote.get("traderName")) + "的报价已失效");
            }
            if (!traders.contains(RecordStore.string(quote.get("traderId")))) {
                traders.add(RecordStore.string(quote.get("traderId")));
            }
        }
        if (traders.isEmpty()) {
            throw new RecordStore.Refused("请选择报价商品");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("blockType", traders.size() > 1 ? "NON_BLOCK" : "PASS");
        answer.addProperty("disPlay", traders.size() > 1);
        answer.addProperty("message", traders.size() > 1 ? "所选商品来自" + traders.size() + "家供应商，将分别生成采购单" : "");
        return answer;
    }

    /** Whether the store has already ordered from one of these offers. */
    public static JsonElement quoteHaveOrder(RecordStore store, RecordStore.Request request) {
        JsonArray quoteNos = array(request.params, "quoteNos");
        List<String> orders = new ArrayList<>();
        for (JsonObject order : store.where(PURCHASES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (order.has("quoteNo") && quoteNos.contains(order.get("quoteNo"))) {
                orders.add(RecordStore.string(order.get("qplOrderNo")));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("haveOrder", !orders.isEmpty());
        answer.addProperty("note", orders.isEmpty() ? "" : "该报价已生成采购单" + String.join("、", orders) + "，是否继续下单？");
        return answer;
    }

    private static JsonObject inquiry(RecordStore store, RecordStore.Request request, String field, String value) {
        for (JsonObject inquiry : store.where(INQUIRIES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (RecordStore.string(inquiry.get(field)).equals(value)) {
                return inquiry;
            }
        }
        throw new RecordStore.Refused("询价单不存在");
    }

    /** 0 waiting for offers, 1 offered, 2 closed. */
    private static int inquiryStatus(JsonObject inquiry) {
        String status = RecordStore.string(inquiry.get("status"));
        return "CLOSE".equals(status) ? 2 : "QUOTED".equals(status) ? 1 : 0;
    }

    private static JsonObject inquiryInfo(JsonObject inquiry) {
        JsonObject info = new JsonObject();
        info.add("enquiryId", inquiry.get("enquiryId"));
        info.add("enquiryNo", inquiry.get("inquiryNo"));
        info.addProperty("enquiryStatus", inquiryStatus(inquiry));
        for (String key : new String[]{"enquiryTime", "userName", "carNo", "vinCode", "carType", "goodsItemList"}) {
            info.add(key, inquiry.get(key));
        }
        return info;
    }

    /** The offer of the store's inquiries that holds the offer line, and the line. */
    private static JsonObject[] quoteOfItem(RecordStore store, RecordStore.Request request, String itemId) {
        for (JsonObject inquiry : store.where(INQUIRIES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            for (JsonElement quote : array(inquiry, "quotes")) {
                for (JsonElement item : array(quote.getAsJsonObject(), "quoteItemList")) {
                    if (RecordStore.string(item.getAsJsonObject().get("id")).equals(itemId)) {
                        return new JsonObject[]{quote.getAsJsonObject(), item.getAsJsonObject()};
                    }
                }
            }
        }
        throw new RecordStore.Refused("报价商品不存在");
    }

    /**
     * Orders the chosen offer lines: one purchase order a supplier, its lines at the offered prices, the offer's
     * freight; paid on delivery (pay method 2) it waits to be shipped, else it waits for payment.
     */
    public static JsonElement submitQuoteOrder(RecordStore store, RecordStore.Request request) {
        java.util.Map<JsonObject, JsonArray> lines = new java.util.LinkedHashMap<>();
        for (JsonElement e : array(request.params, "orderItems")) {
            JsonObject chosen = e.getAsJsonObject();
            JsonObject[] found = quoteOfItem(store, request, RecordStore.string(chosen.get("quoteItemId")));
            if (RecordStore.string(found[0].get("quoteFailTime")).compareTo(now()) < 0) {
                throw new RecordStore.Refused(RecordStore.string(found[0].get("traderName")) + "的报价已失效");
            }
            JsonObject line = new JsonObject();
            line.add("pid", found[1].get("pid"));
            line.add("pname", found[1].get("itemName"));
            line.add("price", found[1].get("itemSellPrice"));
            line.addProperty("num", Math.max(1, chosen.get("amount").getAsInt()));
            line.addProperty("inStockNum", 0);
            lines.computeIfAbsent(found[0], k -> new JsonArray()).add(line);
        }
        if (lines.isEmpty()) {
            throw new RecordStore.Refused("请选择报价商品");
        }
        JsonObject receiver = store.findOne("qplReceivers", "shopId", RecordStore.string(request.session.get("shopId")));
        JsonArray orderNos = new JsonArray();
        synchronized (store) {
            for (java.util.Map.Entry<JsonObject, JsonArray> supplier : lines.entrySet()) {
                JsonObject quote = supplier.getKey();
                JsonObject inquiry = inquiryOfQuote(store, request, quote);
                JsonObject order = new JsonObject();
                order.add("shopId", request.session.get("shopId"));
                order.addProperty("qplOrderNo", "CG" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%05d", store.collection(PURCHASES).size() + 1));
                order.add("quoteNo", quote.get("quoteNo"));
                order.addProperty("status", "2".equals(request.param("paymentMethod")) ? "toDelivery" : "pendingPayment");
                order.add("supplier", quote.get("traderName"));
                order.add("thirdSupplierId", quote.get("traderId"));
                order.add("purPerson", request.session.get("name"));
                order.add("purPersonId", request.session.get("employeeId"));
                order.addProperty("purPersonID", RecordStore.string(request.session.get("employeeId")));
                order.addProperty("purDate", now());
                order.add("address", receiver == null ? null : receiver.get("receiveAddress"));
                order.add("inquiryNo", inquiry.get("inquiryNo"));
                order.addProperty("orderType", "Inquiry");
                order.add("freight", quote.get("freight"));
                order.addProperty("discount", "0");
                order.addProperty("currency", "¥");
                order.add("carInfo", inquiryCar(store, inquiry));
                order.add("items", supplier.getValue());
                store.insert(PURCHASES, order, "pkId");
                orderNos.add(order.get("qplOrderNo"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("orderNos", orderNos);
        return answer;
    }

    private static JsonObject inquiryOfQuote(RecordStore store, RecordStore.Request request, JsonObject quote) {
        for (JsonObject inquiry : store.where(INQUIRIES, "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (array(inquiry, "quotes").contains(quote)) {
                return inquiry;
            }
        }
        throw new RecordStore.Refused("询价单不存在");
    }

    /** A purchase order as its detail shows it: lines, amounts summed, state and the actions it allows. */
    public static JsonElement purchaseDetail(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, request.param("purId"), request.param("orderNo"));
        String status = RecordStore.string(order.get("status"));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"pkId", "qplOrderNo", "supplier", "thirdSupplierId", "purPerson", "purPersonID", "purDate",
                "address", "inquiryNo", "freight", "discount"}) {
            info.add(key, order.get(key));
        }
        BigDecimal productMoney = BigDecimal.ZERO;
        for (JsonElement item : array(order, "items")) {
            productMoney = productMoney.add(decimal(item.getAsJsonObject().get("price"))
                    .multiply(BigDecimal.valueOf(item.getAsJsonObject().get("num").getAsInt())));
        }
        info.addProperty("productMoney", productMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
        info.addProperty("totalMoney", purchaseTotal(order).toPlainString());
        info.addProperty("totalNum", purchaseCount(order));
        info.addProperty("status", status);
        info.addProperty("statusStr", purchaseStatusName(status));
        info.addProperty("payStatusStr", "pendingPayment".equals(status) ? "待付款" : "cancel".equals(status) ? "" : "已付款");
        JsonObject buyer = store.findOne("employees", "employeeId", RecordStore.string(order.get("purPersonId")));
        info.add("purPersonTel", buyer == null ? null : buyer.get("phoneNo"));
        JsonObject detail = new JsonObject();
        detail.add("purchaseInfo", info);
        detail.add("items", order.get("items"));
        JsonObject inquiry = store.findOne(INQUIRIES, "inquiryNo", RecordStore.string(order.get("inquiryNo")));
        if (inquiry != null && !RecordStore.string(inquiry.get("shopId")).equals(RecordStore.string(order.get("shopId")))) {
            inquiry = null;
        }
        JsonObject car = order.has("carInfo") ? order.getAsJsonObject("carInfo") : inquiryCar(store, inquiry);
        detail.add("carInfo", car);
        detail.add("orderType", order.get("orderType"));
        detail.add("inquiryNo", order.get("inquiryNo"));
        // the inquiry entry opens the order's inquiry; tech support is the car model's page
        detail.addProperty("openQplInquire", inquiry != null);
        detail.addProperty("techSupportSwitchOn", car != null && !isEmpty(RecordStore.string(car.get("carTid"))));
        detail.add("signLogs", order.has("signLogs") ? order.get("signLogs") : new JsonArray());
        detail.add("operateBtn", purchaseButtons(store, order, false));
        return detail;
    }

    /** The car an inquiry asked for: the quotations' car of its VIN, else what the inquiry says (null: no inquiry). */
    private static JsonObject inquiryCar(RecordStore store, JsonObject inquiry) {
        if (inquiry == null) {
            return null;
        }
        JsonObject known = store.findOne("quotationCars", "vinCode", RecordStore.string(inquiry.get("vinCode")));
        JsonObject car = new JsonObject();
        car.add("vinCode", inquiry.get("vinCode"));
        car.add("carVehicle", inquiry.get("carType"));
        car.add("carSalesName", inquiry.get("carType"));
        if (known != null) {
            car.add("carBrandImg", known.get("carBrandUrl"));
            car.addProperty("carVehicle", RecordStore.string(known.get("carBrand")) + " " + RecordStore.string(known.get("vehicle")));
            car.add("carSalesName", known.get("salesName"));
            car.add("carTid", known.get("tid"));
        }
        return car;
    }

    /** A complaint about one of the store's purchase orders, of a known type; an order is complained about once. */
    public static JsonElement addComplaint(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, null, request.param("qplOrderNo"));
        JsonObject type = store.findOne("qplComplaintTypes", "dictionaryId", request.param("complainantType"));
        if (type == null || isEmpty(request.param("complainantContent"))) {
            throw new RecordStore.Refused("请填写必填项");
        }
        JsonObject phone = store.findOne("qplComplaintPhones", "shopId", RecordStore.string(request.session.get("shopId")));
        synchronized (store) {
            if (store.findOne("qplComplaints", "orderNo", RecordStore.string(order.get("qplOrderNo"))) != null) {
                throw new RecordStore.Refused("该采购单已投诉");
            }
            JsonObject complaint = new JsonObject();
            complaint.add("shopId", request.session.get("shopId"));
            complaint.add("orderNo", order.get("qplOrderNo"));
            complaint.addProperty("complainantContent", request.param("complainantContent"));
            complaint.add("complainantImage", array(request.params, "complainantImage"));
            complaint.add("complainantName", request.session.get("name"));
            complaint.add("complainantShopName", order.get("supplier"));
            complaint.addProperty("complainantStatus", 0);
            complaint.add("complainantType", type.get("dictionaryId"));
            complaint.add("complainantTypeDesc", type.get("dictionaryName"));
            complaint.addProperty("createdTime", now());
            if (phone != null) {
                complaint.add("complaintText", phone.get("complaintText"));
                complaint.add("complaintPhone", phone.get("complaintPhone"));
            }
            store.insert("qplComplaints", complaint, "id");
        }
        return new com.google.gson.JsonPrimitive(true);
    }

    /**
     * The store's evaluation of a received purchase order: every question of the catalogue answered by one of its
     * options (with the option's chosen reasons or typed text); an order is evaluated once.
     */
    public static JsonElement submitEvaluation(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, null, request.param("orderNo"));
        JsonArray answers = new JsonArray();
        for (JsonObject question : store.collection("qplEvaluationQuestions")) {
            JsonObject answer = null;
            for (JsonElement e : array(request.params, "multiLevel")) {
                if (e.getAsJsonObject().get("questionId").getAsInt() == question.get("questionId").getAsInt()
                        && !array(e.getAsJsonObject(), "subItems").isEmpty()) {
                    answer = array(e.getAsJsonObject(), "subItems").get(0).getAsJsonObject();
                }
            }
            if (answer == null) {
                throw new RecordStore.Refused("请对" + RecordStore.string(question.get("title")) + "进行评价");
            }
            StringBuilder desc = new StringBuilder(RecordStore.string(answer.get("name")));
            for (JsonElement reason : array(answer, "subItems")) {
                JsonObject r = reason.getAsJsonObject();
                desc.append("，").append(isEmpty(RecordStore.string(r.get("reason"))) ? RecordStore.string(r.get("name")) : RecordStore.string(r.get("reason")));
            }
            JsonObject row = new JsonObject();
            row.add("title", question.get("title"));
            row.addProperty("desc", desc.toString());
            answers.add(row);
        }
        synchronized (store) {
            if (!"inStock".equals(RecordStore.string(order.get("status")))) {
                throw new RecordStore.Refused("采购单" + purchaseStatusName(RecordStore.string(order.get("status"))) + "，不能评价");
            }
            if (order.has("evaluation")) {
                throw new RecordStore.Refused("该采购单已评价");
            }
            order.add("evaluation", answers);
        }
        return new com.google.gson.JsonPrimitive("true");
    }

    /** The evaluation kept for a purchase order: one row a question. */
    public static JsonElement evaluationDetail(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, null, request.param("orderNo"));
        if (!order.has("evaluation")) {
            throw new RecordStore.Refused("该采购单还没有评价");
        }
        return order.get("evaluation");
    }

    /** The lines of a delivered purchase order still to receive (部分收货 chooses among them). */
    public static JsonElement partReceiveDetail(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, null, request.param("orderNo"));
        JsonArray products = new JsonArray();
        if ("toInStock".equals(RecordStore.string(order.get("status")))) {
            for (JsonElement item : array(order, "items")) {
                JsonObject line = item.getAsJsonObject();
                int left = line.get("num").getAsInt() - line.get("inStockNum").getAsInt();
                if (left > 0) {
                    JsonObject product = new JsonObject();
                    product.add("productId", line.get("pid"));
                    product.add("purProId", line.get("pid"));
                    product.add("productName", line.get("pname"));
                    product.addProperty("productPrice", decimal(line.get("price")).setScale(2, RoundingMode.HALF_UP).toPlainString());
                    product.addProperty("productCount", String.valueOf(line.get("num").getAsInt()));
                    product.addProperty("inStockCount", String.valueOf(line.get("inStockNum").getAsInt()));
                    product.addProperty("waitToGoodsReceivedNum", left);
                    product.addProperty("ImgSrc", "");
                    products.add(product);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("orderNo", order.get("qplOrderNo"));
        answer.add("SalesName", order.get("supplier"));
        answer.addProperty("OrderStatus", purchaseStatusName(RecordStore.string(order.get("status"))));
        answer.add("productList", products);
        return answer;
    }

    /**
     * Receives a delivered purchase order: whole, or (部分收货) the chosen lines in the chosen counts; the order is in
     * stock once every line has arrived.
     */
    public static JsonElement receivePurchase(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, null, request.param("qplOrderNo"));
        int received = 0;
        JsonArray chosen = array(request.params, "products");
        synchronized (store) {
            if (!"toInStock".equals(RecordStore.string(order.get("status")))) {
                throw new RecordStore.Refused("采购单" + purchaseStatusName(RecordStore.string(order.get("status"))) + "，不能收货");
            }
            for (JsonElement e : chosen) {
                JsonObject product = e.getAsJsonObject();
                JsonObject line = null;
                for (JsonElement item : array(order, "items")) {
                    if (RecordStore.string(item.getAsJsonObject().get("pid")).equals(RecordStore.string(product.get("pid")))) {
                        line = item.getAsJsonObject();
                    }
                }
                int num = parse(RecordStore.string(product.get("num")), 0);
                if (line == null || num < 1 || num > line.get("num").getAsInt() - line.get("inStockNum").getAsInt()) {
                    throw new RecordStore.Refused("收货数量不能超过商品总数");
                }
            }
            boolean all = true;
            for (JsonElement item : array(order, "items")) {
                JsonObject line = item.getAsJsonObject();
                int take = line.get("num").getAsInt() - line.get("inStockNum").getAsInt();
                if (!chosen.isEmpty()) {
                    take = 0;
                    for (JsonElement e : chosen) {
                        if (RecordStore.string(e.getAsJsonObject().get("pid")).equals(RecordStore.string(line.get("pid")))) {
                            take = parse(RecordStore.string(e.getAsJsonObject().get("num")), 0);
                        }
                    }
                }
                received += take;
                line.addProperty("inStockNum", line.get("inStockNum").getAsInt() + take);
                all &= line.get("inStockNum").getAsInt() >= line.get("num").getAsInt();
            }
            if (all) {
                order.addProperty("status", "inStock");
            }
            JsonArray logs = order.has("signLogs") ? order.getAsJsonArray("signLogs") : new JsonArray();
            JsonObject log = new JsonObject();
            log.addProperty("signDateTime", now());
            log.add("userName", request.session.get("name"));
            log.addProperty("number", received);
            log.addProperty("signTypeName", chosen.isEmpty() ? "整单收货" : "部分收货");
            logs.add(log);
            order.add("signLogs", logs);
        }
        JsonObject answer = new JsonObject();
        answer.add("orderNo", order.get("qplOrderNo"));
        answer.add("orderNos", order.get("qplOrderNo"));
        answer.addProperty("goodsReceivedNum", received);
        answer.addProperty("price", purchaseTotal(order).toPlainString());
        answer.addProperty("receiveTime", now());
        answer.addProperty("receiptedFinish", "inStock".equals(RecordStore.string(order.get("status"))));
        return answer;
    }

    /** Cancels a purchase order that has not shipped yet, with the chosen reason. */
    public static JsonElement cancelPurchase(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, request.param("purId"), null);
        synchronized (store) {
            String status = RecordStore.string(order.get("status"));
            if (!"pendingPayment".equals(status) && !"toDelivery".equals(status)) {
                throw new RecordStore.Refused("采购单已发货，不能取消");
            }
            order.addProperty("status", "cancel");
            order.addProperty("cancelReason", request.param("dictionaryName"));
        }
        return new com.google.gson.JsonPrimitive("true");
    }

    private static JsonObject purchase(RecordStore store, RecordStore.Request request, String pkId, String orderNo) {
        JsonObject order = !isEmpty(pkId) ? store.findOne(PURCHASES, "pkId", pkId) : store.findOne(PURCHASES, "qplOrderNo", orderNo);
        if (order == null || !RecordStore.string(order.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("采购单不存在");
        }
        return order;
    }

    private static int received(JsonObject order) {
        int count = 0;
        for (JsonElement item : array(order, "items")) {
            count += item.getAsJsonObject().get("inStockNum").getAsInt();
        }
        return count;
    }

    private static int purchaseCount(JsonObject order) {
        int count = 0;
        for (JsonElement item : array(order, "items")) {
            count += item.getAsJsonObject().get("num").getAsInt();
        }
        return count;
    }

    /** Lines' price × quantity, plus freight, less discount. */
    private static BigDecimal purchaseTotal(JsonObject order) {
        BigDecimal total = decimal(order.get("freight")).subtract(decimal(order.get("discount")));
        for (JsonElement item : array(order, "items")) {
            total = total.add(decimal(item.getAsJsonObject().get("price")).multiply(BigDecimal.valueOf(item.getAsJsonObject().get("num").getAsInt())));
        }
        return total.setScale(2, RoundingMode.HALF_UP);
    }

    private static String purchaseStatusName(String status) {
        switch (status) {
            case "pendingPayment":
                return "待付款";
            case "toDelivery":
                return "待发货";
            case "toInStock":
                return "待收货";
            case "inStock":
                return "已完成";
            default:
                return "已取消";
        }
    }

    /**
     * The actions an order's state allows: the list row also offers the ones only it handles (物流 once shipped,
     * 投诉 / 查看投诉, 售后, and 退货 while an after-sale is open).
     */
    private static JsonArray purchaseButtons(RecordStore store, JsonObject order, boolean listRow) {
        JsonArray buttons = new JsonArray();
        boolean complained = store.findOne("qplComplaints", "orderNo", RecordStore.string(order.get("qplOrderNo"))) != null;
        switch (RecordStore.string(order.get("status"))) {
            case "pendingPayment":
                buttons.add(button("cancel", "取消采购", false));
                buttons.add(button("payment", "付款", true));
                break;
            case "toDelivery":
                buttons.add(button("contactCustomer", "联系客服", false));
                buttons.add(button("cancel", "取消采购", false));
                break;
            case "toInStock":
                buttons.add(button("contactCustomer", "联系客服", false));
                if (listRow) {
                    buttons.add(button("viewLogistics", "查看物流", false));
                }
                if (purchaseCount(order) - received(order) > 1) {
                    buttons.add(button("partReceipt", "部分收货", false));
                }
                buttons.add(button("allReceipt", "整单收货", true));
                break;
            case "inStock":
                if (listRow) {
                    buttons.add(complained ? button("viewComplaint", "查看投诉", false) : button("noComplaint", "投诉", false));
                    buttons.add(order.has("qplAfterSalesNo") ? button("returning", "退货中", false) : button("applyAfterSale", "售后", false));
                }
                buttons.add(order.has("evaluation") ? button("viewComment", "查看评价", false) : button("noComment", "评价", true));
                break;
            default:
                break;
        }
        return buttons;
    }

    /** The card the purchase chat starts with: the order's supplier, products and total. */
    public static JsonElement imJumpData(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, request.param("purId"), null);
        StringBuilder products = new StringBuilder();
        for (JsonElement item : array(order, "items")) {
            products.append(products.length() == 0 ? "" : "、").append(RecordStore.string(item.getAsJsonObject().get("pname")));
        }
        JsonObject card = new JsonObject();
        card.add("orderNo", order.get("qplOrderNo"));
        card.add("title", order.get("supplier"));
        card.addProperty("itemDesc", products.toString());
        card.addProperty("secondaryInfo", purchaseStatusName(RecordStore.string(order.get("status"))) + " 共" + purchaseCount(order) + "件 ¥" + purchaseTotal(order).toPlainString());
        card.addProperty("serviceType", "qplService");
        card.addProperty("detailUrl", "");
        card.addProperty("imgUrl", "");
        return card;
    }

    // ---------------------------------------------------------------- purchase cart

    private static final String CART = "qplCartProducts";

    /**
     * Puts a fitted product in the store's purchase cart for the arrival's car (one more if it is there already), at
     * the catalogue's price and the warehouse's stock.
     */
    public static JsonElement addToCart(RecordStore store, RecordStore.Request request) {
        JsonObject product = store.findOne("quotationCatalog", "pid", request.param("productId"));
        int warehouse = product == null || !product.has("warehouseStockNum") ? 0 : product.get("warehouseStockNum").getAsInt();
        if (warehouse <= 0) {
            throw new RecordStore.Refused("该商品仓库无货，不能加入采购车");
        }
        JsonObject arrival = store.findOne("receives", "recId", request.param("recId"));
        JsonObject car = arrival == null ? null : store.findOne("cars", "carId", RecordStore.string(arrival.get("carId")));
        String shopId = RecordStore.string(request.session.get("shopId"));
        synchronized (store) {
            for (JsonObject line : store.where(CART, "shopId", shopId)) {
                if (RecordStore.string(line.get("productId")).equals(request.param("productId"))
                        && (car == null || RecordStore.string(line.get("vehicleNumberPlate")).equals(RecordStore.string(car.get("carPlate"))))) {
                    line.addProperty("nums", line.get("nums").getAsInt() + 1);
                    return new com.google.gson.JsonPrimitive("已加入采购车");
                }
            }
            JsonObject line = new JsonObject();
            line.add("shopId", request.session.get("shopId"));
            line.add("vehicleTypeId", car == null ? null : car.get("vehicleId"));
            line.add("vehicleTypeName", car == null ? null : car.get("vehicle"));
            line.add("vehicleNumberPlate", car == null ? null : car.get("carPlate"));
            line.addProperty("vehicleDetailTypeName", "");
            line.addProperty("vehicleLogoUrl", "");
            line.add("productId", product.get("pid"));
            line.add("productName", product.get("name"));
            line.addProperty("price", product.get("price").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
            line.addProperty("purchasePrice", product.has("purchasePrice") ? RecordStore.string(product.get("purchasePrice"))
                    : product.get("price").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
            line.addProperty("nums", 1);
            line.addProperty("productUrl", "");
            line.addProperty("selfFlag", true);
            line.addProperty("activeStatus", 1);
            line.add("shopStock", product.get("shopStockNum"));
            line.addProperty("smallWareHouseStock", warehouse);
            line.addProperty("externalStock", 0);
            line.addProperty("traderId", "TR-11");
            line.addProperty("warehouseId", "WH-01");
            line.addProperty("shippingInfo", "今日达");
            line.addProperty("remark", "");
            store.insert(CART, line, "shoppingCartProductId");
        }
        return new com.google.gson.JsonPrimitive("已加入采购车");
    }

    /**
     * A battery bought from its supplier for the fitted car: first asked (confirmTwo false: how many purchases of it
     * the store still waits for), then created (a battery purchase waiting for its goods, with its task number).
     */
    public static JsonElement createBatteryRequire(RecordStore store, RecordStore.Request request) {
        JsonObject product = store.findOne("quotationCatalog", "pid", request.param("pid"));
        if (product == null || !product.has("batterySupplier")) {
            throw new RecordStore.Refused("该商品不是供应商直送的蓄电池");
        }
        String shopId = RecordStore.string(request.session.get("shopId"));
        int waiting = 0;
        for (JsonObject purchase : store.where("batteryPurchases", "shopId", shopId)) {
            if (request.param("pid").equals(RecordStore.string(purchase.get("pid")))
                    && BATTERY_WAITING.equals(RecordStore.string(purchase.get("inStockStatus")))) {
                waiting++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("exist", waiting > 0);
        answer.addProperty("noUseNum", waiting);
        answer.addProperty("createSuccess", false);
        if (!"true".equals(request.param("confirmTwo"))) {
            return answer;
        }
        JsonObject supplier = product.getAsJsonObject("batterySupplier");
        JsonObject purchase = new JsonObject();
        synchronized (store) {
            String number = "PU" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%03d", store.collection("batteryPurchases").size() + 1);
            purchase.addProperty("purchaseId", number);
            purchase.addProperty("poId", "BT-" + (1000 + store.collection("batteryPurchases").size() + 1));
            purchase.add("shopId", request.session.get("shopId"));
            purchase.add("createUserId", request.session.get("userId"));
            purchase.add("createUser", request.session.get("name"));
            Date ordered = new Date();
            purchase.addProperty("createdDatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(ordered));
            // the buyer's phone is the user's, the goods go to the store's receiving address (its shop address when
            // it has none), and arrive after the supplier's usual delay: the median of its tasks' order-to-arrival
            purchase.add("userTel", request.session.get("mobile"));
            JsonObject receiver = store.findOne("qplReceivers", "shopId", shopId);
            JsonObject basics = store.findOne("shopBasics", "shopId", shopId);
            purchase.add("shopAddress", receiver != null ? receiver.get("receiveAddress") : basics == null ? null : basics.get("Address"));
            Long delay = usualDelayMillis(store, RecordStore.string(supplier.get("vendorId")));
            if (delay != null) {
                purchase.addProperty("expectArrivedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ordered.getTime() + delay)));
            }
            purchase.add("name", product.get("name"));
            purchase.add("pid", product.get("pid"));
            purchase.addProperty("num", String.valueOf(Math.max(1, parse(request.param("requireNum"), 1))));
            purchase.addProperty("inStockedNum", "0");
            purchase.addProperty("inStockStatus", "待入库");
            // the supplier's batteries are checked as genuine (真伪验证) when taken in
            purchase.addProperty("needQrCode", true);
            JsonArray serials = new JsonArray();
            for (int i = 1; i <= parse(RecordStore.string(purchase.get("num")), 1); i++) {
                serials.add(number + "-" + i);
            }
            purchase.add("serialNos", serials);
            purchase.addProperty("imageUrl", "");
            purchase.add("price", supplier.get("purchasePrice"));
            purchase.add("freight", supplier.get("freight"));
            purchase.addProperty("discount", "0");
            for (String key : new String[]{"purchaseMode", "purchaseModetext", "purchaseModeDisplay", "vendorId", "vendorName", "vendorTel"}) {
                purchase.add(key, supplier.get(key));
            }
            store.insert("batteryPurchases", purchase, null);
        }
        answer.addProperty("createSuccess", true);
        answer.add("taskNumber", purchase.get("purchaseId"));
        return answer;
    }

    /** The median time from order to expected arrival of the supplier's battery tasks; null when it has none. */
    private static Long usualDelayMillis(RecordStore store, String vendorId) {
        List<Long> delays = new ArrayList<>();
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonObject task : store.where("batteryPurchases", "vendorId", vendorId)) {
            try {
                delays.add(minutes.parse(RecordStore.string(task.get("expectArrivedDate"))).getTime()
                        - minutes.parse(RecordStore.string(task.get("createdDatetime"))).getTime());
            } catch (java.text.ParseException ignored) {
                // a task without both times tells nothing of the delay
            }
        }
        java.util.Collections.sort(delays);
        return delays.isEmpty() ? null : delays.get(delays.size() / 2);
    }

    /** Whether the store bought this battery today (a second purchase is asked about first). */
    public static JsonElement batteryBoughtToday(RecordStore store, RecordStore.Request request) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject answer = new JsonObject();
        answer.addProperty("exist", false);
        for (JsonObject purchase : store.where("batteryPurchases", "shopId", RecordStore.string(request.session.get("shopId")))) {
            if (request.param("pid") != null && request.param("pid").equals(RecordStore.string(purchase.get("pid")))
                    && RecordStore.string(purchase.get("createdDatetime")).startsWith(today)) {
                answer.addProperty("exist", true);
                answer.addProperty("desc", "今日已采购过该电瓶，确定再次采购吗？");
            }
        }
        return answer;
    }

    /** The store's cart: its products grouped by the car (and demand order) they are for, the checked ones as sent. */
    public static JsonElement cartList(RecordStore store, RecordStore.Request request) {
        JsonArray checked = array(request.params, "checkedIds");
        java.util.Map<String, JsonObject> cars = new java.util.LinkedHashMap<>();
        int count = 0;
        for (JsonObject product : store.where(CART, "shopId", RecordStore.string(request.session.get("shopId")))) {
            String car = RecordStore.string(product.get("vehicleTypeId"));
            JsonObject group = cars.get(car);
            if (group == null) {
                group = new JsonObject();
                for (String key : new String[]{"vehicleTypeId", "vehicleTypeName", "vehicleNumberPlate", "vehicleDetailTypeName", "vehicleLogoUrl", "enquiryNo"}) {
                    group.add(key, product.get(key));
                }
                group.add("productTypeItems", new JsonArray());
                cars.put(car, group);
            }
            JsonObject line = product.deepCopy();
            line.addProperty("checked", checked.contains(product.get("shoppingCartProductId")));
            group.getAsJsonArray("productTypeItems").add(line);
            count++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("smallWareHouseID", "WH-01");
        answer.addProperty("smallWareHouseName", "城东配件仓");
        answer.addProperty("productPidCount", count);
        JsonArray groups = new JsonArray();
        cars.values().forEach(groups::add);
        answer.add("vehicleTypeItems", groups);
        return answer;
    }

    /** New quantities of cart products; a quantity must be at least 1 and at most the stock. */
    public static JsonElement cartChangeNums(RecordStore store, RecordStore.Request request) {
        synchronized (store) {
            for (JsonElement e : array(request.params, "changeNumsItems")) {
                JsonObject change = e.getAsJsonObject();
                JsonObject product = cartProduct(store, request, RecordStore.string(change.get("shoppingCartProductId")));
                int number = change.get("number").getAsInt();
                if (number < 1) {
                    throw new RecordStore.Refused("数量至少为1");
                }
                int stock = product.get("externalStock").getAsInt() + product.get("smallWareHouseStock").getAsInt();
                if (number > stock) {
                    throw new RecordStore.Refused("库存不足，最多可采购" + stock + "件");
                }
                product.addProperty("nums", number);
            }
        }
        return new com.google.gson.JsonPrimitive(true);
    }

    public static JsonElement cartRemove(RecordStore store, RecordStore.Request request) {
        JsonArray ids = array(request.params, "chooseIds");
        synchronized (store) {
            for (JsonElement id : ids) {
                store.collection(CART).remove(cartProduct(store, request, RecordStore.string(id)));
            }
        }
        return new com.google.gson.JsonPrimitive(true);
    }

    private static JsonObject cartProduct(RecordStore store, RecordStore.Request request, String id) {
        JsonObject product = store.findOne(CART, "shoppingCartProductId", id);
        if (product == null || !RecordStore.string(product.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            throw new RecordStore.Refused("购物车中没有这个商品");
        }
        return product;
    }

    // ---------------------------------------------------------------- cart settlement

    private static final String DELIVERY_TYPES = "qplDeliveryTypes";

    /**
     * The chosen cart lines as the settlement shows them: the store's receiver, the lines per car at their
     * prices, the chosen delivery (else the first one) with its freight, and the totals.
     */
    public static JsonElement cartSettlement(RecordStore store, RecordStore.Request request) {
        List<JsonObject> lines = chosenCartLines(store, request);
        JsonObject delivery = deliveryType(store, request.param("deliveryType"));
        java.util.Map<String, JsonObject> cars = new java.util.LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject product : lines) {
            JsonObject car = cars.computeIfAbsent(RecordStore.string(product.get("vehicleTypeId")), k -> {
                JsonObject group = new JsonObject();
                for (String key : new String[]{"vehicleTypeId", "vehicleTypeName", "vehicleNumberPlate", "vehicleDetailTypeName", "vehicleLogoUrl"}) {
                    group.add(key, product.get(key));
                }
                group.add("productTypeItems", new JsonArray());
                group.addProperty("numsGroupByType", 0);
                group.addProperty("priceGroupByType", "0");
                return group;
            });
            car.getAsJsonArray("productTypeItems").add(product.deepCopy());
            int nums = product.get("nums").getAsInt();
            BigDecimal amount = decimal(product.get("purchasePrice")).multiply(BigDecimal.valueOf(nums));
            car.addProperty("numsGroupByType", car.get("numsGroupByType").getAsInt() + nums);
            car.addProperty("priceGroupByType", decimal(car.get("priceGroupByType")).add(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
            total = total.add(amount);
            count += nums;
        }
        BigDecimal freight = decimal(delivery.get("freight"));
        JsonObject shop = new JsonObject();
        shop.addProperty("smallWareHouseID", RecordStore.string(lines.get(0).get("warehouseId")));
        shop.add("smallWareHouseName", warehouse(store, lines).get("name"));
        JsonArray groups = new JsonArray();
        cars.values().forEach(groups::add);
        shop.add("vehicleTypeItems", groups);
        JsonObject answer = new JsonObject();
        JsonObject receiver = store.findOne("qplReceivers", "shopId", RecordStore.string(request.session.get("shopId")));
        if (receiver != null) {
            receiver.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
        }
        for (JsonObject part : new JsonObject[]{shop, answer}) {
            part.addProperty("buyCount", String.valueOf(count));
            part.addProperty("productTotalPriceGroupBySupplier", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
            part.addProperty("transportExpenses", freight.setScale(2, RoundingMode.HALF_UP).toPlainString());
            part.addProperty("transportWay", delivery.get("id").getAsInt());
            part.add("transportWayText", delivery.get("name"));
        }
        answer.addProperty("productTotalPrice", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        answer.addProperty("payTotalPrice", total.add(freight).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonArray shops = new JsonArray();
        shops.add(shop);
        answer.add("products", shops);
        return answer;
    }

    /**
     * Orders the chosen cart lines: one purchase order at the lines' purchase prices with the chosen delivery's freight;
     * the lines leave the cart. Paid on delivery (pay method 2) it waits to be shipped, else it waits for payment.
     */
    public static JsonElement submitCartOrder(RecordStore store, RecordStore.Request request) {
        synchronized (store) {
            List<JsonObject> lines = chosenCartLines(store, request);
            JsonObject delivery = deliveryType(store, request.param("deliveryType"));
            JsonArray items = new JsonArray();
            for (JsonObject product : lines) {
                int stock = product.get("externalStock").getAsInt() + product.get("smallWareHouseStock").getAsInt();
                if (product.get("nums").getAsInt() > stock) {
                    throw new RecordStore.Refused(RecordStore.string(product.get("productName")) + "库存不足，最多可采购" + stock + "件");
                }
                JsonObject line = new JsonObject();
                line.add("pid", product.get("productId"));
                line.add("pname", product.get("productName"));
                line.add("price", product.get("purchasePrice"));
                line.add("num", product.get("nums"));
                line.addProperty("inStockNum", 0);
                items.add(line);
            }
            JsonObject receiver = store.findOne("qplReceivers", "shopId", RecordStore.string(request.session.get("shopId")));
            JsonObject order = new JsonObject();
            order.add("shopId", request.session.get("shopId"));
            order.addProperty("qplOrderNo", "CG" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%05d", store.collection(PURCHASES).size() + 1));
            order.addProperty("status", "2".equals(request.param("payType")) ? "toDelivery" : "pendingPayment");
            order.add("supplier", warehouse(store, lines).get("name"));
            order.add("thirdSupplierId", lines.get(0).get("traderId"));
            order.add("purPerson", request.session.get("name"));
            order.add("purPersonId", request.session.get("employeeId"));
            order.addProperty("purPersonID", RecordStore.string(request.session.get("employeeId")));
            order.addProperty("purDate", now());
            order.add("address", receiver == null ? null : receiver.get("receiveAddress"));
            order.addProperty("orderType", "shopcart");
            order.add("deliveryType", delivery.get("name"));
            order.addProperty("notes", request.param("notes"));
            order.add("freight", delivery.get("freight"));
            order.addProperty("discount", "0");
            order.addProperty("currency", "¥");
            JsonObject car = new JsonObject();
            car.add("carVehicle", lines.get(0).get("vehicleTypeName"));
            order.add("carInfo", car);
            order.add("items", items);
            store.insert(PURCHASES, order, "pkId");
            store.collection(CART).removeAll(lines);
            return order.get("qplOrderNo");
        }
    }

    private static List<JsonObject> chosenCartLines(RecordStore store, RecordStore.Request request) {
        List<JsonObject> lines = new java.util.ArrayList<>();
        for (JsonElement id : array(request.params, "chooseIds")) {
            lines.add(cartProduct(store, request, RecordStore.string(id)));
        }
        if (lines.isEmpty()) {
            throw new RecordStore.Refused("请选择要结算的商品");
        }
        return lines;
    }

    /** The small warehouse the chosen lines are sent from. */
    private static JsonObject warehouse(RecordStore store, List<JsonObject> lines) {
        JsonObject warehouse = store.findOne("qplWarehouses", "warehouseId", RecordStore.string(lines.get(0).get("warehouseId")));
        if (warehouse == null) {
            throw new RecordStore.Refused("仓库不存在");
        }
        return warehouse;
    }

    /** The delivery type of the id, or the first one when none is chosen yet. */
    private static JsonObject deliveryType(RecordStore store, String id) {
        if (isEmpty(id)) {
            return store.collection(DELIVERY_TYPES).get(0);
        }
        JsonObject type = store.findOne(DELIVERY_TYPES, "id", id);
        if (type == null) {
            throw new RecordStore.Refused("不支持该配送方式");
        }
        return type;
    }

    // ---------------------------------------------------------------- paying purchase orders, freight, cart check

    /**
     * 付款's merge: the chosen orders ("orderNoList") grouped by supplier; a supplier with other orders of the store
     * waiting for payment makes a group (the chosen ones and those others, paid together), the chosen orders of any
     * other supplier are single; the total of every order named.
     */
    public static JsonElement mergeOrders(RecordStore store, RecordStore.Request request) {
        java.util.Map<String, List<JsonObject>> chosen = new java.util.LinkedHashMap<>();
        List<JsonObject> named = new ArrayList<>();
        for (JsonElement no : array(request.params, "orderNoList")) {
            JsonObject order = purchase(store, request, null, RecordStore.string(no));
            chosen.computeIfAbsent(RecordStore.string(order.get("thirdSupplierId")), k -> new ArrayList<>()).add(order);
            named.add(order);
        }
        if (named.isEmpty()) {
            throw new RecordStore.Refused("请至少选择一个采购单");
        }
        JsonArray groups = new JsonArray();
        JsonArray singles = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (java.util.Map.Entry<String, List<JsonObject>> supplier : chosen.entrySet()) {
            JsonArray related = new JsonArray();
            for (JsonObject other : store.where(PURCHASES, "shopId", RecordStore.string(request.session.get("shopId")))) {
                if (supplier.getKey().equals(RecordStore.string(other.get("thirdSupplierId"))) && !named.contains(other)
                        && "pendingPayment".equals(RecordStore.string(other.get("status")))) {
                    related.add(payRow(other));
                    total = total.add(purchaseTotal(other));
                }
            }
            JsonArray selected = new JsonArray();
            for (JsonObject order : supplier.getValue()) {
                (related.isEmpty() ? singles : selected).add(payRow(order));
                total = total.add(purchaseTotal(order));
            }
            if (!related.isEmpty()) {
                JsonObject group = new JsonObject();
                group.add("selectedOrderInfoList", selected);
                group.add("mergedOrderInfoList", related);
                groups.add(group);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("mergeOrderList", groups);
        answer.add("singleOrderList", singles);
        answer.addProperty("totalPrice", total);
        return answer;
    }

    /** An order as the merge dialog shows it: supplier, time, products, count, total and freight. */
    private static JsonObject payRow(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"pkId", "qplOrderNo", "supplier", "thirdSupplierId", "purPerson", "orderType", "currency"}) {
            row.add(key, order.get(key));
        }
        row.add("purId", order.get("pkId"));
        row.addProperty("purStatus", RecordStore.string(order.get("status")));
        row.addProperty("purStatusName", purchaseStatusName(RecordStore.string(order.get("status"))));
        row.addProperty("displayTime", RecordStore.string(order.get("purDate")));
        row.add("itemList", order.get("items"));
        row.addProperty("totalNum", purchaseCount(order));
        row.addProperty("totalPrice", purchaseTotal(order));
        row.addProperty("freight", decimal(order.get("freight")));
        return row;
    }

    /**
     * The check before the cashier ("orders": order numbers): each order must be the store's and waiting for payment;
     * otherwise resultStatus 2 names each order that cannot be paid and why.
     */
    public static JsonElement launchTradeInfo(RecordStore store, RecordStore.Request request) {
        JsonArray refused = new JsonArray();
        for (JsonElement no : array(request.params, "orders")) {
            String why = whyNotPayable(store, request, RecordStore.string(no));
            if (why != null) {
                JsonObject message = new JsonObject();
                message.addProperty("OrderNo", RecordStore.string(no));
                message.addProperty("ReturnMessage", why);
                refused.add(message);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultStatus", refused.size() > 0 ? 2 : 1);
        answer.add("returnMessageArrList", refused);
        return answer;
    }

    /**
     * The cashier's ticket for the orders ("orders", "terminalType"): their sum; the cashier is the payment service's
     * page, outside this backend, so the ticket is kept waiting and the orders stay unpaid.
     */
    public static JsonElement qplPayToken(RecordStore store, RecordStore.Request request) {
        BigDecimal sum = BigDecimal.ZERO;
        JsonArray orders = new JsonArray();
        for (JsonElement no : array(request.params, "orders")) {
            String why = whyNotPayable(store, request, RecordStore.string(no));
            if (why != null) {
                throw new RecordStore.Refused(RecordStore.string(no) + ":" + why);
            }
            sum = sum.add(purchaseTotal(store.findOne(PURCHASES, "qplOrderNo", RecordStore.string(no))));
            orders.add(no);
        }
        if (orders.isEmpty()) {
            throw new RecordStore.Refused("请至少选择一个采购单");
        }
        JsonObject ticket = new JsonObject();
        ticket.add("shopId", request.session.get("shopId"));
        ticket.add("orders", orders);
        ticket.addProperty("amount", sum.toPlainString());
        ticket.add("terminalType", request.params.get("terminalType"));
        ticket.addProperty("status", "WAITING");
        store.insert("qplPayTickets", ticket, "ticketId");
        JsonObject answer = new JsonObject();
        answer.addProperty("url", "https://cashier.example/pay?ticket=QPL" + RecordStore.string(ticket.get("ticketId")));
        answer.addProperty("sumMoney", sum.toPlainString());
        return answer;
    }

    /** Why the order cannot be paid (not the store's, not waiting for payment), or null. */
    private static String whyNotPayable(RecordStore store, RecordStore.Request request, String orderNo) {
        JsonObject order = store.findOne(PURCHASES, "qplOrderNo", orderNo);
        if (order == null || !RecordStore.string(order.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
            return "采购单不存在";
        }
        String status = RecordStore.string(order.get("status"));
        return "pendingPayment".equals(status) ? null : "采购单" + purchaseStatusName(status) + "，无需付款";
    }

    /**
     * An order's freight rule ("orderNo"): the freight its delivery way charges, what the order was charged and the
     * difference taken off; the delivery way named, else the supplier's delivery.
     */
    public static JsonElement orderFreightInfo(RecordStore store, RecordStore.Request request) {
        JsonObject order = purchase(store, request, null, request.param("orderNo"));
        JsonObject delivery = order.has("deliveryType") ? store.findOne(DELIVERY_TYPES, "name", RecordStore.string(order.get("deliveryType"))) : null;
        BigDecimal charged = decimal(order.get("freight"));
        BigDecimal origin = delivery == null ? charged : decimal(delivery.get("freight")).max(charged);
        JsonObject answer = new JsonObject();
        answer.addProperty("originAmount", origin.setScale(2, RoundingMode.HALF_UP).toPlainString());
        answer.addProperty("discountAmount", origin.subtract(charged).setScale(2, RoundingMode.HALF_UP).toPlainString());
        answer.addProperty("realExpense", charged.setScale(2, RoundingMode.HALF_UP).toPlainString());
        answer.addProperty("amountDesc", delivery == null
                ? RecordStore.string(order.get("supplier")) + "配送到店，运费" + charged.setScale(2, RoundingMode.HALF_UP) + "元"
                : RecordStore.string(delivery.get("name")) + "：" + RecordStore.string(delivery.getAsJsonObject("detail").get("introduction")));
        answer.addProperty("discountAmountDesc", origin.compareTo(charged) > 0
                ? "运费减免" + origin.subtract(charged).setScale(2, RoundingMode.HALF_UP) + "元" : "本单无运费减免");
        return answer;
    }

    /**
     * 去结算's check of the ticked lines ("checkItemList"): true when the cart no longer holds a line as the screen
     * shows it (gone, or another price, stock, supplier or warehouse), so the user is told and the cart reloads.
     */
    public static JsonElement cartCheckBeforeSubmit(RecordStore store, RecordStore.Request request) {
        boolean changed = false;
        for (JsonElement e : array(request.params, "checkItemList")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = store.findOne(CART, "shoppingCartProductId", RecordStore.string(line.get("shoppingCartProductId")));
            if (product == null || !RecordStore.string(product.get("shopId")).equals(RecordStore.string(request.session.get("shopId")))) {
                changed = true;
                continue;
            }
            changed |= !RecordStore.string(product.get("productId")).equals(RecordStore.string(line.get("pid")))
                    || decimal(product.get("purchasePrice")).compareTo(decimal(line.get("purchasePrice"))) != 0
                    || decimal(product.get("smallWareHouseStock")).compareTo(decimal(line.get("smallWareHouseStock"))) != 0
                    || !RecordStore.string(product.get("traderId")).equals(RecordStore.string(line.get("traderId")))
                    || !RecordStore.string(product.get("warehouseId")).equals(RecordStore.string(line.get("warehouseId")));
        }
        return new com.google.gson.JsonPrimitive(changed);
    }

    // ---------------------------------------------------------------- helpers

    static BigDecimal money(String value, String refusal) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            throw new RecordStore.Refused(refusal);
        }
    }

    static BigDecimal decimal(JsonElement value) {
        String s = RecordStore.string(value);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonArray array(JsonObject owner, String key) {
        JsonElement v = owner.get(key);
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }
}
