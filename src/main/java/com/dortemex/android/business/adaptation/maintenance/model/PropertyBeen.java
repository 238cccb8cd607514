/*
 * Describes one selectable property: a help link, name, type, content, title and a list of
 * SingleProperty values. It implements Parcelable but not Serializable, so it travels only through
 * Parcels. writeToParcel and the protected constructor must keep the same field order. toString
 * labels the fields with the capitalized names used in the block comment.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PropertyBeen implements Parcelable {


    /**
     * HelpChooseLink  帮助选择
     * Name	名称
     * Type	类型
     * Content	内容
     * Title	标题
     * Values	属性值列表
     */

    private String helpChooseLink;
    private String name;
    private String type;
    private String content;
    private String title;
    /**
     * SingleProperty must implement Parcelable for writeTypedList to compile, and its CREATOR
     * rebuilds the list on read.
     */
    private List<SingleProperty> values;


    public PropertyBeen() {
    }

    public String getContent() {
        return content;
    }

    public String getHelpChooseLink() {
        return helpChooseLink;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<SingleProperty> getValues() {
        return values;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHelpChooseLink(String helpChooseLink) {
        this.helpChooseLink = helpChooseLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(List<SingleProperty> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        // Prints values through List.toString, so each SingleProperty appears through its own
        // toString.
        return "PropertyBeen{" +
                "HelpChooseLink='" + helpChooseLink + '\'' +
                ", Name='" + name + '\'' +
                ", Type='" + type + '\'' +
                ", Content='" + content + '\'' +
                ", Title='" + title + '\'' +
                ", Values=" + values +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.helpChooseLink);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.title);
        // writeTypedList writes the element count and then each element without class names. A
        // null list is written as -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.values);
    }

    protected PropertyBeen(Parcel in) {
        this.helpChooseLink = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        // Must come last to match the write order. It builds a new ArrayList through
        // SingleProperty.CREATOR, so the reader gets new objects, not the originals.
        this.values = in.createTypedArrayList(SingleProperty.CREATOR);
    }

    public static final Creator<PropertyBeen> CREATOR = new Creator<PropertyBeen>() {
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
