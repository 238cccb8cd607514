/*
 * Mutable pair of a name and an integer type index, built either empty, with a null name and index
 * 0, or with both values at once through the two-argument constructor.
 */
package com.dortemex.android.business.welcome.arrive.model;

public class NameTypeIndexModel {
    String name;
    int typeIndex;

    public NameTypeIndexModel() {
    }

    public NameTypeIndexModel(String name, int typeIndex) {
        this.name = name;
        this.typeIndex = typeIndex;
    }

    public String getName() {
        return name;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }
}
