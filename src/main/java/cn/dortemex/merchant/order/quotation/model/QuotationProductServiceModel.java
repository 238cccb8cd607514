/*
 * A single quotation line that adds identifiers and display flags on top of the shared product and
 * service fields. Its parcel layout is the base class fields followed by its own, and both the
 * constructor and writeToParcel call the base class first to keep that order. The detail adapter
 * reads the rate and the two display flags to build each row's markup label.
 */
package cn.dortemex.merchant.order.quotation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品服务信息
 */
public class QuotationProductServiceModel extends QuotationProductServiceBaseModel implements Parcelable {
    /**
     * Both identifiers are stored as strings; nothing here checks them.
     */
    private String id;
    private String pid;

    /**
     * 涨价比例
     */
    private String priceIncreaseRate;

    /**
     * 是否显示涨价比例
     */
    private boolean isShowPriceIncreaseRate;

    /**
     * 是否是平台自有产品
     */
    private boolean isTuhuProduct;

    /**
     * 仅修改数量
     */
    private boolean onlyModifyNum;

    public QuotationProductServiceModel() {
    }

    /**
     * super(in) must run first because super.writeToParcel writes the shared fields ahead of
     * these.
     */
    protected QuotationProductServiceModel(Parcel in) {
        super(in);
        id = in.readString();
        pid = in.readString();
        priceIncreaseRate = in.readString();
        isShowPriceIncreaseRate = in.readByte() != 0;
        isTuhuProduct = in.readByte() != 0;
        onlyModifyNum = in.readByte() != 0;
    }

    /**
     * Hides the base class CREATOR, so QuotationDetailModel's createTypedArrayList builds
     * instances of this class.
     */
    public static final Creator<QuotationProductServiceModel> CREATOR = new Creator<QuotationProductServiceModel>() {
        @Override
        public QuotationProductServiceModel createFromParcel(Parcel in) {
            return new QuotationProductServiceModel(in);
        }

        @Override
        public QuotationProductServiceModel[] newArray(int size) {
            return new QuotationProductServiceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields before this class's fields, matching the read order above.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(priceIncreaseRate);
        dest.writeByte((byte) (isShowPriceIncreaseRate ? 1 : 0));
        dest.writeByte((byte) (isTuhuProduct ? 1 : 0));
        dest.writeByte((byte) (onlyModifyNum ? 1 : 0));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * A percentage as text, without the percent sign; the detail adapter appends the sign and
     * compares the number with its threshold of 60.
     */
    public String getPriceIncreaseRate() {
        return priceIncreaseRate;
    }

    public void setPriceIncreaseRate(String priceIncreaseRate) {
        this.priceIncreaseRate = priceIncreaseRate;
    }

    /**
     * When false, the detail adapter hides the markup label for this line.
     */
    public boolean getIsShowPriceIncreaseRate() {
        return isShowPriceIncreaseRate;
    }

    public void setIsShowPriceIncreaseRate(boolean showPriceIncreaseRate) {
        isShowPriceIncreaseRate = showPriceIncreaseRate;
    }

    /**
     * When true, the detail adapter shows a fixed label in place of the cost and rate.
     */
    public boolean getIsTuhuProduct() {
        return isTuhuProduct;
    }

    public void setIsTuhuProduct(boolean tuhuProduct) {
        isTuhuProduct = tuhuProduct;
    }

    public boolean getOnlyModifyNum() {
        return onlyModifyNum;
    }

    public void setOnlyModifyNum(boolean onlyModifyNum) {
        this.onlyModifyNum = onlyModifyNum;
    }
}
