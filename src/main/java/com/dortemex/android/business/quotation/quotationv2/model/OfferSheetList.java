/*
 * Holds a paged result as a tree of plain data objects. OfferSheetList carries the paging values
 * and a list of Results. Each Results groups user, car, status, coupon and base records with a
 * list of Item2 lines, and each Item2 nests price, adaptation, tag, paint and source detail
 * objects. No method computes anything: every getter returns its field and every setter stores the
 * reference it is given, so there is no required call order and no validation. Nearly every value
 * is a String, counts and money included, so parsing and null handling fall to the code that reads
 * these objects.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level page holder with an implicit no-arg constructor, so a fresh instance has every field
 * null until the setters or a field-based mapper fill them. It implements Serializable, and every
 * nested type does too, so a whole page can go through Java object serialization. That only
 * succeeds if each List stored in it is a serializable implementation, such as ArrayList. No
 * serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field makes older serialized copies unreadable.
 */
public class OfferSheetList implements Serializable {

    /**
     * One entry per record on this page. It stays null until set; nothing here substitutes an
     * empty list, so callers iterating it must check for null first.
     */
    private List<Results> results;
    /**
     * Kept as text rather than a number. Code that needs arithmetic must parse it, for example
     * Integer.parseInt("25") gives 25, while a null or non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    private String total;
    /**
     * Stored exactly as received. Nothing here checks that it lies between zero and pageCount or
     * that it agrees with the size of results.
     */
    private String currentIndex;
    private String pageCount;
    /**
     * A String, not a boolean. Boolean.parseBoolean(getHasNext()) is true only for the text true
     * in any letter case, and it gives false for null, so a missing value reads the same as no
     * next page.
     */
    private String hasNext;

    public String getCurrentIndex() {
        return currentIndex;
    }

    public String getHasNext() {
        return hasNext;
    }

