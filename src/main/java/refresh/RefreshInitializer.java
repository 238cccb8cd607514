/*
 * Callback that applies setup to a refresh layout, given its context.
 */
package refresh;

import ui.refresh.RefreshLayout;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RefreshInitializer {

    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);

}
