/*
 * Builds and orders the quotation card list from product models and second-check error items.
 * mergeProductCardList groups product models that share a card ID into cards.
 * mergeProductException folds together cards whose error serial numbers overlap.
 * addExceptionToCardList attaches the matching SecondCheckErrorItem objects to each card, gives
 * leftover items cards of their own, and sorts the whole list. All three mutate their arguments in
 * place and coordinate through flags on the models (hasCombine on products, hasMerge on cards,
 * hasAddToProduct on error items), which are set but never cleared here.
 */
package com.dortemex.android.business.quotation.quotationv3.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductCardModel;
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductModel;
import com.dortemex.android.business.quotation.quotationv2.model.SecondCheckErrorItem;
import com.dortemex.android.lib.util.ObjectUtil;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class QuotationCardMerger {



    /**
     * 每个二检异常项都是一独立的项目，目的就是放在一个二检异常项信息列表中，同时为每一个二检异常项确定一个Sort值
     * 然后将二检异常项信息列表放入由该二检异常项负责的商品card或服务card中
     * 最后将二检异常信息放到商品card和服务card之后
     */
    public static List<QuotationProductCardModel> addExceptionToCardList(List<SecondCheckErrorItem> secondCheckErrorItemList, List<QuotationProductCardModel> quotationProductCardModelList) {

        // An item's sort number is its position in the input list, so the input order decides both
        // the order inside each card and the card ranking below.
        if (ObjectUtil.checkNotNull(secondCheckErrorItemList)) {
            for (int i = 0; i < secondCheckErrorItemList.size(); i++) {
                //所有的异常项设置序号，目的是为了将它们如果要放入同一个商品或服务组中也可以排好序号
                secondCheckErrorItemList.get(i).setSortNum(i);
            }
        }

        //首先处理，服务项目，根据服务项目筛选需要添加到服务组的异常项
        if (ObjectUtil.checkNotNull(quotationProductCardModelList)) {
            // For each serial in a card's errorItems, every error item with an equal serialNumber
            // is appended to that card, so an item matched by several cards ends up in each of
            // them.
            for (int i = 0; i < quotationProductCardModelList.size(); i++) {
                //找到每个card对应的异常项
                if (ObjectUtil.checkNotNull(quotationProductCardModelList.get(i).getErrorItems())) {
                    for (String errorItemNum : quotationProductCardModelList.get(i).getErrorItems()) {
                        //找到它对应的异常项信息
                        for (int j = 0; j < secondCheckErrorItemList.size(); j++) {
                            if (TextUtils.equals(errorItemNum, secondCheckErrorItemList.get(j).getSerialNumber())) {
                                //将异常项加入到服务项目列表,并按照序号排序
                                quotationProductCardModelList.get(i).getSecondCheckErrorItemList().add(secondCheckErrorItemList.get(j));
                                // The list is re-sorted after every add so it stays ascending by
                                // sortNum; for example, items 3 then 1 added in that order give
                                // [1, 3].
                                Collections.sort(quotationProductCardModelList.get(i).getSecondCheckErrorItemList(), (errorItem, otherItem) -> compareErrorItemSort(errorItem, otherItem));
                                // The next loop checks this flag to decide whether an item still
                                // needs a card of its own.
                                secondCheckErrorItemList.get(j).setHasAddToProduct(true);
                            }
                        }
                    }
                }
            }
        }

        //处理完之后，遍历二检异常项查找未添加的异常项
        if (quotationProductCardModelList == null) {
            // A null card list is replaced so unmatched items still have somewhere to go; callers
            // must use the returned list rather than their own reference.
            quotationProductCardModelList = new ArrayList<>();
        }
        for (SecondCheckErrorItem secondCheckErrorItem : secondCheckErrorItemList) {
            if (!secondCheckErrorItem.isHasAddToProduct()) {
                //这些异常项需要重新放入card
                QuotationProductCardModel quotationProductCardModel = new QuotationProductCardModel();
                List<SecondCheckErrorItem> secondCheckErrorItems = new ArrayList<>();
                secondCheckErrorItems.add(secondCheckErrorItem);
                quotationProductCardModel.setSecondCheckErrorItemList(secondCheckErrorItems);
                quotationProductCardModelList.add(quotationProductCardModel);
            }
        }

        //当异常项添加进去之后，为card设置序号。没有商品的服务组序号是通过所有异常项sort+5000，有商品的服务组依据商品组中异常项的最小排序
        for (QuotationProductCardModel quotationProductCardModel :
                quotationProductCardModelList) {
            // Ranking: a card with product groups takes the smallest sortNum among its error items
            // (-1 means not yet set). A card without product groups takes its item sortNum plus
            // 5000. A card whose error list fails the check gets 10000. With items 0 to 3, a
            // product card holding items 2 and 1 gets 1, a lone card for item 3 gets 5003, and an
            // item-less card gets 10000.
            if (ObjectUtil.checkNotNull(quotationProductCardModel.getSecondCheckErrorItemList())) {
                for (SecondCheckErrorItem secondCheckErrorItem : quotationProductCardModel.getSecondCheckErrorItemList()) {
                    if (ObjectUtil.checkNotNull(quotationProductCardModel.getProductCards())) {
                        if (quotationProductCardModel.getSortNum() == -1) {
                            quotationProductCardModel.setSortNum(secondCheckErrorItem.getSortNum());
                        } else {
                            if (quotationProductCardModel.getSortNum() > secondCheckErrorItem.getSortNum()) {
                                quotationProductCardModel.setSortNum(secondCheckErrorItem.getSortNum());
                            }
                        }
                    } else {
                        // This is overwritten for each item, so with several items the last one
                        // wins, which after the earlier sort is the largest.
                        quotationProductCardModel.setSortNum(secondCheckErrorItem.getSortNum() + 5000);
                    }
                }
            } else {
                quotationProductCardModel.setSortNum(10000);
            }
        }
        //最后对card进行排序
        Collections.sort(quotationProductCardModelList, (quotationProductCardModel, otherCard) -> compareCardSort(quotationProductCardModel, otherCard));

        //最后给第一个实体默认的tip
        if (ObjectUtil.checkNotNull(quotationProductCardModelList) && ObjectUtil.checkNotNull(quotationProductCardModelList.get(0).getProductCards()) && ObjectUtil.checkNotNull(quotationProductCardModelList.get(0).getProductCards().get(0)) && ObjectUtil.checkNotNull(quotationProductCardModelList.get(0).getProductCards().get(0).get(0))) {
            // Only the first product of the first group of the top-ranked card gets showTip set
            // here.
            quotationProductCardModelList.get(0).getProductCards().get(0).get(0).setShowTip(true);
        }


        Logger2.e("报价单", "所有处理过之后的列表数据" + JSON.toJSONString(quotationProductCardModelList));
        return quotationProductCardModelList;
    }

    private static int compareErrorItemSort(SecondCheckErrorItem errorItem, SecondCheckErrorItem otherItem) {
        // Subtraction gives the sign Collections.sort needs and stays correct while the difference
        // fits in an int, as it does for the sort numbers built above.
        return errorItem.getSortNum() - otherItem.getSortNum();
    }

    private static int compareCardSort(QuotationProductCardModel card, QuotationProductCardModel otherCard) {
       return card.getSortNum() - otherCard.getSortNum();
    }

    private static int compareProductId(QuotationProductModel quotationProductModel, QuotationProductModel otherProduct) {
        // Orders by ascending id, using the same subtraction rule as the other comparators.
        return quotationProductModel.getId() - otherProduct.getId();
    }

    /**
     * 根据后台给的数据合并商品和套餐成组
     */
    public static List<QuotationProductCardModel> mergeProductCardList(List<QuotationProductModel> productList, List<QuotationProductModel> productSetList) {

        // Only productList is sorted, and in place, so the caller's list order changes; set
        // entries are appended after all products in their given order.
        List<QuotationProductModel> quotationProductModelList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(productList)) {
            Collections.sort(productList, (quotationProductModel, otherProduct) -> compareProductId(quotationProductModel, otherProduct));
            quotationProductModelList.addAll(productList);
        }
        if (ObjectUtil.checkNotNull(productSetList)) {
            quotationProductModelList.addAll(productSetList);
        }

        //现在将服务和商品放在一起,并将相同的放在一起
        Logger2.e("报价单", "开始合并商品服务");
        List<QuotationProductCardModel> quotationProductCardModels = new ArrayList<>();
        if (ObjectUtil.checkNotNull(quotationProductModelList)) {
            // Each model not yet absorbed starts a card and pulls in every later model with an
            // equal cardId; TextUtils.equals also treats two null ids as equal. For example,
            // A(card 1), B(card 2), C(card 1) give cards [A, C] and [B].
            for (int i = 0; i < quotationProductModelList.size(); i++) {
                List<List<QuotationProductModel>> quotationProductModels = new ArrayList<>();
                List<QuotationProductModel> QuotationProductGropModels = new ArrayList<>();
                if (!quotationProductModelList.get(i).getHasCombine()) {
                    QuotationProductGropModels.add(quotationProductModelList.get(i));
                    // The list returned for the first model collects the exception serials of
                    // every member of the group.
                    List<String> secondCheckErrorItems = quotationProductModelList.get(i).getExceptionItemList();
                    for (int j = i + 1; j < quotationProductModelList.size(); j++) {
                        //如果它们具有相同的cardID就要加入到一个商品组中
                        if (TextUtils.equals(quotationProductModelList.get(i).getCardId(), quotationProductModelList.get(j).getCardId())) {
                            Logger2.e("报价单", "商品和服务加到一起了");
                            QuotationProductGropModels.add(quotationProductModelList.get(j));
                            secondCheckErrorItems.addAll(quotationProductModelList.get(j).getExceptionItemList());
                            // This marks the model so the outer loop skips it; only later members
                            // are flagged, and the flag stays on the model after this call.
                            quotationProductModelList.get(j).setHasCombine(true);
                        }
                    }
                    Logger2.e("报价单", "添加到商品组列表");
                    quotationProductModels.add(QuotationProductGropModels);
                    // 合并重复项目数据
                    HashSet<String> secondCheckErrorItemHashSet = new HashSet<>(secondCheckErrorItems);
                    secondCheckErrorItems.clear();
                    secondCheckErrorItems.addAll(secondCheckErrorItemHashSet);
                    // Each card starts with exactly one product group; mergeProductException
                    // appends further groups when it merges cards.
                    quotationProductCardModels.add(new QuotationProductCardModel(secondCheckErrorItems, quotationProductModels));
                }
            }
        }

        Logger2.e("报价单", JSON.toJSONString(quotationProductCardModels));
        return quotationProductCardModels;
    }

    /**
     * 合并有交集的组
     */
    public static List<QuotationProductCardModel> mergeProductException(List<QuotationProductCardModel> productCards) {


        // Input rejected by ObjectUtil.checkNull is returned unchanged.
        if (ObjectUtil.checkNull(productCards)) {
            Logger2.e("报价单", "没有产品组列表");
            return productCards;
        }
        Logger2.e("报价单", "开始合并异常项");
        //当所有的商品服务都合并玩之后，现在如果异常项有交集就要合并服务组和异常项
        for (int i = 0; i < productCards.size(); i++) {
            // This is a single pass over pairs with i before j. Card j's serials and groups are
            // folded into card i, and j is only flagged, so it stays in the list and takes part in
            // later comparisons. Earlier pairs are not rechecked after a merge.
            for (int j = i + 1; j < productCards.size(); j++) {
                if (ObjectUtil.checkNotNull(productCards.get(i).getErrorItems()) && ObjectUtil.checkNotNull(productCards.get(j).getErrorItems())) {
                    Logger2.e("报价单", "开始判断是否有交集");
                    // The intersection is computed on a copy so retainAll does not shrink card i's
                    // own list. For example, [a, b] and [b, c] share b, so card i becomes [a, b,
                    // c] in HashSet order plus j's groups.
                    List<String> errorItemList = new ArrayList<>();
                    errorItemList.addAll(productCards.get(i).getErrorItems());
                    errorItemList.retainAll(productCards.get(j).getErrorItems());
                    if (errorItemList.size() > 0) {
                        Logger2.e("报价单", "有交集进行合并");
                        //合并这两个组为一个组
                        productCards.get(i).getErrorItems().addAll(productCards.get(j).getErrorItems());
                        HashSet<String> errorItemHashSet = new HashSet(productCards.get(i).getErrorItems());
                        productCards.get(i).getErrorItems().clear();
                        productCards.get(i).getErrorItems().addAll(errorItemHashSet);
                        productCards.get(i).getProductCards().addAll(productCards.get(j).getProductCards());
                        productCards.get(j).setHasMerge(true);
                    }
                } else if (ObjectUtil.checkNull(productCards.get(i).getErrorItems()) && ObjectUtil.checkNull(productCards.get(j).getErrorItems())) {
                    //它们都是没有异常项的服务组或商品组，也按照有交集的方式合并为一个
                    productCards.get(i).getErrorItems().addAll(productCards.get(j).getErrorItems());
                    // Because i keeps absorbing while each j is flagged, every card lacking error
                    // items collapses into the earliest such card.
                    productCards.get(i).getProductCards().addAll(productCards.get(j).getProductCards());
                    productCards.get(j).setHasMerge(true);
                }

            }
        }

        // Iterator.remove drops flagged cards during iteration without the
        // ConcurrentModificationException that a list.remove inside a for-each would raise; the
        // same list object is then returned.
        Iterator<QuotationProductCardModel> iterator = productCards.iterator();
        while (iterator.hasNext()) {
            QuotationProductCardModel productCard = iterator.next();
            if (productCard.isHasMerge()) {
                Logger2.e("报价单", "删除已经被合并的项目" + JSON.toJSONString(productCard));
                iterator.remove();
            }
        }
        Logger2.e("报价单", "合并后的异常项列表" + JSON.toJSONString(productCards));
        return productCards;
    }
}
