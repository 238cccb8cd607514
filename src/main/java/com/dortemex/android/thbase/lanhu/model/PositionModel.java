package com.dortemex.android.thbase.lanhu.model;

/**
 * The tapped row's position under the name the older order lists give it; it is the list screen's ClickPosition.
 */
public class PositionModel extends ClickPosition {

    public PositionModel(int position) {
        super(position);
    }
}
