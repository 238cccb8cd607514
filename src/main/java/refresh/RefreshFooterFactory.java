/*
 * Creates a non-null footer component for a given context and refresh layout.
 */
package refresh;

import ui.refresh.RefreshLayout;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RefreshFooterFactory {
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
