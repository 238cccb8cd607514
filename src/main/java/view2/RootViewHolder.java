/*
 * Exposes a non-null root Android View from whatever implements it.
 */
package view2;

import android.view.View;

import androidx.annotation.NonNull;

public interface RootViewHolder {

    @NonNull
    android.view.View getRoot();

}
