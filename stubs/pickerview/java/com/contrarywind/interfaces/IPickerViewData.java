// Stand-in for Android-PickerView / WheelView (com.bigkoo.pickerview, com.contrarywind), which the registry does not serve.
package com.contrarywind.interfaces;

/** An option that names itself in a picker wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