    public String getPageCount() {
        return pageCount;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the returned list
     * changes this object's contents directly.
     */
    public List<Results> getResults() {
        return results;
    }

    public String getTotal() {
        return total;
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list stay visible
     * through getResults, and passing null clears the field.
     */
    public void setResults(List<Results> results) {
        this.results = results;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One record in the page. It bundles single nested objects (user, status, car, base, coupon)
     * with two lists, relateOrderIds and items. Each nested object is independent and may be null;
     * nothing here creates defaults, so a caller chaining calls such as getCar().getCarPlate()
     * must guard each step.
     */
    public static class Results implements Serializable {
        private User user;
        /**
         * Free text with no fixed set of values enforced here; Base has its own type field, and
         * nothing keeps the two equal.
         */
        private String type;
        private Status status;
        private String shopId;
        private Car car;
        /**
         * Kept as an opaque String. Nothing in this class encrypts, decrypts or checks it; it is
         * only stored and returned.
         */
        private String cipherText;
        private Base base;
        private String id;
        /**
         * This record holds an order id in three places: this field, Base.orderId, and the entries
         * of relateOrderIds. None of the accessors copy or compare them, so they can disagree if
         * set separately.
         */
        private String orderId;
        private Coupon coupon;
        /**
         * Each entry wraps a single id string. Entries are read through the get$long accessor on
         * RelateOrderId.
         */
        private List<RelateOrderId> relateOrderIds;
        /**
         * The detail lines of this record. Each Item2 carries its own SKU, price and tag data, and
         * like every list here it may be null or empty.
         */
        private List<Item2> items;

        public Base getBase() {
            return base;
        }

        public Car getCar() {
            return car;
        }

        public String getCipherText() {
            return cipherText;
        }

        public Coupon getCoupon() {
            return coupon;
        }

        public String getId() {
            return id;
        }

        public List<Item2> getItems() {
            return items;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * Returns the live list, so sorting or filtering the result rearranges the stored entries.
         */
        public List<RelateOrderId> getRelateOrderIds() {
            return relateOrderIds;
        }

        public String getShopId() {
            return shopId;
        }

        public Status getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public User getUser() {
            return user;
        }

        public void setBase(Base base) {
            this.base = base;
        }

        public void setCar(Car car) {
            this.car = car;
        }

        public void setCipherText(String cipherText) {
            this.cipherText = cipherText;
        }

        public void setCoupon(Coupon coupon) {
            this.coupon = coupon;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores the given list reference as is. Duplicate lines are not detected, and nothing is
         * recomputed from the new items.
         */
        public void setItems(List<Item2> items) {
            this.items = items;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setRelateOrderIds(List<RelateOrderId> relateOrderIds) {
            this.relateOrderIds = relateOrderIds;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * Wraps one related order id. Its only accessors are named get$long and set$long, so code
         * looking for getOrderId on this type will not find it and must call these names as they
         * stand.
         */
        public static class RelateOrderId implements Serializable {
            private String orderId;

            /**
             * Returns orderId despite the accessor's name. Reflection code that derives property
             * names from getter names would see a property called $long here rather than orderId.
             */
            public String get$long() {
                return orderId;
            }

            /**
             * Writes the orderId field; like the getter, its name does not match the field it
             * sets.
             */
            public void set$long(String orderId) {
                this.orderId = orderId;
            }
        }

        /**
         * A single detail line inside a Results record. Plain SKU values sit beside nested objects
         * for activity, source bill, adaptation, price, extension data, paint work and
         * permissions, plus three separate tag lists. Every nested object and list starts null and
         * is filled independently, so any mix of present and absent parts is possible.
         */
        public static class Item2 implements Serializable {
            private String id;
            private String skuType;
            private String skuId;
            private String skuName;
            /**
             * Prices are Strings. Comparing them with String.compareTo sorts by characters, so
             * "10" comes before "9" because '1' is lower than '9'; convert first, for example new
             * BigDecimal("9.50"), before comparing or adding.
             */
            private String skuPrice;
            /**
             * Not derived from skuPrice or from the Price object; all three are set separately and
             * can differ.
             */
            private String skuOriginalPrice;
            /**
             * The quantity is text. Multiplying it by skuPrice needs both parsed, for example
             * quantity "2" and price "9.50" give 19.00 with BigDecimal, and a null in either makes
             * the BigDecimal constructor throw NullPointerException.
             */
            private String skuNum;
            private String remark;
            private String source;
            /**
             * A single activity per line, not a list; a second activity would replace the first
             * when set.
             */
            private Activity2 activity;
            private SourceBill sourceBill;
            private Adapt adapt;
            /**
             * Holds the detailed price fields for this line. Its values sit alongside skuPrice and
             * skuOriginalPrice and are not synced with them.
             */
            private Price price;
            private Extend extend;
            private MetalSpray metalSpray;
            /**
             * The three tag lists use three distinct element types (CheckTag, PreTag, MiddleTag).
             * They are not interchangeable, even though their fields match.
             */
            private List<CheckTag> checkTags;
            /**
             * Note the accessor is getPreTagList, unlike getCheckTags and getMiddleTags.
             */
            private List<PreTag> preTagList;
            private List<MiddleTag> middleTags;

            /**
             * Stored as a String; nothing here looks it up or relates it to the User on the
             * enclosing record.
             */
            private String createdBy;
            private String skuImage;
            private String cardId;
            /**
             * Per-line edit and delete flags. Any check on them is done by the caller, since this
             * class only stores them.
             */
            private Auth auth;

            public Activity2 getActivity() {
                return activity;
            }

            public Adapt getAdapt() {
                return adapt;
            }

            public Auth getAuth() {
                return auth;
            }

            public String getCardId() {
                return cardId;
            }

            /**
             * Returns the live list; callers that remove tags through it change what later readers
             * of this Item2 see.
             */
            public List<CheckTag> getCheckTags() {
                return checkTags;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public Extend getExtend() {
                return extend;
            }

            public String getId() {
                return id;
            }

            public MetalSpray getMetalSpray() {
                return metalSpray;
            }

            public List<MiddleTag> getMiddleTags() {
                return middleTags;
            }

            public List<PreTag> getPreTagList() {
                return preTagList;
            }

            public Price getPrice() {
                return price;
            }

            public String getRemark() {
                return remark;
            }

            public String getSkuId() {
                return skuId;
            }

            public String getSkuImage() {
                return skuImage;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getSkuNum() {
                return skuNum;
            }

            public String getSkuOriginalPrice() {
                return skuOriginalPrice;
            }

            public String getSkuPrice() {
                return skuPrice;
            }

            public String getSkuType() {
                return skuType;
            }

            public String getSource() {
                return source;
            }

            public SourceBill getSourceBill() {
                return sourceBill;
            }

            /**
             * Replaces the single activity reference; passing null removes it.
             */
            public void setActivity(Activity2 activity) {
                this.activity = activity;
            }

            public void setAdapt(Adapt adapt) {
                this.adapt = adapt;
            }

            public void setAuth(Auth auth) {
                this.auth = auth;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public void setCheckTags(List<CheckTag> checkTags) {
                this.checkTags = checkTags;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public void setExtend(Extend extend) {
                this.extend = extend;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMetalSpray(MetalSpray metalSpray) {
                this.metalSpray = metalSpray;
            }

            public void setMiddleTags(List<MiddleTag> middleTags) {
                this.middleTags = middleTags;
            }

            /**
             * Keeps the given list reference, so the caller and this object share one list
             * afterwards.
             */
            public void setPreTagList(List<PreTag> preTagList) {
                this.preTagList = preTagList;
            }

            public void setPrice(Price price) {
                this.price = price;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public void setSkuImage(String skuImage) {
                this.skuImage = skuImage;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public void setSkuNum(String skuNum) {
                this.skuNum = skuNum;
            }

            public void setSkuOriginalPrice(String skuOriginalPrice) {
                this.skuOriginalPrice = skuOriginalPrice;
            }

            public void setSkuPrice(String skuPrice) {
                this.skuPrice = skuPrice;
            }

            public void setSkuType(String skuType) {
                this.skuType = skuType;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setSourceBill(SourceBill sourceBill) {
                this.sourceBill = sourceBill;
            }

            /**
             * One tag attached to a line, with a type, display text, a style value and an optional
             * structured popup. PreTag and MiddleTag have the same four fields but are separate
             * classes. Converting between them means copying field by field, including a new copy
             * of the nested ToastContent of the target type.
             */
            public static class CheckTag implements Serializable {
                private String type;
                private String description;
                /**
                 * Free text; no set of allowed values is enforced here.
                 */
                private String styleType;
                /**
                 * This is CheckTag.ToastContent, a structured object. Status.toastContent, by
                 * contrast, is a plain String.
                 */
                private ToastContent toastContent;

                public String getDescription() {
                    return description;
                }

                public String getStyleType() {
                    return styleType;
                }

                public ToastContent getToastContent() {
                    return toastContent;
                }

                public String getType() {
                    return type;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setStyleType(String styleType) {
                    this.styleType = styleType;
                }

                public void setToastContent(ToastContent toastContent) {
                    this.toastContent = toastContent;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * Structured popup content for a CheckTag. It has a title, a message, a
                 * description, a bottom button caption and a list of MessageItem rows, all
                 * optional. It is a separate type from the ToastContent classes nested in PreTag
                 * and MiddleTag.
                 */
                public static class ToastContent implements Serializable {
                    private String title;
                    private String message;
                    private String description;
                    private String bottomButtonTitle;
                    /**
                     * Rows shown beside the single message field. Both may be set at once; nothing
                     * here chooses between them.
                     */
                    private List<MessageItem> messageList;

                    public String getBottomButtonTitle() {
                        return bottomButtonTitle;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getMessage() {
                        return message;
                    }

                    /**
                     * Returns the live row list, not a copy.
                     */
                    public List<MessageItem> getMessageList() {
                        return messageList;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setBottomButtonTitle(String bottomButtonTitle) {
                        this.bottomButtonTitle = bottomButtonTitle;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setMessage(String message) {
                        this.message = message;
                    }

                    public void setMessageList(List<MessageItem> messageList) {
                        this.messageList = messageList;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    /**
                     * One row of popup content. It pairs a message with time and mileage, all as
                     * text. Because time and mileage are Strings, sorting rows chronologically or
                     * by mileage needs parsing first; a plain text sort would put "900" after
                     * "1200".
                     */
                    public static class MessageItem implements Serializable {
                        private String message;
                        /**
                         * Text form only; nothing here parses it or says what format it is in.
                         */
                        private String time;
                        /**
                         * Kept as a String, so "12,000" and "12000" are different values to equals
                         * even if they stand for the same distance.
                         */
                        private String mileage;

                        public String getMessage() {
                            return message;
                        }

                        public String getMileage() {
                            return mileage;
                        }

                        public String getTime() {
                            return time;
                        }

                        public void setMessage(String message) {
                            this.message = message;
                        }

                        public void setMileage(String mileage) {
                            this.mileage = mileage;
                        }

                        public void setTime(String time) {
                            this.time = time;
                        }
                    }
                }
            }


            /**
             * A tag with the same shape as CheckTag: type, description, styleType and a nested
             * ToastContent. Its nested classes are distinct types, so a CheckTag.ToastContent
             * cannot be assigned to a PreTag.
             */
            public static class PreTag implements Serializable {
                private String type;
                private String description;
                private String styleType;
                private ToastContent toastContent;

                public String getDescription() {
                    return description;
                }

                public String getStyleType() {
                    return styleType;
                }

                public ToastContent getToastContent() {
                    return toastContent;
                }

                public String getType() {
                    return type;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setStyleType(String styleType) {
                    this.styleType = styleType;
                }

                public void setToastContent(ToastContent toastContent) {
                    this.toastContent = toastContent;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * Popup content for a PreTag. Its fields match CheckTag.ToastContent one for one,
                 * but it is a separate class.
                 */
                public static class ToastContent implements Serializable {
                    private String title;
                    private String message;
                    private String description;
                    private String bottomButtonTitle;
                    /**
                     * May be null or empty independently of the message field.
                     */
                    private List<MessageItem> messageList;

                    public String getBottomButtonTitle() {
                        return bottomButtonTitle;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getMessage() {
                        return message;
                    }

                    public List<MessageItem> getMessageList() {
                        return messageList;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setBottomButtonTitle(String bottomButtonTitle) {
                        this.bottomButtonTitle = bottomButtonTitle;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setMessage(String message) {
                        this.message = message;
                    }

                    public void setMessageList(List<MessageItem> messageList) {
                        this.messageList = messageList;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    /**
                     * Row type for PreTag popups. It holds message, time and mileage as text, just
                     * like the other two MessageItem classes.
                     */
                    public static class MessageItem implements Serializable {
                        private String message;
                        private String time;
                        private String mileage;

                        public String getMessage() {
                            return message;
                        }

                        public String getMileage() {
                            return mileage;
                        }

                        public String getTime() {
                            return time;
                        }

                        public void setMessage(String message) {
                            this.message = message;
                        }

                        public void setMileage(String mileage) {
                            this.mileage = mileage;
                        }

                        public void setTime(String time) {
                            this.time = time;
                        }
                    }
                }
            }

            /**
             * The third tag variant. It has the same four fields as CheckTag and PreTag, with its
             * own nested ToastContent and MessageItem types.
             */
            public static class MiddleTag implements Serializable {
                private String type;
                private String description;
                private String styleType;
                private ToastContent toastContent;

                public String getDescription() {
                    return description;
                }

                public String getStyleType() {
                    return styleType;
                }

                public ToastContent getToastContent() {
                    return toastContent;
                }

                public String getType() {
                    return type;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setStyleType(String styleType) {
                    this.styleType = styleType;
                }

                public void setToastContent(ToastContent toastContent) {
                    this.toastContent = toastContent;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * Popup content for a MiddleTag. It is structurally the same as the other two
                 * ToastContent classes but cannot be used in their place.
                 */
                public static class ToastContent implements Serializable {
                    private String title;
                    private String message;
                    private String description;
                    private String bottomButtonTitle;
                    /**
                     * Stored as given; the getter below hands back this same list.
                     */
                    private List<MessageItem> messageList;

                    public String getBottomButtonTitle() {
                        return bottomButtonTitle;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getMessage() {
                        return message;
                    }

                    public List<MessageItem> getMessageList() {
                        return messageList;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setBottomButtonTitle(String bottomButtonTitle) {
                        this.bottomButtonTitle = bottomButtonTitle;
                    }

                    public void setDescription(String description) {
                        this.description = description;
                    }

                    public void setMessage(String message) {
                        this.message = message;
                    }

                    public void setMessageList(List<MessageItem> messageList) {
                        this.messageList = messageList;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    /**
                     * Row type for MiddleTag popups, with message, time and mileage kept as
                     * Strings.
                     */
                    public static class MessageItem implements Serializable {
                        private String message;
                        private String time;
                        private String mileage;

                        public String getMessage() {
                            return message;
                        }

                        public String getMileage() {
                            return mileage;
                        }

                        public String getTime() {
                            return time;
                        }

                        public void setMessage(String message) {
                            this.message = message;
                        }

                        public void setMileage(String mileage) {
                            this.mileage = mileage;
                        }

                        public void setTime(String time) {
                            this.time = time;
                        }
                    }
                }
            }

            /**
             * Permission flags for one line, stored as text. A check written as
             * Boolean.parseBoolean(getCanEdit()) treats null and anything other than true in some
             * letter case as false, so an absent flag denies the action under that check.
             */
            public static class Auth implements Serializable {
                private String canEdit;
                private String canDelete;

                public String getCanDelete() {
                    return canDelete;
                }

                public String getCanEdit() {
                    return canEdit;
                }

                public void setCanDelete(String canDelete) {
                    this.canDelete = canDelete;
                }

                public void setCanEdit(String canEdit) {
                    this.canEdit = canEdit;
                }
            }

            /**
             * Paint and part-repair detail for one line. It identifies a part by id, name and
             * alias, and records spray count, type and name, paint level, damage degree with its
             * code, working hours, remark, deep and cost. Every value is a String and independent
             * of the rest.
             */
            public static class MetalSpray implements Serializable {
                /**
                 * Repeats a SKU id inside this object. It is not copied from or checked against
                 * the enclosing Item2.skuId, so the two can differ.
                 */
                private String skuId;
                private String partId;
                private String partName;
                private String partAlias;
                /**
                 * A count kept as text; it must be parsed before any arithmetic, and a null value
                 * makes Integer.parseInt throw NumberFormatException.
                 */
                private String sheetSprayNum;
                private String sheetSprayType;
                private String sheetSprayName;
                private String paintLevel;
                /**
                 * The display text and the code for damage degree are separate fields. Changing
                 * one does not update the other, so callers that set either should set both.
                 */
                private String damageDegree;
                private String damageDegreeCode;
                /**
                 * Kept as text, so a value such as "1.5" needs Double.parseDouble or BigDecimal
                 * rather than Integer.parseInt, which would throw on the decimal point.
                 */
                private String workingHours;
                private String remark;
                private String deep;
                /**
                 * Not derived from workingHours or any other field; whatever cost is set is what
                 * getCost returns.
                 */
                private String cost;

                public String getCost() {
                    return cost;
                }

                public String getDamageDegree() {
                    return damageDegree;
                }

                public String getDamageDegreeCode() {
                    return damageDegreeCode;
                }

                public String getDeep() {
                    return deep;
                }

                public String getPaintLevel() {
                    return paintLevel;
                }

                public String getPartAlias() {
                    return partAlias;
                }

                public String getPartId() {
                    return partId;
                }

                public String getPartName() {
                    return partName;
                }

                public String getRemark() {
                    return remark;
                }

                public String getSheetSprayName() {
                    return sheetSprayName;
                }

                public String getSheetSprayNum() {
                    return sheetSprayNum;
                }

                public String getSheetSprayType() {
                    return sheetSprayType;
                }

                public String getSkuId() {
                    return skuId;
                }

                public String getWorkingHours() {
                    return workingHours;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public void setDamageDegree(String damageDegree) {
                    this.damageDegree = damageDegree;
                }

                public void setDamageDegreeCode(String damageDegreeCode) {
                    this.damageDegreeCode = damageDegreeCode;
                }

                public void setDeep(String deep) {
                    this.deep = deep;
                }

                public void setPaintLevel(String paintLevel) {
                    this.paintLevel = paintLevel;
                }

                public void setPartAlias(String partAlias) {
                    this.partAlias = partAlias;
                }

                public void setPartId(String partId) {
                    this.partId = partId;
                }

                public void setPartName(String partName) {
                    this.partName = partName;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setSheetSprayName(String sheetSprayName) {
                    this.sheetSprayName = sheetSprayName;
                }

                public void setSheetSprayNum(String sheetSprayNum) {
                    this.sheetSprayNum = sheetSprayNum;
                }

                public void setSheetSprayType(String sheetSprayType) {
                    this.sheetSprayType = sheetSprayType;
                }

                public void setSkuId(String skuId) {
                    this.skuId = skuId;
                }

                public void setWorkingHours(String workingHours) {
                    this.workingHours = workingHours;
                }
            }


            /**
             * Two loose extension values for a line, sort and checkItem, both Strings.
             */
            public static class Extend implements Serializable {
                /**
                 * Because this is a String, ordering lines by it with compareTo puts "10" before
                 * "2"; parse it first for numeric order.
                 */
                private String sort;
                private String checkItem;

                public String getCheckItem() {
                    return checkItem;
                }

                public String getSort() {
                    return sort;
                }

                public void setCheckItem(String checkItem) {
                    this.checkItem = checkItem;
                }

                public void setSort(String sort) {
                    this.sort = sort;
                }
            }


            /**
             * The price breakdown for one line. It holds cost, original, suggested, marked, sales
             * promotion, member promotion and member prices, plus a deduction with its remark and
             * a price type. No field is computed from another, and nothing here picks which price
             * applies. For exact arithmetic convert with new BigDecimal, for example "100.00"
             * minus deduction "15.50" gives 84.50.
             */
            public static class Price implements Serializable {
                private String cost;
                private String original;
                private String suggest;
                /**
                 * A separate value from the prices. Nothing here subtracts it from any of them.
                 */
                private String deduction;
                private String deductionRemark;
                private String markedPrice;
                private String salesPromotionPrice;
                private String memberPromotionPrice;
                private String memberPrice;
                /**
                 * Free text stored as given; this class does not use it to choose among the price
                 * fields.
                 */
                private String priceType;

                public String getCost() {
                    return cost;
                }

                public String getDeduction() {
                    return deduction;
                }

                public String getDeductionRemark() {
                    return deductionRemark;
                }

                public String getMarkedPrice() {
                    return markedPrice;
                }

                public String getMemberPrice() {
                    return memberPrice;
                }

                public String getMemberPromotionPrice() {
                    return memberPromotionPrice;
                }

                public String getOriginal() {
                    return original;
                }

                public String getPriceType() {
                    return priceType;
                }

                public String getSalesPromotionPrice() {
                    return salesPromotionPrice;
                }

                public String getSuggest() {
                    return suggest;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public void setDeduction(String deduction) {
                    this.deduction = deduction;
                }

                public void setDeductionRemark(String deductionRemark) {
                    this.deductionRemark = deductionRemark;
                }

                public void setMarkedPrice(String markedPrice) {
                    this.markedPrice = markedPrice;
                }

                public void setMemberPrice(String memberPrice) {
                    this.memberPrice = memberPrice;
                }

                public void setMemberPromotionPrice(String memberPromotionPrice) {
                    this.memberPromotionPrice = memberPromotionPrice;
                }

                public void setOriginal(String original) {
                    this.original = original;
                }

                public void setPriceType(String priceType) {
                    this.priceType = priceType;
                }

                public void setSalesPromotionPrice(String salesPromotionPrice) {
                    this.salesPromotionPrice = salesPromotionPrice;
                }

                public void setSuggest(String suggest) {
                    this.suggest = suggest;
                }
            }

            /**
             * Adaptation data for one line. It holds part, package and install types, manual and
             * adapted counts, a needAdapt flag, a changePrice value and a list of AdaptItem
             * entries. The counts are not derived from adaptItems, so adaptNum and the list size
             * can disagree.
             */
            public static class Adapt implements Serializable {
                private String partType;
                private String packageType;
                private String skuInstallType;
                private String manualNum;
                /**
                 * Text count kept apart from adaptItems; for example, it may read "3" while the
                 * list holds two entries.
                 */
                private String adaptNum;
                /**
                 * A flag stored as a String. As with the other text flags, Boolean.parseBoolean
                 * gives false for null.
                 */
                private String needAdapt;
                private String changePrice;
                /**
                 * Each entry pairs a SKU id with a count, and duplicate SKU ids are not merged.
                 */
                private List<AdaptItem> adaptItems;

                public List<AdaptItem> getAdaptItems() {
                    return adaptItems;
                }

                public String getAdaptNum() {
                    return adaptNum;
                }

                public String getChangePrice() {
                    return changePrice;
                }

                public String getManualNum() {
                    return manualNum;
                }

                public String getNeedAdapt() {
                    return needAdapt;
                }

                public String getPackageType() {
                    return packageType;
                }

                public String getPartType() {
                    return partType;
                }

                public String getSkuInstallType() {
                    return skuInstallType;
                }

                public void setAdaptItems(List<AdaptItem> adaptItems) {
                    this.adaptItems = adaptItems;
                }

                public void setAdaptNum(String adaptNum) {
                    this.adaptNum = adaptNum;
                }

                public void setChangePrice(String changePrice) {
                    this.changePrice = changePrice;
                }

                public void setManualNum(String manualNum) {
                    this.manualNum = manualNum;
                }

                public void setNeedAdapt(String needAdapt) {
                    this.needAdapt = needAdapt;
                }

                public void setPackageType(String packageType) {
                    this.packageType = packageType;
                }

                public void setPartType(String partType) {
                    this.partType = partType;
                }

                public void setSkuInstallType(String skuInstallType) {
                    this.skuInstallType = skuInstallType;
                }

                /**
                 * One adapted SKU and its quantity, both as text. Summing quantities across
                 * entries needs each num parsed, for example "2" and "3" give 5.
                 */
                public static class AdaptItem implements Serializable {
                    private String skuId;
                    private String num;

                    public String getNum() {
                        return num;
                    }

                    public String getSkuId() {
                        return skuId;
                    }

                    public void setNum(String num) {
                        this.num = num;
                    }

                    public void setSkuId(String skuId) {
                        this.skuId = skuId;
                    }
                }
            }

            /**
             * Points back to a source record by type and id, and to one of its items by id, type
             * and name. All five are plain Strings, and nothing here resolves them to objects.
             */
            public static class SourceBill implements Serializable {
                private String type;
                private String id;
                private String itemId;
                private String itemType;
                private String itemName;

                public String getId() {
                    return id;
                }

                public String getItemId() {
                    return itemId;
                }

                public String getItemName() {
                    return itemName;
                }

                public String getItemType() {
                    return itemType;
                }

                public String getType() {
                    return type;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setItemId(String itemId) {
                    this.itemId = itemId;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public void setItemType(String itemType) {
                    this.itemType = itemType;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }


            /**
             * The activity applied to a line. It holds its own id, an activityId, name, type with
             * type name, and activityPrice. It is not linked to the Price object, so activityPrice
             * and the price fields are read and written separately.
             */
            public static class Activity2 implements Serializable {
                /**
                 * A second identifier next to activityId; the two are stored independently.
                 */
                private String id;
                private String activityId;
                private String activityName;
                private String activityType;
                private String activityTypeName;
                /**
                 * Text amount; parse it with BigDecimal before comparing it to skuPrice or any
                 * Price field.
                 */
                private String activityPrice;

                public String getActivityId() {
                    return activityId;
                }

                public String getActivityName() {
                    return activityName;
                }

                public String getActivityPrice() {
                    return activityPrice;
                }

                public String getActivityType() {
                    return activityType;
                }

                public String getActivityTypeName() {
                    return activityTypeName;
                }

                public String getId() {
                    return id;
                }

                public void setActivityId(String activityId) {
                    this.activityId = activityId;
                }

                public void setActivityName(String activityName) {
                    this.activityName = activityName;
                }

                public void setActivityPrice(String activityPrice) {
                    this.activityPrice = activityPrice;
                }

                public void setActivityType(String activityType) {
                    this.activityType = activityType;
                }

                public void setActivityTypeName(String activityTypeName) {
                    this.activityTypeName = activityTypeName;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }

        /**
         * Status of one Results record: a status value, its display name, an icon reference and a
         * toastContent. Unlike the tag classes, toastContent here is a single String, not a
         * structured object.
         */
        public static class Status implements Serializable {
            /**
             * The raw status value and statusName are independent fields; setting one does not
             * change the other.
             */
            private String status;
            private String statusName;
            private String statusIcon;
            /**
             * Plain text, not one of the ToastContent classes used by the tags.
             */
            private String toastContent;

            public String getStatus() {
                return status;
            }

            public String getStatusIcon() {
                return statusIcon;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getToastContent() {
                return toastContent;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStatusIcon(String statusIcon) {
                this.statusIcon = statusIcon;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public void setToastContent(String toastContent) {
                this.toastContent = toastContent;
            }
        }


        /**
         * Person data attached to a Results record: two identifiers, a phone value and a name, all
         * as text.
         */
        public static class User implements Serializable {
            /**
             * A record id kept separate from userId; both are stored and returned without any link
             * between them.
             */
            private String id;
            private String userId;
            /**
             * Kept as a String, which preserves a leading zero or a plus sign that a numeric type
             * would drop.
             */
            private String userTel;
            private String userName;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserTel() {
                return userTel;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserTel(String userTel) {
                this.userTel = userTel;
            }
        }

        /**
         * Vehicle data attached to a Results record. It has several identifiers, plate, brand with
         * a brand URL, model details, year, displacement, sales name, tire size, VIN and total
         * mileage, all stored as separate Strings.
         */
        public static class Car implements Serializable {
            /**
             * This id, carId and vehicleId are three separate fields, and nothing here keeps them
             * consistent.
             */
            private String id;
            private String carId;
            private String carPlate;
            private String carBrand;
            /**
             * Stored as text only; this class does not load or check it.
             */
            private String carBrandUrl;
            private String tid;


            private String vehicleId;
            private String vehicle;
            /**
             * Text rather than an int, so numeric comparisons need Integer.parseInt, which throws
             * on null or a non-numeric value.
             */
            private String year;
            private String displacement;
            private String salesName;
            private String tireSize;
            private String vinCode;
            /**
             * A String, so ordering cars by mileage needs parsing first; a text sort puts "95000"
             * after "120000".
             */
            private String totalMileage;

            public String getCarBrand() {
                return carBrand;
            }

            public String getCarBrandUrl() {
                return carBrandUrl;
            }

            public String getCarId() {
                return carId;
            }

            public String getCarPlate() {
                return carPlate;
            }

            public String getDisplacement() {
                return displacement;
            }

            public String getId() {
                return id;
            }

            public String getSalesName() {
                return salesName;
            }

            public String getTid() {
                return tid;
            }

            public String getTireSize() {
                return tireSize;
            }

            public String getTotalMileage() {
                return totalMileage;
            }

            public String getVehicle() {
                return vehicle;
            }

            public String getVehicleId() {
                return vehicleId;
            }

            public String getVinCode() {
                return vinCode;
            }

            public String getYear() {
                return year;
            }

            public void setCarBrand(String carBrand) {
                this.carBrand = carBrand;
            }

            public void setCarBrandUrl(String carBrandUrl) {
                this.carBrandUrl = carBrandUrl;
            }

            public void setCarId(String carId) {
                this.carId = carId;
            }

            public void setCarPlate(String carPlate) {
                this.carPlate = carPlate;
            }

            public void setDisplacement(String displacement) {
                this.displacement = displacement;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSalesName(String salesName) {
                this.salesName = salesName;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setTireSize(String tireSize) {
                this.tireSize = tireSize;
            }

            public void setTotalMileage(String totalMileage) {
                this.totalMileage = totalMileage;
            }

            public void setVehicle(String vehicle) {
                this.vehicle = vehicle;
            }

            public void setVehicleId(String vehicleId) {
                this.vehicleId = vehicleId;
            }

            public void setVinCode(String vinCode) {
                this.vinCode = vinCode;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }


        /**
         * Coupon data on a Results record. It holds its own id, a shopId, the type and id of the
         * sheet it refers to, and a proof id, name, type and money value. Its shopId is stored
         * apart from Results.shopId and Base.shopId, so the three can differ.
         */
        public static class Coupon implements Serializable {
            private String id;
            private String shopId;
            private String quoteSheetType;
            /**
             * Stored as text; nothing here checks it against the enclosing record's id.
             */
            private String quoteSheetId;
            private String proofId;
            private String proofName;
            private String proofType;
            /**
             * An amount as text; convert with BigDecimal before subtracting it from
             * Base.totalMoney, for example "200.00" minus "30.00" gives 170.00.
             */
            private String proofMoney;

            public String getId() {
                return id;
            }

            public String getProofId() {
                return proofId;
            }

            public String getProofMoney() {
                return proofMoney;
            }

            public String getProofName() {
                return proofName;
            }

            public String getProofType() {
                return proofType;
            }

            public String getQuoteSheetId() {
                return quoteSheetId;
            }

            public String getQuoteSheetType() {
                return quoteSheetType;
            }

            public String getShopId() {
                return shopId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setProofId(String proofId) {
                this.proofId = proofId;
            }

            public void setProofMoney(String proofMoney) {
                this.proofMoney = proofMoney;
            }

            public void setProofName(String proofName) {
                this.proofName = proofName;
            }

            public void setProofType(String proofType) {
                this.proofType = proofType;
            }

            public void setQuoteSheetId(String quoteSheetId) {
                this.quoteSheetId = quoteSheetId;
            }

            public void setQuoteSheetType(String quoteSheetType) {
                this.quoteSheetType = quoteSheetType;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }
        }

        /**
         * Core header data of a Results record. It holds ids, type, shop and receive ids, two
         * source values, order id, install type, total money, remark, creator, two creation time
         * values, deep and needDelegate. Every field is an independent String.
         */
        public static class Base implements Serializable {
            private String id;
            private String type;
            private String shopId;
            private String receiveId;
            private String createSource;
            private String adapterSource;
            /**
             * Duplicates an order id that Results also stores at its top level; this class neither
             * copies nor compares the two.
             */
            private String orderId;
            private String installType;
            /**
             * Not recomputed from the item prices. If lines change, this value stays whatever was
             * last set.
             */
            private String totalMoney;
            private String remark;
            private String createdBy;
            /**
             * createdAt and createTime are separate fields with no conversion between them, so one
             * can be set while the other stays null.
             */
            private String createdAt;
            /**
             * A field of the same name exists in MetalSpray; the two are unrelated storage.
             */
            private String deep;
            /**
             * A flag stored as text; Boolean.parseBoolean reads null as false.
             */
            private String needDelegate;
            private String createTime;

            public String getAdapterSource() {
                return adapterSource;
            }

            public String getCreateSource() {
                return createSource;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public String getDeep() {
                return deep;
            }

            public String getId() {
                return id;
            }

            public String getInstallType() {
                return installType;
            }

            public String getNeedDelegate() {
                return needDelegate;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getReceiveId() {
                return receiveId;
            }

            public String getRemark() {
                return remark;
            }

            public String getShopId() {
                return shopId;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public String getType() {
                return type;
            }

            public void setAdapterSource(String adapterSource) {
                this.adapterSource = adapterSource;
            }

            public void setCreateSource(String createSource) {
                this.createSource = createSource;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
            }

            public void setDeep(String deep) {
                this.deep = deep;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInstallType(String installType) {
                this.installType = installType;
            }

            public void setNeedDelegate(String needDelegate) {
                this.needDelegate = needDelegate;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setReceiveId(String receiveId) {
                this.receiveId = receiveId;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }


}
