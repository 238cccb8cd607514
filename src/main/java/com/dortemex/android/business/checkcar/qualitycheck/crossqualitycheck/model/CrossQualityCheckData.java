/*
 * Holds one check item: its display text, serial number, a sample image, the captured media
 * resources and sample resources, the photograph configuration, and two flags. It can be passed
 * between Android components as a Parcel. isDone compares the number of captured resources with
 * the configuration's minimum capture count. writeToParcel and the Parcel constructor share one
 * field order, which is not the declaration order, so a new field must go at the same position in
 * both.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CrossQualityCheckData implements Parcelable {

    private String displayName;

    private String importantQualityCheckItem;

    private String itemSerialNumber;

    private QualityPhotographConfigModel photographConfig;

    private List<QualityMediaResourceModel> resources;

    private List<QualityMediaResourceModel> simpleResources;

    private String simpleImage;

    private boolean showNotice;

    private boolean tireFastenCheckFlag;

    public String getDisplayName() {
        return displayName;
    }

    public String getImportantQualityCheckItem() {
        return importantQualityCheckItem;
    }

    public String getItemSerialNumber() {
        return itemSerialNumber;
    }

    public QualityPhotographConfigModel getPhotographConfig() {
        return photographConfig;
    }

    public List<QualityMediaResourceModel> getResources() {
        return resources;
    }

    public String getSimpleImage() {
        return simpleImage;
    }

    public List<QualityMediaResourceModel> getSimpleResources() {
        return simpleResources;
    }

    /**
     * A null resource list counts as zero captures, and without a configuration the item always
     * counts as done. Example: a minimum of 3 with 2 resources gives false, and 3 or more gives
     * true; a minimum of 0 is met even when the list is null.
     */
    public boolean isDone() {
        List<QualityMediaResourceModel> models = resources;
        int count = 0;
        if (models != null) {
            count = models.size();
        }
        return photographConfig == null || count >= photographConfig.getCaptureMinSize();
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public boolean isTireFastenCheckFlag() {
        return tireFastenCheckFlag;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImportantQualityCheckItem(String importantQualityCheckItem) {
        this.importantQualityCheckItem = importantQualityCheckItem;
    }

    public void setItemSerialNumber(String itemSerialNumber) {
        this.itemSerialNumber = itemSerialNumber;
    }

    public void setPhotographConfig(QualityPhotographConfigModel photographConfig) {
        this.photographConfig = photographConfig;
    }

    public void setResources(List<QualityMediaResourceModel> resources) {
        this.resources = resources;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public void setSimpleImage(String simpleImage) {
        this.simpleImage = simpleImage;
    }

    public void setSimpleResources(List<QualityMediaResourceModel> simpleResources) {
        this.simpleResources = simpleResources;
    }

    public void setTireFastenCheckFlag(boolean tireFastenCheckFlag) {
        this.tireFastenCheckFlag = tireFastenCheckFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is displayName, itemSerialNumber, simpleImage, resources,
        // simpleResources, photographConfig, importantQualityCheckItem, then the two flags, and
        // the Parcel constructor reads back the same sequence.
        dest.writeString(this.displayName);
        dest.writeString(this.itemSerialNumber);
        dest.writeString(this.simpleImage);
        // A null list is written as a length of -1 and read back by createTypedArrayList as null,
        // so null stays distinct from an empty list.
        dest.writeTypedList(this.resources);
        dest.writeTypedList(this.simpleResources);
        dest.writeParcelable(this.photographConfig, flags);
        dest.writeString(this.importantQualityCheckItem);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.showNotice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tireFastenCheckFlag ? (byte) 1 : (byte) 0);
    }

    public CrossQualityCheckData() {
    }

    protected CrossQualityCheckData(Parcel in) {
        this.displayName = in.readString();
        this.itemSerialNumber = in.readString();
        this.simpleImage = in.readString();
        this.resources = in.createTypedArrayList(QualityMediaResourceModel.CREATOR);
        this.simpleResources = in.createTypedArrayList(QualityMediaResourceModel.CREATOR);
        // The config class's loader lets the Parcel find that class's CREATOR, and a null config
        // written by writeParcelable reads back as null.
        this.photographConfig = in.readParcelable(QualityPhotographConfigModel.class.getClassLoader());
        this.importantQualityCheckItem = in.readString();
        this.showNotice = in.readByte() != 0;
        this.tireFastenCheckFlag = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CrossQualityCheckData> CREATOR = new Parcelable.Creator<CrossQualityCheckData>() {
        @Override
        public CrossQualityCheckData createFromParcel(Parcel source) {
            return new CrossQualityCheckData(source);
        }

        @Override
        public CrossQualityCheckData[] newArray(int size) {
            return new CrossQualityCheckData[size];
        }
    };
}
