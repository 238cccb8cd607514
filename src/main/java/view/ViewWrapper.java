/*
 * Mutable holder whose public view field can be reassigned by any code that holds the wrapper.
 */
package view;

import android.view.View;

public class ViewWrapper {
    // 视图实体
    public View view;

}
