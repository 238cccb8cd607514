/*
 * Creates a non-null header component for a refresh layout, given the Android context it lives in.
 */
package refresh;

import ui.refresh.RefreshHeader;
import ui.refresh.RefreshLayout;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RefreshHeaderFactory {

    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
