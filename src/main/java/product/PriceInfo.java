/*
 * Builds one price entry from JSON. It reads the price, description and type, then collects
 * KeyValueItem details. The detail field is accepted either as an array or as a single object.
 */
package product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：产品价格信息项
 */

public class PriceInfo {
    private double price;
    private String priceDesc;
    private ArrayList<KeyValueItem> priceInfoDetailList;
    private Double priceType;

    public PriceInfo() {
    }

    public PriceInfo(JSONObject priceInfoJsonObject) {
        // optDouble yields NaN for a missing or non-numeric value, so a JSON-built priceType is a
        // boxed NaN, never null. Only setPriceType can make it null.
        priceType = priceInfoJsonObject.optDouble("priceType");
        priceDesc = priceInfoJsonObject.optString("priceDesc");
        // A missing price likewise becomes NaN, not 0.
        price = priceInfoJsonObject.optDouble("price");
        // Created before parsing, so the list is non-null even when no details are present.
        priceInfoDetailList = new ArrayList<>();
        JSONArray priceInfoDetailListJsonArray = priceInfoJsonObject.optJSONArray("priceInfoDetailList");
        if (priceInfoDetailListJsonArray != null) {
            int length = priceInfoDetailListJsonArray.length();
            for (int i = 0; i < length; i++) {
                // Elements that are not objects are skipped, so [{...}, 5, {...}] gives two items.
                JSONObject detailJsonObject = priceInfoDetailListJsonArray.optJSONObject(i);
                if (detailJsonObject != null) {
                    priceInfoDetailList.add(new KeyValueItem(detailJsonObject));
                }
            }
        } else {
            // priceInfoDetailList 也可能是单个对象
            JSONObject priceInfoDetailListJsonObject = priceInfoJsonObject.optJSONObject("priceInfoDetailList");
            if (priceInfoDetailListJsonObject != null) {
                priceInfoDetailList.add(new KeyValueItem(priceInfoDetailListJsonObject));
            }
        }
    }


    public double getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public ArrayList<KeyValueItem> getPriceInfoDetailList() {
        return priceInfoDetailList;
    }

    public Double getPriceType() {
        return priceType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public void setPriceInfoDetailList(ArrayList<KeyValueItem> priceInfoDetailList) {
        this.priceInfoDetailList = priceInfoDetailList;
    }

    public void setPriceType(Double priceType) {
        this.priceType = priceType;
    }
}
