// Stand-in for Android-PickerView / WheelView (com.bigkoo.pickerview, com.contrarywind), which the registry does not serve.
package com.bigkoo.pickerview.listener;

/** Called whenever a wheel moves, before confirmation. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
