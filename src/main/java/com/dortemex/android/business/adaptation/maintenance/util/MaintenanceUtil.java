/*
 * Static helpers that prepare and edit the data behind a maintenance package screen. The data is a
 * list of NewMaintenanceCategory, each holding NewCategoryItem packages, each holding
 * NewMaintenanceItem entries with products. Each package keeps two parallel states: items with
 * currentInstallType and alternateInstallTypes, and usedItems with the used install types.
 * getCategoryList fills the used state from the loaded data, and getCollapseBefore,
 * getChangeBefore, setChangeProduct and switchInstallType then edit it. The isDefaultExpand flag
 * acts as the selection mark that pricing, order building, type strings and pruning read, and many
 * helpers catch exceptions, report them to the usability tracker and return partial or default
 * results.
 */
package com.dortemex.android.business.adaptation.maintenance.util;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangAdviseModel;
import com.dortemex.android.business.adaptation.maintenance.model.ConditionValue;
import com.dortemex.android.business.adaptation.maintenance.model.InstallServiceModel;
import com.dortemex.android.business.adaptation.maintenance.model.InstallTypesBeen;
import com.dortemex.android.business.adaptation.maintenance.model.Item;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.model.NewProperty;
import com.dortemex.android.business.adaptation.maintenance.model.OrderProductNew;
import com.dortemex.android.business.adaptation.maintenance.model.OrderType;
import com.dortemex.android.business.adaptation.maintenance.model.PackageOrderType;
import com.dortemex.android.business.adaptation.maintenance.model.PropertyList;
import com.dortemex.android.business.adaptation.maintenance.model.TextsBean;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp.CommonTagList;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.lib.util.ObjectUtil;
import app.view.LoadingView;
import logging.Logger2;
import com.dortemex.android.business.adaptation.maintenance.config.PackageTypeConfig;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc: 新版保养相关util类
 */
public class MaintenanceUtil {


