/*
 * A Parcelable property block holding a name, type, content, title and a list of SingleProperty
 * values; NewMaintenanceItem carries one as its Property. The four strings and the list are
 * written and read in one fixed order, and CREATOR rebuilds the object from a Parcel.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PropertyBeen implements Parcelable {
    private String Name;
    private String Type;
    private String Content;
    private String Title;
    private List<SingleProperty> Values;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public List<SingleProperty> getValues() {
        return Values;
    }

    public void setValues(List<SingleProperty> values) {
        Values = values;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    @Override
    public String toString() {
        // Covers all five fields; Values elements print through SingleProperty.toString.
        return "PropertyBeen{" +
                "Name='" + Name + '\'' +
                ", Type='" + Type + '\'' +
                ", Content='" + Content + '\'' +
                ", Title='" + Title + '\'' +
                ", Values=" + Values +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these five writes is the wire format, and the Parcel constructor reads the
        // same slots in the same order.
        dest.writeString(this.Name);
        dest.writeString(this.Type);
        dest.writeString(this.Content);
        dest.writeString(this.Title);
        // A null Values list is written as length -1 and comes back null, not as an empty list.
        dest.writeTypedList(this.Values);
    }

    public PropertyBeen() {
    }

    protected PropertyBeen(Parcel in) {
        this.Name = in.readString();
        this.Type = in.readString();
        this.Content = in.readString();
        this.Title = in.readString();
        // Rebuilds each element through SingleProperty.CREATOR, matching the writeTypedList call,
        // which records no class names.
        this.Values = in.createTypedArrayList(SingleProperty.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR when a PropertyBeen is read back, for example
     * through readParcelable in NewMaintenanceItem.
     */
    public static final Parcelable.Creator<PropertyBeen> CREATOR = new Parcelable.Creator<PropertyBeen>() {
        @Override
        public PropertyBeen createFromParcel(Parcel source) {
            return new PropertyBeen(source);
        }

        @Override
        public PropertyBeen[] newArray(int size) {
            return new PropertyBeen[size];
        }
    };
}
