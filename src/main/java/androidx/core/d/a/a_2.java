/*
 * Menu sub-interface that adds six int constants and redeclares setGroupDividerEnabled.
 */
package androidx.core.d.a;

import android.view.Menu;

public interface a_2 extends Menu {

    int b = 0;
    int f = 1 << 2;
    int a = 0x0000ffff;
    int c = 0xffff0000;
    int e = 69647;
    int d = 16;

    @Override
    void setGroupDividerEnabled(boolean groupDividerEnabled);

}
