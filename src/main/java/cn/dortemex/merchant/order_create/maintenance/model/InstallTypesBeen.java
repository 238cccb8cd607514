/*
 * Parcelable install type option: a name, a type key, a double price, a NeedAll flag, the names of
 * the types that contain it, and a list of TextsBean info entries. writeToParcel and the Parcel
 * constructor keep the same field order. Changing one without the other misreads every field that
 * follows the change.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstallTypesBeen implements Parcelable {
    private String ZhName;
    private String Type;
    private double Price;
    private boolean NeedAll;
    private List<String> ContainedByTypes;
    /**
     * The only field with its getter and setter placed ahead of the others; its place in the
     * parcel is still last.
     */
    private List<TextsBean> Infos;

    public List<TextsBean> getInfos() {
        return Infos;
    }

    public void setInfos(List<TextsBean> infos) {
        Infos = infos;
    }

    public String getZhName() {
        return ZhName;
    }

    public void setZhName(String zhName) {
        ZhName = zhName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public boolean isNeedAll() {
        return NeedAll;
    }

    public void setNeedAll(boolean needAll) {
        NeedAll = needAll;
    }

    public List<String> getContainedByTypes() {
        return ContainedByTypes;
    }

    public void setContainedByTypes(List<String> containedByTypes) {
        ContainedByTypes = containedByTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ZhName);
        dest.writeString(this.Type);
        dest.writeDouble(this.Price);
        // The boolean is stored as one byte, 1 for true and 0 for false, and read back as true for
        // any non-zero byte.
        dest.writeByte(this.NeedAll ? (byte) 1 : (byte) 0);
        // A null list is written as a length of -1, and createStringArrayList returns null for it,
        // so null survives the round trip.
        dest.writeStringList(this.ContainedByTypes);
        // Writes each TextsBean through its own writeToParcel; reading them back needs
        // TextsBean.CREATOR.
        dest.writeTypedList(this.Infos);
    }

    public InstallTypesBeen() {
    }

    /**
     * Must read in the same order as writeToParcel: name, type, price, flag, string list, then
     * info list.
     */
    protected InstallTypesBeen(Parcel in) {
        this.ZhName = in.readString();
        this.Type = in.readString();
        this.Price = in.readDouble();
        this.NeedAll = in.readByte() != 0;
        this.ContainedByTypes = in.createStringArrayList();
        // createTypedArrayList rebuilds each entry with TextsBean.CREATOR, and a list written as
        // null comes back null.
        this.Infos = in.createTypedArrayList(TextsBean.CREATOR);
    }

    /**
     * Used by the framework to rebuild instances from a Parcel, through the protected constructor.
     */
    public static final Creator<InstallTypesBeen> CREATOR = new Creator<InstallTypesBeen>() {
        @Override
        public InstallTypesBeen createFromParcel(Parcel source) {return new InstallTypesBeen(source);}

        @Override
        public InstallTypesBeen[] newArray(int size) {return new InstallTypesBeen[size];}
    };
}
