/*
 * Contract for a page that supplies its layout resource id and sets up its views from a context
 * and root View, along with its listeners and its data.
 */
package app.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

public interface PageView {

    @LayoutRes
    int getLayoutId();

    void initViews(Context context, View rootView);

    void bindListener();

    void initData();
}
