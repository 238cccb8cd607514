/*
 * Part of the backend stand-in (see BackendServer): the car fit's lists beside the packages and tires that
 * QuotationRules serves. A package that opens collapsed loads its products when opened; a product of a package is
 * changed for another of its kind in the catalogue (the change list and its brand filter), antifreeze is added by the
 * pack; the fee details add each chosen product's install service; a tire the store lacks is asked of the other
 * stores that hold it (their stock in shopTireStocks, nearest first) and a transfer is requested from one of them.
 */
package backendstub.rules;

import backendstub.RecordStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CarFitRules {

    static final String CATALOGUE = "quotationCatalog";
    static final String TRANSFERS = "tireTransfers";

    private CarFitRules() {
    }

    /** A collapsed package opened: its items fitted to the car (carInfo's vehicleId), priced from the catalogue. */
    public static JsonElement expandPackage(RecordStore store, RecordStore.Request request) {
        JsonObject pack = store.findOne("fitPackages", "packageType", request.param("packageType"));
        if (pack == null || !PurchaseRules.array(pack, "vehicleIds").contains(new JsonPrimitive(vehicleId(request)))) {
            throw new RecordStore.Refused("该车型暂无适配商品");
        }
        JsonObject answer = new JsonObject();
        answer.add("items", QuotationRules.fitItems(store, pack));
        return answer;
    }

    /**
     * The products another of the item's can be changed for: the catalogue's products of the same kind (the category of
     * the products it holds, pidInfo) other than those, of the brands chosen in the filter; one page.
     */
    public static JsonElement changeProducts(RecordStore store, RecordStore.Request request) {
        List<JsonObject> found = chosen(alternatives(store, request, true), request);
        int size = Math.max(1, PurchaseRules.parse(request.param("pageSize"), 10));
        int page = Math.max(1, PurchaseRules.parse(request.param("pageIndex"), 1));
        JsonArray products = new JsonArray();
        for (JsonObject product : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            products.add(QuotationRules.fitProduct(store, product, "1"));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("currentPage", page);
        pager.addProperty("pageSize", size);
        pager.addProperty("totalPage", (found.size() + size - 1) / size);
        JsonObject answer = new JsonObject();
        answer.add("products", products);
        answer.add("pager", pager);
        return answer;
    }

    /** The products that may be added to the item (those of its kind, the one it holds among them); one page. */
    public static JsonElement addableProducts(RecordStore store, RecordStore.Request request) {
        List<JsonObject> found = alternatives(store, request, false);
        int size = Math.max(1, PurchaseRules.parse(request.param("pageSize"), 10));
        int page = Math.max(1, PurchaseRules.parse(request.param("pageIndex"), 1));
        JsonArray results = new JsonArray();
        for (JsonObject product : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            JsonObject shown = QuotationRules.fitProduct(store, product, "1");
            shown.add("skuId", product.get("pid"));
            // the list price the add list strikes through beside the store's; the store's own where it has none
            shown.add("originalPrice", product.has("suggestPrice") ? product.get("suggestPrice") : product.get("price"));
            results.add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("total", found.size());
        answer.addProperty("pageCount", (found.size() + size - 1) / size);
        answer.addProperty("currentIndex", page);
        answer.addProperty("hasNext", page * size < found.size());
        return answer;
    }

    /**
     * The filter of those lists: the brands of the other products of the item's kind (the app marks those chosen,
     * which it sends back as conditions); each may be chosen (status) while a product of it is offered.
     */
    public static JsonElement filters(RecordStore store, RecordStore.Request request) {
        java.util.Set<String> brands = new java.util.LinkedHashSet<>();
        for (JsonObject product : alternatives(store, request, true)) {
            brands.add(RecordStore.string(product.get("brand")));
        }
        JsonArray values = new JsonArray();
        for (String brand : brands) {
            JsonObject value = new JsonObject();
            value.addProperty("name", brand);
            value.addProperty("status", true);
            values.add(value);
        }
        JsonObject brand = new JsonObject();
        brand.addProperty("type", "brand");
        brand.addProperty("zhName", "品牌");
        brand.add("values", values);
        JsonArray answer = new JsonArray();
        if (!brands.isEmpty()) {
            answer.add(brand);
        }
        return answer;
    }

    /**
     * 费用明细: for each project (a package, or the tires) the install services its products were chosen with
     * (skuInstallType, among the catalogue product's install services), each once, at its price; a package whose
     * products came without one, the package's own work.
     */
    public static JsonElement feeDetails(RecordStore store, RecordStore.Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement p : PurchaseRules.array(request.params, "projectList")) {
            JsonObject project = p.getAsJsonObject();
            JsonArray services = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement i : PurchaseRules.array(project, "productInfoList")) {
                JsonObject info = i.getAsJsonObject();
                String installType = RecordStore.string(info.get("skuInstallType"));
                JsonObject product = store.findOne(CATALOGUE, "pid", RecordStore.string(info.get("skuId")));
                if (installType.isEmpty() || product == null || seen.contains(installType)) {
                    continue;
                }
                for (JsonElement s : PurchaseRules.array(product, "installServices")) {
                    JsonObject service = s.getAsJsonObject();
                    if (!installType.equals(RecordStore.string(service.get("installType")))) {
                        continue;
                    }
                    seen.add(installType);
                    JsonObject line = new JsonObject();
                    line.add("skuId", service.get("serviceSkuId"));
                    line.add("skuName", service.get("showName"));
                    line.addProperty("price", new BigDecimal(RecordStore.string(service.get("price"))).doubleValue());
                    line.addProperty("num", 1);
                    line.add("installType", service.get("installType"));
                    line.add("installTypeName", service.get("showName"));
                    line.add("partType", service.get("partType"));
                    line.add("partName", service.get("partName"));
                    line.addProperty("currency", "CNY");
                    services.add(line);
                }
            }
            // a package whose products came without a chosen install service: its own (the package's work)
            JsonObject pack = store.findOne("fitPackages", "packageType", RecordStore.string(project.get("code")));
            if (services.isEmpty() && pack != null && pack.has("installType")) {
                JsonObject work = pack.getAsJsonObject("installType");
                JsonObject line = new JsonObject();
                line.add("skuId", work.get("type"));
                line.add("skuName", work.get("zhName"));
                line.add("price", work.get("price"));
                line.addProperty("num", 1);
                line.add("installType", work.get("type"));
                line.add("installTypeName", work.get("zhName"));
                line.addProperty("currency", "CNY");
                services.add(line);
            }
            JsonObject profile = new JsonObject();
            profile.add("code", project.get("code"));
            profile.addProperty("service", false);
            profile.add("productList", services);
            answer.add(profile);
        }
        return answer;
    }

    /**
     * 调拨: the other stores that hold the tire (shopTireStocks), nearest first from the asking store (shopBasics'
     * Position, longitude and latitude), each with its stock, whether it holds the quantity asked, its address and
     * phones.
     */
    public static JsonElement nearbyShops(RecordStore store, RecordStore.Request request) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        JsonObject here = store.findOne("shopBasics", "shopId", shopId);
        int wanted = PurchaseRules.parse(request.param("quantityRequired"), 1);
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject stock : store.where("shopTireStocks", "pid", request.param("pid"))) {
            JsonObject shop = store.findOne("shopBasics", "shopId", RecordStore.string(stock.get("shopId")));
            int quantity = stock.get("quantity").getAsInt();
            if (shop == null || shopId.equals(RecordStore.string(stock.get("shopId"))) || quantity <= 0) {
                continue;
            }
            int metres = here == null ? 0 : distance(RecordStore.string(here.get("Position")), RecordStore.string(shop.get("Position")));
            JsonObject info = new JsonObject();
            info.add("shopId", shop.get("shopId"));
            info.add("shopName", shop.get("SimpleName"));
            info.addProperty("address", RecordStore.string(shop.get("City")) + RecordStore.string(shop.get("District")) + RecordStore.string(shop.get("Address")));
            info.addProperty("distance", metres);
            info.addProperty("distanceStr", new BigDecimal(metres).movePointLeft(3).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km");
            info.addProperty("quantity", quantity);
            info.addProperty("haveTrasfer", quantity >= wanted);
            info.add("pid", stock.get("pid"));
            info.add("superintendentPhone", shop.get("Mobile"));
            info.add("externalPhone", shop.get("Telephone"));
            shops.add(info);
        }
        shops.sort((a, b) -> Integer.compare(a.get("distance").getAsInt(), b.get("distance").getAsInt()));
        JsonObject answer = new JsonObject();
        answer.add("nearByShopInfos", RecordStore.toArray(shops));
        return answer;
    }

    /**
     * 申请: a transfer of the tire from the chosen store to the asking one, for the quantity chosen, while that store
     * holds it; kept in tireTransfers for the stores to confirm. The answer is its number.
     */
    public static JsonElement requestTransfer(RecordStore store, RecordStore.Request request) {
        String shopId = RecordStore.string(request.session.get("shopId"));
        JsonArray made = new JsonArray();
        for (JsonElement e : PurchaseRules.array(request.params, "postData")) {
            JsonObject asked = e.getAsJsonObject();
            String source = RecordStore.string(asked.get("sourceShopId"));
            if (source.equals(shopId)) {
                throw new RecordStore.Refused("不能向本店申请调拨");
            }
            for (JsonElement p : PurchaseRules.array(asked, "products")) {
                JsonObject product = p.getAsJsonObject();
                int num = PurchaseRules.parse(RecordStore.string(product.get("num")), 0);
                JsonObject stock = null;
                for (JsonObject s : store.where("shopTireStocks", "shopId", source)) {
                    if (RecordStore.string(s.get("pid")).equals(RecordStore.string(product.get("pid")))) {
                        stock = s;
                    }
                }
                if (num <= 0) {
                    throw new RecordStore.Refused("请填写调拨数量");
                }
                if (stock == null || stock.get("quantity").getAsInt() < num) {
                    throw new RecordStore.Refused("调拨门店库存不足");
                }
                JsonObject transfer = new JsonObject();
                transfer.addProperty("transferNo", "DB" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%04d", store.collection(TRANSFERS).size() + 1));
                transfer.addProperty("sourceShopId", source);
                transfer.addProperty("targetShopId", shopId);
                transfer.add("pid", product.get("pid"));
                transfer.add("proName", product.get("proName"));
                transfer.addProperty("num", num);
                transfer.add("applyReasonType", product.get("applyReasonType"));
                transfer.add("reqPerson", asked.get("reqPerson"));
                transfer.add("reqPersonId", asked.get("reqPersonId"));
                transfer.addProperty("status", "待确认");
                transfer.addProperty("createdAt", PurchaseRules.now());
                store.insert(TRANSFERS, transfer, null);
                made.add(transfer.get("transferNo"));
            }
        }
        if (made.isEmpty()) {
            throw new RecordStore.Refused("请选择申请调拨门店");
        }
        return new JsonPrimitive(made.get(0).getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private static String vehicleId(RecordStore.Request request) {
        JsonElement car = request.params.get("carInfo");
        return car != null && car.isJsonObject() ? RecordStore.string(car.getAsJsonObject().get("vehicleId")) : "";
    }

    /**
     * The catalogue's products of the item's kind: the category of the products it holds (pidInfo's pids, or the
     * productId sent, ";" between them), without those when others are asked for.
     */
    private static List<JsonObject> alternatives(RecordStore store, RecordStore.Request request, boolean othersOnly) {
        List<String> held = new ArrayList<>();
        for (JsonElement info : PurchaseRules.array(request.params, "pidInfo")) {
            held.add(RecordStore.string(info.isJsonObject() ? info.getAsJsonObject().get("pid") : info));
        }
        if (!PurchaseRules.isEmpty(request.param("productId"))) {
            held.addAll(java.util.Arrays.asList(request.param("productId").split(";")));
        }
        java.util.Set<String> kinds = new java.util.HashSet<>();
        for (String pid : held) {
            JsonObject product = store.findOne(CATALOGUE, "pid", pid);
            if (product != null) {
                kinds.add(RecordStore.string(product.get("category")));
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : store.collection(CATALOGUE)) {
            if (kinds.contains(RecordStore.string(product.get("category"))) && !(othersOnly && held.contains(RecordStore.string(product.get("pid"))))) {
                found.add(product);
            }
        }
        return found;
    }

    /** The products of the brands chosen in the filter (conditions.brand); all when none is. */
    private static List<JsonObject> chosen(List<JsonObject> products, RecordStore.Request request) {
        List<String> brands = picked(request, "brand");
        if (brands.isEmpty()) {
            return products;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products) {
            if (brands.contains(RecordStore.string(product.get("brand")))) {
                found.add(product);
            }
        }
        return found;
    }

    private static List<String> picked(RecordStore.Request request, String type) {
        List<String> values = new ArrayList<>();
        JsonElement conditions = request.params.get("conditions");
        if (conditions != null && conditions.isJsonObject()) {
            for (JsonElement v : PurchaseRules.array(conditions.getAsJsonObject(), type)) {
                values.add(RecordStore.string(v));
            }
        }
        return values;
    }

    /** Metres between two positions written "longitude,latitude". */
    private static int distance(String from, String to) {
        String[] a = from.split(",");
        String[] b = to.split(",");
        if (a.length != 2 || b.length != 2) {
            return 0;
        }
        double lat1 = Math.toRadians(Double.parseDouble(a[1].trim()));
        double lat2 = Math.toRadians(Double.parseDouble(b[1].trim()));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(b[0].trim()) - Double.parseDouble(a[0].trim()));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
