/*
 * Combines the platform SubMenu and a_2 into one interface type.
 */
package androidx.core.d.a;

import android.view.SubMenu;

public interface c extends SubMenu, a_2 {
}