    /**
     * Gathers the entries of every expanded package, preferring usedItems and falling back to
     * items, and leaves the arithmetic to getMaintenanceItemListPrice. A null or empty list, or
     * any exception, gives "0.00". When nothing is expanded the gathered list is empty, so the
     * helper returns an empty string rather than "0.00".
     */
    public static String getAllMaintencePrice(List<NewMaintenanceCategory> lst) {

        try {
            if (lst != null && !lst.isEmpty()) {
                List<NewMaintenanceItem> maintenanceItems = new ArrayList<>();
                for (int i = 0; i < lst.size(); i++) {
                    List<NewCategoryItem> newCategoryItems = lst.get(i).getItems();
                    for (int j = 0; j < newCategoryItems.size(); j++) {
                        NewCategoryItem item = newCategoryItems.get(j);
                        if (item.isDefaultExpand()) {
                            // usedItems is null until getCategoryList or getCollapseBefore has
                            // filled it, so freshly parsed packages are priced from items instead.
                            maintenanceItems.addAll(item.getUsedItems() == null ? item.getItems() : item.getUsedItems());
                        }
                    }
                }
                return getMaintenanceItemListPrice(maintenanceItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }


    /**
     * Joins the package types of the expanded packages with commas, after typeParseString drops
     * the region's excluded types. Null or empty input makes getSelectedType return null, and
     * typeParseString turns that into "".
     */
    public static String getSelectedTypes(List<NewMaintenanceCategory> lst) {
        return typeParseString(getSelectedType(lst));
    }

    /**
     * Collects the package type of each expanded package in category order, keeping duplicates and
     * null types. Returns null for null or empty input. If a category has null items, the
     * resulting exception is caught and the types collected so far are returned.
     */
    public static List<String> getSelectedType(List<NewMaintenanceCategory> lst) {
        if (lst == null || lst.isEmpty()) {
            return null;
        }
        List<String> selectedTypes = new ArrayList<>();
        try {
            for (int i = 0; i < lst.size(); i++) {
                List<NewCategoryItem> items = lst.get(i).getItems();
                for (int j = 0; j < items.size(); j++) {
                    NewCategoryItem categoryItem = items.get(j);
                    if (categoryItem.isDefaultExpand()) {
                        selectedTypes.add(categoryItem.getPackageType());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The tracker is fetched from the service manager and may not be registered, so it is
            // checked before use. The catch blocks below follow the same pattern.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return selectedTypes;
    }

    /**
     * 把所有可用的包typelist 返回
     */
    public static List<String> getAllTypeList(List<NewMaintenanceCategory> lstData) {
        // Unlike getSelectedType, this ignores the expand flag and lists every package's type.
        // Categories with null or empty items are skipped, and duplicate or null types are kept as
        // found.
        if (lstData == null || lstData.isEmpty()) {
            return null;
        }
        List<String> packageTypes = new ArrayList<>();
        try {

            for (int i = 0; i < lstData.size(); i++) {
                List<NewCategoryItem> newCategoryItems = lstData.get(i).getItems();
                if (newCategoryItems != null && !newCategoryItems.isEmpty()) {
                    for (int j = 0; j < newCategoryItems.size(); j++) {
                        packageTypes.add(newCategoryItems.get(j).getPackageType());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return packageTypes;
    }

    /**
     * Rounds to two decimals through String.format, which rounds half up: "3.456" gives "3.46" and
     * "2" gives "2.00". The decimal separator follows the default locale. A non-numeric string
     * throws NumberFormatException to the caller, while null or empty returns "".
     */
    public static String formateNum(String num) {
        if (TextUtils.isEmpty(num))
            return "";
        String format = String.format("%.2f", Double.parseDouble(num));
        //保留两位小数
        return format;
    }

    /*
     * 折叠后的item数据，原始数据处理
     * */
    public static NewCategoryItem getCollapseBefore(NewCategoryItem _newCategoryItem) {
        // Rebuilds the package's used state from its items and returns the same mutated object, or
        // null for null. Each item becomes one new entry carrying a deep copy of its single
        // product, so later edits to used entries leave the products under items untouched.
        if (_newCategoryItem == null)
            return null;
        List<NewMaintenanceItem> maintenanceItems = _newCategoryItem.getItems();
        if (maintenanceItems != null) {
            List<NewMaintenanceItem> usedItems = new ArrayList<>();
            for (int i = 0; i < maintenanceItems.size(); i++) {
                NewMaintenanceItem maintenanceItem = maintenanceItems.get(i);
                // Copies only the listed fields. The products list is rebuilt to hold just this
                // entry's product copy, which is a separate object from the copy set as product.
                NewMaintenanceItem newMaintenanceItem = new NewMaintenanceItem();
                newMaintenanceItem.setBaoYangType(maintenanceItem.getBaoYangType());
                newMaintenanceItem.setZhName(maintenanceItem.getZhName());
                newMaintenanceItem.setResultType(maintenanceItem.getResultType());
                newMaintenanceItem.setProperty(maintenanceItem.getProperty());
                newMaintenanceItem.setInAdapteReason(maintenanceItem.getInAdapteReason());
                List<NewProduct> newProducts = new ArrayList<>();
                newProducts.add(deepCopyProduct(maintenanceItem.getProduct()));
                newMaintenanceItem.setProducts(newProducts);
                newMaintenanceItem.setProduct(deepCopyProduct(maintenanceItem.getProduct()));
                newMaintenanceItem.setOldProduct(deepCopyProduct(maintenanceItem.getProduct()));
                newMaintenanceItem.setInAdapteReasonModel(maintenanceItem.getInAdapteReasonModel());
                newMaintenanceItem.setTips(maintenanceItem.getTips());
                newMaintenanceItem.setOldProduct(maintenanceItem.getProduct());
                newMaintenanceItem.setDataTip(maintenanceItem.getDataTip());
                newMaintenanceItem.setItemType(maintenanceItem.getItemType());
                usedItems.add(newMaintenanceItem);
            }

            // usedItems is replaced only when items is non-null. Otherwise the previous usedItems
            // stays in place.
            _newCategoryItem.setUsedItems(usedItems);

        }
        // The current type is copied first, and the used type is then copied from that fresh copy,
        // so the two fields end up as distinct objects with equal values. The alternates on the
        // next lines are handled the same way.
        _newCategoryItem.setCurrentInstallType(copyInstallType(_newCategoryItem.getCurrentInstallType()));
        _newCategoryItem.setUsedCurrentInstallType(copyInstallType(_newCategoryItem.getCurrentInstallType()));
        //原始安装方式处理
        _newCategoryItem.setAlternateInstallTypes(copyInstallTypes(_newCategoryItem.getAlternateInstallTypes()));
        _newCategoryItem.setUsedAlternateInstallTypes(copyInstallTypes(_newCategoryItem.getAlternateInstallTypes()));
        // Clearing the flag marks the package as unselected for getSelectedType, getPackageTypes
        // and the price helpers.
        _newCategoryItem.setIsDefaultExpand(false);
        return _newCategoryItem;
    }

    /*安装方式处理*/
    private static List<InstallTypesBeen> copyInstallTypes(List<InstallTypesBeen> alternateInstallTypes) {
        // Returns null for both null and empty input, never an empty list. switchInstallType
        // relies on this and reads null as "no alternates".
        if (alternateInstallTypes == null || alternateInstallTypes.size() == 0) {
            return null;
        }
        List<InstallTypesBeen> retlst = new ArrayList<>();
        for (int i = 0; i < alternateInstallTypes.size(); i++) {
            retlst.add(copyInstallType(alternateInstallTypes.get(i)));
        }
        return retlst;
    }

    /**
     * Builds a field-by-field copy. infos is rebuilt through copyTextsBeanList, and
     * containedByTypes is passed on exactly as its getter returns it.
     */
    private static InstallTypesBeen copyInstallType(InstallTypesBeen currentInstallType) {
        if (currentInstallType == null) {
            return null;
        }
        InstallTypesBeen installTypesBeenResult = new InstallTypesBeen();
        installTypesBeenResult.setType(currentInstallType.getType());
        installTypesBeenResult.setPrice(currentInstallType.getPrice());
        installTypesBeenResult.setZhName(currentInstallType.getZhName());
        installTypesBeenResult.setContainedByTypes(currentInstallType.getContainedByTypes());
        installTypesBeenResult.setNeedAll(currentInstallType.isNeedAll());
        installTypesBeenResult.setInfos(copyTextsBeanList(currentInstallType.getInfos()));
        return installTypesBeenResult;
    }

    private static List<TextsBean> copyTextsBeanList(List<TextsBean> infos) {
        // Like copyInstallTypes, an empty list becomes null. A null element is kept as a null
        // entry.
        if (infos == null || infos.size() == 0) {
            return null;
        }
        List<TextsBean> retlst = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            retlst.add(copyTextsBean(infos.get(i)));
        }
        return retlst;
    }

    /**
     * Copies the text, color and image url into a new bean. Null input gives null.
     */
    private static TextsBean copyTextsBean(TextsBean textsBean) {
        if (textsBean == null) return null;
        TextsBean textsBeanret = new TextsBean();
        textsBeanret.setText(textsBean.getText());
        textsBeanret.setColor(textsBean.getColor());
        textsBeanret.setImageUrl(textsBean.getImageUrl());
        return textsBeanret;
    }

    /**
     * Filters the list in place and keeps its order. It drops categories whose items are null or
     * empty, then drops packages whose usedItems are null or empty. Iterator.remove is used so
     * that removing during the loops does not raise ConcurrentModificationException. It must run
     * after usedItems is filled, or every package is dropped; a null list is caught and returned
     * as null.
     */
    public static List<NewMaintenanceCategory> sortList(List<NewMaintenanceCategory> lstData) {
        try {
            // 删除为null的数据
            Iterator<NewMaintenanceCategory> it_1 = lstData.iterator();
            while (it_1.hasNext()) {
                NewMaintenanceCategory category = it_1.next();
                List<NewCategoryItem> items = category.getItems();
                if (items == null || items.isEmpty()) {
                    it_1.remove();
                    continue;
                }
                Iterator<NewCategoryItem> it_2 = items.iterator();
                while (it_2.hasNext()) {
                    NewCategoryItem item = it_2.next();
                    List<NewMaintenanceItem> usedItems = item.getUsedItems();
                    if (usedItems == null || usedItems.isEmpty()) {
                        it_2.remove();
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lstData;
    }

    /*
     * 折叠后的item数据，原始数据处理
     * */
    public static NewCategoryItem getChangeBefore(NewCategoryItem newCategoryItem,
            NewCategoryItem _oldNewCategoryItem) {
        // Rebuilds the old package's usedItems from its own items and then takes the new package's
        // items and install types as the current ones. If the old package is null, the new one is
        // returned unchanged. The old object is mutated and returned.
        if (_oldNewCategoryItem == null)
            return newCategoryItem;
        List<NewMaintenanceItem> maintenanceItems = _oldNewCategoryItem.getItems();
        if (maintenanceItems != null) {
            List<NewMaintenanceItem> usedItems = new ArrayList<>();
            for (int i = 0; i < maintenanceItems.size(); i++) {
                // A "Product" entry fans out into one used entry per product, with that product as
                // both product and oldProduct and all of them sharing the products list. For
                // example, products [p1, p2] give two entries. Entries of any other result type
                // are reused as the same objects.
                if ("Product".equals(maintenanceItems.get(i).getResultType())) {
                    List<NewProduct> products = maintenanceItems.get(i).getProducts();
                    if (products != null) {
                        for (int j = 0; j < products.size(); j++) {
                            NewMaintenanceItem newMaintenanceItem = new NewMaintenanceItem();
                            newMaintenanceItem.setBaoYangType(maintenanceItems.get(i).getBaoYangType());
                            newMaintenanceItem.setZhName(maintenanceItems.get(i).getZhName());
                            newMaintenanceItem.setDataTip(maintenanceItems.get(i).getDataTip());
                            newMaintenanceItem.setResultType(maintenanceItems.get(i).getResultType());
                            newMaintenanceItem.setProperty(maintenanceItems.get(i).getProperty());
                            newMaintenanceItem.setInAdapteReason(maintenanceItems.get(i).getInAdapteReason());
                            newMaintenanceItem.setTips(maintenanceItems.get(i).getTips());
                            newMaintenanceItem.setInAdapteReasonModel(maintenanceItems.get(i).getInAdapteReasonModel());
                            newMaintenanceItem.setProducts(maintenanceItems.get(i).getProducts());
                            newMaintenanceItem.setProduct(products.get(j));
                            newMaintenanceItem.setOldProduct(products.get(j));
                            newMaintenanceItem.setItemType(maintenanceItems.get(i).getItemType());
                            usedItems.add(newMaintenanceItem);
                        }
                    }
                } else {
                    usedItems.add(maintenanceItems.get(i));
                }
            }
            _oldNewCategoryItem.setUsedItems(usedItems);
        }
        // After the used state is fixed from the old data, the visible items and the
        // expand-possible flag come from the new package.
        _oldNewCategoryItem.setHasExpand(newCategoryItem.isHasExpand());
        _oldNewCategoryItem.setItems(newCategoryItem.getItems());
        // Order matters here. The used install types are copied from the old package's current
        // values before those fields are overwritten with copies of the new package's. Swapping
        // these lines would make the used and current values both reflect the new package.
        _oldNewCategoryItem.setUsedCurrentInstallType(copyInstallType(_oldNewCategoryItem.getCurrentInstallType()));
        _oldNewCategoryItem.setCurrentInstallType(copyInstallType(newCategoryItem.getCurrentInstallType()));
        //原始安装方式处理
        _oldNewCategoryItem.setUsedAlternateInstallTypes(copyInstallTypes(_oldNewCategoryItem.getAlternateInstallTypes()));
        _oldNewCategoryItem.setAlternateInstallTypes(copyInstallTypes(newCategoryItem.getAlternateInstallTypes()));
        // Clearing the flag takes the package out of the selection, the same as in
        // getCollapseBefore.
        _oldNewCategoryItem.setIsDefaultExpand(false);
        return _oldNewCategoryItem;

    }

    /**
     * Produces one PackageOrderType for each expanded package, carrying its package type and name.
     * Its order types come from getInstallService, run on a one-element list so only that
     * package's usedItems count, and are then merged so each baoYangType appears once. Null or
     * empty input gives null; an exception returns the types built so far.
     */
    public static List<PackageOrderType> getPackageTypes(List<NewMaintenanceCategory> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<PackageOrderType> orderTypes = new ArrayList<>();
        try {
            for (int i = 0; i < items.size(); i++) {
                List<NewCategoryItem> newCategoryItems = items.get(i).getItems();
                if (newCategoryItems == null) continue;
                for (int j = 0; j < newCategoryItems.size(); j++) {
                    if (newCategoryItems.get(j).isDefaultExpand()) {
                        PackageOrderType packageOrderType = new PackageOrderType();
                        packageOrderType.setPackageType(newCategoryItems.get(j).getPackageType());
                        packageOrderType.setPackageTypeName(newCategoryItems.get(j).getZhName());
                        List<NewCategoryItem> categoryItems = new ArrayList<>();
                        categoryItems.add(newCategoryItems.get(j));
                        List<OrderType> orderType = getInstallService(categoryItems);
                        packageOrderType.setItems(mergeOrderTypes(orderType));
                        orderTypes.add(packageOrderType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderTypes;
    }

    /**
     * Returns true as soon as any entry's baoYangType equals the literal "atop". A null or empty
     * list, or an exception, gives false.
     */
    public static boolean isContainsMTOYangHuBao(List<NewMaintenanceItem> maintenanceItems) {
        if (maintenanceItems == null || maintenanceItems.isEmpty()) {
            return false;
        }
        try {
            for (int i = 0; i < maintenanceItems.size(); i++) {
                if (TextUtils.equals("atop", maintenanceItems.get(i).getBaoYangType())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return false;
    }

    /**
     * In each category, sets the flag on the first package with the given type. The break leaves
     * only the inner loop, so a type present in several categories is updated in each of them. A
     * null list is caught and reported.
     */
    private static void setItemDefaultExpand(String packgetType, boolean is, List<NewMaintenanceCategory> lstData) {
        try {
            for (int i = 0; i < lstData.size(); i++) {
                List<NewCategoryItem> newCategoryItems = lstData.get(i).getItems();
                if (newCategoryItems == null || newCategoryItems.isEmpty()) {
                    continue;
                }

                for (int j = 0; j < newCategoryItems.size(); j++) {
                    if (TextUtils.equals(packgetType, newCategoryItems.get(j).getPackageType())) {
                        newCategoryItems.get(j).setIsDefaultExpand(is);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Prepares freshly loaded categories in two passes and returns the same mutated list; null or
     * empty input gives null. The first pass builds usedItems and the used install types. The
     * second pass rebuilds items as deep copies of usedItems, so both views hold the same choices
     * on separate product objects.
     */
    public static List<NewMaintenanceCategory> getCategoryList(
            List<NewMaintenanceCategory> categories) {

        if (categories == null || categories.isEmpty()) {
            return null;
        }
        try {
            // 为每个分组生成 usedItems 与安装方式副本
            for (int i = 0; i < categories.size(); i++) {
                List<NewCategoryItem> items = categories.get(i).getItems();
                if (items == null) {
                    continue;
                }
                for (int j = 0; j < items.size(); j++) {

                    // A new usedItems list is built for every package, but it is stored only when
                    // the package has none yet (see below).
                    List<NewMaintenanceItem> maintenanceItems = items.get(j).getItems();
                    // 每个产品展开为一项
                    List<NewMaintenanceItem> usedItems = new ArrayList<>();
                    // A package with no item list gets a single placeholder entry whose
                    // baoYangType is the package type, whose resultType is "None" and whose
                    // products are empty. getMaintenanceItemListPrice then treats the package as
                    // unpriced, and isContainsNone finds it.
                    if (maintenanceItems == null) {
                        NewMaintenanceItem newMaintenanceItem = new NewMaintenanceItem();
                        newMaintenanceItem.setBaoYangType(items.get(j).getPackageType());
                        newMaintenanceItem.setProperty(null);
                        newMaintenanceItem.setZhName(items.get(j).getZhName());
                        newMaintenanceItem.setInAdapteReason(items.get(j).getInAdapteReason());
                        newMaintenanceItem.setResultType("None");
                        newMaintenanceItem.setProduct(new NewProduct());
                        newMaintenanceItem.setOldProduct(new NewProduct());
                        newMaintenanceItem.setInAdapteReasonModel(items.get(j).getInAdapteReasonModel());
                        newMaintenanceItem.setTips(items.get(j).getTips());
                        usedItems.add(newMaintenanceItem);
                    } else {
                        for (int k = 0; k < maintenanceItems.size(); k++) {
                            List<NewProduct> newProducts = maintenanceItems.get(k).getProducts();
                            // An entry with no products still gets one used entry, with empty
                            // NewProduct objects instead of null, so later getProduct() calls do
                            // not see null.
                            if (newProducts == null || newProducts.isEmpty()) {
                                NewMaintenanceItem newMaintenanceItem = new NewMaintenanceItem();
                                newMaintenanceItem.setBaoYangType(maintenanceItems.get(k).getBaoYangType());
                                newMaintenanceItem.setZhName(maintenanceItems.get(k).getZhName());
                                newMaintenanceItem.setDataTip(maintenanceItems.get(k).getDataTip());
                                newMaintenanceItem.setResultType(maintenanceItems.get(k).getResultType());
                                newMaintenanceItem.setProperty(maintenanceItems.get(k).getProperty());
                                newMaintenanceItem.setInAdapteReason(maintenanceItems.get(k).getInAdapteReason());
                                newMaintenanceItem.setProduct(new NewProduct());
                                newMaintenanceItem.setOldProduct(new NewProduct());
                                newMaintenanceItem.setInAdapteReasonModel(maintenanceItems.get(k).getInAdapteReasonModel());
                                newMaintenanceItem.setTips(maintenanceItems.get(k).getTips());
                                newMaintenanceItem.setItemType(maintenanceItems.get(k).getItemType());
                                usedItems.add(newMaintenanceItem);
                            } else {
                                // Each product becomes its own used entry, and all of them share
                                // the original products list. For example, an entry with 3
                                // products yields 3 used entries.
                                for (int m = 0; m < newProducts.size(); m++) {
                                    NewMaintenanceItem newMaintenanceItem = new NewMaintenanceItem();
                                    newMaintenanceItem.setBaoYangType(maintenanceItems.get(k).getBaoYangType());
                                    newMaintenanceItem.setZhName(maintenanceItems.get(k).getZhName());
                                    newMaintenanceItem.setDataTip(maintenanceItems.get(k).getDataTip());
                                    newMaintenanceItem.setResultType(maintenanceItems.get(k).getResultType());
                                    newMaintenanceItem.setProperty(maintenanceItems.get(k).getProperty());
                                    newMaintenanceItem.setInAdapteReason(maintenanceItems.get(k).getInAdapteReason());
                                    newMaintenanceItem.setInAdapteReasonModel(maintenanceItems.get(k).getInAdapteReasonModel());
                                    newMaintenanceItem.setTips(maintenanceItems.get(k).getTips());
                                    newMaintenanceItem.setProduct(newProducts.get(m));
                                    newMaintenanceItem.setOldProduct(newProducts.get(m));
                                    newMaintenanceItem.setProducts(newProducts);
                                    newMaintenanceItem.setItemType(maintenanceItems.get(k).getItemType());
                                    usedItems.add(newMaintenanceItem);
                                }
                            }
                        }
                    }
                    // The used install types are always recopied from the current ones, even when
                    // the existing usedItems is kept.
                    categories.get(i).getItems().get(j).setUsedCurrentInstallType(copyInstallType(items.get(j).getCurrentInstallType()));
                    categories.get(i).getItems().get(j).setUsedAlternateInstallTypes(copyInstallTypes(items.get(j).getAlternateInstallTypes()));
                    // Existing usedItems is kept, so calling this again on already prepared data
                    // preserves earlier product choices, and the list built above is discarded.
                    if (items.get(j).getUsedItems() == null || items.get(j).getUsedItems().isEmpty()) {
                        categories.get(i).getItems().get(j).setUsedItems(usedItems);
                    }
                    continue;
                }
            }
            // 由 usedItems 拷贝一份作为 items
            for (int i = 0; i < categories.size(); i++) {
                List<NewCategoryItem> items = categories.get(i).getItems();
                if (items == null || items.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < items.size(); j++) {
                    List<NewMaintenanceItem> usedItems = items.get(j).getUsedItems();
                    List<NewMaintenanceItem> itemx = new ArrayList<>();

                    for(int k = 0; k < usedItems.size(); k++) {
                        NewMaintenanceItem maintenanceItem = usedItems.get(k);
                        NewMaintenanceItem newMaintenanceItem = new NewMaintenanceItem();
                        newMaintenanceItem.setBaoYangType(maintenanceItem.getBaoYangType());
                        newMaintenanceItem.setZhName(maintenanceItem.getZhName());
                        newMaintenanceItem.setResultType(maintenanceItem.getResultType());
                        newMaintenanceItem.setProperty(maintenanceItem.getProperty());
                        newMaintenanceItem.setInAdapteReason(maintenanceItem.getInAdapteReason());
                        List<NewProduct> newProducts = new ArrayList<>();
                        newProducts.add(deepCopyProduct(maintenanceItem.getProduct()));
                        newMaintenanceItem.setProducts(newProducts);
                        newMaintenanceItem.setProduct(deepCopyProduct(maintenanceItem.getProduct()));
                        newMaintenanceItem.setInAdapteReasonModel(maintenanceItem.getInAdapteReasonModel());
                        newMaintenanceItem.setTips(maintenanceItem.getTips());
                        newMaintenanceItem.setOldProduct(deepCopyProduct(maintenanceItem.getProduct()));
                        newMaintenanceItem.setDataTip(maintenanceItem.getDataTip());
                        newMaintenanceItem.setItemType(maintenanceItem.getItemType());
                        itemx.add(newMaintenanceItem);
                    }

                    categories.get(i).getItems().get(j).setItems(itemx);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return categories;
    }

    /**
     * 复制product数据
     */
    public static NewProduct deepCopyProduct(NewProduct product) {
        // Always returns a new object; null input gives an empty NewProduct. Only the fields set
        // below are carried over, so any others keep NewProduct's defaults in the copy.
        NewProduct newProduct = new NewProduct();

        if (product == null) return newProduct;

        // The nested values such as gifts, tags and tag lists are passed on exactly as their
        // getters return them. Several fields that getInstallService reads later are not set here:
        // activity type, activity countdown, selling description, pre-tag list and route list.
        // Order data built from copied products therefore carries whatever a fresh NewProduct
        // holds for them.
        newProduct.setActivityEndTimeTip(product.getActivityEndTimeTip());
        newProduct.setMemberTag(product.getMemberTag());
        newProduct.setMemberPlusPrice(product.getMemberPlusPrice());
        newProduct.setBrand(product.getBrand());
        newProduct.setBrandImage(product.getBrandImage());
        newProduct.setDisplayName(product.getDisplayName());
        newProduct.setDiscountType(product.getDiscountType());
        newProduct.setGifts(product.getGifts());
        newProduct.setImage(product.getImage());
        newProduct.setPid(product.getPid());
        newProduct.setTags(product.getTags());
        newProduct.setFactoryTag(product.getFactoryTag());
        newProduct.setCapitalStock(product.getCapitalStock());
        newProduct.setShopWcStock(product.getShopWcStock());
        newProduct.setShopTuhuStock(product.getShopTuhuStock());
        newProduct.setStarProduct(product.isStarProduct());
        newProduct.setOperationPower(product.getOperationPower());
        newProduct.setPrice(product.getPrice());
        newProduct.setPriceType(product.getPriceType());
        newProduct.setUnit(product.getUnit());
        newProduct.setCount(product.getCount());
        newProduct.setShopStock(product.getShopStock());
        newProduct.setShowBatterySupplier(product.isShowBatterySupplier());
        newProduct.setSupplierCopyWriter(product.getSupplierCopyWriter());
        newProduct.setTelNum(product.getTelNum());
        newProduct.setTelNumCopyWriter(product.getTelNumCopyWriter());
        newProduct.setLimitCount(product.getLimitCount());
        newProduct.setActivityPrice(product.getActivityPrice());
        newProduct.setActivityLimitInfo(product.getActivityLimitInfo());
        newProduct.setProductGiftList(product.getProductGiftList());
        newProduct.setProductTypeCode(product.getProductTypeCode());
        newProduct.setCommonTagList(product.getCommonTagList());
        newProduct.setDiscountPrice(product.getDiscountPrice());
        newProduct.setIsNoVipShowBc(product.getIsNoVipShowBc());
        newProduct.setNoVipBcPrice(product.getNoVipBcPrice());
        newProduct.setNoVipBcContent(product.getNoVipBcContent());
        newProduct.setNoVipBcUrl(product.getNoVipBcUrl());
        newProduct.setActivityId(product.getActivityId());
        newProduct.setActivityName(product.getActivityName());
        newProduct.setTakePrice(product.getTakePrice());
        newProduct.setOriginalPrice(product.getOriginalPrice());
        return newProduct;
    }

    /**
     * Finds the package with the given type. The break leaves only the inner loop, so when several
     * categories contain the type, the match in the last such category is returned. Null or empty
     * data, or an empty type, gives null.
     */
    public static NewCategoryItem getNewCategoryItem(String type, List<NewMaintenanceCategory> dataList) {
        NewCategoryItem result = null;
        if (dataList == null || dataList.isEmpty() || TextUtils.isEmpty(type)) {
            return result;
        }
        try {
            for (int i = 0; i < dataList.size(); i++) {
                List<NewCategoryItem> newCategoryItems = dataList.get(i).getItems();
                if (newCategoryItems == null || newCategoryItems.isEmpty()) {
                    continue;
                }

                for (int j = 0; j < newCategoryItems.size(); j++) {
                    NewCategoryItem newCategoryItem = newCategoryItems.get(j);
                    if (TextUtils.equals(type, newCategoryItem.getPackageType())) {
                        result = newCategoryItem;
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return result;
    }

    /**
     * Upserts one property by name. The first entry with the same property name is replaced;
     * otherwise the new pair is appended. The given list is mutated and returned, a null or empty
     * list is replaced by a new one-element list, and a null property gives null. Example: [a=1,
     * b=2] with b=3 becomes [a=1, b=3].
     */
    public static List<PropertyList> getPropertyList(NewProperty property,
            List<PropertyList> dataList) {
        if (property == null) {
            return null;
        }
        try {
            if (dataList != null && !dataList.isEmpty()) {
                boolean isReplace = false;
                int index = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.equals(dataList.get(i).getProperty(), property.getProperty())) {
                        isReplace = true;
                        index = i;
                        break;
                    }
                }
                PropertyList propertyList = new PropertyList();
                propertyList.setProperty(property.getProperty());
                propertyList.setPropertyValue(property.getPropertyValue());

                if (isReplace) {
                    dataList.set(index, propertyList);
                    return dataList;
                } else {
                    dataList.add(propertyList);
                    return dataList;
                }
            } else {
                dataList = new ArrayList<>();
                PropertyList propertyList = new PropertyList();
                propertyList.setProperty(property.getProperty());
                propertyList.setPropertyValue(property.getPropertyValue());
                dataList.add(propertyList);
                return dataList;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        return dataList;
    }

    /**
     * Applies the same upsert to a list parsed from JSON with Gson and returns list.toString(),
     * whose format is whatever PropertyList.toString produces. A null or empty string parses to
     * null, so the result holds just the new property. Malformed JSON throws JsonSyntaxException,
     * which is caught; list then keeps its initial empty value and "[]" is returned. A null
     * property gives "".
     */
    public static String getAddedPropertyList(NewProperty property, String properties) {
        if (property == null) {
            return "";
        }

        List<PropertyList> list = new ArrayList<>();
        try {
            Type type = new TypeToken<List<PropertyList>>() {
            }.getType();
            list = new Gson().fromJson(properties, type);
            if (list != null && !list.isEmpty()) {
                boolean isReplace = false;
                int index = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getProperty(), property.getProperty())) {
                        isReplace = true;
                        index = i;
                        break;
                    }
                }
                PropertyList propertyList = new PropertyList();
                propertyList.setProperty(property.getProperty());
                propertyList.setPropertyValue(property.getPropertyValue());
                if (isReplace) {
                    list.set(index, propertyList);
                } else {
                    list.add(propertyList);
                }
            } else {
                list = new ArrayList<>();
                PropertyList propertyList = new PropertyList();
                propertyList.setProperty(property.getProperty());
                propertyList.setPropertyValue(property.getPropertyValue());
                list.add(propertyList);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        return list != null ? list.toString() : "";
    }

    /**
     * Counts the expanded packages. A null list is caught and gives 0, and a null element stops
     * the count at the value reached so far.
     */
    public static int getCatergroySelectedNum(List<NewCategoryItem> items) {
        int count = 0;
        try {

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isDefaultExpand()) {
                    count += 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return count;
    }

    /**
     * 切换产品获取越来的数据
     *
     * @param newCategoryItem 原数据
     */
    public static NewCategoryItem setChangeProduct(NewMaintenanceItem maintenanceItem,
            NewCategoryItem newCategoryItem, List<NewProduct> productList) {
        // Replaces the used entries of maintenanceItem's baoYangType with one entry per product in
        // productList, in the same place. The package is returned unchanged when it is null, its
        // usedItems is missing, or the template's type is empty. productList must be non-null.
        if (newCategoryItem == null) return newCategoryItem;
        if (newCategoryItem.getUsedItems() == null || newCategoryItem.getUsedItems().size() == 0)
            return newCategoryItem;
        if (maintenanceItem == null || TextUtils.isEmpty(maintenanceItem.getBaoYangType()))
            return newCategoryItem;

        // Only the first position in this list serves as the anchor. Its size is compared with the
        // number of new entries to decide whether leftover old entries must be removed.
        List<Integer> usedIndexList = new ArrayList<>();// 同类型项的位置
        for (int i = 0; i < newCategoryItem.getUsedItems().size(); i++) {
            if (maintenanceItem.getBaoYangType()
                    .equals(newCategoryItem.getUsedItems().get(i).getBaoYangType())) {
                usedIndexList.add(i);
            }
        }
        List<NewMaintenanceItem> changeItems = new ArrayList<>();// 变更的items
        // getAddOneProduct returns null for a null product, so null products in productList add no
        // entry.
        for (int i = 0; i < productList.size(); i++) {
            NewMaintenanceItem newMaintenanceItem = getAddOneProduct(productList.get(i), maintenanceItem);
            if (newMaintenanceItem != null) {
                changeItems.add(newMaintenanceItem);
            }
        }
        // If the package holds no entry of this type, nothing is inserted even when there are new
        // products. The package comes back unchanged and its expand flag is not cleared.
        if (usedIndexList.size() == 0 || changeItems.size() == 0) {
            return newCategoryItem;
        }
        int startIndex = usedIndexList.get(0);
        // The loop walks forward from the anchor, overwriting a slot while it still holds the type
        // and inserting once it reaches a different type. Example: used [A, oil1, oil2, B] with
        // products [p1, p2, p3] gives [A, p1, p2, p3, B]; p3 is inserted at index 3 because that
        // slot holds B.
        for (int i = 0; i < changeItems.size(); i++) {
            // 该位置仍是同类型时直接替换，否则插入
            if (startIndex < newCategoryItem.getUsedItems().size() &&
                    maintenanceItem.getBaoYangType()
                            .equals(newCategoryItem.getUsedItems().get(startIndex).getBaoYangType())) {
                newCategoryItem.getUsedItems().set(startIndex, changeItems.get(i));
                // 原有同类型项多于新项：删除多出的item
                if (usedIndexList.size() > changeItems.size()) {
                    if (i == changeItems.size() - 1) {
                        Iterator<NewMaintenanceItem> iterator = newCategoryItem.getUsedItems().iterator();
                        while (iterator.hasNext()) {
                            NewMaintenanceItem item = iterator.next();
                            if (maintenanceItem.getBaoYangType().equals(item.getBaoYangType())
                                    && newCategoryItem.getUsedItems().indexOf(item) > startIndex) {
                                iterator.remove();
                            }
                        }
                    }
                }
            } else {
                newCategoryItem.getUsedItems().add(startIndex, changeItems.get(i));
            }
            startIndex += 1;
        }
        // Changing the products clears the flag, which takes the package out of the selection.
        newCategoryItem.setIsDefaultExpand(false);
        return newCategoryItem;
    }

    /**
     * 切换产品获取越来的数据
     */
    public static NewMaintenanceItem getAddOneProduct(NewProduct newProduct,
            NewMaintenanceItem maintenanceItem) {
        // Wraps one product in a new entry that copies the template's type, names, property, tips
        // and item type. The product serves as product, oldProduct and the only member of
        // products. A null product gives null. If the template is null, the failure is caught and
        // the template itself, null, is returned.
        if (newProduct == null) return null;
        try {
            NewMaintenanceItem item = new NewMaintenanceItem();
            item.setBaoYangType(maintenanceItem.getBaoYangType());
            item.setZhName(maintenanceItem.getZhName());
            item.setResultType(maintenanceItem.getResultType());
            item.setProperty(maintenanceItem.getProperty());
            item.setInAdapteReason(maintenanceItem.getInAdapteReason());
            List<NewProduct> newProducts = new ArrayList<>();
            newProducts.add(newProduct);
            item.setProducts(newProducts);
            item.setProduct(newProduct);
            item.setInAdapteReasonModel(maintenanceItem.getInAdapteReasonModel());
            item.setTips(maintenanceItem.getTips());
            item.setOldProduct(newProduct);// old数据使用新返回的产品
            item.setDataTip(maintenanceItem.getDataTip());
            item.setItemType(maintenanceItem.getItemType());
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return maintenanceItem;
    }

    /**
     * 是否包含 resultType 为 None 的项
     */
    public static boolean isContainsNone(List<NewMaintenanceItem> items) {
        // True when any entry's resultType is "None", which getCategoryList sets on placeholders
        // for packages or entries without products. A null or empty list gives false.
        if (items == null || items.isEmpty()) {
            return false;
        }
        try {
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals("None", items.get(i).getResultType())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * True when any entry's resultType is "Property". A null or empty list, or an exception, gives
     * false.
     */
    public static boolean isContainsFiveParams(List<NewMaintenanceItem> maintenanceItems) {
        if (maintenanceItems == null || maintenanceItems.isEmpty()) {
            return false;
        }
        try {
            for (int i = 0; i < maintenanceItems.size(); i++) {
                if (TextUtils.equals("Property", maintenanceItems.get(i).getResultType())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks only at the usedItems of expanded packages and reports whether any has a "Property"
     * entry. The break exits only the innermost loop, but the flag never returns to false, so the
     * result is unaffected.
     */
    public static boolean isSelectedContainFiveParams(List<NewMaintenanceCategory> lst) {
        if (lst == null || lst.isEmpty()) {
            return false;
        }
        boolean is5Data = false;
        try {
            for (int i = 0; i < lst.size(); i++) {
                List<NewCategoryItem> items = lst.get(i).getItems();
                if (items == null || items.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).isDefaultExpand()) {
                        List<NewMaintenanceItem> maintenanceItems = items.get(j).getUsedItems();
                        if (maintenanceItems == null || maintenanceItems.isEmpty()) {
                            continue;
                        }
                        for (int k = 0; k < maintenanceItems.size(); k++) {
                            if (TextUtils.equals("Property", maintenanceItems.get(k).getResultType())) {
                                is5Data = true;
                                break;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return is5Data;
    }

    /**
     * Shows the struck-through original price only when both values are present and numerically
     * differ; otherwise it blanks and hides the view. The symbol is "HK$" for currency "HKD" and
     * "¥" for anything else, including null.
     */
    public static void originalPrice(Number originalPrice, String originPrice, TextView textView, String currency) {
        String currencySymbol = "¥";
        if ("HKD".equals(currency)) {
            currencySymbol = "HK$";
        }
        // Both sides become BigDecimal from doubles, and compareTo ignores scale, so 99 and
        // "99.00" compare equal and the view is hidden.
        if (ObjectUtil.checkNotNull(originalPrice) && ObjectUtil.checkNotNull(originPrice) && new BigDecimal(originalPrice.doubleValue()).compareTo(new BigDecimal(NumberParser.stringToDouble(originPrice))) != 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(currencySymbol + FormatUtils.formatPriceWithZero(originalPrice.doubleValue()));
            // setFlags replaces every paint flag with just strike-through and anti-alias.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies only to price type 15. The result is (originalPrice - price) * count, formatted by
     * FormatUtils and parsed back to a double. Example: original 120, price "100" and count "2"
     * give 40. A non-numeric price or a null or non-numeric count throws NumberFormatException,
     * which gives 0; every other case also gives 0.
     */
    public static double getCorporateDiscount(NewProduct product) {
        if (ObjectUtil.checkNotNull(product) && ObjectUtil.checkNotNull(product.getPriceType()) && ObjectUtil.checkNotNull(product.getPrice()) && product.getPriceType() == 15 && ObjectUtil.checkNotNull(product.getOriginalPrice())) {
            try {
                return Double.parseDouble(FormatUtils.formatPriceWithZero((product.getOriginalPrice().doubleValue() - Double.parseDouble(product.getPrice()))*Integer.parseInt(product.getCount())));
            } catch (NumberFormatException e) {
                return 0d;
            }
        }
        return 0;
    }

    /**
     * Reports each tag separately. Tag type 201, 202 and 300 produce onSuccess with the matching
     * TagType, and any other type produces onFail, so one product can trigger several callbacks
     * that mix success and failure. A null product or tag list gives a single onFail.
     */
    public static void showTags(NewProduct product, ResultCallback<TagType> resultCallback) {
        if (ObjectUtil.checkNull(product) || ObjectUtil.checkNull(product.getCommonTagList())) {
            resultCallback.onFail("参数为空");
            return;
        }

        for (int i = 0; i < product.getCommonTagList().size(); i++) {
            switch (product.getCommonTagList().get(i).getTagType()) {
                case 201:
                    resultCallback.onSuccess(TagType.BLACKCARD);
                    break;
                case 202:
                    resultCallback.onSuccess(TagType.SUPERVIP);
                    break;
                case 300:
                    resultCallback.onSuccess(TagType.CORPORATEEXCLUSIVE);
                    break;
                default:
                    resultCallback.onFail("不支持的tag类型");
                    break;
            }
        }

    }

    /**
     * Tag kinds that showTags reports: tag types 201, 202 and 300 map to these three constants in
     * declaration order.
     */
    public enum TagType{
        BLACKCARD,SUPERVIP,CORPORATEEXCLUSIVE
    }

    /**
     * Uses the first tag of type 203 that has a price. It writes the no-VIP price, flag, url,
     * content and discount type onto the product, then returns the saving and the url. Null input,
     * no such tag, or a parse failure gives null, but the product fields are already set before
     * any parse failure.
     */
    public static String[] getTags(NewProduct product) {
        {
            if (ObjectUtil.checkNull(product) || ObjectUtil.checkNull(product.getCommonTagList())) {
                return null;
            }
            for (int i = 0; i < product.getCommonTagList().size(); i++) {
                CommonTagList tag = product.getCommonTagList().get(i);
                if (203 == tag.getTagType() && ObjectUtil.checkNotNull(tag.getPrice())) {
                    try {
                        product.setNoVipBcPrice(tag.getPrice());
                        product.setIsNoVipShowBc(true);
                        product.setNoVipBcUrl(ObjectUtil.checkNotNull(tag.getUrl())? tag.getUrl():"");
                        if(ObjectUtil.checkNotNull(tag.getContext())){
                            // Discount type becomes 0 when the tag context contains the literal
                            // tested here and 1 otherwise. It is left untouched when the context
                            // is null.
                            if(tag.getContext().contains("黑卡")){
                                product.setDiscountType(0);
                            }else{
                                product.setDiscountType(1);
                            }
                            product.setNoVipBcContent(tag.getContext());
                        }
                        // The saving is (product price - tag price) * count, with both prices
                        // trimmed. Example: "100", "90" and count "2" give 20.0, which FormatUtils
                        // formats.
                        Double dou = (Double.parseDouble(product.getPrice().trim()) - Double.parseDouble(tag.getPrice().trim())) * Integer.parseInt(product.getCount());
                        return new String[]{FormatUtils.formatPriceWithZero(dou), product.getNoVipBcUrl()};
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Accepts only strings that Integer.parseInt reads as greater than zero: "2018" is true, while
     * "0", "-1", "abc" and empty are false.
     */
    private static boolean isPositiveNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        try {
            int n = Integer.parseInt(number);
            return n > 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the vehicle JSON object for requests from the car model. A null car or any exception
     * gives null.
     */
    public static com.alibaba.fastjson.JSONObject getVehicle(CarBrandModel carBrandModel) {
        if (carBrandModel == null) {
            return null;
        }

        try {
            com.alibaba.fastjson.JSONObject vehicle = new com.alibaba.fastjson.JSONObject();
            vehicle.put("vehicleId", carBrandModel.getVehicleId());
            vehicle.put("paiLiang", carBrandModel.getPaiLiang());
            // A year that is not a positive integer is sent as an empty string, both here and in
            // onRoadTime below.
            if (isPositiveNumber(carBrandModel.getNian())) {
                vehicle.put("nian", carBrandModel.getNian());
            } else {
                vehicle.put("nian", "");
            }
            if (isPositiveNumber(carBrandModel.getNian())) {
                // onRoadTime is the year with "-6" appended, for example "2018" becomes "2018-6".
                vehicle.put("onRoadTime", carBrandModel.getNian() + "-6");
            } else {
                vehicle.put("onRoadTime", "");
            }
            vehicle.put("distance", "");// 里程数传空
            vehicle.put("tid", carBrandModel.getTID());
            // The car's property list is stored as a JSON string. If it parses to null or is
            // empty, "properties" is sent as an empty list; malformed JSON falls to the catch and
            // the whole method returns null.
            List<PropertyList> propertyList = new Gson()
                    .fromJson(carBrandModel.getPropertyList(), new TypeToken<List<PropertyList>>() {
                    }.getType());
            List<NewProperty> properties = new ArrayList<>();
            if (propertyList != null && !propertyList.isEmpty()) {
                for (int i = 0; i < propertyList.size(); i++) {
                    PropertyList property = propertyList.get(i);
                    NewProperty newProperty = new NewProperty();
                    newProperty.setProperty(property.getProperty());
                    newProperty.setPropertyValue(property.getPropertyValue());
                    properties.add(newProperty);
                }
            }
            vehicle.put("properties", properties);
            return vehicle;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Clears the expand flag on every package in place and returns the same list. Null or empty
     * input is returned as is.
     */
    public static List<NewMaintenanceCategory> collospAll(List<NewMaintenanceCategory> categoryList) {
        if (categoryList != null && !categoryList.isEmpty()) {
            try {
                for (int i = 0; i < categoryList.size(); i++) {
                    List<NewCategoryItem> newCategoryItems = categoryList.get(i).getItems();
                    if (newCategoryItems != null && !newCategoryItems.isEmpty()) {
                        for (int j = 0; j < newCategoryItems.size(); j++) {
                            newCategoryItems.get(j).setIsDefaultExpand(false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return categoryList;
    }


    /**
     * Maps a package type literal to its paired type. Both "scpan" and "scp" map to "bmk", and
     * both "pm" and "asc" map to "kv". Any other value, including null, gives "".
     */
    public static String getGuanLianType(String type) {
        try {
            if (TextUtils.equals("wtc", type)) {
                return "fd";
            }
            if (TextUtils.equals("pm", type)) {
                return "kv";
            }
            if (TextUtils.equals("ew", type)) {
                return "xby";
            }
            if (TextUtils.equals("scpan", type) || TextUtils.equals("scp", type)) {
                return "bmk";
            }

            if (TextUtils.equals("asc", type)) {
                return "kv";
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return "";
    }

    /**
     * 查找当前全部选中的包类型
     *
     * @param dataLst
     * @return
     */
    public static List<NewCategoryItem> getSelectedList(List<NewMaintenanceCategory> dataLst) {
        // Returns the expanded packages themselves, not copies, in category order. A null list is
        // caught and gives an empty list.
        List<NewCategoryItem> selectedLst = new ArrayList<>();

        try {

            for (int i = 0; i < dataLst.size(); i++) {
                List<NewCategoryItem> categoryItems = dataLst.get(i).getItems();
                if (categoryItems == null || categoryItems.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < categoryItems.size(); j++) {
                    NewCategoryItem item = categoryItems.get(j);
                    if (item.isDefaultExpand()) {
                        selectedLst.add(item);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return selectedLst;
    }


    /**
     * Makes the flags match selectedTypes exactly: packages in it become expanded and all others
     * are cleared. selectedTypes must be non-null, because there is no try here.
     */
    public static List<NewMaintenanceCategory> refreshSelectedType(List<String> selectedTypes,
            List<NewMaintenanceCategory> dataLst) {
        if (dataLst == null || dataLst.isEmpty()) {
            return dataLst;
        }
        for (int i = 0; i < dataLst.size(); i++) {
            List<NewCategoryItem> categoryItems = dataLst.get(i).getItems();
            if (categoryItems == null || categoryItems.isEmpty()) {
                continue;
            }
            for (int j = 0; j < categoryItems.size(); j++) {
                NewCategoryItem item = categoryItems.get(j);
                if (selectedTypes.contains(item.getPackageType())) {
                    item.setIsDefaultExpand(true);
                } else {
                    item.setIsDefaultExpand(false);
                }
            }
        }

        return dataLst;
    }

    /**
     * 修改到原始数据
     *
     * @param selectedTypes
     * @param dataLst
     * @return
     */
    public static List<NewMaintenanceCategory> setRefreshBefore(List<String> selectedTypes, List<NewMaintenanceCategory> dataLst) {
        // Unlike refreshSelectedType, this only sets flags to true and never clears packages that
        // are not listed. Each listed type found anywhere is expanded in every category that has
        // it. A null selectedTypes is caught and the data comes back unchanged.
        if (dataLst == null || dataLst.isEmpty()) {
            return dataLst;
        }
        try {
            for (int j = 0; j < selectedTypes.size(); j++) {
                String type = selectedTypes.get(j);
                if (isListContains(type, dataLst)) {
                    setItemDefaultExpand(type, true, dataLst);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return dataLst;
    }

    /**
     * True when any category holds a package of the type. The break exits only the inner loop, so
     * scanning continues, but the flag stays true. A null list is caught and gives false.
     */
    public static boolean isListContains(String type, List<NewMaintenanceCategory> dataLst) {
        boolean is = false;
        try {
            for (int i = 0; i < dataLst.size(); i++) {
                List<NewCategoryItem> categoryItems = dataLst.get(i).getItems();
                if (categoryItems == null || categoryItems.isEmpty()) {
                    continue;
                }

                for (int j = 0; j < categoryItems.size(); j++) {
                    NewCategoryItem item = categoryItems.get(j);
                    if (TextUtils.equals(type, item.getPackageType())) {
                        is = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return is;
    }


    /**
     * Returns the flag of the matching package in the last category that contains the type. A
     * missing type gives false.
     */
    public static boolean isContainTypeAndSelected(String type, List<NewMaintenanceCategory> dataLst) {
        boolean isSelect = false;
        try {
            for (int i = 0; i < dataLst.size(); i++) {
                List<NewCategoryItem> categoryItems = dataLst.get(i).getItems();
                if (categoryItems == null || categoryItems.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < categoryItems.size(); j++) {
                    NewCategoryItem item = categoryItems.get(j);
                    if (TextUtils.equals(type, item.getPackageType())) {
                        isSelect = item.isDefaultExpand();
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return isSelect;
    }

    /**
     * Also returns false for a missing type, so it is not simply the negation of
     * isContainTypeAndSelected: both false means the type is absent.
     */
    public static boolean isContainTypeAndNotSelected(String type, List<NewMaintenanceCategory> dataLst) {
        boolean is_Not_Select = false;
        try {
            for (int i = 0; i < dataLst.size(); i++) {
                List<NewCategoryItem> categoryItems = dataLst.get(i).getItems();
                if (categoryItems == null || categoryItems.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < categoryItems.size(); j++) {
                    NewCategoryItem item = categoryItems.get(j);
                    if (TextUtils.equals(type, item.getPackageType())) {
                        is_Not_Select = !item.isDefaultExpand();
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return is_Not_Select;
    }


    /**
     * Despite its name, it collects every package's type regardless of the expand flag, then
     * filters and joins them through typeParseString. Null or empty input gives "".
     */
    static String getSelectedTypesString(List<NewMaintenanceCategory> dataLst) {
        if (dataLst == null || dataLst.isEmpty()) {
            return "";
        }
        List<String> selectedTypes = null;
        try {
            selectedTypes = new ArrayList<>();
            for (int i = 0; i < dataLst.size(); i++) {
                List<NewCategoryItem> categoryItems = dataLst.get(i).getItems();
                if (categoryItems == null || categoryItems.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < categoryItems.size(); j++) {
                    NewCategoryItem item = categoryItems.get(j);
                    selectedTypes.add(item.getPackageType());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeParseString(selectedTypes);
    }

    /**
     * Returns true as soon as any entry's product unit equals the literal below. An entry with a
     * null product throws, and the catch then returns false without checking the rest.
     */
    public static boolean isContains1and4(List<NewMaintenanceItem> maintenanceItems) {
        if (maintenanceItems == null || maintenanceItems.isEmpty()) {
            return false;
        }
        try {
            for (int i = 0; i < maintenanceItems.size(); i++) {
                // 规格为 1升
                if (TextUtils.equals("1\u5347", maintenanceItems.get(i).getProduct().getUnit())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return false;
    }

    /**
     * Treats the data as loaded when at least one category has a non-empty package list.
     */
    public static boolean isSuccess(List<NewMaintenanceCategory> dataLst) {
        if (dataLst == null || dataLst.isEmpty()) {
            return false;
        }
        try {
            // 任一分组有数据即为成功
            for (int i = 0; i < dataLst.size(); i++) {
                if (dataLst.get(i).getItems() != null && !dataLst.get(i).getItems().isEmpty()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return false;
    }

    /**
     * Checks the type against getAllTypeList, so the expand flag is ignored. Null or empty data
     * gives false.
     */
    public static boolean isTypeContins(String type, List<NewMaintenanceCategory> dataLst) {
        boolean isContain = false;
        if (dataLst != null && !dataLst.isEmpty()) {
            try {
                List<String> allTypeList = getAllTypeList(dataLst);
                if (allTypeList != null && !allTypeList.isEmpty() && allTypeList.contains(type)) {
                    isContain = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
        return isContain;
    }

    /**
     * Finds the package type whose usedItems contains a product with this pid. The break leaves
     * only the innermost loop, so a later match overwrites an earlier one. A null typeList gives
     * "", while no match gives null. pid must be non-null.
     */
    public static String getType(String pid, List<NewMaintenanceCategory> typeList) {
        String type = null;
        if (typeList == null) return "";
        for (int i = 0; i < typeList.size(); i++) {
            NewMaintenanceCategory category = typeList.get(i);
            if (category == null) continue;
            List<NewCategoryItem> items = category.getItems();
            if (items == null || items.size() == 0) continue;
            for (int j = 0; j < items.size(); j++) {
                NewCategoryItem item = items.get(j);
                if (item == null) continue;
                List<NewMaintenanceItem> usedItems = item.getUsedItems();
                if (usedItems == null || usedItems.size() == 0) continue;
                for (int k = 0; k < usedItems.size(); k++) {
                    NewMaintenanceItem usedItem = usedItems.get(k);
                    if (usedItem == null) continue;
                    if (usedItem.getProduct() == null) continue;
                    if (pid.equals(usedItem.getProduct().getPid())) {
                        type = item.getPackageType();
                        break;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Sums unit amount times count over the "jiyou" entries in usedItems. The amount is the number
     * NumberParser obtains from the product's unit text, so an amount of 4 with count 2 adds 8.
     * Entries with a missing product or unit, or a non-positive amount or count, are skipped. item
     * itself must be non-null.
     */
    public static int getTotalOil(NewCategoryItem item) {
        if (item.getUsedItems() == null || item.getUsedItems().isEmpty()) {
            return 0;
        }
        int num = 0;
        List<NewMaintenanceItem> maintenanceItems = item.getUsedItems();
        for (int i = 0; i < maintenanceItems.size(); i++) {
            NewMaintenanceItem maintenanceItem = maintenanceItems.get(i);
            if (TextUtils.equals("jiyou", maintenanceItem.getBaoYangType())) {
                NewProduct newProduct = maintenanceItem.getProduct();

                if (newProduct == null) continue;
                if (TextUtils.isEmpty(newProduct.getUnit())) continue;
                int oilNum = NumberParser.stringToInt(NumberParser.getNumbers(newProduct.getUnit()));
                int newCount = NumberParser.stringToInt(newProduct.getCount());

                if (oilNum <= 0 || newCount <= 0) continue;
                num += oilNum * newCount;
            }
        }
        return num;
    }

    /**
     * Removes every "L" and parses the rest, so "4.5L" gives 4.5. Empty or null input gives 0, and
     * text that is still non-numeric also gives 0.
     */
    public static double getSuggestOil(String oilNum) {
        if (TextUtils.isEmpty(oilNum)) return 0;

        double resultNum = 0;

        try {
            String num = oilNum.replaceAll("L", "");
            resultNum = Double.parseDouble(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return resultNum;

    }


    /**
     * 去重
     *
     * @param preNewMaintenanceCategories
     * @param newMaintenanceCategories
     */
    static List<NewMaintenanceCategory> mergeCategoryItems(List<NewMaintenanceCategory> preNewMaintenanceCategories,
            List<NewMaintenanceCategory> newMaintenanceCategories) {

        // Merges new categories into the previous list, which is mutated and returned. Categories
        // are matched by name and packages by type: a matching package is replaced and marked
        // expanded, a new one is appended, and a category with no name match is appended whole.
        // The paired type of an incoming "xby" or "dby" package is then deselected, and categories
        // left empty are removed.
        try {
            for (int i = 0; i < newMaintenanceCategories.size(); i++) {
                // 获取全部name
                String name = newMaintenanceCategories.get(i).getCategoryName();
                if (newMaintenanceCategories.get(i).getItems() == null ||
                        newMaintenanceCategories.get(i).getItems().isEmpty()) {
                    continue;
                }

                List<NewCategoryItem> newCategoryItems = newMaintenanceCategories.get(i).getItems();

                for (int j = 0; j < newCategoryItems.size(); j++) {
                    String type = newCategoryItems.get(j).getPackageType();// 当前item的包类型

                    // 处理小保养大保养去重列表选中项
                    String otherType = null;
                    // These two types are treated as mutually exclusive. Bringing in one deselects
                    // the other wherever it appears.
                    if (TextUtils.equals("xby", type)) {
                        otherType = "dby";
                    }
                    if (TextUtils.equals("dby", type)) {
                        otherType = "xby";
                    }

                    int preSize = preNewMaintenanceCategories.size();
                    boolean isReplace = false;
                    int replaceIndex = 0;
                    // 按分类名查找，找到再按包类型替换，否则加入列表
                    for (int k = 0; k < preSize; k++) {
                        if (TextUtils.equals(name,
                                preNewMaintenanceCategories.get(k).getCategoryName())) {
                            isReplace = true;
                            replaceIndex = k;
                            break;
                        }
                    }

                    // The whole incoming category is appended. Packages appended this way keep
                    // their own expand flags, unlike replaced packages, which are forced expanded
                    // below.
                    if (!isReplace) {
                        preNewMaintenanceCategories.add(newMaintenanceCategories.get(i));
                    } else {
                        List<NewCategoryItem> categoryItems = preNewMaintenanceCategories.get(replaceIndex).getItems();

                        // If the name-matched previous category has a null or empty package list,
                        // the incoming package is neither replaced nor added there.
                        if (categoryItems != null && !categoryItems.isEmpty()) {
                            boolean isReplaceType = false;
                            for (int k = 0; k < categoryItems.size(); k++) {
                                if (TextUtils.equals(type, categoryItems.get(k).getPackageType())) {
                                    isReplaceType = true;
                                    categoryItems.set(k, newCategoryItems.get(j));
                                    categoryItems.get(k).setIsDefaultExpand(true);
                                    break;
                                }
                            }
                            if (!isReplaceType) {
                                categoryItems.add(newCategoryItems.get(j));
                            }
                        }
                    }


                    // 处理小保养大保养去重列表选中项
                    if (!TextUtils.isEmpty(otherType)) {
                        // In each previous category, only the first package of the paired type is
                        // cleared.
                        for (int k = 0; k < preNewMaintenanceCategories.size(); k++) {
                            List<NewCategoryItem> categoryItems = preNewMaintenanceCategories.get(k).getItems();
                            if (categoryItems == null || categoryItems.isEmpty()) {
                                continue;
                            }
                            for (int t = 0; t < categoryItems.size(); t++) {
                                if (TextUtils.equals(otherType, categoryItems.get(t).getPackageType())) {
                                    categoryItems.get(t).setIsDefaultExpand(false);// 把另外一个取消默认选中
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // 移除数据为空的项
            Iterator<NewMaintenanceCategory> it =
                    preNewMaintenanceCategories.iterator();
            // Removal goes through the iterator so the list can shrink during the loop without
            // ConcurrentModificationException.
            while (it.hasNext()) {
                NewMaintenanceCategory newMaintenanceCategory = it.next();
                if (newMaintenanceCategory.getItems() == null ||
                        newMaintenanceCategory.getItems().isEmpty()) {
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return preNewMaintenanceCategories;
    }


    /**
     * 按分类类型合并，不去重
     *
     * @param addNewMaintenanceCategories
     * @param newMaintenanceCategories
     */
    public static List<NewMaintenanceCategory> addCouponsBeforeWithNoLimit(List<NewMaintenanceCategory> addNewMaintenanceCategories, List<NewMaintenanceCategory> newMaintenanceCategories) {
        // Appends the added categories' packages to every existing category with the same category
        // type, with no de-duplication. Added categories whose type is absent are appended whole.
        // If either list is null, the second list is returned untouched.
        if (addNewMaintenanceCategories == null || newMaintenanceCategories == null) {
            return newMaintenanceCategories;
        }
        try {
            for (int i = 0; i < addNewMaintenanceCategories.size(); i++) {
                String name = addNewMaintenanceCategories.get(i).getCategoryType();// 当前大表单的分类类型
                List<NewCategoryItem> newCategoryItems = addNewMaintenanceCategories.get(i).getItems();
                if (newCategoryItems == null) continue;
                boolean isReplace = false;
                //  找包key
                for (int k = 0; k < newMaintenanceCategories.size(); k++) {
                    // There is no break, so when several existing categories share the type, each
                    // of them receives all the packages.
                    if (TextUtils.equals(newMaintenanceCategories.get(k).getCategoryType(), name)) {
                        for (int p = 0; p < newCategoryItems.size(); p++) {
                            newMaintenanceCategories.get(k).getItems().add(newCategoryItems.get(p));
                        }
                        isReplace = true;
                    }
                }
                if (!isReplace) {
                    // 加列表
                    newMaintenanceCategories.add(addNewMaintenanceCategories.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newMaintenanceCategories;
    }

    /**
     * Returns the advice objects of expanded packages that have one. Each advice object is stamped
     * with its package type first, so the shared model objects are mutated as a side effect.
     */
    public static ArrayList<BaoYangAdviseModel> getSelectedAdviseList(List<NewMaintenanceCategory> lstData) {

        ArrayList<BaoYangAdviseModel> lst = new ArrayList<>();
        try {
            for (int i = 0; i < lstData.size(); i++) {
                List<NewCategoryItem> newCategoryItems = lstData.get(i).getItems();
                if (newCategoryItems == null || newCategoryItems.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < newCategoryItems.size(); j++) {
                    if (newCategoryItems.get(j).isDefaultExpand()
                            && newCategoryItems.get(j).getBaoYangAdvise() != null) {
                        newCategoryItems.get(j).getBaoYangAdvise()
                                .setPackageType(newCategoryItems.get(j).getPackageType());
                        lst.add(newCategoryItems.get(j).getBaoYangAdvise());
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return lst;
    }

    /**
     * Turns each "Product" entry in the packages' usedItems into one OrderType holding at most one
     * OrderProductNew; entries of any other result type are skipped. An entry whose product is
     * null still produces an OrderType, with an empty product list. A null list is caught and
     * gives an empty result.
     */
    public static List<OrderType> getInstallService(List<NewCategoryItem> items) {

        List<OrderType> orderTypeList = new ArrayList<>();
        try {
            for (int i = 0; i < items.size(); i++) {
                List<NewMaintenanceItem> maintenanceItems = items.get(i).getUsedItems();
                if (maintenanceItems == null || maintenanceItems.isEmpty()) {
                    continue;
                }

                for (int j = 0, l = maintenanceItems.size(); j < l; j++) {
                    NewMaintenanceItem maintenanceItem = maintenanceItems.get(j);
                    if (TextUtils.equals("Product", maintenanceItem.getResultType())) {
                        OrderType orderType = new OrderType();
                        orderType.setBaoYangType(maintenanceItem.getBaoYangType());
                        orderType.setBaoYangTypeName(maintenanceItem.getZhName());
                        List<OrderProductNew> products = new ArrayList<>();
                        NewProduct newProduct = maintenanceItem.getProduct();
                        if (ObjectUtil.checkNotNull(newProduct)) {
                            OrderProductNew product = new OrderProductNew();
                            product.setCount(newProduct.getCount());
                            product.setItem(newProduct.getPid());
                            // The install type is the package's used current install type, not the
                            // product's own value, so every product of one package shares it. It
                            // is null when none is set.
                            product.setInstallType(items.get(i).getUsedCurrentInstallType() == null ? null :
                                    items.get(i).getUsedCurrentInstallType().getType());
                            product.setPrice(newProduct.getPrice());
                            product.setPriceType(newProduct.getPriceType());
                            product.setImage(newProduct.getImage());
                            product.setDisplayName(newProduct.getDisplayName());
                            product.setActivityId(newProduct.getActivityId());
                            product.setActivityName(newProduct.getActivityName());
                            product.setActivityType(newProduct.getActivityType());
                            product.setActivityEndTimeTip(newProduct.getActivityEndTimeTip());
                            product.setActivityCountDown(newProduct.getActivityCountDown());
                            product.setSellingDescription(newProduct.getSellingDescription());
                            product.setProductPreTagList(newProduct.getProductPreTagList());
                            product.setTakePrice(newProduct.getTakePrice());
                            product.setRouteList(newProduct.getRouteList());
                            products.add(product);
                        }

                        orderType.setProducts(products);
                        orderTypeList.add(orderType);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return orderTypeList;
    }

    /**
     * Combines order types that share a baoYangType into one that keeps the first one's name and
     * concatenates their products, appended at the end. Example: [oil(p1), filter(p2), oil(p3)]
     * becomes [filter(p2), oil(p1, p3)]. The list is mutated and returned.
     */
    private static List<OrderType> mergeOrderTypes(List<OrderType> orderTypes) {
        try {
            for (int i = 0; i < orderTypes.size(); i++) {
                OrderType orderType = orderTypes.get(i);

                String baoYangType = orderType.getBaoYangType();
                String zhName = orderType.getBaoYangTypeName();
                int num = 0;
                for (int j = 0; j < orderTypes.size(); j++) {
                    if (TextUtils.equals(baoYangType,
                            orderTypes.get(j).getBaoYangType())) {
                        num += 1;

                    }
                }

                if (num > 1) {
                    Iterator<OrderType> it =
                            orderTypes.iterator();

                    OrderType newtypes = new OrderType();
                    newtypes.setBaoYangType(baoYangType);
                    newtypes.setBaoYangTypeName(zhName);
                    while (it.hasNext()) {
                        OrderType prodtypes = it.next();
                        if (TextUtils.equals(baoYangType,
                                prodtypes.getBaoYangType())) {
                            List<OrderProductNew> newProductTypes = newtypes.getProducts();
                            if (newProductTypes == null) {
                                newProductTypes = new ArrayList<>();
                            }
                            List<OrderProductNew> prodproductTypes = prodtypes.getProducts();
                            newProductTypes.addAll(prodproductTypes);
                            newtypes.setProducts(newProductTypes);
                            it.remove();
                        }
                    }
                    orderTypes.add(newtypes);
                    // Every merge shrinks the list, so the recursion ends. After the recursive
                    // call, no duplicates remain for the outer loop to find.
                    mergeOrderTypes(orderTypes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return orderTypes;
    }

    /**
     * Joins the types with commas after removing those in the two exclusion arrays. The arrays
     * come from PackageTypeConfig, choosing the set ending in HKG when the login dispatch reports
     * isHKG. Example: ["a", "b"] with neither excluded gives "a,b". Null or empty input gives "".
     */
    public static String typeParseString(List<String> type) {
        List excludedTypes;
        List extraExcludedTypes;

        if (THServiceManager.get(ILoginDispatch.class) != null && THServiceManager.get(ILoginDispatch.class).isHKG()) {
            // Arrays.asList is backed by the array it is given, so the config arrays are cloned
            // first and never wrapped directly.
            excludedTypes = Arrays.asList(PackageTypeConfig.TYPES_EXCLUDED_HKG.clone());
            extraExcludedTypes = Arrays.asList(PackageTypeConfig.TYPES_EXCLUDED_EXTRA_HKG.clone());

        } else {
            excludedTypes = Arrays.asList(PackageTypeConfig.TYPES_EXCLUDED.clone());
            extraExcludedTypes = Arrays.asList(PackageTypeConfig.TYPES_EXCLUDED_EXTRA.clone());
        }
        StringBuilder sb = null;
        if (type == null || type.isEmpty()) {
            return "";
        }
        try {
            sb = new StringBuilder();
            for (int i = 0; i < type.size(); i++) {
                if (excludedTypes.contains(type.get(i))
                        || extraExcludedTypes.contains(type.get(i))) {
                    continue;
                }
                if (sb.length() == 0) {
                    sb.append(type.get(i));
                } else {
                    sb.append(",").append(type.get(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 处理选中安装方式    *
     */
    public static NewCategoryItem switchInstallType(final NewCategoryItem newCategoryItem) {
        // Swaps the used current install type with the first used alternate, and the old current
        // becomes the only alternate. Example: current A with alternates [B, C] becomes current B
        // with alternates [A]. The package is mutated and returned.
        if (newCategoryItem == null) {
            return null;
        }
        List<InstallTypesBeen> lst = copyInstallTypes(newCategoryItem.getUsedAlternateInstallTypes());
        InstallTypesBeen currentType = copyInstallType(newCategoryItem.getUsedCurrentInstallType());
        // With no alternates or no current type, this returns null rather than the unchanged
        // package, so callers must handle a null result.
        if (lst == null || lst.size() == 0 || currentType == null) {
            return null;
        } else {
            newCategoryItem.setUsedCurrentInstallType(lst.get(0));
            List<InstallTypesBeen> lsttemp = new ArrayList<>();
            lsttemp.add(currentType);
            newCategoryItem.setUsedAlternateInstallTypes(lsttemp);
        }

        return newCategoryItem;

    }

    /**
     * Adds price times count for each "Product" entry with BigDecimal, rounding the running total
     * half up to 2 places after each addition. A null product falls back to summing its products
     * list. An empty list gives "". A failure such as a null price is caught and leaves the total
     * reached so far.
     */
    public static String getMaintenanceItemListPrice(List<NewMaintenanceItem> maintenanceItems) {
        if (maintenanceItems == null || maintenanceItems.isEmpty()) {
            return "";
        }
        String price = "0.00";
        try {
            int num = 0;
            for (int i = 0; i < maintenanceItems.size(); i++) {
                NewMaintenanceItem maintenanceItem = maintenanceItems.get(i);
                if (TextUtils.equals("Product", maintenanceItem.getResultType())) {
                    if (maintenanceItem.getProduct() != null) {
                        NewProduct newProduct = maintenanceItem.getProduct();
                        // Example: price "10.5" with count "2" adds 21.00, so a running total of
                        // "0.00" becomes "21.00".
                        price = new BigDecimal(price).add(new BigDecimal(newProduct.getPrice()).multiply(new BigDecimal(newProduct.getCount()))).setScale(2, BigDecimal.ROUND_HALF_UP) + "";
                    } else {
                        for (int j = 0; j < maintenanceItem.getProducts().size(); j++) {
                            NewProduct newProduct = maintenanceItem.getProducts().get(j);
                            if (newProduct == null) continue;
                            price = new BigDecimal(price).add(new BigDecimal(newProduct.getPrice()).multiply(new BigDecimal(newProduct.getCount()))).setScale(2, BigDecimal.ROUND_HALF_UP) + "";
                        }
                    }
                } else if ("None".equals(maintenanceItem.getResultType())) {
                    num++;
                }
            }
            // When every entry is a "None" placeholder and nothing was priced, "" is returned so
            // the view can show no price instead of zero.
            if (num == maintenanceItems.size() && "0.00".equals(price)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return price;
    }

    /**
     * 按已选包删除重复及未选中的包
     */
    public static List<NewMaintenanceCategory> deleteMuiltyPackage(List<NewMaintenanceCategory> retData,
            List<NewMaintenanceCategory> selectedData) {
        // Removes packages from retData based on each package in selectedData, whether or not it
        // is expanded, and returns retData. In every category except the exempted category type,
        // unexpanded packages are removed. Packages of the same type as the selected one are
        // removed everywhere, and an expanded package of the partner type is removed as well.
        if (retData != null && selectedData != null) {
            try {
                // Declared outside the loops, so once an expanded "xby" or "dby" is seen, its
                // partner type keeps applying to every later iteration.
                String otherPackageType = "";

                for (int i = 0; i < selectedData.size(); i++) {
                    List<NewCategoryItem> items = selectedData.get(i).getItems();
                    if (items == null) {
                        continue;
                    }
                    for (int j = 0; j < items.size(); j++) {
                        String packageType = items.get(j).getPackageType();
                        // 选中小保养时去掉已选的大保养，反之亦然
                        if (items.get(j).isDefaultExpand()) {
                            if (TextUtils.equals("xby", packageType)) {
                                otherPackageType = "dby";
                            } else if (TextUtils.equals("dby", packageType)) {
                                otherPackageType = "xby";
                            }
                        }

                        for (int k = 0; k < retData.size(); k++) {
                            List<NewCategoryItem> categoryItems = retData.get(k).getItems();
                            if (categoryItems == null) {
                                continue;
                            }
                            Iterator<NewCategoryItem> it =
                                    categoryItems.iterator();
                            while (it.hasNext()) {
                                NewCategoryItem categoryItem = it.next();
                                // The literal comparison exempts one category type from the
                                // unexpanded-package rule, but its packages are still subject to
                                // the two type rules below.
                                if (!categoryItem.isDefaultExpand() &&
                                        !TextUtils.equals(retData.get(k).getCategoryType(), "TuhuRecommend")) {
                                    it.remove();
                                    continue;
                                }
                                if (TextUtils.equals(packageType, categoryItem.getPackageType())) {
                                    it.remove();
                                    continue;
                                }
                                if (TextUtils.equals(otherPackageType, categoryItem.getPackageType())
                                        && categoryItem.isDefaultExpand()) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retData;
    }

    /**
     * 删除未选中的包（推荐分类除外）
     */
    public static List<NewMaintenanceCategory> deleteNoSelected(List<NewMaintenanceCategory> retData) {
        // Keeps only expanded packages, except in the exempted category type, whose packages all
        // stay. The list is mutated and returned, and null or empty input is returned as is.
        if (retData != null && !retData.isEmpty()) {
            try {
                for (int i = 0; i < retData.size(); i++) {
                    List<NewCategoryItem> categoryItems = retData.get(i).getItems();
                    if (!TextUtils.equals(retData.get(i).getCategoryType(), "TuhuRecommend") && categoryItems != null) {
                        Iterator<NewCategoryItem> it = categoryItems.iterator();
                        while (it.hasNext()) {
                            if (!it.next().isDefaultExpand()) {
                                it.remove();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retData;
    }

    /**
     * Builds a JSON array of pid and count for each used entry of the given baoYangType. Every
     * such entry must have a product. Null input, empty usedItems or an empty type gives null, and
     * no matching entry gives an empty array.
     */
    public static JSONArray getPidInfo(NewCategoryItem newCategoryItem, String type) {
        if (newCategoryItem == null || newCategoryItem.getUsedItems() == null ||
                newCategoryItem.getUsedItems().size() == 0) return null;
        if (TextUtils.isEmpty(type)) return null;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < newCategoryItem.getUsedItems().size(); i++) {
            if (type.equals(newCategoryItem.getUsedItems().get(i).getBaoYangType())) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("pid", newCategoryItem.getUsedItems().get(i).getProduct().getPid());
                jsonObject.put("count", newCategoryItem.getUsedItems().get(i).getProduct().getCount());
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }


    /**
     * Builds the same array as getPidInfo, under the same conditions.
     */
    public static JSONArray getPidInfoV2(NewCategoryItem newCategoryItem, String type) {
        if (newCategoryItem == null || newCategoryItem.getUsedItems() == null ||
                newCategoryItem.getUsedItems().size() == 0) return null;
        if (TextUtils.isEmpty(type)) return null;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < newCategoryItem.getUsedItems().size(); i++) {
            if (type.equals(newCategoryItem.getUsedItems().get(i).getBaoYangType())) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("pid", newCategoryItem.getUsedItems().get(i).getProduct().getPid());
                jsonObject.put("count", newCategoryItem.getUsedItems().get(i).getProduct().getCount());
                jsonArray.add(jsonObject);
            }
        }
        return jsonArray;
    }


    /**
     * Flattens package order types into install service models, one model per package with one
     * Item per product, carrying package, entry and product fields. Null or empty input, or any
     * exception, gives null for the whole call.
     */
    public static ArrayList<InstallServiceModel> getInstallServiceList(List<PackageOrderType> maintenanceItems) {
        try {
            if (maintenanceItems == null || maintenanceItems.isEmpty()) {
                return null;
            }
            ArrayList<InstallServiceModel> installServiceModels = new ArrayList<>();
            for (int i = 0; i < maintenanceItems.size(); i++) {
                InstallServiceModel installServiceModel = new InstallServiceModel();
                ArrayList<Item> items = new ArrayList<>();
                // An empty package type or the literal text "null" leaves the model's type and
                // name unset, but each Item below still copies the raw package type.
                if (!TextUtils.isEmpty(maintenanceItems.get(i).getPackageType()) && !"null".equals(maintenanceItems.get(i).getPackageType())) {
                    installServiceModel.setPackageType(maintenanceItems.get(i).getPackageType());
                    installServiceModel.setPackageName(maintenanceItems.get(i).getPackageTypeName());
                }

                if (maintenanceItems.get(i).getItems() != null) {
                    for (int j = 0; j < maintenanceItems.get(i).getItems().size(); j++) {
                        for (int k = 0; k < maintenanceItems.get(i).getItems().get(j).getProducts().size(); k++) {
                            Item item = new Item();
                            OrderProductNew productNew = maintenanceItems.get(i).getItems().get(j).getProducts().get(k);
                            // Every "/" in the product id is replaced with "|". The id must be
                            // non-null, or the whole call returns null through the catch.
                            item.setProductId(productNew.getItem().replace("/", "|"));
                            item.setNum(productNew.getCount());
                            item.setInstallType(productNew.getInstallType());
                            item.setPrice(productNew.getPrice());
                            item.setPriceType(productNew.getPriceType());
                            item.setImage(productNew.getImage());
                            item.setDisplayName(productNew.getDisplayName());
                            item.setActivityId(productNew.getActivityId());
                            item.setActivityName(productNew.getActivityName());
                            item.setActivityType(productNew.getActivityType());
                            item.setBaoYangType(maintenanceItems.get(i).getItems().get(j).getBaoYangType());
                            item.setPackageType(maintenanceItems.get(i).getPackageType());
                            item.setPackageTypeName(maintenanceItems.get(i).getPackageTypeName());
                            item.setBaoYangTypeName(maintenanceItems.get(i).getItems().get(j).getBaoYangTypeName());
                            items.add(item);
                        }

                    }
                    // A package with a null order type list gets a model whose items are never
                    // set.
                    installServiceModel.setItems(items);
                }
                installServiceModels.add(installServiceModel);
            }
            return installServiceModels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 是否有任一项带图片
     *
     * @param baoyangAdvisesList
     * @return
     */
    public static boolean isAllHasPic(List<ConditionValue> baoyangAdvisesList) {
        // Despite its name, this returns true when any entry has an image that is non-empty and
        // not the text "null" in any case. A null list is caught and gives false.
        try {
            for (int i = 0; i < baoyangAdvisesList.size(); i++) {
                if (!TextUtils.isEmpty(baoyangAdvisesList.get(i).getImage())
                        && !"null".equalsIgnoreCase(baoyangAdvisesList.get(i).getImage())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the url through the adaptation service's web activity only when the url is non-null
     * and the service is registered; otherwise it does nothing.
     */
    public static void openH5Page(Activity activity, String url, boolean webFlag) {
        if (ObjectUtil.checkNotNull(url)) {
            IBusinessAdaptationService service = THServiceManager.get(IBusinessAdaptationService.class);
            if (service != null) {
                service.goWebActivity(activity, url, webFlag);
            }
        }
    }

    /**
     * Runs when the purchase query succeeds: dismisses the loading view, then calls confirm with
     * the description when "exist" is true and add otherwise.
     */
    private static void onPurchaseResult(FragmentActivity activity, ConfirmCallback callback, JSONObject result) {
        ((LoadingView) activity).dismissLoading();
        try {
            // JSONObject.getBoolean and getString throw when a key is missing or has the wrong
            // type. That failure is logged and treated as no earlier purchase, so add runs.
            if (result.getBoolean("exist")) {
                callback.confirm(result.getString("desc"));
            } else {
                callback.add();
            }
        } catch (Exception e) {
            Logger2.e(e.getMessage());
            callback.add();
        }
    }

    /**
     * Runs when the purchase query fails: the loading view is dismissed and the flow continues as
     * if there were no earlier purchase.
     */
    private static void onNoPurchase(FragmentActivity activity, ConfirmCallback callback, String err) {
        ((LoadingView) activity).dismissLoading();
        callback.add();
    }

    /**
     * Shows loading and asks the service whether this pid was bought today. Both result paths
     * dismiss the loading view before calling back, which is why the activity must also implement
     * LoadingView. The service is used without a null check, so it must be registered.
     */
    public static <T extends FragmentActivity & LoadingView> void confirm(String pid, T activity, ConfirmCallback callback) {
        ((LoadingView) activity).loading();
        IBusinessAdaptationService service = THServiceManager.get(IBusinessAdaptationService.class);
        service.getBatteryPurchaseToday(BaseApplication.getInstance(), pid, (error) -> onNoPurchase(activity, callback, error), (result) -> onPurchaseResult(activity, callback, result));
    }

    /**
     * Merges like mergeCategoryItems, matching categories by name and packages by type, but a
     * replacing package inherits the expand flag of the package it replaces. No partner type is
     * deselected. Categories left empty are removed, and the previous list is mutated and
     * returned.
     */
    static List<NewMaintenanceCategory> mergeCategoryItemsKeepExpand(List<NewMaintenanceCategory> preNewMaintenanceCategories,
            List<NewMaintenanceCategory> newMaintenanceCategories) {
        try {
            for (int i = 0; i < newMaintenanceCategories.size(); i++) {
                // 获取全部name
                String name = newMaintenanceCategories.get(i).getCategoryName();
                if (newMaintenanceCategories.get(i).getItems() == null ||
                        newMaintenanceCategories.get(i).getItems().isEmpty()) {
                    continue;
                }
                List<NewCategoryItem> newCategoryItems = newMaintenanceCategories.get(i).getItems();
                for (int j = 0; j < newCategoryItems.size(); j++) {
                    String type = newCategoryItems.get(j).getPackageType();// 当前item的包类型
                    int preSize = preNewMaintenanceCategories.size();
                    boolean isReplace = false;
                    int replaceIndex = 0;
                    for (int k = 0; k < preSize; k++) {
                        if (TextUtils.equals(name,
                                preNewMaintenanceCategories.get(k).getCategoryName())) {
                            isReplace = true;
                            replaceIndex = k;
                            break;
                        }
                    }
                    if (!isReplace) {
                        preNewMaintenanceCategories.add(newMaintenanceCategories.get(i));
                    } else {
                        List<NewCategoryItem> categoryItems = preNewMaintenanceCategories.get(replaceIndex).getItems();
                        if (categoryItems != null && !categoryItems.isEmpty()) {
                            boolean isReplaceType = false;
                            for (int k = 0; k < categoryItems.size(); k++) {
                                if (TextUtils.equals(type, categoryItems.get(k).getPackageType())) {
                                    isReplaceType = true;
                                    // 保存之前分组展开操作
                                    boolean isDefaultExpand = categoryItems.get(k).isDefaultExpand();
                                    // The flag is copied onto the incoming package before it is
                                    // stored, so whatever the user had expanded stays expanded
                                    // after the refresh.
                                    newCategoryItems.get(j).setIsDefaultExpand(isDefaultExpand);
                                    categoryItems.set(k, newCategoryItems.get(j));
                                    break;
                                }
                            }
                            if (!isReplaceType) {
                                categoryItems.add(newCategoryItems.get(j));
                            }
                        }
                    }
                }
            }

            // 移除数据为空的项
            Iterator<NewMaintenanceCategory> it =
                    preNewMaintenanceCategories.iterator();
            while (it.hasNext()) {
                NewMaintenanceCategory newMaintenanceCategory = it.next();
                // The empty branch keeps categories that have packages, and the else branch
                // removes the rest.
                if (!(newMaintenanceCategory.getItems() == null) &&
                        !(newMaintenanceCategory.getItems().isEmpty())) {

                } else {
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return preNewMaintenanceCategories;

    }

    /**
     * Callback for confirm's purchase check: add continues normally, and confirm carries the
     * description returned when an earlier purchase exists.
     */
    public interface ConfirmCallback {

        /**
         * Called when there is no earlier purchase, when the query fails, or when the result
         * cannot be read.
         */
        void add();

        /**
         * Called with the response's description when the response reports an earlier purchase.
         */
        void confirm(String desc);

    }

    /**
     * Lists the pid of every used entry's product across the packages, in order and with
     * duplicates. Each package's usedItems and each entry's product must be non-null. Null or
     * empty input gives null.
     */
    public List<String> getAllProducts(List<NewCategoryItem> categoryItems) {
        if (categoryItems == null || categoryItems.size() <= 0) {
            return null;
        }
        List<String> products = new ArrayList<>();
        for (NewCategoryItem categoryItem : categoryItems) {
            List<NewMaintenanceItem> usedItems = categoryItem.getUsedItems();
            for (NewMaintenanceItem usedItem : usedItems) {
                products.add(usedItem.getProduct().getPid());
            }
        }
        return products;
    }
}
